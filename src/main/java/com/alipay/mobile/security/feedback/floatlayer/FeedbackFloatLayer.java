/*
 * Floating panel shown over an activity after a screenshot, with a share button and a feedback
 * button beside a thumbnail of the captured image. FloatLayerBase drives its lifecycle: it
 * inflates the layout once, wires the click handlers in onContentViewCreated, and reloads the
 * thumbnail in onAttach on every attach. Sharing reads the screenshot path from FeedbackController
 * and decodes the file on a pooled background thread. It then returns to the UI thread to open the
 * platform share panel, whose selection callback hands the file to the chosen channel. Pressing
 * share also posts the detach event that makes the base class remove the panel.
 */
package com.alipay.mobile.security.feedback.floatlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.rpc.mobilesecurity.R;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.common.utils.ResourcesUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.security.feedback.FeedbackController;
import com.alipay.mobile.security.feedback.FeedbackLauncher;
import com.alipay.mobile.security.feedback.util.FeedbackUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

public class FeedbackFloatLayer extends FloatLayerBase {

    public static final String HOST_TAG = "feedback_float_win";
    /**
     * Both values are in dp: one is the panel width, the other is the height used to centre the
     * panel vertically in createHostViewLayoutParams.
     */
    private final int INIT_X = 100;
    private final int INIT_Y = 295;
    private static final String sTypeShareNotLogin = "feedback1";
    private static final String sTypeShareLogin = "feedback";


    @Override
    protected View createContentView(ViewGroup parent) {
        // Inflated without a parent, so no container layout params are applied here;
        // FloatLayerBase adds the returned view to the host frame itself.
        View view = LayoutInflater.from(FeedbackUtil.getApplicationContext()).inflate(R.layout.feedback_floatlayer_portal, null, false);
        return view;
    }

    @Override
    protected String getHostTag() {
        return HOST_TAG;
    }


    @Override
    protected FrameLayout.LayoutParams createHostViewLayoutParams(Activity hostActivity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.width = FeedbackUtil.dip2px(hostActivity, INIT_X);
        // Centres a block INIT_Y dp tall vertically. For a 1920 px window where dip2px gives 885
        // px, the top margin is 960 - 442 = 518 px, with integer halving.
        params.topMargin = FeedbackUtil.getWindowHeight()/2-FeedbackUtil.dip2px(hostActivity, INIT_Y)/2;
        return params;
    }

    /**
     * Left empty; FloatLayerBase calls onCreate from its constructor.
     */
    @Override
    public void onCreate() {

    }

    @Override
    protected void onContentViewCreated() {
        // Runs only right after the content view is first created, so these listeners are set once
        // even though the panel may be attached many times.
        TextView iconShare = (TextView) findViewById(R.id.icon);
        iconShare.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.feedback_icon_selector));
        iconShare.setText(ResourcesUtil.getString(R.string.feedback_share));
        iconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "点击分享接口");
                LogUtils.event("UC-SCREENSHOT-170222-02","screenshotaction", "share", FeedbackController.getInstance().getCurrentAppId(), "", LogUtils.makeMap("switch", FeedbackLauncher.SWITCH_VALUE));
                // Posts the detach event with a -1 key and a weak reference to the host activity.
                // FloatLayerBase.onEvent reads the activity from the pair's second element and
                // removes the panel before the share panel opens.
                EventBusManager.getInstance()
                        .post(new Pair<Long, WeakReference<Activity>>(-1l, new WeakReference<Activity>(getActivity())), "event_detch_float_view");
                doShare(v);
            }
        });

        findViewById(R.id.shareBg).setBackgroundDrawable(ResourcesUtil
                .getDrawable(R.drawable.feedback_icon_selector));
        ((TextView)(findViewById(R.id.shareText))).setText(ResourcesUtil.getString(R.string.feedback_feedback));
        findViewById(R.id.shareBg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "点击调用反馈接口");
                LogUtils.event("UC-SCREENSHOT-170222-02","screenshotaction", "feedback", FeedbackController.getInstance().getCurrentAppId(), "", LogUtils.makeMap("switch", FeedbackLauncher.SWITCH_VALUE,"sceneId", "screenshot"));
                // The feedback path posts no detach event, so the panel stays attached.
                FeedbackController.getInstance().doFeedback();
            }
        });
    }

    /**
     * Does nothing when the task service, the view or the URGENT executor is unavailable.
     * Otherwise, decoding the screenshot and encoding it to PNG run off the UI thread.
     */
    private void doShare(final View view) {
        TaskScheduleService taskScheduleService = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
        if (taskScheduleService != null && view != null) {
            ThreadPoolExecutor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
            if (executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ShareContent shareContent = new ShareContent();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    String path = FeedbackController.getInstance().getScreenShotPath();
                    // Decodes the file at the current screenshot path and re-encodes it as PNG
                    // bytes. If the file cannot be decoded, the image bytes are null while the
                    // local path is still set.
                    shareContent.setImage(bitmap2Bytes(BitmapFactory.decodeFile(path)));
                    shareContent.setLocalImageUrl(path);
                    shareContent.setContentType("image_local");
                   // Still on the executor thread; startShare switches to the UI thread itself.
                   startShare(shareContent,view);

                }

            });
        }

    }

    /**
     * Looks up the common share service and, if it is present, opens its share panel on the host
     * activity's UI thread. When the service is missing, nothing happens.
     */
    private void startShare( final ShareContent shareContent, final View view){
        final CommonShareService shareService = (CommonShareService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
        if(shareService != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The int array lists the channels offered, and the switch in the selection
                    // callback handles the same five values. The type string is the logged-in or
                    // not-logged-in variant, chosen by isLogin.
                    shareService.share(getActivity(), view, "", shareContent,
                            new int[]{
                                    8, 16, 1024, 2048, 16384
                            }, isLogin() ? sTypeShareLogin : sTypeShareNotLogin, null,
                            new CommonShareService.ShareItemSelectListener() {
                                @Override
                                public void onShareItemSelected(int channelType, String from) {
                                    // The callback re-reads the screenshot path instead of using
                                    // shareContent, so it shares whatever path FeedbackController
                                    // holds when the user picks a channel.
                                    Uri uri = Uri.fromFile(new File(FeedbackController.getInstance().getScreenShotPath()));
                                    ShareService sharedService = (ShareService) LauncherApplicationAgent.getInstance()
                                            .getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
                                    if (sharedService != null && uri != null) {
                                        switch (channelType) {
                                            //微信好友
                                            case 8:
                                                // Channel 8 is shared by intent when its client is
                                                // installed; otherwise a toast is shown and nothing
                                                // is sent.
                                                if (sharedService.isChannelClientInstalled(channelType)) {
                                                    sharedService.shareMMFriendsByIntent(getActivity(), uri, null);
                                                } else {
                                                    AlipayApplication.getInstance().getMicroApplicationContext()
                                                            .Toast(ResourcesUtil.getString(R.string.feedback_wechat_not_installed), 1);
                                                }
                                                break;
                                            //微信朋友圈, 之后同样执行静默分享
                                            case 16:
                                                // Channel 16 opens the timeline intent or shows the
                                                // same not-installed toast. With no break after it,
                                                // control then falls into the silent-share block as
                                                // well.
                                                if (sharedService.isChannelClientInstalled(channelType)) {
                                                    sharedService.shareMMTimelineByIntent(getActivity(), uri, null);
                                                } else {
                                                    AlipayApplication.getInstance().getMicroApplicationContext()
                                                            .Toast(ResourcesUtil.getString(R.string.feedback_wechat_not_installed), 1);
                                                }
                                            case 1024:
                                            case 2048:
                                            case 16384:{
                                                // Builds fresh content with only the local path and
                                                // type "image", and lets the share service send it
                                                // silently on the chosen channel, passing the from
                                                // value unchanged.
                                                ShareContent shareContent = new ShareContent();
                                                shareContent.setLocalImageUrl(FeedbackController.getInstance().getScreenShotPath());
                                                shareContent.setContentType("image");
                                                sharedService.silentShare(shareContent, channelType, from);
                                            }
                                                break;
                                            // Any other channel value is ignored.
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                }
            });
        }

    }

    /**
     * Returns false when the auth service cannot be found, so the not-logged-in share type is
     * used.
     */
    private boolean isLogin() {
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            return authService.isLogin();
        }
        return false;
    }

    /**
     * Returns null for a null bitmap. Otherwise it writes PNG, a lossless format for which the
     * quality value 100 has no effect.
     */
    public byte[] bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private void hideKeyboard(View v) {
        if (v != null) {
            // Failures such as a missing input method service are logged and swallowed.
            try {
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("feedback", e);
            }
        }
    }

    @Override
    protected void onAttach() {
        // Called on every attach, even when the panel is already in place. It hides the soft
        // keyboard, resets the thumbnail to the placeholder, and schedules the screenshot load 50
        // ms later with a displayer that only sets the drawable.
        View contentView = getContentView();
        if (contentView != null) {
            hideKeyboard(contentView);
            final ImageView share = ((ImageView) findViewById(R.id.share));
            share.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.capture_default));
            loadImageWithDelay(share, new DisplayImageOptions
                    .Builder()
                    .displayer(new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String s) {
                            share.setImageDrawable(drawable);
                        }
                    })
                    .showImageOnLoading(ResourcesUtil.getDrawable(R.drawable.capture_default)).build(), null, 50);
        }

    }

    /**
     * The first call passes a null callback, which creates a retrying callback. Each retry passes
     * that same callback back in, so the else branch reuses it and its counter persists across
     * attempts.
     */
    private void loadImageWithDelay(final ImageView imageView, final DisplayImageOptions apDisplayOptions, final APImageDownLoadCallback callback, long delay) {
        if (imageView != null) {
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String path = FeedbackController.getInstance().getScreenShotPath();
                    MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                    if (multimediaImageService != null) {
                        // An empty path ends the attempt without loading or retrying, as does a
                        // missing image service.
                        if (TextUtils.isEmpty(path)) {
                            LoggerFactory.getTraceLogger().debug(HOST_TAG, "empty path");
                            return;
                        }
                        LoggerFactory.getTraceLogger().debug(HOST_TAG, "path " + path);
                        if (callback == null) {
                            multimediaImageService.loadImage(path, imageView, apDisplayOptions, new APImageDownLoadCallback() {
                                // Retry budget shared by all attempts of one load. Each value from
                                // 7 down to 0 allows one retry, so at most 8 retries follow the
                                // first attempt.
                                private int mCount = 7;
                                @Override
                                public void onProcess(String s, int i) {

                                }

                                @Override
                                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {

                                }

                                @Override
                                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                                    // Only FILE_NOT_EXIST is retried, each time after a 30 ms
                                    // delay, so a screenshot file that does not exist yet is
                                    // polled again. Any other error code stops the retries.
                                    if (APImageRetMsg.RETCODE.FILE_NOT_EXIST == apImageDownloadRsp.getRetmsg().getCode() && mCount >= 0) {
                                        mCount--;
                                        LoggerFactory.getTraceLogger().debug(HOST_TAG, "retry " + apImageDownloadRsp.getRetmsg().getCode());

                                        loadImageWithDelay(imageView, apDisplayOptions, this, 30);
                                    } else {
                                        LoggerFactory.getTraceLogger().debug(HOST_TAG, "don't retry " + apImageDownloadRsp.getRetmsg().getCode());
                                    }
                                }
                            }, "security_long");
                        } else {
                            // Retry path: it loads with the caller's callback and the same
                            // business tag as the first attempt.
                            multimediaImageService.loadImage(path, imageView, apDisplayOptions, callback, "security_long");
                        }
                    }
                }
            }, delay);
        }
    }
}
