package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.handler.BioOpenHandler;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.helper.BioOpenHelper;
import com.alipay.mobileic.core.model.rpc.MICProdmngResponse;

import java.util.Map;

/**
 * One bio product (fingerprint, face ...): its picture, name and agreement, and the button that
 * opens it or (after asking) closes it. Its extras: "InitParams" (a bundle with bizId, tbsid,
 * userId), "module", "token", "action", "productId", "sceneId", "productType", "protoUrl",
 * "isOpened" ("true" when on), "title", "desc", and the pictures' URLs "regPictureUrl", "iconUrl".
 * It answers its caller RESULT_OK when the product was opened or closed, else RESULT_CANCELED.
 */
public class BioDetailActivity extends BaseActivity {

    static final String TAG = "BioDetailActivity";

    Bundle extraBundle;
    String productId;
    String sceneId;
    String productType;
    String protoUrl;
    boolean isOpened;
    /** For FACELOGIN, whether face login also slides to the next step ("open"/"close"). */
    String sliderStatus = "open";
    View openSwitchView;
    View protoLinkView;
    private TextView resultView;
    private BioDetailScreenOffReceiver screenOffReceiver;

    /** Shows the fetched pictures: what 1 the product's picture, what 2 its icon. */
    final Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Bitmap) {
                int id = msg.what == 1 ? R.id.iv_tpl : msg.what == 2 ? R.id.business_icon : 0;
                if (id != 0) {
                    ((ImageView) findViewById(id)).setImageBitmap((Bitmap) msg.obj);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bio_open_view);
        this.extraBundle = getIntent().getExtras();
        if (this.extraBundle == null) {
            this.extraBundle = new Bundle();
        }
        this.productId = this.extraBundle.getString("productId");
        this.sceneId = this.extraBundle.getString("sceneId");
        this.productType = this.extraBundle.getString("productType");
        this.protoUrl = this.extraBundle.getString("protoUrl");
        this.isOpened = "true".equalsIgnoreCase(this.extraBundle.getString("isOpened"));

        TitleBarAdapter titleBar = new TitleBarAdapter(this);
        titleBar.setTitleText(this.extraBundle.getString("title"));
        titleBar.setOnLeftButtonClickListener(new BioDetailCancelListener(this));

        ((TextView) findViewById(R.id.tv_bio_title)).setText(this.extraBundle.getString("title"));
        TextView desc = (TextView) findViewById(R.id.tv_bio_des);
        desc.setText(this.extraBundle.getString("desc"));
        desc.setOnClickListener(new BioDetailProductClickListener(this));
        this.protoLinkView = findViewById(R.id.tv_protocol);
        this.protoLinkView.setOnClickListener(new BioDetailProtoClickListener(this));
        this.openSwitchView = findViewById(R.id.finger_open_button);
        ((TextView) this.openSwitchView).setText(this.isOpened ? R.string.finger_close : R.string.finger_open);
        this.openSwitchView.setOnClickListener(new BioDetailToggleClickListener(this));
        CheckBox slider = (CheckBox) findViewById(R.id.bio_checkbox);
        slider.setVisibility("FACELOGIN".equalsIgnoreCase(this.productId) ? View.VISIBLE : View.GONE);
        slider.setChecked(true);
        slider.setOnCheckedChangeListener(new BioDetailSliderCheckListener(this));
        this.resultView = (TextView) findViewById(R.id.tips);

        loadImage(this.extraBundle.getString("regPictureUrl"), "REG_PICTURE");
        loadImage(this.extraBundle.getString("iconUrl"), "ICON");

        this.screenOffReceiver = new BioDetailScreenOffReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.screenOffReceiver,
                new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenOffReceiver);
        unregisterReceiver(this.screenOffReceiver);
        super.onDestroy();
    }

    private void loadImage(String url, String type) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new BioDetailImageLoader(this, url, type), TAG).start();
        }
    }

    /** Leaves the page as cancelled. */
    void notifyCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Opens ("open") or closes ("close") the product; the page's buttons wait until the answer. */
    static void doBioRequest(final BioDetailActivity activity, String type, String token, String module, String action,
                             Bundle params) {
        activity.runOnUiThread(new BioDetailClickableRunnable(activity, false));
        if ("open".equals(type)) {
            new BioOpenHandler(activity).openBio(token, module, action, params, new BioDetailOpenCallback(activity));
            return;
        }
        BioOpenHelper.doBioRpcRequest(token, module, "CLOSE_BIO", params, new BioOpenHelper.RpcCallBack() {
            @Override
            public void onResult(String module, String action, String code, boolean success, MICProdmngResponse response) {
                activity.runOnUiThread(new BioDetailClickableRunnable(activity, true));
                if ("1000".equalsIgnoreCase(code)) {
                    activity.runOnUiThread(new BioDetailStringRunnable(activity, activity.getString(R.string.close_success)));
                    exitPage(activity, true);
                } else {
                    handleOpenFailure(activity, code);
                }
            }
        });
    }

    static void logBehavior(BioDetailActivity activity, String useCaseId, String seedId, Map<String, String> params) {
        VerifyBehavorLogger.logBehavor(BehaviourIdEnum.EVENT, useCaseId, "", seedId,
                activity.extraBundle.getString("token"), "", activity.productId, params);
    }

    /** The buttons work again; a success says so. */
    static void handleOpenResult(BioDetailActivity activity, String code) {
        VerifyLogCat.d(TAG, "open result " + code);
        activity.runOnUiThread(new BioDetailClickableRunnable(activity, true));
        if ("1000".equalsIgnoreCase(code)) {
            activity.runOnUiThread(new BioDetailStringRunnable(activity, activity.getString(R.string.open_success)));
        }
    }

    /** Tells a failure: a network one (2003, RPC_EXCEPTION) or any other. */
    static void handleOpenFailure(BioDetailActivity activity, String code) {
        if (activity.isFinishing()) {
            return;
        }
        int msg = "2003".equalsIgnoreCase(code) || "RPC_EXCEPTION".equalsIgnoreCase(code)
                ? R.string.network_error : R.string.system_error;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(msg))
                .setPositiveButton(activity.getString(R.string.i_know), new BioDetailIcDialogListener(activity))
                .show();
    }

    /** Leaves the page, answering RESULT_OK when done. */
    static void exitPage(BioDetailActivity activity, boolean done) {
        activity.setResult(done ? RESULT_OK : RESULT_CANCELED);
        activity.finish();
    }

    static void openProtoPage(BioDetailActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, BioProtoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    static void showResultText(BioDetailActivity activity, String text) {
        activity.resultView.setText(text);
        activity.resultView.setVisibility(View.VISIBLE);
    }

    /** Asks before closing; only confirming closes. */
    static void showCloseDialog(BioDetailActivity activity, String token, String module, String action, Bundle params) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.finger_closed_dialog_title))
                .setMessage(activity.getString(R.string.finger_closed_dialog_msg))
                .setPositiveButton(activity.getString(R.string.finger_closed_confirm),
                        new BioDetailCloseDialogListener(activity, token, module, action, params))
                .setNegativeButton(activity.getString(R.string.finger_closed_cancel), null)
                .show();
    }
}
