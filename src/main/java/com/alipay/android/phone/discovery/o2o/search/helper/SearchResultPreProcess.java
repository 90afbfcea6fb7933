/*
 * Turns a raw search response into a ParsedSearchResult whose template map holds every Mist
 * template the response refers to. preProcessResult walks the activity filter, the above-result
 * groups and the main groups. Along the way it registers templates through putTemplate and
 * putGroupTemplate, builds missing shop action URLs, and gathers friend UIDs and promotion objects
 * into two sets. It then fills the shared Env fields, runs a one-time init of the list templates
 * and the static first-screen size, and calls downloadTemplates, which drops every model that
 * failed to load. Finally fillFriendRecommend turns the gathered sets into display text.
 */
package com.alipay.android.phone.discovery.o2o.search.helper;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.mist.SEARCH_LIST;
import com.alipay.android.phone.discovery.o2o.mist.SEARCH_LIST_ACTIVITY;
import com.alipay.android.phone.discovery.o2o.search.model.ParsedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kbsearch.common.service.facade.domain.ActivityFilter;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.alipay.kbsearch.common.service.facade.domain.PromotionInfo;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 处理搜索结果,加载模板
 */

public class SearchResultPreProcess {

    public static final String TAG = "SearchPreProcess";
    /**
     * Count of items treated as the first screen. It starts at 6, is replaced by the configured
     * value during the one-time init, and drops by one on short screens or low-end devices: a
     * configured 6 with hwRate 1.78 becomes 5.
     */
    public static volatile int sFirstSize=6;

    /**
     * Set to true just before the init block runs, so later calls skip
     * SEARCH_LIST/SEARCH_LIST_ACTIVITY init and the first-screen size calculation.
     */
    private static volatile boolean sInitialized = false;


    /**
     * Returns null only for a null response. When ujk is false, every processed group has hasMore
     * cleared and no friend data is gathered or filled. When true, hasMore is left as sent and
     * friend promotions are resolved through the contact service.
     */
    public static ParsedSearchResult preProcessResult(SearchResult searchResult, boolean ujk) {
        if (searchResult == null) {
            return null;
        }

        ParsedSearchResult result = new ParsedSearchResult(searchResult);

        // 过滤
        if (result.ret != null && result.ret.activityFilter != null) {
            ActivityFilter activityFilter = result.ret.activityFilter;
            // The filter template is registered before any group, so with non-forced puts it keeps
            // its slot if a group later uses the same templateId.
            putTemplate(result.templateModelMap, activityFilter.templateId, activityFilter.templateJson, false);
        }

        // 处理分组
        List<List<GroupRecord>> groupRecordsAll = new ArrayList<List<GroupRecord>>();
        // Above-result groups go in the list first, so for non-forced puts a templateId first met
        // above the results wins over the same id in the main groups.
        if (result.ret.aboveSrpGroupRecords != null) {
            groupRecordsAll.add(result.ret.aboveSrpGroupRecords);
        }
        if (result.ret.groupRecords != null) {
            groupRecordsAll.add(result.ret.groupRecords);
        }
        HashSet<String> friendUids = new HashSet<String>();
        HashSet<PromotionInfo> recommendPromotionInfos = new HashSet<PromotionInfo>();
        for (List<GroupRecord> groupRecords : groupRecordsAll) {
            for (GroupRecord group : groupRecords) {
                // Address and recommend-hit templates are registered before the oneCellGroup and
                // skip checks, so even skipped groups still contribute them.
                if (group.address != null) {// addressTemplate
                    putTemplate(result.templateModelMap, group.address.templateId, group.address.templateJson, false);
                }
                if (group.recommendHit != null) {
                    putTemplate(result.templateModelMap, group.recommendHit.templateId, group.recommendHit.templateJson, false);
                }
                // A oneCellGroup keeps its own template and its hasMore value, and its hits are
                // not processed at all.
                if ("oneCellGroup".equals(group.groupType)) {
                    putTemplate(result.templateModelMap, group.templateId, group.templateJson, false);
                    continue;
                }
                // Skipped groups (no id, the promotion/label ids, or type link) add no template
                // here. Their template can still be pulled in by putGroupTemplate when a hit
                // points at them.
                if (skipGroup(group)) {
                    continue;
                }
                if (!ujk) {
                    group.hasMore = false;
                }
                putTemplate(result.templateModelMap, group.templateId, group.templateJson, false);
                // 处理结果
                if (group.hits != null) {
                    for (Hit hit : group.hits) {
                        //全部转为mist处理
                        putTemplate(result.templateModelMap, hit.templateId, hit.templateJson, true);
                        boolean handled = false;
                        if (hit.ext != null) {
                            // group_index is a position in result.ret.groupRecords, the main group
                            // list, even while iterating the above-result groups.
                            String index = hit.ext.get("group_index");
                            String groupName = hit.ext.get("group_name");
                            //广告位跳转,单独使用一个模板
                            if ("recommend_label".equalsIgnoreCase(hit.bizId) || "private_promotion".equalsIgnoreCase(hit.bizId)) {
                                putGroupTemplate(result.templateModelMap, index, groupName, result.ret.groupRecords, true);
                                handled = true;
                            } else if (!TextUtils.isEmpty(index) && !TextUtils.isEmpty(groupName)) {
                                putGroupTemplate(result.templateModelMap, index, groupName, result.ret.groupRecords, false);
                                handled = true;
                            }
                        }
                        // Only hits that do not point at another group take part in friend
                        // gathering and actionParam building.
                        if (!handled && hit.ext != null) {
                            if (ujk) {
                                collectFriendPromotions(hit, friendUids, recommendPromotionInfos);
                            }
                            // 处理 actionParam
                            String shopId = hit.ext.get("shopId");
                            if (!TextUtils.isEmpty(shopId)) {
                                String actionParam = hit.ext.get("actionParam");
                                String actionUrl = group.url;
                                // actionParam is built only when it is missing, the group has a
                                // url, and the group id is taobao_shop or recommend. For example,
                                // url "x?a=1" and shopId "a b" give "x?a=1&shopId=a+b". If
                                // encoding throws, the raw shopId is appended instead.
                                if (TextUtils.isEmpty(actionParam) && !TextUtils.isEmpty(actionUrl) &&
                                        ("taobao_shop".equals(group.groupId) || "recommend".equals(group.groupId))) {
                                    try {
                                        shopId = URLEncoder.encode(shopId, "UTF-8");
                                    } catch (Exception e) {
                                        O2OLog.getInstance().warn(TAG, "encode shopId failed: " + shopId);
                                    }
                                    actionParam = actionUrl + "&shopId=" + shopId;
                                    hit.ext.put("actionParam", actionParam);
                                }
                            }
                        }
                    }
                }
            }
        }

        // These Env fields go along with the model list to MistCore.downloadTemplate, so they must
        // be set before downloadTemplates.
        result.env.packageName = "com.alipay.android.phone.discovery.o2o";
        result.env.bundleName = "android-phone-wallet-o2o";
        result.env.bizCode = "O2O_SearchReault";
        result.env.put("templateType", searchResult.templateType);
        if(!sInitialized){

            sInitialized = true;
            SEARCH_LIST.init();
            SEARCH_LIST_ACTIVITY.init();
            sFirstSize = SearchConfig.getInstance().getFirstScreenSize();
            float hwRate = CommonUtil.getScreenRate();
            // && binds tighter than ||, so this reads (0 < hwRate < 1.9) or low-end device. hwRate
            // 2.1 on a normal device keeps the size, while hwRate 1.78 lowers it.
            if(hwRate>0 && hwRate<1.9f || AlipayUtils.isLowEndDevice()){
                sFirstSize--;
                O2OLog.getInstance().info("UEO",sFirstSize +"=Search, screen hwRate=" + hwRate);

            }
        }
        // 加载模板
        downloadTemplates(result.env, result.templateModelMap);

        // Runs after downloadTemplates and writes into PromotionInfo objects still referenced by
        // the hits in result.
        if (ujk) {
            // 获取好友信息
            fillFriendRecommend(friendUids, recommendPromotionInfos);
        }

        return result;
    }

    /**
     * Takes a promotion only when its code is "friend" and friendRecommendUid is a String. The
     * same object goes into both sets so fillFriendRecommend can write back into its objExt.
     * friendPhoto is removed from hit.ext even when nothing was collected.
     */
    private static void collectFriendPromotions(Hit hit, HashSet<String> friendUids, HashSet<PromotionInfo> recommendPromotionInfos) {
        // 好友信息
        if (hit.promotionInfos != null) {
            for (PromotionInfo promotionInfo : hit.promotionInfos) {
                if ("friend".equals(promotionInfo.code)) {
                    if (promotionInfo.objExt.get("friendRecommendUid") instanceof String) {
                        friendUids.add(promotionInfo.objExt.get("friendRecommendUid").toString());
                        recommendPromotionInfos.add(promotionInfo);
                    }
                }
            }
        }
        //处理完好友头像了需要移除
        hit.ext.remove("friendPhoto");
    }

    /**
     * 某些分组不需要处理
     */
    public static boolean skipGroup(GroupRecord group) {
        // 某些类型的分组忽略处理
        return TextUtils.isEmpty(group.groupId)
                || group.groupId.equalsIgnoreCase("private_promotion") || group.groupId.equalsIgnoreCase("recommend_label")
                || "link".equals(group.groupType);
    }


    /**
     * Null or empty ids are ignored. Without allwaysUpdate the first model stored for an id is
     * kept; with it, each call replaces the model with a fresh one built from templateJson.
     */
    private static void putTemplate(Map<String, TemplateModel> templateModelMap, String templateId, String templateJson, boolean allwaysUpdate) {
        if (StringUtils.isNotEmpty(templateId) && (allwaysUpdate || !templateModelMap.containsKey(templateId))) {
            templateModelMap.put(templateId, new TemplateModel(templateId, templateJson, null));
        }
    }

    /**
     * For index "2" and name "food", the template of groupRecords[2] is loaded only if that
     * group's id equals "food" ignoring case, and, unless forced, its type is link. A non-numeric
     * index, a null list or a null groupId at that position throws, which is logged and leaves the
     * map unchanged.
     */
    private static void putGroupTemplate(Map<String, TemplateModel> templateModelMap, String index, String groupName, List<GroupRecord> groupRecords, boolean allwaysUpdate) {
        //need check groupName
        //groupRecords.get(index.atoi).groupId == groupName
        try {
            int pos = Integer.parseInt(index);
            if (groupRecords.size() > pos && pos>=0  && groupRecords.get(pos).groupId.equalsIgnoreCase(groupName) &&
                    (allwaysUpdate || "link".equals(groupRecords.get(pos).groupType))) {
                putTemplate(templateModelMap, groupRecords.get(pos).templateId, groupRecords.get(pos).templateJson, true);
            }
        } catch (Exception e) {
            O2OLog.getInstance().warn(TAG, "parser index failed: " + e);
        }
    }

    /**
     * 下载模板：加载成功的更新blockUniqueKey，加载失败的从map中移除
     *
     * @param env
     * @param templateModelMap
     */
    private static void downloadTemplates(Env env, Map<String, TemplateModel> templateModelMap) {
        if (!templateModelMap.isEmpty()) {
            // The values are copied into a list because the loop below removes entries from the
            // map while walking the models.
            List<TemplateModel> tempList = new ArrayList<TemplateModel>(templateModelMap.values());
            // A false return is only logged. Each model's isLoaded is still checked, so partly
            // loaded batches keep their loaded models.
            if (!MistCore.getInstance().downloadTemplate(env, tempList)) {
                O2OLog.getInstance().error(TAG, "downloadTemplate failed");
            }
            for (TemplateModel model : tempList) {
                if (model.isLoaded()) {
                    // The name is prefixed to the key: name "t1" with key "k" becomes "t1#k".
                    model.setBlockUniqueKey(model.getName() + "#" + model.getBlockUniqueKey());
                } else {
                    // Failed models are removed by their name, so the map ends up holding only
                    // models that loaded.
                    templateModelMap.remove(model.getName());
                }
            }
        }
    }

    /**
     * Does nothing if either set is empty or the contact service cannot be obtained. All UIDs are
     * resolved in one queryExistingAccounts call.
     */
    private static void fillFriendRecommend(HashSet friendUids, HashSet<PromotionInfo> recommendPromotionInfos) {
        if (friendUids.isEmpty() || recommendPromotionInfos.isEmpty()) {
            return;
        }
        Object extService = AlipayUtils.getExtServiceByInterface(SocialSdkContactService.class);
        if (extService != null) {
            SocialSdkContactService contactService = (SocialSdkContactService) extService;
            HashMap<String, ContactAccount> friendAccountMap = contactService.queryExistingAccounts(friendUids, false);
            if (friendAccountMap != null && !friendAccountMap.isEmpty()) {
                for (PromotionInfo pf : recommendPromotionInfos) {
                    if ("friend".equals(pf.code) && pf.objExt != null) {
                        String friendUid = pf.objExt.get("friendRecommendUid") != null ? pf.objExt.get("friendRecommendUid").toString() : null;
                        // A promotion is updated only if its UID maps to an account that has both
                        // a display name and a head image URL; otherwise its objExt is left
                        // untouched.
                        if (!TextUtils.isEmpty(friendUid) && friendAccountMap.get(friendUid) != null) {
                            String friendName = friendAccountMap.get(friendUid).getDisplayName();
                            String friendPhoto = friendAccountMap.get(friendUid).headImageUrl;
                            if (!TextUtils.isEmpty(friendName) && !TextUtils.isEmpty(friendPhoto)) {
                                String friendShare = pf.objExt.get("friendShare") != null ? pf.objExt.get("friendShare").toString() : null;
                                String friendRecommend = null;
                                // Without friendShare, a friendRecommend text is required, or the
                                // promotion is skipped. A missing friendRecommendCount throws
                                // inside the try and leaves count at 0.
                                if (TextUtils.isEmpty(friendShare)) {
                                    friendRecommend = pf.objExt.get("friendRecommend") != null ? pf.objExt.get("friendRecommend").toString() : null;
                                    if (TextUtils.isEmpty(friendRecommend)) {
                                        continue;
                                    }
                                    String friendRecommendCount = null;
                                    int count = 0;
                                    try {
                                        friendRecommendCount = pf.objExt.get("friendRecommendCount").toString();
                                        if (!TextUtils.isEmpty(friendRecommendCount)) {
                                            count = Integer.valueOf(friendRecommendCount);
                                        }
                                    } catch (Exception e) {
                                        O2OLog.getInstance().debug(TAG, " friendCount invalid：" + friendRecommendCount);
                                    }
                                    // Count "3", name "A" and text "X" give "A等X". A count of 0 or
                                    // 1 replaces the server text with "朋友A评价过".
                                    friendRecommend = count > 1 ? friendName + "等" + friendRecommend :
                                            "朋友" + friendName + "评价过";
                                } else {
                                    // With friendShare present, the text is just name followed by
                                    // friendShare, and friendRecommend is ignored.
                                    friendRecommend = friendName + friendShare;
                                }

                                // The text and photo are written into the same PromotionInfo
                                // object that the hit holds, so the templates read them from
                                // there.
                                pf.objExt.put("friendRecommend", friendRecommend);
                                pf.objExt.put("friendPhoto", friendPhoto);
                            }
                        }
                    }
                }
            } else {
                O2OLog.getInstance().debug(TAG, "get friend result null: " + friendUids);
            }
        }
    }
}
