package com.alipay.mobile.payee.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.model.PayeeSyncInfo;
import com.alipay.mobile.payee.ui.PayeeQRActivity;

/** The payers of the payee page, newest first (its sync data set): avatar, name and how far they paid. */
public class PayeeLVAdapter extends BaseAdapter {
    final PayeeQRActivity activity;
    final MultimediaImageService imageService;

    public PayeeLVAdapter(PayeeQRActivity activity) {
        this.activity = activity;
        this.imageService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }

    @Override
    public int getCount() {
        return activity.syncDataSet.size();
    }

    @Override
    public PayeeSyncInfo getItem(int position) {
        return activity.syncDataSet.getSyncInfo(activity.syncDataSet.getSessionId(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.payee_qr_list_item, parent, false);
        PayeeSyncInfo info = getItem(position);
        ((TextView) row.findViewById(R.id.payerName)).setText(info.payerName);
        // As PayeeSyncInfo tells the states: "1" paid shows the amount, "0" paying, "2" ended unpaid.
        ((TextView) row.findViewById(R.id.payStatus)).setText("1".equals(info.state)
                ? activity.getString(R.string.payee_symbol) + info.amount
                : activity.getString("0".equals(info.state) ? R.string.payee_paying : R.string.payee_pay_failed));
        if (imageService != null) {
            int size = DensityUtil.dip2px(activity, 40);
            imageService.loadImage(info.payerHeadUrl, (ImageView) row.findViewById(R.id.payerHeadImage),
                    activity.getResources().getDrawable(R.drawable.payee_account_icon), size, size, "personal_payee");
        }
        return row;
    }
}
