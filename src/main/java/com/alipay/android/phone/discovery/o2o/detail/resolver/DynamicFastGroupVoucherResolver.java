/*
 * Binds a voucher block's data to three kinds of views: list rows, a header with a strip of group
 * tabs, and a footer with a "more" link. The resolver has three roles: it resolves templates, it
 * builds the block's common views, and it builds tab items for MerchantTabWidget.
 * afterBindCommonView stores shopId and tabItemTpl, which buildTabItem and the click listeners
 * read later, so the header must be bound before its tabs are built. Clicks and successful claims
 * post route messages that refresh the block. Each item's button callbacks write the new claimed
 * count back into the `_tab` JSON that every item of the same group shares.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.route.RecordJumpBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateFastVoucherBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicVoucherBtnWidget;
import com.alipay.android.phone.discovery.o2o.detail.widget.MerchantTabWidget;
import com.alipay.android.phone.discovery.o2o.util.BindHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the item resolver, the header/footer binder and the tab-item builder at once, so its
 * fields are shared by all three roles.
 */
public class DynamicFastGroupVoucherResolver implements DynamicVerticalBlock.IListCommonResolver, MerchantTabWidget.IMerchantTabItem, IResolver {
    /**
     * Overwritten on every afterBindCommonView call, whether the type is header or footer; the
     * header tab listener and the footer click read it when they fire, not when they are created.
     */
    private String shopId;
    /**
     * Template name taken from `_config.tab_item`; it stays null until a header has been bound,
     * and buildTabItem inflates with it.
     */
    String tabItemTpl;
    /**
     * Group count from the last header that showed tabs; buildTabItem uses it to split the screen
     * width. It is not reset when a later header has one group or none.
     */
    private int tabCount = 0;

    /**
     * Binds one voucher row through its ItemHolder, tags it for tracking and wires the row click.
     * Returns false on every path.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        final ItemHolder holder = (ItemHolder) resolverHolder;
        final JSONObject itemJson = (JSONObject) templateContext.data;
        holder.bindData(itemJson);
        SpmMonitorWrap.setViewSpmTag("a13.b43.c8455_" + itemJson.getIntValue("_tabIndex") + "." + itemJson.getIntValue("_index"),
                holder.contentWrap);
        holder.contentWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that CommonUtils.isFastClick reports as repeated.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("shopid", itemJson.getJSONObject("_shopInfo").getString("shopId"));
                args.put("itemid", itemJson.getString("mid"));
                SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c8455_" + itemJson.getIntValue("_tabIndex") + "." + itemJson.getIntValue("_index"),
                        args);
                // The row's url is opened first, then the refresh is queued for when the user
                // comes back.
                AlipayUtils.executeUrl(itemJson.getString("url"));
                // tabIndex -1 and isUseCache false mark a refresh that is not tied to one tab and
                // does not use cached data.
                UpdateFastVoucherBlockMessage message = new UpdateFastVoucherBlockMessage();
                message.extInfo = new HashMap<>();
                message.blockId = "detail_fast_group_voucher";
                message.shopId = itemJson.getJSONObject("_shopInfo").getString("shopId");
                message.tabIndex = -1;
                message.isUseCache = false;

                // The refresh message is not posted directly; it is attached to a
                // RecordJumpBlockMessage keyed by shop id, and only that wrapper goes through
                // RouteManager.
                RecordJumpBlockMessage recordJumpBlockMessage = new RecordJumpBlockMessage();
                recordJumpBlockMessage.shopId = itemJson.getJSONObject("_shopInfo").getString("shopId");
                recordJumpBlockMessage.clickNeedRefreshMessage = message;
                RouteManager.getInstance().post(recordJumpBlockMessage);
            }
        });

        return false;
    }

    /**
     * Gives a null holder for a null view; otherwise every content view gets an ItemHolder that
     * looks up its child views by tag.
     */
    @Override
    public ResolverHolder prepare(View contentView, Object tag) {
        if (null != contentView) {
            return new ItemHolder(contentView);
        }
        return null;
    }

    /**
     * Only "header" gets a holder. For "footer" it returns null, so the footer branch below works
     * directly on the item view.
     */
    @Override
    public ResolverHolder prepareCommonView(String type, View item) {
        if ("header".equals(type)) {
            return new HeaderViewHolder(item);
        }
        return null;
    }

    @Override
    public void afterBindCommonView(String type, View item, ResolverHolder holder, JSONObject fullData) {
        // Read before the type check, so both header and footer binding require `_shopInfo` in
        // fullData.
        this.shopId = fullData.getJSONObject("_shopInfo").getString("shopId");
        if ("header".equals(type)) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Must be set before initTab at the end of this branch, because initTab makes the tab
            // widget call buildTabItem, which inflates this template.
            tabItemTpl = fullData.getJSONObject("_config").getString("tab_item");
            headerViewHolder.tabWidget.setTabItemResolver(this);
            // The listener is replaced on each header bind and captures this holder and the item
            // view.
            headerViewHolder.tabWidget.setTabClickListener(new MerchantTabWidget.OnTabClickListener() {
                @Override
                public void doClick(Object tabItem) {
                    // limitNum -1 means the group has no limit: the limit row is hidden and the
                    // blank spacer is shown. For example, limitNum 3 and obtainedNum 1 show a
                    // limit of 3 and a ratio of 1/3.
                    JSONObject group = (JSONObject) tabItem;
                    int totalNum = group.getInteger("limitNum");
                    int receivedNum = group.getInteger("obtainedNum");
                    if (totalNum == -1) {
                        headerViewHolder.groupLimitInfoWrap.setVisibility(View.GONE);
                        headerViewHolder.tabBottomBlank.setVisibility(View.VISIBLE);
                    } else {
                        headerViewHolder.groupLimitInfoWrap.setVisibility(View.VISIBLE);
                        headerViewHolder.tabBottomBlank.setVisibility(View.GONE);
                        headerViewHolder.groupLimitDesc.setText(String.format("以下券限领%d张", totalNum));
                        headerViewHolder.groupRatioDesc.setText(String.format("已领%d/%d张", receivedNum, totalNum));
                    }

                    //发送message
                    UpdateFastVoucherBlockMessage message = new UpdateFastVoucherBlockMessage();
                    message.extInfo = new HashMap<>();
                    message.blockId = "detail_fast_group_voucher";
                    message.shopId = shopId;
                    // The tab widget's current index is sent, so the block can reload the data of
                    // the group that was clicked.
                    message.tabIndex = headerViewHolder.tabWidget.getCurrentSelected();
                    message.extInfo.put("group_voucher_group_id", group.getString("groupId"));
                    RouteManager.getInstance().post(message);

                    //behavior
                    Map<String, String> behaviorMap = new HashMap<>();
                    // Converts to 1-based to match the `_position` that buildTabItem uses in its
                    // tag; index 0 gives position 1.
                    int position = headerViewHolder.tabWidget.getCurrentSelected() + 1;
                    behaviorMap.put("shopid", shopId);
                    behaviorMap.put("tag", group.getString("groupId"));
                    SpmMonitorWrap.behaviorClick(item.getContext(), "a13.b43.c8455_" + position + ".d15398", behaviorMap);
                }
            });
            // A missing list, an empty list or a single group hides the tab strip; otherwise tabs
            // are built.
            JSONArray groupList = fullData.getJSONArray("groupList");
            if (groupList == null || groupList.isEmpty() || groupList.size() == 1) {
                headerViewHolder.tabWidget.setVisibility(View.GONE);
                headerViewHolder.tabTopLine.setVisibility(View.GONE);
                // With exactly one group, its name becomes the subtitle and its limit drives the
                // limit row, just as a tab click would.
                if (groupList != null && !groupList.isEmpty() && groupList.getJSONObject(0) != null) {
                    String subTitle = groupList.getJSONObject(0).getString("groupName");
                    headerViewHolder.groupLimitSubTitle.setVisibility(View.VISIBLE);
                    headerViewHolder.groupLimitSubTitle.setText(subTitle);
                    // getIntValue gives 0 when limitNum is absent, so a missing limit shows as a
                    // limit of 0 rather than as unlimited.
                    int totalNum = groupList.getJSONObject(0).getIntValue("limitNum");
                    int receivedNum = groupList.getJSONObject(0).getInteger("obtainedNum");
                    if (totalNum == -1) {
                        headerViewHolder.groupLimitInfoWrap.setVisibility(View.GONE);
                        headerViewHolder.tabBottomBlank.setVisibility(View.VISIBLE);
                    } else {
                        headerViewHolder.groupLimitInfoWrap.setVisibility(View.VISIBLE);
                        headerViewHolder.tabBottomBlank.setVisibility(View.GONE);
                        headerViewHolder.groupLimitDesc.setText(String.format("以下券限领%d张", totalNum));
                        headerViewHolder.groupRatioDesc.setText(String.format("已领%d/%d张", receivedNum, totalNum));
                    }
                }
            } else {
                headerViewHolder.tabWidget.setVisibility(View.VISIBLE);
                headerViewHolder.tabTopLine.setVisibility(View.VISIBLE);
                headerViewHolder.groupLimitSubTitle.setVisibility(View.GONE);
                // Recorded before initTab so buildTabItem can size each tab.
                tabCount = groupList.size();
                int currentSelected = 0;
                // Numbers each group from 1 in `_position`. The last group whose `_isSelected` is
                // true wins, and the default is 0; for example, if groups 1 and 2 of [0,1,2] are
                // flagged, currentSelected is 2.
                for (int i = 0; i < tabCount; i++) {
                    groupList.getJSONObject(i).put("_position", i + 1);
                    if (groupList.getJSONObject(i).getBoolean("_isSelected") != null && groupList.getJSONObject(i).getBoolean("_isSelected")) {
                        currentSelected = i;
                    }
                }

                // Flags the chosen group even when no group was flagged, so buildTabItem draws
                // exactly that tab as checked.
                groupList.getJSONObject(currentSelected).put("_isSelected", true);
                int totalNum = groupList.getJSONObject(currentSelected).getIntValue("limitNum");
                int receivedNum = groupList.getJSONObject(currentSelected).getInteger("obtainedNum");
                if (totalNum == -1) {
                    headerViewHolder.groupLimitInfoWrap.setVisibility(View.GONE);
                    headerViewHolder.tabBottomBlank.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.groupLimitInfoWrap.setVisibility(View.VISIBLE);
                    headerViewHolder.tabBottomBlank.setVisibility(View.GONE);
                    headerViewHolder.groupLimitDesc.setText(String.format("以下券限领%d张", totalNum));
                    headerViewHolder.groupRatioDesc.setText(String.format("已领%d/%d张", receivedNum, totalNum));
                }

                // Builds the tabs with the selection found above; each tab view comes from
                // buildTabItem on this resolver.
                headerViewHolder.tabWidget.initTab(groupList, currentSelected, true);
            }

        } else if ("footer".equals(type)) {
            // Footer tracking codes use the tab index carried in fullData rather than the header
            // widget's selection.
            final int tabIndex = fullData.getIntValue("_tabIndex");
            //曝光处理
            if (fullData.getJSONObject("_tab").containsKey("hasMore") && fullData.getJSONObject("_tab").getBoolean("hasMore")
                    && !fullData.containsKey("_isExpose")) {
                // The marker is written into fullData before the exposure is reported, so binding
                // the same JSON again does not report it a second time.
                fullData.put("_isExpose", true);
                Map<String, String> args = new HashMap<>();
                args.put("shopid", shopId);
                args.put("tag", fullData.getJSONObject("_tab").getString("groupId"));
                SpmMonitorWrap.behaviorExpose(item.getContext(), "a13.b43.c8455_" + tabIndex + ".d14977", args);

            }
            // The "more" view is found by tag in the footer template and gets a fresh listener on
            // every bind.
            View moreTv = item.findViewWithTag("fast_group_more");
            SpmMonitorWrap.setViewSpmTag("a13.b43.c8455_" + tabIndex + ".d14977", moreTv);
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        //行为监控
                        Map<String, String> args = new HashMap<>();
                        args.put("shopid", shopId);
                        args.put("tag", fullData.getJSONObject("_tab").getString("groupId"));
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c8455_" + tabIndex + ".d14977", args);
                        // Same order as a row click: report, open the group's actionUrl, then
                        // record the jump together with a full refresh message.
                        AlipayUtils.executeUrl(fullData.getJSONObject("_tab").getString("actionUrl"));
                        //发送message
                        UpdateFastVoucherBlockMessage message = new UpdateFastVoucherBlockMessage();
                        message.extInfo = new HashMap<>();
                        message.blockId = "detail_fast_group_voucher";
                        message.shopId = shopId;
                        message.tabIndex = -1;
                        message.isUseCache = false;

                        RecordJumpBlockMessage recordJumpBlockMessage = new RecordJumpBlockMessage();
                        recordJumpBlockMessage.shopId = shopId;
                        recordJumpBlockMessage.clickNeedRefreshMessage = message;
                        RouteManager.getInstance().post(recordJumpBlockMessage);
                    }

                }
            });

        }
    }

    /**
     * Reuses convertView when one is given and inflates from tabItemTpl otherwise. It sets the
     * width, the group name and the checked look from the group JSON.
     */
    @Override
    public View buildTabItem(ViewGroup parent, View convertView, Object data) {
        if (convertView == null) {
            convertView = MistLayoutInflater.from(parent.getContext()).inflate(tabItemTpl, parent, false,
                    "LORREZO@detail_fast_group_voucher_tab.item");
        }
        JSONObject category = (JSONObject) data;
        TextView tabTv = (TextView) convertView.findViewWithTag("checkedText");
        LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        // A freshly inflated view may have no LinearLayout params yet; it then gets 50dp width and
        // full height.
        if (null == linearLp) {
            linearLp = new LinearLayout.LayoutParams(CommonUtils.dp2Px(50), LinearLayout.LayoutParams.MATCH_PARENT);

        }

        // Four tabs or fewer share the screen width equally; for example, 1080 px across 3 tabs
        // gives 360 px each. With more tabs each view keeps its existing width.
        if (tabCount <= 4) {
            linearLp.width = CommonUtils.getScreenWidth() / tabCount;
        }

        convertView.setLayoutParams(linearLp);

        tabTv.setText(category.getString("groupName"));
        // A missing `_isSelected` counts as unchecked.
        boolean checked = ((JSONObject) data).getBoolean("_isSelected") != null && ((JSONObject) data).getBoolean("_isSelected");

        convertView.findViewWithTag("selected").setVisibility(checked ? View.VISIBLE : View.GONE);
        tabTv.setTextColor(checked ? 0xFFFB6165 : 0xFF000000);
        // Uses the 1-based `_position` that afterBindCommonView wrote into the group.
        SpmMonitorWrap.setViewSpmTag("a13.b43.c8455_" + category.getIntValue("_position") + ".d15398", convertView);
        return convertView;
    }

    /**
     * Updates the tab's look and writes the flag into the group JSON held in the view's tag. Later
     * calls to buildTabItem on that JSON therefore draw the same selection.
     */
    @Override
    public void doSelectTab(View tabView, boolean selected) {
        tabView.findViewWithTag("selected").setVisibility(selected ? View.VISIBLE : View.GONE);
        ((TextView) tabView.findViewWithTag("checkedText")).setTextColor(selected ? 0xFFFB6165 : 0xFF000000);
        ((JSONObject) tabView.getTag()).put("_isSelected", selected);
    }

    /**
     * Holds the header's views, each found by a tag string from the header template.
     */
    public static class HeaderViewHolder extends ResolverHolder {
        TextView groupLimitSubTitle;
        TextView groupLimitDesc;
        View tabTopLine;
        TextView groupRatioDesc;
        RelativeLayout groupLimitInfoWrap;
        View tabBottomBlank;
        MerchantTabWidget tabWidget;

        public HeaderViewHolder(View contentView) {
            this.tabWidget = (MerchantTabWidget) contentView.findViewWithTag("group_category_container");

            groupLimitSubTitle = (TextView) contentView.findViewWithTag("group_limit_title");
            groupLimitDesc = (TextView) contentView.findViewWithTag("group_limit_desc");
            tabTopLine = contentView.findViewWithTag("tab_top_line");
            groupRatioDesc = (TextView) contentView.findViewWithTag("group_ratio_desc");
            groupLimitInfoWrap = (RelativeLayout) contentView.findViewWithTag("group_limit_info_wrap");
            tabBottomBlank = contentView.findViewWithTag("group_blank");
        }
    }

    /**
     * Holds one voucher row's views and sets up its claim button. The button's callbacks read and
     * change the row JSON that the button widget holds.
     */
    public static class ItemHolder extends ResolverHolder {
        /**
         * 主体内容区域
         */
        TextView mainDesc;
        /**
         * 副标题
         */
        TextView subTitle2;
        /**
         * 操作按钮
         */
        DynamicVoucherBtnWidget btnWidget;
        /**
         * 使用限额描述（组成主体部分）
         */
        TextView useLimitDesc;
        /**
         * 主体内容区域中间的线
         */
        View middleLine;
        /**
         * item里面的unit区域
         */
        TextView tag_itemUnit;
        /**
         * item根view
         */
        View view;

        /**
         * The row's click target and the view that carries its tracking tag.
         */
        View contentWrap;

        TextView couponPromoTv;

        public ItemHolder(View contentView) {
            view = contentView;
            contentWrap = contentView.findViewWithTag("item_content_wrap");
            // The rounded, tinted background is built once per holder, not on every bind.
            Drawable drawable = CommonShape.build().setColor(0xFFFFF7F7).setStroke(1, 0xFFFED9D9).setRadius(CommonUtils.dp2Px(3)).show();

            contentWrap.setBackgroundDrawable(drawable);
            couponPromoTv = (TextView) contentView.findViewWithTag("couponPromoTv");
            couponPromoTv.setBackgroundDrawable(CommonShape.build().setRadius(3).setColor(0xFFFFF6F6).setStroke(1, 0xFFFEBEC0).show());
            mainDesc = (TextView) contentView.findViewWithTag("tag_mainDesc");
            useLimitDesc = (TextView) contentView.findViewWithTag("tag_useLimitDesc");
            subTitle2 = (TextView) contentView.findViewWithTag("tag_subTitle2");
            middleLine = contentView.findViewWithTag("tag_middleLine");
            tag_itemUnit = (TextView) contentView.findViewWithTag("tag_itemUnit");
            btnWidget = (DynamicVoucherBtnWidget) contentView.findViewWithTag("tag_btn");
            btnWidget.setBtnCallback(new DynamicVoucherBtnWidget.BtnCallback() {

                // Per-holder flag, so the progress drawable is looked up and set only the first
                // time the widget asks.
                boolean isInit = false;

                @Override
                public void progressView(ProgressBar progressBar) {
                    if (!isInit) {
                        // The drawable id is resolved by name in the common package, not through a
                        // direct R reference.
                        int drawable = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", btnWidget.getContext(), "@drawable/detail_first_progree");
                        progressBar.setIndeterminateDrawable(progressBar.getResources().getDrawable(drawable));
                        isInit = true;
                    }
                }

                // Sets the normal claim label. The button stays active while obtainedNum is below
                // limitNum or the group is unlimited. For example, limitNum 2 with obtainedNum 2
                // greys it out and disables the text view.
                @Override
                public void btnNormal(TextView applyTv) {
                    applyTv.setBackgroundResource(0);
                    applyTv.setTextColor(0xFFFFFFFF);
                    applyTv.getPaint().setFakeBoldText(true);
                    applyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    applyTv.setText("免费领");
                    int receivedNum = btnWidget.getItemObject().getJSONObject("_tab").getIntValue("obtainedNum");
                    int totalNum = btnWidget.getItemObject().getJSONObject("_tab").getIntValue("limitNum");
                    if (receivedNum < totalNum || totalNum == -1) {
                        btnWidget.setBackgroundDrawable(CommonShape.build().setRadius(100).setColor(0xFFFB6165).show());
                    } else {
                        btnWidget.setBackgroundDrawable(CommonShape.build().setRadius(100).setColor(0xFFDDDDDD).show());
                        applyTv.setClickable(false);
                        applyTv.setEnabled(false);
                    }
                }

                // Disabled style: plain light-grey text with no button background.
                @Override
                public void btnDisabled(TextView tv_applyVoucher) {
                    tv_applyVoucher.setBackgroundResource(0);
                    btnWidget.setBackgroundDrawable(null);
                    tv_applyVoucher.setTextColor(0xFFCCCCCC);
                    tv_applyVoucher.getPaint().setFakeBoldText(false);
                    tv_applyVoucher.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }

                // Text-only style: translucent red text with no background.
                @Override
                public void btnText(TextView tv_btn) {
                    tv_btn.setBackgroundResource(0);
                    btnWidget.setBackgroundDrawable(null);
                    tv_btn.setTextColor(0x99FB6165);
                    tv_btn.getPaint().setFakeBoldText(false);
                    tv_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            });
            // Reports a claim-button click with both the tab index and the row index in the
            // tracking code.
            btnWidget.setOnReceiveCallBack(new DynamicVoucherBtnWidget.ReceiveSpmCallBack() {
                @Override
                public void behaviorClick(JSONObject itemObject) {
                    Map<String, String> itemExposeArgs = new HashMap<>();
                    itemExposeArgs.put("shopid", itemObject.getJSONObject("_shopInfo").getString("shopId"));
                    itemExposeArgs.put("itemid", itemObject.getString("mid"));

                    int index = itemObject.getIntValue("_index");
                    int i = itemObject.getIntValue("_tabIndex");
                    SpmMonitorWrap.behaviorClick(btnWidget.getContext(), "a13.b43.c8455_" + i + ".d14975_" + index, itemExposeArgs);
                }
            });

            // Runs after a claim succeeds. Only a limited group that is not yet exhausted is
            // counted. For example, limit 3 with 1 claimed becomes 2 and the toast says one more
            // can be claimed; at 2 claimed it becomes 3 and the toast says all have been claimed.
            btnWidget.setOnApplyCallBack(new DynamicVoucherBtnWidget.ApplyCallBack() {
                @Override
                public void onSuccess(JSONObject itemObject) {
                    int receivedNum = itemObject.getJSONObject("_tab").getIntValue("obtainedNum");
                    int totalNum = itemObject.getJSONObject("_tab").getIntValue("limitNum");
                    String groupName = itemObject.getJSONObject("_tab").getString("groupName");
                    //支持已领完判断
                    if (totalNum != -1 && receivedNum < totalNum) { //总数大于已领数
                        receivedNum = receivedNum + 1;
                        // The toasts require the button's context to be a BaseFragmentActivity,
                        // since it is cast to one.
                        if (receivedNum != totalNum) {
                            ((BaseFragmentActivity) btnWidget.getContext()).toast(
                                    String.format("%s还能领%d张", groupName, totalNum - receivedNum), Toast.LENGTH_SHORT);
                        } else {
                            ((BaseFragmentActivity) btnWidget.getContext()).toast(String.format("%s已领完", groupName), Toast.LENGTH_SHORT);
                        }

                        // `_tab` is shared by the rows of the same group, so writing the count
                        // here lets the local refresh redraw every row and the header with the new
                        // ratio.
                        itemObject.getJSONObject("_tab").put("obtainedNum", receivedNum);
                        UpdateBlockMessage message = new UpdateBlockMessage();
                        message.shopId = itemObject.getJSONObject("_shopInfo").getString("shopId");
                        message.blockIds = new ArrayList<>();
                        message.blockIds.add("detail_fast_group_voucher");
                        message.localReFresh = true;
                        RouteManager.getInstance().post(message); //通知更新库存
                    }

                }

                // When applied is true, the row is marked hasUnused, which changes
                // checkItemStatus's result. For a limited group the claimed count is also raised
                // by one and a local refresh is posted. Unlimited groups get only the flag.
                @Override
                public void onFail(JSONObject itemObject, boolean applied) {

                    if (applied) {
                        int totalNum = itemObject.getJSONObject("_tab").getIntValue("limitNum");
                        itemObject.put("hasUnused", true);
                        if (totalNum != -1) {
                            int receivedNum = itemObject.getJSONObject("_tab").getIntValue("obtainedNum");
                            receivedNum = receivedNum + 1;
                            itemObject.getJSONObject("_tab").put("obtainedNum", receivedNum);
                            UpdateBlockMessage message = new UpdateBlockMessage();
                            message.shopId = itemObject.getJSONObject("_shopInfo").getString("shopId");
                            message.blockIds = new ArrayList<>();
                            message.blockIds.add("detail_fast_group_voucher");
                            message.localReFresh = true;
                            RouteManager.getInstance().post(message);
                        }
                    }

                }
            });
        }

        /**
         * Reports the exposure first, then binds the button twice: once at the end of this method
         * and once from a Runnable queued through middleLine.post on the UI thread.
         */
        public void bindData(final JSONObject jsonData) {
            mergeExpose(jsonData);
            middleLine.post(new Runnable() {
                @Override
                public void run() {
                    int index = jsonData.getIntValue("_index");
                    int tabIndex = jsonData.getIntValue("_tabIndex");
                    btnWidget.bindData(jsonData, "a13.b43.c8455_" + tabIndex + ".d14975_" + index);
                }
            });
            // Strikes the limit text through only when needStrikethrough is exactly 1.
            BindHelper.setStrikeThrough(useLimitDesc, jsonData.getIntValue("needStrikethrough") == 1);
            // With no giftDesc, the row uses the tall layout: the subtitle follows subTitle, the
            // middle line is at least 32dp and the main text is 20sp. With a giftDesc, the row is
            // compact: no subtitle and 13sp text.
            if (TextUtils.isEmpty(jsonData.getString("giftDesc"))) {
                if (TextUtils.isEmpty(jsonData.getString("subTitle"))) {
                    subTitle2.setVisibility(View.GONE);
                } else {
                    subTitle2.setVisibility(View.VISIBLE);
                }
                middleLine.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, middleLine.getResources().getDisplayMetrics()));
                mainDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                subTitle2.setVisibility(View.GONE);
                middleLine.setMinimumHeight(0);
                mainDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            // The widget's own success toast is turned on only for unlimited groups; for limited
            // groups onSuccess shows its remaining-count toast instead.
            int totalNum = jsonData.getJSONObject("_tab").getIntValue("limitNum");
            btnWidget.showSuccessToast(totalNum == -1);
            int index = jsonData.getIntValue("_index");
            int tabIndex = jsonData.getIntValue("_tabIndex");
            btnWidget.bindData(jsonData, "a13.b43.c8455_" + tabIndex + ".d14975_" + index);
        }

        /**
         * Builds exposure arguments from the shop, the item, its group tag and its status, then
         * merges them under the tab's code at the row's `_index`.
         */
        protected void mergeExpose(JSONObject data) {
            Map<String, String> itemExposeArgs = new HashMap<>();
            itemExposeArgs.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
            itemExposeArgs.put("itemid", data.getString("mid"));
            String itemStatus = checkItemStatus(data);
            //埋点参数
            int i = data.getIntValue("_tabIndex");
            String tag = data.getJSONObject("_tab").getString("groupId");
            itemExposeArgs.put("semtype", "item");
            itemExposeArgs.put("semspace", "a1.b1.c51.d117");
            itemExposeArgs.put("tag", tag);
            itemExposeArgs.put("itemstatus", itemStatus);
            // pos is the tab index, not the row index; the row index is passed separately as the
            // merge key.
            itemExposeArgs.put("pos", String.valueOf(i));
            SpmMonitorWrap.mergeExpose(view.getContext(), "a13.b43.c8455_" + i, itemExposeArgs, data.getIntValue("_index"));
        }
    }

    /**
     * Decides the status label reported for tracking. Oversold without an unused claim gives the
     * sold-out label; otherwise autoObtain or hasUnused gives the use-now label; anything else
     * gives the claim-free label. For example, oversold together with hasUnused still gives
     * use-now.
     */
    public static String checkItemStatus(JSONObject data) {
        boolean autoObtain = data.containsKey("autoObtain") && data.getBoolean("autoObtain");
        // A missing hasUnused key counts as false.
        boolean hasUnused = data.containsKey("hasUnused") ? data.getBoolean("hasUnused") : false;
        boolean oversold = data.getBooleanValue("oversold");
        if (oversold && !hasUnused) {
            return "已领光";
        } else {
            if (autoObtain || hasUnused) {
                return "立即使用";
            } else {
                return "免费领";
            }
        }
    }
}
