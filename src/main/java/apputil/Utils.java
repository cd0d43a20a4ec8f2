package apputil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

import custominterfaces.PostEventListner;
import custominterfaces.SnakeBarActionListnerTaf;

import galneno.otherpojo.SimpleMsgModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

/**
 * Static helpers shared by every screen: network check, request header, toasts, snackbars, the
 * one progress dialog, logout, formatting, sharing and downloads. Methods that get a null or
 * finishing activity do nothing (a fragment's getActivity() may already be null).
 */
public class Utils {

    public static final String MSG_NO_INTERNET = "No internet connection";
    public static final String MSG_SOMETHING_WRONG = "Something went wrong. Please try again.";
    public static final String ACTION_RETRY = "Retry";

    /**
     * FileProvider authority declared in the manifest. ImageCaptureHelper uses the same one.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "zaltevo.bible.ChristianCommunity.provider";

    /**
     * The app_pref keys that hold the signed-in user (written at login and by profile edit).
     * UserPrefLogout removes exactly these; settings such as ad limits or the FCM token stay.
     */
    private static final String[] USER_PREF_KEYS = {
            AppconstantFtg.EXTRA_USER_ID,
            AppconstantFtg.EXTRA_ACCESS_TOKEN,
            AppconstantFtg.EXTRA_USER_NAME,
            AppconstantFtg.EXTRA_IS_EMAIL_VERIFIED,
            AppconstantFtg.EXTRA_IS_MOBILE_VERIFIED,
            AppconstantFtg.EXTRA_FULL_NAME,
            AppconstantFtg.EXTRA_USER_IMAGE,
            AppconstantFtg.EXTRA_USER_MOBIE,
            AppconstantFtg.EXTRA_USER_EMAIL,
            AppconstantFtg.EXTRA_USER_BIRTH,
            AppconstantFtg.EXTRA_USER_SHORT_INFO,
            AppconstantFtg.EXTRA_USER_LOCATION
    };

    /**
     * The placeholder avatars getRandomUserProfle picks from.
     */
    private static final int[] USER_PLACEHOLDERS = {
            R.drawable.user_placeholder_1,
            R.drawable.user_placeholder_2,
            R.drawable.user_placeholder_3
    };

    private static final Random RANDOM = new Random();

    /**
     * The one progress dialog of the app: showing a new one closes the previous one.
     */
    private static AlertDialog progressDialog = null;

    // ---------------------------------------------------------------- network and header

    /**
     * True when the active network is connected. A null context counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The "Auth" header value for a request: the SHA-256 digest of the given text (the request's
     * fields joined by the caller), as 64 lowercase hex digits. A null text is taken as "".
     */
    public static String findheader(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 is part of every Java platform; this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- toasts

    public static void showToastShort(String message, Context context) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortForErrorOccured(Context context) {
        showToastShort(MSG_SOMETHING_WRONG, context);
    }

    public static void showToastShortForNoInternet(Context context) {
        showToastShort(MSG_NO_INTERNET, context);
    }

    /**
     * A short toast on a green background with white text, for a success (e.g. a post uploaded).
     * The plain toast is still shown when the platform gives no toast view to colour.
     */
    public static void showToastShortColorToast(String message, Context context) {
        if (context == null || message == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setColorFilter(Color.parseColor("#2E7D32"), PorterDuff.Mode.SRC_IN);
            }
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
            }
        }
        toast.show();
    }

    // ---------------------------------------------------------------- progress dialog

    /**
     * Shows the app's progress dialog (layout progrss_dialog) over the activity; it cannot be
     * cancelled by the user. The message goes into the layout's first TextView, if it has one.
     * A dialog that is still showing is closed first.
     */
    public static void ShowProgressDialog(Activity activity, String message) {
        HideProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.progrss_dialog, null);
            TextView messageView = findFirstTextView(dialogView);
            if (messageView != null && message != null) {
                messageView.setText(message);
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            progressDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

    /**
     * Closes the progress dialog if one is showing. Safe to call at any time.
     */
    public static void HideProgressDialog() {
        AlertDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The activity's window may already be gone.
            e.printStackTrace();
        }
    }

    private static TextView findFirstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findFirstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- snackbars

    /**
     * "Something went wrong" for a few seconds, with Retry, which calls
     * listener.SnakeBarClickAction(action).
     */
    public static void ShowLongSnakeBarForServerError(Activity activity, final int action, final SnakeBarActionListnerTaf listener) {
        showSnackbar(activity, MSG_SOMETHING_WRONG, Snackbar.LENGTH_LONG, action, listener);
    }

    /**
     * "No internet connection" until it is dismissed, with Retry, which calls
     * listener.SnakeBarClickAction(action).
     */
    public static void ShowInfiniteSnakeBarForNoInternet(Activity activity, final int action, final SnakeBarActionListnerTaf listener) {
        showSnackbar(activity, MSG_NO_INTERNET, Snackbar.LENGTH_INDEFINITE, action, listener);
    }

    /**
     * A message without action for a list that could not load: type 1 is no internet, 2 (and
     * any other value) is something went wrong.
     */
    public static void ShowLongSnakeBarForFeedList(Activity activity, int type) {
        showSnackbar(activity, type == 1 ? MSG_NO_INTERNET : MSG_SOMETHING_WRONG, Snackbar.LENGTH_LONG, 0, null);
    }

    private static void showSnackbar(Activity activity, String text, int duration, final int action, final SnakeBarActionListnerTaf listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        try {
            Snackbar snackbar = Snackbar.make(root, text, duration);
            if (listener != null) {
                snackbar.setAction(ACTION_RETRY, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.SnakeBarClickAction(action);
                    }
                });
            }
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- user session

    /**
     * Forgets the signed-in user (id, token and profile keys of app_pref; other settings stay)
     * and restarts the app at the splash screen in a new, cleared task.
     */
    public static void UserPrefLogout(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(AppconstantFtg.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : USER_PREF_KEYS) {
            editor.remove(key);
        }
        editor.commit();

        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * True when NO user is signed in: the stored user id is the guest id "x", empty or null.
     */
    public static boolean checkUserLoginOrNot(String userId) {
        return userId == null || userId.trim().isEmpty() || userId.trim().equalsIgnoreCase("x");
    }

    /**
     * Follows (userAction 1) or unfollows (0) otherUserId. The result goes to listener as
     * PostActionReciver(position, "follow" or "unfollow", accepted, otherUserId). A wrong token
     * (msgcode 100) logs the user out.
     */
    public static void FollowUnfollowUser(final int position, String userId, final String otherUserId, String accessToken,
                                          final int userAction, final Context context, final PostEventListner listener) {
        final String action = userAction == 1 ? "follow" : "unfollow";
        if (!isNetworkAvailable(context)) {
            showToastShortForNoInternet(context);
            report(listener, position, action, false, otherUserId);
            return;
        }
        Call<SimpleMsgModel> call = APIclientData.getClient().create(AppApis.class)
                .FollowUnFollowUser(findheader(userId + accessToken + otherUserId + userAction),
                        userId, accessToken, otherUserId, userAction);
        call.enqueue(new Callback<SimpleMsgModel>() {
            @Override
            public void onResponse(Call<SimpleMsgModel> call, retrofit2.Response<SimpleMsgModel> response) {
                SimpleMsgModel body = response.body();
                Integer msgcode = body == null ? null : body.getMsgcode();
                if (!response.isSuccessful() || msgcode == null) {
                    showToastShortForErrorOccured(context);
                    report(listener, position, action, false, otherUserId);
                    return;
                }
                if (msgcode == 1) {
                    report(listener, position, action, true, otherUserId);
                } else if (msgcode == 100) {
                    showToastShort(body.getMessage(), context);
                    report(listener, position, action, false, otherUserId);
                    UserPrefLogout(context);
                } else {
                    showToastShort(body.getMessage(), context);
                    report(listener, position, action, false, otherUserId);
                }
            }

            @Override
            public void onFailure(Call<SimpleMsgModel> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    showToastShortForErrorOccured(context);
                }
                report(listener, position, action, false, otherUserId);
            }
        });
    }

    private static void report(PostEventListner listener, int position, String action, boolean accepted, String value) {
        if (listener != null) {
            listener.PostActionReciver(position, action, accepted, value);
        }
    }

    // ---------------------------------------------------------------- views and dialogs

    /**
     * Converts a size in dp to pixels for this screen (e.g. 8 dp is 24 px at density 3). The
     * result is meant for pixel APIs such as setPadding.
     */
    public static float convertDpToPixel(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * One of the placeholder avatars, chosen at random, for users without a profile image.
     */
    public static int getRandomUserProfle() {
        return USER_PLACEHOLDERS[RANDOM.nextInt(USER_PLACEHOLDERS.length)];
    }

    /**
     * Hides the soft keyboard of the activity's focused view (or its window if nothing has
     * focus).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A simple alert with the message and an OK button that closes it.
     */
    public static void DialogForAlert(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Opens the link in a browser; a link without scheme gets "http://". Tells the user when no
     * app can open it.
     */
    public static void OpenUrlInBrowser(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            showToastShortForErrorOccured(activity);
            return;
        }
        String link = url.trim();
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://" + link;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            showToastShort("No app found to open this link", activity);
        }
    }

    // ---------------------------------------------------------------- text formatting

    /**
     * Short count text: 999 -> "999", 1200 -> "1.2K", 3400000 -> "3.4M", 5000000000 -> "5B".
     * One decimal, cut (not rounded), ".0" left out.
     */
    public static String format(long value) {
        if (value < 0) {
            return "-" + format(value == Long.MIN_VALUE ? Long.MAX_VALUE : -value);
        }
        if (value < 1000) {
            return String.valueOf(value);
        }
        final long[] divisors = {1_000_000_000L, 1_000_000L, 1_000L};
        final String[] suffixes = {"B", "M", "K"};
        for (int i = 0; i < divisors.length; i++) {
            if (value >= divisors[i]) {
                long tenths = value / (divisors[i] / 10);
                long whole = tenths / 10;
                long decimal = tenths % 10;
                return decimal == 0 ? whole + suffixes[i] : whole + "." + decimal + suffixes[i];
            }
        }
        return String.valueOf(value);
    }

    /**
     * How long ago a unix time (seconds) was: "Just now", "5 minutes ago", "1 hour ago",
     * "3 days ago", "2 months ago", "1 year ago". A time in the future counts as "Just now".
     */
    public static String fetchRelativeDateTime(long unixSeconds) {
        long seconds = System.currentTimeMillis() / 1000L - unixSeconds;
        if (seconds < 60) {
            return "Just now";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return plural(minutes, "minute");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return plural(hours, "hour");
        }
        long days = hours / 24;
        if (days < 30) {
            return plural(days, "day");
        }
        if (days < 365) {
            return plural(days / 30, "month");
        }
        return plural(days / 365, "year");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    // ---------------------------------------------------------------- sharing and files

    /**
     * Opens the system chooser to send the text (followed by the link, if any) to any app.
     */
    public static void shareWithAllApps(Activity activity, String text, String link) {
        if (activity == null) {
            return;
        }
        String body = text == null ? "" : text;
        if (link != null && !link.trim().isEmpty()) {
            body = body.isEmpty() ? link.trim() : body + "\n\n" + link.trim();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(send, "Share via"));
        } catch (ActivityNotFoundException e) {
            showToastShort("No app found to share with", activity);
        }
    }

    /**
     * Saves the image at imageUrl into public storage (AppconstantFtg.POST_PATH_IMG, e.g.
     * /storage/emulated/0/LikeVideos/Posts) unless it is there already, then tells the user. The
     * download runs on a background thread; the result toast comes on the main thread.
     */
    public static void CheckFileInLocalForDownload(Activity activity, final String imageUrl) {
        if (activity == null) {
            return;
        }
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            showToastShortForErrorOccured(activity);
            return;
        }
        final File dir = new File(Environment.getExternalStorageDirectory(), AppconstantFtg.POST_PATH_IMG);
        final File target = new File(dir, localFileNameFor(imageUrl.trim()));
        if (target.exists() && target.length() > 0) {
            showToastShort("Image already saved in " + AppconstantFtg.POST_PATH_IMG, activity);
            return;
        }
        if (!isNetworkAvailable(activity)) {
            showToastShortForNoInternet(activity);
            return;
        }

        final Context appContext = activity.getApplicationContext();
        showToastShort("Downloading image ...", appContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = downloadTo(imageUrl.trim(), dir, target);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            MediaScannerConnection.scanFile(appContext, new String[]{target.getAbsolutePath()}, null, null);
                            showToastShort("Image saved in " + AppconstantFtg.POST_PATH_IMG, appContext);
                        } else {
                            showToastShort("Download failed. Please try again.", appContext);
                        }
                    }
                });
            }
        }, "image-download").start();
    }

    /**
     * Fixed name for a URL, so a second download of the same image finds the first: a short
     * digest of the URL plus the URL's last path segment (".jpg" added when it has no extension).
     */
    private static String localFileNameFor(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            segment = "";
        }
        segment = segment.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!segment.contains(".")) {
            segment = segment + ".jpg";
        }
        return "IMG_" + findheader(url).substring(0, 10) + "_" + segment;
    }

    private static boolean downloadTo(String url, File dir, File target) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File partial = new File(dir, target.getName() + ".part");
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return false;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            if (partial.length() == 0 || !partial.renameTo(target)) {
                partial.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            partial.delete();
            return false;
        }
    }

    /**
     * A uri other apps can read for a file of this app: a content uri from the app's
     * FileProvider on Android 7 and later, a file uri before.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
