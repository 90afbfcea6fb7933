/*
 * A process-wide singleton for voucher state. It keeps per-user flags in shared preferences, holds
 * a set of listeners told when the voucher icon should change, and opens the card pack page.
 * openAlipass clears the new-voucher flag and notifies listeners before opening the URL, so icons
 * drop their new mark first. Flags are read and written through preferences on each call, with no
 * copy kept in memory.
 */
package com.alipay.android.phone.wallet.o2ointl.base.manager;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 红包管理单例
 */
public class VouchersManager {

    /**
     * 红包图标更新的监听器
     */
    public interface VoucherIconChangedListener {
        void onVoucherIconChanged();
    }

    /**
     * The file name is the prefix, then "_alipass_mask", "_" and the current user ID, so each user
     * gets separate flags. It is looked up again on every call, so a user switch takes effect at
     * once.
     */
    private static APSharedPreferences getPreferences() {
        final String SHARED_PREFERENCES_NAME_FORMAT = "%1$s%2$s_%3$s";
        final String SHARED_PREFERENCES_NAME_PREFIX = "com.alipay.android.phone.wallet.o2ointl.";
        final String BIZ_ID = "_alipass_mask";
        String name = String.format(SHARED_PREFERENCES_NAME_FORMAT, SHARED_PREFERENCES_NAME_PREFIX, BIZ_ID,
                GlobalConfigHelper.getCurUserId());
        return SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), name);
    }

    private static final VouchersManager instance = new VouchersManager();

    /**
     * Created on first registration. A LinkedHashSet keeps registration order for notification and
     * ignores a listener registered twice.
     */
    private Set<VoucherIconChangedListener> listeners;

    private VouchersManager() {
    }

    public static VouchersManager getInstance() {
        return instance;
    }

    /**
     * 打开支付宝卡包
     */
    public void openAlipass() {
        setHasNewVoucher(false);
        notifyVoucherIconChanged();
        // alipass appId
        String alipassAppId = "20000021";
        final String DEFAULT_AES_PID = "YOUR_ALIPASS_PID";
        StringBuilder builder = new StringBuilder();
        builder.append("alipays://platformapi/startapp?").append("appId=").append(alipassAppId).append("&").append("b=c&a=sh")
                .append("&").append("pid=").append(DEFAULT_AES_PID);
        String url;
        // A non-empty config value, once trimmed of spaces, replaces the whole built URL, not just
        // its pid part.
        String aliPassAESPid = GlobalConfigHelper.getConfigValue("O2O_INTL_ALIPASS_PID");
        if (TextUtils.isEmpty(aliPassAESPid)) {
            url = builder.toString();
        } else {
            url = aliPassAESPid.trim();
        }
        IntlUtils.executeUrl(url);
    }

    public boolean hasNewVoucher() {
        return getPreferences().getBoolean("new_voucher", false);
    }

    public void setHasNewVoucher(boolean hasNew) {
        APSharedPreferences sp = getPreferences();
        sp.putBoolean("new_voucher", hasNew);
        sp.commit();
    }

    public boolean hasPopup(String id) {
        // Each popup ID has its own key, defaulting to false. A null id gives the key
        // "popup_id_null".
        return getPreferences().getBoolean("popup_id_" + id, false);
    }

    /**
     * Only ever sets true; nothing in this class sets a popup flag back to false.
     */
    public void setHasPopup(String id) {
        APSharedPreferences sp = getPreferences();
        sp.putBoolean("popup_id_" + id, true);
        sp.commit();
    }

    /**
     * 注册红包图标更新的监听器
     */
    public void registerVoucherIconChangedListener(VoucherIconChangedListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new LinkedHashSet<VoucherIconChangedListener>();
            }

            listeners.add(listener);
        }
    }

    /**
     * 反注册红包图标更新的监听器
     */
    public void unregisterVoucherIconChangedListener(VoucherIconChangedListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 通知红包图标更新
     */
    public void notifyVoucherIconChanged() {
        // Listeners are called one after another on the calling thread, in registration order.
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<VoucherIconChangedListener> itor = listeners.iterator();

            while (itor.hasNext()) {
                itor.next().onVoucherIconChanged();
            }
        }
    }
}
