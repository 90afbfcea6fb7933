/*
 * Shows a scannable code for a collection batch passed in by intent. showQRCode runs once the
 * views are bound. It finishes the screen if the intent, its extras or the serialized
 * BatchDetailInfoQueryResult is missing. Otherwise it picks a title and centre logo from the batch
 * type, fills the description, builds the code text from the batch and share fields, and sizes the
 * image view. The code itself is drawn only in a layout callback, once the view has been measured,
 * and the details button returns RESULT_OK to the caller.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfoQueryResult;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "social_qr_code")
public class SocialQRCodeActivity extends SocialBaseActivity {

    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "social_QRCodePayTip")
    protected APTextView payTipView;

    @ViewById(resName = "social_QRCodeImageView")
    protected APImageView qrImageView;

    @ViewById(resName = "socila_QRCodeDesc")
    protected APTextView descView;

    @ViewById(resName = "social_QRQuerDetailsButton")
    protected APButton detailsButton;

    /**
     * The positional placeholders take batch number, share object id, share object type and token,
     * in that order, and the format call passes them in the same order; a null argument is written
     * as the text "null".
     */
    String detailUrlTemplate = "alipays://platformapi/startapp?appId=20000215&sourceId=qrcode&actionType=detail&batchNo=%1$s&shareObjId=%2$s&shareObjType=%3$s&token=%4$s";
    String qrContent = "";
    /**
     * Read by the layout callback when it draws; stays null when the batch type is empty or not
     * one of the three handled below.
     */
    Bitmap logoBitmap = null;

    @AfterViews
    protected final void showQRCode() {

        Intent intent = getIntent();

        if (null == intent) {
            finish();
            return;
        }
        Bundle bundle = null;

        // Any exception while reading the extras is logged and leaves bundle null, which closes
        // the screen just below.
        try {
            bundle = intent.getExtras();

        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error("SocialQRCodeActivity", ex);
        }
        if (null == bundle) {
            finish();
            return;
        }

        final BatchDetailInfoQueryResult resultInfo = (BatchDetailInfoQueryResult) bundle
            .getSerializable("BatchDetailInfoQueryResult");
        if (null == resultInfo) {
            finish();
            return;
        }

        String type = resultInfo.batchType;
        // Types match ignoring case, so "aa_collect" picks the AA title and logo; any other
        // non-empty type keeps the layout's own title and no logo.
        if (!TextUtils.isEmpty(type)) {
            if ("AA_COLLECT".equalsIgnoreCase(type)) {
                titleBar.setTitleText(getResources().getString(R.string.social_title_aa));
                logoBitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.social_qr_icon_aa);
            } else if ("GENERAL_COLLECT".equalsIgnoreCase(type)) {
                titleBar.setTitleText(getResources().getString(R.string.social_title_activity));
                logoBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.social_qr_icon_activity);
            } else if ("SUPPORT_COLLECT".equalsIgnoreCase(type)) {
                titleBar.setTitleText(getResources().getString(R.string.social_title_sos));
                logoBitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.social_qr_icon_sos);
            }
        }

        descView.setText(SocialUtils.createMemoText(this, resultInfo));

        String batchNo = resultInfo.batchNo;
        String token = resultInfo.token;
        String shareObjType = bundle.getString("shareObjType");
        String shareObjId = bundle.getString("shareObjId");
        qrContent = String.format(detailUrlTemplate, batchNo, shareObjId, shareObjType, token);
        qrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.ViewGroup.LayoutParams params = qrImageView.getLayoutParams();

        // Uses the shorter screen side so the square fits in either orientation: a 1080x1920
        // display gives 1080, so width and height both become 1080*3/4 = 810 pixels.
        int minWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        params.width = minWidth * 3 / 4;
        params.height = minWidth * 3 / 4;
        qrImageView.setLayoutParams(params);

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reports RESULT_OK to the activity that started this one for a result, then
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Drawing waits for a layout pass so the image view has its final size; the callback can
        // fire on every global layout, each time drawing from the current qrContent and
        // logoBitmap.
        qrImageView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    ZXingHelper.genCodeToImageView(qrContent, BarcodeFormat.QR_CODE, 0, qrImageView,
                        false, logoBitmap, Color.BLACK);
                }
            });

    }

}
