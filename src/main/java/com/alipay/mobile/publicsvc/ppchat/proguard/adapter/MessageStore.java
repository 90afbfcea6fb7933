/*
 * Base for chat item views that holds a presenter, share info and three lists of pending rows,
 * each a label, click listener and color. addDefaultItem and addHighlightedItem append to their
 * lists, and clearItems empties all three and resets the share info. getSourceId and getImageUrl
 * read from the presenter's action config. formatTime is a static helper for turning timestamps
 * into display text.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Application;
import android.text.format.DateFormat;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.personalbase.service.SocialSdkUtilService;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageStore implements ChatItemView {
    public ActionHandler presenter;
    public PublicShareInfo shareInfo;
    private boolean firstLoad = true;
    protected List<PendingItem> primaryItems = new ArrayList();
    protected List<PendingItem> highlightedItems = new ArrayList();
    protected List<PendingItem> defaultItems = new ArrayList();

    /**
     * One pending row: its label, click listener and text color.
     */
    static final class PendingItem {
        int color;
        OnRowClickListener payload;
        String text;

        PendingItem() {
        }
    }

    protected MessageStore() {
    }

    /**
     * Formats the timestamp through SocialSdkUtilService, passing the app context's 24-hour
     * preference and the current app language.
     */
    public static String formatTime(long time) {
        SocialSdkUtilService socialSdkUtilService = (SocialSdkUtilService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkUtilService.class.getName());
        Application applicationContext = AlipayApplication.getInstance().getApplicationContext();
        return socialSdkUtilService.convertTimeString(applicationContext, 2, DateFormat.is24HourFormat(applicationContext), time, LocaleHelper.getInstance().getCurrentLanguage());
    }

    private static void addItem(List<PendingItem> list, String text, OnRowClickListener onRowClickListener, int color) {
        PendingItem pendingItem = new PendingItem();
        pendingItem.text = text;
        pendingItem.payload = onRowClickListener;
        pendingItem.color = color;
        list.add(pendingItem);
    }

    @Override
    public final void reset() {
        // Only re-arms firstLoad; the item lists are left as they are.
        this.firstLoad = true;
    }

    @Override
    public final void setPresenter(ActionHandler actionHandler) {
        this.presenter = actionHandler;
    }

    @Override
    public final void addDefaultItem(String text, OnRowClickListener onRowClickListener) {
        // Default rows all use the fixed color -65536, while highlighted rows take the caller's
        // color.
        addItem(this.defaultItems, text, onRowClickListener, -65536);
    }

    @Override
    public final void addHighlightedItem(String text, OnRowClickListener onRowClickListener, int color) {
        addItem(this.highlightedItems, text, onRowClickListener, color);
    }

    /**
     * shareInfo must already be set, since it is reset along with the three lists.
     */
    public final void clearItems() {
        this.primaryItems.clear();
        this.highlightedItems.clear();
        this.defaultItems.clear();
        this.shareInfo.reset();
    }

    /**
     * Null when either the presenter or its action config is absent.
     */
    public final String getSourceId() {
        ActionHandler actionHandler = this.presenter;
        if (actionHandler != null) {
            ChatActionCallback actionConfig = actionHandler.getActionConfig();
            if (actionConfig != null) {
                return actionConfig.sourceId;
            }
        }
        return null;
    }

    /**
     * The shown account's head image, null when either the presenter or its action config is absent.
     */
    public final String getImageUrl() {
        ActionHandler actionHandler = this.presenter;
        ChatActionCallback actionConfig = actionHandler != null ? actionHandler.getActionConfig() : null;
        return actionConfig != null ? actionConfig.headImageUrl : null;
    }
}
