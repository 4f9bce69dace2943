/*
 * Owns the video table in the shared HowToDance.db; each row holds a title, a code and a channel
 * id. SQLiteOpenHelper runs onCreate for a new file, and onUpgrade or onDowngrade when the stored
 * version differs from DATABASE_VERSION. Each of these ends with this table freshly created and
 * empty; the other helpers' tables are not touched.
 */
package my.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Uses the same file name and version as CategoryDbHelper and ChannelDbHelper. onCreate runs only
 * when the file is first created, so only the helper that opens it first creates its table.
 */
public class VideoDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Must match the other helpers using HowToDance.db. A helper with another number would see a
	 * version mismatch and, through onUpgrade or onDowngrade, empty only its own table.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "HowToDance.db";
	
	public VideoDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ENTRIES);
	}

	/**
	 * Any version change drops the video table and recreates it empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade policy: discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
	}
	
	/**
	 * Without this override, SQLiteOpenHelper's default onDowngrade throws when the file holds a
	 * higher version.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
	
	/* Inner class that defines the table contents */
    public static abstract class Video implements BaseColumns {
        public static final String TABLE_NAME = "video";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_CODE = "code";
        /**
         * Declared INTEGER with no constraint, so nothing in the schema ties it to an existing
         * channel.
         */
        public static final String COLUMN_NAME_CHANNEL = "channel";
    }
	
	private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE video (_id INTEGER PRIMARY KEY,title TEXT,code TEXT,channel INTEGER )".
     */
    private static final String SQL_CREATE_ENTRIES =
        "CREATE TABLE " + Video.TABLE_NAME + " (" +
        Video._ID + " INTEGER PRIMARY KEY," +
        Video.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
        Video.COLUMN_NAME_CODE + TEXT_TYPE + COMMA_SEP +
        Video.COLUMN_NAME_CHANNEL + " INTEGER )";

    /**
     * IF EXISTS lets the drop succeed even when another helper created the file and this table
     * never existed.
     */
    private static final String SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS " + Video.TABLE_NAME;
	

}
