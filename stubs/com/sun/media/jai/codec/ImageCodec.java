/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package com.sun.media.jai.codec;

/**
 * Creates the decoders of image formats.
 */
public final class ImageCodec {

    private ImageCodec() {
    }

    /**
     * Create a decoder of a stream in a format.
     *
     * @param name
     *        The format's name, such as "tiff".
     * @param src
     *        The stream to decode.
     * @param param
     *        The decoding parameters, or null.
     * @return The decoder.
     */
    public static ImageDecoder createImageDecoder(String name,
            SeekableStream src, TIFFDecodeParam param) {
        // The parameters are ignored in this stub.
        return new ImageDecoder(name, src);
    }
}
