/*
 * Shows the cc messages of one public account, fetched through the chat facade, and lets the user
 * clear them. initViews builds the title bar, list and footer, then starts the first loadMessages.
 * loadMessages pages from the last shown message id and hands its result to onMessagesLoaded,
 * which appends to the messages list the adapter draws from. The title bar's generic button asks
 * for confirmation, then calls clearMessages, whose outcome reaches onClearFinished. The
 * @Background and @UiThread thread switches happen in the generated CcMsgListActivity_, which
 * overrides these methods.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.BasePresenter2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.view.adapter.CcMsgAdapter;
import com.alipay.mobile.pubsvc.life.view.widget.ListViewFooterView;
import com.alipay.publiccore.client.message.CcMsgInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The generated subclass sets this layout in its onCreate.
 */
@EActivity(resName = "activity_cc_msg_list")
public class CcMsgListActivity extends LifeBaseActivity
  implements View.OnClickListener
{
  // Loads more messages once the list is scrolled to its end.
  protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
  {
    // Fires when the last item is on screen and hasMore is true. With firstVisibleItem 10,
    // visibleItemCount 5 and totalItemCount 15, 10 + 5 = 15, so a load starts. It fires on every
    // scroll callback while that holds.
    @Override
    public final void onScroll(AbsListView paramAnonymousAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      if ((firstVisibleItem + visibleItemCount == totalItemCount) && (CcMsgListActivity.this.hasMore))
        CcMsgListActivity.this.loadMessages();
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int scrollState)
    {
    }
  };

  protected APListView listView;

  /**
   * Its generic button is the clear action and is enabled only while messages is non-empty.
   */
  protected APTitleBar titleBar;
  private CcMsgAdapter adapter;
  private ListViewFooterView footerView;
  /**
   * Starts false, and onMessagesLoaded sets it false after each non-null result; the scroll
   * listener and footer state read it.
   */
  private boolean hasMore = false;
  /**
   * The adapter is built over this same list, so changes here appear after notifyDataSetChanged.
   */
  private List<CcMsgInfo> messages = new ArrayList();
  /**
   * Read from the publicId intent extra and passed to every query, mark-read and clear call.
   */
  private String publicId;

  /**
   * Shows paramString as the dialog message. Confirming shows a progress dialog and starts
   * clearMessages; cancelling does nothing.
   */
  private void showClearConfirm(String paramString)
  {
    alert(getString(ResourceIds.string.clear_prompt), null, paramString, new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int which)
      {
        CcMsgListActivity.this.showProgressDialog(null);
        CcMsgListActivity.this.clearMessages();
      }
    }
    , getString(ResourceIds.string.cancel), null);
  }

  @Override
  protected final BasePresenter2 createPresenter()
  {
    // Returning null makes LifeBaseActivity skip presenter setup and teardown.
    return null;
  }

  /**
   * Receives null when no chat facade was found. The list is then left as it is, but the progress
   * dialog and footer are still updated.
   */
  @UiThread
  protected void onMessagesLoaded(List<ChatMessage> paramList)
  {
    dismissProgressDialog();
    if (paramList != null)
    {
      for (ChatMessage localChatMessage : paramList)
      {
        try
        {
          // If a message's mData fails to parse, it is logged and skipped, and the rest of the
          // page is still added.
          CcMsgInfo localCcMsgInfo = JSON.parseObject(localChatMessage.mData, CcMsgInfo.class);
          // The chat message id replaces any id in the JSON, and loadMessages uses the last one as
          // its paging offset.
          localCcMsgInfo.messageId = localChatMessage.mId;
          this.messages.add(localCcMsgInfo);
        }
        catch (Exception localException)
        {
          LogCatUtil.error("PP_CcMsgListActivity", "mData=" + localChatMessage.mData, localException);
        }
      }
      this.adapter.notifyDataSetChanged();
      this.hasMore = false;
    }
    // The footer stays hidden until the first result arrives; from here it shows the empty state,
    // the loading state or nothing.
    this.footerView.setVisibility(View.VISIBLE);
    if (this.messages.isEmpty())
    {
      this.footerView.showEmptyState();
      this.titleBar.getGenericButton().setEnabled(false);
    }
    else
    {
      this.titleBar.getGenericButton().setEnabled(true);
      if (this.hasMore)
        this.footerView.showLoading();
      else
        this.footerView.hideAll();
    }
  }

  @UiThread
  protected void onClearFinished(boolean paramBoolean)
  {
    dismissProgressDialog();
    if (paramBoolean)
    {
      this.messages.clear();
      this.titleBar.getGenericButton().setEnabled(false);
      this.footerView.showEmptyState();
      this.adapter.notifyDataSetChanged();
    }
    else
    {
      // On failure the list is kept and the user is asked again, so confirming runs clearMessages
      // once more.
      showClearConfirm("清空消息失败，是否重试？");
    }
  }

  @AfterViews
  protected final void initViews()
  {
    LogCatUtil.debug("PP_CcMsgListActivity", "cc message activity start");
    Intent localIntent = getIntent();
    // Without a user id or an intent, the activity finishes before any view is touched, because
    // the later methods expect publicId and titleBar to be set.
    if ((TextUtils.isEmpty(UserIdUtil.getUserId())) || (localIntent == null))
    {
      LogCatUtil.error("PP_CcMsgListActivity", "user is empty or intent is null, finish activity.");
      finish();
      return;
    }
    this.publicId = localIntent.getStringExtra("publicId");
    this.titleBar = ((APTitleBar)findViewById(ResourceIds.Ids.cc_message_title));
    this.titleBar.getGenericButtonLeftLine().setVisibility(View.INVISIBLE);
    this.titleBar.getGenericButton().setOnClickListener(this);
    this.titleBar.getGenericButton().setEnabled(false);
    this.listView = ((APListView)findViewById(ResourceIds.Ids.cc_message_list));
    this.footerView = new ListViewFooterView(this);
    // Tapping the footer text area loads the next page through onClick.
    this.footerView.getTextViewLayout().setOnClickListener(this);
    this.footerView.setVisibility(View.GONE);
    this.footerView.setBackgroundColor(-1);
    this.footerView.getTextViewLayout().setBackgroundDrawable(getResources().getDrawable(ResourceIds.drawable.list_footer_bg));
    this.listView.addFooterView(this.footerView);
    LogCatUtil.debug("PP_CcMsgListActivity", "initFootView done");
    // View optimisation for images is applied only when the multimedia service is available.
    MultimediaImageService localMultimediaImageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
    if (localMultimediaImageService != null)
      localMultimediaImageService.optimizeView(this.listView, null);
    this.adapter = new CcMsgAdapter(this, this.messages);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnScrollListener(this.scrollListener);
    LogCatUtil.debug("PP_CcMsgListActivity", "开始加载数据");
    // onMessagesLoaded dismisses this progress dialog.
    showProgressDialog(null);
    loadMessages();
  }

  @Background
  protected void clearMessages()
  {
    ChatApiFacade localChatApiFacade = ChatUtils.getChatFacade();
    // A missing facade counts as failure, so onClearFinished offers a retry.
    onClearFinished(localChatApiFacade != null ? localChatApiFacade.clearCcMsg(ChatUtils.getCurrentUserId(), this.publicId) : false);
  }

  @Background
  protected void loadMessages()
  {
    List<ChatMessage> chatMessages = null;
    ChatApiFacade localChatApiFacade = ChatUtils.getChatFacade();
    // Without a facade nothing is queried, and onMessagesLoaded receives null.
    if (localChatApiFacade != null)
    {
      // Continue after the id of the last message already shown.
      int i = !this.messages.isEmpty() ? this.messages.get(-1 + this.messages.size()).messageId : 0;
      String str = UserIdUtil.getUserId();
      // Page size is the UNREAD_CC_COUNT extra, or 20 when it is absent. If the shown messages end
      // at id 57, the query passes 57 as the offset.
      chatMessages = localChatApiFacade.queryCcMsg(i, getIntent().getIntExtra("UNREAD_CC_COUNT", 20), str, this.publicId);
      // Messages are marked read right after the query, whether or not it returned any.
      localChatApiFacade.markCcMsgRead(str, this.publicId);
    }
    onMessagesLoaded(chatMessages);
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView == this.titleBar.getGenericButton())
    {
      showClearConfirm(getString(ResourceIds.string.pub_confirm));
    }
    else if (paramView == this.footerView.getTextViewLayout())
    {
      this.footerView.showLoading();
      loadMessages();
    }
  }
}
