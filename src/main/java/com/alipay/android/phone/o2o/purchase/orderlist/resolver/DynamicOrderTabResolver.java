/*
 * Binds a template-driven tab strip for the order list. prepare creates a Holder and stores it as
 * the view's tag, resolve passes the JSON data to that holder, and getViewPager later reads the
 * tag back to expose the tab layout. The holder keeps the tab array, item layout name and active
 * type. It installs page-change and tab-click listeners and builds each tab view when the layout
 * asks for one. While the root view is attached, the holder listens for route messages that update
 * tab counts, show the comment dot badge or trigger a count refresh. The dot's visibility is
 * persisted in shared preferences under "order_list_comment_badge".
 */
package com.alipay.android.phone.o2o.purchase.orderlist.resolver;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.switchtab.KbSwitchTabLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SharedPreUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.delegate.OrderTabDelegate;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderCountToTabRpcMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderListResumeMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderRefreshCountMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderScrollGoTop;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderShowBadgeMessage;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class DynamicOrderTabResolver implements OrderTabDelegate.OrderTabCallback, IResolver {
    @Override
    public IResolver.ResolverHolder prepare(View view, Object o) {
        // The tag is how getViewPager finds this holder again; without setTag, getViewPager logs
        // and returns null.
        Holder holder = new Holder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder resolverHolder) {
        // Missing data returns false without binding; any other data object is cast to JSONObject.
        if (templateContext.data == null) {
            return false;
        }
        JSONObject data = (JSONObject) templateContext.data;
        Holder holder = (Holder) resolverHolder;
        holder.bindData(data, templateContext);
        return true;
    }

    @Override
    public KbSwitchTabLayout getViewPager(View view) {
        KbSwitchTabLayout switchTabLayout = null;
        // The tag is only set by prepare, so calling this before prepare on the same view yields
        // null.
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            O2OLog.getInstance().debug("OrderTabFragment", "holder is null");
        } else {
            switchTabLayout = holder.getSwitchTabLayout();
        }

        return switchTabLayout;
    }

    /**
     * tabArray, itemLayout and activeType are filled by bindData and read by createTabView and the
     * message handlers, so bindData must run before the layout builds tabs.
     */
    public static class Holder extends IResolver.ResolverHolder implements View.OnAttachStateChangeListener, KbSwitchTabLayout.TabProvider, IRouteCallback<BaseRouteMessage> {
        private KbSwitchTabLayout tabLayout;
        private String itemLayout;
        private JSONArray tabArray;
        /**
         * Built once per holder and reused for every dot that is shown.
         */
        private Drawable badgeDrawable;//badge bg
        private int activeType;

        public Holder(View rootView) {
            tabLayout = (KbSwitchTabLayout) rootView.findViewWithTag("tab_layout");
            badgeDrawable = CommonShape.build().setColor(0xFFFF5900).setRadius(CommonUtils.dp2Px(7)).setStroke(CommonUtils.dp2Px(1), 0xFFffffff).show();
            // Removing before adding means this holder is registered at most once on the root
            // view.
            rootView.removeOnAttachStateChangeListener(this);
            rootView.addOnAttachStateChangeListener(this);
        }

        /**
         * Shows the dot only on the first tab whose "target" equals the comment target, then
         * stops; with no bound array or no match, nothing changes.
         */
        private void showCommentBadge() {
            if (tabArray == null) {
                return;
            }
            int size = tabArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = tabArray.getJSONObject(i);
                if (TextUtils.equals("com.alipay.kbcomment", jsonObject.getString("target"))) {
                    View tabView = tabLayout.getTabAt(i);
                    showDotBadge(tabView);
                    return;
                }
            }
        }

        private void showDotBadge(View tabView) {
            if (tabView == null) {
                return;
            }
            View dotView = tabView.findViewWithTag("dot_view");
            if (dotView == null) {
                return;
            }
            // Only the exact stored string "true" shows the badge; a missing or any other value
            // hides the dot.
            String dot = SharedPreUtils.getStringData("order_list_comment_badge");
            if (TextUtils.equals(dot, "true")) {
                dotView.setBackground(badgeDrawable);
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.GONE);

            }
        }

        public void bindData(JSONObject data, TemplateContext context) {

            // Without data or a template config nothing is bound, and earlier fields and listeners
            // stay as they were.
            if (data == null || context.model == null || context.model.getTemplateConfig() == null) {
                return;
            }
            itemLayout = context.model.getTemplateConfig().getString("itemView");
            tabArray = data.getJSONArray("data");
            // Shifted by one so it can be compared against each tab's "type" in createTabView; for
            // example, activeType 0 in the data bolds the tab whose type is 1.
            activeType = data.getIntValue("activeType") + 1;
            // Fields are already overwritten when an empty array returns here, so createTabView
            // later sees the empty array.
            if (tabArray == null || tabArray.size() <= 0) {
                return;
            }

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // 选中字体加粗
                    int size = tabArray.size();

                    for (int j = 0; j < size; j++) {
                        if (tabLayout.getTabAt(j) == null) {
                            continue;
                        }
                        View tabView = tabLayout.getTabAt(j);
                        if (!(tabView instanceof LinearLayout)) {
                            continue;
                        }
                        LinearLayout tabLinearLayout = (LinearLayout) tabView;

                        TextView tabView1 = (TextView) tabLinearLayout.findViewWithTag("name_view");
                        if (j == i) {
                            tabView1.getPaint().setFakeBoldText(true);
                        } else {
                            tabView1.getPaint().setFakeBoldText(false);
                        }
                        // 红点
                        View dotView = tabLinearLayout.findViewWithTag("dot_view");
                        // The test is on the selected index i, so selecting the last tab hides the
                        // dot on every LinearLayout tab and stores "false". The stored value keeps
                        // the dot hidden when tabs are rebuilt, because the last tab is the one
                        // createTabView decorates.
                        if (size - 1 == i) {
                            if (dotView != null) {
                                dotView.setVisibility(View.GONE);
                            }
                            SharedPreUtils.putData("order_list_comment_badge", "false");
                        }
                    }
                    // The tracking id is one-based; selecting index 2 logs "c16630_3".
                    int pagerIndex = i + 1;
                    if (i < tabArray.size()) {
                        JSONObject currentTab = tabArray.getJSONObject(i);
                        // Each selection of an index inside the array asks for fresh counts, which
                        // arrive as OrderCountToTabRpcMessage.
                        RouteManager.getInstance().post(new OrderRefreshCountMessage());
                        HashMap<String, String> params = new HashMap<>();
                        params.put("title", currentTab.getString("text"));
                        SpmMonitorWrap.behaviorClick(tabLayout.getContext(), "a13.b6857.c16630_" + pagerIndex + ".d29567", params);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            tabLayout.setOnTabClickListener(new KbSwitchTabLayout.OnTabClickListener() {
                @Override
                public void onTabClicked(int index) {
                    // Rapid repeat taps are dropped by isFastClick; an accepted tap asks the list
                    // to scroll to the top.
                    if (!CommonUtils.isFastClick()) {
                        RouteManager.getInstance().post(new OrderScrollGoTop());
                        O2OLog.getInstance().debug("DynamicOrderTabResolver", "onTabClicked :" + index);
                    }
                }
            });
            // Registers this holder as the TabProvider, which makes the layout call createTabView
            // for each tab.
            tabLayout.setCustomTabView(this);
        }

        @Override
        public View createTabView(ViewGroup parent, int i, PagerAdapter adapter) {
            // Before any bind there is no array, so a blank placeholder view is returned.
            if (tabArray == null) {
                return new View(parent.getContext());
            }

            View tabView = MistLayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            TextView textView = (TextView) tabView.findViewWithTag("name_view");

            JSONObject jsonObject = tabArray.getJSONObject(i);
            textView.setText(jsonObject.getString("text"));

            // ColorStateList picks the first matching state set, and the empty set matches
            // everything, so it must come last or the selected orange would never show.
            int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
            int[] colors = new int[]{0xFFFF5900, 0xFF333333};
            ColorStateList mColorList = new ColorStateList(states, colors);
            textView.setTextColor(mColorList);
            O2OLog.getInstance().debug("DynamicOrderTabResolver", "activeType:" + activeType + ", type:" + jsonObject.getIntValue("type"));

            // The initial bold depends on matching "type" to activeType, not on the tab's
            // position; onPageSelected later switches to position-based bolding.
            if (activeType == jsonObject.getIntValue("type")) {
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.getPaint().setFakeBoldText(false);
            }
            int tabIndex = i + 1;
            SpmMonitorWrap.setViewSpmTag("a13.b6857.c16630_" + tabIndex + ".d29567", tabView);
            HashMap<String, String> params = new HashMap<>();
            params.put("title", jsonObject.getString("text"));
            // An exposure event is logged each time a tab view is created, so rebuilding the tabs
            // logs again.
            SpmMonitorWrap.behaviorExpose(parent.getContext(), "a13.b6857.c16630_" + tabIndex, params);

            // At creation only the last tab gets the dot check; showCommentBadge instead picks the
            // tab by its target.
            if (tabArray.size() - 1 == i) {
                showDotBadge(tabView);
            }
            return tabView;
        }

        public KbSwitchTabLayout getSwitchTabLayout() {
            return tabLayout;
        }

        /**
         * The three message checks are independent ifs, and each acts only on its own message
         * type.
         */
        @Override
        public void onRouteMessage(BaseRouteMessage message) {
            if (message == null) {
                return;
            }

            if (message instanceof OrderCountToTabRpcMessage) {
                OrderCountToTabRpcMessage messageRpcMessage = (OrderCountToTabRpcMessage) message;
                O2OLog.getInstance().debug("OrderTabFragment", "DynamicOrderTabResolver OrderCountToTabRpcMessage pos :" + messageRpcMessage.fragmentIndex + "，count：" + messageRpcMessage.count);
                int index = messageRpcMessage.fragmentIndex;
                String count = messageRpcMessage.count;
                if (tabLayout == null || tabArray == null) {
                    return;
                }
                // Indexes past the array are ignored, as are tabs that are not yet built or are
                // not LinearLayout.
                if (index >= tabArray.size()) {
                    return;
                }
                JSONObject tab = tabArray.getJSONObject(index);
                String text;
                // An empty or "0" count shows the plain title; otherwise, for example, text "Paid"
                // with count "3" becomes "Paid(3)".
                if (TextUtils.isEmpty(count) || "0".equals(count)) {
                    text = tab.getString("text");
                } else {
                    text = tab.getString("text") + "(" + count + ")";
                }
                View tabView = tabLayout.getTabAt(index);
                if (tabView == null) {
                    return;
                }
                if (!(tabView instanceof LinearLayout)) {
                    return;
                }
                LinearLayout linearLayout = (LinearLayout) tabView;
                TextView textView = (TextView) linearLayout.findViewWithTag("name_view");
                if (textView != null) {
                    textView.setText(text);
                }
            }

            if (message instanceof OrderShowBadgeMessage) {
                showCommentBadge();
                O2OLog.getInstance().debug("OrderTabFragment", "DynamicOrderTabResolver OrderShowBadgeMessage");
            }
            if (message instanceof OrderListResumeMessage) {
                // Returning to the list triggers a fresh count request.
                RouteManager.getInstance().post(new OrderRefreshCountMessage());
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            // Subscriptions follow the view's attachment, so messages arrive only while it is on
            // screen. The matching unSubscribe on detach keeps RouteManager from holding this
            // holder afterwards.
            RouteManager.getInstance().subscribe(OrderCountToTabRpcMessage.class, this);
            RouteManager.getInstance().subscribe(OrderShowBadgeMessage.class, this);
            RouteManager.getInstance().subscribe(OrderListResumeMessage.class, this);
            O2OLog.getInstance().debug("OrderTabFragment", "DynamicOrderTabResolver onViewAttachedToWindow");
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            RouteManager.getInstance().unSubscribe(OrderCountToTabRpcMessage.class, this);
            RouteManager.getInstance().unSubscribe(OrderShowBadgeMessage.class, this);
            RouteManager.getInstance().unSubscribe(OrderListResumeMessage.class, this);
            O2OLog.getInstance().debug("OrderTabFragment", "DynamicOrderTabResolver onViewDetachedFromWindow");
        }
    }
}
