/*
 * Adapts a category cursor to a list. newView inflates a row from listview_category_item without
 * attaching it, and bindView writes the title column into fresh and reused rows alike.
 */
package my.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import my.howto.dance.R;

/**
 * One row per category, showing its title. The cursor must have the _id and title columns.
 */
public class CategoryCursorAdapter extends CursorAdapter {

	public CategoryCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.listview_category_item, parent, false);
	}

	/**
	 * The whole row is cast to TextView, so the layout's root must be one. If the title column is
	 * absent, getColumnIndex gives -1 and reading it fails.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex(CategoryDbHelper.Category.COLUMN_NAME_TITLE)));
	}

}
