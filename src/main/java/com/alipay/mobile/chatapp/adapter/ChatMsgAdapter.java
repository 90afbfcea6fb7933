/*
 * Feeds a chat message list: for each ChatMsgWrapperItem, getView picks a template view and a
 * matching binder by message type, binds the item, then attaches shared click listeners whose view
 * tags carry the row position, the sender's ContactAccount or an AppInfo. The type's ordinal is
 * the view type, so a recycled view arrives with a binder built for the same type. Bubble clicks
 * are routed by type to text double-click detection, image and emotion callbacks, location
 * listeners, read reports for fire-mode messages, or links opened through SchemeService with extra
 * query parameters. Voice rows share one MultimediaAudioService: audioTemplateMap ties each audio
 * id to the binder last bound for it so playback callbacks can redraw that row, a wake lock is
 * held while a clip plays, and a finished side-0 clip can chain to the next unplayed one.
 * Multi-select keeps checked items in checkedItems, and each bound message feeds an exposure log
 * uploaded in batches of 100.
 */
package com.alipay.mobile.chatapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadPlayCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioPlayRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgBaseView;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1001;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1002_3;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1004;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1102;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1103;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1104;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate16;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate18;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate2;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate20;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate3;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate31;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate4;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate811;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate812;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate814;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate819;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate820;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz105;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz106;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz108;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz109;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz110;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz124;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz125;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz126;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz130;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz208;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz209;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz210;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz211;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz212;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz213;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz214;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz215;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz9004;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBizOld;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateDeprecated;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateFund;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateGame;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateGameLuckyer;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateNameCard;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateStock120;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateSys;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateSystemBirthTip;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateTaobao;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateUpdate;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateUpdateForGift;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateVideo;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinder;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderNameCard;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderSys;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderSystemBirthTip;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1001;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1002_3;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1004;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1102;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1103;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate1104;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate16;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate18;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate2;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate20;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate3;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate31;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate4;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate811;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate812;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate814;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate819;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate820;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate9004;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz105;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz106;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz108;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz109;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz110;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz124;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz125;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz126;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz130;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz208;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz209;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz210;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz211;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz212;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz213;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz214;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBiz215;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateBizOld;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateDeprecated;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateFund;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateGame;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateGameLuckyer;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateStock120;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateTaobao;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateUpdateForGift;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplateVideo;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderUpdate;
import com.alipay.mobile.chatapp.data.EmotionDownloadManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.FireModeDialogState;
import com.alipay.mobile.chatapp.ui.ChatMsgBaseActivity;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.chatapp.util.ChatMsgShowLog;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.JsonUtil;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.chatapp.view.ChatMsgRelativelayout;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.textsize.TextSizeService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.DateTimeUtil;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.syncup.SyncUpManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MessageMediaState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatMsgAdapter extends BaseAdapter {
    /**
     * Passed to every PatchProxy.proxy guard in this class. Whenever that call reports
     * isSupported, the method returns the proxy's result, or does nothing if it is void, and skips
     * its own body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Static and rewritten from the string resource by every constructor, so all adapters share
     * the value loaded by the most recently built one.
     */
    public static String rmbSymbol;
    /**
     * Static widths taken from dimension resources in each constructor; like rmbSymbol, the last
     * adapter built sets them for every instance.
     */
    public static int voiceMaxWidth;
    public static int voiceMinWidth;
    private static JoinPoint.StaticPart releaseStaticPart;
    private static JoinPoint.StaticPart acquireStaticPart;
    /**
     * Held by reference, not copied. A caller that changes the list must notify the adapter
     * afterwards. getCount and getItem tolerate a null list, but getView and getItemViewType index
     * it directly.
     */
    private final List<ChatMsgWrapperItem> items;
    /**
     * Together with currentAudioClickTime this debounces taps on voice bubbles: a tap less than
     * 300 ms after the last accepted one is ignored.
     */
    private long lastAudioClickTime;
    private ClickableSpanListener clickableSpanListener;
    /**
     * Built from chatType and chatUserId, and passed to audio playback and to the image, video and
     * emotion binders, so every media task started by this chat carries the same tag.
     */
    private String cleanTag;
    private long currentAudioClickTime;
    private Drawable defaultAvatar;
    /**
     * Decoded lazily the first time an image-like row needs it, then shared by every such row.
     * Side-0 rows use defaultLeftBg, all other rows defaultRightBg.
     */
    private Bitmap defaultLeftBg;
    private Bitmap defaultRightBg;
    /**
     * Posted to handler with a 350 ms delay after the first tap on a text bubble; when it runs it
     * ends the double-click window.
     */
    private DoubleClickTimeRecorder doubleClickRecorder;
    /**
     * True from the first tap on a text bubble until the recorder runs or a second tap completes
     * the double click. While true, the 300 ms bubble debounce is bypassed.
     */
    private boolean doubleClickPending = false;
    /**
     * The text item whose tap armed the window. It is compared by reference, so a second tap only
     * counts when it hits the very same item.
     */
    private ChatMsgWrapperItem lastClickedItem = null;
    /**
     * Public, but setMultiMode also refreshes the list and empties checkedItems when leaving the
     * mode; writing the field directly does neither.
     */
    public boolean multiMode = false;
    private boolean accountNameVisible = false;
    /**
     * Read once in the constructor together with is24HourFormat; changes to locale or clock
     * settings made while the adapter lives do not reach the timestamps it formats.
     */
    private int localeFlag;
    /**
     * Upper bound for chained voice playback. Zero turns chaining off. When an unplayed side-0
     * clip is tapped it becomes the localId of the last item then in the list, so messages
     * arriving later are never auto-played.
     */
    long latestLocalId = 0;
    /**
     * Items are stored in a HashSet, so membership follows ChatMsgWrapperItem's equals and
     * hashCode. A tap on the check-box cover refuses new checks once 100 are held; addAllChecked
     * has no such limit.
     */
    public Set<ChatMsgWrapperItem> checkedItems = new HashSet();
    private final int sendBlessPicWidth;
    private final int askBlessImgSize;
    private int askBlessBottomImgSize;
    private boolean is24HourFormat;
    private ClickableSpanListener secondClickableSpanListener;
    private Activity activity;
    private String chatType;
    private String chatUserId;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the adapter;
     * the double-click recorder runs there.
     */
    private Handler handler;
    /**
     * Null until setServices. autoPlayAudio2 and isAudioPlaying check for null, but setAudioStatus
     * and the voice click handler call it directly, so services must be set before any voice row
     * is bound.
     */
    private MultimediaAudioService audioService;
    private int bizIconSize;
    private int bizImgSize;
    private int bizImgWidth;
    private int bizImgWidthSmall;
    private OnAvatarCLick avatarClickListener;
    private OnAvatarLongClick avatarLongClickListener;
    private OnChatMsgBubbleClick bubbleClickListener;
    private onCancelListener cancelClickListener;
    private OnChatCheckBoxCoverClickListener checkBoxCoverClickListener;
    public ChatListItemOperateListener chatListItemOperateListener;
    protected SocialSdkChatService chatService;
    public LBSSendLocMsgClickListener locMsgClickListener;
    public LBSShareMsgClickListener shareMsgClickListener;
    public long sessionTimeMark;
    /**
     * Maps an audio id to the binder last bound for it. Recycled views mean one binder can stay in
     * the map under several ids, so every reader also checks that the binder's status icon is
     * still tagged with the id before touching it.
     */
    private Map<String, ChatMsgBinderTemplate2> audioTemplateMap = new HashMap();
    /**
     * One instance per adapter, handed to every emotion binder this adapter creates.
     */
    private EmotionDownloadManager emotionDownloadManager = new EmotionDownloadManager();
    private MultimediaFileService fileService;
    private MultimediaImageService imageService;
    public boolean accessibilityEnabled = true;
    /**
     * Stays 1.0 when no TextSizeService is found; otherwise the scale of the user's current size
     * gear. Only the system-message binder receives it.
     */
    private float textScale = 1.0f;
    private long lastBubbleClickTime;
    /**
     * Reference time given to each binder's setTimeTv. It is reset to the current time by every
     * notifyDataAndRefreshTime call.
     */
    private long lastRefreshTime;
    public GameGifViewManager gameGifViewManager;
    /**
     * Set with fireModeDialogShown when the fire-mode notice opens. access$9300 clears only this
     * flag; fireModeDialogShown stays true, so the notice opens at most once per adapter unless
     * reset from outside.
     */
    public boolean fireModeDialogShowing = false;
    public boolean fireModeDialogShown;
    private OnMsgShieldClick msgShieldClickListener;
    private OnTailClickListener tailClickListener;
    private String textColorWithBg;
    /**
     * Created non-reference-counted in the constructor, so a single release frees it however many
     * times it was acquired.
     */
    private PowerManager.WakeLock wakeLock;
    private ChatMsgShowLog chatShowLog;
    private OnResendCLick resendClickListener;
    private OnReloadCLick reloadClickListener;
    /**
     * Loaded on first use by a video row and then shared, like the default bitmaps.
     */
    private Drawable videoDefaultBg;
    private MultimediaVideoService videoService;
    private SWebClickableSpanListener swebSpanListener;

    static {
        // Builds the join point descriptors for the WakeLock release and acquire calls used by
        // releaseWakeLock and acquireWakeLock.
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("ChatMsgAdapter.java", ChatMsgAdapter.class);
            releaseStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "release", "android.os.PowerManager$WakeLock", "", "", "", "void"), 293);
            acquireStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "acquire", "android.os.PowerManager$WakeLock", "", "", "", "void"), 299);
        }
    }

    /**
     * Extends View.OnLongClickListener so getView can set it directly as the long-click listener
     * of content views. The int arguments are adapter positions read from view tags at click time.
     */
    public interface ChatListItemOperateListener extends View.OnLongClickListener {
        void onAvatarLongClick(ContactAccount contactAccount);

        void onTailClick(AppInfo appInfo);

        void onAudioPlayClicked();

        void onAudioPlayEnd();

        void onAvatarClick(ContactAccount contactAccount, boolean fromLongClick);

        void onCheckBoxChange();

        void onTextDoubleClick(View view, ChatMsgWrapperItem chatMsgWrapperItem, Map<String, Object> map);

        void onClickImageListener(ChatMsgWrapperItem chatMsgWrapperItem);

        void onClickVoiceListener(ChatMsgWrapperItem chatMsgWrapperItem);

        void onEmotionBubbleClick(EmotionMediaInfo emotionMediaInfo);

        void onItemIndexClick(int position);

        void onCancelSend(int position);

        void onReloadMsgObj(int position);

        void onResentMsgObj(int position);

        /**
         * loadingState follows the download callbacks in autoPlayAudio2: 1 when a download starts,
         * 0 when it finishes or the clip is found ready, 2 on error.
         */
        void onUpdateVoiceMsgObj(int position, int loadingState);
    }

    public interface LBSSendLocMsgClickListener {
        void onLBSSendLocMsgClick(ChatMsgWrapperItem chatMsgWrapperItem);
    }

    public interface LBSShareMsgClickListener {
        void startShareLocation();
    }

    /**
     * Set as the tag of the bubble view in multi-select mode, pairing the visible check box with
     * its item so a tap on the bubble can toggle both.
     */
    private class CheckBoxHolder {
        public APCheckBox checkBox;
        public ChatMsgWrapperItem wrapperItem;

        private CheckBoxHolder() {
        }

        CheckBoxHolder(byte b) {
            this();
        }
    }

    /**
     * Used as a Runnable posted to handler, so run executes on the handler's Looper thread, not on
     * a thread of its own.
     */
    private class DoubleClickTimeRecorder extends Thread {
        public static ChangeQuickRedirect redirect;

        private DoubleClickTimeRecorder() {
        }

        DoubleClickTimeRecorder(byte b) {
            this();
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                // Closes the double-click window; the next tap on a text bubble opens a new one
                // instead of counting as a second tap.
                ChatMsgAdapter.this.doubleClickPending = false;
            }
        }
    }

    /**
     * Attached to send-failure images and to video binders; the clicked view's tag must be an
     * Integer position, otherwise the click is ignored.
     */
    public class OnResendCLick implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        public OnResendCLick() {
        }

        @Override
        public void onClick(View v) {
            // A missing listener or a tag that is not an Integer makes the click a no-op.
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof Integer)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onResentMsgObj(((Integer) tag).intValue());
                }
            }
        }
    }

    private class OnReloadCLick implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private OnReloadCLick() {
        }

        OnReloadCLick(byte b) {
            this();
        }

        @Override
        public void onClick(View v) {
            // Reload is wired to the voice icon of side-0 voice rows; the tag holds the row
            // position.
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof Integer)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onReloadMsgObj(((Integer) tag).intValue());
                }
            }
        }
    }

    private class onCancelListener implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private onCancelListener() {
        }

        onCancelListener(byte b) {
            this();
        }

        @Override
        public void onClick(View v) {
            // Cancel is wired to the extra view of non-side-0 rows; the tag holds the row
            // position.
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof Integer)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onCancelSend(((Integer) tag).intValue());
                }
            }
        }
    }

    private class OnAvatarLongClick implements View.OnLongClickListener {
        public static ChangeQuickRedirect redirect;

        private OnAvatarLongClick() {
        }

        OnAvatarLongClick(byte b) {
            this();
        }

        /**
         * Fires the avatar long-click callback with the ContactAccount stored as the avatar's tag;
         * getView installs this only in group chats.
         */
        @Override
        public boolean onLongClick(View v) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            if (ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof ContactAccount)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onAvatarLongClick((ContactAccount) tag);
                }
            }
            // Returns true even without a listener or account, so the long press is always
            // consumed.
            return true;
        }
    }

    private class OnAvatarCLick implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private OnAvatarCLick() {
        }

        OnAvatarCLick(byte b) {
            this();
        }

        @Override
        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof ContactAccount)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onAvatarClick((ContactAccount) tag, false);
                }
            }
        }
    }

    private class OnMsgShieldClick implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private OnMsgShieldClick() {
        }

        OnMsgShieldClick(byte b) {
            this();
        }

        @Override
        public void onClick(View v) {
            // Wired to each row's ignore view in the default branch of getView; the position tag
            // is passed on as an item index.
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof Integer)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onItemIndexClick(((Integer) tag).intValue());
                }
            }
        }
    }

    /**
     * Single click handler for every bubble content view. It reads the row position from the tag,
     * resolves the item and its ChatMsgType, logs a card click, then picks one action by type.
     */
    private class OnChatMsgBubbleClick implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private OnChatMsgBubbleClick() {
        }

        OnChatMsgBubbleClick(byte b) {
            this();
        }

        @Override
        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                long currClickTime = System.currentTimeMillis();
                // Debounce. Example: last accepted tap at 1000 ms, new tap at 1200 ms: dropped
                // when no double click is pending; let through when one is pending, because that
                // tap may be the second half of a text double click.
                if (!ChatMsgAdapter.this.doubleClickPending && currClickTime - ChatMsgAdapter.this.lastBubbleClickTime < 300) {
                    return;
                }
                // Stored before the tag and item checks, so even a tap that resolves to no item
                // restarts the 300 ms window.
                ChatMsgAdapter.this.lastBubbleClickTime = currClickTime;
                Object tag = v.getTag();
                if (tag == null || !(tag instanceof Integer)) {
                    return;
                }
                // getItem returns null for positions past the end of the list, which ends the
                // click quietly.
                ChatMsgWrapperItem item = (ChatMsgWrapperItem) ChatMsgAdapter.this.getItem(((Integer) tag).intValue());
                if (item == null) {
                    return;
                }
                LogAgentUtil.logCardClick(item, ChatMsgAdapter.this.chatType);
                ChatMsgHelper.ChatMsgType chatMsgType = ChatMsgHelper.getChatMsgType(item);
                // The two update types and the gift update type all open the same update page
                // through BaseHelperUtil.goUpdateH5.
                if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_GIFT) {
                    BaseHelperUtil.goUpdateH5();
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_1_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_1_R) {
                    // a second click on the same text bubble within the wait window counts as a double click
                    if (ChatMsgAdapter.this.doubleClickPending && ChatMsgAdapter.this.lastClickedItem == item) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "chat msg text perform double click");
                        if (ChatMsgAdapter.this.chatListItemOperateListener != null) {
                            Map<String, Object> reportMap = AppLaunchUtil.getCardReportMap(item);
                            ChatMsgAdapter.this.chatListItemOperateListener.onTextDoubleClick(v, item, reportMap);
                        }
                        // Removing the pending recorder keeps it from clearing the state of a
                        // window that is already over.
                        ChatMsgAdapter.this.handler.removeCallbacks(ChatMsgAdapter.this.doubleClickRecorder);
                        ChatMsgAdapter.this.doubleClickPending = false;
                        ChatMsgAdapter.this.lastClickedItem = null;
                    } else {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "begin to wait for double click");
                        ChatMsgAdapter.this.doubleClickPending = true;
                        ChatMsgAdapter.this.lastClickedItem = item;
                        if (ChatMsgAdapter.this.doubleClickRecorder == null) {
                            ChatMsgAdapter.this.doubleClickRecorder = new DoubleClickTimeRecorder((byte) 0);
                        }
                        // Any earlier posting is removed first, so only one recorder is pending
                        // and the 350 ms always counts from the latest arming tap.
                        ChatMsgAdapter.this.handler.removeCallbacks(ChatMsgAdapter.this.doubleClickRecorder);
                        ChatMsgAdapter.this.handler.postDelayed(ChatMsgAdapter.this.doubleClickRecorder, 350);
                    }
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_15_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_15_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_20_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_20_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_820_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_820_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_814_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_814_R) {
                    // Image, video and location-share style types all go to onClickImageListener.
                    // Nothing happens, and no read is reported, when that listener is null.
                    if (ChatMsgAdapter.this.chatListItemOperateListener != null) {
                        ChatMsgAdapter.this.chatListItemOperateListener.onClickImageListener(item);
                        // Only the received (_L) variants of 819, 820 and 814 report as read, and
                        // hasReportRead limits that to once per item.
                        if ((chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_820_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_814_L) && !item.fireModeMsgState.hasReportRead) {
                            item.fireModeMsgState.hasReportRead = true;
                            SyncUpManager.getInstance().reportHasRead(ChatMsgAdapter.this.chatUserId, "1", item.record.msgId, item.record.clientMsgId);
                        }
                    }
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_3_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_3_R) {
                    if (ChatMsgAdapter.this.chatListItemOperateListener != null) {
                        ChatMsgAdapter.this.chatListItemOperateListener.onEmotionBubbleClick(item.chatMsgTemplateData.emotion);
                    }
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_18_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_18_R) {
                    if (ChatMsgAdapter.this.shareMsgClickListener != null) {
                        ChatMsgAdapter.this.shareMsgClickListener.startShareLocation();
                    }
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_16_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_16_R) {
                    if (ChatMsgAdapter.this.locMsgClickListener != null) {
                        ChatMsgAdapter.this.locMsgClickListener.onLBSSendLocMsgClick(item);
                    }
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_811_L) {
                    // A received fire-mode text reports its read once, then starts its countdown
                    // only if none is running; the refresh lets the binders show the new state.
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "fire chat msg text start to count");
                    if (!item.fireModeMsgState.hasReportRead) {
                        SyncUpManager.getInstance().reportHasRead(ChatMsgAdapter.this.chatUserId, "1", item.record.msgId, item.record.clientMsgId);
                        item.fireModeMsgState.hasReportRead = true;
                    }
                    if (!item.fireModeMsgState.startCount) {
                        FireModeTimeCountManager.getInstance().startCountDown(item);
                        ChatMsgAdapter.this.notifyDataAndRefreshTime();
                    }
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_R) {
                    // The live-card link carries chatUserId, the item's liveId and a bizType
                    // chosen from chatType: "1" when chatType is "2", otherwise "2". Example:
                    // chatType "3" gives bizType=2.
                    SchemeService service = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                    service.process(Uri.parse(("alipays://platformapi/startapp?appId=20000818&groupId=" + ChatMsgAdapter.this.chatUserId + "&liveId=" + item.chatMsgTemplateData.liveId + "&actionType=showFinish") + "&bizType=" + (TextUtils.equals("2", ChatMsgAdapter.this.chatType) ? "1" : "2")));
                } else if (chatMsgType == ChatMsgHelper.ChatMsgType.TEMPLATE_ID_NAME_CARD_L || chatMsgType == ChatMsgHelper.ChatMsgType.TEMPLATE_ID_NAME_CARD_R) {
                    // Parameters are added with '&', so the stored link must already contain a
                    // query. sceneName is added only when the sender has a non-empty nickname, and
                    // is URL-encoded after being filled into the from_card_tip string.
                    String cardLink = item.record.link + "&appClearTop=false";
                    String cardLink2 = (item.account != null && !TextUtils.isEmpty(item.account.nickName))
                            ? cardLink.concat("&sceneName=" + Uri.encode(ChatMsgAdapter.this.activity.getString(R.string.from_card_tip, item.account.nickName)))
                            : cardLink;
                    ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(cardLink2));
                } else if (!ChatMsgAdapter.isDeprecatedType(chatMsgType)) {
                    if (TextUtils.isEmpty(item.record.link)) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_ChatMsgAdapter", "on msg bubble click but no link");
                        return;
                    }
                    // A link whose appId query parameter is 20000067 counts as an H5 card. If it
                    // also has a url parameter, a reportUrl built from that url and the card's
                    // report map is appended, URL-encoded.
                    boolean isH5Card = ChatMsgAdapter.this.isH5Link(item);
                    String realLink = item.record.link;
                    if (isH5Card) {
                        String componentUrl = Uri.parse(realLink).getQueryParameter("url");
                        if (!TextUtils.isEmpty(componentUrl)) {
                            realLink = realLink + "&reportUrl=" + Uri.encode(AppLaunchUtil.genReportUrlByActivity(componentUrl, AppLaunchUtil.getCardReportMap(item), ChatMsgAdapter.this.activity));
                        }
                    }
                    // H5 cards of the collectable 1001 types go to handleLinkWithCollectParam.
                    // Every other link is completed by message type, H5 cards get interceptJump
                    // and showReportBtn, and then the chat id and type are appended unless
                    // rejectSocialInfo refuses them.
                    if (!isH5Card || !ChatMsgAdapter.this.isItemCouldCollect(item)) {
                        String realLink2 = ChatMsgAdapter.this.completeLinkParams(realLink, chatMsgType, item);
                        if (isH5Card) {
                            realLink2 = realLink2 + "&interceptJump=YES&showReportBtn=YES";
                        }
                        if (!ChatMsgAdapter.this.rejectSocialInfo(item.record)) {
                            realLink2 = realLink2 + "&chatUserId=" + ChatMsgAdapter.this.chatUserId + "&chatUserType=" + ChatMsgAdapter.this.chatType;
                        }
                        // Only template 110 in chatType "3" adds appClearTop=false; the same
                        // template in other chat types does not.
                        if (ChatMsgAdapter.this.chatType.equals("3") && (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_110_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_110_R)) {
                            realLink2 = realLink2 + "&appClearTop=false";
                        }
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_ChatMsgAdapter", "on msg bubble click link to:" + realLink2);
                        ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(realLink2));
                    } else {
                        ChatMsgAdapter.this.handleLinkWithCollectParam(item, realLink);
                    }
                }
            }
        }
    }

    /**
     * In multi-select mode getView installs this on the bubble view in place of the normal click
     * handling; the view's tag is a CheckBoxHolder.
     */
    private class OnChatCheckBoxCoverClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private OnChatCheckBoxCoverClickListener() {
        }

        OnChatCheckBoxCoverClickListener(byte b) {
            this();
        }

        @Override
        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && (v.getTag() instanceof CheckBoxHolder)) {
                CheckBoxHolder holder = (CheckBoxHolder) v.getTag();
                boolean currentChecked = holder.checkBox.isChecked();
                // Unchecking is always allowed; checking is refused once 100 items are checked.
                // Example: 99 checked plus a tap makes 100; the next tap on an unchecked row shows
                // the limit alert when the activity is a ChatMsgBaseActivity and otherwise does
                // nothing.
                if (currentChecked || ChatMsgAdapter.this.checkedItems.size() < 100) {
                    holder.checkBox.setChecked(!currentChecked);
                    ChatMsgAdapter.this.changeCheckState(holder.wrapperItem, !currentChecked);
                } else if (ChatMsgAdapter.this.activity instanceof ChatMsgBaseActivity) {
                    ((ChatMsgBaseActivity) ChatMsgAdapter.this.activity).alert(null, String.format(ChatMsgAdapter.this.activity.getString(R.string.msg_checked_max_count), new Object[]{100}), ChatMsgAdapter.this.activity.getString(R.string.confirm), null, null, null, Boolean.valueOf(true), Boolean.valueOf(true));
                }
            }
        }
    }

    /**
     * The list is kept as given. Services and span listeners are not set here; setServices and
     * setSpanListeners must run before the first getView, because binders keep the references they
     * are built with.
     */
    public ChatMsgAdapter(Activity context, List<ChatMsgWrapperItem> list, String _chatType, String _chatUserId, SocialSdkChatService socialSdkChatService) {
        this.items = list;
        this.chatType = _chatType;
        this.chatUserId = _chatUserId;
        this.cleanTag = MultiCleanTag.generateId(this.chatType, this.chatUserId);
        this.chatService = socialSdkChatService;
        // Overwrites the static symbol shared by all adapters.
        rmbSymbol = context.getResources().getString(R.string.rmb_symbol);
        this.activity = context;
        this.bizImgSize = context.getResources().getDimensionPixelOffset(R.dimen.msg_biz_img_size);
        this.bizImgWidth = context.getResources().getDimensionPixelOffset(R.dimen.msg_biz_img_width);
        this.bizImgWidthSmall = context.getResources().getDimensionPixelOffset(R.dimen.msg_biz_img_width_small);
        this.bizIconSize = context.getResources().getDimensionPixelOffset(R.dimen.msg_biz_icon_size);
        this.lastRefreshTime = System.currentTimeMillis();
        this.resendClickListener = new OnResendCLick();
        this.reloadClickListener = new OnReloadCLick((byte) 0);
        this.cancelClickListener = new onCancelListener((byte) 0);
        this.avatarLongClickListener = new OnAvatarLongClick((byte) 0);
        this.avatarClickListener = new OnAvatarCLick((byte) 0);
        this.bubbleClickListener = new OnChatMsgBubbleClick((byte) 0);
        this.tailClickListener = new OnTailClickListener((byte) 0);
        this.msgShieldClickListener = new OnMsgShieldClick((byte) 0);
        // new Handler() binds to the current thread's Looper, so the constructor must run on a
        // thread that has one.
        this.handler = new Handler();
        voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.msg_voice_min_width);
        voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.msg_voice_max_width);
        this.sendBlessPicWidth = context.getResources().getDimensionPixelOffset(R.dimen.send_bless_214_biz_pic_width);
        this.askBlessImgSize = context.getResources().getDimensionPixelOffset(R.dimen.ask_bless_213_img_size);
        this.askBlessBottomImgSize = context.getResources().getDimensionPixelOffset(R.dimen.ask_bless_213__bottom_image_size);
        // Captured once; later changes to the system clock format are not picked up by this
        // adapter.
        this.is24HourFormat = DateFormat.is24HourFormat(this.activity);
        this.localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
        this.defaultAvatar = this.activity.getResources().getDrawable(R.drawable.contact_account_icon);
        // The text scale is read through the TextSizeService; when that service is missing,
        // textScale keeps its 1.0 default.
        TextSizeService fontSizeService = (TextSizeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TextSizeService.class.getName());
        if (fontSizeService != null) {
            this.textScale = fontSizeService.getScaleByGear(fontSizeService.getSizeGear());
        }
        // The flags value is passed to newWakeLock as given, and the lock is tagged with the
        // adapter's name.
        this.wakeLock = ((PowerManager) this.activity.getSystemService("power")).newWakeLock(536870922, "ChatMsgAdapter");
        this.wakeLock.setReferenceCounted(false);
        this.chatShowLog = new ChatMsgShowLog();
        this.chatShowLog.param1 = _chatUserId;
    }

    /**
     * Adds social-card parameters to links of the 107 and 211 business types; links of every other
     * type come back unchanged. Each parameter is added only when the link lacks it, and the link
     * is parsed again between the two checks because the first may have extended it. Example:
     * "x?a=1" from a side-1 row with clientMsgId c9 becomes
     * "x?a=1&socialCardCMsgId=c9&socialCardToUserId=" plus chatUserId.
     */
    private String completeLinkParams(String oldLink, ChatMsgHelper.ChatMsgType chatMsgType, ChatMsgWrapperItem wrapperItem) {
        String str;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldLink, chatMsgType, wrapperItem}, this, redirect, false, "completeLinkParamsByMsgType(java.lang.String,com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper$ChatMsgType,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{String.class, ChatMsgHelper.ChatMsgType.class, ChatMsgWrapperItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String link = oldLink;
        if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_211_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_211_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_107_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_107_R) {
            try {
                Uri uri = Uri.parse(link);
                if (TextUtils.isEmpty(uri.getQueryParameter("socialCardCMsgId"))) {
                    link = link + "&socialCardCMsgId=" + wrapperItem.record.clientMsgId;
                }
                Uri uri2 = Uri.parse(link);
                if (TextUtils.isEmpty(uri2.getQueryParameter("socialCardToUserId"))) {
                    // In a chatType "1" chat a side-0 row addresses the card to the current user's
                    // own id; every other case uses chatUserId.
                    if (wrapperItem.record.side == 0 && TextUtils.equals(this.chatType, "1")) {
                        str = BaseHelperUtil.obtainUserId();
                    } else {
                        str = this.chatUserId;
                    }
                    link = link + "&socialCardToUserId=" + str;
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_chatapp", e);
            }
        }
        return link;
    }

    /**
     * Toggles playback of one voice row. It refuses while the clip is uploading (sendingState 1),
     * downloading (loadingState 1), has no voice id, or no audio service is set. If this id is
     * already playing it stops; otherwise it starts playback with a callback that drives the row's
     * icons, the wake lock, download-state reports and chaining.
     */
    final void autoPlayAudio2(final ChatMsgWrapperItem wrapperItem, final int position, boolean needShowProgress) {
        if (!PatchProxy.proxy(new Object[]{wrapperItem, new Integer(position), new Byte(needShowProgress ? (byte) 1 : 0)}, this, redirect, false, "autoPlayAudio(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,int,boolean)", new Class[]{ChatMsgWrapperItem.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (wrapperItem.record.sendingState == 1) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", " uploading should not playing");
            } else if (wrapperItem.record.loadingState == 1) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", " downloading should not playing");
            } else if (wrapperItem.chatMsgTemplateData == null || wrapperItem.chatMsgTemplateData.voice == null || TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.voice.getV()) || this.audioService == null) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", " resource error while playing");
            } else {
                final String audioId = wrapperItem.chatMsgTemplateData.voice.getV();
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "开始自动播放语音：" + "pos：" + position + audioId);
                // Marking as played happens only when a listener is set; then audioState goes from
                // 0 to 1 in the stored mediaState JSON and the listener is told.
                if (this.chatListItemOperateListener != null) {
                    // An empty or unparsable mediaState gives null here, and the row is then left
                    // unmarked.
                    MessageMediaState media = (MessageMediaState) JsonUtil.jsonToObject(wrapperItem.record.mediaState, MessageMediaState.class);
                    if (media != null && media.audioState == 0) {
                        media.audioState = 1;
                        wrapperItem.record.mediaState = JSON.toJSONString(media);
                        // The unread dot is hidden only when the mapped binder still shows this
                        // audio id; a recycled binder showing another clip is left alone.
                        ChatMsgBinderTemplate2 currTemplate = this.audioTemplateMap.get(audioId);
                        if (!(currTemplate == null || !(((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag() instanceof String) || !((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag().equals(audioId))) {
                            ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.setVisibility(View.GONE);
                        }
                        LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "播放了未读消息，去标记已读");
                        this.chatListItemOperateListener.onClickVoiceListener(wrapperItem);
                    }
                }
                if (isAudioPlaying(audioId)) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "stopPlay playing vedio");
                    this.audioService.stopPlay();
                } else {
                    // The same id fills all three APAudioInfo slots, so isAudioPlaying can later
                    // match it either as cloud id or as local id.
                    APAudioInfo apAudioInfo = new APAudioInfo(audioId, audioId, audioId);
                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "call start play");
                    // True for a user tap, false for chained playback, so only taps fire
                    // onAudioPlayClicked.
                    if (needShowProgress) {
                        this.chatListItemOperateListener.onAudioPlayClicked();
                    }
                    // Every callback looks the binder up in audioTemplateMap again when it fires,
                    // so it reaches whatever binder is bound to the id at that moment, not the one
                    // current when playback started.
                    APAudioDownloadPlayCallback playCallback = new APAudioDownloadPlayCallback() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void onPlayStart(APAudioInfo audioInfo) {
                            if (!PatchProxy.proxy(new Object[]{audioInfo}, this, redirect, false, "onPlayStart(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported) {
                                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "播放 = onPlayStart ");
                                // The wake lock is taken on start and released on cancel, error
                                // and completion; the download callbacks leave it alone.
                                ChatMsgAdapter.this.acquireWakeLock();
                                final ChatMsgBinderTemplate2 currTemplate = ChatMsgAdapter.this.audioTemplateMap.get(audioId);
                                if (currTemplate != null && (((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag() instanceof String) && ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag().equals(audioId)) {
                                    // View changes go through runOnUiThread, which runs them at
                                    // once when already on the UI thread and posts them otherwise.
                                    ChatMsgAdapter.this.activity.runOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect redirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                // 20 marks playing. Cancel sends 17, completion 18
                                                // and error 19; all of them are handled in
                                                // onMediaStatusChanged.
                                                ChatMsgAdapter.this.onMediaStatusChanged(currTemplate, 20, audioId);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onPlayCancel(APAudioInfo audioInfo) {
                            if (!PatchProxy.proxy(new Object[]{audioInfo}, this, redirect, false, "onPlayCancel(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported) {
                                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "播放 = cancel");
                                ChatMsgAdapter.this.releaseWakeLock();
                                final ChatMsgBinderTemplate2 currTemplate = ChatMsgAdapter.this.audioTemplateMap.get(audioId);
                                if (currTemplate != null && (((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag() instanceof String) && ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag().equals(audioId)) {
                                    ChatMsgAdapter.this.activity.runOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect redirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                ChatMsgAdapter.this.onMediaStatusChanged(currTemplate, 17, audioId);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onPlayError(APAudioPlayRsp apAudioPlayRsp) {
                            if (!PatchProxy.proxy(new Object[]{apAudioPlayRsp}, this, redirect, false, "onPlayError(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioPlayRsp)", new Class[]{APAudioPlayRsp.class}, Void.TYPE).isSupported) {
                                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "播放 = onPlayError:" + apAudioPlayRsp.getMsg());
                                ChatMsgAdapter.this.releaseWakeLock();
                                final ChatMsgBinderTemplate2 currTemplate = ChatMsgAdapter.this.audioTemplateMap.get(audioId);
                                if (currTemplate != null && (((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag() instanceof String) && ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag().equals(audioId)) {
                                    ChatMsgAdapter.this.activity.runOnUiThread(new Runnable() {
                                        public static ChangeQuickRedirect redirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                ChatMsgAdapter.this.onMediaStatusChanged(currTemplate, 19, audioId);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onDownloadFinished(APAudioInfo audioInfo) {
                            // Download progress is reported only for side-0 rows, using the
                            // position captured when playback started.
                            if (!PatchProxy.proxy(new Object[]{audioInfo}, this, redirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null && wrapperItem.record.side == 0) {
                                ChatMsgAdapter.this.chatListItemOperateListener.onUpdateVoiceMsgObj(position, 0);
                            }
                        }

                        @Override
                        public void onDownloadError(APAudioInfo audioInfo, APAudioDownloadRsp apAudioDownloadRsp) {
                            if (!PatchProxy.proxy(new Object[]{audioInfo, apAudioDownloadRsp}, this, redirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo,com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp)", new Class[]{APAudioInfo.class, APAudioDownloadRsp.class}, Void.TYPE).isSupported) {
                                // The failure code sent to ErrorReporter is "1001" when no
                                // response object arrives, otherwise the response's return code as
                                // text.
                                ErrorReporter.mtBizReport("BIZ_SOCIALF", "MSG_RECV_DOWNLOADVOICE", apAudioDownloadRsp == null ? "1001" : apAudioDownloadRsp.getRetCode() + "", null);
                                if (ChatMsgAdapter.this.chatListItemOperateListener != null && wrapperItem.record.side == 0) {
                                    ChatMsgAdapter.this.chatListItemOperateListener.onUpdateVoiceMsgObj(position, 2);
                                }
                            }
                        }

                        @Override
                        public void onPlayCompletion(APAudioInfo audioInfo) {
                            if (!PatchProxy.proxy(new Object[]{audioInfo}, this, redirect, false, "onPlayCompletion(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported) {
                                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "播放 = onPlayCompletion");
                                ChatMsgAdapter.this.releaseWakeLock();
                                final ChatMsgBinderTemplate2 currTemplate = ChatMsgAdapter.this.audioTemplateMap.get(audioId);
                                // Unlike the other callbacks, the binder check sits inside the
                                // Runnable, so chaining and onAudioPlayEnd run even when the row's
                                // view now shows another clip or is off screen.
                                ChatMsgAdapter.this.activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect redirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            if (currTemplate != null && (((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag() instanceof String) && ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceStatusIcon.getTag().equals(audioId)) {
                                                ChatMsgAdapter.this.onMediaStatusChanged(currTemplate, 18, audioId);
                                            }
                                            // Chaining needs a side-0 row, a non-zero
                                            // latestLocalId set by a tap on an unplayed clip, and
                                            // a template other than 812; fire-mode voice never
                                            // chains.
                                            if (wrapperItem.record.side == 0 && ChatMsgAdapter.this.latestLocalId > 0 && !"812".equals(wrapperItem.record.templateCode)) {
                                                ChatMsgAdapter.this.playAudioFromLastPos(position);
                                            }
                                            if (ChatMsgAdapter.this.chatListItemOperateListener != null) {
                                                ChatMsgAdapter.this.chatListItemOperateListener.onAudioPlayEnd();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDownloadStart(APAudioInfo audioInfo) {
                            if (!PatchProxy.proxy(new Object[]{audioInfo}, this, redirect, false, "onDownloadStart(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null && wrapperItem.record.side == 0) {
                                ChatMsgAdapter.this.chatListItemOperateListener.onUpdateVoiceMsgObj(position, 1);
                            }
                        }
                    };
                    // cleanTag groups this playback with the chat's other media tasks.
                    this.audioService.startPlay(apAudioInfo, playCallback, this.cleanTag);
                }
            }
        }
    }

    /**
     * Plays the next unread received voice message after the given position, up to the newest message
     * present when playback started.
     */
    private void playAudioFromLastPos(int currentPos) {
        if (!PatchProxy.proxy(new Object[]{new Integer(currentPos)}, this, redirect, false, "playAudioFromLastPos(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", " auto play after" + currentPos);
            // The scan starts just after the finished row and ends at the first clip it plays, at
            // the end of the list, or at a message newer than latestLocalId.
            for (int i = currentPos + 1; i < getCount(); i++) {
                ChatMsgWrapperItem wrapperItem = (ChatMsgWrapperItem) getItem(i);
                // Example: a tap at position 4 with the last item's localId 900 sets latestLocalId
                // 900; a message inserted afterwards with localId 905 stops the chain when the
                // scan reaches it.
                if (wrapperItem.record.localId > this.latestLocalId) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", "遍历到播放时候的最后了，直接停止了");
                    return;
                } else if (ChatMsgHelper.getChatMsgType(wrapperItem) == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_2_L && !TextUtils.isEmpty(wrapperItem.record.mediaState)) {
                    int audioState = ((MessageMediaState) JsonUtil.jsonToObject(wrapperItem.record.mediaState, MessageMediaState.class)).audioState;
                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "应该播放消息：" + currentPos + "；已播放？" + audioState);
                    // A clip still downloading or already played is skipped and the scan goes on.
                    // The chosen clip starts without the progress callback, and its own completion
                    // continues the chain from its position.
                    if (audioState == 0 && wrapperItem.record.loadingState == 0) {
                        autoPlayAudio2(wrapperItem, i, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Calls acquire with no timeout, so the lock stays held until released.
     */
    static final void acquireLock(PowerManager.WakeLock wakeLock2) {
        wakeLock2.acquire();
    }

    static final void releaseLock(PowerManager.WakeLock wakeLock2) {
        wakeLock2.release();
    }

    /**
     * For links whose appId is 20000067, opens the link with favorites parameters built from the
     * item (message id, encoded title, thumbnail and description, sender ids, chat id and source);
     * any other link opens record.link as stored. The item's account and template data must be
     * non-null, as both are read without checks.
     */
    private void handleLinkWithCollectParam(ChatMsgWrapperItem wrapperItem, String realLink) {
        if (!PatchProxy.proxy(new Object[]{wrapperItem, realLink}, this, redirect, false, "handleLinkWithCollectParam(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String)", new Class[]{ChatMsgWrapperItem.class, String.class}, Void.TYPE).isSupported) {
            SchemeService service = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            if ("20000067".equals(Uri.parse(realLink).getQueryParameter("appId"))) {
                StringBuilder collectLink = new StringBuilder(realLink);
                // fromSource is PERSON for chatType "1", GROUP for "2", and CHATROOM for any other
                // value.
                collectLink.append("&showFavorites=YES&showReportBtn=YES&bizScenario=HiChat").append("&identify=").append(wrapperItem.record.clientMsgId).append("&title=").append(Uri.encode(wrapperItem.chatMsgTemplateData.title)).append("&thumb=").append(Uri.encode(wrapperItem.chatMsgTemplateData.image)).append("&desc=").append(Uri.encode(wrapperItem.chatMsgTemplateData.desc)).append("&uid=").append(wrapperItem.account.userId).append("&logId=").append(wrapperItem.account.getLoginId()).append("&gid=").append(this.chatUserId).append("&interceptJump=YES").append("&fromSource=").append(TextUtils.equals(this.chatType, "1") ? "PERSON" : TextUtils.equals(this.chatType, "2") ? "GROUP" : "CHATROOM");
                // The source app name is added only when the template data carries an AppInfo.
                if (wrapperItem.chatMsgTemplateData.getAppInfo() != null) {
                    collectLink.append("&src=").append(Uri.encode(wrapperItem.chatMsgTemplateData.getAppInfo().getName()));
                }
                service.process(Uri.parse(collectLink.toString()));
                return;
            }
            service.process(Uri.parse(wrapperItem.record.link));
        }
    }

    /**
     * Redraws a voice row for a playback status. Synchronized on the adapter, so concurrent status
     * updates run one at a time. Status -1, sent when a row is bound, becomes 20 if the clip is
     * already playing; otherwise it falls to the default idle icon.
     */
    private synchronized void onMediaStatusChanged(ChatMsgBinderTemplate2 currTemplate, int status, String audioId) {
        boolean isFire = true;
        if (!PatchProxy.proxy(new Object[]{currTemplate, new Integer(status), audioId}, this, redirect, false, "onMediaStatusChanged(com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate2,int,java.lang.String)", new Class[]{ChatMsgBinderTemplate2.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // Despite the local name, this is the play button. The unread dot tagged in
            // setAudioStatus is a different view.
            APImageView voiceStatusIcon = ((ChatMsgTemplate2) currTemplate.getTemplateView()).voicePlayButton;
            APProgressBar progressBar = ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceProgress;
            int side = currTemplate.getWrapperItem().record.side;
            // Fire mode is decided by the record's template code 812, not by the status.
            if (!"812".equals(currTemplate.getWrapperItem().record.templateCode)) {
                isFire = false;
            }
            if (status == -1 && isAudioPlaying(audioId)) {
                status = 20;
            }
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_chat_msg", audioId + "onMediaStatusChanged :" + status);
            switch (status) {
                case 17:
                case 18:
                case 19:
                    // For fire-mode voice, stopping in any way hides the duration, shows a lock
                    // background, and on side-0 rows restarts the burn countdown that playback
                    // paused.
                    if (isFire) {
                        ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceDuration.setText("");
                        ImgResLoadUtil.loadResBgSync(((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceDuration, R.drawable.msg_lock);
                        if (currTemplate.getWrapperItem().record.side == 0) {
                            FireModeTimeCountManager.getInstance().startCountDown(currTemplate.getWrapperItem());
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    setVoiceIcon(voiceStatusIcon, side, isFire);
                    break;
                case 20:
                    progressBar.setVisibility(View.GONE);
                    setVoiceAnimIcon(voiceStatusIcon, side, isFire);
                    // This cast needs the background just set by setVoiceAnimIcon to be an
                    // AnimationDrawable resource; the idle icons are never read this way.
                    AnimationDrawable voiceIcon = getVoiceAnimIcon(voiceStatusIcon);
                    progressBar.setVisibility(View.GONE);
                    voiceIcon.start();
                    if (isFire) {
                        // On side-0 fire rows playback pauses the countdown: startCount is cleared
                        // and the list refreshed before the countdown is cancelled, then an unlock
                        // background replaces the duration text.
                        if (currTemplate.getWrapperItem().record.side == 0) {
                            currTemplate.getWrapperItem().fireModeMsgState.startCount = false;
                            notifyDataAndRefreshTime();
                            FireModeTimeCountManager.getInstance().cancleCountDown(currTemplate.getWrapperItem());
                        }
                        ((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceDuration.setText("");
                        ImgResLoadUtil.loadResBgSync(((ChatMsgTemplate2) currTemplate.getTemplateView()).voiceDuration, R.drawable.fire_unlock);
                        break;
                    }
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    setVoiceIcon(voiceStatusIcon, side, isFire);
                    break;
            }
        }
    }

    /**
     * Prepares a voice row at bind time. It tags the status icon with the audio id, sets the
     * unread dot from loadingState and audioState, installs a debounced play click, registers the
     * binder in audioTemplateMap and syncs the play icon. The item's template data must hold a
     * voice, which is read without a null check.
     */
    private void setAudioStatus(final ChatMsgWrapperItem wrapperItem, ChatMsgBinderTemplate2 binder, final int position) {
        APMultimediaTaskModel loadTask;
        // Starts as 0, View.VISIBLE; set to View.GONE only for a loaded clip already played.
        int visibility = 0;
        if (!PatchProxy.proxy(new Object[]{wrapperItem, binder, new Integer(position)}, this, redirect, false, "setAudioStatus(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinderTemplate2,int)", new Class[]{ChatMsgWrapperItem.class, ChatMsgBinderTemplate2.class, Integer.TYPE}, Void.TYPE).isSupported) {
            final String audioId = wrapperItem.chatMsgTemplateData.voice.getV();
            View voiceLayout = ((ChatMsgTemplate2) binder.getTemplateView()).voiceLayout;
            View voiceStatusIcon = ((ChatMsgTemplate2) binder.getTemplateView()).voiceStatusIcon;
            // This tag is what every playback callback compares with its audio id before touching
            // the row.
            voiceStatusIcon.setTag(audioId);
            int loadingState = wrapperItem.record.loadingState;
            int audioState;
            // Missing media state counts as unplayed (audioState 0).
            if (!StringUtils.isNotEmpty(wrapperItem.record.mediaState)) {
                audioState = 0;
            } else {
                audioState = ((MessageMediaState) JsonUtil.jsonToObject(wrapperItem.record.mediaState, MessageMediaState.class)).audioState;
            }
            // Only side-0 rows can show the unread dot; all other rows hide it.
            if (wrapperItem.record.side == 0) {
                switch (loadingState) {
                    case 0:
                        if (audioState == 1) {
                            visibility = 8;
                        }
                        voiceStatusIcon.setVisibility(visibility);
                        break;
                    // A row still marked as loading is re-checked: if neither a pre-download nor a
                    // load task (status 0 or 1) is running, the record is settled to 0 when the
                    // audio is ready and to 2 otherwise, and the listener is told, so a stale
                    // loading state does not stay on screen.
                    case 1:
                        voiceStatusIcon.setVisibility(View.GONE);
                        if (this.chatService != null && this.chatService.isInPreDownCache(audioId)) {
                            voiceStatusIcon.setVisibility(View.GONE);
                            break;
                        }
                        loadTask = this.fileService.getLoadTaskStatusByCloudId(audioId);
                        if (loadTask != null && (loadTask.getStatus() == 1 || loadTask.getStatus() == 0)) {
                            voiceStatusIcon.setVisibility(View.GONE);
                            break;
                        }
                        if (this.chatListItemOperateListener != null) {
                            if (this.audioService.checkAudioReady(APAudioInfo.fromCloudId(audioId))) {
                                wrapperItem.record.loadingState = 0;
                                this.chatListItemOperateListener.onUpdateVoiceMsgObj(position, 0);
                            } else {
                                wrapperItem.record.loadingState = 2;
                                this.chatListItemOperateListener.onUpdateVoiceMsgObj(position, 2);
                            }
                        }
                        break;
                    case 2:
                        voiceStatusIcon.setVisibility(View.GONE);
                        break;
                }
            } else {
                voiceStatusIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(audioId)) {
                // The listener is recreated on every bind, so it always holds the item and
                // position of the current bind.
                voiceLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            ChatMsgAdapter.this.currentAudioClickTime = System.currentTimeMillis();
                            // Example: accepted tap at 5000 ms, next at 5200: ignored; at 5300 it
                            // is accepted and becomes the new reference.
                            if (ChatMsgAdapter.this.currentAudioClickTime - ChatMsgAdapter.this.lastAudioClickTime >= 300) {
                                ChatMsgAdapter.this.lastAudioClickTime = ChatMsgAdapter.this.currentAudioClickTime;
                                // A side-0 clip still marked as not loaded but already available
                                // locally is reported to the listener as loaded before playback is
                                // attempted.
                                if (!(wrapperItem.record.side != 0 || wrapperItem.record.loadingState == 0 || !ChatMsgAdapter.this.audioService.checkAudioReady(APAudioInfo.fromCloudId(audioId)) || ChatMsgAdapter.this.chatListItemOperateListener == null)) {
                                    ChatMsgAdapter.this.chatListItemOperateListener.onUpdateVoiceMsgObj(position, 0);
                                }
                                int audioState = 0;
                                if (StringUtils.isNotEmpty(wrapperItem.record.mediaState)) {
                                    audioState = ((MessageMediaState) JsonUtil.jsonToObject(wrapperItem.record.mediaState, MessageMediaState.class)).audioState;
                                }
                                // A fire-mode voice (812) on side 0 reports its read on the first
                                // tap of an unplayed clip, once per item.
                                if (wrapperItem.record.side == 0 && "812".equals(wrapperItem.record.templateCode) && !wrapperItem.fireModeMsgState.hasReportRead && audioState == 0) {
                                    SyncUpManager.getInstance().reportHasRead(ChatMsgAdapter.this.chatUserId, "1", wrapperItem.record.msgId, wrapperItem.record.clientMsgId);
                                    wrapperItem.fireModeMsgState.hasReportRead = true;
                                }
                                // Only a tap on an unplayed side-0 clip enables chaining, bounded
                                // by the newest message now in the list; any other tap sets
                                // latestLocalId to 0, turning chaining off.
                                if (audioState != 0 || wrapperItem.record.side != 0) {
                                    ChatMsgAdapter.this.latestLocalId = 0;
                                } else if (ChatMsgAdapter.this.items.size() > 0) {
                                    ChatMsgAdapter.this.latestLocalId = ChatMsgAdapter.this.items.get(ChatMsgAdapter.this.items.size() - 1).record.localId;
                                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_chat_msg", "播放了未读消息，当前最大的localid" + ChatMsgAdapter.this.latestLocalId);
                                }
                                ChatMsgAdapter.this.autoPlayAudio2(wrapperItem, position, true);
                            }
                        }
                    }
                });
                // put replaces any binder earlier mapped to this id, so callbacks for the id reach
                // this row.
                this.audioTemplateMap.put(audioId, binder);
                // -1 asks onMediaStatusChanged to show the playing animation if this clip is
                // already playing and the idle icon otherwise, which matters for a recycled view
                // that last showed another clip.
                onMediaStatusChanged(binder, -1, audioId);
            }
        }
    }

    /**
     * Side-0 rows get the left idle icon, with a fire variant when isFire is set; all other sides
     * get the same right icon whatever isFire is.
     */
    public static void setVoiceIcon(APImageView voiceIcon, int side, boolean isFire) {
        if (!PatchProxy.proxy(new Object[]{voiceIcon, new Integer(side), new Byte(isFire ? (byte) 1 : 0)}, null, redirect, true, "setVoiceIcon(com.alipay.mobile.commonui.widget.APImageView,int,boolean)", new Class[]{APImageView.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (side == 0) {
                ImgResLoadUtil.loadResBgSync(voiceIcon, isFire ? R.drawable.msg_left_audio_play3_fire : R.drawable.msg_left_audio_play3);
            } else {
                ImgResLoadUtil.loadResBgSync(voiceIcon, R.drawable.msg_right_audio_normal);
            }
        }
    }

    /**
     * True only for template 212 with one of four bizType values; for those items the bubble click
     * leaves the chat id and chat type off the opened link.
     */
    private boolean rejectSocialInfo(ChatMsgObj chatMsgObj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatMsgObj}, this, redirect, false, "rejectSocialInfo(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if ("212".equals(chatMsgObj.templateCode)) {
            if ("YZQJ_SHARE_P".equals(chatMsgObj.bizType) || "YZQJ_SHARE_G".equals(chatMsgObj.bizType) || "YZQJ_GET_P".equals(chatMsgObj.bizType) || "YZQJ_GET_G".equals(chatMsgObj.bizType)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Matches the same fifteen types that getView renders with ChatMsgTemplateDeprecated; the
     * bubble click handler uses it to skip link handling for them.
     */
    private static boolean isDeprecatedType(ChatMsgHelper.ChatMsgType chatMsgType) {
        return chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_DEPRECATED_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_DEPRECATED_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_201_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_201_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_202_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_203_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_203_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_204_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_204_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_205_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_205_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_206_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_206_R || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_207_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_207_R;
    }

    /**
     * A null item, an empty link or a parse exception all give false; only appId 20000067 gives
     * true.
     */
    private boolean isH5Link(ChatMsgWrapperItem wrapperItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{wrapperItem}, this, redirect, false, "isH5Link(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (wrapperItem == null || TextUtils.isEmpty(wrapperItem.record.link)) {
            return false;
        }
        try {
            if ("20000067".equals(Uri.parse(wrapperItem.record.link).getQueryParameter("appId"))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the 1001 types count, although 1005 shares the 1001 view and binder in getView.
     */
    private boolean isItemCouldCollect(ChatMsgWrapperItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, redirect, false, "isItemCouldCollect(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ChatMsgHelper.ChatMsgType chatMsgType = ChatMsgHelper.getChatMsgType(item);
        return chatMsgType == ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1001_L || chatMsgType == ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1001_R;
    }

    /**
     * Looked up at most once while it stays null; the video templates call this before building
     * their binders.
     */
    private void initVideoServiceIfNecessary() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "initVideoServiceIfNecessary()", new Class[0], Void.TYPE).isSupported && this.videoService == null) {
            this.videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
        }
    }

    /**
     * Does nothing when the lock is not held; otherwise the release goes through AliAspectCenter
     * with a join point instead of a direct call.
     */
    public final void releaseWakeLock() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "releaseWakeLock()", new Class[0], Void.TYPE).isSupported && this.wakeLock != null && this.wakeLock.isHeld()) {
            PowerManager.WakeLock wakeLock2 = this.wakeLock;
            JoinPoint joinPoint = Factory.makeJP(releaseStaticPart, this, wakeLock2);
            AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
            Object[] objArr = {this, wakeLock2, joinPoint};
            aspectOf.doAspect(new ChatMsgAdapter$AjcClosure1(objArr).linkClosureAndJoinPoint(4112));
        }
    }

    /**
     * Binders receive these services when they are constructed, so views created before this call
     * keep whatever values the fields held then.
     */
    public final void setServices(MultimediaImageService multiImageService, MultimediaAudioService multimediaAudioService, MultimediaFileService multiFileService) {
        this.imageService = multiImageService;
        this.audioService = multimediaAudioService;
        this.fileService = multiFileService;
    }

    /**
     * Like setServices, only text binders created after this call get these listeners.
     */
    public final void setSpanListeners(ClickableSpanListener listener, ClickableSpanListener subListener, SWebClickableSpanListener sListener) {
        this.clickableSpanListener = listener;
        this.secondClickableSpanListener = subListener;
        this.swebSpanListener = sListener;
    }

    /**
     * Refreshes only when rows exist. refreshView hands the new color to each binder's name view,
     * while voice binders keep the color they were built with.
     */
    public final void setTextColorWithBg(String argb) {
        if (!PatchProxy.proxy(new Object[]{argb}, this, redirect, false, "setTextColorWithBg(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            this.textColorWithBg = argb;
            if (getCount() > 0) {
                notifyDataAndRefreshTime();
            }
        }
    }

    /**
     * Bypasses the 100-item limit and does not call onCheckBoxChange.
     */
    public final void addAllChecked(Set<ChatMsgWrapperItem> checkedMsgs) {
        if (!PatchProxy.proxy(new Object[]{checkedMsgs}, this, redirect, false, "add2CheckList(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
            this.checkedItems.addAll(checkedMsgs);
        }
    }

    /**
     * The list is refreshed first; when leaving multi-select the checked set is cleared
     * afterwards, behind its own PatchProxy guard under the name clearCheckList.
     */
    public final void setMultiMode(boolean multiChooseMode) {
        if (!PatchProxy.proxy(new Object[]{new Byte(multiChooseMode ? (byte) 1 : 0)}, this, redirect, false, "setMultiMode(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.multiMode = multiChooseMode;
            if (getCount() > 0) {
                notifyDataAndRefreshTime();
            }
            if (!this.multiMode && !PatchProxy.proxy(new Object[0], this, redirect, false, "clearCheckList()", new Class[0], Void.TYPE).isSupported) {
                this.checkedItems.clear();
            }
        }
    }

    /**
     * Unlike releaseWakeLock there is no isHeld check, which is harmless for a lock that is not
     * reference-counted.
     */
    public final void acquireWakeLock() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "aquireWakeLock()", new Class[0], Void.TYPE).isSupported && this.wakeLock != null) {
            PowerManager.WakeLock wakeLock2 = this.wakeLock;
            JoinPoint joinPoint = Factory.makeJP(acquireStaticPart, this, wakeLock2);
            AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
            Object[] objArr = {this, wakeLock2, joinPoint};
            aspectOf.doAspect(new ChatMsgAdapter$AjcClosure3(objArr).linkClosureAndJoinPoint(4112));
        }
    }

    public final void setAccountNameVisible(boolean visible) {
        if (!PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, redirect, false, "setAccountNameVisiable(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.accountNameVisible = visible;
            if (getCount() > 0) {
                notifyDataAndRefreshTime();
            }
        }
    }

    /**
     * A clip matches when the playing audio's cloud id or local id equals the given id. Because
     * autoPlayAudio2 fills every id slot with the same value, either check matches its own
     * playback. No service or no playing audio gives false.
     */
    public final boolean isAudioPlaying(String audioId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{audioId}, this, redirect, false, "isAudioPlaying(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.audioService == null) {
            return false;
        }
        APAudioInfo playingAudioInfo = this.audioService.getPlayingAudioInfo();
        if (playingAudioInfo == null) {
            return false;
        }
        String playingID = playingAudioInfo.getCloudId();
        String playingLocalId = playingAudioInfo.getLocalId();
        if (!TextUtils.isEmpty(playingID) && playingID.equals(audioId)) {
            return true;
        }
        if (TextUtils.isEmpty(playingLocalId) || !playingLocalId.equals(audioId)) {
            return false;
        }
        return true;
    }

    private static AnimationDrawable getVoiceAnimIcon(APImageView voiceIcon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{voiceIcon}, null, redirect, true, "getVoiceAnimIcon(com.alipay.mobile.commonui.widget.APImageView)", new Class[]{APImageView.class}, AnimationDrawable.class);
        if (result.isSupported) {
            return (AnimationDrawable) result.result;
        }
        return (AnimationDrawable) voiceIcon.getBackground();
    }

    public final void uploadLog() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "uploadLog()", new Class[0], Void.TYPE).isSupported) {
            this.chatShowLog.uploadLog();
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "getCount()", new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Positions past the end give null, which callers such as the bubble click handler treat as no
     * item.
     */
    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (this.items != null && position < this.items.size()) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    /**
     * The id is just the position, so ids shift when items are inserted above.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * The message type's ordinal is the view type; it has to stay below getViewTypeCount for the
     * list to recycle views correctly.
     */
    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirect, false, "getItemViewType(int)", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return ChatMsgHelper.getChatMsgType(this.items.get(position)).ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ChatMsgHelper.chatMsgTypeCount;
    }

    /**
     * Each full refresh gives the binders a new reference time through setTimeTv, then redraws all
     * visible rows.
     */
    public final void notifyDataAndRefreshTime() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "notifyDataAndRefreshTime()", new Class[0], Void.TYPE).isSupported) {
            this.lastRefreshTime = System.currentTimeMillis();
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies onCheckBoxChange even when the set did not change, for example when an already
     * checked item is checked again.
     */
    public final void changeCheckState(ChatMsgWrapperItem chatMsgObj, boolean check) {
        if (!PatchProxy.proxy(new Object[]{chatMsgObj, new Byte(check ? (byte) 1 : 0)}, this, redirect, false, "changeCheckList(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,boolean)", new Class[]{ChatMsgWrapperItem.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (check) {
                this.checkedItems.add(chatMsgObj);
            } else {
                this.checkedItems.remove(chatMsgObj);
            }
            if (this.chatListItemOperateListener != null) {
                this.chatListItemOperateListener.onCheckBoxChange();
            }
        }
    }

    /**
     * Uses setBackgroundResource so the background is the animation drawable that getVoiceAnimIcon
     * casts and starts.
     */
    private static void setVoiceAnimIcon(APImageView voiceIcon, int side, boolean isFire) {
        if (!PatchProxy.proxy(new Object[]{voiceIcon, new Integer(side), new Byte(isFire ? (byte) 1 : 0)}, null, redirect, true, "setVoiceAnimIcon(com.alipay.mobile.commonui.widget.APImageView,int,boolean)", new Class[]{APImageView.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (side == 0) {
                voiceIcon.setBackgroundResource(isFire ? R.drawable.msg_left_audio_play_fire : R.drawable.msg_left_audio_play);
            } else {
                voiceIcon.setBackgroundResource(R.drawable.msg_right_audio_play);
            }
        }
    }

    private boolean isChecked(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirect, false, "isChecked(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ChatMsgWrapperItem item = (ChatMsgWrapperItem) getItem(position);
        return this.checkedItems.contains(item);
    }

    /**
     * Clears only fireModeDialogShowing; fireModeDialogShown keeps getView from opening the notice
     * again.
     */
    static void access$9300(ChatMsgAdapter adapter) {
        adapter.fireModeDialogShowing = false;
    }

    /**
     * Runs only in chatType "1". The dialog state is saved through ChatMsgSpManager before the
     * dialog opens, both flags are set, and the dialog ignores touches outside it; its confirm and
     * close listeners receive that same state object.
     */
    private void showFireModeDialog() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "showFireModeDialog()", new Class[0], Void.TYPE).isSupported && "1".equals(this.chatType)) {
            FireModeDialogState state = new FireModeDialogState();
            state.userId = this.chatUserId;
            state.type = 1;
            ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(state));
            this.fireModeDialogShown = true;
            this.fireModeDialogShowing = true;
            final AUImageDialog dialog = new AUImageDialog(this.activity);
            dialog.setCanceledOnTouch(false);
            dialog.setLogoBackgroundResource(R.drawable.fire_mode_alert);
            dialog.setTitle(R.string.recv_burn_down_after_read);
            dialog.setSubTitle(this.activity.getResources().getString(R.string.fire_mode_alert_rcv));
            dialog.setConfirmBtnText(this.activity.getResources().getString(R.string.i_know));
            dialog.setCanceledOnTouchOutside(false);
            View.OnClickListener confirmListener = new ChatMsgAdapter$2(this, state, dialog);
            dialog.setCloseBtnClickListener(new ChatMsgAdapter$3(this, state));
            dialog.setOnConfirmBtnClick(confirmListener);
            dialog.showWithoutAnim();
        }
    }

    /**
     * Shows a chat-room member's label on the given view. The background is yellow for discussion
     * positions "3" and "2"; otherwise blue for gender "m", red for "f" and green for anything
     * else. A gender icon is added for "m" and "f". Example: no label text and gender "f" still
     * shows the view with the female icon.
     */
    private void setDiscussionLabel(APTextView labelView, ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{labelView, account}, this, redirect, false, "setDiscussionLabel(com.alipay.mobile.commonui.widget.APTextView,com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{APTextView.class, ContactAccount.class}, Void.TYPE).isSupported) {
            if (labelView == null) {
                LoggerFactory.getTraceLogger().verbose("CommonConstant.LOG_TAG", "讨论组标签view为null");
                return;
            }
            boolean hasLabel = true;
            boolean hasGenderIcon = true;
            // Hidden first, so a null account leaves the view invisible but still taking its
            // space.
            labelView.setVisibility(View.INVISIBLE);
            if (account != null) {
                labelView.setText("");
                if (!TextUtils.isEmpty(account.discussionLable)) {
                    labelView.setText(account.discussionLable);
                } else {
                    hasLabel = false;
                }
                labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!"3".equals(account.discussionPosition) && !"2".equals(account.discussionPosition)) {
                    if ("m".equals(account.gender)) {
                        labelView.setTextColor(this.activity.getResources().getColor(R.color.colorWhite));
                        labelView.setBackgroundResource(R.drawable.lab_chat_list_blue);
                    } else if ("f".equals(account.gender)) {
                        labelView.setTextColor(this.activity.getResources().getColor(R.color.colorWhite));
                        labelView.setBackgroundResource(R.drawable.lab_chat_list_red);
                    } else {
                        labelView.setTextColor(this.activity.getResources().getColor(R.color.colorWhite));
                        labelView.setBackgroundResource(R.drawable.lab_chat_list_green);
                    }
                } else {
                    labelView.setTextColor(this.activity.getResources().getColor(R.color.colorWhite));
                    labelView.setBackgroundResource(R.drawable.lab_chat_list_yellow);
                }
                if ("m".equals(account.gender)) {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lable_icon_male, 0, 0, 0);
                } else if ("f".equals(account.gender)) {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lable_icon_female, 0, 0, 0);
                } else {
                    hasGenderIcon = false;
                    labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The view becomes visible when it has label text or a gender icon; with neither
                // it stays invisible.
                if (!hasLabel && !hasGenderIcon) {
                    labelView.setVisibility(View.INVISIBLE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, redirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Start time for the per-row cost logged after binding.
        long viewStartTime = System.currentTimeMillis();
        ChatMsgWrapperItem chatItem = this.items.get(position);
        final ChatMsgTemplateData chatData = chatItem.chatMsgTemplateData;
        // ifShowtime is stored on the item and only recomputed while false, so once a row shows
        // its time it keeps doing so. Example: createTime 1,000,000 ms after a previous 640,000
        // gives a gap of 360,000, above 300,000, so the time shows.
        if (!chatItem.ifShowtime) {
            boolean showTime = false;
            if (position == 0) {
                chatItem.ifShowtime = true;
                // The first row shows its time unless the item is flagged mustGoneTime.
                if (chatItem.mustGoneTime) {
                    chatItem.ifShowtime = false;
                }
            } else {
                ChatMsgWrapperItem preMsgItem = this.items.get(position - 1);
                if (Math.abs(chatItem.record.createTime - preMsgItem.record.createTime) > 300000L) {
                    showTime = true;
                }
                chatItem.ifShowtime = showTime;
            }
        }
        // record the shown message for the exposure log, skipping ignored template codes
        ChatMsgShowLog showLog = this.chatShowLog;
        String logChatType = this.chatType;
        // Only chat types "1", "2" and "3" are logged, and the whole step sits behind
        // ChatMsgShowLog's own addLog guard.
        if (!PatchProxy.proxy(new Object[]{logChatType, chatItem}, showLog, ChatMsgShowLog.changeQuickRedirect, false, "addLog(java.lang.String,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{String.class, ChatMsgWrapperItem.class}, Void.TYPE).isSupported
                && ("1".equals(logChatType) || "2".equals(logChatType) || "3".equals(logChatType))) {
            ChatMsgObj record = chatItem.record;
            // The ignore set is static and is built once for all adapters. It is not built while
            // exposeAll is on.
            if (!showLog.exposeAll && ChatMsgShowLog.exposureSet == null && !PatchProxy.proxy(new Object[0], showLog, ChatMsgShowLog.changeQuickRedirect, false, "initIgnoreTemplates()", new Class[0], Void.TYPE).isSupported) {
                ChatMsgShowLog.exposureSet = new HashSet<>();
                ChatMsgShowLog.exposureSet.add("11");
                ChatMsgShowLog.exposureSet.add("12");
                ChatMsgShowLog.exposureSet.add("811");
                ChatMsgShowLog.exposureSet.add("14");
                ChatMsgShowLog.exposureSet.add("1102");
                ChatMsgShowLog.exposureSet.add("1104");
                ChatMsgShowLog.exposureSet.add("1103");
                ChatMsgShowLog.exposureSet.add("13");
                ChatMsgShowLog.exposureSet.add("23");
                ChatMsgShowLog.exposureSet.add("22");
                ChatMsgShowLog.exposureSet.add("19");
                ChatMsgShowLog.exposureSet.add("812");
                ChatMsgShowLog.exposureSet.add("21");
                ChatMsgShowLog.exposureSet.add("20");
                ChatMsgShowLog.exposureSet.add("17");
                ChatMsgShowLog.exposureSet.add("814");
                ChatMsgShowLog.exposureSet.add("121");
                ChatMsgShowLog.exposureSet.add("16");
                ChatMsgShowLog.exposureSet.add("819");
                ChatMsgShowLog.exposureSet.add("25");
                ChatMsgShowLog.exposureSet.add("18");
                ChatMsgShowLog.exposureSet.add("820");
                ChatMsgShowLog.exposureSet.add("825");
            }
            // Each message is logged once by clientMsgId as three entries (bizType or "null",
            // template code, message id). Example: the 100th distinct message brings the list to
            // 300 entries, 300 / 3 = 100, and the batch is uploaded.
            if (showLog.exposeAll || !ChatMsgShowLog.exposureSet.contains(record.templateCode)) {
                showLog.chatType = logChatType;
                String clientMsgId = record.clientMsgId;
                if (!showLog.clientMsgIds.contains(clientMsgId)) {
                    showLog.clientMsgIds.add(clientMsgId);
                    String bizType = record.bizType;
                    String logBizType = TextUtils.isEmpty(bizType) ? "null" : bizType;
                    showLog.exposureEntries.add(logBizType);
                    showLog.exposureEntries.add(record.templateCode);
                    showLog.exposureEntries.add(clientMsgId);
                    if (showLog.exposureEntries.size() / 3 >= 100) {
                        showLog.uploadLog();
                    }
                }
            }
        }
        // Side 0 selects the left default bitmaps and the side-0 rules for voice, fire mode and
        // read reports.
        boolean isSelf = chatItem.record.side == 0;
        ChatMsgHelper.ChatMsgType chatMsgType = ChatMsgHelper.getChatMsgType(chatItem);
        ChatMsgBinder holder = null;
        // A view and binder are created only for a fresh row. A recycled convertView already holds
        // a binder of the same type in its tag, because getItemViewType keys recycling on the
        // type.
        if (convertView == null) {
            ChatMsgBaseView baseView = null;
            switch (chatMsgType) {
                case CHAT_TEMPLATE_ID_1_L:
                case CHAT_TEMPLATE_ID_1_R:
                    baseView = new ChatMsgTemplate1(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1(this.clickableSpanListener, this.secondClickableSpanListener, this.swebSpanListener);
                    break;
                // The voice binder keeps the audio service and text color it gets here; later
                // setServices or setTextColorWithBg calls do not reach it.
                case CHAT_TEMPLATE_ID_2_L:
                case CHAT_TEMPLATE_ID_2_R:
                    baseView = new ChatMsgTemplate2(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate2(this.textColorWithBg, this.audioService);
                    break;
                case CHAT_TEMPLATE_ID_3_L:
                // Emotion rows get the image service, the adapter's shared download manager, the
                // clean tag and a light grey placeholder, set directly behind the binder's own
                // setService guard.
                case CHAT_TEMPLATE_ID_3_R: {
                    baseView = new ChatMsgTemplate3(this.activity, chatItem.record.side);
                    ChatMsgBinderTemplate3 emotionBinder = new ChatMsgBinderTemplate3();
                    MultimediaImageService emotionImageService = this.imageService;
                    String emotionCleanTag = this.cleanTag;
                    EmotionDownloadManager downloadManager = this.emotionDownloadManager;
                    if (!PatchProxy.proxy(new Object[]{emotionImageService, emotionCleanTag, downloadManager}, emotionBinder, ChatMsgBinderTemplate3.changeQuickRedirect, false, "setService(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,com.alipay.mobile.chatapp.data.EmotionDownloadManager)", new Class[]{MultimediaImageService.class, String.class, EmotionDownloadManager.class}, Void.TYPE).isSupported) {
                        emotionBinder.imageService = emotionImageService;
                        emotionBinder.downloadManager = downloadManager;
                        emotionBinder.defaultDrawable = new ColorDrawable(Color.parseColor("#ffeeeeee"));
                        emotionBinder.cleanId = emotionCleanTag;
                    }
                    holder = emotionBinder;
                    break;
                }
                // Image rows decode only the default bitmap for their side, once per adapter, and
                // give it to the view as placeholder.
                case CHAT_TEMPLATE_ID_4_L:
                case CHAT_TEMPLATE_ID_4_R:
                    baseView = new ChatMsgTemplate4(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate4().setService2(this.imageService, this.activity, isSelf, this.cleanTag);
                    if (isSelf) {
                        if (this.defaultLeftBg == null) {
                            this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                        }
                        ((ChatMsgTemplate4) baseView).setDefaultBg(this.defaultLeftBg);
                        break;
                    } else {
                        if (this.defaultRightBg == null) {
                            this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                        }
                        ((ChatMsgTemplate4) baseView).setDefaultBg(this.defaultRightBg);
                        break;
                    }
                case CHAT_TEMPLATE_BIZ_OLD_L:
                case CHAT_TEMPLATE_BIZ_OLD_R:
                    baseView = new ChatMsgTemplateBizOld(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBizOld();
                    break;
                // Business types 107 and 118 render with the 211 view and binder.
                case CHAT_TEMPLATE_BIZ_107_L:
                case CHAT_TEMPLATE_BIZ_107_R:
                case CHAT_TEMPLATE_BIZ_118_L:
                case CHAT_TEMPLATE_BIZ_118_R:
                case CHAT_TEMPLATE_BIZ_211_L:
                case CHAT_TEMPLATE_BIZ_211_R:
                    baseView = new ChatMsgTemplateBiz211(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz211(this.imageService, this.activity);
                    break;
                case CHAT_TEMPLATE_BIZ_212_L:
                case CHAT_TEMPLATE_BIZ_212_R:
                    baseView = new ChatMsgTemplateBiz212(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz212(this.imageService, this.activity);
                    break;
                // Business type 115 renders with the 105 view and binder.
                case CHAT_TEMPLATE_BIZ_105_L:
                case CHAT_TEMPLATE_BIZ_105_R:
                case CHAT_TEMPLATE_BIZ_115_L:
                case CHAT_TEMPLATE_BIZ_115_R:
                    baseView = new ChatMsgTemplateBiz105(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz105(this.imageService, this.bizImgWidth, this.bizIconSize);
                    break;
                case CHAT_TEMPLATE_BIZ_106_L:
                case CHAT_TEMPLATE_BIZ_106_R:
                    baseView = new ChatMsgTemplateBiz106(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz106(this.imageService, this.bizImgWidth, this.bizIconSize);
                    break;
                case CHAT_TEMPLATE_BIZ_108_L:
                case CHAT_TEMPLATE_BIZ_108_R:
                    baseView = new ChatMsgTemplateBiz108(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz108(this.imageService, this.bizImgWidth);
                    break;
                case CHAT_TEMPLATE_SYSTEME:
                    baseView = new ChatMsgTemplateSys(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderSys(this.textScale, this.chatType);
                    break;
                case CHAT_TEMPLATE_BIZ_110_L:
                case CHAT_TEMPLATE_BIZ_110_R:
                    baseView = new ChatMsgTemplateBiz110(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz110(this.imageService, this.bizImgWidth, this.activity);
                    break;
                case CHAT_TEMPLATE_BIZ_209_L:
                case CHAT_TEMPLATE_BIZ_209_R:
                    baseView = new ChatMsgTemplateBiz209(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz209(this.imageService, this.bizImgWidthSmall, this.bizImgWidthSmall, this.bizIconSize);
                    break;
                case CHAT_TEMPLATE_BIZ_125_L:
                case CHAT_TEMPLATE_BIZ_125_R:
                    baseView = new ChatMsgTemplateBiz125(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz125(this.imageService, this.bizImgWidthSmall, this.bizImgWidthSmall, this.bizIconSize);
                    break;
                case CHAT_TEMPLATE_BIZ_124_L:
                case CHAT_TEMPLATE_BIZ_124_R:
                    baseView = new ChatMsgTemplateBiz124(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz124(this.imageService, this.bizImgWidth, this.bizIconSize);
                    break;
                case CHAT_TEMPLATE_BIZ_126_L:
                case CHAT_TEMPLATE_BIZ_126_R:
                    baseView = new ChatMsgTemplateBiz126(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz126(this.activity, this.imageService);
                    break;
                case CHAT_TEMPLATE_BIZ_130_L:
                case CHAT_TEMPLATE_BIZ_130_R:
                    baseView = new ChatMsgTemplateBiz130(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz130(this.activity, this.imageService);
                    break;
                // All fifteen deprecated types share one view and binder; bubble clicks on them
                // open nothing.
                case CHAT_TEMPLATE_ID_202_L:
                case CHAT_TEMPLATE_ID_201_L:
                case CHAT_TEMPLATE_ID_201_R:
                case CHAT_TEMPLATE_ID_203_L:
                case CHAT_TEMPLATE_ID_203_R:
                case CHAT_TEMPLATE_ID_204_L:
                case CHAT_TEMPLATE_ID_204_R:
                case CHAT_TEMPLATE_BIZ_205_L:
                case CHAT_TEMPLATE_BIZ_205_R:
                case CHAT_TEMPLATE_BIZ_206_L:
                case CHAT_TEMPLATE_BIZ_206_R:
                case CHAT_TEMPLATE_DEPRECATED_L:
                case CHAT_TEMPLATE_DEPRECATED_R:
                case CHAT_TEMPLATE_BIZ_207_L:
                case CHAT_TEMPLATE_BIZ_207_R:
                    baseView = new ChatMsgTemplateDeprecated(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateDeprecated();
                    break;
                case CHAT_TEMPLATE_BIZ_208_L:
                case CHAT_TEMPLATE_BIZ_208_R:
                    baseView = new ChatMsgTemplateBiz208(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz208();
                    break;
                case CHAT_TEMPLATE_BIZ_210_L:
                case CHAT_TEMPLATE_BIZ_210_R:
                    baseView = new ChatMsgTemplateBiz210(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz210();
                    break;
                // Video rows need the side's default bitmap, the shared video placeholder and the
                // video service, each created on first use.
                case CHAT_TEMPLATE_ID_15_L:
                case CHAT_TEMPLATE_ID_15_R:
                    if (isSelf && this.defaultLeftBg == null) {
                        this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                    } else if (!isSelf && this.defaultRightBg == null) {
                        this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                    }
                    if (this.videoDefaultBg == null) {
                        this.videoDefaultBg = this.activity.getResources().getDrawable(R.drawable.video_default_bg);
                    }
                    baseView = new ChatMsgTemplateVideo(this.activity, chatItem.record.side);
                    initVideoServiceIfNecessary();
                    holder = new ChatMsgBinderTemplateVideo(this.activity, isSelf ? this.defaultLeftBg : this.defaultRightBg, this.videoDefaultBg, this.videoService, this.resendClickListener, this.cleanTag);
                    break;
                case CHAT_TEMPLATE_BIZ_109_L:
                case CHAT_TEMPLATE_BIZ_109_R:
                    baseView = new ChatMsgTemplateBiz109(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz109(this.imageService, this.bizImgWidthSmall, this.bizImgWidthSmall, this.bizIconSize, this.chatListItemOperateListener, this.chatType);
                    break;
                // Type 1005 shares the 1001 view and binder but is not counted as collectable by
                // isItemCouldCollect.
                case TEMPLATE_ID_1001_L:
                case TEMPLATE_ID_1001_R:
                case TEMPLATE_ID_1005_L:
                case TEMPLATE_ID_1005_R:
                    baseView = new ChatMsgTemplate1001(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1001(this.imageService, this.bizImgWidth, this.activity);
                    break;
                case TEMPLATE_ID_1002_3_L:
                case TEMPLATE_ID_1002_3_R:
                    baseView = new ChatMsgTemplate1002_3(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1002_3(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_120_L:
                case TEMPLATE_ID_120_R:
                    baseView = new ChatMsgTemplateStock120(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateStock120(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_1102_L:
                case TEMPLATE_ID_1102_R:
                    baseView = new ChatMsgTemplate1102(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1102(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_1103_L:
                case TEMPLATE_ID_1103_R:
                    baseView = new ChatMsgTemplate1103(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1103(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_1104_L:
                case TEMPLATE_ID_1104_R:
                    baseView = new ChatMsgTemplate1104(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1104(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_1004_L:
                case TEMPLATE_ID_1004_R:
                    baseView = new ChatMsgTemplate1004(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate1004(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_NAME_CARD_L:
                case TEMPLATE_ID_NAME_CARD_R:
                    baseView = new ChatMsgTemplateNameCard(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderNameCard(this.imageService);
                    break;
                case TEMPLATE_ID_TAOBAO_L:
                case TEMPLATE_ID_TAOBAO_R:
                    baseView = new ChatMsgTemplateTaobao(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateTaobao(this.imageService, this.activity);
                    break;
                case TEMPLATE_ID_FUND_L:
                case TEMPLATE_ID_FUND_R:
                    baseView = new ChatMsgTemplateFund(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateFund(this.imageService, this.activity);
                    break;
                // Game types 21 and 22 share one view and binder; 23 has its own. Their
                // send-failure views get no resend listener.
                case TEMPLATE_ID_GAME_21_L:
                case TEMPLATE_ID_GAME_22_L:
                case TEMPLATE_ID_GAME_21_R:
                case TEMPLATE_ID_GAME_22_R:
                    baseView = new ChatMsgTemplateGame(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateGame(this.gameGifViewManager);
                    break;
                case TEMPLATE_ID_GAME_23_L:
                case TEMPLATE_ID_GAME_23_R:
                    baseView = new ChatMsgTemplateGameLuckyer(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateGameLuckyer(this.gameGifViewManager, this.imageService);
                    break;
                case CHAT_TEMPLATE_ID_31_L:
                case CHAT_TEMPLATE_ID_31_R:
                    baseView = new ChatMsgTemplate31(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate31(this.activity, this.imageService);
                    break;
                case CHAT_MSG_UPDATE_GIFT:
                    baseView = new ChatMsgTemplateUpdateForGift(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateUpdateForGift();
                    break;
                case CHAT_TEMPLATE_BIZ_213_L:
                case CHAT_TEMPLATE_BIZ_213_R:
                    baseView = new ChatMsgTemplateBiz213(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz213(this.imageService, this.askBlessImgSize, this.askBlessBottomImgSize);
                    break;
                case CHAT_TEMPLATE_BIZ_214_L:
                case CHAT_TEMPLATE_BIZ_214_R:
                    baseView = new ChatMsgTemplateBiz214(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz214(this.imageService, this.sendBlessPicWidth, chatItem.record.side);
                    break;
                case CHAT_TEMPLATE_BIZ_215_L:
                case CHAT_TEMPLATE_BIZ_215_R:
                    baseView = new ChatMsgTemplateBiz215(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplateBiz215(this.imageService, this.activity);
                    break;
                case CHAT_TEMPLATE_ID_16_L:
                case CHAT_TEMPLATE_ID_16_R:
                    baseView = new ChatMsgTemplate16(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate16(this.imageService, this.activity, this.cleanTag);
                    if (isSelf) {
                        if (this.defaultLeftBg == null) {
                            this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                        }
                        ((ChatMsgTemplate16) baseView).setDefaultBg(this.defaultLeftBg);
                        break;
                    } else {
                        if (this.defaultRightBg == null) {
                            this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                        }
                        ((ChatMsgTemplate16) baseView).setDefaultBg(this.defaultRightBg);
                        break;
                    }
                case CHAT_TEMPLATE_ID_18_L:
                case CHAT_TEMPLATE_ID_18_R:
                    baseView = new ChatMsgTemplate18(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate18(this.chatUserId, this.chatType);
                    break;
                case CHAT_TEMPLATE_ID_20_L:
                case CHAT_TEMPLATE_ID_20_R:
                    baseView = new ChatMsgTemplate20(this.activity, chatItem.record.side);
                    initVideoServiceIfNecessary();
                    holder = new ChatMsgBinderTemplate20(this.imageService, this.videoService, this.activity, isSelf, this.cleanTag);
                    if (isSelf) {
                        if (this.defaultLeftBg == null) {
                            this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                        }
                        ((ChatMsgTemplate20) baseView).setDefaultBg(this.defaultLeftBg);
                        break;
                    } else {
                        if (this.defaultRightBg == null) {
                            this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                        }
                        ((ChatMsgTemplate20) baseView).setDefaultBg(this.defaultRightBg);
                        break;
                    }
                case CHAT_TEMPLATE_ID_811_L:
                case CHAT_TEMPLATE_ID_811_R:
                    baseView = new ChatMsgTemplate811(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate811(this.clickableSpanListener, this.secondClickableSpanListener, this.swebSpanListener, this.imageService);
                    break;
                case CHAT_TEMPLATE_ID_812_L:
                case CHAT_TEMPLATE_ID_812_R:
                    baseView = new ChatMsgTemplate812(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate812(this.textColorWithBg, this.audioService);
                    break;
                case CHAT_TEMPLATE_ID_814_L:
                case CHAT_TEMPLATE_ID_814_R:
                    baseView = new ChatMsgTemplate814(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate814().setService2(this.imageService, this.activity, isSelf, this.cleanTag);
                    if (isSelf) {
                        if (this.defaultLeftBg == null) {
                            this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                        }
                        ((ChatMsgTemplate814) baseView).setDefaultBg(this.defaultLeftBg);
                        break;
                    } else {
                        if (this.defaultRightBg == null) {
                            this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                        }
                        ((ChatMsgTemplate814) baseView).setDefaultBg(this.defaultRightBg);
                        break;
                    }
                case CHAT_TEMPLATE_ID_819_L:
                case CHAT_TEMPLATE_ID_819_R:
                    baseView = new ChatMsgTemplate819(this.activity, chatItem.record.side);
                    initVideoServiceIfNecessary();
                    holder = new ChatMsgBinderTemplate819(this.imageService, this.videoService, this.activity, isSelf, this.cleanTag);
                    if (isSelf) {
                        if (this.defaultLeftBg == null) {
                            this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                        }
                        ((ChatMsgTemplate819) baseView).setDefaultBg(this.defaultLeftBg);
                        break;
                    } else {
                        if (this.defaultRightBg == null) {
                            this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                        }
                        ((ChatMsgTemplate819) baseView).setDefaultBg(this.defaultRightBg);
                        break;
                    }
                case CHAT_TEMPLATE_BIZ_9004:
                    baseView = new ChatMsgTemplateBiz9004(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderTemplate9004(this.imageService, this.activity);
                    break;
                // The birth-tip binder gets the image service and clean tag through its fields
                // rather than a constructor.
                case CHAT_TEMPLATE_BIZ_SYS_TIP: {
                    baseView = new ChatMsgTemplateSystemBirthTip(this.activity, chatItem.record.side);
                    ChatMsgBinderSystemBirthTip tipBinder = new ChatMsgBinderSystemBirthTip();
                    holder = tipBinder;
                    tipBinder.imageService = this.imageService;
                    tipBinder.imageTag = this.cleanTag;
                    break;
                }
                case CHAT_TEMPLATE_ID_820_L:
                case CHAT_TEMPLATE_ID_820_R:
                    baseView = new ChatMsgTemplate820(this.activity, chatItem.record.side);
                    initVideoServiceIfNecessary();
                    holder = new ChatMsgBinderTemplate820(this.imageService, this.videoService, this.activity, isSelf, this.cleanTag);
                    if (isSelf) {
                        if (this.defaultLeftBg == null) {
                            this.defaultLeftBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_left);
                        }
                        ((ChatMsgTemplate820) baseView).setDefaultBg(this.defaultLeftBg);
                        break;
                    } else {
                        if (this.defaultRightBg == null) {
                            this.defaultRightBg = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.chat_msg_photo_default_right);
                        }
                        ((ChatMsgTemplate820) baseView).setDefaultBg(this.defaultRightBg);
                        break;
                    }
                // Every type without a case, including CHAT_MSG_UPDATE_L and CHAT_MSG_UPDATE_R,
                // falls back to the update template.
                default:
                    baseView = new ChatMsgTemplateUpdate(this.activity, chatItem.record.side);
                    holder = new ChatMsgBinderUpdate();
                    break;
            }
            // The binder lives in the view's tag for its whole life, so any later setTag on this
            // root view would break recycling.
            baseView.setTag(holder);
            convertView = baseView;
        }
        ChatMsgBinder binder = (ChatMsgBinder) convertView.getTag();
        // Binding comes before the refresh block because the refresh steps read the item the
        // binder now holds.
        binder.bind((ChatMsgBaseView) convertView, chatItem);
        // The common refresh is written out inline: new-message mark, time, user name, check-box
        // visibility, then the binder's own refresh for the position.
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Byte(chatItem.ifShowtime ? (byte) 1 : 0), new Long(this.lastRefreshTime), new Byte(this.accountNameVisible ? (byte) 1 : 0), new Byte(this.multiMode ? (byte) 1 : 0), new Long(this.sessionTimeMark), this.textColorWithBg, this.activity, new Byte(this.is24HourFormat ? (byte) 1 : 0), new Integer(this.localeFlag)}, binder, ChatMsgBinder.changeQuickRedirect, false, "refreshView(int,boolean,long,boolean,boolean,long,java.lang.String,android.content.Context,boolean,int)", new Class[]{Integer.TYPE, Boolean.TYPE, Long.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE, String.class, Context.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            binder.setNewTag(this.sessionTimeMark);
            binder.setTimeTv(this.activity, chatItem.ifShowtime, this.lastRefreshTime, this.localeFlag, this.is24HourFormat);
            binder.setUserNameView(this.accountNameVisible, this.textColorWithBg);
            if (!PatchProxy.proxy(new Object[]{new Byte(this.multiMode ? (byte) 1 : 0)}, binder, ChatMsgBinder.changeQuickRedirect, false, "setCheckBox(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                APCheckBox modeCheckBox = binder.getCheckBox();
                if (modeCheckBox != null) {
                    if (this.multiMode) {
                        modeCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        modeCheckBox.setVisibility(View.GONE);
                    }
                }
            }
            binder.refresh(position);
        }
        // The first received fire-mode row of types 811, 812, 814, 819 or 820 to be bound opens
        // the fire-mode notice, once per adapter.
        boolean isFireModeReceived = chatMsgType.equals(ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_811_L) || chatMsgType.equals(ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_812_L) || chatMsgType.equals(ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_814_L) || chatMsgType.equals(ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_L) || chatMsgType.equals(ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_820_L);
        if (isFireModeReceived && !this.fireModeDialogShown) {
            showFireModeDialog();
        }
        APCheckBox checkbox = binder.getCheckBox();
        View contentView = binder.getBubbleView();
        // In multi-select mode the bubble's tag and click listener are replaced so a tap toggles
        // selection; leaving the mode only turns edit mode off again on the next bind.
        if (this.multiMode) {
            if (checkbox != null) {
                if (isChecked(position)) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
                if (contentView instanceof ChatMsgRelativelayout) {
                    CheckBoxHolder holder2 = new CheckBoxHolder((byte) 0);
                    holder2.checkBox = checkbox;
                    holder2.wrapperItem = chatItem;
                    contentView.setTag(holder2);
                    ((ChatMsgRelativelayout) contentView).setEditMode(true);
                    // One cover listener is created lazily and shared by all rows.
                    if (this.checkBoxCoverClickListener == null) {
                        this.checkBoxCoverClickListener = new OnChatCheckBoxCoverClickListener((byte) 0);
                    }
                    contentView.setOnClickListener(this.checkBoxCoverClickListener);
                }
            }
        } else if (contentView instanceof ChatMsgRelativelayout) {
            ((ChatMsgRelativelayout) contentView).setEditMode(false);
        }
        // The content view's tag holds the position that the bubble click and long-click handlers
        // read.
        View contentView2 = binder.getContentView();
        if (contentView2 != null) {
            contentView2.setTag(Integer.valueOf(position));
            String tempCode = chatItem.record.templateCode;
            // Templates 9003 and 9004 get no long-click listener; on a recycled view of those
            // types any listener set earlier is left as it was.
            if (!TextUtils.equals(tempCode, "9003") && !TextUtils.equals(tempCode, "9004")) {
                contentView2.setOnLongClickListener(this.chatListItemOperateListener);
            }
            contentView2.setOnClickListener(this.bubbleClickListener);
            // For templates 107, 201, 202 and 203 an empty delegate is installed when
            // accessibility is enabled; any error doing so is only logged.
            if ((TextUtils.equals(tempCode, "107") || TextUtils.equals(tempCode, "201") || TextUtils.equals(tempCode, "202") || TextUtils.equals(tempCode, "203")) && this.accessibilityEnabled) {
                try {
                    // these cards expose no accessibility node info or actions
                    ViewCompat.setAccessibilityDelegate(contentView2, new AccessibilityDelegateCompat() {
                        @Override
                        public boolean performAccessibilityAction(View host, int action, Bundle args) {
                            return false;
                        }

                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        }
                    });
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
                }
            }
        }
        // In chatType "3", a non-side-0 row clears its name view and hides it completely without a
        // discussion label, or keeps its space (INVISIBLE) with one. A side-0 row is hidden when
        // it has neither nickname nor label and keeps its space when it has only a label.
        if ("3".equals(this.chatType)) {
            APTextView nameView = binder.getNameView();
            if (nameView != null) {
                String nickName = chatItem.account != null ? chatItem.account.getDisplayName() : null;
                String discussLabel = chatItem.account != null ? chatItem.account.discussionLable : null;
                if (!isSelf) {
                    nameView.setText("");
                    if (TextUtils.isEmpty(discussLabel)) {
                        nameView.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(discussLabel)) {
                        nameView.setVisibility(View.INVISIBLE);
                    }
                } else if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(discussLabel)) {
                    nameView.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(discussLabel)) {
                    nameView.setVisibility(View.INVISIBLE);
                }
            }
            // In chat rooms the binder's time view doubles as the discussion label view.
            setDiscussionLabel(binder.getTimeView(), chatItem.account);
        }
        // Outside chatType "3", non-side-0 rows never show a name.
        if (!isSelf && !"3".equals(this.chatType)) {
            APTextView nameView2 = binder.getNameView();
            if (nameView2 != null) {
                nameView2.setVisibility(View.GONE);
            }
        }
        // The avatar's tag is the sender's account, which the avatar click handlers pass on; long
        // clicks are wired only in group chats.
        APImageView avatar = binder.getAvatarImage();
        if (avatar != null) {
            avatar.setTag(chatItem.account);
            avatar.setOnClickListener(this.avatarClickListener);
            if (isGroup()) {
                avatar.setOnLongClickListener(this.avatarLongClickListener);
            }
            String uid = null;
            if (chatItem.account != null) {
                uid = chatItem.account.userId;
            }
            // The content description falls back to the generic avatar text when there is no
            // account or display name.
            avatar.setContentDescription((chatItem.account == null || TextUtils.isEmpty(chatItem.account.getDisplayName())) ? this.activity.getString(R.string.avatar_desc) : chatItem.account.getDisplayName());
            SocialCommonUtils.loadUserIcon(this.imageService, chatItem.getHeadImg(), binder.getAvatarImage(), this.defaultAvatar, uid);
        }
        if (!isSelf) {
            APImageView failView = binder.getSendFailImage();
            if (failView != null) {
                failView.setTag(Integer.valueOf(position));
                // Error codes from 2000 up to 2999 get no resend action, and neither do game rows.
                // Example: errorCode 2500 clears the listener; errorCode 1500 on a normal row
                // enables resend.
                if (chatItem.record.errorCode < 2000 || chatItem.record.errorCode >= 3000) {
                    if (!(binder instanceof ChatMsgBinderTemplateGame) && !(binder instanceof ChatMsgBinderTemplateGameLuckyer)) {
                        failView.setOnClickListener(this.resendClickListener);
                    } else {
                        failView.setOnClickListener((View.OnClickListener) null);
                    }
                } else {
                    failView.setOnClickListener((View.OnClickListener) null);
                }
            }
            // The extra view, when the binder has one, cancels sending the row at this position.
            View extraView = binder.getExtraView();
            if (extraView != null) {
                extraView.setTag(Integer.valueOf(position));
                extraView.setOnClickListener(this.cancelClickListener);
            }
        }
        // Only emotion and image rows make their mask view a tail link, tagged with the media's
        // AppInfo.
        View maskView = binder.getMaskView();
        if (maskView != null) {
            if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_3_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_3_R) {
                maskView.setTag(chatItem.chatMsgTemplateData.emotion.getAppInfo());
                maskView.setOnClickListener(this.tailClickListener);
            } else if (chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_L || chatMsgType == ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_R) {
                maskView.setTag(chatItem.chatMsgTemplateData.mImageMediaInfo.getAppInfo());
                maskView.setOnClickListener(this.tailClickListener);
            }
        }
        // Type-specific wiring after the common steps: text bubbles get the double-click handler,
        // voice rows their playback state and reload click, video rows a long click on the
        // upload-failure view, old business cards their image, and every other type the ignore
        // button.
        switch (chatMsgType) {
            case CHAT_TEMPLATE_ID_1_L:
            case CHAT_TEMPLATE_ID_1_R:
                ((ChatMsgBinderTemplate1) binder).setListenerAndTag(this.bubbleClickListener, this.chatListItemOperateListener, position);
                break;
            case CHAT_TEMPLATE_ID_2_L:
            case CHAT_TEMPLATE_ID_2_R:
                // Voice state is set on every bind, since a recycled voice view may last have
                // shown another clip.
                setAudioStatus(chatItem, (ChatMsgBinderTemplate2) binder, position);
                if (isSelf) {
                    APImageView uploadFailView = ((ChatMsgBinderTemplate2) binder).getVoiceIconView();
                    if (uploadFailView != null) {
                        uploadFailView.setTag(Integer.valueOf(position));
                        uploadFailView.setOnClickListener(this.reloadClickListener);
                        break;
                    }
                }
                break;
            case CHAT_TEMPLATE_ID_15_L:
            case CHAT_TEMPLATE_ID_15_R:
                View uploadFailView2 = ((ChatMsgBinderTemplateVideo) binder).getUploadFailView();
                if (uploadFailView2 != null) {
                    uploadFailView2.setTag(Integer.valueOf(position));
                    uploadFailView2.setOnLongClickListener(this.chatListItemOperateListener);
                    break;
                }
                break;
            case CHAT_TEMPLATE_BIZ_OLD_L:
            case CHAT_TEMPLATE_BIZ_OLD_R:
                // The business image is loaded as a bizImgSize square, with a default icon chosen
                // from the row's side and bizType.
                this.imageService.loadImage(chatData.bizImage, ((ChatMsgTemplateBizOld) ((ChatMsgBinderTemplateBizOld) binder).getTemplateView()).bizImg, ChatHelper.getDefaultBizIcon(this.activity, chatItem.record.side, chatItem.record.bizType, false), this.bizImgSize, this.bizImgSize, null, this.cleanTag);
                break;
            case CHAT_TEMPLATE_ID_812_L:
            case CHAT_TEMPLATE_ID_812_R:
                // Fire-mode voice rows reuse the voice state logic; onMediaStatusChanged tells
                // them apart by template code 812.
                setAudioStatus(chatItem, (ChatMsgBinderTemplate812) binder, position);
                if (isSelf) {
                    APImageView uploadFailView3 = ((ChatMsgBinderTemplate812) binder).getVoiceIconView();
                    if (uploadFailView3 != null) {
                        uploadFailView3.setTag(Integer.valueOf(position));
                        uploadFailView3.setOnClickListener(this.reloadClickListener);
                        break;
                    }
                }
                break;
            default:
                View ignoreView = binder.getIgnoreView();
                if (ignoreView != null) {
                    ignoreView.setTag(Integer.valueOf(position));
                    ignoreView.setOnClickListener(this.msgShieldClickListener);
                    ignoreView.setContentDescription(this.activity.getString(R.string.chat_msg_shield_title));
                    break;
                }
                break;
        }
        LoggerFactory.getTraceLogger().verbose("SocialSdk_chatapp", "item:" + position + ",type:" + chatItem.record.templateCode + "; cost time:" + (System.currentTimeMillis() - viewStartTime));
        // The time part of the description is formatted against the current time, not against
        // lastRefreshTime.
        binder.setContentDescription(DateTimeUtil.customTime2String(this.activity, 2, this.is24HourFormat, System.currentTimeMillis(), chatItem.record.createTime, this.localeFlag), ContentDescriptionHelper.getPrefix(this.activity, chatItem), chatItem.hasVoiceOverText);
        return convertView;
    }

    /** Set by a page whose chats always show as a group's (senders' names and avatars). */
    private boolean groupMode;

    /**
     * Does not refresh the list; the new mode affects avatar long clicks from the next bind on.
     */
    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    private boolean isGroup() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "isGroup()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // "2" and "3" count as group chats, and any chat of a page in group mode.
        return groupMode || this.chatType.equals("2") || this.chatType.equals("3");
    }

    private class OnTailClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect redirect;

        private OnTailClickListener() {
        }

        OnTailClickListener(byte b) {
            this();
        }

        /**
         * Opens the source app of an emotion or image through onTailClick; views whose tag is not
         * an AppInfo are ignored.
         */
        @Override
        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, redirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && ChatMsgAdapter.this.chatListItemOperateListener != null) {
                Object tag = v.getTag();
                if (tag != null && (tag instanceof AppInfo)) {
                    ChatMsgAdapter.this.chatListItemOperateListener.onTailClick((AppInfo) tag);
                }
            }
        }
    }
}
