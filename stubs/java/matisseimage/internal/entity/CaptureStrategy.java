// Stand-in for the image picker's CaptureStrategy (matisseimage.internal.entity; Matisse, not served
// here): whether a photo taken with the camera goes to public storage, and the FileProvider authority
// for it. The stand-in's pick is the system image picker (no camera button), so it is kept only.
package matisseimage.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
