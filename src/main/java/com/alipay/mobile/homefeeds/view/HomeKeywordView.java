/*
 * Shows a title and up to three recommended keyword labels; each label jumps to its schema on
 * click and logs the click. setKeywordText resets the view, binds the entries among the first
 * three that have a non-empty name to the label at the same position, and keeps the list only if
 * at least one label was bound. needShow reports that outcome. Setting visibility to GONE, or
 * calling clearViewData, wipes the text, the click listeners and the kept list, after which
 * showHomeKeywordLog logs nothing.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.homefeeds.R;
import com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;

import java.util.List;

/**
 * 首页推荐词
 */
public class HomeKeywordView extends AULinearLayout {

    /**
     * True only after setKeywordText has bound at least one label; it is cleared on GONE and by
     * clearViewData.
     */
    private boolean needShow;
    private AUTextView titleView;
    private AUTextView label1View;
    private AUTextView label2View;
    private AUTextView label3View;
    /**
     * Keeps the whole list passed in, including entries past the third; only showHomeKeywordLog
     * reads it.
     */
    private List<ViewKeywordData> keywordList;

    public HomeKeywordView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public HomeKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public HomeKeywordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public HomeKeywordView(Context context, AttributeSet attrs, int defaultStyle, int defStyleRes) {
        super(context, attrs, defaultStyle, defStyleRes);
        inflateLayout(context);
    }

    /**
     * setKeywordText overwrites index with the entry's list position, and the click log reports
     * that position.
     */
    public static class ViewKeywordData{
        public int type;
        public String name;
        public String schema;
        public int index;
    }
    /**
     * 初始化视图
     */
    protected void inflateLayout(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.home_keyword_footer, this, true);
        titleView = (AUTextView) this.findViewById(R.id.home_kw_title);
        label1View = (AUTextView) this.findViewById(R.id.home_lable_1);
        label2View = (AUTextView) this.findViewById(R.id.home_lable_2);
        label3View = (AUTextView) this.findViewById(R.id.home_lable_3);
    }

    public boolean isNeedShow(){
        return needShow;
    }

    /**
     * 设置关键词
     */
    public void setKeywordText(String title, final List<ViewKeywordData> keywords){
        clearViewData();
        needShow = false;
        // A null or empty list, or an empty title, leaves everything hidden and needShow false.
        if(keywords == null || keywords.isEmpty() || TextUtils.isEmpty(title)){
            return;
        }

        // Only positions 0 to 2 are looked at. An entry with an empty name leaves its own label
        // hidden, and no later entry moves up to fill it. For example, names "", "a", "b" bind the
        // second and third labels and leave the first one hidden.
        for(int i = 0 ; i < keywords.size() && i <3; i++){

            //排除name是空的情况
            if(TextUtils.isEmpty(keywords.get(i).name)){
                continue;
            }
            // This writes into the caller's objects, not into copies.
            keywords.get(i).index = i;
            needShow = true;
            switch (i){
                case 0:
                    bindLabel(label1View,keywords.get(i));
                    break;
                case 1:
                    bindLabel(label2View,keywords.get(i));
                    break;
                case 2:
                    bindLabel(label3View,keywords.get(i));
                    break;
            }
        }

        if(needShow){
            // The list is kept by reference until clearViewData drops it.
            keywordList = keywords;
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE clears the data; VISIBLE and INVISIBLE keep it.
        if(visibility == View.GONE){
            needShow = false;
            clearViewData();
        }
    }

    private void bindLabel(AUTextView view, final ViewKeywordData data){
        view.setText(data.name);
        // The listener captures data, so a click logs that entry's index, type, name and schema.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFeedsExposureHelper.logRecommendBehavior(data.index,"clicked",data.type+"",data.name,data.schema);
                BaseCardRouter.jump(null, data.schema);
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 清理数据
     */
    public void clearViewData(){
        // Hides every view and removes the click listeners, so a stale label cannot jump to an old
        // schema.
        needShow = false;
        titleView.setText("");
        titleView.setVisibility(GONE);
        label1View.setText("");
        label2View.setText("");
        label3View.setText("");
        label1View.setVisibility(GONE);
        label2View.setVisibility(GONE);
        label3View.setVisibility(GONE);

        label1View.setOnClickListener(null);
        label2View.setOnClickListener(null);
        label3View.setOnClickListener(null);
        if(keywordList != null){
            keywordList = null;
        }
    }

    /**
     * Logs one exposure for the kept list, always at index 0.
     */
    public void showHomeKeywordLog(){
        // Does nothing after clearViewData, which drops the kept list.
        if(keywordList == null || keywordList.isEmpty()){
            return;
        }

        String type = "";
        String name = "";
        String schema = "";
        // Joins every kept entry with "|", including entries past the third and entries with empty
        // names. For example, types 1 and 2 give "1|2".
        for(int i = 0 ; i < keywordList.size(); i++){
            ViewKeywordData data = keywordList.get(i);
            type += data.type;
            name += data.name;
            schema += data.schema;
            if(i != keywordList.size()-1){
                type += "|";
                name += "|";
                schema += "|";
            }
        }
        HomeFeedsExposureHelper.logRecommendBehavior(0,"exposure",type,name,schema);
    }
}
