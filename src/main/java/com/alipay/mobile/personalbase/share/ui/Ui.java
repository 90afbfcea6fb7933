/*
 * Serializable holder for a single Style value with a plain getter and setter; the field is also
 * public, so callers may read or write it directly.
 */
package com.alipay.mobile.personalbase.share.ui;

import com.alipay.instantrun.ChangeQuickRedirect;

import java.io.Serializable;

public class Ui implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final long serialVersionUID = 4843323747772314906L;
    public Style style;

    /**
     * 取得style
     *
     * @return
     */
    public Style getStyle() {
        return style;
    }

    /**
     * 设置style
     *
     * @param style
     */
    public void setStyle(Style style) {
        this.style = style;
    }
    
}
