package telvilix.adapter2;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.List;

/**
 * The local broadcast receivers that the detail list's rows registered, kept so that the page
 * can unregister them when it closes.
 */
public class BroadcastHelper {
    public final Context context;
    public final List<BroadcastReceiver> receivers;

    public BroadcastHelper(Context context, List<BroadcastReceiver> receivers) {
        this.context = context;
        this.receivers = receivers;
    }
}
