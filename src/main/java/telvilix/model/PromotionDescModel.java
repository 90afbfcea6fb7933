package telvilix.model;

import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDesc;
import java.util.List;

/**
 * The promotion row: the voucher's description tags.
 */
public class PromotionDescModel {
    private List<O2OVoucherDesc> o2OVoucherDescList;

    public List<O2OVoucherDesc> getO2OVoucherDescList() {
        return o2OVoucherDescList;
    }

    public void setO2OVoucherDescList(List<O2OVoucherDesc> o2OVoucherDescList) {
        this.o2OVoucherDescList = o2OVoucherDescList;
    }
}
