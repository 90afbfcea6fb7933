/*
 * Builds a life-circle image-and-text card by stacking a TopBar and a TextWithImages view. It
 * forwards bindData and then refreshView to each child in turn. The top bar is always set to show
 * only its info area. forceRefreshView rebinds and refreshes just the top bar, using the card
 * data, listener and processor the base view holds.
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
 * 生活圈卡片：图文卡片
 */

public class LifeRecordImage extends BaseCardView {
    private TopBar         topBar;
    private TextWithImages imagesView;

    /**
     * Only a Context constructor exists, so the view is built in code; inflating it from layout
     * XML would need the (Context, AttributeSet) form.
     */
    public LifeRecordImage(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.layout_life_record_image, this);

        topBar = (TopBar) findViewById(R.id.life_record_image_topbar);
        imagesView = (TextWithImages) findViewById(R.id.life_record_image_images);
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener,
                            RelationProcessor processor) {
        // Each child is null-checked because findViewById returns null when the layout lacks that
        // id.
        if (topBar != null) {
            topBar.setShowInfoAraeOnly(true);
            // No menu router is passed down; the child receives null.
            topBar.bindData(data, null, listener, processor);
        }

        if (imagesView != null) {
            imagesView.bindData(data, null, listener, processor);
        }
    }

    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
        // The rebind is skipped unless the card and both callbacks are already held, as they are
        // after a normal bind.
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

        if (imagesView != null) {
            imagesView.refreshView();
        }
    }
}
