package telvilix.model;

import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherSubInfo;
import java.util.List;

/**
 * The row of links to more about the voucher.
 */
public class SubInfoModel {
    private List<O2OVoucherSubInfo> subInfoList;

    public List<O2OVoucherSubInfo> getSubInfoList() {
        return subInfoList;
    }

    public void setSubInfoList(List<O2OVoucherSubInfo> subInfoList) {
        this.subInfoList = subInfoList;
    }
}
