/*
 * Shows a popup with the simple profile of one member of a discussion. isValid copies the
 * discussion id and button texts out of the arguments, so it must run before show. loadData runs
 * on a background thread: it first shows any cached member from the local database, then calls the
 * profile RPC, merges the answer into both stores and refreshes the view on the handler thread.
 * isReady, set by onContentReady, decides whether the action buttons and the kick option are
 * offered.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui.simple;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SimpleProfileBizdata;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

/**
 * 群成员简易资料弹框
 *
 */
public class PerSimpleDiscussionView extends PerSimpleBaseView {
	/**
	 * Both DAOs are fetched lazily on the background thread inside loadData and kept for later
	 * loads.
	 */
	DiscussionAccountDaoOp discussionAccountDao;
	AliAccountDaoOp aliAccountDao;
	String discussionId;
	String leftButtonText;
	String rightFriendButtonText;
	String rightNoFriendButtonText;
	/**
	 * Position values for which the kick option is offered; null when the arguments carry no
	 * del_role list.
	 */
	List<String> deleteRoles;

	public PerSimpleDiscussionView(Activity context, Bundle args, View simpleLayout) {
		super(context, args, simpleLayout);
		this.deleteRoles = args.getStringArrayList("del_role");
	}

	@Override
	public final void onContentReady(View view) {
		// isReady becomes true only when the profile shown belongs to the userInfo user; nothing
		// here sets it back to false.
		if (userInfo != null && !TextUtils.isEmpty(userId) && userId.equals(userInfo.getUserId())) {
			isReady = true;
		}
	}

	@Override
	public final boolean isValid() {
		// Reads its fields as a side effect, and a missing or empty discussion id rejects the
		// view.
		discussionId = args.getString(bizIdKey);
		leftButtonText = args.getString("left_button_text");
		rightFriendButtonText = args.getString("right_friend_button");
		rightNoFriendButtonText = args.getString("right_no_friend_button");
		if (TextUtils.isEmpty(discussionId)) {
			return false;
		} else {
			return true;
		}
	}


	@Override
	public final void show() {
		loadData(initKey);
	}

	private void loadData(String key) {
		// Only the initial key starts a load; any other key returns without doing anything.
		if (!initKey.equals(key)) {
			return;
		}

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				//先查本地数据库
				if (discussionAccountDao == null) {
					discussionAccountDao = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
				}

				if (aliAccountDao == null) {
					aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
				}

				ContactAccount baseInfo = aliAccountDao.getAccountById(userId);

				// The cached member is keyed by both discussion and user; when found it is
				// displayed at once, and no progress dialog is shown while the RPC runs.
				DiscussionAccount temp = discussionAccountDao.getAccountById(discussionId, userId);
				boolean localData = false;
				if (null != temp) {
					localData = true;
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshDiscussionView(temp);
						}
					});
				} else {
					showProgressDialog();
				}

				SimpleProfileResult result = null;
				try {
					// On RpcException with a cached entry, result stays null, so the conversion
					// below returns the cached account and nothing is written back; without one
					// the dialog is closed and the exception rethrown.
					result = querySimpleProfileRpc(userId, loginId, source, discussionId);
				} catch (RpcException e) {
					logger.error("SocialSdk_Sdk", "简易profile rpc查询 异常 " + (null == temp ? "本地数据也为null 不展示" : "本地数据不为null 展示"));

					if (!localData)
						dismissProgressDialog();

					if (!localData) {
						dismiss();
						throw e;
					}
				}
				// Example: no cached entry and a result with no record give null here, so the
				// popup is dismissed.
				DiscussionAccount rpc = conversionToDiscussionAccount(result, temp, baseInfo);
				if (null != rpc) {
					// The database is written only when the server actually returned a record.
					if (null != result && null != result.record)
						discussionAccountDao.createOrUpdateAccountInfo(rpc);

					baseInfo = mergeContactAccount(baseInfo, rpc, result);
					if (null != baseInfo && null != result && null != result.record) {
						aliAccountDao.createOrUpdateAccountInfo(baseInfo);
					}
					final DiscussionAccount finalRpc = rpc;
					// Dialog closing and the view refresh run on the handler, since this code is
					// on a background thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							refreshDiscussionView(finalRpc);
						}
					});
				} else {
					logger.error("SocialSdk_Sdk", "讨论组简易profile rpc查询 account为null");
					dismissProgressDialog();
					dismiss();
				}
			}
		});
	}

	private void refreshDiscussionView(DiscussionAccount account2) {
		// Guards against the background load finishing after the activity has gone away.
		if (account2 == null || activity == null || activity.isFinishing()) {
			return;
		}
		ContactAccount temp = account2.conversionToContactAccount();
		simpleView.refreshView(temp);
		simpleView.empty.setVisibility(View.GONE);
		// Non-strangers get the friend right button text, strangers the other one; a ready profile
		// gets the empty placeholder instead.
		if (!isReady) {
			if (!account2.stranger)
				simpleView.setOperation(leftButtonText, rightFriendButtonText);
			else
				simpleView.setOperation(leftButtonText, rightNoFriendButtonText);
		} else {
			simpleView.empty.setVisibility(View.VISIBLE);
		}

		// The exposure event is logged only when the kick view turns visible, so the cached
		// refresh followed by the RPC refresh logs once.
		if (!isReady && null != deleteRoles && deleteRoles.contains(account2.position)) {
			if (simpleView.kick_view.getVisibility() != View.VISIBLE) {
				LogAgentUtil.simpleProfileKickExposure();
				simpleView.kick_view.setVisibility(View.VISIBLE);
			}
		} else {
			simpleView.kick_view.setVisibility(View.GONE);
		}

		APTextView label = simpleView.preview_user_lable;
		if (null != label) {
			boolean flag = false;
			if (!TextUtils.isEmpty(account2.lable)) {
				label.setText(account2.lable);
				flag = true;
			}
			label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			// Position "3" or "2" takes the yellow background whatever the gender; otherwise "m"
			// is blue, "f" red and anything else green.
			if ("3".equals(account2.position) || "2".equals(account2.position))
				label.setBackgroundResource(R.drawable.lab_chat_list_yellow);
			else if ("m".equals(account2.gender))
				label.setBackgroundResource(R.drawable.lab_chat_list_blue);
			else if ("f".equals(account2.gender))
				label.setBackgroundResource(R.drawable.lab_chat_list_red);
			else
				label.setBackgroundResource(R.drawable.lab_chat_list_green);

			if (flag) {
				label.setVisibility(View.VISIBLE);
			} else {
				label.setVisibility(View.GONE);
			}
			// The popup is shown by the base class only after its content has been filled.
			super.show();
		}
	}

	@Override
	public final void onOperation(int from, String header) {
		// For 3 or 4 the popup is dismissed before the callback; dismiss runs again afterwards in
		// every case.
		if (3 == from || 4 == from) {
			dismiss();
		}

		if (null != pickerCallbackOp) {
			pickerCallbackOp.onProfileSimpleClick(from, header);
		}
		dismiss();
	}

	/**
	 * Changes the passed cached object in place rather than copying it, and a remark name wins
	 * over the server nickname. Without a record it returns tempAccount, possibly null, with only
	 * the remark name applied.
	 */
	public final DiscussionAccount conversionToDiscussionAccount(SimpleProfileResult result, DiscussionAccount tempAccount, ContactAccount baseInfo) {
		DiscussionAccount account = tempAccount;
		if (null != result && null != result.record) {
			SimpleProfileRecord record = result.record;
			if (null == account)
				account = new DiscussionAccount();

			account.discussionId = discussionId;
			account.account = record.alipayAccount;
			account.discussion_user_Id = DiscussionAccount.getMergeId(discussionId, userId);
			account.userId = record.userId;
			account.area = record.area;
			account.province = record.province;
			// 如果设置了备注用备注
			if (baseInfo != null && !TextUtils.isEmpty(baseInfo.remarkName))
				account.displayName = baseInfo.remarkName;
			else
				account.displayName = record.nickName;
			account.gender = record.gender;
			account.headImageUrl = record.headImg;
			account.realFriend = record.realFriend;
			account.stranger = record.stranger;
			// If bizData fails to parse, lable and position keep their earlier values.
			if (!TextUtils.isEmpty(record.bizData)) {
				try {
					SimpleProfileBizdata bizdata = JSONObject.parseObject(record.bizData, SimpleProfileBizdata.class);
					account.lable = bizdata.tag;
					account.position = bizdata.role;
				} catch (Exception e) {
					logger.error("SocialSdk_Sdk", "讨论组简易profile rpc查询 json 解析错误 bizData " + record.bizData);
				}
			}
		} else {
			if (null != account && baseInfo != null && !TextUtils.isEmpty(baseInfo.remarkName))
				account.displayName = baseInfo.remarkName;
		}
		return account;
	}

	/**
	 * Without a local contact, one is built from the discussion account; otherwise the existing
	 * object gets the server nickname and head image in place, and only when a record exists.
	 */
	private ContactAccount mergeContactAccount(ContactAccount baseInfo, DiscussionAccount account, SimpleProfileResult result) {
		ContactAccount newResult = null;
		if (null == baseInfo) {
			newResult = account.conversionToContactAccount();
		} else {
			newResult = baseInfo;
			if (result != null && result.record != null) {
				newResult.nickName = result.record.nickName;
				newResult.headImageUrl = result.record.headImg;
			}
		}
		return newResult;
	}
}
