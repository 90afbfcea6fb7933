/*
 * Hosts the ask-question screen. onCreate creates an AskQuestionPresenter with the view delegate
 * and starts its load. It sets keyboard resizing and shows a real-name certification dialog whose
 * exposure and button clicks are logged. onDestroy releases the presenter.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.alipay.android.phone.o2o.o2ocommon.util.DialogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;

public class AskQuestionActivity extends FragmentActivityPresenter<AskQuestionDelegate> {
    private AskQuestionPresenter presenter;

    @Override
    protected Class<AskQuestionDelegate> getDelegateClass() {
        return AskQuestionDelegate.class;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b2162";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the window background means it is not drawn beneath the layout.
        getWindow().setBackgroundDrawable(null);
        presenter = new AskQuestionPresenter(this, viewDelegate);
        presenter.loadData();

        // The window resizes when the keyboard appears, so the input area stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        DialogUtils.showCertifyDialog(this,
                "需实名认证后才可以发表内容", new DialogUtils.ExposeListener() {
                    @Override
                    public void exposedOpenDialog(DialogInterface dialog) {
                        SpmMonitorWrap.behaviorExpose(AskQuestionActivity.this, "a13.b2162.c7479", null);
                    }

                    @Override
                    public void afterPositiveClick() {
                        SpmMonitorWrap.behaviorClick(AskQuestionActivity.this, "a13.b2162.c7479.d13003");
                    }

                    @Override
                    public void afterNegativeClick() {
                        SpmMonitorWrap.behaviorClick(AskQuestionActivity.this, "a13.b2162.c7479.d13004");
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset mean the presenter is released at most once.
        if (null != presenter) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
