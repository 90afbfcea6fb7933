/*
 * Binds a watch to the account passed in by the launching intent, either over Bluetooth or by
 * polling the server, and shows progress and the outcome on one screen. onCreate copies the intent
 * extras into fields, picks the mode and calls startBinding. In Bluetooth mode saveBindingData
 * sends the account data to the watch, and on the watch's success reply finishBinding makes the
 * finishBind RPC and tells the watch the result. In network mode queryBindResult polls the server
 * every two seconds until it reports a final status. Every failure goes through showBindingError
 * and every success through showBindingSuccess, and both close the screen.
 */
package com.alipay.android.phone.watch;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.barcode.security.SaftyStorageManager;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.ble.BLEClient;
import com.alipay.android.phone.wear.ble.BLEClientAction;
import com.alipay.android.phone.wear.ble.BLEMsg;
import com.alipay.android.phone.wear.common.task.AbsTask;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.android.phone.widget.RoundProgressBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobilesecurity.biz.gw.service.alipayinside.WatchBindingProcessFacade;
import com.alipay.mobilesecurity.biz.gw.service.alipayinside.WatchManagerFacade;
import com.alipay.mobilesecurity.common.service.model.WatchOpResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.FinishBindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.QueryBindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.QueryBindResultPB;
import com.alipay.mobilesecurity.core.model.alipayinside.UnbindReqPB;

import org.json.JSONObject;

/**
 * The binding fields below are written once in onCreate and read by the background tasks and BLE
 * callbacks. The progress bar is the only progress state, moving 10, 25, 50, 70, 100 on the
 * Bluetooth path.
 */
public class NewWatchBindActivity extends BaseActivity {

    private APImageView mBackGroundImg;
    private APTextView mDescTips;
    RoundProgressBar mProgressBar;

    /**
     * False for "BLUETOOTH", true for "NETWORK". It chooses the binding path, whether quitting
     * asks for confirmation, and whether a failure closes the screen by itself or through a
     * dialog.
     */
    private boolean isNetworkBinding = false;

    /**
     * Created only in Bluetooth mode, so it stays null in network mode; hence the null checks in
     * showBindingSuccess and onDestroy.
     */
    BLEClient bleClient;
    /**
     * These values come straight from intent extras and are null when an extra is absent.
     */
    String logonId;
    String nickName;
    String serverTime;
    String token;
    String encryptedFactors;
    String tid;
    String userid;

    /**
     * Second Bluetooth step, reached only after the watch accepted the data from saveBindingData.
     * It asks the server to finish the bind, then sends the result to the watch and waits for its
     * confirmation.
     */
    final void finishBinding() {
        TaskController.start(new AbsTask<WatchOpResultPB>() {
            @Override
            protected WatchOpResultPB doBackground() {
                WatchBindingProcessFacade watchBindingProcessFacade = new RpcServiceImpl()
                        .getRpcProxy(WatchBindingProcessFacade.class);
                FinishBindReqPB finishBindReqPB = new FinishBindReqPB();
                finishBindReqPB.token = token;
                String versionName;
                // A failure to read the app version sends an empty version instead of aborting the
                // bind.
                try {
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Throwable ignore) {
                    versionName = "";
                }
                finishBindReqPB.version = versionName;
                return watchBindingProcessFacade.finishBind(finishBindReqPB);
            }

            @Override
            protected void onSuccess(final WatchOpResultPB watchOpResultPB) {
                // Raised to 70 as soon as the server answers, before success is checked.
                mProgressBar.setProgress(70);
                if (watchOpResultPB.success) {
                    TaskController.run(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BLEMsg msg = new BLEMsg();
                                // Command 0x02 separates this message from the 0x01 data message
                                // sent by saveBindingData.
                                msg.setCmd((byte)0x02);
                                JSONObject jsonObject = new JSONObject();
                                // Only reached when success is true, so the payload is always
                                // {"success":true}.
                                jsonObject.put("success", watchOpResultPB.success);
                                msg.setData(jsonObject.toString().getBytes("UTF-8"));

                                bleClient.sendMsg(msg, new BLEClientAction() {
                                    @Override
                                    public void handleError(Throwable throwable) {
                                        LoggerFactory.getTraceLogger().error("##### finishBinding", throwable);
                                        showBindingError();
                                    }

                                    @Override
                                    public void handleResponse(BLEMsg msg) {
                                        try {
                                            String json = new String(msg.getData(), "UTF-8");
                                            JSONObject jsonObject = new JSONObject(json);
                                            // optBoolean with a false default treats a missing or
                                            // non-boolean "success" field as failure.
                                            if (jsonObject.optBoolean("success", false)) {
                                                showBindingSuccess();
                                            } else {
                                                showBindingError();
                                            }
                                        } catch (Throwable throwable) {
                                            showBindingError();
                                        }
                                    }
                                });
                            } catch (Throwable throwable) {
                                showBindingError();
                            }
                        }
                    });

                } else {
                    showBindingError();
                }
            }

            @Override
            protected void onError(Throwable throwable, boolean b) {
                showBindingError();
            }
        });
    }

    /**
     * In network mode this does nothing, so back presses are ignored while polling. In Bluetooth
     * mode OK treats quitting as a failed bind, which sends the unbind request and shows the
     * failure dialog. Cancel keeps the bind running.
     */
    final void onHandleQuit() {
        if (!isNetworkBinding) {
            APNoticePopDialog noticePopDialog = new APNoticePopDialog(
                    this,
                    null,
                    getResources().getString(R.string.bind_watch_cancel),
                    getResources().getString(R.string.tag_ok),
                    getResources().getString(R.string.tag_cancel));
            noticePopDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    showBindingError();
                }
            });
            noticePopDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {

                }
            });
            noticePopDialog.show();
            // With cancelable off, the dialog can only be closed through its buttons.
            noticePopDialog.setCancelable(false);
        }
    }

    /**
     * Network path: polls the bind status and reschedules itself two seconds later while the
     * status is intermediate. It stops only on CLIENT_SUCCESS, another final status or an RPC
     * error. There is no limit on the number of polls.
     */
    final void queryBindResult() {
        TaskController.start(new AbsTask<QueryBindResultPB>() {
            @Override
            protected QueryBindResultPB doBackground() {
                WatchBindingProcessFacade watchBindingProcessFacade = new RpcServiceImpl()
                        .getRpcProxy(WatchBindingProcessFacade.class);
                QueryBindReqPB queryBindReqPB = new QueryBindReqPB();
                queryBindReqPB.token = token;
                return watchBindingProcessFacade.queryBind(queryBindReqPB);
            }

            @Override
            protected void onSuccess(QueryBindResultPB queryBindResultPB) {
                String status = queryBindResultPB.status;
                if ("PROCESSING".equals(status)) {
                    int progress = mProgressBar.getProgress();
                    // Adds 5 per poll only while below 90. Starting from 10 it reads 15, 20 … 85,
                    // 90 and then stays at 90.
                    progress += progress < 90 ? 5 : 0;
                    mProgressBar.setProgress(progress);
                    TaskController.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryBindResult();
                        }
                    }, 2000);
                } else if ("SERVER_SUCCESS".equals(status)) {
                    int progress = mProgressBar.getProgress();
                    // Lifts the bar to at least 70 without lowering it: 20 becomes 70, 85 stays
                    // 85.
                    progress = progress >= 70 ? progress : 70;
                    mProgressBar.setProgress(progress);
                    TaskController.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryBindResult();
                        }
                    }, 2000);
                } else if ("CLIENT_SUCCESS".equals(status)) {
                    showBindingSuccess();
                } else {
                    // EXPIRED, FAIL or any other status
                    showBindingError();
                }
            }

            // Any RPC error ends polling and reports failure.
            @Override
            protected void onError(Throwable throwable, boolean b) {
                showBindingError();
            }
        });
    }

    /**
     * First Bluetooth step: sends the account data to the watch as command 0x01. It moves to
     * finishBinding only if the watch replies with success true.
     */
    private void saveBindingData() {
        mProgressBar.setProgress(25);
        TaskController.run(new Runnable() {
            @Override
            public void run() {
                try {
                    BLEMsg msg = new BLEMsg();
                    msg.setCmd((byte)0x01);
                    JSONObject jsonObject = new JSONObject();
                    // With org.json, putting a null value removes the key, so a missing intent
                    // extra leaves its key out of the payload.
                    jsonObject.put("encryptedFactors", encryptedFactors);
                    jsonObject.put("serverTime", serverTime);
                    jsonObject.put("tid", tid);
                    jsonObject.put("logonId", logonId);
                    jsonObject.put("nickName", nickName);
                    // The key is "userId" while the field holds the "userid" extra.
                    jsonObject.put("userId", userid);
                    msg.setData(jsonObject.toString().getBytes("UTF-8"));
                    bleClient.sendMsg(msg, new BLEClientAction() {
                        @Override
                        public void handleError(Throwable throwable) {
                            LoggerFactory.getTraceLogger().error("##### saveBindingData", throwable);
                            showBindingError();
                        }

                        @Override
                        public void handleResponse(BLEMsg bleMsg) {
                            // Set to 50 on any reply from the watch, before the reply is parsed.
                            mProgressBar.setProgress(50);
                            try {
                                String json = new String(bleMsg.getData(), "UTF-8");
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.optBoolean("success", false)) {
                                    finishBinding();
                                } else {
                                    showBindingError();
                                }
                            } catch (Throwable throwable) {
                                showBindingError();
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    showBindingError();
                }
            }
        });
    }

    /**
     * Common failure exit for both modes. It shows the failure text, then asks the server to
     * unbind this watch. That request's result and errors are ignored, so the screen closes
     * whether or not the unbind worked.
     */
    final void showBindingError() {
        mDescTips.setText(getResources().getString(R.string.bind_watch_failed));
        // The unbind request needs both the watch tid and the user id; if either is null or empty,
        // nothing is sent.
        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(userid)) {
            TaskController.start(new AbsTask<Object>() {
                @Override
                protected Object doBackground() {
                    WatchManagerFacade watchManagerFacade = new RpcServiceImpl()
                            .getRpcProxy(WatchManagerFacade.class);
                    UnbindReqPB req = new UnbindReqPB();
                    req.tid = tid;
                    req.userId = userid;
                    return watchManagerFacade.unbind(req);
                }

                @Override
                protected void onSuccess(Object o) {
                }

                @Override
                protected void onError(Throwable throwable, boolean cancelled) {
                }
            });
        }
        // Network mode closes by itself after 2000 ms. Bluetooth mode waits for OK on a dialog
        // that cannot be dismissed otherwise.
        if (isNetworkBinding) {
            TaskController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {
            String content = getResources().getString(R.string.bind_watch_failed_ble);
            APNoticePopDialog noticePopDialog = new APNoticePopDialog(
                    this,
                    null,
                    content,
                    getResources().getString(R.string.tag_ok),
                    null);
            noticePopDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            noticePopDialog.show();
            noticePopDialog.setCancelable(false);
        }
    }

    /**
     * Shows the success image and text at 100% and closes the screen after 2000 ms. The BLE
     * actions are cleared here as well as in onDestroy.
     */
    final void showBindingSuccess() {
        mProgressBar.setProgress(100);
        mBackGroundImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.background_bondingsuccess));
        mDescTips.setText(getResources().getString(R.string.bind_watch_success));
        TaskController.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
        if (bleClient != null) {
            bleClient.clearAllBLEClientActions();
        }
    }

    /**
     * Both paths start from 10%. The network path then polls, and the Bluetooth path first sends
     * the data to the watch.
     */
    private void startBinding() {
        mProgressBar.setProgress(10);
        if (isNetworkBinding) {
            queryBindResult();
        } else {
            saveBindingData();
        }
    }

    /**
     * Replaces the default finish on back with the mode-dependent quit handling.
     */
    @Override
    public void onBackPressed() {
        onHandleQuit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.watch_bind);

        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        String macAddress = intent.getStringExtra("macAddress");
        String operationMode = intent.getStringExtra("operationMode");
        encryptedFactors = intent.getStringExtra("encryptedFactors");
        serverTime = intent.getStringExtra("serverTime");
        tid = intent.getStringExtra("tid");
        logonId = intent.getStringExtra("logonId");
        nickName = intent.getStringExtra("nickName");
        userid = intent.getStringExtra("userid");

        // The mode must match exactly. Any other value, including a missing extra, shows an error
        // and closes before the views are looked up or binding starts.
        if ("BLUETOOTH".equals(operationMode)) {
            isNetworkBinding = false;

            bleClient = new BLEClient(this);
            // The client targets the watch at the MAC address from the intent.
            bleClient.setServerAddress(macAddress);

        } else if ("NETWORK".equals(operationMode)) {
            isNetworkBinding = true;
        } else {
            toast(getResources().getString(R.string.system_error), 0);
            finish();
            return;
        }
        // Stores this attempt's token as the last binding token. This happens on every launch
        // with a recognised mode, whichever mode is used.
        TaskController.run(new Runnable() {
            @Override
            public void run() {
                SaftyStorageManager sStorageManager = SaftyStorageManager.getsInstance();
                sStorageManager.saveLastBindingToken(token);
            }
        });
        // The views must be bound before startBinding, which writes mProgressBar at once.
        mProgressBar = (RoundProgressBar) findViewById(R.id.watch_bind_progress);
        mDescTips = (APTextView) findViewById(R.id.watch_bind_desc);
        mBackGroundImg = (APImageView) findViewById(R.id.watch_bind_background);
        mBackGroundImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.background_bonding));
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.watch_bind_title_bar);
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleQuit();
            }
        });
        startBinding();
    }

    @Override
    protected void onDestroy() {
        // The client exists only in Bluetooth mode; its registered actions are cleared before the
        // activity is torn down.
        if (bleClient != null) {
            bleClient.clearAllBLEClientActions();
        }
        super.onDestroy();
    }
}
