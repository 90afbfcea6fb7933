/*
 * Renders a recommendation block from a template data object: a row of label tabs, an optional
 * extra-labels entry, and a list of shops for the current label. resolve builds the tab row from
 * "labels" and binds each tab with the Mist binder. It then calls renderShops with the incoming
 * data to fill the shop list. Clicking a tab selects only that tab and sends a merchant-label RPC;
 * on success it renders a copy of the data whose "labelShops" is replaced by the reply. The tab
 * holder list, cached tab layout and request counter are shared between resolve and these
 * callbacks, and the counter lets only the newest tab request's success repaint the list.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MerchantLabelModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.util.KbdLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last TemplateContext so renderShops can bind shop rows with its env and model, which
 * means renderShops relies on resolve having run first.
 */
public class MayLikeActiveResolver implements IResolver {
    private TemplateContext templateContext;

    /**
     * Creates no holder, so resolve works only from the TemplateContext it is given.
     */
    @Override
    public IResolver.ResolverHolder prepare(View view, Object data) {
        return null;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder holder) {

        JSONObject data = (JSONObject) templateContext.data;
        // Stored before any rendering because renderShops, called at the end and from RPC
        // callbacks, reads env and model from this field.
        this.templateContext = templateContext;
        final View rootView = templateContext.rootView;

        String spm = "a13.b42.c2253";
        SpmMonitorWrap.setViewSpmTag(spm, rootView);
        Map<String, String> map = new HashMap<>();
        // An exposure event for the whole block is logged on every resolve, with an empty
        // parameter map.
        SpmMonitorWrap.behaviorExpose(rootView.getContext(), spm, map);

        // The tab layout is read from "_config" only on the first resolve and reused afterwards,
        // so "_config" must be present on that first call and later changes to its "tab" entry
        // have no effect.
        if (tabItemLayout == null) {
            JSONObject tmp = data.getJSONObject("_config");
            tabItemLayout = tmp.getString("tab");
        }

        // A non-empty "moreLabelId" decides both whether the extra-labels view shows and whether
        // the last tab keeps its right margin.
        boolean showMore = StringUtils.isNotEmpty(data.getString("moreLabelId"));

        View labelContainer = rootView.findViewWithTag("labelContainer");
        final ViewGroup tabWrap = (ViewGroup) rootView.findViewWithTag("labelWrap");
        final JSONArray jsonArray = data.getJSONArray("labels");
        // Cleared so a repeated resolve does not append a second set of tabs; tabHolders is
        // rebuilt below for the same reason.
        tabWrap.removeAllViews();
        if (jsonArray != null && jsonArray.size() > 0) {
            tabWrap.setVisibility(View.VISIBLE);
            final int size = jsonArray.size();
            tabHolders = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                //子模板
                View view = MistLayoutInflater.from(tabWrap.getContext()).inflate(tabItemLayout, tabWrap, false, "LORREZO@GuessListResolver.item");
                // Width 0 with weight 1 splits the row evenly among the tabs.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                // Example: with three labels and no extra entry, tabs 0 and 1 get a 3dp right
                // margin and tab 2 gets none; with the extra entry all three keep 3dp, since that
                // view follows them.
                if (i == size - 1 && !showMore) {
                    ll.setMargins(0, 0, 0, 0);
                } else {
                    ll.setMargins(0, 0, CommonUtils.dp2Px(3), 0);
                }
                tabWrap.addView(view, ll);

                // The holder is kept in tabHolders and also set as the view's tag, which the click
                // handler reads back to select the clicked tab.
                final TabHolder tabHolder = new TabHolder(this, view);
                view.setTag(tabHolder);
                tabHolders.add(tabHolder);

                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                MistViewBinder.from().bind(templateContext.env, templateContext.model, jsonObject, view, null);

                // Uses the one-based tab position, so the first tab is tagged
                // "a13.b42.c2253.d3159_1".
                final String s = spm + ".d3159_" + (i + 1);
                SpmMonitorWrap.setViewSpmTag(s, view);
                final int labelIndex = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmMonitorWrap.behaviorClick(rootView.getContext(), s, new HashMap());
                        // Every tab is deselected first, so after the click only the clicked tab
                        // is selected.
                        for (int i = 0; i < tabHolders.size(); i++) {
                            TabHolder tabHolder = tabHolders.get(i);
                            tabHolder.setSelected(false);
                        }
                        Object tag = v.getTag();
                        if (tag instanceof TabHolder) {
                            TabHolder selected = (TabHolder) tag;
                            selected.setSelected(true);
                        }

                        // The request location comes from the block data, not the device;
                        // "longitude" and "latitude" must be numeric strings and "cityInfo" a
                        // CityInfo, or parsing or the cast throws inside this handler.
                        double longitude = Double.parseDouble(data.getString("longitude"));
                        double latitude = Double.parseDouble(data.getString("latitude"));
                        CityInfo cityInfo = (CityInfo) data.get("cityInfo");
                        String cityId = cityInfo.cityId;
                        String pageType = data.getString("pageType");
                        String templateType = data.getString("templateType");

                        String labelId = jsonObject.getString("labelId");

                        final Activity context = (Activity) rootView.getContext();
                        // Each click bumps the shared counter and captures its own number.
                        // Example: clicking tab A (seq 1) and then tab B (seq 2) before A replies
                        // makes A's success see 1 != 2 and return, so B's shops stay on screen.
                        final int requestSeq = ++tabRequestSeq;
                        MerchantLabelModel request = new MerchantLabelModel();
                        // The 0 here is the same fixed argument for every tab request.
                        request.setRequest(cityId, longitude, latitude, labelId, 0, pageType, templateType);
                        RpcExecutor<ShopAreaData> rpcExecutor = new RpcExecutor<ShopAreaData>(request, context);
                        rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener<ShopAreaData>() {
                            @Override
                            public void onSuccess(RpcExecutor executor, ShopAreaData result, boolean fromCache) {
                                if (requestSeq != tabRequestSeq) {
                                    return;
                                }
                                // A copy is used so the original data keeps its own "labelShops"
                                // entry, and later clicks keep reading location and city from that
                                // unchanged data.
                                JSONObject newData = data.clone();
                                JSONObject labelShopsJS = null;
                                try {
                                    // The JSON string round trip turns the RPC model into a
                                    // JSONObject of the same shape renderShops reads from the
                                    // initial data; if it throws, the error is only logged and the
                                    // toast below is shown.
                                    labelShopsJS = JSON.parseObject(JSON.toJSONString(result.labelShops));
                                } catch (Exception ex) {
                                    KbdLog.d("parse exception:" + ex.toString());
                                }
                                if (labelShopsJS != null) {
                                    newData.put("labelShops", labelShopsJS);
                                    // labelIndex is the clicked tab's position, which renderShops
                                    // uses for the label name and the exposure key.
                                    renderShops(rootView, newData, labelIndex);
                                } else {
                                    SimpleToast.makeToast(context, 0, "网络异常，请稍后重试", 0).show();
                                }

                            }

                            @Override
                            public void onFailed(RpcExecutor executor, String errorCode, String description, boolean fromCache) {
                                // Failures and gateway errors show the server text as a toast
                                // without checking the request counter.
                                SimpleToast.makeToast(context, 0, description, 0).show();
                            }

                            @Override
                            public void onGwException(RpcExecutor executor, int code, String exp) {
                                SimpleToast.makeToast(context, 0, exp, 0).show();
                            }
                        });
                        rpcExecutor.run();
                    }
                });
                // Marks the tab whose "labelId" matches the incoming "labelShops" as initially
                // selected; a missing "labelShops" or "labelId" throws here, is only logged, and
                // leaves the tab unselected.
                try {
                    String currentLabelId = data.getJSONObject("labelShops").getString("labelId");
                    String jsonLabelId = jsonObject.getString("labelId");
                    if (jsonLabelId.equals(currentLabelId)) {
                        tabHolder.setSelected(true);
                    }
                } catch (Exception ex) {
                    KbdLog.e("parse error, e=" + ex.toString());
                }
            }
        } else {
            tabWrap.setVisibility(View.GONE);
        }

        View moreLabel = rootView.findViewWithTag("moreLabel");
        // The rounded light-grey background with a 3dp radius is applied whether or not the view
        // is shown.
        moreLabel.setBackgroundDrawable(
                CommonShape.build()
                .setColor(0xfff5f5f5)
                .setRadius(CommonUtils.dp2Px(3))
                .show());
        String tabMlSpm = spm + ".d5686";
        SpmMonitorWrap.setViewSpmTag(tabMlSpm, moreLabel);
        if (showMore) {
            moreLabel.setVisibility(View.VISIBLE);
            moreLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(rootView.getContext(), tabMlSpm, new HashMap());
                    // The "moreLabelRedirectUrl" value is URL-encoded and appended as the url
                    // parameter of a fixed platform link.
                    AlipayUtils.startActivityByUrl(rootView.getContext(), "alipays://platformapi/startapp?appId=67000003&supportHideShareButton=YES&navbar=NO&showOptionMenu=NO&loginVersionCheck=9.9.5&transparentTitle=none&url=" +
                                URLEncoder.encode(data.getString("moreLabelRedirectUrl")));
                }
            });
        } else {
            moreLabel.setVisibility(View.GONE);
        }

        // The label container is hidden only when there are no labels and no extra-labels entry.
        if ((jsonArray != null && jsonArray.size() > 0) || showMore) {
            labelContainer.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
        }

        // The initial render always passes label index 0, so the first label's name goes into the
        // exposure data whichever tab was marked selected above.
        renderShops(templateContext.rootView, data, 0);
        return false;
    }

    /**
     * Rebuilt on each resolve that has labels; tab click handlers iterate it to deselect every
     * tab.
     */
    List<TabHolder> tabHolders;
    private String tabItemLayout;
    /**
     * Sequence number of the latest tab request; replies to earlier requests are ignored.
     */
    private int tabRequestSeq;

    /**
     * Rebuilds the shop list inside "contentWrap" from newData's "labelShops.shopDetails" using
     * the "_config.item" layout, then rewires the "more" button to newData's label; "labelShops"
     * and "_config" must be present or this throws.
     */
    final void renderShops(final View rootView, final JSONObject newData, final int labelIndex) {
        String spm = "a13.b42.c2253";
        JSONArray labels = newData.getJSONArray("labels");
        String lName = "";
        // If labelIndex is past the end of the labels array, or labels is absent, the name stays
        // empty; for example, index 2 with two labels gives "".
        if (labels != null && labels.size() > labelIndex) {
            JSONObject labelObj = labels.getJSONObject(labelIndex);
            lName = labelObj.getString("name");
        }

        final String labelName = lName;
        LinearLayout contentWrap = (LinearLayout) rootView.findViewWithTag("contentWrap");
        // Old rows are removed first so that a tab switch replaces the list instead of appending
        // to it.
        contentWrap.removeAllViews();

        String layout = newData.getJSONObject("_config").getString("item");

        JSONArray shopDetails = newData.getJSONObject("labelShops").getJSONArray("shopDetails");
        final String dtLogMonitor = newData.getJSONObject("labelShops").getString("dtLogMonitor");

        // With no "shopDetails" the list stays empty, but the "more" button below is still wired.
        if (shopDetails != null) {
            final int size = shopDetails.size();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < size; i++) {
                final JSONObject singleShop = shopDetails.getJSONObject(i);
                // The one-based position is written onto the shop object itself before binding, so
                // the template can read it; this changes the object held inside newData.
                singleShop.put("_index", i + 1);
                View view = MistLayoutInflater.from(rootView.getContext()).inflate(layout, contentWrap, false, "LORREZO@home_guess_you_like_item");
                contentWrap.addView(view, ll);
                // The last row hides its "bottomLine" view, so no separator appears after the
                // final shop.
                if (i == size - 1) {
                    view.findViewWithTag("bottomLine").setVisibility(View.GONE);
                }
                final String s = spm + ".d3163_" + (i + 1);
                final String shopId = BlockConstants.getStringFromJSON(singleShop, "ext", "shopId");
                SpmMonitorWrap.setViewSpmTag(s, view);

                MistViewBinder.from().bind(templateContext.env, templateContext.model, singleShop, view, null);

                Map<String, String> map = new HashMap<>();
                map.put("title", labelName);
                map.put("semspace", "a1.b1.c17.d26");
                map.put("semtype", "shop");
                map.put("shopid", shopId);
                // Exposure is merged under a per-label key with the shop's one-based position; for
                // example, the first label's third shop uses key "a13.b42.c2253_1" with position
                // 3.
                SpmMonitorWrap.mergeExpose(rootView.getContext(), spm + "_" + (labelIndex + 1), map, i + 1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("shopid", shopId);
                        SpmMonitorWrap.behaviorClick(rootView.getContext(), s, map);

                        String url = "alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&dtLogMonitor=%s";
                        // shopId and dtLogMonitor are substituted as given, without encoding, into
                        // the merchant link.
                        AlipayUtils.executeUrl(String.format(url, shopId, dtLogMonitor));

                    }
                });
                new Holder(view).bindItem(singleShop);
            }
        }

        View more = rootView.findViewWithTag("more");
        String sMore = spm + ".d3158";
        SpmMonitorWrap.setViewSpmTag(sMore, more);
        // "labelShops" is read from newData at click time, so after a tab switch the button logs
        // and opens that tab's label and redirect URL.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("labelid", newData.getJSONObject("labelShops").getString("labelId"));
                KbdLog.d("labelId=" + newData.getJSONObject("labelShops").getString("labelId"));
                SpmMonitorWrap.behaviorClick(rootView.getContext(), sMore, map);

                AlipayUtils.startActivityByUrl(rootView.getContext(), newData.getJSONObject("labelShops").getString("moreShopsRedirectUrl"));
            }
        });
    }


}
