/*
 * Shows the contacts whose user ids arrive in the launching intent and opens a contact's profile
 * on tap. init reads the comma-separated "ids" and "loginIds" extras, wires an adapter over the
 * shared accounts list, and starts loadAccounts. loadAccounts builds id pairs, queries the contact
 * service and passes the resulting map to showAccounts, or calls showEmptyState when no ids were
 * given. showAccounts appends one row per user id in input order, sets a count title and refreshes
 * the adapter. Thread annotations mark loadAccounts for the background and the show methods for
 * the UI thread.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.SocialFeedsMobApp;
import com.alipay.android.phone.wallet.socialfeedsmob.adapter.ContactAccountAdapter;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EActivity(resName="option_user_list")
public class SelectedFriendListActivity
  extends SocialBaseFragmentActivity
  implements AdapterView.OnItemClickListener
{
  private ContactAccountAdapter adapter;
  /**
   * Backing list shared with the adapter; showAccounts appends to it and then calls
   * notifyDataSetChanged so the rows appear.
   */
  private List<ContactAccount> accounts = new ArrayList();
  private String userIds;
  private String loginIds;
  /**
   * Set in loadAccounts before showAccounts is called; stays null when no ids arrive, in which
   * case showAccounts is not reached.
   */
  private Integer userCount;
  private String[] userIdArray;
  
  @ViewById(resName="option_user_list")
  protected APListView listView;
  
  @ViewById(resName="option_user_title")
  protected APTitleBar titleBar;
  private SocialSdkContactService contactService;
  
  @AfterViews
  public final void init()
  {
    this.titleBar.setTitleText(getResources().getText(ResourceIds.string.title_share_friend));
    // The progress dialog stays up until showAccounts or showEmptyState dismisses it.
    showProgressDialog(null);
    SocialLogger.info("sfm_selectedfriend", "selected friend list activity start");
    // Without a SocialFeedsMobApp the activity closes at once and nothing is loaded.
    if (!(this.mApp instanceof SocialFeedsMobApp))
    {
      finish();
      return;
    }
    Object localObject2 = getIntent().getExtras();
    // With no extras userIds stays null, which sends loadAccounts to showEmptyState.
    if (localObject2 != null)
    {
      this.userIds = ((Bundle)localObject2).getString("ids");
      this.loginIds = ((Bundle)localObject2).getString("loginIds");
    }
    localObject2 = AlipayApplication.getInstance().getMicroApplicationContext();
    Object localObject1 = (MultimediaImageService)((MicroApplicationContext)localObject2).findServiceByInterface(MultimediaImageService.class.getName());
    this.contactService = ((SocialSdkContactService)((MicroApplicationContext)localObject2).findServiceByInterface(SocialSdkContactService.class.getName()));
    // The image service found above goes to the adapter together with the shared list.
    this.adapter = new ContactAccountAdapter(this, this.accounts, (MultimediaImageService)localObject1);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    loadAccounts();
  }
  
  @UiThread
  protected void showAccounts(Map<String, ContactAccount> paramMap)
  {
    // Example: ids "a,b,c" give userCount 3, which fills the count title format; a count of zero
    // keeps the plain title.
    if (this.userCount.intValue() > 0) {
      this.titleBar.setTitleText(String.format(getResources().getString(ResourceIds.string.title_share_friend_count), new Object[] { this.userCount }));
    }
    // A null map closes the dialog and leaves the list empty, though the count title is already
    // set.
    if (paramMap == null)
    {
      SocialLogger.info("sfm_selectedfriend", "accountMap为null");
      dismissProgressDialog();
      return;
    }
    String[] arrayOfString = this.userIdArray;
    int j = arrayOfString.length;
    int i = 0;
    while (i < j)
    {
      String str = arrayOfString[i];
      ContactAccount localContactAccount = (ContactAccount)paramMap.get(str);
      // An unknown id still gets an empty ContactAccount so rows keep the order and number of the
      // input ids: ids a,b,c with only a and c found give three rows, the middle one blank.
      if (localContactAccount != null)
      {
        this.accounts.add(localContactAccount);
      }
      else
      {
        localContactAccount = new ContactAccount();
        this.accounts.add(localContactAccount);
        SocialLogger.info("sfm_selectedfriend", "uid" + str + "在本地未查询到");
      }
      i += 1;
    }
    dismissProgressDialog();
    SocialLogger.info("sfm_selectedfriend", "更新页面, userList个数为：" + this.accounts.size());
    this.adapter.notifyDataSetChanged();
  }
  
  @Background
  protected void loadAccounts()
  {
    String[] arrayOfString = null;
    if (!TextUtils.isEmpty(this.userIds))
    {
      List localList = new ArrayList();
      // Example: "u1,u2" becomes ["u1","u2"]; userIdArray keeps this order for showAccounts.
      this.userIdArray = this.userIds.split(",");
      if (!TextUtils.isEmpty(this.loginIds)) {
        arrayOfString = this.loginIds.split(",");
      }
      this.userCount = Integer.valueOf(this.userIdArray.length);
      // Pairs need exactly one login id per user id; with 3 user ids and 2 login ids, or no login
      // ids, the query falls back to user ids alone.
      if ((arrayOfString == null) || (this.userIdArray.length != arrayOfString.length))
      {
        SocialLogger.info("sfm_selectedfriend", "userId和loginId个数不同，或者loginId未下发，现在只取uid");
        int i = 0;
        while (i < this.userIdArray.length)
        {
          // only the user id is known, the login id slot stays empty
          String[] localIds = new String[2];
          localIds[0] = this.userIdArray[i];
          localList.add(localIds);
          i += 1;
        }
        // showAccounts looks up entries in this map by user id.
        Map localMap = this.contactService.queryAndLoadAccountBriefInfoForTl(localList);
        SocialLogger.info("sfm_selectedfriend", "调用service获取resultAccountMap, 查询到的个数:" + (localMap == null ? 0 : localMap.size()));
        showAccounts(localMap);
        return;
      }
      int i = 0;
      while (i < this.userIdArray.length)
      {
        // Pairs values at the same index, e.g. ["u1","l1"].
        localList.add(new String[] { this.userIdArray[i], arrayOfString[i] });
        i += 1;
      }
      Map localMap = this.contactService.queryAndLoadAccountBriefInfoForTl(localList);
      SocialLogger.info("sfm_selectedfriend", "调用service获取resultAccountMap, 查询到的个数:" + (localMap == null ? 0 : localMap.size()));
      showAccounts(localMap);
      return;
    }
    // Reached when the ids extra is missing or empty; only the dialog is closed.
    showEmptyState();
    SocialLogger.info("sfm_selectedfriend", "userId 或者loginId为空");
  }
  
  @UiThread
  protected void showEmptyState()
  {
    dismissProgressDialog();
    SocialLogger.info("sfm_selectedfriend", "dissmiss progressDialog");
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The row's account comes from the adapter at the tapped position; its userId is sent with
    // actionType "profile" to start the app through the micro application context.
    ContactAccount localContactAccount = (ContactAccount)paramAdapterView.getAdapter().getItem(paramInt);
    if (localContactAccount != null)
    {
      String userId = localContactAccount.userId;
      Bundle localBundle = new Bundle();
      localBundle.putString("userId", userId);
      localBundle.putString("actionType", "profile");
      AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000281", "20000186", localBundle);
    }
  }
}
