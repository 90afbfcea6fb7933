/*
 * Renders a merchant detail page's bottom dock: an optional pay button, an optional reservation
 * button, a row of plugin entries and an expandable panel holding the plugins that do not fit in
 * the row. The template engine calls prepare twice: first with no view and a flagged data object,
 * which normalizes the plugin list into pluginList, then with a view, which builds a
 * PayDockViewHolder. resolve then sizes the buttons and the plugin row from screen width, binds
 * the plugins that fit inline and wires every click. The shared fields (pluginList, shopId,
 * shopName, gifIconConfig) are written by prepare and resolve and read later by click handlers. A
 * pay presenter must be injected through injectPayProxy before pay clicks have any effect.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantResolverHelper;
import com.alipay.android.phone.discovery.o2o.detail.pay.IResolverPayProxy;
import com.alipay.android.phone.discovery.o2o.detail.pay.MerchantPayModel;
import com.alipay.android.phone.discovery.o2o.detail.pay.MerchantPayPresenter;
import com.alipay.android.phone.discovery.o2o.detail.route.ISVDataCollectMessage;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicTableWidget;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.alipay.multimedia.widget.APMGifView;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DynamicPayDockResolver implements IResolverPayProxy, IResolver {
    /**
     * Normalized plugin entries built by the view-less prepare pass; null or empty means resolve
     * hides the plugin row and uses larger pay button text.
     */
    private JSONArray pluginList;
    /**
     * Map from plugin type to an animated icon URL, replaced on each resolve from the template's
     * variables and never null once resolve has run.
     */
    private JSONObject gifIconConfig;
    /**
     * Shop identity copied from the shop info on each resolve; click handlers read these fields
     * when tapped, so they see the values from the most recent resolve.
     */
    String shopId;
    private String shopName;
    /**
     * Built-in icon ids keyed by plugin type, filled once on the first prepare pass and then
     * reused.
     */
    private HashMap<String, String> iconMap = new HashMap<>();
    /**
     * Environment handed to the template view binder for every plugin view this resolver binds.
     */
    Env env = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");
    /**
     * Held weakly so the dock does not keep the presenter alive; a pay tap does nothing when this
     * is unset or the presenter has been collected.
     */
    WeakReference<MerchantPayPresenter> mPayPresenter;

    /**
     * One listener class serves two paths: inline plugin views get an instance built with their
     * item, while the expanded table gets a no-arg instance whose item is set on each click
     * through onItemClick.
     */
    public class OnPluginClickListener implements View.OnClickListener, DynamicTableWidget.OnItemClickListener {
        JSONObject mItem;

        public OnPluginClickListener() {
        }

        public OnPluginClickListener(JSONObject item) {
            this.mItem = item;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (!CommonUtils.isFastClick()) {
                Map<String, String> args = new HashMap<>();
                args.put("shopid", DynamicPayDockResolver.this.shopId);
                args.put("objectid", this.mItem.getString("commodityId"));
                args.put("title", this.mItem.getString("title"));
                // The click event id ends with the plugin's 1-based _index assigned in prepare, so
                // each slot reports separately; for example the second plugin reports with suffix
                // _2.
                SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c2573.d3531_" + this.mItem.getIntValue("_index"), args);
                // Chat room plugins ignore their own url and open a chat page addressed by this
                // shop's id and encoded name; every other type opens the url the plugin carries.
                if ("CHAT_ROOM".equals(this.mItem.getString("type"))) {
                    String shopName_encode = "";
                    // The name stays empty when the shop has no name; if UTF-8 encoding throws,
                    // the raw name is used rather than dropping it.
                    if (!TextUtils.isEmpty(DynamicPayDockResolver.this.shopName)) {
                        try {
                            shopName_encode = URLEncoder.encode(DynamicPayDockResolver.this.shopName, "UTF-8");
                        } catch (Exception e) {
                            shopName_encode = DynamicPayDockResolver.this.shopName;
                        }
                    }
                    AlipayUtils.executeUrl(String.format("alipays://platformapi/startApp?appId=20000167&tChatRoomOwnerId=%s&tChatRoomOwnerType=%s&tChatRoomOwnerName=%s&tUserType=%s&appClearTop=false", DynamicPayDockResolver.this.shopId, "82", shopName_encode, "3"));
                } else {
                    // The plugin's appId travels as an extra page parameter next to its url.
                    Map<String, String> pageExtMap = new HashMap<>();
                    pageExtMap.put("openAppId", this.mItem.getString("appId"));
                    AlipayUtils.executeUrl(this.mItem.getString("url"), pageExtMap);
                }
                // After navigation, a message carrying the commodity and shop ids is posted
                // through the route manager for any subscriber; this runs for both branches.
                ISVDataCollectMessage message = new ISVDataCollectMessage();
                message.commodityId = this.mItem.getString("commodityId");
                message.shopId = DynamicPayDockResolver.this.shopId;
                RouteManager.getInstance().post(message);
            }
        }

        @Override // com.alipay.android.phone.discovery.o2o.detail.widget.DynamicTableWidget.OnItemClickListener
        public void onItemClick(View pluginView, Object item) {
            this.mItem = (JSONObject) item;
            onClick(pluginView);
        }
    }

    /**
     * Swaps a plugin's static icon for an animated one when gifIconConfig has a non-empty URL for
     * the plugin's type; without one, or when the download service is missing or throws, the
     * static icon is shown and the animated view hidden.
     */
    private void loadPluginIcon(final View pluginView, JSONObject jsonObject) {
        final APMGifView gifView = (APMGifView) pluginView.findViewWithTag("plugin_icon_gif");
        final ImageView iconView = (ImageView) pluginView.findViewWithTag("plugin_icon");
        String type = jsonObject.getString("type");
        if (!this.gifIconConfig.containsKey(type) || TextUtils.isEmpty(this.gifIconConfig.getString(type))) {
            iconView.setVisibility(0);
            gifView.setVisibility(8);
            return;
        }
        try {
            // The multimedia service is looked up at each call; without it there is no way to
            // fetch the animation, so the static icon stays.
            MultimediaFileService multimediaFileService = (MultimediaFileService) AlipayUtils.getExtServiceByInterface(MultimediaFileService.class);
            if (multimediaFileService == null) {
                iconView.setVisibility(0);
                gifView.setVisibility(8);
                return;
            }
            // The download finishes asynchronously; until then both views keep whatever visibility
            // they had before this call.
            multimediaFileService.downLoad(this.gifIconConfig.getString(type), new ImageLoader.FileDownloadCallback() {
                @Override
                public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, final APFileDownloadRsp apFileDownloadRsp) {
                    super.onDownloadFinished(apMultimediaTaskModel, apFileDownloadRsp);
                    ((Activity) gifView.getContext()).runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            APMGifView.Options options;
                            // A null response leaves the icons untouched; a non-null one loads the
                            // saved file, plays it twice, and hides the static icon.
                            if (apFileDownloadRsp != null) {
                                options = new APMGifView.Options();
                                options.loopCount = 2;
                                gifView.init(apFileDownloadRsp.getFileReq().getSavePath(), options);
                                gifView.setVisibility(0);
                                iconView.setVisibility(8);
                                gifView.startAnimation();
                            }
                        }
                    });
                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, long currentSize, long totalSize) {
                    super.onDownloadProgress(apMultimediaTaskModel, progress, currentSize, totalSize);
                }

                @Override
                public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                    super.onDownloadStart(apMultimediaTaskModel);
                }
            }, "O2O_detail");
        } catch (Exception e) {
            iconView.setVisibility(0);
            gifView.setVisibility(8);
        }
    }

    // Reuses the existing child views, hides the surplus ones and inflates the missing ones
    private void bindPluginItems(LinearLayout container, String templateItemName, JSONArray itemData, int offset) {
        View inflaterView;
        // Binds the first offset plugins into the row, reusing existing children, hiding extras
        // and inflating any that are missing; an empty list returns at once and leaves the row as
        // it was.
        if (itemData.size() < 1) {
            return;
        }
        // itemIndex is how many plugins fit inline, capped at the list size: with 5 plugins and
        // offset 3 it is 3, with 2 plugins and offset 3 it is 2.
        int itemIndex = offset >= itemData.size() ? itemData.size() : offset;
        int childCount = container.getChildCount();
        // Only children that already exist and fall within itemIndex are rebound; each rebind also
        // refreshes the icon and replaces the click listener so stale items are not reported.
        int actualCount = Math.min(itemIndex, childCount);
        int index = 0;
        while (true) {
            int nextIndex = index + 1;
            if (index >= actualCount) {
                break;
            }
            inflaterView = container.getChildAt(nextIndex - 1);
            inflaterView.setVisibility(0);
            JSONObject itemObject = (JSONObject) itemData.get(nextIndex - 1);
            MistViewBinder.from().bind(this.env, inflaterView, itemObject, null);
            loadPluginIcon(inflaterView, itemObject);
            inflaterView.setOnClickListener(new OnPluginClickListener(itemObject));
            index = nextIndex;
        }
        // Children beyond itemIndex are hidden from the end backwards rather than removed, so a
        // later resolve with more plugins can reuse them; this loop also leaves childCount equal
        // to itemIndex when there were extras.
        while (childCount > itemIndex) {
            childCount--;
            container.getChildAt(childCount).setVisibility(8);
        }
        // Runs only when the row has fewer children than itemIndex; new views take width 0 with
        // weight 1 so every inline plugin gets an equal share of the row.
        if (childCount < itemIndex) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            while (childCount < itemIndex) {
                // The index expression reduces to childCount, the first position without a view,
                // so each new view binds the next plugin in order.
                JSONObject data = (JSONObject) itemData.get((childCount + 1) - 1 + 0);
                inflaterView = PutiInflater.from(container.getContext()).inflate(templateItemName, container, false, "LORREZO@DynamicPayDoc", null);
                container.addView(inflaterView, layoutParams);
                MistViewBinder.from().bind(this.env, inflaterView, data, null);
                loadPluginIcon(inflaterView, data);
                inflaterView.setOnClickListener(new OnPluginClickListener(data));
                childCount++;
            }
        }
    }

    /**
     * Treats reservation as absent when data is null, has no reservationInfo, or that object lacks
     * a non-empty buttonDesc or buttonLink; any exception while reading also counts as missing, so
     * callers can read both fields without further checks.
     */
    private static boolean isReservationMissing(JSONObject data) {
        try {
            if (data == null || data.getJSONObject("reservationInfo") == null || TextUtils.isEmpty(data.getJSONObject("reservationInfo").getString("buttonDesc")) || TextUtils.isEmpty(data.getJSONObject("reservationInfo").getString("buttonLink"))) {
                return true;
            }
        } catch (Throwable t) {
            return true;
        }
        return false;
    }

    @Override // com.alipay.android.phone.discovery.o2o.detail.pay.IResolverPayProxy
    public void injectPayProxy(MerchantPayPresenter presenter) {
        // Replaces any earlier presenter; only the weak reference is kept.
        this.mPayPresenter = new WeakReference<>(presenter);
    }

    /**
     * Looks up every dock view by tag once per bound view; the mask, panel and arrow found here
     * are shared by the animations and click handlers set up in resolve.
     */
    public class PayDockViewHolder extends IResolver.ResolverHolder {
        View itemView;
        View maskLayout;
        APProgressBar payDoingProgress;
        TextView payBtn;
        View payBtnWrap;
        TextView payReservationBtn;
        LinearLayout payLinePlugin;
        View morePluginPlain;
        DynamicTableWidget morePluginTable;
        View openView;
        ImageView openArrow;

        public PayDockViewHolder(View view) {
            // The root itself is disabled with no click listener, so only the child buttons react
            // to taps.
            view.setEnabled(false);
            view.setOnClickListener(null);
            this.itemView = view;
            this.payBtnWrap = view.findViewWithTag("pay_btn_wrap");
            this.payDoingProgress = (APProgressBar) view.findViewWithTag("pay_progress");
            this.payBtn = (TextView) view.findViewWithTag("pay_btn");
            this.payReservationBtn = (TextView) view.findViewWithTag("pay_btn_reservation");
            this.payLinePlugin = (LinearLayout) view.findViewWithTag("pay_line_plugin");
            this.morePluginPlain = view.findViewWithTag("pay_widget_more_plugin");
            this.morePluginTable = (DynamicTableWidget) view.findViewWithTag("more_plugin_wrap");
            this.maskLayout = view.findViewWithTag("pay_widget_discount_more_pop_mask");
            // A clickable mask consumes touches, keeping taps from reaching page content beneath
            // while the panel is open.
            this.maskLayout.setClickable(true);
            this.openView = view.findViewWithTag("more_plugin_open");
            SpmMonitorWrap.setViewSpmTag("a13.b43.c2573.d3532", this.openView);
            this.openArrow = (ImageView) view.findViewWithTag("more_plugin_open_arrow");
        }

        /**
         * Animates the plugin panel open or closed over 300 ms, fading the mask and rotating the
         * arrow together; the optional listener is attached only when closing and ignored when
         * opening.
         */
        final void toggleMorePlugin(boolean showMore, AnimatorListenerAdapter listenerAdapter) {
            ObjectAnimator maskAnimator;
            ObjectAnimator iconAnimator;
            // Opening makes the panel and mask visible before the fade starts so the fade-in is
            // seen.
            if (showMore) {
                this.morePluginPlain.setVisibility(0);
                this.maskLayout.setVisibility(0);
                maskAnimator = ObjectAnimator.ofFloat(this.maskLayout, "alpha", 0.0f, 1.0f);
                iconAnimator = ObjectAnimator.ofFloat(this.openArrow, "rotation", 0.0f, 180.0f);
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animation) {
                        PayDockViewHolder.this.morePluginPlain.setVisibility(0);
                    }
                });
            } else {
                // Closing keeps both views visible during the fade and hides them only when the
                // arrow rotation ends; an extra listener added below also fires at that end, after
                // the animation finishes.
                maskAnimator = ObjectAnimator.ofFloat(this.maskLayout, "alpha", 1.0f, 0.0f);
                iconAnimator = ObjectAnimator.ofFloat(this.openArrow, "rotation", 180.0f, 0.0f);
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animation) {
                        PayDockViewHolder.this.morePluginPlain.setVisibility(8);
                        PayDockViewHolder.this.maskLayout.setVisibility(8);
                    }
                });
                if (listenerAdapter != null) {
                    iconAnimator.addListener(listenerAdapter);
                }
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(iconAnimator, maskAnimator);
            animatorSet.setDuration(300L);
            animatorSet.start();
        }

        /**
         * Switches the pay button between an in-progress state, with spinner and wrapper not
         * clickable, and an idle state showing the model's pay text and accepting taps.
         */
        public void freshPayBtn(MerchantPayModel payModel) {
            if (payModel.isPayDoing()) {
                // An empty in-progress text from the model falls back to a fixed wait label.
                String btnText = TextUtils.isEmpty(payModel.getPayDoingText()) ? "请稍候" : payModel.getPayDoingText();
                this.payBtn.setText(btnText);
                this.payBtn.setTextSize(1, getPayBtnTextSize(payModel, btnText));
                this.payDoingProgress.setVisibility(0);
                this.payBtnWrap.setClickable(false);
                return;
            }
            this.payBtn.setText(payModel.getPayBtnText());
            this.payBtn.setTextSize(1, getPayBtnTextSize(payModel, null));
            this.payDoingProgress.setVisibility(8);
            this.payBtnWrap.setClickable(true);
        }

        /**
         * Picks 14sp only when plugins exist and the label is longer than 4 characters, otherwise
         * 15sp; for example a 5-character label with 3 plugins gives 14, and the same label with
         * no plugins gives 15.
         */
        public int getPayBtnTextSize(MerchantPayModel payModel, String payDoingText) {
            String textkey = TextUtils.isEmpty(payDoingText) ? payModel.getPayBtnText() : payDoingText;
            return (DynamicPayDockResolver.this.pluginList == null || DynamicPayDockResolver.this.pluginList.isEmpty() || textkey.length() <= 4) ? 15 : 14;
        }

        /**
         * Toggles the expanded panel: if it is showing it closes and returns; otherwise it rebinds
         * the table with the full plugin list and animates it open.
         */
        public void setMorePluginVisibility(TemplateModel templateModel, final JSONObject inputData, MerchantPayModel dataObject) {
            int offset = 3;
            if (this.morePluginPlain.isShown()) {
                toggleMorePlugin(false, null);
                return;
            }
            String itemView = "";
            if (templateModel != null && templateModel.getTemplateConfig() != null && templateModel.getTemplateConfig().containsKey("plugin_item")) {
                itemView = templateModel.getTemplateConfig().getString("plugin_item");
            }
            // The offset follows the same rule resolve uses for the inline row: 4 when neither pay
            // nor reservation button shows, 2 when both show, 3 when exactly one shows.
            if ((dataObject == null || dataObject.isEmptyPayBtn()) && DynamicPayDockResolver.isReservationMissing(inputData)) {
                offset = 4;
            } else if (dataObject != null && !dataObject.isEmptyPayBtn() && !DynamicPayDockResolver.isReservationMissing(inputData)) {
                offset = 2;
            }
            // The table gets 4 columns, the whole plugin list, the item template name from
            // template config and the same offset as the inline row.
            Map<String, Object> initData = new HashMap<>();
            initData.put("columnNum", "4");
            initData.put("itemData", DynamicPayDockResolver.this.pluginList);
            initData.put("itemView", itemView);
            initData.put("order", "DTT");
            initData.put("offset", Integer.valueOf(offset));
            // The table receives a no-arg listener; onItemClick fills in the tapped item before
            // the shared click logic runs.
            this.morePluginTable.setItemClickListener(new OnPluginClickListener());
            this.morePluginTable.onBind(initData);
            // After a 50 ms delay, once the freshly bound panel has been measured, its bottom
            // margin is set to its own measured height and a layout is requested.
            this.morePluginPlain.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ((ViewGroup.MarginLayoutParams) PayDockViewHolder.this.morePluginPlain.getLayoutParams()).bottomMargin = PayDockViewHolder.this.morePluginPlain.getMeasuredHeight();
                    PayDockViewHolder.this.morePluginPlain.requestLayout();
                }
            }, 50L);
            toggleMorePlugin(true, null);
        }
    }

    /**
     * With a null view and the work flag set, rebuilds pluginList from data and returns null; with
     * a view, returns a new holder; any other call returns null. Without the view-less pass,
     * pluginList stays null and resolve hides the plugin row.
     */
    @Override // com.lorrezo.android.mist.api.IResolver
    public IResolver.ResolverHolder prepare(View view, Object inputData) {
        // Pre-processing pass without a view: normalizes the plugin list and its icons
        if (view == null && inputData != null && ((JSONObject) inputData).containsKey("__prepareFooterSolidInWork__") && ((JSONObject) inputData).getBoolean("__prepareFooterSolidInWork__").booleanValue()) {
            JSONObject data = (JSONObject) inputData;
            // The icon table is filled only on the first pass and kept for later ones.
            if (this.iconMap.isEmpty()) {
                this.iconMap.put("AccumulateIntegral", "9xzVS98JSyGE_O3C0ifGOgAAACMAAQED");
                this.iconMap.put("Book", "eoYrhFoDTnut6RRh-p5MCQAAACMAAQED");
                this.iconMap.put("CheckIn", "tabAsUyxSrGa3HHa1cYgPwAAACMAAQED");
                this.iconMap.put("ContentOperation", "5wjfHUAmSj29zOU3fRcYJAAAACMAAQED");
                this.iconMap.put("Craftsman", "k2kwnl6KQ52O3i5km0V6sAAAACMAAQED");
                this.iconMap.put("CustomerService", "BMOB-BgaSv6fsLTHB-482QAAACMAAQED");
                this.iconMap.put("DataAnalysis", "KNI2aOSpT9WV_tATixqICQAAACMAAQED");
                this.iconMap.put("Event Registration", "L3Q_DJzJQAa_ERcbS5seuAAAACMAAQED");
                this.iconMap.put("Game", "r6jt0lzUQa-5CQYrBaKYRwAAACMAAQED");
                this.iconMap.put("Gift to the shop", "PUEKj4-wSJCr3lGOsLIedgAAACMAAQED");
                this.iconMap.put("invoice", "ktkKBB3ZRwC9TuyLzC9O9wAAACMAAQED");
                this.iconMap.put("Line", "XwKUG-J6TRCybdHyBsBQYAAAACMAAQED");
                this.iconMap.put("MemberMarketing", "I4a6rOxrSWSQ7Sdh2inOUQAAACMAAQED");
                this.iconMap.put("NEW_CRAFTSMAN", "IbZa_d-WQ3idqIqAcPPUpwAAACMAAQED");
                this.iconMap.put("Order", "mG_7UynSTG6eiU33-gFodgAAACMAAQED");
                this.iconMap.put("poster", "7GsV9T_KSYiNn-OXlBSjuAAAACMAAQED");
                this.iconMap.put("Recommend", "tiyGy-uvQUehsC8QPVxWYQAAACMAAQED");
                this.iconMap.put("Reward", "o8rXos6hQje_oRb-LSidIQAAACMAAQED");
                this.iconMap.put("ShopManage", "EXF6pRoJQQOLmnpvUfps6QAAACMAAQED");
                this.iconMap.put("TakeOut", "jfxQ8eMfRr2V6-JeVMYT_QAAACMAAQED");
                this.iconMap.put("Virtual Reality", "Ezwpr1V8Rv-VWH4EzjLaUAAAACMAAQED");
                this.iconMap.put("WiFi Certification", "DaACB_OUSfSRA64hiwY9zwAAACMAAQED");
                this.iconMap.put("CHAT_ROOM", "hru5qvgFQIu_vmxks5BwsgAAACMAAQED");
                this.iconMap.put("_default_empty", "4Jrzl9PFStOHakzOVWjD8gAAACMAAQED");
            }
            try {
                // A missing or non-array plugins value yields an empty list, so pluginList becomes
                // empty rather than null.
                JSONArray plugins = data.get("plugins") instanceof JSONArray ? data.getJSONArray("plugins") : new JSONArray();
                int count = plugins.size();
                // Plugin indexes start at 1; each is written into the item and later used in the
                // click event id.
                int pluginIndex = 1;
                this.pluginList = new JSONArray();
                MerchantShopInfo shopInfo = (MerchantShopInfo) data.get("_shopInfo");
                for (int j = 0; j < count; j++) {
                    JSONObject itemData = (JSONObject) plugins.get(j);
                    int nextPluginIndex = pluginIndex + 1;
                    // Items are changed in place: the index, the shop info and possibly the icon
                    // are written into the caller's objects before they are added to pluginList.
                    itemData.put("_index", Integer.valueOf(pluginIndex));
                    itemData.put("_shopInfo", shopInfo);
                    String icon = itemData.containsKey("icon") ? itemData.getString("icon") : "";
                    String type = itemData.getString("type");
                    // A type with a built-in icon always gets that icon, even over one the plugin
                    // supplies; an unknown type keeps its own icon and falls back to the default
                    // only when its icon is empty.
                    if (this.iconMap.containsKey(type)) {
                        itemData.put("icon", this.iconMap.get(type));
                    } else if (TextUtils.isEmpty(icon)) {
                        itemData.put("icon", this.iconMap.get("_default_empty"));
                    }
                    this.pluginList.add(itemData);
                    pluginIndex = nextPluginIndex;
                }
            } catch (Exception e) {
                // On failure the error is logged and pluginList keeps the items added before the
                // failing one.
                O2OLog.getInstance().error("MerchantDetail", "pay block is error");
            }
            return null;
        } else if (view != null) {
            return new PayDockViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Reads pay info, shop info and reservation data from context.data, refreshes the shared shop
     * fields and gif config, lays out the dock and wires clicks; shop info must be present since
     * its fields are read without a null check.
     */
    @Override // com.lorrezo.android.mist.api.IResolver
    public boolean resolve(TemplateContext context, IResolver.ResolverHolder sourceHolder) {
        PayDockViewHolder holder = (PayDockViewHolder) sourceHolder;
        final JSONObject data = (JSONObject) context.data;
        final MerchantPayModel payModel = (MerchantPayModel) data.get("_payInfo");
        MerchantShopInfo shopInfo = (MerchantShopInfo) data.get("_shopInfo");
        final TemplateModel templateModel = context.model;
        JSONObject templateConfig = templateModel.getTemplateConfig();
        // A missing template config or gif section gives an empty map, so loadPluginIcon shows
        // static icons only.
        if (templateConfig == null || templateConfig.getJSONObject("variables") == null || templateConfig.getJSONObject("variables").getJSONObject("gifIcon") == null) {
            this.gifIconConfig = new JSONObject();
        } else {
            this.gifIconConfig = templateConfig.getJSONObject("variables").getJSONObject("gifIcon");
        }
        this.shopId = shopInfo.shopId;
        this.shopName = shopInfo.shopName;
        Context ctx = context.rootView.getContext();
        final TemplateModel pluginModel = context.model;
        String shopId = this.shopId;
        JSONObject pluginModelTemplateConfig = pluginModel.getTemplateConfig();
        String payBtnSpm = pluginModelTemplateConfig.getString("paySpm");
        String pluginSpm = pluginModelTemplateConfig.getString("pluginSpm");
        final Map<String, String> args = new HashMap<>();
        args.put("shopid", shopId);
        // The pay exposure event is sent whenever its id is configured, whatever the pay button's
        // visibility; the plugin exposure also requires a non-empty plugin list.
        if (!TextUtils.isEmpty(payBtnSpm)) {
            SpmMonitorWrap.behaviorExpose(ctx, payBtnSpm, args);
        }
        if (!TextUtils.isEmpty(pluginSpm) && this.pluginList != null && !this.pluginList.isEmpty()) {
            SpmMonitorWrap.behaviorExpose(ctx, pluginSpm, args);
        }
        // A null model or one with an empty pay button hides the button; otherwise it takes a
        // quarter of the screen width.
        if (payModel == null || payModel.isEmptyPayBtn()) {
            holder.payBtnWrap.setVisibility(8);
        } else {
            holder.payBtnWrap.setVisibility(0);
            LinearLayout.LayoutParams payBtnWrapLayoutParams = (LinearLayout.LayoutParams) holder.payBtnWrap.getLayoutParams();
            payBtnWrapLayoutParams.width = CommonUtils.getScreenWidth() / 4;
            holder.payBtnWrap.setLayoutParams(payBtnWrapLayoutParams);
            // Both gradient stops use the same color, so the button fill is uniform.
            Drawable drawable = CommonShape.build().setColors(GradientDrawable.Orientation.TR_BL, -42752, -42752).show();
            holder.payBtnWrap.setBackgroundDrawable(drawable);
            SpmMonitorWrap.setViewSpmTag("a13.b43.c94.d166", holder.payBtnWrap);
            holder.freshPayBtn(payModel);
            // Pay taps are ignored on fast repeat clicks and when no live presenter exists.
            holder.payBtnWrap.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick() && DynamicPayDockResolver.this.mPayPresenter != null) {
                        MerchantPayPresenter mPayPresenter = DynamicPayDockResolver.this.mPayPresenter.get();
                        if (mPayPresenter != null) {
                            Map<String, String> args2 = new HashMap<>();
                            args2.put("shopid", DynamicPayDockResolver.this.shopId);
                            args2.put("title", payModel.getPayBtnText());
                            // With the panel open, it closes first and payment starts only when
                            // the close animation ends; in that path no refresh callback is
                            // passed.
                            if (holder.morePluginPlain.isShown()) {
                                holder.toggleMorePlugin(false, new AnimatorListenerAdapter() {
                                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                                    public void onAnimationEnd(Animator animation) {
                                        mPayPresenter.onPay("a13.b43.c94.d166", args2, null);
                                    }
                                });
                            } else {
                                // The callback given to onPay re-renders the button from the same
                                // payModel.
                                mPayPresenter.onPay("a13.b43.c94.d166", args2, new Runnable() {
                                    @Override // java.lang.Runnable
                                    public void run() {
                                        holder.freshPayBtn(payModel);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
        // The reservation button shows only when isReservationMissing is false, so the text and
        // link read below are non-empty.
        if (isReservationMissing(data)) {
            holder.payReservationBtn.setVisibility(8);
        } else {
            holder.payReservationBtn.setVisibility(0);
            holder.payReservationBtn.setText(data.getJSONObject("reservationInfo").getString("buttonDesc"));
            final Map<String, String> argsCalendar = new HashMap<>();
            argsCalendar.put("shopid", this.shopId);
            // The exposure fires once per data object; the marker key written into data suppresses
            // it on later resolves of the same data.
            if (!data.containsKey("isReservationExpose")) {
                SpmMonitorWrap.behaviorExpose(holder.payReservationBtn.getContext(), "a13.b43.c6300", argsCalendar);
                data.put("isReservationExpose", (Object) true);
            }
            SpmMonitorWrap.setViewSpmTag("a13.b43.c2573.d9496", holder.payReservationBtn);
            holder.payReservationBtn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c2573.d9496", argsCalendar);
                        // Shop id and encoded button text are appended with a leading ampersand,
                        // so they join a query string already present in buttonLink.
                        String url = data.getJSONObject("reservationInfo").getString("buttonLink") + "&shopId=" + DynamicPayDockResolver.this.shopId + "&btnDesc=" + URLEncoder.encode(data.getJSONObject("reservationInfo").getString("buttonDesc"));
                        MerchantResolverHelper.showMayaDialog(view.getContext(), url);
                    }
                }
            });
        }
        String pluginItem = "";
        if (pluginModel != null && pluginModel.getTemplateConfig() != null) {
            JSONObject pluginModelTemplateConfig2 = pluginModel.getTemplateConfig();
            if (pluginModelTemplateConfig2.containsKey("plugin_item")) {
                pluginItem = pluginModelTemplateConfig2.getString("plugin_item");
            }
        }
        boolean isHidePayBtn = payModel == null || payModel.isEmptyPayBtn();
        boolean isHideReservationBtn = isReservationMissing(data);
        int offset = 0;
        // Without plugins or a plugin item template the row is hidden and the buttons share the
        // full width: reservation alone takes all of it, pay plus reservation split it three
        // quarters to one quarter, and pay alone takes all of it.
        if (this.pluginList == null || this.pluginList.isEmpty() || TextUtils.isEmpty(pluginItem)) {
            holder.payLinePlugin.setVisibility(8);
            if (isHidePayBtn && !isHideReservationBtn) {
                LinearLayout.LayoutParams reservationLayoutParams = (LinearLayout.LayoutParams) holder.payReservationBtn.getLayoutParams();
                reservationLayoutParams.width = CommonUtils.getScreenWidth();
                holder.payReservationBtn.setLayoutParams(reservationLayoutParams);
            } else if (!isHidePayBtn && !isHideReservationBtn) {
                LinearLayout.LayoutParams reservationLayoutParams2 = (LinearLayout.LayoutParams) holder.payReservationBtn.getLayoutParams();
                reservationLayoutParams2.width = CommonUtils.getScreenWidth() - CommonUtils.getScreenWidth() / 4;
                holder.payReservationBtn.setLayoutParams(reservationLayoutParams2);
            } else if (!isHidePayBtn && isHideReservationBtn) {
                LinearLayout.LayoutParams payBtnLayoutParams = (LinearLayout.LayoutParams) holder.payBtnWrap.getLayoutParams();
                payBtnLayoutParams.width = CommonUtils.getScreenWidth();
                holder.payBtnWrap.setLayoutParams(payBtnLayoutParams);
            }
            // The size is recomputed because the plugin list may be empty, which always gives
            // 15sp.
            if (payModel != null) {
                holder.payBtn.setTextSize(1, holder.getPayBtnTextSize(payModel, null));
            }
            return false;
        }
        // From here plugins exist, so the reservation button narrows to one plugin-sized slot and
        // the remaining width goes to the plugin row.
        holder.payLinePlugin.setVisibility(0);
        int plungOffset = offset;
        // Reservation only: with fewer than 4 plugins the screen is split into plugins plus one
        // slot; for a 1080 px screen and 2 plugins the slot is 1080/3 = 360, otherwise 1080/4 =
        // 270.
        if (isHidePayBtn && !isHideReservationBtn) {
            if (this.pluginList.size() < 4) {
                plungOffset = CommonUtils.getScreenWidth() / (this.pluginList.size() + 1);
            } else {
                plungOffset = CommonUtils.getScreenWidth() / 4;
            }
            LinearLayout.LayoutParams reservationLayoutParams3 = (LinearLayout.LayoutParams) holder.payReservationBtn.getLayoutParams();
            reservationLayoutParams3.width = plungOffset;
            holder.payReservationBtn.setLayoutParams(reservationLayoutParams3);
        } else if (!isHidePayBtn && !isHideReservationBtn) {
            if (this.pluginList.size() < 3) {
                plungOffset = (CommonUtils.getScreenWidth() - CommonUtils.getScreenWidth() / 4) / (this.pluginList.size() + 1);
            } else {
                plungOffset = CommonUtils.getScreenWidth() / 4;
            }
            LinearLayout.LayoutParams reservationLayoutParams4 = (LinearLayout.LayoutParams) holder.payReservationBtn.getLayoutParams();
            reservationLayoutParams4.width = plungOffset;
            holder.payReservationBtn.setLayoutParams(reservationLayoutParams4);
        }
        // The row width subtracts the pay button's measured width and the reservation slot from
        // the screen width; the measured width comes from the last layout pass, not from the width
        // set above in this call.
        int pluginWidth = (CommonUtils.getScreenWidth() - holder.payBtnWrap.getMeasuredWidth()) - plungOffset;
        RelativeLayout.LayoutParams pluginLayoutParams = (RelativeLayout.LayoutParams) holder.payLinePlugin.getLayoutParams();
        pluginLayoutParams.width = pluginWidth;
        holder.payLinePlugin.setLayoutParams(pluginLayoutParams);
        // Inline slots are 4 minus the number of visible buttons: 4 with none, 3 with one, 2 with
        // both.
        int offset2 = 3;
        if (isHidePayBtn && isHideReservationBtn) {
            offset2 = 4;
        } else if (isHidePayBtn || isHideReservationBtn) {
            offset2 = 3;
        } else {
            offset2 = 2;
        }
        bindPluginItems(holder.payLinePlugin, pluginItem, this.pluginList, offset2);
        // The expand control appears only when plugins overflow the inline slots; for example 5
        // plugins with offset 3 leave 2 for the panel.
        if (this.pluginList.size() > offset2) {
            holder.openView.setVisibility(0);
            holder.openView.setClickable(true);
            holder.openView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        Map<String, String> args2 = new HashMap<>();
                        args2.put("shopid", DynamicPayDockResolver.this.shopId);
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c2573.d3532", args2);
                        holder.setMorePluginVisibility(pluginModel, data, payModel);
                    }
                }
            });
            // The mask calls the same toggle as the expand control, so tapping the dimmed area
            // while the panel is open closes it.
            holder.maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        Map<String, String> args2 = new HashMap<>();
                        args2.put("shopid", DynamicPayDockResolver.this.shopId);
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c2573.d3532", args2);
                        holder.setMorePluginVisibility(pluginModel, data, payModel);
                    }
                }
            });
        } else {
            holder.openView.setVisibility(8);
        }
        return false;
    }
}
