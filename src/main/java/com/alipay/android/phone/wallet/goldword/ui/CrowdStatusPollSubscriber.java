/*
 * Handles one crowd-status poll that MainActivity.queryCrowdStatus issues while a PollTimer
 * repeats a PollTask. Each success first re-tunes the shared timer's retry count and interval from
 * the server values. Polling then ends on CREATED, which routes to the share page or a chat, or on
 * FAILED, which shows an alert. It also ends when the task reports its retry limit reached, with a
 * timeout alert. Otherwise this subscriber leaves the timer running. A failure only stops the
 * timer once the retry limit is reached. The follow action is handled in every failure case, after
 * any timeout alert.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.ShareUtils;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryCrowdStatusResponse;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;

import java.util.Iterator;

class CrowdStatusPollSubscriber extends RpcSubscriber<QueryCrowdStatusResponse>
{

    CrowdStatusPollSubscriber(final MainActivity activity, final PollTimer timer, final CreateResponse resp, final PollTask task)
    {
        this.activity = activity;
        this.timer = timer;
        this.resp = resp;
        this.task = task;
    }

    @Override
    protected void onFail(QueryCrowdStatusResponse querycrowdstatusresponse)
    {
        Logger.rpcLogger.info7(querycrowdstatusresponse);
        if(task.isRetryLimitReached())
        {
            timer.cancelAndDismiss();
            String s;
            // A null response passes an empty message to showTimeoutAlert instead of a
            // description.
            if(querycrowdstatusresponse == null)
                s = "";
            else
                s = querycrowdstatusresponse.desc;
            task.showTimeoutAlert(s);
        }
        RpcUtil.handleFollowAction(this, querycrowdstatusresponse);
    }

    @Override
    protected void onSuccess(QueryCrowdStatusResponse querycrowdstatusresponse)
    {
        Logger.rpcLogger.info7(querycrowdstatusresponse);
        // Server values are floored before the next poll. For example, queryCount 0 and interval 0
        // become 2 retries and a 1-second interval, while queryCount 5 and interval 3 pass through
        // unchanged.
        timer.maxRetries = Math.max(querycrowdstatusresponse.queryCount, 2);
        timer.intervalSeconds = Math.max(querycrowdstatusresponse.interval, 1);
        if("CREATED".equals(querycrowdstatusresponse.crowdStatus))
        {
            timer.cancelAndDismiss();
            // The displayed group is recorded as picked words only while the word being sent is
            // still one of them. MainActivity.onDestroy persists these picked words.
            for(Iterator iterator = activity.wordList.iterator(); iterator.hasNext();)
            {
                WordDetailVO word = (WordDetailVO)iterator.next();
                if(word.equals(activity.currentWord))
                {
                    activity.backupWords.pickedWords = activity.wordList;
                    break;
                }
            }
            // Without a chat target the share page opens. With one, the chat opens if
            // chargeLocalMsg accepts the response's mock card, otherwise the social tab opens.
            if(TextUtils.isEmpty(activity.chatUserId))
                activity.goSharePage(resp);
            else
            if(ShareUtils.chargeLocalMsg(resp.mockCard))
                ShareUtils.goChat(activity.chatUserType, activity.chatUserId, activity.userId);
            else
                ShareUtils.goSnsTab();
        } else
        if("FAILED".equals(querycrowdstatusresponse.crowdStatus))
        {
            timer.cancelAndDismiss();
            // A failed crowd ends this send, so the request id is renewed before the user can try
            // again.
            activity.regenerateRequestId();
            String s = querycrowdstatusresponse.title;
            String s1 = querycrowdstatusresponse.desc;
            // The title falls back to prepare_fail only when both title and description are empty,
            // so the alert is never blank.
            if(TextUtils.isEmpty(s) && TextUtils.isEmpty(s1))
                s = activity.getString(R.string.prepare_fail);
            activity.alert(s, s1, activity.getString(R.string.confirm), null, null, null);
        } else
        if(task.isRetryLimitReached())
        {
            timer.cancelAndDismiss();
            task.showTimeoutAlert(querycrowdstatusresponse.desc);
        }
    }

    final MainActivity activity;
    final PollTask task;
    final CreateResponse resp;
    final PollTimer timer;
}
