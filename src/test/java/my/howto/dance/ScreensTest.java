/*
 * Walks from the category list to the player. Before each test a FeedServer is started, so the
 * app's HTTP reaches the local feed, and MainActivity is launched and settled. App.click then
 * moves screen by screen. Each step checks titles, row texts, thumbnails, the pending transition
 * animations, player failures and the options menu. Expected values come from the data the app
 * imports and from the feed's videos.txt.
 */
package my.howto.dance;

import static my.howto.dance.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import feed.FeedServer;
import my.utils.ActionMenu;
import my.utils.AssetUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 10: from the category list to the player, the screen changes' animations, the menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Built with the test instance, before startApp, so the executor override is in place when the
	 * first activity queues work.
	 */
	private final App app = new App();
	private FeedServer feed;
	private MainActivity main;

	@Before
	public void startApp() throws Exception {
		// Started before the launch, since its constructor sets the proxy properties that the
		// app's HTTP then uses.
		feed = new FeedServer();
		main = app.launch();
		app.settle();
	}

	@After
	public void stopFeed() {
		// Also clears the proxy properties, so later tests don't send HTTP to a closed port.
		feed.stop();
	}

	private static void assertTransition(Activity from, int enter, int exit) {
		// Reads the overridePendingTransition call made by the activity that started the next
		// screen.
		assertEquals(enter, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
		assertEquals(exit, shadowOf(from).getPendingTransitionExitAnimationResourceId());
	}

	private static void assertThumbnail(View row, int imageId, String videoCode) {
		ImageView image = (ImageView) row.findViewById(imageId);
		// assertSame requires the very Bitmap kept in AssetUtil.thumbnails for this code, not just
		// an equal image.
		assertSame(AssetUtil.thumbnails.get(videoCode), ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	/** The stored titles of the videos a channel screen lists. */
	private static List<String> videoTitles(ChannelActivity channel) {
		AbsListView list = (AbsListView) channel.findViewById(R.id.listViewVideo);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Reads column 1 by position, so the channel screen's cursor must hold the title
			// second.
			titles.add(((Cursor) list.getItemAtPosition(i)).getString(1));
		}
		return titles;
	}

	@Test
	public void pickedCategoryShowsItsChannelsCountingItsVideos() {
		// Position 0 is Salsa, the first category in id order.
		CategoryActivity category = app.click(main, R.id.listViewCategory, 0, CategoryActivity.class);
		assertTransition(main, R.anim.activity_right_in, R.anim.activity_left_out);
		assertEquals("Salsa", category.getTitle());
		AbsListView grid = (AbsListView) category.findViewById(R.id.gridViewChannel);
		assertEquals(2, grid.getCount());
		View street = app.row(grid, 1);
		assertEquals("Street Moves", text(street, R.id.channel_name));
		// The count covers only the picked category: Street Moves shows 1 inside Salsa but 2 in
		// the unfiltered grid of the next test.
		assertEquals("1 videos", text(street, R.id.channel_video_count));
		// Inside Salsa the channel image is street02's thumbnail, while the unfiltered grid shows
		// street01's.
		assertThumbnail(street, R.id.channel_image, "street02");
	}

	@Test
	public void categoryWithoutExtrasShowsEveryChannel() {
		// An intent without extras gives the unfiltered grid: the default title and all three
		// channels.
		CategoryActivity category = app.start(CategoryActivity.class, new Intent(main, CategoryActivity.class));
		app.settle();
		assertEquals(main.getString(R.string.title_activity_category), category.getTitle());
		AbsListView grid = (AbsListView) category.findViewById(R.id.gridViewChannel);
		assertEquals(3, grid.getCount());
		View street = app.row(grid, 1);
		assertEquals("2 videos", text(street, R.id.channel_video_count));
		assertThumbnail(street, R.id.channel_image, "street01");
	}

	@Test
	public void pickedChannelListsItsVideosInTheCategoryOrAll() {
		CategoryActivity salsa = app.click(main, R.id.listViewCategory, 0, CategoryActivity.class);
		ChannelActivity channel = app.click(salsa, R.id.gridViewChannel, 1, ChannelActivity.class);
		assertTransition(salsa, R.anim.activity_left_in, R.anim.activity_right_out);
		assertEquals("Street Moves", channel.getTitle());
		// Inside Salsa only the fusion video is listed; from the unfiltered grid the same channel
		// lists both, in this order.
		assertEquals(Arrays.asList("Salsa Hip Hop Fusion"), videoTitles(channel));

		CategoryActivity all = app.start(CategoryActivity.class, new Intent(main, CategoryActivity.class));
		app.settle();
		channel = app.click(all, R.id.gridViewChannel, 1, ChannelActivity.class);
		assertEquals(Arrays.asList("Hip Hop Basics", "Salsa Hip Hop Fusion"), videoTitles(channel));
	}

	@Test
	public void videoRowsFillFromTheFeed() {
		// Emptied so the rows can't reuse bitmaps or infos cached by earlier tests and must ask
		// the feed.
		AssetUtil.thumbnails.clear();
		AssetUtil.videoInfos.clear();
		CategoryActivity salsa = app.click(main, R.id.listViewCategory, 0, CategoryActivity.class);
		ChannelActivity channel = app.click(salsa, R.id.gridViewChannel, 0, ChannelActivity.class);
		AbsListView list = (AbsListView) channel.findViewById(R.id.listViewVideo);
		View first = app.row(list, 0);
		assertEquals("Basic Salsa Step in HD", text(first, R.id.video_name));
		// Minutes and seconds take two digits each. The second row shows an hours field because
		// its duration passes an hour, and view counts carry thousands separators.
		assertEquals("02:05", text(first, R.id.video_duration));
		assertEquals("1,234,567 views", text(first, R.id.video_view_count));
		assertThumbnail(first, R.id.video_image, "salsa001");
		assertEquals("1:02:05", text(app.row(list, 1), R.id.video_duration));
		// One kept-alive connection for the thumbnails' host and one for the feed's.
		assertEquals(2, feed.connections());
	}

	@Test
	public void videoRowUnknownToTheFeedStaysAsStored() {
		// Position 2 is Tango. Its first channel's second video is one the feed answers with 404.
		CategoryActivity tango = app.click(main, R.id.listViewCategory, 2, CategoryActivity.class);
		ChannelActivity channel = app.click(tango, R.id.gridViewChannel, 0, ChannelActivity.class);
		View unknown = app.row((AbsListView) channel.findViewById(R.id.listViewVideo), 1);
		assertEquals("Tango Embrace", text(unknown, R.id.video_name));
		// An empty duration and no drawable show that both fetches failed and left the row as
		// bound.
		assertEquals("", text(unknown, R.id.video_duration));
		assertNull(((ImageView) unknown.findViewById(R.id.video_image)).getDrawable());

		// A row scrolled from the known video to the unknown one before its fetch ended.
		ListAdapter adapter = ((AbsListView) channel.findViewById(R.id.listViewVideo)).getAdapter();
		// getView with null builds a fresh row for position 0 and starts its fetches. Passing that
		// row back for position 1 reuses it, as a scrolling list would.
		View row = adapter.getView(0, null, null);
		assertSame(row, adapter.getView(1, row, null));
		// Settling finishes both rows' fetches. The older result for position 0 must not land on
		// the reused row, which keeps the unknown video's stored title and empty duration.
		app.settle();
		assertEquals("Tango Embrace", text(row, R.id.video_name));
		assertEquals("", text(row, R.id.video_duration));
	}

	/** Picks the category at this position, its first channel and that channel's first video. */
	private Activity[] screensTo(int categoryPosition) {
		// Each click also settles, so every screen has loaded before its row is clicked.
		CategoryActivity category = app.click(main, R.id.listViewCategory, categoryPosition, CategoryActivity.class);
		ChannelActivity channel = app.click(category, R.id.gridViewChannel, 0, ChannelActivity.class);
		// The array is in screen order, main first and the player last; tests use index 2 for the
		// channel and 3 for the video.
		return new Activity[] { main, category, channel, app.click(channel, R.id.listViewVideo, 0, VideoActivity.class) };
	}

	@Test
	public void pickedVideoCuesThePlayerAndShowsItsInfo() {
		Activity[] screens = screensTo(1);
		// Moving to the player uses the same animations as moving from the list to a category, not
		// the channel step's left_in and right_out.
		assertTransition(screens[2], R.anim.activity_right_in, R.anim.activity_left_out);
		View video = screens[3].getWindow().getDecorView();
		assertEquals("Hip Hop Basics", screens[3].getTitle());
		// The player view shows the cued code as its text, so this proves street01 was cued.
		assertEquals("street01", text(video, R.id.youtube_view));
		assertEquals("Hip Hop Basics Part 1", text(video, R.id.video_activity_name));
		// The info box uses the feed's title, which differs from the stored title shown as the
		// screen title.
		assertEquals("31,337 views", text(video, R.id.video_activity_view_count));
	}

	@Test
	public void playerFailureOffersRecoveryOrToast() {
		VideoActivity video = (VideoActivity) screensTo(2)[3];
		YouTubePlayerView player = (YouTubePlayerView) video.findViewById(R.id.youtube_view);
		// Cleared so any code shown later can only come from the initialise that the recovery
		// triggers.
		player.setText("");
		// SERVICE_MISSING is recoverable, so the dialog appears, and its positive button starts an
		// activity for a result under RECOVERY_DIALOG_REQUEST.
		video.onInitializationFailure(player, YouTubeInitializationResult.SERVICE_MISSING);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		IntentForResult recovery = shadowOf(video).getNextStartedActivityForResult();
		// Delivering that result runs onActivityResult, which initialises the player again and
		// cues tango001.
		shadowOf(video).receiveResult(recovery.intent, Activity.RESULT_OK, null);
		assertEquals("tango001", player.getText().toString());

		// INTERNAL_ERROR is not recoverable, so the only outcome is a toast that embeds its name.
		video.onInitializationFailure(player, YouTubeInitializationResult.INTERNAL_ERROR);
		assertEquals(video.getString(R.string.player_error, "INTERNAL_ERROR"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuOnEveryScreen() {
		// All four screens, main included, must offer the same three items.
		for (Activity screen : screensTo(0)) {
			Menu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			assertEquals(3, menu.size());
			// clickMenuItem dispatches to onOptionsItemSelected, so each action is checked through
			// the intent it starts.
			shadowOf(screen).clickMenuItem(R.id.action_rate);
			assertEquals("market://details?id=my.howto.dance", shadowOf(screen).getNextStartedActivity().getDataString());
			shadowOf(screen).clickMenuItem(R.id.action_sendfeedback);
			Intent mail = shadowOf(screen).getNextStartedActivity();
			assertEquals("mailto:" + ActionMenu.DEVELOPER_EMAIL, mail.getDataString());
			assertEquals(screen.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
			shadowOf(screen).clickMenuItem(R.id.action_more);
			assertEquals("market://search?q=pub:" + ActionMenu.DEVELOPER_STORE_NAME,
					shadowOf(screen).getNextStartedActivity().getDataString());
			// An id that is not a menu item must return false and start nothing.
			assertFalse(shadowOf(screen).clickMenuItem(R.id.main_layout));
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}
}
