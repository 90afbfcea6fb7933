/*
 * Starts each pay request on its own thread and holds the state those requests share: a concurrent
 * deque of pay beans, the current bean, and a flag raised by "setting" requests. The static
 * helpers drop a finished bean and make the deque's last entry current. Clearing turns each bean's
 * order info into a trade context id and exits that context unless the flag is raised, then
 * forgets the beans.
 */
package com.alipay.mobile.phonecashier.service;

import android.text.TextUtils;

import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.Utils;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

public class PhoneCashierMultiTaskHelper implements IPhoneCashierTaskHelper {

    // Set when a pay request with biz_type "setting" starts; while set, trade contexts are not exited on clear
    boolean settingPending = false;

    /**
     * A concurrent deque lets pay threads and clearing calls add and remove beans without extra
     * locking, and its weakly consistent iterator does not throw when the deque changes during the
     * loop in clearAllPayTasks.
     */
    Deque<PhoneCashierPayBean> payBeans = new ConcurrentLinkedDeque<PhoneCashierPayBean>();
    volatile PhoneCashierPayBean currentPayBean;

    /**
     * Matches the literal text biz_type="setting", quotes included, anywhere in the order info.
     * For example, partner="p"&biz_type="setting" gives true, while a null bean, null or empty
     * info, or biz_type=setting without quotes gives false.
     */
    static boolean isSettingBiz(PhoneCashierPayBean phoneCashierPayBean) {
        boolean settingBiz = false;
        if (phoneCashierPayBean != null) {
            String orderInfo = phoneCashierPayBean.getOrderInfo();
            if (!TextUtils.isEmpty(orderInfo)) {
                settingBiz = orderInfo.contains("biz_type=\"setting\"");
            }
        }
        return settingBiz;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one helper; the static helpers
     * below all act on this instance.
     */
    public static synchronized PhoneCashierMultiTaskHelper getInstance() {
        if (instance == null) {
            instance = new PhoneCashierMultiTaskHelper();
        }
        return instance;
    }

    /**
     * After a bean's boot: the bean leaves the queue, and the queue advances when other beans wait.
     */
    static boolean shouldRunNext(PhoneCashierPayBean payBean) {
        PhoneCashierMultiTaskHelper helper = getInstance();
        helper.payBeans.remove(payBean);
        return !helper.payBeans.isEmpty();
    }

    /**
     * The latest waiting bean becomes the current one.
     */
    static void runNext(PhoneCashierMultiTaskHelper helper) {
        helper.currentPayBean = helper.payBeans.peekLast();
    }

    private static volatile PhoneCashierMultiTaskHelper instance;

    @Override
    public final boolean toPay(PhoneCashierPayBean phoneCashierPayBean) {
        LogUtil.record(4, "phonecashier#MspPayApp", "PhoneCashierMultiTaskHelper.toPay");

        if (isSettingBiz(phoneCashierPayBean)) {
            settingPending = true;
        }

        // The thread name carries the start time in milliseconds, so two requests started in the
        // same millisecond get the same name. The call returns true at once, without waiting for
        // the task.
        Thread t = new Thread(new PayTaskRunnable(this, phoneCashierPayBean), "MspPayThread-" + System.currentTimeMillis());
        t.start();

        return true;
    }

    @Override
    public final void clearAllPayTasks() {
        try {
            for (PhoneCashierPayBean payBean : this.payBeans) {
                if (payBean != null) {
                    String slot = Utils.AliyunSlot(payBean.getOrderInfo());
                    // A null slot maps to hash 0. If the context manager returns an id above zero
                    // for that hash, the id replaces the hash; otherwise the raw hash is used as
                    // the id. For example, a slot hash of 12345 with a registered id of 7 looks up
                    // context 7.
                    int txnHashCode = slot == null ? 0 : slot.hashCode();
                    int txnContextId = MspContextManager.getInstance().getContextIdByHash(txnHashCode);
                    if (txnContextId > 0) txnHashCode = txnContextId;
                    if (MspContextManager.getInstance().getTradeContextById(txnHashCode) != null) {
                        MspTradeContext txnContext = MspContextManager.getInstance().getTradeContextById(txnHashCode);
                        if (txnContext != null && !txnContext.isExited()) {
                            if (!settingPending) {
                                MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextById(txnHashCode);
                                if (tradeContext != null) {
                                    LogUtil.record(4, "clearAllPayTasks", "MspTradeContext.exit:" + txnHashCode);
                                    tradeContext.exit(0);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception here stops the loop over the remaining beans, but the current bean and
            // the deque are still cleared below.
            LogUtil.printExceptionStackTrace(e);
        }
        currentPayBean = null;
        payBeans.clear();
    }

    public final void clearCurrentPayTask() {
        try {
            if (currentPayBean != null) {
                String slot = Utils.AliyunSlot(currentPayBean.getOrderInfo());
                int txnHashCode = slot == null ? 0 : slot.hashCode();
                int txnContextId = MspContextManager.getInstance().getContextIdByHash(txnHashCode);
                if (txnContextId > 0) txnHashCode = txnContextId;
                if (MspContextManager.getInstance().getTradeContextById(txnHashCode) != null) {
                    if (MspContextManager.getInstance().getTradeContextById(txnHashCode) != null && !settingPending) {
                        MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextById(txnHashCode);
                        if (tradeContext != null) {
                            LogUtil.record(4, "clearCurrentPayTask", "MspTradeContext.exit:" + txnHashCode);
                            tradeContext.exit(0);
                        }
                    }
                }
                // Both steps are inside the try, so if the lookup or the exit throws, the bean
                // stays queued and current.
                payBeans.remove(currentPayBean);
                currentPayBean = null;
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

}
