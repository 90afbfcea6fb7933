/*
 * Builds and binds Android views for social cards by handing most of the work to one
 * CardViewGenerator, created on first use, that combines the native, Mist and loading template
 * managers. Each public method that produces a view first registers the template family for the
 * card's template id, and getCell and the getOrBind methods also stamp the card with a base
 * timestamp from the supplement bundle. Views for card view type 28, and for multiCard cards in
 * getOrBindCardView, are kept per activity in viewCache. createCacheCardView fills that cache
 * ahead of time and clearCacheCardView empties it. getCell and the getOrBind methods log failures
 * and fall back to an empty View instead of throwing.
 */
package com.alipay.mobile.socialcardsdk.api.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alipay.mobile.framework.BundleContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.generator.CardViewGenerator;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.alipay.mobile.recyclabilitylist.template.TemplateIdMappingTable;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;
import com.alipay.mobile.socialcardsdk.api.defaultview.LoadingTemplateManager;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IBaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.FeedDetailTemplateConfig;
import com.alipay.mobile.socialcardwidget.businesscard.HomeTemplateConfigure;
import com.alipay.mobile.socialcardwidget.businesscard.MistTemplateManager;
import com.alipay.mobile.socialcardwidget.businesscard.NativeTemplateManager;
import com.alipay.mobile.socialcardwidget.businesscard.PersonalProfileTemplateConfig;
import com.alipay.mobile.socialcardwidget.businesscard.TimelineTemplateConfig;
import com.alipay.mobile.socialcardwidget.businesscard.utils.MenuUtils;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.layouthelper.style.CellStyleMetaData;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CardWidgetServiceImpl extends CardWidgetService {


    /**
     * Per-activity view cache: the outer key is Activity.hashCode() and the inner map goes from a
     * card's unique id to its built view. All reads and writes go through the synchronized helpers
     * or clearCacheCardView, so they share one monitor. Entries stay until clearCacheCardView
     * removes the card or the whole activity, or a later put for the same id replaces them.
     */
    private SparseArray<ConcurrentHashMap<String, View>> viewCache = new SparseArray<ConcurrentHashMap<String, View>>(0);

    /**
     * Set once by getCardViewGenerator and then shared by every view-building path in this class.
     */
    private CardViewGenerator<BaseCard, ParameterException> cardViewGenerator;
    /**
     * Filled from MistTemplateManager.getInstance() on the first getDynamicTemplateManager call,
     * so the generator and later lookups use the same instance.
     */
    private MistTemplateManager mistTemplateManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    /**
     * The Mist manager is asked first, so an id that both managers support is reported as MIST. An
     * id that neither manager supports gives null.
     */
    @Override
    public TypeHelper.TemplateType getTemplateType(String tplId) {
        TypeHelper.TemplateType result = null;
        if (getDynamicTemplateManager().supportTheTemplate(tplId, null)) {
            result = TypeHelper.TemplateType.MIST;
        } else if (NativeTemplateManager.getInstance().supportTheTemplate(tplId, null)) {
            result = TypeHelper.TemplateType.NATIVE;
        }

        return result;
    }

    @Override
    public ITemplateManager<BaseCard, ParameterException> getNativeTemplateManager() {
        return NativeTemplateManager.getInstance();
    }

    @Override
    public ITemplateManager<BaseCard, ParameterException> getDynamicTemplateManager() {
        if (mistTemplateManager == null) {
            mistTemplateManager = MistTemplateManager.getInstance();
        }
        return mistTemplateManager;
    }

    @Override
    public int getSplitListViewType(BaseCardModelWrapper<BaseCard> baseCardModelWrapper) {
        return baseCardModelWrapper.getItemViewType();
    }

    /**
     * Looks up the card's template id in the shared TemplateIdMappingTable, so cards with the same
     * template id get the same list item type.
     */
    @Override
    public int getListViewItemType(BaseCard baseCard) {
        return TemplateIdMappingTable.getInstance().getMappingValue(baseCard.templateId);
    }

    /**
     * Stops at the first card whose template id equals the compared constant. Only on such a match
     * does it ask the launcher's bundle context to load a bundle and find its class loader,
     * logging any failure there. The return value tells whether a match was found, whether or not
     * loading succeeded.
     */
    @Override
    public boolean checkExternalCardTemplate(List<BaseCard> cardList) {
        boolean result = false;
        for (BaseCard card : cardList) {
            if ("".equals(card.templateId)) {
                result = true;
                break;
            }
        }
        if (result) {
            try {
                BundleContext bundleContext = LauncherApplicationAgent.getInstance().getBundleContext();
                bundleContext.loadBundle("");
                bundleContext.findClassLoaderByBundleName("");
                SocialLogger.info("casd","加载外部模板的bundle");
            } catch (Throwable e) {
                SocialLogger.error("casd", e);
            }
        }
        return result;
    }

    @Override
    public String getExternalCardConfig(String configName, String defaultConfig, String path) {
        return "";
    }


    /**
     * Registers templates and then lets the generator produce the view, passing the menu router
     * and relation processor in that order as the extra arguments. Unlike getCell, it sets no
     * timestamp and catches nothing, so exceptions reach the caller.
     */
    @Override
    public View getSplittingCardView(Activity activity, BaseCardModelWrapper baseCardModelWrapper, View convertView, BaseMenuRouter baseMenuRouter, RelationProcessor relationProcessor, Bundle supplement) {
        //注册模板
        registerTemplates(baseCardModelWrapper.cardData.getTemplateId());

        return getCardViewGenerator().getSplittingCardView(activity, baseCardModelWrapper, convertView, supplement, new Object[]{baseMenuRouter, relationProcessor});
    }

    /**
     * Only BaseCardView instances are styled and bound here, so an IBaseCardView that is not a
     * BaseCardView is left as it is. Style is applied before the data is bound. Errors are logged
     * and not rethrown.
     */
    @Override
    public void bindCell(View view, BaseCardModelWrapper<BaseCard> baseCardModelWrapper, BaseMenuRouter baseMenuRouter, RelationProcessor relationProcessor, CardDataChangedListener cardDataChangedListener, CardEventListener cardEventListener) {
        try {
            if (view instanceof BaseCardView) {
                applyCellStyle(view, baseCardModelWrapper);
                bindCardData(view, baseCardModelWrapper.cardData, baseMenuRouter, relationProcessor, cardDataChangedListener, cardEventListener);
            }
        } catch (Throwable e) {
            SocialLogger.error("casd", e);
        }
    }

    /**
     * Picks a view for a list cell without binding any data. A null convertView, a recycled
     * BaseCardView that needs replacing or re-inflating, or any type 28 card gets its view from
     * obtainCardView. Any other recycled view goes back through the generator, as null if it
     * carries a true delete tag and as itself otherwise.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getCell(Activity activity, BaseCardModelWrapper baseCardModelWrapper, View convertView, BaseMenuRouter baseMenuRouter, RelationProcessor relationProcessor, Bundle supplement) {

        View resultView = convertView;

        try {
            //注册模板
            registerTemplates(baseCardModelWrapper.cardData.getTemplateId());

            // For type 28 cards a recycled BaseCardView is always swapped for the per-activity
            // cached view, or for a newly built one.
            boolean isSplitting = baseCardModelWrapper.cardTemplateMeta.getCardViewType() == 28;

            // The timestamp is set before any view is built. parseTimestamp falls back to the
            // current clock when the bundle gives no usable value.
            baseCardModelWrapper.cardData.setBaseTimeStamp(parseTimestamp(supplement));
            if (null == convertView) {
                resultView = obtainCardView(isSplitting, activity, baseCardModelWrapper, baseMenuRouter, relationProcessor, supplement);
            } else {
                if (convertView instanceof BaseCardView) {
                    BaseCardView cardView = (BaseCardView) convertView;
                    if (cardView.isReplaceView() || cardView.needInflate() || isSplitting) {
                        //如果卡片更换了，且需重新inflate需要重新拿View
                        resultView = obtainCardView(isSplitting, activity, baseCardModelWrapper, baseMenuRouter, relationProcessor, supplement);
                    } else {
                        resultView = convertView;
                    }
                } else {
                    // The tag is parsed from its string form, so both Boolean.TRUE and the string
                    // "true" (in any letter case) count as deleted. Any other value, or no tag,
                    // keeps the view.
                    Object isDelete = convertView.getTag(R.id.delete_card_tag);
                    if (isDelete != null && Boolean.parseBoolean(isDelete.toString())) {
                        //convertView不为空，对曾经被删除过的卡片做处理
                        resultView = null;
                        // Resetting the tag means this same view is not dropped again the next
                        // time it is recycled.
                        convertView.setTag(R.id.delete_card_tag, false);
                    } else {
                        resultView = convertView;
                    }
                    // The generator gets null after a deletion and the recycled view otherwise, so
                    // only the deletion case forces it to start without a view.
                    resultView = getCardViewGenerator().getSplittingCardView(activity, baseCardModelWrapper, resultView, supplement, new Object[]{baseMenuRouter, relationProcessor});
                }
            }
        } catch (Throwable e) {
            // When a view was already obtained, or convertView was given and not cleared, that
            // view is returned despite the error. Otherwise an empty View is made whenever an
            // activity is available.
            SocialLogger.error("casd", e);
            if (resultView == null && activity != null) {
                resultView = new View(activity);
            }
        }

        return resultView;
    }


    /**
     * Reads the now_timestamp entry and parses its toString() as a long. A null bundle, a missing
     * key or a non-numeric value throws inside the try and gives System.currentTimeMillis(). For
     * example, a Long 12345 or the String "12345" both give 12345L, and "abc" gives the current
     * time.
     */
    private long parseTimestamp(Bundle supplement) {
        long ts;
        try {
            Object timeObj = supplement.get("now_timestamp");
            ts = Long.parseLong(timeObj.toString());
        } catch (Exception e) {
            ts = System.currentTimeMillis();
        }
        return ts;
    }

    /**
     * For type 28 cards it returns the cached view for this activity and card id, and on a miss it
     * builds one and caches it. A null result from the generator is not cached, so the next call
     * tries again. Other cards go straight to the generator with a null convertView, and nothing
     * is cached for them.
     */
    private View obtainCardView(boolean isSplitting, Activity activity, BaseCardModelWrapper baseCardModelWrapper,
                                BaseMenuRouter baseMenuRouter, RelationProcessor relationProcessor, Bundle supplement) {

        if (isSplitting) {
            // The activity's hash code selects the cache slot, so the same card id gets a separate
            // view in each activity.
            int activityHashCode = activity.hashCode();
            View cacheView = getCachedView(activityHashCode, baseCardModelWrapper.cardData.getUniqueId());
            if (cacheView == null) {
                cacheView = getCardViewGenerator().getSplittingCardView(activity, baseCardModelWrapper, null, supplement, new Object[]{baseMenuRouter, relationProcessor});
                if (cacheView != null) {
                    putCachedView(activityHashCode, baseCardModelWrapper.cardData.getUniqueId(), cacheView);
                }
                return cacheView;
            } else {
                return cacheView;
            }
        }
        return getCardViewGenerator().getSplittingCardView(activity, baseCardModelWrapper, null, supplement, new Object[]{baseMenuRouter, relationProcessor});
    }


    /**
     * Built on first call from the native manager, the Mist manager and a new
     * LoadingTemplateManager, together with the "upgrade" string, and kept in the field for every
     * later call.
     */
    private CardViewGenerator<BaseCard, ParameterException> getCardViewGenerator() {
        if (cardViewGenerator == null) {
            ITemplateManager<BaseCard, ParameterException> loadingManager = new LoadingTemplateManager();
            cardViewGenerator = new CardViewGenerator<>(NativeTemplateManager.getInstance(),
                    getDynamicTemplateManager(), loadingManager, "upgrade");
        }
        return cardViewGenerator;
    }

    /**
     * Returns null when the activity has no map yet or when the card id is not in it.
     */
    private synchronized View getCachedView(int activityHashCode, String uniqueID) {
        View cardView = null;
        if (viewCache.get(activityHashCode) != null) {
            cardView = viewCache.get(activityHashCode).get(uniqueID);
        }
        return cardView;
    }

    /**
     * Creates the activity's inner map on the first insert for that activity. Putting the same
     * card id again replaces the earlier view.
     */
    private synchronized void putCachedView(int activityHashCode, String uniqueID, View cardView) {
        ConcurrentHashMap<String, View> resultMap;
        if (viewCache.get(activityHashCode) == null) {
            resultMap = new ConcurrentHashMap<String, View>();
            viewCache.put(activityHashCode, resultMap);
        } else {
            resultMap = viewCache.get(activityHashCode);
        }
        resultMap.put(uniqueID, cardView);
    }

    /**
     * A null wrapper means a new default CellStyleMetaData is applied. BaseCardView is checked
     * first, so a view of both types takes the first branch. A view of neither type gets no style.
     */
    private static void applyCellStyle(View cardView, BaseCardModelWrapper baseCardModelWrapper) {
        if (cardView instanceof BaseCardView) {
            CellStyleMetaData styleMetaData = (baseCardModelWrapper != null) ? baseCardModelWrapper.getCellStyleMetaData() : new CellStyleMetaData();
            BaseCardView baseCardView = (BaseCardView) cardView;
            baseCardView.setStyle(styleMetaData);
        } else if (cardView instanceof IBaseCardView) {
            CellStyleMetaData styleMetaData = (baseCardModelWrapper != null) ? baseCardModelWrapper.getCellStyleMetaData() : new CellStyleMetaData();
            IBaseCardView baseCardView = (IBaseCardView) cardView;
            baseCardView.setStyle(styleMetaData);
        }
    }

    /**
     * Unbinding before binding means the controller never holds two cards at once when a recycled
     * view is rebound. The last bindData argument is always false in this class.
     */
    private static void bindCardData(View cardView, BaseCard baseCard, BaseMenuRouter menuRouter, RelationProcessor relationProcessor, CardDataChangedListener dataChangedListener, CardEventListener cardEventListener) {

        if (cardView instanceof BaseCardView) {
            BaseCardView baseCardView = (BaseCardView) cardView;
            baseCardView.getCardController().unbindData();
            baseCardView.getCardController().bindData(baseCard, menuRouter, dataChangedListener, relationProcessor, cardEventListener, false);
        } else if (cardView instanceof IBaseCardView) {
            IBaseCardView baseCardView = (IBaseCardView) cardView;
            baseCardView.getCardController().unbindData();
            baseCardView.getCardController().bindData(baseCard, menuRouter, dataChangedListener, relationProcessor, cardEventListener, false);
        }
    }

    /**
     * Prebuilds views for the type 28 cards in the list and stores them under this activity,
     * skipping card ids that are already cached. Each card has its own try, so a failure is logged
     * and the loop goes on. Entries of other types are ignored. Views come from
     * getSplittingCardView, so templates are registered but no data is bound.
     */
    @Override
    public void createCacheCardView(Activity activity, List<BaseCardModelWrapper<BaseCard>> splittingCells, BaseMenuRouter baseMenuRouter, RelationProcessor relationProcessor, Bundle supplement) {

        int activityHashCode = activity.hashCode();
        for (BaseCardModelWrapper<BaseCard> wrapper : splittingCells) {
            try {
                if (wrapper.cardTemplateMeta.getCardViewType() == 28) {
                    View cacheView = getCachedView(activityHashCode, wrapper.cardData.getUniqueId());
                    if (cacheView == null) {
                        View cardView = getSplittingCardView(activity, wrapper, null, baseMenuRouter, relationProcessor, supplement);
                        if (cardView != null) {
                            SocialLogger.info("casd", "预加载CardView " + wrapper.cardData.getUniqueId());
                            putCachedView(activityHashCode, wrapper.cardData.getUniqueId(), cardView);
                        }
                    }
                }
            } catch (Exception e) {
                SocialLogger.error("casd", e);
            }
        }
    }


    /**
     * A null uniqueID drops the activity's whole map. Otherwise only that card's view is removed,
     * and nothing happens if the activity has no map. This method is synchronized on the same
     * monitor as the cache helpers.
     */
    @Override
    public synchronized void clearCacheCardView(Activity activity, String uniqueID) {
        SocialLogger.info("casd", "清除特定预加载view");
        if (uniqueID == null) {
            viewCache.remove(activity.hashCode());
        } else {
            ConcurrentHashMap<String, View> itemMap = viewCache.get(activity.hashCode());
            if (itemMap != null) {
                itemMap.remove(uniqueID);
            }
        }
    }

    @Override
    public void dismissPopMenu() {
        MenuUtils.dismissPopMenu();
    }

    /**
     * Takes a bare BaseCard. With a null convertView, multiCard cards are looked up in and added
     * to the per-activity cache by unique id, while other cards are built by the generator. A
     * non-null convertView is always used as it is. Every result then gets the default cell style,
     * because a null wrapper is passed, and is bound to the card. On failure an empty View
     * replaces a missing result.
     */
    @Override
    public View getOrBindCardView(Activity activity, BaseCard baseCardModelWrapper, View convertView, BaseMenuRouter baseMenuRouter, RelationProcessor relationProcessor, CardDataChangedListener cardDataChangedListener, CardEventListener cardEventListener,
                                  Bundle bundle) {
        View resultView = convertView;
        try {
            //注册模板
            registerTemplates(baseCardModelWrapper.getTemplateId());
            baseCardModelWrapper.setBaseTimeStamp(parseTimestamp(bundle));

            if (null == convertView) {
                if (!TextUtils.equals(baseCardModelWrapper.templateId, "multiCard")) {
                    resultView = getCardViewGenerator().getCardView(activity, baseCardModelWrapper, convertView, bundle, new Object[]{baseMenuRouter, relationProcessor});
                } else {
                    int hashCode = activity.hashCode();
                    resultView = getCachedView(hashCode, baseCardModelWrapper.getUniqueId());
                    if (resultView == null) {
                        resultView = getCardViewGenerator().getCardView(activity, baseCardModelWrapper, resultView, bundle, new Object[]{baseMenuRouter, relationProcessor});
                        putCachedView(hashCode, baseCardModelWrapper.getUniqueId(), resultView);
                    }
                }
            } else {
                resultView = convertView;
            }
            applyCellStyle(resultView, null);
            bindCardData(resultView, baseCardModelWrapper, baseMenuRouter, relationProcessor, cardDataChangedListener, cardEventListener);
        } catch (Exception e) {
            SocialLogger.error("casd", e);
            if (resultView == null && activity != null) {
                resultView = new View(activity);
            }
        }
        return resultView;
    }

    /**
     * Chooses the view the same way getCell does, and treats IBaseCardView views too: such a view
     * is also replaced when MistTemplateManager reports its template expired for this card.
     * BaseCardView and IBaseCardView results are then styled from the wrapper and bound. The
     * plain-view branch skips binding. Calls that take more than 32 ms are logged with the view's
     * class name.
     */
    @Override
    public View getOrBindSplitCardView(Activity activity, BaseCardModelWrapper<BaseCard> baseCardModelWrapper,
                                       View convertView, BaseMenuRouter baseMenuRouter,
                                       RelationProcessor relationProcessor, CardDataChangedListener cardDataChangedListener,
                                       CardEventListener cardEventListener,
                                       Bundle bundle) {
        View resultView = convertView;
        try {

            //注册模板
            registerTemplates(baseCardModelWrapper.cardData.getTemplateId());


            {
                long start = System.currentTimeMillis();
                // Set to false only in the plain-view branch, whose view comes from
                // getSplittingCardView without any data binding.
                boolean bindCard = true;


                boolean isSplitting = baseCardModelWrapper.cardTemplateMeta.getCardViewType() == 28;
                baseCardModelWrapper.cardData.setBaseTimeStamp(parseTimestamp(bundle));
                if (null == convertView) {
                    resultView = obtainCardView(isSplitting, activity, baseCardModelWrapper, baseMenuRouter, relationProcessor, bundle);
                } else {
                    if (convertView instanceof BaseCardView) {
                        BaseCardView cardView = (BaseCardView) convertView;
                        if (cardView.isReplaceView() || cardView.needInflate() || isSplitting) {
                            //如果卡片更换了，且需重新inflate需要重新拿View
                            resultView = obtainCardView(isSplitting, activity, baseCardModelWrapper, baseMenuRouter, relationProcessor, bundle);
                        } else {
                            resultView = convertView;
                        }
                    } else if (convertView instanceof IBaseCardView) {
                        // Apart from the expiry check, this branch follows the same rules as the
                        // BaseCardView branch above, and it applies only to views that are not
                        // BaseCardView.
                        IBaseCardView cardView = (IBaseCardView) convertView;
                        // 对于mist实现模板变更时候重新处理
                        if (cardView.isReplaceView() || cardView.needInflate() || isSplitting || MistTemplateManager.getInstance().isMistTemplateExpire(cardView, baseCardModelWrapper.cardData)) {
                            //如果卡片更换了，且需重新inflate需要重新拿View
                            resultView = obtainCardView(isSplitting, activity, baseCardModelWrapper, baseMenuRouter, relationProcessor, bundle);
                        } else {
                            resultView = convertView;
                        }
                    } else {
                        Object isDelete = convertView.getTag(R.id.delete_card_tag);
                        if (isDelete != null && Boolean.parseBoolean(isDelete.toString())) {
                            //convertView不为空，对曾经被删除过的卡片做处理
                            resultView = null;
                            convertView.setTag(R.id.delete_card_tag, false);
                        } else {
                            resultView = convertView;
                        }
                        // Unlike getCell, this goes through getSplittingCardView, which registers
                        // the templates again before calling the generator.
                        resultView = getSplittingCardView(activity, baseCardModelWrapper, resultView, baseMenuRouter, relationProcessor, bundle);
                        // 此分支不重新绑定数据
                        bindCard = false;
                    }
                }

                // A null view from obtainCardView skips styling and binding. The styling and
                // binding helpers themselves act only on BaseCardView and IBaseCardView.
                if (bindCard && resultView != null) {
                    applyCellStyle(resultView, baseCardModelWrapper);
                    bindCardData(resultView, baseCardModelWrapper.cardData, baseMenuRouter, relationProcessor, cardDataChangedListener, cardEventListener);
                }

                // Measures the time from just after template registration, so registration time is
                // not counted.
                long duration = System.currentTimeMillis() - start;
                if (duration > 32 && resultView != null) {
                    SocialLogger.info("casd", "显示" + resultView.getClass().getSimpleName() + " cost:" + duration);
                }
            }

        } catch (Exception e) {
            SocialLogger.error("casd", e);
            if (resultView == null && activity != null) {
                resultView = new View(activity);
            }
        }
        return resultView;
    }


    /**
     * Passes the id to the home, personal profile, feed detail and timeline configurations, in
     * that order, on every call. Each configuration's checkToRegisterAllTemplate call decides
     * whether anything gets registered.
     */
    private static void registerTemplates(String templateId) {
        HomeTemplateConfigure.checkToRegisterAllTemplate(templateId);
        PersonalProfileTemplateConfig.checkToRegisterAllTemplate(templateId);
        FeedDetailTemplateConfig.checkToRegisterAllTemplate(templateId);
        TimelineTemplateConfig.checkToRegisterAllTemplate(templateId);
    }

    /**
     * Registers templates and builds the view with a null extra-arguments array. It sets no
     * timestamp, binds no data and catches nothing.
     */
    @Override
    public View getCardView(Activity activity, BaseCard baseCardModelWrapper, View convertView, Bundle bundle) {
        //注册模板
        registerTemplates(baseCardModelWrapper.getTemplateId());
        return getCardViewGenerator().getCardView(activity, baseCardModelWrapper, convertView, bundle, null);
    }

    /**
     * Only cards whose template id is multiCard can qualify. It walks the native template metas
     * for that id and the given name, and wraps the card with the first meta whose view type is
     * 28. The wrapper is marked NATIVE and records templateName as its source. For example, metas
     * with types 5, 28, 28 give a wrapper holding the second meta. Other template ids, or no type
     * 28 meta, give null.
     */
    @Override
    public BaseCardModelWrapper<BaseCard> canCardBeCached(String templateName, BaseCard baseCard) {
        BaseCardModelWrapper<BaseCard> wrapper;


        if(TextUtils.equals(baseCard.templateId,"multiCard")){
            //多列卡片：在native模板中查找可拆分的模板
            Iterator<NativeTemplateMeta> iterator = NativeTemplateManager.getInstance()
                    .getNativeTemplateEntity(baseCard.templateId,templateName,null).getNativeTemplateMetas().iterator();

            NativeTemplateMeta cardTemplateMeta;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                cardTemplateMeta = iterator.next();
            } while(cardTemplateMeta.getCardViewType() != 28);
            wrapper = new BaseCardModelWrapper<BaseCard>();

            wrapper.cardData = baseCard;
            wrapper.cardTemplateMeta = cardTemplateMeta;
            wrapper.templateType = TypeHelper.TemplateType.NATIVE;
            wrapper.source = templateName;

            return wrapper;
        }

        return null;
    }
}
