/*
 * Builds transfer-template models for friend hits. appendModel turns one hit into a model only
 * when the social contact service reports the hit's user_id as a friend. Other hits are skipped
 * without any report. onResult runs the superclass handling and then marks the group EMPTY when no
 * model was added.
 */
package com.alipay.android.phone.voiceassistant.result;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.core.util.ResultStatus2;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.search.ResultFilter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 直接转账
 */
public final class FriendTransferParser extends BaseTransferParser {

    @Override
    protected final void appendModel(GroupResult2 group, HitHybirdPB hit, int hitCnt, int index) {
        Map<String, String> ext = ResultFilter.parseExt(hit.ext);
        String userId = ext.get("user_id");

        boolean isClientFriend = false;
        // 判断该联系人是否是client端真实好友，true： 真实好友，false：非好友
        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getCanonicalName());
        
        HashSet<String> userIdSet = new HashSet<String>();
        userIdSet.add(userId);
        // A one-element set is looked up, so an id missing from the returned map leaves
        // isClientFriend false.
        HashMap<String, ContactAccount> contactAccountMap = socialSdkContactService.queryExistingAccounts(userIdSet, true);
        if (contactAccountMap.containsKey(userId)) {
        	ContactAccount contactAccound = contactAccountMap.get(userId);
            isClientFriend = contactAccound.isMyFriend();
        }

        // Hits for non-friends return here, before any model fields are read or set.
        if (!isClientFriend) {
            return;
        }

        String icon = ext.get("icon");
        String nickName = ext.get("nick_name");
        String realName = ext.get("real_name");
        
        // 优先使用 targetUserId
        String targetUserId = ext.get("targetUserId");
        
        // targetUserId is preferred, and user_id is the fallback when it is empty. The result is
        // stored as "userId" below.
        if(TextUtils.isEmpty(targetUserId)) {
        	// 为空时使用 user_id
        	targetUserId = ext.get("user_id");
        }
        
        String comment = ext.get("login_id");

        GlobalSearchModel model = new GlobalSearchModel();
        model.bizId = hit.bizId;
        model.groupId = group.type;
        model.groupIdForLog = group.groupId;

        model.actionType = hit.actionType;
        model.actionParam = hit.actionParam;
        model.icon = icon;
        model.name = ResultTextExtractor.getDisplayName(nickName, realName);

        model.templateId = TemplateIds.Transfer.value;
        model.ext.putAll(ext);
        // Forces isUseApi to "false", overriding any value copied from ext on the previous line.
        model.ext.put("isUseApi", "false");
        model.ext.put("userId", targetUserId);
        model.price = ext.get("amount");
        model.desc = comment;
        // Every model except the last shows a footer divider, e.g. hitCnt 3 gives true for index 0
        // and 1 and false for index 2.
        model.showFooterDivider = index < hitCnt - 1;
        model.ext.put("sourceId", ext.get("source_id"));
        
        LogCatLog.d("speechL", "trace = " + model.groupId);

        group.models.add(model);
    }

	@Override
	public final void onResult(GroupResult2 group, List<HitHybirdPB> hits,
			SearchRequest2 request) {
		super.onResult(group, hits, request);
		
		// This check runs after super.onResult, so it sees whatever models appendModel added
		// during that call.
		if (group.models.isEmpty()) {
			group.status = ResultStatus2.EMPTY;
		}
	}
    
    
}
