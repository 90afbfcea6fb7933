/*
 * Template plugin that wraps a ready-made follow button view. createView finds the button and
 * spinner inside the given root view, setRect sizes the root from dimension resources, and
 * updateAttr reads the account id from JSON and sets the click handler. A click hides the button,
 * shows the spinner, sends the follow request on a background executor, and posts the result back
 * to the view's thread. On success the whole root view is hidden and the user goes to the
 * account's chat or life home; on failure the button comes back.
 */
package com.alipay.mobile.pubsvc.life.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;

/**
 * 生活号关注按钮
 *
 */
public final class FollowButtonFBPlugin extends AbsFBPlugin {
    /**
     * Supplied by the caller; createView returns this same view instead of inflating a new one.
     */
    View rootView;
    Button followButton;
    ProgressBar progressBar;

    public FollowButtonFBPlugin(View view) {
        rootView = view;
    }

    @Override
    public final View createView(Context context) {
        LogCatUtil.debug("PP_FollowBtnFBPlugin", "createView start");
        // Both lookups need rootView to already contain these ids, and setRect and the click
        // handler rely on these fields being set here.
        followButton = (Button) rootView.findViewById(ResourceIds.Id.follow_button);
        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.Id.progressbar);
        return rootView;
    }

    @Override
    public final boolean onLoadFinish() {
        LogCatUtil.debug("PP_FollowBtnFBPlugin", "onLoadFinish");
        return super.onLoadFinish();
    }

    @Override
    public final boolean setRect(float x, float y, float width, float height) {
        LogCatUtil.debug("PP_FollowBtnFBPlugin", "setRect, x = " + x + " y = " + y + " width = " + width + " height = " + height);
        // Ignores the width and height passed in and uses the fixed unfollow button size from
        // resources instead.
        int width_ = rootView.getContext().getResources().getDimensionPixelOffset(ResourceIds.Dimen.unfollow_btn_width);
        int height_ = rootView.getContext().getResources().getDimensionPixelOffset(ResourceIds.Dimen.unfollow_btn_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width_, height_);
        rootView.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public final boolean updateAttr(String key, String value) {
        boolean handled = false;
        if ("value".equals(key)) {
            // An empty value returns false without touching the click listener.
            if (TextUtils.isEmpty(value)) {
                LogCatUtil.error("PP_FollowBtnFBPlugin", "updateAttr value is empty");
            } else {
                LogCatUtil.debug("PP_FollowBtnFBPlugin", "updateAttr key = " + key + "| value = " + value);
                // Each call replaces any earlier click listener, so the button always uses the
                // latest followObjectId. A parse failure is logged, yet the key still counts as
                // handled.
                try {
                    final JSONObject jsonObject = JSONObject.parseObject(value);
                    final String followObjectId = jsonObject.getString("followObjectId");
                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(final View view) {
                            // 显示各种状态
                            followButton.setVisibility(View.GONE);
                            // The button is hidden and the spinner shown before the background
                            // work starts, so the button cannot be tapped again while the request
                            // runs.
                            progressBar.setVisibility(View.VISIBLE);
                            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                            // The service lookup and the follow call run on the NORMAL executor,
                            // off the UI thread.
                            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                                @Override
                                public final void run() {
                                    boolean success = false;
                                    PublicPlatformService ppService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
                                    // Reads the locally stored follow model, if there is one,
                                    // before following; it feeds the click log and later picks the
                                    // screen to open.
                                    final FollowAccountShowModel localModel = ppService.getUserFollowModelFromLocal(UserIdUtil.getUserId(), followObjectId);
                                    if (localModel != null) {
                                        LifeLogUtil.reportMsgTypeClick(view.getContext(), 0, followObjectId, "noFollowReply", "false", LifeLogUtil.resolveBizTypeName(localModel.latestMsgBox));
                                    }
                                    FollowReq followReq = new FollowReq();
                                    followReq.followObjectId = followObjectId;
                                    followReq.followType = "";
                                    followReq.sourceId = "CTemplate";
                                    followReq.extArgs = null;
                                    // A null result counts as failure, the same as success being
                                    // false.
                                    AddFollowResult result = ppService.addFollow(followReq);
                                    success = (result != null) && result.success;
                                    LogCatUtil.debug("PP_FollowBtnFBPlugin", "check add follow success: " + success);
                                    final boolean added = success;
                                    // The UI changes are posted back through the clicked view,
                                    // because Android views must not be changed from the executor
                                    // thread.
                                    view.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            progressBar.setVisibility(View.GONE);
                                            if (added) {
                                                rootView.setVisibility(View.GONE);//state相当于隐藏
                                                // With no local model, or a bizType that
                                                // LifeAppUtils does not match to life, the public
                                                // chat opens; otherwise the life home page opens.
                                                boolean shouldOpenPublicBefore = (localModel == null || !LifeAppUtils.bizTypeComparedToLife(localModel.bizType));
                                                if (shouldOpenPublicBefore) {
                                                    PublicRouteUtil.startPublicChat(view.getContext(), followObjectId, null, "pp_chat_list", null);
                                                } else {
                                                    PublicRouteUtil.openLifeHome(view.getContext(), followObjectId, null, "pp_chat_list", null);
                                                }
                                            } else {
                                                // On failure only the button comes back; the spinner
                                                // was already hidden above.
                                                followButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    LogCatUtil.error("PP_FollowBtnFBPlugin", "updateAttr error = ", e);
                }
                handled = true;
            }
        }

        return handled;
    }
}
