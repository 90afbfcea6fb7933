/*
 * Data processor behind CDP banner containers. It keeps its container closed until processed data
 * arrives and then opens it, so isContainerReady reports the banner only once data exists. Input
 * is valid when its alert is non-empty. Parsing turns the alert into a CDPCardModel, reusing the
 * previous one when the resourceId is unchanged, and attaches a notifier that forwards show and
 * hide as container events.
 */
package com.alipay.android.render.engine.cardcontainer.cdp;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.render.engine.model.BaseCardModel;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.container.ContainerViewModel;
import com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPViewDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.template.cdptemplate.CDPViewTemplate;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

public class CDPBannerDataProcessor extends CDPViewDataProcessor<BaseCardModel> {

    public CDPBannerDataProcessor(Context ctx, CardContainer holder, ContainerViewModel viewModel) {
        super(ctx, holder, viewModel);
        //bannerview设置成关闭状态
        cardContainer.setOpenState("close");
    }

    /**
     * Builds the show notifier for a card, tagged with its space code.
     */
    protected CDPViewOnShowNotifier setStatus(String id) {
        CDPBannerShowNotifier notifier = new CDPBannerShowNotifier();
        notifier.spaceCode = id;
        return notifier;
    }

    public CDPViewTemplate.CDPCardModel toCdpCardModel(BaseCardModel model) {
        //resourceId相同时，使用上一次的model数据
        Alert alert = Alert.parse(model.alert);
        CDPViewTemplate.CDPCardModel cardData = null;
        // Three outcomes: an unparsable alert gives null; a resourceId equal to the last processed
        // spaceCode returns that same model, its refreshed flag untouched; otherwise a fresh model
        // is built. With a previous spaceCode "A", resourceId "A" reuses it and "B" rebuilds.
        // TextUtils.equals also treats two nulls as equal.
        if (alert == null) {
            //返回空，不处理
        } else if (getProcessedData() != null
                && TextUtils.equals(alert.getQueryParameter("resourceId"), ((CDPViewTemplate.CDPCardModel) getProcessedData()).spaceCode)) {
            cardData = (CDPViewTemplate.CDPCardModel) getProcessedData();
        } else {
            cardData = new CDPViewTemplate.CDPCardModel();
            cardData.alert = alert;
            cardData.title = model.alert;
            cardData.spaceCode = cardData.alert.getQueryParameter("resourceId");
            cardData.refreshed = true;
            cardData.onShowNotifier = setStatus(cardData.spaceCode);
        }

        return cardData;
    }

    public CDPViewTemplate.CDPCardModel createCardModel(Object data) {
        return toCdpCardModel((BaseCardModel) data);
    }

    /**
     * 更新容器状态
     *
     * @param model
     */
    protected void applyOpenState(CDPViewTemplate.CDPCardModel model) {
        // Reached through onDataProcessed: the container is opened first, then the superclass
        // completes the processing.
        cardContainer.setOpenState("open");
        super.onDataProcessed(model);
    }

    public boolean isAlertValid(BaseCardModel data) {
        return super.isRawValid(data) && !TextUtils.isEmpty(data.alert);
    }

    @Override
    public boolean isRawValid(BaseCardModel inputData) {
        return isAlertValid(inputData);
    }

    @Override
    protected void onDataProcessed(CDPViewTemplate.CDPCardModel data) {
        applyOpenState(data);
    }

    @Override
    public CDPViewTemplate.CDPCardModel parseData(BaseCardModel data) {
        return toCdpCardModel(data);
    }

    public static class CdpBannerDataProcessorCreator implements CDPViewDataProcessor.Creator {

        @Override
        public CDPViewDataProcessor create(Context ctx, CardContainer holder, ContainerViewModel viewModel) {

            return new CDPBannerDataProcessor(ctx, holder, viewModel);

        }
    }

    private class CDPBannerShowNotifier extends CDPViewOnShowNotifier {
        public String spaceCode;

        @Override
        public void onShow(boolean onShow) {
            super.onShow(onShow);

            EventInfo eventInfo = new EventInfo();
            eventInfo.putExtra(
									"SpaceCode",
									spaceCode);
            // The action tells show from hide, and the SpaceCode extra names which banner changed.
            if (onShow) {
                eventInfo.action = "action_cdp_view_show";
            } else {
                eventInfo.action = "action_cdp_view_hide";
            }
            cardContainer.sendEvent(eventInfo);
        }
    }

}
