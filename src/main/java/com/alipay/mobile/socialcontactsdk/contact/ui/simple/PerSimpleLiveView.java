/*
 * Shows the simple profile card for a group live context, with a contribution value under the
 * profile. isValid reads the live id and the "create" flag from args. onContentReady adds the live
 * layout, hidden, to the display view and starts loadData. loadData runs on a BackgroundExecutor
 * thread and does the following: it draws a complete local account at once, or else shows a
 * loading dialog. It then queries the profile RPC with the live id and merges the result into the
 * account. On success it saves the account and reads the contribution from the record's JSON
 * bizData. Every UI refresh is posted through handler to refreshLiveView, which shows either the
 * empty view or the contribution line.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui.simple;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 群直播
 */
public class PerSimpleLiveView extends PerSimpleBaseView {

    /**
     * Taken from the "create" arg in isValid. When true, refreshLiveView hides the contribution
     * block and shows simpleView.empty instead.
     */
    boolean created;

    /**
     * Read under bizIdKey in isValid and sent as the last RPC argument. An empty value makes
     * isValid return false.
     */
    String liveId;

    /**
     * The base class's display view, holding the inflated live layout. It stays GONE until
     * refreshLiveView chooses what to show.
     */
    APRelativeLayout liveContainer;

    APTextView contributionText;

    public PerSimpleLiveView(Activity activitySimpleProfile, Bundle intent, View simpleProfileDialog){
        super(activitySimpleProfile,intent,simpleProfileDialog);
    }

    @Override
    public final boolean isValid() {
        // liveId and created are assigned only here, so loadData and refreshLiveView depend on
        // isValid having run first.
        liveId = args.getString(bizIdKey);
        created = args.getBoolean("create", false);
        return !TextUtils.isEmpty(liveId);
    }

    @Override
    public final void onContentReady(View view) {
        //添加直播view
        LayoutInflater inflater = LayoutInflater.from(activity);
        View liveView = inflater.inflate(R.layout.live_display_layout,null);
        contributionText = (APTextView) liveView.findViewById(R.id.contribution_text);
        liveContainer = (APRelativeLayout) getDisplayView();
        liveContainer.addView(liveView);
        // Kept hidden so nothing half-filled shows before the first refresh.
        liveContainer.setVisibility(View.GONE);

        //获取数据
        loadData(initKey);
    }

    private void loadData(final String key) {
        // Only initKey starts a load; any other key does nothing.
        if (initKey.equals(key)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // If the activity is closing, the card is dismissed and the RPC is skipped.
                    if (activity.isFinishing()) {
                        dismiss();
                        return;
                    }

                    //从本地获取用户信息
                    final ContactAccount account = loadLocalAccount(userId);
                    // A group nickname, when given, overrides the stored one before the
                    // completeness check. An account missing its display name, head image, gender,
                    // or both area and province counts as incomplete, so the loading dialog is
                    // shown instead.
                    if (account!= null && !TextUtils.isEmpty(groupUserName)) {
                        account.groupNickName = groupUserName;
                    }

                    //判断是否仅仅使用本地信息展示
                    if (account == null || TextUtils.isEmpty(account.getDisplayName()) || TextUtils.isEmpty(account.headImageUrl)
                            || (TextUtils.isEmpty(account.area) && TextUtils.isEmpty(account.province)) || TextUtils.isEmpty(account.gender)) {
                        //调出loading
                        showProgressDialogLive();
                    } else {
                        //用本地刷新
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //dismiss loading and 展示本地数据
                                dismissProgressDialogLive();
                                // A single space is passed as the contribution. It is not empty to
                                // TextUtils.isEmpty, so the card shows the prefix plus a space
                                // rather than the "not yet" text.
                                refreshLiveView(account," ");
                            }
                        });
                    }
                    //rpc请求
                    SimpleProfileResult result = null;
                    try {
                        result = querySimpleProfileRpc(userId,loginId,source,liveId);
                    } catch (RpcException e) {
                        // On an RpcException with no local account, the error is logged, the card
                        // is closed and the exception is rethrown out of the runnable. With a
                        // local account, the local data is drawn and the run stops.
                        if (account == null) {
                            logger.error("SocialSdk_Sdk","群直播:error");
                            logger.error("SocialSdk_Sdk",e);

                            dismissProgressDialogLive();
                            dismiss();
                            throw e;
                        } else {
                            dismissProgressDialogLive();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLiveView(account," ");
                                }
                            });
                            // Returning here skips conversion, the database write and the
                            // contribution parse.
                            return;
                        }
                    } catch (Exception e2) {
                        // Any other exception leaves result null, and the flow goes on to
                        // conversionToContactAccount with that null result.
                        result = null;
                        logger.error("SocialSdk_Sdk","群直播:error");
                        logger.error("SocialSdk_Sdk",e2);
                    }

                    //更新
                    final ContactAccount account1 = conversionToContactAccount(result,account);
                    // A null merged account ends the card: the RPC's resultDesc is toasted, or
                    // please_wait if that text is empty.
                    if (account1 == null) {
                        final String toast = TextUtils.isEmpty(result.resultDesc) ?activity.getString(R.string.please_wait):result.resultDesc;
                        toastLive(toast);
                        dismissProgressDialogLive();
                        dismiss();
                    }else {
                        // Only a successful result is written to the local contact store.
                        // Otherwise the resultCode, or "null", is logged, and the merged account
                        // is still shown.
                        if (result != null && result.success) {
                            //更新数据库信息
                            logger.error("SocialSdk_Sdk","群直播:rpc返回正确 开始更新联系人库 start");
                            accountDao.createOrUpdateAccountInfo(account1);
                            logger.error("SocialSdk_Sdk","群直播:rpc返回正确 开始更新联系人库 end");
                        } else {
                            logger.error("SocialSdk_Sdk","群直播:rpc业务异常 result == " + (result!=null?result.resultCode:"null"));
                        }

                        String contribution = null;
                        // bizData is parsed as JSON and its "contriValue" key is read. A parse
                        // failure is logged and leaves contribution null, which refreshLiveView
                        // shows as "not yet".
                        if (result != null && result.record != null&& !TextUtils.isEmpty(result.record.bizData)) {
                            //捐献值
                            try {
                                JSONObject json = JSONObject.parseObject(result.record.bizData);
                                if (json != null) {
                                    contribution = json.getString("contriValue");

                                }
                            }catch (Exception e){
                                logger.error("SocialSdk_Sdk","群直播:rpc业务异常 JSONO解析异常");
                            }
                        }
                        // A final copy is needed for capture by the posted Runnable.
                        final String contribution2 = contribution;

                        //刷新
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialogLive();
                                refreshLiveView(account1,contribution2);
                            }
                        });

                        //dismiss loading
                        dismissProgressDialogLive();
                    }
                }
            });
        }
    }

    /**
     * This and the two helpers below act only when the activity is a BaseFragmentActivity;
     * otherwise they do nothing.
     */
    private void dismissProgressDialogLive() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dismissProgressDialog();
        }
    }

    private void showProgressDialogLive() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgressDialog("");
        }
    }

    private void toastLive(String msg) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).toast(msg, 0);
        }
    }

    /**
     * This runs on the handler's thread. It returns early if the activity is gone, so late posts
     * after close are dropped.
     */
    private void refreshLiveView(final ContactAccount account1, String contribution) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        // The nickname is applied again because the RPC-merged account may not carry it.
        if (!TextUtils.isEmpty(groupUserName)) {
            account1.groupNickName = groupUserName;
        }
        simpleView.refreshView(account1);
        // When created is true, the contribution block is hidden and the empty view is shown
        // instead.
        if (created == true) {
            liveContainer.setVisibility(View.GONE);
            simpleView.empty.setVisibility(View.VISIBLE);

        } else {
            SpannableStringBuilder contributionSpan;//捐献值
            if (!TextUtils.isEmpty(contribution)) {
                String contributionStr = activity.getString(R.string.simpleprofile_contribution_pre)+contribution;
                contributionSpan = new SpannableStringBuilder(contributionStr);
                // For example, with contribution "120", start is where "120" first appears in
                // prefix+"120", and the span colours characters start through start+3.
                int start = contributionStr.indexOf(contribution);
                contributionSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.contribution_text_color)), start, start + contribution.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                // With no contribution, the "not yet" text follows the prefix and is coloured
                // gray.
                String not_yet = activity.getString(R.string.simpleprofile_not_yet);
                String contributionStr = activity.getString(R.string.simpleprofile_contribution_pre)+not_yet;
                contributionSpan = new SpannableStringBuilder(contributionStr);
                int start = contributionStr.indexOf(not_yet);
                contributionSpan.setSpan(new ForegroundColorSpan(Color.GRAY), start, start + not_yet.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            liveContainer.setVisibility(View.VISIBLE);
            contributionText.setText(contributionSpan);
            simpleView.empty.setVisibility(View.GONE);
        }
                                
    }

    @Override
    public final void onOperation(int viewId, String accountId) {
        // View ids 3 and 4 close the card; every other id is ignored.
        if (3 == viewId || 4 == viewId) {
            dismiss();
        }
    }
}
