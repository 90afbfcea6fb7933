/*
 * Common parent of the group callbacks; it adds nothing to ActivityResponsable.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;

public interface GroupCallback extends ActivityResponsable {
}
