/*
 * Previews a pass before it is added. onCreate inflates the detail layout, binds the title bar,
 * scroll container, add button and action views, then calls initPassInfo to obtain the pass.
 * displayContainer renders it: it colors the title bar and add area from the pass, picks a detail
 * controller class by pass type, creates it by reflection, and lets it draw into the scroll
 * container. Each failure along that path dismisses the progress dialog and shows the
 * unsupported-pass toast.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.ui.common.PassTypeMap;
import com.alipay.mobile.alipassapp.ui.passdetail.PassColors;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.BasePassDetailController;
import com.alipay.mobile.alipassapp.ui.passdetail.controller.LifeViewControl;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUScrollView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.EActivity;

/**
 * Pass预览界面
 */
@EActivity
public class AlipassPreviewActivity extends O2oBaseActivity {
    /**
     * Created by reflection in tryGetAPControl from the class name that getPassType returns.
     */
    private BasePassDetailController mABControl;

    protected APTitleBar   mAPTitleBar;

    protected AUScrollView detailScrollContainer;

    private AURelativeLayout        addLayout;                                    // 添加按钮父布局

    protected AUButton              addButton;             // 添加按钮

    protected RelativeLayout        operationLayout;        // 动作容器

    protected AUTextView            actionButton;          // 操作按钮

    /**
     * Must be set before displayContainer runs; its base info is read without a null check.
     */
    protected AlipassInfo mAlipassInfo;

    private int getColorWithId(int resId) {
        Resources res = getResources();
        // Without resources, the constant 0xFFFFFF is returned instead of the resource color.
        if (res == null) {
            // 降级处理
            return 0xFFFFFF;
        }

        return res.getColor(resId);
    }

    /**
     * 根据类型获取详情控制类名
     */
    private String getPassType() {
        String type = null;
        // Life coupons use LifeViewControl whatever their type. Other passes look up their type in
        // PassTypeMap, and a type not in the map gives null, which displayContainer reports as
        // unsupported.
        if (mAlipassInfo.getPassBaseInfo().isLifeCoupon()) {
            type = LifeViewControl.class.getName();
        } else {
            type = PassTypeMap.typeMap.get(mAlipassInfo.getPassBaseInfo().getType());
        }
        return type;
    }

    private void renderTitleBarAbdAddLayout() {

        // One color derived from the pass tints the title bar, the add area and the add button's
        // text. The button itself gets a white pressed-state background, so its label reads in the
        // pass color on white.
        int backgroundColor = PassColors.getBackgroundColor2(this.mAlipassInfo.getPassBaseInfo());
        detailScrollContainer.setVisibility(View.VISIBLE);

        // 设置背景色
        mAPTitleBar.getTitlebarBg().setBackgroundColor(backgroundColor);
        // 设置leftline颜色
        mAPTitleBar.getLeftLine().setBackgroundColor(getColorWithId(R.color.kb_pass_detail_titlebar_leftline));
        // 设置title字体颜色为WHITE
        mAPTitleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
        mAPTitleBar.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);

        addLayout.setBackgroundColor(backgroundColor);
        addLayout.setVisibility(View.VISIBLE);

        addButton.setBackgroundDrawable(AlipassHelper.createPressedDrawable(0xFFFFFFFF, 178, DensityUtil2.dpToPx(this, 3.33f)));
        addButton.setTextColor(backgroundColor);
    }

    /**
     * 尝试根据类型，加载具体的对象
     * @return 是否已提示错误
     */
    private boolean tryGetAPControl(String className) {
        // The class needs a public no-argument constructor. A missing class, an abstract class or
        // an inaccessible constructor each end in the same log, dialog dismissal and toast. In
        // those cases the method returns true, so the caller skips binding.
        boolean isShowError = false;
        try {
            Class<?> targetClass = Class.forName(className);
            mABControl = (BasePassDetailController) targetClass.newInstance();
        } catch (InstantiationException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            dismissProgressDialog();
            SimpleToast.makeToast(this, R.string.alipass_unsport, Toast.LENGTH_SHORT).show();
            isShowError = true;
        } catch (IllegalAccessException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            dismissProgressDialog();
            SimpleToast.makeToast(this, R.string.alipass_unsport, Toast.LENGTH_SHORT).show();
            isShowError = true;
        } catch (ClassNotFoundException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            dismissProgressDialog();
            SimpleToast.makeToast(this, R.string.alipass_unsport, Toast.LENGTH_SHORT).show();
            isShowError = true;
        }
        return isShowError;
    }

    protected void displayContainer() {
        if (mAlipassInfo == null) {
            dismissProgressDialog();
            SimpleToast.makeToast(this, R.string.alipass_unsport, Toast.LENGTH_SHORT).show();
        } else {
            // 针对各种结构性的显示进行处理，包括标题栏、添加按钮
            renderTitleBarAbdAddLayout();

            String type = getPassType();

            if (type == null) {
                dismissProgressDialog();
                SimpleToast.makeToast(this, R.string.alipass_unsport, Toast.LENGTH_SHORT).show();
            } else {
                // 默认不允许提醒和分享
                mAlipassInfo.setShareSuport("0");
                mAlipassInfo.setRemindSupport("0");
                if (!tryGetAPControl(type)) {
                    // Reached only when reflection succeeded. The action button is then hidden; on
                    // failure it keeps its layout state.
                    if (mABControl != null) {
                        mABControl.init(this, detailScrollContainer, mApp);
                        mABControl.bind(mAlipassInfo);
                    }
                    actionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
    * 初始化Pass数据
    */
    protected void initPassInfo() {

    }

    @Override
    public String getPageSpmId() {
        return AlipassPreviewActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_alipass_detail);

        // 导航栏
        mAPTitleBar = (APTitleBar) findViewById(R.id.titlebar);
        // The generic button is hidden and its parent given the title-bar button background;
        // displayContainer recolors the bar later.
        mAPTitleBar.setGenericButtonVisiable(false);
        mAPTitleBar.setTitleText(getString(R.string.title_preview_detail));
        mAPTitleBar.getGenericButtonParent().setBackgroundResource(R.drawable.titlebar_btn);

        // 详情容器
        detailScrollContainer = (AUScrollView) findViewById(R.id.detail_scroll_view);
        // 添加按钮
        addLayout = (AURelativeLayout) findViewById(R.id.add_coupon_layout);
        addButton = (AUButton) findViewById(R.id.add_btn);
        // 操作布局
        operationLayout = (RelativeLayout) findViewById(R.id.layout_operation);
        actionButton = (AUTextView) findViewById(R.id.btn_action);

        // Called last, after every view field is bound. It is empty here, so this class by itself
        // never loads a pass or calls displayContainer.
        initPassInfo();
    }

    /**
     * 添加失败时，在UI主线程给提示
     */
    protected void showAddFailToast() {
        // Posts the toast to the main thread, so callers on a worker thread can use it.
        runOnUiThread(new Runnable() {
            public void run() {
                SimpleToast.makeToast(AlipassPreviewActivity.this, R.string.alipass_add_failed_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
