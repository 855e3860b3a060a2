/*
 * Builds a share chooser dialog listing every activity that can handle a given intent. The dialog
 * puts Twitter and Twicca first and sorts the rest by package name. A tapped row becomes an
 * explicit copy of the intent aimed at that activity. The copy is handed to the caller's Listener,
 * which decides whether to start it.
 */
package net.selnolor.nyangyi;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareAppListDialog {

    /**
     * Private constructor, so instances come only through the static create method.
     */
    private ShareAppListDialog() {
    }

    public static AlertDialog create(final Context context, Intent intent, final Listener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("공유하기");
        builder.setAdapter(new AppListAdapter(context, intent), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter is read back from the dialog's list view, so the click maps the row
                // index straight to an intent.
                AlertDialog alertDialog = (AlertDialog)dialog;
                AppListAdapter adapter = (AppListAdapter)alertDialog.getListView().getAdapter();

                Intent intent = adapter.createIntentFromPosition(which);

                if (listener != null) {
                    listener.onClick(intent);
                }
            }
        });

        return builder.create();
    }

    public static class AppListAdapter extends ArrayAdapter<ResolveInfo> {
        private final Intent intent;
        private final PackageManager pm;

        public AppListAdapter(Context context, Intent intent) {
            // ArrayAdapter inflates app_info and fills R.id.title from the item's toString, which
            // getView then overwrites with the app label.
            super(context, R.layout.app_info, R.id.title);

            this.intent = intent;
            pm = context.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            // Twitter first, then Twicca, the rest by package name
            Collections.sort(activities, new Comparator<ResolveInfo>() {

                @Override
                public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                    // Example: twicca vs. twitter gives 1, so twitter sorts first. twicca vs.
                    // "a.b" gives -1. Two other packages compare lexicographically. Equal package
                    // names give 0, and Collections.sort is stable, so activities of one package
                    // keep their query order.
                    int result = -1;
                    String lPackageName = lhs.activityInfo.packageName;
                    String rPackageName = rhs.activityInfo.packageName;

                    if (lPackageName.equals(rPackageName)) {
                        result = 0;

                    } else if (lPackageName.equalsIgnoreCase("com.twitter.android")) {
                        result = -1;

                    } else if (rPackageName.equalsIgnoreCase("com.twitter.android")) {
                        result = 1;

                    } else if (lPackageName.equalsIgnoreCase("jp.r246.twicca")) {
                        result = -1;

                    } else if (rPackageName.equalsIgnoreCase("jp.r246.twicca")) {
                        result = 1;

                    } else {
                        result = lPackageName.compareTo(rPackageName);
                    }

                    return result;
                }
            });

            for (ResolveInfo info : activities) {
                add(info);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The Holder cached in the view tag spares findViewById calls when a row view is
            // recycled.
            View view = super.getView(position, convertView, parent);

            Holder holder = (Holder)view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }

            ResolveInfo info = getItem(position);
            holder.icon.setImageDrawable(info.loadIcon(pm));
            holder.title.setText(info.loadLabel(pm));

            return view;
        }

        public Intent createIntentFromPosition(int position) {
            ResolveInfo resolveInfo = getItem(position);
            return createIntentFromResolveInfo(resolveInfo);
        }

        public Intent createIntentFromResolveInfo(ResolveInfo resolveInfo) {
            Intent result = null;

            if (resolveInfo != null) {
                // Copying the base intent keeps it unchanged between clicks. setFlags replaces any
                // copied flags with NEW_TASK alone, which lets a non-activity context start it.
                result = new Intent(intent);
                result.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return result;
        }

        public static class Holder {
            public final ImageView icon;
            public final TextView title;

            public Holder(View root) {
                icon = (ImageView)root.findViewById(R.id.icon);
                title = (TextView)root.findViewById(R.id.title);
            }
        }
    }

    /**
     * Receives the ready explicit intent; starting it is up to the implementer.
     */
    public interface Listener {
        void onClick(Intent intent);
    }
}
