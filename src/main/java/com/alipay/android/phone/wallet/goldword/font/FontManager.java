package com.alipay.android.phone.wallet.goldword.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.alipay.android.phone.wallet.goldword.model.ExtTtfConfig;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold word fonts: the built-in goldword.ttf, which covers the common CJK characters, and the
 * extension font downloaded from config for the rarer ones. Code points are kept as toPaddedHex
 * strings ("0x4e00").
 */
public class FontManager {
    public static final Logger logger = Logger.forClass(FontManager.class);

    private static final FontManager INSTANCE = new FontManager();

    public volatile boolean initialized;
    public Typeface goldwordTypeface = Typeface.DEFAULT;
    public Typeface fallbackTypeface = Typeface.DEFAULT;
    public final List<String> supportedUnicodes = new ArrayList<String>();
    public final List<String> extFontUnicodes = new ArrayList<String>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** Loads the fonts on a thread of its own; the listener hears from that thread. */
    public void initAsync(FontManager.FontLoadListener listener) {
        new FontLoadThread(this, "GoldWordFontLoader", listener).start();
    }

    /** Loads goldword.ttf from the assets and lists the CJK characters it draws. */
    void initFont(FontManager.FontLoadListener listener) {
        try {
            synchronized (this) {
                if (!initialized) {
                    goldwordTypeface = Typeface.createFromAsset(
                            LauncherApplicationAgent.getInstance().getApplicationContext().getAssets(), "goldword.ttf");
                    Paint paint = new Paint();
                    paint.setTypeface(goldwordTypeface);
                    List<String> unicodes = new ArrayList<String>();
                    for (int codePoint = 0x4e00; codePoint <= 0x9fa5; codePoint++) {
                        if (paint.hasGlyph(new String(Character.toChars(codePoint)))) {
                            unicodes.add(Misc.toPaddedHex(codePoint));
                        }
                    }
                    supportedUnicodes.addAll(unicodes);
                    initialized = true;
                }
            }
            logger.notice("init goldword.ttf success, " + supportedUnicodes.size() + " unicodes.");
            if (listener != null) {
                listener.onReady();
            }
        } catch (Exception e) {
            logger.error10("init goldword.ttf error");
            logger.error10(e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /** Downloads the extension font of the config on a thread of its own. */
    public void initExtFont(ExtTtfConfig config) {
        if (config == null) {
            return;
        }
        new Thread(new FontDownloadTask(this, config), "GoldWordExtFont").start();
    }

    public boolean isSupportedUnicode(String unicode) {
        return unicode != null && supportedUnicodes.contains(unicode.toLowerCase());
    }

    /** The extension font for the characters it adds, goldword.ttf for the rest. */
    public Typeface getTypeface(String unicode) {
        if (unicode != null && extFontUnicodes.contains(unicode.toLowerCase())) {
            return fallbackTypeface;
        }
        return goldwordTypeface;
    }

    /**
     * Passed to FontManager.initFont by FontLoadThread.
     */
    public interface FontLoadListener {
        void onError();

        void onReady();
    }
}
