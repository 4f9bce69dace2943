package my.utils;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

  /**
   * YouTube API key.
   */
  public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
  
  /**
   * StartApp developer ID and application ID.
   */
  
  public static final String STARTAPP_DEVELOPER_ID = "YOUR_STARTAPP_DEVELOPER_ID";
  /**
   * These are compile-time constants, inlined into callers, so any change requires rebuilding
   * them.
   */
  public static final String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
  
}
