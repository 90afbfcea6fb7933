/*
 * Builds and binds a bottom dock on a shop detail page that holds a reservation button and up to
 * two plugin entries. When prepare gets no view and page data whose __prepareFooterSolidInWork__
 * flag is true, it builds the plugin list into the payPlugins field: a chat plugin taken from the
 * page's plugins, then a phone-call entry if the shop has numbers. When prepare gets a view, it
 * only wraps that view in a holder. resolve then combines payPlugins with the page's
 * reservationInfo to decide what shows, sizes the button and the plugin row against the screen
 * width, and has bindPlugins fill the row. Plugin taps go through OnPluginClickListener, which
 * reads the shopInfo field that resolve stores.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantResolverHelper;
import com.alipay.android.phone.discovery.o2o.detail.route.ISVDataCollectMessage;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicTableWidget;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CallPhoneUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约与咨询block
 */
public class DynamicMarriageVipDockResolver implements IResolver{

    /**
     * Set by each resolve call; the reservation click handler and every plugin listener read it at
     * tap time, so they use whatever resolve stored most recently.
     */
    MerchantShopInfo shopInfo;

    /**
     * Built by the data-only prepare path and read by resolve, with chat first and call second,
     * each carrying _index, icon, _spm and _shopInfo; it stays null until that path has run.
     */
    private JSONArray payPlugins;

    /**
     * Icon addresses keyed by entry type, filled on the first data-only prepare and reused after
     * that.
     */
    private HashMap<String,String> iconUrls = new HashMap<>();

    /**
     * Environment handed to MistViewBinder each time a plugin view is bound.
     */
    Env env = new O2OEnv(
            "com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");


    /**
     * Returns null on the data-only path because there is no view to hold, and also for any other
     * call whose view is null.
     */
    @Override
    public ResolverHolder prepare(View view, Object dataObj) {
        PayDockViewHolder viewHolder = null;
        if(view==null&&dataObj!=null&& ((JSONObject)dataObj).containsKey("__prepareFooterSolidInWork__")){
            /**
             * 异步底部预约，通过这个对象获取到这两个数据
             */
            if (((JSONObject) dataObj).getBoolean("__prepareFooterSolidInWork__")) {
                JSONObject pageData = (JSONObject) dataObj;
                // Filled once; later prepare calls keep the map from the first call.
                if (iconUrls.isEmpty()) {
                    iconUrls.put("_callTel", "https://gw.alipayobjects.com/zos/rmsportal/tqOCIplKWxBfbCZdTFHb.png");
                    iconUrls.put("kbservindustryprod_cschat_type", "https://gw.alipayobjects.com/zos/rmsportal/SNJVUulYuyfJdtRLeCRE.png");
                    iconUrls.put("_default_empty", "4Jrzl9PFStOHakzOVWjD8gAAACMAAQED");
                }
                try {
                    // A missing or non-array plugins value gives an empty list, so only the call
                    // entry can be added.
                    JSONArray ps = pageData.get("plugins") instanceof JSONArray ? pageData.getJSONArray("plugins") : new JSONArray();// escape null exception
                    JSONObject chatPlugin = null;
                    int size = ps.size();
                    // Only the first chat-type plugin is kept; later plugins of the same type are
                    // ignored.
                    for (int i = 0; i < size; i++) {
                        JSONObject p = (JSONObject) ps.get(i);
                        if ("kbservindustryprod_cschat_type".equals(p.getString("type"))) {
                            chatPlugin = p;
                            break;
                        }
                    }
                    // If the page has no _shopInfo, the telNos read below throws; the catch logs
                    // it and payPlugins keeps at most the chat entry.
                    MerchantShopInfo shopInfo1 = (MerchantShopInfo) pageData.get("_shopInfo");
                    payPlugins = new JSONArray();
                    // _index counts from 1 in display order: chat gets 1 and the call entry 2, or
                    // the call entry gets 1 when there is no chat plugin.
                    int pluginIndex = 1;
                    if (chatPlugin != null) {
                        // The chat plugin object comes from the page's own plugins array, so these
                        // keys are written into the page data as well.
                        chatPlugin.put("_index", pluginIndex++);
                        chatPlugin.put("_shopInfo", shopInfo1);
                        chatPlugin.put("icon", iconUrls.get("kbservindustryprod_cschat_type"));
                        chatPlugin.put("_spm", "a13.b43.c18030.d32474");
                        payPlugins.add(chatPlugin);
                    }
                    // The phone entry is built here rather than taken from page data; its type
                    // _callTel makes OnPluginClickListener dial instead of opening a url.
                    if (shopInfo1.telNos != null && !shopInfo1.telNos.isEmpty()) {
                        JSONObject callTel = new JSONObject();
                        callTel.put("_index", pluginIndex);
                        callTel.put("type", "_callTel");
                        callTel.put("title", "电话咨询");
                        callTel.put("_spm", "a13.b43.c18030.d32475");
                        callTel.put("icon", iconUrls.get("_callTel"));
                        callTel.put("_shopInfo", shopInfo1);
                        payPlugins.add(callTel);
                    }
                } catch (Exception e) {
                    O2OLog.getInstance().error("DynamicMarriageVipDock", "pay block is error");
                }

                viewHolder = null;
            }
        }
        else if(view != null){
            viewHolder = new PayDockViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Returns false on every path.
     */
    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        PayDockViewHolder payDockViewHolder = (PayDockViewHolder) holder;
        TemplateModel model = context.model;

        JSONObject pageData = (JSONObject) context.data;
        shopInfo = (MerchantShopInfo)pageData.get("_shopInfo");
        boolean hysxEnabled = reservationEnable(pageData);
        // The whole dock is hidden only when there are no plugins and no usable reservation at the
        // same time.
        if ((payPlugins==null||payPlugins.isEmpty())&&!hysxEnabled) {
            payDockViewHolder.itemView.setVisibility(View.GONE);
            return false;
        }
        payDockViewHolder.itemView.setVisibility(View.VISIBLE);
        if(!hysxEnabled){
            payDockViewHolder.payReservationBtn.setVisibility(View.GONE);
        }else{
            payDockViewHolder.payReservationBtn.setVisibility(View.VISIBLE);
            payDockViewHolder.payReservationBtn.setText(pageData.getJSONObject("reservationInfo").getString("buttonDesc"));
            final Map<String, String> map = new HashMap<String, String>();
            map.put("shopid", shopInfo != null ? shopInfo.shopId : "");
            // The button's exposure is logged once per page-data object; the flag stored in
            // pageData stops repeats when the block is bound again.
            if(!pageData.containsKey("isReservationExpose")){
                SpmMonitorWrap.behaviorExpose(payDockViewHolder.payReservationBtn.getContext(), "a13.b43.c6300", map);
                pageData.put("isReservationExpose", true);
            }
            SpmMonitorWrap.setViewSpmTag("a13.b43.c18030.d32476", payDockViewHolder.payReservationBtn);
            payDockViewHolder.payReservationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click guard drops rapid repeated taps.
                    if (!CommonUtils.isFastClick()) {
                        String shopId = shopInfo != null ? shopInfo.shopId : "";
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c18030.d32476", map);
                        // Values are appended with '&', so with buttonLink "x?a=1", shopId "9" and
                        // desc "Book" the result is "x?a=1&shopId=9&btnDesc=Book"; a null shopInfo
                        // gives an empty shopId.
                        String url = pageData.getJSONObject("reservationInfo").getString("buttonLink")
                                + "&shopId=" + shopId + "&btnDesc=" + URLEncoder.encode(pageData.getJSONObject("reservationInfo").getString("buttonDesc"));
                        MerchantResolverHelper.showMayaDialog(v.getContext(),url);
                    }
                }
            });
        }
        //配置本次展示的插件列表
        String itemKey = "";
        // The plugin row's layout key comes from the template config; without it the row is hidden
        // even when plugins exist.
        if(model!=null&&model.getTemplateConfig()!=null&&model.getTemplateConfig().containsKey("plugin_item")){
            itemKey = model.getTemplateConfig().getString("plugin_item");
        }
        if (payPlugins!=null&&!payPlugins.isEmpty()
                &&!TextUtils.isEmpty(itemKey)) {
            payDockViewHolder.payLinePlugin.setVisibility(View.VISIBLE);

            int reservationWidth = 0;
            if(hysxEnabled) {
                RelativeLayout.LayoutParams reservationLp = (RelativeLayout.LayoutParams) payDockViewHolder.payReservationBtn.getLayoutParams();
                // The button takes 472/1080 of the screen width, minus 16dp: a 1080 px screen
                // gives 472, and a 720 px screen gives 314 after integer division.
                reservationWidth = CommonUtils.getScreenWidth()*472/1080;
                reservationLp.width = reservationWidth - CommonUtils.dp2Px(16);
                reservationLp.leftMargin=0;//去掉间距,按照设计来
                payDockViewHolder.payReservationBtn.setLayoutParams(reservationLp);
            }

            // The plugin row gets the rest of the width, for example 1080 − 472 = 608; without a
            // reservation it spans the whole screen.
            int pluginWidth = CommonUtils.getScreenWidth() - reservationWidth;
            RelativeLayout.LayoutParams linePluginLp = (RelativeLayout.LayoutParams) payDockViewHolder.payLinePlugin.getLayoutParams();
            linePluginLp.width = pluginWidth;
            payDockViewHolder.payLinePlugin.setLayoutParams(linePluginLp);


           bindPlugins(model,payDockViewHolder.payLinePlugin, itemKey, payPlugins);
        } else {
            // With no plugin row the button spans the screen width with a 16dp left margin.
            payDockViewHolder.payLinePlugin.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) payDockViewHolder.payReservationBtn.getLayoutParams();
            lp.width = CommonUtils.getScreenWidth();
            lp.leftMargin = CommonUtils.dp2Px(16);
            payDockViewHolder.payReservationBtn.setLayoutParams(lp);
        }
        // Block exposure is logged once per page-data object, guarded by the _exposed flag.
        if(!pageData.containsKey("_exposed") || !pageData.getBoolean("_exposed")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("shopid", shopInfo != null ? shopInfo.shopId : "");
            SpmMonitorWrap.behaviorExpose(payDockViewHolder.itemView.getContext(), "a13.b43.c18030", map);
            pageData.put("_exposed", true);
        }

        return false;
    }

    /**
     * True only when reservationInfo is an object with non-empty buttonDesc and buttonLink; any
     * exception, such as reservationInfo not being an object, yields false.
     */
    private static boolean reservationEnable(JSONObject jsonObject){
        try {
            return jsonObject != null
                    && jsonObject.getJSONObject("reservationInfo")!=null
                    && !TextUtils.isEmpty(jsonObject.getJSONObject("reservationInfo").getString("buttonDesc"))
                    && !TextUtils.isEmpty(jsonObject.getJSONObject("reservationInfo").getString("buttonLink"));
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Reuses the container's existing children before inflating new ones, so binding the row again
     * does not stack duplicate views.
     */
    private void bindPlugins(TemplateModel model, LinearLayout container, String itemKey, JSONArray plugins){
        int startIndex = 0;
        int lastNum = 2 - startIndex;//最多展示2个plugin，其他的需要移除掉

        // Holds 0 for a non-empty list and -1 for an empty one, and is used as an offset into
        // plugins, not as a count; with -1 nothing is bound.
        int pluginSize = plugins.size() - 1>=0?0:-1;
        if (pluginSize > -1) {
            // With the offset at 0 this is min(size, 2): one plugin gives 1 and three plugins give
            // 2, so the third is never shown.
            int targetChildCount = (lastNum + pluginSize >= plugins.size() ? plugins.size()
                    : lastNum + pluginSize)
                    + startIndex;
            int currentChildCount = container.getChildCount();
            // Rebinds the children that already exist and are still needed, from the last down,
            // and makes each visible again in case an earlier bind hid it.
            for (int i = Math.min(targetChildCount, currentChildCount); i > 0; i--) {
                View view = container.getChildAt(i - 1);
                view.setVisibility(View.VISIBLE);
                JSONObject item = (JSONObject) plugins.get(i - 1 - startIndex + pluginSize);
                MistViewBinder.from().bind(env,model,item,view,null);
                view.setOnClickListener(new OnPluginClickListener(item));
            }
            // Surplus children are hidden, not removed, so a later bind with more plugins can
            // reuse them.
            if (currentChildCount > targetChildCount) {
                for (int i = currentChildCount; i > targetChildCount; i--) {
                    container.getChildAt(i-1).setVisibility(View.GONE);
                }
            } else if (currentChildCount < targetChildCount) {
                // A width of 0 with weight 1 makes the added plugin views share the row width
                // equally.
                LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                for (int i = currentChildCount; i < targetChildCount; i++) {
                    JSONObject item = (JSONObject) plugins.get(i - startIndex + pluginSize);
                    View view = MistLayoutInflater.from(container.getContext()).inflate(itemKey,container,false,"LORREZO@DynamicMarriageVipDock");
                    container.addView(view, childLayoutParams);
                    MistViewBinder.from().bind(env,model,item,view,null);
                    view.setOnClickListener(new OnPluginClickListener(item));
                }
            }
        }
    }


    /**
     * Disables the root view and clears its click listener, then finds the button and the plugin
     * row by view tag; the button must exist because it is styled right away.
     */
    public class PayDockViewHolder extends ResolverHolder {
        View itemView;
        TextView payReservationBtn;
        LinearLayout payLinePlugin;

        public PayDockViewHolder(View view){
            view.setEnabled(false);
            view.setOnClickListener(null);
            itemView = view;

            payReservationBtn = (TextView) view.findViewWithTag("pay_btn_reservation");
            // Rounded background with a diagonal gradient running from top-left to bottom-right.
            payReservationBtn.setBackgroundDrawable(CommonShape.build()
                    .setColors(GradientDrawable.Orientation.TL_BR, 0xFFFF9400, 0xFFFF5900).setRadius(60).show());

            payLinePlugin = (LinearLayout)view.findViewWithTag("pay_line_plugin");
        }

    }

    /**
     * Handles taps for one plugin entry; bindPlugins gives each bound view its own instance.
     */
    public class OnPluginClickListener implements View.OnClickListener, DynamicTableWidget.OnItemClickListener {

        JSONObject mItem;

        public OnPluginClickListener(JSONObject item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastClick()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopid", shopInfo!=null?shopInfo.shopId:"");
                SpmMonitorWrap.behaviorClick(v.getContext(), mItem.getString("_spm"), map);
                // The call entry dials the shop's numbers, and does nothing if resolve has not
                // stored shopInfo yet.
                if ("_callTel".equals(mItem.getString("type"))) {
                    if (shopInfo != null) {
                        CallPhoneUtils.dialAction(v.getContext(), shopInfo.telNos);
                    }
                } else {
                    // Other entries open their url with an openAppId parameter, then post a
                    // data-collect message with the commodity id and shop id through RouteManager.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("openAppId", mItem.getString("appId"));
                    AlipayUtils.executeUrl(mItem.getString("url"), params);

                    ISVDataCollectMessage message = new ISVDataCollectMessage();
                    message.commodityId = mItem.getString("commodityId");
                    message.shopId = shopInfo!=null?shopInfo.shopId:"";
                    RouteManager.getInstance().post(message);
                }
            }
        }

        @Override
        public void onItemClick(View parent, Object data) {
            // Replaces the stored item for good before handling the tap, so later plain clicks on
            // this listener use the new item.
            mItem = (JSONObject)data;
            onClick(parent);
        }
    }


}
