/*
 * Shows one recommendation at a time from a list, with a switch button that cycles through the
 * entries when there are at least two. renderData checks the model, resolves the spm ids, reopens
 * the last shown entry by its obId, then sets the tips, header, divider, exposure and colours.
 * recordedObId is static and so shared by every instance: a new card opens on whichever entry any
 * instance last showed, or on the first entry if that obId is no longer in the list. Each card
 * exposure and each switch reports the current entry to the spm tracker, merging in the header's
 * spm extras while the header is visible.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.RCMDCardModel;
import com.alipay.android.render.engine.model.RCMDCardModel.RCMDCardModelItem;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ViewUtils;
import com.alipay.android.render.engine.viewcommon.DividerView;
import com.alipay.android.render.engine.viewcommon.HeaderView;
import com.alipay.android.render.engine.viewcommon.IOnListViewOnTouchListener;
import com.alipay.android.render.engine.viewcommon.PopupTextView;
import com.alipay.android.widget.fortunehome.R;

import java.util.Map;

/**
 * 推荐卡片
 */
public class RCMDCardView extends RelativeLayout implements ExposureListener, IOnListViewOnTouchListener {
    /**
     * Key handed to the header as its red point in renderHeader.
     */
    public static final String FORTUNE_GOAL_REDPOINT = "51400001";
    private TextView hintView;
    private ImageView picView;
    private TextView subTitleView;
    private TextView titleView;
    private ImageView switchView;
    private TextView actionButton;
    /**
     * currentItem and currentIndex change together only in showItem; showNextItem steps from
     * currentIndex, and onExposure reports currentItem.
     */
    private RCMDCardModelItem currentItem;
    private int currentIndex;
    private HeaderView headerView;
    private RCMDCardModel model;
    private final DividerView dividerView;
    private PopupTextView tipsPopup;
    /**
     * Derived from spmId in renderData before updateSwitch and bindAction run, so the listeners
     * built there capture the current values.
     */
    private String clickSpmId;
    private String switchSpmId;
    private String spmId;
    private Map<String, String> spmParams;
    /**
     * Static, so it outlives this view; showItem overwrites it every time an entry is displayed.
     */
    private static String recordedObId; //当前展示条目的obId,用于返回首页继续恢复

    public RCMDCardView(Context context) {
        this(context, null);
    }

    public RCMDCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and the child views are looked up once. actionContainer is the
     * action button's parent, whose visibility and click listener bindAction toggles. Clipping is
     * turned off so children may draw outside this layout's bounds.
     */
    public RCMDCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recomend, this);
        headerView = (HeaderView) findViewById(R.id.fh_hv_header);
        tipsPopup = (PopupTextView) findViewById(R.id.tv_tag_card_popup);
        picView = (ImageView) findViewById(R.id.iv_recommend_pic);
        hintView = (TextView) findViewById(R.id.tv_recommend_hint);
        titleView = (TextView) findViewById(R.id.tv_recommend_title);
        subTitleView = (TextView) findViewById(R.id.tv_recommend_sub_title);
        switchView = (ImageView) findViewById(R.id.iv_recommend_switch);
        actionButton = (TextView) findViewById(R.id.tv_recommend_action_btn);
        actionContainer = (ViewGroup) actionButton.getParent();
        dividerView = (DividerView) findViewById(R.id.fh_divider);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void renderData(BaseCardModel model) {
        renderData((RCMDCardModel) model);
    }

    /**
     * A null model only logs and returns, leaving the previous visibility and content as they
     * were; a null or empty list hides the card instead.
     */
    public void renderData(RCMDCardModel model) {
        LoggerUtils.a("RCMDCardView", "renderData:###");
        this.model = model;
        if (model == null) {
            LoggerUtils.d("RCMDCardView", "RCMDCardModel null!");
            return;
        }

        if (model.contentList == null || model.contentList.isEmpty()) {
            LoggerUtils.d("RCMDCardView", "RCMDCardModel.contentList empty!");
            setVisibility(GONE);
            return;
        }
        LoggerUtils.d("RCMDCardView", "ContentList valid,do render!");
        setVisibility(VISIBLE);

        //卡片的spmId,兼容后台无下发spmId情况.
        spmId = TextUtils.isEmpty(model.spmId) ? "a315.b3675.c8597"
                : model.spmId;

        // Both ids build on the resolved spmId, so the fallback id also applies to them when the
        // model has none.
        clickSpmId = SpmExpHelper.b(spmId, this.model.d15284);
        switchSpmId = SpmExpHelper.b(spmId, this.model.d15285);
        spmParams = SpmExpHelper.a(model);

        // updateSwitch needs switchSpmId and spmParams from just above, and renderCurrentItem
        // relies on the list having been checked non-empty.
        updateSwitch();
        renderCurrentItem();

        setTips(this.model.tips);
        renderHeader();
        dividerView.isHideDivider(this.model.isHideDivider);
        bindExposure();

        renderColors(model);

    }



    private void renderColors(RCMDCardModel model) {
        //[1] 设置title颜色
        String cardTypeId = model.cardTypeId;
        int backgroundColor = getResources().getColor(R.color.col_recommend_title_color);
        // Each colour is looked up by card type id and slot name, with a resource colour passed
        // along as the other argument.
        titleView.setTextColor(ColorUtils.a(cardTypeId, "RCMD_TITLE", true, backgroundColor));

        //[2] 设置subTitle颜色
        int subTitleColor = getResources().getColor(R.color.col_recommend_sub_title_color);
        subTitleView.setTextColor(ColorUtils.a(cardTypeId,"RCMD_SUBTITLE",true,subTitleColor));

    }

    private void renderHeader() {
        headerView.setData(model, model.d15978, true);
        headerView.setSubIcon(this.model.subIcon);
        headerView.setRedPoint(FORTUNE_GOAL_REDPOINT);
    }

    // 设置切换按钮
    private void updateSwitch() {
        //至少两条才展示切换按钮
        if (model == null || model.contentList == null
                || model.contentList.size() < 2) {
            switchView.setVisibility(View.GONE);
        } else {
            switchView.setVisibility(View.VISIBLE);
        }

        // A listener is attached only when the button is visible; with fewer than two items the
        // hidden view keeps whatever listener it had before.
        if (switchView.getVisibility() == View.VISIBLE) {
            switchView.setOnClickListener(new SwitchClickListener(this,switchView, switchSpmId, spmParams));
        }
    }

    private void bindExposure() {
        ExposureTools.b(this);
        ExposureTools.a(this, ExposureManager.c().b(this, spmId));
    }

    /**
     * Picks the entry to show: with obIds [A, B, C] and recordedObId "B" the index is 1. An obId
     * not in the list gives -1, which falls back to 0, and no recorded id also means 0.
     */
    private void renderCurrentItem() {
        LoggerUtils.a("RCMDCardView", "+++++++ renderItemData ++++++");
        if (getItemCount() <= 0) {
            LoggerUtils.a("RCMDCardView", "List count 0,return.");
            return;
        }

        int index = 0;
        if (!TextUtils.isEmpty(recordedObId)) {
            LoggerUtils.a("RCMDCardView", "Parse recorded index ,obId = " + recordedObId);

            //返回且还原到对应卡片位置，如果找不到对应缺省
            index = indexOfObId(recordedObId);
            if (index < 0) {
                LoggerUtils.a("RCMDCardView", "Not found record obId in current list.");
                index = 0; //兼容查不到缺陷情况
            }
        }

        LoggerUtils.a("RCMDCardView", "Render index = " + index);
        RCMDCardModelItem item = model.contentList.get(index);
        showItem(index, item);
        LoggerUtils.a("RCMDCardView", "------- END -------");
    }

    final void showNextItem() {
        //【1】 直接切换到下一条
        int nIndex = (currentIndex + 1) % getItemCount();
        RCMDCardModelItem item = model.contentList.get(nIndex);
        showItem(nIndex, item);

        //【2】切换成功，属于卡片内的新曝光,上报切换成功曝光
        reportItemEvent(item);
    }

    /**
     * Builds params for the given item, merges the header extras, and passes an SpmTrackerEvent
     * for spmId to SpmTrackerManager under a seed id derived from those params and spmId.
     */
    private void reportItemEvent(RCMDCardModelItem item) {
        Map<String, String> params = SpmExpHelper.a(model, item.fagId, item.obId, item.obType);
        mergeHeaderSpm(params);
        SpmTrackerEvent event = new SpmTrackerEvent(getContext(), spmId, "FORTUNEAPP", params, 2);
        String seed_id = SpmExpHelper.a(params, spmId);
        SpmTrackerManager.a().a(seed_id, event);
    }

    /**
     * Header extras are merged only while the header is visible, and putAll lets them replace item
     * params that have the same keys.
     */
    private void mergeHeaderSpm(Map<String, String> params) {
        if (headerView.getVisibility() == View.VISIBLE) {
            Map<String, String> headerParams = headerView.getSpmExtra();
            if (params != null && headerParams != null && !headerParams.isEmpty()) {
                params.putAll(headerParams);
            }
        }
    }

    /**
     * One shared listener instance that bindAction reattaches to the card for every entry that has
     * an action.
     */
    private OnClickListener cardClickListener = new CardClickListener(this);


    /**
     * 根据ObID，查找对应的index，找不到返回-1
     */
    private int indexOfObId(String obId) {
        int recordIndex = -1;
        for (int index = 0; index < getItemCount(); index++) {
            RCMDCardModelItem item = model.contentList.get(index);
            // The first match wins, so with duplicate obIds the lowest index is returned.
            if (TextUtils.equals(obId, item.obId)) {
                recordIndex = index;
                break;
            }
        }

        return recordIndex;
    }


    /**
     * The only place the shown entry changes; the index and obId are recorded before the views are
     * bound.
     */
    private void showItem(final int nIndex, final RCMDCardModelItem item) {
        currentItem = item;
        currentIndex = nIndex;
        recordedObId = item.obId;
        bindItem(item);
    }

    private void bindItem(RCMDCardModelItem item) {
        // Empty text uses GONE, so missing hint, title or subtitle lines collapse instead of
        // leaving gaps.
        setTextOrHide(hintView, item.goalPrizeInfo);
        setTextOrHide(titleView, item.title);
        setTextOrHide(subTitleView, item.subTitle);
        ImageLoadUtils.a(picView, item.icon, R.drawable.ic_place_holder, R.dimen.di_recommend_pic_height);

        this.bindAction(item);

    }


    /**
     * Assigned in the constructor as the action button's parent.
     */
    ViewGroup actionContainer;

    /**
     * With no action, the button area is hidden and the card-wide click is removed, so the card is
     * clickable only while its current entry has an action. With an action, the area gets an
     * entry-specific listener carrying clickSpmId, and the card gets the shared cardClickListener.
     */
    private void bindAction(RCMDCardModelItem item) {
        if (TextUtils.isEmpty(item.action)) {
            actionContainer.setVisibility(GONE);
            this.setOnClickListener(null);
            return;
        }
        actionContainer.setVisibility(VISIBLE);

        actionButton.setText(item.action);
        Map<String, String> spmParams = SpmExpHelper.a(model, item.fagId, item.obId, item.obType);
        actionContainer.setOnClickListener(new ActionClickListener(this, actionContainer, clickSpmId, spmParams, item));
        this.setOnClickListener(cardClickListener);
    }

    private void setTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(content);
        }
    }


    @Override
    public View getView(String bizID) {
        return this;
    }

    /**
     * Each exposure reports whichever entry is on screen at that moment, not the entry shown when
     * exposure was bound.
     */
    @Override
    public void onExposure(String bizID) {
        //每次曝光，上报当前条目曝光
        reportItemEvent(currentItem);
    }

    //列表按下时尝试隐藏提示
    @Override
    public void onActionDown(MotionEvent event) {
        hidePop();
    }

    /**
     * Returns 0 for a null model, a null list or an empty list; every loop bound and the modulo in
     * this class go through it.
     */
    final int getItemCount() {
        return model == null || model.contentList == null || model.contentList.isEmpty() ? 0 : model.contentList.size();
    }




    /**
     * 左上角提示设置，无数据不展示
     */

    public void setTips(RCMDCardModel.Tips tips) {
        // Missing tips or empty tip content hide the popup, so a tip left over from an earlier
        // render does not stay on screen.
        if (tips == null || TextUtils.isEmpty(tips.content)) {
            LoggerUtils.a("RCMDCardView", "pop hide tips is null");
            tipsPopup.setVisibility(GONE);
            return;
        }

        LoggerUtils.a("RCMDCardView", "pop show tips = " + tips.content);
        showTips(tips.content);

    }


    /**
     * Called on list touch-down; the popup is hidden only when it is visible and
     * ViewUtils.a(tipsPopup) is true, and otherwise it is left as it is.
     */
    public void hidePop() {
        LoggerUtils.a("RCMDCardView", "pop hide onclick");
        if (tipsPopup.getVisibility() != View.VISIBLE) {
            LoggerUtils.a("RCMDCardView", "pop hide fail pop visibility = false");
            return;
        }

        LoggerUtils.a("RCMDCardView", "pop visibility = true");
        if (ViewUtils.a(tipsPopup)) {
            LoggerUtils.a("RCMDCardView", "pop hide onclick success");
            tipsPopup.setVisibility(GONE);
        } else {
            LoggerUtils.a("RCMDCardView", "pop hide fail not all visible,do nothing.");
        }


    }

    private void showTips(String content) {
        // The text is set before the popup is made visible.
        tipsPopup.setAutoSplitText(content);
        tipsPopup.setVisibility(VISIBLE);
    }


}
