// Stand-in for the image picker kept under matisseimage (Matisse, not served here).
// Matisse.from(activity).choose(MimeType.ofImage())...forResult(requestCode) starts the system image
// pick for result: an Intent ACTION_GET_CONTENT, type "image/*", category OPENABLE (EXTRA_MIME_TYPES
// when only some image types are asked for, EXTRA_ALLOW_MULTIPLE when maxSelectable > 1).
// The picked images come back as the result's data Uri (or its ClipData items for several).
// obtainPathResult(data) turns them into readable file paths: a file: Uri (or a bare path) as its
// path; a content: Uri (or any other) is copied through the ContentResolver into the app's files,
// <filesDir>/picked_images/, and that copy's path is given. Uris that cannot be read are left out.
//
// A test drives it with: Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
// shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)))
// (or a content: Uri whose stream is registered with ShadowContentResolver.registerInputStream).
package matisseimage;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Folder under the app's files where picked content is copied. */
    public static final String PICKED_FOLDER = "picked_images";

    private static volatile Context appContext;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** Readable file paths of the images that the pick's result data names (empty when none). */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            String path = toReadablePath(uris.get(i), i);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toReadablePath(Uri uri, int index) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return path != null && new File(path).canRead() ? path : null;
        }
        Context context = context();
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        File folder = new File(context.getFilesDir(), PICKED_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File target = new File(folder, "pick_" + System.currentTimeMillis() + "_" + index + "." + extensionOf(resolver, uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            //noinspection ResultOfMethodCallIgnored
            target.delete();
            return null;
        }
    }

    private static String extensionOf(ContentResolver resolver, Uri uri) {
        String extension = null;
        try {
            String type = resolver.getType(uri);
            if (type != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            }
        } catch (RuntimeException ignored) {
            // unknown type
        }
        if (extension == null) {
            String name = displayName(resolver, uri);
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            if (name != null) {
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && dot < name.length() - 1) {
                    extension = name.substring(dot + 1);
                }
            }
        }
        return extension == null || extension.isEmpty() ? "jpg" : extension;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException ignored) {
            // no name offered
        }
        return null;
    }

    private static Context context() {
        try {
            // the process's Application (under Robolectric: the current test's)
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // fall back to the context of the last pick
        }
        return appContext;
    }
}
