/*
 * Adapts feed card models for the bird-nest container template. isRawValid accepts only
 * BNCardModel instances that pass the base check, and buildTemplateModel copies the alert routing
 * fields, cardTypeId and bnData into a BNTemplateModel. The nested creator lets the container
 * config build one processor per container.
 */
package com.alipay.android.render.engine.cardcontainer.birdnest;

import android.content.Context;

import com.alipay.android.render.engine.model.BNCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BNDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.template.bntemplate.BirdNestTemplate;

/**
 * Turns a BNCardModel into a bird-nest template model. Any other BaseCardModel subtype is rejected
 * by isRawValid.
 */
public class BirdNestCommonDataProcessor extends BNDataProcessor {

    public BirdNestCommonDataProcessor(Context context, CardContainer serviceCenter, ContainerViewModel viewModel) {
        super(context, serviceCenter, viewModel);
    }

    @Override
    public BirdNestTemplate.BNTemplateModel buildTemplateModel(Object data) {
        // The cast is unchecked: input that is not a BaseCardModel throws ClassCastException.
        return toTemplateModel((BaseCardModel) data);
    }

    public boolean isBirdNestCard(BaseCardModel baseCardModel) {
        return super.isRawValid(baseCardModel) && (baseCardModel instanceof BNCardModel);
    }

    public BirdNestTemplate.BNTemplateModel toTemplateModel(BaseCardModel baseCardModel) {
        BirdNestTemplate.BNTemplateModel templateModel = new BirdNestTemplate.BNTemplateModel();
        Alert alert = Alert.parse(baseCardModel.alert);
        // The id is the alert's resourceId query, or null when the alert does not parse;
        // templateKey keeps the whole alert string.
        templateModel.templateId = alert == null ? null : alert.getQueryParameter("resourceId");
        templateModel.templateKey = baseCardModel.alert;
        templateModel.templateVersion = baseCardModel.cardTypeId;
        // This cast only holds for inputs that passed isRawValid.
        templateModel.templateData = ((BNCardModel) baseCardModel).bnData;
        return templateModel;
    }

    @Override
    public boolean isRawValid(Object inputData) {
        // The cast throws for input that is not a BaseCardModel instead of returning false.
        return isBirdNestCard((BaseCardModel) inputData);
    }

    public static class BirdNestCommonCardCreator implements Creator {

        @Override
        public BNDataProcessor create(Context ctx, CardContainer holder, ContainerViewModel viewModel) {
            return new BirdNestCommonDataProcessor(ctx, holder, viewModel);
        }
    }
}
