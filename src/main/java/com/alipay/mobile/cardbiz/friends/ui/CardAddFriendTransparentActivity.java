/*
 * Shows a confirmation dialog for adding a friend, driven by the extras the launcher passed in,
 * and closes itself once the user answers or dismisses it. onCreate captures the extras and
 * finishes at once if there are none. onResume builds the dialog. The add button hands the extras
 * to the contact service on a background thread and finishes without waiting for the result. A
 * callback code of 4 or 5 sends a local broadcast.
 */
package com.alipay.mobile.cardbiz.friends.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class CardAddFriendTransparentActivity extends BaseActivity {
    /**
     * Launch extras. This stays null when the intent was absent, and onResume then treats it as
     * nothing to show.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent_card_addfriend_layout);
        Intent intent = getIntent();
        if (intent != null) {//壳子里传入的参数
            extras = intent.getExtras();
            if (extras == null) {
                SocialLogger.error("friends", "添加好友参数错误");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check also covers a missing intent, since extras is then never assigned.
        if (!this.isFinishing() && extras != null) {
            try {
                SocialDialogHelper dialogHelper = new SocialDialogHelper(this);
                String tips = extras.getString("tips");
                // An empty or missing "tips" extra falls back to the default string resource.
                if (TextUtils.isEmpty(tips)) {
                    tips = getResources().getString(R.string.addfriend_tips);
                }
                dialogHelper.alert(null, tips,
                        getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        getResources().getString(R.string.addfriend_tips_add), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The service call runs off the UI thread. The runnable reads the
                                // extras field, which keeps its value after finish below.
                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                                        // The service is looked up by its interface name each time
                                        // the add button is tapped.
                                        SocialSdkContactService contactService =
                                                (SocialSdkContactService) microApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
                                        contactService.addFriend(extras, new AddFriendVerifyCallBack() {
                                            @Override
                                            public void addFriendButtonCallBack(String appId, int code, Bundle bundle) {
                                                // Only codes 4 and 5 send the broadcast, and other
                                                // codes are ignored. Broadcast errors are caught and
                                                // logged so they stay inside the callback.
                                                if (code == 4 || code == 5) {
                                                    try {
                                                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
                                                        Intent closeRedIntent = new Intent("com.alipay.mobile.android.main.publichome.remove");
                                                        manager.sendBroadcast(closeRedIntent);
                                                    } catch (Throwable e) {
                                                        SocialLogger.error("friends", e);
                                                    }
                                                }

                                            }
                                        });
                                    }
                                });
                                // Finishes right after queuing the request, so the screen closes
                                // without waiting for the service result.
                                finish();
                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                // Dismissing the dialog also finishes the activity, so the
                                // transparent screen does not stay behind the closed dialog.
                                finish();
                            }
                        }, true, true);
            } catch (Exception e) {
                SocialLogger.error("friends", e);
            }
        } else {
            // This message is logged both when the activity is finishing and when extras is null.
            SocialLogger.error("friends", "onResume isFinishing");
        }
    }
}
