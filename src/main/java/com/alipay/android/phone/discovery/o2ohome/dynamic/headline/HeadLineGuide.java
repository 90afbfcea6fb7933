/*
 * Full-screen dialog that asks the user to accept question pushes. It is laid out at the top of
 * the screen with a 0.6 dim and cannot be closed by touching outside. Both buttons close it, and
 * only the agree button asks the life-circle service to set the push flag.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

public class HeadLineGuide extends AlertDialog implements View.OnClickListener {
    boolean hasTabsActivity;
    Context mContext;

    public HeadLineGuide(Context context) {
        super(context);
        this.mContext = context;
        hasTabsActivity = !(mContext instanceof HeadlineActivity);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.kb_headline_answer_guide2, null);
        int screenHeight = CommonUtils.getScreenHeight();

        // The window is set to the full screen height, so the guide covers the whole screen rather
        // than being sized to its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        getWindow().setGravity(Gravity.TOP);
        getWindow().getAttributes().dimAmount = 0.6f;
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        contentView.findViewById(R.id.headline_guide_reject_tv).setOnClickListener(this);
        contentView.findViewById(R.id.headline_guide_agree_tv).setOnClickListener(this);

    }

    /**
     * Clicks are handled unless the context is an Activity that is already finishing, so the
     * dialog is not dismissed against a dying window. A null or non-Activity context still gets
     * through.
     */
    @Override public void onClick(View v) {
        if (mContext == null || !(mContext instanceof Activity) || !((Activity) mContext)
                .isFinishing()) {
            dismiss();
            // The push flag request casts the context to Activity, so agreeing relies on an
            // Activity context.
            if (v.getId() == R.id.headline_guide_agree_tv) {
                O2oLifeCircleService lifeCircleService = (O2oLifeCircleService) AlipayUtils
                        .getExtServiceByInterface(O2oLifeCircleService.class);
                if (lifeCircleService != null) {
                    lifeCircleService.requestQuestionPushFlag((Activity) mContext, true);
                }
            }
        }
    }

}
