/*
 * Renders foot-massage reservation items in a vertical detail block and drives a bottom popup for
 * picking a date and a time slot. resolve binds each item's price and booking button, and tapping
 * a bookable item fires a plan-detail RPC. A non-empty response reaches
 * PopupViewHolder.bindDialogData, which fills the date tabs and selects the first date through
 * doSelectedDateTab. doSelectedDateTab turns each day's time periods into ServicePerTime slots,
 * caches them on that day's JSON, and feeds them to GridViewAdapter, split into two tabs around
 * 17:00 when both halves are large enough. The popup view, its holder and its window are resolver
 * fields, so all items bound by one resolver instance share a single popup.
 */
package com.alipay.android.phone.discovery.o2o.detail.reservation.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.reservation.helper.ReservationResolverHelper;
import com.alipay.android.phone.discovery.o2o.detail.route.FoldListStatusMessage;
import com.alipay.android.phone.discovery.o2o.detail.widget.MerchantGridView;
import com.alipay.android.phone.discovery.o2o.detail.widget.MerchantTabWidget;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbreservationprod.biz.reservation.rpc.request.QueryPlanDetailRpcRequest;
import com.alipay.kbreservationprod.biz.reservation.rpc.result.BaseNonGenericsRpcResponse;
import com.alipay.mobile.antui.basic.AUPopupWindow;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobilecsa.model.MerchantReservationDialogRpcModel;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 这是一个足部按摩预订 牵扯到Block、Detail、Dialog，有点复杂
 */
public class DynamicReservationFootMassageResolver implements DynamicVerticalBlock.IListCommonResolver, IResolver
{
    //--------------------------------------------Item相关--------------------------------------------//
    public static class ReservationItemHolder extends ResolverHolder
    {
        /**
         * Root of the item template. Every child below is found by its template tag, and
         * findViewWithTag returns null for a missing tag, so renaming a tag in the layout breaks
         * the constructor.
         */
        View itemView;
        TextView reservationBtn; // 预订按钮
        ProgressBar progressBar; // 预订按钮变成菊花
        TextView priceDescTv;    // 价格

        View btnWrap;
        /**
         * Built once per holder. resolve swaps btnWrap between these two: the first for a bookable
         * item and the second for any other status. The 13dp radius is converted to pixels.
         */
        Drawable normalBtnBg = CommonShape.build().setColor(0xFFFF5900).setRadius(CommonUtils.dp2Px(13)).show();
        Drawable disableBtnBg = CommonShape.build().setColor(0xFFCCCCCC).setRadius(CommonUtils.dp2Px(13)).show();

        /**
         * Caches the tagged child views and swaps the spinner's indeterminate drawable for one
         * looked up by name in the given package through RUtils.getResource. progressBar must
         * exist in the template, because its context is used before any null check.
         */
        public ReservationItemHolder(View itemView)
        {
            this.itemView = itemView;
            reservationBtn = (TextView)itemView.findViewWithTag("item_btn");
            btnWrap = itemView.findViewWithTag("book_btn_wrap");
            progressBar = (ProgressBar)itemView.findViewWithTag("item_btn_progress");
            priceDescTv = (TextView)itemView.findViewWithTag("price_desc");
            Env env = new Env();
            env.packageName = "com.alipay.android.phone.o2o.o2ocommon";
            int loadingRes = RUtils.getResource(env, progressBar.getContext(), "@drawable/detail_first_progree");
            progressBar.setIndeterminateDrawable(progressBar.getResources().getDrawable(loadingRes));
        }

        /**
         * Exactly one of spinner and button text is visible at a time. resolve turns loading on
         * when the plan RPC starts, and off when the popup is shown or the no-data toast appears.
         */
        public void doLoading(boolean isLoading)
        {
            if (isLoading)
            {
                progressBar.setVisibility(View.VISIBLE);
                reservationBtn.setVisibility(View.GONE);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                reservationBtn.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Enlarges only the first run of digits and dots to 18dp. For example, "128.5元起" matches
         * "128.5" at positions 0 to 5, so only that part is enlarged and "元起" keeps the default
         * size. Text with no digit is set as is, and null or empty text clears the view.
         */
        public void setPrice(String priceStr)
        {
            if (TextUtils.isEmpty(priceStr))
            {
                priceDescTv.setText("");
            }
            else
            {
                Pattern pattern = Pattern.compile("[0-9.]+");
                Matcher matcher = pattern.matcher(priceStr);
                if (matcher.find())
                {
                    SpannableString spannableString = new SpannableString(priceStr);
                    spannableString.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(18)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceDescTv.setText(spannableString);
                }
                else
                {
                    priceDescTv.setText(priceStr);
                }
            }
        }
    }

    public static class ReservationFooterHolder extends ResolverHolder
    {
        View itemView;

        /**
         * The footer is the tagged child inside the container view, not the container itself. It
         * gets a 12dp rounded outline with a 1px grey stroke.
         */
        public ReservationFooterHolder(View footerView)
        {
            itemView = footerView.findViewWithTag("foot_massage_footer");
            Drawable bgDrawable = CommonShape.build().setRadius(CommonUtils.dp2Px(12)).setStroke(1, 0xFFDDDDDD).show();
            itemView.setBackground(bgDrawable);
        }
    }

    /**
     * Called for the block's shared container layouts. Only the "footer" layout gets a holder, and
     * any other container name gets null.
     */
    @Override
    public ResolverHolder prepareCommonView(String containerLayoutName, View containerView)
    {
        if ("footer".equals(containerLayoutName))
        {
            return new ReservationFooterHolder(containerView);
        }
        return null;
    }

    @Override
    public ResolverHolder prepare(View templateView, Object context)
    {
        // A null template view yields a null holder instead of failing in the holder constructor.
        return templateView == null ? null : new ReservationItemHolder(templateView);
    }

    @Override
    public void afterBindCommonView(String s, View templateView, ResolverHolder holder, JSONObject viewData)
    {
        // Only the footer container is handled, and holder must be the ReservationFooterHolder
        // created by prepareCommonView for the same name.
        if ("footer".equals(s))
        {
            ReservationFooterHolder footerHolder = (ReservationFooterHolder)holder;
            // The footer shows only while more items exist and the list is not yet fully expanded.
            // Otherwise it is hidden, and no listener is attached in that case.
            if (viewData.getBoolean("_hasMore") && !viewData.getBoolean("_nowIsAll"))
            {
                footerHolder.itemView.setVisibility(View.VISIBLE);
                SpmMonitorWrap.setViewSpmTag("a13.b43.c18580.d33677", footerHolder.itemView);
                footerHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // CommonUtils.isFastClick drops repeated taps, so one burst posts a single
                        // expand message.
                        if (!CommonUtils.isFastClick())
                        {
                            Map<String, String> params = new HashMap<>();
                            params.put("shopid", viewData.getJSONObject("_shopInfo").getString("shopId"));
                            SpmMonitorWrap.behaviorClick(templateView.getContext(), "a13.b43.c18580.d33677", params);
                            // Expanding is requested by posting a FoldListStatusMessage with
                            // doOpen set, keyed by this block id and the shop id, through
                            // RouteManager. The fold itself is done by whichever receiver handles
                            // that message.
                            FoldListStatusMessage message = new FoldListStatusMessage();
                            message.blockId = "detail_reservation_foot_massage";
                            message.shopId = viewData.getJSONObject("_shopInfo").getString("shopId");
                            message.doOpen = true;
                            RouteManager.getInstance().post(message);
                        }
                    }
                });
            }
            else
            {
                footerHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder)
    {
        // context.data must be the item's JSONObject. The cast fails for any other type, and
        // _shopInfo must be present or the exposure step throws.
        final JSONObject itemData = (JSONObject)context.data;
        final ReservationItemHolder itemHolder = (ReservationItemHolder)holder;

        // 对item进行响应
        String currentStatus = itemData.getString("displayStatus");

        // expose
        HashMap<String, String> pointParamData = new HashMap<String, String>();
        pointParamData.put("shopid", itemData.getJSONObject("_shopInfo").getString("shopId"));
        pointParamData.put("itemid", itemData.getString("itemId"));
        pointParamData.put("currentSaleStatus", currentStatus);
        // The exposure is merged by the item's _index, so each row reports its own position.
        SpmMonitorWrap.mergeExpose(itemHolder.itemView.getContext(), "a13.b43.c18580", pointParamData, itemData.getIntValue("_index"));

        itemHolder.setPrice(itemData.getString("minPrice"));

        // Only "normal" makes the item bookable. Every other status falls to the grey,
        // non-interactive branch below.
        if ("normal".equals(currentStatus))
        {
            itemHolder.reservationBtn.setText("预订");
            itemHolder.btnWrap.setBackground(itemHolder.normalBtnBg);
            itemHolder.doLoading(false);
            // The tracking tag is suffixed with _index so each row's click is reported separately.
            SpmMonitorWrap.setViewSpmTag("a13.b43.c18580.d33679_" + itemData.getInteger("_index"), itemHolder.itemView);
            // setOnClickListener also makes the view clickable again, which reverses
            // setClickable(false) from the other branch when a recycled holder is rebound as
            // normal.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!CommonUtils.isFastClick())
                    {
                        // The spinner appears before the request so the tap gets immediate
                        // feedback. Every response path inside the listener turns it off again.
                        itemHolder.doLoading(true);
                        // 查询对应的数据
                        QueryPlanDetailRpcRequest rpcRequest = new QueryPlanDetailRpcRequest();
                        rpcRequest.itemId = itemData.getString("itemId");
                        rpcRequest.shopId = itemData.getJSONObject("_shopInfo").getString("shopId");
                        MerchantReservationDialogRpcModel rpcModel = new MerchantReservationDialogRpcModel(rpcRequest);
                        // RpcExecutor takes an Activity, so the item view must be inflated with an
                        // Activity context or this cast throws.
                        final RpcExecutor rpcExecutor = new RpcExecutor(rpcModel, (Activity)v.getContext());
                        rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener()
                        {
                            // Success, failure and gateway exceptions all end here, and failures
                            // pass null. Any error therefore lands in the toast branch, and the
                            // loading state is always cleared.
                            private void handleRpcResponse(BaseNonGenericsRpcResponse response)
                            {
                                // The popup opens only when data holds a non-empty
                                // servicePerDateVoList. bindDialogData relies on this, because it
                                // selects index 0 without checking.
                                if (response != null && response.data != null && ((JSONObject)response.data).containsKey("servicePerDateVoList")
                                    && ((JSONObject)response.data).getJSONArray("servicePerDateVoList") != null
                                    && !((JSONObject)response.data).getJSONArray("servicePerDateVoList").isEmpty())
                                {
                                    // The popup view and holder are inflated once, from the
                                    // _config of the first item tapped, and then reused for every
                                    // later item. A different popup_view in another item's config
                                    // is never inflated.
                                    if (popupView == null)
                                    {
                                        String layoutName = itemData.getJSONObject("_config").getString("popup_view");
                                        popupView = MistLayoutInflater.from(v.getContext()).inflate(layoutName, null, false);
                                        popupViewHolder = new PopupViewHolder(popupView, itemData.getJSONObject("_config"));
                                    }
                                    // initView(true) resets the popup to its loading layout and
                                    // installs the close handler on the close mask. bindDialogData
                                    // further down reveals the real content.
                                    popupViewHolder.initView(true, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // skipCloseGuard is true only while the next-step
                                            // button triggers the close. That tap already passed
                                            // isFastClick, so the guard is bypassed here instead
                                            // of checking a second time.
                                            if (popupViewHolder.skipCloseGuard || !CommonUtils.isFastClick())
                                            {
                                                if (popupWindow != null && popupWindow.isShowing())
                                                {
                                                    popupWindow.dismiss();
                                                }
                                            }
                                        }
                                    });
                                    // 先关闭已打开的
                                    if (popupWindow != null && popupWindow.isShowing())
                                    {
                                        popupWindow.dismiss();
                                    }
                                    itemHolder.doLoading(false);
                                    // Each window's dismiss listener detaches the listener and
                                    // cancels this executor's RPC, so a late callback from it no
                                    // longer reaches handleRpcResponse.
                                    popupWindow = ReservationResolverHelper.createPopupWindow(popupView, new PopupWindow.OnDismissListener()
                                    {
                                        @Override
                                        public void onDismiss()
                                        {
                                            rpcExecutor.clearListener();
                                            rpcExecutor.cancelRpc();
                                        }
                                    });
                                    // Binding runs after the window is created. The response JSON
                                    // is both read and annotated with display keys by the holder.
                                    popupViewHolder.bindDialogData(itemData, (JSONObject)response.data);
                                }
                                else
                                {
                                    // The same toast covers an empty schedule, an RPC failure and
                                    // a gateway error, since all three arrive here with unusable
                                    // data.
                                    AUToast.makeToast(itemHolder.itemView.getContext(), 0, "无可用的数据！", Toast.LENGTH_SHORT).show();
                                    itemHolder.doLoading(false);
                                }
                            }

                            @Override
                            public void onSuccess(RpcExecutor rpcExecutor, Object response, boolean fromCache)
                            {
                                handleRpcResponse((BaseNonGenericsRpcResponse)response);
                            }

                            @Override
                            public void onFailed(RpcExecutor rpcExecutor, String errCode, String errTip, boolean fromCache)
                            {
                                handleRpcResponse(null);
                            }

                            @Override
                            public void onGwException(RpcExecutor rpcExecutor, int resultCode, String errTip)
                            {
                                handleRpcResponse(null);
                            }
                        });
                        rpcExecutor.setNeedThrowFlowLimit(false).run();
                        // Click tracking is sent as soon as the RPC starts, whatever the response
                        // turns out to be.
                        Map<String, String> params = new HashMap<>();
                        params.put("shopid", itemData.getJSONObject("_shopInfo").getString("shopId"));
                        params.put("itemid", itemData.getString("itemId"));
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c18580.d33679_" + itemData.getInteger("_index"), params);
                    }
                }
            });
        }
        else
        {
            // Non-bookable items get grey backgrounds. "full" shows the fully-booked label, and
            // any other non-normal status keeps the booking label.
            itemHolder.reservationBtn.setText("full".equals(currentStatus) ? "订满" : "预订");
            itemHolder.itemView.setClickable(false);
            itemHolder.btnWrap.setBackground(itemHolder.disableBtnBg);
        }
        return true;
    }

    //--------------------------------------------弹窗相关--------------------------------------------//
    AUPopupWindow popupWindow;
    /**
     * popupWindow, popupView and popupViewHolder are shared by all items this resolver instance
     * binds. They are set lazily in the RPC handler and replaced or reused on each successful tap.
     */
    View popupView;
    PopupViewHolder popupViewHolder;

    /**
     * Owns the popup's views and the state of the current choice. Its listeners read the holder
     * fields when they fire, so they always see what bindDialogData and doSelectedDateTab stored
     * last.
     */
    public static class PopupViewHolder extends ResolverHolder
    {
        /**
         * Layout names from config used to inflate the date tab items and the time tab items.
         */
        String tabWeekView;    //- 日期那一层的周
        String tabTimeView;   //- 日期下面的 上午 下午

        /**
         * Image addresses from config "variables". doSelectedDateTab copies them into each time
         * tab's JSON, and the tab resolver shows the selected or unselected one.
         */
        String selectedSunIcon;
        String unSelectedSunIcon;
        String selectedMoonIcon;
        String unSelectedMoonIcon;

        /**
         * Backgrounds the time-tab resolver assigns to each tab's "time_tab_wrap" child.
         */
        Drawable selectedTimeTabBg;
        Drawable unSelectedTimeTabBg;

        MerchantTabWidget mDateLineView;
        View mDataLineLineView;

        TextView mItemNameView;

        /**
         * - 加载状态：详细服务时间、按钮、底部条
         * - 预约状态： 详细服务时间、按钮、底部条
         * - 无服务状态：详细服务时间、底部条
         */
        View popCloseImage;
        /**
         * The loading area doubles as the empty state: doSelectedDateTab hides the spinner, shows
         * mEmptyWarnIcon and swaps the text when a day has no slots.
         */
        View mLoadingWrap;
        ProgressBar mLoadingImg;
        TextView mLoadingText;
        ImageView mEmptyWarnIcon; // 无服务状态时，的提示图片

        MerchantTabWidget mTimeLineView;
        View mTimeLineLineView;
        MerchantGridView mTimeGridView;
        GridViewAdapter mTimeGridViewAdapter; // 服务时间的列表

        View mBottomLineView;
        View mBottomWrap; // 底部预计到店的容器
        TextView mPriceTxt;
        TextView mSelectedTimeTxt;
        TextView mNextStepBtn;

        // -----------------数据来源--------------
        JSONObject currentDayContent; // 当前tab展示的信息
        /**
         * Set only by buildNoticeInfo. A null value means no slot is chosen, and the next-step
         * handler checks for that before building the URL.
         */
        ReservationResolverHelper.ServicePerTime selectedServiceTime; // 记录当前选中的服务时间
        /**
         * Passed to ReservationResolverHelper.checkSelected and getRealStartTime to judge whether
         * a slot is still selectable.
         */
        public int advanceMinutes; // 系统配置的提前时间，
        /**
         * Shown as the duration suffix "| N分钟" in the bottom summary built by buildNoticeInfo.
         */
        public int usableTimeLen;  // 使用时长
        public int minToShowInventory;
        String itemId;
        String shopId;
        String pid;

        /**
         * Filled from the RPC data in bindDialogData. The next-step handler appends the query
         * parameters to it.
         */
        String submitUrl; // 跳转到特征下单的url模板
        boolean skipCloseGuard; // 下一步按钮关闭弹窗时跳过快速点击判断
        /**
         * config must contain the layout names and a "variables" object holding the icon
         * addresses, and the popup layout must contain every tag looked up here. Views are
         * resolved once, and all tab, grid and button listeners are installed here for the
         * holder's lifetime.
         */
        public PopupViewHolder(View popupView, JSONObject config)
        {
            tabWeekView = config.getString("tab_week_item");
            tabTimeView = config.getString("tab_time_item");
            selectedSunIcon = config.getJSONObject("variables").getString("_icon_selected_sun");
            unSelectedSunIcon = config.getJSONObject("variables").getString("_icon_unselected_sun");
            selectedMoonIcon = config.getJSONObject("variables").getString("_icon_selected_moon");
            unSelectedMoonIcon = config.getJSONObject("variables").getString("_icon_unselected_moon");
            selectedTimeTabBg = CommonShape.build().setColor(0xFFFFF5F0).setStroke(1, 0x4DFF5900).setRadius(CommonUtils.dp2Px(13)).show();
            unSelectedTimeTabBg = CommonShape.build().setColor(0).setStroke(1, 0xFFCCCCCC).setRadius(CommonUtils.dp2Px(13)).show();

            popCloseImage = popupView.findViewWithTag("pop_res_close_mask");
            ImageView popCloseView = (ImageView)popupView.findViewWithTag("pop_close_img");
            String closeImageUrl = config.getJSONObject("variables").getString("_icon_close");
            ImageBrowserHelper.getInstance().bindOriginalImage(popCloseView, closeImageUrl, 0, "O2O_detail");
            mDateLineView = (MerchantTabWidget)popupView.findViewWithTag("reservation_date_container");
            mDataLineLineView = popupView.findViewWithTag("pop_date_line");
            mItemNameView = (TextView)popupView.findViewWithTag("pop_item_name");

            mLoadingWrap = popupView.findViewWithTag("item_pop_loading_wrap");
            mLoadingImg = (ProgressBar)popupView.findViewWithTag("pop_content_loading");
            Env env = new Env();
            env.packageName = "com.alipay.mobile.antui";
            int loadingRes = RUtils.getResource(env, mLoadingImg.getContext(), "@drawable/au_pullrefresh_progress");
            mLoadingImg.setIndeterminateDrawable(mLoadingImg.getResources().getDrawable(loadingRes));
            mLoadingText = (TextView)popupView.findViewWithTag("pop_loading_text");
            mEmptyWarnIcon = (ImageView)popupView.findViewWithTag("pop_content_empty_icon");
            String emptyImageUrl = config.getJSONObject("variables").getString("_icon_empty");
            ImageBrowserHelper.getInstance().bindOriginalImage(mEmptyWarnIcon, emptyImageUrl, 0, new ImageBrowserHelper.DownloadListener(mEmptyWarnIcon, -1, -1)
            {
                @Override
                public void onSucc(APImageDownloadRsp downloadRsp)
                {
                }
                @Override
                public void onError(APImageDownloadRsp downloadRsp, Exception exp)
                {
                }
            }, "O2O_detail");

            mTimeLineView = (MerchantTabWidget)popupView.findViewWithTag("reservation_time_container");
            mTimeLineLineView = popupView.findViewWithTag("pop_time_line");
            mTimeGridView = (MerchantGridView)popupView.findViewWithTag("service_time_grid_view");
            // Caps the grid's height at 242dp, converted to pixels, through MerchantGridView's
            // mMaxHeight field.
            mTimeGridView.mMaxHeight = CommonUtils.dp2Px(242);

            mBottomLineView = popupView.findViewWithTag("item_before_desc_line");
            mBottomWrap = popupView.findViewWithTag("item_desc_wrap");
            mPriceTxt = (TextView)popupView.findViewWithTag("item_price_str");
            mSelectedTimeTxt = (TextView)popupView.findViewWithTag("item_select_time");
            mNextStepBtn = (TextView)popupView.findViewWithTag("next_step");
            mNextStepBtn.setBackground(CommonShape.build()
                .setRadius(CommonUtils.dp2Px(20))
                .setColors(GradientDrawable.Orientation.TL_BR, 0xFFFF8500, 0xFFFF5900).show());

            // The adapter keeps a reference back to this holder, so the grid click handler can
            // reach advanceMinutes and buildNoticeInfo through it.
            mTimeGridViewAdapter = new GridViewAdapter(mTimeGridView.getContext(), config, this);
            mTimeGridView.setAdapter(mTimeGridViewAdapter);

            // init action
            mDateLineView.setTabItemResolver(new MerchantTabWidget.IMerchantTabItem()
            {
                @Override
                public View buildTabItem(ViewGroup parent, View convertView, Object data)
                {
                    // convertView is reused when the tab widget passes one in. New items are
                    // inflated from the configured week-tab layout.
                    if (convertView == null)
                    {
                        convertView = MistLayoutInflater.from(parent.getContext()).inflate(tabWeekView, parent, false, "LORREZO@detail_reservation_foot_massage.week_tab_item");
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)convertView.getLayoutParams();
                    if (lp == null)
                    {
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                    // Date tabs wrap their label width, so longer date labels give wider tabs.
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    convertView.setLayoutParams(lp);
                    // The tab's data must be stored as its tag before doSelectTab runs, because
                    // doSelectTab reads displayStatus from that tag.
                    convertView.setTag(data);
                    JSONObject viewData = (JSONObject)data;

                    TextView textView = (TextView)convertView.findViewWithTag("checkedText");
                    textView.setText(viewData.getString("_reservationDateShow"));
                    doSelectTab(convertView, viewData.getBoolean("_selected"));
                    return convertView;
                }
                @Override
                public void doSelectTab(View tabItemView, boolean isSelected)
                {
                    TextView textView = (TextView)tabItemView.findViewWithTag("checkedText");
                    View selectedFlag = tabItemView.findViewWithTag("selected");
                    JSONObject viewData = (JSONObject)tabItemView.getTag();
                    if (isSelected)
                    {
                        textView.setTextColor(0xFFFF5900);
                        selectedFlag.setBackground(CommonShape.build().setColor(0xFFFF5900).setRadius(CommonUtils.dp2Px(2)).show());
                        selectedFlag.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        selectedFlag.setVisibility(View.INVISIBLE);
                        // An unselected date that cannot be reserved is shown in grey. A selected
                        // date is always orange, whatever its status.
                        if ("cannot_reserve".equals(viewData.getString("displayStatus")))
                        {
                            textView.setTextColor(0xFF999999);
                        }
                        else
                        {
                            textView.setTextColor(0xFF333333);
                        }
                    }
                }
            });
            mDateLineView.setTabClickListener(new MerchantTabWidget.OnTabClickListener()
            {
                @Override
                public void doClick(Object data)
                {
                    // Tapping a date reruns doSelectedDateTab for that day's JSON, which either
                    // rebuilds the slots or reuses the ones cached on it.
                    doSelectedDateTab((JSONObject)data);
                }
            });

            // 服务时间的列表
            mTimeLineView.setTabItemResolver(new MerchantTabWidget.IMerchantTabItem()
            {
                @Override
                public View buildTabItem(ViewGroup parent, View convertView, Object data)
                {
                    if (convertView == null)
                    {
                        convertView = MistLayoutInflater.from(parent.getContext()).inflate(tabTimeView, parent, false, "LORREZO@detail_reservation_foot_massage.time_tab_item");
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)convertView.getLayoutParams();
                    if (lp == null)
                    {
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                    // Each time tab is half the screen wide, so the two tabs built by
                    // doSelectedDateTab fill one row.
                    lp.width = CommonUtils.getScreenWidth() / 2;
                    convertView.setLayoutParams(lp);
                    convertView.setTag(data);
                    JSONObject viewData = (JSONObject)data;
                    TextView textView = (TextView)convertView.findViewWithTag("tab_title");
                    textView.setText(viewData.getString("tabName"));
                    doSelectTab(convertView, viewData.getBoolean("_selected"));
                    return convertView;
                }
                @Override
                public void doSelectTab(View tabItemView, boolean isSelected)
                {
                    TextView textView = (TextView)tabItemView.findViewWithTag("tab_title");
                    ImageView icon = (ImageView)tabItemView.findViewWithTag("tab_icon");
                    JSONObject viewData = (JSONObject)tabItemView.getTag();
                    if (isSelected)
                    {
                        View bgViewWrap = tabItemView.findViewWithTag("time_tab_wrap");
                        bgViewWrap.setBackground(selectedTimeTabBg);
                        textView.setTextColor(0xFFFF5900);
                        ImageBrowserHelper.getInstance().bindOriginalImage(icon, viewData.getString("selectedIcon"), 0, "O2O_detail");
                    }
                    else
                    {
                        View bgViewWrap = tabItemView.findViewWithTag("time_tab_wrap");
                        bgViewWrap.setBackground(unSelectedTimeTabBg);
                        textView.setTextColor(0xFF333333);
                        ImageBrowserHelper.getInstance().bindOriginalImage(icon, viewData.getString("unSelectedIcon"), 0, "O2O_detail");
                    }
                }
            });
            mTimeLineView.setTabClickListener(new MerchantTabWidget.OnTabClickListener()
            {
                @Override
                public void doClick(Object data)
                {
                    JSONObject viewData = (JSONObject)data;
                    // Switches the grid's window to the tab's range. For example, an afternoon tab
                    // with start 6 and size 5 shows timeItems 6 to 10.
                    mTimeGridViewAdapter.setOffset(viewData.getInteger("start"), viewData.getInteger("size"));
                    mTimeGridView.smoothScrollToPosition(0);
                }
            });

            mTimeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (!CommonUtils.isFastClick())
                    {
                        GridViewAdapter adapter = mTimeGridViewAdapter;
                        // Grid positions are relative to the current window. With startOffset 6,
                        // tapping position 2 selects timeItems index 8.
                        int realPosition = adapter.startOffset + position;
                        ReservationResolverHelper.ServicePerTime timeVo = adapter.timeItems.get(realPosition); // 该item数据
                        // Only slots whose saleDisplayStatus is "normal" react to a tap. Full
                        // slots are drawn but ignore taps without any message.
                        if ("normal".equals(timeVo.timeTabInfo.getString("saleDisplayStatus")))
                        {
                            // 如果当前是有效的时间才可以
                            if (ReservationResolverHelper.checkSelected(adapter.popupViewHolder.advanceMinutes, timeVo))
                            {
                                // 更新已选中的时间
                                adapter.popupViewHolder.buildNoticeInfo(timeVo);
                                // Selection is single. currentSelectedIndex holds a full-list
                                // index, so it stays valid when switching time tabs within the
                                // same day, and setData resets it when the day changes.
                                timeVo.selected = true; // 选中当前
                                if (adapter.currentSelectedIndex != realPosition)
                                {
                                    // 取消之前选中的
                                    if (-1 != adapter.currentSelectedIndex)
                                    {
                                        adapter.timeItems.get(adapter.currentSelectedIndex).selected = false;
                                    }
                                    adapter.currentSelectedIndex = realPosition;
                                }
                                // 刷新
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // 显示无服务
                                ReservationResolverHelper.showSimpleDialog(view.getContext(), "该时段已过期。");
                            }
                        }
                    }
                }
            });

            // 预订按钮，点击
            SpmMonitorWrap.setViewSpmTag("a13.b43.c18587.d33680", mNextStepBtn);
            mNextStepBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!CommonUtils.isFastClick())
                    {
                        // Without a chosen slot, the handler only shows a prompt dialog and the
                        // popup stays open.
                        if (selectedServiceTime != null && selectedServiceTime.timeTabInfo != null)
                        {
                            // The slot is checked again at submit, because time has passed since
                            // it was picked and it may now fall inside advanceMinutes.
                            if (!ReservationResolverHelper.checkSelected(advanceMinutes, selectedServiceTime))
                            {
                                ReservationResolverHelper.showSimpleDialog(v.getContext(), "该时段已过期。");
                                return;
                            }
                            // A template without "?" gets "?shopId=..." appended. A template that
                            // already has a query gets "&shopId=..." appended instead.
                            StringBuilder urlBuilder = new StringBuilder(submitUrl);
                            if (!urlBuilder.toString().contains("?"))
                            {
                                urlBuilder.append("?");
                            }
                            else
                            {
                                urlBuilder.append("&");
                            }
                            // reservationDate is always the selected day, even for a slot past
                            // midnight. timeType carries NEXT_DAY in that case, and the time value
                            // is URL-encoded because it contains a colon.
                            urlBuilder.append("shopId=").append(shopId)
                                .append("&partnerId=").append(pid)
                                .append("&skuId=").append(selectedServiceTime.timeTabInfo.getString("skuId"))
                                .append("&itemId=").append(itemId)
                                .append("&reservationDate=").append(currentDayContent.getString("reservationDate"))
                                .append("&time=").append(URLEncoder.encode(selectedServiceTime.perTime))
                                .append("&timeType=").append(selectedServiceTime.nextDayTag ? "NEXT_DAY" : "CURRENT_DAY")
                                ;
                            AlipayUtils.executeUrl(urlBuilder.toString());
                            // 点击事件上报
                            Map<String, String> pageParamsMap = new HashMap<>();
                            pageParamsMap.put("shopid", shopId);
                            pageParamsMap.put("minute", selectedServiceTime.perTime);
                            // The tracked date is the day the slot actually falls on: nextDate for
                            // a next-day slot, otherwise reservationDate.
                            pageParamsMap.put("time", selectedServiceTime.nextDayTag ? currentDayContent.getString("nextDate") : currentDayContent.getString("reservationDate"));
                            SpmMonitorWrap.behaviorClick(mDataLineLineView.getContext(), "a13.b43.c18587.d33680", pageParamsMap);

                            // The flag is set only around this synchronous callOnClick. The close
                            // handler skips its fast-click check, and the flag is reset right
                            // after.
                            skipCloseGuard = true;
                            popCloseImage.callOnClick();
                            skipCloseGuard = false;
                        }
                        else
                        {
                            ReservationResolverHelper.showSimpleDialog(v.getContext(), "请先选择服务时间。");
                        }
                    }
                }
            });
        }

        //--------------------------方法提供----------------------
        public void bindDialogData(JSONObject viewData, JSONObject anyData)
        {
            // Stores the RPC values the other methods read later. shopId and itemId come from the
            // response, while pid comes from the tapped item's _shopInfo.
            this.advanceMinutes = anyData.getIntValue("advanceMinutes");
            this.minToShowInventory = anyData.getIntValue("minToShowInventory");
            this.usableTimeLen = anyData.getInteger("usableTimeLen");
            this.submitUrl = anyData.getString("submitPageUrl");
            this.shopId = anyData.getString("shopId");
            this.itemId = anyData.getString("itemId");
            this.pid = viewData.getJSONObject("_shopInfo").getString("pid");

            // 设置服务项目名称
            String planName = viewData.getString("planName");
            mItemNameView.setText(planName);
            // 首先初始化
            JSONArray servicePerDateVoList = anyData.getJSONArray("servicePerDateVoList"); // 这里是后台返回数据的
            // fastjson's JSONArray holds plain Objects, so it is cast through Iterable<?>. Every
            // element must be a JSONObject, or iterating throws ClassCastException.
            for (JSONObject item : (Iterable<JSONObject>)(Iterable<?>)servicePerDateVoList)
            {
                String leftDate = "";
                if ("cannot_reserve".equals(item.getString("displayStatus")))
                {
                    // An unreservable day shows its week label with the "(不可订)" marker. Any other
                    // day shows its week label plus the date from getDisplayDate. The label is
                    // cached as _reservationDateShow, which buildNoticeInfo reuses.
                    leftDate = String.format("%s(不可订)", item.getString("reservationWeekType"));
                }
                else
                {
                    leftDate = String.format("%s %s", item.getString("reservationWeekType"), ReservationResolverHelper.getDisplayDate(item.getString("reservationDate")));
                }
                item.put("_reservationDateShow", leftDate);
                item.put("_selected", false);
            }
            // The list must hold at least one date, because the first one is always selected and
            // shown. The response handler checks that the array is neither null nor empty.
            servicePerDateVoList.getJSONObject(0).put("_selected", true);
            // The tabs are initialised with index 0 selected, matching the _selected flags set
            // just above.
            mDateLineView.initTab(servicePerDateVoList, 0, true);
            mDateLineView.scrollToCenter(0);
            mDateLineView.setVisibility(View.VISIBLE);
            mDataLineLineView.setVisibility(View.VISIBLE);
            // The first date is selected through the same path a tab tap uses, so its slots, price
            // range and time tabs are built before the popup appears.
            doSelectedDateTab((JSONObject)servicePerDateVoList.getJSONObject(0));
            mBottomLineView.setVisibility(View.VISIBLE);
            mBottomWrap.setVisibility(View.VISIBLE);
            mNextStepBtn.setVisibility(View.VISIBLE);

            // 曝光
            Map<String, String> params = new HashMap<>();
            params.put("shopid", shopId);
            // Exposure is reported on every bind, so each opening of the popup counts once.
            SpmMonitorWrap.behaviorExpose(mDataLineLineView.getContext(), "a13.b43.c18587", params);
        }

        /**
         * Records the chosen slot and rewrites the bottom bar. null resets it to the day's price
         * range, a prompt and a disabled, dimmed next-step button.
         */
        public void buildNoticeInfo(final ReservationResolverHelper.ServicePerTime curTimeVo)
        {
            selectedServiceTime = curTimeVo;
            if (curTimeVo == null)
            {
                // initView calls this before any day is bound, when currentDayContent is still
                // null, so the price text is empty then.
                mPriceTxt.setText(currentDayContent != null ? currentDayContent.getString("_priceRangeStr") : "");
                mSelectedTimeTxt.setText("请选择到店时间");
                mNextStepBtn.setClickable(false);
                mNextStepBtn.setTextColor(0x4DFFFFFF);
            }
            else
            {
                mPriceTxt.setText(curTimeVo.timeTabInfo.getString("price") + "元");
                String timeDesc = "";
                // A next-day slot is labelled with nextWeekType and nextDate. A same-day slot
                // reuses the tab label. For example, with usableTimeLen 60 a 10:30 slot reads
                // "<day label> 10:30 | 60分钟".
                if (curTimeVo.nextDayTag)
                {
                    // 明天
                    String dateWithTag = String.format("%s %s", currentDayContent.getString("nextWeekType"), ReservationResolverHelper.getDisplayDate(currentDayContent.getString("nextDate")));
                    timeDesc = String.format("%s %s | %d分钟", dateWithTag, curTimeVo.perTime, usableTimeLen);
                }
                else
                {
                    // 今天
                    timeDesc = String.format("%s %s | %d分钟", currentDayContent.get("_reservationDateShow"), curTimeVo.perTime, usableTimeLen);
                }
                mSelectedTimeTxt.setText(timeDesc);
                mNextStepBtn.setClickable(true);
                mNextStepBtn.setTextColor(0xFFFFFFFF);
            }
        }

        // 选中了对应的日，选择了今天或者明天，
        public void doSelectedDateTab(final JSONObject curContent)
        {
            // setLoading
            mLoadingText.setText("加载中");
            // Shows the loading state first, then either builds or reuses the day's slots, resets
            // the selection, and finally shows the grid or the empty state.
            mLoadingImg.setVisibility(View.VISIBLE);
            mLoadingWrap.setVisibility(View.VISIBLE);
            mEmptyWarnIcon.setVisibility(View.GONE);

            // Kept for buildNoticeInfo and the next-step handler, which read the day's dates and
            // labels from it.
            currentDayContent = curContent; // 记录当前选择的时间数据
            JSONArray servicePerTimeList = curContent.getJSONArray("servicePerTimeList"); // 该字段表示多少时间
            // An empty slot list or a "cannot_reserve" day gets both flags set to false, so the
            // empty state shows below.
            if (servicePerTimeList == null || servicePerTimeList.isEmpty() || "cannot_reserve".equals(curContent.getString("displayStatus")))
            {
                // 没有对应可预约时间的数据
                curContent.put("_isShowTimeTab", false);
                curContent.put("_hasTimers", false);
            }
            else
            {
                // 有对应时间的可预约数据
                String reservationDate = curContent.getString("reservationDate");
                String nextDate = curContent.getString("nextDate");
                // 目前的setLoading为了提供交互反馈，不是网络访问
                if (!curContent.containsKey("_servicePerTimes") || ReservationResolverHelper.isAfterTodayOrTodayDay(reservationDate)) // 延迟构建了
                {
                    // 表示可以展示的数据
                    List<ReservationResolverHelper.ServicePerTime> allTimeList = new ArrayList<>();
                    // Zero marks the price as unset. The first period that yields slots replaces
                    // both bounds.
                    BigDecimal minPrice = new BigDecimal(0);
                    BigDecimal maxPrice = new BigDecimal(0);
                    BigDecimal ZERO = new BigDecimal(0);

                    int beforeNoonCnt = 0;   // 记录17:00之前的数量
                    for (Object item : servicePerTimeList)
                    {
                        JSONObject curTimePeriod = (JSONObject)item;
                        String startTimeStr = curTimePeriod.getString("startTime");
                        String endTimeStr = curTimePeriod.getString("endTime");
                        // Builds the end as "date time", taking nextDate when endTimeType is
                        // NEXT_DAY. getRealStartTime receives it together with advanceMinutes.
                        String endTimeDateStr = "NEXT_DAY".equals(curTimePeriod.getString("endTimeType")) ? nextDate : reservationDate;
                        endTimeDateStr = endTimeDateStr + " " + endTimeStr;

                        ReservationResolverHelper.TimeHandler startTime = new ReservationResolverHelper.TimeHandler(startTimeStr);
                        if ("NEXT_DAY".equals(curTimePeriod.getString("startTimeType")))
                        {
                            // A start after midnight is moved one day on by adding 1440 minutes.
                            // For example, 01:30 becomes 90 + 1440 = 1530, so it orders after
                            // same-day times.
                            startTime.totalMinute = startTime.totalMinute + 24 * 60;
                        }
                        ReservationResolverHelper.TimeHandler endTime = new ReservationResolverHelper.TimeHandler(endTimeStr);
                        if ("NEXT_DAY".equals(curTimePeriod.getString("endTimeType")))
                        {
                            endTime.totalMinute = endTime.totalMinute + 24 * 60;
                        }
                        // 要么是今天，要么是明天
                        ReservationResolverHelper.TimeHandler realStartTime = ReservationResolverHelper.getRealStartTime(reservationDate, endTimeDateStr, this.advanceMinutes, startTime, endTime);
                        List<ReservationResolverHelper.ServicePerTime> servicePerTimeVoList = null; // 本段时间合法的数据
                        // A null real start means the period gives no slots at all, and its price
                        // is not counted.
                        if (realStartTime != null)
                        {
                            servicePerTimeVoList = ReservationResolverHelper.createServicePerTimeList(realStartTime, endTime, curTimePeriod);
                        }

                        if (servicePerTimeVoList != null && !servicePerTimeVoList.isEmpty())
                        {
                            for (ReservationResolverHelper.ServicePerTime item2 : servicePerTimeVoList)
                            {
                                // Each slot records its calendar date. The count below includes
                                // same-day slots at or before 17:00: a 17:00 slot (1020 minutes)
                                // counts, 17:30 does not, and next-day slots never count.
                                item2.dateStr = item2.nextDayTag ? nextDate : reservationDate;
                                // 统计17:00之前的数量
                                if (item2.currentTotalMin <= 17 * 60 && !item2.nextDayTag)
                                {
                                    // 17:00之前
                                    beforeNoonCnt = beforeNoonCnt + 1;
                                }
                            }
                            // Slots are appended in period order. The tab split takes the first
                            // beforeNoonCnt entries as the morning tab, so it relies on the early
                            // same-day slots coming first.
                            allTimeList.addAll(servicePerTimeVoList);

                            // Only periods that produced slots affect the range. For example,
                            // periods priced 80 and 120 give min 80 and max 120.
                            BigDecimal curPrice = ((JSONObject)item).getBigDecimal("price");
                            if (ZERO.equals(minPrice) && ZERO.equals(maxPrice))
                            {
                                minPrice = curPrice;
                                maxPrice = curPrice;
                            }
                            else
                            {
                                // 设置最小值
                                if (curPrice.compareTo(minPrice) < 0)
                                {
                                    minPrice = curPrice;
                                }
                                else if (curPrice.compareTo(maxPrice) > 0)
                                {
                                    maxPrice = curPrice;
                                }
                            }
                        }
                    }
                    // 标记是否选择分页
                    boolean noUsePageTab = true;   // 不使用时间分页选中按钮
                    if (!allTimeList.isEmpty())
                    {
                        // Tabs are used only when both parts exceed four slots. For example, 6
                        // morning and 5 later slots give two tabs, while 4 and 10 show all 14
                        // slots in one grid.
                        if (beforeNoonCnt > 4 && (allTimeList.size() - beforeNoonCnt) > 4)
                        {
                            // 需要分页展示
                            noUsePageTab = false;
                        }
                    }
                    List<JSONObject> tabContentList = new ArrayList<>();
                    // 构建时间tab栏的数据
                    if (!noUsePageTab)
                    {
                        // 时间轴数据，开始时间为allTimeList的第一条，size取beforeNoonCnt，结束时间为allTimeList的最后一条
                        ReservationResolverHelper.ServicePerTime lastServicetime = allTimeList.get(allTimeList.size() - 1);
                        JSONObject morningInfo = new JSONObject();
                        // The morning label runs from the first slot to 17:00. The afternoon label
                        // starts at 17:30 and ends at the endTime of the last slot's period.
                        morningInfo.put("tabName", String.format("%s-17:00", allTimeList.get(0).perTime));
                        morningInfo.put("size", beforeNoonCnt);
                        morningInfo.put("start", 0);
                        morningInfo.put("selectedIcon", selectedSunIcon);
                        morningInfo.put("unSelectedIcon", unSelectedSunIcon);
                        // The morning tab starts selected, matching initTab index 0 and the
                        // setOffset call made for tab 0 further down.
                        morningInfo.put("_selected", true);
                        tabContentList.add(morningInfo);

                        JSONObject afterNoonInfo = new JSONObject();
                        afterNoonInfo.put("tabName", String.format("17:30-%s", lastServicetime.timeTabInfo.getString("endTime")));
                        afterNoonInfo.put("size", allTimeList.size() - beforeNoonCnt);
                        afterNoonInfo.put("start", beforeNoonCnt);
                        afterNoonInfo.put("selectedIcon", selectedMoonIcon);
                        afterNoonInfo.put("unSelectedIcon", unSelectedMoonIcon);
                        afterNoonInfo.put("_selected", false);
                        tabContentList.add(afterNoonInfo);
                    }

                    // 更新价格
                    if (minPrice.equals(maxPrice))
                    {
                        // 就一个值 防止两个都是0
                        String priceDesc = minPrice.equals(ZERO) ? "" : String.format("%s元", minPrice.toString());
                        curContent.put("_priceRangeStr", priceDesc);
                    }
                    else if (minPrice.equals(ZERO))
                    {
                        String priceDesc = String.format("%s元", maxPrice.toString());
                        curContent.put("_priceRangeStr", priceDesc);
                    }
                    else if (maxPrice.equals(ZERO))
                    {
                        String priceDesc = String.format("%s元", minPrice.toString());
                        curContent.put("_priceRangeStr", priceDesc);
                    }
                    else
                    {
                        String priceDesc = String.format("%s元-%s元", minPrice.toString(), maxPrice.toString());
                        curContent.put("_priceRangeStr", priceDesc);
                    }

                    // 更新选择数据
                    curContent.put("_tabList", tabContentList);
                    // These flags, read further down, come either from this rebuild or from an
                    // earlier visit to the same day.
                    curContent.put("_isShowTimeTab", !noUsePageTab);
                    curContent.put("_servicePerTimes", allTimeList);
                    curContent.put("_hasTimers", !allTimeList.isEmpty());
                }
            }

            // 当前可预约完毕
            buildNoticeInfo(null);

            // buildNoticeInfo(null) has just cleared the chosen slot, and setData below clears
            // every slot's selected flag, so switching dates always starts with nothing chosen.
            if (curContent.getBoolean("_hasTimers"))
            {
                // setData does not refresh the grid. The setOffset call that follows in both
                // branches triggers notifyDataSetChanged.
                mTimeGridViewAdapter.setData((List<ReservationResolverHelper.ServicePerTime>)curContent.get("_servicePerTimes"));
                mTimeGridView.setVisibility(View.VISIBLE);
                mLoadingWrap.setVisibility(View.GONE);
                // 初始化逻辑
                if (curContent.getBoolean("_isShowTimeTab"))
                {
                    mTimeLineLineView.setVisibility(View.VISIBLE);
                    mTimeLineView.setVisibility(View.VISIBLE);
                    mTimeLineView.initTab(curContent.getJSONArray("_tabList"), 0, true);
                    JSONObject tabContent = (JSONObject)curContent.getJSONArray("_tabList").get(0);
                    mTimeGridViewAdapter.setOffset(tabContent.getInteger("start"), tabContent.getInteger("size"));
                    mTimeGridView.smoothScrollToPosition(0);
                }
                else
                {
                    mTimeLineLineView.setVisibility(View.GONE);
                    mTimeLineView.setVisibility(View.GONE);
                    // (0, -1) shows the whole list. With 10 slots, showSize is 10 and the last row
                    // starts at position 8.
                    mTimeGridViewAdapter.setOffset(0, -1);
                    mTimeGridView.smoothScrollToPosition(0);
                }
            }
            else
            {
                mTimeGridView.setVisibility(View.GONE);
                mTimeLineLineView.setVisibility(View.GONE);
                mTimeLineView.setVisibility(View.GONE);
                // With no slots, the loading area turns into the empty message with the warning
                // icon instead of the spinner.
                mLoadingText.setText("没有可预订的时间，看看别的日期吧");
                mLoadingImg.setVisibility(View.GONE);
                mEmptyWarnIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Resets all sections before the popup is shown. true hides the content behind the loading
         * area, and false shows the content.
         */
        public void initView(boolean isLoading, View.OnClickListener onClickListener)
        {
            // 首先打开之前，设置内容的初始状态
            mDateLineView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            mDataLineLineView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

            mLoadingWrap.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            mLoadingImg.setVisibility(View.VISIBLE);
            mEmptyWarnIcon.setVisibility(View.GONE);
            mLoadingText.setText(isLoading ? "加载中" : "没有可预订的时间，看看别的日期吧");
            mTimeLineView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            mTimeLineLineView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            mTimeGridView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            mBottomLineView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            mBottomWrap.setVisibility(isLoading ? View.GONE : View.VISIBLE);

            mNextStepBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);

            // The close handler is replaced each time the popup opens, so it always dismisses the
            // current window.
            popCloseImage.setOnClickListener(onClickListener);

            buildNoticeInfo(null);
        }
    }

    /**
     * Shows a window of the day's slots: getCount and getItem work through startOffset and
     * showSize, while currentSelectedIndex indexes the full list.
     */
    public static class GridViewAdapter extends BaseAdapter
    {
        // 根据日子和对应的servicePerTimeList才能构建
        private List<ReservationResolverHelper.ServicePerTime> timeItems;
        Context mContext;
        int startOffset = 0;   // ServicePerTime相对于timeItems可能是从中间开始的
        int showSize = -1;        // ServicePerTime相对于timeItems可能是不完整的size
        int currentSelectedIndex = -1; // 当前选中的index
        int lastLineStartPosition = -1; // 记录最后一行的开始index
        String tmpTimeItemView;
        PopupViewHolder popupViewHolder; // 所属的弹窗holder，用于取数据

        public GridViewAdapter(Context context, JSONObject config, PopupViewHolder holder)
        {
            mContext = context;
            tmpTimeItemView = config.getString("popup_view_time_item");
            this.popupViewHolder = holder;
        }

        @Override
        public int getCount()
        {
            // No data gives zero items. A negative showSize shows the whole list.
            return timeItems == null ? 0 : (showSize < 0 ? timeItems.size() : showSize);
        }
        @Override
        public Object getItem(int position)
        {
            // position is relative to the window, so startOffset is added before indexing
            // timeItems.
            return timeItems.get(startOffset + position);
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // View-holder reuse: the TimeItemViewHolder is created once per inflated view and
            // stored as its tag.
            TimeItemViewHolder holder = null;
            if (convertView == null)
            {
                convertView =  MistLayoutInflater.from(mContext).inflate(tmpTimeItemView, null, false, "LORREZO@detail_reservation_foot_massage.popup_item");
                holder = new TimeItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (TimeItemViewHolder)convertView.getTag();
            }

            // 下面是取相应的参数
            ReservationResolverHelper.ServicePerTime timeVo = (ReservationResolverHelper.ServicePerTime)getItem(position);
            holder.time.setText(timeVo.perTime);
            holder.timePrice.setText(timeVo.timeTabInfo.getString("price") + "元");
            holder.nextDayNotice.setVisibility(timeVo.nextDayTag ? View.VISIBLE : View.GONE);
            holder.setSelected(timeVo.selected);
            holder.skuNotice.setVisibility("full".equals(timeVo.timeTabInfo.getString("saleDisplayStatus")) ? View.VISIBLE : View.GONE);

            AbsListView.LayoutParams lp = (AbsListView.LayoutParams)convertView.getLayoutParams();
            if (lp == null)
            {
                lp = new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Each cell is 60dp. Cells in the first row get 15dp more, and cells in the last row
            // get 15dp more with matching bottom padding. A single row of 3 slots therefore makes
            // each cell 90dp.
            lp.height = CommonUtils.dp2Px(60);
            // The first-row and last-row checks both treat a row as four cells wide.
            if (position < 4)
            {
                // 加上tips
                lp.height = lp.height + CommonUtils.dp2Px(15);
                holder.topSpace.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.topSpace.setVisibility(View.GONE);
            }

            if (position >= lastLineStartPosition)
            {
                lp.height = lp.height + CommonUtils.dp2Px(15);
                convertView.setPadding(0, 0, 0, CommonUtils.dp2Px(15));
            }
            else
            {
                convertView.setPadding(0, 0, 0, 0);
            }
            convertView.setLayoutParams(lp);
            return convertView;
        }

        public void setData(List<ReservationResolverHelper.ServicePerTime> itemsVos)
        {
            // Selection flags are cleared because a cached list is handed over again when its date
            // is revisited. The caller must call setOffset afterwards to refresh the grid.
            this.timeItems = itemsVos;
            this.currentSelectedIndex = -1; // 重置选中
            for (ReservationResolverHelper.ServicePerTime allTimeVo : this.timeItems)
            {
                allTimeVo.selected = false;
            }
        }

        /**
         * Resets the window, then clamps it to the data. With 10 items, (0, 6) gives showSize 6
         * and the last row starting at 6 - 2 = 4, while (12, 4) gives startOffset 9 and showSize
         * 1. When timeItems is null, nothing is refreshed.
         */
        public void setOffset(int startOffset, int size)
        {
            this.startOffset = 0;
            this.showSize = -1;
            if (this.timeItems != null)
            {
                if (startOffset > this.timeItems.size())
                {
                    this.startOffset = this.timeItems.size() - 1;
                    this.showSize = 1;
                }
                else if (startOffset >= 0)
                {
                    this.startOffset = startOffset;
                    if (size < 0)
                    {
                        this.showSize = this.timeItems.size() - this.startOffset;
                    }
                    else
                    {
                        this.showSize = Math.min(size, this.timeItems.size() - this.startOffset);
                    }
                }
                else
                {
                    this.startOffset = 0;
                    this.showSize = Math.min(this.timeItems.size(), size);
                }
                // 重置lastLineStartPosition
                this.lastLineStartPosition = this.showSize - (this.showSize % 4 == 0 ? 4 : (this.showSize % 4));
                // The grid is redrawn only here, after the window and the last-row start are both
                // updated.
                notifyDataSetChanged();
            }
        }

        // 内部类
        static class TimeItemViewHolder
        {
            View contentWrapView;
            View itemClickMask;

            // 内容
            TextView time;
            TextView timePrice;
            TextView skuNotice;     // 是否提示预约已满
            ImageView nextDayNotice; // 是否提示明天的时间
            Drawable selectedBg;
            Drawable unSelectedBg;
            View topSpace; // 前4个的上面填充

            /**
             * Looks up the tagged views, loads the next-day icon from a fixed image address with
             * empty download callbacks, and prebuilds both backgrounds. The top spacer stays
             * hidden until getView shows it for the first row.
             */
            public TimeItemViewHolder(View ccView)
            {
                contentWrapView = ccView.findViewWithTag("content_wrap");
                itemClickMask = ccView.findViewWithTag("item_click_mask");
                time = (TextView)ccView.findViewWithTag("time");
                timePrice = (TextView)ccView.findViewWithTag("time_price");
                skuNotice = (TextView)ccView.findViewWithTag("time_sku_notice");
                skuNotice.setBackground(CommonShape.build().setRadii(0, 0, 8, 8).setColor(0xFFFFDAC8).show());
                nextDayNotice = (ImageView)ccView.findViewWithTag("next_day_notice_tag");
                ImageBrowserHelper.getInstance().bindOriginalImage(nextDayNotice, "https://images.example/zos/rmsportal/TUuhPNQeEzgyHVdGLtNx.png", 0, new ImageBrowserHelper.DownloadListener(nextDayNotice, -1)
                {
                    @Override
                    public void onSucc(APImageDownloadRsp downloadRsp)
                    {

                    }
                    @Override
                    public void onError(APImageDownloadRsp downloadRsp, Exception exp)
                    {

                    }
                }, "O2O_detail");

                selectedBg = CommonShape.build().setRadius(8).setStroke(1, 0x4DFF5900).setColor(0xFFFFF5F0).show();
                unSelectedBg = CommonShape.build().setRadius(8).setStroke(1, 0xFFCCCCCC).show();
                topSpace = ccView.findViewWithTag("top_space");
                topSpace.setVisibility(View.GONE);
            }

            /**
             * A selected slot gets the tinted background and orange text. An unselected slot
             * returns to the grey outline with dark time text and grey price text.
             */
            public void setSelected(boolean isSelected)
            {
                if (isSelected)
                {
                    contentWrapView.setBackground(selectedBg);
                    time.setTextColor(0xFFFF5900);
                    timePrice.setTextColor(0xFFFF5900);
                }
                else
                {
                    contentWrapView.setBackground(unSelectedBg);
                    time.setTextColor(0xFF333333);
                    timePrice.setTextColor(0xFF999999);
                }
            }
        }
    }
}
