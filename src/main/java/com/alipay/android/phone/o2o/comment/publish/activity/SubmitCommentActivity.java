package com.alipay.android.phone.o2o.comment.publish.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradePickView;
import com.alipay.android.phone.o2o.lifecircle.view.MyScrollView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.comment.publish.util.CommentProtocolUtils;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest;
import com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest;
import com.alipay.mobilecsa.common.service.rpc.response.CommentInitResponse;
import com.alipay.mobilecsa.common.service.rpc.response.PublishCommentResponse;
import com.alipay.mobilecsa.model.CommentInitRpcModel;
import com.alipay.mobilecsa.model.PublishCommentRpcModel;
import com.lorrezo.android.component.photo.view.publish.PublishPhotoView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;

/**
 * The comment form of one order or shop (route "commentSubmit" of the comment app): the shop,
 * the smile rating, photos, an optional topic (activity) and the text. The page asks the comment
 * service for the form (commentInit) first; a failed request shows a full-page tip whose retry
 * runs it again. Publishing waits for the photo uploads (a failed one offers a retry) and opens
 * the comment success page.
 *
 * Extras: "tradeNo", "shopId", "shopName", "orderBizType", "itemId", "bizId", "from".
 */
public class SubmitCommentActivity extends O2oBaseActivity {
    private static final String TAG = "SubmitCommentActivity";
    /** The topic page tells the chosen topic through this local broadcast. */
    static final String ACTION_TOPIC_SELECTED = "NEBULANOTIFY_COMMENT_TOPIC_SELECTED";
    /** showRpcError's kinds: the form request, and the photo uploads. */
    static final int ERROR_INIT = 1;
    static final int ERROR_UPLOAD = 3;

    /** The title bar; its progress shows while the form loads. */
    AUTitleBar progressHelper;
    RpcExecutor initRpcExecutor;
    O2OCommentSmileGradePickView shimmerView;
    /** Set when the form already has a score, so the smiles need no shimmer to draw the eye. */
    boolean skipShimmer;
    /** While set, a vertical fling also hides the keyboard. */
    boolean flingEnabled = true;
    APFlowTipView errorView;
    Runnable retryInitTask;
    Runnable retryUploadTask;
    SharedPreferences.Editor preferencesEditor;
    /** Requests still out; the shimmer waits for them. */
    int pendingRequests;
    String shopId;
    String shopUrl;
    PublishPhotoView uploadHelper;
    MyScrollView scrollView;
    EditText commentEditText;
    View activityTipView;
    View activityView;
    TextView activityTextView;
    String selectedActivityId;

    private String tradeNo;
    private String shopName;
    private String orderBizType;
    private String itemId;
    private String bizId;
    private String from;
    private TextView shopNameView;
    private ImageView shopImageView;
    private GestureDetector gestureDetector;
    private BroadcastReceiver topicReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_submit);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tradeNo = extras.getString("tradeNo");
            shopId = extras.getString("shopId");
            shopName = extras.getString("shopName");
            orderBizType = extras.getString("orderBizType");
            itemId = extras.getString("itemId");
            bizId = extras.getString("bizId");
            from = extras.getString("from");
        }
        SharedPreferences preferences = getSharedPreferences(TAG + GlobalConfigHelper.getCurUserId(), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        progressHelper = (AUTitleBar) findViewById(R.id.title_bar);
        progressHelper.setTitleText(getString(R.string.comment_submit_title));
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        errorView = (APFlowTipView) findViewById(R.id.error_flowTipView);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        shopImageView = (ImageView) findViewById(R.id.shop_img);
        shimmerView = (O2OCommentSmileGradePickView) findViewById(R.id.smile_tag);
        uploadHelper = (PublishPhotoView) findViewById(R.id.upload_top);
        activityView = findViewById(R.id.activity_name_wrap);
        activityTipView = findViewById(R.id.activity_tip);
        activityTextView = (TextView) findViewById(R.id.activity_name);
        commentEditText = (EditText) findViewById(R.id.et_comment_content);

        findViewById(R.id.shop_name).setOnClickListener(new ShopNameClickListener(this));
        shopImageView.setOnClickListener(new ShopImageClickListener(this));
        findViewById(R.id.mylinearLayout).setOnClickListener(new HideKeyboardClickListener(this));
        findViewById(R.id.publish_btn).setOnClickListener(new PublishClickListener());
        gestureDetector = new GestureDetector(this, new HideKeyboardOnFlingListener(this));

        topicReceiver = new SubmitCommentActivity$1(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(topicReceiver, new IntentFilter(ACTION_TOPIC_SELECTED));

        retryInitTask = new RetryInitTask();
        retryUploadTask = new RetryUploadTask();
        if (!TextUtils.isEmpty(shopName)) {
            shopNameView.setText(shopName);
        }
        if (!preferences.getBoolean("ShowedProtocolForPublish", false)) {
            // The publishing rules, once per user: agreeing is remembered, refusing closes the page.
            CommentProtocolUtils.getInstance().showDialog(this, "", getString(R.string.comment_protocol),
                    new PublishProtocolExposeListener(this), "不同意", "同意");
        }
        initComment();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    final void initComment() {
        pendingRequests++;
        progressHelper.startProgressBar();
        CommentInitRequest request = new CommentInitRequest();
        CommentInitRpcModel model = new CommentInitRpcModel(request);
        model.setRequestParameter(tradeNo, shopId, shopName, orderBizType, 0, 0, itemId, bizId);
        initRpcExecutor = new RpcExecutor(model, this);
        initRpcExecutor.setListener(new InitCommentRpcListener(this));
        initRpcExecutor.run();
    }

    /** Shows the form again after an error: the scroll view back, the tip gone. */
    final void refreshCommentUi() {
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /** The form's content from the comment service: the shop, its link, the score and the hint. */
    static void fillInitData(SubmitCommentActivity activity, CommentInitResponse response) {
        activity.pendingRequests--;
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.shopId)) {
            activity.shopId = response.shopId;
        }
        if (!TextUtils.isEmpty(response.shopName)) {
            activity.shopName = response.shopName;
            activity.shopNameView.setText(response.shopName);
        }
        if (!TextUtils.isEmpty(response.shopLogo)) {
            ImageBrowserHelper.getInstance().bindImage(activity.shopImageView, response.shopLogo, 0, 0, 0, 0, "O2O_comment");
        }
        activity.shopUrl = response.activityUrl;
        if (!TextUtils.isEmpty(response.commentInitContent)) {
            activity.commentEditText.setHint(response.commentInitContent);
        }
        if (response.defaultScore > 0) {
            activity.skipShimmer = true;
            activity.shimmerView.setSelectPosition(activity.shimmerView.score2index(response.defaultScore));
        } else {
            activity.handler.postDelayed(new StartShimmerAfterInitRunnable(activity), 500);
        }
        if (!TextUtils.isEmpty(response.activityTitle)) {
            activity.activityTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed request: kind ERROR_INIT or ERROR_UPLOAD shows the full-page tip whose button
     * retries that request; other kinds only show the message.
     */
    static void showRpcError(SubmitCommentActivity activity, int kind, String message, String code) {
        O2OLog.getInstance().debug(TAG, "rpc error " + kind + ", code: " + code + " message: " + message);
        String tip = TextUtils.isEmpty(message) ? activity.getString(R.string.system_error_msg) : message;
        if (kind == ERROR_INIT || kind == ERROR_UPLOAD) {
            activity.scrollView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.resetFlowTipType(16);
            activity.errorView.setTips(tip);
            activity.errorView.setAction(activity.getString(R.string.try_once_again), new RetryErrorClickListener(activity, kind));
        } else {
            AUToast.makeToast(activity, 0, tip, Toast.LENGTH_LONG).show();
        }
    }

    final void hideInputMethod() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (manager != null && focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        scrollView.setScrollable(false);
        handler.postDelayed(new RestoreScrollRunnable(this), 300);
    }

    /** The shop's page in the local-life app. */
    final void gotoShopDetail() {
        if (!TextUtils.isEmpty(shopId)) {
            AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=" + shopId);
        }
    }

    /**
     * Before publishing: photos still uploading ask to wait, failed ones offer a retry; an empty
     * rating is refused.
     */
    private void checkUploadAndSubmit() {
        if (shimmerView.getCurrentIndex() < 0) {
            AUToast.makeToast(this, 0, getString(R.string.submit_dialog_empty_score), Toast.LENGTH_SHORT).show();
            return;
        }
        if (uploadHelper != null && uploadHelper.isUploadFinish() > 0) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.comment_submit_fail))
                    .setPositiveButton(getString(R.string.try_once_again), new RetryUploadDialogListener(this))
                    .setNegativeButton(getString(R.string.submit_dialog_submit), new SubmitDialogClickListener(this))
                    .show();
            return;
        }
        submitComment();
    }

    final void submitComment() {
        final CommentPublishRequest request = new CommentPublishRequest();
        final PublishCommentRpcModel model = new PublishCommentRpcModel(request);
        ArrayList<String> photoIds = uploadHelper == null ? new ArrayList<String>() : uploadHelper.getPhotoCloudIds();
        model.setRequestParameter(shimmerView.getCurrentCommentScore(), photoIds, tradeNo, false, itemId, shopId,
                commentEditText.getText().toString(), null, null, null, null, null, orderBizType, from, 1, bizId,
                selectedActivityId, null, null);
        RpcExecutor executor = new RpcExecutor(model, this);
        executor.setListener(new PublishListener(model));
        executor.run();
    }

    /*
     * Named classes, not anonymous ones: the compiler would number anonymous classes $1, $2 ...,
     * and this page's numbered classes stand in files of their own.
     */
    private class PublishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            checkUploadAndSubmit();
        }
    }

    private class RetryInitTask implements Runnable {
        @Override
        public void run() {
            initComment();
        }
    }

    private class RetryUploadTask implements Runnable {
        @Override
        public void run() {
            if (uploadHelper != null) {
                uploadHelper.retryUpload();
            }
        }
    }

    /** The publish answer: the success page, or the error. */
    private class PublishListener implements RpcExecutor.OnRpcRunnerListener {
        private final PublishCommentRpcModel model;

        PublishListener(PublishCommentRpcModel model) {
            this.model = model;
        }

        @Override
        public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
            PublishCommentResponse response = (PublishCommentResponse) model.getResponse();
            String tipText = response == null || response.tipText == null
                    ? getString(R.string.comment_result_tips_default) : response.tipText;
            StringBuilder url = new StringBuilder("alipays://platformapi/startapp?appId=20000238&target=commentSuccess");
            url.append("&tipText=").append(Uri.encode(tipText));
            url.append("&shopId=").append(shopId);
            url.append("&shopName=").append(Uri.encode(shopName));
            if (response != null) {
                url.append("&commentId=").append(response.commentId);
                url.append("&orderBizType=").append(response.orderBizType);
            }
            AlipayUtils.executeUrl(url.toString());
            finish();
        }

        @Override
        public void onFailed(RpcExecutor rpcExecutor, String code, String message, boolean b) {
            showRpcError(SubmitCommentActivity.this, 0, message, code);
        }

        @Override
        public void onGwException(RpcExecutor rpcExecutor, int code, String message) {
            showRpcError(SubmitCommentActivity.this, 0, message, String.valueOf(code));
        }
    }

    @Override
    protected void onDestroy() {
        if (topicReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(topicReceiver);
            topicReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (initRpcExecutor != null) {
            initRpcExecutor.clearListener();
        }
        if (uploadHelper != null) {
            uploadHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getPageSpmId() {
        return "a13.b45";
    }
}
