/*
 * Runs a screen that binds a watch to the signed-in account in up to four stages and reports the
 * outcome to the caller as an activity result code. When no-password support is requested, a
 * device operation first fetches a register message. The phone then reads the watch's auth info
 * over the barcode service, sends a server binding request with it, and pushes the server's
 * register data back to the watch. Before each stage starts it arms a 30.4 second error message on
 * the shared handler, and its callback cancels that message, so a callback that never arrives ends
 * in that stage's retry dialog. Progress ticks, view changes, retries and the final finish all run
 * through that one handler. The handler also works with fields that carry the progress ceiling,
 * the temporary watch details and the bound terminal id from one stage to the next.
 */
package com.alipay.android.phone.watch;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.common.WatchResponseInfo;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.android.phone.request.WatchRequestBuilder;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.widget.PasswordActivity.FindPwdModel;
import com.alipay.android.phone.widget.RoundProgressBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceType;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.alipay.security.mobile.barcode.api.BarcodeService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finishes with result 79 and the watch details on success, 44 when the user cancels or the bind
 * fails, 45 with a find-password url and retry flag, and 46 for MSG_FAIL_PBK. The forced-quit path
 * finishes without setting a result.
 */
public class WatchBindActivity extends BaseActivity {
    
    /**
     * Message codes for mHandler. The refresh codes move the bar into its next quarter. The three
     * BLE error codes are the per-stage timeouts and failures that open retry dialogs. The fail
     * codes end the screen with a result. The handler also uses the literals 255, 127 and 95 for
     * quit, forced quit and success, so a new code must not reuse any of these values.
     */
    private final static int         MSG_REFRESH_TIPS1        = 7;
    private final static int         MSG_REFRESH_TIPS2        = 8;
    private final static int         MSG_REFRESH_TIPS3        = 30;
    private final static int         MSG_FAIL_PBK             = 3;
    private final static int         MSG_FAIL_PWD             = 4;
    private final static int         MSG_BLE_FIRST_ERROR      = 5;
    private final static int         MSG_BLE_SECOND_ERROR     = 6;
    private final static int         MSG_BLE_THIRD_ERROR      = 66;
    private final static int         MSG_BIND_FAIL            = 9;
    private final static int         MSG_UPDATE_PROGRESS      = 1;

    /**
     * Each stage waits this many milliseconds, about 30.4 s, for its callback before its error
     * message fires. All three stages use the same value.
     */
    private final static int         TIMEOUT                  = 30400;                                              // 超时时间

    /**
     * Ring that the ticks and the phase jumps fill from 0 to 100. Each retry sets its colour back
     * to green.
     */
    RoundProgressBar                 mProgressBar;
    APTextView                       mDescTips;
    APImageView                      mBackGroundImg;

    /**
     * Read from the launching intent and passed unchanged to the server binding request.
     */
    private String                   mLastOpenType;
    /**
     * Model from the launching intent. In firstSocket it replaces the model the watch reports, and
     * onDestroy sends it with the unbind request.
     */
    String                           mWatchModel;
    /**
     * Chooses the entry path: true starts with firstBLE, false goes straight to firstSocket. It is
     * also sent with the bind and unbind requests.
     */
    private boolean                  isSupportNoPwd;

    /**
     * Read only when no-password support is on. firstBLE URL-decodes it and sends it as bicData;
     * when it is null that key is left out.
     */
    private String                   mOperationRequest;

    /**
     * Set and initialised in onCreate and cleared by the quit case. firstSocket does nothing while
     * it is null.
     */
    BarcodeService                   mBarcodeService;

    /**
     * Terminal id taken from the server's watchData in secondSocket. While it is non-empty,
     * onDestroy asks the server to unbind it, so it is set to null only after the watch confirms
     * registration.
     */
    String                           mWatchTid;
    /**
     * Watch details read from the auth info in firstSocket and used for the binding request.
     * clearTempData nulls all four after a successful bind, on quit and on a forced quit, so a
     * second-stage retry still finds them.
     */
    String                           mTempUuid;
    String                           mTempPublicKey;
    String                           mTempModel;
    String                           mTempMac;

    /**
     * Watch address from the intent. firstBLE sends only the part before the first '#', while the
     * barcode service calls use the whole string.
     */
    String                           mMacAddress;

    /**
     * Data returned by the device operation in firstBLE. It stays null on the path without
     * no-password support and is sent with the binding request either way.
     */
    String                           mRegisterMessage;

    /**
     * Server response from the binding request. It is kept so that a third-stage retry can run
     * secondSocket again without binding a second time.
     */
    JSONObject                       mJsonData;
    /**
     * Name reported by the watch in firstSocket. It is sent with the bind and returned in the
     * success result.
     */
    String                           mName;
    /**
     * Read from the server response with empty-string defaults and returned in the success result.
     */
    String                           mVendor;
    String                           mNotice;
    /**
     * Read with getBoolean from the server response, so a missing key throws inside secondSocket
     * before the watch is contacted. Both are returned in the success result.
     */
    boolean                          isDisplayNoPwd;
    boolean                          isDisplayQR;
    /**
     * 进度条倒计时上限
     */
    static int                       prgressLimit;

    /**
     * Lets onResume start the ticking only once. Posting the runnable a second time would run two
     * chains and advance the bar twice as fast.
     */
    private boolean                  mProgressStarted;


    /**
     * Callbacks from the device, barcode and request services either post here or call the next
     * stage directly. Every view change, dialog and finish happens inside this handler.
     */
    final Handler                    mHandler                 = new Handler() {
                                                                  
                                                                  @Override
                                                                  public void handleMessage(Message msg) {
                                                                      super.handleMessage(msg);
                                                                      // Drops anything still queued once the activity is
                                                                      // finishing, such as a stage timeout or a second
                                                                      // quit message, so no dialog opens over a closing
                                                                      // screen.
                                                                      if (WatchBindActivity.this.isFinishing()) {
                                                                          return;
                                                                      }
                                                                      switch (msg.what) {
                                                                          case MSG_UPDATE_PROGRESS:
                                                                              // Each tick adds 1 and clamps to prgressLimit, so
                                                                              // the bar creeps through its current quarter and
                                                                              // then waits. Example: from 0 with limit 25, 25
                                                                              // ticks at 300 ms take about 7.5 s, and the bar then
                                                                              // holds at 25 until tips1 arrives.
                                                                              int progress = mProgressBar.getProgress();
                                                                              progress += 1;
                                                                              if (progress >= prgressLimit) {
                                                                                  progress = prgressLimit;
                                                                              }
                                                                              mProgressBar.setProgress(progress);
                                                                              break;
                                                                          // Each refresh case jumps the bar to the start of
                                                                          // the next quarter and raises the ceiling by 25.
                                                                          // Tips1 gives 25 of 50, tips2 gives 50 of 75, and
                                                                          // tips3 gives 75 of 100. The phase text changes with
                                                                          // it.
                                                                          case MSG_REFRESH_TIPS3:
                                                                              prgressLimit = 100;
                                                                              mProgressBar.setProgress(75);
                                                                              mDescTips.setText(getResources().getString(R.string.bind_wathc_phase_4));
                                                                              break;
                                                                          case MSG_REFRESH_TIPS2:
                                                                              prgressLimit = 75;
                                                                              mProgressBar.setProgress(50);
                                                                              mDescTips.setText(getResources().getString(R.string.bind_watch_phase_3));
                                                                              break;
                                                                          case MSG_REFRESH_TIPS1:
                                                                              prgressLimit = 50;
                                                                              mProgressBar.setProgress(25);
                                                                              mDescTips.setText(getResources().getString(R.string.bind_watch_phase_2));
                                                                              break;
                                                                          // Every path that ends the screen comes through
                                                                          // here, including success after its 1 s delay. It
                                                                          // removes pending stage timeouts so none can open a
                                                                          // dialog during finish, drops all barcode
                                                                          // connections and forgets the service.
                                                                          case 255:
                                                                              // 退出页面
                                                                              clearTempData();
                                                                              BarcodeService.getInstance().disconnectAll();
                                                                              mBarcodeService = null;
                                                                              mHandler.removeMessages(MSG_BLE_FIRST_ERROR);
                                                                              mHandler.removeMessages(MSG_BLE_SECOND_ERROR);
                                                                              mHandler.removeMessages(MSG_BLE_THIRD_ERROR);
                                                                              WatchBindActivity.this.finish();
                                                                              break;
                                                                          // Forced quit after the server bind reported
                                                                          // FORCE_QUIT. msg.obj carries the server's detail as
                                                                          // the dialog text, and the only button posts the
                                                                          // quit case.
                                                                          case 127:
                                                                              clearTempData();
                                                                              // 强制退出，提示后关闭页面
                                                                              try {
                                                                                  String message = (String) msg.obj;
                                                                                  APNoticePopDialog dialog = new APNoticePopDialog(
                                                                                          WatchBindActivity.this, null,
                                                                                          message, getResources()
                                                                                                  .getString(R.string.tag_return), null);
                                                                                  dialog.setPositiveListener(new OnClickPositiveListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          mHandler.sendEmptyMessage(255);
                                                                                      }
                                                                                  });
                                                                                  dialog.show();
                                                                                  // Not cancelable, so back or outside taps cannot
                                                                                  // close the dialog; the user has to press its button
                                                                                  // to continue.
                                                                                  dialog.setCancelable(false);
                                                                              } catch (Exception e) {
                                                                                  LogCatLog.e("msp", "WatchBindActivity:MSG_FORCE_QUIT" + e.getMessage());
                                                                              }

                                                                              break;
                                                                          // First stage failed or timed out. This covers the
                                                                          // auth-info read and, with no-password support on,
                                                                          // the device operation before it, since both run
                                                                          // under the one timeout. Ticks stop and connections
                                                                          // drop before retry or cancel is offered.
                                                                          case MSG_BLE_FIRST_ERROR:
                                                                              showErrorHandle();
                                                                              BarcodeService.getInstance().disconnectAll();
                                                                              try {
                                                                                  APNoticePopDialog dialog = new APNoticePopDialog(WatchBindActivity.this, null,
                                                                                          getResources().getString(R.string.bind_watch_error_1), getResources()
                                                                                                  .getString(R.string.tag_retry), getResources().getString(
                                                                                                  R.string.tag_cancel));
                                                                                  dialog.setPositiveListener(new OnClickPositiveListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          // Retry starts over: the bar returns to 0 with
                                                                                          // ceiling 25, ticks resume after 50 ms, and
                                                                                          // startConnectWatch arms a fresh timeout. It also
                                                                                          // repeats the device operation when no-password
                                                                                          // support is on.
                                                                                          prgressLimit = 25;
                                                                                          mProgressBar.setProgress(0);
                                                                                          mProgressBar.setCricleProgressColor(Color.GREEN);
                                                                                          mDescTips.setText(getResources().getString(
                                                                                                  R.string.bind_watch_phase_1));
                                                                                          mHandler.postDelayed(updateProgressRunnable, 50);
                                                                                          startConnectWatch();
                                                                                      }
                                                                                  });
                                                                                  dialog.setNegativeListener(new OnClickNegativeListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          // Cancel ends with result 44 through the quit case.
                                                                                          // The same pattern follows in the other two error
                                                                                          // dialogs.
                                                                                          setResult(44);
                                                                                          mHandler.sendEmptyMessage(255);
                                                                                      }
                                                                                  });

                                                                                  dialog.show();
                                                                                  dialog.setCancelable(false);
                                                                              } catch (Exception e) {
                                                                                  LogCatLog.e("msp", "WatchBindActivity:MSG_BLE_FIRST_ERROR" + e.getMessage());
                                                                              }

                                                                              break;
                                                                          // Server bind failed or timed out. onProcessFailed
                                                                          // puts the server detail in msg.obj, but the timeout
                                                                          // posts null, so in that case the default error text
                                                                          // is shown.
                                                                          case MSG_BLE_SECOND_ERROR:
                                                                              showErrorHandle();
                                                                              String message = (String) msg.obj;
                                                                              if (TextUtils.isEmpty(message)) {
                                                                                  message = getResources().getString(R.string.bind_watch_error_2);
                                                                              }
                                                                              try {
                                                                                  APNoticePopDialog dialog = new APNoticePopDialog(WatchBindActivity.this, null,
                                                                                          message, getResources().getString(R.string.tag_retry), getResources()
                                                                                                  .getString(R.string.tag_cancel));
                                                                                  dialog.setPositiveListener(new OnClickPositiveListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          // Retry repeats only the server bind, reusing the
                                                                                          // temporary watch fields still held from
                                                                                          // firstSocket. The barcode connection is kept
                                                                                          // because this case does not disconnect.
                                                                                          prgressLimit = 50;
                                                                                          mProgressBar.setProgress(25);
                                                                                          mProgressBar.setCricleProgressColor(Color.GREEN);
                                                                                          mDescTips.setText(getResources().getString(
                                                                                                  R.string.bind_watch_phase_3));
                                                                                          mHandler.postDelayed(updateProgressRunnable, 50);
                                                                                          sendWatchBindingRequest();
                                                                                      }
                                                                                  });
                                                                                  dialog.setNegativeListener(new OnClickNegativeListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          setResult(44);
                                                                                          mHandler.sendEmptyMessage(255);
                                                                                      }
                                                                                  });

                                                                                  dialog.show();
                                                                                  dialog.setCancelable(false);
                                                                              } catch (Exception e) {
                                                                                  LogCatLog.e("msp", "WatchBindActivity:MSG_BLE_SECOND_ERROR" + e.getMessage());
                                                                              }

                                                                              break;
                                                                          // The watch rejected the register data, the server
                                                                          // response could not be parsed, or no answer came in
                                                                          // time. Retry runs secondSocket again with the
                                                                          // stored server response and does not repeat the
                                                                          // bind.
                                                                          case MSG_BLE_THIRD_ERROR:
                                                                              showErrorHandle();
                                                                              BarcodeService.getInstance().disconnectAll();
                                                                              try {
                                                                                  APNoticePopDialog dialog = new APNoticePopDialog(WatchBindActivity.this, null,
                                                                                          getResources().getString(R.string.bind_watch_error_3), getResources()
                                                                                                  .getString(R.string.tag_retry), getResources().getString(
                                                                                                  R.string.tag_cancel));
                                                                                  dialog.setPositiveListener(new OnClickPositiveListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          prgressLimit = 75;
                                                                                          mProgressBar.setProgress(50);
                                                                                          mProgressBar.setCricleProgressColor(Color.GREEN);
                                                                                          mDescTips.setText(getResources().getString(
                                                                                                  R.string.bind_wathc_phase_4));
                                                                                          mHandler.postDelayed(updateProgressRunnable, 50);
                                                                                          secondSocket();
                                                                                      }
                                                                                  });
                                                                                  dialog.setNegativeListener(new OnClickNegativeListener() {

                                                                                      @Override
                                                                                      public void onClick() {
                                                                                          setResult(44);
                                                                                          mHandler.sendEmptyMessage(255);
                                                                                      }
                                                                                  });

                                                                                  dialog.show();
                                                                                  dialog.setCancelable(false);
                                                                              } catch (Exception e) {
                                                                                  LogCatLog.e("msp", "WatchBindActivity:MSG_BLE_THIRD_ERROR" + e.getMessage());
                                                                              }

                                                                              break;
                                                                          // Ends with result 46 and no extras.
                                                                          case MSG_FAIL_PBK:
                                                                              showErrorHandle();
                                                                              setResult(46);
                                                                              mHandler.sendEmptyMessage(255);
                                                                              break;
                                                                          // msg.obj must be a FindPwdModel. Its find url and
                                                                          // retry flag go back to the caller with result 45.
                                                                          case MSG_FAIL_PWD:
                                                                              showErrorHandle();
                                                                              FindPwdModel findModel = (FindPwdModel) msg.obj;
                                                                              Intent intentFail = new Intent();
                                                                              intentFail.putExtra("findUrl", findModel.findUrl);
                                                                              intentFail.putExtra("isTryAgain", findModel.isTryAgain);
                                                                              setResult(45, intentFail);
                                                                              mHandler.sendEmptyMessage(255);
                                                                              break;
                                                                          // Posted by secondSocket with a WatchResponseInfo in
                                                                          // msg.obj. Ticks stop and the bar, image and text
                                                                          // switch to the success state. Result 79 carries
                                                                          // name, tid and mac from that object, plus vendor,
                                                                          // notice and the display flags from the fields. The
                                                                          // quit follows 1 s later so the success state stays
                                                                          // visible.
                                                                          case 95:
                                                                              // 绑定成功
                                                                              mHandler.removeCallbacks(updateProgressRunnable);
                                                                              mHandler.removeMessages(MSG_UPDATE_PROGRESS);
                                                                              mProgressBar.setProgress(100);
                                                                              mBackGroundImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                                                                      R.drawable.background_bondingsuccess));
                                                                              mDescTips.setText(getResources().getString(R.string.bind_watch_success));
                                                                              final WatchResponseInfo responseInfo = (WatchResponseInfo) msg.obj;
                                                                              Intent intent = new Intent();
                                                                              intent.putExtra("name", responseInfo.bicQR_name);
                                                                              intent.putExtra("watchTid", responseInfo.bicQR_tid);
                                                                              intent.putExtra("watchMac", responseInfo.bicQR_mac);
                                                                              intent.putExtra("notice", mNotice);
                                                                              intent.putExtra("vendor", mVendor);
                                                                              intent.putExtra("displayQR", isDisplayQR);
                                                                              intent.putExtra("displayNoPwd", isDisplayNoPwd);
                                                                              setResult(79, intent);
                                                                              mHandler.sendEmptyMessageDelayed(255, 1000);
                                                                              break;
                                                                          // Sent when the user confirms leaving in
                                                                          // onHandleQuit. Stops the ticks, sets result 44 and
                                                                          // quits after 1 s.
                                                                          case MSG_BIND_FAIL:
                                                                              showErrorHandle();
                                                                              setResult(44);
                                                                              mHandler.sendEmptyMessageDelayed(255, 1000);
                                                                              break;
                                                                      }
                                                                  }
                                                              };

    /**
     * Reposts itself every 300 ms, so it runs until removeCallbacks is called on it. That happens
     * in showErrorHandle, in the success case and in onDestroy.
     */
    final Runnable                   updateProgressRunnable   = new Runnable() {

                                                                  @Override
                                                                  public void run() {
                                                                      mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                                                                      mHandler.postDelayed(this, 300);
                                                                  }
                                                              };

    /**
     * Back goes to the leave-confirmation dialog instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        onHandleQuit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_bind);
        // The field is static and can still hold a ceiling from an earlier instance, so it is
        // reset to the first quarter before any tick runs.
        prgressLimit = 25;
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
       
        // Reads the launch parameters before the first stage starts, since startConnectWatch and
        // every later stage read these fields.
        Intent intent = getIntent();
        mLastOpenType = intent.getStringExtra("lastOpenType");
        mWatchModel = intent.getStringExtra("watchModel");
        mMacAddress = intent.getStringExtra("watchMacAddress");
        isSupportNoPwd = intent.getBooleanExtra("supportNoPwd", false);
        if (isSupportNoPwd) {
            mOperationRequest = intent.getStringExtra("operationRequest");
        }
        
        // Initialised with the application context, so the service does not hold on to this
        // activity.
        mBarcodeService = BarcodeService.getInstance();
        mBarcodeService.init(getApplicationContext());
        startConnectWatch();
    }
    
    /**
     * Entry to the first stage, also used by the first-stage retry. It arms the first timeout
     * before choosing a path. firstBLE never removes that timeout, so it covers both the device
     * operation and the auth-info read that follows. Only firstSocket's callback cancels it.
     */
    final void startConnectWatch() {
        PhoneCashierLogService logService = (PhoneCashierLogService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(PhoneCashierLogService.class.getName());
        if (logService != null){
            logService.submitCount("watch", "WatchBindTotal", "watchType isSupportNoPwd:"
                   +isSupportNoPwd);
        }
        sendMessageDelayed(null, MSG_BLE_FIRST_ERROR, TIMEOUT);
        if (isSupportNoPwd) {
            firstBLE();
        } else {
            firstSocket();
        }
    }

    /**
     * Nulls the four temporary watch fields together. mName is not among them, so the last name
     * read stays available for the success result.
     */
    final void clearTempData() {
        mTempUuid = mTempPublicKey = mTempModel = mTempMac = null;
    }

    /**
     * Removes both the runnable and any tick already queued, so the bar freezes where the stage
     * failed. Retry handlers restart the ticks themselves.
     */
    final void showErrorHandle() {
        mHandler.removeCallbacks(updateProgressRunnable);
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mDescTips.setText(getResources().getString(R.string.bind_watch_failed));
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(updateProgressRunnable);
        // A terminal id is still set only when the server returned a binding but the watch never
        // confirmed it. The server binding is then undone, and the outcome of that request is
        // ignored.
        if (!TextUtils.isEmpty(mWatchTid)) {
            WatchRequestBuilder.unbindWatch(mWatchTid, mWatchModel, isSupportNoPwd,
                    new WearDeviceCallback() {

                        @Override
                        public void onProcessSuccess(JSONObject data) {

                        }

                        @Override
                        public void onProcessFailed(WearDeviceErrorCode errCode, String detail,
                                                    JSONObject data) {

                        }
                    });
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the ticking 50 ms after the first resume. Retries restart it themselves.
        if (!mProgressStarted) {
            mProgressStarted = true;
            mHandler.postDelayed(updateProgressRunnable, 50);
        }
    }

    /**
     * Forwards the watch details, the flag and the register message to bindingWatch. The null and
     * the numeric arguments are passed unchanged on every call.
     */
    private void onOpenWatchBindingResponse(String uuid, String mac, String name,
                                                   String publicKey, String model,
                                                   final WearDeviceCallback bindingCallback) {
        WatchRequestBuilder.bindingWatch(model, publicKey, name, mac, uuid, null, 3, 2, 1,isSupportNoPwd,mRegisterMessage,mLastOpenType,bindingCallback);
    }

    /**
     * Second stage. It arms the second timeout, then sends the temporary watch fields and mName to
     * the server. Both callbacks remove the timeout first so it cannot fire after an answer.
     */
    final void sendWatchBindingRequest() {
        sendMessageDelayed(null, MSG_BLE_SECOND_ERROR, TIMEOUT);
        onOpenWatchBindingResponse(mTempUuid, mTempMac, mName, mTempPublicKey, mTempModel,
                new WearDeviceCallback() {

                    @Override
                    public void onProcessSuccess(JSONObject data) {
                        mHandler.removeMessages(MSG_BLE_SECOND_ERROR);
                        mHandler.sendEmptyMessage(MSG_REFRESH_TIPS2);
                        // The temporary fields are cleared only on success, so a failed bind can
                        // be retried with the same watch data.
                        clearTempData();
                        mJsonData = data;
                        secondSocket();
                    }

                    @Override
                    public void onProcessFailed(WearDeviceErrorCode errCode, String detail,
                                                JSONObject data) {
                        mHandler.removeMessages(MSG_BLE_SECOND_ERROR);
                        // FORCE_QUIT ends the screen through the forced-quit dialog. Any other
                        // error code gets the retry dialog, with the server detail as its text.
                        if (errCode == WearDeviceErrorCode.FORCE_QUIT) {
                            sendMessage(detail, 127);
                        } else {
                            sendMessage(detail, MSG_BLE_SECOND_ERROR);
                        }
                    }
                });
    }

    /**
     * Third stage, run after a successful bind or from the third-stage retry. It arms the third
     * timeout, extracts the register data from the stored server response and sends it to the
     * watch.
     */
    final void secondSocket() {
        sendMessageDelayed(null, MSG_BLE_THIRD_ERROR, TIMEOUT);
        try {

            // getBoolean and getJSONObject throw when a key is missing. So does new JSONObject on
            // the empty string optString returns for a missing encrypt_data. The catch below only
            // logs, so the armed timeout then opens the third-stage dialog after 30.4 s.
            isDisplayNoPwd = mJsonData.getBoolean("displayNoPwd");
            isDisplayQR = mJsonData.getBoolean("displayQR");
            JSONObject watchData = mJsonData.getJSONObject("watchData");
            String encryptData = watchData.optString("encrypt_data");
            // Set before the watch is contacted, so onDestroy unbinds it if any later step does
            // not finish.
            mWatchTid = watchData.optString("watch_tid");
            JSONObject jb = new JSONObject(encryptData);
            String regData = jb.optString("regData");
            mVendor = mJsonData.optString("vendor", "");
            mNotice = mJsonData.optString("notice", "");
            // Start time for the performance log of the watch round trip.
            final long sendRequestTime = System.currentTimeMillis();
            // Sends the full address, the register data, the terminal id, the logon id masked by
            // hideAccount and the user's show name.
            mBarcodeService.sendRegisterInfo(mMacAddress, regData, mWatchTid, 
                    WearDeviceCommonUtil.hideAccount(WearDeviceCommonUtil.getUserInfo().getLogonId()) ,
                    WearDeviceCommonUtil.getUserInfo().getShowName(), new AuthenticatorCallback() {

                        @Override
                        public void callback(AuthenticatorResponse response) {
                            mHandler.removeMessages(MSG_BLE_THIRD_ERROR);
                            PhoneCashierLogService cashierLogService = (PhoneCashierLogService) LauncherApplicationAgent
                                    .getInstance().getMicroApplicationContext()
                                    .getExtServiceByInterface(PhoneCashierLogService.class.getName());
                            // Only result 100 counts as success. Any other value posts the
                            // third-stage error at once instead of waiting for the timeout.
                            if (response.getResult() == 100) {
                                mHandler.sendEmptyMessage(MSG_REFRESH_TIPS3);
                                if (null != cashierLogService) {
                                    cashierLogService.submitPref("watch",
                                            "WatchBindSecondSocketPerf",
                                            Long.toString(System.currentTimeMillis()
                                                    - sendRequestTime));
                                    cashierLogService.submitCount("watch", "WatchBindSuccess",
                                            "watchMac:" + mMacAddress);
                                }
                                WatchResponseInfo watchResponseInfo = new WatchResponseInfo();
                                watchResponseInfo.bicQR_name = mName;
                                watchResponseInfo.bicQR_tid = mWatchTid;
                                watchResponseInfo.bicQR_mac = mMacAddress;
                                watchResponseInfo.vendor = mVendor;
                                watchResponseInfo.notice = mNotice;
                                // The success message carries the info object to the handler,
                                // which builds the caller's result from it.
                                sendMessage(watchResponseInfo, 95);
                                // Cleared so onDestroy leaves the finished binding in place.
                                mWatchTid = null;
                            } else {
                                mHandler.sendEmptyMessage(MSG_BLE_THIRD_ERROR);
                            }

                        }
                    });
        } catch (JSONException e) {
            LogCatLog.printStackTraceAndMore(e);
        }

    }

    /**
     * Reads the watch's auth info. On result 100 it parses uuid, name, publicKey, model and mac
     * into fields and starts the server bind. Any other result, or any exception while parsing,
     * posts the first-stage error at once.
     */
    final void firstSocket() {
        if (mBarcodeService != null) {
            final long sendRequestTime = System.currentTimeMillis();
            mBarcodeService.getWearableAuthInfo(mMacAddress, new AuthenticatorCallback() {
                @Override
                public void callback(AuthenticatorResponse response) {
                    LogCatLog.d("msp", "wwdc::接收到数据手表绑定!" + response);
                    // Removed before the result is checked, so the timeout cannot fire alongside
                    // the error posted below.
                    mHandler.removeMessages(MSG_BLE_FIRST_ERROR);
                    if (response.getResult() == 100) {
                        try {
                            mHandler.sendEmptyMessage(MSG_REFRESH_TIPS1);
                            PhoneCashierLogService cashierLogService = (PhoneCashierLogService) LauncherApplicationAgent
                                    .getInstance().getMicroApplicationContext()
                                    .getExtServiceByInterface(PhoneCashierLogService.class.getName());
                            if (null != cashierLogService) {
                                cashierLogService.submitPref("watch", "WatchBindFirstSocketPerf",
                                        Long.toString(System.currentTimeMillis() - sendRequestTime));
                            }
                            // Old values are cleared first, so a retry never mixes fields from two
                            // replies. optString then gives an empty string for any missing key.
                            clearTempData();
                            JSONObject data = new JSONObject(response.getData());
                            mTempUuid = data.optString("uuid");
                            mName = data.optString("name");
                            mTempPublicKey = data.optString("publicKey");
                            mTempModel = data.optString("model");
                            // The model the watch reports is overwritten by the one from the
                            // intent, so the intent value is what the server receives.
                            mTempModel = mWatchModel;
                            mTempMac = data.optString("mac");
                            sendWatchBindingRequest();
                        } catch (Exception e) {
                            LogCatLog.printStackTraceAndMore(e);
                            mHandler.sendEmptyMessage(MSG_BLE_FIRST_ERROR);
                        }

                    } else {
                        mHandler.sendEmptyMessage(MSG_BLE_FIRST_ERROR);
                    }

                }
            });
        }
    }

    /**
     * Optional first stage for no-password binding. It asks the wear device service to operate on
     * the bracelet type and stores the returned data as mRegisterMessage before the auth-info
     * read.
     */
    private void firstBLE() {
        JSONObject param = new JSONObject();
        try {
            // Only the text before the first '#' is sent. For example, "abc#def" gives "abc", and
            // an address with no '#' is sent whole.
            param.put("bluetoothMac", mMacAddress.split("#")[0]);
            if (null != mOperationRequest){
                param.put("bicData",  URLDecoder.decode(mOperationRequest,"UTF-8"));
            }
            param.put("type", 2);
        } catch (JSONException e) {
            LogCatLog.printStackTraceAndMore(e);
        }catch (UnsupportedEncodingException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        final long sendRequestTime = System.currentTimeMillis();
        WearDeviceCommonUtil.getWearDeviceService().wearDeviceOperate(WearDeviceCommonUtil.getContext(), WearDeviceType.bracelet,
                param, new WearDeviceCallback() {
                    @Override
                    public void onProcessSuccess(JSONObject param) {
                        PhoneCashierLogService cashierLogService = (PhoneCashierLogService) LauncherApplicationAgent
                                .getInstance().getMicroApplicationContext()
                                .getExtServiceByInterface(PhoneCashierLogService.class.getName());
                        if (null != cashierLogService) {
                            cashierLogService.submitPref("watch", "WatchBindFirstBlePerf",
                                    Long.toString(System.currentTimeMillis() - sendRequestTime));
                        }
                        // Only result 100 moves on to firstSocket. Any other result does nothing
                        // here, and the first-stage timeout later opens the retry dialog.
                        int result = param.optInt("result");
                        if (result == 100) {
                            mRegisterMessage = param.optString("data");
                            firstSocket();
                        }
                    }

                    @Override
                    public void onProcessFailed(WearDeviceErrorCode rpcTaskStatus, String msg,
                                                JSONObject errmsg) {
                        // Failures are passed with the handler and the service's message to
                        // showError.
                        WearDeviceCommonUtil.showError(mHandler, msg);

                    }
                });
    }

    /**
     * Confirmation shown for the back button and the title-bar back button. OK posts
     * MSG_BIND_FAIL. Cancel only closes the dialog, leaving the running stage, its timeout and the
     * ticks untouched.
     */
    final void onHandleQuit() {
        APNoticePopDialog dialog = new APNoticePopDialog(WatchBindActivity.this, null,
                getResources().getString(R.string.bind_watch_cancel), getResources().getString(
                        R.string.tag_ok), getResources().getString(R.string.tag_cancel));
        dialog.setPositiveListener(new OnClickPositiveListener() {

            @Override
            public void onClick() {
                mHandler.sendEmptyMessage(MSG_BIND_FAIL);
            }
        });
        dialog.setNegativeListener(new OnClickNegativeListener() {

            @Override
            public void onClick() {
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Wraps an object and a code in a new Message and posts it to mHandler right away. The handler
     * casts obj according to the code, so the object type must match what that case expects.
     */
    final void sendMessage(Object message, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = message;
        mHandler.sendMessage(msg);

    }

    /**
     * Same as sendMessage but delivered after delay ms. Each stage uses it to arm its timeout,
     * which the stage's callback cancels by code with removeMessages.
     */
    private void sendMessageDelayed(Object message, int what, long delay) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = message;
        mHandler.sendMessageDelayed(msg, delay);

    }
}
