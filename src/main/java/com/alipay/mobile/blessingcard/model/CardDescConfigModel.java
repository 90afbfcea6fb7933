/*
 * Wraps one CardDescVoPB of card texts together with a version string. compareTo ranks two valid
 * instances by ver read as an integer. If either one lacks cardDesc, it falls back to the base
 * validity rule instead. createBuildIn fills a default CardDescVoPB from the blessing resources
 * and leaves the fields marked optional null.
 */
package com.alipay.mobile.blessingcard.model;

import android.content.res.Resources;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.StringUtils;

public class CardDescConfigModel extends BaseConfigModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    public CardDescVoPB cardDesc;
    /**
     * Read as an int only when StringUtils.isNumeric accepts it; any other value ranks as -1.
     */
    public String ver; // 版本号，用于更新判定

    @Override
    public boolean isValid() {
		// Only the presence of cardDesc matters; empty or null text fields inside it still count
		// as valid.
		return cardDesc != null;
    }

    @Override
    public int compareTo(Object o){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "compareTo(java.lang.Object)", new Class[]{Object.class}, Integer.TYPE);
		if(result.isSupported){
			return ((Integer) result.result).intValue();
		}
        // An argument of any other type ranks below this one.
        if(!(o instanceof CardDescConfigModel)){
            return 1;
        }
        // If either side lacks cardDesc, versions are ignored. A valid this gives 1; otherwise the
        // result is -1 when o is valid and 0 when neither is.
        if(!isValid() || !((CardDescConfigModel)o).isValid()){
            return super.compareTo(o);
        }

        // Example: ver "12" against "9" gives 12 > 9, so 1. "abc" against "abc" gives -1 == -1, so
        // 0. "abc" against "0" gives -1 < 0, so -1.
        int v1 = StringUtils.isNumeric(ver) ? Integer.valueOf(ver) : -1;
        String verO = ((CardDescConfigModel)o).ver;
        int v2 = StringUtils.isNumeric(verO) ? Integer.valueOf(verO) : -1;
        return v1 > v2 ? 1 : (v1 == v2 ? 0 : -1);
    }

    /**
     * 默认 文案
     */
    public static final CardDescConfigModel createBuildIn(){
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "createBuildIn()", new Class[0], CardDescConfigModel.class);
		if(result.isSupported){
			return (CardDescConfigModel) result.result;
		}

		//加载资源
    	Resources res = CommonUtil.getBlessingResources();
    	
    	CardDescConfigModel model = new CardDescConfigModel();
    	// c and model.cardDesc are the same object, so each assignment below fills the returned
    	// model's description.
    	CardDescVoPB c = model.cardDesc = new CardDescVoPB();
    	
        c.huaTopDescL1 = res.getString(R.string.card_desc_huaTopDescL1);// (必填)

    	c.huaBigPrizePicUrl = null;//(非必填)

    	c.huaTopDescL2 = null;// (非必填)

    	c.huaTopDescL3 = res.getString(R.string.card_desc_huaTopDescL3);//(必填)

    	c.huaDownDesc = res.getString(R.string.card_desc_huaDownDesc);

    	c.showHuaTopDesc = res.getString(R.string.card_desc_showHuaTopDesc);

    	c.huaDownLinkDesc = null;// (非必填)

        c.huaDownLink = null;// (非必填)

        c.huaAfterOpenTips = res.getString(R.string.card_desc_huaAfterOpenTips);

        c.addHuaTopDescTop =res.getString(R.string.card_desc_addHuaTopDescTop);

        // The two win fields reuse the resources of showHuaDrawDesc1 and showHuaDrawLinkDesc, so
        // both sets show the same text by default.
        c.winHuaTopDescTop = res.getString(R.string.card_desc_showHuaDrawDesc1);

        c.winHuaDownDesc = res.getString(R.string.card_desc_showHuaDrawLinkDesc);

        c.unWinHuaTopDescTop = res.getString(R.string.card_desc_unWinHuaTopDescTop);

        c.unWinHuaDownDesc = res.getString(R.string.card_desc_unWinHuaDownDesc);

        c.unWinHuaDownButton = res.getString(R.string.card_desc_unWinHuaDownButton);

        c.showHuaBackRuleName = res.getString(R.string.card_desc_showHuaBackRuleName);

        c.showHuaBackRuleContent = res.getString(R.string.card_desc_showHuaBackRuleContent);

        c.showHuaBackBottomDesc = null;// (非必填)

        c.showHuaBackBottomUrl = null;// (非必填)

        c.showHuaIsOpeningTips = res.getString(R.string.card_desc_showHuaIsOpeningTips);

        c.showHuaDrawDesc1 = res.getString(R.string.card_desc_showHuaDrawDesc1);

        c.showHuaDrawLinkDesc = res.getString(R.string.card_desc_showHuaDrawLinkDesc);

        c.showHuaWinnerLinkDesc = null;// (非必填)

        c.showHuaWinnerLinkUrl = null;// (非必填)

        // Reuses the resource behind unWinHuaDownDesc rather than one of its own.
        c.showHuaDrawUnWinTopL1 = res.getString(R.string.card_desc_unWinHuaDownDesc);

        c.showHuaDrawUnWinTopL2 = res.getString(R.string.card_desc_showHuaDrawUnWinTopL2);

        c.showHuaDrawUnWinAfterChooseTopL1 = res.getString(R.string.card_desc_showHuaDrawUnWinAfterChooseTopL1);

        c.showHuaDrawUnWinAfterChooseTopL2 = res.getString(R.string.card_desc_showHuaDrawUnWinAfterChooseTopL2);

        c.zhanTopDescL1 = res.getString(R.string.card_desc_zhanTopDescL1);

        c.zhanTopDescL2 = res.getString(R.string.card_desc_zhanTopDescL2);

        c.zhanTopDescL3 = res.getString(R.string.card_desc_zhanTopDescL3);

        // This label and wannengButtonDesc come from resources outside the card_desc_ group.
        c.zhanButtonDesc = res.getString(R.string.zhanzhan_card_btn_text);

        c.wannengTopTitle = res.getString(R.string.card_desc_wannengTopTitle);

        c.wannengTopDescL1 = res.getString(R.string.card_desc_wannengTopDescL1);

        c.wannengTopDescL2 = res.getString(R.string.card_desc_wannengTopDescL2);

        c.wannengButtonDesc = res.getString(R.string.convert_immediately);

    	return model;
    }
}
