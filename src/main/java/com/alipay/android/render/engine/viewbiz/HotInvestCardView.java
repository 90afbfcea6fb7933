/*
 * Renders a card of hot investment rows. renderData stores the model, binds card-level exposure,
 * fills the header, then rebuilds one row per content entry, each with a divider above it, and
 * finally logs a one-line summary. The fields model, exposureGroup and logBuilder are set in
 * renderData and read by every row helper, so those helpers depend on renderData having run first
 * in the same render. Each row's plate, title, subtitle and ratio are shown or hidden on their
 * own, with colours looked up through ColorUtils.a by card type id and a slot name. Each row also
 * gets its own exposure record under the card's group, plus a click listener when it has a follow
 * action.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.HotInvestCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.DrawableUtils;
import com.alipay.android.render.engine.utils.HanziUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.viewcommon.DividerView;
import com.alipay.android.render.engine.viewcommon.HeaderView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUAutoResizeTextView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * 热门投资卡片
 */
public class HotInvestCardView extends LinearLayout implements ExposureListener {

    /**
     * Last model given to renderData; the row helpers read contentList, cardTypeId, fagId and
     * spmId from it rather than taking them as parameters.
     */
    HotInvestCardModel model;

    private Context context;
    private View rootView;
    private HeaderView headerView;
    private LinearLayout contentLayout;
    private DividerView dividerView;
    /**
     * Card-level group made in bindExposure; bindItem attaches every row's exposure to it, so
     * bindExposure has to run before getHotInvestView in each render.
     */
    private ExposureGroup exposureGroup;
    /**
     * Recreated on each non-null render, so the helpers only ever append to the current render's
     * log text.
     */
    private StringBuilder logBuilder;

    public static final String TAG = "HotInvestCardView";

    /**
     * Inflation happens only for a non-null context; otherwise every view field stays null.
     */
    public HotInvestCardView(Context context) {
        super(context);
        if (context != null) {
        	this.context = context;
            inflateLayout();
        }
    }


    /**
     * Inflating with this view as the root attaches the layout and returns the root, so rootView
     * is this card itself and hiding it hides the whole card.
     */
    public void inflateLayout() {
        rootView = inflate(context, R.layout.fortune_home_view_hot_invest, this);
        headerView = (HeaderView) rootView.findViewById(R.id.fh_hv_header);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.fh_ll_hot_invest_content);
        dividerView = (DividerView)findViewById(R.id.fh_divider);
    }

    /**
     * A null model hides the card and leaves the old rows in place. Otherwise the order matters:
     * logBuilder must exist before the helpers append to it, and exposureGroup must be set before
     * rows attach to it.
     */
    public void renderData(HotInvestCardModel model) {
        this.model = model;
        if (this.model == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            logBuilder = new StringBuilder();
            bindExposure(this.model.spmId);

            headerView.setData(this.model, this.model.d15293, false);

            logBuilder.append("content{");
            getHotInvestView();
            logBuilder.append("|fagId").append(this.model.fagId);
            logBuilder.append("}");
            //打印属性
            logBuilder.append("|floor: ").append(this.model.obFloor) ;
            logBuilder.append("|mtrAbTest: ").append(this.model.mtrAbTest) ;
            logBuilder.append("|crowdId: ").append(this.model.crowdId) ;
            logBuilder.append("|scm: ").append(this.model.scm) ;
            logBuilder.append("|spaceId: ").append(this.model.spaceId) ;
            logBuilder.append("|spmId: ").append(this.model.spmId) ;
            // This is the card's own bottom divider, separate from the inset dividers that
            // getViewDivider places between rows.
            dividerView.isHideDivider(this.model.isHideDivider);
            logBuilder.append("|isHideDivider: ").append(this.model.isHideDivider) ;
            // The log ends up shaped like
            // content{|plate:..|title:..|subTitle:..|obId:..|fagId..}|floor: ..|spmId:
            // ..|isHideDivider: .. and is written once per render.
            LoggerUtils.b(TAG,logBuilder.toString());
        }
    }


    //绑定卡片曝光
    private void bindExposure(String spmId) {
        // The same ExposureTools.b then ExposureTools.a sequence is used per row in bindItem; here
        // it is applied to the card with a group built from the spm id.
        ExposureTools.b(this);
        exposureGroup = ExposureManager.c().b(this, spmId);
        ExposureTools.a(this, exposureGroup);
    }


    /**
     * Rebuilds every row from scratch, removing old rows and dividers first so repeated renders
     * don't stack them. For three non-null entries the container ends as hidden divider, row0,
     * divider, row1, divider, row2.
     */
    public void getHotInvestView() {
        contentLayout.removeAllViews();
        List<HotInvestCardModel.HotInvestContent> contentList = model.contentList;
        // When ToolsUtils.a is true for the list, the container is left empty after the clear
        // above.
        if (ToolsUtils.a(contentList)) {
            return;
        }
        for (int i = 0; i < contentList.size(); i++) {
            HotInvestCardModel.HotInvestContent content = contentList.get(i);
            View hotInvestProductView = inflate(getContext(), R.layout.fortune_home_view_hot_invest_item,null);
            // The item layout is inflated without a parent, so width and the fixed 75dp height are
            // set here explicitly.
            hotInvestProductView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 75f)));
            // A null entry is skipped before the render helpers below read its fields.
            if (content == null) {
                // No divider is added either, but i still advances, so later entries keep their
                // original index in the PLATETITLE_/PLATESTROKE_/PLATEFILL_ colour keys.
                hotInvestProductView.setVisibility(GONE);
                continue;
            } else {
                hotInvestProductView.setVisibility(VISIBLE);
            }
            LinearLayout plateLayout = (LinearLayout) hotInvestProductView.findViewById(R.id.fh_ll_hot_invest_plate);
            AUAutoResizeTextView plate1 = (AUAutoResizeTextView) hotInvestProductView.findViewById(R.id.fh_aptv_hot_invest_plate1);
            AUAutoResizeTextView plate2 = (AUAutoResizeTextView) hotInvestProductView.findViewById(R.id.fh_aptv_hot_invest_plate2);
            AUTextView title = (AUTextView) hotInvestProductView.findViewById(R.id.fh_tv_hot_invest_title);
            TextView subTitle = (TextView) hotInvestProductView.findViewById(R.id.fh_tv_hot_invest_subtitle);
            TextView ratioTextView = (TextView) hotInvestProductView.findViewById(R.id.fh_tv_hot_invest_subtitle_ratioStr);

            // This call order fixes the log layout per row: plate, title, subTitle, ratio, then
            // obId, obType and followAction.
            renderPlate(i, content, plateLayout, plate1, plate2);
            renderTitle(content, title);
            renderSubTitle(content, subTitle);
            renderRatio(content, ratioTextView);
            bindItem(content, hotInvestProductView);
            // The divider goes in before its row, so the hidden index-0 divider sits at the very
            // top of the list.
            contentLayout.addView(getViewDivider(i));
            contentLayout.addView(hotInvestProductView);

        }
    }

    /**
     * Builds a new inset divider each call: full width, fh_header_divider tall and indented 21dp
     * from the left. If the DividerView already carries layout params, those are reused and only
     * the left margin is changed.
     */
    public View getViewDivider(int index) {
        DividerView view = new DividerView(context);
        view.setHeight(context.getResources().getDimensionPixelSize(R.dimen.fh_header_divider));
        view.setBackgroundColor(context.getResources().getColor(R.color.fh_divider));

        LinearLayout.LayoutParams params;
        if (view.getLayoutParams() == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(R.dimen.fh_header_divider));
        } else {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
        }
        params.leftMargin = DensityUtil.dip2px(context, 21f);
        view.setLayoutParams(params);

        // Only the divider above the first row is hidden; every index sets the flag explicitly one
        // way or the other.
        if (index == 0) {
            view.isHideDivider(true);
        } else {
            view.isHideDivider(false);
        }
        return view;
    }

    /**
     * A four-character plate for which HanziUtils.a is true is split over two views, so "ABCD"
     * shows as plate1 "AB" and plate2 "CD". Any other non-empty plate goes into plate1 alone. An
     * empty plate makes both views INVISIBLE, which keeps their space, and the plate background is
     * not set.
     */
    private void renderPlate(int index, HotInvestCardModel.HotInvestContent content, LinearLayout plateLayout, AUAutoResizeTextView plate1, AUAutoResizeTextView plate2) {
        logBuilder.append("|plate:") ;

        if (!TextUtils.isEmpty(content.plate)) {
            logBuilder.append(content.plate) ;

            plate1.setVisibility(View.VISIBLE);
            // truncatePlate shortens only strings for which HanziUtils.a holds; all others pass
            // through at full length and appear whole in plate1.
            String str = truncatePlate(content.plate);
            //[1]判空
            if (!TextUtils.isEmpty(str)) {
                if (!HanziUtils.a(str) || str.length() != 4) {//非汉字或者长度不为4，直接展示不拆分了
                    plate1.setText(str);
                    plate2.setVisibility(View.GONE);
                } else {//长度为4需要拆分
                    plate1.setText(str.substring(0, 2));//拆前两个字
                    plate2.setVisibility(View.VISIBLE);
                    plate2.setText(str.substring(2, 4));//拆后两个字
                }
                //[1] 设置plateTitle颜色
                plate1.setTextColor(ColorUtils.a(model.cardTypeId, "PLATETITLE_" + index, true, content.plateColor, 0));
                // Both halves get the same title colour key, so a split plate reads as a single
                // label.
                plate2.setTextColor(ColorUtils.a(model.cardTypeId, "PLATETITLE_" + index, true, content.plateColor, 0));

                //[2] 设置plateStroke、plateFill颜色
                int strokeColor = ColorUtils.a(model.cardTypeId, "PLATESTROKE_" + index, false, content.plateColor, 0);
                // Stroke and fill colours are keyed by row index, for example PLATESTROKE_2 and
                // PLATEFILL_2 for the third entry, and they frame the plate with a 1.5dp border.
                int fillColor = ColorUtils.a(model.cardTypeId, "PLATEFILL_" + index, false, 0);
                plateLayout.setBackground(DrawableUtils.a(strokeColor, DensityUtil.dip2px(getContext(), 1.5f), fillColor, 0, 1));

                //[3]设置自适应文字尺寸
                plate1.setMaxWidth(DensityUtil.dip2px(context, 57f));
                // Both plate views get the same 57dp bounds and 55dp text width, so the two halves
                // of a split plate size alike.
                plate1.setMaxHeight(DensityUtil.dip2px(context, 57f));
                plate1.setTextWidth(DensityUtil.dip2px(context, 55f));

                plate2.setMaxWidth(DensityUtil.dip2px(context, 57f));
                plate2.setMaxHeight(DensityUtil.dip2px(context, 57f));
                plate2.setTextWidth(DensityUtil.dip2px(context, 55f));

            }
        } else {
            // INVISIBLE rather than GONE, so a row without a plate keeps the same layout as one
            // with a plate.
            plate1.setVisibility(View.INVISIBLE);
            plate2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A non-empty title is shown bold in the TITLE slot colour, with the fh_title resource colour
     * passed alongside. An empty title is INVISIBLE, so its space is kept.
     */
    private void renderTitle(HotInvestCardModel.HotInvestContent content, AUTextView title) {
        logBuilder.append("|title:") ;

        if (!TextUtils.isEmpty(content.title)) {
            logBuilder.append(content.title) ;

            title.setVisibility(View.VISIBLE);
            title.setBoldText(content.title);
            title.setTextColor(ColorUtils.a(model.cardTypeId, "TITLE", true, getResources().getColor(R.color.fh_title)));
        } else {
            title.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the other text slots, the colour here comes from the ColorUtils.a overload that also
     * takes the context and the item's colorStatus.
     */
    private void renderRatio(HotInvestCardModel.HotInvestContent content, TextView ratioStrTextView) {
        logBuilder.append("|title:") ;

        if (!TextUtils.isEmpty(content.ratioStr)) {
            logBuilder.append(content.ratioStr) ;

            ratioStrTextView.setVisibility(View.VISIBLE);
            ratioStrTextView.setText(content.ratioStr);
            //ratio颜色按colorStatus取色
            ratioStrTextView.setTextColor(ColorUtils.a(context,content.colorStatus,model.cardTypeId, "SUBTITLERATIOSTR", true));
        } else {
            ratioStrTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same show-or-INVISIBLE rule as the title, using the SUBTITLE slot and the fh_sub_title
     * resource colour.
     */
    private void renderSubTitle(HotInvestCardModel.HotInvestContent content, TextView subTitle) {
        logBuilder.append("|subTitle:") ;

        if (!TextUtils.isEmpty(content.subTitle)) {
            logBuilder.append(content.subTitle) ;

            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(content.subTitle);
            subTitle.setTextColor(ColorUtils.a(model.cardTypeId, "SUBTITLE", true, getResources().getColor(R.color.fh_sub_title)));
        } else {
            subTitle.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Row params come from the card model plus the item's obId and obType. They are shared by the
     * row's exposure listener and its click listener, so both report the same identifiers.
     */
    private void bindItem(HotInvestCardModel.HotInvestContent content, View itemPv) {
        Map<String, String> itemSpmParams = SpmExpHelper.a(model, model.fagId, content.obId, content.obType);
        logBuilder.append("|obId:").append(content.obId) ;
        logBuilder.append("|obType:").append(content.obType) ;

        //[1] item exposure
        ItemExposureListener listener = new ItemExposureListener(this, itemPv, content, itemSpmParams);
        ExposureTools.b(itemPv);
        // The row's exposure record is grouped under the card's exposureGroup from the current
        // render.
        ExposureTools.a(itemPv, ExposureManager.c().a(listener, content.obId), this.exposureGroup);
        logBuilder.append("|followAction:") ;

        //[2] item click
        if (!TextUtils.isEmpty(content.followAction)) {
            logBuilder.append(content.followAction) ;

            // The click pid is derived from the card spmId with "0"; it is built only when
            // followAction is non-empty, and otherwise the row gets no click handler.
            String pid = SpmExpHelper.b(model.spmId, "0");
            itemPv.setOnClickListener(new ItemClickListener(this,itemPv, pid, itemSpmParams, content));
        } else {
            itemPv.setOnClickListener(null);
        }

    }

    /**
     * Cuts a string longer than four characters to its first four, but only when HanziUtils.a
     * holds; for example a six-character such plate keeps characters 0 to 3. The caller passes
     * only non-empty plates.
     */
    private String truncatePlate(String plate) {
        String str;
        if (HanziUtils.a(plate) && plate.length() > 4) {
            str = plate.substring(0, 4);
        } else {
            str = plate;
        }
        return str;
    }


    /**
     * Entry point for the generic card model; a different BaseCardModel subtype throws
     * ClassCastException at the cast, while null passes through and hides the card.
     */
    public void renderData(BaseCardModel model) {
        renderData((HotInvestCardModel) model);
	}

    /**
     * The exposure framework measures this card itself, whatever bizID it asks for.
     */
    @Override
    public View getView(String bizID) {
        return this;
    }

    @Override
    public void onExposure(String bizID) {
    }
}
