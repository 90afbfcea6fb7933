/*
 * Runs a card-receiving flow: the Base64 text handed to showReceiveCardDialog is decoded into a
 * PrizeModelVoPB with Wire, and a dialog activity is picked by its prizeType. A local broadcast
 * receiver, registered before that activity starts, learns whether the card was received or the
 * dialog closed, then unregisters itself. On success a bottom tips dialog is shown over the
 * caller's activity and closed by tap-dismiss, a four-second timer or a new receive request. The
 * fields listener, tipsDialog, activityRef and tipsH5ProcessTrans hold the state of that one flow
 * and are cleared once the tips close.
 */
package com.alipay.mobile.blessingcard.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.BlessingCardService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.common.service.facade.wufu.vo.PrizeModelVoPB;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.activity.ExternalReceiveDialogActivity;
import com.alipay.mobile.blessingcard.activity.IndexActivity;
import com.alipay.mobile.blessingcard.activity.ReceiveDialogActivity;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.dialog.BottomTipsDialog;
import com.alipay.mobile.blessingcard.view.dialog.ReceiveCardDialog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.squareup.wire.Wire;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：福卡收卡服务
 */
public class BlessingCardServiceImpl extends BlessingCardService {

    private static final String TAG = "BlessingCard_RCD_impl";
    /**
     * Local broadcast action the receiver treats as a received card; it reads the "source" and
     * "prizeType" extras from it.
     */
    private static final String RECEIVE_SUCCESS_ACTION = "BlessingCardServiceImpl_Receive_Success";
    /**
     * Local broadcast action the receiver treats as the receive dialog closing, which ends the
     * flow with onClose.
     */
    private static final String DIALOG_CLOSE_ACTION = "BlessingCardServiceImpl_CLOSE";
    /**
     * The bottom tips dialog now showing, or null; a timer compares against it so that only the
     * dialog it was started for gets closed.
     */
    BottomTipsDialog tipsDialog;
    /**
     * Callback for the current flow; replaced on each showReceiveCardDialog and set to null after
     * onClose or after the tips close, so each flow reports at most once through it.
     */
    OnblessingCardReceivedListener listener;
    /**
     * Height in dp of the tips window, chosen per source in showBottomTipsDialog.
     */
    private int tipsHeight;
    /**
     * Bottom padding in dp of the tips window's decor view, chosen together with tipsHeight.
     */
    private int tipsPadding;
    /**
     * Weak, so a pending broadcast does not keep a finished activity in memory; the receiver only
     * shows tips while the activity is alive and not finishing.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Whether the tips now showing belong to an H5-process page, kept so a forced close from
     * showReceiveCardDialog defers onSuccess the same way.
     */
    private boolean tipsH5ProcessTrans;


    @Override
    public void onCreate(Bundle arg0) {
    }

    @Override
    public void onDestroy(Bundle arg0) {
    }

    @Override
    public Map<String, Object> getCardTemplate(String cardId) {
        return null;
    }

    @Override
    public void createReceiveCardBitmap(Activity activity, String cardInfo, OnGetBlessingCardBitmapListener listenerBmp) {
    }

    /**
     * Closes the tips only while they are showing and always reports onBottomTipsDialogClose,
     * never onSuccess, unlike dialogDismissEvent.
     */
    @Override
    public void dismissBottomTipsDialog() {
        LogCatUtil.info(TAG, "dismissBottomTipsDialog dialog " + (tipsDialog != null ? "!= null" : "== null") + (tipsDialog != null ? "isShowing:" + tipsDialog.isShowing() : ""));
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            if (listener != null) {
                listener.onBottomTipsDialogClose();
            }
            listener = null;
            tipsDialog = null;
        }
    }

    /**
     * Returns early without registering anything if the activity is unusable or a
     * ReceiveCardDialog instance already exists, so two receive dialogs never run at once.
     */
    @Override
    public void showReceiveCardDialog(final Activity activity, final String source, String cardJson, OnblessingCardReceivedListener listener) {

        LogCatUtil.info(TAG, "调用收卡弹窗showReceiveCardDialog");
        if (!CommonUtil.isActivityEnable(activity)) {
            LogCatUtil.error(TAG, "showReceiveCardDialog : activity is null or activity is finish");
            return;
        }
        //同一时间只允许存在一个收卡弹框
        if (ReceiveCardDialog.getInstance()!= null) {
            LogCatUtil.error(TAG, "showReceiveCardDialog : already has a card dialog instance");
            return;
        }
        // Registered before any early exit below, so every later path, including parse failures
        // that call notifyCardDialogClose, has a receiver listening.
        IntentFilter filter = new IntentFilter(RECEIVE_SUCCESS_ACTION);
        filter.addAction(DIALOG_CLOSE_ACTION);
        LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver, filter);
        //底部提示仍在显示时先关掉
        if (tipsDialog != null && tipsDialog.isShowing()) {
            LogCatUtil.info(TAG, "扫到福卡时，强制关掉底部bottomtips");
            dialogDismissEvent(tipsH5ProcessTrans);
        }
        // The listener parameter shadows the field; it is stored only after any old tips are
        // closed, since that close clears the field.
        this.listener = listener;
        this.activityRef = new WeakReference<Activity>(activity);

        // An empty payload ends the flow here, after the receiver and listener were set up.
        if (TextUtils.isEmpty(cardJson)) {
            LogCatUtil.error(TAG, "params cardInfo null error,show receive dialog error ");
            CommonUtil.notifyCardDialogClose();
            return;
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Wire wire = new Wire();
        try {
            // cardJson is Base64 of a protobuf message; decoding or parsing errors land in the
            // catch below and close the flow.
            PrizeModelVoPB prizeModeVo = wire.parseFrom(Base64.decode(cardJson, Base64.DEFAULT), PrizeModelVoPB.class);
            if (prizeModeVo != null) {
                LogCatUtil.info(TAG, "解析成功，福卡类型prizeType=" + prizeModeVo.prizeType);
                // "00" needs at least one entry in cardModelVos; a "00" prize with a null or empty
                // list falls through to the final else and closes the flow.
                if (TextUtils.equals(prizeModeVo.prizeType, "00") && prizeModeVo.cardModelVos != null && !prizeModeVo.cardModelVos.isEmpty()) {
                    bundle.putInt("receiveResultDesc", 1);
                    bundle.putString("source", source);
                    bundle.putString("cardJson", cardJson);
                    bundle.putString("prizeType", prizeModeVo.prizeType);
                    intent.setClass(getMicroApplicationContext().getApplicationContext(), ReceiveDialogActivity.class);
                    intent.putExtras(bundle);
                    AlipayUtils.startDialogActivity(intent);
                } else if (TextUtils.equals(prizeModeVo.prizeType, "01") || TextUtils.equals(prizeModeVo.prizeType, "02")) {
                    intent.setClass(getMicroApplicationContext().getApplicationContext(), ExternalReceiveDialogActivity.class);
                    bundle.putString("cardJson", cardJson);
                    bundle.putString("source", source);
                    bundle.putString("prizeType", prizeModeVo.prizeType);
                    intent.putExtras(bundle);
                    AlipayUtils.startDialogActivity(intent);
                } else {
                    CommonUtil.notifyCardDialogClose();
                }
            } else {
                CommonUtil.notifyCardDialogClose();
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
            CommonUtil.notifyCardDialogClose();
        }
    }

    /**
     * 收卡弹框关闭，回调 OnblessingCardReceivedListener的方法
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        // Handles only the two actions in the filter and unregisters after the first broadcast, so
        // each showReceiveCardDialog gets one result.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                LogCatUtil.info(TAG, "onReceive event: " + action + ", intent: " + intent);
            }
            if (RECEIVE_SUCCESS_ACTION.equals(action)) {
                LogCatUtil.info(TAG, "onReceive On Success!");
                String source = intent.getStringExtra("source");
                String prizeType = intent.getStringExtra("prizeType");
                // Stays false if the activity is gone, so onSuccess then fires at once even for an
                // H5-process page.
                boolean isH5ProcessTransActivity = false;
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    Activity activity = activityRef.get();
                    //是否是h5进程的页面
                    isH5ProcessTransActivity = CommonUtil.isH5ProcessTransActivity(activity);
                    showBottomTipsDialog(activity, source, prizeType, isH5ProcessTransActivity);
                }
                //h5进程的页面在底部提示关闭时再回调onSuccess
                if (listener != null && !isH5ProcessTransActivity) {
                    // For H5-process pages onSuccess waits for dialogDismissEvent, so it fires
                    // when the tips close, not here.
                    LogCatUtil.info(TAG, "listener On Success! isH5ProcessTrans:" + isH5ProcessTransActivity);
                    listener.onSuccess();
                }
            } else if (DIALOG_CLOSE_ACTION.equals(action)) {
                // Close ends the flow: onClose fires once and the listener is dropped.
                LogCatUtil.info(TAG, "action close mListener null = " + (listener == null));
                if (listener != null) {
                    listener.onClose();
                }
                listener = null;
            }
            // Unregisters from the context it was delivered on; showReceiveCardDialog registers it
            // again for the next card.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        }
    };

    /**
     * 收卡成功后显示底部提示
     * @param activity activity
     * @param source 来源
     * @param prizeType 奖品类型
     * @param isH5ProcessTrans 是否是h5进程的页面
     */
    private void showBottomTipsDialog(final Activity activity, final String source, final String prizeType, final boolean isH5ProcessTrans) {
        // Picks text, logo and click action by prizeType; for a prizeType other than "00", "01" or
        // "02" it returns before creating a dialog, so no timer or dismiss listener runs.
        LogCatUtil.info(TAG, "show bottom tips start:isH5ProcessTrans=" + isH5ProcessTrans);
        if (!CommonUtil.isActivityEnable(activity)) {
            LogCatUtil.info(TAG, "BottomTipsDialog activity is finish,not show bottom tips");
            return;
        }
        String content;
        if (TextUtils.equals(prizeType, "00")) {
            content = CommonUtil.getBlessingResources().getString(R.string.receive_card_secuss_fuka);
        } else if (TextUtils.equals(prizeType, "01")) {
            content = CommonUtil.getBlessingResources().getString(R.string.receive_card_secuss_travel);
        } else if (TextUtils.equals(prizeType, "02")) {
            content = CommonUtil.getBlessingResources().getString(R.string.receive_card_secuss_ny_lable);
        } else {
            LogCatUtil.info(TAG, "福卡业务场景错误，不展示收卡提示");
            return;
        }
        // The layout and drawables come through CommonUtil, which supplies this bundle's
        // resources, not the host activity's.
        XmlResourceParser parser = CommonUtil.getLayoutXmlParser(R.layout.layout_bottomtips);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(parser, null);
        Drawable localDrawable = CommonUtil.getDrawableById(R.drawable.fc_19_receive_bottom_tips_bg);
        RelativeLayout tipsBg = (RelativeLayout) view.findViewById(R.id.layout_bottom_tips);
        tipsBg.setBackground(localDrawable);
        TextView tips = (TextView) view.findViewById(R.id.tv_bottom_tips);
        tips.setText(content);
        ImageView fuImg = (ImageView) view.findViewById(R.id.bottom_tips_logo);
        // Only "00" shows the logo; the others hide it with GONE, so it takes no space.
        if (TextUtils.equals(prizeType, "00")) {
            fuImg.setBackground(CommonUtil.getDrawableById(R.drawable.fc_19_receive_bottom_tips_logo));
            fuImg.setVisibility(View.VISIBLE);
        } else {
            fuImg.setVisibility(View.GONE);

        }
        //收福卡类型的增加点击跳转福卡着陆页
        if (TextUtils.equals(prizeType, "00")) {
            // Only "00" tips are tappable; a tap starts IndexActivity and calls onJumpToFuPage but
            // does not itself close the tips.
            tipsBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(BlessingCardServiceImpl.this.getMicroApplicationContext().getApplicationContext(), IndexActivity.class);
                    AlipayUtils.startActivity(intent);
                    if (listener != null) {
                        listener.onJumpToFuPage();
                    }
                    // Click tracking runs only when a source was given, sent as the "sources"
                    // entry.
                    if (!TextUtils.isEmpty(source) && activity != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("sources", source);
                        SpmTracker.click(activity, "a983.b8975.c21488.d39303", "bless2019", map);
                    }
                }
            });
        }
        //来源为ar_fu或ar_face时，提示条更高
        if (TextUtils.equals(source, "ar_fu") || TextUtils.equals(source, "ar_face")) {
            // Sources "ar_fu" and "ar_face" get a 126 dp tall window raised 76 dp; any other, null
            // included, gets 70 dp raised 20 dp, both converted to pixels by DensityUtil.
            tipsHeight = 126;
            tipsPadding = 76;
        } else {
            tipsHeight = 70;
            tipsPadding = 20;
        }
        //全局弹框实例化
        tipsDialog = new BottomTipsDialog(activity, R.style.Theme_Light_Dialog);
        // Saved so a forced close from showReceiveCardDialog can pass the same flag that the timer
        // and dismiss listener capture.
        tipsH5ProcessTrans = isH5ProcessTrans;
        // Captured for the four-second timer, which then acts only if this dialog is still the
        // current one.
        final BottomTipsDialog shownDialog = tipsDialog;
        Window window = tipsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Padding on the decor view with bottom gravity lifts the tips off the screen edge by
        // tipsPadding dp.
        window.getDecorView().setPadding(0, 0, 0, DensityUtil.dip2px(activity, tipsPadding));
        tipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dip2px(activity, tipsHeight);
        window.setAttributes(params);
        tipsDialog.setContentView(view);
        // Dismissal by the user also runs dialogDismissEvent; if the tips were already cleared,
        // tipsDialog is null and that call does nothing.
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                LogCatUtil.info(TAG, "bottom tips dialog dismiss click start");
                dialogDismissEvent(isH5ProcessTrans);
            }
        });
        // Shown before the timer is posted, so the four seconds count from display.
        tipsDialog.show();
        //收卡成功四秒后自动关掉底部提示
        CommonUtil.postToUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                LogCatUtil.info(TAG, "bottom tips dialog dismiss timeout start");
                // A timer from older tips returns here when those were already closed (field null)
                // or replaced by a newer dialog, so it never closes someone else's tips.
                if (tipsDialog != shownDialog) {
                    return;
                }
                dialogDismissEvent(isH5ProcessTrans);
            }
        }, 4000L);
    }

    /**
     * The single close path for the timer, the dismiss listener and showReceiveCardDialog; the
     * null check makes repeat calls do nothing once the tips are cleared.
     */
    private void dialogDismissEvent(boolean isH5ProcessTrans) {
        LogCatUtil.info(TAG, "bottom tips dialogDismissEvent isH5ProcessTrans:" + isH5ProcessTrans);
        try {
            if (tipsDialog != null) {
                LogCatUtil.info(TAG, "bottom tips dialog dismiss");
                tipsDialog.dismiss();
                if (listener != null) {
                    //h5进程的页面在底部提示关闭时才回调onSuccess
                    if (isH5ProcessTrans) {
                        // Deferred success for H5-process pages, reported just before the close
                        // callback.
                        listener.onSuccess();
                    }
                    listener.onBottomTipsDialogClose();
                    LogCatUtil.info(TAG, "bottom tips dialog dismiss listener callback");
                }
                // Both fields are cleared together, so later calls from the timer or dismiss
                // listener find nothing to close or notify.
                tipsDialog = null;
                listener = null;
            }
        } catch (Throwable throwable) {
            LogCatUtil.warn(TAG, throwable);
        }
    }
}
