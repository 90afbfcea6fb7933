/*
 * Fills the voucher info block and wires its actions. setVoucherInfo writes texts, minus links,
 * status tags and the action button, then hands the voucher and its operations to the nested
 * PassOperationZone and sets up its pager, dots and step text. Child views are looked up once in
 * onFinishInflate, so setVoucherInfo must not run before inflation finishes.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.model.LinkInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;

import java.util.List;

/**
 * 卡包详情页 卡号区域
 */
public class ViewPassInfoAndOperationZone extends LinearLayout {

    AppLogger logger = AppLogger.getLogger(ViewPassInfoAndOperationZone.class);
    /**
     * The last voucher set, or null; link clicks read it for tracking at the time of the click.
     */
    VoucherInfoNew voucherInfo;
    TextView useLimitText;
    TextView logoText;
    TextView secondLogoText;
    TextView originalPriceText;
    LinearLayout minusContainer;
    TextView minusText1;
    TextView minusText2;
    PassOperationZone operationZone;
    Button actionButton;
    // 状态
    LinearLayout statusContainer;
    /**
     * The right drawable of minusText1 as the layout sets it, reused as the link arrow on both
     * minus texts.
     */
    private Drawable arrowDrawable;
    TextView statusText1;
    View tagSplitView;
    TextView statusText2;

    public ViewPassInfoAndOperationZone(Context context) {
        this(context, null);
    }

    public ViewPassInfoAndOperationZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPassInfoAndOperationZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With a non-empty URL, shows the arrow and makes a tap open the URL, tracked with the link's
     * 1-based slot as position. With an empty URL, only the arrow is removed.
     */
    final void setLinkAction(TextView textView, final String url, final int position) {
        if (!TextUtils.isEmpty(url)) {
            // setCompoundDrawables does not set bounds, so this depends on the layout-supplied
            // drawable already having them.
            textView.setCompoundDrawables(null, null, arrowDrawable, null);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(url);
                        ListSpmTracker.setCouponSpm(v, "a144.b2606.c5925.d9431",
                                voucherInfo != null ? voucherInfo.templateId : "", position);
                    }
                }
            });
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Shows a voucher: its use limit, logo texts and struck-through original price, its first two
     * minus links, its status tags (the split shows only with two), its action button (for a
     * button the server gives) and its operations (codes and texts) in the operation zone, with
     * the second operation's step text when it has one. A null voucher hides the zone.
     */
    final void setVoucherInfo(VoucherInfoNew vin) {
        // Stored before the null check, so a null voucher also clears the field.
        voucherInfo = vin;
        if (vin == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        PassViewUtils.setTextOrHide(useLimitText, vin.useLimitDesc);
        PassViewUtils.setTextOrHide(logoText, vin.logoText);
        PassViewUtils.setTextOrHide(secondLogoText, vin.secondLogoText);
        PassViewUtils.setTextOrHide(originalPriceText, vin.originPriceText);
        // The strike flag is OR-ed into the existing paint flags, keeping the others.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        List<LinkInfo> minus = vin.minusList;
        // Only the first two links are shown, and extra entries are ignored. For example, with
        // three links where the second has empty text, slot 1 is shown with position 1, slot 2 is
        // hidden, and the container is visible.
        TextView[] minusViews = {minusText1, minusText2};
        boolean hasMinus = false;
        for (int i = 0; i < minusViews.length; i++) {
            // A null list, or one shorter than the slot index, gives null for that slot, which
            // hides it.
            LinkInfo link = minus != null && i < minus.size() ? minus.get(i) : null;
            if (link == null || TextUtils.isEmpty(link.text)) {
                minusViews[i].setVisibility(View.GONE);
            } else {
                hasMinus = true;
                minusViews[i].setVisibility(View.VISIBLE);
                minusViews[i].setText(link.text);
                setLinkAction(minusViews[i], link.url, i + 1);
            }
        }
        minusContainer.setVisibility(hasMinus ? View.VISIBLE : View.GONE);

        List<String> tags = vin.statusTagList;
        String tag1 = tags != null && tags.size() > 0 ? tags.get(0) : null;
        String tag2 = tags != null && tags.size() > 1 ? tags.get(1) : null;
        PassViewUtils.setTextOrHide(statusText1, tag1);
        PassViewUtils.setTextOrHide(statusText2, tag2);
        // The split shows only when both tags are non-empty; the container hides only when both
        // are empty. One tag alone shows the container without the split.
        tagSplitView.setVisibility(!TextUtils.isEmpty(tag1) && !TextUtils.isEmpty(tag2) ? View.VISIBLE : View.GONE);
        statusContainer.setVisibility(TextUtils.isEmpty(tag1) && TextUtils.isEmpty(tag2) ? View.GONE : View.VISIBLE);

        if (vin.buttonInfo != null && !TextUtils.isEmpty(vin.buttonInfo.btnDesc)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(vin.buttonInfo.btnDesc);
            // A new listener each call captures this voucher.
            actionButton.setOnClickListener(new PassActionClickListener(this, vin));
        } else {
            actionButton.setVisibility(View.GONE);
        }

        PassOperationZone zone = operationZone;
        // These are set before the adapter is created because the adapter reads zone.operations,
        // and tracking in the zone reads zone.voucherInfo.
        zone.voucherInfo = vin;
        zone.operations = vin.operationList;
        if (zone.operations == null || zone.operations.isEmpty()) {
            zone.setVisibility(View.GONE);
        } else {
            zone.setVisibility(View.VISIBLE);
            // Registration comes before the adapter, so double offline code results already have a
            // handler when pages request them.
            zone.registerCodeListener(vin, zone.operations);
            // A fresh adapter rebuilds every page; the dots are reset to the first one.
            zone.viewPager.setAdapter(zone.new OperationPagerAdapter());
            zone.dotIndicator.setDotCount(zone.operations.size());
            // Dots show only when there is more than one page.
            zone.dotIndicator.setVisibility(zone.operations.size() > 1 ? View.VISIBLE : View.GONE);
            zone.dotIndicator.setSelectedDot(0);
        }
        // Set whether or not there are operations; the step text sits inside the operation zone,
        // so it is seen only when that zone is visible.
        if (vin.secondOperation != null && !TextUtils.isEmpty(vin.secondOperation.title)) {
            zone.operationStepText.setVisibility(View.VISIBLE);
            zone.operationStepText.setText(vin.secondOperation.title);
            zone.operationStepText.setOnClickListener(new SecondOperationClickListener(zone, vin));
        } else {
            zone.operationStepText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        useLimitText = (TextView) findViewById(R.id.tv_use_limit_desc);
        logoText = (TextView) findViewById(R.id.tv_logo_text);
        secondLogoText = (TextView) findViewById(R.id.tv_second_logo_text);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        minusContainer = (LinearLayout) findViewById(R.id.ll_minus_container);
        minusText1 = (TextView) findViewById(R.id.tv_minus_1);
        minusText2 = (TextView) findViewById(R.id.tv_minus_2);
        arrowDrawable = minusText1.getCompoundDrawables()[2];
        // Child views finish inflating before their parent, so the operation zone's own views are
        // already looked up when setVoucherInfo uses them.
        operationZone = (PassOperationZone) findViewById(R.id.cv_pass_operation_zone);
        actionButton = (Button) findViewById(R.id.bt_pass_action);
        statusContainer = (LinearLayout) findViewById(R.id.ll_status_container);
        tagSplitView = findViewById(R.id.v_tag_spilt);
        statusText1 = (TextView) findViewById(R.id.tv_status_1);
        statusText2 = (TextView) findViewById(R.id.tv_status_2);
    }

}
