/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package com.sun.media.jai.codec;

import java.io.InputStream;

/**
 * An input stream of image data that an image decoder reads.
 */
public abstract class SeekableStream extends InputStream {
}
