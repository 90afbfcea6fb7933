/*
 * Shows the pass's codes in a ViewPager, one page per entry in operations, with a dot indicator
 * that follows the selected page. Creating a page inflates a bar-code or QR-code layout and
 * registers a CodeViewHolder under a key built from the page view's hash code. It then starts the
 * code for that key through CodeManager, using a different call for each format. Results reach
 * CodeZoneHandler as message 32, which finds the holder by id and shows either the bitmap with its
 * text or a failure hint. Destroying a page removes its holder, so later results for that id are
 * ignored.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.CodeInfo;
import com.alipay.mobile.alipassapp.logging.AltTextFormatter;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.CodeManager;
import com.alipay.mobile.alipassapp.ui.util.CodeViewUtils;
import com.alipay.mobile.alipassapp.ui.helper.ActionHelper;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.operation.OperationViewFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡券条码区域
 */
public class CodeZone extends LinearLayout {

    // Local members
    String operationsStr;
    ViewPager codePager;

    /**
     * Created with the field, before onFinishInflate, and reads operations directly; changing that
     * list needs the adapter notified.
     */
    OperationAdapter adapter = new OperationAdapter();
    DotIndicator dotIndicator;

    List<AlipassInfo.Operation> operations;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view, so code
     * results are handled on that thread.
     */
    CodeZoneHandler handler = new CodeZoneHandler(this);

    /** Gets the codes requested for the zone's pass (dynamic and double offline ones). */
    CodeZoneHandler codeListener = handler;

    /** 所有的条码视图 */
    private Map<String, CodeViewHolder> codeViews = new LinkedHashMap<String, CodeViewHolder>();

    private LayoutInflater inflater;

    // logger
    AppLogger logger = AppLogger.getLogger(CodeZone.class);

    public CodeZone(Context context) {
        this(context, null);
    }

    public CodeZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    /**
     * These static methods act on the shared CodeManager instance, not on this zone instance.
     */
    public static void refreshCodes() {
        CodeManager.getInstance().refreshAll();
    }

    public static void pauseCodes() {
        CodeManager.getInstance().pause();
    }

    public static void resumeCodes() {
        CodeManager.getInstance().resume();
    }

    // override methods....................................................................................................
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        codePager = (ViewPager) findViewById(R.id.vp_code_container);
        dotIndicator = (DotIndicator) findViewById(R.id.cv_dot_indicator);

        codePager.setAdapter(adapter);
        // Keeps up to 5 pages alive on each side of the current one. With 11 operations or fewer,
        // no page is destroyed and every code keeps its holder; further out, pages are destroyed
        // and their holders dropped.
        codePager.setOffscreenPageLimit(5);

        codePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageSelected(int position) {
                // Keeps the indicator in step with the page; positions beyond the indicator's dot
                // count are ignored by setSelectedDot.
                dotIndicator.setSelectedDot(position);
            }
        });
    }

    // inner classes....................................................................................................
    /**
     * zone Handler
     */
    public static class CodeZoneHandler extends Handler {
        /**
         * Held weakly, so a handler passed out for code generation does not keep the view alive;
         * once the view is collected, messages are dropped.
         */
        private WeakReference<CodeZone> zoneRef;
        private AppLogger logger = AppLogger.getLogger(CodeZoneHandler.class);

        public CodeZoneHandler(CodeZone view) {
            super();
            zoneRef = new WeakReference<CodeZone>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 32: // UPDATE_CODE_INFO_V2
                logger.debug("Received UPDATE_CODE_INFO_V2 msg.");
                final CodeInfo obj = (CodeInfo) msg.obj;

                final CodeZone zone = zoneRef.get();
                if (null != zone) {
                    zone.logger.debug("updateCodeInfo:###id=" + obj.id + ",code=" + obj.code);
                    // obj.id is the page key made in instantiateItem; results for pages already
                    // destroyed find no entry and change nothing.
                    if (zone.codeViews.containsKey(obj.id)) {
                        CodeViewHolder holder = zone.codeViews.get(obj.id);
                        if (obj.success) {
                            holder.container.setVisibility(VISIBLE);
                            holder.failedHint.setVisibility(GONE);
                            holder.codeImage.setImageBitmap(obj.codeBitmap);
                            holder.codeImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    if (zone.getContext() instanceof FragmentActivity) {
                                        ActionHelper.execute((FragmentActivity) zone.getContext(), obj.codeBitmap, obj.actionParam);
                                        ListSpmTracker.setViewSpm(v, "a144.b1960.c4092.d9425", CardDetailActivity.templateId);
                                    }
                                }
                            });
                            String codeText;
                            // Alternate text, or any double offline format, is shown as given with
                            // its formatting reset; otherwise the raw code is formatted by
                            // AltTextFormatter and bound to the text view.
                            if (!TextUtils.isEmpty(obj.altText) || AlipassInfo.isDoubleOfflineCode(obj.format)) {
                                codeText = obj.altText;
                                CodeViewUtils.resetCodeText(holder.codeText);
                            } else {
                                codeText = AltTextFormatter.format(obj.code);
                                CodeViewUtils.bindCodeText(holder.codeText, obj.code);
                            }
                            OperationViewFactory.bindLongClickCopy(holder.codeText);
                            holder.codeText.setText(codeText);
                        } else if (obj.failed) {
                            holder.container.setVisibility(INVISIBLE);
                            holder.failedHint.setVisibility(VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * code view holder
     */
    static final class CodeViewHolder {
        public View container;
        public ImageView codeImage;
        public TextView codeText;
        public TextView failedHint;

        public CodeViewHolder(View view) {
            container = view.findViewById(R.id.ll_code_zone);

            codeImage = (ImageView) view.findViewById(R.id.iv_card_code_img);
            codeText = (TextView) view.findViewById(R.id.tv_code_text);
            failedHint = (TextView) view.findViewById(R.id.tv_failed_hint);
        }
    }

    /**
     * zone code adapter
     */
    final class OperationAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return operations == null ? 0 : operations.size();
        }

        @Override
        public final void destroyItem(ViewGroup parent, int position, Object object) {
            logger.debug("destroyItem:###");
            parent.removeView((View) object);
            // The object is the view returned by instantiateItem, so its hash code rebuilds the
            // same key under which the holder was stored.
            codeViews.remove(String.valueOf(object.hashCode()));
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final Object instantiateItem(ViewGroup parent, int position) {
            logger.debug("instantiateItem:###");
            AlipassInfo.Operation operation = operations.get(position);
            String type = operation.getFormat();
            // judge layout by type
            boolean isBarCode;
            // Only "dbarcode", "barcode" and, ignoring case, "mdbarcode" use the bar-code layout;
            // every other format, unknown ones included, gets the QR layout.
            if (TextUtils.equals(type, "dbarcode") || TextUtils.equals(type, "barcode") || StringUtils.equalsIgnoreCase("mdbarcode", type)) {
                isBarCode = true;
            } else {
                isBarCode = false;
            }
            View view = inflater.inflate(isBarCode ? R.layout.view_card_bar_code : R.layout.view_card_qr_code, parent, false);

            parent.addView(view);

            // build code view holder
            String codeId = String.valueOf(view.hashCode());
            // The holder is registered before the code is requested below.
            codeViews.put(codeId, new CodeViewHolder(view));

            // start code bitmap
            boolean mdCode = StringUtils.equalsIgnoreCase("mdbarcode", type) || StringUtils.equalsIgnoreCase("mdqrcode", type);//商户动态码
            // Merchant dynamic formats are matched ignoring case, so an upper-case "MDQRCODE"
            // still takes this path and not a later one.
            if (mdCode) {
                CodeManager manager = CodeManager.getInstance();
                // Each branch casts operation to the subtype matching its format, so the data must
                // pair formats with those subtypes or the cast throws.
                AlipassInfo.Operation.MerchantDynamicCodeOperation mdOperation = (AlipassInfo.Operation.MerchantDynamicCodeOperation) operation;
                Map<String, Object> extParam = new HashMap<String, Object>();
                extParam.put("MerchantDynamicCodeOperation", mdOperation);
                manager.codeService.startGetMerchantDynamicCode(codeId, mdOperation.getFormat(), mdOperation.getMessageEncoding(), extParam);
            } else if (TextUtils.equals(type, "dbarcode")) {// 动态条形码
                CodeManager manager = CodeManager.getInstance();
                AlipassInfo.Operation.OperationString stringOperation = (AlipassInfo.Operation.OperationString) operation;
                manager.logger.debug("buildTimingBarCode:###");
                manager.codeService.startGetDynamicCode(codeId, stringOperation.getAltText(), "dbarcode", CodeManager.parseEncoding(stringOperation.getMessageEncoding()));
            } else if (TextUtils.equals(type, "dqrcode")) {// 动态二维码
                CodeManager manager = CodeManager.getInstance();
                AlipassInfo.Operation.OperationString stringOperation = (AlipassInfo.Operation.OperationString) operation;
                manager.logger.debug("buildTimingQRCode:###");
                manager.codeService.startGetDynamicCode(codeId, stringOperation.getAltText(), "dqrcode", CodeManager.parseEncoding(stringOperation.getMessageEncoding()));
            } else if (TextUtils.equals(type, "barcode")) {// 静态条形码
                CodeManager manager = CodeManager.getInstance();
                AlipassInfo.Operation.OperationString stringOperation = (AlipassInfo.Operation.OperationString) operation;
                manager.logger.debug("buildStaticBarCode:###");
                // Only the static paths hand this zone's handler to CodeManager; the static bar
                // code passes a null encoding, while the static QR code parses the operation's
                // encoding.
                manager.generateCode(handler, codeId, stringOperation.getAltText(), stringOperation.getMessage(), null, "barcode");
            } else if (TextUtils.equals(type, "qrcode")) {// 静态二维码
                CodeManager manager = CodeManager.getInstance();
                AlipassInfo.Operation.OperationString stringOperation = (AlipassInfo.Operation.OperationString) operation;
                manager.logger.debug("buildStaticQRCode:###");
                manager.generateCode(handler, codeId, stringOperation.getAltText(), stringOperation.getMessage(), CodeManager.parseEncoding(stringOperation.getMessageEncoding()), "qrcode");
            } else if (AlipassInfo.isDoubleOfflineCode(type)) {// 双离线二维码
                CodeManager manager = CodeManager.getInstance();
                manager.startDoubleOfflineCode(codeId, (AlipassInfo.Operation.DoubleOfflineQRCode) operation);
            } else {
                // An unsupported format still gets a page, but no code is requested for it.
                logger.warn("Unsupported code type!!");
            }
            return view;
        }
    }
}
