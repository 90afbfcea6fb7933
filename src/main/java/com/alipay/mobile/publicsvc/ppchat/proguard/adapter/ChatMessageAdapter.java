/*
 * Backs a chat ListView with a sorted list of PublicChatMessage view models converted from chat
 * SDK messages. Live messages enter through addMessage and older batches through addHistory. Both
 * convert through toViewModel, which also queues template parameters that flushTemplateStatus
 * resolves on a background executor. Every change funnels into notifyDataSetChanged, which sorts
 * by the injected comparator and refreshes the cached itemCount on the UI thread, so getCount and
 * the list reflect edits only after that runs. Subclasses supply the SDK event listener and the
 * initial message load.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat2.ChatMessageHandler;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PPChatMsgUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChatMessageAdapter extends BaseAdapter {
    public Activity activity;
    public ChatApiFacade chatApi;
    private String chatKey;
    /**
     * Defines display order; every refresh re-sorts the whole list with it, so where addMessage
     * inserts a row only matters until the next refresh.
     */
    private Comparator<? super ChatMessage> comparator;
    public ChatMessageHandler eventHandler;
    /**
     * Row count the ListView sees; it is set only inside the refresh runnable on the UI thread, so
     * it can lag behind messages.size() until that runs.
     */
    public int itemCount;
    /** Ids of the messages shown; the fragment empties it with the list (nothing in the tree adds one). */
    public final List<Integer> messageIds = new ArrayList<>();
    /** How many rows the list held before the last history batch came in. */
    public int historyCount;
    private final String logTag = ChatMessageAdapter.class.getName();
    public List<PublicChatMessage> messages;
    /**
     * Maps template target id to parameters awaiting resolution; synchronized because the UI
     * thread adds entries while the executor task copies and removes them.
     */
    public Map<String, String> pendingBirdParams;
    public DynamicTemplateService templateService;
    public ChatItemFactory typeRegistry;
    private final long timeoutMs = 60000;

    protected abstract ChatApiFacade.ChatEventListener createEventListener();

    public abstract List<ChatMessage> loadMessages();

    /**
     * Calls initChatApi, which invokes the abstract createEventListener before any subclass
     * constructor body or field initializer has run, so the listener must not depend on them.
     */
    protected ChatMessageAdapter(Activity activity, ChatItemFactory chatItemFactory, String chatKey, ChatMessageHandler chatMessageHandler, Comparator<? super ChatMessage> comparator) {
        this.activity = activity;
        this.typeRegistry = chatItemFactory;
        this.eventHandler = chatMessageHandler;
        this.comparator = comparator;
        this.chatKey = chatKey;
        this.messages = new ArrayList();
        this.pendingBirdParams = Collections.synchronizedMap(new HashMap<String, String>());
        this.templateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(DynamicTemplateService.class.getName());
        initChatApi();
    }

    private void initChatApi() {
        ChatSdkService chatSdkService = (ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ChatSdkService.class.getName());
        if (chatSdkService != null) {
            this.chatApi = chatSdkService.registerChatApi(this.chatKey, ChatUtils.getCurrentUserId(), createEventListener());
        }
    }

    /**
     * Retries registration lazily, so a chat API missing at construction because ChatSdkService
     * was absent is picked up later; it stays null while the service is absent.
     */
    public final ChatApiFacade getChatApi() {
        if (this.chatApi == null) {
            initChatApi();
        }
        return this.chatApi;
    }

    /**
     * Returns null for null input. For template messages it records the parameters keyed by
     * targetId, so a repeated target overwrites the earlier entry, and flushNow starts resolution
     * at once instead of leaving it to the caller.
     */
    protected final PublicChatMessage toViewModel(ChatMessage chatMessage, boolean flushNow) {
        if (chatMessage == null) {
            return null;
        }
        LoggerFactory.getTraceLogger().info(this.logTag, "type = " + chatMessage.mType + " data = " + chatMessage.mData);
        PublicChatMessage pPChatMessage = PPChatMsgUtils.toPPChatMessage(chatMessage);
        if (this.eventHandler.actionCallback != null) {
            pPChatMessage.isDeleted = false;
        }
        if (TextUtils.equals(MessageType.Template.typeName, chatMessage.mType) && this.templateService != null) {
            this.pendingBirdParams.put(pPChatMessage.targetId, this.templateService.birdParams(pPChatMessage.targetId, this.activity));
            if (flushNow) {
                flushTemplateStatus();
            }
        }
        return pPChatMessage;
    }

    /**
     * Removes only the first row with the id, scanning up to getCount rather than messages.size();
     * it refreshes even when nothing matched.
     */
    public final void removeMessage(int messageId) {
        int index = 0;
        while (true) {
            if (index >= getCount()) {
                break;
            } else if (this.messages.get(index).mId == messageId) {
                this.messages.remove(index);
                break;
            } else {
                index++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps rows ordered by id. With ids 3, 5, 9, a new id 7 is inserted before 9 and the handler
     * gets false, while id 12 falls through, is appended and the handler gets true.
     */
    public final void addMessage(ChatMessage chatMessage) {
        boolean appendToEnd;
        PublicChatMessage viewModel = toViewModel(chatMessage, true);
        int i = 0;
        while (true) {
            if (i >= getCount()) {
                appendToEnd = true;
                break;
            }
            PublicChatMessage publicChatMessage = this.messages.get(i);
            // Same id with a changed status replaces the row in place, then carries the old row's
            // extras over to the new model.
            if (publicChatMessage.mId == viewModel.mId && !TextUtils.equals(publicChatMessage.msgStatus, viewModel.msgStatus)) {
                this.messages.set(i, viewModel);
                PublicChatMessage.copyExtras(publicChatMessage, viewModel);
                appendToEnd = false;
                break;
            } else if (viewModel.mId < publicChatMessage.mId) {
                this.messages.add(i, viewModel);
                appendToEnd = false;
                break;
            } else {
                i++;
            }
        }
        if (appendToEnd) {
            this.messages.add(viewModel);
        }
        notifyDataSetChanged();
        if (this.eventHandler != null) {
            this.eventHandler.postMessageToUi(appendToEnd, viewModel);
        }
    }

    protected void onMessageBound(String str) {
    }

    /**
     * Converts the batch with flushNow false so all its template parameters go out in one flush,
     * then puts the batch in front, which the refresh re-sorts anyway; a null or empty list
     * changes nothing and does not refresh.
     */
    public final void addHistory(List<ChatMessage> list) {
        List list2;
        if (list == null || list.isEmpty()) {
            list2 = null;
        } else {
            list2 = new ArrayList();
            for (ChatMessage chatMessage : list) {
                list2.add(toViewModel(chatMessage, false));
            }
            flushTemplateStatus();
        }
        if (list2 != null && !list2.isEmpty()) {
            this.messages.addAll(0, list2);
            notifyDataSetChanged();
        }
    }

    /**
     * Resolution runs on the urgent executor; entries whose status comes back FAIL stay pending
     * and are sent again on the next flush.
     */
    public final void flushTemplateStatus() {
        if (this.templateService != null && this.pendingBirdParams.size() > 0) {
            ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public final void run() {
                    Map<String, String> snapshot;
                    // The copy constructor iterates the map, and a synchronized map only guards
                    // iteration when the caller holds its lock.
                    synchronized (ChatMessageAdapter.this.pendingBirdParams) {
                        snapshot = new HashMap<String, String>(ChatMessageAdapter.this.pendingBirdParams);
                    }
                    LogCatLog.i(ChatMessageAdapter.this.logTag, snapshot.toString());
                    Map<String, DynamicTemplateService.TemplateStatus> handleBirdResponse = ChatMessageAdapter.this.templateService.handleBirdResponse(snapshot, ChatMessageAdapter.this.activity);
                    LogCatLog.i(ChatMessageAdapter.this.logTag, handleBirdResponse.toString());
                    for (String str : handleBirdResponse.keySet()) {
                        if (handleBirdResponse.get(str) != DynamicTemplateService.TemplateStatus.FAIL) {
                            ChatMessageAdapter.this.pendingBirdParams.remove(str);
                        }
                    }
                    ChatMessageAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public final int getCount() {
        return this.itemCount;
    }

    @Override
    public final Object getItem(int i) {
        // Returns null past the end of messages, which getItemViewType maps to -1 and getView
        // passes on to the factory.
        return this.messages.size() > i ? this.messages.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        // Positions double as ids, so a row's id changes when rows are inserted before it.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        Object item = getItem(i);
        if (item == null) {
            // -1 is the framework's ignore value, so such a row is not recycled.
            return -1;
        }
        ChatItemFactory chatItemFactory = this.typeRegistry;
        PublicChatMessage publicChatMessage = (PublicChatMessage) item;
        String type = publicChatMessage.mType;
        // each template id gets its own view type
        if (TextUtils.equals(type, MessageType.Template.typeName)) {
            type = publicChatMessage.targetId;
        } else if (TextUtils.equals(type, MessageType.ImageText.typeName) || TextUtils.equals(type, MessageType.RichImageText.typeName)) {
            type = ChatItemFactory.resolveType(publicChatMessage).typeName;
        }
        // Indexes come from typeCounter the first time a key is seen, so numbering follows the
        // order in which keys are first displayed.
        if (!chatItemFactory.typeIndexMap.containsKey(type)) {
            chatItemFactory.typeIndexMap.put(type, chatItemFactory.typeCounter);
            chatItemFactory.typeCounter++;
        }
        return chatItemFactory.typeIndexMap.get(type).intValue();
    }

    @Override
    public final int getViewTypeCount() {
        // The framework requires every view type to be below this count, so at most 1024 distinct
        // keys can be numbered.
        return 1024;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PublicChatMessage publicChatMessage = (PublicChatMessage) getItem(i);
        ChatItemFactory chatItemFactory = this.typeRegistry;
        Activity hostActivity = this.activity;
        MessageType resolveType = ChatItemFactory.resolveType(publicChatMessage);
        ChatItemView createItem = chatItemFactory.createItem(hostActivity, view, resolveType, publicChatMessage);
        View itemView = createItem.getItemView();
        // The first row is always flagged; isSent is only set in this method, never cleared, and
        // is passed to bindMessage as its second argument.
        if (i == 0 && publicChatMessage != null) {
            publicChatMessage.isSent = true;
        } else if (!(publicChatMessage == null || publicChatMessage.mct == null)) {
            Date date = null;
            try {
                if (i != 0) {
                    // A null previous row throws here and is caught, leaving date null, so the
                    // difference is 0 and the row is not flagged.
                    date = ((ChatMessage) getItem(i - 1)).mct;
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
            // flag the message when more than a minute passed since the previous one
            if ((date == null ? 0 : publicChatMessage.mct.getTime() - date.getTime()) > 60000) {
                publicChatMessage.isSent = true;
            }
        }
        createItem.bindMessage(publicChatMessage, publicChatMessage != null && publicChatMessage.isSent);
        if (this.eventHandler != null) {
            this.eventHandler.onChatEvent(createItem);
        }
        LifeLogUtil.cacheMsgItem(publicChatMessage);
        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting, recounting and the base notification all happen on the UI thread, keeping the
        // order of messages and itemCount consistent with what the ListView draws.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Collections.sort(ChatMessageAdapter.this.messages, ChatMessageAdapter.this.comparator);
                ChatMessageAdapter.this.itemCount = ChatMessageAdapter.this.messages.size();
                ChatMessageAdapter.super.notifyDataSetChanged();
            }
        };
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else if (this.activity != null) {
            this.activity.runOnUiThread(runnable);
        }
    }
}
