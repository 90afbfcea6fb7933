/*
 * Lists a voucher's label/value descriptions. The first four rows go in the top container, and the
 * rest go in a collapsible container that the user opens and closes by tapping the hint row. The
 * arrow drawable shown in moreDescImage doubles as the state: the down arrow means collapsed, and
 * the hint text follows it. A missing or empty description list hides the whole zone.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.kabaoprod.biz.mwallet.pass.model.AuxiliaryInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.R;

import java.util.List;

/**
 * 卡包详情页 描述信息
 */
public class ViewPassDescZone extends LinearLayout implements View.OnClickListener {

    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    private LinearLayout topDescContainer;
    private LinearLayout moreDescContainer;
    private LinearLayout toggleContainer;
    private ImageView moreDescImage;
    private TextView expandHintText;
    private LayoutInflater inflater;

    public ViewPassDescZone(Context context) {
        this(context, null);
    }

    public ViewPassDescZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPassDescZone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Loaded once so that later identity checks against moreDescImage.getDrawable() compare
        // these same instances.
        arrowDownDrawable = context.getResources().getDrawable(R.drawable.ic_desc_arrow_down);
        arrowUpDrawable = context.getResources().getDrawable(R.drawable.ic_desc_arrow_up);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topDescContainer = (LinearLayout) findViewById(R.id.ll_top_4_desc);
        moreDescContainer = (LinearLayout) findViewById(R.id.ll_more_desc);
        toggleContainer = (LinearLayout) findViewById(R.id.ll_mode_desc_text_container);
        moreDescImage = (ImageView) findViewById(R.id.iv_more_desc_img);
        expandHintText = (TextView) findViewById(R.id.tv_expand_more_desc);
        toggleContainer.setOnClickListener(this);
    }

    private void setDrawableRightAndUpdateHintText(Drawable drawable) {
        moreDescImage.setImageDrawable(drawable);
        // The down arrow gets the "more" text; any other drawable gets the roll-up text.
        expandHintText.setText(drawable == arrowDownDrawable ?
                getResources().getString(R.string.str_more_desc) : getResources().getString(R.string.str_roll_up_desc));
    }

    public final void showDescriptions(VoucherInfoNew voucherInfo) {
        // A null voucher, null list or empty list makes the zone GONE.
        if (voucherInfo != null && voucherInfo.auxiliaryInfoList != null && !voucherInfo.auxiliaryInfoList.isEmpty()) {
            List<AuxiliaryInfo> list = voucherInfo.auxiliaryInfoList;
            // Both containers are cleared, so a repeated call replaces the rows instead of
            // appending to them.
            topDescContainer.removeAllViews();
            moreDescContainer.removeAllViews();
            this.setVisibility(View.VISIBLE);
            for (int i = 0; i < voucherInfo.auxiliaryInfoList.size(); i++) {
                final AuxiliaryInfo auxiliaryInfo = list.get(i);
                // Indices 0 to 3 go to the top container and the rest to the collapsible one. For
                // example, 6 items give 4 top rows and 2 hidden rows, and the toggle is shown.
                LinearLayout container = i < 4 ? topDescContainer : moreDescContainer;
                // Inflated against this view for layout params, but not attached until it is added
                // to the chosen container.
                View descItem = inflater.inflate(R.layout.view_item_pass_desc, this, false);
                TextView leftTextView = (TextView) descItem.findViewById(R.id.tv_desc_left);
                TextView rightTextView = (TextView) descItem.findViewById(R.id.tv_desc_right);
                leftTextView.setText(auxiliaryInfo.label);
                rightTextView.setText(auxiliaryInfo.value);
                container.addView(descItem);
            }
            // The toggle appears only when there are at least five items.
            boolean showMoreDescContainer = moreDescContainer.getChildCount() > 0;
            // Each call starts collapsed with the down arrow, even if the user had expanded an
            // earlier list.
            moreDescContainer.setVisibility(View.GONE);
            toggleContainer.setVisibility(showMoreDescContainer ? View.VISIBLE : View.GONE);
            setDrawableRightAndUpdateHintText(arrowDownDrawable);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == toggleContainer) {
            // The identity check works because setDrawableRightAndUpdateHintText only ever sets
            // the two loaded instances.
            Drawable currentDrawable = moreDescImage.getDrawable();
            if (currentDrawable == arrowDownDrawable) {
                moreDescContainer.setVisibility(View.VISIBLE);
                setDrawableRightAndUpdateHintText(arrowUpDrawable);
            } else {
                moreDescContainer.setVisibility(View.GONE);
                setDrawableRightAndUpdateHintText(arrowDownDrawable);
            }
        }
    }
}
