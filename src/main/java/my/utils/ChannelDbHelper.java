/*
 * Opens the same HowToDance.db file as CategoryDbHelper, also at version 1. When the file is first
 * created, it builds a channel table with an integer _id primary key, a text title and a code
 * column. Any version change drops the channel table and recreates it empty.
 */
package my.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ChannelDbHelper extends SQLiteOpenHelper{
	
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "HowToDance.db";
	
	public ChannelDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ENTRIES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade policy: discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
	}
	
	/**
	 * Overrides SQLiteOpenHelper's default, which throws on a lower version, so downgrades also
	 * drop and recreate the table.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
	
	/* Inner class that defines the table contents */
    public static abstract class Channel implements BaseColumns {
        public static final String TABLE_NAME = "channel";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_CODE = "code";
    }
	
	private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String SQL_CREATE_ENTRIES =
        "CREATE TABLE " + Channel.TABLE_NAME + " (" +
        Channel._ID + " INTEGER PRIMARY KEY," +
        Channel.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
        Channel.COLUMN_NAME_CODE + " )";

    private static final String SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS " + Channel.TABLE_NAME;
	

}
