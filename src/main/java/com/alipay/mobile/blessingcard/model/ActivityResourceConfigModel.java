/*
 * Holds the texts, button labels, jump links and first-card pop-up settings that the blessing-card
 * pages show in each activity phase, all as plain public fields. createBuildIn builds a default
 * instance from the strings in CommonUtil.getBlessingResources and from fixed link strings.
 * isValid is always true, so compareTo, through BaseConfigModel, ranks an instance above any
 * argument.
 */
package com.alipay.mobile.blessingcard.model;

import android.content.res.Resources;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;

public class ActivityResourceConfigModel extends BaseConfigModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    // 活动期间爱心牌和赞赞卡展示的文案
    public String onActivityPoolText;
    public String onActivityUserNumber;
    // 活动结束文案（所有活动结束了）
    public String endPoolText;
    public String endUserNumber;
    // 活动进行完了，还没结束的情况。
    public String afterActivityBeforeEndPoolText;
    public String afterActivityBeforeEndUserNumber;

    // 在活动期间按钮文案
    public String sendButtonText;
    public String begButtonText;

    // 活动期间结束的按钮文案
    public String buttonEndText;
    /** 顶部四个按钮的rank按钮文案 */
    public String topListButtonText;

    /** 福字集卡首页福卡区域点击跳转链接 */
    public String fuCardRightNavItemUrl;

    /** 福字集卡回赠任务区域点击跳转链接*/
    public String fuCardMissionUrl;

    /** 福字集卡共情区域点击跳转链接*/
    public String fuCardEmpathyUrl;

    public String wuFuHomeTitle;

    /**
     * 是否允许用户看第一张卡/好礼卡时主动弹出窗口
     */
    public String firstCardSwitch;

    /**
     * 是否允许用户看第一张卡/好礼卡时主动弹出对话框内容
     */
    public String firstCardContent;

    /**
     * createBuildIn sets this to 0, and no other method here reads it.
     */
    public long taskEndTime;

    /**
     * Every instance counts as valid whichever fields are set, including the built-in one with an
     * empty firstCardContent.
     */
    @Override
    public boolean isValid() {
		return true;
    }

    @Override
    public int compareTo(Object o) {
		// When PatchProxy reports a supported result for this signature, that value is returned
		// and the body is skipped. The same guard opens most methods in these models.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "compareTo(java.lang.Object)", new Class[]{Object.class}, Integer.TYPE);
		if(result.isSupported){
			return ((Integer) result.result).intValue();
		}
        // Anything that is not an ActivityResourceConfigModel ranks below this one. For a matching
        // object the base rule runs, and since isValid here is always true it also returns 1.
        // Without a PatchProxy result, this method yields 1 for every argument.
        if(!(o instanceof ActivityResourceConfigModel)){
            return 1;
        }
        return super.compareTo(o);
    }

    /**
     * Each call builds a new instance. The texts come from the blessing resources, so they follow
     * whatever resource set CommonUtil.getBlessingResources returns. onActivityUserNumber is never
     * assigned here and stays null.
     */
    public static ActivityResourceConfigModel createBuildIn(){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "createBuildIn()", new Class[0], ActivityResourceConfigModel.class);
		if(result.isSupported){
			return (ActivityResourceConfigModel) result.result;
		}
    	Resources res = CommonUtil.getBlessingResources();
    	ActivityResourceConfigModel buildInModel = new ActivityResourceConfigModel();
    	buildInModel.taskEndTime = 0;
        buildInModel.wuFuHomeTitle = res.getString(R.string.wuFuHomeTitle);
    	buildInModel.onActivityPoolText =res.getString(R.string.default_pool_text);
    	// The three pool texts share one string: the after-activity and end phases reuse the
    	// on-activity text instead of having resources of their own.
    	buildInModel.afterActivityBeforeEndPoolText = buildInModel.onActivityPoolText;
    	buildInModel.afterActivityBeforeEndUserNumber =res.getString(R.string.afterActivityBeforeEndUserNumber);
    	
    	buildInModel.endPoolText =buildInModel.onActivityPoolText;
    	buildInModel.endUserNumber =res.getString(R.string.endUserNumber);
    	
    	buildInModel.sendButtonText = res.getString(R.string.sendButtonText);
    	buildInModel.begButtonText = res.getString(R.string.begButtonText);
    	
    	buildInModel.buttonEndText = res.getString(R.string.buttonEndText);
 
 		buildInModel.topListButtonText = res.getString(R.string.rankButtonText);
 		
 		// The three links are fixed strings rather than resources, so they do not vary with the
 		// resource set.
 		buildInModel.fuCardRightNavItemUrl = "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fblessing.example%2Fp%2Ff%2Ffd-joy1io56%2Findex.html%3F__webview_options__%3Dabv%253DNO%2526bc%253D2105145%2526so%253DNO%2526ttb%253Dauto";

 		buildInModel.fuCardMissionUrl = "alipays://platformapi/startapp?appId=68687266&url=%2Fwww%2Fhongbao%2Findex.htm&chInfo=ch_default";

 		buildInModel.fuCardEmpathyUrl = "alipays://platformapi/startapp?appId=68687294&chInfo=ch_default";

 		// Stored as the text "false", not a boolean, so readers must compare strings.
 		buildInModel.firstCardSwitch = "false";
 		buildInModel.firstCardContent = "";
        return buildInModel;
    }

}
