package com.alipay.mobile.common.emoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of emoji: each SoftBank code (a private-use character) and the Unicode character, or
 * the Unicode character and the one that must follow it, that it stands for. A position is the
 * entry's place in the table counted from 1; 0 means the code is not in the table. The table is
 * the resource emoji-softbank.txt beside this class, read once on first use.
 */
public final class EmojiMap {

    private static final String TABLE = "emoji-softbank.txt";

    private static int[] sbcodes;
    private static int[] unicodes;
    private static int[] followUnicodes;
    private static Map<Integer, Integer> sbcodePos;
    private static Map<Integer, Integer> unicode1Pos;

    private EmojiMap() {
    }

    private static synchronized void load() {
        if (sbcodePos != null) {
            return;
        }
        List<int[]> rows = new ArrayList<int[]>();
        InputStream in = EmojiMap.class.getResourceAsStream(TABLE);
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.split(";");
                    String[] unicode = fields[0].trim().split(" ");
                    rows.add(new int[]{Integer.parseInt(unicode[0], 16),
                            unicode.length > 1 ? Integer.parseInt(unicode[1], 16) : 0,
                            Integer.parseInt(fields[1].trim(), 16)});
                }
            } catch (IOException e) {
                rows.clear();
            }
        }
        int size = rows.size();
        int[] sb = new int[size + 1];
        int[] u1 = new int[size + 1];
        int[] follow = new int[size + 1];
        Map<Integer, Integer> bySbcode = new HashMap<Integer, Integer>();
        Map<Integer, Integer> byUnicode = new HashMap<Integer, Integer>();
        for (int i = 0; i < size; i++) {
            int[] row = rows.get(i);
            int pos = i + 1;
            u1[pos] = row[0];
            follow[pos] = row[1];
            sb[pos] = row[2];
            bySbcode.put(row[2], pos);
            byUnicode.put(row[0], pos);
        }
        unicodes = u1;
        followUnicodes = follow;
        sbcodes = sb;
        unicode1Pos = byUnicode;
        sbcodePos = bySbcode;
    }

    /** The position of a SoftBank code in the table, 0 if it is none. */
    public static int getsbcodePos(int sbcode) {
        load();
        Integer pos = sbcodePos.get(sbcode);
        return pos == null ? 0 : pos;
    }

    /** The position of the entry whose (first) Unicode code point this is, 0 if none. */
    public static int getUnicode1Pos(int codePoint) {
        load();
        Integer pos = unicode1Pos.get(codePoint);
        return pos == null ? 0 : pos;
    }

    /**
     * The code point that must follow this one for the pair to be the emoji (a keycap's U+20E3,
     * a flag's second regional indicator); 0 when the code point is an emoji by itself or none.
     */
    public static int getFollowUnicode(int codePoint) {
        int pos = getUnicode1Pos(codePoint);
        return pos == 0 ? 0 : followUnicodes[pos];
    }

    /** The SoftBank code of the entry at a position. */
    static int getSbcode(int pos) {
        load();
        return sbcodes[pos];
    }

    /** The Unicode text of the entry at a position. */
    static String getUnicode(int pos) {
        load();
        StringBuilder builder = new StringBuilder().appendCodePoint(unicodes[pos]);
        if (followUnicodes[pos] != 0) {
            builder.appendCodePoint(followUnicodes[pos]);
        }
        return builder.toString();
    }
}
