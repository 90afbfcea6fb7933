/*
 * Lets the user pick a card-transfer arrival time and returns the choice to the caller. onCreate
 * reads the options from the launching intent as a count under "timeListSize" plus one extra per
 * index, along with the pre-selected option under "default" and an optional "limitUrl". It
 * finishes when there is no intent or no options. Once views are bound, setupViews shows the title
 * button only when the link is non-empty and fills the list. A tap on an enabled option whose
 * speed differs from the current one stores it as result -1 (RESULT_OK) and closes the screen
 * shortly after.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.adapter.TFCardTimeAdapter;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobileprod.biz.transfer.model.ReceiveTimeOpt;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "tf_to_card_time")
public class TFToCardTimeActivity extends BaseActivity {

    @ViewById(resName = "time_list")
    protected APListView              timeList;
    @ViewById(resName = "title_bar")
    protected APTitleBar              titleBar;

    /**
     * Options in intent order, filled in onCreate before any view exists; the adapter and the
     * click handler both index into this same list by row position.
     */
    private List<ReceiveTimeOpt>      timeOpts;
    private TFCardTimeAdapter         adapter;
    private String                    limitUrl;
    /**
     * Currently chosen option, null when the intent has no "default" extra; the adapter receives
     * it to mark the matching row.
     */
    private ReceiveTimeOpt            selectedOpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        timeOpts = new ArrayList<ReceiveTimeOpt>();
        if (intent != null) {
            limitUrl = intent.getStringExtra("limitUrl");
            // A missing count reads as 0, so the loop is skipped and the emptiness check below
            // finishes the screen.
            int timeListSize = intent.getIntExtra("timeListSize", 0);
            for (int i=0; i<timeListSize; i++) {
                // Options are stored one per key, so a size of 3 reads "timeList0", "timeList1"
                // and "timeList2".
                ReceiveTimeOpt timeOpt = (ReceiveTimeOpt) intent.getSerializableExtra("timeList"+i);
                timeOpts.add(timeOpt);
            }
            selectedOpt = (ReceiveTimeOpt) intent.getSerializableExtra("default");
            // finish() only schedules the close and onCreate still returns normally, so the
            // subclass goes on to set the layout and run setupViews.
            if (timeOpts.size() == 0) {
                finish();
            }
        } else {
            finish();
        }
    }

    @AfterViews
    protected final void setupViews() {
        // The title button opens the limit readme page, so it is hidden when there is no link to
        // open.
        if (TextUtils.isEmpty(limitUrl)) {
            titleBar.setGenericButtonVisiable(false);
        }
        else {
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpmHelper.logLimitReadmeClick();
                    AppLaunchUtil.openWebUrl(limitUrl, getString(R.string.i18n_transfer_card_readme));
                }
            });
        }

        adapter = new TFCardTimeAdapter(this, timeOpts, selectedOpt);
        timeList.setAdapter(adapter);

        final Intent toTransferIntent = new Intent();

        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only rows with enable == 1 react; taps on any other row are ignored and the
                // screen stays open.
                if (timeOpts.get(position).enable == 1) {
                    // Compares speeds in a null-safe way, so with no prior selection any enabled
                    // tap counts as a change, while re-tapping the already selected speed does
                    // nothing.
                    String selectedSpeed = (selectedOpt != null) ? selectedOpt.transferSpeed : null;
                    if (!StringUtils.equals(selectedSpeed, timeOpts.get(position).transferSpeed)) {
                        selectedOpt = timeOpts.get(position);
                        
                        if ("2H".equals(selectedOpt.transferSpeed)) {
                            SpmHelper.logTwoHourSelected();
                        }
                        else if ("T1".equals(selectedOpt.transferSpeed)) {
                            SpmHelper.logT1Selected();
                        }
                        
                        // The adapter's selection is updated before notifyDataSetChanged so that
                        // the redraw moves the mark to the new row.
                        adapter.selected = selectedOpt;
                        // toTransferIntent is a single instance created once in setupViews and
                        // reused on every tap, so the extra is overwritten each time.
                        toTransferIntent.putExtra("toCardTime", selectedOpt);
                        TFToCardTimeActivity.this.setResult(-1, toTransferIntent);
                        adapter.notifyDataSetChanged();
                        // The 100 ms delay lets the refreshed list with the new mark show before
                        // the screen closes.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                TFToCardTimeActivity.this.finish();
                            }
                        }, 100);
                    }
                }
            }
        });
    }
}
