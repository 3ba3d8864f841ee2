/*
 * Lets the user create, edit, delete or email one note stored through NotesDbAdapter. onCreate
 * opens the database and sizes the fonts from the device height. It also stamps the current time
 * into curDate and the date view, and takes the row id from the "_id" extra, where 0 means a new
 * note. populateFields then loads the stored row, and onResume loads it again. The action-bar
 * popup routes to deleteNote, saveNote or shareNote. Save and delete report through
 * message_dialog, whose OK button closes the screen.
 */
package com.seltetix.create.app.v2.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple notes EditActivity that lets the user create/edit notes.
 */
public class NoteEditActivity extends ModuleBaseActivity {


    protected GenericProgressDialog progressBar1;
    /**
     * Static, so it keeps the body of the last note loaded by any instance; only populateFields
     * writes it.
     */
    public static String curText ="";
    /**
     * Id passed to showDialog; onCreateDialog builds the dialog for it and onPrepareDialog
     * refreshes its text.
     */
    private static final int message_dialog=30;
    ImageView home;
    TextView title;
    public static String current_date = "";
    public static int numTitle = 1;
    /**
     * Set just before each showDialog(message_dialog) call, so the dialog shows the outcome of the
     * latest save or delete.
     */
    String message;
    /**
     * Formatted once in onCreate and written as the note's date on both insert and update, so
     * saving stamps the time the screen was opened.
     */
    public static String curDate = "";
    /**
     * Builds the dialog for message_dialog. Its OK button always ends this screen with RESULT_OK, which
     * makes the list screen reload its notes.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case message_dialog:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return builder.create();
        }
        return null;
    }

    // the cached dialog shows the current message, not the one it was first built with
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        ((AlertDialog) dialog).setMessage(message);
    }
    private GlobalSingleton globalSingleton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit);
        globalSingleton = GlobalSingleton.getInstance();
        setActionBarNotepad(false,R.layout.note_edit,"");
        notePadButton.setText(getString(R.string.icon_option_menu));
        // The helper must be open before populateFields runs below; onDestroy closes it.
        mDbHelper = new NotesDbAdapter(this);
        mDbHelper.open();
         mTitleText = (EditText) findViewById(R.id.title);
        mBodyText = (EditText) findViewById(R.id.body);
        mDateText = (TextView) findViewById(R.id.notelist_date);
        mBodyText.setTypeface(TypefaceUtil.getTypeFace());
        mTitleText.setTypeface(TypefaceUtil.getTypeFace());
        // The target height is 3% of deviceHeight, truncated: a 1920 px screen gives (int) 57.6 =
        // 57 px, which determineTextSize turns into a text size.
        mBodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mBodyText.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mTitleText.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mDateText.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mDateText.setTypeface(TypefaceUtil.getTypeFace());
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);
        // Day, short month name and a 12-hour clock with AM/PM marker, with no year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM hh:mm a");
        curDate = dateFormat.format(currentDate);
        // A new note keeps this time; for an existing note populateFields replaces it with the
        // stored date.
        mDateText.setText("" + curDate);
        Bundle extras = getIntent().getExtras();
        // With no extras, or no "_id" key, getInt yields 0, so the screen treats the note as new
        // and saveState inserts it.
        mRowId = extras != null ? extras.getInt("_id"): 0;

        populateFields();

        if(notePadButton != null) {
            notePadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The keyboard is closed before the popup is anchored to notePadButton.
                    Utility.hideSoftKeypad(NoteEditActivity.this);
                    PopupMenu popup = new PopupMenu(getApplicationContext(), notePadButton);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.notepad_edit_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            int id = item.getItemId();
                            if (id == R.id.delete_note) {
                                deleteNote();
                            } else if (id == R.id.save_note) {
                                saveNote();
                            } else if (id == R.id.share_note) {
                                shareNote();
                            } else {
                                // Unknown items return false so the menu can pass the event on;
                                // the three known actions return true as handled.
                                return false;
                            }

                            return true;
                        }

                    });
                    popup.show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the launching intent uses.
        outState.putSerializable("_id", mRowId);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every later resume, refilling the fields from the stored row
        // and replacing text typed since the last save.
        populateFields();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
    private EditText mTitleText;
    private EditText mBodyText;
    private TextView mDateText;
    private int mRowId;
    private Cursor note;
    private NotesDbAdapter mDbHelper;

    /**
     * Inserts when mRowId is 0 and updates otherwise. Every success shows message_dialog, whose OK
     * closes the screen. If the insert returns an id of 0 or less, a failure message is shown
     * through the same dialog. A failed update is only logged and the screen stays open.
     */
    private void saveState() {
        String title = mTitleText.getText().toString();
        String body = mBodyText.getText().toString();
        if (mRowId == 0) {
            long id = mDbHelper.createNote(title, body, curDate);
            if (id > 0) {
                message = getString(R.string.notepad_added);
                showDialog(message_dialog);
            }
            else
            {
                Log.e("saveState","failed to create note");
                message = getResources().getString(R.string.fail_note_creation);
                showDialog(message_dialog);
            }
        } else {
            if(mDbHelper.updateNote(mRowId, title, body, curDate)) {
                message = getResources().getString(R.string.note_successfully_created);
                showDialog(message_dialog);
            }
            else
            {
                Log.e("saveState","failed to update note");
            }
        }
    }
    /**
     * Does nothing for a new note (mRowId 0). startManagingCursor ties the cursor's life to this
     * activity. getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
     */
    private void populateFields() {

        if (mRowId != 0)
        {
            note = mDbHelper.fetchNote(mRowId);
            startManagingCursor(note);
            mTitleText.setText(note.getString(note.getColumnIndexOrThrow("title")));
            mBodyText.setText(note.getString(note.getColumnIndexOrThrow("body")));
            mDateText.setText(note.getString(note.getColumnIndexOrThrow("date")));
            curText = note.getString(note.getColumnIndexOrThrow("body"));
        }
    }

    /**
     * An EditText that draws a ruled line under each text line.
     */
    public static class LineEditText extends EditText
    {
        // we need this constructor for LayoutInflater
        public LineEditText(Context context, AttributeSet attrs) {
            super(context, attrs);

            // The Rect and Paint are built once here so onDraw allocates nothing per frame.
            mRect = new Rect();
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(Color.parseColor("#" + "4e4c4c"));
            mPaint.setTextSize(16);
        }

        private Rect mRect;
        private Paint mPaint;

        @Override
        protected void onDraw(Canvas canvas) {
            // Rules as many lines as fit the view, or more if the text is longer: a height of 600
            // with a line height of 50 gives 12, but 15 lines of text give 15.
            int count = getHeight() / getLineHeight();
            if (getLineCount() > count)
                count = getLineCount();

            Rect r = mRect;
            Paint paint = mPaint;
            // getLineBounds fills r with the first line's bounds and returns its baseline; each
            // rule is drawn 1 px below a baseline, which then steps down by one line height.
            int baseline = getLineBounds(0, r);

            for (int i = 0; i < count; i++) {

                canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
                baseline += getLineHeight();

                super.onDraw(canvas);
            }
        }
    }
    /**
     * Sends the title as the subject and the body as the text through a chooser titled with
     * choose_email_client.
     */
    public void shareNote()
    {
        String title =  mTitleText.getText().toString();
        String body = mBodyText.getText().toString();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, body);
        //need this to prompts email client only
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, getResources().getString(R.string.choose_email_client)));
    }
    /**
     * The loaded cursor is closed and dropped before the row is deleted. For an unsaved note
     * (mRowId 0) nothing is deleted and no dialog appears.
     */
    public void deleteNote()
    {
        if(note != null)
        {
            note.close();
            note=null;
        }
        if (mRowId != 0)
        {
            mDbHelper.deleteNote(mRowId);
            message = getResources().getString(R.string.note_deleted);
            showDialog(message_dialog);
        }
    }
    /**
     * RESULT_OK is set whatever saveState reports, so the list reloads when this screen later
     * ends, even by the back button.
     */
    public void saveNote()
    {
        saveState();
        setResult(RESULT_OK);
    }
}
