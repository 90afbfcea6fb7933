/*
 * Converts between the BaseCard database entity and the feed value objects (LFCPBFeed,
 * CategoryPbVO, FeedPBVO), and reads or fills user data inside a card's template JSON. A typical
 * flow runs getUserIdSetFromBaseCard to collect user ids from the template.
 * getAccountMapFromBaseCard then resolves those ids to local ContactAccount entries through the
 * social contact service. replaceAccountByLocalData writes the matching logo and name into the
 * card's "infoArea" object. Most failures are caught as Throwable and logged under "cawd", so
 * callers get empty collections or unchanged models instead of exceptions.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.text.TextUtils;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CategoryPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.richtext.HtmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡片数据转换工具类
 *
 */
public class DataConvertUtil {

	/**
	 * BaseCard是一个数据库实体对象，显示需要将其转换成LFCPBFeed对象
	 * 
	 * @param model
	 * @return
	 */
	public static LFCPBFeed convertDbModel2Vo(BaseCard model) {

		// A null model gives null. Only these nine fields go to the feed; priority, endTime,
		// traceId and the other local fields are not carried over.
		LFCPBFeed vo = null;
		if (model != null) {
			vo = new LFCPBFeed();
			vo.clientId = model.clientCardId;
			vo.feedId = model.cardId;
			vo.createTime = model.createTime;
			vo.sceneCode = model.sceneCode;
			vo.bizType = model.bizType;
			vo.templateId = model.templateId;
			vo.templateData = model.templateData;
			vo.ext = model.ext;
			vo.bizNo = model.bizNo;
		}

		return vo;
	}

	/**
	 * 从Vo转换成ORM数据库对象
	 * 
	 * @param vo
	 * @return
	 */
	public static BaseCard convertVo2DbModel(CategoryPbVO vo,
			long localLastModifyTime, int priority, long beginTime,
			String traceId) {
		BaseCard model = null;
		if (vo != null) {

			model = new BaseCard();

			model.clientCardId = vo.clientId;
			model.cardId = vo.feedId;
			// A null boxed createTime becomes 0, which avoids an unboxing NullPointerException.
			model.createTime = vo.createTime == null ? 0 : vo.createTime;
			model.sceneCode = vo.sceneCode;
			model.bizType = vo.bizType;
			// The value object's field is spelled templatedId, and it maps to templateId here.
			model.templateId = vo.templatedId;
			model.templateData = vo.templateData;
			model.ext = vo.ext;
			model.bizNo = vo.bizNo;
			// lastModifyTime comes from the caller's local clock, not from the server object.
			model.lastModifyTime = localLastModifyTime;
			// 卡片失效时间，服务端未下发时赋值为0
			model.endTime = vo.expireTime != null ? vo.expireTime : 0;
			model.priority = priority;
			model.beginTime = beginTime;

			// These category fields exist only in this overload; the FeedPBVO overload copies top,
			// groupId and cardType instead.
			model.categoryCode = vo.categoryCode;
			model.backupData = vo.backupData;

			model.traceId = traceId;
		}

		return model;

	}

	public static BaseCard convertVo2DbModel(FeedPBVO vo, long localLastModifyTime){
		// Short form that sets priority and beginTime to 0 and traceId to null.
		return convertVo2DbModel(vo,localLastModifyTime,0,0,null);
	}

	/**
	 * 从Vo转换成ORM数据库对象
	 * 
	 * @param vo
	 * @return
	 */
	public static BaseCard convertVo2DbModel(FeedPBVO vo,
			long localLastModifyTime, int priority, long beginTime,
			String traceId) {
		BaseCard model = null;
		if (vo != null) {

			model = new BaseCard();

			model.clientCardId = vo.clientId;
			model.cardId = vo.feedId;
			model.createTime = vo.createTime == null ? 0 : vo.createTime;
			model.sceneCode = vo.sceneCode;
			model.bizType = vo.bizType;
			model.templateId = vo.templatedId;
			model.templateData = vo.templateData;
			model.ext = vo.ext;
			model.bizNo = vo.bizNo;
			// A null top flag is stored as false.
			model.top = vo.top == null ? false : vo.top;
			model.groupId = vo.groupId;
			// 卡片类型
			model.cardType = vo.templateGroupType != null ? vo.templateGroupType : 0;
			model.lastModifyTime = localLastModifyTime;
			// 卡片失效时间，服务端未下发时赋值为0
			model.endTime = vo.expireTime != null ? vo.expireTime : 0;
			model.priority = priority;
			model.beginTime = beginTime;
			model.traceId = traceId;
		}
		return model;

	}


	/**
	 * @param model
	 *            查询卡片中userId对应的本地账户
	 * @return
	 */
	public static HashMap<String, ContactAccount> getAccountMapFromBaseCard(
			BaseCard model) {
		// Starts as an empty map, so the result is never null: a missing service or any thrown
		// error returns it empty.
		HashMap<String, ContactAccount> accounts = new HashMap<String, ContactAccount>();
		try {
			// This helper catches its own errors, so a null model yields an empty set here, and
			// that set is still passed to the service.
			HashSet<String> needSearchUseridSet = getUserIdSetFromBaseCard(model);
			SocialSdkContactService service = (SocialSdkContactService) AlipayApplication
					.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(
							SocialSdkContactService.class.getName());
			if (service == null) {
				SocialLogger.info("cawd", " service is null must be wrong");
			} else {
				accounts = service.queryExistingAccounts(needSearchUseridSet,
						true);
			}

		} catch (Throwable e) {
			SocialLogger.error("cawd", e);
		}

		return accounts;
	}

	/**
	 * @param model
	 *            从模板数据中提取出来的自渲染卡片的userId
	 * @return
	 */
	public static HashSet<String> getUserIdSetFromBaseCard(BaseCard model) {
		// The catch at the end turns a null model or unreadable template JSON into an empty set.
		HashSet<String> userIdSet = new HashSet<String>();
		try {
			JSONObject itemObj = model.getTemplateDataJsonObj();
			if (itemObj != null) {
				// 加入卡片头部的userId
				JSONObject topBarObj = itemObj.optJSONObject("topBar");
				// 加入卡片尾部的userId
				JSONObject footerAreaObj = itemObj.optJSONObject("infoArea");
				String topTitle = itemObj.optString("topTitle");
				String altSubTitle1 = itemObj.optString("altSubTitle1");
				String altTitle = itemObj.optString("altTitle");
				String summaryTitle = itemObj.optString("summaryTitle");

				// 需要提取的带有userId的HTML字符串
				StringBuffer htmlBuffer = new StringBuffer();
				if (topBarObj != null) {
					String topTitle2 = topBarObj.optString("title");
					if (!TextUtils.isEmpty(topTitle2)) {
						htmlBuffer.append(topTitle2);
					}
				}
				if (!TextUtils.isEmpty(topTitle)) {
					htmlBuffer.append(topTitle);
				}
				if (!TextUtils.isEmpty(altSubTitle1)) {
					htmlBuffer.append(altSubTitle1);
				}
				if (!TextUtils.isEmpty(altTitle)) {
					htmlBuffer.append(altTitle);
				}
				if (!TextUtils.isEmpty(summaryTitle)) {
					htmlBuffer.append(summaryTitle);
				}

				// 添加HTML中的userId
				if (!TextUtils.isEmpty(htmlBuffer)) {
					// Both user tags and at-mention tags contribute their userId attribute.
					List<String> needProcessTags = new ArrayList<String>();
					needProcessTags.add("alipay:user");
					needProcessTags.add("alipay:at");
					userIdSet.addAll(HtmlParser.getTagAttribute(
							htmlBuffer.toString(), needProcessTags, "userId"));
				}
				// The infoArea id counts as a user id only when its type is exactly "alipay".
				if (footerAreaObj != null
						&& TextUtils.equals(footerAreaObj.optString("type"),
								"alipay")) {
					String cardWorkFlag = footerAreaObj.optString("id");
					if (!TextUtils.isEmpty(cardWorkFlag)) {
						userIdSet.add(cardWorkFlag);
					}
				}
				// Each list sits in its own try block, so a failure in one list keeps the ids
				// already collected. The set drops duplicate ids.
				try {
					JSONArray commonItemListObjArray = itemObj
							.optJSONArray("commonItemList");
					if (commonItemListObjArray != null
							&& commonItemListObjArray.length() > 0) {
						for (int i = 0; i < commonItemListObjArray.length(); i++) {
							JSONObject itemObj2 = commonItemListObjArray
									.optJSONObject(i);
							if (itemObj2 != null) {
								String lastUserId = itemObj2
										.optString("lastUserId");
								if (!TextUtils.isEmpty(lastUserId)) {
									userIdSet.add(lastUserId);
								}
							}
						}

					}
				} catch (Throwable e) {
					SocialLogger.error("cawd", e);
				}
				try {
					// 评论列表
					JSONArray commentArray = itemObj.optJSONArray("commentList");
					if (commentArray != null && commentArray.length() > 0) {
						for (int i = 0; i < commentArray.length(); i++) {
							JSONObject commentItemObj = commentArray
									.optJSONObject(i);
							if (commentItemObj != null) {
								// Each comment can add two ids: its author and the user it replies
								// to.
								String userId = commentItemObj
										.optString("userId");
								if (!TextUtils.isEmpty(userId)) {
									userIdSet.add(userId);
								}
								String replyUserId = commentItemObj
										.optString("replyUserId");
								if (!TextUtils.isEmpty(replyUserId)) {
									userIdSet.add(replyUserId);
								}
							}
						}
					}

					// 点赞列表
					JSONArray praiseArray = itemObj.optJSONArray("praises");
					if (praiseArray != null && praiseArray.length() > 0) {
						for (int i = 0; i < praiseArray.length(); i++) {
							JSONObject praiseItemObj = praiseArray
									.optJSONObject(i);
							if (praiseItemObj != null) {
								String userId = praiseItemObj
										.optString("userId");
								if (!TextUtils.isEmpty(userId)) {
									userIdSet.add(userId);
								}
							}
						}
					}

				} catch (Throwable e) {
					SocialLogger.error("cawd", e);
				}
			}

		} catch (Throwable e) {
			SocialLogger.error("cawd", e);
		}

		return userIdSet;
	}

	/***
	 * 从c端传入的RichText中提取出来userId
	 * 
	 * @param richText
	 * @return
	 */
	public static HashSet<String> getUserIdSetFromRichText(String richText) {
		// Unlike the card version, this parses only alipay:user tags, not alipay:at mentions. Null
		// or empty text gives an empty set.
		HashSet<String> userIdSet = new HashSet<String>();
		try {
			// 需要提取的带有userId的HTML字符串
			StringBuffer htmlBuffer = new StringBuffer();
			if (!TextUtils.isEmpty(richText)) {
				htmlBuffer.append(richText);
			}

			// 添加HTML中的userId
			if (!TextUtils.isEmpty(htmlBuffer)) {
				List<String> needProcessTags = new ArrayList<String>();
				needProcessTags.add("alipay:user");
				userIdSet.addAll(HtmlParser.getTagAttribute(
						htmlBuffer.toString(), needProcessTags, "userId"));
			}

		} catch (Throwable e) {
			SocialLogger.error("cawd", e);
		}

		return userIdSet;
	}

	public static void replaceAccountByLocalData(BaseCard model,
			Map<String, ContactAccount> accounts) {
		// A null model or a null or empty account map makes this call do nothing.
		if (accounts != null && model != null && !accounts.isEmpty()) {
			try {
				JSONObject itemObj = model.getTemplateDataJsonObj();
				if (itemObj != null) {
					JSONObject cardWorkObj = itemObj.optJSONObject("infoArea");
					if (cardWorkObj != null
							&& TextUtils
									.equals(cardWorkObj.optString("type"),
											"alipay")) {
						String cardWorkFlag = cardWorkObj.optString("id");
						// The infoArea id is the key that getUserIdSetFromBaseCard added, so it
						// matches the keys of the account map built from that set.
						ContactAccount account = accounts.get(cardWorkFlag);
						if (account != null) {
							// When a local account is found, the logo and name are always
							// overwritten. The current-user method below fills only empty fields.
							cardWorkObj.put("logo", account.headImageUrl);
							cardWorkObj.put("name", account.getDisplayName());
							SocialLogger.info("cawd", " replace account " + cardWorkFlag
									+ " name =" + account.getDisplayName());
						}
					}
				}
			} catch (Throwable e) {
				SocialLogger.error("cawd", "转换用户姓名发生了错误 " + e.getMessage());
			}
		}
	}

	public static void replaceCurrentAccountByLocalData(BaseCard model,
			UserInfo accountContext) {
		// The model itself is not null-checked; a null model throws inside the try and is only
		// logged.
		if (accountContext != null) {
			try {
				JSONObject itemObj = model.getTemplateDataJsonObj();
				if (itemObj != null) {
					JSONObject cardWorkObj = itemObj.optJSONObject("infoArea");
					// Applies only when infoArea is an "alipay" entry whose id equals the given
					// user's id.
					if (cardWorkObj != null
							&& TextUtils
									.equals(cardWorkObj.optString("type"),
											"alipay")
							&& TextUtils.equals(cardWorkObj.optString("id"),
									accountContext.getUserId())) {
						String logo = cardWorkObj.optString("logo");
						String name = cardWorkObj.optString("name");
						String loginId = cardWorkObj.optString("loginId");

						// Only empty fields are filled; values the server already sent are kept.
						if (TextUtils.isEmpty(logo)) {
							cardWorkObj.put("logo",
									accountContext.getUserAvatar());
						}

						if (TextUtils.isEmpty(name)) {
							// The nickname is preferred, with the user name used when no nickname
							// is set.
							String showName = accountContext.getNick();
							if (TextUtils.isEmpty(showName)) {
								showName = accountContext.getUserName();
							}
							cardWorkObj.put("name", showName);
						}

						// loginId is appended to action only when loginId was missing. After the
						// first call the field is set, so a repeat call does not append again. For
						// example, action "x?a=1" becomes "x?a=1&loginId=L".
						if (TextUtils.isEmpty(loginId)) {
							cardWorkObj.put("loginId",
									accountContext.getLogonId());
							// action加入用户名
							String action = cardWorkObj.optString("action");
							if (!TextUtils.isEmpty(action)) {
								action += "&loginId="
										+ accountContext.getLogonId();
								cardWorkObj.put("action", action);
							}
						}

						// The edited JSON is serialized back into templateData, so the changes
						// persist on the model.
						model.templateData = itemObj.toString();
					}
				}
			} catch (Throwable e) {
				SocialLogger.error("cawd", "转换当前用户信息发生了错误 " + e.getMessage());
			}
		}

	}
}
