/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls. The decoding is handed on to the
 * JDK's own ImageIO reader of the format.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes the pages of an image stream in one format.
 */
public class ImageDecoder {

    /** The format's name. */
    private final String format;

    /** The stream to decode. */
    private final SeekableStream stream;

    /**
     * Create a decoder of a stream.
     *
     * @param format
     *        The format's name.
     * @param stream
     *        The stream to decode.
     */
    ImageDecoder(String format, SeekableStream stream) {
        this.format = format;
        this.stream = stream;
    }

    /**
     * Decode a page of the stream.
     *
     * @param page
     *        The page's index, from 0.
     * @return The page's image.
     * @throws IOException
     *         If the format has no reader or the page cannot be decoded.
     */
    public RenderedImage decodeAsRenderedImage(int page) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
        if (!readers.hasNext()) {
            throw new IOException("No reader of the format " + format);
        }
        ImageReader reader = readers.next();
        // A second call reads on from where the first left the stream, unlike JAI, which seeks
        // back.
        try (ImageInputStream input = ImageIO.createImageInputStream(stream)) {
            reader.setInput(input);
            return reader.read(page);
        } finally {
            reader.dispose();
        }
    }
}
