// Stand-in for the image picker's MimeType (matisseimage.MimeType; Matisse, not served here): the image
// types a pick may return. ofImage() is the set the app asks for; the pick itself asks the system for
// "image/*".
package matisseimage;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return Collections.unmodifiableSet(EnumSet.of(JPEG, PNG, GIF, BMP, WEBP));
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
