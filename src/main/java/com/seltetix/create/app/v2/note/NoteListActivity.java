/*
 * Lists every note in a ListView through a NoteListAdapter over a cursor from NotesDbAdapter. The
 * add button and the action-bar button both open NoteEditActivity with no id, so a new note is
 * created. Tapping a row opens that note by its "_id". When the edit screen returns RESULT_OK,
 * fillData queries again and installs a fresh adapter.
 */
package com.seltetix.create.app.v2.note;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class NoteListActivity extends ModuleBaseActivity
{
    /**
     * Request codes for the two launches; onActivityResult ignores them and checks only the result
     * code.
     */
    private static final int ACTIVITY_CREATE = 0;
    private static final int ACTIVITY_EDIT = 1;
    ListView listview;
    protected GenericProgressDialog progressBar1;
    private GlobalSingleton globalSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalSingleton = GlobalSingleton.getInstance();
        setActionBarNotepad(false,R.layout.notelist,"");
        notePadButton.setText(getString(R.string.icon_plus));
        final Button button = (Button) findViewById(R.id.addnotebutton);
        listview = (ListView) findViewById(R.id.list);
        listview.setOnItemClickListener(itemClickListener);
        // Separator color and thickness come from the app config held by GlobalSingleton.
        ViewUtility.setListSeparatorColorAndWidth(listview, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        mDbHelper = new NotesDbAdapter(this);
        // Opened before fillData queries it; onDestroy closes it.
        mDbHelper.open();
        fillData();
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                createNote();
            }
        });

        notePadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNote();
            }
        });

    }

    private NoteListAdapter noteListAdapter;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent editIntent = new Intent(NoteListActivity.this, NoteEditActivity.class);
            // The adapter shares its cursor, and getView moves it, so the cursor is put back on
            // the tapped position before "_id" is read.
            Cursor data = noteListAdapter.getData();
            data.moveToPosition(position);
            editIntent.putExtra("_id", data.getInt(data.getColumnIndex("_id")));
            startActivityForResult(editIntent, ACTIVITY_EDIT);
            overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
    private NotesDbAdapter mDbHelper;
    /**
     * With no "_id" extra, the edit screen gets mRowId 0 and inserts a new row on save.
     */
    private void createNote() {
        Intent createIntent = new Intent(this, NoteEditActivity.class);
        startActivityForResult(createIntent, ACTIVITY_CREATE);
    }
    /**
     * Each call makes a new managed cursor and a new adapter, replacing the old ones in the list.
     */
    private void fillData() {
        Cursor notesCursor = mDbHelper.fetchAllNotes();
        startManagingCursor(notesCursor);
        noteListAdapter = new NoteListAdapter(this, notesCursor);
        listview.setAdapter(noteListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A back press without a save leaves RESULT_CANCELED, so the list is not reloaded.
        if(resultCode == RESULT_OK)
        {
            fillData();
        }
    }
}
