/*
 * Defines the external service contract for turning card data into list views: callers pass an
 * activity, cards or card-model wrappers, a reusable view, and menu, relation and listener
 * collaborators, and get back a bound View or an item type. It also exposes native and dynamic
 * template managers, external card configuration, template checks and a cacheability check. The
 * only concrete behaviour is the lifecycle: onCreate registers the loading templates of the home,
 * personal-profile and timeline configurations, and onDestroy only logs; every other method is
 * left to a subclass.
 */
package com.alipay.mobile.socialcardwidget.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;
import com.alipay.mobile.socialcardwidget.businesscard.HomeTemplateConfigure;
import com.alipay.mobile.socialcardwidget.businesscard.PersonalProfileTemplateConfig;
import com.alipay.mobile.socialcardwidget.businesscard.TimelineTemplateConfig;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.List;

/**
 * @explain 卡片容器服务
 */
public abstract class CardWidgetService extends ExternalService{


    /**
     * A subclass that overrides this must call super, otherwise the three loading templates are
     * never registered.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        HomeTemplateConfigure.registerLoadingTemplate();
        PersonalProfileTemplateConfig.registerLoadingTemplate();
        TimelineTemplateConfig.registerLoadingTemplate();
        // The "cawd" tag is the one the span and service classes here use for their log output.
        SocialLogger.debug("cawd", "CardService::onCreate");
    }

	/**
	 * Holds no state to release; it only writes a debug log.
	 */
	@Override
	protected void onDestroy(Bundle bundle) {
		SocialLogger.debug("cawd", "CardService::onDestroy");
	}

    /**
     * 生成缓存卡片View
     * @param activity
     * @param cardModelList
     * @param menuRouter
     * @param relationProcessor
     * @param bundle
     */
    public abstract void createCacheCardView(Activity activity, List<BaseCardModelWrapper<BaseCard>> cardModelList,
                                             BaseMenuRouter menuRouter, RelationProcessor relationProcessor, Bundle bundle);

    /**
     * 清理缓存卡片View
     * @param activity
     * @param key
     */
    public abstract void clearCacheCardView(Activity activity, String key);

    /**
     * 创建卡片View
     * @param activity
     * @return
     */
    public abstract View getCardView(Activity activity, BaseCard cardContent, View cardView, Bundle bundle);

	/**
	 * Implementations receive one BaseCard, a convertView that may be reused, the menu router,
	 * relation processor, data-changed and event listeners and an extra Bundle, and return the
	 * View to display.
	 */
	public abstract View getOrBindCardView(Activity activity, BaseCard cardContent, View convertView,
                                           BaseMenuRouter menuRouter, RelationProcessor relationProcessor,
                                           CardDataChangedListener cardDataChangedListener,
                                           CardEventListener cardEventListener, Bundle parameter) ;

	/**
	 * Takes the same collaborators as getOrBindCardView but works on a BaseCardModelWrapper rather
	 * than a bare BaseCard, which is the same wrapper type that getSplitListViewType uses.
	 */
	public abstract View getOrBindSplitCardView(Activity activity, BaseCardModelWrapper<BaseCard> cardModelWrapper,
                                                View convertView, BaseMenuRouter menuRouter,
                                                RelationProcessor relationProcessor,
                                                CardDataChangedListener cardDataChangedListener,
                                                CardEventListener cardEventListener, Bundle parameter) ;
    /**
     * 处理Card数据(局部缓存)
     */
    public abstract View getSplittingCardView(Activity activity, BaseCardModelWrapper cardModelWrapper,
                                              View convertView, BaseMenuRouter menuRouter,
                                              RelationProcessor relationProcessor, Bundle extParams);

    /**
     * 处理Card数据(不带缓存功能)
     */
    public abstract void bindCell(View cell, BaseCardModelWrapper<BaseCard> baseCardModelWrapper,
                                  BaseMenuRouter menuRouter, RelationProcessor relationProcessor,
                                  CardDataChangedListener cardDataChangedListener,
                                  CardEventListener cardEventListener) ;

	/**
	 * 生成单个的卡片
	 *
	 * @param activity
	 * @param baseCardModelWrapper
	 * @param convertView
	 * @param menuRouter
	 * @param relationProcessor
	 * @return
	 */
	public abstract View getCell(Activity activity, BaseCardModelWrapper baseCardModelWrapper, View convertView,
								 BaseMenuRouter menuRouter, RelationProcessor relationProcessor, Bundle extParams);

    /**
     * listview item 类型定义
     * @return
     */
    public abstract int getListViewItemType(BaseCard cardContent);

    /**
     * 拆分卡片的listview类型定义
     * @return
     */
    public abstract int getSplitListViewType(BaseCardModelWrapper<BaseCard> cardModelWrapper);
    
    /**
     * 公共小卡片，用于解析native卡片
     * @return
     */
    public abstract ITemplateManager<BaseCard, ParameterException> getNativeTemplateManager();
    
    
    /**
     * 公共复杂卡片，用于动态化卡片
     * @return
     */
    public abstract ITemplateManager<BaseCard, ParameterException> getDynamicTemplateManager();

    
    /**
     * 获取外部卡片配置，
     * @param templateId
     * @return
     */
    public abstract String getExternalCardConfig(String templateId,String defaultConfig, String key);
    
    /**
     * 检查外部卡片模板
     * @param templateList
     */
    public abstract boolean checkExternalCardTemplate(List<BaseCard> templateList);
    
    /**
     * 获取模板类型
     * @param templateId
     * @return
     */
    public abstract TypeHelper.TemplateType getTemplateType(String templateId);

    /**
     * Has no arguments or result; which pop-up menu, if any, gets closed is up to the
     * implementation.
     */
    public abstract void dismissPopMenu();

    /**
     * 判断某些特定卡片 是否可以直接缓存
     * @param templateId
     * @param cardContent
     * @return
     */
    public abstract BaseCardModelWrapper<BaseCard> canCardBeCached(String templateId, BaseCard cardContent);
}
