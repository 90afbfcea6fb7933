/*
 * Builds a plugin view that shows a purchased item's picture, name and quantity, plus a QR code
 * for its code, from a JSON string. createView inflates the layout and fills the fields, and a tap
 * on the wrapper opens the item URL. The QR bitmap is generated on a background thread and posted
 * back through a Handler created in createView. It then reports a fixed height of 360 to the
 * listener set through setOnUpdateHeightListener, so that listener must be set before createView
 * is called with data. A local broadcast receiver is registered while the view is attached to a
 * window and unregistered when it is detached.
 */
package com.alipay.android.phone.o2o.purchase.resultPage.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.api.OnUpdateHeightListener;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class O2OResultPluginView extends O2oResultPluginService implements View.OnAttachStateChangeListener {

    private APImageView logoView;
    private APTextView nameView;
    private APTextView descView;
    private APTextView buttonView;

    private View pluginView;
    private View wrapView;

    ImageView qrCodeView ;
    private TextView qrCodeTextView;

    /**
     * Called in createView without a null check, so it must be assigned before createView receives
     * non-null data.
     */
    private OnUpdateHeightListener heightListener;

    /**
     * Created in createView on the calling thread, which must have a Looper; the QR bitmap is set
     * on that thread through it.
     */
    Handler handler;

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("")) {

            }
        }
    };

    @Override
    public View createView(String data, final Context context) {

        // A null context or null data returns no view at all.
        if (context == null || data == null) {
            return null;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pluginView = inflater.inflate(R.layout.o2o_result_plugin, null);
        if(pluginView == null){
            return null;
        }
        wrapView = pluginView.findViewById(R.id.plugin_wrap);
        logoView = (APImageView) pluginView.findViewById(R.id.plugin_logo);
        nameView = (APTextView) pluginView.findViewById(R.id.plugin_name);
        descView = (APTextView) pluginView.findViewById(R.id.plugin_desc);
        buttonView = (APTextView) pluginView.findViewById(R.id.plugin_btn);
        buttonView.setText("查看订单");

        qrCodeView = (ImageView)pluginView.findViewById(R.id.qr_code);
        qrCodeTextView = (TextView)pluginView.findViewById(R.id.qr_code_text);

        handler = new Handler();

        if (data != null) {

            // Reads goodsName, purchaseNum, url, pic and code from the JSON. Missing keys come
            // back as null, and url and code are captured by the listeners below.
            JSONObject jsonObject = JSON.parseObject(data);
            String goodsName = jsonObject.getString("goodsName");
            String purchaseNum = jsonObject.getString("purchaseNum");
            final String url = jsonObject.getString("url");
            String logo = jsonObject.getString("pic");
            final String code = jsonObject.getString("code");
            //加载商品图片
            ImageBrowserHelper.getInstance().bindImage(logoView, logo,
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img,
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail,
                    CommonUtils.dp2Px(55), CommonUtils.dp2Px(44), "o2o_purchase");
            nameView.setText(goodsName);
            // An empty quantity hides the description line instead of showing blank text.
            if(TextUtils.isEmpty(purchaseNum)){
                descView.setVisibility(View.GONE);
            }else {
                descView.setText(purchaseNum);
                descView.setVisibility(View.VISIBLE);
            }
            wrapView.setOnClickListener(
                new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(url);
                }
            });



            // Codes longer than 9 characters get two spaces for display: "1234567890" becomes
            // "1234 567890" after the first insert and "1234 5678 90" after the second, since
            // index 9 counts the space already added.
            StringBuilder qrCodeText= new StringBuilder();
            qrCodeText.append(code);
            if(qrCodeText.length() > 9){
                qrCodeText.insert(4," ");
                qrCodeText.insert(9," ");
            }
            qrCodeTextView.setText(qrCodeText);
            // Bitmap generation runs off the calling thread, and only the final setImageBitmap is
            // posted back through handler.
            Thread qrCodeThread  = new Thread(){
                @Override
                public void run() {
                    final Bitmap bitmap = QRCodeUtil.getQRCodeBitmap(code, QRCodeUtil.TYPE_NORDER, QRCodeUtil.SIZE_SMALL);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeView.setImageBitmap(bitmap);
                        }
                    });
                }
            };
            qrCodeThread.start();

            // Matches the value returned by getHeight.
            heightListener.onUpdateHeight(360);
        }
        // Removing before adding keeps this object registered at most once on the view.
        pluginView.removeOnAttachStateChangeListener(this);
        pluginView.addOnAttachStateChangeListener(this);

        return pluginView;
    }

    @Override
    public int getHeight() {
        return 360;
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        O2OLog.getInstance().debug("O2OResultPluginView", "O2OResultPluginView 注册消息");
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        LocalBroadcastManager.getInstance(pluginView.getContext()).registerReceiver(resultReceiver, filter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        O2OLog.getInstance().debug("O2OResultPluginView", "O2OResultPluginView 销毁消息");
        LocalBroadcastManager.getInstance(pluginView.getContext()).unregisterReceiver(resultReceiver);
    }

    @Override
    public void setOnUpdateHeightListener(OnUpdateHeightListener listener) {

        this.heightListener = listener;
    }
}
