package com.alipay.mobile.mpass.badge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mpass.badge.model.BadgeInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.mpass.badge.ui.WidgetInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The local badges: the server pushes badges (insert, update, delete) for widget paths, each
 * widget's BadgeView registers by its widget id and shows what is kept for it, and a click on
 * the widget (ackClick) clears its badge. The badges are kept per user on the device, so they
 * come back after a restart; logout hides them, login brings that user's back.
 */
public class BadgeManager {

    private static final String TAG = "BadgeManager";
    private static final String PREFS = "mpass_badge";

    /** Told when a badge for the key it registered under comes or goes. */
    public interface IBadgeInfoSyncListener {
        void onAddBadgeInfo(BadgeStyle badgeStyle, int msgCount);

        void onDeleteBadgeInfo(BadgeStyle badgeStyle, int msgCount);

        /** A badge that was kept already has changed. */
        void onUpdateBadgeInfo(BadgeStyle badgeStyle, int msgCount);
    }

    private static BadgeManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WidgetInfo> mWidgets = new HashMap<String, WidgetInfo>();
    private final Map<String, List<WeakReference<BadgeView>>> mViews = new HashMap<String, List<WeakReference<BadgeView>>>();
    private final Map<String, IBadgeInfoSyncListener> mListeners = new HashMap<String, IBadgeInfoSyncListener>();
    private String mUserId;

    private BadgeManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BadgeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BadgeManager(context);
        }
        return sInstance;
    }

    /** Shows the widget's badge on the view now and on each later change. */
    public void registerBadgeView(BadgeView view) {
        if (view == null || TextUtils.isEmpty(view.getWidgetId())) {
            LoggerFactory.getTraceLogger().warn(TAG, "registerBadgeView: no view or widget id");
            return;
        }
        String widgetId = view.getWidgetId();
        synchronized (this) {
            List<WeakReference<BadgeView>> views = mViews.get(widgetId);
            if (views == null) {
                views = new ArrayList<WeakReference<BadgeView>>();
                mViews.put(widgetId, views);
            }
            views.add(new WeakReference<BadgeView>(view));
        }
        refreshViews(widgetId);
    }

    public synchronized void registerBadgeInfoListener(String key, IBadgeInfoSyncListener listener) {
        mListeners.put(key, listener);
    }

    public synchronized void unRegisterBadgeInfoListener(String key) {
        mListeners.remove(key);
    }

    public synchronized WidgetInfo getWidgetInfoByWidgetId(String widgetId) {
        return widgetId == null ? null : mWidgets.get(widgetId);
    }

    /** The user clicked the widget: its badge is read and goes. */
    public void ackClick(String widgetId) {
        WidgetInfo removed;
        synchronized (this) {
            removed = mWidgets.remove(widgetId);
            save();
        }
        if (removed != null) {
            refreshViews(widgetId);
            notifyDelete(widgetId, removed);
        }
    }

    public void insertRemoteBadgeInfo(List<BadgeInfo> badgeInfos) {
        putAll(badgeInfos);
    }

    public void upateRemoteBadgeInfo(List<BadgeInfo> badgeInfos) {
        putAll(badgeInfos);
    }

    public void deleteRemoteBadgeInfo(List<BadgeInfo> badgeInfos) {
        if (badgeInfos == null) {
            return;
        }
        for (BadgeInfo info : badgeInfos) {
            ackClick(info.getBadgePath());
        }
    }

    /** Loads the badges kept for the user who just logged in. */
    public void refreshAfterLogin(String userId) {
        List<String> changed;
        synchronized (this) {
            mUserId = userId;
            changed = new ArrayList<String>(mWidgets.keySet());
            mWidgets.clear();
            load();
            changed.addAll(mWidgets.keySet());
        }
        for (String widgetId : changed) {
            refreshViews(widgetId);
        }
    }

    /** Hides every badge; they stay kept for the user's next login. */
    public void logout() {
        List<String> changed;
        synchronized (this) {
            changed = new ArrayList<String>(mWidgets.keySet());
            mWidgets.clear();
            mUserId = null;
        }
        for (String widgetId : changed) {
            refreshViews(widgetId);
        }
    }

    private void putAll(List<BadgeInfo> badgeInfos) {
        if (badgeInfos == null) {
            return;
        }
        for (BadgeInfo info : badgeInfos) {
            String widgetId = info.getBadgePath();
            if (TextUtils.isEmpty(widgetId)) {
                continue;
            }
            BadgeStyle style = info.getStyle() == null ? BadgeStyle.NUM : info.getStyle();
            WidgetInfo widget = new WidgetInfo(widgetId, style, info.getCount());
            boolean kept;
            synchronized (this) {
                kept = mWidgets.put(widgetId, widget) != null;
                save();
            }
            refreshViews(widgetId);
            IBadgeInfoSyncListener listener;
            synchronized (this) {
                listener = mListeners.get(widgetId);
            }
            if (listener != null) {
                if (kept) {
                    listener.onUpdateBadgeInfo(style, info.getCount());
                } else {
                    listener.onAddBadgeInfo(style, info.getCount());
                }
            }
        }
    }

    private void notifyDelete(String widgetId, WidgetInfo removed) {
        IBadgeInfoSyncListener listener;
        synchronized (this) {
            listener = mListeners.get(widgetId);
        }
        if (listener != null) {
            listener.onDeleteBadgeInfo(removed.getBadgeStyle(), removed.getMsgCount());
        }
    }

    /** Sets the widget's views to what is kept for it, on the main thread. */
    private void refreshViews(final String widgetId) {
        final List<BadgeView> views = new ArrayList<BadgeView>();
        final WidgetInfo widget;
        synchronized (this) {
            widget = mWidgets.get(widgetId);
            List<WeakReference<BadgeView>> refs = mViews.get(widgetId);
            if (refs != null) {
                for (Iterator<WeakReference<BadgeView>> it = refs.iterator(); it.hasNext(); ) {
                    BadgeView view = it.next().get();
                    if (view == null) {
                        it.remove();
                    } else {
                        views.add(view);
                    }
                }
            }
        }
        if (views.isEmpty()) {
            return;
        }
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                for (BadgeView view : views) {
                    if (widget == null) {
                        view.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                    } else {
                        view.setStyleAndMsgCount(widget.getBadgeStyle(), widget.getMsgCount());
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            mMainHandler.post(apply);
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS + (mUserId == null ? "" : "_" + mUserId), Context.MODE_PRIVATE);
    }

    /** Keeps the badges as widgetId -> "style:count". */
    private void save() {
        if (mUserId == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (WidgetInfo widget : mWidgets.values()) {
            editor.putString(widget.getWidgetId(), widget.getBadgeStyle().getDes() + ":" + widget.getMsgCount());
        }
        editor.apply();
    }

    private void load() {
        if (mUserId == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            int colon = value.lastIndexOf(':');
            if (colon < 0) {
                continue;
            }
            BadgeStyle style = BadgeStyle.fromString(value.substring(0, colon));
            try {
                int count = Integer.parseInt(value.substring(colon + 1));
                mWidgets.put(entry.getKey(), new WidgetInfo(entry.getKey(), style == null ? BadgeStyle.NUM : style, count));
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().warn(TAG, "bad badge entry: " + entry.getKey());
            }
        }
    }
}
