package com.alipay.android.phone.discovery.o2ohome.koubei.sync;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.ServiceCardUtil;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.o2o.o2ocommon.sync.O2oSyncCallback;
import com.alipay.android.phone.o2o.o2ocommon.sync.O2oSyncProcessor;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Hears the pushed changes of the user's service card (the home page's card of the user's orders
 * and bookings): the home page is then asked for with the card, and refreshed the next time it
 * shows.
 */
public class ServiceCardSyncProcessor extends O2oSyncCallback {
    /** The sync business of the home page's service card. */
    public static final String BIZ = "KB-SERVICE-CARD";

    private IKoubeiCallback callback;

    public ServiceCardSyncProcessor(IKoubeiCallback callback) {
        this.callback = callback;
        O2oSyncProcessor.getInstance().registerSync(BIZ, this);
    }

    @Override
    public void onReceiveMessage(SyncMessage syncMessage) {
        O2OLog.getInstance().debug("MIST-Home", "service card sync " + (syncMessage != null ? syncMessage.id : null));
        ServiceCardUtil.setLocalNeedCard(true);
        IKoubeiCallback current = callback;
        if (current != null) {
            current.needRefreshPage();
        }
    }

    public void destroy() {
        O2oSyncProcessor.getInstance().unregisterSync(BIZ);
        callback = null;
    }
}
