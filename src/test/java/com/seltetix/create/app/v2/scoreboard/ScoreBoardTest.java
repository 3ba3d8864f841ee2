/*
 * Robolectric tests drive the score board screen through its views and check what it writes to
 * SavedPreferences. open() resets the app, launches home, saves a user and opens the "scoreboard"
 * tile. addPlayer taps the add button, fills the latest dialog and submits it. The tests check
 * that players reach the list and are saved as ';'-terminated name and score strings. They also
 * check that a fresh activity reads them back, that reset clears them, and that unreadable input
 * keeps the dialog open for another try.
 */
package com.seltetix.create.app.v2.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The local score board (a Private module, so a user is saved first). */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    @Test
    public void playersScoresAreKeptSharedAndReset() {
        ScoreBoardActivity board = open();
        addPlayer(board, "Ann", "3");
        addPlayer(board, "Bob", "-1");
        ListView list = board.findViewById(R.id.myList);
        assertEquals(2, list.getAdapter().getCount());
        // The row view comes from the adapter itself, and its plus button raises Ann's score from
        // 3 to 4, which is why the saved scores read "4;-1;" and not "3;-1;".
        list.getAdapter().getView(0, null, list).findViewById(R.id.plus_button).performClick();

        board.findViewById(R.id.share_score_button).performClick();
        // The share goes out through a chooser, so the text sits in the intent carried as
        // EXTRA_INTENT of the started activity, not in the started intent itself.
        Intent share = shadowOf(board).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Ann"));
        // Each name and score is followed by ';', so two players give two separators with a
        // trailing one, e.g. "Ann;Bob;".
        assertEquals("Ann;Bob;", SavedPreferences.getInstance().getStringValue("player_name"));
        assertEquals("4;-1;", SavedPreferences.getInstance().getStringValue("player_score"));

        // No reset comes before this second activity, so it starts from the saved preferences and
        // rebuilds both players.
        ScoreBoardActivity again = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
        ListView restored = again.findViewById(R.id.myList);
        assertEquals(2, restored.getAdapter().getCount());
        again.findViewById(R.id.reset_score_button).performClick();
        // In this reset dialog the cancelButton is the control that goes ahead with the reset:
        // afterwards the list is empty and the saved names are "".
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        // The count is read from the same list view as before the click, so the reset empties the
        // shown list in place.
        assertEquals(0, restored.getAdapter().getCount());
        assertEquals("", SavedPreferences.getInstance().getStringValue("player_name"));
    }

    @Test
    public void aPlayerNeedsANameAndAScoreThatCanBeRead() {
        ScoreBoardActivity board = open();
        Dialog dialog = addPlayer(board, "", "1");
        // An empty name is refused with an error on the name field itself, and nothing is added.
        assertEquals(board.getString(R.string.nameRequired), ((EditText) dialog.findViewById(R.id.player_name)).getError().toString());
        dialog = addPlayer(board, "Cy", "twelve");
        // "twelve" cannot be read as a number, so a toast is shown instead of a field error.
        assertEquals(board.getString(R.string.scoreToLong), ShadowToast.getTextOfLatestToast());
        ListView list = board.findViewById(R.id.myList);
        assertEquals(0, list.getAdapter().getCount());
        // The dialog stays open after a refused score, so the same dialog can be corrected and
        // sent again.
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.player_score)).setText("12");
        // Resending with "12" now adds Cy, read back as the number 12.
        dialog.findViewById(R.id.add_player_button).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(12, ((PlayerDetail) list.getAdapter().getItem(0)).getPlayer_score());

        // a ';' in a name does not split the player when the board is opened again
        addPlayer(board, "Di;Ed", "5");
        // Leaving with back is enough to save the board: the new activity below finds both Cy and
        // the added player.
        board.onBackPressed();
        ListView restored = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get().findViewById(R.id.myList);
        assertEquals(2, restored.getAdapter().getCount());
        // The ';' comes back as ',', so the entry stays one player at index 1 after Cy, and its
        // score 5 still matches it.
        assertEquals("Di,Ed", ((PlayerDetail) restored.getAdapter().getItem(1)).getPlayer_name());
        assertEquals(5, ((PlayerDetail) restored.getAdapter().getItem(1)).getPlayer_score());
    }

    /**
     * Each test starts from a reset state; the user is saved before the tile is opened because the
     * module is Private.
     */
    private static ScoreBoardActivity open() {
        AppTestSupport.reset();
        HomeBaseActivity home = AppTestSupport.launchHome();
        AppTestSupport.saveUser("7", "user@example.com");
        home.openModule(AppTestSupport.tile("scoreboard"), false);
        return (ScoreBoardActivity) AppTestSupport.startedActivity(home);
    }

    /**
     * The dialog is returned so callers can read a field error or fix a field and press add again.
     */
    private static Dialog addPlayer(ScoreBoardActivity board, String name, String score) {
        board.findViewById(R.id.Btn3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.player_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.player_score)).setText(score);
        dialog.findViewById(R.id.add_player_button).performClick();
        return dialog;
    }
}
