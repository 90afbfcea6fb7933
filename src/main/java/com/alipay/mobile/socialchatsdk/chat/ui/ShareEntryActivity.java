/*
 * Lets the user pick a recent chat, a searched friend or group, or a newly chosen contact. It then
 * shares or forwards something to that target, as chosen by the integer "shareType" intent extra.
 * initViews reads the intent and services and starts loadListData in the background, which loads
 * the recent-session cursor and the group maps and hands the cursor to refreshList on the UI
 * thread. Typing schedules searchRunnable, which runs getContactSearched in the background and
 * pushes a friends cursor, then a friends-plus-groups cursor, back through refreshList. A tapped
 * row or picked contact becomes a RecentSession for shareContent, which confirms with a dialog,
 * then sends, forwards or reports the choice through the chat service callbacks before finishing.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareHandler;
import com.alipay.mobile.framework.service.ext.contact.ShareResultCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.share.BaseResp;
import com.alipay.mobile.personalbase.share.SendMessageToZFB;
import com.alipay.mobile.personalbase.share.ShareConstants;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.widget.OutShareResultDialog;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogForward;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogFund;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogImage;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogStock;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogTaobao;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogText;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogWeb;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogWebSubTitle;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogWithStar;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.contact.adapter.ShareRecentCursorAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as its own TextWatcher for the search box and OnItemClickListener for the list; of the
 * three watcher methods only afterTextChanged does any work.
 */
@EActivity(resName = "layout_share_enty")
public class ShareEntryActivity
  extends BaseActivity
  implements TextWatcher, AdapterView.OnItemClickListener
{
  /**
   * Consulted by PatchProxy.proxy at the start of every method; when the proxy result reports
   * isSupported, the method skips its own body and, where it returns a value, returns the proxy's
   * result instead.
   */
  public static ChangeQuickRedirect instantRunRedirect;
  /**
   * Static join point describing the startActivity call inside callBackError; built once in the
   * static initializer and combined with each call's target and intent there.
   */
  private static JoinPoint.StaticPart startActivityJoinPoint;
  @ViewById(resName = "searchBar")
  protected AUSearchInputBox searchInputBox;
  /**
   * Set to 0 only while a search returns no rows; the no-op click listener set in initViews makes
   * it consume taps.
   */
  @ViewById(resName = "empty_content")
  protected APLinearLayout emptyContentView;
  @ViewById(resName = "title")
  protected APTitleBar titleBar;
  @ViewById(resName = "recent_contacts")
  protected APListView recentContactsList;
  /**
   * Edit view taken from searchInputBox in initViews; its current text drives searching and is
   * compared with each query so that stale search results are not shown.
   */
  protected AUEditText searchEditText;
  /**
   * List header that opens the contact picker; hidden while the search box holds text and shown
   * again when the text is cleared.
   */
  private APTableView headerOpenContactView;
  /**
   * Created by the first refreshList call and reused afterwards; later cursors are swapped into it
   * rather than building a new adapter.
   */
  private ShareRecentCursorAdapter shareAdapter;
  /**
   * Recent friends and groups cursor from loadListData; refreshList never closes it when it is
   * swapped out, so afterTextChanged can show it again, and only closeCursor closes it.
   */
  private Cursor recentCursor;
  private MultimediaImageService imageService;
  /**
   * Set in loadListData; getContactSearched does nothing while it is still null, so text typed
   * before loading finishes starts no search.
   */
  private SocialQueryListener searchListener;
  /**
   * Created on the UI thread in initViews; runs the delayed search and every delayed finish below.
   */
  private Handler handler;
  /**
   * Set first thing in onDestroy; afterTextChanged and getContactSearched check it so no new
   * search work starts after teardown.
   */
  private boolean destroyed = false;
  /**
   * Filled in place, together with groupInfoMap, by composeMemberMappingGroup in loadListData and
   * then handed to doSearchGroup on every group search.
   */
  private final HashMap<String, Set<GroupInfo>> memberMappingGroups = new HashMap();
  private final HashMap<String, GroupInfo> groupInfoMap = new HashMap();
  /**
   * Posted by afterTextChanged with a 20 ms delay after removing any earlier post, so quick typing
   * leads to one search; the text is read when it runs, not when it was posted.
   */
  private final Runnable searchRunnable = new Runnable()
  {
    public static ChangeQuickRedirect instantRunRedirect;
    private Object lock = Boolean.valueOf(true);
    
    public void run()
    {
      if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
        synchronized (this.lock)
        {
          ShareEntryActivity.this.getContactSearched(ShareEntryActivity.this.searchEditText.getText().toString());
          return;
        }
      }
    }
  };
  /**
   * True while the list shows a search cursor; set by refreshList and used by onItemClick to
   * choose how to read the tapped row.
   */
  private boolean searchMode = false;
  private ShareHandler shareHandler;
  /**
   * From the "shareType" extra; -1 (missing) finishes the activity in initViews, and shareContent
   * acts only on 1, 16, 17, 256, 257, 272 and 273.
   */
  private int shareType;
  private SocialSdkChatService chatService;
  /**
   * These three callbacks come from SocialSdkChatService in initViews and any may be null; each
   * use checks for null, and onDestroy clears them on the service side.
   */
  ShareResultCallback shareResultCallback;
  ShareSelectCallback shareSelectCallback;
  /**
   * Share content from the "shareContent" extra, read in initViews and read again by shareContent
   * for type 16; callBackError only finishes when it is null.
   */
  ShareModel shareModel;
  
  static
  {
    // Builds the startActivity join point once at class load unless the redirect takes over the
    // static initializer.
    if (!PatchProxy.proxy(new Object[0], null, instantRunRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported)
    {
      Factory localFactory = new Factory("ShareEntryActivity.java", ShareEntryActivity.class);
      startActivityJoinPoint = localFactory.makeSJP("method-call", localFactory.makeMethodSig("1041", "startActivity", "com.alipay.mobile.socialchatsdk.chat.ui.ShareEntryActivity", "android.content.Intent", "x0", "", "void"), 775);
    }
  }
  
  public ShareEntryActivity() {}
  
  /**
   * Returns the MD5 digest of the given bytes as a lowercase hex string, two characters per digest
   * byte, so 32 characters for MD5's 16 bytes; returns null if digesting throws.
   */
  private static String getMessageDigest(byte[] paramArrayOfByte)
  {
    PatchProxyResult localResult = PatchProxy.proxy(new Object[] { paramArrayOfByte }, null, instantRunRedirect, true, "getMessageDigest(byte[])", new Class[] { byte[].class }, String.class);
    if (!localResult.isSupported) {
      char[] arrayOfChar1 = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
      try
      {
        MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
        localMessageDigest.update(paramArrayOfByte);
        paramArrayOfByte = localMessageDigest.digest();
        int k = paramArrayOfByte.length;
        char[] arrayOfChar2 = new char[k * 2];
        int i = 0;
        int j = 0;
        while (i < k)
        {
          byte localByte = paramArrayOfByte[i];
          // Each byte writes its high nibble then its low nibble; for byte -1, int promotion gives
          // 0xFFFFFFFF, >>> 4 and the 0xF mask both leave 15, so it writes "ff", while 0x3C writes
          // "3c".
          int n = j + 1;
          arrayOfChar2[j] = arrayOfChar1[(localByte >>> 4 & 0xF)];
          j = n + 1;
          arrayOfChar2[n] = arrayOfChar1[(localByte & 0xF)];
          i += 1;
        }
        return new String(arrayOfChar2);
      }
      catch (Exception localException)
      {
        return null;
      }
    }
    return (String)localResult.result;
  }
  
  /**
   * Answers the external app that started a type 16 share with an error code, then finishes; with
   * a null model, or one whose extend map has localShare set to true, it only finishes.
   */
  private void callBackError(int paramInt)
  {
    if (!PatchProxy.proxy(new Object[] { new Integer(paramInt), null }, this, instantRunRedirect, false, "callBackError(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) {
      if (this.shareModel == null)
      {
        finish();
        return;
      }
      // A true localShare flag means nothing is sent back; a missing flag falls through to the
      // reply below.
      if (this.shareModel.getExtendMaps().get("localShare") != null)
      {
        boolean bool = ((Boolean)this.shareModel.getExtendMaps().get("localShare")).booleanValue();
        if (bool)
        {
          finish();
          return;
        }
      }
      // Package name and SDK version come from the model's extend map; the version is unboxed
      // directly, so it must be stored there as an Integer.
      String str = (String)this.shareModel.getExtendMaps().get(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME);
      int i = ((Integer)this.shareModel.getExtendMaps().get(ShareConstants.EXTRA_MESSAGE_SDK_VERSION)).intValue();
      // The response carries the code and a null message into the bundle through toBundle before
      // the intent is built around it.
      BaseResp localResp = new SendMessageToZFB.Resp();
      localResp.errCode = paramInt;
      localResp.errStr = null;
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      localResp.toBundle(localBundle);
      localIntent.putExtras(localBundle);
      localIntent.putExtra(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME, str);
      localIntent.putExtra(ShareConstants.EXTRA_MESSAGE_SDK_VERSION, i);
      // The check value is the MD5 hex of characters 1 to 8 of the version, package and literal
      // suffix joined; version 2 with package "com.example.demo" gives "2com.example.demoalipay",
      // slice "com.exam", and that hex string's bytes go into the extra.
      String localCheckSource = "" + i + str + "alipay";
      localIntent.putExtra(ShareConstants.EXTRA_MESSAGE_CHECK_SUM, getMessageDigest(localCheckSource.substring(1, 9).getBytes()).getBytes());
      localIntent.addFlags(268435456).addFlags(268435456);
      // With a package name the intent targets that package's apshare.ShareEntryActivity class,
      // e.g. "com.example.demo.apshare.ShareEntryActivity"; with an empty name no component is
      // set.
      if (!TextUtils.isEmpty(str)) {
        localIntent.setClassName(str, str + ".apshare.ShareEntryActivity");
      }
      try
      {
        // startActivity goes through the aspect center, which runs the closure below
        JoinPoint localJoinPoint = Factory.makeJP(startActivityJoinPoint, this, this, localIntent);
        AliAspectCenter localAspectCenter = AliAspectCenter.aspectOf();
        Object[] arrayOfObject = { this, this, localIntent, localJoinPoint };
        localAspectCenter.doAspect(new ShareEntryActivity$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(4112));
        // After the launch the task is moved to the back; a launch exception is logged instead,
        // and either way the activity finishes below.
        moveTaskToBack(true);
      }
      catch (Exception localException)
      {
        LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", localException);
      }
      finish();
    }
  }
  
  /**
   * Shows the dialog and logs any exception thrown by show instead of letting it reach the caller.
   */
  private void showDialogSafety(Dialog paramDialog)
  {
    if (!PatchProxy.proxy(new Object[] { paramDialog }, this, instantRunRedirect, false, "showDialogSafety(android.app.Dialog)", new Class[] { Dialog.class }, Void.TYPE).isSupported) {
      if (paramDialog == null) {
        LogCatLog.e("SocialSdk_PersonalBase", "safelyshowDialog error dialog is null ");
      }
      try
      {
        paramDialog.show();
        return;
      }
      catch (Exception localException)
      {
        LogCatLog.e("SocialSdk_PersonalBase", localException.toString(), localException);
      }
    }
  }
  
  /**
   * Picks the preview dialog class from the model type 1 to 8 and attaches the listener; any other
   * type shows no dialog, so nothing further happens for that target.
   */
  private void showShareDialog(ShareModel paramShareModel, ShareDialog.OnShareButtonClickListener paramOnShareButtonClickListener)
  {
    if (!PatchProxy.proxy(new Object[] { paramShareModel, paramOnShareButtonClickListener }, this, instantRunRedirect, false, "showShareDialog(com.alipay.mobile.personalbase.model.ShareModel,com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog$OnShareButtonClickListener)", new Class[] { ShareModel.class, ShareDialog.OnShareButtonClickListener.class }, Void.TYPE).isSupported)
    {
      ShareDialog localShareDialog = null;
      switch (paramShareModel.getType())
      {
      case 1:
        localShareDialog = new ShareDialogText(this, paramShareModel);
        break;
      case 2:
        localShareDialog = new ShareDialogImage(this, paramShareModel);
        break;
      case 3:
        localShareDialog = new ShareDialogWeb(this, paramShareModel);
        break;
      case 4:
        localShareDialog = new ShareDialogWebSubTitle(this, paramShareModel);
        break;
      case 5:
        localShareDialog = new ShareDialogWithStar(this, paramShareModel);
        break;
      case 6:
        localShareDialog = new ShareDialogStock(this, paramShareModel);
        break;
      case 7:
        localShareDialog = new ShareDialogTaobao(this, paramShareModel);
        break;
      case 8:
        localShareDialog = new ShareDialogFund(this, paramShareModel);
        break;
      default:
        break;
      }
      if (localShareDialog != null)
      {
        localShareDialog.setOnClickListener(paramOnShareButtonClickListener);
        showDialogSafety(localShareDialog);
      }
    }
  }
  
  // Body of the woven startActivity call, run by ShareEntryActivity$AjcClosure1.
  static final void startActivityAroundBody(ShareEntryActivity paramActivity, Intent paramIntent)
  {
    paramActivity.startActivity(paramIntent);
  }
  
  /**
   * Dispatches the chosen session by shareType; each branch has its own redirect check, and the
   * dialog listeners ignore button code -2 and act on any other code.
   */
  private void shareContent(final RecentSession paramRecentSession)
  {
    if (PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "shareContent(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported) {
      return;
    }
    switch (this.shareType)
    {
    // Type 1: after confirming in the forward dialog, forwards the intent's "forwardMessages" list
    // in the background, or just finishes if the list is missing or empty.
    case 1:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "doInnerForward(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        alertCommon(paramRecentSession, new ShareDialog.OnShareButtonClickListener()
        {
          public static ChangeQuickRedirect instantRunRedirect;
          
          public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
          {
            if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2))
            {
              ArrayList localArrayList = (ArrayList)ShareEntryActivity.this.getIntent().getSerializableExtra("forwardMessages");
              if ((localArrayList != null) && (!localArrayList.isEmpty()))
              {
                SocialLogger.info("pb", "ShareEntryActivity doInnerForward " + localArrayList.size());
                ShareEntryActivity.this.sendForwardChatMsgObjs(localArrayList, paramRecentSession);
              }
              else
              {
                ShareEntryActivity.this.finish();
              }
            }
          }
        });
      }
      break;
    // Type 16: rereads the model from the intent; a localShare model uses the forward dialog and
    // sends the stored model, otherwise the type-specific preview dialog is shown and the model
    // its listener returns is sent.
    case 16:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "doOutAppShare(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        this.shareModel = ((ShareModel)getIntent().getSerializableExtra("shareContent"));
        if ((this.shareModel != null) && (this.shareModel.getExtendMaps().get("localShare") != null) && (((Boolean)this.shareModel.getExtendMaps().get("localShare")).booleanValue()))
        {
          alertCommon(paramRecentSession, new ShareDialog.OnShareButtonClickListener()
          {
            public static ChangeQuickRedirect instantRunRedirect;
            
            public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
            {
              if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2))
              {
                // The progress dialog is shown before the background send; sendShareContent or its
                // delayed runnable dismisses it.
                ShareEntryActivity.this.showProgressDialog(null);
                ShareEntryActivity.this.sendShareContent(paramRecentSession, ShareEntryActivity.this.shareModel, paramAnonymousString);
              }
            }
          });
        }
        else
        {
          showShareDialog(this.shareModel, new ShareDialog.OnShareButtonClickListener()
          {
            public static ChangeQuickRedirect instantRunRedirect;
            
            public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
            {
              if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2))
              {
                ShareEntryActivity.this.showProgressDialog(null);
                ShareEntryActivity.this.sendShareContent(paramRecentSession, paramAnonymousShareModel, paramAnonymousString);
              }
            }
          });
        }
      }
      break;
    // Type 17: confirmation only reports success for the chosen target through shareResultCallback
    // and finishes; nothing is sent from this activity.
    case 17:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "doBusinessShare(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        alertCommon(paramRecentSession, new ShareDialog.OnShareButtonClickListener()
        {
          public static ChangeQuickRedirect instantRunRedirect;
          
          public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
          {
            if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2))
            {
              if (ShareEntryActivity.this.shareResultCallback != null) {
                ShareEntryActivity.this.shareResultCallback.onShareSucceed(paramRecentSession.itemType + "", paramRecentSession.itemId);
              }
              ShareEntryActivity.this.finish();
            }
          }
        });
      }
      break;
    // Type 256: starts app "20000167" with the launch extras plus the target's id and type, then
    // 500 ms later asks the framework to finish app "20000166" and finishes this activity.
    case 256:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "enterChat(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        Bundle localBundle;
        // Reuses the launch extras so they reach the started app; with no intent or no extras an
        // empty bundle is used.
        if ((getIntent() == null) || (getIntent().getExtras() == null)) {
          localBundle = new Bundle();
        } else {
          localBundle = getIntent().getExtras();
        }
        localBundle.putString("tUserId", paramRecentSession.itemId);
        localBundle.putString("tUserType", paramRecentSession.itemType + "");
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(this.mApp.getAppId(), "20000167", localBundle);
        new Handler().postDelayed(new Runnable()
        {
          public static ChangeQuickRedirect instantRunRedirect;
          
          public void run()
          {
            if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
            {
              ShareEntryActivity.this.mApp.getMicroApplicationContext().finishApp(ShareEntryActivity.this.mApp.getAppId(), "20000166", null);
              ShareEntryActivity.this.finish();
            }
          }
        }, 500L);
      }
      break;
    // Type 257: gives the target to shareHandler with no dialog; the activity finishes only when
    // share returns true, so false or a missing handler leaves the list open.
    case 257:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "handleSelectPeopleCallBack(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        if (this.shareHandler != null)
        {
          boolean bool = this.shareHandler.share(this, paramRecentSession.itemType + "", paramRecentSession.itemId);
          if (bool) {
            finish();
          }
        }
      }
      break;
    // Type 272: after confirmation forwards the intent's "forwardMessages" through
    // MessageFactory.forwardMessageContent, reports success and finishes, all inside the click
    // listener.
    case 272:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "forwardMessages(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        alertCommon(paramRecentSession, new ShareDialog.OnShareButtonClickListener()
        {
          public static ChangeQuickRedirect instantRunRedirect;
          
          public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
          {
            if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2))
            {
              MessageFactory.forwardMessageContent((ArrayList)ShareEntryActivity.this.getIntent().getSerializableExtra("forwardMessages"), String.valueOf(paramRecentSession.itemType), paramRecentSession.itemId);
              if (ShareEntryActivity.this.shareResultCallback != null) {
                ShareEntryActivity.this.shareResultCallback.onShareSucceed(paramRecentSession.itemType + "", paramRecentSession.itemId);
              }
              ShareEntryActivity.this.finish();
            }
          }
        });
      }
      break;
    // Type 273: a common-theme model gets the forward dialog, other models get the preview dialog.
    // With "directShare" set, confirmation sends the content; otherwise the target and typed
    // words, under "extra_word", go to shareSelectCallback and the activity finishes without
    // sending.
    case 273:
      if (!PatchProxy.proxy(new Object[] { paramRecentSession }, this, instantRunRedirect, false, "doInnerAppShare(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { RecentSession.class }, Void.TYPE).isSupported)
      {
        // Read fresh from the intent instead of from the shareModel field; the forward-dialog path
        // below sends this object, while the preview path sends the model its listener returns.
        final ShareModel localShareModel = (ShareModel)getIntent().getSerializableExtra("shareContent");
        if ((localShareModel != null) && (localShareModel.isCommonShareTheme()))
        {
          alertCommon(paramRecentSession, new ShareDialog.OnShareButtonClickListener()
          {
            public static ChangeQuickRedirect instantRunRedirect;
            
            public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
            {
              if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2)) {
                if (ShareEntryActivity.this.getIntent().getBooleanExtra("directShare", false))
                {
                  ShareEntryActivity.this.showProgressDialog(null);
                  ShareEntryActivity.this.sendShareContent(paramRecentSession, localShareModel, paramAnonymousString);
                }
                else
                {
                  if (ShareEntryActivity.this.shareSelectCallback != null)
                  {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("extra_word", paramAnonymousString);
                    ShareEntryActivity.this.shareSelectCallback.onPersonSelected(String.valueOf(paramRecentSession.itemType), paramRecentSession.itemId, localBundle);
                  }
                  ShareEntryActivity.this.finish();
                }
              }
            }
          });
        }
        else
        {
          showShareDialog(localShareModel, new ShareDialog.OnShareButtonClickListener()
          {
            public static ChangeQuickRedirect instantRunRedirect;
            
            public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
            {
              if ((!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) && (paramAnonymousInt != -2)) {
                if (ShareEntryActivity.this.getIntent().getBooleanExtra("directShare", false))
                {
                  ShareEntryActivity.this.showProgressDialog(null);
                  ShareEntryActivity.this.sendShareContent(paramRecentSession, paramAnonymousShareModel, paramAnonymousString);
                }
                else
                {
                  if (ShareEntryActivity.this.shareSelectCallback != null)
                  {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("extra_word", paramAnonymousString);
                    ShareEntryActivity.this.shareSelectCallback.onPersonSelected(String.valueOf(paramRecentSession.itemType), paramRecentSession.itemId, localBundle);
                  }
                  ShareEntryActivity.this.finish();
                }
              }
            }
          });
        }
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Shows ShareDialogForward built from the session; several share types use it as their confirm
   * step, and the listener decides what confirmation does.
   */
  private void alertCommon(RecentSession paramRecentSession, ShareDialog.OnShareButtonClickListener paramOnShareButtonClickListener)
  {
    if (!PatchProxy.proxy(new Object[] { paramRecentSession, paramOnShareButtonClickListener }, this, instantRunRedirect, false, "alertCommon(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession,com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog$OnShareButtonClickListener)", new Class[] { RecentSession.class, ShareDialog.OnShareButtonClickListener.class }, Void.TYPE).isSupported)
    {
      ShareDialogForward localShareDialogForward = new ShareDialogForward(this, paramRecentSession);
      localShareDialogForward.setOnClickListener(paramOnShareButtonClickListener);
      showDialogSafety(localShareDialogForward);
    }
  }
  
  @AfterViews
  public final void initViews()
  {
    if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported)
    {
      Intent localIntent = getIntent();
      if (localIntent == null)
      {
        finish();
        return;
      }
      this.shareType = localIntent.getIntExtra("shareType", -1);
      if (this.shareType == -1)
      {
        finish();
        return;
      }
      this.handler = new Handler();
      // Callbacks are read from the chat service once here and kept for the activity's lifetime.
      MicroApplicationContext localMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
      this.imageService = ((MultimediaImageService)localMicroApplicationContext.findServiceByInterface(MultimediaImageService.class.getName()));
      this.chatService = ((SocialSdkChatService)localMicroApplicationContext.findServiceByInterface(SocialSdkChatService.class.getName()));
      this.shareResultCallback = this.chatService.getShareResultCallback();
      this.shareHandler = this.chatService.getShareHandler();
      this.shareSelectCallback = this.chatService.getShareSelectCallback();
      this.searchEditText = this.searchInputBox.getSearchEditView();
      this.searchEditText.addTextChangedListener(this);
      this.searchEditText.setImeOptions(6);
      // The key listener returns false for every key, so all key events keep their default
      // handling.
      this.searchEditText.setOnKeyListener(new View.OnKeyListener()
      {
        public boolean onKey(View paramAnonymousView, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
        {
          return false;
        }
      });
      this.searchInputBox.getClearButton().setVisibility(View.GONE);
      this.searchEditText.clearFocus();
      // An optional "shareTitle" extra replaces the title text; an empty or missing value keeps
      // the layout's title.
      String localTitle = localIntent.getStringExtra("shareTitle");
      if (!TextUtils.isEmpty(localTitle)) {
        ((APTitleBar)findViewById(R.id.title)).setTitleText(localTitle);
      }
      // Added before any adapter is set; its row reports id -1 in onItemClick, which is ignored
      // there, so taps reach only its own click listener.
      View localHeaderView = getLayoutInflater().inflate(R.layout.header_share_entry, null);
      this.recentContactsList.addHeaderView(localHeaderView);
      this.headerOpenContactView = ((APTableView)localHeaderView.findViewById(R.id.open_contact_list));
      this.headerOpenContactView.setLeftText(getString(R.string.text_share_new_conversation));
      // 36 dp converted to pixels for the screen density, e.g. 72 px at density 2, used for both
      // icon width and height.
      int i = DensityUtil.dip2px(this, 36.0F);
      this.headerOpenContactView.setIconSize(i, i);
      LogCatLog.i("Socialsdk_Share", "设置分享点击事件......");
      this.headerOpenContactView.setOnClickListener(new View.OnClickListener()
      {
        public static ChangeQuickRedirect instantRunRedirect;
        
        public void onClick(View paramAnonymousView)
        {
          if (!PatchProxy.proxy(new Object[] { paramAnonymousView }, this, instantRunRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported)
          {
            LogCatLog.i("Socialsdk_Share", "mHeaderText 被点击....");
            // opens the contact picker to start a new conversation
            if (!PatchProxy.proxy(new Object[0], ShareEntryActivity.this, ShareEntryActivity.instantRunRedirect, false, "setUpNewChat()", new Class[0], Void.TYPE).isSupported)
            {
              LogCatLog.i("Socialsdk_Share", "setUpNewChat....");
              SocialSdkContactService localContactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
              LogCatLog.i("Socialsdk_Share", new StringBuilder("service是不是null....").append(localContactService == null).toString());
              Bundle localBundle = new Bundle();
              localBundle.putString("title", ShareEntryActivity.this.getString(R.string.choose_contact));
              // The picker bundle carries a title, handle type 4 and "with_me" set to true; the
              // callback below receives the accounts the user picks.
              localBundle.putInt("extra_handle_type", 4);
              localBundle.putBoolean("with_me", true);
              localContactService.setUpNewChatRoom(localBundle, new NextOperationCallback()
              {
                public static ChangeQuickRedirect instantRunRedirect;
                
                public boolean handleNextOperation(int paramAnonymous2Int, Activity paramAnonymous2Activity, View paramAnonymous2View, List<ContactAccount> paramAnonymous2List)
                {
                  boolean bool = false;
                  // The callback returns false unless the redirect supplies a value; a null or
                  // empty list does nothing, otherwise the first account is copied into a
                  // RecentSession and handled exactly like a tapped row.
                  PatchProxyResult localResult = PatchProxy.proxy(new Object[] { new Integer(paramAnonymous2Int), paramAnonymous2Activity, paramAnonymous2View, paramAnonymous2List }, this, instantRunRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[] { Integer.TYPE, Activity.class, View.class, List.class }, Boolean.TYPE);
                  if (localResult.isSupported)
                  {
                    bool = ((Boolean)localResult.result).booleanValue();
                  }
                  else if ((paramAnonymous2List != null) && (!paramAnonymous2List.isEmpty()))
                  {
                    ContactAccount localContactAccount = paramAnonymous2List.get(0);
                    RecentSession localRecentSession = new RecentSession();
                    localRecentSession.itemType = RecentSession.getItemType(localContactAccount.userType);
                    localRecentSession.itemId = localContactAccount.userId;
                    localRecentSession.displayName = localContactAccount.displayName;
                    localRecentSession.icon = localContactAccount.headImageUrl;
                    localRecentSession.groupCount = localContactAccount.groupMemberCount;
                    ShareEntryActivity.this.shareContent(localRecentSession);
                  }
                  return bool;
                }
              });
            }
          }
        }
      });
      this.recentContactsList.setOnItemClickListener(this);
      this.imageService.optimizeView(this.recentContactsList, null);
      this.emptyContentView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView) {}
      });
      // Kept for callBackError; type 16 rereads it from the intent in shareContent.
      this.shareModel = ((ShareModel)getIntent().getSerializableExtra("shareContent"));
      // The title bar back arrow goes through onBackPressed, so cancel and error callbacks fire
      // the same way as for the system back key.
      this.titleBar.getImageBackButton().setOnClickListener(new View.OnClickListener()
      {
        public static ChangeQuickRedirect instantRunRedirect;
        
        public void onClick(View paramAnonymousView)
        {
          if (!PatchProxy.proxy(new Object[] { paramAnonymousView }, this, instantRunRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
            ShareEntryActivity.this.onBackPressed();
          }
        }
      });
      loadListData();
    }
  }
  
  @Background
  public void closeCursor(Cursor paramCursor)
  {
    if (!PatchProxy.proxy(new Object[] { paramCursor }, this, instantRunRedirect, false, "closeCursor(android.database.Cursor)", new Class[] { Cursor.class }, Void.TYPE).isSupported)
    {
      if (paramCursor != null) {
        paramCursor.close();
      }
      if (this.recentCursor != null) {
        this.recentCursor.close();
      }
    }
  }
  
  @UiThread
  public void refreshList(Cursor paramCursor, boolean paramBoolean1, int paramInt, boolean paramBoolean2)
  {
    if (!PatchProxy.proxy(new Object[] { paramCursor, new Byte((byte)(paramBoolean1 ? 1 : 0)), new Integer(paramInt), new Byte((byte)(paramBoolean2 ? 1 : 0)) }, this, instantRunRedirect, false, "refreshList(android.database.Cursor,boolean,int,boolean)", new Class[] { Cursor.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE }, Void.TYPE).isSupported)
    {
      PatchProxyResult localResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "getInputLength()", new Class[0], Integer.TYPE);
      // Trimmed text length, unless the redirect supplies the value.
      int inputLength = localResult.isSupported ? ((Integer)localResult.result).intValue() : this.searchEditText.getText().toString().trim().length();
      // an empty search box ignores search results
      if ((inputLength == 0) && (paramBoolean1)) {
        // Search results that arrive after the box was emptied are closed here, since nothing will
        // display them.
        if (paramCursor != null) {
          paramCursor.close();
        }
        return;
      }
      this.searchMode = paramBoolean1;
      int count = paramCursor.getCount();
      // The search box gets 8 only for an empty recent list; the empty view gets 0 only for an
      // empty search, e.g. a search with 0 rows sets both to 0, while 0 recent rows set both to 8.
      this.searchInputBox.setVisibility(((!paramBoolean1) && (count == 0)) ? 8 : 0);
      this.emptyContentView.setVisibility(((!paramBoolean1) || (count != 0)) ? 8 : 0);
      // The first call creates the adapter over this cursor; nothing is swapped out, so nothing
      // needs closing.
      if (this.shareAdapter == null)
      {
        this.shareAdapter = new ShareRecentCursorAdapter(this, this.imageService, paramCursor);
        this.recentContactsList.setAdapter(this.shareAdapter);
        this.imageService.optimizeView(this.recentContactsList, null);
        this.shareAdapter.notifyDataSetChanged();
        return;
      }
      Cursor localOldCursor = this.shareAdapter.swapCursorWithSearching(paramCursor, paramInt, paramBoolean1);
      // The released cursor is closed only when it exists, is not recentCursor and closing is
      // allowed, so the recent list stays usable for later restores.
      if ((this.recentCursor != localOldCursor) && (localOldCursor != null) && (paramBoolean2)) {
        localOldCursor.close();
      }
    }
  }
  
  @UiThread
  public void showOutShareResult(final ShareModel paramShareModel)
  {
    if (!PatchProxy.proxy(new Object[] { paramShareModel }, this, instantRunRedirect, false, "showOutShareResult(com.alipay.mobile.personalbase.model.ShareModel)", new Class[] { ShareModel.class }, Void.TYPE).isSupported) {
      showDialogSafety(new OutShareResultDialog(this, paramShareModel).setOnClickListener(new ShareDialog.OnShareButtonClickListener()
      {
        public static ChangeQuickRedirect instantRunRedirect;
        
        public void onClick(ShareModel paramAnonymousShareModel, String paramAnonymousString, int paramAnonymousInt)
        {
          if (!PatchProxy.proxy(new Object[] { paramAnonymousShareModel, paramAnonymousString, new Integer(paramAnonymousInt) }, this, instantRunRedirect, false, "onClick(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,int)", new Class[] { ShareModel.class, String.class, Integer.TYPE }, Void.TYPE).isSupported) {
            if (paramAnonymousInt == -2)
            {
              ShareEntryActivity.this.callBackError(0);
              ShareEntryActivity.this.finish();
            }
            else
            {
              ShareEntryActivity.this.handler.postDelayed(new Runnable()
              {
                public static ChangeQuickRedirect instantRunRedirect;
                
                public void run()
                {
                  if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
                  {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("actionType", "20000217");
                    ShareEntryActivity.this.mApp.getMicroApplicationContext().startApp(null, "20000001", localBundle);
                    ShareEntryActivity.this.finish();
                  }
                }
              }, 500L);
            }
          }
        }
      }));
    }
  }
  
  @Background
  public void sendShareContent(final RecentSession paramRecentSession, ShareModel paramShareModel, String paramString)
  {
    if (!PatchProxy.proxy(new Object[] { paramRecentSession, paramShareModel, paramString }, this, instantRunRedirect, false, "sendShareContent(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession,com.alipay.mobile.personalbase.model.ShareModel,java.lang.String)", new Class[] { RecentSession.class, ShareModel.class, String.class }, Void.TYPE).isSupported)
    {
      if ((paramShareModel.getImageByte() != null) && (paramShareModel.getImageByte().length > 0) && (TextUtils.isEmpty(paramShareModel.getThumb())))
      {
        MultimediaImageService localMultimediaImageService = (MultimediaImageService)this.mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        APImageUpRequest localAPImageUpRequest = new APImageUpRequest();
        localAPImageUpRequest.isSync = true;
        localAPImageUpRequest.fileData = paramShareModel.getImageByte();
        APMultimediaTaskModel localTaskModel = localMultimediaImageService.uploadImage(localAPImageUpRequest, MultiCleanTag.ID_OTHERS);
        if ((localTaskModel != null) && (!TextUtils.isEmpty(localTaskModel.getCloudId()))) {
          paramShareModel.setThumb(localTaskModel.getCloudId());
        }
      }
      // Sends to the session's id and type along with the words typed in the confirm dialog.
      MessageFactory.shareMessage(paramRecentSession.itemId, String.valueOf(paramRecentSession.itemType), paramShareModel, paramString);
      // In-app shares and local shares get a success callback, toast and finish 500 ms later on
      // the handler; a type 16 share that is not local instead shows the result dialog.
      if ((this.shareType != 16) || ((paramShareModel.getExtendMaps().get("localShare") != null) && (((Boolean)paramShareModel.getExtendMaps().get("localShare")).booleanValue())))
      {
        this.handler.postDelayed(new Runnable()
        {
          public static ChangeQuickRedirect instantRunRedirect;
          
          public void run()
          {
            if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
            {
              if (ShareEntryActivity.this.shareResultCallback != null) {
                ShareEntryActivity.this.shareResultCallback.onShareSucceed(String.valueOf(paramRecentSession.itemType), paramRecentSession.itemId);
              }
              ShareEntryActivity.this.dismissProgressDialog();
              ShareEntryActivity.this.toast(ShareEntryActivity.this.getString(R.string.share_success), 0);
              ShareEntryActivity.this.finish();
            }
          }
        }, 500L);
        return;
      }
      dismissProgressDialog();
      showOutShareResult(paramShareModel);
    }
  }
  
  @Background
  public void getContactSearched(final String paramString)
  {
    if ((!PatchProxy.proxy(new Object[] { paramString }, this, instantRunRedirect, false, "getContactSearched(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) && (!this.destroyed) && (this.searchListener != null))
    {
      Cursor localFriendCursor = this.searchListener.doSearchFriend(paramString);
      // The friend count goes with both results as the number of friend rows at the front; e.g. 3
      // friends and 2 groups give a merged cursor of 5 rows with i = 3.
      final int i = localFriendCursor.getCount();
      final Cursor localFriendResult = new MergeCursor(new Cursor[] { localFriendCursor });
      // friends are shown first, then friends and groups together
      runOnUiThread(new Runnable()
      {
        public static ChangeQuickRedirect instantRunRedirect;
        
        public void run()
        {
          if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
          {
            String str = ShareEntryActivity.this.searchEditText.getEditableText().toString();
            // A result is applied only if the box still holds exactly this query, so results for
            // earlier text are not shown.
            if ((!TextUtils.isEmpty(str)) && (str.equals(paramString))) {
              ShareEntryActivity.this.refreshList(localFriendResult, true, i, true);
            }
          }
        }
      });
      Cursor localGroupCursor = this.searchListener.doSearchGroup(paramString, this.memberMappingGroups, this.groupInfoMap);
      final Cursor localMergedResult = new MergeCursor(new Cursor[] { localFriendCursor, localGroupCursor });
      runOnUiThread(new Runnable()
      {
        public static ChangeQuickRedirect instantRunRedirect;
        
        public void run()
        {
          if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
          {
            String str = ShareEntryActivity.this.searchEditText.getEditableText().toString();
            if ((!TextUtils.isEmpty(str)) && (str.equals(paramString))) {
              // Closing is turned off here because the cursor being replaced is the first-stage
              // wrapper, and closing a MergeCursor closes the friend cursor that this merged
              // result still reads.
              ShareEntryActivity.this.refreshList(localMergedResult, true, i, false);
            }
          }
        }
      });
    }
  }
  
  @Background
  public void sendForwardChatMsgObjs(ArrayList<ChatMsgObj> paramArrayList, final RecentSession paramRecentSession)
  {
    if (!PatchProxy.proxy(new Object[] { paramArrayList, paramRecentSession }, this, instantRunRedirect, false, "sendForwardChatMsgObjs(java.util.ArrayList,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[] { ArrayList.class, RecentSession.class }, Void.TYPE).isSupported)
    {
      showProgressDialog(null);
      // sort by localId so messages are forwarded in their original order
      int i = paramArrayList.size() - 1;
      // Bubble sort: each pass moves the largest remaining localId to index i; e.g. ids 5, 2, 9
      // become 2, 5, 9 in the first pass and the second pass swaps nothing. Equal ids keep their
      // order, and lists of 0 or 1 items skip the loop.
      while (i > 0)
      {
        int j = 0;
        while (j < i)
        {
          if (paramArrayList.get(j).localId > (paramArrayList.get(j + 1)).localId)
          {
            ChatMsgObj localChatMsgObj = paramArrayList.get(j + 1);
            paramArrayList.set(j + 1, paramArrayList.get(j));
            paramArrayList.set(j, localChatMsgObj);
          }
          j += 1;
        }
        i -= 1;
      }
      MessageFactory.forwardChatMsgs(paramArrayList, paramRecentSession.itemType + "", paramRecentSession.itemId);
      // The delay moves the callback, dialog dismissal and finish onto the handler's thread after
      // the background forward returns.
      this.handler.postDelayed(new Runnable()
      {
        public static ChangeQuickRedirect instantRunRedirect;
        
        public void run()
        {
          if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
          {
            if (ShareEntryActivity.this.shareResultCallback != null) {
              ShareEntryActivity.this.shareResultCallback.onShareSucceed(paramRecentSession.itemType + "", paramRecentSession.itemId);
            }
            ShareEntryActivity.this.dismissProgressDialog();
            ShareEntryActivity.this.finish();
          }
        }
      }, 500L);
    }
  }
  
  public void afterTextChanged(Editable paramEditable)
  {
    // Does nothing after destroy or while the recent cursor is missing or empty, so typing has no
    // effect until recent sessions exist.
    if ((!PatchProxy.proxy(new Object[] { paramEditable }, this, instantRunRedirect, false, "afterTextChanged(android.text.Editable)", new Class[] { Editable.class }, Void.TYPE).isSupported) && (!this.destroyed) && (this.recentCursor != null) && (this.recentCursor.getCount() != 0)) {
      // Blank or whitespace-only text cancels any pending search and restores recentCursor at the
      // top with the header shown; the search cursor it replaces gets closed.
      if (paramEditable.toString().trim().length() == 0)
      {
        getWindow().setSoftInputMode(32);
        this.headerOpenContactView.setVisibility(View.VISIBLE);
        this.handler.removeCallbacks(this.searchRunnable);
        refreshList(this.recentCursor, false, 0, true);
        this.recentContactsList.setSelection(0);
      }
      else
      {
        // Other text hides the header and reschedules the search 20 ms out, replacing any search
        // still waiting.
        getWindow().setSoftInputMode(16);
        this.headerOpenContactView.setVisibility(View.GONE);
        this.handler.removeCallbacks(this.searchRunnable);
        this.handler.postDelayed(this.searchRunnable, 20L);
      }
    }
  }
  
  @Background
  public void loadListData()
  {
    if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "loadListData()", new Class[0], Void.TYPE).isSupported)
    {
      RecentSessionDaoOp localRecentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
      this.searchListener = localRecentSessionDaoOp.getSearchListener();
      this.recentCursor = localRecentSessionDaoOp.loadRecentFriendAndGroupCursor();
      // Fills memberMappingGroups and groupInfoMap in place for later group searches; the two
      // flags are passed as they stand.
      UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).composeMemberMappingGroup(false, true, this.memberMappingGroups, this.groupInfoMap);
      refreshList(this.recentCursor, false, 0, true);
    }
  }
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void onBackPressed()
  {
    // Reports a cancel through shareResultCallback, and for shareType 16 also sends code -2 to the
    // source app; callBackError finishes the activity, and super.onBackPressed still runs
    // afterwards.
    if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported)
    {
      if (this.shareResultCallback != null) {
        this.shareResultCallback.onShareCanceled();
      }
      if (this.shareType == 16) {
        callBackError(-2);
      }
      KeyBoardUtil.hideKeyBoard(this, this.searchEditText);
      super.onBackPressed();
    }
  }
  
  public void onDestroy()
  {
    // Sets destroyed before anything else so pending searches stop, clears the chat service
    // callbacks, detaches the adapter's cursor and closes it with recentCursor in the background;
    // a failed swap is logged and only recentCursor gets closed.
    if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported)
    {
      this.destroyed = true;
      if (this.chatService != null) {
        this.chatService.clearCallback();
      }
      Cursor localCursor = null;
      if (this.shareAdapter != null) {
        try
        {
          localCursor = this.shareAdapter.swapCursor(null);
        }
        catch (Exception localException)
        {
          LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", localException);
          localCursor = null;
        }
      }
      closeCursor(localCursor);
      super.onDestroy();
    }
  }
  
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Turns a tapped row into a RecentSession and passes it to shareContent, hiding the keyboard
    // first.
    if (!PatchProxy.proxy(new Object[] { paramAdapterView, paramView, new Integer(paramInt), new Long(paramLong) }, this, instantRunRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE).isSupported)
    {
      KeyBoardUtil.hideKeyBoard(this, this.searchEditText);
      // A -1 id, which the list reports for header rows such as the new-conversation header, is
      // ignored.
      if (paramLong == -1L) {
        return;
      }
      // getItem goes through the list's adapter, which accounts for the header offset, and returns
      // the cursor moved to the tapped row.
      Cursor localCursor = (Cursor)paramAdapterView.getAdapter().getItem(paramInt);
      if (localCursor == null) {
        return;
      }
      // The _id column holds the item id in both modes; in recent mode it also becomes sessionId.
      String str = localCursor.getString(localCursor.getColumnIndex("_id"));
      RecentSession localRecentSession;
      // Search cursors are read column by column: the name prefers nameNoTag over displayName, and
      // itemType goes through RecentSession.getItemType.
      if (this.searchMode)
      {
        localRecentSession = new RecentSession();
        localRecentSession.itemType = RecentSession.getItemType(localCursor.getString(localCursor.getColumnIndex("itemType")));
        localRecentSession.itemId = str;
        String localName = localCursor.getString(localCursor.getColumnIndex("nameNoTag"));
        if (localName != null) {
          localRecentSession.displayName = localName;
        } else {
          localRecentSession.displayName = localCursor.getString(localCursor.getColumnIndex("displayName"));
        }
        localRecentSession.icon = localCursor.getString(localCursor.getColumnIndex("icon"));
        String localGroupCount = localCursor.getString(localCursor.getColumnIndex("groupCount"));
        // groupCount is parsed only when present, e.g. "12" gives 12; rows without it keep the
        // default count.
        if (!TextUtils.isEmpty(localGroupCount)) {
          localRecentSession.groupCount = Integer.parseInt(localGroupCount);
        }
      }
      else
      {
        // Recent rows map straight onto RecentSession fields through CursorVoHelper.
        localRecentSession = CursorVoHelper.cursor2VO(localCursor, RecentSession.class);
        localRecentSession.sessionId = str;
      }
      shareContent(localRecentSession);
    }
  }
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
