/*
 * Binds a not-yet-followed author item that has a follow toggle button. resolve keeps a
 * "status_followed" flag inside the item's JSON (set to false on first bind), draws the button
 * from it, and shows or hides the info line and divider depending on which descriptions exist. It
 * also loads the logo and sends an exposure event. Two click handlers are set: the item opens its
 * jump url and records createTime in the shared "headline_follow" cache, and the button sends a
 * follow or unfollow request through FollowPresenter. On success the flag is flipped in the JSON;
 * the button is redrawn only if it still shows the same JSON, otherwise the JSON is marked
 * "__force_refresh__" and a RouteMsgFollow is posted. prepare must run before resolve.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgFollow;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.FollowPresenter;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a not yet followed author item of the headline block
 */
public class HeadlineUnFollowResolver implements IResolver {

    /**
     * All four fields are filled in prepare by looking up view tags.
     */
    public static class UnFollowHolder extends IResolver.ResolverHolder {

        /**
         * The item follow
         */
        public CheckedTextView follow;
        /**
         * The item logo
         */
        public ImageView logo;
        /**
         * The item line
         */
        public View infoLine;
        /**
         * The item divider
         */
        public View infoDivider;
    }

    private final static String TAG = "HeadlineUnFollowResolver";

    private SharedCacheHelper mCacheHelper;

    /**
     * The presenter and dialog helper are rebuilt on each prepare call from the item view's
     * context.
     */
    private FollowPresenter mFollowPresenter;

    private DialogHelper mDialogHelper;

    /*
     * follow click
     */
    private final static int FOLLOW = 1;

    /**
     * unfollow click
     */
    private final static int UNFOLLOW = 2;

    /**
     * The flag lives in the item JSON itself, so a later bind of the same data shows the state
     * left by the last successful request.
     */
    private static String FOLLOW_STATUS = "status_followed";

    /**
     * Followed
     */
    private static String FOLLOWED_STR = "已关注";

    /**
     * unFollow
     */
    private static String UNFOLLOW_STR = "+ 关注";

    /**
     * The default of 90 is replaced in prepare by 30dp in pixels and is used as both logo width
     * and height.
     */
    private int size = 90;

    @Override
    public IResolver.ResolverHolder prepare(View itemView, Object mistItem) {
        mCacheHelper = new SharedCacheHelper("headline_follow");
        mFollowPresenter = new FollowPresenter(itemView.getContext());
        // The view context is cast to Activity, so prepare throws ClassCastException when the item
        // is inflated with any other context.
        mDialogHelper = new DialogHelper((Activity) itemView.getContext());
        UnFollowHolder holder = new UnFollowHolder();
        //xml find view
        holder.follow = (CheckedTextView) itemView.findViewWithTag("follow");
        holder.infoDivider = itemView.findViewWithTag("info_divider");
        holder.infoLine = itemView.findViewWithTag("info_line");
        holder.logo = (ImageView) itemView.findViewWithTag("logo");
        size = CommonUtils.dp2Px(30);
        return holder;
    }

    @Override
    public boolean resolve(final TemplateContext mistContext, IResolver.ResolverHolder holder) {
        //xml
        final UnFollowHolder followHolder = (UnFollowHolder) holder;
        //data
        final JSONObject jsonObject = (JSONObject) mistContext.data;
        //first init status
        if (jsonObject.getBoolean(FOLLOW_STATUS) == null) {
            // The flag is set only when absent, so later binds keep the value written by a
            // successful request.
            jsonObject.put(FOLLOW_STATUS, false);
        }
        updateStatus(followHolder.follow, jsonObject.getBooleanValue(FOLLOW_STATUS));
        // The button's tag identifies which item data it currently shows; onSuccess compares
        // against it after the request returns.
        followHolder.follow.setTag(mistContext.data);
        //ext
        final JSONObject ext = (JSONObject) jsonObject.get("ext");
        //line
        if (TextUtils.isEmpty(ext.getString("articleCtDesc")) && TextUtils.isEmpty(ext.getString(
                "followCtDesc"))) {
            // Three cases: both descriptions empty hides the line and leaves the divider as it
            // was; both present shows the divider and the line; exactly one present hides the
            // divider and shows the line.
            followHolder.infoLine.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(ext.getString("articleCtDesc")) && !TextUtils.isEmpty(
                ext.getString("followCtDesc"))) {
            followHolder.infoDivider.setVisibility(View.VISIBLE);
            followHolder.infoLine.setVisibility(View.VISIBLE);
        } else {
            followHolder.infoDivider.setVisibility(View.GONE);
            followHolder.infoLine.setVisibility(View.VISIBLE);
        }

        //logo
        ImageBrowserHelper.getInstance().bindImage(
                followHolder.logo,
                ext.getString("logo"),
                R.drawable.default_user_icon,
                size,
                size,
                "O2O_HomePage");
        //spm params
        final Map extParams = new HashMap();
        // typeid is "5" here, against "4" in the followed-item resolver.
        extParams.put("name", jsonObject.getJSONObject("ext").getString("name"));
        extParams.put("star_id", jsonObject.getJSONObject("ext").getString("authorId"));
        extParams.put("title", jsonObject.getString("_labelName"));
        extParams.put("typeid", "5");
        //index
        final String index = jsonObject.getString("_labelIndex");
        // The prefix is chosen in the same order as in the followed-item resolver; it stays empty
        // when no case matches.
        String prefix = "";
        if (mistContext.rootView.getContext() instanceof HeadlineActivity) {
            prefix = "a13.b1681";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(
                LoggerFactory.getLogContext().getProductId(),
                "Android-container")) {
            prefix = "a13.b42";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(
                LoggerFactory.getLogContext().getProductId(),
                "LORREZO_APP_ANDROID")) {
            prefix = "a13.b4184";
        }
        //spm
        final String spm;
        // For example, prefix "a13.b42", _labelIndex "1" and _index "3" give "a13.b42.c300.3";
        // _labelIndex "2" gives "a13.b42.c300_2.3".
        if ("1".equals(index)) {
            spm = String
                    .format("%s.c300.%s", prefix, jsonObject.getString("_index"));

        } else {
            spm = String
                    .format(
                            "%s.c300_%s.%s",
                            prefix,
                            index,
                            jsonObject.getString("_index"));
        }
        //expose spm
        SpmMonitorWrap.behaviorExpose(mistContext.rootView.getContext(), spm, extParams);
        SpmMonitorWrap.setViewSpmTag(spm, mistContext.rootView);
        //item click
        mistContext.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(v.getContext(), spm, extParams, jsonObject);
            }
        });

        // The button's tag always starts with "a13.b42", whatever prefix was chosen above. For
        // example, _labelIndex "2" gives "a13.b42.c300_2.d3472".
        final String spmtag = String.format("a13.b42.c300_%s.d3472", index);
        SpmMonitorWrap.setViewSpmTag(spmtag, followHolder.follow);
        followHolder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followClick(v, spmtag, jsonObject);
            }
        });
        return true;
    }

    /**
     * item click
     *
     * @param context    Context
     * @param spm        spm
     * @param extParams  spm params
     * @param jsonObject item data
     */
    private void itemClick(Context context, String spm, Map<String, String> extParams, JSONObject jsonObject) {
        // A fast repeat click returns before any navigation or click event.
        if (CommonUtils.isFastClick()) {
            return;
        }
        //error
        if (jsonObject == null) {
            O2OLog.getInstance().debug(TAG, "jsonObject is null, click nothing");
            return;
        } else {
            // The ext values are reread from the JSON at click time, not captured at bind time.
            JSONObject ext = (JSONObject) jsonObject.get("ext");
            if (ext == null) {
                O2OLog.getInstance().debug(TAG, "ext is null, click nothing");
                return;
            }
            String jumpUrl = ext.getString("jumpUrl");
            String authorId = ext.getString("authorId");
            long createTime = ext.getLongValue("createTime");
            //jump url
            if (!TextUtils.isEmpty(jumpUrl)) {
                AlipayUtils.executeUrl(jumpUrl);
                // The key format matches the followed-item resolver, so this time is what that
                // resolver later compares against createTime to decide its red point.
                if (!TextUtils.isEmpty(authorId) && createTime > 0) {
                    mCacheHelper.setLong("update_time_" + authorId, createTime);
                }
            } else {
                O2OLog.getInstance().debug(TAG, "jumpUrl is empty");
            }
            //spm
            SpmMonitorWrap.behaviorClick(context, spm, extParams);
        }
    }

    /**
     * follow and unfollow click
     *
     * @param v          CheckedTextView
     * @param spm        spmtag
     * @param jsonObject item data
     */
    private void followClick(View v, String spm, JSONObject jsonObject) {
        // A fast repeat click is ignored, so no second request is sent for it.
        if (CommonUtils.isFastClick()) {
            return;
        }
        //error
        if (jsonObject == null) {
            O2OLog.getInstance().debug(TAG, "jsonObject is null, follow click nothing");
            return;
        }
        JSONObject ext = (JSONObject) jsonObject.get("ext");
        if (ext == null) {
            O2OLog.getInstance().debug(TAG, "ext is null, follow click nothing");
            return;
        }
        //authorId
        String authorId = ext.getString("authorId");
        //status
        boolean followed = jsonObject.getBooleanValue(FOLLOW_STATUS);
        //post
        this.follow(followed, authorId, (CheckedTextView) v, jsonObject);
        //spm click
        Map<String, String> paramsMap = new HashMap<>();
        // The reported name reflects the state before the click: the followed label if the author
        // was followed, otherwise "关注". The event is sent right after the request is issued, not
        // after its result.
        paramsMap.put("name", followed ? FOLLOWED_STR : "关注");
        paramsMap.put("star_id", authorId);
        SpmMonitorWrap.behaviorClick(v.getContext(), spm, paramsMap);
    }

    /**
     * 关注
     *
     * @param isFollowClick whether the author is currently followed
     * @param authorId      author id
     * @param v             follow view
     * @param jsonObject    item data
     */
    private void follow(
            final boolean isFollowClick,
            final String authorId,
            final CheckedTextView v,
            final JSONObject jsonObject) {
        // A currently followed author sends UNFOLLOW (2); otherwise FOLLOW (1) is sent.
        mFollowPresenter.follow(
                authorId,
                isFollowClick ? UNFOLLOW : FOLLOW,
                new RpcExecutor.OnRpcRunnerListener() {

                    @Override
                    public void onFailed(
                            RpcExecutor operator,
                            String msgCode,
                            String desc,
                            boolean retry) {
                        // The callback desc is used only when the response is not an
                        // AdminFollowResp. Otherwise resultView wins over resultDesc, even an
                        // empty resultDesc. For example, desc "x" with both result fields empty
                        // shows the fixed "操作失败" text, not "x".
                        String failHint = desc;
                        if (operator.getResponse() instanceof AdminFollowResp) {
                            AdminFollowResp followResp = (AdminFollowResp) operator.getResponse();
                            if (TextUtils.isEmpty(followResp.resultView)) {
                                failHint = followResp.resultDesc;
                            } else {
                                failHint = followResp.resultView;
                            }
                        }

                        if (TextUtils.isEmpty(failHint)) {
                            mDialogHelper.toast("操作失败", Toast.LENGTH_SHORT);
                        } else {
                            mDialogHelper.toast(failHint, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onGwException(RpcExecutor operator, int gwCode, String desc) {

                    }

                    @Override
                    public void onSuccess(RpcExecutor operator, Object result, boolean success) {
                        AdminFollowResp followResp = (AdminFollowResp) result;
                        // On success the flag in the JSON is flipped before the view check, so any
                        // later bind of this data reads the new state.
                        if (followResp.adminSuccess) {
                            //set status
                            jsonObject.put(FOLLOW_STATUS, !isFollowClick);
                            // The button is redrawn only if its tag is still this same JSON
                            // object. If the view was recycled for other data, the JSON is instead
                            // marked for forced refresh and a RouteMsgFollow is posted.
                            mDialogHelper.toast(
                                    isFollowClick ? "已取消关注" : "关注成功",
                                    Toast.LENGTH_SHORT);
                            //if still use old view
                            if (v.getTag() == jsonObject) {
                                //ui
                                updateStatus(v, !isFollowClick);
                            } else {
                                //update refresh
                                jsonObject.put("__force_refresh__", true);
                                //recycler view
                                RouteManager.getInstance().post(new RouteMsgFollow());
                            }
                        } else {
                            // This uses the same hint choice as onFailed, minus the callback desc:
                            // resultView, then resultDesc, then the fixed text.
                            String failHint;
                            if (TextUtils.isEmpty(followResp.resultView)) {
                                failHint = followResp.resultDesc;
                            } else {
                                failHint = followResp.resultView;
                            }
                            if (TextUtils.isEmpty(failHint)) {
                                mDialogHelper.toast("操作失败", Toast.LENGTH_SHORT);
                            } else {
                                mDialogHelper.toast(failHint, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });

    }

    /**
     * Update View
     *
     * @param v      Follow CheckedTextView
     * @param isFoll isFollowed
     */
    public void updateStatus(CheckedTextView v, boolean isFoll) {
        // A checked state means followed: that shows the followed label in orange, while not
        // followed shows the "+ " label in white.
        v.setChecked(isFoll);
        if (isFoll) {
            v.setTextColor(0xFFFF5800);
            v.setText(FOLLOWED_STR);
        } else {
            v.setTextColor(Color.WHITE);
            v.setText(UNFOLLOW_STR);
        }
    }
}
