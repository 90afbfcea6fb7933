/*
 * Shows a public account's message list inside a host activity and pages it from a remote event
 * service. onAttach creates the loader and item-view factory; onViewCreated then turns the
 * fragment arguments into request parameters and an account bean, shows a progress dialog and
 * calls loadNewerMessages. The shared messageLoadListener turns each response into sorted
 * PublicChatMessage items. A top response replaces the adapter contents, and a bottom response,
 * sent by the scroll footer's getMoreData, appends to them. Failures swap the list for a tip view
 * whose retry button reruns loadNewerMessages, so the adapter's item list, the footer and the
 * stopped flag are shared by every path.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ActionHandler;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemView;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.ErrorResult;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.EventProcessAction;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PPChatMsgHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.ResultListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.messageitem.ChatPresenterImpl;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.db.data.PubMessageRequestBean;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;
import com.alipay.mobile.pubsvc.ui.component.MoreListItem;
import com.alipay.publiccore.client.message.MessageInfo;
import com.alipay.publiccore.client.result.ListMessageResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicEventMessageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ValidFragment"})
public final class PublicHomeListFragment extends ListFragment
{
  // Created in onViewCreated; its items list is cleared and filled directly by the listener and
  // addMessages, which then notify it.
  private MessageListAdapter2 adapter;
  private PubSvcThirdAccountBean accountInfo;
  // Created in onAttach with messageLoadListener registered, and unregistered in onDestroy; null
  // before attach, so both request builders check it.
  private EventProcessAction messageLoader;
  private ChatItemFactory viewFactory;
  private String publicId = "";
  // Both stay NONE unless the BaseActivity constructor runs; the listener only acts on the two
  // request codes that constructor assigns.
  private EventType topEventType = EventType.NONE;
  private EventType bottomEventType = EventType.NONE;
  ListView listView = null;
  protected APFlowTipView flowTipView = null;
  // When true, onCodeResult drops every response before touching the views.
  protected boolean stopped = false;
  protected String actionParam = "";
  protected int initialPage = 0;
  protected int currentPage = 0;
  // Set only by the no-argument constructor; onViewCreated then skips all setup and
  // onActivityCreated finishes the activity.
  private boolean standalone = false;
  // Paging footer, built at most once, when the first top response holds at least 20 items.
  private MoreListItem moreListItem;
  protected MoreListItem.IMoreDataListener moreDataListener = new MoreListItem.IMoreDataListener() {
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    // Builds a bottom request anchored on the last shown item: beanTime and mEndTime both get its
    // bTime, e.g. a last bTime of 500 sends "500" in both. With an empty list neither is set.
    public final void getMoreData(AbsListView view, int firstVisibleItem) {
      PublicHomeListFragment.this.currentPage = PublicHomeListFragment.this.initialPage;
      PubMessageRequestBean mPubMessageRequestBean = new PubMessageRequestBean();

      PublicChatMessage lastMsg = PublicHomeListFragment.this.adapter.getLastMessage();
      if (lastMsg != null) {
        mPubMessageRequestBean.beanTime = String.valueOf(lastMsg.bTime);
      }

      lastMsg = PublicHomeListFragment.this.adapter.getLastMessage();
      if (lastMsg != null) {
        mPubMessageRequestBean.mEndTime = String.valueOf(lastMsg.bTime);
      }

      if (PublicHomeListFragment.this.accountInfo != null) {
        mPubMessageRequestBean.mAgreementId = PublicHomeListFragment.this.accountInfo.mAgreementId;
        mPubMessageRequestBean.mThirdAccountId = PublicHomeListFragment.this.accountInfo.mThirdAccountId;
      }

      mPubMessageRequestBean.mPublicId = PublicHomeListFragment.this.publicId;
      // actionParam can be null from the arguments; it is sent only when non-empty.
      if (!TextUtils.isEmpty(PublicHomeListFragment.this.actionParam)) {
        mPubMessageRequestBean.mActionParam = PublicHomeListFragment.this.actionParam;
      }

      // bottomEventType makes the reply take the append branch of the listener.
      if (PublicHomeListFragment.this.messageLoader != null)
        PublicHomeListFragment.this.messageLoader.queryContactInfoAsync(mPubMessageRequestBean, PublicHomeListFragment.this.messageLoadListener, PublicHomeListFragment.this.bottomEventType, PublicHomeListFragment.this.buildArguments(), PublicHomeListFragment.this.getActivity());
    }
  };

  // Built in onViewCreated from the arguments; resolveParam passes it to ActionType.handleAction
  // and getActionConfig returns it to item views.
  private ChatActionCallback requestParams;
  BaseActivity hostActivity;
  // Registered with the loader in onAttach and also passed with every query, so every reply and
  // error comes back here.
  private final ResultListener messageLoadListener = new ResultListener()
  {
    @Override
    public final void onCodeResult(int inResultCode, Object data)
    {
      // On these early returns the progress dialog stays up and the views stay as they are.
      if ((hostActivity == null) || (hostActivity.isFinishing()) || (stopped)) {
        return;
      }

      hostActivity.dismissProgressDialog();
      // Only the top and bottom request codes are handled; any other code leaves the switch
      // without effect.
      EventType rType = EventType.fromCode(inResultCode);
      switch (rType)
      {
      case REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE:
      case REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE:
        if ((data instanceof PublicEventMessageResult))
        {
          PublicEventMessageResult result = (PublicEventMessageResult)data;
          ListMessageResult list = null;
          // A 200 result is serialized to JSON and parsed back as ListMessageResult, so matching
          // fields are copied by name; any other code leaves list null and chatItems empty.
          if ((result != null) && (result.resultCode == 200)) {
            TypeReference<ListMessageResult> tr = new TypeReference<ListMessageResult>()
            {
            };
            String s = JSON.toJSONString(result);
            list = JSON.parseObject(s, tr);
          }

          List<PublicChatMessage> chatItems = new ArrayList<PublicChatMessage>();
          if (list != null) {
            List<MessageInfo> messages = list.messages;
            int size = messages == null ? 0 : messages.size();
            for (int i = 0; i < size; i++) {
              MessageInfo msg = messages.get(i);
              PublicChatMessage chatMsg = new PublicChatMessage();
              MessageType msgEType = MessageType.fromName(msg.msgType);
              switch (msgEType)
              {
              case M:
              case S:
                chatMsg.msgEntry = msg.todoMsgEntry;
                fillItem(msg, rType, chatMsg);
                break;
              case ImageText:
                chatMsg.msgEntry = msg.imageMsgEntry;
                fillItem(msg, rType, chatMsg);
                break;
              case Record:
                chatMsg.msgEntry = msg.consuMsgEntry;
                if (msg.consuMsgEntry != null) {
                  // Record items carry the entry's modifiedTime as their sourceId.
                  chatMsg.sourceId = msg.consuMsgEntry.modifiedTime;
                }
                fillItem(msg, rType, chatMsg);
                break;
              case Bill:
                chatMsg.msgEntry = msg.consuBillMsgEntry;
                fillItem(msg, rType, chatMsg);
                break;
              default:
                break;
              }

              // Messages of other types, or whose entry field was null, are dropped here.
              if (chatMsg.msgEntry != null) {
                chatItems.add(chatMsg);
              }
            }

          }

          // Top reply: non-200 shows the retry tip, 200 with no usable items shows the no-data
          // tip, otherwise the list is replaced.
          if (rType == EventType.REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE) {
            if (result.resultCode != 200) {
              showLoadError();
            } else if (result.resultCode == 200) {
              if ((chatItems == null) || (chatItems.isEmpty()))
              {
                Activity activity = getActivity();
                if ((activity == null) || (activity.isFinishing())) return; 
                // Posted to the UI thread; the no-data tip hides its action button, so there is no
                // retry from this state.
                activity.runOnUiThread(new Runnable()
                {


                  public final void run() {
                    listView.setVisibility(View.GONE);
                    flowTipView.setVisibility(View.VISIBLE);
                    flowTipView.resetFlowTipType(17);
                    flowTipView.setTips(getString(ResourceIds.StringRes2.pub_page_no_data));
                    flowTipView.getActionButton().setVisibility(View.GONE);
                  }
                });
              }
              else
              {
                // Sorted before the old items are cleared and invalidated; addMessages then
                // inserts the new set at index 0 and scrolls to the first row.
                Collections.sort(chatItems, PPChatMsgHelper.bTimeComparator);
                adapter.items.clear();
                adapter.notifyDataSetInvalidated();

                // The footer appears only when a full first page arrived: 25 items attach it, 19
                // do not, and without it no bottom request is ever made.
                if ((chatItems.size() >= 20) && (listView != null))
                {
                  if (moreListItem == null) {
                    moreListItem = new MoreListItem(listView, moreDataListener);
                  }
                }
                addMessages(chatItems, true);
              }
            }
          }
          else if ((chatItems == null) || (chatItems.isEmpty()))
          {
            if (moreListItem != null) {
              moreListItem.hasEndLoadList();
            }
          } else {
            Collections.sort(chatItems, PPChatMsgHelper.bTimeComparator);

            if (moreListItem != null) {
              moreListItem.hasLoadMoreList();
            }
            addMessages(chatItems, false);
          }
        }
        break;
      }
    }

    // Transport failures dismiss the dialog and show the same retry tip as a non-200 top reply.
    @Override
    public final void onRpcError(ErrorResult arg0, RpcException arg1)
    {
      if (hostActivity != null) {
        hostActivity.dismissProgressDialog();
      }
      showLoadError();
    }

    // Any plain result is treated as a load failure.
    @Override
    public final void onResult(Object result)
    {
      showLoadError();
    }
  };

  // Given to ChatPresenterImpl in onAttach and to every item view in getView; resolveParam passes
  // only the action and name, with null for the remaining arguments.
  private ActionHandler actionHandler = new ActionHandler() {
    @Override
    public final void handleAction(PublicChatMessage msg, String action, PublicShareInfo shareInfo) {
    }

    @Override
    public final String resolveParam(String action, String name, String value)
    {
      return ActionType.handleAction(PublicHomeListFragment.this.getActivity(), PublicHomeListFragment.this.requestParams, action, name, null, null, null);
    }

    @Override
    public final ChatActionCallback getActionConfig()
    {
      return PublicHomeListFragment.this.requestParams;
    }
  };

  // Fills an item only if an entry was set. The sender is always this publicId, and an unparsable
  // time is logged, leaving bTime at its prior value. Callers here pass only the top or bottom
  // codes, so direction is "y".
  private void fillItem(MessageInfo service, EventType type, PublicChatMessage item)
  {
    if (item.msgEntry != null) {
      item.mType = service.msgType;
      item.mFrom = publicId;
      try {
        item.bTime = Long.parseLong(service.time);
      } catch (NumberFormatException ex) {
        LoggerFactory.getTraceLogger().error("StackTrace", ex);
      }
      if (type == EventType.REQUEST_CLICK_EVENT)
        item.msgDirection = "r";
      else
        item.msgDirection = "y";
    }
  }

  // Top inserts the batch at index 0 and selects the first row; otherwise it appends. Either way
  // the list is shown and the tip hidden, even for an empty batch.
  private void addMessages(List<PublicChatMessage> msg, boolean top)
  {
    if (adapter != null) {
      if (top) {
        if ((msg != null) && (!msg.isEmpty())) {
          adapter.items.addAll(0, msg);
          adapter.notifyDataSetChanged();
        }
        if ((msg != null) && (!msg.isEmpty()) && (listView != null)) {
          listView.setSelection(0);
        }
      } else {
        if ((msg != null) && (!msg.isEmpty())) {
          adapter.items.addAll(msg);
          adapter.notifyDataSetChanged();
        }
      }
      listView.setVisibility(View.VISIBLE);
      flowTipView.setVisibility(View.GONE);
    }
  }

  // Copies every argument key through getString, so a value that is not a String maps to null.
  private Map<String, String> buildArguments()
  {
    Map args = new HashMap();
    Bundle argus = getArguments();
    if (argus != null) {
      for (String key : argus.keySet()) {
        args.put(key, argus.getString(key));
      }
    }

    return args;
  }

  // Runs on the UI thread and does nothing if the activity is gone or finishing.
  private void showLoadError() {
    Activity activity = getActivity();
    if ((activity == null) || (activity.isFinishing())) return;
    activity.runOnUiThread(new Runnable()
    {
      public final void run() {
        listView.setVisibility(View.GONE);
        flowTipView.setVisibility(View.VISIBLE);
        flowTipView.resetFlowTipType(16);
        flowTipView.setAction(activity.getString(ResourceIds.StringRes2.TradeFragment_239), new View.OnClickListener()
        {
          public final void onClick(View v)
          {
            // Retry shows the progress dialog again and reissues the top request, whose reply
            // dismisses it.
            if (hostActivity != null) {
              hostActivity.showProgressDialog(getString(ResourceIds.StringRes2.loading_dot));
            }
            loadNewerMessages();
          }
        });
      }
    });
  }

  // Sends a top request whose mStartTime is the first item's bTime; on the first load the adapter
  // is empty, so no start time is sent. Its reply replaces the whole list.
  public final void loadNewerMessages()
  {
    PubMessageRequestBean mPubMessageRequestBean = new PubMessageRequestBean();
    if (accountInfo != null) {
      mPubMessageRequestBean.mAgreementId = accountInfo.mAgreementId;
      mPubMessageRequestBean.mThirdAccountId = accountInfo.mThirdAccountId;
      mPubMessageRequestBean.mAgreementId = accountInfo.mAgreementId;
    }
    mPubMessageRequestBean.mPublicId = publicId;
    if (adapter != null) {
      PublicChatMessage first = adapter.items.isEmpty() ? null : adapter.getMessage(0);
      if (first != null) {
        mPubMessageRequestBean.mStartTime = String.valueOf(first.bTime);
      }
    }

    if (!TextUtils.isEmpty(actionParam)) {
      mPubMessageRequestBean.mActionParam = actionParam;
    }

    if (messageLoader != null)
      messageLoader.queryContactInfoAsync(mPubMessageRequestBean, messageLoadListener, topEventType, buildArguments(), getActivity());
  }

  // Used when the system recreates the fragment without a host; it marks the instance standalone.
  public PublicHomeListFragment()
  {
    standalone = true;
  }
  // The working constructor: it sets the host for progress dialogs and the two request codes the
  // listener handles.
  public PublicHomeListFragment(BaseActivity activity) {
    this.hostActivity = activity;
    topEventType = EventType.REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE;
    bottomEventType = EventType.REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE;
  }

  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Created without a host activity: nothing to show, so close the screen
    if (standalone)
    {
      getActivity().finish();
    }
  }

  // Must run before onViewCreated, which calls loadNewerMessages and needs the loader and view
  // factory.
  public final void onAttach(Activity acitvty) {
    super.onAttach(acitvty);
    viewFactory = new ChatPresenterImpl(actionHandler);
    messageLoader = new EventProcessAction();
    messageLoader.addListener(messageLoadListener);
  }
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(ResourceIds.Layout2.public_home_list_old_fragment, container, false);
  }
  // Unregisters the listener and releases the footer so no late reply or scroll callback reaches
  // this fragment.
  public final void onDestroy() {
    if (messageLoader != null) {
      messageLoader.removeListener(messageLoadListener);
    }
    if (moreListItem != null) {
      moreListItem.destroy();
      moreListItem = null;
    }
    super.onDestroy();
  }
  // Needs a non-null arguments Bundle carrying publicId, agreementId, thirdAccountId, userId,
  // instId and actionParam; missing keys become null.
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (standalone) return;
    listView = getListView();
    Bundle arguments = getArguments();
    this.requestParams = new ChatActionCallback();
    this.requestParams.publicId = arguments.getString("publicId");
    this.requestParams.agreementId = arguments.getString("agreementId");
    this.requestParams.thirdAccountId = arguments.getString("thirdAccountId");
    String userId = arguments.getString("userId");
    this.requestParams.instId = arguments.getString("instId");

    accountInfo = new PubSvcThirdAccountBean();
    accountInfo.mAgreementId = this.requestParams.agreementId;
    accountInfo.mPublicId = this.requestParams.publicId;
    accountInfo.mThirdAccountId = this.requestParams.thirdAccountId;
    accountInfo.mInstId = this.requestParams.instId;
    accountInfo.mUserId = userId;
    // publicId is shared by both request builders and stamped as the sender of every item.
    this.publicId = accountInfo.mPublicId;
    this.actionParam = getArguments().getString("actionParam");

    this.adapter = new MessageListAdapter2();
    this.flowTipView = ((APFlowTipView)view.findViewById(ResourceIds.Id.pub_sv_no_data_layout));

    // The dialog is dismissed by the listener or by onRpcError.
    this.hostActivity.showProgressDialog(getString(ResourceIds.StringRes2.loading_dot));
    setListAdapter(this.adapter);
    loadNewerMessages();
  }

  // Holds the ordered message list shown by the ListView; the fragment edits items directly and
  // notifies afterwards.
  private final class MessageListAdapter2 extends BaseAdapter
  {
    final List<PublicChatMessage> items = new ArrayList();

    public MessageListAdapter2() {
    }

    public final PublicChatMessage getLastMessage()
    {
      // Null when empty, which makes getMoreData send no time anchors.
      return items.isEmpty() ? null : getMessage(items.size() - 1);
    }

    public final PublicChatMessage getMessage(int position) {
      return items.get(position);
    }

    /**
     * Null items use type 1, Record 2 and Statist 3; everything else falls to BaseAdapter's
     * default of 0, all below the declared count of 5.
     */
    public final int getItemViewType(int position) {
      PublicChatMessage pos = getMessage(position);
      if (pos == null) return 1; 
      if (MessageType.Record.typeName.equalsIgnoreCase(pos.mType)) return 2; 
      if (MessageType.Statist.typeName.equalsIgnoreCase(pos.mType)) return 3;
      return super.getItemViewType(position);
    }

    public final int getViewTypeCount()
    {
      return 5;
    }

    public final int getCount() {
      return items.size();
    }

    public final Object getItem(int position) {
      return getMessage(position);
    }

    @Override
    public final long getItemId(int position) {
      // Every row reports id 0.
      return 0L;
    }

    /**
     * The factory picks the row layout from the resolved message type and may reuse convertView;
     * each view gets actionHandler so its actions go through requestParams.
     */
    public final View getView(final int position, View convertView, ViewGroup parent) {
      PublicChatMessage message = getMessage(position);
      MessageType type = ChatItemFactory.resolveType(message);
      ChatItemView viewItem = viewFactory.createItem(getActivity(), convertView, type, message);
      viewItem.setPresenter(actionHandler);
      return viewItem.getItemView();
    }
  }
}
