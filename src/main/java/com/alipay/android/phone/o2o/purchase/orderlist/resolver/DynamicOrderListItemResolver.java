/*
 * Binds one order row of a template-rendered list: the template engine calls prepare to build a
 * Holder that finds tagged child views, then resolve passes the row data as a fastjson JSONObject
 * to Holder.bindData. bindData copies order fields, chooses a tracking prefix from the "_type"
 * value ("1" or "2"), shows or hides the bottom section, and tunes paddings, margins and remark
 * text size from the remarks, time text and action list. It then attaches tap, long-press and
 * shop-name listeners and calls renderActions to build one button per entry of orderUseActions.
 * Taps post OrderItemRefreshMessage and long press posts OrderItemDelMessage, both carrying the
 * row data. With a "_type" other than "1" or "2", no click or exposure event is logged and no
 * tracking tag is set.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.resolver;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderItemDelMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderItemRefreshMessage;
import com.alipay.android.phone.o2o.purchase.util.PayHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class DynamicOrderListItemResolver implements IResolver {

    /**
     * Fields are overwritten on each bindData and read by the listeners at tap time; tradeNo,
     * payPhaseId, orderNo, spmPrefix and itemType are also read inside the action-button listeners
     * created by renderActions.
     */
    public static class Holder extends ResolverHolder {
        private View rootView;
        private View shopNameLayout;
        private O2OShapeImageView orderIconView;

        private View itemLayout;
        private View itemLineView;
        private View itemHrView;

        private View elmWrap;
        private View bottomWrap;

        private TextView dishExtTextView;
        private O2OFlowLayout actionFlowLayout;
        private View nearbyShopDescWrap;
        private View dishExtTextWrap;

        private String clickUrl;
        String tradeNo;
        String payPhaseId;
        private int position;
        String orderNo;
        private String orderType;
        private String shopUrl;

        String spmPrefix;
        String itemType;

        /**
         * item_line starts hidden here and bindData later toggles it. Every tagged view except
         * shop_name_layout is used without a null check, so the layout must provide them.
         */
        public Holder(View rootView) {
            this.rootView = rootView;
            shopNameLayout = this.rootView.findViewWithTag("shop_name_layout");
            orderIconView = (O2OShapeImageView) this.rootView.findViewWithTag("orderIcon");
            orderIconView.setShape(1, CommonUtils.dp2Px(3));

            itemLayout = this.rootView.findViewWithTag("item_layout");
            itemLayout.setBackground(CommonShape.build().setColor(Color.WHITE)
                    .setRadius(CommonUtils.dp2Px(4)).show());

            itemLineView = rootView.findViewWithTag("item_line");
            itemLineView.setVisibility(View.GONE);
            itemHrView = rootView.findViewWithTag("item_hr");

            bottomWrap = rootView.findViewWithTag("item_bottom_wrap");
            actionFlowLayout = (O2OFlowLayout) rootView.findViewWithTag("actionBtnList");
            dishExtTextView = (TextView) rootView.findViewWithTag("dishExtText");
            dishExtTextWrap = rootView.findViewWithTag("dishExtTextWrap");
            nearbyShopDescWrap = rootView.findViewWithTag("nearbyShopDescWrap");

            elmWrap = rootView.findViewWithTag("elm_wrap");
        }

        /**
         * The flow layout is hidden first, so a row whose data lacks orderUseActions or holds null
         * there shows no buttons. When the key holds something other than a JSONArray, the layout
         * is shown but left empty, because removeAllViews runs before the type check.
         */
        private void renderActions(final JSONObject data) {
            actionFlowLayout.setVisibility(View.GONE);
            if (!(data == null || !data.containsKey("orderUseActions") ||
                    data.get("orderUseActions") == null)) {
                actionFlowLayout.setVisibility(View.VISIBLE);

                actionFlowLayout.setFlowAlign(1);
                actionFlowLayout.setReverse(true);
                actionFlowLayout.setChildrenMargin(0, 0, CommonUtils.dp2Px(12), CommonUtils.dp2Px(4));
                // Clears buttons left from an earlier bind, since the holder and its views are
                // reused across rows.
                actionFlowLayout.removeAllViews();

                if(data.get("orderUseActions") instanceof JSONArray) {
                    JSONArray actionBtnList = data.getJSONArray("orderUseActions");

                    int len = actionBtnList.size();
                    // Buttons are added in array order and null entries are skipped; an empty
                    // array leaves a visible but empty layout.
                    for (int pos = 0; pos < len; pos++) {
                        final JSONObject jsonObject = actionBtnList.getJSONObject(pos);
                        if (jsonObject != null) {
                            TextView tv = new TextView(itemLineView.getContext());
                            if (jsonObject != null) {
                                String useActionType = jsonObject.getString("useActionType");
                                final String useActionUrl = jsonObject.getString("useActionUrl");
                                final String useActionName = jsonObject.getString("useActionName");
                                final String useActionDisplayType = (jsonObject.getString("useActionDisplayType"));
                                // Each button has a fixed 27dp height, 14dp side padding and a
                                // single line that ends in an ellipsis when the title is too long.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(27));
                                tv.setLayoutParams(lp);
                                tv.setGravity(Gravity.CENTER);
                                tv.setPadding(CommonUtils.dp2Px(14), 0, CommonUtils.dp2Px(14), 0);
                                tv.setSingleLine(true);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                int color = 0xFF333333;
                                Drawable backgroundDrawable = CommonShape.build().setColor(Color.WHITE)
                                        .setRadius(CommonUtils.dp2Px(14)).setStroke(1, 0xcc333333).show();
                                // Only the display type "master" switches text and border to
                                // orange; every other value, including a missing one, keeps the
                                // grey style set just above.
                                if (StringUtils.equals("master", useActionDisplayType)) {
                                    color = 0xFFff5900;
                                    backgroundDrawable = CommonShape.build().setColor(Color.WHITE)
                                            .setRadius(CommonUtils.dp2Px(14)).setStroke(1, 0xccff5900).show();
                                }
                                tv.setText(useActionName);
                                tv.setTextColor(color);
                                tv.setBackground(backgroundDrawable);

                                // Copied into a final local so the anonymous listener below can
                                // capture it.
                                final String finalActionType = useActionType;
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!CommonUtils.isFastClick()) {
                                            RouteManager.getInstance().post(new OrderItemRefreshMessage(data));
                                            // Action type "1" starts payment with tradeNo and
                                            // payPhaseId, read from the holder at tap time, and
                                            // does nothing more when tradeNo is empty. Any other
                                            // type opens useActionUrl when it is non-empty.
                                            if ("1".equals(finalActionType)) {
                                                if (!TextUtils.isEmpty(tradeNo)) {
                                                    PayHelper.toPay(tradeNo, payPhaseId);
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(useActionUrl)) {
                                                    RouteManager.getInstance().post(new OrderItemRefreshMessage(data));
                                                    AlipayUtils.executeUrl(useActionUrl);
                                                }
                                            }

                                            // Button clicks log the order number and the button
                                            // title but, unlike the row events, no order type or
                                            // position.
                                            Map<String, String> map = new HashMap<>();
                                            map.put("orderid", orderNo);
                                            map.put("title", useActionName);
                                            if (StringUtils.equals("2", itemType)) {
                                                SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d31894", map);
                                            } else if (StringUtils.equals("1", itemType)) {
                                                SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d29566", map);
                                            }
                                        }
                                    }
                                });
                                // The tracking tag follows the same "_type" split as the click
                                // event, so buttons of rows with another type stay untagged.
                                if (StringUtils.equals("2", itemType)) {
                                    SpmMonitorWrap.setViewSpmTag(spmPrefix + ".d31894", tv);
                                } else if (StringUtils.equals("1", itemType)) {
                                    SpmMonitorWrap.setViewSpmTag(spmPrefix + ".d29566", tv);
                                }
                            }
                            actionFlowLayout.addView(tv);
                        }
                    }
                }
            }
        }

        //判断是否包含中文
        private static boolean containsChinese(String strName) {
            // Scans for the first char in 0x4E00..0x9FBB, which lies within the CJK Unified
            // Ideographs block, and stops there; "ab中" returns true at its third char, while null,
            // empty or pure ASCII text returns false.
            boolean result = false;
            if(!TextUtils.isEmpty(strName)){
                char[] ch = strName.toCharArray();
                for (int i = 0; i < ch.length; i++) {
                    char c = ch[i];
                    if ((c >= 0x4e00 && (int)c <= 0x9fbb)) {
                        result = true;
                        break;
                    }
                }
            }

            return result;
        }

        public void bindData(final JSONObject data) {
            clickUrl = data.getString("clickUrl");
            tradeNo = data.getString("tradeNo");
            payPhaseId = data.getString("payPhaseId");
            // A missing _index reads as 0, so position is 1-based: _index 4 gives position 5.
            int index = data.getIntValue("_index");
            orderType = data.getString("orderType");
            orderNo = data.getString("orderNo");
            shopUrl = data.getString("shopUrl");
            itemType = data.getString("_type");
            position = index + 1;

            // The prefix carries the position, so "_type" "2" with _index 4 gives
            // "a13.b6857.c17760_5". For any other type spmPrefix keeps whatever an earlier bind
            // set, but every use of it below is behind the same type check.
            if (StringUtils.equals("2", itemType)) {
                spmPrefix = "a13.b6857.c17760_" + position;
            } else if (StringUtils.equals("1", itemType)) {
                spmPrefix = "a13.b6857.c16631_" + position;
            }

            // Empty arrays are defaults, so the size checks below work when a key is missing or
            // holds a non-array value.
            JSONArray dishRemarksArr = new JSONArray();
            JSONArray actionBtnList = new JSONArray();
            JSONArray nearbyShopDesc = new JSONArray();

            if(data != null) {
                String orderTimeDesc = data.getString("orderTimeDesc");

                dishRemarksArr = data.containsKey("dishExtText")
                        && data.get("dishExtText") instanceof JSONArray? data.getJSONArray("dishExtText")
                        : dishRemarksArr;
                actionBtnList = data.containsKey("orderUseActions")
                        && data.get("orderUseActions") instanceof JSONArray? data.getJSONArray("orderUseActions")
                        : actionBtnList;
                String extText = data.getString("extText1");

                nearbyShopDesc = data.containsKey("nearbyShopDesc")
                        && data.get("nearbyShopDesc") instanceof JSONArray? data.getJSONArray("nearbyShopDesc")
                        : nearbyShopDesc;

                // The bottom section is hidden, and the hr line shown instead of item_line, only
                // when all five inputs are empty: no time text, remarks, actions, nearby-shop text
                // or extText1. Any one of them present flips all three views.
                if(TextUtils.isEmpty(orderTimeDesc) && dishRemarksArr.size() == 0 && actionBtnList.size() == 0 && nearbyShopDesc.size() == 0 && TextUtils.isEmpty(extText)) {
                    itemHrView.setVisibility(View.VISIBLE);
                    itemLineView.setVisibility(View.GONE);
                    bottomWrap.setVisibility(View.GONE);
                }else{
                    itemHrView.setVisibility(View.GONE);
                    itemLineView.setVisibility(View.VISIBLE);

                    bottomWrap.setVisibility(View.VISIBLE);
                }
            }

            // A row tap posts the refresh message and opens clickUrl only when clickUrl is
            // non-empty, but the click event is logged either way.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtils.isFastClick()) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            RouteManager.getInstance().post(new OrderItemRefreshMessage(data));
                            AlipayUtils.executeUrl(clickUrl);
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("orderid", orderNo);
                        map.put("orderType", orderType);

                        if (StringUtils.equals("2", itemType)) {
                            SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d31892", map);
                        } else if (StringUtils.equals("1", itemType)) {
                            SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d29565", map);
                        }
                    }

                }
            });

            if (StringUtils.equals("2", itemType)) {
                SpmMonitorWrap.setViewSpmTag(spmPrefix + ".d31892", rootView);
            } else if (StringUtils.equals("1", itemType)) {
                SpmMonitorWrap.setViewSpmTag(spmPrefix + ".d29565", rootView);
            }

            // Long press has no fast-click guard and posts the delete message directly. Returning
            // true consumes the press, so no row click follows it.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RouteManager.getInstance().post(new OrderItemDelMessage(data));
                    O2OLog.getInstance().debug("OrderListFragment", "deleteOrder orderNo :" + orderNo);
                    Map<String, String> map = new HashMap<>();
                    map.put("orderid", orderNo);
                    map.put("orderType", orderType);
                    if (StringUtils.equals("2", itemType)) {
                        SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d31893", map);
                    } else if (StringUtils.equals("1", itemType)) {
                        SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d29595", map);
                    }
                    return true;
                }
            });


            // The shop-name area is optional; shopUrl is opened without an emptiness check, before
            // the refresh message is posted.
            if (shopNameLayout != null) {
                shopNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!CommonUtils.isFastClick()) {
                            AlipayUtils.executeUrl(shopUrl);
                            RouteManager.getInstance().post(new OrderItemRefreshMessage(data));

                            Map<String, String> map = new HashMap<>();
                            map.put("orderid", orderNo);
                            map.put("orderType", orderType);
                            if (StringUtils.equals("2", itemType)) {
                                SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d31891", map);
                            } else if (StringUtils.equals("1", itemType)) {
                                SpmMonitorWrap.behaviorClick(rootView.getContext(), spmPrefix + ".d29564", map);
                            }
                        }
                    }
                });
                if (StringUtils.equals("2", itemType)) {
                    SpmMonitorWrap.setViewSpmTag(spmPrefix + ".d31891", shopNameLayout);
                } else if (StringUtils.equals("1", itemType)) {
                    SpmMonitorWrap.setViewSpmTag(spmPrefix + ".d29564", shopNameLayout);
                }
            }

            // True only for a non-empty orderUseActions array; this drives the 6dp bottom margins
            // below.
            boolean actionBtnMoreThanZero = data.containsKey("orderUseActions")
                    && data.get("orderUseActions") instanceof JSONArray
                    && data.getJSONArray("orderUseActions").size() > 0;
            // Despite its name this holds for two or more dishExtText entries. Only the second
            // entry (index 1) is checked for Chinese text.
            boolean isRemarkMoreThanTwo = data.containsKey("dishExtText")
                    && data.get("dishExtText") != null
                    && data.get("dishExtText") instanceof JSONArray && data.getJSONArray("dishExtText").size() > 1;
            boolean hasOrderTimeDesc = !TextUtils.isEmpty(data.getString("orderTimeDesc"));

            String extText = null;
            if(isRemarkMoreThanTwo){
                extText = data.getJSONArray("dishExtText").getString(1);
            }

            // Three layout cases, in priority order: two or more remarks, then a time description,
            // then neither. For example, remarks ["x", "套餐"] with one action give 3dp top padding,
            // 17dp text, and margins of -1dp top and 6dp bottom. Non-Chinese second remarks get
            // 4dp padding, 20dp text and a -3dp top margin. In the last case elmParams keeps zero
            // margins and only the padding depends on the actions.
            LinearLayout.LayoutParams elmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isRemarkMoreThanTwo) {
                if (containsChinese(extText)) {
                    elmWrap.setPadding(0, CommonUtils.dp2Px(3), 0, 0);
                    dishExtTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    if (actionBtnMoreThanZero) {
                        elmParams.setMargins(0, -CommonUtils.dp2Px(1), 0, CommonUtils.dp2Px(6));
                    } else {
                        elmParams.setMargins(0, -CommonUtils.dp2Px(1), 0, 0);
                    }
                } else {
                    elmWrap.setPadding(0, CommonUtils.dp2Px(4), 0, 0);
                    if (actionBtnMoreThanZero) {
                        elmParams.setMargins(0, -CommonUtils.dp2Px(3), 0, CommonUtils.dp2Px(6));
                    } else {
                        elmParams.setMargins(0, -CommonUtils.dp2Px(3), 0, 0);
                    }
                    dishExtTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            } else if (hasOrderTimeDesc) {
                if (actionBtnMoreThanZero) {
                    elmParams.setMargins(0, 0, 0, CommonUtils.dp2Px(6));
                } else {
                    elmParams.setMargins(0, 0, 0, 0);
                }
                elmWrap.setPadding(0, 0, 0, 0);
            } else {
                if (actionBtnMoreThanZero) {
                    elmWrap.setPadding(0, CommonUtils.dp2Px(4), 0, 0);
                } else {
                    elmWrap.setPadding(0, 0, 0, 0);
                }
            }
            dishExtTextWrap.setLayoutParams(elmParams);

            // The nearby-shop area gets a 6dp bottom margin only when action buttons follow it.
            LinearLayout.LayoutParams shopNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (actionBtnMoreThanZero) {
                shopNameParams.setMargins(0, 0, 0, CommonUtils.dp2Px(6));
            } else {
                shopNameParams.setMargins(0, 0, 0, 0);
            }
            nearbyShopDescWrap.setLayoutParams(shopNameParams);

            // Runs after the margins are set and rebuilds the buttons from the same data.
            renderActions(data);

            // The exposure event uses the prefix without the position suffix and passes position
            // separately; rows with another "_type" log nothing.
            Map<String, String> map = new HashMap<>();
            map.put("orderid", orderNo);
            map.put("orderType", orderType);
            map.put("pos", String.valueOf(position));
            if (StringUtils.equals("2", itemType)) {
                SpmMonitorWrap.mergeExpose(rootView.getContext(), "a13.b6857.c17760", map, position);
            } else if (StringUtils.equals("1", itemType)) {
                SpmMonitorWrap.mergeExpose(rootView.getContext(), "a13.b6857.c16631", map, position);
            }
        }

    }
    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        boolean result = false;
        if(templateContext.data == null){
            result = false;
        }else {
            final JSONObject data = (JSONObject) templateContext.data;
            ((Holder) resolverHolder).bindData(data);
            result = true;
        }

        return result;
    }
}
