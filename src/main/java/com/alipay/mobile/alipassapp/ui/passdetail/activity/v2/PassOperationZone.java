/*
 * Shows a voucher's operations as swipeable pages, each holding a code or a label/value text. The
 * owning info zone fills voucherInfo and operations, then sets an OperationPagerAdapter, which
 * inflates one page per operation. Code pages are kept in codeViews under the string of their
 * view's hashCode, and that key goes to CodeManager with the code request. The result comes back
 * to CodeUpdateHandler, which looks the key up to show the image or a failure hint. Pages the
 * pager destroys drop their entry, so later results for them are ignored, and the dot indicator
 * follows the selected page.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.Operation;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.CodeInfo;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.CodeManager;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.CodeZone;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.DotIndicator;
import com.alipay.mobile.alipassapp.ui.helper.ActionHelper;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.operation.OperationViewFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡包详情页 卡码区域，包括ViewPager和Label
 */
public class PassOperationZone extends LinearLayout {

    AppLogger logger = AppLogger.getLogger(PassOperationZone.class);
    ViewPager viewPager;
    VoucherInfoNew voucherInfo;
    List<Operation> operations;
    /**
     * Colour for text pages where only one of label and value is set.
     */
    int highlightColor = Color.parseColor("#FF6200");
    TextView operationStepText;
    Drawable rightDrawable;
    DotIndicator dotIndicator;
    /**
     * Written by the adapter when code pages are created or destroyed, and read by the handler
     * when a code result arrives; both run through the main thread's views and messages.
     */
    private Map<String, CodeViewHolder> codeViews = new LinkedHashMap<>();
    /**
     * One handler per zone; CodeManager sends code results to it.
     */
    private CodeUpdateHandler handler = new CodeUpdateHandler(this);
    private LayoutInflater inflater;

    public PassOperationZone(Context context) {
        this(context, null);
    }

    public PassOperationZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassOperationZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reads operation.message as JSON with "label" and "value" keys and fills the page. If parsing
     * or setting throws, only a log line is written, and the page is still added with whatever the
     * layout shows by default.
     */
    @NonNull
    private View createTextItem(ViewGroup container, Operation operation) {
        View item = inflater.inflate(R.layout.item_view_pass_text, container, false);
        TextView label = (TextView) item.findViewById(R.id.tv_code_label);
        TextView code = (TextView) item.findViewById(R.id.tv_code_text);
        try {
            JSONObject labelObj = JSON.parseObject(operation.message);
            String labelText = labelObj.getString("label");
            String codeText = labelObj.getString("value");
            label.setText(labelText);
            code.setText(codeText);

            // Only the value text gets long-press copy, not the label.
            OperationViewFactory.bindLongClickCopy(code);

            int color = Color.parseColor("#6C6C6C");
            // The colour is highlighted when exactly one of the two is empty. For example, a label
            // of "" with a value of "1234" turns both texts orange, while two filled or two empty
            // strings keep the gray #6C6C6C.
            if (TextUtils.isEmpty(labelText) && !TextUtils.isEmpty(codeText)
                    || !TextUtils.isEmpty(labelText) && TextUtils.isEmpty(codeText)) {
                // 高亮某一项
                color = highlightColor;
            }
            code.setTextColor(color);
            label.setTextColor(color);
        } catch (Exception e) {
            logger.error("buildTextOperation:### parse json exception!");
        }
        // Added to the pager container here, so instantiateItem must not add it again.
        container.addView(item);
        return item;
    }

    /**
     * Decides which page type an operation gets: qrcode, barcode and double offline formats get a
     * code page, and any other format gets a text page.
     */
    static boolean isCodeOperation(String format) {
        return TextUtils.equals(format, "qrcode")
                || TextUtils.equals(format, "barcode")
                || AlipassInfo.isDoubleOfflineCode(format);
    }

    /**
     * Hands this zone's handler to CodeManager for the pass id, once per call, as soon as one
     * double offline code operation is found. A list with none registers nothing. It must run
     * before the adapter is created so those code results have a receiver.
     */
    final void registerCodeListener(VoucherInfoNew vin, List<Operation> operations) {
        for (Operation o : operations) {
            if (AlipassInfo.isDoubleOfflineCode(o.format)) {
                CodeManager.getInstance().registerCodeHandler(vin.passId, getContext(), handler);
                break;
            }
        }
    }

    /**
     * Returns true at the first qrcode or double offline operation. Barcode operations do not
     * count here, and a null or empty list returns false.
     */
    final boolean hasCodeOperation() {
        if (operations != null && !operations.isEmpty()) {
            for (Operation o : operations) {
                if (TextUtils.equals(o.format, "qrcode")
                        || AlipassInfo.isDoubleOfflineCode(o.format)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.vp_code_container);
        // Keeps up to five pages on each side of the current one alive, so their code views stay
        // in codeViews instead of being destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
        dotIndicator = (DotIndicator) findViewById(R.id.cv_dot_indicator);
        operationStepText = (TextView) findViewById(R.id.tv_operation_step_2);
        // Index 2 of the compound drawables is the right-hand drawable set in the layout.
        rightDrawable = operationStepText.getCompoundDrawables()[2];

        // Only page selection is used, to move the dot indicator to the same index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotIndicator.setSelectedDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * One page per entry of the enclosing zone's operations list. setVoucherInfo creates a new
     * adapter for each voucher.
     */
    final class OperationPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            logger.debug("destroyItem:###");
            container.removeView((View) object);
            // The object is the view returned by instantiateItem, so this builds the same key that
            // was used when the page was stored.
            codeViews.remove(String.valueOf(object.hashCode()));
        }

        @Override
        public int getCount() {
            // A null operations list gives zero pages.
            return operations == null ? 0 : operations.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            logger.debug("instantiateItem:###");
            View view;
            final Operation operation = operations.get(position);
            String format = operation.format;
            if (isCodeOperation(format)) {
                // Barcodes use the bar-code layout; qrcode and double offline codes share the QR
                // layout.
                int layout_id = TextUtils.equals("barcode", format) ?
                        R.layout.item_view_pass_bar_code
                        : R.layout.item_view_pass_qr_code;
                view = inflater.inflate(layout_id, container, false);
                container.addView(view);
                // The key ties the page to its code result. CodeManager echoes it back as
                // CodeInfo.id, and destroyItem rebuilds it from the same view.
                final String key = String.valueOf(view.hashCode());
                // The holder is stored before the code is requested, so the handler can find it
                // whenever the result message arrives.
                codeViews.put(key, new CodeViewHolder(view));
                if (TextUtils.equals(format, "barcode")) {
                    // Barcodes are generated with no encoding (null); QR codes pass the encoding
                    // parsed from messageEncoding.
                    CodeManager.getInstance().generateCode(handler, key, operation.altText, operation.message,
                            null, "barcode");
                } else if (TextUtils.equals(format, "qrcode")) {
                    CodeManager.getInstance().generateCode(handler, key, operation.altText, operation.message,
                            CodeManager.parseEncoding(operation.messageEncoding), "qrcode");
                } else if (AlipassInfo.isDoubleOfflineCode(format)) {
                    // No handler is passed for double offline codes; the handler registered by
                    // registerCodeListener is the route from CodeManager to this zone.
                    CodeInfo codeInfo = AlipassInfo.Operation.DoubleOfflineQRCode.covert(operation);
                    CodeManager.getInstance().generateDoubleOfflineCode(key, codeInfo);
                } else {
                    logger.error("Unsupported code type!!");
                }
            } else {
                view = createTextItem(container, operation);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Holds the parts of a code page that the handler updates. Text pages never get a holder.
     */
    static final class CodeViewHolder {
        View container;
        ImageView codeImage;
        TextView codeText;
        TextView failedHint;

        public CodeViewHolder(View container) {
            this.container = container.findViewById(R.id.ll_code_zone);
            this.codeImage = (ImageView) container.findViewById(R.id.iv_card_code_img);
            this.codeText = (TextView) container.findViewById(R.id.tv_code_text);
            this.failedHint = (TextView) container.findViewById(R.id.tv_failed_hint);
        }
    }

    /**
     * Holds the zone through a WeakReference, so queued messages do not keep a discarded zone
     * alive.
     */
    public static final class CodeUpdateHandler extends Handler {

        private WeakReference<PassOperationZone> zoneRef;
        private AppLogger logger = AppLogger.getLogger(CodeZone.CodeZoneHandler.class);

        public CodeUpdateHandler(PassOperationZone zone) {
            zoneRef = new WeakReference<>(zone);
        }

        @Override
        public void handleMessage(Message msg) {
            // 32: UPDATE_CODE_INFO_V2
            if (msg.what == 32) {
                logger.debug("Received UPDATE_CODE_INFO_V2 msg.");
                // info.id is the page key that was given when the code was requested.
                final CodeInfo info = (CodeInfo) msg.obj;
                final PassOperationZone zone = zoneRef.get();
                // If the zone has been garbage-collected, the message is dropped.
                if (zone != null) {
                    String id = info.id;
                    zone.logger.debug("updateCodeInfo:###id=" + id + ",code=" + info.code);
                    // Ids with no live page, such as a destroyed page, are ignored.
                    if (zone.codeViews.containsKey(id)) {
                        CodeViewHolder viewHolder = zone.codeViews.get(id);
                        if (info.success) {
                            viewHolder.container.setVisibility(View.VISIBLE);
                            viewHolder.codeImage.setImageBitmap(info.bitmap);
                            // A new listener replaces the old one on each update, so a tap always
                            // enlarges the latest bitmap.
                            viewHolder.codeImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This cast requires the zone's context to be a
                                    // FragmentActivity.
                                    ActionHelper.showLargeCode((FragmentActivity) zone.getContext(), info.bitmap, info.largeCodeContent);
                                    ListSpmTracker.setCouponSpm(v, "a144.b1960.c4092.d9425",
                                            zone.voucherInfo != null ? zone.voucherInfo.templateId : "", -1);
                                }
                            });
                            viewHolder.codeText.setText(info.codeText);
                        } else if (info.failed) {
                            // INVISIBLE keeps the code area's space, so the page does not change
                            // size when the hint appears. A result with neither success nor failed
                            // set changes nothing.
                            viewHolder.container.setVisibility(View.INVISIBLE);
                            viewHolder.failedHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
