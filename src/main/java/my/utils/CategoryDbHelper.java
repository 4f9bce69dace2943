/*
 * Opens the HowToDance.db SQLite file at version 1 and, when the file is first created, builds a
 * category table with an integer _id primary key and a text title. Any version change, up or down,
 * drops that table and recreates it empty, so stored categories are lost.
 */
package my.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class CategoryDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade the next time the file is opened,
	 * which discards the table.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "HowToDance.db";
	
	public CategoryDbHelper(Context context) {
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
	 * SQLiteOpenHelper's default onDowngrade throws, so this override sends a lower version
	 * through the same drop-and-recreate path.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
	
	/* Inner class that defines the table contents */
    public static abstract class Category implements BaseColumns {
        public static final String TABLE_NAME = "category";
        public static final String COLUMN_NAME_TITLE = "title";
    }
	
	private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String SQL_CREATE_ENTRIES =
        "CREATE TABLE " + Category.TABLE_NAME + " (" +
        Category._ID + " INTEGER PRIMARY KEY," +
        Category.COLUMN_NAME_TITLE + TEXT_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES =
        "DROP TABLE IF EXISTS " + Category.TABLE_NAME;
	

}
