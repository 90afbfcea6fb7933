/*
 * Nested-scrolling container that switches between promoted cards and an empty state. showCard and
 * showEmpty toggle the visibility of two children found in onFinishInflate. The card section view
 * is inflated lazily into the promo container on the first showCard and is reused for later
 * groups. A NestedScrollingChildHelper is made in every constructor and nested scrolling is turned
 * on there.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;

public class PromoCardSectionView extends NestedScrollView implements NestedScrollingChild {

    private static String TAG = "cardsection";
    public CardSection cardSection;
    public static final int LAYOUT_ID = R.layout.promo_card_section;
    public View emptyView;
    public TextView emptyTextView;
    public ImageView emptyImageView;
    public FrameLayout promoContainer;
    private NestedScrollingChildHelper scrollingChildHelper;

    public PromoCardSectionView(Context context) {
        super(context);
        init();
    }

    public PromoCardSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromoCardSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching to parent, so the caller adds the view itself. The cast holds
     * only if the layout's root is this class.
     */
    public static PromoCardSectionView inflate2(Context context, ViewGroup parent) {
        return (PromoCardSectionView) LayoutInflater.from(context).inflate(LAYOUT_ID, parent, false);
    }

    private void init() {
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Reports that it can always scroll vertically, in either direction, whatever its content.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return true;
    }

    /** Shows the promoted cards in a card section, with the empty state hidden. */
    public void showCard(com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassItem group) {
        emptyView.setVisibility(View.GONE);
        promoContainer.setVisibility(View.VISIBLE);
        // The section is created only on the first call and kept in cardSection, so later calls
        // just rebind the new group into the same child.
        if (cardSection == null) {
            cardSection = (CardSection) LayoutInflater.from(getContext())
                    .inflate(CardSection.CARD_SECTION_LAYOUT, promoContainer, false);
            promoContainer.addView(cardSection);
        }
        cardSection.bindGroup(group);
    }

    /** Shows the empty state with the server's words and picture, with the cards hidden. */
    public void showEmpty(String desc, String img) {
        promoContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(desc);
        // Loads the image with the helper's default options into the empty-state image view, which
        // onFinishInflate must already have found.
        com.alipay.mobile.alipassapp.biz.helper.AlipassHelper.loadImage(emptyImageView, img,
                com.alipay.mobile.alipassapp.biz.helper.AlipassHelper.DEFAULT_IMAGE_OPTIONS);
    }

    /**
     * Package-private access to the helper that init() made.
     */
    NestedScrollingChildHelper getScrollingChildHelper() {
        return scrollingChildHelper;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyView = findViewById(R.id.promo_card_empty_view);
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        emptyImageView = (ImageView) findViewById(R.id.empty_image_view);
        promoContainer = (FrameLayout) findViewById(R.id.promo_container);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Passes touch handling straight through to NestedScrollView.
        boolean intercepted = super.onInterceptTouchEvent(ev);
        return intercepted;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = super.onTouchEvent(ev);
        return handle;
    }


}
