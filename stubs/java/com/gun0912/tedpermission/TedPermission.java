// Stand-in for TedPermission 2 (com.gun0912.tedpermission.TedPermission, not served here).
// TedPermission.with(context).setPermissionListener(..).setPermissions(..) ... .check() checks each
// permission with ContextCompat.checkSelfPermission and then, posted to the main thread, calls
// onPermissionGranted when all are held, else onPermissionDenied with the missing ones (in the order
// asked). On a denial from an activity it also shows the denied title/message in a dialog whose
// "go to settings" button (setGotoSettingButtonText) opens the app's system settings page.
// The rationale texts are accepted and not shown; the stand-in does not ask the system for the
// permissions itself (under Robolectric a test grants them with
// shadowOf(application).grantPermissions(...)).
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TedPermission {

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PermissionListener listener;
        private List<String> permissions = Collections.emptyList();
        private CharSequence rationaleTitle;
        private CharSequence rationaleMessage;
        private CharSequence deniedTitle;
        private CharSequence deniedMessage;
        private CharSequence gotoSettingButtonText = "Settings";

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions);
            return this;
        }

        /**
         * In TedPermission the rationale title and message appear in a dialog before the system
         * request; here they are stored and never shown.
         */
        public Builder setRationaleTitle(CharSequence title) {
            this.rationaleTitle = title;
            return this;
        }

        public Builder setRationaleMessage(CharSequence message) {
            this.rationaleMessage = message;
            return this;
        }

        public Builder setDeniedTitle(CharSequence title) {
            this.deniedTitle = title;
            return this;
        }

        public Builder setDeniedMessage(CharSequence message) {
            this.deniedMessage = message;
            return this;
        }

        public Builder setGotoSettingButtonText(CharSequence text) {
            this.gotoSettingButtonText = text;
            return this;
        }

        /**
         * Unlike TedPermission, which asks the user for any missing permission through its own
         * screen and shows the rationale first, this stub never asks the system: it only checks
         * the permissions already held and then reports on the main thread.
         */
        public void check() {
            final List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (denied.isEmpty()) {
                        if (listener != null) {
                            listener.onPermissionGranted();
                        }
                    } else {
                        showDeniedDialog();
                        if (listener != null) {
                            listener.onPermissionDenied(denied);
                        }
                    }
                }
            });
        }

        private void showDeniedDialog() {
            final Activity activity = findActivity(context);
            if (activity == null || activity.isFinishing() || deniedMessage == null) {
                return;
            }
            try {
                new AlertDialog.Builder(activity)
                        .setTitle(deniedTitle)
                        .setMessage(deniedMessage)
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(gotoSettingButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                try {
                                    activity.startActivity(intent);
                                } catch (RuntimeException ignored) {
                                    // no settings screen to open
                                }
                            }
                        })
                        .show();
            } catch (RuntimeException ignored) {
                // the window is gone; the listener is still told
            }
        }

        private static Activity findActivity(Context context) {
            Context c = context;
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    return (Activity) c;
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
            return null;
        }
    }
}
