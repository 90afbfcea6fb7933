/*
 * Maps pass status strings to the icon and the text resource shown for them, and decides which
 * statuses still count as usable.
 */
package com.alipay.mobile.alipassapp.ui.common;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class PassStatusResources {
    public static final Map<String, Integer> statusIcons = new HashMap();
    public static final Map<String, Integer> statusTexts = new HashMap();

    static {
        // closed reuses the expired icon, and both comment states reuse the used icon; a status
        // that is not in the map gets null from get.
        statusIcons.put("used", R.drawable.status_used);
        statusIcons.put("expired", R.drawable.status_expired);
        statusIcons.put("closed", R.drawable.status_expired);
        statusIcons.put("presenting", R.drawable.status_presenting);
        statusIcons.put("presented", R.drawable.status_presented);
        statusIcons.put("timeout", R.drawable.status_timeout);
        statusIcons.put("commented", R.drawable.status_used);
        statusIcons.put("un_commented", R.drawable.status_used);
        
        // The texts follow the same grouping as the icons.
        statusTexts.put("used", R.string.kb_pass_status_used);
        statusTexts.put("expired", R.string.kb_pass_status_expired);
        statusTexts.put("closed", R.string.kb_pass_status_expired);
        statusTexts.put("presenting", R.string.kb_pass_status_presenting);
        statusTexts.put("presented", R.string.kb_pass_status_presented);
        statusTexts.put("timeout", R.string.kb_pass_status_timeout);
        statusTexts.put("commented", R.string.kb_pass_status_used);
        statusTexts.put("un_commented", R.string.kb_pass_status_used);
    }
    
    public static boolean isUsable(String status) {
        // Null or empty, pre_valid and can_use are usable; every other status, including mapped
        // ones such as used, is not.
        return StringUtils.isEmpty(status) || StringUtils.equals(status, "pre_valid") || StringUtils.equals(status, "can_use");
    }
}
