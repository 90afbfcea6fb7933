/*
 * Wraps a pass's operations, base info and status string. It precomputes the format of each
 * operation and a map from status keys to localized labels, then answers whether the pass is
 * usable and whether it has exactly one operation of a given format.
 */
package com.alipay.mobile.alipassapp.ui.passdetail;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PassOperationState {

    private AlipassInfo.AliPassBaseInfo baseInfo;
    public String status;
    /**
     * One entry per operation, in list order, taken straight from getFormat, so entries may be
     * null.
     */
    private List<String> formats = new ArrayList<>();
    public List<AlipassInfo.Operation> operations;
    /**
     * Keyed by raw status strings. Note that "can_use" maps to the label resource named can_used.
     */
    public Map<String, String>  statusLabels = new HashMap<>();
    
    public PassOperationState(List<AlipassInfo.Operation> operations, AlipassInfo.AliPassBaseInfo baseInfo, String status) {
        this.baseInfo = baseInfo;
        this.status = status;
        this.operations = operations;

        // Labels are resolved at construction, so the application returned by AlipassHelper must
        // already be available.
        statusLabels.put("presenting", AlipassHelper.getApplication().getString(R.string.kb_pass_status_presenting));
        statusLabels.put("presented", AlipassHelper.getApplication().getString(R.string.kb_pass_status_presented));
        statusLabels.put("timeout", AlipassHelper.getApplication().getString(R.string.kb_pass_status_timeout));
        statusLabels.put("can_use", AlipassHelper.getApplication().getString(R.string.kb_pass_status_can_used));
        statusLabels.put("used", AlipassHelper.getApplication().getString(R.string.kb_pass_status_used));
        statusLabels.put("expired", AlipassHelper.getApplication().getString(R.string.kb_pass_status_expired));
        statusLabels.put("closed", AlipassHelper.getApplication().getString(R.string.kb_pass_status_closed));

        // A null or empty list leaves formats empty, which makes every format check below return
        // false.
        if (!ListUtils.isEmpty(operations)) {
            for (AlipassInfo.Operation operation : operations) {
                formats.add(operation.getFormat());
            }
        }
    }

    /**
     * baseInfo must be non-null here. The result is true only for a red packet with exactly one
     * operation of format "text", ignoring case. For example, ["TEXT"] gives true, and ["text",
     * "url"] gives false.
     */
    public final boolean isRedPacketText() {
        return baseInfo.isRedPacket() && formats.size() == 1 && StringUtils.equalsIgnoreCase("text", formats.get(0));
    }
    

    public final boolean isStatusCanUse() {
        // Exact, case-sensitive comparison against "can_use"; a null status gives false.
        return StringUtils.equals(status, "can_use");
    }
    
    public final boolean isAppFormat() {
        // Like the other format checks, this is true only when there is exactly one operation and
        // its format matches, ignoring case.
        return formats.size() == 1 && StringUtils.equalsIgnoreCase("app", formats.get(0));
    }

    public final boolean isUrlFormat() {
        return formats.size() == 1 && StringUtils.equalsIgnoreCase("url", formats.get(0));
    }

    public final boolean isExchangeFormat() {
        return formats.size() == 1 && StringUtils.equalsIgnoreCase("exchange", formats.get(0));
    }
    
}
