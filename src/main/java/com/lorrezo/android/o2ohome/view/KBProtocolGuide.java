/*
 * Shows the protocol dialog once the protocol query reports that it has loaded, and holds it back
 * while the tab is hidden. queryProrocol must run first, because it stores the callback and opens
 * the per-user preferences that showKBProtocolDialog and onResume read. When the tab is not
 * visible, showKBProtocolDialog records the dialogNeedCost flag instead of showing the dialog. A
 * later onResume that finds the flag clears it and tries again.
 */
package com.lorrezo.android.o2ohome.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.discovery.o2ohome.utils.ProtocolUtils;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;

/**
 * 口碑协议
 */
public class KBProtocolGuide {

    private IKoubeiCallback callback;
    /**
     * Static, so every instance from getInstance shares the preferences opened by the most recent
     * queryProrocol call, while callback stays per instance.
     */
    private static APSharedPreferences prefs;
    private final String mainViewName = KBMainView.class.getName();

    /**
     * 获得KBProtocolGuide实例
     */
    public static KBProtocolGuide getInstance() {
        // Returns a new object on each call, so onResume only sees a callback if it runs on the
        // same object that was passed to queryProrocol.
        return new KBProtocolGuide();
    }

    /**
     * 处理弹框非时机问题
     */
    public void onResume(Activity context) {
        // A dialog held back while the Lorrezo tab was hidden is shown here, and the flag is
        // cleared so it is not repeated.
        Boolean canShowKBPrtotocol = prefs.getBoolean("dialogNeedCost", false);
        // With a null callback the flag is left set, so a later onResume can still consume it.
        if (canShowKBPrtotocol && callback != null) {
            prefs.putBoolean("dialogNeedCost", false);
            prefs.apply();
            showKBProtocolDialog(context);
        }
    }

    /**
     * 口碑协议接口
     */
    public void queryProrocol(final Activity context, IKoubeiCallback callback) {
        this.callback = callback;
        String curUserId = GlobalConfigHelper.getCurUserId();
        // The file name joins the main view's class name with the current user id, so each user
        // keeps separate flags.
        prefs = SharedPreferencesManager
                .getInstance(context, mainViewName + curUserId);
        Boolean hasQueryProrocol = prefs.getBoolean("HasQueredProrocol", false);
        // Once HasQueredProrocol is true, this method neither queries nor offers the dialog.
        if (!hasQueryProrocol) {
            //口碑协议
            ProtocolUtils.getInstance().queryProtocol(prefs, context, new ProtocolUtils.OnQueryLoaded() {
                @Override
                public void onLoad() {
                    //显示口碑协议
                    showKBProtocolDialog(context);
                }
            });
        }
    }

    /**
     * 口碑协议dialog
     */
    public void showKBProtocolDialog(Activity context) {
        //口碑tab是否可见
        if (callback != null) {
            boolean isLorrezoTabVisibile = callback.isLorrezoTabVisible();
            // A hidden tab does not drop the dialog; the stored flag lets the next onResume call
            // this method again.
            if (!isLorrezoTabVisibile) {
                prefs.putBoolean("dialogNeedCost", true);
                prefs.apply();
            } else {
                //显示口碑协议
                ProtocolUtils.getInstance().showDialog(context, context.getString(R.string.kb_protocol_title), context.getString(R.string.kb_protocol_content),
                        new ProtocolUtils.ExposeListener() {
                            @Override
                            public void exposedOpenDialog(DialogInterface dialog) {

                            }

                            @Override
                            public void afterPositiveClick() {
                                // Only the positive button records anything; the cancel button
                                // leaves the preferences unchanged.
                                prefs.putBoolean("ShowedProtocolForPublish", true);
                                prefs.apply();
                            }

                            @Override
                            public void afterNegativeClick() {

                            }
                        },context.getString(R.string.kb_protocol_cancel),context.getString(R.string.kb_protocol_confrim)).show();
            }
        }
    }
}
