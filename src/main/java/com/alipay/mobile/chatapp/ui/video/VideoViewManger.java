/*
 * Keeps one autoplay manager per Context for the video messages of a chat list, in a static map
 * keyed by the context's class name and hash. Video loaders register weakly through add.
 * calculateState walks them: it starts loading those whose views pass the on-screen checks while
 * autoplay is on and the list is not flinging, and stops the rest. init attaches the ListView
 * these checks measure against; without it nothing counts as visible. Scroll-state changes and
 * setNotDisturb re-run calculateState, and onDestroy drops the context's manager.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgBaseView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class VideoViewManger {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static HashMap<String, VideoViewManger> viewManagers = new HashMap<String, VideoViewManger>();
    public boolean autoPlayEnabled;
    /**
     * Weak references let loaders be collected; cleared references are skipped in calculateState
     * but stay in the set.
     */
    public HashSet<WeakReference<VideoLoadHelper>> helpers;
    public int lastPosition;
    private ListView listView;
    private final TraceLogger logger;
    public boolean loading;
    public int playState = 0;
    /**
     * Ids recorded by recordForcePlay; nothing in this class removes them.
     */
    public HashSet<String> playingKeys;

    private VideoViewManger() {
        super();
        this.lastPosition = 0;
        this.autoPlayEnabled = true;
        this.loading = false;
        this.helpers = new HashSet<WeakReference<VideoLoadHelper>>();
        this.playingKeys = new HashSet<String>();
        this.logger = LoggerFactory.getTraceLogger();
    }

    public static VideoViewManger getInstance(Context context) {
        Class[] paramTypes = new Class[]{Context.class};
        VideoViewManger manager = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", paramTypes, VideoViewManger.class);
        if(proxyResult.isSupported) {
            return ((VideoViewManger)proxyResult.result);
        }
        String key = VideoViewManger.getContextKey(context);
        // A manager is created on the first request for a key, and later calls with the same key
        // return it; one made here has no ListView until init runs.
        if(!VideoViewManger.viewManagers.containsKey(key)) {
            manager = new VideoViewManger();
            VideoViewManger.viewManagers.put(key, manager);
        }
        return VideoViewManger.viewManagers.get(key);
    }

    public static VideoViewManger init(Context context, ListView listView) {
        Class[] paramTypes = new Class[]{Context.class, ListView.class};
        VideoViewManger manager = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, listView}, null, changeQuickRedirect, true, "init(android.content.Context,android.widget.ListView)", paramTypes, VideoViewManger.class);
        if(proxyResult.isSupported) {
            return ((VideoViewManger)proxyResult.result);
        }
        String key = VideoViewManger.getContextKey(context);
        if(!VideoViewManger.viewManagers.containsKey(key)) {
            manager = new VideoViewManger();
            VideoViewManger.viewManagers.put(key, manager);
        }
        // Unlike getInstance, init also replaces the ListView on an existing manager, so the last
        // init for a key decides which list is measured.
        VideoViewManger.viewManagers.get(key).listView = listView;
        return VideoViewManger.viewManagers.get(key);
    }

    public static String getContextKey(Context context) {
        Object key;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getContextKey(android.content.Context)", new Class[]{Context.class}, String.class);
        if(proxyResult.isSupported) {
            key = proxyResult.result;
        }
        else {
            // The key is the simple class name followed by the hash code in hex, e.g. class
            // ChatActivity with hash 0x1f2e gives ChatActivity1f2e; a negative hash prints as
            // eight hex digits.
            StringBuilder builder = new StringBuilder().append(context.getClass().getSimpleName());
            key = context.hashCode();
            key = Integer.toHexString(((int)key));
            key = builder.append(((String)key)).toString();
        }

        return ((String)key);
    }

    /** A video message's loader joins the list's autoplay. */
    public final void add(VideoLoadHelper helper) {
        // WeakReference does not override equals, so adding the same helper twice makes two
        // entries, and calculateState visits it twice.
        helpers.add(new WeakReference<VideoLoadHelper>(helper));
    }

    /** The user started this video by hand. */
    public final void recordForcePlay(String videoId) {
        playingKeys.add(videoId);
    }

    /** A video the user started by hand plays even while others wait. */
    public final boolean isUserForcePlayed(String videoId) {
        return playingKeys.contains(videoId);
    }

    /** The list's scroll state; a fling (2) holds autoplay back, and at rest the videos in view play. */
    public final void onScrollStateChanged(int scrollState) {
        playState = scrollState;
        if (scrollState == 0) {
            calculateState();
        }
    }

    /** The page closes: its manager is dropped. */
    public final void onDestroy(Context context) {
        viewManagers.remove(getContextKey(context));
    }

    /** A muted (or left) chat plays no video by itself: autoplay follows the chat's not-disturb. */
    public final void setNotDisturb(boolean notDisturb) {
        this.autoPlayEnabled = !notDisturb;
        calculateState();
    }

    public final void calculateState() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "calculateState()", new Class[0], Void.TYPE).isSupported) {
            Iterator<WeakReference<VideoLoadHelper>> iterator = this.helpers.iterator();
            while(iterator.hasNext()) {
                VideoLoadHelper helper = iterator.next().get();
                if(helper == null) {
                    continue;
                }

                // A helper plays only if its container view passes canAutoPlay and its adapter
                // position lies in the visible range; both checks need the ListView from init.
                boolean playable = this.canAutoPlay(helper.container) ? this.isInScreen(helper.position) : false;
                if(playable) {
                    // This block performs the helper's startPlay step inline: the helper's own
                    // patch redirect goes first; otherwise loading starts unless the video is
                    // uploading or its upload failed.
                    PatchProxyResult startResult = PatchProxy.proxy(new Object[0], helper, VideoLoadHelper.changeQuickRedirect, false, "startPlay()", new Class[0], Void.TYPE);
                    if(!startResult.isSupported) {
                        if(helper.state != VideoLoadHelper.VIDEO_STATE.STATE_UPLOAD_FAIL && helper.state != VideoLoadHelper.VIDEO_STATE.STATE_UPLOADING) {
                            helper.loadVideo(helper.videoId);
                            continue;
                        }
                        continue;
                    }
                }
                else {
                    // Anything off screen, or passed while flinging or with autoplay off, is
                    // stopped, including a video the user started by hand; playingKeys is not
                    // consulted here.
                    helper.stopVideo();
                    continue;
                }
            }
        }
    }

    public final boolean canAutoPlay(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "canAutoPlay(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            return (boolean)((Boolean)proxyResult.result);
        }
        boolean canPlay = this.autoPlayEnabled && this.playState != 2 ? this.isInScreen(view) : false;
        this.logger.info("VIDEO_MANAGER", "statue =  " + (this.playState != 2) + ", result = " + canPlay);
        return canPlay;
    }

    private boolean isInScreen(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "isInScreen(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            return (boolean)((Boolean)proxyResult.result);
        }
        if(this.listView == null) {
            return false;
        }
        // Visible positions are shifted by the header count so they compare with adapter
        // positions. Example: first visible 3, last visible 8 and one header give 2..7, so
        // position 5 is in view and 8 is not.
        int first = this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount();
        int last = this.listView.getLastVisiblePosition() - this.listView.getHeaderViewsCount();
        // A negative last, e.g. last visible 0 with one header, makes every position count as in
        // view.
        return position == first || position == last || position >= first && position <= last || last < 0;
    }

    private boolean isInScreen(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "isInScreen(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            return (boolean)((Boolean)proxyResult.result);
        }
        if(this.listView == null || view == null) {
            return false;
        }
        int top = view.getTop();
        int bottom = view.getBottom();
        // The cast assumes a ChatMsgBaseView; any other view type throws ClassCastException.
        APTextView headerText = ((ChatMsgBaseView)view).timeText;
        // a visible text view above the message pushes the content down
        if(headerText != null && headerText.getVisibility() == View.VISIBLE) {
            // Example: top -40, header height 30 and header top 10 give -40 + 30 + 20 = 10, so the
            // content counts as on screen.
            top = top + headerText.getHeight() + headerText.getTop() * 2;
        }
        // The view is in view if the adjusted top or the bottom falls from 0 up to the list
        // height; a view taller than the list, with its top above and its bottom below both edges,
        // counts as off screen.
        return top >= 0 && top < this.listView.getHeight() || bottom >= 0 && bottom < this.listView.getHeight();
    }
}
