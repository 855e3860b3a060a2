/*
 * Checks ShareAppListDialog against four share targets registered with Robolectric's package
 * manager for a text/plain ACTION_SEND intent. show opens the dialog and idles the main looper
 * before the tests read its list. The tests expect a fixed order of targets and a tap that hands
 * on a new intent aimed at the tapped activity. The dialog must close after a tap whether or not a
 * listener was given.
 */
package net.selnolor.nyangyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAppListDialogTest {
    private Activity activity;
    private Intent send;
    private final List<Intent> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        // Registered in an order unlike the expected one, so the test sees the dialog's own
        // ordering.
        for (String pkg : new String[] {"org.zeta.share", "jp.r246.twicca", "com.example.mail", "com.twitter.android"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".ShareActivity";
            // nonLocalizedLabel gives each target a label without string resources.
            info.nonLocalizedLabel = "label " + pkg;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
        }
    }

    private ListView show(AlertDialog dialog) {
        dialog.show();
        // Runs what show posted to the main looper so the list has its rows before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getListView();
    }

    @Test
    public void listsHandlersInOrderAndHandsTheTappedOneOn() {
        AlertDialog dialog = ShareAppListDialog.create(activity, send, got::add);
        ListView list = show(dialog);

        // The second and fourth packages registered must lead; the other two follow in package
        // name order, com. before org.
        String[] order = {"com.twitter.android", "jp.r246.twicca", "com.example.mail", "org.zeta.share"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((ResolveInfo) list.getAdapter().getItem(i)).activityInfo.packageName);
        }
        // Row 1 is the target expected second, so its title shows that target's label.
        TextView title = list.getChildAt(1).findViewById(R.id.title);
        assertEquals("label jp.r246.twicca", title.getText().toString());

        // A tap must deliver one intent aimed at that target's ShareActivity, with only
        // FLAG_ACTIVITY_NEW_TASK set and the text extra carried over.
        shadowOf(list).performItemClick(1);
        assertEquals(1, got.size());
        Intent aimed = got.get(0);
        assertEquals("jp.r246.twicca", aimed.getComponent().getPackageName());
        assertEquals("jp.r246.twicca.ShareActivity", aimed.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, aimed.getFlags());
        assertEquals("hello", aimed.getStringExtra(Intent.EXTRA_TEXT));
        // send keeps no component, so the intent handed on is a separate one.
        assertNull(send.getComponent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nullListenerOnlyCloses() {
        // With a null listener a tap only closes the dialog and throws nothing.
        AlertDialog dialog = ShareAppListDialog.create(activity, send, null);
        shadowOf(show(dialog)).performItemClick(0);
        // A second idle lets the dismiss posted by the click run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
