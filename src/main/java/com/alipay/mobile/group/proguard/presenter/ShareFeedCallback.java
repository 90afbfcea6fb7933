/*
 * Finishes a share once an RPC answers. On success the response's url is placed in the prepared
 * ShareContent, and the share runs silently through ShareUtils2 on the given channel, bound with
 * the stored key and value. On failure, or when the response has no result or an empty target, a
 * short share-failed toast appears on the activity.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.basement.url.ResponsePB;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.group.util.ShareUtils2;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;

public final class ShareFeedCallback extends RpcCallback2 {
    /**
     * Every field is set once in the constructor and read only when the RPC answers.
     */
    final GroupFeedPresenter presenter;
    final ShareContent content;
    final String bindKey;
    final String bindValue;
    final int shareChannel;
    final String shareExtra;
    final GroupFeedDetailActivity activity;

    public ShareFeedCallback(GroupFeedPresenter presenter,final ShareContent content,
    		final String bindKey,final String bindValue,final int shareChannel,final String shareExtra,GroupFeedDetailActivity activity) {
        this.presenter = presenter;
        this.content = content;
        this.bindKey = bindKey;
        this.bindValue = bindValue;
        this.shareChannel = shareChannel;
        this.shareExtra = shareExtra;
        this.activity = activity;
    }

    @Override
    public void onFail(Object resp) {
    	super.onFail((ResponsePB)resp);
    	Toast.makeText(activity, activity.getResources().getString(GroupResources.StringRes2.share_fail_hint), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object resp) {
    	ResponsePB response = (ResponsePB) resp;
    	// A usable answer needs a result with a non-empty target, while the link used below is
    	// read from result.url.
    	if(null == response.result || TextUtils.isEmpty(response.result.target)){
    	    Toast.makeText(activity, activity.getResources().getString(GroupResources.StringRes2.share_fail_hint), Toast.LENGTH_SHORT).show();
    	    return;
    	}
    	content.setUrl(response.result.url);
    	ShareUtils2.getInstance().bindShareService(bindKey, bindValue).silentShare(content, shareChannel, shareExtra);
    }

}
