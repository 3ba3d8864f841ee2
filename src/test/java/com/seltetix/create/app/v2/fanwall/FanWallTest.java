/*
 * Drives the fan wall screen: a post of only blanks is refused with an error and starts nothing, a
 * real post starts the Facebook login for a result, and the comments screen lists the stored
 * comments and shows a newly appended one after onRefresh. The comments are read from the fanwall
 * section returned by MiscTestSupport.misc(), which the test edits directly before refreshing.
 */
package com.seltetix.create.app.v2.fanwall;

import static com.seltetix.create.app.v2.MiscTestSupport.misc;
import static com.seltetix.create.app.v2.MiscTestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment asks for the Facebook login (the host); the wall's comments are read and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class FanWallTest {

    @Test
    public void postAsksForFacebookLoginAndCommentsAreListed() {
        FanWallActivity wall = (FanWallActivity) AppTestSupport.openModuleScreen("fanwall");
        EditText post = wall.findViewById(R.id.post);
        // Text that is only whitespace must count as empty, so the click sets the addCommentText
        // error and starts no activity.
        post.setText("   ");
        wall.findViewById(R.id.postbutton).performClick();
        assertEquals(wall.getString(R.string.addCommentText), String.valueOf(post.getError()));
        assertNull(shadowOf(wall).getNextStartedActivity());

        post.setText("Lovely evening");
        wall.findViewById(R.id.postbutton).performClick();
        // The login is started with startActivityForResult, so it is read from the next activity
        // started for a result, not from getNextStartedActivity.
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(wall).getNextStartedActivityForResult().intent.getComponent().getClassName());

        wall.findViewById(R.id.see_comments_button).performClick();
        FanWallCommentsActivity comments = (FanWallCommentsActivity) AppTestSupport.startedActivity(wall);
        ListView list = comments.findViewById(R.id.listView1);
        // The comments load asynchronously; waitForRows blocks until the adapter holds two rows.
        waitForRows(list, 2);
        assertEquals("Best coffee in town.", ((CommentDetailModel) list.getAdapter().getItem(0)).getMessage());

        JsonObject added = new JsonObject();
        added.addProperty("name", "Cy");
        added.addProperty("message", "See you soon");
        // The array under "125" in the fanwall section is the one this wall lists, so appending to
        // it changes what the next load returns.
        misc().getAsJsonObject("fanwall").getAsJsonArray("125").add(added);
        comments.onRefresh();
        waitForRows(list, 3);
        // The comment appended at the end of the data comes back at position 0, so the list shows
        // the newest first.
        assertEquals("See you soon", ((CommentDetailModel) list.getAdapter().getItem(0)).getMessage());
    }
}
