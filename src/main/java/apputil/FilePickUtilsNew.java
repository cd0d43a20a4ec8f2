package apputil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares images picked from the gallery for upload.
 */
public class FilePickUtilsNew {

    /**
     * The longer side of a compressed image is at most this many pixels.
     */
    private static final int MAX_IMAGE_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes a scaled-down JPEG copy of the image at path into the temp image folder
     * (AppconstantFtg.TEMP_PATH_IMG) and returns the copy's path. The picture is turned upright
     * when the original carries an EXIF rotation. Returns "" when the image cannot be read or
     * the copy cannot be written; the original file is never changed.
     */
    public static String compressMultipleSelectedImage(String path, Activity activity) {
        if (path == null || path.trim().isEmpty()) {
            return "";
        }
        File source = new File(path);
        if (!source.exists()) {
            return "";
        }

        Bitmap bitmap = null;
        Bitmap scaled = null;
        try {
            // First pass reads only the size, so a large photo is decoded already reduced.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSizeFor(bounds.outWidth, bounds.outHeight);
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return "";
            }

            // inSampleSize works in powers of two; the matrix brings the longer side to the limit
            // and applies the EXIF rotation in the same step.
            Matrix matrix = new Matrix();
            int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longerSide > MAX_IMAGE_SIDE) {
                float factor = (float) MAX_IMAGE_SIDE / longerSide;
                matrix.postScale(factor, factor);
            }
            int rotation = exifRotation(path);
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            if (matrix.isIdentity()) {
                scaled = bitmap;
            } else {
                scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            File dir = ImageCaptureHelper.getTempImageDir();
            if (!dir.exists() && !dir.mkdirs()) {
                return "";
            }
            File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");

            boolean written;
            try (FileOutputStream out = new FileOutputStream(target)) {
                written = scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                out.flush();
            }
            if (!written) {
                target.delete();
                return "";
            }
            return target.getAbsolutePath();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return "";
        } finally {
            if (scaled != null && scaled != bitmap) {
                scaled.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The largest power of two that keeps the longer side at or above MAX_IMAGE_SIDE, e.g. 4 for
     * a 6000 x 4000 photo (1500 x 1000).
     */
    private static int sampleSizeFor(int width, int height) {
        int sampleSize = 1;
        int longerSide = Math.max(width, height);
        while (longerSide / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Degrees to turn the image upright: 0 when there is no EXIF rotation or it cannot be read.
     */
    private static int exifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
