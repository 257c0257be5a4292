/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package com.sun.media.jai.codec;

/**
 * The parameters of TIFF decoding; the decoder here takes none.
 */
public class TIFFDecodeParam {
}
