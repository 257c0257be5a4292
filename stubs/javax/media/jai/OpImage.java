/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;

/**
 * An image computed by an operation from a source image.
 */
public abstract class OpImage extends PlanarImage {

    /** The compute type of an operation bound by input and output. */
    public static final int OP_IO_BOUND = 2;

    /**
     * Create an image over a source.
     *
     * @param source
     *        The source image.
     */
    protected OpImage(RenderedImage source) {
        super(source);
    }
}
