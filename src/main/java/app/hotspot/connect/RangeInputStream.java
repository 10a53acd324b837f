/*
 * Reads a file from a start offset to its end, using remaining to stop reads there. For example, a
 * 100-byte file opened at offset 40 starts with remaining 60.
 */
package app.hotspot.connect;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 输入流组件类
 */
public class RangeInputStream extends InputStream {

    public final RandomAccessFile file;
    public long remaining;

    public RangeInputStream(String path, long offset) throws IOException {
        this.file = new RandomAccessFile(path, "r");
        file.seek(offset);
        remaining = file.length() - offset;
    }

    @Override
    public void close() throws IOException {
        file.close();
        super.close();
    }

    @Override
    public int read() throws IOException {
        // An offset past the end leaves remaining negative, so every read returns -1 at once.
        if (remaining <= 0) return -1;
        remaining--;
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) return -1;
        int read = file.read(b, off, (int) Math.min(remaining, len));
        remaining -= read;
        return read;
    }
}
