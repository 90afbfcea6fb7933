/*
 * Renders a voucher's customInfoList as KbTableView rows, one for each entry that has a label or a
 * value. Each bind rebuilds the rows from scratch. Rows of type tel, map and url get a click
 * handler that first performs the field action and then records a tracking point with the row's
 * list index and the voucher's template id. Rows of any other type lose their arrow and are not
 * clickable.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.kabaoprod.biz.mwallet.pass.model.EInfoUnit;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.ui.common.KbTableView;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.List;

public class ViewPassTablesZone extends LinearLayout {
    private AppLogger logger = AppLogger.getLogger(ViewPassTablesZone.class);
    private VoucherInfoNew voucherInfo;
    /**
     * Null unless the view was created with a PassDetailActivity as its context. It is passed to
     * the click handlers as it is.
     */
    private ActivityApplication activityApplication;

    public ViewPassTablesZone(Context context) {
        this(context, null);
    }

    public ViewPassTablesZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPassTablesZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof PassDetailActivity) {
            activityApplication = ((PassDetailActivity) context).getApp();
        }
    }

    /**
     * A null voucher or an empty list hides the zone and returns before removeAllViews, so any
     * rows from an earlier bind stay inside the hidden view.
     */
    public final void bindVoucherInfo(VoucherInfoNew voucherInfo) {
        this.voucherInfo = voucherInfo;
        if (voucherInfo == null || voucherInfo.customInfoList == null || voucherInfo.customInfoList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        removeAllViews();

        List<EInfoUnit> list = voucherInfo.customInfoList;
        for (int i = 0; i < list.size(); i++) {
            EInfoUnit info = list.get(i);
            // Positions come from the index in the full list, not from the number of rows added.
            // For example, in a three-entry list whose first entry is blank, the two rows get
            // types 19 and 18, and no row gets 17. A one-entry list gets 17, because the i == 0
            // check comes first.
            int lastIndex = list.size() - 1;
            String label = info.label;
            String value = info.value;
            String type = info.type;
            // An entry is skipped only when both its label and its value are blank.
            if (StringUtils.isBlank(label) && StringUtils.isBlank(value)) {
                continue;
            }
            KbTableView item = new KbTableView(getContext());
            item.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            item.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            item.setLeftText(label);
            // The label is capped at 162dp so a long label cannot push the value out of view.
            item.getLeftTextView().setMaxWidth(DensityUtil2.dpToPx(getContext(), 162f));
            item.setRightText(value);
            if (i == 0) {
                item.setType(17);
            } else if (i == lastIndex) {
                item.setType(18);
            } else {
                item.setType(19);
            }

            String templateId = this.voucherInfo == null ? "" : this.voucherInfo.templateId;
            // A tel entry with an empty value gets no listener, but unlike the final branch it
            // keeps its arrow and its default clickable state.
            if (TextUtils.equals("tel", type)) {
                if (!TextUtils.isEmpty(info.value)) {
                    item.setOnClickListener(new TrackedClickListener(getContext(), "tel", info.value, activityApplication, i, templateId));
                } else {
                    logger.warn("Type Tel but value is empty!");
                }
            } else if (TextUtils.equals("map", type)) {
                item.setOnClickListener(new TrackedClickListener(getContext(), "map", info.value, activityApplication, i, templateId));
            } else if (TextUtils.equals("url", type)) {
                // url rows open info.url, while tel and map rows use info.value.
                item.setOnClickListener(new TrackedClickListener(getContext(), "url", info.url, activityApplication, i, templateId));
            } else {
                item.getArrowImage().setVisibility(View.GONE);
                item.setClickable(false);
            }

            addView(item);
        }
    }

    /**
     * Adds tracking to the normal field action. The position passed in is the entry's index in
     * customInfoList.
     */
    static final class TrackedClickListener extends PassFieldActionHandler {
        private int position;
        private String templateId;

        TrackedClickListener(
            Context context, String type, String value, ActivityApplication triggerApp,
            int position, String templateId
        ) {
            super(context, type, value, triggerApp);
            this.templateId = templateId;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // The action runs before the tracking call, so the tracking call cannot hold up the
            // action.
            super.onClick(v);
            ListSpmTracker.setCouponSpm(v, "a144.b2606.c5940.d9439", templateId, position);
        }
    }
}
