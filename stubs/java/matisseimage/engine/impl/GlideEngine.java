// Stand-in for the image picker's GlideEngine (matisseimage.engine.impl; Matisse, not served here): the
// Glide thumbnail engine the app configures. The stand-in's pick is the system picker, so this only
// names the choice.
package matisseimage.engine.impl;

import matisseimage.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    public GlideEngine() {
    }
}
