/*
 * Renders anchor tabs in a MerchantTabWidget from template data and announces tab taps. prepare
 * finds the widget by its "anchor_tab" tag and registers this object as both item builder and
 * click handler. resolve then stores shopId and templateConfig and calls initTab, after which the
 * widget calls buildTabItem and doSelectTab. Those callbacks read both fields, so resolve must
 * have run before any tab is built or clicked.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.AnchorDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.route.AnchorSwitchMessage;
import com.alipay.android.phone.discovery.o2o.detail.widget.MerchantTabWidget;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.HashMap;
import java.util.Map;

public class DynamicAnchorResolver implements MerchantTabWidget.IMerchantTabItem, IResolver
       {
    /**
     * An opaque accent used for both the selected indicator and the selected text.
     */
    static int SELECTED_BG = 0xffff5900;
    private  String shopId;
           private JSONObject templateConfig;

    @Override
    public View buildTabItem(ViewGroup parent, View convertView, Object itemData) {
        // templateConfig must already have been set by resolve.
        String layoutName = templateConfig.getString("tab_layout");

        if (convertView == null){
            // A null inflation result is passed back as null. Width is forced to wrap content so
            // each tab sizes to its title.
            convertView = MistLayoutInflater.from(parent.getContext()).inflate(layoutName, parent, false, "LORREZO@detail_anchor.item");
            if (convertView == null)
                return null;
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);
        }

        AnchorDelegateData.AnchorModel model  = (AnchorDelegateData.AnchorModel) itemData;

        // The item layout must contain views tagged "checkedText" and "selected".
        TextView textView = (TextView) convertView.findViewWithTag("checkedText");
        textView.setText(model.title);

        View br = convertView.findViewWithTag("selected");
        br.setVisibility(model.isSelected ? View.VISIBLE : View.INVISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        params.put("shopid", shopId);
        params.put("title", model.title);
        // The exposure id ends in the 1-based position, so index 0 reports "a13.b43.c11461.1".
        SpmMonitorWrap.behaviorExpose(convertView.getContext(), "a13.b43.c11461." + (model.index+1), params);

        return convertView;
    }

    @Override
    public void doSelectTab(View view, boolean selected) {
        // The model is read from the view's tag, so the tag must hold an AnchorModel. Its
        // isSelected is updated to stay in step with the view.
        AnchorDelegateData.AnchorModel model =(AnchorDelegateData.AnchorModel)view.getTag();
        TextView textView = (TextView) view.findViewWithTag("checkedText");
        View br = view.findViewWithTag("selected");
        model.isSelected = selected;

        if (selected){ //选中
            // The indicator gets its 2dp rounded accent background only here; buildTabItem sets
            // just its visibility.
            br.setBackground(CommonShape.build().setColor(SELECTED_BG).setRadius(CommonUtils.dp2Px(2)).show());
            br.setVisibility(View.VISIBLE);
            textView.setTextColor(SELECTED_BG);
        }else{
            br.setVisibility(View.INVISIBLE);
            textView.setTextColor(0xff333333);
        }
    }

    /**
     * Returns null for a null view. A tap posts an AnchorSwitchMessage with the tapped model and
     * current shopId through RouteManager, then records the click under the same id as the
     * exposure.
     */
    @Override
    public ResolverHolder prepare(final View goodsView, Object data) {
        AnchorWidgetHolder anchorWidgetHolder = null;
        if (goodsView != null){
            anchorWidgetHolder = new AnchorWidgetHolder(goodsView);
            anchorWidgetHolder.merchantTabWidget.setTabItemResolver(this);
            anchorWidgetHolder.merchantTabWidget.setTabClickListener(new MerchantTabWidget.OnTabClickListener() {
                @Override
                public void doClick(Object tag) {
                    AnchorDelegateData.AnchorModel selectItem = (AnchorDelegateData.AnchorModel) tag;
                    //switch anchor
                    AnchorSwitchMessage switchMessage = new AnchorSwitchMessage();
                    switchMessage.item = selectItem;
                    switchMessage.shopId = shopId;
                    RouteManager.getInstance().post(switchMessage);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("shopid", shopId);
                    params.put("title", selectItem.title);
                    SpmMonitorWrap.behaviorClick(goodsView.getContext(), "a13.b43.c11461." + (selectItem.index+1), params);
                }
            });
        }
        return anchorWidgetHolder;
    }

           @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        AnchorWidgetHolder thisHolder = (AnchorWidgetHolder) holder;

        AnchorDelegateData data = (AnchorDelegateData) context.data;
        // Without data nothing is bound and false is returned. A missing shopInfo leaves shopId as
        // "".
        if (data == null) {
            return false;
        } else {
            shopId = (data.shopInfo == null ? "" : data.shopInfo.shopId);
                   templateConfig = data.templateConfig;
            thisHolder.merchantTabWidget.initTab(data.list, data.getCurrentSelectedIndex(), true);
        }
        return true;
    }

           public static class AnchorWidgetHolder extends ResolverHolder {
               public MerchantTabWidget merchantTabWidget;

               public AnchorWidgetHolder(View parent) {
                   // The inflated view must contain the tab widget tagged "anchor_tab".
                   this.merchantTabWidget = (MerchantTabWidget) parent.findViewWithTag("anchor_tab");
                   merchantTabWidget.canSelectedCurrent(true);
               }
           }
    }
