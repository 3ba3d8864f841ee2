/*
 * Binds a notes cursor to rows of the ListView. The count comes straight from the cursor. Each
 * getView moves the cursor to the row's position and copies the "title" and "date" columns into
 * the row. Rows are recycled through a ViewHolder kept in the view tag, so lookups and sizing run
 * only once per inflated row.
 */
package com.seltetix.create.app.v2.note;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class NoteListAdapter extends GenericBaseAdapter {

    private final Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Also handed to NoteListActivity through getData, so this adapter and that activity move the
     * same cursor.
     */
    private final Cursor mCursor;

    private class ViewHolder {
        RelativeLayout layout;
        TextView title;
        TextView date;
        ImageView imgArrow;
    }

    public NoteListAdapter(Context context, Cursor cursor) {
        super(context);
        mContext = context;
        mCursor = cursor;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int parentPosition) {
        // Item ids are positions, not database "_id" values; the click handler reads "_id" from
        // the cursor.
        return parentPosition;
    }

    public int getCount() {
        return mCursor.getCount();
    }

    public Cursor getData() {
        return mCursor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder = null;

        // New views are found and sized only here; recycled rows reuse the tagged holder below.
        if (convertView == null) {
            row = layoutInflater.inflate(R.layout.notes_row, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (RelativeLayout) row.findViewById(R.id.notepad_list_layout);
            // the title is the app's own R.id.text1 (the Play-services R has no such id)
            viewHolder.title = (TextView) row.findViewById(R.id.text1);
            viewHolder.date = (TextView) row.findViewById(R.id.date_row);
            viewHolder.imgArrow = (ImageView) row.findViewById(R.id.imageView2);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.title.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            viewHolder.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.date.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            ViewGroup.LayoutParams rlParams = viewHolder.layout.getLayoutParams();
            // If the layout is the row's root, inflating with no parent leaves it without
            // LayoutParams, so setMinimumHeight below still enforces the height.
            if (rlParams != null) {
                // The row is 5% of the activity's device height: 1920 px gives 96 px.
                rlParams.height = (int)(((ModuleBaseActivity) mContext).getDeviceHeight() * 0.05f);
                viewHolder.layout.setLayoutParams(rlParams);
            }

            viewHolder.layout.setMinimumHeight((int)(((ModuleBaseActivity)mContext).getDeviceHeight() * 0.05f));
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // Applied on every bind, so recycled rows also get the configured arrow color.
        ViewUtility.setArrowImageAndColor(context, viewHolder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        // Must come before the column reads, since the shared cursor may sit at another row.
        mCursor.moveToPosition(position);
        viewHolder.title.setText(mCursor.getString(mCursor.getColumnIndex("title")));
        viewHolder.date.setText(mCursor.getString(mCursor.getColumnIndex("date")));
        return row;
    }
}
