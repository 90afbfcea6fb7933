/*
 * Turns transfer search hits into transfer-template models on the group. Hits with check_flag
 * "true" and query_type "nick" are checked against the device address book. A first pass collects
 * their phone numbers, and one contacts query, routed through the aspect center, maps those
 * numbers to stored names. A second pass reports and drops each such hit whose stored name does
 * not match the spoken query. It builds models for all other hits. Finally the group is marked
 * EMPTY if no model was built, or set to "goto" when exactly one model remains and the match
 * attribute is "true".
 */
package com.alipay.android.phone.voiceassistant.result;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.speech.SearchResultCallback;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.core.util.ResultStatus2;
import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.search.ResultFilter;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ContactTransferParser implements SearchResultCallback {

	/**
	 * 根据电话号码查询联系人名称
	 * @param context
	 * @param phones
	 * @return key: phone, value: name
	 */
	private Map<String, String> lookupContactNames(Context context, Set<String> phones) {
		// With no numbers to check, the contacts provider is not queried at all, and an immutable
		// empty map is returned.
		if (phones.isEmpty()) {
			return Collections.emptyMap();
		}

		Map<String, String> phoneToName = new HashMap<String, String>();

		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// 通过切面调用 ContentResolver.query
			JoinPoint joinPoint = Factory.makeJP(queryCursor, this, resolver,
					new Object[] { uri, null, null, null, null });
			// The query is not called directly: a closure holding the resolver, the URI and four
			// nulls (all columns, no selection, no sort order) goes to the aspect center. The
			// array layout must match the indices ContactQueryClosure.run reads: slot 0 is this
			// parser, slots 1 to 6 are the query arguments, and the join point is last.
			cur = (Cursor) AliAspectCenter.aspectOf().doAspect(new ContactQueryClosure(new Object[] { this,
					resolver, uri, null, null, null, null, joinPoint }).linkClosureAndJoinPoint(4112));

			String displayName;
			String phone;
			// A null cursor makes this call throw, which the catch below logs, so the map comes
			// back empty.
			while (cur.moveToNext()) {
				phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				if (TextUtils.isEmpty(phone)) {
					continue;
				}

				phone = phone.trim();
				if (TextUtils.isEmpty(phone)) {
					continue;
				}

				// Spaces, '-' and brackets are removed so they do not count toward the 11 kept
				// characters.
				phone = phone.replaceAll("[\\s\\-()]", "");

				// 取后11位
				int len = phone.length();
				// Keeps only the last 11 characters so numbers stored with a country prefix still
				// match, e.g. "+86 138-0000-0000" becomes "+8613800000000" (14 chars) and then
				// "13800000000".
				if (len > 11) {
					phone = phone.substring(len - 11);
				}

				// 若该联系人的电话号码在请求的收款人电话号码中
				if (phones.contains(phone)) {
					displayName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					// If several contact rows carry the same normalized number, the name from the
					// last row read wins.
					phoneToName.put(phone, displayName);
				}
			}
		} catch (Exception e) {
			// Any failure during the query or iteration is only logged, and the names collected up
			// to that point are still returned.
			LogCatLog.printStackTraceAndMore(e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return phoneToName;
	}

	@Override
	public final void onResult(GroupResult2 group, List<HitHybirdPB> hits,
			SearchRequest2 request) {
		int size = hits.size();

		// 收款人的电话号码集合
		Set<String> phonesOfBill = new HashSet<String>();

		// 搜到的联系人在搜索MA中的联系人昵称、与在联系人Db中存的联系人昵称不一致，需要上报問題數據
		HitHybirdPB hit;
		// The first pass only gathers numbers, so the address book is read once for all hits
		// rather than once per hit.
		for (int i = 0; i < size; i++) {
			hit = hits.get(i);

			Map<String, String> ext = ResultFilter.parseExt(hit.ext);
			String checkFlag = ext.get("check_flag");
			String queryType = ext.get("query_type");

			// 通过昵称来查询联系人
			if ("true".equals(checkFlag) && "nick".equals(queryType)) {
				String phone = ext.get("phone_no");
				phonesOfBill.add(phone);
			}
		}

		// 收款人信息集合（key: phone, value: name）
		Map<String, String> mapOfContact = lookupContactNames(AlipayApplication.getInstance().getApplicationContext(), phonesOfBill);

		for (int i = 0; i < size; i++) {
			hit = hits.get(i);

			Map<String, String> ext = ResultFilter.parseExt(hit.ext);

			String checkFlag = ext.get("check_flag");
			String queryType = ext.get("query_type");
			String phone = null;
			String name = null;

			// 通过昵称来查询联系人
			if ("true".equals(checkFlag) && "nick".equals(queryType)) {
				phone = ext.get("phone_no");
				name = ext.get("query");
				String contactNickName = mapOfContact.get(phone);
				// A number missing from the address book gives a null contact name, which
				// matchesName treats as a mismatch, so that hit is also reported and dropped.
				boolean isSamenameOfContact = matchesName(contactNickName, name);
				
				// 上报问题数据
				if (!isSamenameOfContact) {
					Map<String, String> spm = new HashMap<String, String>();

					spm.put("groupId", group.groupId);
					spm.put("groupType", group.type);
					spm.put("phone_no", phone == null ? "" : phone);
					spm.put("name", name == null ? "" : name);

					SearchDispatcher searchContext = request.context;
					Map<String, String> spmParams = new HashMap<String, String>();
					spmParams.putAll(spm);
					// Later putAll calls overwrite earlier keys, so intent params and then
					// action-source entries take precedence over the groupId, groupType, phone_no
					// and name values put above.
					spmParams.putAll(searchContext.request.intentParams);
					spmParams.putAll(searchContext.request.actionSrcMap);
					spmParams.put("sessionId", searchContext.request.getSession().sessionId);
					spmParams.put("searchId", searchContext.request.getSession().searchId);
					SpmTracker.expose(searchContext.context, "a325.b3725.c8799.d36506", "VoiceAssistant", spmParams);
					// Skips model creation, so a mismatched nick hit never reaches group.models.
					continue;
				}
			}

			ext = ResultFilter.parseExt(hit.ext);
			String rightIcon = ext.get("relation_type");

			//先用userNick，如果为空值，则使用用户query
			String userNick = ext.get("user_nick");
			String positionShow = ext.get("position_show");
			String cip = ext.get("login_id");
			// The display name is user_nick when present, otherwise the query text carried in ext.
			String resultkey = TextUtils.isEmpty(userNick) ? ext.get("query") : userNick;
			
			String userId = ext.get("targetUserId");      //先取 targetUserId
			if(TextUtils.isEmpty(userId)) {   //为空时取 uid
				userId = ext.get("uid");
			}

			GlobalSearchModel model = new GlobalSearchModel();
			model.bizId = hit.bizId;
			model.groupId = group.type;
			model.groupIdForLog = group.groupId;
			// All raw ext entries are copied first, so the explicit puts below overwrite any keys
			// of the same name.
			model.ext.putAll(ext); // 原始数据
			model.ext.put("isUseApi", ext.get("isUseApi"));
			model.ext.put("userId", userId);
			model.price = ext.get("amount");
			model.actionType = hit.actionType;
			model.actionParam = hit.actionParam;
			model.templateId = TemplateIds.Transfer.value;
			model.icon = ext.get("user_logo");
			model.name = resultkey;
			model.desc = positionShow;
			if (!TextUtils.isEmpty(cip)) {
				// login_id is stored under the key "ext" only when it is non-empty, and the key is
				// left absent otherwise.
				model.ext.put("ext", cip);
			}
			model.ext.put("right_icon", rightIcon);
			model.ext.put("sourceId", ext.get("source_id"));

			group.models.add(model);
		}
		
		// The group is EMPTY either when there were no hits or when every hit was dropped as a
		// name mismatch.
		if (group.models.size() == 0) {
			group.status = ResultStatus2.EMPTY;
		}
		
		String matchFlag = group.getAttribute("match");
		// The direct jump needs exactly one surviving model plus a "true" match attribute. With
		// two or more models, the action is left unchanged.
		if(group.models.size()==1 &&group.attributes!=null&&"true".equals(matchFlag)){  //只有一个结果且 match 为 true 时直接跳转
			group.action="goto";
		}
	}
	
	/**
	 * Null or blank names never match. Names that are equal after trimming match, then names that
	 * are equal after lowercasing. Otherwise every space-separated token of name1 must equal every
	 * token of name2, e.g. "a a" vs "a" gives true while "li lei" vs "lei" gives false.
	 */
	private static boolean matchesName(String name1, String name2) {
		if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
			return false;
		}
		
		name1 = name1.trim();
		name2 = name2.trim();
		if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
			return false;
		}
		
		if (TextUtils.equals(name1, name2)) {
			return true;
		}
		
		name1 = name1.toLowerCase();
		name2 = name2.toLowerCase();
		if (TextUtils.equals(name1, name2)) {
			return true;
		}
		
		boolean matches = true;
		for (String n1 : name1.split(" ")) {
			for (String n2 : name2.split(" ")) {
				if (!TextUtils.equals(n1, n2)) {
					matches = false;
					break;
				}
			}
			
			if (!matches) {
				break;
			}
		}
		
		return matches;
	}
	
	/**
	 * The plain call that ContactQueryClosure.run finally executes, passing the arguments through
	 * unchanged.
	 */
	static final Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return cr.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Cursor query(ContentResolver cr, Uri uri, String[] projection, String
	 * selection, String[] selectionArgs, String sortOrder)
	 */
	private static final JoinPoint.StaticPart queryCursor;

	static {
		// Built once per class load, this static part describes the ContentResolver.query call
		// site, and lookupContactNames uses it to make the join point handed to the aspect center.
		Factory factory = new Factory("ContactTransferParser.java",
				ContactTransferParser.class);

		queryCursor = factory
				.makeSJP("method-call",
						 factory.makeMethodSig(
								 "11",
								 "query",
								 "android.content.ContentResolver",
								 "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
								 "uri:projection:selection:selectionArgs:sortOrder",
								 "",
								 "android.database.Cursor"),
						 190);
	}	
}
