/*
 * Robolectric tests drive the notepad list and its editor. The list starts the editor for a
 * result; the editor saves, edits, shares or deletes through its popup menu and a confirmation
 * dialog, and the editor's result code is handed back to the list so that it reloads. The list
 * field links the tests to the helper edit, so each test sets it before calling edit. Notes saved
 * by one editor run are read back in the next one within the same test.
 */
package com.seltetix.create.app.v2.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Notes are added, edited, shared and deleted, kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class NotepadTest {

    /**
     * Set by each test before edit runs. edit reads the next started Intent from it and delivers
     * the editor's result back to it.
     */
    private NoteListActivity list;

    @Test
    public void noteIsAddedEditedAndShared() {
        list = (NoteListActivity) AppTestSupport.openModuleScreen("notepad");
        ListView notes = list.findViewById(R.id.list);
        // The add button starts the editor for a result; edit picks that Intent up.
        list.findViewById(R.id.addnotebutton).performClick();
        // Saving a new note confirms with notepad_added, while saving an existing one confirms
        // with note_successfully_created, as the next edit call checks.
        edit("Shopping", "milk", R.id.save_note, R.string.notepad_added);
        assertEquals(1, notes.getAdapter().getCount());
        // Row 0's view is built straight from the adapter to read the title shown in text1.
        assertEquals("Shopping", ((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.text1)).getText().toString());

        // Clicking row 0 opens the editor on the stored note. A null title keeps the stored title,
        // so only the body is replaced.
        notes.performItemClick(null, 0, 0);
        edit(null, "milk, bread", R.id.save_note, R.string.note_successfully_created);
        notes.performItemClick(null, 0, 0);
        // A third open checks that the edited body was stored and is loaded back into the editor.
        NoteEditActivity editor = (NoteEditActivity) AppTestSupport.build(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("milk, bread", ((EditText) editor.findViewById(R.id.body)).getText().toString());

        editor.findViewById(R.id.Btn3).performClick();
        // share_note starts a chooser. The chooser's wrapped EXTRA_INTENT carries the note's title
        // as the subject and its body as the text.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.share_note, 0);
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shopping", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("milk, bread", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletedNoteLeavesTheList() {
        list = (NoteListActivity) AppTestSupport.openModuleScreen("notepad");
        list.findViewById(R.id.addnotebutton).performClick();
        // An empty body is still accepted when a note is added.
        edit("Gone soon", "", R.id.save_note, R.string.notepad_added);
        ListView notes = list.findViewById(R.id.list);
        notes.performItemClick(null, 0, 0);
        // Deleting needs no typing, so both fields are null; after the result returns, the list
        // has no rows.
        edit(null, null, R.id.delete_note, R.string.note_deleted);
        assertEquals(0, notes.getAdapter().getCount());
    }

    /**
     * In the editor the list started: types the title and body given (null: kept), picks the menu item, checks and
     * confirms its message, and hands the editor's result back to the list.
     */
    private void edit(String title, String body, int item, int message) {
        // Takes the list's next start-for-result, so the caller must have just clicked add or a
        // row.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        NoteEditActivity editor = (NoteEditActivity) AppTestSupport.build(open);
        if (title != null) {
            ((EditText) editor.findViewById(R.id.title)).setText(title);
        }
        if (body != null) {
            ((EditText) editor.findViewById(R.id.body)).setText(body);
        }
        // Btn3 opens the editor's popup menu, and the chosen item is run by its id.
        editor.findViewById(R.id.Btn3).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the positive button runs before the test
        // checks that the editor is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // The editor's result code is handed to the list by hand, with no data Intent, so the
        // list's result handling runs as it would after a real return.
        shadowOf(list).receiveResult(open, shadowOf(editor).getResultCode(), null);
    }
}
