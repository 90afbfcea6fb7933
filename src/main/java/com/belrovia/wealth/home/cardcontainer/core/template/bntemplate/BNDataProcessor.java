/*
 * Turns raw card data of type O into a BirdNest template model and hands it to the view manager.
 * parseData wraps the data through buildTemplateModel, and isProcessedValid checks the result.
 * onDataProcessed stores the model as the manager's current one before passing the wrapper to the
 * base class. show and hide forward to the inherited open and close notifications.
 */
package com.belrovia.wealth.home.cardcontainer.core.template.bntemplate;

import android.content.Context;
import android.view.ViewGroup;

import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;

/**
 * <p>
 * bn数据驱动器
 * <p/>
 */

public class BNDataProcessor <O> extends BaseDataProcessor {

    private final BNDataWrapper dataWrapper = new BNDataWrapper();
    BirdNestViewManager widgetManager;

    public BNDataProcessor(Context context, CardContainer cardContainer, ContainerViewModel viewModel) {
        super(context, cardContainer, viewModel);
        widgetManager = new BirdNestViewManager(cardContainer.getAlert());
        status = "normal";
    }

    /**
     * Returns null here, so wrapped data never passes validation unless a subclass builds a model.
     */
    protected BirdNestTemplate.BNTemplateModel buildTemplateModel(O data){
        return null;
    }

    public boolean isWrapperValid(BNDataWrapper dataWrapper) {
        return dataWrapper != null && dataWrapper.templateModel != null && dataWrapper.templateModel.isValid();
    }

    protected void applyWrapper(BNDataWrapper wrapper) {
        this.widgetManager.currentModel = wrapper.templateModel;
        super.onDataProcessed(wrapper);
    }

    @Override
    protected void onDataProcessed(Object data) {
        this.applyWrapper((BNDataWrapper) data);
    }

    @Override
    public Object parseData(Object o) {
        return wrap((O) o);
    }

    @Override
    public boolean isProcessedValid(Object o) {
        return isWrapperValid((BNDataWrapper) o);
    }

    /**
     * Reuses one wrapper for every call, so each wrap also overwrites the model seen through any
     * reference returned earlier.
     */
    public BNDataWrapper wrap(O data){
        dataWrapper.templateModel = buildTemplateModel(data);
        return dataWrapper;
    }

    public void show(){
        this.notifyOpenCard();
    }

    public void hide(){
        this.notifyCloseCard();
    }

    public class BNDataWrapper {
        private BirdNestTemplate.BNTemplateModel templateModel;

        private BNDataWrapper() {
        }

        /**
         * Renders this wrapper's model into parent through the owning processor's view manager.
         */
        public void bindView(ViewGroup parent){
            widgetManager.bind(parent, templateModel);
        }
    }

    public interface Creator {
        BNDataProcessor create(Context context, CardContainer
                cardContainer, ContainerViewModel viewModel);
    }
}
