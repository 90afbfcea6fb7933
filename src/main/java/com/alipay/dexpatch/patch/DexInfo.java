/*
 * Describes one dex entry in a zip, tagged as source or patch, and orders entries so patch entries
 * come first and source entries follow by numeric dex index.
 */
package com.alipay.dexpatch.patch;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DexInfo implements Comparable<DexInfo> {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_PATCH = 1;

    public int type = TYPE_SOURCE;
    public ZipFile zipFile;
    public String entryName;
    public String newEntryName;
    public ZipEntry zipEntry;

    /**
     * classes2.dex gives 2; classes.dex leaves an empty string, parsing throws, and the result is
     * 0, so it sorts first.
     */
    private static int parseDexIndex(String name) {
        int index = 0;
        try {
            index = Integer.valueOf(name.replace("classes", "").replace(".dex", ""));
        } catch (Throwable t) {
        }
        return index;
    }

    @Override
    public int compareTo(DexInfo another) {
        if (this.type == another.type) {
            if (this.type == TYPE_PATCH) {
                // patch dex entries are not ordered among themselves
                return 0;
            }
            int thisIndex = DexInfo.parseDexIndex(this.entryName);
            int anotherIndex = DexInfo.parseDexIndex(another.entryName);
            // Equal indices also give -1.
            return (thisIndex <= anotherIndex) ? -1 : 1;
        } else {
            // TYPE_PATCH sorts before TYPE_SOURCE
            return (this.type != TYPE_SOURCE) ? -1 : 1;
        }
    }

}
