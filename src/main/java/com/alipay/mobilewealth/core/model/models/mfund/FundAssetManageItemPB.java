package com.alipay.mobilewealth.core.model.models.mfund;

import java.io.Serializable;

/**
 * One entry of an asset management item: its date, its amount and the text of its state.
 */
public class FundAssetManageItemPB implements Serializable {
    public String date;
    public String amount;
    public String statusDesc;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FundAssetManageItemPB)) {
            return false;
        }
        FundAssetManageItemPB other = (FundAssetManageItemPB) obj;
        return FundAssetManageInfoPB.same(date, other.date) && FundAssetManageInfoPB.same(amount, other.amount)
                && FundAssetManageInfoPB.same(statusDesc, other.statusDesc);
    }

    @Override
    public int hashCode() {
        int hash = date != null ? date.hashCode() : 0;
        hash = hash * 37 + (amount != null ? amount.hashCode() : 0);
        return hash * 37 + (statusDesc != null ? statusDesc.hashCode() : 0);
    }
}
