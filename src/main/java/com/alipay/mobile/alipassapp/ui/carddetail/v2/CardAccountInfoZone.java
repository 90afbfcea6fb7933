/*
 * Backs the account info area of the card detail screen as a FrameLayout that looks up three
 * ViewStubs by id once its XML children have been inflated. bindLabel wires a LabelInfo's link
 * onto a given view. On click, a fast repeat click is dropped. The literal url "openNative" parses
 * the label's more JSON into AlipassInfo.More and opens MemberFirstDetailActivity with it, and any
 * other url goes to AlipayUtils.executeUrl. Every handled click then reports a click event with
 * the row index and the shared CardDetailActivity.templateId.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.LabelInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.JsonUtil2;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.MemberFirstDetailActivity;

import java.util.HashMap;

/**
 * @desc 卡详情账户信息区
 */
public class CardAccountInfoZone extends FrameLayout {

    private AppLogger logger = AppLogger.getLogger(CardAccountInfoZone.class);

    ViewStub singleStub;
    ViewStub doubleStub;
    ViewStub tripleStub;

    LinearLayout doubleLayout;
    LinearLayout tripleLayout;

    TextView singleText;
    TextView doubleDesc1;

    TextView doubleDesc2;
    TextView doubleContent1;

    TextView doubleContent2;
    TextView tripleDesc1;

    TextView tripleDesc2;
    TextView tripleDesc3;

    TextView tripleContent1;
    TextView tripleContent2;
    TextView tripleContent3;

    public CardAccountInfoZone(Context context) {
        this(context, null);
    }

    public CardAccountInfoZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAccountInfoZone(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Accepts null so callers can pass a view that may not exist, such as a stub that was never
     * inflated; GONE also removes the view from layout, unlike INVISIBLE.
     */
    static void hideView(View v) {
        if (null != v) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stubs can only be found after the XML children exist, so these fields stay null
        // until onFinishInflate has run.
        singleStub = (ViewStub) findViewById(R.id.vs_1_cell);
        doubleStub = (ViewStub) findViewById(R.id.vs_2_cell);
        tripleStub = (ViewStub) findViewById(R.id.vs_3_cell);
    }

    /**
     * labelInfo is dereferenced at once, so it must not be null. An empty or null url attaches
     * nothing and leaves any listener already on labelView in place.
     */
    final void bindLabel(final LabelInfo labelInfo, final View labelView,
                              final String spmNum) {
        if (!TextUtils.isEmpty(labelInfo.url)) {
            labelView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }

                    // TextUtils.equals tolerates a null url; only the exact string "openNative"
                    // takes the native branch.
                    if (TextUtils.equals("openNative", labelInfo.url)) {
                        logger.debug("doOpenNative:### moreStr="
                                + labelInfo.more);
                        AlipassInfo.More more = JsonUtil2.parseObject(
                                labelInfo.more, AlipassInfo.More.class);
                        // A null parse result opens nothing, but the click is still reported
                        // below, because tracking runs after both branches.
                        if (more != null) {
                            logger.debug("Start MemberFirstDetailActivity.");
                            Intent intent = new Intent(getContext(),
                                    MemberFirstDetailActivity.class);
                            intent.putExtra("more", more);
                            AlipayUtils.startActivity(intent);
                        } else {
                            logger.debug("Parse More failed.");
                        }
                    } else {
                        AlipayUtils.executeUrl(labelInfo.url);
                    }
                    // spmNum is sent as the index of the clicked row, together with the current
                    // card's template id.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("index", spmNum);
                    params.put("card_id", CardDetailActivity.templateId);
                    // The tracking tag is set on the view at click time, not when the label is
                    // bound, so a view that was never clicked carries no tag from here.
                    SpmMonitorWrap.setViewSpmTag("a144.b1960.c4086.d6154", labelView);
                    SpmMonitorWrap.behaviorClick(labelView.getContext(),
                            "a144.b1960.c4086.d6154", params);

                }
            });
        }
    }
}
