/*
 * Runs the page where a user rates a shop and publishes a comment. onCreate reads the intent
 * extras and starts a location task whose callback calls initComment, so the init RPC follows the
 * location result; handleInitResponse then builds the first rating section. Choosing a rating, or
 * passing a parseable starValue extra, calls showLevelPage, which stages more sections into
 * contentLayout with delayed posts. A tag choice, or a one- or five-second fallback timer, then
 * calls addMerchantAndUserSecondBO to add the text and photo sections. The submit button goes
 * through checkUploadAndPublish to publishComment, whose RPC success opens a result page and
 * closes this one; fields such as ratingIndex, selectTagList and the section references carry
 * state between these steps.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.comment.CommentUtil;
import com.alipay.android.phone.o2o.comment.message.OrderRefreshMessage;
import com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentMerchantFirstBO;
import com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentMerchantSecondBO;
import com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentMerchantThirdBO;
import com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentUserFirstBO;
import com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentUserSecondBO;
import com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentUserThirdBO;
import com.alipay.android.phone.o2o.comment.publish.util.SubmitCommentUtils;
import com.alipay.android.phone.o2o.comment.publish.widget.KeyboardListenRelativeLayout;
import com.alipay.android.phone.o2o.lifecircle.view.MyScrollView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.widget.O2OSwitchTagLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DialogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.O2OLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APAlertDialog;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilecsa.common.service.rpc.model.comment.CommentActivity;
import com.alipay.mobilecsa.common.service.rpc.model.comment.FaceDesc;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ImageInfo;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ItemInfo;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;
import com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest;
import com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest;
import com.alipay.mobilecsa.common.service.rpc.response.CommentInitResponse;
import com.alipay.mobilecsa.common.service.rpc.response.PublishCommentResponse;
import com.alipay.mobilecsa.model.CommentInitRpcModel;
import com.alipay.mobilecsa.model.PublishCommentRpcModel;
import com.lorrezo.android.component.photo.message.CommentTagInfoMsg;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 提交评论页面
 * pageSpm = a13.b6947
 * */

public class NewSubmitCommentActivity extends O2oBaseActivity {

    /**
     * Error view that showRpcError shows in place of the scroll view; its retry action reruns
     * either the init or the publish RPC.
     */
    APFlowTipView mFlowTipView;
    /**
     * Holds all page sections; the generic error branch hides it and getTrackPageName makes it
     * visible again.
     */
    MyScrollView scrollView;

    Button mSubmitButton;
    /**
     * Trade number from the intent; sent with the init request, used as the order id of the
     * publish request, and passed as tradeNo in the result route.
     */
    String mTradeNo;

    String shareOrderAmountTip;
    boolean isShowedShareOrderAmountTip;
    /**
     * Copied from the init response in handleInitResponse together with the tip text above.
     */
    boolean shareOrderAmount;

    /**
     * Its checked state is read directly when the publish request is built, so no separate
     * anonymous flag is kept.
     */
    CheckBox mAnonymousPublishCheckBox;
    AUIconView mAnonymousPublishIcon;

    /**
     * Created once in onCreate and released in onDestroy through destroyLocationTask.
     */
    LBSLocationWrap.LocationTask mLocationTask;
    /**
     * Both coordinates stay 0.0 unless the location callback reports success with a usable second
     * entry; they are sent with the init request.
     */
    double mLongitude; // 经度
    double mLatitude; // 纬度

    LinearLayout contentLayout;
    /**
     * Set from userThirdBO when that section is first created; until then the container's keyboard
     * callback skips forwarding because it is null.
     */
    KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener keyboardStateChangedListener;

    AUTitleBar mTitleBar;

    String displayGoodsTotal;

    /**
     * Preferences file whose name joins this class name with the current user id, so each user
     * gets a separate store.
     */
    APSharedPreferences sp;
    String userLevel;
    /**
     * rpcActivityName is the name of the first activity in the init response; both values are
     * handed to userThirdBO when it is created.
     */
    String rpcActivityName, activityListPageUrl;
    /**
     * Taken from the activityId and activityName extras and passed to userThirdBO alongside the
     * RPC activity values.
     */
    String schemaActivityId, schemaActivityName;
    /**
     * Holds the raw from extra; when it equals ClientPayResult, a successful publish clears the
     * stored app id in pay_appId.
     */
    String pay_from;
    String pay_appId;
    String mShopLogo;
    String mShopName;
    String mShopId;
    /**
     * Defaults to empty; the values KB_ORDER_DISHES and KB_RESERVATION change the tag layout mode
     * chosen in showLevelPage.
     */
    String mOrderBizType = "";
    String defaultCraftsmanId;
    String defaultCraftsmanName;
    boolean haveCraftsman;
    String mFloatingTitle;
    String mFloatingContent;
    /**
     * Item id returned by the init response and sent with the publish request, unlike
     * mScameItemId, which comes from the itemId extra and goes only to init.
     */
    String mItemId;
    List<ItemInfo> mItemInfoList;
    String mScameItemId;
    String mBizId;
    String bizSource = "";
    /**
     * Passed through unchanged into the result route after publishing.
     */
    String from = "";
    String mOrderId = "";
    String mFaceDefaultDesc;
    List<FaceDesc> mFaceDesc;
    /**
     * Defaults to 1 and is replaced with the face of mFaceDesc at the chosen rating index when the
     * list is long enough; sent with the publish request.
     */
    int mFace = 1;

    /**
     * merchantFirstBO is built in handleInitResponse and userFirstBO and merchantSecondBO in
     * showLevelPage; the other three are created on the first addMerchantAndUserSecondBO call and
     * reused after.
     */
    NewSubmitCommentMerchantFirstBO merchantFirstBO;
    NewSubmitCommentUserFirstBO userFirstBO;
    NewSubmitCommentMerchantSecondBO merchantSecondBO;
    NewSubmitCommentUserSecondBO userSecondBO;
    NewSubmitCommentMerchantThirdBO merchantThirdBO;
    NewSubmitCommentUserThirdBO userThirdBO;

    /**
     * Quick tags shown in the bar above the keyboard; handleInitResponse replaces the list with
     * the response value, which may be null, so readers check for null.
     */
    List<CommentTagInfo> commentTagInfos = new ArrayList<>();
    /**
     * Shop tags for merchantSecondBO; publishComment also reads the content of the first entry
     * when building a single-dish bad comment.
     */
    List<CommentTagInfo> commentNormalTagInfos = new ArrayList<>();
    List<CommentActivity> activityList = new ArrayList<>();
    LinearLayout flow_tag;
    /**
     * Created lazily by publishComment and set back to null by dismissPublishDialog, so each
     * publish after a dismissal gets a fresh dialog.
     */
    AUProgressDialog publishRpcLoadingDialog;
    View publishBtnContainerLayout;
    TextView key_board_comment;
    /**
     * Receives every touch through dispatchTouchEvent so that scrolling anywhere hides the
     * keyboard.
     */
    GestureDetector detector;

    /**
     * Cleared and refilled on each addMerchantAndUserSecondBO call, so it always holds the latest
     * tag choice; publishComment reads it for content formatting and sends it in the request.
     */
    final List<CommentTagInfo> selectTagList = new ArrayList<>();
    /**
     * Bound to the main looper; carries the fallback runnable and the scroll-to-bottom post, and
     * onDestroy removes everything queued on it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Before either field is replaced or the page is destroyed its listener is cleared, so an
     * earlier request's result no longer reaches this page.
     */
    RpcExecutor mInitCommentJob;
    RpcExecutor mPublishCommentJob;

    /**
     * Fallback posted by showLevelPage: if the user has not picked a tag, clicked or typed in the
     * comment box before it runs, it adds the later sections with no tags.
     */
    class AutoAddViewIfNotSelectedTagLayoutRunnable implements Runnable {
        private final int ratingIndex;
        private final Map<String, String> placeholderMap;

        AutoAddViewIfNotSelectedTagLayoutRunnable(int ratingIndex, Map<String, String> placeholderMap) {
            this.ratingIndex = ratingIndex;
            this.placeholderMap = placeholderMap;
        }

        @Override
        public void run() {
            // While this flag is set the tag listeners in showLevelPage return early, so tag
            // callbacks raised while this adds sections do not rebuild them a second time.
            isNotSelectedTagLayoutRunnableRunning = true;
            // Tag selection, a click on the comment box and any text change set isClickedTag, so
            // the fallback exits without touching the layout.
            if (isClickedTag) {
                isNotSelectedTagLayoutRunnableRunning = false;
                return;
            }
            // 添加tag后，添加智能书写框
            addMerchantAndUserSecondBO(placeholderMap, ratingIndex, null, true);
            isNotSelectedTagLayoutRunnableRunning = false;
        }
    }

    /**
     * Set only when the starValue extra parses as an int; handleInitResponse then builds the level
     * page at once instead of waiting for a rating tap.
     */
    boolean starValueValid = false;
    int starValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_submit_comment);
        Intent intent = this.getIntent();
        try {
            // A missing extras bundle or any other failure in this block lands in the catch, which
            // toasts and calls finish(); finish() does not return, so the view setup below still
            // runs.
            mTradeNo = this.getIntent().getExtras().getString("tradeNo");

            String starValueStr = intent.getExtras().getString("starValue");

            if (!TextUtils.isEmpty(starValueStr)) {
                try {
                    // A non-numeric value such as "4.5" throws here, leaving starValueValid false
                    // so the user picks the rating by hand.
                    starValue = Integer.parseInt(starValueStr);
                    starValueValid = true;
                } catch (Exception e) {
                    starValueValid = false;
                }
            }


            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("shopName"))) {
                mShopName = UrlCoderHelper.decoderUtf8(this.getIntent().getExtras().getString("shopName"));
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("shopId"))) {
                mShopId = this.getIntent().getExtras().getString("shopId");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("bizSource"))) {
                bizSource = this.getIntent().getExtras().getString("bizSource");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("from"))) {
                from = this.getIntent().getExtras().getString("from");
                // Coming from the payment success view, matched case-insensitively, overrides any
                // bizSource extra with PAY_RESULT_SUCCESS.
                if (O2OUtils.getInstance().equalsIgnoreCase(from, "paySuccView")) {
                    bizSource = "PAY_RESULT_SUCCESS";
                }
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("orderId"))) {
                mOrderId = this.getIntent().getExtras().getString("orderId");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("orderBizType"))) {
                mOrderBizType = this.getIntent().getExtras().getString("orderBizType");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("itemId"))) {
                mScameItemId = this.getIntent().getExtras().getString("itemId");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("bizId"))) {
                mBizId = this.getIntent().getExtras().getString("bizId");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("from"))) {
                // pay_from takes the same value as from; it is kept to decide whether to clear
                // pay_appId after publishing.
                pay_from = this.getIntent().getExtras().getString("from");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("from"))) {
                // fromAppId is read only when a from extra is present; otherwise pay_appId stays
                // null.
                pay_appId = this.getIntent().getExtras().getString("fromAppId");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("activityId"))) {
                schemaActivityId = this.getIntent().getExtras().getString("activityId");
            }

            if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("activityName"))) {
                schemaActivityName = this.getIntent().getExtras().getString("activityName");
            }

        } catch (Exception e) {
            toast(getString(R.string.error_params), Toast.LENGTH_SHORT);
            finish();
        }

        // Every callback returns false, so the detector never consumes a touch; its only effect is
        // that any scroll gesture hides the keyboard.
        detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                hideKeyboard();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        //标题栏
        mTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
        //设置中间文字
        mTitleBar.setTitleText("评价");

        mFlowTipView = (APFlowTipView) findViewById(R.id.flowtipview);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);

        contentLayout = (LinearLayout) findViewById(R.id.content_linearLayout);

        //加入平滑流畅操作 start
        LayoutTransition mTransitioner = new LayoutTransition();
        // Sections added to contentLayout grow from zero scale and alpha to full size over 500 ms
        // with no start delay; translationX animates from 0 to 0, so they do not move sideways.
        AnimatorSet add = new AnimatorSet();
        add.playTogether(ObjectAnimator.ofFloat(null, "ScaleX", 0F, 1F), ObjectAnimator.ofFloat(null, "ScaleY", 0F, 1F), ObjectAnimator.ofFloat(
                null, "Alpha", 0F, 1F), ObjectAnimator.ofFloat(null, "translationX", 0F, 0F));

        mTransitioner.setAnimator(LayoutTransition.APPEARING, add);
        mTransitioner.setDuration(LayoutTransition.APPEARING, 500);

        mTransitioner.setStartDelay(LayoutTransition.APPEARING, 0);
        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
            }

            @Override
            public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
            }
        });
        contentLayout.setLayoutTransition(mTransitioner);
        //加入平滑流畅操作 end

        publishBtnContainerLayout = findViewById(R.id.publish_btn_container_layout);
        mSubmitButton = (Button) findViewById(R.id.publish_btn);

        // Tags the publish button area for monitoring; onKeyboardHidden and handleInitResponse
        // report its exposure with the shop id.
        SpmMonitorWrap.setViewSpmTag("a13.b6947.c16868", publishBtnContainerLayout);

        mAnonymousPublishCheckBox = (CheckBox) findViewById(R.id.anonymousPublish);
        mAnonymousPublishIcon = (AUIconView) findViewById(R.id.anonymousPublishIcon);
        key_board_comment = (TextView) findViewById(R.id.key_board_comment);
        flow_tag = (LinearLayout) findViewById(R.id.flow_tag);

        // Bar above the soft keyboard that holds flow_tag's quick tags; onKeyboardShown shows it
        // only when quick tags exist, and onKeyboardHidden hides it.
        keyBoardFlowTag = findViewById(R.id.keyBoardFlowTag);
        SpmMonitorWrap.setViewSpmTag("a13.b6947.c16909.d30189", keyBoardFlowTag);
        keyBoardFlowTag.setClickable(true);

        // The v == contentLayout check means only taps on the layout's own empty area hide the
        // keyboard, not taps handled by child views.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == contentLayout) {
                    hideKeyboard();
                }
            }
        });

        //监听软键盘弹出改变布局
        KeyboardListenRelativeLayout rl_container = (KeyboardListenRelativeLayout) findViewById(R.id.rl_container);
        // The container reports keyboard show and hide; this toggles the publish button and tag
        // bar first, then forwards the same state and height to userThirdBO's listener once it
        // exists.
        rl_container.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state, int keyboardHeight) {
                if (state == KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW) {
                    onKeyboardShown();
                } else {
                    onKeyboardHidden();
                }
                if (keyboardStateChangedListener != null) {
                    keyboardStateChangedListener.onKeyboardStateChanged(state, keyboardHeight);
                }
            }
        });

        // 提交评论
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUploadAndPublish();
            }
        });

        mAnonymousPublishCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the icon-font glyph shown beside the checkbox according to the checked
                // state.
                mAnonymousPublishIcon.setText(isChecked ? 0xe6d2 + "" : 0xe68e + "");
            }
        });

        mAnonymousPublishCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mAnonymousPublishCheckBox) {
                    // Tapping the checkbox also hides the keyboard so the bottom area stays in
                    // view.
                    hideKeyboard();
                }
            }
        });

        sp = SharedPreferencesManager.getInstance(this,
                "com.alipay.android.phone.o2o.comment.publish.activity.NewSubmitCommentActivity" + GlobalConfigHelper.getCurUserId());

        if (mLocationTask == null) {
            mLocationTask = new LBSLocationWrap.LocationTask();
            mLocationTask.logSource = "o2oComment";
            mLocationTask.useAlipayReverse = false;
            // The callback calls initComment whatever the result code, so the page loads after
            // location finishes, with zero coordinates when no usable location arrived.
            mLocationTask.callbackNew = new LBSLocationWrap.O2OLocationCallback() {
                @Override
                public void callback(String bizType, int resultCode, List<O2OLocationWrap.O2oLocation> list) {
                    // Only a success carrying exactly two entries with a non-null second entry
                    // updates the coordinates, and the second entry is the one used.
                    if (LBSLocationWrap.SUCCESS == resultCode && list != null && list.size() == 2 && list.get(1) != null) {
                        O2OLocationWrap.O2oLocation location = list.get(1);
                        mLatitude = Double.parseDouble(location.latitude);
                        mLongitude = Double.parseDouble(location.longitude);
                    }
                    // 定位结束后初始化评论页
                    initComment();
                }
            };
        }
        LBSLocationWrap.getInstance().startLocationTaskLazy(mLocationTask);

        // All three listener methods are empty, so this page takes no action of its own after the
        // certification dialog.
        DialogUtils.showCertifyDialog(this, "需要实名认证后才能发布，马上去实名吧~", new DialogUtils.ExposeListener() {
            @Override
            public void exposedOpenDialog(DialogInterface dialogInterface) {

            }

            @Override
            public void afterPositiveClick() {

            }

            @Override
            public void afterNegativeClick() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed first so it is not left attached to a finishing window.
        dismissPublishDialog();
        LBSLocationWrap.getInstance().destroyLocationTask(mLocationTask);
        // Passing null removes every queued runnable, including a pending fallback and the
        // scroll-to-bottom post.
        mHandler.removeCallbacksAndMessages(null);
        // Clearing both RPC listeners keeps late responses from updating the views of a destroyed
        // page.
        clearInitJobListener();
        clearPublishJobListener();
        if (userThirdBO != null) {
            userThirdBO.destroy();
        }
        // Drops the sticky tag message so a later page does not receive this page's last tag
        // event.
        RouteManager.getInstance().removeStickyEvent(CommentTagInfoMsg.class);
    }

    private void onKeyboardHidden() {
        // onKeyDown reads this flag to decide whether back only closes the keyboard.
        isKeyboardState = false;
        publishBtnContainerLayout.setVisibility(View.VISIBLE);
        SpmMonitorWrap.behaviorExpose(this, "a13.b6947.c16868", new HashMap<String, String>() {{
            put("shopid", mShopId);
        }});
        keyBoardFlowTag.setVisibility(View.GONE);
    }

    private void onKeyboardShown() {
        isKeyboardState = true;
        // INVISIBLE rather than GONE keeps the button's space in the layout while the keyboard is
        // up.
        publishBtnContainerLayout.setVisibility(View.INVISIBLE);
        SpmMonitorWrap.behaviorClick(this, "a13.b6947.c16869.d30101", new HashMap<String, String>() {{
            put("shopid", mShopId);
        }});
        // The quick tag bar appears only when the init response returned at least one quick tag.
        if (commentTagInfos != null && commentTagInfos.size() > 0) {
            keyBoardFlowTag.setVisibility(View.VISIBLE);
            SpmMonitorWrap.behaviorExpose(this, "a13.b6947.c16909.d30189", new HashMap<String, String>() {{
                put("shopid", mShopId);
            }});
        }
    }

    /**
     * 有图片上传失败时先询问用户，否则直接发布
     */
    private void checkUploadAndPublish() {
        // isUploadImageFinish is used as the number of failed uploads; for example 2 failures
        // format the message with "2" and ask before publishing.
        if (userThirdBO != null && userThirdBO.isUploadImageFinish() > 0) {
            int failCount = userThirdBO.isUploadImageFinish();
            String message = String.format(getString(R.string.comment_upload_fail_num), String.valueOf(failCount));
            String retryText = getString(R.string.comment_upload_retry);
            String continueText = getString(R.string.comment_publish_continue);
            AUNoticeDialog dialog = new AUNoticeDialog(this, null, message, retryText, continueText, true);
            dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    // Retrying does not publish; the user has to press submit again after the
                    // uploads finish.
                    userThirdBO.retryUpload();
                }
            });
            dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    // Continuing publishes at once; publishComment drops images that never got a
                    // cloud id.
                    publishComment();
                }
            });
            dialog.show();
        } else {
            publishComment();
        }
    }

    void initComment() {
        // A retry from the error view calls this again, so the earlier job's listener is cleared
        // before a new job replaces it.
        clearInitJobListener();
        final CommentInitRequest request = new CommentInitRequest();
        final CommentInitRpcModel initRpcModel = new CommentInitRpcModel(request);
        // The coordinates here are the ones the location callback stored just before calling this
        // method.
        initRpcModel.setRequestParameter(mTradeNo, mShopId, mShopName, mOrderBizType, mLatitude, mLongitude,
                mScameItemId, mBizId);
        mInitCommentJob = new RpcExecutor(initRpcModel, this);
        mInitCommentJob.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                // The response is read from the model rather than the callback argument.
                CommentInitResponse response = (CommentInitResponse) initRpcModel.getResponse();
                mFlowTipView.setVisibility(View.GONE);
                // Makes the scroll view visible again in case an earlier generic error hid it.
                getTrackPageName();
                if (response != null) {
                    handleInitResponse(response);
                }
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
                // onFailed delivers the code first and the message second, so they are passed here
                // as message and error code, with request code 0 meaning a retry reruns init.
                showRpcError(0, s1, s);
                O2OLog.getInstance().debug("NewSubmitCommentActivity", "initComment failed, bizCode:" + s + " describe:" + s1);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                // Gateway errors carry no business code, so showRpcError falls to its generic
                // branch and the retry reruns init.
                showRpcError(i, s, null);
                O2OLog.getInstance().debug("NewSubmitCommentActivity", "initComment exception, bizCode:" + i + " describe:" + s);
            }
        });
        mInitCommentJob.run();
    }

    private void handleInitResponse(CommentInitResponse response) {
        // Every field is overwritten from the response, including both tag lists, which may become
        // null.
        mShopName = response.shopName;
        mShopId = response.shopId;
        mItemId = response.itemId;
        mShopLogo = response.shopLogo;
        shareOrderAmount = response.shareOrderAmount;
        shareOrderAmountTip = response.shareOrderAmountTip;
        mItemInfoList = response.itemInfoList;
        haveCraftsman = response.haveCraftsmans;
        defaultCraftsmanName = response.defaultCraftsmanName;
        defaultCraftsmanId = response.defaultCraftsmanId;
        displayGoodsTotal = response.displayGoodsTotal;
        mFaceDefaultDesc = response.faceDefaultDesc;
        mFaceDesc = response.faceDescs;
        mFloatingTitle = response.activityContentTitle;
        mFloatingContent = response.activityContent;
        placeholders = response.placeholders;
        commentTagInfos = response.commentTagInfos;
        commentNormalTagInfos = response.shopCommentTags;
        userLevel = response.userLevel;
        activityList = response.activityList;
        activityListPageUrl = response.activityListPageUrl;
        // Only the first activity's name is kept, and only when the list has a non-null first
        // entry.
        if (activityList != null && activityList.size() > 0) {
            CommentActivity firstActivity = activityList.get(0);
            if (firstActivity != null) {
                rpcActivityName = firstActivity.activityName;
            }
        }
        if (commentTagInfos != null && commentTagInfos.size() >= 0) {
            List<CommentTagInfo> tagInfos = commentTagInfos;
            if (tagInfos != null && tagInfos.size() > 0) {
                // 键盘上方的快捷标签
                flow_tag.removeAllViews();
                // Each quick tag becomes a white pill 25 dp tall with a 30 dp corner radius, 12 dp
                // side padding, an 8 dp right margin and a gray 1 px border.
                int radius = CommonUtils.dp2Px(30.0F);
                for (int i = 0; i < tagInfos.size(); i++) {
                    // Null tags and tags with empty content get no view, so the bar can hold fewer
                    // views than the list has entries.
                    if (tagInfos.get(i) != null && !TextUtils.isEmpty(tagInfos.get(i).content)) {
                        String content = tagInfos.get(i).content;
                        APTextView tagView = new APTextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(25.0F));
                        params.setMargins(0, 0, CommonUtils.dp2Px(8.0F), 0);
                        tagView.setLayoutParams(params);
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                        tagView.setGravity(Gravity.CENTER);
                        tagView.setPadding(CommonUtils.dp2Px(12.0F), 0, CommonUtils.dp2Px(12.0F), 0);
                        // The anonymous listener stores its tag text through setData, which
                        // returns the listener itself so it can be created and passed in one
                        // expression.
                        tagView.setOnClickListener(new View.OnClickListener() {
                            String tagContent;

                            View.OnClickListener setData(String data) {
                                tagContent = data;
                                return this;
                            }

                            @Override
                            public void onClick(View v) {
                                if (userThirdBO != null && userThirdBO.getEditText() != null) {
                                    EditText editText = userThirdBO.getEditText();
                                    // getSelectionStart returns -1 when the box has no cursor; the
                                    // max clamps that to 0, so the tag is inserted at the start,
                                    // otherwise at the cursor.
                                    editText.getText().insert(Math.max(editText.getSelectionStart(), 0), tagContent);
                                }
                            }
                        }.setData(content));
                        tagView.setTextColor(Color.BLACK);
                        tagView.setBackgroundDrawable(CommonShape.build().setRadius(radius).setColor(Color.WHITE)
                                .setStroke(1, Color.GRAY).show());
                        tagView.setText(content);
                        flow_tag.addView(tagView);
                    }
                }
            }
        }
        // A null map becomes an empty one with an empty guide; a non-empty map supplies
        // COMMENT_START_GUIDE, which is null if that key is absent; an empty map gives an empty
        // guide. finalPlaceholders is therefore never null for the later isEmpty checks.
        Map<String, String> responsePlaceholders = response.placeholders;
        String startGuide;
        if (responsePlaceholders == null) {
            responsePlaceholders = new HashMap<>();
            startGuide = "";
        } else if (!responsePlaceholders.isEmpty()) {
            startGuide = responsePlaceholders.get("COMMENT_START_GUIDE");
        } else {
            startGuide = "";
        }
        final Map<String, String> finalPlaceholders = responsePlaceholders;
        // With a rating already chosen before this page opened, the first section is shown without
        // its tap listener and the level page is built right away.
        if (starValueValid) {
            merchantFirstBO = new NewSubmitCommentMerchantFirstBO(this, contentLayout, mShopName, mShopLogo);
            contentLayout.addView(merchantFirstBO.getView());
            merchantFirstBO.setHintText(startGuide);
            publishBtnContainerLayout.setVisibility(View.VISIBLE);
            SpmMonitorWrap.behaviorExpose(this, "a13.b6947.c16868", new HashMap<String, String>() {{
                put("shopid", mShopId);
            }});
            mSubmitButton.setEnabled(true);
            // score2index converts the star value to a rating index; only 0 to 3 are accepted,
            // matching the four keys in each key list, and other values log, toast and close the
            // page.
            int index = merchantFirstBO.getSmileRatingBar().score2index(starValue);
            if (mFaceDesc != null && mFaceDesc.size() > index) {
                mFace = mFaceDesc.get(index).face;
            }
            if (index >= 0 && index < 4) {
                showLevelPage(index, finalPlaceholders);
            } else {
                LoggerFactory.getTraceLogger().error("NewSubmitCommentActivity",
                        "starValueValid is true, but the index is invalid, starValue = " + starValue + ", index = " + index);
                toast(getString(R.string.error_params), Toast.LENGTH_SHORT);
                finish();
            }
        } else {
            // Without a preset rating, the listener below builds the rest of the page when the
            // user taps a rating.
            merchantFirstBO = new NewSubmitCommentMerchantFirstBO(this, contentLayout, mShopName, mShopLogo,
                    new NewSubmitCommentMerchantFirstBO.OnRatingSelectedListener() {
                        @Override
                        public void onRatingSelected(int index) {
                            // The face value follows every rating tap, but the level page is built
                            // only on the first tap, since userFirstBO is non-null afterwards.
                            if (mFaceDesc != null && mFaceDesc.size() > index) {
                                mFace = mFaceDesc.get(index).face;
                            }
                            if (userFirstBO != null) {
                                return;
                            }
                            publishBtnContainerLayout.setVisibility(View.VISIBLE);
                            mSubmitButton.setEnabled(true);
                            showLevelPage(index, finalPlaceholders);
                        }
                    });
            contentLayout.addView(merchantFirstBO.getView());
            SpmMonitorWrap.setViewSpmTag("a13.b6947.c16866", merchantFirstBO.getSmileRatingBar());
            SpmMonitorWrap.behaviorExpose(this, "a13.b6947.c16866", new HashMap<String, String>() {{
                put("shopid", mShopId);
            }});
            merchantFirstBO.setHintText(startGuide);
            // Plays the rating bar's smile animation so the user is prompted to choose a rating.
            merchantFirstBO.startSmileAnimation(false);
        }
    }

    private void showRpcError(final int requestCode, String errMessage, String errCode) {
        // A sensitive-content error keeps the page and typed content visible so the user can edit
        // and submit again; only a toast is shown.
        if (TextUtils.equals(errCode, "COMMENT_SENSITIVE_ERROR")) {
            getTrackPageName();
            AUToast.makeToast(this, 0, errMessage, Toast.LENGTH_LONG).show();
        } else if (TextUtils.equals(errCode, "COMMENT_HAS_PUBLISH")) {
            AUToast.makeToast(this, 0, errMessage, Toast.LENGTH_LONG).show();
            O2OLog.getInstance().debug("NewSubmitCommentActivity", "publicComment duplicate, bizCode: " + errCode + " describe: " + errMessage);
            finish();
        } else {
            // Any other error replaces the content with the flow tip view and offers a retry.
            scrollView.setVisibility(View.GONE);
            mFlowTipView.setVisibility(View.VISIBLE);
            mFlowTipView.resetFlowTipType(16);
            // An empty message falls back to the generic system error text.
            String message = TextUtils.isEmpty(errMessage) ? getString(R.string.system_error_msg) : errMessage;
            mFlowTipView.setTips(message);

            mFlowTipView.setAction(getString(R.string.try_once_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFlowTipView.setVisibility(View.GONE);
                    // publishComment's failure path passes 799, so retrying republishes; every
                    // other request code reruns initComment.
                    if (requestCode == 799) {
                        publishComment();
                    } else {
                        initComment();
                    }
                }
            });
        }
    }

    /**
     * Returns a new map with the reason code and message; callers add page, shop id and code
     * before logging.
     */
    private Map<String, String> buildReasonParams(String reasonCode, String reasonMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("REASON_CODE", reasonCode);
        params.put("REASON_MSG", reasonMsg);
        return params;
    }

    /**
     * Detaches the current init job's listener so its result, if it still arrives, is ignored.
     */
    final void clearInitJobListener() {
        if (mInitCommentJob != null) {
            mInitCommentJob.clearListener();
        }
    }

    /**
     * 删除未成功上传到云端的图片
     */
    private void removeUnuploadedImages() {
        // A missing cloud id list counts as empty, so every image is removed.
        List<String> cloudIds = userThirdBO.getPhotoCloudIds();
        if (cloudIds == null) {
            cloudIds = new ArrayList<String>();
        }
        // Nothing to filter when the section has no images.
        if (userThirdBO.getImageInfos() == null || userThirdBO.getImageInfos().size() == 0) {
            return;
        }
        Iterator<ImageInfo> iterator = userThirdBO.getImageInfos().iterator();
        while (iterator.hasNext()) {
            ImageInfo imageInfo = iterator.next();
            // Keeps only images whose url appears among the cloud ids; for urls a and b with cloud
            // ids [a], b is removed from the list through the iterator.
            if (!cloudIds.contains(imageInfo.url)) {
                iterator.remove();
            }
        }
    }

    //------------------------------------------ publish ----------------------------------------
    final void publishComment() {
        // The dialog cannot be dismissed by tapping outside, so the user waits for the RPC result.
        if (publishRpcLoadingDialog == null) {
            publishRpcLoadingDialog = new AUProgressDialog(this);
            publishRpcLoadingDialog.setCanceledOnTouchOutside(false);
            publishRpcLoadingDialog.setMessage("加载中");
        }
        publishRpcLoadingDialog.show();
        // A resubmit after a failure replaces mPublishCommentJob below, so the old job's listener
        // is cleared first.
        clearPublishJobListener();
        String formattedContent = "";
        List<String> photoCloudIds = new ArrayList<String>();


        // Without userThirdBO the request goes out with empty content and no photo ids.
        if (userThirdBO != null) {
            String perfectcontent = userThirdBO.getEditTextContent();


            // 单菜品且选择了差评时，拼接菜品名和固定评价
            if (merchantSecondBO != null && merchantSecondBO.isOneDish() && (ratingIndex == 2 || ratingIndex == 3)
                    && merchantSecondBO.getDishBad().isSelected()) {
                // Example: first shop tag "红烧肉" with text "太咸" gives "红烧肉味道一般，有待提高" then a newline
                // and "太咸"; blank text leaves only the first part.
                StringBuilder sb = new StringBuilder(commentNormalTagInfos.get(0).content);
                sb.append("味道一般，有待提高");
                if (StringUtils.isNotBlank(perfectcontent)) {
                    sb.append("\n").append(perfectcontent);
                }
                formattedContent = sb.toString();
            } else {
                // In every other case the selected tags and typed text are combined by
                // SubmitCommentUtils according to the order type.
                formattedContent = SubmitCommentUtils.formatContent(selectTagList,
                        perfectcontent, mOrderBizType);
            }

            // Photo ids are copied before removeUnuploadedImages prunes the image list, so both
            // are taken from the same upload state.
            photoCloudIds.addAll(userThirdBO.getPhotoCloudIds());
            removeUnuploadedImages();


        }

        final CommentPublishRequest request = new CommentPublishRequest();

        final PublishCommentRpcModel mPublishCommentModel = new PublishCommentRpcModel(request);
        mPublishCommentJob = new RpcExecutor(mPublishCommentModel, this);
        mPublishCommentJob.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                // The loading dialog is dismissed before routing so it does not outlive the page.
                dismissPublishDialog();
                PublishCommentResponse response = (PublishCommentResponse) mPublishCommentModel.getResponse();
                getTrackPageName();
                String tipText = "";
                if (response == null) {
                    O2OLog.getInstance().debug("NewSubmitCommentActivity", "publicComent success, response is null");
                } else {
                    // A null tip from the server falls back to the default tip string; a null
                    // response leaves the tip empty.
                    tipText = (response.tipText == null) ? getResources().getString(R.string.comment_result_tips_default) : response.tipText;
                    O2OLog.getInstance().debug("NewSubmitCommentActivity", "publicComent success, response:" + response.toString());
                }

                StringBuilder urlBuilder = new StringBuilder();
                // The result page route carries tipText and shopName URL-encoded; the other values
                // are appended as they are, so a null field appears as the text "null".
                String urlBuilderString = String.format("alipays://platformapi/startapp?appId=20000238&target=commentSuccess&tipText=%s", Uri.encode(tipText));
                urlBuilder.append(urlBuilderString);
                urlBuilder.append("&shopId=" + mShopId);
                urlBuilder.append("&shopName=" + Uri.encode(mShopName));
                urlBuilder.append("&shopLogo=" + mShopLogo);
                urlBuilder.append("&bizSource=" + bizSource);
                urlBuilder.append("&from=" + from);
                urlBuilder.append("&orderId=" + mOrderId);
                urlBuilder.append("&tradeNo=" + mTradeNo);
                // Order type and comment id exist only in a response, so they are omitted when it
                // is null.
                if (response != null) {
                    urlBuilder.append("&orderBizType=" + response.orderBizType);
                    urlBuilder.append("&commentId=" + response.commentId);
                }
                urlBuilder.append("&appClearTop=false");
                // The activity id is added only when the user chose an activity in the text
                // section.
                if (userThirdBO != null && !TextUtils.isEmpty(userThirdBO.getSelectedActivityId())) {
                    urlBuilder.append("&activityId=" + userThirdBO.getSelectedActivityId());
                }
                AlipayUtils.executeUrl(urlBuilder.toString());
                // Posting the refresh message and clearing the app id below do not use this page's
                // views, so they still work after finish().
                finish();
                // 手动post一个消息进行订单列表刷新
                if (!TextUtils.isEmpty(mOrderId)) {
                    OrderRefreshMessage msg = new OrderRefreshMessage();
                    msg.orderId = mOrderId;
                    RouteManager.getInstance().post(msg);

                }
                if(TextUtils.equals("ClientPayResult", pay_from)) {
                    CommentUtil.clearAppId(pay_appId);
                }
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String errCode, String errMessage, boolean b) {
                dismissPublishDialog();
                // A failure callback carrying the code SUCCESS is treated as a completed publish
                // and simply closes the page.
                if (TextUtils.equals(errCode, "SUCCESS")) {
                    finish();
                } else {
                    // Request code 799 makes the error view's retry call publishComment again
                    // instead of init.
                    showRpcError(799, errMessage, errCode);

                    // Failure details go to business monitoring with the page name, shop id and
                    // code added to the reason params.
                    Map<String, String> params = buildReasonParams(errCode, errMessage);
                    params.put("PAGE", "COMMENT");
                    params.put("SHOPID", mShopId);
                    params.put("BIZCODE", errCode);
                    MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_ADD_COMMENT_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_ADD_COMMENT_FAILED.value, params);

                    O2OLog.getInstance().debug("NewSubmitCommentActivity", "publicComent failed, bizCode: " + errCode + " describe: " + errMessage);
                }
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                // Unlike onFailed, a gateway error shows no error view; the dialog closes and the
                // user stays on the page to submit again.
                dismissPublishDialog();

                Map<String, String> params = buildReasonParams(String.valueOf(i), s);
                params.put("PAGE", "COMMENT");
                params.put("SHOPID", mShopId);
                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_ADD_COMMENT_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_ADD_COMMENT_FAILED.value, params);

                O2OLog.getInstance().debug("NewSubmitCommentActivity", "publicComent failed, bizCode: " + i + " describe: " + s);
            }
        });

        // Without the first section the request carries the score for index -1 instead of a chosen
        // rating.
        int rating = CommonUtils.index2score(-1);
        if (merchantFirstBO != null) {
            rating = merchantFirstBO.getRating();
        }
        // The trade number is sent as the request's order id; mOrderId is used only in the route
        // and the refresh message.
        String orderId = mTradeNo;
        String itemid = mItemId;

        // These three lists are always sent empty; selected tags travel through selectTagList
        // instead.
        ArrayList<String> tagList = new ArrayList<String>();
        ArrayList<String> smartList = new ArrayList<String>();
        ArrayList<String> restaurantList = new ArrayList<String>();

        mPublishCommentModel.setRequestParameter(
                rating,
                photoCloudIds,
                orderId,
                mAnonymousPublishCheckBox.isChecked(),
                itemid,
                mShopId,
                formattedContent,
                tagList,
                smartList,
                null,
                restaurantList,
                mItemInfoList,
                mOrderBizType,
                bizSource,
                mFace,
                mBizId,
                userThirdBO == null ? "" : userThirdBO.getSelectedActivityId(),
                selectTagList,
                userThirdBO == null ? null : userThirdBO.getImageInfos()
        );


        mPublishCommentJob.run();
    }

    private void dismissPublishDialog() {
        if (publishRpcLoadingDialog != null && publishRpcLoadingDialog.isShowing()) {
            publishRpcLoadingDialog.dismiss();
            publishRpcLoadingDialog = null;
        }
    }

    private void clearPublishJobListener() {
        if (mPublishCommentJob != null) {
            mPublishCommentJob.clearListener();
        }
    }
    /**
     * Despite its name, its only effect is making the scroll view visible again.
     */
    final void getTrackPageName(){
        scrollView.setVisibility(View.VISIBLE);
    }

     final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only through the comment box's window token, so nothing happens
        // before that section exists.
        if (userThirdBO != null && userThirdBO.getEditText() != null) {
            manager.hideSoftInputFromWindow(userThirdBO.getEditText().getWindowToken(), 0);
        }

    }

    /**
     * 输入内容达到500字时提示
     */
    private void checkContentMaxLength(EditText text) {
        // Whitespace-only text never triggers the hint; otherwise any text of 500 or more
        // characters, counting spaces and newlines, shows it on each change.
        if (text != null && !TextUtils.isEmpty(text.getText().toString().replace("\n", "").replace(" ", "").trim())
                && 500 <= text.getText().toString().length()) {
            toast(getResources().getString(R.string.comment_submit_content_max_length_hint), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // The detector sees the event first, then normal dispatch runs and its result is returned.
        if (detector != null) {
            detector.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public String getPageSpmId() {
        return "a13.b6947";
    }

    /**
     * Each of the three key lists maps rating index 0 to 3 onto a placeholder key for the bad,
     * ordinary, great and perfect levels.
     */
    final List<String> smileRatingKeyList = new ArrayList<String>() {
        {
            add("LEVEL_BAD_RATING");
            add("LEVEL_ORDINARY_RATING");
            add("LEVEL_GREAT_RATING");
            add("LEVEL_PERFECT_RATING");
        }
    };

    final List<String> tagKeyList = new ArrayList<String>() {
        {
            add("LEVEL_BAD_TAG");
            add("LEVEL_ORDINARY_TAG");
            add("LEVEL_GREAT_TAG");
            add("LEVEL_PERFECT_TAG");
        }
    };

    final List<String> editTextHintKeyList = new ArrayList<String>() {
        {
            add("LEVEL_BAD_HINT");
            add("LEVEL_ORDINARY_HINT");
            add("LEVEL_GREAT_HINT");
            add("LEVEL_PERFECT_HINT");
        }
    };

    /**
     * Replaced by the init response; addMerchantAndUserSecondBO reads its IMG_BENEFIT_POINT entry
     * for the photo tip.
     */
    Map<String, String> placeholders = new HashMap<>();

    /**
     * Builds the level page for a rating index and schedules the fallback runnable that adds the
     * text section when the user picks no tag.
     */
    final void showLevelPage(final int index, final Map<String, String> cdpMap) {
        // publishComment reads this stored index to decide whether the single-dish bad comment
        // applies.
        ratingIndex = index;

        // The user's rating reply section is added at once; the shop's tag section follows after a
        // delay.
        userFirstBO = new NewSubmitCommentUserFirstBO(this, contentLayout);
        contentLayout.addView(userFirstBO.getView());
        userFirstBO.setData(index);

        merchantSecondBO = new NewSubmitCommentMerchantSecondBO(this, contentLayout, mShopName, mShopLogo, mOrderBizType, new O2OSwitchTagLayout.OnSwitchTagListener() {
            @Override
            public void onTagSelected(List<O2OSwitchTagLayout.TagInfo> tagInfos) {
                // Tag callbacks raised while the fallback is adding sections are ignored.
                if (isNotSelectedTagLayoutRunnableRunning) {
                    return;
                }

                // The first real tag choice cancels the pending fallback so sections are added
                // only by the user's choice.
                if (!isClickedTag) {
                    isClickedTag = true;
                    if (notSelectedTagLayoutRunnable != null) {
                        mHandler.removeCallbacks(notSelectedTagLayoutRunnable);
                    }
                }

                // Tag layout items are unwrapped to the CommentTagInfo objects that the rest of
                // the page works with.
                List<CommentTagInfo> mcommentTagInfos = new ArrayList<CommentTagInfo>();
                if (tagInfos != null) {
                    for (O2OSwitchTagLayout.TagInfo tag : tagInfos) {
                        mcommentTagInfos.add(tag.tagInfo);
                    }
                }
                addMerchantAndUserSecondBO(cdpMap, index, mcommentTagInfos, false);
                SpmMonitorWrap.behaviorClick(NewSubmitCommentActivity.this, "a13.b6947.c16870.d30103", new HashMap<String, String>() {{
                    put("shopid", mShopId);
                }});
            }

            @Override
            public void onTagClicked(View view, int position, boolean isSelected) {

            }

            @Override
            public void onTagShow(View v, int tagCount) {

            }

            @Override
            public void onTagSelectedLimit(int maxTagCount) {

            }
        }, new NewSubmitCommentMerchantSecondBO.OnDishTagListener() {
            @Override
            public void onSelected(ArrayList<CommentTagInfo> tagInfos) {
                if (isNotSelectedTagLayoutRunnableRunning) {
                    return;
                }

                if (!isClickedTag) {
                    isClickedTag = true;
                    if (notSelectedTagLayoutRunnable != null) {
                        mHandler.removeCallbacks(notSelectedTagLayoutRunnable);
                    }
                }
                addMerchantAndUserSecondBO(cdpMap, index, tagInfos, false);
                SpmMonitorWrap.behaviorClick(NewSubmitCommentActivity.this, "a13.b6947.c16870.d30103", new HashMap<String, String>() {{
                    put("shopid", mShopId);
                }});
            }
        });

        if (commentNormalTagInfos != null && commentNormalTagInfos.size() > 0) {
            // The tag section appears one second after the reply section; the check skips adding
            // it if the references are cleared first.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentLayout != null && merchantSecondBO != null) {
                        contentLayout.addView(merchantSecondBO.getView());
                    }
                }
            }, 1000l);
            SpmMonitorWrap.setViewSpmTag("a13.b6947.c16870", merchantSecondBO.getTagsContainer());
            SpmMonitorWrap.behaviorExpose(this, "a13.b6947.c16870", new HashMap<String, String>() {{
                put("shopid", mShopId);
            }});
            // The hint comes from the rating key for this index, such as LEVEL_GREAT_RATING for
            // index 2.
            if (!cdpMap.isEmpty()) {
                merchantSecondBO.setHintText(cdpMap.get(smileRatingKeyList.get(index)));
            }

            // The second argument is 1 for index 2 or 3 and -1 otherwise; the third is true for
            // index 1 or for dish and reservation orders; the stored rating index is passed last.
            merchantSecondBO.setTagsView(commentNormalTagInfos,
                    index > 1 ? 1 : -1,
                    1 == index || StringUtils.equals(mOrderBizType, "KB_ORDER_DISHES") || StringUtils.equals(mOrderBizType, "KB_RESERVATION"),
                    ratingIndex);

            notSelectedTagLayoutRunnable = new AutoAddViewIfNotSelectedTagLayoutRunnable(index, cdpMap);
            // With tags to choose from, the user has five seconds before the fallback adds the
            // text section on its own.
            mHandler.postDelayed(notSelectedTagLayoutRunnable, 5000);
        } else {
            // Without shop tags the tag section is never attached and the fallback runs after one
            // second; merchantSecondBO still exists, so addMerchantAndUserSecondBO proceeds.
            notSelectedTagLayoutRunnable = new AutoAddViewIfNotSelectedTagLayoutRunnable(index, cdpMap);
            mHandler.postDelayed(notSelectedTagLayoutRunnable, 1000);
        }
    }

    /**
     * Starts at 3 and is set by showLevelPage before any publish can read it.
     */
    private int ratingIndex = 3;
    View keyBoardFlowTag;
    /**
     * Set by a tag choice, a click on the comment box or any text change; once true the fallback
     * exits without changes.
     */
    volatile boolean isClickedTag = false;
    volatile boolean isNotSelectedTagLayoutRunnableRunning = false;
    AutoAddViewIfNotSelectedTagLayoutRunnable notSelectedTagLayoutRunnable;

    boolean isKeyboardState;

    /**
     * Called by tag listeners with the current selection and by the fallback with null; creates
     * the user tag summary, shop question and text sections once, then refreshes their text on
     * later calls.
     */
    private void addMerchantAndUserSecondBO(final Map<String, String> cdpMap, int ratingIndex,
                                            List<CommentTagInfo> mcommentTagInfos,
                                            boolean showSmartWriteItem) {
        // Before showLevelPage has run there is no tag section to anchor on, so nothing is added.
        if (merchantSecondBO == null) {
            return;
        }
        // Cleared on every call so publishing sends only the latest selection, or none when the
        // fallback runs.
        selectTagList.clear();

        if (userSecondBO == null) {
            userSecondBO = new NewSubmitCommentUserSecondBO(this, contentLayout);
        }
        // Only user-driven calls attach the summary, and only once, since an attached view has a
        // parent.
        if (!showSmartWriteItem && userSecondBO.getView().getParent() == null) {
            // The summary goes right below the tag section; indexOfChild returns -1 for a detached
            // view, which would make this index 0.
            contentLayout.addView(userSecondBO.getView(), contentLayout.indexOfChild(merchantSecondBO.getView()) + 1);
        }

        StringBuilder tagText = new StringBuilder();
        if (mcommentTagInfos != null && !mcommentTagInfos.isEmpty()) {
            selectTagList.addAll(mcommentTagInfos);
        }
        // In single-dish mode the summary is the text of whichever dish button is selected, the
        // good one taking priority.
        if (merchantSecondBO.isOneDish()) {
            if (merchantSecondBO.getDishGood().isSelected()) {
                tagText.append(merchantSecondBO.getDishGood().getText());
            } else if (merchantSecondBO.getDishBad().isSelected()) {
                tagText.append(merchantSecondBO.getDishBad().getText());
            }
        } else {
            if (mcommentTagInfos != null && !mcommentTagInfos.isEmpty()) {
                int tagsCount = mcommentTagInfos.size();
                // Multiple tags are joined with "、"; for example "好吃" and "环境好" give "好吃、环境好".
                for (int i = 0; i < tagsCount; ++i) {
                    tagText.append(mcommentTagInfos.get(i).content);
                    if (i < tagsCount - 1) {
                        tagText.append("、");
                    }
                }
            }
        }

        if (StringUtils.isNotBlank(tagText.toString())) {
            userSecondBO.setText(tagText.toString());
        } else {
            // With no tag text at all, the summary reads as the fixed "no impression" phrase.
            userSecondBO.setText("没印象了");
        }

        if (merchantThirdBO == null) {
            merchantThirdBO = new NewSubmitCommentMerchantThirdBO(this, contentLayout, mShopName, mShopLogo);
            // The shop's follow-up question appears one second after creation and keeps its place
            // on later calls.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentLayout != null && merchantThirdBO != null) {
                        contentLayout.addView(merchantThirdBO.getView());
                    }
                }
            }, 1000);
        }

        String personalContent = null;
        if (!cdpMap.isEmpty()) {
            // Looks up the tag key for this rating, such as LEVEL_BAD_TAG for index 0, and
            // refreshes the question on every call.
            personalContent = cdpMap.get(tagKeyList.get(ratingIndex));
        }
        merchantThirdBO.setData(personalContent);

        if (userThirdBO == null) {
            // Created only once, so the rating index and photo setting passed here stay fixed even
            // if later calls pass a different index.
            userThirdBO = new NewSubmitCommentUserThirdBO(
                    this,
                    mTitleBar,
                    scrollView,
                    contentLayout,
                    schemaActivityId,
                    schemaActivityName,
                    rpcActivityName,
                    activityListPageUrl,
                    ratingIndex,
                    mShopId,
                    merchantSecondBO.isNeedEditAfterTakePhoto()
            );
            // The text section is attached after the merchant's question above it (same delay,
            // posted later).
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentLayout != null && userThirdBO != null) {
                        contentLayout.addView(userThirdBO.getView());
                    }
                }
            }, 1000);
            // Exposure for the text section is reported once, when it is created.
            SpmMonitorWrap.setViewSpmTag("a13.b6947.c16869", userThirdBO.getView());
            SpmMonitorWrap.behaviorExpose(this, "a13.b6947.c16869", new HashMap<String, String>(){
                {
                    put("shopid", mShopId);
                }
            });
            String editTextHint = null;
            if (!cdpMap.isEmpty()) {
                // The box hint comes from the rating's hint key, or stays null when no
                // placeholders were returned.
                editTextHint = cdpMap.get(editTextHintKeyList.get(ratingIndex));
            }
            userThirdBO.setEditTextHint(editTextHint);

            // The photo benefit tip is shown only when the init response supplied a non-empty
            // value.
            if (placeholders != null && !TextUtils.isEmpty(placeholders.get("IMG_BENEFIT_POINT"))) {
                userThirdBO.setCdpTips(placeholders.get("IMG_BENEFIT_POINT"));
            }
            SpmMonitorWrap.setViewSpmTag("a13.b6947.c16869.d30101", userThirdBO.getEditText());
            // Clicking the comment box counts as engagement and cancels the pending fallback.
            userThirdBO.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == userThirdBO.getEditText()) {
                        isClickedTag = true;
                        if (notSelectedTagLayoutRunnable != null) {
                            mHandler.removeCallbacks(notSelectedTagLayoutRunnable);
                        }
                    }
                }
            });
            userThirdBO.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any text change, including inserted quick tags, also cancels the fallback.
                    isClickedTag = true;
                    if (notSelectedTagLayoutRunnable != null) {
                        mHandler.removeCallbacks(notSelectedTagLayoutRunnable);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (notSelectedTagLayoutRunnable != null) {
                        mHandler.removeCallbacks(notSelectedTagLayoutRunnable);
                    }
                    // Each edit rechecks the length so the 500 character hint appears as soon as
                    // the limit is reached.
                    checkContentMaxLength(userThirdBO.getEditText());
                }
            });

            // From here on the container's keyboard callback also reaches the text section.
            keyboardStateChangedListener = userThirdBO.getIOnKeyboardStateChangedListener();

            // Two seconds later, if the hint area ends less than 50 px above the screen bottom,
            // the page scrolls 80 px; for example a 2000 px screen, a top of 1900 and a height of
            // 60 give 40 and trigger the scroll.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //位置正确获取android控件在屏幕中的位置应该使用getLocationOnScreen,getTop方法获取的是与父控件的相对位置
                    if (userThirdBO == null || userThirdBO.getHintContainer() == null) {
                        return;
                    }
                    int[] location = new int[2];
                    userThirdBO.getHintContainer().getLocationOnScreen(location);
                    int fromBottom = getResources().getDisplayMetrics().heightPixels - location[1] - userThirdBO.getHintContainer().getHeight();
                    if (fromBottom < 50) {
                        scrollView.scrollBy(0, 80);
                    }
                }
            }, 2000);
        }
        // The flag starts true and is cleared here, so only the first call scrolls the page to its
        // bottom.
        if (isScrolledToTagLayout) {
            isScrolledToTagLayout = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posting waits for the new views to be laid out, so contentLayout's height
                    // includes them.
                    scrollView.scrollTo(0, contentLayout.getHeight());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        boolean handleByInheritor = false;
        // Leaving with unsaved text or photos asks first; an empty page uses the default back
        // behavior.
        if (userThirdBO != null && !userThirdBO.isAllContentEmpty()) {
            View contentView = getLayoutInflater().inflate(R.layout.dialog_submit_back_content, null);
            APAlertDialog alertDialog = new APAlertDialog(this, "",
                    getString(R.string.dialog_submit_back_right_btn),
                    getString(R.string.dialog_submit_back_left_btn), false);
            alertDialog.getTitleView().setVisibility(View.GONE);
            alertDialog.getContainerView().addView(contentView);
            alertDialog.getNegativetn().setTextColor(Color.parseColor("#888888"));
            alertDialog.setCanceledOnTouchOutside(false);
            // The positive button does nothing here, so the dialog only closes and the user stays
            // on the page.
            alertDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            alertDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the negative button discards the content and closes the page.
                    finish();
                }
            });
            alertDialog.show();
            handleByInheritor = true;
        }

        if (!handleByInheritor) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keyboard is up, back only hides it and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isKeyboardState) {
            hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read and cleared by addMerchantAndUserSecondBO so the scroll-to-bottom happens only once.
     */
    boolean isScrolledToTagLayout = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (userThirdBO != null) {
            // Returning to the page turns the text section's hint info back on.
            userThirdBO.toggleHintInfo(true);
        }
    }
}
