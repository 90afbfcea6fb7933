/*
 * Reads a text file of "new => old" lines into a map from the left path to the right path. If the
 * file does not exist, entries stays null rather than becoming an empty map, so readers must check
 * for null.
 */
package com.alipay.mpaas.bundle.diffmap;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个diff map文件每行一个记录，形如 "目录a/文件b => 目录c/文件d"的文件映射
 */
public final class DiffFileMap {

    /**
     * The first group is greedy, so for "a => b => c" group 1 is "a => b" and group 2 is "c"; a
     * line with no whitespace-wrapped "=>" does not match.
     */
    protected static final Pattern linePattern = Pattern.compile("(.*)\\s=>\\s(.*)");

    public Map<String, String> entries;

    /**
     * Parsing runs only when the file exists; a missing file leaves entries null.
     */
    public DiffFileMap(File diffFile) {
        if (diffFile.exists()){
            entries = new HashMap<String, String>();
            parseFile(diffFile);
        }
    }

    private void parseFile(File diffFile) {
        String diffContent = null;
        try {
            // A FileNotFoundException is swallowed and leaves diffContent null, so nothing is
            // added to the map.
            diffContent = new String(StreamUtil.streamToBytes(new FileInputStream(diffFile)));
        } catch (FileNotFoundException e) {
            // ignore
        }

        if (diffContent != null) {

            // Lines are split on '\n' only, so with CRLF endings a trailing '\r' stays in the
            // right-hand value.
            String[] parts = diffContent.split("\n");
            for (String line : parts) {
                Matcher matcher = linePattern.matcher(line);
                // The pattern has exactly two groups, so only matches() decides; blank or
                // malformed lines are logged and skipped, and a repeated left side keeps the last
                // value seen.
                if (matcher.matches() && matcher.groupCount() == 2) {
                    String newEntry = matcher.group(1);
                    String oldEntry = matcher.group(2);
                    entries.put(newEntry, oldEntry);
                } else {
                    Log.e("ZipPatch", "map regex error in : " + line);
                }
            }
        }
    }

}
