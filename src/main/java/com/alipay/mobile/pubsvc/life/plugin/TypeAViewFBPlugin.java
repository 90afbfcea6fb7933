/*
 * Template plugin for a type A follow bar. createView finds the info text, name text, add button
 * and spinner in the given root view, and setRect gives the root full width and a height from
 * resources. updateAttr fills the texts from a JSON value, builds a FollowAccountShowModel from
 * the same JSON, and sets the add button's click handler. A click clears the button text and shows
 * the spinner, runs the follow request on a background executor, then posts back to restore the
 * button and, on success, sends the user to the account's page.
 */
package com.alipay.mobile.pubsvc.life.plugin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.R;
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
 * UI版本A FB 插件
 *
 */
public final class TypeAViewFBPlugin extends AbsFBPlugin {
    /**
     * Passed in ready-made; createView returns it rather than building a new view, so the ids
     * looked up below must exist in it.
     */
    private View rootView;
    private TextView infoView;
    private TextView nameView;
    Button addButton;
    ProgressBar progressBar;

    public TypeAViewFBPlugin(View view) {
        rootView = view;
    }

    @Override
    public final View createView(Context context) {
        LogCatUtil.debug("TypeAViewFBPlugin", "createView start");
        infoView = (TextView) rootView.findViewById(ResourceIds.Id.type_a_follow_info);
        nameView = (TextView) rootView.findViewById(ResourceIds.Id.type_a_follow_name);
        addButton = (Button) rootView.findViewById(ResourceIds.Id.type_a_add_button);
        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.Id.type_a_progress);
        return rootView;
    }

    @Override
    public final boolean onLoadFinish() {
        LogCatUtil.debug("TypeAViewFBPlugin", "onLoadFinish");
        return super.onLoadFinish();
    }

    @Override
    public final boolean setRect(float x, float y, float width, float height) {
        LogCatUtil.debug("TypeAViewFBPlugin", "setRect, x = " + x + " y = " + y + " width = " + width + " height = " + height);
        // The passed-in size is ignored: the width fills the parent and the height comes from the
        // unfollow bar dimension.
        int height_ = rootView.getContext().getResources().getDimensionPixelOffset(ResourceIds.Dimen.type_a_unfollow_bar_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_);
        rootView.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public final boolean updateAttr(String key, String value) {
        boolean handled = false;
        if ("value".equals(key)) {
            // An empty value is logged and returns false.
            if (TextUtils.isEmpty(value)) {
                LogCatUtil.error("TypeAViewFBPlugin", "updateAttr value is empty");
            } else {
                LogCatUtil.debug("TypeAViewFBPlugin", "updateAttr key = " + key + "| value = " + value);
                try {
                    Context context = rootView.getContext();
                    JSONObject jsonObject = JSONObject.parseObject(value);
                    String desc = jsonObject.getString("displayText");
                    // A new model is built on each call and captured by the new click listener,
                    // which replaces any earlier one.
                    final FollowAccountShowModel model = new FollowAccountShowModel();
                    model.name = jsonObject.getString("name");
                    model.followObjectId = jsonObject.getString("followObjectId");
                    model.unreadReplyCount = jsonObject.getInteger("unreadReplyCount");
                    model.latestMsg = jsonObject.getString("latestMsg");
                    model.isFollow = jsonObject.getString("isFollow");

                    // The span starts at index 4 and covers name.length() characters, so it colors
                    // exactly the name only when the formatted resource string puts the name at
                    // index 4. A missing name leaves model.name null, the length call throws, and
                    // the catch below logs it.
                    String followString = context.getString(ResourceIds.StringRes2.service_provider, model.name);
                    SpannableString spannableString = new SpannableString(followString);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.AU_COLOR_LINK)), 4, model.name.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    nameView.setText(spannableString);
                    infoView.setText(desc);

                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(final View view) {
                            // 显示各种状态
                            addButton.setText("");
                            // The button keeps its place but shows no text while the spinner is
                            // visible; unlike the C template button, it is not hidden.
                            progressBar.setVisibility(View.VISIBLE);
                            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                            // The local model lookup, the click log and the follow call all run on
                            // the NORMAL executor, off the UI thread.
                            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                                @Override
                                public final void run() {
                                    boolean success = false;
                                    PublicPlatformService ppService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
                                    // The local model is read before the follow request. When one
                                    // is found, it is logged and its bizType decides which page
                                    // opens later.
                                    final FollowAccountShowModel localModel = ppService.getUserFollowModelFromLocal(UserIdUtil.getUserId(), model.followObjectId);
                                    if (localModel != null) {
                                        LifeLogUtil.reportMsgTypeClick(view.getContext(), 0, model.followObjectId, localModel.latestMsgBox, "false", LifeLogUtil.resolveBizTypeName(localModel.latestMsgBox));
                                    }
                                    FollowReq followReq = new FollowReq();
                                    followReq.followObjectId = model.followObjectId;
                                    followReq.followType = "";
                                    followReq.sourceId = "ATemplate";
                                    followReq.extArgs = null;
                                    AddFollowResult result = ppService.addFollow(followReq);
                                    // A null result counts as failure, the same as success being
                                    // false.
                                    success = (result != null) && result.success;
                                    LogCatUtil.debug("TypeAViewFBPlugin", "check add follow success: " + success);
                                    final AddFollowResult innerAddFollowResult = result;
                                    // The UI updates are posted through the clicked view so they
                                    // run on its thread and not on the executor's.
                                    view.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            progressBar.setVisibility(View.GONE);
                                            // The spinner and button text are restored whether or
                                            // not the follow worked, so after a failed follow the
                                            // button can be tapped again.
                                            addButton.setText(ResourceIds.StringRes2.life_follow);
                                            if (innerAddFollowResult != null && innerAddFollowResult.success) {
                                                // The bizType comes from the local model when one
                                                // exists, otherwise from the model built from JSON.
                                                // When LifeAppUtils matches it to life, the life
                                                // page opens; otherwise the chat opens.
                                                boolean shouldOpenPublicBefore = localModel != null ? LifeAppUtils.bizTypeComparedToLife(localModel.bizType) : LifeAppUtils.bizTypeComparedToLife(model.bizType);
                                                if (!shouldOpenPublicBefore) {
                                                    PublicRouteUtil.startChatFromShowModel(view.getContext(), model, "pp_chat_list");
                                                } else {
                                                    PublicRouteUtil.openLifeFromShowModel(view.getContext(), model, "pp_chat_list");
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    LogCatUtil.error("TypeAViewFBPlugin", "updateAttr error = ", e);
                }
                handled = true;
            }
        }

        return handled;
    }
}
