package com.alipay.mobile.emotion.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a) frame by frame: start on a stream, set the delay (and the
 * colour to show as transparent) before each addFrame, then finish. Frames are mapped onto one
 * fixed 252-colour palette (6 red x 7 green x 6 blue levels) and LZW-compressed; the size of the
 * first frame is the size of the image.
 */
public class AnimatedGifEncoder {
    private static final int R_LEVELS = 6;
    private static final int G_LEVELS = 7;
    private static final int B_LEVELS = 6;

    private OutputStream out;
    private boolean started = false;
    private boolean firstFrame = true;
    private int width;
    private int height;
    private int repeat = -1;
    private int delay = 0;
    private int transparent = -1;
    private boolean transparentSet = false;
    private final byte[] palette = new byte[256 * 3];

    public AnimatedGifEncoder() {
        int i = 0;
        for (int r = 0; r < R_LEVELS; r++) {
            for (int g = 0; g < G_LEVELS; g++) {
                for (int b = 0; b < B_LEVELS; b++) {
                    palette[i++] = (byte) (r * 255 / (R_LEVELS - 1));
                    palette[i++] = (byte) (g * 255 / (G_LEVELS - 1));
                    palette[i++] = (byte) (b * 255 / (B_LEVELS - 1));
                }
            }
        }
    }

    /** How often the animation plays again: 0 for ever, -1 (the default) once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** The delay after the next frames, in milliseconds. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /** Pixels of this colour are shown transparent. */
    public void setTransparent(int color) {
        transparent = color;
        transparentSet = true;
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    public boolean addFrame(Bitmap frame) {
        if (frame == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeLogicalScreen();
                if (repeat >= 0) {
                    writeNetscapeExt();
                }
            }
            int[] pixels = new int[width * height];
            int w = Math.min(width, frame.getWidth());
            int h = Math.min(height, frame.getHeight());
            frame.getPixels(pixels, 0, width, 0, 0, w, h);
            byte[] indexed = new byte[pixels.length];
            int transIndex = transparentSet ? index(transparent) : -1;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                indexed[i] = (byte) (Color.alpha(p) < 128 && transIndex >= 0 ? transIndex : index(p));
            }
            writeGraphicCtrlExt(transIndex);
            writeImageDesc();
            new LzwWriter(indexed).encode(out);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private int index(int color) {
        int r = (Color.red(color) * (R_LEVELS - 1) + 127) / 255;
        int g = (Color.green(color) * (G_LEVELS - 1) + 127) / 255;
        int b = (Color.blue(color) * (B_LEVELS - 1) + 127) / 255;
        return (r * G_LEVELS + g) * B_LEVELS + b;
    }

    private void writeLogicalScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        out.write(0x80 | 0x70 | 7); // global colour table of 256 entries, 8 bits a colour
        out.write(0);
        out.write(0);
        out.write(palette, 0, palette.length);
    }

    private void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicCtrlExt(int transIndex) throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        int disposal = transIndex >= 0 ? 2 : 0;
        out.write((disposal << 2) | (transIndex >= 0 ? 1 : 0));
        writeShort(delay);
        out.write(Math.max(transIndex, 0));
        out.write(0);
    }

    private void writeImageDesc() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /** The image data of one frame: LZW codes (8-bit pixels) in sub-blocks of up to 255 bytes. */
    private static final class LzwWriter {
        private static final int MAX_CODE = 4095;
        private final byte[] pixels;
        private final byte[] block = new byte[255];
        private int blockLen;
        private int bitBuffer;
        private int bitCount;

        LzwWriter(byte[] pixels) {
            this.pixels = pixels;
        }

        void encode(OutputStream out) throws IOException {
            final int minCodeSize = 8;
            final int clear = 1 << minCodeSize;
            final int end = clear + 1;
            out.write(minCodeSize);
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
            int codeSize = minCodeSize + 1;
            int next = end + 1;
            writeCode(out, clear, codeSize);
            int prefix = -1;
            for (byte px : pixels) {
                int k = px & 0xff;
                if (prefix < 0) {
                    prefix = k;
                    continue;
                }
                int key = (prefix << 8) | k;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                writeCode(out, prefix, codeSize);
                if (next <= MAX_CODE) {
                    table.put(key, next);
                    next++;
                    if (next > (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                } else {
                    writeCode(out, clear, codeSize);
                    table.clear();
                    codeSize = minCodeSize + 1;
                    next = end + 1;
                }
                prefix = k;
            }
            if (prefix >= 0) {
                writeCode(out, prefix, codeSize);
                next++;
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            writeCode(out, end, codeSize);
            if (bitCount > 0) {
                addByte(out, bitBuffer & 0xff);
            }
            flushBlock(out);
            out.write(0);
        }

        private void writeCode(OutputStream out, int code, int size) throws IOException {
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(out, bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(OutputStream out, int b) throws IOException {
            block[blockLen++] = (byte) b;
            if (blockLen == 255) {
                flushBlock(out);
            }
        }

        private void flushBlock(OutputStream out) throws IOException {
            if (blockLen > 0) {
                out.write(blockLen);
                out.write(block, 0, blockLen);
                blockLen = 0;
            }
        }
    }
}
