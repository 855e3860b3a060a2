/*
 * Shows ShareAppListDialog for a text/plain ACTION_SEND intent after registering three handling
 * apps with the shadow package manager. It prints each row's package in the adapter's order and
 * taps the third row, so the listener prints the intent it receives.
 */
package net.selnolor.nyangyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app's activity shares a text through the dialog; three apps handle it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppListDialogExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Nyangyi!");
        // Each package gets an activity named after it plus ".Share" and its package name as
        // label, all registered for the same send intent.
        for (String pkg : new String[] {"com.example.mail", "jp.r246.twicca", "com.twitter.android"}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = pkg;
            app.activityInfo.name = pkg + ".Share";
            app.nonLocalizedLabel = pkg;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app);
        }

        AlertDialog dialog = ShareAppListDialog.create(activity, send, intent ->
                System.out.println("listener got: " + intent + " text=" + intent.getStringExtra(Intent.EXTRA_TEXT)));
        dialog.show();
        // Idles the main looper so any work the dialog posted runs before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = dialog.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            System.out.println("row " + i + ": " + ((ResolveInfo) rows.getAdapter().getItem(i)).activityInfo.packageName);
        }
        System.out.println("tap row 2");
        // Index 2 is the third row in adapter order.
        shadowOf(rows).performItemClick(2);
    }
}
