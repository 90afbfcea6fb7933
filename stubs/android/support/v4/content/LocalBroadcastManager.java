package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's LocalBroadcastManager in the modified form that this code
 * was built against (no registry serves it): besides registerReceiver, unregisterReceiver,
 * sendBroadcast and sendBroadcastSync it takes a performance wrapper that each delivery runs
 * through ({@link #setPerformanceWrapper}) and a pointcut told after each send
 * ({@link #setPointcutOnSend}). Receivers are kept in the process; sendBroadcast delivers on the
 * main thread, sendBroadcastSync on the caller's thread before it returns. Takes the place of the
 * support-core-utils class (the build leaves that one out of the unzipped aar).
 */
public final class LocalBroadcastManager {

    /** Runs one delivery; section names the receiver. */
    public interface LocalBroadcastPerformanceWrapper {
        void onReceiveWrapper(Runnable runnable, Intent intent, String section);
    }

    /** Told of each sent intent. */
    public static class Pointcut {
        public void onAfter(Intent intent) {
        }
    }

    private static final class Entry {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Entry(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private static final Object LOCK = new Object();
    private static LocalBroadcastManager sInstance;

    private final Context mContext;
    private final Handler mHandler;
    private final List<Entry> mEntries = new ArrayList<Entry>();
    private volatile LocalBroadcastPerformanceWrapper mWrapper;
    private volatile Pointcut mPointcut;

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new LocalBroadcastManager(context == null ? null : context.getApplicationContext());
            }
            return sInstance;
        }
    }

    private LocalBroadcastManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setPerformanceWrapper(LocalBroadcastPerformanceWrapper wrapper) {
        mWrapper = wrapper;
    }

    public boolean setPointcutOnSend(Pointcut pointcut) {
        mPointcut = pointcut;
        return true;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        synchronized (mEntries) {
            mEntries.add(new Entry(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mEntries) {
            for (int i = mEntries.size() - 1; i >= 0; i--) {
                if (mEntries.get(i).receiver == receiver) {
                    mEntries.remove(i);
                }
            }
        }
    }

    /** Queues the intent for each matching receiver on the main thread; false if none matches. */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = match(intent);
        if (!targets.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, intent);
                }
            });
        }
        Pointcut pointcut = mPointcut;
        if (pointcut != null) {
            pointcut.onAfter(intent);
        }
        return !targets.isEmpty();
    }

    /** Delivers the intent to each matching receiver before it returns. */
    public void sendBroadcastSync(Intent intent) {
        deliver(match(intent), intent);
    }

    private List<BroadcastReceiver> match(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        if (intent == null) {
            return targets;
        }
        String type = mContext == null ? intent.getType() : intent.resolveTypeIfNeeded(mContext.getContentResolver());
        synchronized (mEntries) {
            for (Entry entry : mEntries) {
                if (entry.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0 && !targets.contains(entry.receiver)) {
                    targets.add(entry.receiver);
                }
            }
        }
        return targets;
    }

    private void deliver(List<BroadcastReceiver> targets, final Intent intent) {
        for (final BroadcastReceiver receiver : targets) {
            synchronized (mEntries) {
                boolean stillRegistered = false;
                for (Entry entry : mEntries) {
                    if (entry.receiver == receiver) {
                        stillRegistered = true;
                        break;
                    }
                }
                if (!stillRegistered) {
                    continue;
                }
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    receiver.onReceive(mContext, intent);
                }
            };
            LocalBroadcastPerformanceWrapper wrapper = mWrapper;
            if (wrapper != null) {
                wrapper.onReceiveWrapper(call, intent, receiver.getClass().getName());
            } else {
                call.run();
            }
        }
    }
}
