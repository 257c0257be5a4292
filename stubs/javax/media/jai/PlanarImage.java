/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;

/**
 * An image whose data comes from a rendered image.
 */
public abstract class PlanarImage {

    /** The image that holds the data. */
    private final RenderedImage source;

    /**
     * Create an image over a rendered image.
     *
     * @param source
     *        The image that holds the data.
     */
    protected PlanarImage(RenderedImage source) {
        this.source = source;
    }

    /**
     * Copy the image's data into a buffered image.
     *
     * @return The buffered image.
     */
    public BufferedImage getAsBufferedImage() {
        ColorModel colorModel = source.getColorModel();
        return new BufferedImage(colorModel, source.copyData(null),
                colorModel.isAlphaPremultiplied(), null);
    }
}
