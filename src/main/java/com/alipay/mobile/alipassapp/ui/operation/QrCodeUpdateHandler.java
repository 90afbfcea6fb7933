/*
 * Applies refreshed barcode and QR code images and alt text to the operation views of a pager, on
 * the looper passed in. Each message's tag is matched to a view by its string form. The handler
 * takes one of three paths. Message 32 carrying a double-offline CodeInfo writes that object
 * straight into the view. An MdCodeMessage with message 16 is split by its code type. Any other
 * object is used as a key into the dynamic code service, whose alt text and bitmap fill a barcode
 * (1) or QR (2, 8) view.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.CodeInfo;
import com.alipay.mobile.alipassapp.biz.service.dynamiccode.mdcode.MdCodeMessage;
import com.alipay.mobile.alipassapp.logging.AltTextFormatter;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.CodeViewUtils;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class QrCodeUpdateHandler extends Handler {
    
    AppLogger logger = AppLogger.getLogger(QrCodeUpdateHandler.class);

    /**
     * The list of views searched for a matching tag, taken once from the pager in the constructor.
     */
    List<View> operationViews;
    
    /**
     * Static and shared by every instance; each new handler overwrites it with the registry's
     * current service.
     */
    static CreateDynamicCodeService dynamicCodeService; 
    
    /**
     * The parent must be non-null, because its view list is read here.
     */
    public QrCodeUpdateHandler( Looper mainLooper, OperationViewPager parent) {
        super(mainLooper);
        this.operationViews = parent.getOperationViews();
        this.dynamicCodeService  = OperationRegistry.dynamicCodeService;
    }
    
    @Nullable
    private View findViewByTag( Object tag ) {
        if( operationViews == null || operationViews.isEmpty() ) 
            return null;
        for( View view : operationViews ) {
            if( TextUtils.equals(String.valueOf(tag), String.valueOf(view.getTag()))) {
                return view;
            }
        }
        return null;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Set only when the double-offline path ran, so the later paths are skipped even if no
        // view was found.
        boolean doneMdCode = false;
        // 32: double offline code update
        if( msg.what == 32 && msg.obj instanceof CodeInfo ) {
            CodeInfo codeInfo = (CodeInfo)msg.obj;
            // A CodeInfo of any other format falls through, and the CodeInfo object itself is then
            // used as the tag below.
            if( AlipassInfo.isDoubleOfflineCode( codeInfo.format )) {
                doneMdCode = true;
                View targetView = findViewByTag(codeInfo.tag);
                if( targetView != null ) {
                    logger.log("doUpdateDoubleOfflineQrCode:### ");
                    AUImageView imageView = (AUImageView)targetView.findViewById(R.id.iv_qrcode);
                    AUTextView textView = (AUTextView)targetView.findViewById(R.id.tv_qrcode_altText);
                    TextView hintView = (TextView)targetView.findViewById(R.id.tv_refresh_or_failed_hint);
                    textView.setText(codeInfo.altText);
                    // A null or recycled bitmap is not applied, and the view keeps its previous
                    // image.
                    if (codeInfo.bitmap != null && !codeInfo.bitmap.isRecycled()) {
                        imageView.setImageBitmap(codeInfo.bitmap);
                    }
                    // On failure, the code image and alt text are hidden and the no-retry hint is
                    // shown instead.
                    if(codeInfo.failed) {
                        hintView.setVisibility(View.VISIBLE);
                        hintView.setText(hintView.getContext().getString(R.string.str_failed_no_retry));
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                    } else {
                        hintView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        // On success, alt text is shown only when it is non-empty.
                        textView.setVisibility(TextUtils.isEmpty( codeInfo.altText )? View.GONE : View.VISIBLE);
                    }
                } else {
                    logger.log("Failed to find target view.");
                }
            }
        }
        
        if( doneMdCode ) {
            logger.log("Process as doubleOffLineQrCode.");
            return;
        }
        
        boolean isMDCode = false;
        Object tag = msg.obj;
        // An MdCodeMessage carries its own tag; any other object is itself the tag.
        if(tag instanceof MdCodeMessage) {
            isMDCode = true;
            tag = ((MdCodeMessage) tag).tag;
        }
        // The service check also stops MD messages, even though that branch never reads the
        // service.
        if (dynamicCodeService == null || tag == null || operationViews == null ) {
            return;
        }
        View targetView = findViewByTag(tag);
        if( targetView == null ) {
            return;
        }
        if( isMDCode ) {
            MdCodeMessage codeMsg = (MdCodeMessage)msg.obj;
            // Only message 16 updates the view; other values fall through to clearing msg.obj.
            switch( msg.what ) {
                case 16: {
                    logger.log("updateMDCode:### msg = " + codeMsg.toString());
                    // Code types are compared exactly, so case matters here, unlike the format
                    // checks elsewhere.
                    if( TextUtils.equals(codeMsg.codeType, "mdbarcode")) {
                        Context context = targetView.getContext();
                        AUImageView imageView = (AUImageView)targetView.findViewById(R.id.iv_barcode);
                        AUTextView textView = (AUTextView)targetView.findViewById(R.id.tv_barcode_altText);
                        TextView hintView = (TextView)targetView.findViewById(R.id.tv_refresh_or_failed_hint);
                        String altTextBeforeAddSpilt =  codeMsg.altText;
                        if (StringUtils.isEmpty(altTextBeforeAddSpilt)) {
                            textView.setVisibility(View.GONE);
                            CodeViewUtils.clearAltText(textView);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            // The view shows the formatted text, while bindAltText receives the
                            // raw string.
                            textView.setText(AltTextFormatter.format(altTextBeforeAddSpilt));
                            CodeViewUtils.bindAltText(textView, altTextBeforeAddSpilt);
                        }

                        Bitmap bmp = codeMsg.bitmap;
                        if (bmp != null && !bmp.isRecycled()) {
                            imageView.setImageBitmap(bmp);
                        }
                        // On success, the alt text visibility set above is left as it is.
                        if(codeMsg.failed) {
                            hintView.setVisibility(View.VISIBLE);
                            hintView.setText(context.getString(R.string.str_failed_no_retry));
                            imageView.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            hintView.setVisibility(View.GONE);
                        }
                    } else if( TextUtils.equals(codeMsg.codeType, "mdqrcode")){
                        AUImageView imageView = (AUImageView)targetView.findViewById(R.id.iv_qrcode);
                        AUTextView textView = (AUTextView)targetView.findViewById(R.id.tv_qrcode_altText);
                        TextView hintView = (TextView)targetView.findViewById(R.id.tv_refresh_or_failed_hint);
                        // Here alt text is cleared or bound depending on whether codeMsg.code is
                        // empty, not whether altText is.
                        if (StringUtils.isEmpty(codeMsg.code)) {
                            CodeViewUtils.clearAltText(textView);
                        } else {
                            textView.setText(codeMsg.altText);
                            CodeViewUtils.bindAltText(textView, codeMsg.altText);
                        }

                        if (codeMsg.bitmap != null && !codeMsg.bitmap.isRecycled()) {
                            imageView.setImageBitmap(codeMsg.bitmap);
                        }
                        if(codeMsg.failed) {
                            hintView.setVisibility(View.VISIBLE);
                            hintView.setText(hintView.getContext().getString(R.string.str_failed_no_retry));
                            imageView.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                        } else {
                            hintView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            textView.setVisibility(TextUtils.isEmpty(codeMsg.code)? View.GONE : View.VISIBLE);
                        }
                    }

                     break;
                }
            }// -end-switch-what.
            // Drops the message's reference to the MD payload and its bitmap once it has been
            // applied.
            msg.obj = null;
        } else {
            // Four lookups by the same tag; any of them may be empty or null, and the branches
            // below handle each case.
            final String altText = dynamicCodeService.getAltText(tag);
            final String altTextBeforeAddSpilt = dynamicCodeService.getAltTextBeforeAddSpilt(tag);
            final String generatedDynamicCode = dynamicCodeService.getGeneratedDynamicCode(tag);
            final Bitmap bmp = dynamicCodeService.getBitmap(tag);

            // Logs only whether the strings are present, not their contents.
            logger.log("hasAltText:" + !StringUtils.isEmpty(altText) + ", hasGeneratedDynamicCode:"
                    + !StringUtils.isEmpty(generatedDynamicCode) + ", bmp:" + bmp);

            switch ( msg.what) {
                // barcode
                case 1: {
                    final AUImageView imagePic = (AUImageView) targetView.findViewById(R.id.iv_barcode);
                    final AUTextView altTextView = (AUTextView) targetView.findViewById(R.id.tv_barcode_altText);
                    if (StringUtils.isEmpty(altText)) {
                        altTextView.setVisibility(View.GONE);
                        CodeViewUtils.clearAltText(altTextView);
                    } else {
                        altTextView.setVisibility(View.VISIBLE);
                        CodeViewUtils.bindAltText(altTextView, altTextBeforeAddSpilt);
                        altTextView.setText(altText);
                    }

                    if( bmp != null && !bmp.isRecycled()) {
                        imagePic.setImageBitmap(bmp);
                    }
                    break;
                }
                // qr code
                case 2: {
                    updateQrCodeView(targetView, bmp, altText, altTextBeforeAddSpilt );
                    break;
                }
                // Message 8 is drawn in the same way as the QR code in case 2.
                case 8:
                {

                    updateQrCodeView(targetView, bmp, altText, altTextBeforeAddSpilt );

                    break;
                }
            } // -end-switch-what.
        } // -end-directly handler -qrcode/barcode.
    }// -end-handleMessage
    
    /**
     * Sets the QR alt text, with the raw text bound separately, and applies the bitmap if it is
     * usable. It leaves the hint view and the image visibility unchanged.
     */
    private static void updateQrCodeView(final View targetView, Bitmap bmp, String altText, String altTextBeforeAddSpilt) {
        final AUImageView imageQR = (AUImageView) targetView.findViewById(R.id.iv_qrcode);
        final AUTextView altTextView = (AUTextView) targetView.findViewById(R.id.tv_qrcode_altText);
        if (StringUtils.isEmpty(altText)) {
            altTextView.setVisibility(View.GONE);
            CodeViewUtils.clearAltText(altTextView);
        } else {
            altTextView.setVisibility(View.VISIBLE);
            altTextView.setText(altText);
            CodeViewUtils.bindAltText(altTextView, altTextBeforeAddSpilt);
        }

        if( bmp != null && !bmp.isRecycled()) {
            imageQR.setImageBitmap(bmp);
        }
    }
}
