/*
 * Common parent of these view interfaces, adding nothing beyond ActivityResponsable.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;

public interface BaseView extends ActivityResponsable {
}
