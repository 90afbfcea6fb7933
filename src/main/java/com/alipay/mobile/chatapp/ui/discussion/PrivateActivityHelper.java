/*
 * Gathers click and menu handling for the private chat activity: span listeners for phone numbers,
 * links and web text, a task that hides three tip views, the message context-menu dispatcher and a
 * clipboard copy. Every handler works through the chatActivity reference given to the constructor
 * and reads or changes that activity's fields directly.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.personalbase.util.SpmLogger;

import java.util.Map;

public class PrivateActivityHelper {

	/**
	 * A tapped phone-number span opens the activity's phone dialog with the tapped value.
	 */
	protected ClickableSpanListener phoneClickListener = new ClickableSpanListener() {
        @Override
        public void onClick(final Context context, String value) {
            chatActivity.showPhoneClickDialog(value);
        }
    };

    /**
     * A tapped link span's value is handed to AppLaunchUtil.goEmail2.
     */
    protected ClickableSpanListener linkClickListener = new ClickableSpanListener() {
        @Override
        public void onClick(Context context, String value) {
            AppLaunchUtil.goEmail2(value, chatActivity);
        }
    };

    /**
     * A tapped web span opens its value in an H5 page. The bundle carries scenario, favorites,
     * report and intercept options plus a report URL built from the value and the span's extInfo.
     */
    protected SWebClickableSpanListener webClickListener = new SWebClickableSpanListener() {
        @Override
		public final void onClick(Context context, String text, String value, Map<String, Object> extInfo) {
            logger.debug("SocialSdk_chatapp", chatActivity.otherUserId+"call 内置h5 打开连接"+value);
            Bundle bundle = new Bundle();// 底部menu 栏目的扩展参数
            bundle.putString("bizScenario", "HiChat");
            // 右侧菜单显示收藏选项，如果不显示这里传NO
            bundle.putString("showFavorites", "YES");
            // 是否显示id为h5_rpv_report_container 的内容为举报内容
            bundle.putString("showReportBtn", "YES");
            // 是否拦截执行scheme,如果拦截执行，立即自动返回。
            bundle.putString("interceptJump", "YES");
            // 举报时跳转的地址
            String reportUrl = AppLaunchUtil.genReportUrlByActivity2(value, extInfo, chatActivity);
            bundle.putString("reportUrl", reportUrl);
            AppLaunchUtil.goH5App(value, null, bundle);
		}
    };

    /**
     * Sets the tips layout, earpiece notice and speaker text to GONE together, so none of them
     * keeps layout space.
     */
    protected Runnable hideViewsTask = new Runnable() {

        @Override
        public void run() {
        	chatActivity.tipsLayout.setVisibility(View.GONE);
        	chatActivity.chatVoiceEarNotiLayout.setVisibility(View.GONE);
        	chatActivity.chatVoiceSpeakerText.setVisibility(View.GONE);
        }
    };
    
    /**
     * 日志记录相关
     */
    TraceLogger logger;
	/**
	 * 关联的隐私聊天页面
	 */
    PrivateChatMsgActivity chatActivity;
	
	public PrivateActivityHelper(PrivateChatMsgActivity act) {
		chatActivity = act;
		 //初始化logger，日志框架，便于处理日志
        logger = LoggerFactory.getTraceLogger();
	}
	
    /***
     * 处理消息上下文菜单的各个按钮的处理
     * @param clickView view
     * @param itemId itemId
     */
    public final void processContextMenu(View clickView, int itemId, ChatMsgWrapperItem selectedItem) {
		String wholeTemplate1Text;
        // Dispatches on the menu item id, and any id not listed is ignored.
        switch (itemId) {
            case 16:
            	// Copy takes the message's whole template text as rendered for clickView, puts it
            	// on the clipboard and confirms with a toast.
            	wholeTemplate1Text = selectedItem.chatMsgTemplateData.getWholeTemplate1Text(clickView);
            	copy2Clipboard(wholeTemplate1Text);
                chatActivity.toast(chatActivity.getString(R.string.had_copy), Toast.LENGTH_SHORT);
                break;
            case 41:
                chatActivity.voiceToText2(selectedItem);
                break;
            case 20:
            	SpmLogger.spmClick("a21.b371.c957.d2361", "6", chatActivity.userType, null, null);
            	// Multi-select mode is entered before the pressed message is marked selected.
            	chatActivity.change2OpMoreMode2(true);
            	chatActivity.adapter.selectItem(selectedItem, true);
                break;
            case 32:
            	// Earpiece choice: false is stored through ChatMsgSpManager and in
            	// speakerDisabled, then applied to the audio setup at once before the title icon
            	// is refreshed and a toast confirms.
            	SpmLogger.spmClick("a21.b371.c957.d2361", "7", chatActivity.userType, null, null);
            	//切换到"听筒"模式
            	ChatMsgSpManager.setSpeakMode(chatActivity, false);
            	chatActivity.speakerDisabled = false;
            	chatActivity.changeAudioConfig2(false);		//赶紧在当前页面立即生效，无需等页面刷新
            	chatActivity.updateTitlePic2();
            	chatActivity.toast(chatActivity.getString(R.string.voice_mode_ear_phone), Toast.LENGTH_SHORT);
            	break;
            case 25:
            	// The speaker case mirrors the earpiece case, using true in each of the three
            	// places.
            	SpmLogger.spmClick("a21.b371.c957.d2361", "8", chatActivity.userType, null, null);
            	//切换到"扬声器"模式
            	ChatMsgSpManager.setSpeakMode(chatActivity, true);
            	chatActivity.speakerDisabled = true;
            	chatActivity.changeAudioConfig2(true);		//赶紧在当前页面立即生效，无需等页面刷新
            	chatActivity.updateTitlePic2();
            	chatActivity.toast(chatActivity.getString(R.string.voice_mode_phone_speaker), Toast.LENGTH_SHORT);
            	break;
            case 18:
            	// Deletion is skipped while the activity is finishing.
            	if (!chatActivity.isFinishing()) {
                    chatActivity.deleteMsg2(selectedItem);
                }
                break;
            default:
            	break;
        }
    }
    

    @SuppressLint("NewApi")
    public final void copy2Clipboard(String str) {
        // Every copy, whether from the context menu or the phone listener, logs an SPM click
        // first.
        SpmLogger.spmClick("a21.b371.c957.d2361", "2", chatActivity.userType, null, null);
        // API 11 and up use the content ClipboardManager with an unlabelled plain-text ClipData;
        // older devices use setText on the text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chatActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, str);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) chatActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
        }
    }

}
