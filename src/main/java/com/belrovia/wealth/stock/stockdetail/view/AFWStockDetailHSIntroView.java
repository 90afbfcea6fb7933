/*
 * Renders a stock's introduction cell as a vertical stack of blocks (name/value rows, four-column
 * tables and rows of plate names with their change ratios) from an intro result, with plate
 * quotations fetched by a second request. onCreate loads both models from the disk cache and reads
 * the "more" link flags from config, so a cached intro can be drawn before any network call.
 * onRefresh starts the intro request; onSuccess turns the result into an SDIntroModel, caches it,
 * starts the plate request and stores the executives block in shared preferences. onDisplay builds
 * the block views through generateBlockLayout and generatePlateItemLayout, which record each
 * plate's TextView in shared maps that updatePlateViews and bindPlateText later fill with
 * quotation text. requestState, needRebuild and needRefreshPlates carry state between the request
 * callbacks, the lifecycle callbacks and onDisplay.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.secuprod.biz.service.gw.quotation.model.PlateQuotationUpDownInfo;
import com.alipay.secuprod.biz.service.gw.stockv51.model.IntroBlockV51PB;
import com.alipay.secuprod.biz.service.gw.stockv51.result.IntroV51ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.model.intro.SDIntroBlockModel;
import com.belrovia.wealth.stock.stockdetail.model.intro.SDIntroItemModel;
import com.belrovia.wealth.stock.stockdetail.model.intro.SDIntroModel;
import com.belrovia.wealth.stock.stockdetail.model.intro.SDIntroPlateInfo;
import com.belrovia.wealth.stock.stockdetail.model.intro.SDIntroPlateModel;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailHSIntroRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailPlateQuotationRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AFWStockDetailHSIntroView extends BaseChildCell implements ResponseCallBack,
    AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * The constructor appends the stock code, so each stock has its own disk cache entry; for code
     * "600000" the key becomes the simple class name followed by "600000".
     */
    private String cacheKey = AFWStockDetailHSIntroView.class.getSimpleName();

    /**
     * Also gets the stock code appended in the constructor, keeping plate quotations for different
     * stocks apart in the disk cache.
     */
    String plateInfoKey = cacheKey + "PLATE_INFO"; // cache key for the plate quotation info
    /**
     * Prefix of the shared-preferences key under which onSuccess writes the EXECUTIVES block as
     * JSON; the stock code is appended in the constructor.
     */
    private String tinyKey = "stock_executive_info_";
    private StockDetailHSIntroRequest hsIntroRequest;
    private StockDetailPlateQuotationRequest plateRequest;
    private AFModuleLoadingView loadingView;
    private View rootView;
    /**
     * blockLayout is reassigned to each block's content container during generateBlockLayout, so
     * after a build it refers to the last block generated.
     */
    private LinearLayout contentLayout, blockLayout;

    private int titleTextColor;
    private int moreTextColor;
    private int nameTextColor;
    private int normalValueTextColor;
    private int plateNameTextColor;

    StockDetailsDataBase stockDetail;
    private SDIntroModel introModel;
    SDIntroPlateModel plateModel;

    private int horizontalPadding; // content view left & right padding
    private int verticalSpacing; // vertical spacing for normal item and plate module
    private int titleTextSize; // module title text size
    private int contentTextSize; // item text size

    /**
     * Acts as a hidden parameter: onDisplay sets it before calling generateBlockLayout, and that
     * method and createNameView read it. It holds the block's position in introModel.blocks, and
     * index 0 gets no title row, a colon after item names and multiline, left-placed values.
     */
    private int blockIndex;
    /**
     * Keyed by blockId; the "more" link of a block with a non-empty id is made visible only when
     * its value here is exactly the string "true".
     */
    private Map<String, String> blockMoreFlags;

    /**
     * Filled during a build and keyed by plateId, so a repeated plateId keeps only the last view;
     * updatePlateViews walks these entries to bind quotations.
     */
    private Map<String, TextView> plateViews;
    private Map<String, String> plateNames;
    Map<String, Boolean> blockVisible;// save current intro show state
    /**
     * Plates that sit alone on the final row of a plate group; bindPlateText is told not to
     * shorten their names.
     */
    private List<String> lastPlateIds;
    /**
     * Computed in onDisplay from the display width; when true, bindPlateText never shortens plate
     * names.
     */
    private boolean isWideScreen;
    private APSharedPreferences sharedPrefs;
    private int requestState = -1; // -1: requesting, 0: data prepared, 1: rpc failure, 2: data error

    /**
     * needRebuild makes onDisplay inflate a fresh root even for a reusable convertView;
     * needRefreshPlates is set when a plate request fails and is consumed on the next onResume.
     */
    boolean needRebuild, needRefreshPlates;

    /**
     * The type argument is only logged; everything stock-specific is derived from data.stockCode,
     * which must be non-null-safe to read here.
     */
    public AFWStockDetailHSIntroView(StockDetailsDataBase data, int type) {
        stockDetail = data;
        cacheKey = cacheKey + stockDetail.stockCode;
        plateInfoKey = plateInfoKey + stockDetail.stockCode;
        tinyKey = tinyKey + stockDetail.stockCode;
        plateViews = new HashMap<>();
        plateNames = new HashMap<>();
        blockVisible = new ArrayMap<>();
        lastPlateIds = new ArrayList<>();
        // The preferences handle is opened once; onSuccess reopens it only if it is null.
        sharedPrefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "STOCK.TINY");
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", String.valueOf(type));
    }

    /**
     * Opens the given url through the scheme service.
     */
    private static void openWealthUrl(String url) {
        // An empty or null url is only logged, so a block with no actionUrl does nothing on tap.
        if (TextUtils.isEmpty(url)) {
            Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "url is null");
        } else {
            ((SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(url));
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo transformerBundle, Map<String, String> extras) {
        super.onCreate(context, transformerBundle, extras);
        // Pixel values come from dip via StockGraphicsUtils, so they scale with screen density.
        horizontalPadding = StockGraphicsUtils.dip2px(getContext(), 15);
        verticalSpacing = StockGraphicsUtils.dip2px(getContext(), 12);
        // Text sizes are in dip units: 15 for block titles and "more" links, 14 for item names and
        // values.
        titleTextSize = 11 + 4;
        contentTextSize = 11 + 3;

        // Either model is null when nothing was cached for this stock; isEmptyIntro and the null
        // checks around plateModel handle that.
        introModel = StockDiskCacheManager.INSTANCE.get(cacheKey, SDIntroModel.class);
        plateModel = StockDiskCacheManager.INSTANCE.get(plateInfoKey, SDIntroPlateModel.class);
        titleTextColor = ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_intro_title_text_color);
        moreTextColor = ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_intro_title_more_color);
        nameTextColor = ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_intro_name_text_color);
        normalValueTextColor = ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_intro_normal_value_text_color);
        plateNameTextColor = ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_intro_plate_name_text_color);

        blockMoreFlags = new HashMap<>();
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        String configString = configService.getConfig("kAFWealthStockMaterialTinyKey");
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "config str: " + configString);
        JSONObject jsonObject = null;
        // If parsing throws or yields null, the flag map stays empty, so every block that has a
        // blockId shows its "more" link as invisible.
        try {
            jsonObject = JSON.parseObject(configString);
        } catch (Exception e) {
            Logger.error("AFWStockDetailHSIntroView", "[stock_detail_material]", "config str parse json error: " + e.toString());
        }
        if (jsonObject != null) {
            // A key missing from the config stores null, which the "true" comparison in
            // generateBlockLayout treats as hidden.
            blockMoreFlags.put("SHAREHOLDERS", jsonObject.getString("SHAREHOLDERS"));
            blockMoreFlags.put("REVENUE", jsonObject.getString("REVENUE"));
            blockMoreFlags.put("EXECUTIVES", jsonObject.getString("EXECUTIVES"));
        }

        needRefreshPlates = false;
    }

    @Override
    public void onResume() {
        // A new lazy-loader recipient is added on every resume; when the loader reports, the intro
        // is refreshed only if a model is already present (for example from the cache).
        super.onResume();
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "parentType: " + mParentType + ", select: " + isSelected());
        StockDetailRpcLazyLoader.getInstance().addLoadRecipient(new StockDetailRpcLazyLoader.LoadRecipient() { // DON'T USE OPERATOR
            @Override
            public void isLoaded(int type) {
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "lazyloader feedback: " + type);
                if (!isEmptyIntro()) {
                    onRefresh();
                }
            }
        }, mParentType, isSelected());

        // Retries plates only after an earlier plate request failed and plate ids are known; the
        // flag is cleared right away and the failure handler sets it again if this attempt fails
        // too.
        if (needRefreshPlates && introModel != null && introModel.getPlateIds() != null && introModel.getPlateIds().size() != 0) {
            requestPlateQuotation(introModel.getPlateIds());
            needRefreshPlates = false;
        }

        blockVisible.put("REVENUE", true);
        blockVisible.put("SHAREHOLDERS", true);
        blockVisible.put("EXECUTIVES", true);
    }

    @Override
    public View onDisplay(View convertView, int parentWidth) {
        boolean canUseCache = false;
        if (convertView != null && convertView.getId() == R.id.sd_hs_layout) {
            // found convertView id by chance, so add a tag to make sure if it's one of the cells
            Boolean useCache = (Boolean) convertView.getTag();
            //noinspection SimplifiableIfStatement
            if (useCache != null && useCache) {
                canUseCache = true;
            }
        }
        if (!canUseCache || needRebuild) {
            rootView = mLayoutInflater.inflate(R.layout.stockdetail_hs_intro_view, null);
            loadingView = (AFModuleLoadingView) rootView.findViewById(R.id.sd_hs_info_loading);
            loadingView.setOnLoadingIndicatorClickListener(this);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.sd_hs_info_content);
            // initialize the loading view for loading data
            if (ThemeManager.getInstance().isNightTheme()) {
                loadingView.toggleToNight();
            } else {
                loadingView.toggleToDay();
            }
            loadingView.setBackgroundColor(ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_info_background_color));

            SDIntroModel tmpModel = introModel;
            Point screenSize = getScreenSize(getContext());
            // A width of at least 1440 px counts as wide; when getScreenSize returns null the view
            // is treated as narrow and plate names may be shortened.
            isWideScreen = screenSize != null && screenSize.x >= 1440;
            introModel = tmpModel;

            if (!isEmptyIntro()) {
                if (introModel.blocks.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showState(3); // empty
                    loadingView.setEmptyText("暂无相关数据");
                } else {
                    loadingView.setVisibility(View.GONE);
                    rootView.setTag(true);
                    // Old children and all plate maps are cleared together, so plateViews,
                    // plateNames and lastPlateIds describe only the views built in this pass.
                    if (contentLayout.getChildCount() > 0) {
                        contentLayout.removeAllViews();
                    }

                    plateViews.clear();
                    plateNames.clear();
                    lastPlateIds.clear();

                    for (int i = 0; i < introModel.blocks.size(); i++) {
                        SDIntroBlockModel blockModel = introModel.blocks.get(i);
                        // Skipped blocks still advance the list index, so if block 0 has no items
                        // the next block is built with blockIndex 1 and gets a title row and
                        // right-aligned values.
                        if (blockModel == null || blockModel.items == null || blockModel.items.size() == 0) {
                            continue;
                        }
                        blockIndex = i;
                        // generate block view
                        LinearLayout blockView = generateBlockLayout(getContext(), blockModel);
                        // add margin between blocks
                        LinearLayout.LayoutParams blockLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 20 dip of space follows every block.
                        blockLayoutParams.bottomMargin = StockGraphicsUtils.dip2px(mContext, 20);
                        contentLayout.addView(blockView, blockLayoutParams);
                        // add gray line
                        if (blockIndex != introModel.blocks.size() - 1) {
                            View view = new View(mContext);
                            view.setBackgroundColor(ThemeUtils.getThemedColor(mContext, R.color.jn_stockdetail_intro_split_line_color));
                            LinearLayout.LayoutParams viewParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            viewParams.bottomMargin = StockGraphicsUtils.dip2px(mContext, 8);
                            contentLayout.addView(view, viewParams);
                        }
                    }
                }
            }
        } else {
            rootView = convertView;
        }
        // update plate view
        updatePlateViews(plateModel);
        // update loading view
        if (isEmptyIntro()) {
            loadingView.setVisibility(View.VISIBLE);
            if (requestState == 0) {
                loadingView.showState(3); // empty
                loadingView.setEmptyText("暂无相关数据");
            } else if (requestState > 0) {
                loadingView.showState(1); // failure
            } else {
                loadingView.showState(0); // loading
            }
        } else {
            loadingView.showState(2); // success
        }
        return rootView;
    }

    @Override
    public void isSelect(boolean paramBoolean) {
        super.isSelect(paramBoolean);
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "isSelectCallback, select: " + paramBoolean + ", requestState: " + requestState);
        if (paramBoolean && requestState != 0) {
            // selected without prepared data, load data
            onRefresh();
        }
    }

    /**
     * Produces a vertical layout holding an optional title row and a content column of item rows.
     * blockIndex must already hold this block's index. Rows are chosen by item.bizType: PLATE,
     * NORMAL or COLUMN, with an empty row for anything else.
     */
    private LinearLayout generateBlockLayout(Context context, SDIntroBlockModel blockModel) {
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "generateBlockLayout: " + blockIndex);
        LinearLayout blockView = new LinearLayout(context);
        blockView.setOrientation(LinearLayout.VERTICAL);

        // generate title block ("title" of block may be empty string)
        if ((blockIndex > 0) && !TextUtils.isEmpty(blockModel.title)) {
            LinearLayout blockTitleView = new LinearLayout(context);
            blockTitleView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams blockTitleParams = createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            blockTitleParams.topMargin = verticalSpacing + 2;
            blockTitleParams.bottomMargin = StockGraphicsUtils.dip2px(context, 8);
            // block title text
            TextView titleTextView = new TextView(context);
            LinearLayout.LayoutParams titleTextParams = createLayoutParams(0, 1.0F);

            // The subtitle is appended directly to the title without a separator when present.
            titleTextView.setText(TextUtils.isEmpty(blockModel.subTitle) ? blockModel.title : blockModel.title + blockModel.subTitle);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
            titleTextView.setTextColor(titleTextColor);
            blockTitleView.addView(titleTextView, titleTextParams);

            // block more text
            if (!TextUtils.isEmpty(blockModel.actionUrl) && (blockModel.items.size() > 4 || "SHAREHOLDERS".equals(blockModel.blockId))) {
                TextView moreTextView = new TextView(context);
                LinearLayout.LayoutParams moreTextParams = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0.0F);
                boolean showMore = true;
                // A block with no blockId keeps showMore true; otherwise the config flag decides.
                if (!TextUtils.isEmpty(blockModel.blockId)) {
                    showMore = "true".equals(blockMoreFlags.get(blockModel.blockId));
                }
                // INVISIBLE rather than GONE keeps the link's space in the title row even when
                // hidden.
                moreTextView.setVisibility(showMore ? View.VISIBLE : View.INVISIBLE);
                moreTextView.setText("更多");
                moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
                moreTextView.setTextColor(moreTextColor);
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWealthUrl(blockModel.actionUrl);
                    }
                });
                blockTitleView.addView(moreTextView, moreTextParams);
            }
            blockView.addView(blockTitleView, blockTitleParams);
        }

        LinearLayout blockContentView = new LinearLayout(context);
        LinearLayout.LayoutParams blockContentParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        blockContentView.setOrientation(LinearLayout.VERTICAL);
        blockView.addView(blockContentView, blockContentParams);

        if ("EXECUTIVES".equals(blockModel.blockId)) {
            // The executives content column gets a themed background drawable; the padding and
            // margins chosen further down place rows inside it.
            blockContentView.setBackgroundResource(ThemeUtils.getThemedDrawableId(context, R.drawable.stockdetail_hs_intro_executives_bak));
        }
        blockLayout = blockContentView;

        // generate title block content (item)
        int size = blockModel.items.size();
        // PROFILE shows every item; any other block is capped at four rows, so 7 items give 4
        // rows.
        if (!"PROFILE".equals(blockModel.blockId)) {
            size = Math.min(blockModel.items.size(), 4);
        }

        for (int j = 0; j < size; j++) {
            SDIntroItemModel item = blockModel.items.get(j);

            LinearLayout blockItem;
            // A null item is skipped but j still advances, so the EXECUTIVES margin rules below
            // follow list positions, not drawn rows.
            if (item == null) {
                continue;
            }
            Context itemContext = getContext();

            if ("PLATE".equals(item.bizType)) {
                // layout for all plate info
                blockItem = generatePlateItemLayout(itemContext, item, j);
            } else if ("NORMAL".equals(item.bizType)) {
                // layout for normal item in expanded table view
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "generateNormalItemLayout: " + j);
                blockItem = new LinearLayout(itemContext);
                blockItem.setOrientation(LinearLayout.HORIZONTAL);
                // Requires normalInfos to be non-null with at least one entry; only the first
                // entry's value is displayed, and a null first entry leaves the row empty.
                if (item.normalInfos.get(0) != null) {
                    // set name text
                    TextView nameView = createNameView(itemContext, item);
                    blockItem.addView(nameView, createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // In the first block the value may wrap and sits horizontalPadding after the
                    // name; in later blocks it is right-aligned with a 25 dip gap.
                    boolean allowMultiline = blockIndex == 0;
                    TextView valueView = createValueView(itemContext, item.normalInfos.get(0).value, allowMultiline);
                    valueView.setTextColor(normalValueTextColor);
                    if (blockIndex > 0) {
                        valueView.setGravity(Gravity.END);
                    }

                    LinearLayout.LayoutParams valueParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (blockIndex > 0) {
                        valueParams.leftMargin = StockGraphicsUtils.dip2px(getContext(), 25);
                    } else {
                        valueParams.leftMargin = horizontalPadding;
                    }
                    blockItem.addView(valueView, valueParams);
                }
            } else if ("COLUMN".equals(item.bizType)) {
                // layout for four-column item
                List<String> columns = item.columns;
                // Fewer than four columns gives an empty row; extra columns beyond the fourth are
                // ignored.
                if (item.columns == null || item.columns.size() < 4) {
                    if (item.columns != null) {
                        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "column size is not 4, it's " + item.columns.size());
                    }
                    blockItem = new LinearLayout(itemContext);
                } else {
                    int normalLayoutResId = R.layout.stockdetail_hs_intro_column_normal_item;
                    Point screenSize = getScreenSize(itemContext);
                    // Row 0 always uses the header layout; other rows measure the third and fourth
                    // column text at 14 dip. With a 1080 px screen where 30 dip is 90 px,
                    // parentWidth is 990 and 52% of it is 514.8; text 400 px wide leaves 114.8,
                    // which exceeds the 29.7 px padding allowance, so the optimized layout is
                    // used.
                    if (screenSize != null && j != 0) {
                        Paint paint = new Paint();
                        paint.setTextSize(StockGraphicsUtils.dip2px(itemContext, 14));
                        float fontWidth = paint.measureText(columns.get(2) + columns.get(3));
                        float parentWidth = screenSize.x - StockGraphicsUtils.dip2px(itemContext, 30);
                        float availableMargin = parentWidth * 0.52F - fontWidth;
                        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "measure font width: " + fontWidth + ", available measure margin: " + availableMargin);
                        if (availableMargin - parentWidth * 0.03F > 0) { // 0.03 for padding
                            // use optimize layout
                            normalLayoutResId = R.layout.stockdetail_hs_intro_column_normal_item_optimize;
                            Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "use optimize layout");
                        }
                    }
                    int layoutID = j == 0 ? R.layout.stockdetail_hs_intro_column_tile_item : normalLayoutResId;
                    // Because a root is passed, LayoutInflater attaches the inflated layout to
                    // that new LinearLayout and returns the wrapper, which findViewById then
                    // searches for the four column views.
                    blockItem = (LinearLayout) LayoutInflater.from(itemContext).inflate(layoutID, new LinearLayout(itemContext));
                    TextView column1TextView = (TextView) blockItem.findViewById(R.id.item_0);
                    TextView column2TextView = (TextView) blockItem.findViewById(R.id.item_1);
                    TextView column3TextView = (TextView) blockItem.findViewById(R.id.item_2);
                    TextView column4TextView = (TextView) blockItem.findViewById(R.id.item_3);
                    setTextOrDash(column1TextView, columns.get(0));
                    setTextOrDash(column2TextView, columns.get(1));
                    setTextOrDash(column3TextView, columns.get(2));
                    setTextOrDash(column4TextView, columns.get(3));
                }
            } else {
                // add empty layout
                Logger.error("AFWStockDetailHSIntroView", "[stock_detail_material]", "not supported bizType");
                blockItem = new LinearLayout(itemContext);
            }

            // Every row gets verticalSpacing above it unless the EXECUTIVES rules change it.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.topMargin = verticalSpacing;

            // For EXECUTIVES the first row has no top margin and 1 px padding, the second gets 15
            // dip above it, and the last gets 15 dip below only when it is not the first or
            // second; with two rows, row 1 gets the top margin and no bottom margin.
            if ("EXECUTIVES".equals(blockModel.blockId)) {
                if (j == 0) {
                    itemParams.topMargin = 0;
                    blockItem.setPadding(1, 1, 1, 0);
                } else if (j == 1) {
                    itemParams.topMargin = StockGraphicsUtils.dip2px(mContext, 15);
                } else if (j == size - 1) {
                    itemParams.bottomMargin = StockGraphicsUtils.dip2px(mContext, 15);
                }
            }
            blockContentView.addView(blockItem, itemParams);
        }
        return blockView;
    }

    /**
     * Builds a row with the item name on the left and the plates in lines of two on the right.
     * Each plate's view, name and solo-line status are recorded for later quotation binding.
     */
    private LinearLayout generatePlateItemLayout(Context itemContext, SDIntroItemModel item, int itemIndex) {
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "generatePlateItemLayout: " + itemIndex);
        LinearLayout blockItem = new LinearLayout(itemContext);
        blockItem.setOrientation(LinearLayout.HORIZONTAL);

        // set name text
        TextView nameView = createNameView(itemContext, item);
        blockItem.addView(nameView);
        // set plate group view
        LinearLayout plateGroupContainer = new LinearLayout(itemContext);
        plateGroupContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams plateContainerParams = createLayoutParams(0, 1.0F);
        plateContainerParams.leftMargin = horizontalPadding;
        // With no plates a "--" placeholder is shown, and a null list is replaced by an empty one
        // on the model so the loop below runs zero times.
        if (item.plateInfos == null || item.plateInfos.size() == 0) {
            TextView defaultPlateView = createValueView(itemContext, "--", true);
            defaultPlateView.setText("--");
            plateGroupContainer.addView(defaultPlateView);
        }

        if (item.plateInfos == null) {
            item.plateInfos = new ArrayList<>();
        }

        LinearLayout plateItem = null;

        for (int pIndex = 0; pIndex < item.plateInfos.size(); pIndex++) {
            // Even indices start a new line; 5 plates give lines (0,1), (2,3) and (4), with lines
            // after the first spaced by verticalSpacing.
            if (pIndex % 2 == 0) { // new line
                plateItem = new LinearLayout(itemContext);
                plateItem.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams plateItemParams = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (pIndex != 0) {
                    plateItemParams.topMargin = verticalSpacing;
                }
                plateGroupContainer.addView(plateItem, plateItemParams);
            }

            SDIntroPlateInfo plate = item.plateInfos.get(pIndex);
            TextView plateView = createValueView(itemContext, plate.name, false);

            LinearLayout.LayoutParams plateViewParams;
            boolean beOptimized = true;
            // Plate 4 in the five-plate case sits alone, so it wraps its content, is added to
            // lastPlateIds and is never shortened; paired plates share the line by equal weight.
            if (pIndex == item.plateInfos.size() - 1 && pIndex % 2 == 0) { // the last item alone on its line
                plateViewParams = createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lastPlateIds.add(plate.plateId);
                beOptimized = false;
            } else {
                plateViewParams = createLayoutParams(0, 1.0F);
            }

            plateView.setTextColor(plateNameTextColor);
            plateView.setMaxLines(1);
            plateView.setEllipsize(TextUtils.TruncateAt.END);

            plateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "plateView click : " + plate.plateId);
                }
            });

            // These maps let updatePlateViews find the view and the full name again when new
            // quotations arrive.
            plateViews.put(plate.plateId, plateView);
            plateNames.put(plate.plateId, plate.name);
            // A cached quotation for this plate is bound immediately; without one the view shows
            // just the plate name until updatePlateViews runs.
            if (plateModel != null && plateModel.infos != null) {
                PlateQuotationUpDownInfo plateQuotationUpDownInfo = plateModel.infos.get(plate.plateId);
                if (plateQuotationUpDownInfo != null) {
                    bindPlateText(plateView, plate.name, plateModel.infos.get(plate.plateId), beOptimized);
                }
            }

            if (plateItem != null) {
                plateItem.addView(plateView, plateViewParams);
            }
        }
        blockItem.addView(plateGroupContainer, plateContainerParams);

        return blockItem;
    }

    private static void setTextOrDash(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "--" : text);
    }

    /**
     * The float overload sets a weight with wrap_content height, so createLayoutParams(0, 1.0F)
     * shares width by weight while createLayoutParams(MATCH_PARENT, 1) selects the int overload
     * and means a 1 px tall view.
     */
    private static LinearLayout.LayoutParams createLayoutParams(int width, float weight) {
        return new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }

    private static LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Names in block 0 get a trailing colon. When the name measured at contentTextSize is wider
     * than 60% of the screen width minus 30 dip, its width is capped; with 990 px available the
     * cap is 594 px. Without a screen size no cap is applied.
     */
    private TextView createNameView(Context context, SDIntroItemModel item) {
        TextView nameView = new TextView(context);
        String name = item.name;
        if (blockIndex == 0) {
            name = name + ":";
        }
        Point parentSize = getScreenSize(mContext);
        if (parentSize != null) {
            Paint paint = new Paint();
            paint.setTextSize(StockGraphicsUtils.dip2px(mContext, contentTextSize));
            int maxWidth = (int) ((parentSize.x - StockGraphicsUtils.dip2px(mContext, 30)) * 0.6F);
            float nameWidth = paint.measureText(name);
            if (nameWidth > maxWidth) {
                nameView.setMaxWidth(maxWidth);
            }
        }
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
        nameView.setTextColor(nameTextColor);
        return nameView;
    }

    /**
     * beOptimized selects AutoAdapterTextView instead of a plain TextView; either way the text
     * uses contentTextSize and 1.3 line spacing.
     */
    private TextView createValueView(Context context, String text, boolean beOptimized) {
        TextView valueView;
        if (beOptimized) {
            valueView = new AutoAdapterTextView(context, null);
        } else {
            valueView = new TextView(context);
        }
        valueView.setText(text);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
        valueView.setLineSpacing(0, 1.3F);
        return valueView;
    }

    /**
     * True when no model, no block list or an empty block list exists; onDisplay, the lazy-loader
     * callbacks and notifyDataChanged all branch on it.
     */
    private boolean isEmptyIntro() {
        return introModel == null || introModel.blocks == null || introModel.blocks.size() == 0;
    }

    /**
     * Only one plate request is kept: the previous one is cancelled before the new one starts.
     * onUpdate, a non-SDIntroModel response and onFailure all count as failures, which schedule a
     * retry on the next resume. A valid response is bound to the views and cached.
     */
    private void requestPlateQuotation(List<String> plateIds) {
        cancelPlateRequest();
        plateRequest = new StockDetailPlateQuotationRequest(plateIds, stockDetail.stockCode);
        plateRequest.setCallBack(new ResponseCallBack() {
            @Override
            public void onUpdate(Object response) {
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "plate quotation request error: " + response);
                onFail();
            }

            @Override
            public void onSuccess(Object response) {
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "plate quotation request success: " + response);
                if (response instanceof SDIntroPlateModel) {
                    plateModel = (SDIntroPlateModel) response;
                    updatePlateViews(plateModel);
                    StockDiskCacheManager.INSTANCE.put(plateInfoKey, plateModel);
                } else {
                    onFail();
                }
            }

            @Override
            public void onFailure(Exception e, RpcTask rpcTask) {
                onFail();
            }

            void onFail() {
                // request the plates again on next resume
                needRefreshPlates = true;
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "plate quotation request fail, just wait");
            }
        });
        plateRequest.execute();
    }

    /**
     * The callback is detached before cancelling, so a late response from the old request cannot
     * update this cell.
     */
    private void cancelPlateRequest() {
        if (plateRequest != null) {
            plateRequest.setCallBack(null);
            plateRequest.cancel();
            plateRequest = null;
        }
    }

    /**
     * Binds quotations only when the number of infos equals the number of recorded plate views;
     * with 3 views and 2 infos nothing is updated and the views keep their current text.
     */
    private void updatePlateViews(SDIntroPlateModel plateModel) {
        if (plateViews == null || plateViews.size() == 0) {
            return;
        }
        if (plateModel == null || plateModel.infos.size() != plateViews.size()) {
            return;
        }
        for (Map.Entry<String, TextView> viewEntry : plateViews.entrySet()) {
            String id = viewEntry.getKey();
            TextView plateView = viewEntry.getValue();
            String name = plateNames.get(id);
            // Plates alone on their last line keep their full name.
            boolean beOptimized = !lastPlateIds.contains(id);
            bindPlateText(plateView, name, plateModel.infos.get(id), beOptimized);
        }
    }

    /**
     * On narrow screens, for plates not alone on a line, names are shortened. Each character
     * matching the range counts 2 and any other counts 1, and a total above 10 keeps the first
     * four characters plus "...". Since a total above 10 needs at least six characters,
     * substring(0, 4) stays in range; an 11-character ASCII name "ABCDEFGHIJK" becomes "ABCD...".
     */
    private void bindPlateText(TextView plateView, String plateName, PlateQuotationUpDownInfo info, boolean beOptimized) {
        if (plateView != null) {
            if (!isWideScreen && beOptimized) {
                // wide characters count as two
                int length = 0;
                for (int i = 0; i < plateName.length(); i++) {
                    String temp = plateName.substring(i, i + 1);
                    if (temp.matches("[\u0391-\uffe5]")) {
                        length += 2;
                    } else {
                        length += 1;
                    }
                }
                if (length > 10) {
                    plateName = plateName.substring(0, 4) + "...";
                }
            }
            // The text is the name, a space, then changeRatio; the name is colored
            // plateNameTextColor and the part after the space gets the color QuotationTextUtil
            // picks from changeRatioState.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(plateName + " " + info.changeRatio);
            spanBuilder.setSpan(new ForegroundColorSpan(plateNameTextColor), 0, plateName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int ration_color = QuotationTextUtil.getPriceColor(getContext(), info.changeRatioState);
            spanBuilder.setSpan(new ForegroundColorSpan(ration_color), plateName.length() + 1, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText is skipped when the plain text is unchanged, avoiding needless relayout.
            if (!TextUtils.equals(spanBuilder.toString(), plateView.getText())) {
                plateView.setText(spanBuilder);
            }
        }
    }

    @Override
    public int getChildCellItemCount() {
        // The whole intro is drawn as one child item.
        return 1;
    }

    @Override
    public void onRefresh() {
        Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "C_onRefresh: " + AFWStockDetailHSIntroView.class.getSimpleName());
        // once refresh, cancel old request
        cancelIntroRequest();
        requestState = -1;

        hsIntroRequest = new StockDetailHSIntroRequest(stockDetail.stockCode);
        hsIntroRequest.setCallBack(this);
        hsIntroRequest.execute();
    }

    private void cancelIntroRequest() {
        if (hsIntroRequest != null) {
            hsIntroRequest.setCallBack(null);
            hsIntroRequest.cancel();
            hsIntroRequest = null;
        }
    }

    /**
     * Releases the pending requests.
     */
    @Override
    public void onDestroy() {
        cancelIntroRequest();
        cancelPlateRequest();
    }

    @Override
    public final void onSuccess(Object response) {
        IntroV51ResultPB result = (IntroV51ResultPB) response;
        requestState = 0;
        if (null != result) {
            SDIntroModel introModel = new SDIntroModel(result);
            this.introModel = introModel;

            StockDetailRpcLazyLoader.getInstance().addDataRecipient(new StockDetailRpcLazyLoader.LoadRecipient() { // DON'T USE OPERATOR
                @Override
                public void isLoaded(int type) {
                    Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "lazyloader feedback: " + type);
                    needRebuild = true;
                    mTransformerRefreshManager.doNotifyDataSetChange();
                }
            }, mParentType, isSelected());

            // Plate quotations are requested for the new model, and the model is cached under the
            // stock-specific key.
            requestPlateQuotation(introModel.getPlateIds());
            StockDiskCacheManager.INSTANCE.put(cacheKey, introModel);
            // save info for tiny
            if (result.introBlockV51s != null && result.introBlockV51s.size() != 0) {
                if (sharedPrefs == null) {
                    sharedPrefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "STOCK.TINY");
                }
                IntroBlockV51PB employeeBlock = null;
                // When several blocks have the EXECUTIVES id, the last one is the one saved.
                for (IntroBlockV51PB block : result.introBlockV51s) {
                    if ("EXECUTIVES".equals(block.blockId)) {
                        employeeBlock = block;
                    }
                }
                String tinyInfo = JSON.toJSONString(employeeBlock);
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "tiny data: " + tinyInfo);
                sharedPrefs.putString(tinyKey, tinyInfo);
                // commit writes synchronously and its result is only logged.
                boolean commit = sharedPrefs.commit();
                Logger.info("AFWStockDetailHSIntroView", "[stock_detail_material]", "save data for tiny, result: " + commit);
            }
        } else {
            // With no result there is nothing to rebuild, so the list is notified only if the cell
            // still has no intro.
            notifyDataChanged();
        }
    }

    @Override
    public final void onUpdate(Object response) {
        // An update response from the intro request is treated as a data error, state 2.
        requestState = 2;
        notifyDataChanged();
    }

    @Override
    public final void onFailure(Exception e, RpcTask rpcTask) {
        // A transport failure is state 1; both error states show the failure indicator only when
        // no intro is present.
        requestState = 1;
        notifyDataChanged();
    }

    /**
     * Redraws only when nothing is shown, so a failed refresh leaves cached content on screen
     * unchanged.
     */
    final void notifyDataChanged() {
        if (isEmptyIntro()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public void onIndicatorClick() {
        // Tapping the failure or empty indicator retries the intro request.
        onRefresh();
    }

    @Nullable
    private Point getScreenSize(Context context) {
        Point screenSize = new Point();

        if (getContext() instanceof StockDetailActivity) {
            WindowManager windowManager = ((StockDetailActivity) context).getWindowManager();
            if (windowManager != null) {
                Display windowDisplay = windowManager.getDefaultDisplay();
                windowDisplay.getSize(screenSize);
            } else {
                screenSize = null;
            }
        } else {
            screenSize = null;
        }
        return screenSize;
    }
}
