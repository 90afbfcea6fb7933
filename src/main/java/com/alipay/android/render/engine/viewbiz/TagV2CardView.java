/*
 * Renders a tag card with a left title, an edit icon, a red point and a row of labels that fit the
 * remaining screen width, or a centered hint when there are no labels. renderData rebuilds
 * exposure first. bindCardData then sets the views and builds trackParams from the labels actually
 * shown, and updateRedPoint adds the red_point flag to those params. logCardInfo finally writes
 * the accumulated logBuilder text as a single info log. The same trackParams feed both the click
 * log and the card exposure event. A click saves the red point switch to disk, so a model carrying
 * that same value no longer shows the point.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.TagV2CardModel;
import com.alipay.android.render.engine.service.DiskCacheUtil;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.List;
import java.util.Map;

public class TagV2CardView extends AULinearLayout implements ExposureListener {
    public static final String LABELS_TITLE = "LABELS_TITLE";

    public static final String TAG = "TagV2CardView";

    private TagV2CardModel model;
    private Context context;

    private AUTextView titleView;
    private AULinearLayout labelsLayout;
    private AUIconView editIcon;
    
    private BadgeView redPointView;

    /**
     * Built anew in each bindCardData and then extended by updateRedPoint; the click listener and
     * onExposure both read the current instance.
     */
    private Map<String, String> trackParams;

    private View rootView;
    private ExposureGroup exposureGroup;

    /**
     * Collects one line of render diagnostics per renderData; it is replaced at the start of each
     * render and written out by logCardInfo.
     */
    private StringBuilder logBuilder;

    /**
     * The click and exposure spm, combining the card spmId with the model's d15282 value.
     */
    private String spmCode;
    /**
     * Semicolon-terminated lists of the obId and obType of the labels shown, such as "id1;id2;",
     * or null when no labels are shown.
     */
    private String labelObIds;
    private String labelObTypes;

    private int horizonPadding;
    private int horizonSpacing;
    /**
     * Remaining pixel width for labels; getLabelsView sets it and each label that fits subtracts
     * its width.
     */
    private int usedWidth;

    private TextPaint textPaint = new TextPaint();

    public TagV2CardView(Context context) {
        super(context);
        this.context = context;
        // With a null context no views are inflated, so renderData must not be called on such an
        // instance.
        if (this.context == null) {
            return;
        }

        this.initViews(context);
    }

    private void initViews(Context context) {
        this.rootView = inflate(context, R.layout.fortune_home_view_tag_v2, this);
        this.titleView = (AUTextView) this.rootView.findViewById(R.id.fh_tv_tag_v2_title);
        this.labelsLayout = (AULinearLayout)this.rootView.findViewById(R.id.fh_ll_tag_v2_labels_title);
        this.editIcon = (AUIconView)this.rootView.findViewById(R.id.fh_ll_tag_v2_edit_icon);
        this.redPointView = (BadgeView) this.findViewById(R.id.fh_bv_tag_red_point);
        this.redPointView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        this.horizonPadding = this.getResources().getDimensionPixelOffset(R.dimen.fh_tag_horizon_padding);
        this.horizonSpacing = this.getResources().getDimensionPixelOffset(R.dimen.fh_tag_horizon_spacing);
        this.textPaint = this.titleView.getPaint();
    }
    
    public void renderData(BaseCardModel model) {
        this.renderData((TagV2CardModel) model);
    }
    
    public void renderData(TagV2CardModel model) {
        this.model = model;
        if (null == this.model) {
            this.rootView.setVisibility(GONE);
        } else {
            this.rootView.setVisibility(VISIBLE);
            // Computed before bindCardData because the click listener created there captures
            // spmCode.
            this.spmCode = SpmExpHelper.joinDotted(this.model.spmId, this.model.d15282);
            
            this.refreshExposure(this.model.spmId);
            
            // Created before bindCardData, whose helpers append to it, and read by logCardInfo at
            // the end of this render.
            this.logBuilder = new StringBuilder();
            // Order matters: bindCardData creates trackParams, updateRedPoint then writes
            // red_point into them, and logCardInfo logs what both appended.
            this.bindCardData();
            this.updateRedPoint();
            this.logCardInfo();
        }
    }
    
    @Override
    public View getView(String sourceSpm) {
        return this;
    }

    @Override
    public void onExposure(String sourceSpm) {
        // Exposure may fire after renderData(null), in which case only a warning is logged.
        if (null == this.model) {
            LoggerUtils.warn(TAG, String.format("%s %s %s", "onExposure:contentItem", sourceSpm, "no valid data found." ));
        } else {
            SpmTrackerEvent event = new SpmTrackerEvent(this.getContext(), this.spmCode, "FORTUNEAPP", this.trackParams, 2);
            String spmTrackerId = SpmExpHelper.buildSpmId(this.model.spmId);
            SpmTrackerManager.getInstance().putEvent(spmTrackerId, event);
        }
    }

    private void refreshExposure(final String sourceSpm) {
        ExposureTools.unbindExposure(this);
        this.exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, sourceSpm);
        ExposureTools.bindExposure(this, this.exposureGroup);
    }
    
    private void bindCardData() {
        // Stays empty when there is no title, so getLabelsView then measures a zero-width title
        // and only the fixed widths are subtracted.
        String leftTitle = "";
        if (!TextUtils.isEmpty(this.model.title)) {
            leftTitle = this.model.title;
            this.titleView.setVisibility(VISIBLE);
            // Only titles longer than 8 characters are measured and possibly shortened to the
            // width given by fh_tag_title_max_length.
            if(leftTitle.length() > 8) {
                leftTitle = this.truncateText(leftTitle, AUScreenAdaptTool.getApFromDimen(this.context, R.dimen.fh_tag_title_max_length));
            }
            this.titleView.setText(leftTitle);
            this.logBuilder.append("|leftTitle show = ").append(this.titleView.getText());
            
            int titleTextColor = ColorUtils.getCardColor(this.model.cardTypeId, "TAGTITLE", true, 
                    this.getResources().getColor(R.color.fh_sub_title));
            this.titleView.setTextColor(titleTextColor);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            this.titleView.setVisibility(INVISIBLE);
        }

        this.labelsLayout.setVisibility(VISIBLE);
        List<TagV2CardModel.Label> labels = this.model.labels;
        if (!ToolsUtils.isEmpty(labels)) {
            this.labelsLayout.setVisibility(VISIBLE);
            this.getLabelsView(labels, leftTitle);
        } else { 
            // Cleared here so trackParams never carry label ids from a previous render.
            this.labelObIds = null;
            this.labelObTypes = null;
            if(!TextUtils.isEmpty(this.model.hint)){
                this.labelsLayout.setVisibility(VISIBLE);
                this.getHintView();
            } else {
                this.labelsLayout.setVisibility(GONE);
            }
        }

        // labelObIds and labelObTypes now hold the labels shown by this render.
        this.trackParams = SpmExpHelper.buildCardParams(this.model, null, labelObIds, labelObTypes);

        if(!TextUtils.isEmpty(this.model.followAction)) {
            this.editIcon.setVisibility(VISIBLE);
            this.rootView.setOnClickListener(new OnClickListenerWithLog(this.rootView, this.spmCode, this.trackParams){
                @Override
                public void onValidClick(View view) {
                    FollowActionHelper.handleFollowAction(TagV2CardView.this.getContext(), TagV2CardView.this.model.followAction);
                    // The red point is hidden only after a click while it is visible; saving the
                    // model's switch value makes updateRedPoint hide it on later renders until a
                    // model arrives with a larger value.
                    if(TagV2CardView.this.redPointView.getVisibility() == VISIBLE) {
                        // 点击后记录红点开关值并隐藏红点
                        DiskCacheUtil.saveRedPointSwitch(TagV2CardView.this.model.redPointSwitch);
                        TagV2CardView.this.redPointView.setVisibility(GONE);
                    }
                }
                
            });
        } else {
            this.editIcon.setVisibility(GONE);
            this.rootView.setOnClickListener(null);
        }
        
    }
    
    /**
     * Replaces any labels with a single hint text that takes the full row width (weight 1) and is
     * ellipsized to one line.
     */
    public void getHintView() {
        this.labelsLayout.removeAllViews();
        AUTextView tempView = new AUTextView(this.context);
        tempView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tempView.setText(this.model.hint);
        tempView.setGravity(Gravity.CENTER);
        
        this.logBuilder.append("labels:" + this.model.hint);
        
        tempView.setEllipsize(TextUtils.TruncateAt.END);
        tempView.setMaxLines(1);
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        
        int hintTextColor = ColorUtils.getCardColor(this.model.cardTypeId, "HINT_TITLE", true,
                this.getResources().getColor(R.color.fh_sub_title));
        tempView.setTextColor(hintTextColor);
        this.labelsLayout.addView(tempView);
    }
    
    public void getLabelsView(List<TagV2CardModel.Label> labels, String leftTitle) {
        this.labelsLayout.removeAllViews();

        // The label budget is based on the whole display width rather than this view's measured
        // width, so it can be computed before layout.
        WindowManager winManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int leftTitleWidth = (int) this.textPaint.measureText(leftTitle) + 1;
        this.logBuilder.append("|labels render:").append("|ScreenWidth=").append(screenWidth)
        .append(",").append("|leftTitleWidth=").append(leftTitleWidth).append(",");
        // Available width is the screen width minus both side margins, the measured title width
        // and 31dp of fixed spacing. For example, a 1080px screen with 36px margins, a 200px title
        // and density 3 (93px) leaves 1080 - 72 - 200 - 93 = 715px.
        this.usedWidth = screenWidth
                - this.getResources().getDimensionPixelOffset(R.dimen.fh_margin) * 2
                - leftTitleWidth
                - DensityUtil.dip2px(this.context, 10)
                - DensityUtil.dip2px(this.context, 11) 
                - DensityUtil.dip2px(this.context, 5) 
                - DensityUtil.dip2px(this.context, 5); // 计算可用宽度
        logBuilder.append("|canUsedWidthTotal = ").append(this.usedWidth);

        StringBuilder labelObIds = new StringBuilder();
        StringBuilder labelObTypes = new StringBuilder();
        this.logBuilder.append("|labels:");
        // Every label is tried, so when a wide label does not fit, a later narrower one can still
        // be shown.
        for (int i = 0; i < labels.size(); i++) {
            this.addLabelView(labels, labelObIds, labelObTypes, i);
        }
        
        // Overwrites the fields so that trackParams reflect only the labels that were actually
        // added.
        this.labelObIds = labelObIds.toString();
        this.labelObTypes = labelObTypes.toString();
    }
    
    /**
     * Builds one label view and adds it only if its estimated width fits strictly within
     * usedWidth. For example, text width 60 with spacing 24 and padding 18 gives 60 + 24 + 36 =
     * 120, shown when usedWidth is above 120, which then drops by 120.
     */
    private void addLabelView(List<TagV2CardModel.Label> labels, StringBuilder labelObIds,
            StringBuilder labelObTypes, int index) {
        AUTextView childView = new AUTextView(this.context);
        final TagV2CardModel.Label item = labels.get(index);
        childView.setText(item.text);
        childView.setMaxLines(1);
        childView.setPadding(this.horizonPadding, 0, this.horizonPadding, 0);
        childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        childView.setGravity(Gravity.CENTER);
        
        int labelsTextColor = ColorUtils.getCardColor(this.model.cardTypeId, "LABELS_TITLE", true,
                this.getResources().getColor(R.color.fh_sub_title));
        childView.setTextColor(labelsTextColor);
        
        childView.setBackgroundResource(R.drawable.dr_tag_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = this.horizonSpacing;
        childView.setLayoutParams(params);

        // tagWidth = textWidth + spacing + 2 * horizonPadding
        float tagWidth = childView.getPaint().measureText(item.text) + this.horizonSpacing + this.horizonPadding * 2;
        this.logBuilder.append("|tagWidth = ").append(tagWidth);
        this.logBuilder.append("|canUsedWidth = ").append(this.usedWidth);
        // A label that does not fit is simply skipped; it is not added to the layout or to the
        // tracked ids.
        if(this.usedWidth > tagWidth) {
            this.appendLabelIds(labelObIds, labelObTypes, item);
            this.labelsLayout.addView(childView);
            this.usedWidth -= (int) tagWidth;
            this.logBuilder.append("label show : ").append(childView.getText());
        }
    }
    
    /**
     * Each id and type is followed by ";" so that the two lists stay aligned by position.
     */
    private void appendLabelIds(StringBuilder obIds, StringBuilder obTypes, TagV2CardModel.Label item) {
        this.logBuilder.append(item.text).append("_");
        obIds.append(item.obId);
        obTypes.append(item.obType);
        obIds.append(";");
        obTypes.append(";");
    }
    
    /**
     * Shortens text to fit destWidth with "..." appended, using the title's paint. It first
     * estimates a character count from the width of the first character, then grows or shrinks
     * from that estimate by measuring. Text that already fits, or empty text, is returned
     * unchanged.
     */
    private String truncateText(String text, float destWidth) {
        if (!TextUtils.isEmpty(text)) {
            float textWidth = this.textPaint.measureText(text);
            int textLength = text.length();
            LoggerUtils.debug(TAG, "measureTextInfo textWidth:" + textWidth + ",maxWidth:" + destWidth);
            if (textWidth > destWidth) {
                int avgLength;
                // Room left for characters once the ellipsis width is reserved.
                float destTextWidth = destWidth - this.textPaint.measureText("...");
                StringBuilder builder = new StringBuilder();
                builder.append(text.charAt(0));
                float avgWidth = this.textPaint.measureText(builder.toString());
                // Estimate that assumes every character is as wide as the first one. For example,
                // destTextWidth 88 and a first character 11 wide give 8.
                avgLength = (int) (destTextWidth / avgWidth);// 计算出大概可以有多少个字显示
                // When the estimate allows at most one character, the result is the first
                // character plus "...".
                if(avgLength <= 1){ // 只能容纳一个字
                    text = builder.toString() + "...";
                } else { 
                    // Caps the estimate at the text length so that the substring copy below stays
                    // in range.
                    if (avgLength > textLength){ // 防止越界
                        avgLength = textLength;
                    }
                    builder.append(text, 1, avgLength);  //起始点已经是第一个字符
                    int tempIndex = avgLength;
                    // If the estimated prefix is still narrower than the budget, characters are
                    // appended one at a time. The check comes before each append, so the final
                    // appended character can bring the width to or past destTextWidth.
                    if(this.textPaint.measureText(builder.toString()) < destTextWidth) { // 如果尚可展示,增加一个字符
                        char tempChar = text.charAt(tempIndex);
                        builder.append(tempChar);
                        tempIndex++;
                        while (tempIndex < textLength) { // 不断加字符
                            float lastTextWidth = this.textPaint.measureText(builder.toString());
                            if(lastTextWidth < destTextWidth){
                                tempChar = text.charAt(tempIndex);
                                builder.append(tempChar);
                                tempIndex++;
                            } else {
                                break;
                            }
                        }
                        text = builder.toString() + "...";
                    } else { // 否则从末尾开始删除字符
                        // Otherwise characters are removed from the end of the prefix, starting at
                        // its last one, until it fits.
                        tempIndex = avgLength - 1; // 第一个删除的index
                        StringBuilder lastBuilder = builder.deleteCharAt(tempIndex);
                        tempIndex--; // 移动到下一个
                        // The loop stops at index 0, so the first character is always kept.
                        while(tempIndex > 0) {
                            float lastTextWidth = this.textPaint.measureText(lastBuilder.toString());
                            if(lastTextWidth > destTextWidth){
                                lastBuilder = lastBuilder.deleteCharAt(tempIndex);
                                tempIndex--;
                            } else {
                                break;
                            }
                        }
                        text = builder.toString() + "...";
                    }
                }
            }
        }
        return text;
    }
    
    /**
     * Must run after bindCardData because it writes into trackParams. The point is shown only when
     * the switch is non-zero and greater than the saved value, there are no labels, and a follow
     * action exists. With saved 3 and model 4 it shows; after a click saves 4, the same model
     * hides it.
     */
    private void updateRedPoint() {
        // A zero switch always hides the point, whatever value was saved.
        if(this.model.redPointSwitch == 0) {
            this.redPointView.setVisibility(GONE);
            this.trackParams.put("red_point", "0"); // 是否红点
        }else if (this.model.redPointSwitch > DiskCacheUtil.getRedPointSwitch() && ToolsUtils.isEmpty(this.model.labels)
                && !TextUtils.isEmpty(this.model.followAction)) {
            this.redPointView.setVisibility(VISIBLE);
            this.trackParams.put("red_point", "1"); // 是否红点
        } else  {
            this.redPointView.setVisibility(GONE);
            this.trackParams.put("red_point", "0"); // 是否红点
        }
    }

    /**
     * Appends the model's routing and tracking fields plus the current thread, then emits the
     * whole render trace as a single info log line.
     */
    private void logCardInfo() {
        this.logBuilder.append("|Title:" + this.model.title);
        this.logBuilder.append("|followAction:").append(model.followAction);
        this.logBuilder.append("|floor: ").append(model.obFloor);
        this.logBuilder.append("|mtrAbTest: ").append(model.mtrAbTest);
        this.logBuilder.append("|crowdId: ").append(model.crowdId);
        this.logBuilder.append("|scm: ").append(model.scm);
        this.logBuilder.append("|spaceId: ").append(model.spaceId);
        this.logBuilder.append("|spmId: ").append(this.model.spmId);
        this.logBuilder.append("|thread: ").append(Thread.currentThread().toString());
        LoggerUtils.info(TAG, this.logBuilder.toString());
    }

}
