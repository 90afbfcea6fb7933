/*
 * Keeps dynamically registered templates in memory, keyed by template id, and builds views for
 * them. registerDynamicTemplate turns a JSON array of split rules plus a TemplateModel into an
 * entity through one shared NativeTemplateEntityParser and caches it, and
 * unRegisterDynamicTemplate drops it. Lookups answer only for the "home" scene, and a cached
 * entity whose rule list is empty is swapped for a default entity that is built on first need.
 * generateSplitTemplateView renders through the mist controller. If that view comes back with no
 * children, it rebuilds the card as a native one, choosing the split meta from how many rules the
 * cached entity has.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;
import com.alipay.mobile.socialcardwidget.base.mist.BaseMistCardController;
import com.alipay.mobile.socialcardwidget.base.mist.BaseMistCardView;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardController;
import com.alipay.mobile.socialcardwidget.base.view.IBaseCardView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mist 模板管理类
 */
public final class MistTemplateManager implements ITemplateManager<BaseCard, ParameterException> {
    private NativeTemplateEntityParser templateParser;
    /**
     * Template id to parsed entity, written only by the register and unregister methods;
     * ConcurrentHashMap rejects null keys and values.
     */
    private Map<String, NativeTemplateEntity> cachedEntities;
    private NativeTemplateEntity defaultEntity;

    /**
     * Holding Class for {@link #getInstance}
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call; JVM class initialisation makes that happen once,
         * even across threads.
         */
        static final MistTemplateManager INSTANCE = new MistTemplateManager();
    }

    private MistTemplateManager() {
        this.cachedEntities = new ConcurrentHashMap();
        this.templateParser = new NativeTemplateEntityParser();
    }

    /**
     * Both variants are a single MIDDLE meta; true gives 45 and false gives 46.
     */
    private static NativeTemplateMeta buildSplitMeta(boolean visibility) {
        return visibility ? new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 45) : new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 46);
    }

    public static MistTemplateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final View generateSplitTemplateView(Activity context, BaseCardModelWrapper card, View targetView, Bundle bundle, Object[] params) {
        BaseMistCardController cardController = new BaseMistCardController(context, card, false);
        BaseMistCardView mistCardView = (BaseMistCardView) cardController.getCardView();
        ViewGroup result = mistCardView;
        // A view with no children means mist inflation failed; a null view skips the fallback and
        // null is returned.
        if ((result != null) && (mistCardView.getChildCount() == 0)) {
            SocialLogger.info("cawd", "init mist failed, because mist view inflate failed");
            if ((card != null) && (card.cardData != null)) {
                SocialLogUtil.reportBusinessError("100092", card.cardData.getTemplateId(), null);
                // Only the home scene is consulted, so an id not cached there keeps the empty mist
                // view.
                NativeTemplateEntity entity = this.getNativeTemplateEntity(card.cardData.getTemplateId(), "home", null);
                if (entity != null) {
                    List metaList = entity.getNativeTemplateMetas();
                    BaseCardModelWrapper wrapper = new BaseCardModelWrapper();
                    // This is the same object, so setting mistLoadedState on the next line also
                    // marks the original card's data.
                    wrapper.cardData = card.cardData;
                    ((BaseCard) wrapper.cardData).mistLoadedState = 1;
                    wrapper.templateType = TypeHelper.TemplateType.NATIVE;
                    wrapper.source = card.source;
                    if (metaList != null) {
                        // More than one rule picks the false variant, and zero or one picks the
                        // true one. For example, a template parsed from TOP, MIDDLE and BOTTOM
                        // items has 3 metas and gets 46. A null list leaves cardTemplateMeta
                        // unset.
                        if (metaList.size() > 1) {
                            wrapper.cardTemplateMeta = this.buildSplitMeta(false);
                        } else {
                            wrapper.cardTemplateMeta = this.buildSplitMeta(true);
                        }
                    }
                    BaseCardController nativeController = new BaseCardController(context, wrapper, false);
                    result = nativeController.getCardView();
                } else {
                    SocialLogger.info("cawd", "init mist failed, because mist view inflate failed,and also can't find split rule");
                }
            }
        }
        return result;
    }

    @Override
    public final View generateTemplateView(Activity context, BaseCard card, View targetView, Bundle bundle, Object[] params) {
        return null;
    }

    @Override
    public final NativeTemplateEntity getNativeTemplateEntity(String templateId, String scene, Object param3) {
        NativeTemplateEntity entity = null;
        if ("home".equals(scene)) {
            // Other scenes get null without a log. Here an empty id or an empty cache is logged,
            // while an id absent from a non-empty cache gives null silently.
            if (!TextUtils.isEmpty(templateId) && !cachedEntities.isEmpty()) {
                entity = cachedEntities.get(templateId);
                // An entity with no rules, for example one where every item had an unknown s
                // value, is swapped for the shared default so callers still get one MIDDLE rule.
                if ((entity != null) && entity.getNativeTemplateMetas().isEmpty()) {
                    SocialLogger.error("cawd", "mist card register failed,templateId is " + templateId);
                    if (defaultEntity == null) {
                        entity = new NativeTemplateEntity();
                        entity.setTemplateId("hc_default_template");
                        entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                        entity.addNativeTemplateMeta(buildSplitMeta(true));
                        defaultEntity = entity;
                    }
                    entity = defaultEntity;
                }
            } else {
                SocialLogger.error("cawd", "can not find mist card,templateId is " + templateId);
            }
        }
        return entity;
    }

    /**
     * view and its controller must be non-null. The result is true only when both cards carry mist
     * models that differ by equals, and false if any card or model is missing.
     */
    public final boolean isMistTemplateExpire(IBaseCardView view, BaseCard baseCard) {
        BaseCard oldData = view.getCardController().getCardData();
        if ((baseCard == null) || (baseCard.mMistModel == null) || (oldData == null) || (oldData.mMistModel == null)) {
            return false;
        } else {
            TemplateModel mMistModel = oldData.mMistModel;
            return !mMistModel.equals(baseCard.mMistModel);
        }
    }

    /**
     * A second registration under the same id replaces the first.
     */
    public final void registerDynamicTemplate(String templateId, JSONArray templateSets, TemplateModel mistModel) {
        NativeTemplateEntity entity = templateParser.parseEntity(templateSets, mistModel);
        entity.setTemplateId(templateId);
        cachedEntities.put(templateId, entity);
    }

    @Override
    public final boolean supportTheTemplate(String templateId, String scene) {
        // Hence only home ids are supported, and an id with an empty rule list still counts
        // because it resolves to the default entity.
        return (getNativeTemplateEntity(templateId, scene, null) != null);
    }

    public final void unRegisterDynamicTemplate(String key) {
        // Skipping empty keys also keeps null out of ConcurrentHashMap.remove, which would throw.
        if (!TextUtils.isEmpty(key)) {
            this.cachedEntities.remove(key);
        }
    }
}
