/*
 * Base activity for pass pages that sets up the shared title bar and forwards pause, resume and
 * destroy to an optional dynamic-code lifecycle controller. Subclasses call initTitleBar after
 * their layout is set, because it looks the bar up by id. The lifecycle hooks call the controller
 * before the framework method, and destroy also empties the operation registry.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.util.IconHelper;
import com.alipay.mobile.alipassapp.ui.operation.DynamicCodeServiceLifeCircleController;
import com.alipay.mobile.alipassapp.ui.operation.OperationRegistry;
import com.alipay.mobile.commonui.widget.APTitleBar;

public abstract class AlipassBaseActivity extends O2oBaseFragmentActivity {
    protected APTitleBar titleBar;
    /**
     * Left null unless assigned from outside, and each hook that uses it checks for null, so a
     * page without dynamic codes skips the forwarding.
     */
    public DynamicCodeServiceLifeCircleController lifeCircleController;

    /**
     * 初始化标题栏
     */
    protected final void initTitleBar(String title, int rightBtnDrawable, String rightBtnText, View.OnClickListener listener) {
        titleBar = (APTitleBar) findViewById(R.id.titlebar);
        if(null != titleBar) {
            titleBar.setTitleText(title);
            // Picks one right-button form: a nonzero drawable wins over text, and with neither the
            // button is hidden. The listener is attached in all three cases, and nothing happens
            // at all if the layout has no title bar.
            if(rightBtnDrawable != 0) {
                titleBar.setGenericButtonVisiable(true);
                String contentDesp = getString(R.string.str_delete);
                // The standard more icon is swapped for the IconHelper icon and labeled as more;
                // any other drawable keeps the delete label set above.
                if(rightBtnDrawable == com.alipay.mobile.ui.R.drawable.titlebar_more_normal) {
                    titleBar.setGenericButtonIcon(IconHelper.getIcon(titleBar.getContext()));
                    contentDesp = getString(R.string.str_more);
                }else {
                    titleBar.setGenericButtonIconResource(rightBtnDrawable);
                }
                titleBar.getGenericButton().setContentDescription(contentDesp);
            } else if(!TextUtils.isEmpty(rightBtnText)) {
                titleBar.setGenericButtonVisiable(true);
                titleBar.getGenericButton().setTextColor(Color.WHITE);
                titleBar.setGenericButtonText(rightBtnText);
                titleBar.getGenericButton().setContentDescription(rightBtnText);
            } else {
                titleBar.setGenericButtonVisiable(false);
            }
            titleBar.setGenericButtonListener(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // This is a static call, so the shared registry is emptied whenever any page built on this
        // base is destroyed.
        OperationRegistry.clear();
        if (null != lifeCircleController) {
            lifeCircleController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (null != lifeCircleController) {
            lifeCircleController.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != lifeCircleController) {
            lifeCircleController.onResume();
        }
        super.onResume();
    }

}
