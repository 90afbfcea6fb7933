/*
 * Maps pass status codes to display string resources and answers two status questions. Several
 * codes share a label: closed shows the expired text, and commented and un_commented show the used
 * text. isUsable accepts exactly pre_valid or can_use. isPresenting ignores case and is true if
 * either the pass status or the voucher status is presenting.
 */
package telvilix;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class PassStatus {

    /**
     * Codes not put in the map, such as pre_valid, give null from get.
     */
    public static final Map<String, Integer> statusResIds = new HashMap<String, Integer>();

    static {
        statusResIds.put("can_use", Integer.valueOf(R.string.o2o_pass_status_can_use));
        statusResIds.put("used", Integer.valueOf(R.string.o2o_pass_status_used));
        statusResIds.put("expired", Integer.valueOf(R.string.o2o_pass_status_expired));
        statusResIds.put("closed", Integer.valueOf(R.string.o2o_pass_status_expired));
        statusResIds.put("presenting", Integer.valueOf(R.string.o2o_pass_status_presenting));
        statusResIds.put("presented", Integer.valueOf(R.string.o2o_pass_status_presented));
        statusResIds.put("timeout", Integer.valueOf(R.string.o2o_pass_status_timeout));
        statusResIds.put("commented", Integer.valueOf(R.string.o2o_pass_status_used));
        statusResIds.put("un_commented", Integer.valueOf(R.string.o2o_pass_status_used));
    }

    public static boolean isUsable(String passStatus) {
        return StringUtils.equals(passStatus, "pre_valid") || StringUtils.equals(passStatus, "can_use");
    }

    public static boolean isPresenting(String passStatus, String voucherStatus) {
        return StringUtils.equalsIgnoreCase(passStatus, "presenting") || StringUtils.equalsIgnoreCase(voucherStatus, "presenting");
    }
}
