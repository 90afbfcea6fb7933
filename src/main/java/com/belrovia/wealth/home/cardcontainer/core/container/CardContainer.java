/*
 * Builds and coordinates one card container for an alert parsed from a URL. The constructor wires
 * its parts in a fixed order: shared configuration objects, view model, template (with fallback),
 * data processor, data source, event handler, default animation. Template manager, card factory
 * and config are static, so every container shares them, and the first container creates them from
 * the config. bindModel records the container id and starts loading data. onCardStateChanged
 * merges template state and data state into cardStatus and broadcasts each change. openCard and
 * closeCard toggle openState, mark an animation as pending, notify the view model and broadcast
 * refresh events. sendEvent handles open_card and close_card itself and passes everything else to
 * EventBusHelper.
 */
package com.belrovia.wealth.home.cardcontainer.core.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;
import com.belrovia.wealth.home.cardcontainer.core.Alert;
import com.belrovia.wealth.home.cardcontainer.core.ContainerIllegalArgException;
import com.belrovia.wealth.home.cardcontainer.core.anim.CardLoadingViewGenerater;
import com.belrovia.wealth.home.cardcontainer.core.anim.ICardAnim;
import com.belrovia.wealth.home.cardcontainer.core.anim.NoCardAnim;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardFactory;
import com.belrovia.wealth.home.cardcontainer.core.card.ALTCardTemplate;
import com.belrovia.wealth.home.cardcontainer.core.card.BaseEventHandler;
import com.belrovia.wealth.home.cardcontainer.core.card.IContainerModel;
import com.belrovia.wealth.home.cardcontainer.core.card.ITemplateCreator;
import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.core.datasource.BaseDataSource;
import com.belrovia.wealth.home.cardcontainer.core.template.ALTCardTemplateManager;
import com.belrovia.wealth.home.cardcontainer.core.template.ContainerConfig;
import com.belrovia.wealth.home.cardcontainer.event.EventBusHelper;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

import java.util.Map;

import lombok.SneakyThrows;

/**
 * 卡片容器，处理卡片状态，行为以及事件。
 */
public class CardContainer {
    // 卡片头尾到卡片的偏移（单位：个数）
    public static int cellOffset = 2;

    // 可能被替换的alert
    private Alert alert;
    /**
     * Default animation played by the adapter delegate when no open/close animation is pending.
     */
    protected ICardAnim anim;
    private final Context context;
    private final ContainerViewModel viewModel;
    private ALTCardTemplate template;
    /**
     * Set during construction; a missing processor throws, so it is non-null on any constructed
     * container.
     */
    private BaseDataProcessor dataProcessor;
    private String containerId;

    // for handle event
    private BaseEventHandler eventHandler;

    // 卡片打开或关闭状态 close/open
    private String openState = "open";
    private int count = 1;

    /**
     * Static and created once by ensureCardFactory, so creators registered at that time serve all
     * later containers.
     */
    private static ALTCardFactory cardFactory;

    private static ALTCardTemplateManager templateManager;

    private ContainerAdapterDelegate adapterDelegate;

    // 卡片是否可用状态
    protected boolean cardEnabled = true;

    /**
     * Must be set through setConfig before any container is built, because initConfig reads
     * config.enabled.
     */
    private static ContainerConfig config;
    /**
     * Merged status read by the adapter delegate to choose between normal, loading and error
     * views.
     */
    protected String cardStatus = "normal";
    /**
     * Set by openCard and closeCard and cleared by ContainerAdapterDelegate.playCardAnim, so only
     * the next animated cell gets the event handler's animation.
     */
    protected boolean pendingAnim = false;

    // 配置卡片容器的基础内容
    public static void setConfig(ContainerConfig config) {
        CardContainer.config = config;
    }


    public static ContainerConfig getConfig() {
        return config;
    }


    @SneakyThrows
    public CardContainer(Context context, String alertUrl) {
        alert = Alert.parse(alertUrl);
        if (alert == null)
            throw new ContainerIllegalArgException("Invalid alert url:" + alertUrl);

        this.context = context;

        initConfig();

        viewModel = new ContainerViewModel(this);

        initTemplate();

        initDataProcessor();

        initDataSource();

        initEventHandler();

        initAnim();

    }

    @SneakyThrows
    private void initTemplate() {
        // Falls back at most once. If the fallback alert also has no template, construction fails.
        // When it succeeds, alert is replaced, so the processor and event handler are created for
        // the fallback alert.
        template = templateManager.getTemplate(alert);
        // 添加降级逻辑
        if (alert.hasFallback() && template == null) {
            alert = alert.getFallbackAlert();
            template = templateManager.getTemplate(alert);
        }

        if (template == null)
            throw new ContainerIllegalArgException("alert = " + alert + ", can not support Template!");

        viewModel.setTemplate(template);

    }


    @SneakyThrows
    private void initDataProcessor() {

        // cardFactory was created by ensureCardFactory in initConfig, which runs first in the
        // constructor.
        dataProcessor = cardFactory.createDataProcessor(alert, context, this, viewModel);
        if (dataProcessor == null) {
            throw new ContainerIllegalArgException("alert = " + alert + ", can not support DataProcessor!");
        }
        viewModel.setDataProcessor(dataProcessor);

    }

    private void initDataSource(){
        // The data source is optional; without one, requestData loads nothing and the processor
        // keeps its initial "error" status.
        if (config != null && config.dataSourceCreator != null){
            BaseDataSource dataSource = config.dataSourceCreator.create(alert.toString());
            dataProcessor.setDataSource(dataSource);
        }
    }

    private void initEventHandler() {

        // 创建事件处理对象
        eventHandler = cardFactory.createEventHandler(alert, dataProcessor);
        // 引用事件
        viewModel.setEventHandler(eventHandler);

        // The event handler is optional; the view model checks it for null before each use.
        if (eventHandler != null) {
            eventHandler.onStart(context);
        }

    }


    private void initAnim() {
        anim = new NoCardAnim();
        // The template's animation listener is attached so that the template is notified of this
        // animation as well.
        anim.setAnimListener(template.getAnimListener());
    }

    /**
     * initConfig 注册creators 并检查配置
     */
    private void initConfig() {
        ensureTemplateManager();
        ensureCardFactory();
        // cellOffset is static, so disabling one container sets the offset to 0 for item counts
        // and half offsets of every container in the process; the shown code only ever lowers it.
        cardEnabled = config.enabled;
        //如果卡片不可用，则cellOffset为0
        if (!cardEnabled) {
            cellOffset = 0;
        }
    }

    /**
     * Sent through sendEvent; this action is not open/close, so it always goes to EventBusHelper
     * with the previous and new status as extras.
     */
    private void sendStatusUpdate(String fromStatus,String toStatus){
        EventInfo eventInfo = new EventInfo();
        eventInfo.setAction("event_update_card_status");
        eventInfo.putExtra("container_id", getContainerId());
        eventInfo.putExtra("current_status", fromStatus);
        eventInfo.putExtra("new_status", toStatus);

        sendEvent(eventInfo);
    }

    /**
     * openCard（） 并发送全量刷新事件
     */
    public void openCard() {

        ContainerLoggerUtil.logDebug("CardContainer","receive openCard");
        // Runs only when the card is not already open, so repeated calls send nothing. pendingAnim
        // makes the next bound normal (or kept normal-to-error) cell play the view model's card
        // animation. The refresh event always reports the change as "close" to "open".
        if (!"open".equals(openState)) {
            ContainerLoggerUtil.logDebug("CardContainer","openCard");
            setOpenState("open");
            pendingAnim = true;

            viewModel.notifyOpen();
            //刷新全部卡片
            EventInfo eventInfo = new EventInfo();
            eventInfo.setAction("event_refresh_all");
            eventInfo.putExtra("container_id", getContainerId());
            eventInfo.putExtra("current_state", "close");
            eventInfo.putExtra("new_state", "open");

            sendEvent(eventInfo);
        }
    }

    /**
     * closeCard （） 并发送全量刷新事件
     */
    public void closeCard() {

        ContainerLoggerUtil.logDebug("CardContainer","receive closeCard");

        // Mirrors openCard: it runs only when not already closed, calls the handler's onExit
        // through notifyClose, and reports the change as "open" to "close".
        if (!"close".equals(openState)) {
            ContainerLoggerUtil.logDebug("CardContainer","closeCard");
            setOpenState("close");
            pendingAnim = true;

            viewModel.notifyClose();
            //刷新全部卡片
            EventInfo eventInfo = new EventInfo();
            eventInfo.setAction("event_refresh_all");
            eventInfo.putExtra("container_id", getContainerId());
            eventInfo.putExtra("current_state", "open");
            eventInfo.putExtra("new_state", "close");

            sendEvent(eventInfo);
        }
    }

    //创建Loading状态的view
    public View createLoadingView(ViewGroup parent) {
        return CardLoadingViewGenerater.create("blank", parent);

    }

    //默认的全局共享CardTemplateManager

    public void ensureTemplateManager() {
        // Only the first call builds the manager. If config is still null then, no template
        // creators are installed, and later config changes do not reach this manager.
        if (templateManager == null) {
            templateManager = new ALTCardTemplateManager();
            if (config != null) {
                Map<String, ITemplateCreator> templateCreatorMap = config.getTemplateCreators();
                templateManager.setTemplateCreators(templateCreatorMap);
            }
        }
    }

    public void bindModel(IContainerModel containerModel) {
        // Until this runs, containerId is null, so events sent earlier carry a null container id.
        // The view model is registered with the template under this id, and refreshTemplate
        // removes it by the same id.
        containerId = containerModel.getContainerId();
        viewModel.getTemplate().putViewModel(getContainerId(), viewModel);

        if (dataProcessor != null) {

            dataProcessor.requestData(containerModel);
        }
    }

    //设置open状态
    public void setOpenState(String openState) {
        // Stores only a different value; it sends no events, unlike openCard/closeCard.
        if (!TextUtils.equals(this.openState, openState)) {
            this.openState = openState;
        }
    }

    // 卡片状态变更， 有可能是模板状态，可能是数据状态，需要先合并处理
    public void onCardStateChanged(String templateState, String processState) {
        // The merge has a fixed priority: both sides "normal" gives normal, otherwise any "error"
        // gives error, otherwise any "loading" gives loading, and any other pair leaves the status
        // as it is. For example, template "normal" and data "loading" gives loading; template
        // "loading" and data "error" gives error. A status update is sent only when the merged
        // value changes.
        String oldState = getCardStatus();

        // normal
        if (("normal".equals(templateState) && "normal".equals(processState))) {
            if (!"normal".equals(oldState)) {
                ContainerLoggerUtil.logDebug("CardContainer","onCardStateChanged setCardStatus : NORMAL , alert=" + alert);
                setCardStatus("normal");
                sendStatusUpdate(oldState,"normal");
            }
            // error
        } else if (("error".equals(templateState) || "error".equals(processState))) {
            if (!"error".equals(oldState)) {
                ContainerLoggerUtil.logDebug("CardContainer","onCardStateChanged setCardStatus : ERROR , alert=" + alert);
                setCardStatus("error");
                sendStatusUpdate(oldState,"error");
            }
            // loading
        } else if ("loading".equals(templateState) || "loading".equals(processState)) {
            if (!"loading".equals(oldState)) {
                ContainerLoggerUtil.logDebug("CardContainer","onCardStateChanged setCardStatus : LOADING , alert=" + alert);
                setCardStatus("loading");
                sendStatusUpdate(oldState,"loading");
            }
        }
    }

    /**
     * Unlike sendEvent, an event not handled locally goes to the view model's event handler rather
     * than the event bus, and the return value says whether anyone handled it.
     */
    public boolean dispatchEvent(EventInfo eventInfo) {

        if(eventInfo == null){
            return false;
        }else if(handleEvent(eventInfo)){
            return true;
        }else{
            return viewModel.handleEvent(eventInfo);
        }
    }

    /**
     * createErrorView() 创建error状态的view
     */
    public View createErrorView(ViewGroup parent) {
        return CardLoadingViewGenerater.create("error", parent);
    }

    public void ensureCardFactory() {
        // Created once for all containers; creators come from the config present at that moment.
        if (cardFactory == null) {
            cardFactory = new ALTCardFactory();
            if (config != null) {
                cardFactory.registerCreators(config.cardCreators);
            }
        }
    }

    public void sendEvent(EventInfo eventInfo) {
        // Null events are ignored; open_card and close_card are consumed locally and never reach
        // the bus.
        if(eventInfo!= null){
            if(!handleEvent(eventInfo)){
                EventBusHelper.dispatch(eventInfo);
            }
        }
    }

    public void setCardStatus(String status) {
        cardStatus = status;
    }

    public Alert getAlert() {
        return alert;
    }

    public String getContainerId() {
        return containerId;
    }

    public int getItemCount() {
        // Item count is the template's view type count plus the static offset. For example, 3 view
        // types with offset 2 gives 5 items, or 3 once any container has been disabled.
        if (viewModel.getTemplate() != null && dataProcessor != null) {
            return viewModel.getItemCount() + cellOffset;
        } else {
            return 0;
        }
    }

    private boolean handleEvent(EventInfo eventInfo) {
        // Switching on a String throws NullPointerException if the action is null.
        switch (eventInfo.getAction()) {
            case "open_card":
                openCard();
                return true;
            case "close_card":
                closeCard();
                return true;
            default:
                return false;
        }
    }

    public ContainerAdapterDelegate getAdapterDelegate() {
        // Created lazily, one per container, and reused on later calls.
        if (adapterDelegate == null) {
            adapterDelegate = new ContainerAdapterDelegate(this);
        }
        return adapterDelegate;
    }

    /**
     * refreshCards() 刷新卡片，清空所有卡片资源
     */
    public void refreshCards() {
        // Unregisters this container's view model from the template and releases the event
        // handler.
        viewModel.refreshTemplate();
    }

    public String getOpenState() {
        return openState;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public ContainerViewModel getViewModel() {
        return viewModel;
    }

    /**
     * getHalfOffset 获取对齐中间卡片的偏移量
     */
    public int getHalfOffset() {
        // Integer division: offset 2 gives 1, offset 0 gives 0. The delegate subtracts this from
        // adapter positions.
        return cellOffset / 2;
    }
}
