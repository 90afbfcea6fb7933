/*
 * A frame layout holding three image views (circle, diamond and hexagon), of which loadHeadImage
 * shows exactly one at a time. Each constructor calls init, which inflates the child layout and
 * hides the diamond and hexagon views. Until an image is loaded, only the circle view can
 * therefore be visible. Images are loaded through ImageTools into whichever view matches the
 * requested shape.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APFrameLayout;

/**
 * 封装一个View对象，显示几种不同形状的头像
 *
 */
public class HeadImageLayout extends APFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shape codes for loadHeadImage(int, ...); any value other than TYPE_CIRCLE or TYPE_HEXAGON is
     * drawn as a diamond.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_DIAMOND = 1;
    public static final int TYPE_HEXAGON = 2;
    private ImageView circleImageView;
    private DiamondImageView diamondImageView;
    private HexagonImageView hexagonImageView;

    public HeadImageLayout(Context context) {
        super(context);
        init();
    }

    public HeadImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.head_image_layout, this, true);
        circleImageView = (ImageView) findViewById(R.id.circle_image_view);
        diamondImageView = (DiamondImageView) findViewById(R.id.diamond_image_view);
        hexagonImageView = (HexagonImageView) findViewById(R.id.hexagon_image_view);
        // The circle view keeps whatever visibility the inflated layout declares.
        diamondImageView.setVisibility(GONE);
        hexagonImageView.setVisibility(GONE);
    }

    /**
     * 配置头像资源
     */
    public void loadHeadImage(int type, String url, Drawable defaultBG) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), url, defaultBG}, this, changeQuickRedirect, false, "loadHeadImage(int,java.lang.String,android.graphics.drawable.Drawable)", new Class[]{Integer.TYPE, String.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // All three views are hidden first, so switching from one shape to another never leaves
        // two visible.
        circleImageView.setVisibility(GONE);
        diamondImageView.setVisibility(GONE);
        hexagonImageView.setVisibility(GONE);

        // Hexagon and circle are matched exactly and every other value falls to the diamond
        // branch, e.g. type 1 and type 7 both load into diamondImageView.
        if (TYPE_HEXAGON == type) {
            ImageTools.loadImage(url, hexagonImageView, defaultBG);
            hexagonImageView.setVisibility(VISIBLE);
        } else if (type == TYPE_CIRCLE) {
            ImageTools.loadImage(url, circleImageView, defaultBG);
            circleImageView.setVisibility(VISIBLE);
        } else {
            ImageTools.loadImage(url, diamondImageView, defaultBG);
            diamondImageView.setVisibility(VISIBLE);
        }
    }
    /**
     * 配置头像
     *
     * @param isCircle 是否为圆形，否则为菱形
     */
    public void loadHeadImage(boolean isCircle, String url, Drawable defaultBG) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isCircle ? 1 : 0)), url, defaultBG}, this, changeQuickRedirect, false, "loadHeadImage(boolean,java.lang.String,android.graphics.drawable.Drawable)", new Class[]{Boolean.TYPE, String.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Maps true to TYPE_CIRCLE (0) and false to TYPE_DIAMOND (1), so this overload can never
        // select the hexagon.
        loadHeadImage(isCircle ? TYPE_CIRCLE : TYPE_DIAMOND, url, defaultBG);
    }

    public void setShowDiamondBorder(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte((byte) (isShow ? 1 : 0))}, this, changeQuickRedirect, false, "setShowDiamondBorder(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The border setting reaches only the diamond view; the circle and hexagon views are
        // unaffected.
        if (diamondImageView != null) {
            diamondImageView.setShowBorder(isShow);
        }
    }
}
