/*
 * Represents one card template, either a service CardTemplateVoPB or a client-built
 * FusionCardTemplate, and gives its id and serial whichever one is set. createWufuTemplate builds
 * the fusion kind with template id "dfu" and a name picked from resources by the fake flag.
 * isFusionTemplate recognises that id, and getSerial then returns the fixed FUSION_TEMPLATE_SERIAL
 * instead of a serial from the service.
 */
package com.alipay.mobile.blessingcard.model;

import android.text.TextUtils;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;

public class CardTemplateModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    public CardTemplateVoPB normalTemplate;
    //合成卡玩法
    public FusionCardTemplate fusionTemplate;
    /** 合成卡的序号 */
    public static final int FUSION_TEMPLATE_SERIAL = -2018;

    public CardTemplateModel(CardTemplateVoPB template) {
        normalTemplate = template;
    }

    public CardTemplateModel(){}

    public CardTemplateVoPB getNormalTemplate() {
        return normalTemplate;
    }

    /**
     * normalTemplate wins when both are set. With neither set the id is an empty string, but a set
     * template can still yield null.
     */
    public String getTemplateId() {
        return normalTemplate != null ?
        		normalTemplate.cardTemplateId : (fusionTemplate != null ? fusionTemplate.cardTemplateId : "") ;
    }

    public int getSerial() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSerial()", new Class[0], Integer.TYPE);
		if(result.isSupported){
			return ((Integer) result.result).intValue();
		}
    	// A fusionTemplate whose id is not "dfu" does not count as fusion, so the normalTemplate
    	// branch runs.
    	if (isFusionTemplate()) {
    		return FUSION_TEMPLATE_SERIAL; //合成卡
		}else {
			// A null serial from the service becomes -1.
			Integer serial = normalTemplate.serial;
			return serial != null ? serial : -1;
		}
    }

    public boolean isFusionTemplate() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isFusionTemplate()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
    	return fusionTemplate != null
    			? TextUtils.equals(fusionTemplate.cardTemplateId, "dfu") : false;
	}
    /**
     * 创建合成卡模板.
     * @param isFake 是否是伪合成卡
     */
    public static CardTemplateModel createWufuTemplate(boolean isFake) {
		// The boolean is handed to PatchProxy boxed as a Byte: 1 for true, 0 for false.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isFake?(byte) 1: (byte) 0)}, null, changeQuickRedirect, true, "createWufuTemplate(boolean)", new Class[]{Boolean.TYPE}, CardTemplateModel.class);
		if(result.isSupported){
			return (CardTemplateModel) result.result;
		}
		CardTemplateModel model = new CardTemplateModel();
		model.fusionTemplate = new FusionCardTemplate();
        model.fusionTemplate.cardTemplateId = "dfu";
        int resId = isFake ? R.string.wufu_template_fake_name : R.string.wufu_template_name;
        model.fusionTemplate.name = CommonUtil.getBlessingResources().getString(resId);
        model.fusionTemplate.isFake = isFake;

		return model;
	}
}
