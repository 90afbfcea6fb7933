package com.alipay.mobile.socialcardsdk.api.defaultview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.templatemanager.ITemplateManager;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.UnknowLoading;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;

/**
 * The last resort of the card view generator: a card that no native or mist template can show
 * gets the grey placeholder blocks (UnknowLoading) instead of nothing.
 */
public final class LoadingTemplateManager implements ITemplateManager<BaseCard, ParameterException> {

    @Override
    public boolean supportTheTemplate(String templateId, String scene) {
        return true;
    }

    @Override
    public NativeTemplateEntity getNativeTemplateEntity(String templateId, String scene, Object param) {
        return null;
    }

    @Override
    public View generateTemplateView(Activity context, BaseCard card, View targetView, Bundle bundle, Object[] params) {
        return placeholder(context, card, targetView);
    }

    @Override
    public View generateSplitTemplateView(Activity context, BaseCardModelWrapper<BaseCard> card, View targetView,
                                          Bundle bundle, Object[] params) {
        return placeholder(context, card == null ? null : card.cardData, targetView);
    }

    private static View placeholder(Activity context, BaseCard card, View targetView) {
        if (context == null) {
            return null;
        }
        UnknowLoading view = targetView instanceof UnknowLoading ? (UnknowLoading) targetView : new UnknowLoading(context);
        if (card != null) {
            try {
                view.onCardBind(card, null, null, null);
            } catch (Exception e) {
                SocialLogger.error("cawd", e);
            }
        }
        return view;
    }
}
