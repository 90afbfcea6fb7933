/*
 * Shared base for chat row binders. A subclass builds a row with createView and fills it through
 * the two bindView overloads, using the helpers here. Rich text is converted from HTML and emoji,
 * may get video icon spans, and gets a touch listener that sends link taps to an ActionHandler.
 * Click listeners either forward the message to the presenter stored in the row's MessageStore
 * tag, or open a list dialog built from that store's item lists. Clicks are logged through
 * BehaviourLogger, and images load through the multimedia image service.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.pubsvc.app.PPChatApp;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.pubsvc.ui.util.HtmlTextUtils;
import com.alipay.publiccore.client.message.ImageMsgEntry;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class that creates and binds chat item views.
 */
public abstract class ChatItemBinder {
    /**
     * Bound to the main looper when the binder is built, so work posted to it runs on the UI
     * thread.
     */
    protected Handler mainHandler;
    /**
     * Looked up once in the constructor from the micro application context; loadImage and
     * loadImageWithSize call it without a null check.
     */
    protected MultimediaImageService imageService;
    /**
     * Assigned only through setActionListener and stays null until then.
     */
    protected ChatItemListener actionListener;
    /**
     * Display density read once at construction and passed to HtmlTextUtils.fromHtml whenever rich
     * text is converted.
     */
    protected float density;
    /**
     * Host activity. ChatItemFactory.bindItem assigns it before each createView and bindView call.
     * getResources, inflateView and createVideoIconSpan use it without a null check.
     */
    public Activity activity;

    /**
     * manage states and view components
     *
     * @param activity the host activity
     * @return a view
     */
    public abstract View createView(Activity activity);

    /**
     * @param view the root view
     */
    public abstract void bindView(View view);

    public abstract void bindView(View view, PublicChatMessage message);

    /**
     * No activity exists yet at this point, so the metrics come from the application context's
     * default display.
     */
    protected ChatItemBinder() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) AlipayApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        density = displayMetrics.density;
        imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Replaces every "[pixelWidth]" token with the literal 180, so "img_[pixelWidth].jpg" becomes
     * "img_180.jpg". A null or empty input returns an empty string rather than null.
     */
    protected static String fixPixelWidth(String remote) {
        return !StringUtils.isEmpty(remote) ? remote.replace("[pixelWidth]", "180") : "";
    }

    /**
     * Clears the item lists only when the view's tag is a MessageStore; a null view or any other
     * tag is ignored.
     */
    protected static void releaseHolder(View view) {
        if (view != null && view.getTag() instanceof MessageStore) {
            ((MessageStore) view.getTag()).clearItems();
        }
    }

    protected final Resources getResources() {
        return activity.getResources();
    }

    /**
     * With a null root the view is not attached, and the layout's root element gets no
     * parent-generated layout parameters.
     */
    protected static View inflateLayout(Activity activity, int id) {
        LayoutInflater li = LayoutInflater.from(activity);
        View view = li.inflate(id, null, false);
        return view;
    }

    /**
     * Giving root with attachToRoot false lets the root generate layout parameters for the view
     * without adding it, so the caller must add it.
     */
    protected final View inflateView(int id, ViewGroup root) {
        LayoutInflater li = LayoutInflater.from(activity);
        View view = li.inflate(id, root, false);
        return view;
    }

    /**
     * Logs a message click. An ImageText message whose entry has more than one article gets a
     * hand-built entry that carries the article position; every other message goes through
     * logSeeMessage. Any exception, such as a null message or entry, is caught and logged, so
     * logging never breaks the click handler.
     */
    public void logClick(String toId, PublicChatMessage message, String extParam0, String extParam1, int feedPosition) {
        try {
            // multi-article ImageText messages are logged with the article position
            if (TextUtils.equals(message.mType, MessageType.ImageText.toString()) == false) {
                BehaviourLogger
                        .logSeeMessage(
                                toId,
                                message.msgEntry.msgId,
                                extParam0,
                                message.mType,
                                extParam1);
            } else {
                ImageMsgEntry imsg = (ImageMsgEntry) message.msgEntry;
                if (imsg == null || imsg.articles == null || imsg.articles.size() <= 1) {
                    BehaviourLogger
                            .logSeeMessage(
                                    toId,
                                    message.msgEntry.msgId,
                                    extParam0,
                                    message.mType,
                                    extParam1);
                } else {
                    // The entry's msgId is reported as the bizType in extParam2.
                    final String bizType = imsg.msgId;
                    final String msgType = message.mType;
                    // The position is one-based: feedPosition 0 gives bizPosition 1, so extParam0
                    // becomes "1^" followed by the page id and extParam5 is "1".
                    int bizPosition = feedPosition + 1;
                    final String pageId = extParam1;
                    String articlePosition = String.valueOf(bizPosition);
                    String action = "clicked";
                    String level2 = "public";
                    String pageName = "publicContactView";
                    String level3 = "seeMsg";
                    String spmId = null;
                    BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("UC-SERVICE-30", action, level2,
                            spmId, pageName, level3, null);
                    logEntry.channelType = "s";
                    logEntry.channelCode = "c";
                    logEntry.extParam0 = bizPosition + "^" + pageId;
                    logEntry.extParam1 = toId;
                    logEntry.extParam2 = bizType;
                    logEntry.extParam3 = extParam0;
                    logEntry.extParam4 = msgType;
                    logEntry.extParam5 = articlePosition;
                    logEntry.extParam6 = "Y";
                    BehaviourLogger.writeLogEntry(logEntry);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    /**
     * Shows a list dialog of the given items and does nothing for a null or empty list. The
     * dialog's indices follow the reordered list, which is why the click listener reads from
     * sorted and not from menuItems.
     */
    protected final void showActionMenu(final List<MessageStore.PendingItem> menuItems,
            final PublicChatMessage message, final View view, final MessageStore holder,
            final String targetId) {
        if (menuItems == null || menuItems.isEmpty()) return;
        // reorder: items with color -65535 go first, items with -65533 right after them
        final List<MessageStore.PendingItem> sorted = new ArrayList<MessageStore.PendingItem>();
        for (MessageStore.PendingItem item : menuItems) {
            // Example: input colors [0, -65533, -65535] build [0], then [-65533, 0] because the
            // head is not -65535, then [-65535, -65533, 0]. Input [-65535, -65533] gives [-65535,
            // -65533], because the second item goes to index 1. Several -65535 items end up in
            // reverse input order, while default items keep their order.
            switch (item.color) {
                case -65535:
                    sorted.add(0, item);
                    break;
                case -65533:
                    // An empty list reads as 0 here, so the item goes to index 0.
                    int copy = sorted.size() > 0 ? sorted.get(0).color : 0;
                    if (copy == -65535) {
                        sorted.add(1, item);
                    } else {
                        sorted.add(0, item);
                    }
                    break;
                default:
                    sorted.add(item);
                    break;
            }
        }
        ArrayList<PopMenuItem> popItems = new ArrayList<PopMenuItem>(sorted.size());
        for (MessageStore.PendingItem item : sorted) {
            popItems.add(new PopMenuItem(item.text));
        }
        AUListDialog.OnItemClickListener listener = new AUListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                MessageStore.PendingItem selected = sorted.get(index);
                // An item without a payload falls back to the presenter's handleAction with the
                // row's share info. An item with a payload receives the row view, its own color
                // and the message.
                if (selected.payload == null) {
                    holder.presenter.handleAction(message, targetId, holder.shareInfo);
                } else {
                    selected.payload.onItemClick(view, selected.color, message);
                }
            }
        };
        AUListDialog dialog = new AUListDialog(popItems, activity);
        dialog.setOnItemClickListener(listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Converts richText with EmojiUtil.ubb2utf and then HtmlTextUtils.fromHtml, and sets the
     * result. A null view is ignored, and empty text clears the view without installing a touch
     * listener. If conversion throws, the raw string is shown instead and the link listener is
     * still installed.
     */
    protected final void setRichText(PublicChatMessage message, ActionHandler context,
            TextView textView, String richText) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(richText)) {
            textView.setText("");
        } else {
            try {
                //compile to android richText
                Spanned span = HtmlTextUtils.fromHtml(density, EmojiUtil.ubb2utf(richText));
                //set text
                if (message != null && message.isDeleted && richText.contains("[video]")) {
                    // Offsets come from the converted text the builder holds, so they line up
                    // with it.
                    SpannableStringBuilder builder = new SpannableStringBuilder(span);
                    String converted = span.toString();
                    String keyword = "[video]";
                    int index = converted.indexOf(keyword);
                    int keywordLength = keyword.length();
                    // Example: converted text "a[video]b[video]" matches at 1 and 9. Each
                    // 7-character match gets its own icon span, and the search resumes at 8 and
                    // then at 16, where indexOf returns -1.
                    while (index != -1) {
                        ImageSpan videoSpan = createVideoIconSpan();
                        builder.setSpan(videoSpan, index, index + keywordLength,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = converted.indexOf(keyword, index + keywordLength);
                    }
                    textView.setText(builder);
                } else {
                    textView.setText(span);
                }
            } catch (Exception ex) {
                LoggerFactory.getTraceLogger().error("RichText", "RichTextException , cause by string:" + richText);
                LoggerFactory.getTraceLogger().error("StackTrace", ex);
                textView.setText(richText);
            }
            //set touch listener
            textView.setOnTouchListener(new LinkClickTouchListener(message, context));
        }
    }

    public final void setActionListener(ChatItemListener listener) {
        this.actionListener = listener;
    }

    /**
     * Shows defaultRes at once, then asks the image service to load url with the same resource as
     * its placeholder drawable. Resources come from the activity when it is set, otherwise from
     * the application context.
     */
    protected final void loadImage(String url, ImageView imageView, int defaultRes) {
        imageView.setImageResource(defaultRes);
        Drawable defaultDrawable = null;
        if(activity != null){
            defaultDrawable = activity.getResources().getDrawable(defaultRes);
        }else{
            defaultDrawable=AlipayApplication.getInstance().getApplicationContext().getResources().getDrawable(defaultRes);
        }
        imageService.loadImage(url, imageView, defaultDrawable, "public_platform");
    }

    /**
     * Tags imageView with url, and the displayer applies a result only while that tag still equals
     * url. If the view is rebound to another url before the load finishes, the late drawable is
     * dropped. defaultcolor goes to setImageResource, so it must be a drawable resource id.
     */
    protected final void loadImageWithSize(final String url, final ImageView imageView,
            int defaultcolor, int w, int h) {
        imageView.setImageResource(defaultcolor);
        imageView.setTag(com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Id.tag_img_uri, url);
        APImageLoadRequest request = new APImageLoadRequest();
        request.path = url;
        request.width = w;
        request.height = h;
        request.displayer = new APDisplayer() {
            @Override
            public void display(View arg0, Drawable drawable, String path) {
                Object tag = imageView.getTag(com.alipay.mobile.publicsvc.ppchat.proguard.resources
                        .ResourceIds.Id.tag_img_uri);
                if (tag != null && TextUtils.equals(url, tag.toString())) {
                    imageView.setImageDrawable(drawable);
                }
            }
        };
        imageService.loadImage(request, "public_platform");
    }

    /**
     * create the span instance
     * @return ImageSpan
     */
    private ImageSpan createVideoIconSpan() {
        // Needs activity to be set. The video_icon drawable must be a BitmapDrawable or the cast
        // throws. Each call builds a new span.
        BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(
                com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Drawable2.video_icon);
        int drawableWidth = activity.getResources().getDimensionPixelSize(
                com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Dimen.video_icon_width);
        int drawableHeight = activity.getResources().getDimensionPixelSize(
                com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Dimen.video_icon_height);
        int leftMargin = activity.getResources().getDimensionPixelSize(
                com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Dimen.video_icon_left_margin);
        // The bounds are shifted right by the left margin: a width of 40 and a margin of 6 give
        // left 6 and right 46, leaving a gap before the icon. The height starts at 0.
        drawable.setBounds(leftMargin, 0, drawableWidth + leftMargin, drawableHeight + 0);
        // ALIGN_BASELINE puts the icon's bottom on the surrounding text's baseline.
        ImageSpan videoSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        return videoSpan;
    }

    protected final float getDensity() {
        return this.density;
    }

    /**
     * @param content
     * @return SpannableStringBuilder
     */
    protected final SpannableStringBuilder buildRichText(String content) {
        // As in setRichText, the offsets come from the same string the builder holds, so they
        // always line up.
        if (content == null) {
            return new SpannableStringBuilder("");
        }
        // Unlike setRichText, no HTML or emoji conversion happens and there is no isDeleted check.
        // Only "[video]" tokens in the raw content get icon spans, and the token characters stay
        // in the text underneath the images.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (content.contains("[video]")) {
            String keyword = "[video]";
            int index = content.indexOf(keyword);
            int keywordLength = keyword.length();
            while (index != -1) {
                ImageSpan videoSpan = createVideoIconSpan();
                builder.setSpan(videoSpan, index, index + keywordLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = content.indexOf(keyword, index + keywordLength);
            }
        }
        return builder;
    }

    /**
     * Installs the row's click and long-click listeners. A tap does nothing while PPChatApp
     * reports clicks disabled. Otherwise it opens the primary menu when the holder has primary
     * items; if it has none, it logs the click and forwards bizType, viewId and targetId to the
     * presenter.
     */
    protected final void bindClickListeners(final View view, final String bizType, final String viewId, final String targetType,
                                            final PublicChatMessage message, final int bizPosition, final boolean pop, final MessageStore holder, final String targetId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PPChatApp.isClickEnabled()) {
                    return;
                }
                if (holder.primaryItems.size() == 0) {
                    if (message != null) {
                        ChatItemBinder.this.logClick(message.toId, message, bizType, viewId, bizPosition);
                        LifeLogUtil.reportSourceExposure(message.toId, message.msgEntry.msgType,
                                bizType, viewId);
                    }
                    // Forwarding needs a non-empty viewId, an available H5Service and a presenter.
                    // The service is only checked for presence and is never called.
                    if (!TextUtils.isEmpty(viewId)) {
                        H5Service h5Service = (H5Service) AlipayApplication.getInstance()
                                .getMicroApplicationContext()
                                .getExtServiceByInterface(H5Service.class.getName());
                        if (h5Service != null && holder.presenter != null) {
                            holder.presenter.resolveParam(bizType, viewId, targetId);
                        }
                    }
                } else {
                    // The menu receives targetType as its target id, and handleAction gets that
                    // value for items without a payload.
                    ChatItemBinder.this.showActionMenu(holder.primaryItems, message, view, holder,
                            targetType);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // message must be non-null; a failed account lookup is caught here.
                FollowAccountBaseInfo targetAccount = null;
                try {
                    targetAccount = DaoHelper.getFollowAccountInfoDaoInstance()
                            .getFollowAccountBaseInfo(ChatUtils.getCurrentUserId(), message.toId);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("LongClickShare getFollowAccountBaseInfo", e);
                }
                // The highlighted menu opens when no followed account is found, including after a
                // failed lookup, or when sharing is not disabled for that account's bizType.
                if (targetAccount == null || !BizTypeUtil.isShareDisabled(targetAccount.bizType)) {
                    ChatItemBinder.this.showActionMenu(holder.highlightedItems, message, v, holder,
                            targetType);
                }
                // Returning true consumes the long press, so lifting the finger does not also
                // run the click listener.
                return true;
            }
        });
    }

    /**
     * Hands clicks on links in a rich text view to the action handler.
     */
    private static final class LinkClickTouchListener implements View.OnTouchListener {
        private final PublicChatMessage msgInfo;
        private final ActionHandler context;

        LinkClickTouchListener(PublicChatMessage message, ActionHandler handler) {
            msgInfo = message;
            context = handler;
        }

        /**
         * Returns true for ACTION_DOWN and ACTION_UP only when the touch lands on a ClickableSpan,
         * and only ACTION_UP resolves the link. Other actions, and touches outside links, return
         * false, so the view's own handling runs.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
            if (buffer != null) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    // Converts the touch point to layout coordinates. For example, x 120 with
                    // total left padding 16 and no scroll gives 104. The layout then turns that
                    // point into a line and a character offset.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                    if (link != null && link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            // The first span at that offset is cast to URLSpan. Its URL is passed
                            // as the second resolveParam argument, and the other two arguments are
                            // null.
                            URLSpan url = (URLSpan) link[0];
                            String param = url.getURL();
                            context.resolveParam(null, param, null);
                        }
                        result = true;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Callbacks for deleting a message and for long-pressing it; the binder keeps the listener
     * through setActionListener.
     */
    public interface ChatItemListener {
        void onMessageDelete(PublicChatMessage message);

        void onItemLongClick(PublicChatMessage message);
    }
}
