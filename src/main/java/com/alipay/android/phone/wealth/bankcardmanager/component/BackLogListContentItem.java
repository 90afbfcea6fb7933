package com.alipay.android.phone.wealth.bankcardmanager.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.finbankbff.bankService.todoManager.ContentPB;
import com.alipay.mobile.beehive.util.JumpUtil;

import java.util.HashMap;

/**
 * One to-do of a day in the backlog list: its title and subtitle; a tap is logged (under the
 * item's exposure key, as the list exposes it) and opens the to-do's action url.
 */
public class BackLogListContentItem extends LinearLayout {

    private final TextView titleView;
    private final TextView desView;

    public BackLogListContentItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.backlog_list_content_item, this, true);
        titleView = (TextView) findViewById(R.id.banklog_title);
        desView = (TextView) findViewById(R.id.banklog_des);
    }

    public void updateBackLogListContentItem(final ContentPB content, final String index, final Long timeMillis) {
        titleView.setText(content.title);
        desView.setText(content.subTitle);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("ob_id", content.title);
                params.put("ob_type", content.typeIcon);
                params.put("date_id", CalendarUtils.formatDate(timeMillis, "yyyyMMdd"));
                SpmTracker.click(v, "a187.b4529.c10419." + index, "bankCard", params);
                if (!TextUtils.isEmpty(content.actionUrl)) {
                    JumpUtil.processSchema(content.actionUrl);
                }
            }
        });
    }
}
