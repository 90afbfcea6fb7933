package com.alipay.android.phone.wallet.goldword.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.alipay.mobile.beehive.eventbus.EventBusManager;

/**
 * A look of the gold word pages: colours and the cloud ids of the background and card images.
 * BLACK_GOLD is the built-in look that needs no images.
 */
public class Template {
    public static final Template BLACK_GOLD = createBlackGold();

    public String templateId;
    public String backgroundImage;
    public String cardImage;
    public String formStatusBarColor;
    public String descGoldColor;
    public String descTextColor;
    public String resultBackgroundColor;
    public String resultTopColor;
    private boolean ready;

    private static Template createBlackGold() {
        Template template = new Template();
        template.templateId = "";
        template.formStatusBarColor = "#1F1F1F";
        template.descGoldColor = "#F8C487";
        template.descTextColor = "#FFFFFF";
        template.resultBackgroundColor = "#1F1F1F";
        template.resultTopColor = "#2B2B2B";
        template.ready = true;
        return template;
    }

    /** Valid when all its colours parse. */
    public boolean isValid() {
        return isColor(formStatusBarColor) && isColor(descGoldColor) && isColor(descTextColor)
                && isColor(resultBackgroundColor) && isColor(resultTopColor);
    }

    private static boolean isColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Makes the template ready and offers it again with the "NewTemplateReady" event; its images
     * are loaded by cloud id when the page applies it.
     */
    public void prepare() {
        ready = true;
        EventBusManager.getInstance().post(this, "NewTemplateReady");
    }

    @Override
    public String toString() {
        return "Template{templateId=" + templateId + ", backgroundImage=" + backgroundImage + ", cardImage=" + cardImage + "}";
    }
}
