/*
 * Fills and drives the hot-word block of the search page, which it finds in the activity layout: a
 * title, a flow of tappable keyword chips, and a refresh control with a spinning icon.
 * setHotWordModel rebuilds the chips from a model, refreshAnimator and refreshEnabled drive the
 * refresh control, and the two listener setters wire up taps. Views are looked up lazily by
 * initViews, so the activity's content must already be set when the first model or refresh
 * listener arrives.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotword;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotwordsModel;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词展示代理逻辑
 */
public class HotWordDelegate {

    private Activity activity;
    private List<SearchHotword> hotWords;
    private ObjectAnimator rotationAnimator;
    // view
    private ImageView refreshIcon;
    private TextView refreshText;
    private O2OFlowLayout hotWordFlow;
    private TextView title;
    private View.OnClickListener tagClickListener;

    public HotWordDelegate(Activity activity) {
        this.activity = activity;
        this.hotWords= new ArrayList<>();
    }

    /**
     * The animator also serves as the "already initialised" flag: while it is null, all views are
     * looked up and configured; after that the call does nothing.
     */
    private void initViews(){
        if (rotationAnimator==null){
            title = (TextView) activity.findViewById(R.id.hotword_title);
            refreshIcon = (ImageView) activity.findViewById(R.id.anim_refresh);
            refreshText = (TextView) activity.findViewById(R.id.text_refresh);
            SpmMonitorWrap.setViewSpmTag("a13.b52.c7441.d12966", refreshText);
            hotWordFlow = (O2OFlowLayout) activity.findViewById(R.id.flow_hot_word);
            hotWordFlow.setOnLayoutListener(new O2OFlowLayout.OnRowLayoutListener() {
                @Override
                public void onRowLayout(int rowNum, View child, int lastRowNo) {
                    // Any chip that the flow layout places in a row numbered above 2 is hidden, so
                    // extra hot words drop out of sight instead of growing the block.
                    if (rowNum>2){
                        child.setVisibility(View.GONE);
                    }
                }
            });
            // Spins the refresh icon a full turn each second at constant speed; a repeat count of
            // -1 repeats it until end() is called.
            rotationAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 359);
            rotationAnimator.setDuration(1000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(-1);
        }
    }

    /**
     * Does nothing until initViews has run, since the animator is created there.
     */
    public void refreshAnimator(boolean start){
        if (rotationAnimator!=null){
            if (start){
                rotationAnimator.start();
            } else {
                rotationAnimator.end();
            }
        }
    }

    public void refreshEnabled(boolean enable){
        if(refreshIcon != null){
            refreshIcon.setEnabled(enable);
        }
        if (refreshText!=null){
            refreshText.setEnabled(enable);
        }
    }

    public void setHotWordModel(SearchHotwordsModel searchHotwordsModel, boolean hasMore){
       initViews();
        int refreshViewVisable = View.GONE;
        // A null model or an empty word list hides the whole block and leaves the existing chips
        // and title untouched.
        if (searchHotwordsModel==null || searchHotwordsModel.searchHotwords == null ||searchHotwordsModel.searchHotwords.size()<=0){
            activity.findViewById(R.id.block_hot_word).setVisibility(View.GONE);
            hotWordFlow.setVisibility(View.GONE);
            return;
        }

        if (!CommonUtil.isEmpty(searchHotwordsModel.title)){
            title.setText(searchHotwordsModel.title);
        } else {
            title.setText(R.string.search_hotword_title);
        }
        // The caller's hasMore shows the refresh control only when the model also reports hasMore
        // above zero; for example, caller true with model 0 keeps it hidden.
        hasMore = hasMore && searchHotwordsModel.hasMore > 0;
        if (hasMore){
            refreshViewVisable = View.VISIBLE;
        }
        if (refreshIcon!=null){
            refreshIcon.setVisibility(refreshViewVisable);
        }
        if (refreshText!=null){
            refreshText.setVisibility(refreshViewVisable);
        }

        // Copies the words into the delegate's own list, so later changes to the model's list do
        // not affect it.
        hotWords.clear();
        hotWords.addAll(searchHotwordsModel.searchHotwords);

        // Chips are rebuilt from scratch on every call, and each gets whatever tag-click listener
        // is set at this moment, so that listener must be set beforehand.
        hotWordFlow.removeAllViews();
        int hotWordSize = hotWords.size();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        for (int i=0;i<hotWordSize;i++){
            SearchHotword hotWord = hotWords.get(i);
            View hotView = layoutInflater.inflate(R.layout.search_hotword_item, hotWordFlow, false);
            hotView.setOnClickListener(tagClickListener);
            // Each chip carries its 1-based position under the flow_hot_word key and the
            // SearchHotword as its plain tag; the click listener can read both back.
            hotView.setTag(R.id.flow_hot_word, Integer.valueOf(i + 1));
            hotView.setTag(hotWord);

            TextView title = (TextView) hotView.findViewById(R.id.title);
            title.setText(hotWord.hotword);
            String textColor = hotWord.textcolor;
            if (StringUtils.isNotEmpty(textColor)) {
                try {
                    // Colours may arrive without the leading hash, so "FF6600" becomes "#FF6600";
                    // a value that Color.parseColor rejects is logged and the layout's default
                    // text colour is kept.
                    if (!textColor.startsWith("#")) {
                        textColor = "#" + textColor;
                    }
                    int color = Color.parseColor(textColor);
                    title.setTextColor(color);
                } catch (Exception e) {
                    O2OLog.getInstance().warn("HotWordDelegate", textColor + " parse color fail");
                }
            }
            AUIconView iconView = (AUIconView) hotView.findViewById(R.id.icon);
            // Chips without an icon URL hide the icon; otherwise the remote image is loaded with
            // hot_word_icon as the placeholder.
            if (StringUtils.isEmpty(hotWord.icon)) {
                iconView.setVisibility(View.GONE);
            } else {
                ImageBrowserHelper bindImage = ImageBrowserHelper.getInstance();
                bindImage.bindOriginalImage(iconView.getImageView(), hotWord.icon, R.drawable.hot_word_icon,"O2O_search");
            }
            hotWordFlow.addView(hotView);
            // SPM tags use the same 1-based index as the position tag; for example, the third chip
            // gets a13.b52.c152.3.
            SpmMonitorWrap.setViewSpmTag("a13.b52.c152."+(i+1), hotView);
        }
        activity.findViewById(R.id.block_hot_word).setVisibility(View.VISIBLE);
        hotWordFlow.setVisibility(View.VISIBLE);

    }

    /**
     * Only affects chips created by later setHotWordModel calls; existing chips keep the listener
     * they were built with.
     */
    public void setOnTagClickListener(View.OnClickListener tagClickListener){
        this.tagClickListener = tagClickListener;
    }

    /**
     * A null listener is ignored rather than clearing the old one; initViews runs first, so this
     * may be called before any model is set.
     */
    public void setRefreshClickListener(View.OnClickListener refreshClickListener){
        if (refreshClickListener!=null){
            initViews();
            refreshIcon.setOnClickListener(refreshClickListener);
            refreshText.setOnClickListener(refreshClickListener);
        }
    }
}
