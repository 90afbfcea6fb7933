package com.alipay.android.launcher.core;

import com.alipay.mobile.framework.app.ActivityApplication;

/** A tab whose page runs fragments of the launcher's app: it is given that app. */
public interface IFragmentWidgetGroup extends IWidgetGroup {
    void setActApplication(ActivityApplication application);
}
