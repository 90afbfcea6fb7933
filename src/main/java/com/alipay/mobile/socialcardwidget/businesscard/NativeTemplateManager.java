/*
 * Serves native card templates from two static maps: per-scene entries registered with a scene,
 * and global entries keyed only by template id. getNativeTemplateEntity prefers the scene map and
 * falls back to the global map, except that a miss in an existing timeline map stays a miss.
 * supportTheTemplate uses that scene lookup only for timeline, and the global map for every other
 * scene. View building picks a controller from the card's split meta and its sub cards.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardController;
import com.alipay.mobile.socialcardwidget.base.view.CardContainerController;
import com.alipay.mobile.socialcardwidget.base.view.EntireCardController;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * native 模板管理类
 */
public class NativeTemplateManager implements ITemplateManager<BaseCard, ParameterException> {

    /**
     * Maps scene to an inner map of template id to entity; the inner maps are created on demand by
     * the three-argument put.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, NativeTemplateEntity>> pageEntities = new ConcurrentHashMap<>();
    /**
     * Used when no scene is given, when the scene has no map, or when a non-timeline scene map
     * lacks the id.
     */
    private static ConcurrentHashMap<String, NativeTemplateEntity> globalEntities = new ConcurrentHashMap<>();

    private NativeTemplateManager() {
    }

    private static NativeTemplateEntity findEntityById(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        return globalEntities.get(templateId);
    }

    public static NativeTemplateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public View generateSplitTemplateView(Activity context, BaseCardModelWrapper card, View targetView, Bundle bundle, Object[] params) {
        NativeTemplateMeta templateMeta = card.cardTemplateMeta;
        // A container controller is used only for the MIDDLE part of a group card with at least
        // one sub card; everything else gets a plain BaseCardController. card, its meta and
        // cardData must be non-null.
        if ((templateMeta.getCardSplittingType() == TypeHelper.CardSplittingType.MIDDLE) && (card.cardData.getSubCardList() != null && card.cardData.getSubCardList().size() > 0) && card.cardData.isGroupCard()) {
            CardContainerController cardContainerController = new CardContainerController(context, card, false, bundle);
            return cardContainerController.getCardView();
        }
        BaseCardController cardController = new BaseCardController(context, card, false);
        return cardController.getCardView();
    }

    @Override
    public View generateTemplateView(Activity context, BaseCard card, View targetView, Bundle bundle, Object[] params) {
        EntireCardController cardController = new EntireCardController(context, card, false, bundle, params);
        return cardController.getCardView();
    }

    @Override
    public NativeTemplateEntity getNativeTemplateEntity(String templateId, String scene, Object param3) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }

        if (TextUtils.isEmpty(scene)) {
            return findEntityById(templateId);
        }

        ConcurrentHashMap<String, NativeTemplateEntity> entries;
        // circleDetail is read from the feedDetail map, so entries put under the scene
        // circleDetail are never found here. For example, with scene circleDetail and an id stored
        // only globally, the feedDetail map lacks the id, so the global entity is returned.
        entries = (TextUtils.equals(scene, "feedDetail") || TextUtils.equals(scene, "circleDetail")) ? pageEntities.get("feedDetail") : pageEntities.get(scene);
        if (entries == null) {
            return findEntityById(templateId);
        }

        NativeTemplateEntity template = entries.get(templateId);
        // An id missing from an existing timeline map returns null rather than the global entity;
        // if no timeline map exists at all, the global map is still used above.
        if ((template == null) && !TextUtils.equals(scene, "timeline")) {
            return findEntityById(templateId);
        }

        return template;
    }

    /**
     * ConcurrentHashMap throws NullPointerException on a null id or entity, and an existing id is
     * overwritten.
     */
    public void putNativeTemplateEntity(String templateId, NativeTemplateEntity entity) {
        globalEntities.put(templateId, entity);
    }

    public void putNativeTemplateEntity(String scene, String templateId, NativeTemplateEntity entity) {
        ConcurrentHashMap<String, NativeTemplateEntity> entries;
        if (pageEntities.containsKey(scene)) {
            entries = pageEntities.get(scene);
        } else {
            entries = new ConcurrentHashMap<>();
            // putIfAbsent settles a race between two first writers for the same scene. The loser
            // adopts the winner's map, so no entry lands on a discarded map.
            ConcurrentHashMap<String, NativeTemplateEntity> existing = pageEntities.putIfAbsent(scene, entries);
            if (existing != null) {
                entries = existing;
            }
        }
        entries.put(templateId, entity);
    }

    @Override
    public boolean supportTheTemplate(String templateId, String scene) {
        if (TextUtils.equals(scene, "timeline")) {
            return getNativeTemplateEntity(templateId, scene, null) != null;
        }
        return findEntityById(templateId) != null;
    }

    /**
     * Holding Class for {@link #getInstance}
     */
    private static final class SingletonHolder {
        static final NativeTemplateManager INSTANCE = new NativeTemplateManager();
    }
}
