package apputil;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

final class ImageCaptureHelper {

    /**
     * Returns the temporary image directory in external storage, creating it if missing.
     */
    public static File getTempImageDir() {
        final File dir = new File(Environment.getExternalStorageDirectory(), AppconstantFtg.TEMP_PATH_IMG);
        if (!dir.exists()) {
            // mkdir creates only the last directory level. LikeVideos must already exist, and the
            // boolean result is ignored.
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Creates an empty file in external storage for saving a full resolution captured image.
     *
     * @param context hosting context
     * @param prefix  prefix to be used by the temp file creator
     */
    static CapturedImage createCaptureTarget(Activity context, String prefix) {
        CapturedImage captureTarget = new CapturedImage();

        File filesDir;
        File file = null;
        try {
            filesDir = ImageCaptureHelper.getTempImageDir();
            // createTempFile inserts random characters before ".jpg", so two captures in the same
            // millisecond still get different names.
            file = File.createTempFile(prefix + String.valueOf(System.currentTimeMillis()), ".jpg", filesDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file != null) {
            captureTarget.file = file;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureTarget.uri = FileProvider.getUriForFile(context,
                        "zaltevo.bible.ChristianCommunity" + ".provider",
                        file);
            } else {
                captureTarget.uri = Uri.parse("file:" + file.getAbsolutePath());
            }

        }

        // If file creation failed, both file and uri are null. Callers must check before launching
        // the camera.
        return captureTarget;
    }
}
