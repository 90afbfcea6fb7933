/*
 * A card view that shows an app's icon and an "add to home" tip, and offers cancel and add
 * actions. The card is inflated once per constructor, then filled by setAppId, which looks the app
 * up and loads its icon and name for the market stage. Either click fades the card out and then
 * reports the stored appId to the home service and the click log, so setAppId should run before
 * the user can tap. setStyle swaps backgrounds only for style 1.
 */
package com.alipay.mobile.openplatform.biz.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.SpmLogUtil;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;
import com.alipay.mobile.openplatform.biz.R;
import com.alipay.mobile.openplatform.biz.home.AddHomeConfig;

/**
 * 添加到首页组件
 */
public class AddToHomeView extends AddToHomeComponent implements View.OnClickListener {
    /**
     * Kept from initViews so disappearAction can load the zoom-out animation.
     */
    private Context context;
    private View componentLayout; // 组件样式整体
    private Button addButton; // 添加按钮
    private ImageView appIcon; // 应用的icon
    private TextView tipsText; // 应用的提示
    /**
     * Null until setAppId runs; onClick passes it to the home service, AddHomeConfig and the click
     * logs.
     */
    private String appId;

    public AddToHomeView(Context context) {
        super(context);
        initViews(context);
    }

    public AddToHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddToHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // With attachToRoot true, inflate returns this view, so view.findViewById and findViewById
        // search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.add_to_home_component, this, true);

        componentLayout = view.findViewById(R.id.component_rl);
        addButton = (Button) findViewById(R.id.add_button);
        appIcon = (ImageView) view.findViewById(R.id.app_iv);
        tipsText = (TextView) view.findViewById(R.id.tips_tv);

        findViewById(R.id.cancel_ly).setOnClickListener(this);
        findViewById(R.id.add_button).setOnClickListener(this);
    }

    private void setTipsTv(String name) {
        // The app name fills the placeholder in the add_app_home_tip format string.
        tipsText.setText(getResources().getString(R.string.add_app_home_tip, name));
    }

    @Override
    public void disappearAction() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        startAnimation(anim);
        // The view is hidden 200 ms after the animation starts, so the zoom-out plays before the
        // card leaves the layout.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 200L);
    }

    @Override
    public void onClick(View view) {

        // When the app manage service is missing, neither click hides the card or reports
        // anything.
        if (ServiceHelper.appManageService() == null) {
            return;
        }
        if( view.getId() == R.id.cancel_ly){
            this.disappearAction();
            ServiceHelper.openPlatformHomeService().deleteComponentLog(appId);
            // 取消按钮
            SpmLogUtil.AddComponentCloseAction(appId);

        } else if (view.getId() == R.id.add_button) {
            this.disappearAction();
            // The app is recorded for the current user only when user info exists; otherwise the
            // add and the log still happen.
            if (ServiceHelper.authService().getUserInfo() != null) {
                String userId = ServiceHelper.authService().getUserInfo().getUserId();
                AddHomeConfig.getInstance().recordComponentDeleted(userId, appId);
            }

            ServiceHelper.openPlatformHomeService().addAppToHomeStageForInside(appId);
            // 添加到首页按钮
            SpmLogUtil.AddComponentAddAction(appId);

        }
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
        // App stays null when the service is missing or the id is unknown; then the icon and tip
        // keep their layout defaults, but appId is still stored.
        App app = ServiceHelper.appManageService() == null ? null : ServiceHelper.appManageService().getAppById(appId);
        if (null != app && ServiceHelper.openplatformAdapterService() != null) {
            String iconUrl = app.getIconUrl(ServiceHelper.openplatformAdapterService().getMarketStage());
            Drawable drawable = app.getLocalDrawableByStage(ServiceHelper.openplatformAdapterService().getMarketStage(), null);
            // The local drawable for the stage goes to the loader together with the URL, at a
            // requested size of 160 by 160.
            ServiceHelper.imageService().loadImage(iconUrl, appIcon, drawable, 160, 160, "openplatform");
            setTipsTv(app.getName(ServiceHelper.openplatformAdapterService().getMarketStage()));
        }
    }

    @Override
    public void setStyle(int style) {
        // Any value other than 1 leaves the current backgrounds untouched.
        switch (style) {
            case 1:
                componentLayout.setBackgroundResource(R.drawable.add_component_bg_1);
                addButton.setBackgroundResource(R.drawable.add_button_bg_1);
                break;
            default:
                break;
        }
    }
}
