/*
 * Builds and refreshes the header of a stock detail page: a price block with change and status
 * text, and a grid of labelled quotation values. Construction picks the layout by display width,
 * and the context must be an Activity because the screen width is read through that cast. On its
 * first pass updateQuotationInfo builds the rows and records each pair's views by key in
 * pairViewsByKey, so later passes only rebind text. The first four values go two per row. The rest
 * go three per row: the first of these rows is always shown, and the others sit in a panel that
 * clicks fold and unfold, with the fold state kept in shared preferences.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.CAS;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.common.sharedpref.CommonSharedPreferences;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.portfolio.data.bean.SDStockQZoneBizModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockdetail.util.StringUtils;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDStockDetailInfoView extends LinearLayout {

    private Context context;
    /*horizontalPairLayout:设置水平键值对布局
     */
    private int verticalPairLayout = R.layout.stockdetail_smart_quoto_vertical_pair;
    private int horizontalPairLayout = R.layout.stockdetail_smart_quoto_horizontal_pair;
    /*screenWidth:屏幕宽度
     */
    private int screenWidth;
    /*lastPrice:记录最新价的上一次价格
     * final String emptyValue: 当价格信息缺失时，使用该字符串代替
     */
    private String lastPrice = "--";
    final String emptyValue = "--";
    /*priceText:最新价数据
     *changeText:涨跌幅及比例
     * statusText:停牌及退市数据
     * pairViewsByKey内容为key-view键值对，用于更新报价信息当新报价信息到来时
     */
    private AutoScaleTextView priceText;
    private AutoScaleTextView changeText;
    private AutoScaleTextView statusText;
    /*upContainer:始终显示的上行（前四个）
     *expandContainer:始终显示单行展开
     * expandContent:隐藏布局，展开后才会显示
     */
    private LinearLayout upContainer;
    private LinearLayout expandContainer;
    private LinearLayout expandContent;
    //foldablePanel:隐藏布局的总容器
    private View foldablePanel;
    private View disclosurePart;
    private View expandPart;
    /**
     * Whether the extra rows are unfolded; it is loaded from preferences in initView, flipped on
     * every click, and written back when the page closes.
     */
    private boolean expanded;
    /*bigScreen:区分大屏小屏
     * topInfoViewResId:选用不同的topInfoView资源文件*/
    private boolean bigScreen;
    /*normalStatusContainer:正常股票状态container
     * biddingStatusContainer：ipo等非正常股票状态container
     * biddingStatusText：ipo状态text
     */
    private View normalStatusContainer;
    private View biddingStatusContainer;
    private TextView biddingStatusText;
    /**
     * Once true, updateQuotationInfo only rebinds text into views already registered in
     * pairViewsByKey instead of rebuilding the rows.
     */
    private boolean keyInfoBound;
    private boolean activityFinishing;//本页面是否关闭
    /**
     * Set by setDataBase together with tagIdentity; both feed the click tracking parameters in
     * doClickListener.
     */
    private StockDetailsDataBase dataBase;
    private TransformerTagIdentity tagIdentity;
    /**
     * Maps an item key to a list of the name TextView, the value TextView and the Integer fit
     * width, filled by addHorizontalPair; if a key repeats, only the last pair's views are kept.
     */
    private Map<String, ArrayList<Object>> pairViewsByKey;
    private View bottomPaddingView;

    public SDStockDetailInfoView(Context context) {
        super(context);
        initView(context);
    }

    public SDStockDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns the price, the change amount and the change rate. For a delisted quote (state "1")
     * or a suspended one (status "1"), the second slot is empty and the third holds the status
     * label instead of a rate. State is checked before status, and a null quotation gives "--" in
     * all three slots.
     */
    public String[] getStockPrices(SDStockQZoneQuotation quotation) {
        String[] prices = new String[3];
        prices[0] = emptyValue;
        prices[1] = emptyValue;
        prices[2] = emptyValue;
        if (quotation != null) {
            if ("1".equalsIgnoreCase(quotation.state)) {
                prices[0] = StringUtils.formatValue(quotation.price);
                prices[1] = "";
                prices[2] = "退市";
            } else if ("1".equalsIgnoreCase(quotation.status)) {
                prices[0] = StringUtils.formatValue(quotation.price);
                prices[1] = "";
                prices[2] = "停牌";
            } else {
                prices[0] = StringUtils.formatValue(quotation.price);
                prices[1] = StringUtils.formatValue(quotation.priceChangeRatioAmount);
                prices[1] = withSignPrefix(quotation,prices[1]);
                prices[2] = StringUtils.formatValue(quotation.priceChangeRatioRate);
                prices[2] = withSignPrefix(quotation,prices[2]);
            }
        }
        return prices;
    }

    /**
     * Adds a leading plus only when the change direction is "1" and the value is not the "--"
     * placeholder; for example, "1.23" becomes "+1.23".
     */
    private static String withSignPrefix(SDStockQZoneQuotation quotation, String value) {
        if (!"--".equalsIgnoreCase(value) && "1".equalsIgnoreCase(quotation.priceChangeRatioState)) {
            return "+" + value;
        }
        return value;
    }

    /**
     * Runs once from each constructor: it inflates the layout, sizes the columns, and wires every
     * tappable area to the same fold toggle.
     */
    private void initView(Context context) {
        this.context = context;
        Point p = new Point();
        // The big layout is used only when the host is the stock detail activity and its display
        // is at least 1080 pixels wide; any other host gets the normal layout.
        if (getContext() instanceof StockDetailActivity) {
            StockDetailActivity activity = (StockDetailActivity) context;
            final WindowManager wm = activity.getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(p);
                bigScreen = p.x >= 1080;
            } else {
                bigScreen = false;
            }
        } else {
            bigScreen = false;
        }
        int topInfoViewResId = R.layout.stockdetail_info_layout;
        topInfoViewResId = bigScreen? R.layout.stockdetail_info_layout_big : topInfoViewResId;
        View topInfoView = LayoutInflater.from(this.context).inflate(topInfoViewResId, this, false);
        addView(topInfoView);

        // This cast requires the view's context to be an Activity. The widths below are fractions
        // of this value: for example, the container gets (int)(1080 * 0.3) = 324 pixels on a
        // 1080-pixel screen.
        screenWidth = MobileUtil.getScreenWidth((Activity) this.context);
        View container = topInfoView.findViewById(R.id.container_layout);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = (int) (screenWidth * 0.3f);
        container.setLayoutParams(containerParams);
        priceText = (AutoScaleTextView) topInfoView.findViewById(R.id.stock_condition_price_tv);
        changeText = (AutoScaleTextView) topInfoView.findViewById(R.id.stock_condition_increase_num);
        statusText = (AutoScaleTextView) topInfoView.findViewById(R.id.stock_condition_status);

        normalStatusContainer = topInfoView.findViewById(R.id.normal_stock_status_container);
        biddingStatusContainer = topInfoView.findViewById(R.id.bidding_status_container);
        biddingStatusText = (TextView) topInfoView.findViewById(R.id.bidding_status_tv);

        View space = topInfoView.findViewById(R.id.stock_quotation_space);
        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) space.getLayoutParams();
        spaceParams.width = (int) (screenWidth * 0.04f);
        space.setLayoutParams(spaceParams);
        upContainer = (LinearLayout) topInfoView.findViewById(R.id.stock_quotation_container_up_view);
        LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) upContainer.getLayoutParams();
        upParams.width = (int) (screenWidth * 0.66f);
        upContainer.setLayoutParams(upParams);

        expandContainer = (LinearLayout) topInfoView.findViewById(R.id.stock_quotation_container_expand);
        foldablePanel = topInfoView.findViewById(R.id.stock_quotation_foldable_panel);
        expandPart = topInfoView.findViewById(R.id.stock_quotation_foldable_expand_part);
        expandContent = (LinearLayout) topInfoView.findViewById(R.id.stock_quotation_expand_content);
        
        disclosurePart = topInfoView.findViewById(R.id.stock_quotation_disclosure_part);
        bottomPaddingView = topInfoView.findViewById(R.id.bottom_padding_view);
        // bindPairText reuses this paint for measuring, so it has to exist before any row is
        // bound.
        paint = new Paint();
        setOrientation(VERTICAL);
        // The saved fold state reaches the disclosure and expand parts only after addQuotationRows
        // finds more than one extra row; until then the foldable panel stays hidden.
        expanded = CommonSharedPreferences.getInstance().getBoolean("stock_detail_is_expand",false);
        foldablePanel.setVisibility(GONE);
        // The same listener is attached to four areas, so a tap on any of them toggles the fold.
        upContainer.setOnClickListener(toggleClickListener);
        expandContainer.setOnClickListener(toggleClickListener);
        foldablePanel.setOnClickListener(toggleClickListener);
        bottomPaddingView.setOnClickListener(toggleClickListener);

        expandContainer.setVisibility(VISIBLE);
        pairViewsByKey = new HashMap<>();
        keyInfoBound = false;
        activityFinishing=false;
    }



    private Paint paint;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 1.5 dp at density 3 gives 4.5 +
     * 0.5, which becomes 5.
     */
    public static int dip2px(Context mContext, float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doClickListener();
        }
    };

    /**
     * Flips the fold state and shows exactly one of the disclosure and expand parts. It then
     * reports the new state as "unfold" or "fold", using the dataBase and tagIdentity from
     * setDataBase.
     */
    public void doClickListener() {
        if (expanded) {
            expanded = false;
            disclosurePart.setVisibility(VISIBLE);
            expandPart.setVisibility(GONE);
        } else {
            expanded = true;
            disclosurePart.setVisibility(GONE);
            expandPart.setVisibility(VISIBLE);
        }
        // spm
        Map<String, String> args = SpmTrackerUtils.createSpmParams(dataBase, tagIdentity);
        String spm = "SJS64.P2467.c17215.d30735";
        args.put("act", expanded ? "unfold" : "fold");
        SpmTracker.click(this, spm, Constants.MONITOR_BIZ_CODE, args);
    }


    /**
     * Pads valuesData with nulls to a multiple of three, then puts row 0 into the always-visible
     * expandContainer and rows 1 onward into expandContent. For example, 7 items become 9 slots in
     * 3 rows, so two rows land in the foldable panel. The list passed in is modified.
     */
    private void addQuotationRows(List<SDStockQZoneBizModel> valuesData) {
        if (valuesData.size() == 0)
            return;
        int dataRowNum = valuesData.size() / 3;
        int residue = valuesData.size() % 3;
        if (residue > 0) {
            dataRowNum++;
            // Adds two nulls for a residue of 1 and one null for a residue of 2, stopping once
            // residue reaches 3.
            while (residue / 3 == 0) {
                valuesData.add(null);
                residue++;
            }
        }
        if (dataRowNum > 0) {
            for (int i = 0; i <= 0; i++) {
                addVerticalRow(expandContainer, valuesData, i);
            }
            // A single row leaves nothing to fold, so the panel stays hidden.
            if (dataRowNum <= 1) {
                foldablePanel.setVisibility(GONE);
            } else {
                foldablePanel.setVisibility(VISIBLE);
                if (expanded) {
                    disclosurePart.setVisibility(GONE);
                    expandPart.setVisibility(VISIBLE);
                } else {
                    disclosurePart.setVisibility(VISIBLE);
                    expandPart.setVisibility(GONE);
                }
                for (int m = 1; m < dataRowNum; m++) {
                    addVerticalRow(expandContent, valuesData, m);
                }
            }
        }
    }
    /**
     * Adds one horizontal row to parent with the slots index*3 through index*3+2, each given a
     * third of the screen width as its fit width; the caller must have padded the list so these
     * slots exist.
     */
    private void addVerticalRow(LinearLayout parent, List<SDStockQZoneBizModel> valuesData, int index) {
        LinearLayout keyValueRow = new LinearLayout(context);
        keyValueRow.setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(keyValueRow, rowParams);

        int majorDisplayWidth = screenWidth / 3;
        for (int i = 0; i < 3; i++) {
            addHorizontalPair(keyValueRow, valuesData.get(index * 3 + i), majorDisplayWidth);
        }
    }
    private void addHorizontalPair(LinearLayout parent, SDStockQZoneBizModel data, int displayWidth) {
        // A null slot becomes an empty TextView with weight 1, which keeps the row's cells aligned
        // and registers no key.
        if (data == null) {
            TextView keyValueBtn = new TextView(context);
            LinearLayout.LayoutParams keyValuePairView = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            keyValuePairView.weight = 1;
            parent.addView(keyValueBtn, keyValuePairView);
        } else {
            // The big pair layout is used here whatever the screen size.
            horizontalPairLayout = R.layout.stockdetail_smart_quoto_horizontal_pair_big;
            View pairViewGroup = LayoutInflater.from(getContext()).inflate(horizontalPairLayout, parent, false);
            parent.addView(pairViewGroup);

            TextView nameView = (TextView) pairViewGroup.findViewById(R.id.horizontal_pair_lable);
            TextView valueView = (TextView) pairViewGroup.findViewById(R.id.horizontal_pair_value);
            if (data != null) {
                ArrayList<Object> views = new ArrayList<>();
                views.add(nameView);
                views.add(valueView);
                views.add(displayWidth);
                // Registering the views lets updateQuotationInfo refresh this pair later by key
                // without rebuilding the row.
                pairViewsByKey.put(data.mKey, views);
            }

            nameView.setTextColor(ThemeUtils.getColor(getContext(), R.color.qzone_cell_name_color));
            valueView.setTextColor(ThemeUtils.getColor(getContext(), R.color.qzone_cell_value_color));

            if(data==null){
                nameView.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
            }else{
                bindPairText(nameView, valueView, displayWidth, data);
            }
        }
    }
    /**
     * Formats the label and the value, then gives both views one shared text size chosen against
     * displayWidth.
     */
    private void bindPairText(TextView nameView, TextView valueView, int displayWidth, SDStockQZoneBizModel data) {
        String name;
        if (TextUtils.isEmpty(data.mName)) {
            name = "--";
        } else {
            String keyword = "";
            // Only one keyword is removed: "延" takes precedence, and "TTM" is stripped only when
            // "延" is absent. The stripped name is written back to data.mName, so later binds of
            // the same object already see it removed.
            if (data.mName.contains("延")) {
                keyword = "延";
            }
            if (TextUtils.isEmpty(keyword)) {
                if (data.mName.contains("TTM")) {
                    keyword = "TTM";
                }
            }
            data.mName = data.mName.replace(keyword, "");
            name = data.mName;
            // A two-character label such as "AB" becomes "A    B".
            if (name.length() == 2) {
                name = name.charAt(0) + "    " + name.charAt(1);//为并排分布，在两个中文中间加入四个空格
            }
        }
        String value;
        if (TextUtils.isEmpty(data.mValue)) {
            value = "--";
        } else {
            value = data.mValue;
            if (TextUtils.isEmpty(value)) {
                value = "--";
            } else {
                // Surrounding whitespace is trimmed; an empty value shows as "--".
                value = value.trim();
            }
        }
        // Resetting clears the size left by the previous pair. shrinkTextSize is handed this
        // paint, and the text size the paint holds afterwards is applied to both name and value so
        // they match.
        paint.reset();
        paint.setTextSize(nameView.getTextSize());
        CAS.shrinkTextSize(name, value, MobileUtil.dpToPx(14.0f) * 2, (int) nameView.getTextSize(), paint, displayWidth);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
        nameView.setText(name);
        valueView.setText(value);
    }

    /* Java正则表达式判断是否为浮点数：
     * 数字（开头可能有负号）：-?[0-9]+.?[0-9]+
     */
    public boolean isNumeric(String str) {
        // matches() needs the whole string to fit: an optional minus, digits, one optional
        // character, then more digits. "12.34" and "-1.5" pass, but a string with fewer than two
        // digits fails.
        Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * model must be non-null. State "1" shows "0.00" with the delisted label, and state "3" only
     * sets "0.00"; both skip the change text and the colour updates. Every other state goes
     * through getStockPrices, and a null mQuotation then shows "--" for price, amount and rate.
     */
    public void updateKeyInfo(SDStockQZoneModel model) {
        if (model.mQuotation != null && "1".equals(model.mQuotation.state)) {
            CAS.setResizeTextIfChanged(priceText, "0.00");
            CAS.setVisibilityIfChanged(changeText, GONE);
            CAS.setVisibilityIfChanged(statusText, VISIBLE);
            CAS.setResizeTextIfChanged(statusText, "退市");
        } else if (model.mQuotation != null && "3".equals(model.mQuotation.state)) {
            CAS.setResizeTextIfChanged(priceText, "0.00");
        } else {
            String[] prices = getStockPrices(model.mQuotation);
            String price = prices[0];
            String ratio = prices[1];
            String rate = prices[2];
            String priceRatioState = "";
            if (model.mQuotation != null) {
                priceRatioState = model.mQuotation.priceChangeRatioState;
            }
            // Only a price that differs from the previous one triggers the flash and a text
            // update; an unchanged price leaves priceText alone.
            if (price != null && !price.equals(lastPrice)) {
                int colorStart;
                int colorEnd;
                if (!TextUtils.isEmpty(price) && isNumeric(price) && !TextUtils.isEmpty(lastPrice) && isNumeric(lastPrice)) {
                    // The comparison with the previous price picks the flash colour state: lower
                    // gives "2", higher gives "1" and equal gives "3". For example, 10.50 after
                    // 10.20 gives "1", and non-numeric prices fall back to "3".
                    int num = Float.compare(Float.valueOf(price), Float.valueOf(lastPrice));
                    String state;
                    if (num == -1) {
                        state = "2";
                    } else if (num == 1) {
                        state = "1";
                    } else {
                        state = "3";
                    }
                    colorStart = QuotationTextUtil.getAniBackgroundColor(context, state);
                    colorEnd = QuotationTextUtil.getAniCenterColor(context, state);
                } else {
                    colorStart = QuotationTextUtil.getAniBackgroundColor(context, "3");
                    colorEnd = QuotationTextUtil.getAniCenterColor(context, "3");
                }

                final int colorEndTarget = ThemeUtils.getColor(context,R.color.jn_stockdetail_quotation_ani_end_color);

                final int[] colorList;
                // Prices of up to five characters get a three-stop gradient ending in the theme's
                // end colour; longer prices use only the two state colours.
                if (price.length() <= 5) {
                    colorList = new int[]{colorStart, colorEnd, colorEndTarget};
                } else {
                    colorList = new int[]{colorStart, colorEnd};
                }

                // Both prices must be real values. lastPrice starts as "--", so the first price
                // shown never flashes. Because a null quotation yields "--", quotation is non-null
                // whenever this branch runs.
                if (!"--".equals(price) && !price.equals(lastPrice) && !"--".equals(lastPrice)) {
                    final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,colorList);
                    // The drawable starts invisible; the animators only raise its alpha briefly.
                    drawable.setAlpha(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        priceText.setBackground(drawable);
                    } else {
                        priceText.setBackgroundDrawable(drawable);
                    }

                    final TextView textView = priceText;
                    SDStockQZoneQuotation quotation = model.mQuotation;

                    if(textView.getBackground()!=null) {
                        // Peak alpha follows the day's change direction, not the price comparison
                        // above; any direction other than "1" or "2" gives a peak of 0, so nothing
                        // visible flashes.
                        int alphaEnd = 0;
                        if ("1".equals(quotation.priceChangeRatioState)) {
                            alphaEnd = 51;
                        } else if ("2".equals(quotation.priceChangeRatioState)) {
                            alphaEnd = 38;
                        }
                        final ObjectAnimator animator0 = ObjectAnimator.ofInt(textView.getBackground(), "alpha", new int[]{0, alphaEnd}).setDuration(380);
                        final ObjectAnimator animator1 = ObjectAnimator.ofInt(textView.getBackground(), "alpha", new int[]{alphaEnd, 0}).setDuration(380);
                        Logger.debug("QUOTE_ANI", "[stock_detail_info]", "alpha" + alphaEnd);
                        final AnimatorSet set = new AnimatorSet();
                        // The set fades in over 380 ms and then out over 380 ms, and the end
                        // listener sets alpha to 0 again.
                        set.play(animator0).before(animator1);
                        set.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                Logger.debug("QUOTE_ANI", "[stock_detail_info]", "blink ani start");
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                textView.getBackground().setAlpha(0);
                                Logger.debug("QUOTE_ANI", "[stock_detail_info]", "blink ani end");
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                Logger.debug("QUOTE_ANI", "[stock_detail_info]", "blink ani cancel");
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                        set.start();
                    }

                }
                CAS.setResizeTextIfChanged(priceText, price);
                // The price is stored only after the flash decision, so the next call compares
                // against this value.
                lastPrice = price;
            }

            StringBuilder changeTextBuilder = new StringBuilder();
            // Unless the third slot holds a status label, the change text shows the amount and the
            // rate separated by five spaces, with "--" for a missing rate; for example, "+0.12"
            // and "+1.05" give "+0.12     +1.05".
            if (!"停牌".equals(rate) && !"退市".equals(rate)) {
                CAS.setVisibilityIfChanged(statusText, GONE);
                CAS.setVisibilityIfChanged(changeText, VISIBLE);
                if (ratio != null) {
                    changeTextBuilder.append(ratio + "     ");
                } else {
                    changeTextBuilder.append("-- ");
                }
                if (rate != null && !"--".equals(rate)) {
                    changeTextBuilder.append(rate);
                } else {
                    changeTextBuilder.append(emptyValue);
                }
            } else {
                CAS.setVisibilityIfChanged(changeText, GONE);
                CAS.setVisibilityIfChanged(statusText, VISIBLE);
                CAS.setResizeTextIfChanged(statusText, rate);
                // A status label forces the neutral colour state "3" for all three texts;
                // changeText is hidden and receives an empty string below.
                priceRatioState = "3";
            }
            CAS.setResizeTextIfChanged(changeText, changeTextBuilder.toString());
            // 更新文本颜色
            int textColor = QuotationTextUtil.getTopBackgroundColor(context, priceRatioState);
            CAS.setTextColorIfChanged(priceText, textColor);
            CAS.setTextColorIfChanged(changeText, textColor);
            CAS.setTextColorIfChanged(statusText, textColor);
        }
    }

    /**
     * Builds the grid on a call made while keyInfoBound is false, and otherwise refreshes text
     * only. The flag is taken from smartQuotationHasBind before the empty check, so each call
     * clears and rebuilds every row until a caller passes true.
     */
    public void updateQuotationInfo(List<SDStockQZoneBizModel> displayItems, StockDetailsDataBase dataBase, boolean smartQuotationHasBind) {
        if(keyInfoBound){
            for (SDStockQZoneBizModel bizModel : displayItems) {
                // Items whose key was never registered are skipped; entries built by
                // addHorizontalPair always hold three elements.
                if (pairViewsByKey.containsKey(bizModel.mKey)) {
                    ArrayList<Object> views = pairViewsByKey.get(bizModel.mKey);
                    if(views.size()>=3){
                        bindPairText((TextView)views.get(0),(TextView)views.get(1), (Integer) views.get(2),bizModel);
                    }
                }
            }
        }else{
            keyInfoBound = smartQuotationHasBind;
            if (null == displayItems || displayItems.size() == 0) {
                return;
            }
            // Clearing all three containers first keeps a rebuild from stacking new rows under old
            // ones; pairViewsByKey is not cleared, but re-added keys overwrite their old views.
            upContainer.removeAllViews();
            expandContainer.removeAllViews();
            expandContent.removeAllViews();
            List<SDStockQZoneBizModel> firstData = new ArrayList<>();
            List<SDStockQZoneBizModel> valuesData = new ArrayList<>();//其他数据--每三个为一行
            if (displayItems.size() < 4) {//smart stock detail显示4个字段
                firstData.addAll(displayItems);
            } else {
                firstData.addAll(displayItems.subList(0, 4));//前四个item(两个一行)放在upContainer里显示
            }
            int rowNum = firstData.size() / 2;//两个item为一行
            int residue = firstData.size() % 2;//是否还有剩余的item, 0--没有
            // An odd count gets one null pad; for example, 3 items become 2 rows of two, with an
            // empty last cell.
            if (residue > 0) {
                rowNum++;
                while (residue / 2 == 0) {
                    firstData.add(null);
                    residue++;
                }
            }

            if (rowNum > 0) {
                for (int i = 0; i < rowNum; i++) {
                    LinearLayout keyValueRow = new LinearLayout(context);
                    keyValueRow.setOrientation(HORIZONTAL);
                    ViewGroup.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) rowParams).gravity = Gravity.BOTTOM;
                    // The second row is pushed down by 7 dp.
                    if(i==1){
                        ((LinearLayout.LayoutParams) rowParams).topMargin += MobileUtil.dpToPx(7.0f);
                    }
                    upContainer.addView(keyValueRow, rowParams);

                    //两个一行放在upContainer里
                    int displayWidth = (int) (screenWidth * 0.67) / 2;
                    // Each pair's fit width is half of 67% of the screen: on a 1080-pixel screen,
                    // (int) 723.6 = 723, and 723 / 2 = 361.
                    for (int j = 0; j < 2; j++) {
                        addHorizontalPair(keyValueRow, firstData.get(i * 2 + j), displayWidth);
                    }
                }

                // Items after the first four go to the three-per-row area; with four or fewer
                // items, addQuotationRows gets an empty list and returns without touching the
                // foldable panel.
                if (displayItems.size() > 4) {
                    valuesData.addAll(displayItems.subList(4, displayItems.size()));
                }
                addQuotationRows(valuesData);
            }
        }
    }

    /**
     * Saves the fold state unless onPause already saved it while the activity was finishing, which
     * avoids a second write.
     */
    public void onDestroy() {
        if(!activityFinishing) {
            CommonSharedPreferences.getInstance().putBoolean("stock_detail_is_expand", expanded);
        }
    }

    /**
     * Saves early when the activity is finishing and marks it so that onDestroy skips the write; a
     * non-Activity context never saves here.
     */
    public void onPause() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing()) {
                CommonSharedPreferences.getInstance().putBoolean("stock_detail_is_expand", expanded);
                activityFinishing=true;
            }
        }
    }

    /**
     * dataBase must be non-null; stock state "3" swaps the normal status area for the bidding
     * status area.
     */
    public void setDataBase(StockDetailsDataBase dataBase, TransformerTagIdentity tagIdentity) {
        this.dataBase = dataBase;
        this.tagIdentity = tagIdentity;
        if ("3".equals(dataBase.stockState)) {
            normalStatusContainer.setVisibility(GONE);
            biddingStatusContainer.setVisibility(VISIBLE);
        } else {
            normalStatusContainer.setVisibility(VISIBLE);
            biddingStatusContainer.setVisibility(GONE);
        }
    }
    
    /**
     * A null quotation leaves the bidding text unchanged; an empty IPO status shows "--".
     */
    public void updateStockStatus(SDStockQZoneQuotation quotation) {
        if (quotation != null) {
            if (TextUtils.isEmpty(quotation.ipoStatus)) {
                biddingStatusText.setText("--");
            } else {
                biddingStatusText.setText(quotation.ipoStatus);
            }
        }
    }
}
