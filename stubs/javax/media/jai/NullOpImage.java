/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;

/**
 * An image that passes its source's data on unchanged.
 */
public class NullOpImage extends OpImage {

    /**
     * Create an image over a source.
     *
     * @param source
     *        The source image.
     * @param cache
     *        The tile cache, not used here.
     * @param computeType
     *        The compute type, not used here.
     * @param layout
     *        The image layout, not used here.
     */
    public NullOpImage(RenderedImage source, Object cache, int computeType,
            Object layout) {
        // Cache, compute type and layout are ignored here.
        super(source);
    }
}
