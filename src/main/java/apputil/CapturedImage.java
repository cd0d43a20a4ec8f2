package apputil;

import android.net.Uri;

import java.io.File;

/**
 * Where a camera capture is written: the file in the temp image folder and the uri handed to the
 * camera app. Both stay null when ImageCaptureHelper could not create the file.
 */
final class CapturedImage {

    File file;
    Uri uri;
}
