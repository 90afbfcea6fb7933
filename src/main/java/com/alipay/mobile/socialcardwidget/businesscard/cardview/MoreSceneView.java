/*
 * Renders a card with a row of small icon buttons on top and large coloured buttons below, all
 * parsed from the card's template JSON. bindData rebuilds the smallButtons and largeButtons lists.
 * refreshView then pairs each entry by position with a view holder: it reuses holders left from
 * earlier binds, inflates new ones when there are more entries, and hides the leftovers. Each
 * item's click goes to the entry's own action, falling back to the card-wide action kept in
 * wholeAction4. The net-image callback redraws large-button text once a rich-text image arrives.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreSceneView extends BaseCardView implements View.OnClickListener {
    /**
     * JSON keys read in bindData. The two large-button keys also select the UI tag that may
     * override that button's background colour.
     */
    private final String smallButtonKey;
    private final String firstLargeButtonKey;
    private final String secondLargeButtonKey;
    private APLinearLayout      topContainer;
    private APLinearLayout      midContainer;
    /**
     * Holders for the views already added to topContainer and midContainer. These lists only grow;
     * spare holders are hidden rather than removed.
     */
    private ArrayList<TopItemHolder> topItems;
    private ArrayList<MidItemHolder> midItems;
    private DisplayMetrics      displayMetrics;
    private Drawable            loadingDrawable;

    /**
     * Parsed button data, cleared and refilled by each bindData. The click listeners and the image
     * callback read these lists live, so they follow the latest bind.
     */
    private ArrayList<SmallButtonInfo>  smallButtons = null;
    private ArrayList<ButtonInfo> largeButtons = null;

    /**
     * Card-wide action, used when a button's own action is empty.
     */
    private String wholeAction4;

    public MoreSceneView(Context context) {
        super(context);
        smallButtonKey = "smallButtonList";
        firstLargeButtonKey = "firstLargeButton";
        secondLargeButtonKey = "secondLargeButton";
        this.smallButtons = new ArrayList<>();
        this.largeButtons = new ArrayList<>(); 
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
        // Reset first, so a bind that throws before reaching the end leaves no fallback action
        // from the previous card.
        wholeAction4 = null;
        if (smallButtons == null) {
            smallButtons = new ArrayList<>();
        }
        if (largeButtons == null) {
            largeButtons = new ArrayList<>();
        }
        smallButtons.clear();
        largeButtons.clear();

        // Everything below runs inside one try block. Any exception, for instance Color.parseColor
        // rejecting a colour string, stops parsing at that point and keeps whatever buttons were
        // added so far.
        JSONObject json = data.getTemplateDataJsonObj();
        try {
            JSONArray topButtons = json.optJSONArray(smallButtonKey);
            if (topButtons != null) {
                // Each object in smallButtonList becomes one small button. optString yields an
                // empty string for a missing icon, action or title.
                for (int i = 0; i < topButtons.length(); ++i) {
                    JSONObject topButton = topButtons.getJSONObject(i);
                    if (topButton != null) {
                        SmallButtonInfo sbi = new SmallButtonInfo();
                        sbi.icon = topButton.optString("icon");
                        sbi.action = topButton.optString("action");
                        sbi.title = topButton.optString("title");
                        smallButtons.add(sbi);
                    }
                }
            }
            // The first large button gets a fixed text colour, and a default background unless its
            // UI tag supplies a background colour. Title and subtitle become spanned rich text
            // only when non-empty; otherwise those fields stay null.
            JSONObject firstButton = json.optJSONObject(firstLargeButtonKey);
            if (firstButton != null) {
                ButtonInfo bi = new ButtonInfo();
                //默认title颜色 /背景颜色
                bi.action = firstButton.optString("action");
                String title = firstButton.optString("title");
                String subtitle = firstButton.optString("subTitle");
                if (!TextUtils.isEmpty(title)) {
                	bi.title = title;
                	bi.titleSpanned = RichTextManager.getInstance().getSpannedString(title, relationProcessor != null ? relationProcessor.getRelationMap() : null, netImageCallback);
                }
                if (!TextUtils.isEmpty(subtitle)) {
                	bi.subtitle = subtitle;
                	bi.subtitleSpanned = RichTextManager.getInstance().getSpannedString(subtitle, relationProcessor != null ? relationProcessor.getRelationMap() : null, netImageCallback);
                }
                bi.textColor = Color.parseColor("#236891");
                UiTagParser.UiFontConfig config = UiTagParser.getUiTag(json, firstLargeButtonKey);
                if (config != null && !TextUtils.isEmpty(config.getBackgroundColorStr())) {
                    bi.backgroundColor = Color.parseColor(config.getBackgroundColorStr());
                }else {
                    bi.backgroundColor = Color.parseColor("#cfefff");
                }
                largeButtons.add(bi);
            }

            // Same steps as the first button, with its own default colours. If only this key is
            // present, it becomes the sole entry at position 0.
            JSONObject seconButton = json.optJSONObject(secondLargeButtonKey);
            if (seconButton != null) {
                ButtonInfo bi = new ButtonInfo();
                //默认title颜色 /背景颜色
                bi.action = seconButton.optString("action");
                String title = seconButton.optString("title");
                String subtitle = seconButton.optString("subTitle");
                if (!TextUtils.isEmpty(title)) {
                	bi.title = title;
                	bi.titleSpanned = RichTextManager.getInstance().getSpannedString(title, relationProcessor != null ? relationProcessor.getRelationMap() : null, netImageCallback);
                }
                if (!TextUtils.isEmpty(subtitle)) {
                	bi.subtitle = subtitle;
                	bi.subtitleSpanned = RichTextManager.getInstance().getSpannedString(subtitle, relationProcessor != null ? relationProcessor.getRelationMap() : null, netImageCallback);
                }
                bi.textColor = Color.parseColor("#aa8814");
                UiTagParser.UiFontConfig config = UiTagParser.getUiTag(json, secondLargeButtonKey);
                if (config != null && !TextUtils.isEmpty(config.getBackgroundColorStr())) {
                    bi.backgroundColor = Color.parseColor(config.getBackgroundColorStr());
                }else {
                    bi.backgroundColor = Color.parseColor("#ffeebc");
                }
                largeButtons.add(bi);
            }
            // A missing action gives an empty string, which is still handed to setWholeAction.
            this.wholeAction4 = json.optString("action");
            setWholeAction(this.wholeAction4);
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        // Kept for converting dp margins in refreshView.
        this.displayMetrics = getContext().getResources().getDisplayMetrics();
        View layout = inflate(context, R.layout.card_more_scene_view, this);
        this.topContainer = (APLinearLayout) layout.findViewById(R.id.ll_top);
        this.midContainer = (APLinearLayout) layout.findViewById(R.id.ll_mid);
        // Created only when absent, so existing holders survive a later call of this method.
        if (topItems == null) {
            topItems = new ArrayList<TopItemHolder>();
        }
        if (midItems == null) {
            midItems = new ArrayList<MidItemHolder>();
        }
        this.loadingDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_loading, null);
    }

    @Override
    protected void refreshView() {
        // index counts the buttons actually shown and doubles as the slot position in topItems.
        int index = 0;
        //小按钮更新
        final int extraCount = topItems.size();
        for (SmallButtonInfo item : smallButtons) {
            TopItemHolder topItem;
            if (index < extraCount) {
                topItem = topItems.get(index);
                topItem.itemView.setVisibility(View.VISIBLE);
            } else {
                topItem = new TopItemHolder();
                try {
                    View inflated = inflate(mContext, R.layout.card_more_scene_top_item, null);
                    topItem.itemView = inflated;
                    topItem.iconView = (APImageView) inflated.findViewById(R.id.img_top);
                    topItem.titleView = (APTextView) inflated.findViewById(R.id.txt_title);

                    /** 屏幕阅读 */
                    ViewCompat.setImportantForAccessibility(topItem.iconView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    
                    // The listener looks up the button at this position on every click, so a
                    // reused view follows the data of later binds. An out-of-range position or an
                    // empty action falls back to wholeAction4.
                    final int index_final = index;
                    inflated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String action = wholeAction4;
                            if (smallButtons != null && index_final < smallButtons.size() && !TextUtils.isEmpty(smallButtons.get(index_final).action)) {
                                action = smallButtons.get(index_final).action;
                            }
                            BaseCardRouter.jump(mCardData, action);
                        }
                    });
                    // Weight 1 with MATCH_PARENT shares the row equally among the small buttons.
                    this.topContainer.addView(inflated, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                    // On failure the holder is not stored and index is not advanced, so the next
                    // button is tried in the same slot.
                    continue;
                }
                topItems.add(topItem);
            }
            // An empty icon URL hides the image, so only the title shows.
            if (TextUtils.isEmpty(item.icon)) {
                topItem.iconView.setVisibility(View.GONE);
            } else {
                topItem.iconView.setVisibility(View.VISIBLE);
                try {
                    // The icon is requested as a top_bar_logo_size square, with loadingDrawable
                    // shown while it loads.
                    int iconSize = getResources().getDimensionPixelOffset(R.dimen.top_bar_logo_size);
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                    		.width(iconSize).height(iconSize)
                            .showImageOnLoading(this.loadingDrawable)
                            .build();
                    loadImage(item.icon, topItem.iconView, options, this.mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
            topItem.titleView.setText(item.title);

            /** 本地化处理TB */
            topItem.itemView.setContentDescription(topItem.titleView.getText());
            
            ++index;
        }
        // With no small buttons at all, the whole top row is hidden.
        if (index == 0) {
            this.topContainer.setVisibility(View.GONE);
        } else {
            this.topContainer.setVisibility(View.VISIBLE);
        }
        // Holders beyond this bind's count are hidden. For example, 4 holders and 2 buttons hide
        // slots 2 and 3.
        if (index < extraCount) {
            for (int i = index; i < extraCount; ++i) {
                TopItemHolder gifHolder = topItems.get(i);
                gifHolder.itemView.setVisibility(View.GONE);
            }
        }
        //小按钮更新 结束
        //大按钮更新
        final int midCount = midItems.size();
        index = 0;
        for (ButtonInfo item : largeButtons) {
            MidItemHolder midItem;
            if (index < midCount) {
                midItem = this.midItems.get(index);
                midItem.itemView.setVisibility(View.VISIBLE);
            } else {
                midItem = new MidItemHolder();
                try {
                    View inflated = inflate(mContext, R.layout.card_more_scene_mid_item, null);
                    midItem.itemView = inflated;
                    midItem.titleView = (APTextView) inflated.findViewById(R.id.txt_title);
                    midItem.subtitleView = (APTextView) inflated.findViewById(R.id.txt_subtitle);
                    final int index_final = index;
                    inflated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String action = wholeAction4;
                            if (largeButtons != null && index_final < largeButtons.size() && !TextUtils.isEmpty(largeButtons.get(index_final).action)) {
                                action = largeButtons.get(index_final).action;
                            }
                            
                            BaseCardRouter.jump(mCardData, action);
                        }
                    });
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    // Below API 14, every mid item after the first gets a 7dp left margin, for
                    // example 14px at density 2. Newer versions add no margin here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && index != 0) {
                        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, displayMetrics);
                        lp.setMargins(leftMargin, 0, 0, 0);
                    }
                    this.midContainer.addView(inflated, lp);
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                    continue;
                }
                midItems.add(midItem);
            }

            midItem.titleView.setTextColor(item.textColor);
            midItem.subtitleView.setTextColor(item.textColor);

            // The item's background drawable is recoloured in place when present. With no
            // background, a plain colour background is set instead.
            GradientDrawable drawable = (GradientDrawable)midItem.itemView.getBackground();
            if (drawable == null) {
                midItem.itemView.setBackgroundColor(item.backgroundColor);
            } else {
                drawable.setColor(item.backgroundColor);
            }

            // 设置标题内容
            midItem.titleView.setText(item.titleSpanned);
            // The spanned fields are null when the source text was empty, which leaves the view
            // without text.
            midItem.subtitleView.setText(item.subtitleSpanned);
            
            // 本地化-TB
            midItem.itemView.setContentDescription(""+midItem.titleView.getText()+midItem.subtitleView.getText());
            
            ++index;
        }
        // Large-button views left over from a longer earlier bind are hidden.
        if (index < midCount) {
            for (int i = index; i < midCount; ++i) {
                MidItemHolder gifHolder = midItems.get(i);
                gifHolder.itemView.setVisibility(View.GONE);
            }
        }
        //大按钮
    }


    /**
     * Clicks are handled by the per-item listeners set in refreshView, so this method does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Data of one large button: raw text kept for matching in the image callback, spanned text for
     * display, plus its action and colours.
     */
    private final class ButtonInfo {
        public String title;
        public String subtitle;
        public Spanned titleSpanned;
        public Spanned subtitleSpanned;
        public String action;
        public int textColor;
        public int backgroundColor;
    }

    /**
     * Data of one small button as read from smallButtonList.
     */
    private final class SmallButtonInfo {
        public String icon;
        public String action;
        public String title;
    }

    /**
     * Views of one inflated small-button item.
     */
    private final class TopItemHolder {
        public View itemView;
        public APImageView iconView;
        public APTextView titleView;
    }
    /**
     * Views of one inflated large-button item.
     */
    private final class MidItemHolder {
        public View itemView;
        public APTextView titleView;
        public APTextView subtitleView;
    }
    
    /**
     * Called by RichTextManager when a network image used in rich text finishes loading.
     */
    private RichTextManager.OnNetImageLoadCallBack netImageCallback = new RichTextManager.OnNetImageLoadCallBack() {
		
		@Override
		public void loaded(String uri) {
            // There is nothing to redraw before both lists exist.
            if (largeButtons == null || MoreSceneView.this.midItems==null) {
                return;
            }

            // Views and buttons are paired by position, so nothing is redrawn when there are fewer
            // views than buttons, for example when a mid view failed to inflate.
            if (MoreSceneView.this.midItems.size() < largeButtons.size()) {
                SocialLogger.error("cawd", "MoreSceneView:mid view err (数据和view size不统一)");
                return;
            }
            // Only the views whose raw title or subtitle equals the loaded uri are invalidated.
            // postInvalidate lets this run off the UI thread.
            for (int i = 0; i < largeButtons.size(); i++) {
            	ButtonInfo bi = largeButtons.get(i);
                MidItemHolder holder = midItems.get(i);
                
                // 刷新标题
                if (bi != null && bi.title != null && bi.title.equals(uri)) {
                    holder.titleView.postInvalidate();
                }
                
                // 刷新子标题
                if (bi != null && bi.subtitle != null && bi.subtitle.equals(uri)) {
                	holder.subtitleView.postInvalidate();
                }
            }
		}
	};
}
