/*
 * Runs a feedback form that gathers free text, problem tags, up to four photos and, for users who
 * are not logged in, an account name, then submits them in one proposal RPC. onCreate reads the
 * intent extras, builds the tag list, reads login state, and wires the text box and photo grid in
 * that order, since later steps read fields that earlier ones fill. The shared photos list is
 * filled by the initial image extra, the camera and the photo picker. It is shown through the grid
 * adapter and is finally compressed and Base64-encoded into the request. Tapping submit checks the
 * tag choice, length and picture rules, then builds and sends the request on a background
 * executor, reports the result in an alert, and sends a local broadcast with the typed text.
 */
package com.alipay.mobile.about.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.utils.FalconImageProxy;
import com.alipay.mobile.about.app.FeedbackApp;
import com.alipay.mobile.about.biz.FeedbackExtras;
import com.alipay.mobile.about.biz.ProposalRpc;
import com.alipay.mobile.about.biz.feedback.model.Problem;
import com.alipay.mobile.about.ui.adapter.FeedbackPhotoListAdapter;
import com.alipay.mobile.about.ui.adapter.ProblemTagAdapter;
import com.alipay.mobile.about.util.KeyboardUtils;
import com.alipay.mobile.antui.basic.AUAssistLabelView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.tablelist.AUCheckBoxListItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.monitor.dqm.DqmReporter;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobileapp.common.service.facade.about.UserProposalFacade;
import com.alipay.mobileapp.common.service.facade.about.UserProposalReq;
import com.alipay.mobileapp.common.service.facade.about.UserProposalRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 反馈意见界面
 */
public class FeedbackInfoActivity extends BaseActivity {

    /**
     * Log tag used by all trace log calls in this class.
     */
    static final String TAG = FeedbackInfoActivity.class.getSimpleName();

    /**
     * Shows the current length of the feedback text and colours it by how close it is to the
     * 240-character submit limit: below 220 uses the default colour, 220 to 239 the warning
     * colour, and 240 or more the maximum colour. For example, 230 characters shows "230" in the
     * warning colour. A null input counts as zero, which is how the counter is reset when there is
     * no draft.
     */
    final void updateCount(CharSequence str) {
        int length = 0;
        if (str != null) {
            length = str.length();
        }
        countText.setText(String.valueOf(length));
        if (length < 220) {
            countText.setTextColor(getResources().getColor(R.color.feedback_count_default));
        } else if (length < 240) {
            countText.setTextColor(getResources().getColor(R.color.feedback_count_warn));
        } else {
            countText.setTextColor(getResources().getColor(R.color.feedback_count_max));
        }
    }

    private APTextView countText;
    /**
     * Feedback text field; its content is checked on submit, read into the request and sent in the
     * local broadcast.
     */
    APEditText feedbackText;
    private GridView imageGrid;
    private AUAssistLabelView accountLabel;
    private APInputBox accountInput;
    private UserInfo userInfo;
    private View submitButton;
    private APTextView imageCountView;// 图片数量标题栏
    private APTextView imageSubtitleView;// 图片副标题（描述是否必传）
    private MultimediaImageService imageService;// 图片服务

    /**
     * Looked up on the first accepted submit and then reused for later background RPC tasks.
     */
    TaskScheduleService taskScheduleService;
    private String draftText;// 草稿内容
    /**
     * Optional intent text appended directly to the typed message when the request is built.
     */
    private String proposalSuffix;
    /**
     * Optional intent value sent under the "bizExInfo" key of the request's extension map.
     */
    private String bizExInfo;
    /**
     * Optional intent image path that becomes the first entry of the photos list.
     */
    private String imagePath;
    /**
     * Optional placeholder for the text field; when it is empty the layout's own hint stays.
     */
    private String hintText;
    /**
     * Stays true until initCanLogin reads the real state; when false, the account input is shown
     * and its text replaces the logon id in the request.
     */
    private boolean loggedIn = true;// 是否已登陆

    /**
     * Photos the user has chosen, in display order. The grid adapter receives a copy plus an add
     * placeholder at the end, so grid positions match indexes here.
     */
    protected List<PhotoInfo> photos = new ArrayList<PhotoInfo>();// 图片数据列表
    String sceneId;// 场景ID
    /**
     * Business id from the intent, sent in the request and in the click and page-open logs.
     */
    String bizId;

    /**
     * Filled from the PROBLEMS intent JSON. When that is absent, empty or fails to parse, initTags
     * replaces it with four default tags.
     */
    List<Problem> problems;// 问题分类列表
    /**
     * Tags the user has ticked, in tick order; their titles are sent in the request, and they
     * decide whether a picture is required.
     */
    List<Problem> selectedProblems = new LinkedList<Problem>();// 已选择的问题分类

    private APListView tagListView;// 问题分类列表
    private ProblemTagAdapter tagAdapter;// 问题分类Adapter

    /**
     * Set to false when the default tags are used, which turns off the picture requirement.
     */
    private Boolean checkProblems = true;// 是否需要检查下发的问题分类

    /**
     * Treats null and empty alike, so callers need no separate null check.
     */
    static boolean isListEmpty(List<?> list) {
        return null == list || list.isEmpty();
    }

    /**
     * Set-up runs in this order because each later step reads fields that earlier ones fill: views
     * first, then intent values and tags, login state, the account field that depends on it, the
     * submit listener, the text box with any draft, and the photo grid with any initial image. The
     * page-open event is logged last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_about_feedback);
        initViews();
        initIntentParams();
        initCanLogin();
        initAccountEdit();
        setListeners();
        initTextBox();
        initPhotoRecyclerView();
        // 问题分类为空且已有勾选时, 弹出键盘
        if (isListEmpty(problems) && !isListEmpty(selectedProblems)) {
            KeyboardUtils.showSoftInput(this, feedbackText);
        }
        setLoad();
    }

    /**
     * Binds the views that later set-up steps use; the submit control is the title bar's right
     * button.
     */
    private void initViews() {
        countText = (APTextView) findViewById(R.id.feedback_text_count);
        feedbackText = (APEditText) findViewById(R.id.about_feedBack_txt);
        imageGrid = (GridView) findViewById(R.id.id_gridView);
        accountInput = (APInputBox) findViewById(R.id.about_feedback_edit_loginid_txt);
        submitButton = ((AUTitleBar) findViewById(R.id.titleBar)).getRightButton();
        imageCountView = (APTextView) findViewById(R.id.feedback_image_count);
        accountLabel = (AUAssistLabelView) findViewById(R.id.about_feedback_account_title);
    }

    /**
     * Copies the optional intent extras into fields and parses the problem list. A JSON parse
     * failure is only logged, leaving problems unset so initTags falls back to the default tags.
     * Tags are set up only when an intent is present.
     */
    private void initIntentParams() {
        // 接入用intent传入的值
        if (getIntent() != null) {
            sceneId = getIntent().getStringExtra(FeedbackExtras.SCENE_ID);
            draftText = getIntent().getStringExtra(FeedbackExtras.DRAFT_TEXT);
            imagePath = getIntent().getStringExtra(FeedbackExtras.IMAGE_PATH);
            proposalSuffix = getIntent().getStringExtra(FeedbackExtras.PROPOSAL_SUFFIX);
            bizExInfo = getIntent().getStringExtra(FeedbackExtras.BIZ_EX_INFO);
            bizId = getIntent().getStringExtra(FeedbackExtras.BIZ_ID);
            hintText = getIntent().getStringExtra(FeedbackExtras.HINT_TEXT);

            // Logs all extras for tracing; an intent without extras logs an empty string.
            LoggerFactory.getTraceLogger().info(TAG, "intent content: " + (getIntent().getExtras() != null ? getIntent().getExtras().toString() : ""));

            String problemJson = getIntent().getStringExtra(FeedbackExtras.PROBLEMS);
            if (!TextUtils.isEmpty(problemJson)) {
                // 解析传入的Problem标签
                try {
                    problems = JSON.parseArray(problemJson, Problem.class);
                } catch (Throwable e1) {
                    LoggerFactory.getTraceLogger().warn(TAG, e1);
                }
            }
            initTags();
        }
    }

    /**
     * Registers the submit handler, which checks input on the main thread and then hands the RPC
     * to a background executor.
     */
    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.click("UC-SCREENSHOT-170222-03", "submitIcon", sceneId, bizId, null, LogUtils.makeMap("switch", FeedbackApp.SWITCH_VALUE, "sceneId", sceneId));
                boolean canSubmit = true;
                // Checks run in priority order, and only the first failing one is shown. A tag
                // must be ticked whenever the tag list is non-empty, which after initTags includes
                // the default tags.
                if (!isListEmpty(problems) && isListEmpty(selectedProblems)) {
                    // 有下发Problem, 未勾选时, 不让提交
                    String notEnoughHint = getResources().getString(R.string.feedback_problem_not_enough);
                    toast(notEnoughHint, Toast.LENGTH_LONG);
                    canSubmit = false;
                } else {
                    ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    // A missing config service counts as "YES", so the minimum-length rule applies
                    // unless the config value is exactly "NO".
                    String feedbackWordsNumberLimitConfig = configService == null ? "YES" : configService.getConfig("feedbackWordsNumberLimit");
                    // With the rule on, 9 characters are rejected here. 241 or more characters are
                    // rejected by the next branch whatever the config says.
                    if (!TextUtils.equals(feedbackWordsNumberLimitConfig, "NO") && feedbackText.getText().length() < 10) {
                        // 开启字数限制且未填写10字以上时, 不让提交
                        String invalideTitle = getResources().getString(R.string.please_input_feed_back);
                        toast(invalideTitle, Toast.LENGTH_LONG);
                        canSubmit = false;
                    } else if (feedbackText.getText().length() > 240) {
                        // 字数太多, 不让提交
                        String maxFeedbackText = getResources().getString(R.string.feedback_text_too_many);
                        toast(maxFeedbackText, Toast.LENGTH_LONG);
                        canSubmit = false;
                    } else if (isPictureRequired() && photos.isEmpty()) {
                        // 图片必填, 并且没有上传图片时, 不让提交
                        String needPicture = getResources().getString(R.string.feedback_image_title);
                        toast(needPicture, Toast.LENGTH_LONG);
                        canSubmit = false;
                    }
                }
                if (canSubmit) {
                    hideKeyboard();
                    LoggerFactory.getTraceLogger().info(TAG, "sceneId: " + sceneId);
                    // 弹出正在上传对话框
                    final String string = getResources().getString(R.string.alipay_uploading);
                    // The progress dialog cannot be cancelled by the user; the task below
                    // dismisses it in the success path and in both catch blocks.
                    showProgressDialog(string, false, null);
                    if (null == taskScheduleService) {
                        taskScheduleService = (TaskScheduleService) mMicroApplicationContext.findServiceByInterface(
                                TaskScheduleService.class.getName());
                    }
                    // The request is built and sent on the urgent executor, so the network call
                    // stays off the main thread; the result alerts are raised from within the
                    // task.
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reset for each attempt, so the finally block reports the outcome
                                // of this submission only.
                                submitSucceeded = false;
                                // 请求提交意见
                                UserProposalReq req = buildProposalRequest();
                                // A new ProposalRpc supplies the RPC proxy for each submission.
                                UserProposalRes res = new ProposalRpc().rpcService.getRpcProxy(UserProposalFacade.class).saveUserProposalInfo(req);
                                // 隐藏对话框
                                dismissProgressDialog();
                                LoggerFactory.getTraceLogger().info(TAG, "handleRpcResult resultStatus: " + (res != null ? res.resultStatus : -1));
                                // Status 1000 or 5002 counts as success; a null response or any
                                // other status shows the failure alert.
                                if (res != null && (res.resultStatus == 1000 || res.resultStatus == 5002)) {
                                    submitSucceeded = true;
                                    alert(null, getString(R.string.alipay_feedback_upload_success), getString(R.string.about_confirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // When the user confirms the success alert, the
                                                    // framework finishes the app with the fixed app id
                                                    // and this screen closes.
                                                    mApp.getMicroApplicationContext().finishApp("20000049", "20000049", null);
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }, null, null);
                                } else {
                                    alert(null, getString(R.string.alipay_feedback_upload_fail), getString(R.string.about_sure),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }, null, null);
                                }
                            } catch (RpcException e3) {
                                // 隐藏对话框
                                dismissProgressDialog();
                                LoggerFactory.getTraceLogger().warn(TAG, e3.getMessage());
                                // An RpcException is logged and rethrown after the dialog is
                                // closed, so no failure alert is shown here; the finally block
                                // still reports FAIL.
                                throw e3;
                            } catch (Exception e) {
                                // 隐藏对话框
                                dismissProgressDialog();
                                LoggerFactory.getTraceLogger().error(TAG, e);
                                alert(null, getString(R.string.alipay_feedback_upload_fail), getString(R.string.about_sure),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null);
                            } finally {
                                // Reports SUCC or FAIL for each attempt, including the rethrown
                                // RPC error.
                                DqmReporter.report("DQM_SDK", "DQM_ACCOUNT_SECURITY_FEEDBACK_SUBMIT_RESULTS", submitSucceeded ? "SUCC" : "FAIL", null);
                            }
                        }
                    });

                    // 发送提交反馈的本地广播
                    LoggerFactory.getTraceLogger().info(TAG, "发送[提交反馈]的广播：" + broadcastAction);
                    // The broadcast goes out as soon as the task is queued, without waiting for
                    // the RPC result. It carries the typed text without the suffix.
                    String feedBackStr = feedbackText.getText().toString();
                    Intent msgFeedBackIntent = new Intent(broadcastAction);
                    msgFeedBackIntent.putExtra(broadcastExtraKey, feedBackStr);
                    LocalBroadcastManager.getInstance(mMicroApplicationContext.getApplicationContext()).sendBroadcast(msgFeedBackIntent);
                }
            }
        });
    }

    /**
     * Action and extra key of the local broadcast sent on each accepted submit.
     */
    String broadcastAction = "com.alipay.android.broadcast.SEND_FEEDBACK";
    String broadcastExtraKey = "feedback_msg";
    /**
     * Written by the background task and read in its finally block.
     */
    boolean submitSucceeded = false;

    /**
     * Assembles the request from login data, device and app info, the last known location, the
     * network type, the typed text plus suffix, the encoded photos and an extension map. The
     * background submit task calls it.
     */
    final UserProposalReq buildProposalRequest() {
        UserProposalReq req = new UserProposalReq();
        if (null != userInfo) {
            // 填入用户信息
            req.userName = userInfo.getUserName();
            req.userId = userInfo.getUserId();
            req.logonId = userInfo.getLogonId();
            req.mobileNo = userInfo.getMobileNumber();
        }
        req.osName = "android";
        req.bizId = bizId;
        // 手机信息
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        req.osVersion = deviceInfo.getOsVersion();
        req.userAgent = deviceInfo.getUserAgent();
        req.clientDeviceInfo = deviceInfo.getmDid();
        // 填入登录账号
        if (!loggedIn && !TextUtils.isEmpty(accountInput.getInputedText())) {
            req.logonId = accountInput.getInputedText();
        }
        AppInfo appInfo = AppInfo.getInstance();
        req.productID = appInfo.getProductID();
        req.productVersion = appInfo.getmProductVersion();
        LBSLocationManagerProxy locationManagerProxy = LBSLocationManagerProxy.getInstance();
        LBSLocation lastfixedLBSLocation = locationManagerProxy.getLastKnownLocation(this);
        if (lastfixedLBSLocation != null) {
            // Location is sent as "longitude,latitude", for example "120.1,30.2"; it is left out
            // when no fix is known.
            req.location = lastfixedLBSLocation.getLongitude() + ","
                    + lastfixedLBSLocation.getLatitude();
        }
        // The extension map is created here only when bizExInfo is present. A later step creates
        // it otherwise, so it is non-null before sceneId, problems and ucVersion are added.
        if (!TextUtils.isEmpty(bizExInfo)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("bizExInfo", bizExInfo);
            req.feedExtend = map;
        }
        req.proposalMsg = feedbackText.getText().toString();
        // The suffix is appended with no separator, so "abc" plus "#x" becomes "abc#x".
        if (!TextUtils.isEmpty(proposalSuffix)) {
            req.proposalMsg += proposalSuffix;
        }
        req.proposalType = "proposal";
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectionManager.getActiveNetworkInfo();
        String netType;
        // Only mobile and Wi-Fi connections get their own labels; any other type, or no active
        // network, is sent as "fail".
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                netType = "edge";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            } else {
                netType = "fail";
            }
        } else {
            netType = "fail";
        }
        req.onlineMode = netType;
        // The URL list is always empty; images travel as Base64 strings in imgData.
        req.imgUrlList = new ArrayList<String>();
        req.imgData = encodeImages();

        if (null == req.feedExtend) {
            req.feedExtend = new HashMap<String, String>();
        }
        // 填入场景ID
        if (!TextUtils.isEmpty(sceneId)) {
            req.feedExtend.put("sceneId", sceneId);
        }
        // 填入勾选的问题Problem
        if (!isListEmpty(selectedProblems)) {
            StringBuilder stringBuilder = new StringBuilder("[");
            for (Problem problem : selectedProblems) {
                stringBuilder.append("\"").append(problem.title).append("\",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("]");
            req.feedExtend.put(FeedbackExtras.PROBLEMS, stringBuilder.toString());
        }

        // 填入ucVersion
        try {
            req.feedExtend.put("ucVersion", H5Utils.getUcVersion());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "ucVersion e", e);
        }
        return req;
    }

    /**
     * Turns each photo into a compressed Base64 string, in photos order. Null entries and entries
     * without a path are skipped. A null or over-1048576-byte compression result is dropped. An
     * exception on one photo is logged and reported without stopping the others. The array can
     * therefore be shorter than photos, or empty.
     */
    private String[] encodeImages() {
        List<String> encodeImageData = new ArrayList<String>();
        for (PhotoInfo photo : photos) {
            if (photo == null) {
                continue;
            }
            try {
                if (!TextUtils.isEmpty(photo.getPhotoPath())) {
                    String photoPath =  photo.getPhotoPath();
                    Uri uri = Uri.parse(photoPath);
                    if("file".equalsIgnoreCase(uri.getScheme())){
                        photoPath = photoPath.replaceFirst(uri.getScheme() + "://", "");
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "photoPath: " + photoPath);
                    ByteArrayOutputStream imageData = FalconImageProxy.GenerateCompressImage_new(new File(photoPath), 2);
                    int size = 0;
                    if (imageData != null) {
                        size = imageData.size();
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "FalconImageProxy compress image success size: " + size);

                    // Images still above 1048576 bytes (1 MiB) after compression are left out of
                    // the request instead of failing the submit.
                    if (imageData != null && imageData.size() <= 1048576) {
                        LoggerFactory.getTraceLogger().info(TAG, "compressimage less than 1M and upload");
                        encodeImageData.add(Base64.encodeToString(imageData.toByteArray(), Base64.NO_WRAP));
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "compress image more than 1M and do not upload");
                    }
                }
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error(TAG, "getImageData error", throwable);
                // The error text is toasted only in debuggable builds; other builds only log and
                // report it.
                if (AppInfo.getInstance().isDebuggable()) {
                    toast(throwable.getMessage(), Toast.LENGTH_LONG);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("extype", "feedback");
                map.put("exinfo", "get_img_error");
                map.put("switch", FeedbackApp.SWITCH_VALUE);
                LogUtils.event(null, 2, "AS-EXCEPTION-161226-01", "accountsecurity", throwable.getMessage(), null, null, map);
            }
        }
        return encodeImageData.toArray(new String[0]);
    }

    /**
     * Wires the character counter and fills the hint and the draft. The watcher is attached before
     * the draft is set, so setText updates the counter.
     */
    private void initTextBox() {
        // 输入框最大字数提示
        ((TextView) findViewById(R.id.edit_text_box_notify_view)).setText(getResources().getString(R.string.edit_text_box_notify, 240));
        feedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateCount(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        if (!TextUtils.isEmpty(hintText)) {
            feedbackText.setHint(hintText);
        }
        // 填入草稿内容
        if (!TextUtils.isEmpty(draftText)) {
            feedbackText.setText(draftText);
            // Puts the cursor after the draft, so typing continues at its end.
            feedbackText.setSelection(feedbackText.length());
        } else {
            // Without a draft, the counter is set to zero explicitly, since no text change fires.
            updateCount(null);
        }
    }

    /**
     * Reads the current user, the login state and the image service for the photo grid adapter; it
     * must run before initAccountEdit and initPhotoRecyclerView, which read loggedIn and
     * imageService.
     */
    private void initCanLogin() {
        // 从登录获取登录用户信息
        AuthService authService = (AuthService) mMicroApplicationContext.getExtServiceByInterface(AuthService.class.getName());
        userInfo = authService.getUserInfo();
        loggedIn = authService.isLogin();
        imageService = (MultimediaImageService) mMicroApplicationContext.getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * The account field and its label appear only for users who are not logged in, the same
     * condition under which buildProposalRequest reads the field.
     */
    private void initAccountEdit() {
        if (loggedIn) {
            accountInput.setVisibility(View.GONE);
            accountLabel.setVisibility(View.GONE);
        } else {
            accountInput.setVisibility(View.VISIBLE);
            accountLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the page-open event with the business and scene ids.
     */
    private void setLoad() {
        // 统计打开页面
        LogUtils.openPage("UC-FEEDBACK-170425-01", "feedbackopen", null, bizId, null, LogUtils.makeMap("switch", FeedbackApp.SWITCH_VALUE, "sceneId", sceneId));
    }

    /**
     * Creates the grid adapter before the first refreshPhotos call, which writes into it. An image
     * path from the intent becomes the first photo; otherwise the grid shows only the add cell.
     * The label below shows the four-photo limit.
     */
    private void initPhotoRecyclerView() {
        imageAdapter = new FeedbackPhotoListAdapter(this, imageService, new PhotoItemClickListener());
        if (!TextUtils.isEmpty(imagePath)) {
            LoggerFactory.getTraceLogger().info(TAG, "init mFeedBackImage: " + imagePath);
            PhotoInfo photo = new PhotoInfo(imagePath);
            photos.add(photo);
            refreshPhotos(photos);
        } else {
            // 刷新图片列表
            refreshPhotos(null);
        }
        imageGrid.setAdapter(imageAdapter);

        // 图片最大数量提示
        ((TextView) findViewById(R.id.feedback_image_max))
                .setText(getResources().getString(R.string.edit_text_box_notify, 4));
    }

    /**
     * 刷新照片GridView
     *
     * @param data 图片数据列表
     */
    final void refreshPhotos(List<PhotoInfo> data) {
        // 刷新图片列表
        imageAdapter.photos = new ArrayList<>();
        // The adapter gets a fresh list each time: the given photos, followed by an add
        // placeholder when there are fewer than four. Three photos give four cells with the add
        // cell last; four photos give four cells and no add cell; a null list gives only the add
        // cell.
        int dataSize = 0;
        if (data != null) {
            dataSize = data.size();
            imageAdapter.photos.addAll(data);
        }
        // 未达到图片上限时, 显示添加按钮
        if (dataSize < 4) {
            imageAdapter.photos.add(new FeedbackPhotoListAdapter.AddOperation("add"));
        }
        imageAdapter.notifyDataSetChanged();
        // The count label uses the photos field, not the argument, so refreshPhotos(null) shows
        // the size of photos.
        int imagePickedNumber = photos.size();
        // 刷新标题栏
        imageCountView.setText(String.valueOf(imagePickedNumber));
    }


    /**
     * Grid adapter, created in initPhotoRecyclerView and given a new list on each refreshPhotos.
     */
    protected FeedbackPhotoListAdapter imageAdapter;

    /**
     * Hides the keyboard whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    /**
     * Handles taps on grid cells, whose tag holds the cell position. The delete icon removes the
     * photo at that position, which matches the photos index because the add cell is always last.
     * Tapping a photo browses it, and tapping the add cell offers camera or album.
     */
    public final class PhotoItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int pos = (Integer) view.getTag();
            Object item = imageAdapter.getItem(pos);
            // A null item ends the click without action.
            if (null == item) {
                return;
            }
            if (R.id.id_item_select == view.getId()) {
                // 删除
                photos.remove(pos);
                // 刷新图片列表
                refreshPhotos(photos);
            } else if (R.id.id_item_image == view.getId()) {
                hideKeyboard();
                PhotoInfo photoInfo = (PhotoInfo) item;
                if (photoInfo instanceof FeedbackPhotoListAdapter.AddOperation) {
                    // The remaining quota caps the album picker: with one photo picked, up to
                    // three more can be selected.
                    final int imagePickedNumber = (photos != null) ? photos.size() : 0;
                    // 选择照片/拍照
                    final int canPickedNumber = 4 - imagePickedNumber;
                    final ArrayList<String> strings = new ArrayList<String>();
                    strings.add(getResources().getString(R.string.feedback_choice_camera));
                    strings.add(getResources().getString(R.string.feedback_choice_photo));
                    final AUListDialog dialog = new AUListDialog(FeedbackInfoActivity.this, strings);
                    dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            dialog.dismiss();
                            // Item 0 is the camera entry and item 1 the album entry, in the order
                            // the strings were added.
                            switch (which) {
                                case 0:
                                    captureCamera();
                                    break;
                                case 1:
                                    selectPhoto(canPickedNumber);
                                    break;
                                default:
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // 浏览图片
                    browsePhoto(photoInfo, photos);
                }
            }
        }
    }

    /**
     * Adds one camera shot with its pixel size and refreshes the grid; a cancelled capture changes
     * nothing. One shot cannot pass the limit, because the add cell appears only while fewer than
     * four photos are held.
     */
    CaptureListener captureListener = new CaptureListener() {
        @Override
        public void onAction(boolean isCanceled, MediaInfo mediaInfo) {
            if (isCanceled) {
                return;
            }
            PhotoInfo photo = new PhotoInfo(mediaInfo.path);
            photo.setPhotoHeight(mediaInfo.heightPx);
            photo.setPhotoWidth(mediaInfo.widthPx);
            photos.add(photo);
            refreshPhotos(photos);
        }
    };

    /**
     * 打开相机
     */
    private void captureCamera() {
        // Without a capture service, the tap is logged and does nothing.
        CaptureService captureService = (CaptureService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(CaptureService.class.getName());
        if (captureService == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "capture captureService is null");
            return;
        }
        // 打开相机
        Bundle bundle = new Bundle();
        // Beauty, filter and watermark options are turned off for the capture screen.
        bundle.putBoolean("ENABLE_SET_BEAUTY", false);
        bundle.putBoolean("ENABLE_SET_FILTER", false);
        bundle.putBoolean("ENABLE_SET_WATER_MARK", false);
        bundle.putInt("CAPTURE_MODE", 2);
        captureService.capture(getActivityApplication(), captureListener, "feedback", bundle);
    }

    /**
     * 打开图片选择Activity，选择图片
     *
     * @param resultLimit 最多可选图片数量
     */
    private void selectPhoto(int resultLimit) {
        LoggerFactory.getTraceLogger().info(TAG, "selectPhoto");

        // Without a photo service, the tap is logged and does nothing.
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
        if (photoService == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "selectPhoto photoService is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("enableCamera", true);
        bundle.putBoolean("enablePreview", true);
        bundle.putString("finishText", getString(R.string.finish));
        bundle.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", false);
        bundle.putBoolean("enableSelectOrigin", false);
        bundle.putInt("minPhotoSize", 0);
        // maxSelect is the remaining quota, so existing and newly picked photos together stay
        // within four.
        bundle.putInt("maxSelect", resultLimit);
        bundle.putString("maxSelectMsg", getString(R.string.alipay_max_select_picture_tip, resultLimit));
        photoService.selectPhoto(mApp, bundle, new PhotoSelectListener() {
            @Override
            public void onSelectCanceled() {
            }

            @Override
            public void onPhotoSelected(List<PhotoInfo> photoInfoList, Bundle options) {
                // Picked photos are appended after the existing ones; cancelling leaves the list
                // unchanged.
                photos.addAll(photoInfoList);
                refreshPhotos(photos);
            }
        });
    }

    /**
     * 浏览图片
     *
     * @param curPhoto   当前浏览图片
     * @param photoInfos 所有图片
     */
    public final void browsePhoto(PhotoInfo curPhoto, List<PhotoInfo> photoInfos) {
        LoggerFactory.getTraceLogger().info(TAG, "browsePhoto");

        if (photoInfos == null || photoInfos.isEmpty() || curPhoto == null)
            return;

        // Starts at the list size and becomes the index of the first entry equal to curPhoto; for
        // the third photo it becomes 2.
        int currentPosition = photoInfos.size();//当前预览图的序号
        for (int i = 0; i < photoInfos.size(); i++) {
            if (curPhoto.equals(photoInfos.get(i))) {
                currentPosition = i;
                break;
            }
        }
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
        if (photoService == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "browsePhoto photoService is null");
            return;
        }
        // 预览图片
        Bundle bundle = new Bundle();
        bundle.putBoolean("enableDelete", false); // 禁止删除
        bundle.putInt("previewPosition", currentPosition); // 预览
        bundle.putBoolean("showTextIndicator", true); // 显示指示器

        // Each callback returns false, and none of them touches the photos list.
        photoService.browsePhoto(mApp, photoInfos, bundle, new PhotoBrowseListener() {
            @Override
            public boolean onPhotoDelete(List<PhotoInfo> photoInfos, Bundle bundle) {
                return false;
            }

            @Override
            public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photoInfos, PhotoMenu photoMenu) {
                return false;
            }

            @Override
            public boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu photoMenu) {
                return false;
            }
        });
    }

    /**
     * Hides the soft keyboard of the feedback field; it is used before submit, on stop and on
     * photo taps.
     */
    final void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this, feedbackText);
    }

    /**
     * On each touch-down, hides the keyboard when the focused view is a text field or a tag
     * checkbox and the touch lands outside both that view and the tag list. Bounds come from the
     * views' positions in the window. For example, with a field spanning x 0 to 720 and y 100 to
     * 300, a touch at (50, 350) hides the keyboard unless it falls inside the tag list. The event
     * is passed on afterwards in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean shouldHide = false;
            if (v != null && (v instanceof APEditText || v instanceof AUCheckBoxListItem)) {
                int[] location = new int[]{0, 0};
                v.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                int[] tagLocation = new int[]{0, 0};
                tagListView.getLocationInWindow(tagLocation);
                int left2 = tagLocation[0], top2 = tagLocation[1], bottom2 = top2 + tagListView.getHeight(), right2 = left2 + tagListView.getWidth();
                // Comparisons are strict, so a touch exactly on an edge counts as outside.
                boolean outside = !(ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom)
                        && !(ev.getX() > left2 && ev.getX() < right2
                        && ev.getY() > top2 && ev.getY() < bottom2);
                shouldHide = outside;
            }
            if (shouldHide) {
                try {
                    ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE)
                    ).hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().info(TAG, "closeInputMethod exception" + (e != null ? e.getMessage() : ""));
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the tag list and its tap handling. With no problems from the intent, four default
     * tags are used and the picture check is turned off.
     */
    private void initTags() {
        imageSubtitleView = (APTextView) findViewById(R.id.feedback_image_subtitle);
        tagListView = (APListView) findViewById(R.id.feedback_tag_list_view);
        // 服务端未下发Problem时, 使用默认tag
        if (isListEmpty(problems)) {
            problems = new ArrayList<Problem>();
            problems.add(0, new Problem(getResources().getString(R.string.feedback_tag_1)));
            problems.add(1, new Problem(getResources().getString(R.string.feedback_tag_2)));
            problems.add(2, new Problem(getResources().getString(R.string.feedback_tag_3)));
            problems.add(3, new Problem(getResources().getString(R.string.feedback_tag_4)));
            checkProblems = false;
        }
        tagAdapter = new ProblemTagAdapter(this, problems);

        tagListView.setAdapter(tagAdapter);

        // 计算高度
        int totalHeight = 0;
        // Each row is measured with an unspecified size and the heights are summed, plus one
        // divider between each pair of rows; the total becomes the list height, so every row is
        // laid out. Four 48-pixel rows with a 1-pixel divider give 4×48 + 3×1 = 195.
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final View listItem = tagAdapter.getView(i, null, tagListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = tagListView.getLayoutParams();
        params.height = totalHeight
                + (tagListView.getDividerHeight() * (tagAdapter.getCount() - 1));
        tagListView.setLayoutParams(params);

        // Toggles a tag by the checkbox's current state. State 1 becomes 2 and the problem is
        // removed from selectedProblems; state 2 becomes 1 and the problem is added. Any other
        // state leaves the selection as it is.
        tagAdapter.itemClickListener = new ProblemTagAdapter.OnTagClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                AUCheckBoxListItem checkItem = (AUCheckBoxListItem) view;
                Problem problem = problems.get(position);
                int currentState = checkItem.getIconState();
                if (1 == currentState) {
                    // 取消勾选
                    selectedProblems.remove(problem);
                    checkItem.setCheckstatus(2);
                } else if (2 == currentState) {
                    // 选择勾选
                    selectedProblems.add(problem);
                    checkItem.setCheckstatus(1);
                }
                // 刷新图片副标题
                if (imageSubtitleView != null) {
                    if (isPictureRequired()) {
                        imageSubtitleView.setText(R.string.feedback_image_title_required);
                    } else {
                        imageSubtitleView.setText(R.string.feedback_image_title);
                    }
                }

                // The keyboard opens while at least one tag is ticked and closes when none is.
                if (!isListEmpty(selectedProblems)) {
                    // 有选项时, 弹出键盘
                    KeyboardUtils.showSoftInput(getApplicationContext(), feedbackText);
                } else {
                    // 无选项时, 隐藏键盘
                    KeyboardUtils.hideSoftInput(getApplicationContext(), feedbackText);
                }
            }
        };
    }

    /**
     * Returns true only when the tags came from the intent and at least one ticked tag has
     * requirePicture set. Default tags or an empty selection give false.
     */
    final boolean isPictureRequired() {
        if (isListEmpty(problems) || !checkProblems) {
            return false;
        }
        boolean isRequired = false;
        for (Problem problem : selectedProblems) {
            if (problem.requirePicture) {
                isRequired = true;
                break;
            }
        }
        return isRequired;
    }
}
