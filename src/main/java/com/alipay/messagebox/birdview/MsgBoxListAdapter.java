/*
 * Feeds a ListView of message cards drawn from birdnest templates, for either the message box or
 * the trade box depending on the adapter type given at construction. Rows live in items, which
 * refreshDataList replaces as a whole. getItemViewType maps each row to a section, footer or
 * template code so that recycled views match their template, and getView hands card rows to
 * bindItemView. bindItemView fills the model's cached JSON once, rewrites the time and status keys
 * on every bind, creates or reuses the template view, then sets up the shared header, time text
 * and bottom entrance. The server time used for card times is taken at construction and again on
 * every notifyDataSetChanged.
 */
package com.alipay.messagebox.birdview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxapp.model.ItemType;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxapp.model.SceneExtInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.messagebox.action.AppUtil;
import com.alipay.mmmbbbxxx.config.ServerConfig;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mmmbbbxxx.tracking.MonitorPointConstants;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TimeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息盒子（包括消息盒子和交易）鸟巢卡片的ListView适配器
 */
public final class MsgBoxListAdapter extends BaseAdapter {

    /**
     * Row models by list position; getItemModel returns null past the end, and getView reads from
     * it directly for card rows.
     */
    public List<ItemTypeModel> items;

    private Activity                           activity;       //列表对应的Activity
    /**
     * Builds and rebinds template views and supplies the templateId-to-code map; when null,
     * getViewTypeCount returns 0 and every card row is typed Empty.
     */
    private BirdnestTempHelper            templateConfig; //鸟巢模板
    /**
     * Copied into each card's bizMonitor JSON, into the view holder and into the tracker calls.
     */
    private String                             sourceId;
    /**
     * When true the common header row is hidden for every card, whatever the template's
     * customHeader says.
     */
    private boolean                            hideHeader;
    /**
     * Selects the row layout, and only "msg_box_adapter" keeps a model's isShowTime true.
     */
    private String                             adapterType;

    /**
     * Pixel size used as both width and height when loading the header icon.
     */
    private int                     logoSize;                  //消息盒子中logo的大小
    private Drawable                defaultLogo;  //当logo没有的时候默认的logo
    private MultimediaImageService imageService;

    private TimeService timeService;
    /**
     * Reference time that formatCardTime compares each gmtCreate against; it changes only in the
     * constructor and notifyDataSetChanged, so every bind between two refreshes uses the same
     * value.
     */
    private long serverTime;
    /**
     * Chosen once in the constructor and inflated for every new card view.
     */
    private int    layoutRes;

    /**
     * The activity serves as the context for inflating, resources and time formatting.
     */
    public MsgBoxListAdapter(Activity currentActivity, BirdnestTempHelper braleTroTemp, String messageBoxSourceId,
                                boolean hidePublicAccountHeader, String currentAdapterType) {
        this.activity = currentActivity;
        this.templateConfig = braleTroTemp;
        this.sourceId = messageBoxSourceId;
        this.hideHeader = hidePublicAccountHeader;
        this.adapterType = currentAdapterType;
        this.items = new ArrayList<ItemTypeModel>();
        this.defaultLogo = ContextCompat.getDrawable(activity, R.drawable.service_reminder_default);
        this.logoSize = this.activity.getResources().getDimensionPixelSize(R.dimen.logo_size);

        // With no micro application context the image service stays null.
        MicroApplicationContext applicationContext = AlipayApplication.getInstance()
                .getMicroApplicationContext();
        if (applicationContext == null) {
            this.imageService = null;
        } else {
            this.imageService = (MultimediaImageService) applicationContext
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        }
        this.timeService = MicroServiceUtil.getServiceByInterface(TimeService.class);
        this.serverTime = getServerTime();

        // Any type other than the two known strings falls back to the trade layout and logs an
        // error.
        if (StringUtils.equals("msg_box_adapter", adapterType)) {
            layoutRes = R.layout.msgbox_list_item_birdnest;
        } else if (StringUtils.equals("trade_box_adapter", adapterType)) {
            layoutRes = R.layout.trade_list_item_birdnest;
        } else {
            layoutRes = R.layout.trade_list_item_birdnest;
            LogCatUtil.error("MsgBoxApp_MsgboxListAdapter", "adapter type is unknown:" + adapterType);
        }
    }

    /**
     * 只有列表重新加载时才会刷新服务器时间
     */
    private long getServerTime(){
    	// Falls back to the device clock when the time service is unavailable.
    	return timeService != null ? timeService.getServerTimeMayOffline() : System.currentTimeMillis();
    }

    /**
     * Returns the card view for one row, recycled or newly inflated. Both try blocks log and
     * swallow any exception, so a bad JSON or missing view still yields a view instead of
     * throwing, though possibly only partly bound.
     */
    private View bindItemView(final ItemTypeModel model, int position, View convertView) {

        // Start time for the three timing logs below.
        long time = System.currentTimeMillis();
        MessageInfo msg = model.messageInfo;

        try {
            // The parsed JSON is cached on the model, so later binds of the same model keep the
            // first parse; blank or unparsable extraInfo becomes an empty object that still
            // receives the icon keys.
            if (model.braleTroJson == null) { //只初始化解析值一次
                model.braleTroJson = StringUtils.isNotBlank(msg.extraInfo) ? AppUtil.parseJson(msg.extraInfo) : null;
                if (model.braleTroJson == null) {
                    model.braleTroJson = new JSONObject();
                }
                model.braleTroJson.put("icon", msg.icon);
                String defaultIcon = "com.alipay.android.phone.messageboxapp/msg_center";
                model.braleTroJson.put("iconDefault", defaultIcon);
            }

            // 初始化业务名，状态文字， 状态颜色等值
            model.braleTroJson.put("bizName", BirdViewHolder.formatCardTime(activity, serverTime, msg.gmtCreate));
            model.braleTroJson.put("statusText", msg.statusFlag);
            int statusColor = BirdViewHolder.getTextColorForStatus(activity, msg.status);
            // toHexString treats the ARGB int as unsigned, so opaque red 0xFFFF0000 gives
            // "ffff0000" and statusColor becomes "#ffff0000" with alpha first.
            String hexString = Integer.toHexString(statusColor);
            model.braleTroJson.put("statusColor", "#" + hexString);

            String title = msg.title; //列表第一层的title
            // A sceneName from the template JSON takes over the title sent to monitoring.
            SceneExtInfo sceneExt = model.braleTroJson.getObject("sceneExt", SceneExtInfo.class);
            if (sceneExt != null && !TextUtils.isEmpty(sceneExt.sceneName)) {
                title = sceneExt.sceneName; //如果second级别的卡片有title,就应该更新到列表的title里面
            }

            // bizMonitor is held as a JSON string inside the JSON, so it is parsed, given sourceId
            // and messageTitle, and written back as a string; repeated binds overwrite the same
            // two keys rather than adding more. When the parse yields null the entry is left as
            // is.
            JSONObject bizMonitorJson = AppUtil.parseJson(model.braleTroJson.getString("bizMonitor"));
            if (bizMonitorJson != null) {
                bizMonitorJson.put("sourceId", sourceId);
                bizMonitorJson.put("messageTitle", title);
                String monitorString = bizMonitorJson.toJSONString();
                model.braleTroJson.put("bizMonitor", monitorString);
            }
        } catch (Exception e) {
            LogCatUtil.error("MsgBoxApp_MsgboxListAdapter", "value转换为json异常", e);
        }

        final BirdViewHolder viewHolder;
        // A new view gets its template view as child 0 of headerLayout; the reuse branch depends
        // on that child. getItemViewType assigns view types per template code, so a recycled view
        // comes back only for a row of the same code.
        if (convertView == null) {          //缓存为空，重新生成鸟巢view
            convertView = LayoutInflater.from(activity).inflate(layoutRes,null);
            viewHolder = new BirdViewHolder();

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.avatarView = (AUCircleImageView) convertView
                    .findViewById(R.id.iv_circle_logo);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_header_time_in_header);
            viewHolder.dividerView = convertView.findViewById(R.id.tv_header_layout);
            viewHolder.bottomDivider = convertView.findViewById(R.id.entrance);
            viewHolder.countView = (TextView) convertView
                    .findViewById(R.id.tv_header_action_text);
            viewHolder.badgeImage = (ImageView) convertView.findViewById(R.id.iv_header_action_arrow);
            viewHolder.headerLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_content_BN); //把template加进去用的
            viewHolder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.ll_header_action_container);
            viewHolder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_time_in_header_container);
            viewHolder.spacerView = convertView.findViewById(R.id.divider_under_header);
            viewHolder.cardLayout = (AULinearLayout) convertView.findViewById(R.id.ll_card_body_container);

            // The holder serves as the click handler for the header row.
            viewHolder.dividerView.setOnClickListener(viewHolder);
            Context context = convertView.getContext();
            // In the trade box (hideHeader) the template container gets no click listener from the holder.
            if(!hideHeader){
                viewHolder.headerLayout.setOnClickListener(viewHolder);
            }
            // Caches the time-in-header flag when the view is created; a recycled view keeps that
            // value, and it decides where the time shows, which icon view is used and which
            // backgrounds apply.
            viewHolder.bound = ServerConfig.isMessageTimeInHeader;

            // Stored so the reuse branch can fetch the holder from the view.
            convertView.setTag(viewHolder);
            View braleTroView = templateConfig.createBirdView(msg.templateId, model.braleTroJson);
            viewHolder.headerLayout.addView(braleTroView);

            long now = System.currentTimeMillis();
            LogCatUtil.info("MsgBoxApp_MsgboxListAdapter", "position = " + position + ", 新生成鸟巢convertView 耗时：" + (now - time));
        } else {  //复用鸟巢模板视图
            viewHolder = (BirdViewHolder) convertView.getTag();
            View headerView = viewHolder.headerLayout.getChildAt(0);
            // Rebinds the existing template view in place with this row's JSON instead of creating
            // a new one.
            templateConfig.generateBirdView(msg.templateId, model.braleTroJson, headerView);

            long now = System.currentTimeMillis();
            LogCatUtil.info("MsgBoxApp_MsgboxListAdapter", "position = " + position + ", 复用鸟巢convertView 耗时：" + (now - time));
        }

        //下面处理 公共部分，比如time,卡片头部区域的处理
        try {
            // Writes back to the model, so outside the message box the flag becomes false and
            // stays false for that model.
            model.isShowTime = (model.isShowTime && StringUtils.equals("msg_box_adapter", adapterType));
            // Holder fields are reset on every bind because a recycled holder last served a
            // different row.
            viewHolder.sourceId = sourceId;
            viewHolder.context = activity;
            viewHolder.position = position;

            // 时间显示在头部或不需要显示时间时，底部不显示时间
            if (!viewHolder.bound && model.isShowTime) {
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
                BirdViewHolder.bindTimeText(activity, model, viewHolder.subtitleView);
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }

            //模板自定义头部时不显示公共头部
            boolean customHeader = false;
            if (model.braleTroJson != null) {
                // Matched without regard to case, so "yes" also counts.
                String customHeaderStr = model.braleTroJson.getString("customHeader");
                customHeader = "YES".equalsIgnoreCase(customHeaderStr);
            }

            if (!customHeader && !hideHeader) {
                MessageInfo message = model.messageInfo;
                viewHolder.messageInfo = message;
                // Cleared first so a value from the row this holder served before cannot leak in
                // when the config flag is off or parsing fails.
                viewHolder.sceneExtInfo = null;

                if (ServerConfig.isShowMsgHeaderAction) {
                    try {
                        JSONObject msgJson;
                        // Reads sceneExt straight from the message's extraInfo, not from the
                        // cached template JSON.
                        msgJson = AppUtil.parseJson(message.extraInfo);
                        if (msgJson != null) {
                            SceneExtInfo sceneExtInfo = msgJson
                                    .getObject("sceneExt", SceneExtInfo.class);
                            viewHolder.sceneExtInfo = sceneExtInfo;
                        }
                    } catch (Exception e) {
                        viewHolder.sceneExtInfo = null;
                        LogCatUtil.error("BirdViewHolder", e);
                    }
                }

                viewHolder.dividerView.setVisibility(View.VISIBLE);
                String title = message.title; //列表第一层的title
                if (viewHolder.sceneExtInfo != null && !TextUtils.isEmpty(viewHolder.sceneExtInfo.sceneName)) {
                    title = viewHolder.sceneExtInfo.sceneName; //如果second级别的卡片有title,就应该更新到列表的title里面
                }

                String iconUrl = message.icon;
                if (viewHolder.sceneExtInfo != null && !TextUtils.isEmpty(viewHolder.sceneExtInfo.sceneIcon)) {
                    iconUrl = viewHolder.sceneExtInfo.sceneIcon;
                }

                viewHolder.titleView.setText(title);
                //处理二层卡片入口
                SceneExtInfo sceneExtInfo = viewHolder.sceneExtInfo;
                // With a scene entry, a URL alone makes the header clickable with an arrow, a
                // title with a URL also shows the title in countView, and a title alone is logged
                // and left unclickable; the clickable cases also report an exposure. Clickable
                // rows use the selector backgrounds, others the normal ones, dark variants when
                // bound.
                if (sceneExtInfo != null && ServerConfig.isShowMsgHeaderAction
                        && (!TextUtils.isEmpty(sceneExtInfo.sceneTitle) || !TextUtils
                        .isEmpty(sceneExtInfo.sceneUrl))) {
                    //要展现二层卡片时，在此处理
                    if (TextUtils.isEmpty(sceneExtInfo.sceneTitle)
                            && !TextUtils.isEmpty(sceneExtInfo.sceneUrl)) {
                        viewHolder.dividerView.setClickable(true);
                        viewHolder.dividerView
                                .setBackgroundResource(viewHolder.bound
                                        ? R.drawable.msg_item_topcornors_selector_darkbg
                                        : R.drawable.msg_item_topcornors_selector);
                        viewHolder.countView.setVisibility(View.GONE);
                        viewHolder.badgeImage.setVisibility(View.VISIBLE);

                        //曝光二层卡片
                        MessageTracker.exposeSceneCard(viewHolder,message,sceneExtInfo,sourceId,position);
                    } else if (!TextUtils.isEmpty(sceneExtInfo.sceneTitle)
                            && TextUtils.isEmpty(sceneExtInfo.sceneUrl)) {
                        LogCatUtil.error("BirdViewHolder",
                                "serverDataError:sceneTitle is not empty and sceneUrl is empty");
                        viewHolder.dividerView.setClickable(false);
                        viewHolder.dividerView
                                .setBackgroundResource(viewHolder.bound
                                        ? R.drawable.msgbox_item_normal_darkbg
                                        : R.drawable.msgbox_item_normal_bg);
                        viewHolder.countView.setVisibility(View.GONE);
                        viewHolder.badgeImage.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(sceneExtInfo.sceneTitle)
                            && !TextUtils.isEmpty(sceneExtInfo.sceneUrl)) {
                        viewHolder.dividerView.setClickable(true);
                        viewHolder.dividerView
                                .setBackgroundResource(viewHolder.bound
                                        ? R.drawable.msg_item_topcornors_selector_darkbg
                                        : R.drawable.msg_item_topcornors_selector);
                        viewHolder.countView.setVisibility(View.VISIBLE);
                        viewHolder.countView.setText(sceneExtInfo.sceneTitle);
                        viewHolder.badgeImage.setVisibility(View.VISIBLE);

                        //曝光二层卡片
                        MessageTracker.exposeSceneCard(viewHolder,message,sceneExtInfo,sourceId,position);
                    } else {
                        LogCatUtil.info("BirdViewHolder", "handleAction --> isShowMsgHeaderAction"
                                + ServerConfig.isShowMsgHeaderAction
                                + "sceneExtInfo:" + sceneExtInfo);
                    }
                } else {
                    viewHolder.dividerView.setClickable(false);
                    viewHolder.dividerView.setBackgroundResource(viewHolder.bound
                            ? R.drawable.msgbox_item_normal_darkbg
                            : R.drawable.msgbox_item_normal_bg);
                    viewHolder.countView.setVisibility(View.GONE);
                    viewHolder.badgeImage.setVisibility(View.GONE);
                }

                // Time in header: the round avatar gets the icon, the time goes to timeView and
                // the body is hidden. Otherwise the square icon gets it and the body shows. Both
                // load the same iconUrl at logoSize by logoSize with defaultLogo as placeholder.
                if (viewHolder.bound) {
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setVisibility(View.GONE);
                    imageService.loadImage(iconUrl,
                            viewHolder.avatarView,
                            defaultLogo,
                            logoSize,
                            logoSize,
                            "msgbox-icon");
                    viewHolder.bodyLayout.setVisibility(View.GONE);
                    BirdViewHolder.bindTimeText(activity, model, viewHolder.timeView);
                    viewHolder.actionLayout.setVisibility(View.VISIBLE);
                    viewHolder.spacerView.setVisibility(View.GONE);
                    viewHolder.updateTopMargin(viewHolder.bound);
                } else {
                    viewHolder.avatarView.setVisibility(View.GONE);
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    imageService.loadImage(iconUrl,
                            viewHolder.iconView,
                            defaultLogo,
                            logoSize,
                            logoSize,
                            "msgbox-icon");
                    viewHolder.bodyLayout.setVisibility(View.VISIBLE);
                    viewHolder.actionLayout.setVisibility(View.GONE);
                    viewHolder.spacerView.setVisibility(View.VISIBLE);
                    viewHolder.updateTopMargin(viewHolder.bound);
                }
            }else{
                //不显示头部
                viewHolder.dividerView.setVisibility(View.GONE);
            }

            //最后处理列表底部的入口
            if (model.type == ItemType.Entrance) {
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
                viewHolder.bottomDivider.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("actionType","msgBoxEntrance");
                        //点击二层卡片
                        new OpenActionUrlClickListener(viewHolder, model).onClick(v);
                    }
                });
            } else {
                viewHolder.bottomDivider.setVisibility(View.GONE);
                // Clearing the listener keeps a recycled view from firing the entrance action of
                // the row it served before.
                viewHolder.bottomDivider.setOnClickListener(null);
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }

        long end = System.currentTimeMillis();
        LogCatUtil.info("MsgBoxApp_MsgboxListAdapter", "position = " + position + ", 完全生成鸟巢 耗时：" + (end - time));
        return convertView;
    }

    /**
     * Returns null for any index at or past the size.
     */
    public final ItemTypeModel getItemModel(int i) {
        return this.items.size() > i ? (ItemTypeModel) this.items.get(i) : null;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemModel(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Null models map to Empty, Section rows to Section, and card rows to their template's code; a
     * blank templateId or one missing from templateIds uses the default template's code, so two
     * unknown ids share one view type.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType;
        ItemTypeModel sm = getItemModel(position);
        if (null == sm) {
            viewType = ItemType.Empty.getCode();
        } else {
            if (ItemType.Section == sm.type){
                viewType = ItemType.Section.getCode();
            }else {
                if (sm.messageInfo != null && templateConfig != null) {
                    BirdnestTempHelper helper = templateConfig;
                    String templateId = sm.messageInfo.templateId;
                    //无模板id或模板id无对应code时，统一使用默认模板的code
                    viewType = !TextUtils.isEmpty(templateId) && helper.templateIds.containsKey(templateId)
                            ? helper.templateIds.get(templateId).intValue()
                            : helper.templateIds.get("WALLET-FWC@remindDefaultText").intValue();
                } else {
                    viewType = ItemType.Empty.getCode();
                }
            }
        }
        return viewType;
    }

    /**
     * Section and footer views are inflated once and then reused as they are; only card rows are
     * bound and queued for exposure tracking.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemTypeModel sm;
        int itemViewType = getItemViewType(position);
        if (itemViewType == ItemType.Section.getCode()) {
            if (convertView == null) {
                convertView = View.inflate(this.activity, R.layout.item_section_service_reminder, null);
            }
        } else if(itemViewType == ItemType.Empty.getCode()){
            if(convertView == null){
                convertView = View.inflate(activity, R.layout.item_list_foot, null);
            }
        } else {
            // Safe to index here since a non-Empty type implies getItemModel found a model at this
            // position.
            sm = (ItemTypeModel) this.items.get(position);
            convertView = bindItemView(sm, position, convertView);
            //加入待曝光列表
            MessageTracker.addPendingMessage(sm.messageInfo,sourceId);
        }

        return convertView;
    }

    /**
     * Android requires every code from getItemViewType to lie between 0 and this count minus one,
     * here 0 to 99.
     */
    @Override
    public final int getViewTypeCount() {
        int count;
        if (templateConfig == null) {
            count = 0;
        } else {
            count = 100;
        }
        return count;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Refreshed before the redraw, so every bind after a data change formats times against a
        // new reference.
        serverTime = getServerTime();
        super.notifyDataSetChanged();
    }

    /** Shows a copy of the given rows (called on the UI thread; the store keeps changing). */
    public final void refreshDataList(List<ItemTypeModel> list) {
        // Assigning a new list instead of editing the old one means a layout pass never sees a
        // half-updated list.
        this.items = new ArrayList<ItemTypeModel>(list);
        notifyDataSetChanged();
    }
}
