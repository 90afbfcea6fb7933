package com.alipay.mobile.jsengine.elf;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The little of the ELF format that renaming a shared library needs: its program headers, its
 * dynamic section and the string its DT_SONAME entry points at (32 and 64 bit, either byte order).
 */
public final class MinElf {

    private static final int PT_LOAD = 1;
    private static final int PT_DYNAMIC = 2;
    private static final long DT_NULL = 0;
    private static final long DT_STRTAB = 5;
    private static final long DT_SONAME = 14;

    private MinElf() {
    }

    /**
     * Writes newSoname in place of the library's soname, which must be origSoname; the new name
     * must not be longer than the old one (the rest of the old name's room is zeroed). Throws
     * IOException when the file is not an ELF shared library with that soname or the name does
     * not fit.
     */
    public static void replace_DT_SONAME(File file, String origSoname, String newSoname) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            byte[] ident = new byte[16];
            raf.readFully(ident);
            if (ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F') {
                throw new IOException("not an ELF file: " + file);
            }
            boolean is64 = ident[4] == 2;
            ByteOrder order = ident[5] == 2 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
            ByteBuffer header = read(raf, 0, is64 ? 64 : 52, order);
            long phoff = is64 ? header.getLong(0x20) : header.getInt(0x1C) & 0xffffffffL;
            int phentsize = header.getShort(is64 ? 0x36 : 0x2A) & 0xffff;
            int phnum = header.getShort(is64 ? 0x38 : 0x2C) & 0xffff;

            ByteBuffer phdrs = read(raf, phoff, phentsize * phnum, order);
            long dynOffset = -1;
            long dynSize = 0;
            for (int i = 0; i < phnum; i++) {
                int base = i * phentsize;
                if (phdrs.getInt(base) == PT_DYNAMIC) {
                    dynOffset = is64 ? phdrs.getLong(base + 8) : phdrs.getInt(base + 4) & 0xffffffffL;
                    dynSize = is64 ? phdrs.getLong(base + 32) : phdrs.getInt(base + 16) & 0xffffffffL;
                }
            }
            if (dynOffset < 0) {
                throw new IOException("no dynamic section: " + file);
            }

            ByteBuffer dyn = read(raf, dynOffset, (int) dynSize, order);
            int entSize = is64 ? 16 : 8;
            long strtab = -1;
            long soname = -1;
            for (int pos = 0; pos + entSize <= dynSize; pos += entSize) {
                long tag = is64 ? dyn.getLong(pos) : dyn.getInt(pos);
                long val = is64 ? dyn.getLong(pos + 8) : dyn.getInt(pos + 4) & 0xffffffffL;
                if (tag == DT_NULL) {
                    break;
                } else if (tag == DT_STRTAB) {
                    strtab = val;
                } else if (tag == DT_SONAME) {
                    soname = val;
                }
            }
            if (strtab < 0 || soname < 0) {
                throw new IOException("no DT_SONAME: " + file);
            }

            long strtabOffset = -1;
            for (int i = 0; i < phnum; i++) {
                int base = i * phentsize;
                if (phdrs.getInt(base) != PT_LOAD) {
                    continue;
                }
                long offset = is64 ? phdrs.getLong(base + 8) : phdrs.getInt(base + 4) & 0xffffffffL;
                long vaddr = is64 ? phdrs.getLong(base + 16) : phdrs.getInt(base + 8) & 0xffffffffL;
                long filesz = is64 ? phdrs.getLong(base + 32) : phdrs.getInt(base + 16) & 0xffffffffL;
                if (strtab >= vaddr && strtab < vaddr + filesz) {
                    strtabOffset = strtab - vaddr + offset;
                    break;
                }
            }
            if (strtabOffset < 0) {
                throw new IOException("string table not in a loaded segment: " + file);
            }

            long nameOffset = strtabOffset + soname;
            byte[] orig = origSoname.getBytes(StandardCharsets.UTF_8);
            byte[] current = new byte[orig.length + 1];
            raf.seek(nameOffset);
            raf.readFully(current);
            for (int i = 0; i < orig.length; i++) {
                if (current[i] != orig[i]) {
                    throw new IOException("soname is not " + origSoname + ": " + file);
                }
            }
            if (current[orig.length] != 0) {
                throw new IOException("soname is not " + origSoname + ": " + file);
            }
            byte[] replacement = newSoname.getBytes(StandardCharsets.UTF_8);
            if (replacement.length > orig.length) {
                throw new IOException("new soname " + newSoname + " is longer than " + origSoname);
            }
            byte[] room = new byte[orig.length];
            System.arraycopy(replacement, 0, room, 0, replacement.length);
            raf.seek(nameOffset);
            raf.write(room);
        } finally {
            raf.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length, ByteOrder order) throws IOException {
        if (offset < 0 || length < 0 || offset + length > raf.length()) {
            throw new IOException("truncated ELF file");
        }
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(order);
    }
}
