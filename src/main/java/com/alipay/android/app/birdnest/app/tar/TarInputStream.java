package com.alipay.android.app.birdnest.app.tar;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a tar archive (ustar headers of 512 bytes, the files' data padded to 512): getNextEntry
 * moves to the next file; read gives that file's bytes and -1 at its end.
 */
public class TarInputStream extends FilterInputStream {
    private static final int BLOCK = 512;

    private long remaining;
    private long padding;

    public TarInputStream(InputStream in) {
        super(in);
    }

    /** The next file of the archive, or null at its end. */
    public TarEntry getNextEntry() throws IOException {
        skipFully(remaining + padding);
        remaining = 0;
        padding = 0;
        byte[] header = new byte[BLOCK];
        if (!readBlock(header)) {
            return null;
        }
        boolean empty = true;
        for (byte b : header) {
            if (b != 0) {
                empty = false;
                break;
            }
        }
        if (empty) {
            return null;
        }
        String name = text(header, 0, 100);
        String prefix = "ustar".equals(text(header, 257, 6).trim()) ? text(header, 345, 155) : "";
        if (prefix.length() > 0) {
            name = prefix + "/" + name;
        }
        long size = octal(header, 124, 12);
        byte type = header[156];
        boolean directory = type == '5' || name.endsWith("/");
        remaining = directory ? 0 : size;
        padding = directory ? 0 : (BLOCK - size % BLOCK) % BLOCK;
        return new TarEntry(name, size, directory);
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = super.read();
        if (b >= 0) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int n = super.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    private boolean readBlock(byte[] block) throws IOException {
        int done = 0;
        while (done < block.length) {
            int n = in.read(block, done, block.length - done);
            if (n < 0) {
                return false;
            }
            done += n;
        }
        return true;
    }

    private void skipFully(long count) throws IOException {
        byte[] buf = new byte[BLOCK];
        while (count > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, count));
            if (n < 0) {
                return;
            }
            count -= n;
        }
    }

    private static String text(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static long octal(byte[] header, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = header[i];
            if (b >= '0' && b <= '7') {
                value = value * 8 + (b - '0');
            } else if (value > 0 || b == 0) {
                if (b == 0 || b == ' ') {
                    if (value > 0) {
                        break;
                    }
                }
            }
        }
        return value;
    }
}
