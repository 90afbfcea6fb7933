/*
 * Turns raw data of type O from a data source into processed data of type M and reports the result
 * to the view model as a status string. requestData registers a listener with the data source and
 * starts loading. Each delivery then runs through processData: the raw data is checked, the
 * subclass's parseData runs, and the parsed result is checked. A valid result is stored and moves
 * the status to "normal"; either check failing moves it to "error". updateStatus forwards only
 * real changes, so repeated equal outcomes notify the view model once.
 */
package com.belrovia.wealth.home.cardcontainer.core.card.data;

import android.content.Context;
import android.text.TextUtils;

import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.core.card.IContainerModel;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;
import com.belrovia.wealth.home.cardcontainer.core.datasource.BaseDataSource;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

public abstract class BaseDataProcessor<O, M> {

    public final ContainerViewModel viewModel;
    protected final Context context;
    public final CardContainer cardContainer;
    protected M processedData;
    /**
     * Starting at "error" means a first failed load sends no notification; only the first
     * successful load changes the status.
     */
    protected String status = "error";
    protected BaseDataSource dataSource;


    public BaseDataProcessor(Context context, CardContainer cardContainer, ContainerViewModel viewModel) {
        this.context = context;
        this.cardContainer = cardContainer;
        this.viewModel = viewModel;
    }

    /**
     * One listener instance feeds every delivery into processData and is re-registered on each
     * requestData call.
     */
    protected DataProcessorListener listener = new DataProcessorListener<O>() {
        @Override
        public void onDataReceived(O data) {
                processData(data);
        }
    };

    private void setStatus(String status) {
        this.status = status;
    }

    /**
     * Subclasses do the actual conversion here; a null return is treated as a failed parse by the
     * default isProcessedValid.
     */
    public abstract M parseData(O data);

    protected void onInvalidData() {
        updateStatus("error");
    }

    /**
     * Does nothing until setDataSource has supplied a source; CardContainer supplies one only when
     * the config has a data source creator.
     */
    public void requestData(IContainerModel containerModel) {
        if(dataSource!=null) {
            dataSource.setListener(listener);
            dataSource.loadData(containerModel);
        }
    }

    public void setDataSource(BaseDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void dispatchEvent(EventInfo event) {
        viewModel.dispatchEvent(event);
    }

    /**
     * Subclasses may override this to reject more than null before parseData is called.
     */
    public boolean isRawValid(O rawData) {
        return rawData != null;
    }

    public M getProcessedData() {
        return processedData;
    }

    protected void onDataProcessed(M processedData) {
        updateStatus("normal");
    }

    public String getStatus() {
        return status;
    }

    public boolean isProcessedValid(M processedData) {
        return processedData != null;
    }

    protected void onNullResult() {
        updateStatus("error");
    }

    /**
     * The status is compared before it is stored. For example, with status "error",
     * updateStatus("error") only logs, while updateStatus("normal") stores "normal" and calls
     * viewModel.updateCardStatus, which merges it with the template state in
     * CardContainer.onCardStateChanged.
     */
    protected void updateStatus(String status) {
        ContainerLoggerUtil.logDebug("BaseDataProcessor","onDataProcessorStatusChange : set : " + status + ", origin status:" + this.status + ", alert = " + cardContainer.getAlert());
        if (!TextUtils.equals(status, this.status)) {
            setStatus(status);
            viewModel.updateCardStatus(status);
        }
    }

    /**
     * processedData is replaced only by a result that passes isProcessedValid, so a failed load
     * keeps the previous valid data for binding.
     */
    protected void processData(O data) {

        if(isRawValid(data)) {
            M parsedData = parseData(data);
            if (isProcessedValid(parsedData)) {
                processedData = parsedData;
                onDataProcessed(parsedData);
            } else {
                onNullResult();
            }
        }else{
            onInvalidData();
        }

    }

    /**
     * Goes through the view model to CardContainer.sendEvent; this action is not handled locally
     * there, so it reaches EventBusHelper.
     */
    public void notifyCardStatusUpdate() {
        EventInfo eventInfo = new EventInfo();
        eventInfo.setAction("event_update_card_status");
        eventInfo.putExtra("container_id",cardContainer.getContainerId());
        dispatchEvent(eventInfo);
    }

    /**
     * "open_card" reaches CardContainer.handleEvent through sendEvent, which calls openCard
     * instead of posting to the event bus.
     */
    protected void notifyOpenCard() {
            EventInfo eventInfo = new EventInfo();
            eventInfo.action = "open_card";
            viewModel.dispatchEvent(eventInfo);
    }

    protected void notifyCloseCard() {
            EventInfo eventInfo = new EventInfo();
            eventInfo.action = "close_card";
            viewModel.dispatchEvent(eventInfo);
    }

    /**
     * Sets only the container's open state; unlike notifyOpenCard it sends no events and does not
     * notify the view model.
     */
    protected void notifyContainerState(String currentState) {
        cardContainer.setOpenState(currentState);
    }

    public interface DataProcessorListener<M>{
        void onDataReceived(M data);
    }
}
