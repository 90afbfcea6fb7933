package com.alipay.android.app.birdnest.app.tar;

/** One file of a tar archive: its name, size and whether it is a directory. */
public class TarEntry {
    private final String name;
    private final long size;
    private final boolean directory;

    public TarEntry(String name, long size, boolean directory) {
        this.name = name;
        this.size = size;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }
}
