/*
 * Static helpers for checking US market codes, measuring text width, and activating an EditText on
 * touch.
 */
package com.belrovia.wealth.stock.search;

import android.app.Activity;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.common.utils.StringUtils;

public class StockUtil {

    /**
     * Only the codes "O", "N" and "A" count as US markets.
     */
    public static boolean isUsMarket(String market) {
        return StringUtils.equals("O", market) ||
        StringUtils.equals("N", market) ||
        StringUtils.equals("A", market);
    }

    /**
     * @return the width of the specified text at the given font size
     */
    public static float measureTextWidth(String text, float fontSize) {
        // Uses a fresh default Paint on each call; fontSize is in pixels, as setTextSize takes.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        return paint.measureText(text, 0, text.length());
    }

    public static void activateEditText(Activity activity, EditText editText, MotionEvent event) {
        editText.setCursorVisible(true);
        editText.setFocusableInTouchMode(true);
        // The touch is passed to the EditText itself, then the soft input window is closed; a
        // failure there is only logged.
        editText.onTouchEvent(event);
        try {
            ExtViewUtil.closeSoftInputWindow(activity);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("stock", e);
        }
    }
}
