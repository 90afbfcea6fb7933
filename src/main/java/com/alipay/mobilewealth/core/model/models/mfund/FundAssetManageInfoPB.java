package com.alipay.mobilewealth.core.model.models.mfund;

import java.io.Serializable;

/**
 * One asset management entry of the money fund (e.g. a loan repaid from the fund, a monthly
 * payment, a balance top-up): its id, title, the page it links to, the text shown when it has no
 * entries, and its last finished and its pending entry. Two infos are equal when all of these are.
 */
public class FundAssetManageInfoPB implements Serializable {
    public String manageId;
    public String title;
    public String url;
    public String defaultDesc;
    public FundAssetManageItemPB finishItem;
    public FundAssetManageItemPB todoItem;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FundAssetManageInfoPB)) {
            return false;
        }
        FundAssetManageInfoPB other = (FundAssetManageInfoPB) obj;
        return same(manageId, other.manageId) && same(title, other.title) && same(url, other.url)
                && same(defaultDesc, other.defaultDesc) && same(finishItem, other.finishItem)
                && same(todoItem, other.todoItem);
    }

    @Override
    public int hashCode() {
        int hash = manageId != null ? manageId.hashCode() : 0;
        hash = hash * 37 + (title != null ? title.hashCode() : 0);
        hash = hash * 37 + (finishItem != null ? finishItem.hashCode() : 0);
        return hash * 37 + (todoItem != null ? todoItem.hashCode() : 0);
    }

    static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
