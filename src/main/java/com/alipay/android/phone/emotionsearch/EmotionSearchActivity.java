/*
 * Runs the sticker search screen. On creation it reads the launch extras and the sticker config,
 * then wires up the input box, two hot-word lists and a result grid. It fills the grid with 20
 * empty placeholders and starts a default search with a null query. Each search runs as an
 * EmotionSearchTask in the "emotionSearch" background group and reports back through
 * onSearchResult. A task's callback is cleared whenever its result should be ignored, so only the
 * latest task updates the screen. When the result adapter reports a downloaded image through
 * onImageDownloaded, the image is shared to the chat named in the extras, the send is reported,
 * and the activity closes.
 */
package com.alipay.android.phone.emotionsearch;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.emotionsearch.adapter.HotWordAdapter;
import com.alipay.android.phone.emotionsearch.adapter.ImageDownloadListener;
import com.alipay.android.phone.emotionsearch.adapter.SearchItemViewHolder;
import com.alipay.android.phone.emotionsearch.adapter.SearchResultAdapter2;
import com.alipay.android.phone.emotionsearch.model.EmotionConfig;
import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.emotionsearch.ui.EmotionFloatingTips;
import com.alipay.android.phone.emotionsearch.ui.EmotionSearchLayoutManager;
import com.alipay.android.phone.emotionsearch.ui.FlowLayoutManager;
import com.alipay.android.phone.emotionsearch.ui.GridItemDecoration2;
import com.alipay.android.phone.emotionsearch.ui.KeyBoardRelativeLayout;
import com.alipay.android.phone.emotionsearch.ui.OnItemCountListener;
import com.alipay.android.phone.emotionsearch.ui.SpaceItemDecoration;
import com.alipay.android.phone.emotionsearch.ui.EmotionDownloadCallback;
import com.alipay.android.phone.emotionsearch.util.EmotionSearchTask;
import com.alipay.android.phone.emotionsearch.util.EmotionTracker;
import com.alipay.android.phone.emotionsearch.util.ImageLoader2;
import com.alipay.android.phone.emotionsearch.util.ImageUtils2;
import com.alipay.android.phone.emotionsearch.util.RecyclerTouchListener;
import com.alipay.android.phone.emotionsearch.util.SearchCallback;
import com.alipay.android.phone.emotionsearch.util.SentReportTask;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobilefun.biz.service.impl.funnyImage.HotWordItem;
import com.alipay.mobilefun.rpc.pb.FunnyImageSentReportReq;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own text watcher and its own click, focus and key listener. It is also the image
 * listener of the result adapter, the search callback of each EmotionSearchTask, and the
 * item-count listener of the first hot-word layout manager.
 */
public class EmotionSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ImageDownloadListener, SearchCallback, OnItemCountListener, ActivityStatusBarSupport {
    /**
     * Current grid items. The list is cleared and refilled on each successful result and whenever
     * the input box is emptied.
     */
    ArrayList<EmotionItem> allEmotions;
    String bizType;
    private APImageView emotionBack;
    SearchResultAdapter2 emotionAdapter;
    private APImageView emotionClear;
    APRelativeLayout emotionSearchBack;
    APEditText emotionSearchEditText;
    View emotionSearchIcon;
    EmotionSearchLayoutManager emotionSearchLayoutManager;
    RecyclerView emotionSearchListView;
    APRelativeLayout emotionSearchProgress;
    APTextView emotionSearchResult;
    APRelativeLayout emotionSearchTitle;
    APImageView emotionSearchGo;
    APTextView emotionHotId;
    APTextView searchStateLoading;
    RecyclerView sourceTypeIcon;
    RecyclerView targetIdView;
    EmotionFloatingTips tipsPopup;
    private APView tips_view;
    private HotWordAdapter hintAdapter;
    private KeyBoardRelativeLayout keyboard_layout;
    private EmotionConfig stickerConfig;
    String searchText;
    /**
     * Pixel width handed to each search task. A value of 0 or below means not yet computed, and
     * search then fills it in.
     */
    private int itemWidth = 0;
    /**
     * Copied from the isRedDot extra and used only in the default-result log event.
     */
    private int redDot = 0;
    /**
     * Stays 1 when there is no sourceId extra. It becomes 0 for the emotionBoard source and 2 for
     * any other source, and it is reported in the default-result log event.
     */
    private int sourceType = 1;
    private SentReportTask reportTask;
    private EmotionSearchTask searchTask;
    ImageLoader2 cacheManager;
    ArrayList<HotWordItem> hotWords;
    HotWordAdapter hotWordAdapter;
    /**
     * Set to editing when the box gains focus or the screen resets to input, and to result when a
     * search is submitted.
     */
    int state = STATE_DEFAULT;
    public static int STATE_DEFAULT = 0;
    public static int STATE_EDITING = 1;
    public static int STATE_RESULT = 2;
    private Bundle extras;
    private ConfigService configService;
    private View contentView;
    /**
     * Bound to the main looper so that work posted from search callbacks runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Results of the null-query search. They are kept so that emptying the input restores them
     * without a new request.
     */
    private ArrayList<EmotionItem> defaultEmotions;

    /**
     * Switches to editing. It detaches the running search so a late result is dropped, shows the
     * edit bar, and hides the hot words, empty view, progress and go button; ShowKeyboardTask is
     * posted 200 ms later on the main handler.
     */
    private void resetToInput() {
        this.state = STATE_EDITING;
        this.searchTask.callback = null;
        this.emotionSearchBack.setVisibility(0);
        this.sourceTypeIcon.setVisibility(8);
        this.emotionSearchTitle.setVisibility(8);
        this.emotionSearchProgress.setVisibility(8);
        this.emotionSearchGo.setVisibility(8);
        this.handler.postDelayed(new ShowKeyboardTask(this), 200L);
    }

    /**
     * Creates the preview popup at most once per activity; showTipsPopup does nothing until this
     * has run.
     */
    static void createTipsPopup(EmotionSearchActivity activity) {
        if (activity.tipsPopup == null) {
            activity.tipsPopup = new EmotionFloatingTips(activity);
        }
    }

    /**
     * Shows an enlarged preview of the result at position above the pressed view. Any open popup
     * is dismissed first. A local file is shown at once; otherwise a spinner is shown while the
     * file is downloaded by cloudId, and EmotionDownloadCallback fills in the popup. All
     * exceptions are logged and swallowed.
     */
    static void showTipsPopup(EmotionSearchActivity activity, View view, int position) {
        try {
            if (activity.tipsPopup != null) {
                activity.tipsPopup.dismiss();
                EmotionFloatingTips tips = activity.tipsPopup;
                EmotionItem emotionItem = activity.emotionAdapter.getItem(position);
                int width = emotionItem.width;
                int height = emotionItem.height;
                // Guards the division. For example, a 200x100 image with popupWidth 300 and
                // gifPadding 10 gives 100*300/200 + 20 = 170 px.
                if (width > 0) {
                    // keep the image's aspect ratio inside the popup
                    tips.tipsHeight = height * tips.popupWidth / width + tips.gifPadding + tips.gifPadding;
                    tips.setHeight(tips.tipsHeight);
                }
                LoggerFactory.getTraceLogger().debug("EmotionFloatingTips", "Pop w: " + tips.getWidth() + ", h: " + tips.getHeight());
                tips.clickKey = emotionItem.cloudId;
                // A blank localPath means the file is not on disk yet, so it has to be downloaded.
                if (StringUtils.isNotBlank(emotionItem.localPath)) {
                    if (emotionItem.isGif) {
                        tips.showGif(emotionItem.localPath);
                    } else {
                        tips.showImage(emotionItem.localPath);
                    }
                } else {
                    tips.loadingView.setVisibility(0);
                    tips.gifView.setVisibility(8);
                    tips.imageView.setVisibility(8);
                    LoggerFactory.getTraceLogger().debug("EmotionFloatingTips", "SourceLocation:" + emotionItem.cloudId);
                    LoggerFactory.getTraceLogger().debug("EmotionFloatingTips", "ThumbUrl: " + emotionItem.thumbUrl);
                    APFileReq req = new APFileReq();
                    req.setCloudId(emotionItem.cloudId);
                    tips.fileService.downLoad(req, new EmotionDownloadCallback(tips, emotionItem), "SOCIAL.GIF");
                }
                // Avoids attaching the popup to an activity that is already closing.
                if (!activity.isFinishing()) {
                    EmotionFloatingTips shownTips = activity.tipsPopup;
                    // place the popup above the pressed view, measured from the nearer screen edge
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int left = rect.left;
                    int gravity;
                    // Gravity 51 is TOP|LEFT and 53 is TOP|RIGHT, so x is an offset from the left
                    // or right screen edge to match.
                    if ((shownTips.halfScreenWidth >= left ? 1 : 0) != 0) {
                        gravity = 51;
                    } else {
                        left = shownTips.context.getResources().getDisplayMetrics().widthPixels - left - view.getMeasuredWidth();
                        gravity = 53;
                    }
                    // Centres the popup over the view: left 100, popupWidth 300 and view width 120
                    // give x = 100 - 150 + 60 = 10. If x is not positive, the popup is aligned to
                    // the view edge minus leftMargin, clamped at 0.
                    int x = left - shownTips.popupWidth / 2 + view.getMeasuredWidth() / 2;
                    if (x <= 0) {
                        x = left - shownTips.leftMargin;
                        if (x < 0) {
                            x = 0;
                        }
                    }
                    // The top offset places the popup tipsHeight above the view's top, shifted
                    // down by leftMargin.
                    shownTips.showAtLocation(view, gravity, x, rect.top - shownTips.tipsHeight + shownTips.leftMargin);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("EmotionSearchActivity", e.getMessage());
        }
    }

    /**
     * Starts a new search for query, where null loads the default list and hot words. It scrolls
     * to the top, cancels pending image loads and detaches the previous task's callback so that
     * task's result is ignored. It then replaces any queued task in the "emotionSearch" group with
     * the new one. fromUserInput is passed to the task unchanged.
     */
    final void search(String query, boolean fromUserInput) {
        this.emotionSearchListView.scrollToPosition(0);
        this.cacheManager.cancelAllLoads();
        if (this.searchTask != null) {
            this.searchTask.callback = null;
        }
        // Computed on first use: if dpToPx(104) returns 312, itemWidth becomes 310.
        if (this.itemWidth == 0 || this.itemWidth < 0) {
            this.itemWidth = ImageUtils2.dpToPx(104.0f) - 2;
        }
        this.searchTask = new EmotionSearchTask(query, this.bizType, this.stickerConfig, this.itemWidth, fromUserInput);
        this.searchTask.callback = this;
        // Running tasks are not interrupted (false), which is why the old callback was detached
        // above.
        BackgroundExecutor.cancelAll("emotionSearch", false);
        BackgroundExecutor.execute(this.searchTask, "emotionSearch", null);
    }

    /**
     * Runs a search for searchText, which callers must set first. It hides the keyboard, empties
     * the grid, and hides the hot words and go button before starting the search.
     */
    private void submitSearch(boolean fromUserInput) {
        this.state = STATE_RESULT;
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        this.emotionAdapter.clearItems();
        this.emotionAdapter.notifyDataSetChanged();
        this.emotionSearchBack.setVisibility(0);
        this.emotionSearchGo.setVisibility(8);
        this.sourceTypeIcon.setVisibility(8);
        search(this.searchText, fromUserInput);
        // This runs afterTextChanged. With non-empty text that only shows the clear button, so the
        // search just started keeps its callback.
        this.emotionSearchEditText.setText(this.searchText);
        // Drops focus so that the next tap on the box refocuses it and onFocusChange returns the
        // screen to editing.
        this.emotionSearchEditText.clearFocus();
    }

    /**
     * Clears the content background, finishes, and plays the buttom_out exit animation looked up
     * by name. Errors in the two guarded steps are logged and ignored, so finish still runs.
     * onPause also calls this method, so it can run more than once.
     */
    final void exitActivity() {
        try {
            if (this.contentView != null) {
                this.contentView.setBackgroundColor(0);
            }
        } catch (Throwable th) {
            LogCatLog.printStackTraceAndMore(th);
        }
        finish();
        try {
            // getIdentifier returns 0 when no such resource exists, and the transition is then
            // skipped.
            int identifier = getResources().getIdentifier("buttom_out", "anim", getPackageName());
            if (identifier != 0) {
                overridePendingTransition(0, identifier);
            }
        } catch (Throwable th) {
            LogCatLog.printStackTraceAndMore(th);
        }
    }

    /**
     * Lets helper classes run a hot-word search without changing state, focus or the visibility of
     * other views.
     */
    static void searchHotWord(EmotionSearchActivity activity, String text) {
        activity.search(text, false);
    }

    /**
     * Lets helper classes submit the current searchText with fromUserInput set to true.
     */
    static void submitHotWordSearch(EmotionSearchActivity activity) {
        activity.submitSearch(true);
    }

    @Override // com.alipay.android.phone.emotionsearch.ui.OnItemCountListener
    public final void onItemCountChanged(int count) {
        if (this.hintAdapter != null && this.hotWords != null && this.hotWords.size() > count) {
            LogCatLog.d("MyLayoutManager", "onLayoutFinish ... layoutCount: " + count);
            this.hintAdapter.updateHotWords(this.hotWords.subList(count, this.hotWords.size()));
            this.hintAdapter.notifyDataSetChanged();
        }
    }

    @Override // com.alipay.android.phone.emotionsearch.adapter.ImageDownloadListener
    public final void onImageDownloaded(EmotionItem emotionItem, String path, int position) {
        byte[] readFile;
        Bundle bundle = new Bundle();
        boolean containsKey = this.extras.containsKey("chatUserType");
        String str4 = "";
        String str5 = "";
        if (containsKey) {
            str5 = this.extras.getString("chatUserType");
            if ("1".equalsIgnoreCase(str5)) {
                str4 = this.extras.getString("chatUserId");
                bundle.putString("targetId", str4);
                bundle.putString("targetType", str5);
                bundle.putString("targetLoginId", this.extras.getString("chatLoginId"));
            } else if (str5.equalsIgnoreCase("2") || str5.equalsIgnoreCase("3")) {
                str4 = this.extras.getString("groupId");
                bundle.putString("targetId", str4);
                bundle.putString("targetType", str5);
            }
        } else if (this.extras.containsKey("targetType")) {
            str5 = this.extras.getString("targetType");
            if ("1".equalsIgnoreCase(str5)) {
                str4 = this.extras.getString("targetId");
                bundle.putString("targetId", str4);
                bundle.putString("targetType", str5);
                bundle.putString("targetLoginId", this.extras.getString("loginId"));
            } else if (str5.equalsIgnoreCase("2") || str5.equalsIgnoreCase("3")) {
                str4 = this.extras.getString("targetId");
                bundle.putString("targetId", str4);
                bundle.putString("targetType", str5);
            }
        }
        SocialMediaMessage socialMediaMessage = new SocialMediaMessage();
        ImageObject imageObject = new ImageObject();
        // The bytes come from path when given; otherwise they come from the loader's cached file,
        // or stay null.
        if (path != null) {
            readFile = ImageUtils2.readFile(path);
        } else {
            ImageLoader2 imageLoader2 = this.cacheManager;
            // Looks up the cache by thumbUrl when the item uses its thumbnail, otherwise by
            // cloudId.
            String imageKey = emotionItem.useThumbnail() ? emotionItem.thumbUrl : emotionItem.cloudId;
            if (imageLoader2.localPaths.containsKey(imageKey)) {
                String localPath = imageLoader2.localPaths.get(imageKey);
                // A cached path whose file no longer exists yields null image data.
                if (ImageLoader2.fileExists(localPath)) {
                    LoggerFactory.getTraceLogger().debug("EmotionSearchManager", "\u547d\u4e2d\u78c1\u76d8\u7f13\u5b58");
                    readFile = ImageUtils2.readFile(localPath);
                } else {
                    readFile = null;
                }
            } else {
                readFile = null;
            }
        }
        imageObject.imageData = readFile;
        // The GIF flag is taken from the bytes themselves, not from the item's isGif.
        imageObject.hasGif = ImageUtils2.isGif(imageObject.imageData);
        imageObject.asEmotion = true;
        socialMediaMessage.appLink = emotionItem.appLink;
        socialMediaMessage.appLogo = emotionItem.appLogo;
        socialMediaMessage.appName = emotionItem.appName;
        socialMediaMessage.mediaObject = imageObject;
        SocialSdkShareService socialSdkShareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
        // The share, the sent report and the log event are made only when the share service is
        // found; the screen exits either way.
        if (socialSdkShareService != null) {
            socialSdkShareService.shareToChatDirect(socialMediaMessage, bundle, new ShareResultAdapter(this));
            FunnyImageSentReportReq funnyImageSentReportReq = new FunnyImageSentReportReq();
            funnyImageSentReportReq.requestType = emotionItem.requestType;
            funnyImageSentReportReq.query = emotionItem.query;
            funnyImageSentReportReq.md5 = emotionItem.md5;
            funnyImageSentReportReq.isvId = emotionItem.isvId;
            funnyImageSentReportReq.hitTag = emotionItem.hitTag;
            funnyImageSentReportReq.index = position;
            funnyImageSentReportReq.targetType = str5;
            funnyImageSentReportReq.targetId = str4;
            this.reportTask = new SentReportTask(funnyImageSentReportReq, this.stickerConfig);
            BackgroundExecutor.execute(this.reportTask);
            String str7 = emotionItem.cloudId;
            // Byte count for the log event, which is 0 when no image data was found.
            long length = imageObject.imageData != null ? imageObject.imageData.length : 0L;
            String str8 = emotionItem.isGif ? "1" : "0";
            String str9 = this.searchText;
            Behavor behavor = new Behavor();
            behavor.setSeedID("sticker_send_emotion");
            behavor.setUserCaseID("STICKER-20161129-2");
            behavor.setParam1(str7);
            behavor.setParam2(String.valueOf(length));
            behavor.setParam3(str8);
            behavor.addExtParam("index", String.valueOf(position));
            behavor.addExtParam("targetType", str5);
            behavor.addExtParam("uid", str4);
            behavor.addExtParam("query", str9);
            LoggerFactory.getBehavorLogger().submit(behavor);
        }
        exitActivity();
    }

    @Override // com.alipay.android.phone.emotionsearch.util.SearchCallback
    public final void onSearchResult(String query, List<EmotionItem> results, List<HotWordItem> hotWordItems, boolean success, int errorCode) {
        runOnUiThread(new ShowSearchingStateTask(this));
        if (!success) {
            this.handler.post(new ShowNetworkErrorTask(this, query));
            return;
        }
        this.allEmotions.clear();
        this.allEmotions.addAll(results);
        // A null query is the default search. Its results are also kept as the default list, and a
        // trends log event is sent.
        if (query == null) {
            this.defaultEmotions.clear();
            this.defaultEmotions.addAll(results);
            // An empty hot-word list runs ShowResultsTask and leaves hotWords as it was; otherwise
            // hotWords is replaced.
            if (hotWordItems.size() == 0) {
                runOnUiThread(new ShowResultsTask(this));
            } else {
                this.hotWords.clear();
                this.hotWords.addAll(hotWordItems);
            }
            int isRedDot = this.redDot;
            // Only chatUserType is read here, so launches that use targetType log a null type.
            String targetType = this.extras != null ? this.extras.getString("chatUserType") : null;
            int size = results.size();
            int source = this.sourceType;
            Behavor behavor = new Behavor();
            behavor.setSeedID("sticker_trends_result");
            behavor.setUserCaseID("STICKER-20170308-1");
            behavor.setParam1(String.valueOf(source));
            behavor.setParam2(String.valueOf(errorCode));
            behavor.setParam3(String.valueOf(size));
            behavor.addExtParam("isRedDot", String.valueOf(isRedDot));
            behavor.addExtParam("targetType", targetType);
            LoggerFactory.getBehavorLogger().submit(behavor);
        }
        this.handler.post(new SearchFinishTask(this, query));
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (this.emotionSearchEditText.getText().toString().length() == 0) {
            if (this.searchTask != null) {
                this.searchTask.callback = null;
            }
            this.emotionClear.setVisibility(8);
            this.allEmotions.clear();
            this.allEmotions.addAll(this.defaultEmotions);
            this.emotionAdapter.setItems(this.allEmotions);
            this.emotionSearchListView.scrollToPosition(0);
            return;
        }
        this.emotionClear.setVisibility(0);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport
    public int getStatusBarColor() {
        return -14974254;
    }

    @Override // com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport
    public int getSupportType() {
        return 0;
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        EmotionTracker.trackExit();
        super.onBackPressed();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == EmotionSearchIds.emotion_search_back_btn) {
            EmotionTracker.trackExit();
            exitActivity();
        } else if (id == EmotionSearchIds.emotion_search_go_btn || id == EmotionSearchIds.emotion_search_input_field) {
            resetToInput();
        } else if (id == EmotionSearchIds.emotion_search_clear_text) {
            resetToInput();
            this.emotionSearchEditText.setText("");
        } else if (id == EmotionSearchIds.emotion_search_disappear) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            EmotionTracker.trackExit();
            exitActivity();
        }
    }

    @Override // com.alipay.mobile.framework.app.ui.BaseActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setStatusBarColor(this, 0);
        setContentView(EmotionSearchLayouts.activity_emotion_search);
        overridePendingTransition(0, 0);
        this.contentView = findViewById(android.R.id.content);
        this.contentView.setBackgroundColor(getResources().getColor(EmotionSearchColors.emotion_search_bg));
        Intent intent = getIntent();
        // An intent without extras makes getExtras return null, so the lookup throws and the
        // screen closes.
        try {
            this.extras = intent.getExtras();
            if (this.extras.containsKey("isRedDot")) {
                this.redDot = this.extras.getInt("isRedDot");
            }
            if (this.extras.containsKey("sourceId")) {
                String string = this.extras.getString("sourceId");
                // The source is 0 only for the exact value emotionBoard; any other value,
                // including null, gives 2.
                if (StringUtils.equals("emotionBoard", string)) {
                    this.sourceType = 0;
                } else {
                    this.sourceType = 2;
                }
            } else {
                this.sourceType = 1;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("EmotionSearchApp", "取bundle数据异常");
            exitActivity();
        }
        this.configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (this.configService != null) {
            // Without the config service a default EmotionConfig is used, so stickerConfig is
            // never null after this.
            this.stickerConfig = EmotionConfig.parse(this.configService.getConfig("STICKER_CONFIG"));
        } else {
            this.stickerConfig = new EmotionConfig();
        }
        this.emotionSearchBack = (APRelativeLayout) findViewById(EmotionSearchIds.emotion_edit_layout);
        this.tips_view = (APView) findViewById(EmotionSearchIds.emotion_search_disappear);
        this.emotionSearchListView = (RecyclerView) findViewById(EmotionSearchIds.emotion_search_list_view);
        this.emotionSearchEditText = (APEditText) findViewById(EmotionSearchIds.emotion_search_input_field);
        this.emotionClear = (APImageView) findViewById(EmotionSearchIds.emotion_search_clear_text);
        this.emotionBack = (APImageView) findViewById(EmotionSearchIds.emotion_search_back_btn);
        this.emotionSearchGo = (APImageView) findViewById(EmotionSearchIds.emotion_search_go_btn);
        this.sourceTypeIcon = (RecyclerView) findViewById(EmotionSearchIds.emotion_hot_words);
        this.targetIdView = (RecyclerView) findViewById(EmotionSearchIds.emotion_search_hint_view);
        this.emotionSearchProgress = (APRelativeLayout) findViewById(EmotionSearchIds.emotion_search_progress);
        this.searchStateLoading = (APTextView) findViewById(EmotionSearchIds.emotion_searching_text);
        this.emotionSearchIcon = findViewById(EmotionSearchIds.emotion_search_divide);
        this.emotionSearchListView.addOnItemTouchListener(new RecyclerTouchListener(this, this.emotionSearchListView, new EmotionClickListener(this)));
        this.emotionSearchTitle = (APRelativeLayout) findViewById(EmotionSearchIds.emptyViewLayout);
        this.emotionSearchResult = (APTextView) findViewById(EmotionSearchIds.emotion_search_result);
        this.emotionHotId = (APTextView) findViewById(EmotionSearchIds.emotion_search_result_action);
        this.keyboard_layout = (KeyBoardRelativeLayout) findViewById(EmotionSearchIds.emotion_search_activity_layout);
        this.keyboard_layout.setOnSoftKeyboardListener(new HotWordsViewListener(this));
        this.emotionSearchEditText.setOnFocusChangeListener(this);
        this.cacheManager = new ImageLoader2();
        this.allEmotions = new ArrayList<>();
        this.hotWords = new ArrayList<>();
        this.defaultEmotions = new ArrayList<>();
        // Taps in the first hot-word list go through SearchParamsUpdater, while the overflow list
        // uses SearchParamsSilentUpdater.
        this.hotWordAdapter = new HotWordAdapter(this, new SearchParamsUpdater(this));
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(1, this.sourceTypeIcon);
        // Only this manager reports its laid-out count, which drives onItemCountChanged to fill
        // the hint list.
        flowLayoutManager.listener = this;
        this.sourceTypeIcon.addItemDecoration(new GridItemDecoration2(0, ImageUtils2.dpToPx(12.0f), 0));
        this.sourceTypeIcon.setLayoutManager(flowLayoutManager);
        this.sourceTypeIcon.setAdapter(this.hotWordAdapter);
        this.hintAdapter = new HotWordAdapter(this, new SearchParamsSilentUpdater(this));
        this.targetIdView.addItemDecoration(new GridItemDecoration2(ImageUtils2.dpToPx(7.0f), ImageUtils2.dpToPx(12.0f), ImageUtils2.dpToPx(7.0f)));
        this.targetIdView.setLayoutManager(new FlowLayoutManager(2, this.targetIdView));
        this.targetIdView.setAdapter(this.hintAdapter);
        this.emotionAdapter = new SearchResultAdapter2(this, this.cacheManager);
        this.emotionAdapter.callback = this;
        this.emotionSearchLayoutManager = new EmotionSearchLayoutManager(this);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(ImageUtils2.dpToPx(3.0f));
        this.emotionSearchListView.addItemDecoration(spaceItemDecoration);
        this.emotionSearchListView.setLayoutManager(this.emotionSearchLayoutManager);
        this.emotionSearchListView.setHasFixedSize(true);
        this.emotionSearchListView.setAdapter(this.emotionAdapter);
        this.emotionSearchListView.setItemAnimator(new DefaultItemAnimator());
        this.tips_view.setOnClickListener(this);
        this.emotionSearchGo.setOnClickListener(this);
        this.emotionBack.setOnClickListener(this);
        this.emotionClear.setOnClickListener(this);
        this.emotionSearchEditText.setOnKeyListener(this);
        this.emotionSearchEditText.addTextChangedListener(this);
        this.emotionSearchEditText.setOnClickListener(this);
        // Twenty empty items with a null cloudId fill the grid until the first result arrives.
        for (int i = 0; i < 20; i++) {
            EmotionItem emotionItem = new EmotionItem();
            emotionItem.cloudId = null;
            emotionItem.isGif = false;
            this.allEmotions.add(emotionItem);
        }
        this.emotionAdapter.setItems(this.allEmotions);
        // Slides the layout up from 400 dp below into place over 200 ms, once.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dip2px(this, 400.0f), 0.0f);
        translateAnimation.setDuration(200L);
        translateAnimation.setRepeatCount(0);
        this.keyboard_layout.setAnimation(translateAnimation);
        translateAnimation.startNow();
        // Loads the default results and hot words as soon as the screen opens.
        search(null, false);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader2 imageLoader2 = this.cacheManager;
        imageLoader2.cancelled = true;
        imageLoader2.cancelAllLoads();
        imageLoader2.localPaths.clear();
        this.searchTask.callback = null;
        SearchResultAdapter2 searchResultAdapter2 = this.emotionAdapter;
        Iterator<SearchItemViewHolder> it = searchResultAdapter2.holders.iterator();
        while (it.hasNext()) {
            SearchItemViewHolder next = it.next();
            next.gifView.stopAnimation();
            next.imageView.setImageDrawable(null);
            next.gifView.setImageDrawable(null);
        }
        searchResultAdapter2.holders.clear();
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus always returns the screen to editing; losing focus changes nothing.
        if (hasFocus) {
            resetToInput();
        }
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0) {
            switch (keyCode) {
                case 4:
                    exitActivity();
                    return true;
                case 66:
                    this.searchText = this.emotionSearchEditText.getText().toString();
                    if (this.searchText.length() != 0) {
                        submitSearch(false);
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        exitActivity();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
