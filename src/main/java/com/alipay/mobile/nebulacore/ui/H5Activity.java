package com.alipay.mobile.nebulacore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.nebula.activity.H5BaseActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.nebulacore.wallet.H5ServiceImpl;

/**
 * The container's own screen: it shows one page made from the start parameters in its intent
 * (H5Service.startPage). The page hears the screen's resume, pause and back. A tiny app's page (or
 * an H5 app shown as one) has the tiny app menu's buttons in a bar above it.
 */
public class H5Activity extends H5BaseActivity {

    private static final String TAG = "H5Activity";

    private H5Page h5Page;

    private IH5TinyPopMenu tinyPopMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        H5Service service = H5Utils.findServiceByInterface(H5Service.class.getName());
        if (service == null) {
            H5Log.e(TAG, "no H5Service");
            finish();
            return;
        }
        H5Bundle bundle = H5ServiceImpl.takeBundle(intent);
        if (bundle == null) {
            bundle = new H5Bundle();
            bundle.setParams(intent.getExtras());
        }
        h5Page = service.createPage(this, bundle);
        if (h5Page == null) {
            finish();
            return;
        }
        if (h5Page.isTinyApp() || H5Utils.canTransferH5ToTiny(H5Utils.getString(h5Page.getParams(), "appId"))) {
            setContentView(withTinyMenu());
        } else {
            setContentView(h5Page.getContentView());
        }
    }

    /** The page under a bar that holds the tiny app menu's buttons; the menu loads its configuration first. */
    private ViewGroup withTinyMenu() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(h5Page.getContentView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        try {
            tinyPopMenu = (IH5TinyPopMenu) Class.forName("com.alipay.mobile.tinyappcommon.tinymenu.TinyBlurMenu").newInstance();
        } catch (Throwable e) {
            H5Log.e(TAG, "no tiny app menu", e);
            return root;
        }
        tinyPopMenu.requestRpc(new H5SimpleRpcListener() {
            @Override
            public void onSuccess(String result) {
                initMenu(result, bar);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                initMenu("", bar);
            }
        }, h5Page, this);
        return root;
    }

    /** The menu is set up on the main thread (the menu's request may answer on a worker), unless the page is gone. */
    private void initMenu(final String menu, final ViewGroup bar) {
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (tinyPopMenu != null) {
                    tinyPopMenu.init(h5Page, menu, H5Activity.this, bar);
                }
            }
        });
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (h5Page != null && !h5Page.pageIsClose()) {
            h5Page.getWebView().onResume();
            h5Page.sendEvent(H5Plugin.CommonEvents.H5_PAGE_RESUME, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (h5Page != null && !h5Page.pageIsClose()) {
            h5Page.getWebView().onPause();
            h5Page.sendEvent(H5Plugin.CommonEvents.H5_PAGE_PAUSE, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (h5Page instanceof H5PageImpl) {
            ((H5PageImpl) h5Page).setLastTouch(System.currentTimeMillis());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back: a plugin of the page may take it (h5PagePhysicalBack); else the page goes back in its
     * history, else it closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || h5Page == null || h5Page.pageIsClose()) {
            return super.onKeyDown(keyCode, event);
        }
        H5Event back = new H5Event.Builder().action(H5Plugin.CommonEvents.H5_PAGE_PHYSICAL_BACK)
                .target(h5Page).build();
        if (H5CoreTarget.dispatch(back, null)) {
            return true;
        }
        if (h5Page.getWebView() != null && h5Page.getWebView().canGoBack()) {
            h5Page.getWebView().goBack();
            return true;
        }
        h5Page.exitPage();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (tinyPopMenu != null) {
            tinyPopMenu.onRelease();
            tinyPopMenu = null;
        }
        if (h5Page != null && !h5Page.pageIsClose()) {
            h5Page.doExitPage();
        }
        super.onDestroy();
    }
}
