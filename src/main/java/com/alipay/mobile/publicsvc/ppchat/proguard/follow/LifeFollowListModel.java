/*
 * Backs the followed-account list screen. Static helpers read follow records from the local DAO,
 * fetch and cache real-time data, read cached recommendation cards and resolve dynamic template
 * ids from a gray config. The singleton instance holds the looked-up platform services and builds
 * the promoted ad card. It wires the card's click, menu and follow handlers and registers an
 * AdFollowReceiver so later follow broadcasts keep the button label current. A follow click runs
 * AddFollowTask in the background, which reports back through AddFollowResultTask on the UI
 * thread. The DAO readers other than getFollowIdsWithNewMsg catch runtime exceptions and return
 * null or an empty list.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.GrayPayload;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.android.main.publichome.dao.impl.ShowInfoExt;
import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveResult;
import com.alipay.publiccore.client.pb.LifePositionRecommendItem;
import com.alipay.publiccore.client.pb.LifeRealTimeDataRequestPB;
import com.alipay.publiccore.client.pb.LifeRealTimeDataResultPB;
import com.alipay.publiccore.client.pb.RealTimeDataItem;
import com.alipay.publiccore.client.pb.RealTimeDataReq;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.rpc.RpcCalls;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class LifeFollowListModel{
    /**
     * Log tag, also statically imported by the receiver task, the space-info callback and the
     * follow task.
     */
    static final String PUBLIC_PLATFORM = "PP_LifeFollowListModel";
    private static LifeFollowListModel instance;
    /**
     * Services are looked up once, when the singleton is constructed. advertisementService is
     * public so AdSpaceInfoCallback can compare space infos through it.
     */
    public AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
    private MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
    /**
     * Package-private so AddFollowTask can send its follow request through this same service
     * instance.
     */
    PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
    /**
     * Treats a follow-removal RPC as successful only when a non-null result carries result code
     * 200.
     */
    public BaseRpcResultProcessor<FollowRemoveResult> followRemoveProcessor = new BaseRpcResultProcessor<FollowRemoveResult>() { 
        public final boolean isSuccess(FollowRemoveResult result) {
            return result != null && result.resultCode.intValue() == 200;
        }
    };
    
    /**
     * Private so that instances come only from getInstance.
     */
    private LifeFollowListModel() {
    }

    /**
     * Creates the single instance lazily on the first call. The method itself is synchronized, so
     * concurrent first calls still construct only one instance.
     */
    public static synchronized LifeFollowListModel getInstance() {
        if (instance == null) {
            synchronized (LifeFollowListModel.class) {
                if (instance == null) {
                    instance = new LifeFollowListModel();
                }
            }
        }
        return instance;
    }

    /**
     * Removes each listed public id from the local follow store for the current login user. A null
     * or empty list only logs and returns. Ids are removed one call at a time, so a list with
     * duplicates issues repeat removals.
     */
    public static void deleteRecommendFollows(List<String> addFollowPublicIdList) {
        if (addFollowPublicIdList == null || addFollowPublicIdList.size() == 0) {
            LogCatUtil.debug(PUBLIC_PLATFORM, "deleteRecommendFollowItem, addPublicIdList siz = 0");
            return;
        }
        // The user id is read once before the loop, so every removal targets the same user.
        String loginUserId = UserIdUtil.getLoginUserId();
        PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
        for (String followId : addFollowPublicIdList) {
            LogCatUtil.debug(PUBLIC_PLATFORM, "deleteRecommendFollowItem, delete public = " + followId);
            publicPlatformService.removeLocalFollow(loginUserId, followId);
        }
    }

    /**
     * Maps showLocation to the DAO query value: 0 becomes 0, 2 becomes 3, and any other value
     * becomes 2. When the query throws this returns null, so callers must handle
     * null.
     */
    public static List<FollowAccountBaseInfo> getFollowAccountBaseInfoList(int showLocation) {
        LogCatUtil.debug(PUBLIC_PLATFORM, "getFollowAccountBaseInfoList, showLocation = " + showLocation);
        String loginUserId = UserIdUtil.getLoginUserId();
        List<FollowAccountBaseInfo> followsList = null;

        try {
            if (showLocation == 0) {
                followsList = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(loginUserId, 0);
            } else if (showLocation == 2) {
                followsList = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(loginUserId, 3);
            } else {
                followsList = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(loginUserId, 2);
            }
        } catch (RuntimeException e) {
            LogCatUtil.error(PUBLIC_PLATFORM, "getFollowAccountBaseInfoList", e);
        }
        return followsList;
    }

    /**
     * Looks up one show model by user id and match id. A runtime exception from the DAO is logged
     * and turns into a null return.
     */
    public static FollowAccountShowModel getFollowAccountShowModel2(String loginUserId, String matchId) {
        FollowAccountShowModel showModel = null;
        try {
            showModel = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModel(loginUserId, matchId);
        } catch (RuntimeException e) {
            LogCatUtil.error(PUBLIC_PLATFORM, "get chat list items error ", e);
        }

        return showModel;
    }

    /**
     * Asks the DAO which of the given follow ids have new messages for the current user. An empty
     * input skips the query and returns null rather than an empty list, so callers must check for
     * null. Exceptions from the DAO are not caught here.
     */
    public static List<String> getFollowIdsWithNewMsg(List<String> followIds) {
        List<String> ids = null;
        if (followIds.isEmpty()) {
            LogCatUtil.debug(PUBLIC_PLATFORM, "getFollowsFromShowInfoWithNewMsg empty");
        } else {
            LogCatUtil.debug(PUBLIC_PLATFORM, "getFollowsFromShowInfoWithNewMsg id = " + followIds.toString());
            String loginUserId = UserIdUtil.getLoginUserId();
            ids = DaoHelper.getFollowAccountInfoDaoInstance().getFollowsFromShowInfoWithNewMsg(followIds, loginUserId);
        }
        return ids;
    }

    /**
     * Location 0 reads the user's VIP show models with query value 0. Every other location, for
     * example 1 or 2, reads the general show models with value 2. The result is never null: a
     * failed or null query becomes an empty list.
     */
    public static List<FollowAccountShowModel> getFollowAccountShowModels2(int showLocation) {
        List<FollowAccountShowModel> showModelList = null;
        String loginUserId = UserIdUtil.getLoginUserId();
        try {
            if (showLocation == 0) {
                showModelList = DaoHelper.getFollowAccountInfoDaoInstance().getUserVipFollowAccountShowModels(loginUserId, 0);
            } else {
                showModelList = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModels(loginUserId, 2);
            }
        } catch (RuntimeException e) {
            LogCatUtil.error(PUBLIC_PLATFORM, "get chat list items error ", e);
        }

        if (showModelList == null) {
            showModelList = new ArrayList<FollowAccountShowModel>();
        }
        return showModelList;
    }

    /**
     * 构造广告视图
     */
    public final AdViewHolder createListAdView(final Context context, SpaceInfo spaceInfo) {
        // Only the first space object is rendered; any further objects in spaceObjectList are
        // ignored.
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()) {
            final SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
            final Map<String, String> bizExtInfoArea = spaceObjectInfo.bizExtInfo;
            // Without bizExtInfo there is no public id or display data, so no view is built.
            if (bizExtInfoArea == null) {
                LogCatUtil.debug(PUBLIC_PLATFORM, "createListAdvew bizExtInfo == null");
                return null;
            }
            AdViewHolder adViewHolder = null;
            try {
                // All display data comes from life_* keys in bizExtInfo: the account id, position,
                // memo, title, avatar, image, image action URL, type and VIP flag.
                final String publicId = bizExtInfoArea.get("life_publicid");
                if (TextUtils.isEmpty(publicId)) {
                    LogCatUtil.warn(PUBLIC_PLATFORM, "createListAdvew publicId == null");
                    return null;
                }
                int showLocation;
                // life_pos defaults to 4 when it is absent or empty. A non-numeric value throws
                // NumberFormatException, which the outer catch logs, and the method then returns
                // null.
                if (TextUtils.isEmpty(bizExtInfoArea.get("life_pos"))) {
                    showLocation = 4;
                } else {
                    showLocation = Integer.parseInt(bizExtInfoArea.get("life_pos"));
                }

                // Inflated without a parent, so the root view has no parent layout params until
                // the caller attaches it.
                ViewGroup adListViewContainer = (ViewGroup) LayoutInflater.from(context).inflate(ResourceIds.layout.follow_ad_list_item, null);
                final ViewGroup headerContainer = (ViewGroup) adListViewContainer.findViewById(ResourceIds.Ids.follow_header_container);
                final TextView noticeText = (TextView) adListViewContainer.findViewById(ResourceIds.Ids.follow_rec_notice_text);
                final TextView publicNameText = (TextView) adListViewContainer.findViewById(ResourceIds.Ids.follow_rec_public_name);
                final Button addButton = (Button) adListViewContainer.findViewById(ResourceIds.Ids.follow_rec_add_button);
                // Only this weak reference is handed to AdFollowReceiver, so the registered
                // receiver never holds the button strongly.
                final WeakReference<Button> addButtonReference = new WeakReference<Button>(addButton);
                final ProgressBar progressBar = (ProgressBar) adListViewContainer.findViewById(ResourceIds.Ids.follow_rec_progress);
                ImageView adImage = (ImageView) adListViewContainer.findViewById(ResourceIds.Ids.follow_ad_image);
                ImageView publicIcon = (ImageView) adListViewContainer.findViewById(ResourceIds.Ids.follow_rec_public_icon);

                // For example, on a 1080-pixel-wide screen where 16dp is 48px, maxWidth = 1080 -
                // 96 = 984 and the image height is 984 * 3 / 8 = 369. The image keeps a fixed 8:3
                // ratio across the usable width.
                int padding = DensityUtil.dip2px(context, 16.0F);
                int maxWidth = DisplayMetricsUtil.getWidthPixels(context) - padding * 2;
                int actuallyWidth = maxWidth;
                int actuallyHeight = actuallyWidth * 3 / 8;

                // The Rect only carries the computed size into the layout params; because its
                // origin is 0,0, right and bottom equal the width and height.
                Rect rect = new Rect(0, 0, actuallyWidth, actuallyHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.right, rect.bottom);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adImage.setLayoutParams(layoutParams);

                noticeText.setText(bizExtInfoArea.get("life_topmemo"));
                publicNameText.setText(bizExtInfoArea.get("life_title"));
                imageService.loadImage(bizExtInfoArea.get("life_avatar"), publicIcon, DisplayImageOptions.createSimple(), null, "public_platform");

                // isFollow is read once, at build time. It sets the initial label and is passed to
                // every card analytics log below, while the follow button re-reads the live state
                // on each click.
                final boolean isFollow = publicPlatformService.isFollow(UserIdUtil.getLoginUserId(), publicId);
                addButton.setText(isFollow ? context.getString(ResourceIds.string.ui_to_view_public) : context.getString(ResourceIds.string.life_follow));

                // The order matters: AdFollowReceiverTask uses index 0 after an add result and
                // index 1 after a remove result.
                final String[] addButtonStatusTextArray = {context.getString(ResourceIds.string.ui_to_view_public), context.getString(ResourceIds.string.life_follow)};

                imageService.loadImage(bizExtInfoArea.get("life_image"), adImage, DisplayImageOptions.createSimple(), null, "public_platform");

                // Tapping anywhere on the card that is not handled by a child opens the account's
                // detail page through a URI. The click is logged with the build-time follow state.
                adListViewContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ChatUtils.processUri("alipays://platformapi/startapp?appId=20000047&publicId=" + publicId + "&publicBizType=LIFE_APP&actionType=gotoPublicDetail&gotoLifeDetail=true");
                        LogCatUtil.debug(PUBLIC_PLATFORM, "click list ad card," + "publicid:" + publicId);
                        LifeLogUtil.logAdCardClick(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId, bizExtInfoArea.get("life_imageActionUrl"));
                    }
                });

                // A long click offers one delete action. It removes the ad through the same local
                // broadcast and CLOSE feedback as the "not interested" menu item. Returning true
                // reports the long click as consumed.
                adListViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        ArrayList<String> actions = new ArrayList<String>();
                        actions.add(context.getString(ResourceIds.string.delete));
                        // The dialog lists a single action, so the item listener treats any click
                        // as delete without checking the position.
                        AUListDialog optionDialog = new AUListDialog(context, actions);
                        optionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                                //delete AD                          
                                Intent intent = new Intent("com.alipay.mobile.android.main.publichome.refresh");
                                intent.putExtra("action", "remove");
                                intent.putExtra("type", "ad");
                                intent.putExtra("spaceCode", "LIFEHOME_LIST_ITEM");

                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                advertisementService.userFeedback("LIFEHOME_LIST_ITEM", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLOSE);
                                LogCatUtil.debug(PUBLIC_PLATFORM, "long click del list ad card," + "publicid:" + publicId);
                                LifeLogUtil.logAdCardDelete(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId);
                            }
                        });
                        optionDialog.show();
                        LogCatUtil.debug(PUBLIC_PLATFORM, "long click list ad card," + "publicid:" + publicId);
                        LifeLogUtil.logAdCardLongClick(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId);
                        return true;
                    }
                });

                // A clickable header consumes its own taps, so tapping it does not reach the
                // container's listener and open the detail page.
                headerContainer.setClickable(true);
                ImageView more = (ImageView) adListViewContainer.findViewById(ResourceIds.Ids.follow_rec_more_image);
                more.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ArrayList<MessagePopItem> list = new ArrayList<MessagePopItem>();
                        MessagePopItem removeItem = new MessagePopItem();
                        IconInfo iconInfo = new IconInfo();
                        iconInfo.type = 3;
                        iconInfo.drawable = context.getResources().getDrawable(ResourceIds.drawable.icon_not_interested);
                        removeItem.title = context.getString(ResourceIds.string.not_interested);
                        removeItem.icon = iconInfo;
                        list.add(removeItem);

                        // The card menu carries only the not-interested item built above, shown as
                        // a drop-down anchored on the more icon.
                        final AUCardMenu cardMenu = new AUCardMenu(context);
                        cardMenu.setOnClickListener(new AUCardMenu.OnMessageItemClickListener() {
                            public void onItemOptionsClick(int position, int option) {
                            }

                            // The menu is hidden first, whatever the position; only position 0,
                            // the single not-interested item, sends the remove broadcast and CLOSE
                            // feedback.
                            public void onItemClick(int position) {
                                cardMenu.hideDrop();
                                if (position == 0) {
                                    //delete AD
                                    Intent intent = new Intent("com.alipay.mobile.android.main.publichome.refresh");
                                    intent.putExtra("action", "remove");
                                    intent.putExtra("type", "ad");
                                    intent.putExtra("spaceCode", "LIFEHOME_LIST_ITEM");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    advertisementService.userFeedback("LIFEHOME_LIST_ITEM", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLOSE);
                                    LogCatUtil.debug(PUBLIC_PLATFORM, "removeIntent " + publicId);
                                    LifeLogUtil.logAdNotInterested(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId);
                                }
                            }
                        });
                        cardMenu.showDrop(v, list);
                        LifeLogUtil.logAdMoreMenuShow(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId);
                    }
                });

                // Copied into a final local so the anonymous listener can capture it, because
                // showLocation is assigned in two branches and is not effectively final.
                final int followShowLocation = showLocation;
                addButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The follow state is re-read on each click. An account followed elsewhere
                        // therefore opens the detail page even if the label has not been updated
                        // yet.
                        boolean isFollowed = publicPlatformService.isFollow(UserIdUtil.getLoginUserId(), publicId);
                        if (isFollowed) {
                            ChatUtils.processUri("alipays://platformapi/startapp?appId=20000047&publicId=" + publicId + "&publicBizType=LIFE_APP&actionType=gotoPublicDetail&gotoLifeDetail=true");
                            LogCatUtil.debug(PUBLIC_PLATFORM, "click list ad follow btn," + "publicid:" + publicId);
                        } else {
                            LogCatUtil.debug(PUBLIC_PLATFORM, "addFollow");
                            // Clearing the text and showing the progress bar is the loading state;
                            // AddFollowResultTask hides the bar and sets a label once the request
                            // finishes.
                            addButton.setText("");
                            progressBar.setVisibility(View.VISIBLE);
                            // The VIP flag is true only when life_vip is exactly "1"; a missing
                            // key gives false.
                            BackgroundExecutor.execute(new AddFollowTask(LifeFollowListModel.this, publicId, TextUtils.equals(bizExtInfoArea.get("life_vip"), "1"), context, addButton, progressBar));

                            LifeLogUtil.logFollowClick(context, followShowLocation, publicId, "promotionTemplate", "false", "");
                            LogCatUtil.debug(PUBLIC_PLATFORM, "click list ad follow btn,addFollow:" + publicId);
                        }
                        // Logged with the click-time follow state, not the build-time isFollow
                        // that the other card logs use.
                        LifeLogUtil.logAdFollowButtonClick(context, publicId, isFollowed, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId);
                    }
                });

                // The image opens life_imageActionUrl rather than the detail page and sends CLICK
                // feedback to the ad service.
                adImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String urlString = bizExtInfoArea.get("life_imageActionUrl");
                        JumpUtil.processSchema(urlString);
                        advertisementService.userFeedback("LIFEHOME_LIST_ITEM", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLICK);
                        LogCatUtil.debug(PUBLIC_PLATFORM, "click list ad image,url:" + urlString);
                        LifeLogUtil.logAdImageClick(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId, bizExtInfoArea.get("life_imageActionUrl"));
                    }
                });


                // A new receiver is registered every time a card is built. AdFollowReceiverTask
                // unregisters it once a broadcast finds that its button has been collected.
                AdFollowReceiver adFollowReceiver = new AdFollowReceiver(this, publicId, addButtonReference, addButtonStatusTextArray);
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.alipay.mobile.android.main.publichome.add.result");
                intentFilter.addAction("com.alipay.mobile.android.main.publichome.remove.result");
                try {
                    final BroadcastReceiver broadcastReceiver = adFollowReceiver;
                    // The receiver is registered with LocalBroadcastManager, so only in-process
                    // broadcasts reach it. A registration failure is logged, and the card is still
                    // returned.
                    LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerReceiver(broadcastReceiver, intentFilter);
                } catch (Exception e) {
                    LogCatUtil.error(PUBLIC_PLATFORM, e);
                }
                LifeLogUtil.logAdCardShow(context, publicId, isFollow, bizExtInfoArea.get("life_type"), spaceObjectInfo.objectId, bizExtInfoArea.get("life_imageActionUrl"));
                // The SHOW feedback and the show log are sent once per call that builds a view, so
                // rebuilding the card reports another show.
                advertisementService.userFeedback("LIFEHOME_LIST_ITEM", spaceObjectInfo.objectId, AdvertisementService.Behavior.SHOW);
                adViewHolder = new AdViewHolder();
                adViewHolder.view = adListViewContainer;
                adViewHolder.showLocation = showLocation;
            } catch (Exception e) {
                LogCatUtil.error(PUBLIC_PLATFORM, "createListAdvew", e);
            }
            LogCatUtil.debug(PUBLIC_PLATFORM, "createListAdvew," + bizExtInfoArea);
            return adViewHolder;
        } else {
            LogCatUtil.debug(PUBLIC_PLATFORM, "createListAdvew spaceInfo == null");
        }
        return null;
    }

    /**
     * Builds a map from template key to template id. It starts with default mapped to a native id
     * and merges in the Android object from the gray payload's extInfo JSON. It then asks the
     * dynamic template service about every non-native id and keeps the keys whose template did not
     * fail. The early returns for a missing payload, a missing Android object or a parse error
     * skip the noFollowReply fallback added at the end.
     */
    public static Map<String, String> getDynamicTemplateInfo(Context context) {
        LogCatUtil.debug(PUBLIC_PLATFORM, "getDynamicTemplateInfo");
        Map<String, String> templateIdMAP = new HashMap<String, String>();
        templateIdMAP.put("default", "native://default");
        PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
        GrayPayload grayPayload = publicPlatformService.queryGrayPayload("box_dynamic_config", UserIdUtil.getLoginUserId());
        if (null == grayPayload || null == grayPayload.userInfo) {
            LogCatUtil.info(PUBLIC_PLATFORM, "grayPayload is null, no dynamic config");
            return templateIdMAP;
        }
        try {
            LogCatUtil.debug(PUBLIC_PLATFORM, "grayPayload.userInfo is [ " + grayPayload.userInfo.toString());
            // A missing extInfo or malformed JSON throws inside the try. A non-string value fails
            // the cast in the loop; entries copied before that failing cast remain in the returned
            // map.
            JSONObject jsonObject = JSONObject.parseObject(grayPayload.userInfo.get("extInfo")).getJSONObject("Android");
            if (null == jsonObject) {
                return templateIdMAP;
            }
            for (Entry<String, Object> entry : jsonObject.entrySet()) {
                templateIdMAP.put(entry.getKey(), (String) entry.getValue());
            }
        } catch (Exception e) {
            LogCatUtil.error(PUBLIC_PLATFORM, "parse json error", e);
            return templateIdMAP;
        }

        DynamicTemplateService dynamicTemplateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());

        Map<String, String> paramsMap = new HashMap<String, String>();
        for (Entry<String, String> entry : templateIdMAP.entrySet()) {
            String templateId = entry.getValue();
            if (!TextUtils.isEmpty(templateId) && !templateId.startsWith("native://")) {
                String param = dynamicTemplateService.birdParams(templateId, context);
                paramsMap.put(templateId, param);
            }
        }

        // 请求bird
        Map<String, DynamicTemplateService.TemplateStatus> resultsMap = paramsMap.size() > 0 ? dynamicTemplateService.handleBirdResponse(paramsMap, context)
                : new HashMap<String, DynamicTemplateService.TemplateStatus>();
        // When there were no remote ids, no request is made and resultsMap is empty, so the loop
        // below adds nothing and only the two fallbacks end up in the result.
        Map<String, String> returnMap = new HashMap<String, String>();
        for (Entry<String, DynamicTemplateService.TemplateStatus> entry : resultsMap.entrySet()) {
            String templateId = entry.getKey();
            if (DynamicTemplateService.TemplateStatus.FAIL == entry.getValue()) {
                LogCatUtil.info(PUBLIC_PLATFORM, "handleBirdResponse, getTemplateId fail, TemplateId = [ " + entry.getKey() + " ]");
            } else {
                for (Entry<String, String> entry2 : templateIdMAP.entrySet()) {
                    if (TextUtils.equals(templateId, entry2.getValue())) {
                        returnMap.put(entry2.getKey(), templateId);
                    } else if (entry2.getValue().startsWith("native://")) {
                        returnMap.put(entry2.getKey(), entry2.getValue());
                    }
                }
            }
        }

        // These fallbacks ensure default is always present, and noFollowReply gets a fixed
        // template id when neither the config nor the template service supplied one.
        if (!returnMap.containsKey("default")) {
            returnMap.put("default", "native://default");
        }
        if (!returnMap.containsKey("noFollowReply")) {
            returnMap.put("noFollowReply", "WALLET-FWC@noFollowReply");
        }

        templateIdMAP = returnMap;

        LogCatUtil.debug(PUBLIC_PLATFORM, "templateIdMAP = " + JSON.toJSONString(templateIdMAP));
        return templateIdMAP;
    }

    /**
     * Builds one real-time data request per followed account with a parseable showInfoExt,
     * skipping ids that contain _rec. It runs the RPC with LoadingMode.UNAWARE and delivers the
     * result to rpcSubscriber. needRecommend is passed through unchanged.
     */
    public static void fetchRealTimeData(List<FollowAccountShowModel> allFollowList, boolean needRecommend, RpcSubscriber<LifeRealTimeDataResultPB> rpcSubscriber) {
        // The capacity of 15 only presizes the list; more items can still be added.
        List<RealTimeDataReq> itemList = new ArrayList<RealTimeDataReq>(15);
        for(FollowAccountShowModel showModel : allFollowList ) {
            try{
                // A null or unparseable showInfoExt skips that account. Errors are caught per
                // item, so one bad record does not drop the others.
                ShowInfoExt showInfoExt = JSON.parseObject(showModel.showInfoExt, ShowInfoExt.class);
                if (showInfoExt == null) {
                    continue;
                }
                if (showModel.followObjectId.contains("_rec")) {
                    //推广follow什么都不传
                    continue;
                }
                RealTimeDataReq realTimeDataReq = new RealTimeDataReq();
                realTimeDataReq.publicId = showModel.followObjectId;
                realTimeDataReq.contentId = showInfoExt.contentId;
                // Accounts whose isFollow is "2" send latestMsgBizType as the message send type;
                // all other accounts send mSendType.
                if (TextUtils.equals(showModel.isFollow, "2")) {
                    realTimeDataReq.msgSendType = showInfoExt.latestMsgBizType;
                } else {
                    realTimeDataReq.msgSendType = showInfoExt.mSendType;
                }
                itemList.add(realTimeDataReq);
            }catch(Exception e){
                LogCatUtil.error(PUBLIC_PLATFORM, "queryLifeListRealTimeData parse ShowInfoExt fail");
            }
        }

        LifeRealTimeDataRequestPB dataRequestPB = new LifeRealTimeDataRequestPB();
        dataRequestPB.items=itemList;
        dataRequestPB.needRecommend=needRecommend;
        RpcRunConfig packageInfoConfig = new RpcRunConfig();
        packageInfoConfig.loadingMode=LoadingMode.UNAWARE;
        RpcRunner.run(packageInfoConfig, new RpcCalls.QueryLifeRealtimeDataRunnable(), rpcSubscriber, dataRequestPB);
    }

    /**
     * Stores the whole map under a fixed owner key and the public_platform_realTimeData key, the
     * same pair that getRealTimeDataCache reads back.
     */
    public static void cacheRealTimeData(Map<String, RealTimeDataItem> item) {
        SecurityCacheService securityCacheService = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        securityCacheService.set("20000042", "public_platform_realTimeData", item);
    }

    /**
     * Receives the ad view built after an asynchronous space lookup; the holder may be null when
     * the card could not be built.
     */
    public interface AdViewCallback {
        void onViewCreated(AdViewHolder adViewHolder);
    }

    /**
     * Pairs the built card view with the position parsed from life_pos, which is 4 when the key is
     * absent.
     */
    public static final class AdViewHolder {
        public View view;
        public int showLocation = 0;
    }

    /**
     * Reads the recommendation cards that SaveRecommendCardsTask stores, using the same login-user
     * owner key and cache key.
     */
    public static LifePositionRecommendItem getOfficialRecommendCards() {
        SecurityCacheService service = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        String loginUserId = UserIdUtil.getLoginUserId();
        LifePositionRecommendItem recItemListPb = service.get(loginUserId, "public_platform_officialRecommendCards", LifePositionRecommendItem.class);
        return recItemListPb;
    }

    /**
     * Unlike the recommendation cards, real-time data is cached under a fixed owner key rather
     * than per user. A null read becomes an empty map, so callers never receive null.
     */
    public final Map<String, RealTimeDataItem> getRealTimeDataCache() {
        SecurityCacheService service = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        // The anonymous TypeReference subclass captures the full Map<String, RealTimeDataItem>
        // type for the generic read.
        Map<String, RealTimeDataItem> cacheMap = service.get("20000042", "public_platform_realTimeData", new TypeReference<Map<String, RealTimeDataItem>>(){});
        if (cacheMap == null) {
            cacheMap = new HashMap<String, RealTimeDataItem>();
        }
        return cacheMap;
    }
}
