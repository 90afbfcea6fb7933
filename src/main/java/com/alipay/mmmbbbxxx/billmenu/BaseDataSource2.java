package com.alipay.mmmbbbxxx.billmenu;

import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxstatic.api.IMsgInfoObservable;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.messageboxstatic.api.MsginfoObservableService;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.messagebox.birdview.MessageListStore;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.List;

/**
 * The messages of one list of the message box (trade messages "BN" or service notices): reads
 * them page by page from MsgboxInfoService, keeps them in messageListStore, hears the store's
 * changes through getObservable while the screen is open and hands the list to the UI processor.
 * Runs on ThreadHandler's background thread, except where the UI processor posts to the UI.
 */
public abstract class BaseDataSource2 {
    private static final String TAG = "BaseDataSource";
    private static final String HIDDEN_SUM = "HIDDEN_SUM";
    /** Messages read per page. */
    private static final long PAGE_SIZE = 20;

    protected final BirdViewContext host;
    /** The list's source, passed on to tracking and written into each message's extraInfo. */
    protected final String sourceIdValue;
    protected final MessageListStore messageListStore = new MessageListStore();
    /** Set by destroy; observers then ignore further changes. */
    protected volatile boolean destroyed;
    /** gmtCreate of the message the "earlier messages" divider goes before; 0 for none. */
    protected long sectionGmtCreate;
    protected boolean sectionAdded;
    private final Tracker tracker = new Tracker();

    public BaseDataSource2(BirdViewContext host, String sourceIdValue) {
        this.host = host;
        this.sourceIdValue = sourceIdValue;
    }

    public abstract List<ItemTypeModel> convertMessages(List<MessageInfo> msgList);

    public abstract IMsgInfoObservable getObservable();

    /** The message type read from the store; service notices unless a list says otherwise. */
    protected String getTemplateType() {
        return "SN";
    }

    protected void onInit() {
    }

    protected String getEmptyTips() {
        return null;
    }

    /** Lists with a menu bar read it here, after the first page. */
    protected void loadBillMenu() {
    }

    protected final BaseUiProcessor getUiProcessor() {
        return host.getItemDataProvider();
    }

    protected final Tracker getTracker() {
        return tracker;
    }

    /** Removes the divider row before new messages come in, so it is placed again. */
    protected final void prepareList() {
        messageListStore.removeItemsOfType(
                com.alipay.android.phone.messageboxapp.model.ItemType.Section);
        sectionAdded = false;
    }

    /** Starts hearing the store's changes; the screen queues it before its views are set up. */
    public final void init() {
        MsginfoObservableService observableService = MicroServiceUtil
                .getExtServiceByInterface(MsginfoObservableService.class);
        if (observableService != null) {
            observableService.getObservableSet().add(getObservable());
        }
        onInit();
    }

    /** Reads the newest page and shows it, then the menu bar. */
    public final void loadData() {
        if (destroyed) {
            return;
        }
        MsgboxInfoService service = getService();
        if (service != null) {
            List<MessageInfo> messages = service.queryMsginfoByOffset(getTemplateType(), 0, PAGE_SIZE);
            if (messages != null && !messages.isEmpty()) {
                getTracker().addPendingMessages(messages, sourceIdValue);
                List<ItemTypeModel> items = convertMessages(messages);
                prepareList();
                messageListStore.addItems(items, true);
            }
        }
        getUiProcessor().refreshUi(messageListStore);
        loadBillMenu();
    }

    public final void destroy() {
        destroyed = true;
        MsginfoObservableService observableService = MicroServiceUtil
                .getExtServiceByInterface(MsginfoObservableService.class);
        if (observableService != null) {
            observableService.getObservableSet().remove(getObservable());
        }
    }

    /** All messages of this list were cleared elsewhere (the clear screen): the list empties. */
    public final void clearData() {
        messageListStore.clear();
        getUiProcessor().refreshUi(messageListStore);
    }

    public final void clearMessages() {
        clearData();
    }

    public final void deleteItem(final ItemTypeModel model, int position) {
        if (model == null || model.messageInfo == null) {
            return;
        }
        messageListStore.removeMessage(model.messageInfo);
        getUiProcessor().refreshUi(messageListStore);
        com.alipay.android.phone.ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public void run() {
                MsgboxInfoService service = getService();
                if (service != null) {
                    service.deleteMsgById(getTemplateType(), model.messageInfo.msgId);
                }
            }
        });
    }

    /** A server menu entry of a bill message; "HIDDEN_SUM" hides or shows the amounts. */
    public final void handleMoreMenu(MessageInfo info, String menuType, String menuName, int position, int index) {
        handleMenuItemClick(info, menuType, menuName, position, index);
    }

    public final void handleMenuItemClick(final MessageInfo info, String menuType, String menuName, int position, int index) {
        MessageTracker.clickMenuItem(host.getActivity(), info, sourceIdValue, menuType, menuName, position, index);
        if (info == null || !HIDDEN_SUM.equals(menuType)) {
            return;
        }
        com.alipay.android.phone.ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public void run() {
                MsgboxInfoService service = getService();
                if (service != null) {
                    service.updateHiddenSumByServiceCode(getTemplateType(), info.templateCode,
                            info.templateCode, info.userId);
                    loadData();
                }
            }
        });
    }

    /** The user unsubscribed from the message's service: its messages leave the list. */
    public final void unSubscribe(MessageInfo info) {
        messageListStore.removeByTemplate(info);
        getUiProcessor().refreshUi(messageListStore);
    }

    private MsgboxInfoService getService() {
        try {
            return MicroServiceUtil.getExtServiceByInterface(MsgboxInfoService.class);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
            return null;
        }
    }

    /** Queues shown messages for exposure tracking (MessageTracker). */
    protected static final class Tracker {
        public void addPendingMessage(MessageInfo info, String sourceId) {
            MessageTracker.addPendingMessage(info, sourceId);
        }

        public void addPendingMessages(List<MessageInfo> messages, String sourceId) {
            for (MessageInfo info : messages) {
                MessageTracker.addPendingMessage(info, sourceId);
            }
        }
    }
}
