package com.lorrezo.android.o2ohome.floor;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * The second floor page's bridge: the page tells its host that it has loaded, that it failed, or
 * that it wants to close.
 */
public class FloorH5Plugin extends H5SimplePlugin {
    public static final String ACTION_LOADED = "secondFloorLoaded";
    public static final String ACTION_FAIL = "secondFloorLoadFail";
    public static final String ACTION_CLOSE = "secondFloorClose";

    /** What the host of the second floor page hears. */
    public interface H5CallBack {
        void onLoaded();

        void onFail();

        void onClose();
    }

    private final H5CallBack callBack;

    public FloorH5Plugin(H5CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION_LOADED);
        filter.addAction(ACTION_FAIL);
        filter.addAction(ACTION_CLOSE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (ACTION_LOADED.equals(action)) {
            callBack.onLoaded();
        } else if (ACTION_FAIL.equals(action)) {
            callBack.onFail();
        } else if (ACTION_CLOSE.equals(action)) {
            callBack.onClose();
        } else {
            return super.handleEvent(event, context);
        }
        return true;
    }
}
