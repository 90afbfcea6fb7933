/*
 * Holds a list of CardTemplateVoPB templates with a version string, and counts as valid when the
 * list is non-empty. compareTo ranks two valid instances by ver read as an integer; otherwise it
 * defers to the base validity rule.
 */
package com.alipay.mobile.blessingcard.model;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class CardTemplateConfigModel extends BaseConfigModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    public String ver; // 版本号，用于更新判定
    public List<CardTemplateVoPB> models;

    @Override
    public boolean isValid() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isValid()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
    	// A null list and an empty list both count as invalid.
    	return models != null && models.size() > 0;
    }

    @Override
    public int compareTo(Object o){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "compareTo(java.lang.Object)", new Class[]{Object.class}, Integer.TYPE);
		if(result.isSupported){
			return ((Integer) result.result).intValue();
		}
        if(!(o instanceof CardTemplateConfigModel)){
            return 1;
        }

        if(!isValid() || !((CardTemplateConfigModel)o).isValid()){
            return super.compareTo(o);
        }

        // A version that StringUtils.isNumeric rejects ranks as -1. So "5" against "v2" gives 5 >
        // -1 and returns 1, while "7" against "7" returns 0.
        int v1 = StringUtils.isNumeric(ver) ? Integer.valueOf(ver) : -1;
        String verO = ((CardTemplateConfigModel)o).ver;
        int v2 = StringUtils.isNumeric(verO) ? Integer.valueOf(verO) : -1;
        return v1 > v2 ? 1 : (v1 == v2 ? 0 : -1);
    }
}
