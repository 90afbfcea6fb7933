/*
 * Shows the simple profile card used for private messages, offering report and blacklist actions.
 * onContentReady marks whether the profile is the current user's own, sets the default action
 * labels, and starts loadData. loadData runs on a background thread and does the following: it
 * draws a complete local account at once, or else shows a loading dialog. It then queries the
 * profile RPC with an empty biz id and merges the result. When a record came back it saves the
 * account, then posts a refresh through handler. refreshLiveView either hides the actions for
 * one's own profile or switches the blacklist label; onOperation forwards other clicks to
 * pickerCallbackOp.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui.simple;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 私信
 */
public class PerSimplePrivateMsgView extends PerSimpleBaseView {
    /**
     * True when userId matches the logged-in user's id; it is set only in onContentReady.
     */
    private boolean isSelf;

    public PerSimplePrivateMsgView(Activity activitySimpleProfile, Bundle intent, View simpleProfileDialog){
        super(activitySimpleProfile,intent,simpleProfileDialog);
    }

    @Override
    public  final boolean isValid() {
        // This card needs no arguments, so it is always valid.
        return true;
    }


    @Override
    public final void onContentReady(View view) {
        //初始化view
        if(userInfo!=null && !TextUtils.isEmpty(userId) && userId.equals(userInfo.getUserId()))
            isSelf= true;
        // These are the default labels before data arrives; refreshLiveView swaps the second one
        // when the account is blacked.
        simpleView.setOperation(activity.getString(R.string.report),activity.getString(R.string.add_to_blacklist));
        //获取数据
        loadData(initKey);
    }


    private void loadData(final String key) {
        if (initKey.equals(key)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Records whether the loading dialog was opened, so the RPC failure path
                    // dismisses it only then.
                    boolean needDismissLoading = false;
                    //从本地获取用户信息
                    final ContactAccount account = loadLocalAccount(userId);

                    //判断是否仅仅使用本地信息展示
                    if (account == null || TextUtils.isEmpty(account.getDisplayName()) || TextUtils.isEmpty(account.headImageUrl)
                            || (TextUtils.isEmpty(account.area) && TextUtils.isEmpty(account.province)) || TextUtils.isEmpty(account.gender)) {
                        //调出loading
                        needDismissLoading = true;
                        showProgressDialog();
                    } else {
                        //用本地刷新
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //展示本地数据
                                refreshLiveView(account);
                            }
                        });
                    }
                    //rpc请求
                    SimpleProfileResult result = null;
                    try {
                        // An empty string is sent where the live view sends its live id.
                        result = querySimpleProfileRpc(userId, loginId, source,"");
                    } catch (RpcException e) {
                        logger.error("SocialSdk_Sdk","简易profile rpc查询 异常 "+(account == null?"本地数据也为null 不展示":"本地数据不为null 展示"));
                        if (needDismissLoading) {
                            dismissProgressDialog();
                        }
                        // Any RpcException closes the card and is rethrown, even when local data
                        // was already drawn. Other exception types are not caught here.
                        dismiss();
                        throw e;
                    }

                    //更新
                    final ContactAccount account1  = conversionToContactAccount(result,account);


                    // A null merged account is logged and the card is closed.
                    if (account1 != null) {

                        // The store is updated only when the RPC returned a record.
                        if (result != null && result.record != null) {
                            //更新数据库信息
                            accountDao.createOrUpdateAccountInfo(account1);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                refreshLiveView(account1);
                            }
                        });
                    }
                    else {
                        logger.error("SocialSdk_Sdk","简易profile rpc查询 account为null");
                        dismissProgressDialog();
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns early once the activity is finishing, so refreshes posted after close do nothing.
     */
    private void refreshLiveView(ContactAccount account1) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        simpleView.refreshView(account1);

        // On one's own profile the empty view replaces the action area.
        if (isSelf) {
            simpleView.empty.setVisibility(View.VISIBLE);
        } else {
            simpleView.empty.setVisibility(View.GONE);
            //黑名单 显示
            if (account1.blacked) {
                simpleView.setOperation(activity.getString(R.string.report),activity.getString(R.string.cancel_blacklist));
            }else {
                simpleView.setOperation(activity.getString(R.string.report),activity.getString(R.string.add_to_blacklist));
            }
        }
    }


    @Override
    public final void onOperation(int viewId, String accountId) {
        // Ids other than 3 and 4 go to pickerCallbackOp, if one is set, before the card closes; 3
        // and 4 only close it.
        if (3 != viewId && 4 != viewId) {
            if (pickerCallbackOp != null) {
                pickerCallbackOp.onProfileSimpleClick(viewId, accountId);
            }
            dismiss();
        } else {
            dismiss();
        }
    }


}
