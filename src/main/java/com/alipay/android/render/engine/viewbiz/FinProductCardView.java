/*
 * Renders a product card from a FinProductCardModel: a header, a vertical list of content rows and
 * a horizontal row of profit items, each row and item wired for exposure and click tracking.
 * renderData either hides the card when the model is null or rebuilds both lists from scratch.
 * While rebuilding, every bound field is appended to a fresh StringBuilder that is logged once at
 * the end. getContentView and getProfitView inflate one item layout per entry, pass its child
 * views to private bind helpers that set text and colors, and then add the item to its container.
 * Row and profit exposures are attached under the card-level exposureGroup created in
 * bindExposure, so bindExposure has to run before the two list builders.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.FinProductCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.DrawableUtils;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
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
 * 产品用卡
 */
public class FinProductCardView extends FrameLayout implements ExposureListener {
    public static final String TAG = "FinProductCardView";
    private HeaderView header;
    private LinearLayout contentLayout;
    FinProductCardModel model;
    String emptyText = "";
    /**
     * Resolved once in inflateLayout from a color resource and passed to ColorUtils.a when
     * coloring the risk tag's text and stroke.
     */
    private int riskColor;

    private Context context;
    private View rootView;
    private ExposureGroup exposureGroup;

    /**
     * Replaced with a new builder on each non-null renderData; every bind helper appends to it, so
     * those helpers only work while a render is in progress.
     */
    private StringBuilder logBuilder;
    private LinearLayout profitLayout;
    /**
     * contentDivider follows whether the content list is empty; divider follows
     * model.isHideDivider.
     */
    private DividerView contentDivider,divider;

    /**
     * Casts the base model, so a BaseCardModel of another subclass throws ClassCastException,
     * while null passes through and hides the card.
     */
    public void renderData(BaseCardModel model) {
        renderData((FinProductCardModel) model);
    }

    public FinProductCardView(Context context) {
        super(context);
        // With a null context nothing is inflated, leaving every view field null, so a later
        // renderData would fail on rootView.
        if (context != null) {
            this.context = context;
            inflateLayout();
        }
    }

    public void inflateLayout() {
        // Because this view is passed as the parent, inflate attaches the layout to this frame and
        // returns the frame itself, so rootView is the card and hiding it hides everything.
        rootView = inflate(context, R.layout.fortune_home_view_fin_product, this);
        header = rootView.findViewById(R.id.fh_hv_header);
        contentLayout = rootView.findViewById(R.id.fh_ll_fin_product_content);
        contentDivider = rootView.findViewById(R.id.fh_divider_fin_product);
        profitLayout = rootView.findViewById(R.id.fh_ll_fin_product_profit);
        divider = rootView.findViewById(R.id.fh_divider);
        riskColor = getResources().getColor(R.color.fh_fin_product_risk);
    }


    /**
     * Each call fully rebuilds the card; removeAllViews in both list builders keeps repeated
     * renders from stacking old rows.
     */
    public void renderData(FinProductCardModel FinProductCardModel) {
        this.model = FinProductCardModel;
        if (model == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);

            logBuilder = new StringBuilder();
            // Must come before getContentView and getProfitView, because they attach their
            // exposures to the exposureGroup set here.
            bindExposure(model.spmId);
            //header
            header.setData(model, model.d15291, false);
            //yeid
            logBuilder.append("content{");
            // Content rows log inside the "content{" section opened above, and profit items log
            // inside "profit{".
            getContentView();
            logBuilder.append("|fagId").append(model.fagId);
            //profit
            logBuilder.append("}profit{");
            getProfitView();
            logBuilder.append("}");
            logBuilder.append("|floor: ").append(model.obFloor);
            logBuilder.append("|mtrAbTest: ").append(model.mtrAbTest);
            logBuilder.append("|crowdId: ").append(model.crowdId);
            logBuilder.append("|scm: ").append(model.scm);
            logBuilder.append("|spaceId: ").append(model.spaceId);
            logBuilder.append("|spmId: ").append(model.spmId);

            // Applied on every render, so a reused card takes its divider state from the current
            // model alone.
            divider.isHideDivider(model.isHideDivider);
            logBuilder.append("|isHideDivider: ").append(model.isHideDivider);

            // One log line per render, holding every field the helpers appended.
            LoggerUtils.b(TAG, logBuilder.toString());

        }

    }

    /**
     * Passes the card to ExposureTools.b and then to ExposureTools.a with a group that
     * ExposureManager builds for spmId. The group is kept in exposureGroup because bindContentItem
     * and bindProfitItem register their items under it.
     */
    private void bindExposure(String spmId) {
        ExposureTools.b(this);
        exposureGroup = ExposureManager.c().b(this, spmId);
        ExposureTools.a(this, exposureGroup);
    }


    public void getContentView() {
        // Clears rows from any previous render before the new ones are added.
        contentLayout.removeAllViews();
        final List<FinProductCardModel.FinProductContent> finProductContents = model.contentList;
        if (!ToolsUtils.a(finProductContents)) {
            for (int i = 0; i < finProductContents.size(); i++) {
                final FinProductCardModel.FinProductContent content = finProductContents.get(i);
                // A null entry is skipped, because the measure and bind calls below read fields of
                // content.
                if (content == null) {
                    continue;
                }
                // This local shadows the field of the same name, so the container is reached
                // through this.contentLayout inside the loop.
                View contentLayout = inflate(getContext(), R.layout.fortune_home_view_fin_product_content_item, null);

                // Every row gets a fixed height of 65dp.
                int h = DensityUtil.dip2px(getContext(), 65f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, h);
                contentLayout.setLayoutParams(lp);

                AUAutoResizeTextView yieldView = contentLayout.findViewById(R.id.fh_tv_fin_product_content_yieid);
                TextView bonusView = contentLayout.findViewById(R.id.fh_tv_fin_product_content_bonus);
                TextView yieldshowNameView = contentLayout.findViewById(R.id.fh_tv_fin_product_content_yieid_showname);
                AUTextView contentFeatureView = contentLayout.findViewById(R.id.fh_tv_fin_product_content_title);
                TextView tv_risk = contentLayout.findViewById(R.id.fh_ll_fin_product_content_risktip);
                TextView bonusSubTitleView = contentLayout.findViewById(R.id.fh_tv_fin_product_content_sub_title_bonus);
                TextView subTitleView = contentLayout.findViewById(R.id.fh_tv_fin_product_content_sub_title);

                contentLayout.setVisibility(View.VISIBLE);

                // The yield text's width, plus the bonus text's width, must fit in a 130dp budget
                // with 4dp of spacing.
                float yeidWidth = yieldView.getPaint().measureText(content.yield);
                float bonusWidth = 0;
                if (content.bonus != null) {
                    bonusWidth = bonusView.getPaint().measureText(content.bonus.desc);
                }
                // Example at density 3: 130dp is 390px and 4dp is 12px, so a bonus measuring 60px
                // leaves 390 - 60 - 12 = 318px for the yield.
                int maxYeidWidth = DensityUtil.dip2px(context, 130) - (int) bonusWidth - DensityUtil.dip2px(context, 4);

                // Only a yield wider than the budget gets a fixed width, here 318px; a narrower
                // yield keeps the width from the item layout.
                if (yeidWidth > maxYeidWidth) {
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(maxYeidWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    yieldView.setLayoutParams(linearLayoutParams);
                    yieldView.setGravity(Gravity.CENTER_VERTICAL);
                }

                // The bind helpers run in this order so that the yield, name, title, bonus, tags
                // and risk entries appear in that order in the log.
                bindYield(content, yieldView);

                bindYieldShowName(content, yieldshowNameView);

                bindContentFeature(content, contentFeatureView);

                bindBonus(content, bonusView, bonusSubTitleView);

                bindTagsAndRisk(content, tv_risk, subTitleView);

                bindContentItem(i, content, contentLayout);

                // The divider goes in before its row, and getViewDivider hides it for index 0, so
                // no line shows above the first row. Index is the list position, so if the first
                // entry is a skipped null, the next row is index 1 and still shows its divider.
                this.contentLayout.addView(getViewDivider(i));

                this.contentLayout.addView(contentLayout);

            }

            // Shown whenever the list has entries, even if every entry was null and skipped.
            contentDivider.isHideDivider(false);
        } else {
            contentDivider.isHideDivider(true);
        }


    }


    /**
     * Builds a new DividerView on each call, with the divider dimension as its height and a 21dp
     * left margin.
     */
    public View getViewDivider(int index) {
        DividerView view = new DividerView(context);
        view.setHeight(context.getResources().getDimensionPixelSize(R.dimen.fh_header_divider));
        view.setBackgroundColor(context.getResources().getColor(R.color.fh_divider));
        LinearLayout.LayoutParams lp;
        // If the new view already has layout params they are reused as LinearLayout params;
        // otherwise full-width params with the divider height are created.
        if (view.getLayoutParams() == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.fh_header_divider));

        } else {
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        }

        lp.leftMargin = DensityUtil.dip2px(context, 21f);
        view.setLayoutParams(lp);

        if (index == 0) {
            view.isHideDivider(true);
        } else {
            view.isHideDivider(false);
        }

        return view;
    }

    /**
     * The yield text color comes from ColorUtils.a with the row's colorStatus, the card's
     * cardTypeId and the key "YIEID".
     */
    private void bindYield(FinProductCardModel.FinProductContent content, TextView yieldView) {
        logBuilder.append("yeield:").append(content.yield);
        logBuilder.append("|colorStatus:").append(content.colorStatus);
        // 年化利率
        yieldView.setVisibility(View.VISIBLE);
        yieldView.setText(content.yield);
        yieldView.setTextColor(ColorUtils.a(getContext(), content.colorStatus, model.cardTypeId, "YIEID", true));
    }

    private void bindYieldShowName(FinProductCardModel.FinProductContent content, TextView yieldshowNameView) {
        logBuilder.append("|yieldShowName:").append(content.yieldShowName);
        yieldshowNameView.setVisibility(View.VISIBLE);
        yieldshowNameView.setText(content.yieldShowName);
        // The name color is looked up by cardTypeId and "YIELDSHOWNAME", with the fh_sub_title
        // color also passed in.
        yieldshowNameView.setTextColor(ColorUtils.a(model.cardTypeId, "YIELDSHOWNAME",
                true, getResources().getColor(R.color.fh_sub_title)));
    }

    private void bindContentFeature(FinProductCardModel.FinProductContent content, AUTextView contentFeatureView) {
        logBuilder.append("|contentFeature:").append(content.contentFeature);
        contentFeatureView.setVisibility(View.VISIBLE);
        // setBoldText is used here instead of setText, so the title is set through AUTextView's
        // bold-text path.
        contentFeatureView.setBoldText(content.contentFeature);
        contentFeatureView.setTextColor(ColorUtils.a(model.cardTypeId, "TITLE",
                true, getResources().getColor(R.color.fh_title)));
    }

    /**
     * Only two bonus types change visibility. For a null bonus or any other type, both bonus views
     * keep the visibility from the freshly inflated item layout.
     */
    private void bindBonus(FinProductCardModel.FinProductContent content, TextView bonusView, TextView bonusSubTitleView) {
        logBuilder.append("|bonus{");
        if (content.bonus != null) {
            logBuilder.append("type:").append(content.bonus.type);
            logBuilder.append("|desc:").append(content.bonus.desc);
            logBuilder.append("|id:").append(content.bonus.id).append("}");
            // A raise-interest voucher shows the inline bonus text and hides the bonus subtitle.
            if ("FIX_RAISE_INTEREST_VOUCHER".equals(content.bonus.type)) {
                //附加券
                bonusView.setVisibility(View.VISIBLE);
                bonusSubTitleView.setVisibility(View.GONE);
                bonusView.setText(content.bonus.desc);
                bonusView.setTextColor(ColorUtils.a(getContext(), content.colorStatus, model.cardTypeId, "BONUS", true));
            } else if ("YEB_PROFIT_MULTIPLE".equals(content.bonus.type)) {
                //收益倍数
                bonusView.setVisibility(View.GONE);
                bonusSubTitleView.setVisibility(View.VISIBLE);
                bonusSubTitleView.setTextColor(ColorUtils.a(getContext(), content.colorStatus, model.cardTypeId, "BONUS_SUBTITLE", true));
                // The format adds one trailing space after the description, so "x2" is shown as
                // "x2 ".
                bonusSubTitleView.setText(String.format("%s ", content.bonus.desc));
            }
        }

    }

    /**
     * Joins the tags with " | " between entries only, so ["A","B","C"] becomes "A | B | C" and one
     * tag has no separator.
     */
    private void bindTagsAndRisk(FinProductCardModel.FinProductContent content, TextView tv_risk, TextView subTitleView) {
        StringBuilder tagsText = new StringBuilder();
        for (int i = 0; i < content.tags.size(); i++) {
            tagsText.append(content.tags.get(i));
            if (i != (content.tags.size() - 1)) {
                tagsText.append(" | ");
            }
        }

        logBuilder.append("|subTitle:");
        if (!TextUtils.isEmpty(tagsText.toString())) {
            logBuilder.append(tagsText.toString());
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(tagsText.toString());
            subTitleView.setTextColor(ColorUtils.a(model.cardTypeId, "SUBTITLE",
                    true, getResources().getColor(R.color.fh_sub_title)));
        } else {
            // An empty tag string makes the subtitle INVISIBLE rather than GONE, so it still takes
            // up its space, while a missing risk below uses GONE.
            subTitleView.setVisibility(View.INVISIBLE);
        }


        logBuilder.append("|risk {");
        if (content.risk != null) {
            logBuilder.append("|text").append(content.risk.text);
            logBuilder.append("|color").append(content.risk.color);

            tv_risk.setVisibility(View.VISIBLE);
            tv_risk.setText(content.risk.text);
            tv_risk.setTextColor(ColorUtils.a(model.cardTypeId, "RISKTEXT",
                    true, content.risk.color, riskColor));

            // The stroke and fill colors are resolved separately: the stroke from
            // content.risk.color and riskColor under the "RISKSTROKE" key, the fill from the
            // transparent color under "RISKFILL".
            int riskStroke = ColorUtils.a(model.cardTypeId, "RISKSTROKE",
                    true, content.risk.color, riskColor);
            int riskFill = ColorUtils.a(model.cardTypeId, "RISKFILL",
                    false, getResources().getColor(R.color.transparent));
            // Builds the tag background from those two colors and the 0.5dp and 1dp sizes.
            tv_risk.setBackground(DrawableUtils.a(riskStroke, DensityUtil.dip2px(getContext(), 0.5f), riskFill, DensityUtil.dip2px(getContext(), 1f), 0));
        } else {
            tv_risk.setVisibility(View.GONE);
        }
        logBuilder.append("}");
    }

    /**
     * Registers one exposure per row and sets or clears the row's click handler. The exposure map
     * is shared by the exposure listener and the click listener.
     */
    private void bindContentItem(final int index, final FinProductCardModel.FinProductContent content, View contentLayout) {
        // 事件和埋点
        Map<String, String> exposureMap = SpmExpHelper.a(model, model.fagId, content.obId, content.obType);
        // bonus is optional for a content item
        String rightsId = content.bonus != null ? content.bonus.id : null;
        // rights_id is put in even when there is no bonus, in which case its value is null.
        exposureMap.put("rights_id", rightsId);

        logBuilder.append("rights_id: ").append(rightsId);
        logBuilder.append("obId: ").append(content.obId);
        logBuilder.append("obType: ").append(content.obType);

        ContentExposureListener exposureListener = new ContentExposureListener(this, contentLayout, content, exposureMap);

        ExposureTools.b(contentLayout);
        // The row's exposure key is the card spmId and the obId joined by "_", e.g. "a.b.c" and
        // "42" give "a.b.c_42". It is registered under the card's exposureGroup.
        ExposureTools.a(contentLayout, ExposureManager.c()
                .a(exposureListener, String.format("%s_%s", model.spmId,content.obId)), exposureGroup);


        logBuilder.append("followAction:");
        if (!TextUtils.isEmpty(content.followAction)) {
            logBuilder.append(content.followAction);
            // The click spm is built from the card spmId and the row's list index as a string.
            String spm = SpmExpHelper.b(model.spmId, String.valueOf(index));
            contentLayout.setOnClickListener(new ContentClickListener(this, contentLayout,
                    spm, exposureMap, content));
        } else {
            // The listener is cleared explicitly, so a row without a followAction never keeps a
            // handler.
            contentLayout.setOnClickListener(null);
        }
    }

    /**
     * Rebuilds the footer row. Each item is 70dp high with width 0 and weight 1, so all items
     * share the row's width equally.
     */
    public void getProfitView() {
        profitLayout.removeAllViews();
        List<FinProductCardModel.FinProductProfit> finProductProfits = model.footerList;
        if (!ToolsUtils.a(finProductProfits)) {
            for (int i = 0; i < finProductProfits.size(); i++) {
                // Entries are not null-checked here, unlike content rows; each bind helper reads
                // the entry's fields directly.
                final FinProductCardModel.FinProductProfit profit = finProductProfits.get(i);
                RelativeLayout profitLayout = (RelativeLayout) inflate(getContext(), R.layout.fortune_home_view_fin_product_profit_item, null);
                int h = DensityUtil.dip2px(getContext(), 70f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, h, 1);
                profitLayout.setGravity(Gravity.CENTER);
                profitLayout.setLayoutParams(lp);

                AUTextView profitTitle = profitLayout.findViewById(R.id.fh_tv_fin_product_profit_title);
                TextView profitSubTitle = profitLayout.findViewById(R.id.fh_tv_fin_product_profit_sub_title);
                ImageView profitIcon = profitLayout.findViewById(R.id.fh_iv_fin_product_profit_icon);
                TextView divider = profitLayout.findViewById(R.id.fh_tv_fin_product_profit_divider);

                bindProfitTitle(profit, profitTitle);

                bindProfitSubTitle(profit, profitSubTitle);

                bindProfitIcon(profit, profitIcon);


                // Only the last item hides its trailing divider; with three items, items 0 and 1
                // show one and item 2 does not.
                if (i == (finProductProfits.size() - 1)) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                bindProfitItem(finProductProfits, i, profit, profitLayout);

                this.profitLayout.addView(profitLayout);

            }
        }


    }

    private void bindProfitTitle(FinProductCardModel.FinProductProfit profit, AUTextView profitTitle) {
        logBuilder.append("title:").append(profit.title);
        profitTitle.setBoldText(profit.title);
        profitTitle.setTextColor(ColorUtils.a(model.cardTypeId, "TITLE",
                true, getResources().getColor(R.color.fh_title)));
    }

    private void bindProfitSubTitle(FinProductCardModel.FinProductProfit profit, TextView profitSubTitle) {
        logBuilder.append("|subTitle:").append(profit.subTitle);
        profitSubTitle.setText(profit.subTitle);
        profitSubTitle.setTextColor(ColorUtils.a(model.cardTypeId, "SUBTITLE",
                true, getResources().getColor(R.color.fh_sub_title)));
    }

    private void bindProfitIcon(FinProductCardModel.FinProductProfit profit, ImageView profitIcon) {
        logBuilder.append("|followAction:").append(profit.followAction);
        // The icon is loaded from profit.icon with the profit icon dimension. The followAction
        // logged above is only used for the click check in bindProfitItem.
        ImageLoadUtils.a(profitIcon, profit.icon, R.dimen.di_fin_product_profit_icon_w_h);
    }

    /**
     * Only the first and last items get exposure tracking, keyed by d15289 and d15290. Middle
     * items get none and keep spm as "". With a single item, the i == 0 branch wins, so it is
     * tracked only as the first item.
     */
    private void bindProfitItem(List<FinProductCardModel.FinProductProfit> finProductProfits, int i, FinProductCardModel.FinProductProfit profit, View profitLayout) {
        // 事件和埋点
        String spm = "";
        if (i == 0) {
            spm = SpmExpHelper.b(model.spmId, model.d15289);
            // The first item's exposure map is built from the model and d15289, with no per-item
            // id.
            Map<String, String> exposureMap = SpmExpHelper.a(model, model.d15289, null);
            ProfitFirstExposureListener profitFirstExposureListener = new ProfitFirstExposureListener(FinProductCardView.this, profitLayout, profit, exposureMap);
            ExposureTools.b(profitLayout);
            ExposureTools.a(profitLayout, ExposureManager.c().a(profitFirstExposureListener,
                    spm), exposureGroup);
        } else if (i == (finProductProfits.size() - 1)) {
            spm = SpmExpHelper.b(model.spmId, model.d15290);
            Map<String, String> exposureMap = SpmExpHelper.a(model, model.d15290, null);
            // The last item uses ProfitLastExposureListener under the d15290 spm, despite the
            // variable name.
            ProfitLastExposureListener profitFirstExposureListener = new ProfitLastExposureListener(FinProductCardView.this, profitLayout, profit, exposureMap);
            ExposureTools.b(profitLayout);
            ExposureTools.a(profitLayout, ExposureManager.c().a(profitFirstExposureListener,
                    spm), exposureGroup);
        }

        if (!TextUtils.isEmpty(profit.followAction)) {
            // The click listener gets the spm chosen above, which is empty for middle items, and a
            // map built from the model alone.
            profitLayout.setOnClickListener(new ProfitClickListener(FinProductCardView.this,
                    profitLayout, spm, SpmExpHelper.a(model), profit));
        } else {
            profitLayout.setOnClickListener(null);
        }
    }

    @Override
    public View getView(String spmId) {
        return this;
    }

    @Override
    public void onExposure(final String spmId) {

    }

}
