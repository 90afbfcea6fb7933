package com.alipay.mobile.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import java.io.File;

/**
 * Shows the emoji of a text as the client's own emoji images: each emoji character (or pair, see
 * EmojiMap) gets an EmojiImageSpan of the image the emoji package holds for it. The package is
 * unpacked into the emoji cache folder (getEmoiCacheFullPath), one PNG a SoftBank code
 * ("e415.png"); an emoji without an image there stays text, drawn by the system's font.
 */
public class APEmojiRender {

    private static final String CACHE_DIR = "emoji";

    /** The folder the emoji package is unpacked into, ending with a separator. */
    public static String getEmoiCacheFullPath(Context context) {
        return new File(context.getFilesDir(), CACHE_DIR).getAbsolutePath() + File.separator;
    }

    /** Puts the emoji images of the text in, at the given size (pixels). */
    public static void renderEmoji(Context context, Spannable text, int emojiSize) {
        renderEmojiReturncount(context, text, emojiSize);
    }

    /**
     * Puts the emoji images of the text in and gives the number of emoji the text has (with an
     * image or not).
     */
    public static int renderEmojiReturncount(Context context, Spannable text, int emojiSize) {
        if (context == null || text == null || text.length() == 0) {
            return 0;
        }
        String cacheDir = getEmoiCacheFullPath(context);
        String content = text.toString();
        int count = 0;
        int index = 0;
        while (index < content.length()) {
            int codePoint = content.codePointAt(index);
            int length = Character.charCount(codePoint);
            int pos = EmojiMap.getUnicode1Pos(codePoint);
            if (pos != 0) {
                int follow = EmojiMap.getFollowUnicode(codePoint);
                if (follow != 0) {
                    int next = index + length;
                    if (next < content.length() && content.codePointAt(next) == follow) {
                        length += Character.charCount(follow);
                    } else {
                        pos = 0;
                    }
                }
            }
            if (pos != 0) {
                count++;
                File image = new File(cacheDir, Integer.toHexString(EmojiMap.getSbcode(pos)) + ".png");
                if (image.isFile()) {
                    Drawable drawable = Drawable.createFromPath(image.getAbsolutePath());
                    if (drawable != null) {
                        drawable.setBounds(0, 0, emojiSize, emojiSize);
                        text.setSpan(new EmojiImageSpan(drawable), index, index + length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            index += length;
        }
        return count;
    }
}
