/*
 * Rewrites chat mention markup into display text. Self-closing <u .../> tags first become <o
 * ...></o> tags. Each <o> tag is then found again from the start of the string and replaced. A tag
 * with closed id and name values becomes the contact's name, or an HTML anchor when it has an
 * href, and any other tag is deleted. Scanning stops at the first <o with no closing ></o>, and
 * the rest is returned unchanged.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.tag;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;

/**
 * 用于解析<o></o>标签多人聊天艾特功能
 */
public class UidTagHandler {
	/**
	 * When this is set and PatchProxy reports the call as supported, the method returns the
	 * proxy's result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/** <u> 标签 转换为 Html 中的标签*/
	private static final String U_TO_U = "<u";
	private static final String U_TO_U_RESULT = " ></o>";

	/** 用户标签*/
	private static final String UID_TAG_START = "<o";
	
	private static final String UID_TAG_END = "></o>";

	//用户ID标签
	private static final String UID_PATTERN = "id=\"";
	
	//属性值结束标记
	private static final String TAG_ID_END = "\" ";
	
	//显示名称标签
	private static final String TAG_NAME_PATTERN = "name=\"";
	
	// 链接标签
	private static final String TAG_HREF_PATTERN = "href=\"";
	
	//用户ID位移
	private static final int UID_OFFSET = 4;
	
	//显示名称位移
	private static final int OFFSET_NAME=6;
	
	
	public static String parseUidMessage(String uidMessage,String groupid) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uidMessage, groupid}, null, changeQuickRedirect, true, "parseUidMessage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String res = uidMessage;
		/** 1.将 message 中的 <u> 标签换成 html 中的标签*/
		res = res.replace("/>", U_TO_U_RESULT);
		res = res.replace(U_TO_U, UID_TAG_START);
		//是否有<o>标签
		if (res.contains(UID_TAG_START)) {
			int pos =res.indexOf(UID_TAG_START);
			int begin,end,idbegin,idend,namebegin,nameend;
			do {
				String contact = null;
				// The search starts at the current tag; end is moved past the marker so the
				// substring covers the whole tag.
				end = res.indexOf(UID_TAG_END,pos);
				if(end>=0) {
					end += UID_TAG_END.length();
				}
				else {
					return res;
				}
				begin = pos;
				contact = res.substring(begin,end);
				
				// Each value is cut between its prefix and the next quote-space pair. In the
				// example above, idbegin is 3, so the value starts at 3+4=7, idend is 8, and
				// userId is "7".
				idbegin = contact.indexOf(UID_PATTERN,0);
				idend = contact.indexOf(TAG_ID_END, idbegin);
				namebegin = contact.indexOf(TAG_NAME_PATTERN,0);
				nameend=contact.indexOf(TAG_ID_END,namebegin+OFFSET_NAME);
				int hrefbegin = contact.indexOf(TAG_HREF_PATTERN, 0);
				int hrefend = hrefbegin != -1 ? contact.indexOf(TAG_ID_END, hrefbegin) : -1;
				// The tag is used only when id and name are both closed, and an href, if present,
				// is closed too; otherwise the whole tag is deleted.
				if(idbegin != -1 && idend != -1 && namebegin != -1 && nameend != -1
						&& (hrefbegin == -1 || hrefend != -1)) {
					String userId = contact.substring(idbegin+UID_OFFSET, idend);
					String displayName = contact.substring(namebegin+OFFSET_NAME, nameend);
					ContactAccount ex = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(userId);
					// The cached name replaces the tag's name only when the account exists and has
					// a non-empty display name. The group nickname is set on the account before
					// getDisplayName is read.
					if(ex!=null && !TextUtils.isEmpty(ex.getDisplayName())) {
						if(groupid!=null){
							DataRelation relation = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class).queryGroupNick(groupid, ex.userId);
							if(relation!=null){
								ex.groupNickName = relation.data3;
							}
						}
						displayName = ex.getDisplayName();
					}
					if (hrefbegin == -1) {
						if (displayName == null) {
							displayName = "";
						}
						// replace swaps every identical copy of the tag at once. The scan then
						// restarts at index 0 because the text has shifted.
						res = res.replace(contact, displayName);
					} else {
						String href = contact.substring(hrefbegin + OFFSET_NAME, hrefend);
						// Both the href and the name are HTML-encoded before they go into the
						// anchor.
						res = res.replace(contact, "<a href=\"" + TextUtils.htmlEncode(href) + "\">" + TextUtils.htmlEncode(displayName) + "</a>");
					}
				}
				else {
					res = res.replace(contact, "");
				}
				pos = res.indexOf(UID_TAG_START);
			}while(pos != -1);
		}
		return res;
		
	}
}
