/*
 * Owns the category_video table in the shared HowToDance.db; each row pairs a video id with a
 * category id. SQLiteOpenHelper runs onCreate for a new file, and onUpgrade or onDowngrade when
 * the stored version differs from DATABASE_VERSION. Both of those paths drop this table and create
 * it again, so a version change loses every link while the other tables stay.
 */
package my.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Links videos to categories; a video may be in several categories. Uses the same file name and
 * version as the other helpers, so only the helper that opens it first creates its table.
 */
public class CategoryVideoDbHelper extends SQLiteOpenHelper{
	
	/**
	 * The helpers sharing the file must agree on this number. A helper with a different one would
	 * find the stored version off and, through onUpgrade or onDowngrade, drop and recreate only
	 * its own table.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "HowToDance.db";
	
	public CategoryVideoDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ENTRIES);
	}

	/**
	 * Any version change drops the category_video table and recreates it empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade policy: discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
	}
	
	/**
	 * Sending downgrades through onUpgrade replaces SQLiteOpenHelper's default, which throws when
	 * the stored version is higher.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
	
	/* Inner class that defines the table contents */
    public static abstract class CategoryVideo implements BaseColumns {
        public static final String TABLE_NAME = "category_video";
        public static final String COLUMN_NAME_VIDEO = "video";
        public static final String COLUMN_NAME_CATEGORY = "category";
    }
	
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE category_video (_id INTEGER PRIMARY KEY,video INTEGER,category INTEGER )".
     */
    private static final String SQL_CREATE_ENTRIES =
        "CREATE TABLE " + CategoryVideo.TABLE_NAME + " (" +
        CategoryVideo._ID + " INTEGER PRIMARY KEY," +
        CategoryVideo.COLUMN_NAME_VIDEO + " INTEGER" + COMMA_SEP +
        CategoryVideo.COLUMN_NAME_CATEGORY + " INTEGER )";

    /**
     * IF EXISTS keeps the drop from failing when the shared file never got this table, as happens
     * when another helper created the file.
     */
    private static final String SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS " + CategoryVideo.TABLE_NAME;
	

}
