/*
 * Shows an error card with an optional title and a refresh control that calls the current model's
 * listener. renderData ignores a null model entirely, so the last rendered model, title and
 * bindings stay. For a non-null model it sets the title, builds the SPM code and binds exposure,
 * and it attaches the refresh click. onExposure then queues a tracker event with no extra params.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.NetErrorModel;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;

public class NetErrorView extends AULinearLayout implements ExposureListener {
    /**
     * Set only for a non-null constructor context; views are inflated only then.
     */
    private Context context;
    private AUTextView titleText;
    private AUTextView refreshText;
    /**
     * Replaced only by a non-null renderData argument; it is read at click and exposure time, so
     * both always use the latest rendered model.
     */
    private NetErrorModel model;
    private String spmCode;
    private ExposureGroup exposureGroup;

    public NetErrorView(Context context) {
        super(context);
        if (context != null) {
            this.context = context;
            initViews();
        }
    }

    private void initViews() {
        inflate(context, R.layout.fortune_home_view_net_error, this);
        titleText = (AUTextView) findViewById(R.id.tv_fh_net_error_title);
        refreshText = (AUTextView) findViewById(R.id.tv_fh_net_error_refresh);
    }

    /**
     * Dereferences model, so it is called only from renderData after model is assigned.
     */
    private void startExposure() {
        ExposureTools.unbindExposure(this);
        exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, model.spmId);
        ExposureTools.bindExposure(this, exposureGroup);
    }

    @Override
    public View getView(String key) {
        return this;
    }

    @Override
    public void onExposure(String key) {
        // Before any model is rendered, an exposure only logs the key.
        if (null != model) {
            SpmTrackerEvent spmTracker = new SpmTrackerEvent(getContext(),
                    spmCode, "FORTUNEAPP", null, 2);
            String realSpmId = SpmExpHelper.buildSpmId(model.spmId);
            SpmTrackerManager.getInstance().putEvent(realSpmId, spmTracker);
        } else {
            LoggerUtils.d("NetErrorView", String.format("%s %s %s",
                    "onExposure:contentItem", key, "no valid data found."));
        }
    }

    public void renderData(BaseCardModel baseCardModel) {
        renderData((NetErrorModel) baseCardModel);
    }

    public void renderData(NetErrorModel netErrorModel) {
        if (null != netErrorModel) {
            model = netErrorModel;
            // An empty title hides the title view instead of showing blank space.
            if (!TextUtils.isEmpty(model.title)) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(model.title);
            } else {
                titleText.setVisibility(GONE);
            }
            spmCode = SpmExpHelper.joinDottedPair(model.spmId, model.spmD);
            startExposure();
            // A new listener replaces the old one on every render. It reads the model field when
            // clicked and skips the call when the model has no refresh listener.
            refreshText.setOnClickListener(new OnClickListenerWithLog(refreshText, spmCode, null) {
                @Override
                public void onValidClick(View v) {
                    if (model.listener != null) {
                        model.listener.onRefresh();
                    }
                }
            });
        }
    }
}
