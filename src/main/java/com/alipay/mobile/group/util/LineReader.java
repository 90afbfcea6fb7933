package com.alipay.mobile.group.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/** Reads lines of text. */
final class LineReader implements Closeable {
    /** Buffered data is stored in {@code buf}. As long as no exception occurs, 0 <= pos <= bufferLength
     *  and the data in the range [pos, bufferLength) is buffered for reading. At end of input, if there is
     *  an unterminated line, we set bufferLength == -1, otherwise bufferLength == pos. If the underlying
     *  {@code InputStream} throws an {@code IOException}, bufferLength may remain as either pos or -1.
     */
    private byte[] buf;

    private int pos;

    int bufferLength;

    private final InputStream inputStream;

    final Charset charset;

    /**
     * Forwards to the private constructor with an unused byte.
     */
    @SuppressWarnings("unused")
    public LineReader(InputStream in, Charset charset) {
        this(in, charset, (byte) 0);
    }
    /**
     * Creates a new instance that buffers input from the input stream and decodes it
     * using the specified charset.
     */
    private LineReader(InputStream in, Charset charset, byte unused) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        // Only ClickUtils.US_ASCII is accepted. The scan below matches single bytes against '\n'
        // and '\r', which needs one byte per char.
        if (!charset.equals(ClickUtils.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding"
            );
        }
        inputStream = in;
        this.charset = charset;
        buf = new byte[8192];
    }

    /**
     * Fills the buffer with more data. Only call when the buffer is empty.
     */
    private void fillBuffer() {
        // End of stream surfaces as EOFException rather than -1. sneakyThrow passes it on
        // undeclared, so readLine never returns null.
        try {
            int result = inputStream.read(buf, 0, buf.length);
            if (result == -1) {
                throw new EOFException();
            }
            pos = 0;
            bufferLength = result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Returns the next line of text without its terminator, similar to
     *  java.io.BufferedReader#readLine().
     *  A line ends with '\n' or "\r\n".
     */
    public final String readLine() {
        try {
            // Locks on the stream so readLine and close do not interleave.
            synchronized (inputStream) {
                if (buf == null) {
                    throw new IOException("LineReader is closed");
                }

                // Try to return a line from buf
                if (pos >= bufferLength) {
                    fillBuffer(); // also guarantees nonempty buf
                }
                for (int i = pos; i != bufferLength; ++i) {
                    if (buf[i] == '\n') {
                        // The check i != pos keeps the look-back inside the current line, because
                        // a '\r' before pos belongs to an earlier line.
                        int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                        String line = new String(buf, pos, lineEnd - pos, charset.name());
                        pos = i + 1;
                        return line;
                    }
                }

                // Read a line that spans several fillBuffer calls
                ByteArrayOutputStream bufferNew = new ByteArrayOutputStream(bufferLength - pos + 80) {
                    @Override
                    public final String toString() {
                        int length = count;
                        if (length > 0 && buf[length - 1] == '\r') {
                            --length;
                        }
                        try {
                            return new String(buf, 0, length, charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e); // Can't happen
                        }
                    }
                };
                while (true) {
                    bufferNew.write(buf, pos, bufferLength - pos);
                    // mark the unterminated line in case fillBuffer throws
                    bufferLength = -1;
                    fillBuffer(); // also guarantees nonempty buf

                    for (int i = pos; i != bufferLength; ++i) {
                        if (buf[i] == '\n') {
                            // When '\n' is the first byte of a fresh fill, nothing is appended,
                            // and a '\r' left from the previous fill is removed in toString.
                            // Example: "abc\r" followed by "\n" gives "abc".
                            if (i != pos) {
                                bufferNew.write(buf, pos, i - pos);
                            }
                            pos = i + 1;
                            return bufferNew.toString();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() {
        try {
            synchronized (inputStream) {
                // Closing twice does nothing. After close, readLine throws IOException.
                if (buf != null) {
                    buf = null;
                    inputStream.close();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
