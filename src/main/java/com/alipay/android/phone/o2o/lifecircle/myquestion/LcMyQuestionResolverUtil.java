/*
 * Binds one question row's JSON to its view. It sets the SPM tag and exposure, and fills the
 * description text and colour from the block's promptCode and the row's local _answered and
 * _clicked flags. It also wires a tap that opens the block's jumpUrl, and a long press that opens
 * a confirm dialog. The dialog's text and action depend on the item tag from _config: follow and
 * invited items go to the unwatch presenter, and the rest go to the delete presenter. Rows whose
 * promptCode is OFF_SHELF or INVALID are shown grey and do not navigate.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.sync.LcMyQuestionSync;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class LcMyQuestionResolverUtil {

    /**
     * Appends the row position to the configured id, for example spmId "x.y" and _index 3 give
     * "x.y.3". It returns null when _config or its spmId is missing; a missing _index reads as 0.
     */
    static String getSpmId(JSONObject item) {
        int index = item.getIntValue("_index");
        if (item.containsKey("_config")) {
            JSONObject config = item.getJSONObject("_config");
            if (config.containsKey("spmId")) {
                return config.getString("spmId") + "." + index;
            }
        }
        return null;
    }

    /**
     * Sends an exposure with the content id as objectid and the raw index as pos; nothing is sent
     * when no spmId is configured.
     */
    private static void exposeSpm(JSONObject item, Context context, String contentId) {
        String spmId = "";
        int index = item.getIntValue("_index");
        if (item.containsKey("_config")) {
            JSONObject config = item.getJSONObject("_config");
            if (config.containsKey("spmId")) {
                spmId = config.getString("spmId");
            }
        }
        if(!TextUtils.isEmpty(spmId)){
            Map<String, String> args = new HashMap<>();
            args.put("objectid", contentId);
            args.put("pos", String.valueOf(index));
            SpmMonitorWrap.mergeExpose(context, spmId, args);
        }
    }

    /**
     * Sets the description and tracking for an invited-question row, then reuses
     * setItemViewOnclickListener with the tag from _config, or "" when none is set.
     */
    public static void initMyInvitedQuestionData(JSONObject indexWalkContent, View view, APTextView title, APTextView desc) {
        JSONObject block = indexWalkContent.getJSONObject("block");
        String contentId = block.getString("contentId");
        String tag = "";
        if(indexWalkContent.containsKey("_config")){
            JSONObject config = indexWalkContent.getJSONObject("_config");
            if(config.containsKey("tag")){
                tag = config.getString("tag");
            }
        }

        String spmId = getSpmId(indexWalkContent);
        SpmMonitorWrap.setViewSpmTag(spmId, view);
        exposeSpm(indexWalkContent, view.getContext(), contentId);
        MyQuestionDescBean descBean = parsePrompCode(indexWalkContent);
        if (desc != null) {
            desc.setTextColor(descBean.color);
            desc.setText(descBean.desc);
        }
        setItemViewOnclickListener(view, indexWalkContent, "", tag);
    }

    public static void initMyQuestionData(JSONObject indexWalkContent, View view, APTextView title, APTextView desc) {
        MyQuestionDescBean descBean = parsePrompCode(indexWalkContent);
        String tabId = indexWalkContent.getString("_tabId");
        final int index = indexWalkContent.getIntValue("_index");
        JSONObject block = indexWalkContent.getJSONObject("block");
        String contentId = block.getString("contentId");
        String jumpUrl = block.getString("jumpUrl");
        final String promptCode = block.getString("promptCode");

        // Same lookup as in initMyInvitedQuestionData: the tag comes from _config, or is empty.
        final String tag = indexWalkContent.containsKey("_config") && indexWalkContent.getJSONObject("_config").containsKey("tag")
                ? indexWalkContent.getJSONObject("_config").getString("tag") : "";
        SpmMonitorWrap.setViewSpmTag(getSpmId(indexWalkContent), view);
        exposeSpm(indexWalkContent, view.getContext(), contentId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Ignores taps that CommonUtils reports as too quick after the previous one.
                if (!CommonUtils.isFastClick()) {
                    String spmId = getSpmId(indexWalkContent);
                    if(!TextUtils.isEmpty(spmId)){
                        SpmMonitorWrap.behaviorClick(v.getContext(), spmId);
                    }
                    //非上下架问题，正常跳转
                    if(!TextUtils.isEmpty(jumpUrl)
                    		&& !TextUtils.equals(promptCode, "OFF_SHELF") && !TextUtils.equals(promptCode, "INVALID") ) {
                        AlipayUtils.executeUrl(jumpUrl);
                        // _clicked makes parsePrompCode show answerNumStr the next time this row
                        // is bound.
                        indexWalkContent.put("__force_refresh__", true);//强制刷新这个模块
                        indexWalkContent.put("_clicked", true);
                        LcMyQuestionSync.getInstance().updateDiskContentIds(tabId, contentId, false);
                        // Tells listeners of this action which tab to refresh after the user has
                        // opened a question.
                        Intent intent = new Intent("LifeCircleMyQuestionFragment.ACTION_NEED_UPDATE");
                        intent.putExtra("tabId", tabId);
                        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                    }else{
                    	// Taken for off-shelf or invalid questions and for rows without a jumpUrl.
                    	String showMsg = "该问题已失效";
						Toast msg = Toast.makeText(LauncherApplicationAgent
								.getInstance().getApplicationContext(), showMsg,
								Toast.LENGTH_LONG);
						msg.setGravity(Gravity.CENTER, 0, 0);
						msg.show();
                    }
                }
            }
        });
        //下线模板也可以被删除
        view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDeleteDialog(v.getContext(), tabId, contentId, index, tag);
				return true;
			}
		});
        if (desc != null) {
            desc.setText(descBean.desc);
            desc.setTextColor(descBean.color);
        }
    }

    /**
     * Builds the row's status text and colour by priority. OFF_SHELF or INVALID gives a fixed
     * "expired" text in #cccccc. Otherwise the text starts as prompt in #888888 and is replaced by
     * "answered" if _answered, else by answerNumStr if _clicked. Only when neither flag is set do
     * NEW_INVITED, NEW_ANSWER and WAIT_ANSWER turn the colour to #fb6165. For example NEW_ANSWER
     * with _clicked true gives answerNumStr in #888888.
     */
    public static MyQuestionDescBean parsePrompCode(JSONObject node){
        MyQuestionDescBean descBean = new MyQuestionDescBean();
        JSONObject block = node.getJSONObject("block");
        String promptCode = block.getString("promptCode");
        if(TextUtils.equals(promptCode, "OFF_SHELF") || TextUtils.equals(promptCode, "INVALID")){
            descBean.desc = "该问题已失效";
            descBean.color = Color.parseColor("#cccccc");
        }else{
            descBean.desc = block.getString("prompt");
            descBean.color = Color.parseColor("#888888");
            //已回答优先级最高
            boolean answered = node.getBooleanValue("_answered");
            boolean clicked = node.getBooleanValue("_clicked");
            if(answered){
                descBean.desc = "已回答";
            }else if(clicked){
                descBean.desc = block.getString("answerNumStr");
            }else if(TextUtils.equals(promptCode, "NEW_INVITED") || TextUtils.equals(promptCode, "NEW_ANSWER") || TextUtils.equals(promptCode, "WAIT_ANSWER")){
                descBean.color = Color.parseColor("#fb6165");
            }
        }
        return descBean;
    }

    /**
     * Tap opens jumpUrl only for enabled rows; an absent or empty promptCode counts as enabled.
     * Disabled rows still log the click but show no toast.
     */
    public static void setItemViewOnclickListener(View view, JSONObject node,String type,String itemTag) {
        final String tabId = node.getString("_tabId");
        final int index = node.getIntValue("_index");
        JSONObject block = node.getJSONObject("block");
        final String contentId = block.getString("contentId");
        final String jumpUrl = block.getString("jumpUrl");
        String promptCode = null;
        if(block.containsKey("promptCode")){
        	promptCode = block.getString("promptCode");
        }
        final boolean isEnabled = TextUtils.isEmpty(promptCode) || !(TextUtils.equals(promptCode, "OFF_SHELF") || TextUtils.equals(promptCode, "INVALID"));

        SpmMonitorWrap.setViewSpmTag(getSpmId(node), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // Logs under a fixed click id plus the index, not the row's configured spmId.
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b2180.c4830.d7879_"+index);
                    if(isEnabled){
                    	AlipayUtils.executeUrl(jumpUrl);//问题详情
                    }
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDeleteDialog(v.getContext(), tabId, contentId, index, itemTag);
				return true;
			}
		});
    }

    /**
     * Acts only when the context is LifeCircleMyQuestionActivity or an activity whose class name
     * equals the given string; for any other context nothing is shown.
     */
    public static void showDeleteDialog(Context context,final String tabId,final String contentId,final int index,final String itemTag){
    	if(context instanceof LifeCircleMyQuestionActivity
    			|| (context != null && "com.eg.android.AlipayGphone.AlipayLogin".equals(context.getClass().getName()))){
			final Activity activity = (Activity)context;
			Map<String, String> param = new HashMap<>();
			param.put("objectid", contentId);
			SpmMonitorWrap.behaviorClick(activity, "a13.b2180.c4830.d7880_"+index, param);
			StringBuilder sb = new StringBuilder("确认删除该");
			// Picks the noun for "confirm delete this …"; the two follow tags swap the whole
			// phrase for "confirm unfollow this …", and an unknown tag leaves only the prefix.
			switch (itemTag) {
			case "my_question":
				sb.append("问题");
				break;
			case "my_answer":
				sb.append("回答");
				break;
			case "my_invited_question":
				sb.append("邀请");
				break;
			case "my_follow_question":
			case "my_follow_theme":
				sb.delete(0, sb.length()).append("确认取消关注该");
				if("my_follow_question".equals(itemTag)){
					sb.append("问题");
				}else{
					sb.append("话题");
				}
				break;
			default:
				break;
			}
			AUNoticeDialog dialog = new AUNoticeDialog(context, "", sb,
					"确认", "取消", true);
			dialog.setPositiveListener(new OnClickPositiveListener() {
				
				@Override
				public void onClick() {
					// Follow and invited items are unwatched, with the tag passed through; all
					// other tags are deleted by content id and tab.
					if("my_follow_question".equals(itemTag) || "my_follow_theme".equals(itemTag)
							|| "my_invited_question".equals(itemTag)){
						new LcMyQuestionUnWatchPresenter(activity).request(contentId, tabId, itemTag);
					}else{
						new LcMyQuestionDeletePresenter(activity).request(contentId, tabId);
					}
				}
			});
			dialog.show();
    	}
    }
}
