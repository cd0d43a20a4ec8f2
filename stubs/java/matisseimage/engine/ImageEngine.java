// Stand-in for the image picker's ImageEngine (matisseimage.engine; Matisse, not served here): the
// thumbnail loader a pick is configured with. The stand-in hands the pick to the system picker, which
// draws its own thumbnails, so an engine is accepted and kept only.
package matisseimage.engine;

public interface ImageEngine {
}
