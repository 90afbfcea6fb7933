/*
 * Plain data holder for one drawing position (x, y) and the list of styled text runs drawn there.
 * Each run carries a color string, size, text and bold flag. The toString methods exist for
 * readable logs.
 */
package com.alipay.android.phone.businesscommon.advertisement.drawing;

import java.util.List;

/**
 * 绘制项：坐标及文字信息
 */
public final class DrawItem {

    /**
     * One text run; the fields are public and set directly by whoever builds the item.
     */
    public static final class TextInfo {

        public String color;
        public int    size;
        public String text;
        public boolean bold;

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("TextInfo{");
            sb.append("color='").append(color).append('\'');
            sb.append(", size=").append(size);
            sb.append(", text='").append(text).append('\'');
            sb.append(", bold=").append(bold);
            sb.append('}');
            return sb.toString();
        }
    }

    public double x;
    public double y;
    public List<TextInfo> textInfos;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("DrawItem{");
        sb.append("x=").append(x);
        sb.append(", y=").append(y);
        // A list's toString calls TextInfo.toString on each element; a null list prints as "null".
        sb.append(", textInfos=").append(textInfos);
        sb.append('}');
        return sb.toString();
    }
}
