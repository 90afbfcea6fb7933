/*
 * Builds a life-circle link card from a TopBar and a LinkBox, passing each bind and refresh on to
 * both children. The top bar is always restricted to its info area. forceRefreshView repeats the
 * bind and refresh for the top bar alone, using the card, listener and processor stored by the
 * base view.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

/**
 * 生活圈卡片：链接卡片
 */

public class LifeRecordLink extends BaseCardView {
    private TopBar  topBar;
    private LinkBox linkBox;

    /**
     * With only a Context constructor, this view is created in code; XML inflation needs a
     * (Context, AttributeSet) constructor.
     */
    public LifeRecordLink(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.layout_life_record_link, this);
        topBar = (TopBar) findViewById(R.id.life_record_link_topbar);
        linkBox = (LinkBox) findViewById(R.id.life_record_link_linkbox);
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor processor) {
        // Children can be null when the layout lacks their ids, so each call is guarded.
        if (topBar != null) {
            topBar.setShowInfoAraeOnly(true);
            // The menu router is not forwarded; the top bar gets null.
            topBar.bindData(data, null, listener, processor);
        }

        if (linkBox != null) {
            linkBox.bindData(data, null, listener, processor);
        }
    }

    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
        // Returns early unless the card data and both callbacks are already set by an earlier
        // bind.
        if (topBar == null || mCardData == null || mRelationProcessor == null || mCardDataChangedListener == null) {
            return;
        }
        topBar.setShowInfoAraeOnly(true);
        topBar.bindData(mCardData, null, mCardDataChangedListener, mRelationProcessor);
        topBar.refreshView();
    }

    @Override
    protected void refreshView() {
        if (topBar != null) {
            topBar.refreshView();
        }

        if (linkBox != null) {
            linkBox.refreshView();
        }
    }
}
