package com.alipay.android.launcher.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.List;

/**
 * A tab of the launcher: its id (the app id the tab stands for), its indicator in the tab bar
 * (with a badge view), and its page, which the launcher creates when the tab is first shown. The
 * launcher hands it the framework's context and the host activity first, and tells it when it is
 * resumed, returned to (shown again), refreshed and destroyed, and of keys.
 */
public interface IWidgetGroup {

    String getId();

    void setId(String id);

    void setContext(MicroApplicationContext context);

    void setContext(Activity activity);

    /** The tab's indicator in the tab bar. */
    View getIndicator();

    /** The view that carries the tab's badge. */
    View getBadgeView();

    /** The tab's page. */
    View getView();

    List<IWidget> getAllWidgets();

    void onResume();

    /** The tab is shown again. */
    void onReturn();

    void onRefresh();

    void destroy();

    /** True when the tab took the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
