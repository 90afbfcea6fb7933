/*
 * Backs the followed-accounts feed list: it keeps one sorted list of account models and turns each
 * into a row. A row is either a native layout (short video or plain summary, recommendation,
 * advertisement) or a view generated by DynamicTemplateService from a template. setFeedData and
 * addOrUpdateFeed sort, re-place the advertisement placeholder and rebuild the unread navigation
 * index; removeFeed only rebuilds the index, and updateRealTimeInfo only re-sorts. getItemViewType
 * picks the row kind from message box, show type and templateMap, and getView renders it and logs
 * a one-time exposure per account. Clicks inside template rows return through ElementEventHandler
 * to the menu dialog and card action handlers.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.android.main.publichome.dao.impl.ShowInfoExt;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.service.SocialSdkUtilService;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.view.activity.BaseFollowFeedsActivity;
import com.alipay.mobile.pubsvc.life.view.widget.FlowLayout;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.FeatureSwitches;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.message.MsgBizType;
import com.alipay.publiccore.client.message.model.MessageSummary;
import com.braletro.FBDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FollowFeedsAdapter extends BaseAdapter {
    /**
     * Serves as context for inflation, resources, strings and toasts, here and in the listener and
     * task classes of this package.
     */
    BaseFollowFeedsActivity activity;
    /**
     * Rows in display order, including any Advertisement_View placeholder inserted by
     * refreshAdvertisement; list indices are the adapter positions.
     */
    public List<FollowAccountShowModel> feedList = new ArrayList();
    private ElementEventHandler eventHandler;
    /**
     * Only its key set is read: a recommendation row whose followObjectId is a key shows the
     * view-account label and its button is made unclickable. May be null.
     */
    private Map<String, Integer> followedMap;
    /**
     * Supplies the advertisement view and its showLocation; null means no ad row.
     */
    private LifeFollowListModel.AdViewHolder adHolder = null;
    /**
     * Maps a template id (a templateMap value) to the view type number handed out by setFeedData,
     * starting at 10.
     */
    private Map<String, Integer> templateTypeMap = new HashMap();
    /**
     * When true, template rows get per-template view types and recycled views; when false every
     * template row has view type 10 and is regenerated with a per-row UnreadPluginFactory. The
     * constructor turns it off through the PUBLICPLATFORM_REUSE_VIEW config.
     */
    boolean reuseView = true;
    /**
     * Read once in the constructor; when true, getView changes the layer type of template rows.
     */
    private boolean hardwareLayer = false;
    /**
     * Filled on the first short video row that has an image and reused for all later ones.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Rows with unread replies or template messages, in feed order; rebuilt by refreshNaviModels.
     */
    public List<FollowAccountShowModel> naviModels = new ArrayList();
    public SparseIntArray naviIndexMap = new SparseIntArray(); // 用于记录原始index与新的index的映射关系
    public int firstNaviPosition = -1; // naviModels第一条在列表中的位置
    /**
     * Ids already reported by exposeItem. Nothing here clears it, so each id is logged at most
     * once during this adapter's life.
     */
    private List<String> exposedObjectIds = new ArrayList();

    /**
     * Orders pinned (top) rows first, then by the latest of follow, message and operate time,
     * newest first, with name as the tie-breaker. For pinned rows topOperateTime also counts. E.g.
     * two unpinned rows with times (100, 300, 200) and (250, 0, 0) compare 300 with 250, so the
     * first sorts ahead.
     */
    private final Comparator<FollowAccountShowModel> feedComparator = new Comparator<FollowAccountShowModel>() {
        private boolean isTop(FollowAccountShowModel showModel) {
            boolean z = true;
            if (showModel == null || !showModel.top) {
                z = false;
            }
            return z;
        }

        public final int compare(FollowAccountShowModel lhs, FollowAccountShowModel rhs) {
            if (isTop(lhs) && !isTop(rhs)) {
                return -1;
            }
            // Reached when both rows are pinned or both are not; the only other case, unpinned lhs
            // against pinned rhs, falls through to return 1.
            if (isTop(lhs) || !isTop(rhs)) {
                long lTime = Math.max(Math.max(lhs.gmtFollowTime, lhs.latestMsgTime), lhs.lastOperateTime);
                if (isTop(lhs)) {
                    lTime = Math.max(lTime, lhs.topOperateTime);
                }
                long rTime = Math.max(Math.max(rhs.gmtFollowTime, rhs.latestMsgTime), rhs.lastOperateTime);
                if (isTop(rhs)) {
                    rTime = Math.max(rTime, rhs.topOperateTime);
                }
                // Equal times fall back to name order, so name must be non-null for rows that tie.
                if (lTime == rTime) {
                    return lhs.name.compareTo(rhs.name);
                }
                if (lTime > rTime) {
                    return -1;
                }
            }
            return 1;
        }
    };
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions summaryImageOptions;
    /**
     * Built lazily in getView because its size depends on the screen width.
     */
    private DisplayImageOptions videoImageOptions;
    private FBPluginFactory pluginFactory;
    private Drawable placeholderDrawable = new ColorDrawable(-1710615);
    private MultimediaImageService imageService;
    private SocialSdkUtilService socialSdkUtilService;
    private int summaryDescColor = 0;
    private DynamicTemplateService templateService;
    private Map<String, String> templateMap;
    /**
     * String "true" when the adapter was created with fRule 0, otherwise "false"; only passed to
     * exposure logging.
     */
    private String showTypeFlag;
    private Drawable loadingDrawable;
    /**
     * Native row kinds use 0 to 2, so template view types start at 10.
     */
    private int viewTypeCounter = 10;

    /**
     * Looks up the image, social utility and template services once and builds the avatar and
     * summary image options from dimension resources.
     */
    public FollowFeedsAdapter(BaseFollowFeedsActivity activity, int fRule) {
        this.activity = activity;
        this.showTypeFlag = fRule == 0 ? "true" : "false";
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        this.imageService = (MultimediaImageService) context.findServiceByInterface(MultimediaImageService.class.getName());
        this.socialSdkUtilService = (SocialSdkUtilService) context.findServiceByInterface(SocialSdkUtilService.class.getName());
        this.templateService = (DynamicTemplateService) context.findServiceByInterface(DynamicTemplateService.class.getName());
        this.summaryDescColor = activity.getResources().getColor(ResourceIds.Color2.follow_feed_summary_desc);
        this.loadingDrawable = activity.getResources().getDrawable(ResourceIds.Drawable2.public_platform_default_icon);
        this.avatarOptions = new DisplayImageOptions.Builder().width(activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.follow_feed_item_avatar)).height(activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.follow_feed_item_avatar)).showImageOnLoading(this.loadingDrawable).build();
        this.summaryImageOptions = new DisplayImageOptions.Builder().width(activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.follow_feed_item_summary_image_width)).height(activity.getResources().getDimensionPixelSize(ResourceIds.Dimen.follow_feed_item_summary_image_height)).showImageOnLoading(this.placeholderDrawable).build();
        ConfigService configService = (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
        // Only the exact config value "false" disables view reuse; a missing ConfigService or any
        // other value keeps it on.
        if (configService != null && "false".equals(configService.getConfig("PUBLICPLATFORM_REUSE_VIEW"))) {
            this.reuseView = false;
        }
        this.hardwareLayer = PubSvcUtil.shouldDisableHardwareAcceleration();
    }

    /**
     * Replaces the row matching both userId and followObjectId. For a model whose userVip passes
     * UserIdUtil.isVip the old row is only removed and the new model is not added. Otherwise the
     * new model is appended, marked noFollowReply if it is an unfollowed chat, and placed by the
     * sort. Null input changes nothing.
     */
    public final void addOrUpdateFeed(FollowAccountShowModel newModel) {
        if (newModel != null) {
            String vip = newModel.vip;
            if (UserIdUtil.isVip(newModel.userVip)) {
                Iterator<FollowAccountShowModel> iterator = this.feedList.iterator();
                while (iterator.hasNext()) {
                    FollowAccountShowModel model = iterator.next();
                    // Only the first match is removed.
                    if (model != null && StringUtils.equals(model.userId, newModel.userId) && StringUtils.equals(model.followObjectId, newModel.followObjectId)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                Iterator<FollowAccountShowModel> iter = this.feedList.iterator();
                while (iter.hasNext()) {
                    FollowAccountShowModel follow = iter.next();
                    if (follow != null && StringUtils.equals(follow.userId, newModel.userId) && StringUtils.equals(follow.followObjectId, newModel.followObjectId)) {
                        iter.remove();
                        break;
                    }
                }
                if (isUnfollowedChat(newModel)) {
                    newModel.latestMsgShowType = "noFollowReply";
                }
                this.feedList.add(newModel);
            }
            // Sorting comes first so refreshAdvertisement can insert the placeholder at its fixed
            // index afterwards, and so refreshNaviModels records indices of the final order.
            Collections.sort(this.feedList, this.feedComparator);
            refreshAdvertisement();
            refreshNaviModels();
            notifyDataSetChanged();
        }
    }

    /**
     * A null holder, or one with a negative showLocation, removes the placeholder instead of
     * adding one.
     */
    public final void setAdHolder(LifeFollowListModel.AdViewHolder adHolder) {
        this.adHolder = adHolder;
        refreshAdvertisement();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first row whose followObjectId matches. The list is not re-sorted and the
     * ad placeholder stays where it is. The break right after list.remove keeps the iterator from
     * advancing over the modified list.
     */
    public final void removeFeed(String followObjectId) {
        Iterator<FollowAccountShowModel> iter = this.feedList.iterator();
        while (iter.hasNext()) {
            FollowAccountShowModel follow = iter.next();
            if (follow != null && StringUtils.equals(follow.followObjectId, followObjectId)) {
                this.feedList.remove(follow);
                break;
            }
        }
        refreshNaviModels();
        notifyDataSetChanged();
    }

    /**
     * Copies fresh realTimeData onto a row only when the update describes the same message: same
     * followObjectId, same latestMsg and latestMsgTime, and non-empty new data. Lifestyle
     * recommendation cards in the update replace all existing ones, and the list is re-sorted. The
     * argument must not be null, since its size is logged first.
     */
    public final void updateRealTimeInfo(List<FollowAccountShowModel> showModelList) {
        LogCatUtil.debug("PP_FollowFeedsAdapter", "updateItemsRealTimeInfo, showModelList.size = " + showModelList.size());
        LogCatUtil.debug("PP_FollowFeedsAdapter", "updateItemsRealTimeInfo, showModelList = " + showModelList.toString());
        for (FollowAccountShowModel model : this.feedList) {
            for (FollowAccountShowModel updateModel : showModelList) {
                // A row whose latest message changed after the update was fetched keeps its old
                // realTimeData.
                if (TextUtils.equals(model.followObjectId, updateModel.followObjectId) && TextUtils.equals(model.latestMsg, updateModel.latestMsg) && model.latestMsgTime == updateModel.latestMsgTime && !TextUtils.isEmpty(updateModel.realTimeData)) {
                    model.realTimeData = updateModel.realTimeData;
                    LogCatUtil.debug("PP_FollowFeedsAdapter", "updateOneItem showmodel name = " + model.name);
                }
            }
        }
        // Collected from the update list, not feedList, so new recommendation cards are added even
        // when none were shown before.
        List<FollowAccountShowModel> lifeStyleRecommendCardList = new ArrayList();
        for (FollowAccountShowModel model : showModelList) {
            if (StringUtils.equals(model.latestMsgShowType, "birdNest://WALLET-FWC@lifeStyleRecommendService")) {
                lifeStyleRecommendCardList.add(model);
            }
        }
        // With no recommendation cards in the update the existing ones stay untouched.
        if (!lifeStyleRecommendCardList.isEmpty()) {
            // Old cards are removed from feedList, and the new ones are then appended to feedList
            // below.
            Iterator<FollowAccountShowModel> lifeStyleCardIterator = this.feedList.iterator();
            while (lifeStyleCardIterator.hasNext()) {
                if (StringUtils.equals(lifeStyleCardIterator.next().latestMsgShowType, "birdNest://WALLET-FWC@lifeStyleRecommendService")) {
                    LogCatLog.d("PP_FollowFeedsAdapter", "getRealTimeData: remove old recommend card from list");
                    lifeStyleCardIterator.remove();
                }
            }
            this.feedList.addAll(lifeStyleRecommendCardList);
        }
        Collections.sort(this.feedList, this.feedComparator);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list. With null feeds the list stays empty and the templateMap field
     * keeps its old value, though view types are still assigned from the templateMap argument.
     * followedFeedIds is stored as given, null included.
     */
    public final void setFeedData(List<FollowAccountShowModel> feeds, Map<String, Integer> followedFeedIds, Map<String, String> templateMap) {
        this.feedList.clear();
        if (feeds != null) {
            this.templateMap = templateMap;
            for (FollowAccountShowModel model : feeds) {
                // Unfollowed chats get the noFollowReply show type before sorting, so template
                // lookups by show type use that key for them.
                if (isUnfollowedChat(model)) {
                    model.latestMsgShowType = "noFollowReply";
                }
            }
            this.feedList.addAll(feeds);
            Collections.sort(this.feedList, this.feedComparator);
        }
        if (!(templateMap == null || templateMap.isEmpty())) {
            this.viewTypeCounter = 10; // 重置动态卡片ViewType
            // Each template id gets the next number in key iteration order. E.g. {default: A,
            // lifeSingle: B} may give A→10 and B→11. Two keys sharing one id leave it on the later
            // number while the counter still advances. Numbers must stay below the 100 returned by
            // getViewTypeCount.
            for (String bizType : templateMap.keySet()) {
                this.templateTypeMap.put(templateMap.get(bizType), Integer.valueOf(this.viewTypeCounter));
                this.viewTypeCounter++;
            }
        }
        this.followedMap = followedFeedIds;
        refreshAdvertisement();
        refreshNaviModels();
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.feedList.size();
    }

    public final Object getItem(int position) {
        return getModel(position);
    }

    /**
     * The position is the id, so ids change whenever the list is re-sorted.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    private FollowAccountShowModel getModel(int position) {
        return this.feedList.get(position);
    }

    /**
     * Fixed bound covering native types 0 to 2 and template types from 10 up; BaseAdapter expects
     * every getItemViewType result to be below it.
     */
    public final int getViewTypeCount() {
        return 100;
    }

    public final int getItemViewType(int position) {
        int viewType = 0;
        FollowAccountShowModel showModel = this.feedList.get(position);
        if (TextUtils.equals(showModel.latestMsgBox, "Advertisement_View")) {
            viewType = 2;
        } else if (TextUtils.equals(showModel.latestMsgBox, MsgBizType.RECOMMEND.getCode())) {
            viewType = 1;
        } else if (TextUtils.equals(showModel.latestMsgShowType, "shortVideo")) {
            viewType = 0;
        } else {
            boolean useDynamicTemplate;
            if (this.templateMap == null || this.templateMap.get("default") == null) {
                useDynamicTemplate = false;
            } else if (!LifeAppUtils.bizTypeComparedToLife(showModel.bizType) || !this.templateMap.keySet().contains(showModel.latestMsgShowType)) {
                useDynamicTemplate = !this.templateMap.get("default").startsWith("native://");
            } else {
                useDynamicTemplate = !this.templateMap.get(showModel.latestMsgShowType).startsWith("native://");
            }
            if (useDynamicTemplate) {
                if (this.reuseView) {
                    if (this.templateMap == null || showModel == null) {
                        LogCatLog.d("PP_FollowFeedsAdapter", "msgTemplateIdMap or showModel is null");
                    } else {
                        String templateId = this.templateMap.get(showModel.latestMsgShowType);
                        // Same fallback as in getView, so the returned view type and the template
                        // rendered for the row agree.
                        if (TextUtils.isEmpty(templateId) || templateId.startsWith("native://") || !LifeAppUtils.bizTypeComparedToLife(showModel.bizType)) {
                            templateId = this.templateMap.get("default");
                        }
                        if (!this.templateTypeMap.containsKey(templateId)) {
                            LogCatLog.d("PP_FollowFeedsAdapter", "templateTypeMap is not containsKey " + templateId);
                        } else {
                            viewType = this.templateTypeMap.get(templateId).intValue();
                        }
                    }
                    return viewType;
                }
                // Without reuse all dynamic rows share one type, and getView regenerates them each
                // time.
                viewType = 10;
            }
        }
        return viewType;
    }

    /**
     * Parses the row's summary, extension and real-time JSON, substituting empty objects when
     * absent, then renders by view type. Template rows pass convertView to generateView; native
     * summary and recommendation rows inflate a new layout on every call. The ad row returns the
     * holder's view, and if the holder has none the given convertView is returned. A null model
     * returns convertView unchanged. Rendered rows end with exposeItem.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);
        FollowAccountShowModel showModel = getModel(position);
        if (showModel != null) {
            MessageSummary msgSummary;
            // The rewrite is stored on the model itself, so it persists for later binds and for
            // the template data below.
            if (showModel.latestMsg != null && showModel.latestMsg.startsWith("[我: ]")) {
                showModel.latestMsg = showModel.latestMsg.replace("[我: ]", "我: ");
            }
            JSONArray arrSummary = new JSONArray();
            JSONObject objRealTime = new JSONObject();
            ShowInfoExt showInfoExt = null;
            // showInfoExt is parsed only when msgSummary is non-empty, and a failure in one parse
            // skips the ones after it; defaults are filled in below.
            if (!TextUtils.isEmpty(showModel.msgSummary)) {
                msgSummary = null;
                try {
                    msgSummary = JSON.parseObject(showModel.msgSummary, MessageSummary.class);
                    arrSummary = JSONArray.parseArray(msgSummary.linkTags);
                    showInfoExt = JSON.parseObject(showModel.showInfoExt, ShowInfoExt.class);
                } catch (Exception e) {
                    LogCatUtil.error("PP_FollowFeedsAdapter", e);
                }
            } else {
                msgSummary = null;
            }
            if (!TextUtils.isEmpty(showModel.realTimeData)) {
                objRealTime = JSONObject.parseObject(showModel.realTimeData);
            }
            // From here msgSummary, showInfoExt and objRealTime are non-null, which rendering and
            // exposeItem rely on; arrSummary may still be null.
            if (showInfoExt == null) {
                showInfoExt = new ShowInfoExt();
            }
            if (msgSummary == null) {
                msgSummary = new MessageSummary();
            }
            if (objRealTime == null) {
                objRealTime = new JSONObject();
            }
            if (viewType >= 10) {
                // Repeats the fallback from getItemViewType so the generated view uses the
                // template whose view type was returned.
                String templateId = this.templateMap.get(showModel.latestMsgShowType);
                if (TextUtils.isEmpty(templateId) || templateId.startsWith("native://") || !LifeAppUtils.bizTypeComparedToLife(showModel.bizType)) {
                    templateId = this.templateMap.get("default");
                }
                boolean hideRedDot = FeatureSwitches.isRedPointHidden();
                // The whole model is serialized to a JSON object and extended with derived fields
                // for the template.
                JSONObject data = JSONObject.parseObject(JSON.toJSONString(showModel));
                // Prefers latestMsgTime, then gmtFollowTime, else 0; e.g. (0, 1500) gives 1500.
                long latestMsgTimeOrFollowTime = showModel.latestMsgTime > 0 ? showModel.latestMsgTime : showModel.gmtFollowTime > 0 ? showModel.gmtFollowTime : 0;
                data.put("unreadTemplateCount", Integer.valueOf(showModel.unreadTempleCount));
                data.put("newLatestMsg", showModel.msgSummary);
                data.put("linkTags", arrSummary);
                data.put("latestMsgTimeFormatted", this.socialSdkUtilService.convertTimeString(this.activity, 1, DateFormat.is24HourFormat(this.activity), latestMsgTimeOrFollowTime, LocaleHelper.getInstance().getCurrentLanguage()));
                // Summary counts overridden by real-time counts; see buildDisplayText.
                data.put("displayText", buildDisplayText(msgSummary, objRealTime));
                data.put("hideRedDot", Boolean.valueOf(hideRedDot));
                data.put("templateId", templateId);
                data.put("cellIndex", Integer.valueOf(position));
                if (this.reuseView) {
                    DynamicTemplateService dynamicTemplateService = this.templateService;
                    ElementEventHandler eventHandler = getEventHandler();
                    BaseFollowFeedsActivity activity = this.activity;
                    boolean recycle = convertView != null;
                    // Built once with the first parent seen and shared by all template rows; its
                    // badge plugin starts at a zero count, unlike the per-row factory below.
                    if (this.pluginFactory == null) {
                        this.pluginFactory = new TemplatePluginFactory(this, parent);
                    }
                    view = dynamicTemplateService.generateView(templateId, data, eventHandler, "PublicPlatform", activity, convertView, recycle, false, this.pluginFactory);
                } else {
                    FBPluginFactory factory;
                    // Number style when replies or template messages are unread, point style
                    // otherwise.
                    String badgeDesc = showModel.unreadReplyCount + showModel.unreadTempleCount > 0 ? BadgeStyle.NUM.getDes() : BadgeStyle.POINT.getDes();
                    int badgeNum;
                    // With the red dot hidden only replies and templates count, so a row with only
                    // unread feeds gets 0. Otherwise feeds are the fallback: replies 0, templates
                    // 0, feeds 3 give point style with 3.
                    if (hideRedDot) {
                        badgeNum = showModel.unreadReplyCount + showModel.unreadTempleCount;
                    } else if (showModel.unreadReplyCount + showModel.unreadTempleCount > 0) {
                        badgeNum = showModel.unreadReplyCount + showModel.unreadTempleCount;
                    } else {
                        badgeNum = showModel.unreadFeedsCount;
                    }
                    // A new factory per bind carries this row's count, and the recycle argument is
                    // false here.
                    factory = new UnreadPluginFactory(this, badgeNum, badgeDesc, parent);
                    view = this.templateService.generateView(templateId, data, getEventHandler(), "PublicPlatform", this.activity, convertView, false, false, factory);
                }
                view.setBackgroundResource(ResourceIds.Drawable2.public_home_default_item_selector);
                LogCatUtil.debug("PP_FollowFeedsAdapter", "renderItemViewWithDynamicTemplate: position=" + position + ",default itemView layerType=" + view.getLayerType());
                // Set by the constructor check; the layer type is logged before and after the
                // change.
                if (this.hardwareLayer) {
                    view.setLayerType(1, null);
                    LogCatUtil.debug("PP_FollowFeedsAdapter", "renderItemViewWithDynamicTemplate: position=" + position + ",after set, itemView layerType=" + view.getLayerType());
                }
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).setDescendantFocusability(393216);
                }
            } else if (viewType == 0) {
                // Inflated anew on every bind, never taken from convertView, so each bind gets a
                // fresh FeedViewHolder that is not stored on the view.
                view = LayoutInflater.from(this.activity).inflate(TextUtils.equals(showModel.latestMsgShowType, "shortVideo") ? ResourceIds.Layout2.follow_feeds_list_item_short_video : ResourceIds.Layout2.follow_feeds_list_item, parent, false);
                FeedViewHolder viewHolder = new FeedViewHolder();
                viewHolder.container = (LinearLayout) view.findViewById(ResourceIds.Id.follow_feed_item);
                viewHolder.icon = (AUCircleImageView) view.findViewById(ResourceIds.Id.follow_public_icon);
                viewHolder.nameView = (AUTextView) view.findViewById(ResourceIds.Id.follow_public_name);
                viewHolder.noticeView = (AUTextView) view.findViewById(ResourceIds.Id.follow_service_notice);
                viewHolder.badgeView = (BadgeView) view.findViewById(ResourceIds.Id.follow_unread_badge_view);
                viewHolder.timeView = (AUTextView) view.findViewById(ResourceIds.Id.follow_msg_time);
                viewHolder.topBadge = (ImageView) view.findViewById(ResourceIds.Id.follow_top_badge);
                viewHolder.disturbIcon = (ImageView) view.findViewById(ResourceIds.Id.disturb_iv);
                viewHolder.summaryContainer = (AURelativeLayout) view.findViewById(ResourceIds.Id.follow_summary_container);
                viewHolder.summaryView = (AUTextView) view.findViewById(ResourceIds.Id.follow_msg_summary);
                viewHolder.summaryImage = (ImageView) view.findViewById(ResourceIds.Id.follow_image_summary);
                viewHolder.serviceTagContainer = (FlowLayout) view.findViewById(ResourceIds.Id.follow_service_tag_container);
                viewHolder.viewCountView = (AUTextView) view.findViewById(ResourceIds.Id.tv_view_count);
                this.imageService.loadImage(showModel.avatar, viewHolder.icon, this.avatarOptions, null, "public_platform");
                viewHolder.nameView.setText(showModel.name);
                // The number badge counts replies plus template messages; unread feeds alone do
                // not show it.
                if (showModel.unreadReplyCount > 0 || showModel.unreadTempleCount > 0) {
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                    viewHolder.badgeView.setStyleAndMsgCount(BadgeStyle.NUM, showModel.unreadReplyCount + showModel.unreadTempleCount);
                } else {
                    viewHolder.badgeView.setVisibility(View.GONE);
                }
                // The notice text follows the first non-zero count in the order template messages,
                // replies, feeds.
                if (showModel.unreadTempleCount > 0) {
                    viewHolder.noticeView.setText(this.activity.getString(ResourceIds.StringRes2.new_service_notice));
                    viewHolder.noticeView.setVisibility(View.VISIBLE);
                } else if (showModel.unreadReplyCount > 0) {
                    viewHolder.noticeView.setText(this.activity.getString(ResourceIds.StringRes2.new_reply_notice));
                    viewHolder.noticeView.setVisibility(View.VISIBLE);
                } else if (showModel.unreadFeedsCount > 0) {
                    viewHolder.noticeView.setText(this.activity.getString(ResourceIds.StringRes2.new_unread_notice, new Object[]{Integer.valueOf(showModel.unreadFeedsCount)}));
                    viewHolder.noticeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.noticeView.setText("");
                    viewHolder.noticeView.setVisibility(View.GONE);
                }
                // The no-disturb icon is drawn right of the notice when disturb is false and
                // removed when it is true.
                if (showModel.disturb) {
                    viewHolder.noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.noticeView.setCompoundDrawablePadding(0);
                } else {
                    viewHolder.noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.Drawable2.icon_no_disturb, 0);
                    viewHolder.noticeView.setCompoundDrawablePadding(DensityUtil.dip2px(this.activity, 5.0f));
                }
                viewHolder.topBadge.setVisibility(showModel.top ? 0 : 8);
                // Same time rule as template rows: message time, then follow time, else hidden.
                if (showModel.latestMsgTime > 0) {
                    viewHolder.timeView.setText(this.socialSdkUtilService.convertTimeString(this.activity, 1, DateFormat.is24HourFormat(this.activity), showModel.latestMsgTime, LocaleHelper.getInstance().getCurrentLanguage()));
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                } else if (showModel.gmtFollowTime > 0) {
                    viewHolder.timeView.setText(this.socialSdkUtilService.convertTimeString(this.activity, 1, DateFormat.is24HourFormat(this.activity), showModel.gmtFollowTime, LocaleHelper.getInstance().getCurrentLanguage()));
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeView.setVisibility(View.GONE);
                }
                boolean isShortVideo = TextUtils.equals(showModel.latestMsgShowType, "shortVideo");
                if (!TextUtils.isEmpty(msgSummary.imageUrl)) {
                    DisplayImageOptions options;
                    if (isShortVideo) {
                        // Width is the screen minus 16dp on each side and height is width ×
                        // 0.56122446. E.g. a 1080px screen at density 3 gives 1080 − 96 = 984 wide
                        // and 552 high after truncation.
                        if (videoImageOptions == null) {
                            videoWidth = DeviceInfo.getInstance().getmScreenWidth() - DensityUtil.dip2px(activity, 16.0f) * 2;
                            videoHeight = (int) (videoWidth * 0.56122446f);
                            videoImageOptions = new DisplayImageOptions.Builder().width(videoWidth).height(videoHeight).showImageOnLoading(placeholderDrawable).build();
                        }
                        options = videoImageOptions;
                    } else {
                        options = summaryImageOptions;
                    }
                    this.imageService.loadImage(msgSummary.imageUrl, viewHolder.summaryImage, options, null, "public_platform");
                    viewHolder.summaryImage.setVisibility(View.VISIBLE);
                    // video picture
                    if (isShortVideo && videoHeight != 0 && videoWidth != 0 && videoHeight < 10000 && videoWidth < 10000) {
                        // Runs only for short video rows once a video size has been computed and
                        // both sides are under 10000 px.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.summaryImage.getLayoutParams();
                        lp.width = videoWidth;
                        lp.height = videoHeight;
                        viewHolder.summaryImage.setLayoutParams(lp);
                    }
                    // Short video rows get the video click on the image's parent; other rows clear
                    // the image's own listener.
                    if (isShortVideo) {
                        ((View) viewHolder.summaryImage.getParent()).setOnClickListener(new VideoSummaryClickListener(this, msgSummary, position, showModel));
                    } else {
                        viewHolder.summaryImage.setOnClickListener(null);
                    }
                } else {
                    viewHolder.summaryImage.setVisibility(View.GONE);
                }
                CharSequence content;
                // When both title and description exist and the title is not shown alone, they are
                // joined by a newline. Only the part from titleLength on gets the description
                // color and 14dp size. E.g. title "Sale" and desc "Today" give "Sale\nToday"
                // styled from index 4, covering the newline and the description.
                if (!TextUtils.isEmpty(msgSummary.desc)) {
                    String text = msgSummary.desc;
                    int titleLength = 0;
                    boolean titleOnly = false;
                    if (!TextUtils.isEmpty(msgSummary.title)) {
                        float titleLen = viewHolder.summaryView.getPaint().measureText(msgSummary.title);
                        float viewWidth = viewHolder.summaryView.getMeasuredWidth();
                        // 标题占一到两行时只显示标题
                        if (titleLen > viewWidth && titleLen < viewWidth * 2.0f) {
                            titleOnly = true;
                        } else {
                            text = msgSummary.title + "\n" + msgSummary.desc;
                            titleLength = msgSummary.title.length();
                        }
                    }
                    if (titleOnly) {
                        content = msgSummary.title;
                    } else {
                        SpannableString spStr = new SpannableString(text);
                        spStr.setSpan(new ForegroundColorSpan(this.summaryDescColor), titleLength, text.length(), 17);
                        spStr.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this.activity, 14.0f)), titleLength, text.length(), 17);
                        content = spStr;
                    }
                } else {
                    content = msgSummary.title;
                }
                // Falls back to latestMsg when the summary gives no text; the container hides only
                // when both are empty.
                if (!TextUtils.isEmpty(content)) {
                    viewHolder.summaryView.setText(content);
                    viewHolder.summaryContainer.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(showModel.latestMsg)) {
                    viewHolder.summaryView.setText("");
                    viewHolder.summaryContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.summaryView.setText(showModel.latestMsg);
                    viewHolder.summaryContainer.setVisibility(View.VISIBLE);
                }
                // Short video rows show the disturb icon and the readCount from real-time data;
                // other rows show link tags instead.
                if (isShortVideo) {
                    if (viewHolder.disturbIcon != null) {
                        viewHolder.disturbIcon.setVisibility(showModel.disturb ? 8 : 0);
                    } else {
                        LogCatLog.e("PP_FollowFeedsAdapter", "renderItemView: viewHolder.mDisturb is null");
                    }
                    if (viewHolder.viewCountView != null) {
                        String viewCount = objRealTime.getString("readCount");
                        viewHolder.viewCountView.setText(viewCount);
                        viewHolder.viewCountView.setVisibility(TextUtils.isEmpty(viewCount) ? 8 : 0);
                    } else {
                        LogCatLog.e("PP_FollowFeedsAdapter", "renderItemView: viewHolder.mViewCount is null");
                    }
                } else if (viewHolder.serviceTagContainer != null) {
                    // A null tag array empties and hides the container here; an empty one gets the
                    // same treatment inside generateServiceTags.
                    if (arrSummary == null) {
                        viewHolder.serviceTagContainer.removeAllViews();
                        viewHolder.serviceTagContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.serviceTagContainer.removeAllViews();
                        generateServiceTags(arrSummary, viewHolder, position, showModel.followObjectId);
                    }
                } else {
                    LogCatLog.e("PP_FollowFeedsAdapter", "renderItemView: viewHolder.mServiceTagContainer is null");
                }
            } else if (viewType == 1) {
                // Also inflated anew on each bind, so the holder passed to the listeners belongs
                // to this fresh view.
                view = LayoutInflater.from(this.activity).inflate(ResourceIds.Layout2.follow_recommend_list_item, parent, false);
                RecommendViewHolder2 viewHolder2 = new RecommendViewHolder2();
                viewHolder2.moreImage = (AUImageView) view.findViewById(ResourceIds.Id.follow_rec_more_image);
                viewHolder2.avatar = (AUCircleImageView) view.findViewById(ResourceIds.Id.follow_rec_public_icon);
                viewHolder2.nameView = (AUTextView) view.findViewById(ResourceIds.Id.follow_rec_public_name);
                viewHolder2.addButton = (AUButton) view.findViewById(ResourceIds.Id.follow_rec_add_button);
                viewHolder2.progressBar = (APProgressBar) view.findViewById(ResourceIds.Id.follow_rec_progress);
                viewHolder2.summaryView = (AUTextView) view.findViewById(ResourceIds.Id.follow_rec_msg_summary);
                viewHolder2.timeView = (AUTextView) view.findViewById(ResourceIds.Id.follow_rec_msg_time);
                this.imageService.loadImage(showModel.avatar, viewHolder2.avatar, this.avatarOptions, null, "public_platform");
                viewHolder2.nameView.setText(showModel.name);
                if (showModel.latestMsgTime > 0) {
                    viewHolder2.timeView.setText(this.socialSdkUtilService.convertTimeString(this.activity, 1, DateFormat.is24HourFormat(this.activity), showModel.latestMsgTime, LocaleHelper.getInstance().getCurrentLanguage()));
                    viewHolder2.timeView.setVisibility(View.VISIBLE);
                } else if (showModel.gmtFollowTime > 0) {
                    viewHolder2.timeView.setText(this.socialSdkUtilService.convertTimeString(this.activity, 1, DateFormat.is24HourFormat(this.activity), showModel.gmtFollowTime, LocaleHelper.getInstance().getCurrentLanguage()));
                    viewHolder2.timeView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.timeView.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(showModel.latestMsg)) {
                    viewHolder2.summaryView.setText("");
                } else {
                    viewHolder2.summaryView.setText(showModel.latestMsg);
                }
                // The more icon opens the not-interested menu for this row.
                viewHolder2.moreImage.setOnClickListener(new NotInterestedClickListener(this, showModel, position));
                boolean hasFollowed = this.followedMap != null && this.followedMap.keySet().contains(showModel.followObjectId);
                // Followed rows keep no new listener and are made unclickable.
                viewHolder2.addButton.setText(hasFollowed ? this.activity.getString(ResourceIds.StringRes2.ui_to_view_public) : this.activity.getString(ResourceIds.StringRes2.life_follow));
                if (hasFollowed) {
                    viewHolder2.addButton.setClickable(false);
                } else {
                    viewHolder2.addButton.setOnClickListener(new FollowButtonClickListener(this, showModel, viewHolder2, position));
                }
            } else if (viewType == 2 && this.adHolder != null && this.adHolder.view != null) {
                // The same ad view object is returned for the ad position on every bind.
                view = this.adHolder.view;
            }
            // Called for every rendered row type; exposeItem itself skips the ad placeholder.
            exposeItem(position, viewType, showModel, msgSummary, showInfoExt, objRealTime);
        }
        return view;
    }

    /**
     * True only for a non-null, unfollowed model whose latest message box is the CHAT or CC code.
     * It decides the noFollowReply show type and the exposure event chosen for template rows.
     */
    private static boolean isUnfollowedChat(FollowAccountShowModel showModel) {
        if (showModel == null) {
            return false;
        }
        return !showModel.isFollow() && (TextUtils.equals(showModel.latestMsgBox, MsgBizType.CHAT.getCode()) || TextUtils.equals(showModel.latestMsgBox, MsgBizType.CC.getCode()));
    }

    /**
     * Logs only a row's first exposure, keyed by followObjectId, with one-based positions; ad
     * placeholders are skipped. Template rows log an unfollowed-chat event, a follow event for
     * lifeSingle or lifeDetailSingle, or else a message card event plus one event per item of
     * serviceCardInBox summaries. Native rows log a card event under the native default template;
     * recommendation rows log with "_rec" stripped.
     */
    private void exposeItem(int position, int viewType, FollowAccountShowModel showModel, MessageSummary messageSummary, ShowInfoExt showInfoExt, JSONObject realTimeObj) {
        if (showModel != null && !StringUtils.equals(showModel.followObjectId, "Advertisement_View")) {
            String followObjectId = showModel.followObjectId;
            // A linear scan over all ids exposed so far.
            if (!this.exposedObjectIds.contains(followObjectId)) {
                this.exposedObjectIds.add(followObjectId);
                String bizTypeName = LifeLogUtil.resolveBizTypeName(showModel.latestMsgBox);
                String messageCount = String.valueOf(showModel.unreadReplyCount + showModel.unreadTempleCount);
                String followStatus = Boolean.toString(showModel.isFollow());
                String msgTime = String.valueOf(showModel.latestMsgTime);
                String msgType = showModel.latestMsgShowType;
                if (viewType >= 10) {
                    if (isUnfollowedChat(showModel)) {
                        LifeLogUtil.reportMsgTypeExposure(this.activity, position + 1, followObjectId, showModel.latestMsgBox, followStatus, bizTypeName);
                    } else if (TextUtils.equals(msgType, "lifeSingle") || TextUtils.equals(msgType, "lifeDetailSingle")) {
                        LifeLogUtil.reportFollowExposure(this.activity, position + 1, followObjectId, showModel.isFollow, showInfoExt.mExt);
                    } else {
                        // May be null when the show type has no entry; getPictureType and the null
                        // check below accept that.
                        String templateId = this.templateMap.get(msgType);
                        String pictureType = getPictureType(showModel, messageSummary, templateId);
                        LifeLogUtil.reportMessageCardExposure(position + 1, followObjectId, messageCount, this.showTypeFlag, templateId, bizTypeName, msgType, showInfoExt.contentId, showModel.unreadFeedsCount > 0 ? "true" : "false", messageSummary.title, msgTime, realTimeObj.getString("commentCount"), realTimeObj.getString("readCount"), followStatus, pictureType);
                        // A parse failure or missing items array is logged and ends the per-item
                        // events; the card event above has already been sent.
                        if (templateId != null && templateId.contains("serviceCardInBox") && StringUtils.isNotEmpty(showModel.msgSummary)) {
                            try {
                                JSONObject msgSummaryObj = JSON.parseObject(showModel.msgSummary);
                                if (msgSummaryObj != null) {
                                    JSONArray items = msgSummaryObj.getJSONArray("items");
                                    int i = 0;
                                    while (i < items.size()) {
                                        JSONObject item = items.getJSONObject(i);
                                        LifeLogUtil.reportServiceTemplateExposure(this.activity, position + 1, templateId, showModel.followObjectId, item.getString("name"), item.getString("actionParam"));
                                        i++;
                                    }
                                }
                            } catch (Exception e) {
                                LogCatLog.e("PP_FollowFeedsAdapter", "exposeListItem", e);
                            }
                        }
                    }
                } else if (viewType == 0) {
                    // Native rows report picture type "default" only for the FEEDS box, otherwise
                    // an empty string.
                    String pictureType;
                    String templateId = "native://default";
                    if (StringUtils.equals(showModel.latestMsgBox, MsgBizType.FEEDS.getCode())) {
                        pictureType = "default";
                    } else {
                        pictureType = "";
                    }
                    LifeLogUtil.reportMessageCardExposure(position + 1, followObjectId, messageCount, this.showTypeFlag, templateId, bizTypeName, msgType, showInfoExt.contentId, showModel.unreadFeedsCount > 0 ? "true" : "false", messageSummary.title, msgTime, realTimeObj.getString("commentCount"), realTimeObj.getString("readCount"), followStatus, pictureType);
                } else if (viewType == 1) {
                    LifeLogUtil.reportMsgTypeExposure(this.activity, position + 1, followObjectId.replace("_rec", ""), showModel.latestMsgBox, followStatus, bizTypeName);
                }
            }
        }
    }

    /**
     * For marketingCardInBox templates imageUrl is read as a JSON array: one entry gives "big
     * picture", any other count "three picture", and a parse failure leaves "". Otherwise
     * FEEDS-box rows with ctype "activity" give "default"; all else gives "".
     */
    private static String getPictureType(FollowAccountShowModel showModel, MessageSummary messageSummary, String templateId) {
        String pictureType = "";
        if (templateId != null && templateId.contains("marketingCardInBox") && StringUtils.isNotEmpty(messageSummary.imageUrl)) {
            try {
                if (JSON.parseArray(messageSummary.imageUrl).size() == 1) {
                    pictureType = "big picture";
                } else {
                    pictureType = "three picture";
                }
            } catch (Exception e) {
                LogCatUtil.error("PP_FollowFeedsAdapter", "mFollowFeedList onItemClick", e);
            }
        } else if (StringUtils.equals(showModel.latestMsgBox, MsgBizType.FEEDS.getCode()) && StringUtils.equals(messageSummary.ctype, "activity")) {
            pictureType = "default";
        }
        return pictureType;
    }

    /**
     * Created lazily and shared by all template rows.
     */
    private ElementEventHandler getEventHandler() {
        if (this.eventHandler == null) {
            this.eventHandler = new ElementEventHandler();
        }
        return this.eventHandler;
    }

    /**
     * Real-time counts override the summary's. Both empty gives the no-count text; only
     * followCount gives the follow text, a comma and the use-service text; both give the follow
     * and service texts joined by a comma; only servicePVCount gives the service text. Any
     * exception falls back to the no-count text.
     */
    private String buildDisplayText(MessageSummary messageSummary, JSONObject realTimeObj) {
        try {
            String followCount = realTimeObj.getString("followCount");
            if (TextUtils.isEmpty(followCount)) {
                followCount = messageSummary.followCount;
            }
            String servicePVCount = realTimeObj.getString("servicePVCount");
            if (TextUtils.isEmpty(servicePVCount)) {
                servicePVCount = messageSummary.servicePVCount;
            }
            if (TextUtils.isEmpty(followCount) && TextUtils.isEmpty(servicePVCount)) {
                return this.activity.getString(ResourceIds.StringRes2.no_service_and_follow_count);
            }
            if (!TextUtils.isEmpty(followCount)) {
                String displayText = this.activity.getString(ResourceIds.StringRes2.follow_count, new Object[]{followCount});
                if (!TextUtils.isEmpty(servicePVCount)) {
                    return displayText + "，" + this.activity.getString(ResourceIds.StringRes2.service_count, new Object[]{servicePVCount});
                }
                return displayText + "，" + this.activity.getString(ResourceIds.StringRes2.use_service);
            }
            return this.activity.getString(ResourceIds.StringRes2.service_count, new Object[]{servicePVCount});
        } catch (Exception e) {
            LogCatUtil.error("PP_FollowFeedsAdapter", "generateDisplayText", e);
            return this.activity.getString(ResourceIds.StringRes2.no_service_and_follow_count);
        }
    }

    /**
     * Adds one tappable TextView per link tag to the row's tag container, loads each icon
     * asynchronously and logs one exposure per tag with one-based row and tag indices. A null or
     * empty array, or any Throwable while building, leaves the container empty and hidden,
     * removing tags already added.
     */
    private void generateServiceTags(JSONArray serviceTags, FeedViewHolder viewHolder, final int listPosition, final String followObjectId) {
        LogCatUtil.debug("PP_FollowFeedsAdapter", "generateServiceTags");
        try {
            if (serviceTags != null && serviceTags.size() != 0) {
                int padding = DensityUtil.dip2px(this.activity, 5.0f);
                final int iconSize = DensityUtil.dip2px(this.activity, 14.0f);
                int tagColor = this.activity.getResources().getColor(ResourceIds.Color2.follow_feed_summary_tag);
                for (int i = 0; i < serviceTags.size(); i++) {
                    JSONObject serviceTag = serviceTags.getJSONObject(i);
                    final String serviceUrl = serviceTag.getString("serviceUrl");
                    final String serviceTitle = serviceTag.getString("serviceTitle");
                    final TextView tagView = new TextView(this.activity);
                    tagView.setText(serviceTitle);
                    tagView.setTextColor(tagColor);
                    tagView.setTextSize(12.0f);
                    tagView.setMinLines(1);
                    // Horizontal padding is three times the 5dp vertical padding.
                    tagView.setPadding(padding * 3, padding, padding * 3, padding);
                    tagView.setBackgroundResource(ResourceIds.Drawable2.bg_service_tag);
                    tagView.setAlpha(0.85f);
                    // Copied into a final local so each click handler logs its own one-based tag
                    // index.
                    final int tagIndex = i;
                    tagView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            LogCatUtil.info("PP_FollowFeedsAdapter", "onClick serviceTag view, url = " + serviceUrl);
                            UserIdUtil.openUrl(FollowFeedsAdapter.this.activity, serviceUrl, new ChatActionCallback());
                            LifeLogUtil.reportServiceTagClick(listPosition + 1, tagIndex + 1, followObjectId, serviceTitle, "native://default");
                        }
                    });
                    APImageLoadRequest request = new APImageLoadRequest();
                    request.path = serviceTag.getString("serviceIcon");
                    request.defaultDrawable = this.activity.getResources().getDrawable(ResourceIds.Drawable2.icon_service_default);
                    // Sizes the delivered drawable to 14dp square and places it left of the tag
                    // text.
                    request.displayer = new APDisplayer() {
                        public final void display(View imageView, Drawable drawable, String path) {
                            drawable.setBounds(0, 0, iconSize, iconSize);
                            tagView.setCompoundDrawables(drawable, null, null, null);
                            tagView.setCompoundDrawablePadding(DensityUtil.dip2px(FollowFeedsAdapter.this.activity, 5.0f));
                        }
                    };
                    this.imageService.loadImage(request, "public_platform");
                    viewHolder.serviceTagContainer.addView(tagView);
                    viewHolder.serviceTagContainer.setVisibility(View.VISIBLE);
                    LifeLogUtil.reportServiceTagExposure(listPosition + 1, i + 1, followObjectId, serviceTitle, "native://default");
                }
            } else {
                viewHolder.serviceTagContainer.removeAllViews();
                viewHolder.serviceTagContainer.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            LogCatUtil.error("PP_FollowFeedsAdapter", t);
            viewHolder.serviceTagContainer.removeAllViews();
            viewHolder.serviceTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a list dialog for the row with a delete item (type 0) and one notice item: type 1
     * (refuse notices) while the account counts as subscribed, type 2 (accept) otherwise.
     * PopMenuItemClickListener acts on these type numbers, so both must change together. Double
     * clicks and a null activity do nothing.
     */
    private void onclickTypeAMenuView(BaseFollowFeedsActivity activity, int position) {
        boolean subscribed = false;
        if (!ChatUtils.isDoubleClick() && activity != null) {
            FollowAccountShowModel showModel = getModel(position);
            ShowInfoExt showInfoExt = JSON.parseObject(showModel.showInfoExt, ShowInfoExt.class);
            ArrayList<PopMenuItem> items = new ArrayList<>();
            PopMenuItem deleteItem = new PopMenuItem(activity.getString(ResourceIds.StringRes2.delete));
            deleteItem.setType(0);
            items.add(deleteItem);
            try {
                // Subscribed unless mExt parses to an object whose aTemplateMenuSubscribeStatus is
                // "refuse"; a null or unparsable mExt counts as subscribed.
                JSONObject extObj = JSON.parseObject(showInfoExt.mExt);
                if (extObj == null || !StringUtils.equals(extObj.getString("aTemplateMenuSubscribeStatus"), "refuse")) {
                    subscribed = true;
                }
            } catch (Throwable t) {
                LogCatLog.e("PP_FollowFeedsAdapter", "onclickTypeAMenuView: ", t);
                subscribed = true;
            }
            if (subscribed) {
                PopMenuItem noticeItem = new PopMenuItem(activity.getResources().getString(ResourceIds.StringRes2.refuse_to_receive_notice));
                items.add(noticeItem);
                noticeItem.setType(1);
            } else {
                PopMenuItem noticeItem = new PopMenuItem(activity.getResources().getString(ResourceIds.StringRes2.accept_to_receive_notice));
                items.add(noticeItem);
                noticeItem.setType(2);
            }
            AUListDialog dialog = new AUListDialog(items, activity);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnItemClickListener(new PopMenuItemClickListener(this, items, activity, showModel, position, showInfoExt));
            dialog.show();
            LifeLogUtil.reportMenuExposure(activity, position + 1, showModel.followObjectId, showInfoExt.mExt);
            LifeLogUtil.reportMenuItemExposure(activity, position + 1, showModel.followObjectId, showInfoExt.mExt);
        }
    }

    /**
     * Removes every placeholder row and, when adHolder has showLocation ≥ 0, inserts one fresh
     * placeholder there, or appends it when showLocation is past the last index. E.g. with 5 rows,
     * showLocation 2 inserts at index 2 and showLocation 7 appends at index 5.
     */
    private void refreshAdvertisement() {
        if (this.feedList != null) {
            Iterator<FollowAccountShowModel> iterator = this.feedList.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().followObjectId, "Advertisement_View")) {
                    iterator.remove();
                }
            }
            if (!(this.adHolder == null || this.adHolder.showLocation < 0)) {
                LogCatUtil.debug("PP_FollowFeedsAdapter", "get adViewHolder success, add view to list");
                FollowAccountShowModel ad = new FollowAccountShowModel();
                ad.followObjectId = "Advertisement_View";
                ad.latestMsgBox = "Advertisement_View";
                if (this.feedList.size() - 1 >= this.adHolder.showLocation) {
                    this.feedList.add(this.adHolder.showLocation, ad);
                } else {
                    this.feedList.add(ad);
                }
            } else {
                LogCatUtil.debug("PP_FollowFeedsAdapter", "adViewHolder is null, remove advertisement view");
            }
        }
    }

    /**
     * Rebuilds the unread navigation data from feedList. E.g. reply-plus-template counts [0, 2, 0,
     * 1] give naviModels [row1, row3], naviIndexMap {1→0, 3→1} and firstNaviPosition 1; with no
     * unread rows it stays -1.
     */
    private void refreshNaviModels() {
        this.naviModels.clear();
        this.naviIndexMap.clear();
        this.firstNaviPosition = -1;
        for (int i = 0; i < this.feedList.size(); i++) {
            FollowAccountShowModel model = this.feedList.get(i);
            if (model.unreadReplyCount + model.unreadTempleCount > 0) {
                this.naviModels.add(model);
                this.naviIndexMap.put(i, this.naviModels.size() - 1);
                if (this.firstNaviPosition == -1) {
                    this.firstNaviPosition = i;
                }
                LogCatUtil.debug("PP_FollowFeedsAdapter", "naviShowModels add " + i);
            }
        }
    }

    /**
     * Opens actionUrl in the built-in browser when non-empty and logs a service link click when
     * serviceName is set; returns true whenever the row exists. An out-of-range position throws
     * from getModel, which ElementEventHandler catches and turns into false.
     */
    private boolean onCardAction(int position, String actionUrl, String serviceName) {
        FollowAccountShowModel showModel = getModel(position);
        LogCatUtil.debug("PP_FollowFeedsAdapter", "onWholeEventTrigger: listViewPosition=" + position + ";actionUrl=" + actionUrl);
        if (showModel != null) {
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionType.showBuildInBrowserActivity(actionUrl, "", showModel.followObjectId, showModel.name, false, true, "", false, true, "", null);
            }
            try {
                if (StringUtils.isNotEmpty(serviceName)) {
                    LifeLogUtil.reportServiceLinkClick(this.activity, position + 1, this.templateMap.get(showModel.latestMsgShowType), showModel.followObjectId, serviceName, actionUrl);
                }
            } catch (Exception e) {
                LogCatLog.e("PP_FollowFeedsAdapter", "onClickCardActionBtn", e);
            }
            return true;
        }
        return false;
    }

    /**
     * Views of a recommendation row; also handed to FollowButtonClickListener, AddFollowTask and
     * FollowResultTask, which update addButton and progressBar after the follow call.
     */
    static final class RecommendViewHolder2 {
        AUImageView moreImage;
        AUCircleImageView avatar;
        AUTextView nameView;
        AUButton addButton;
        APProgressBar progressBar;
        AUTextView summaryView;
        AUTextView timeView;
    }

    private static final class FeedViewHolder {
        LinearLayout container;
        AUCircleImageView icon;
        AUTextView nameView;
        AUTextView noticeView;
        BadgeView badgeView;
        AUTextView timeView;
        ImageView topBadge;
        ImageView disturbIcon;
        AURelativeLayout summaryContainer;
        AUTextView summaryView;
        ImageView summaryImage;
        FlowLayout serviceTagContainer;
        AUTextView viewCountView;
    }

    /**
     * Routes template click events by param.view: "menu" opens the delete/notice dialog when the
     * source is an FBDocument, "actionBtn" runs onCardAction with param.actionUrl and
     * data.serviceName, and other views are only logged. Returns true for any event with a param
     * object except actionBtn, which returns onCardAction's result; a missing param or any
     * exception gives false.
     */
    private final class ElementEventHandler implements TElementEventHandler {
        private ElementEventHandler() {
        }

        public boolean onEvent(EventType type, String tag, JSONObject jsonObject, Object o) {
            boolean z = false;
            LogCatUtil.debug("PP_FollowFeedsAdapter", "bizId = " + tag + " , EventType = " + type);
            try {
                JSONObject paramObj = null;
                if (jsonObject != null) {
                    paramObj = jsonObject.getJSONObject("param");
                }
                if (paramObj != null) {
                    String view = paramObj.getString("view");
                    // A missing data object throws and is caught as unhandled; a missing position
                    // defaults to row 0.
                    Integer position = paramObj.getJSONObject("data").getInteger("position");
                    if (position == null) {
                        position = Integer.valueOf(0);
                    }
                    if (TextUtils.equals(view, "menu")) {
                        LogCatUtil.debug("PP_FollowFeedsAdapter", "click ticket card menu");
                        if (o instanceof FBDocument) {
                            FollowFeedsAdapter.this.onclickTypeAMenuView(FollowFeedsAdapter.this.activity, position.intValue());
                        }
                    } else if (TextUtils.equals(view, "actionBtn")) {
                        LogCatUtil.debug("PP_FollowFeedsAdapter", "FollowElementEventHandler: click card actionBtn");
                        String url = paramObj.getString("actionUrl");
                        return FollowFeedsAdapter.this.onCardAction(position.intValue(), url, paramObj.getJSONObject("data").getString("serviceName"));
                    } else {
                        LogCatUtil.debug("PP_FollowFeedsAdapter", "unhandled click: view = " + view);
                    }
                    z = true;
                }
            } catch (Exception e) {
                LogCatUtil.error("FollowElementEventHandler", "onEvent catch exception", e);
            }
            return z;
        }

        /**
         * Async events are not handled.
         */
        public boolean onAsyncEvent(EventType type, String tag, ITemplateClickCallback callback) {
            return false;
        }

        public String onGetCustomAttr(Object click, String tag) {
            return null;
        }
    }
}
