/*
 * Stand-in for Java Advanced Imaging, which no registry here serves:
 * only what LiveCodeJAIHelper calls.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable stream over the bytes of a file.
 */
public class FileSeekableStream extends SeekableStream {

    /** The file read. */
    private final RandomAccessFile file;

    /**
     * Open a stream over a file.
     *
     * @param file
     *        The file to read.
     * @throws IOException
     *         If the file cannot be opened.
     */
    public FileSeekableStream(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
