/*
 * Shows the users who praised or rewarded one object, chosen by the "action" extra ("praise" or
 * "reward"). init reads the extras, sets the title, wires the shared userList into the adapter and
 * footer, and starts loadData. loadData runs in the background behind the loading flag. It
 * requests one page using lastUserId or lastRewardId as the cursor and passes the reply to
 * handleResponse on the UI thread. handleResponse appends users, moves the cursor, stores hasMore
 * and updates the footer; failures go to showError. Scrolling to the end while hasMore is set
 * fetches the next page, and tapping a row opens that user's link or profile.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.R;
import com.alipay.android.phone.wallet.socialfeedsmob.SocialFeedsMobApp;
import com.alipay.android.phone.wallet.socialfeedsmob.adapter.OptionUserAdapter;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.android.phone.wallet.socialfeedsmob.util.UserNameInfo;
import com.alipay.android.phone.wallet.socialfeedsmob.view.ListViewFooterView;
import com.alipay.mcomment.biz.lfc.rpc.LifeCircleContentPBService;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetPraiseListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetPraiseListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetRewardListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetRewardListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBObjectInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
*
* @Description: 点赞用户列表页面
*/
@EActivity(resName = "option_user_list")
public class OptionUserListActivity extends SocialBaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * autoGenerate TitleBar
   */
  @ViewById(resName = "option_user_title")
  protected APTitleBar titleBar;

  @ViewById(resName = "tvUserName")
  protected APTextView userNameView;

  /**
   * User List
   */
  @ViewById(resName = "option_user_list")
  protected APListView listView;

  /**
   * content empty view
   */
  @ViewById(resName = "content_empty")
  protected AUNetErrorView errorView;

  /**
   * init and loadData call equalsIgnoreCase on it, so a missing "action" extra throws in init.
   */
  private String action;
  private String bizNo;
  private String bizType;
  private String sceneCode;

  /**
   * Both are only passed on to the adapter.
   */
  private String extUid;
  private String extUrl;

  private ListViewFooterView footerView;

  /**
   * adpater
   */
  private OptionUserAdapter adapter;

  /**
   * The same list object is held by the adapter; pages are appended to it and nothing here clears
   * it, so a refresh after an error adds to what was already shown.
   */
  private List<UserNameInfo> userList = new ArrayList<UserNameInfo>();
  /**
   * Paging cursor for praise requests: the userId of the last praise record appended, null on the
   * first request.
   */
  private String lastUserId;
  /**
   * Paging cursor for reward requests: the serverId of the last record appended. The user rewards
   * are processed after the official ones, so the last of those wins when both are present.
   */
  private String lastRewardId;
  private boolean hasMore = false;
  /**
   * Set inside loadData's synchronized block on the background thread and cleared on the UI
   * thread, hence volatile; it keeps scroll events from starting overlapping requests.
   */
  private volatile boolean loading = false;
  /**
   * Set only in handleResponse's failure branches, so an RPC error before any failure reply passes
   * null tips to showError, which then leaves the error view's existing text.
   */
  private String emptyTips;
  private String emptySubTips;

  @AfterViews
  public final void init() {
    SocialLogger.info("sfm_optionuserlist", "optionUserList activity start");
    // The activity closes at once unless it runs inside SocialFeedsMobApp.
    if (!(mApp instanceof SocialFeedsMobApp)) {
      this.finish();
      return;
    }

    Bundle params = getIntent().getExtras();
    if (params != null) {
      action = params.getString("action");
      bizNo = params.getString("bizNo");
      bizType = params.getString("bizType");
      sceneCode = params.getString("sceneCode");

      extUid = params.getString("extUid");
      extUrl = params.getString("extUrl");
    }

    // For any other action there is no title and no progress dialog, and loadData sends no
    // request.
    if (action.equalsIgnoreCase("praise")) {
      titleBar.setTitleText(getResources().getText(R.string.title_praise));
      this.showProgressDialog(null);
    } else if (action.equalsIgnoreCase("reward")) {
      titleBar.setTitleText(getResources().getText(R.string.title_reward));
      this.showProgressDialog(null);
    }

    MultimediaImageService mulImageService = (MultimediaImageService) AlipayApplication
        .getInstance().getMicroApplicationContext()
        .findServiceByInterface(MultimediaImageService.class.getName());
    adapter = new OptionUserAdapter(OptionUserListActivity.this, userList, mulImageService, extUid,
        extUrl);
    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(this.scrollListener);
    mulImageService.optimizeView(listView, scrollListener);

    footerView = (ListViewFooterView) LayoutInflater.from(OptionUserListActivity.this).inflate(
        R.layout.remind_list_foot, null);
    footerView.getTextViewLayout().setOnClickListener(this);
    footerView.hideAll();
    footerView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

    // The footer is added before setAdapter, which ListView requires on older Android releases.
    listView.addFooterView(footerView);
    listView.setAdapter(adapter);
    SocialLogger.info("sfm_optionuserlist", "initFooter end");
    this.loadData();
  }

  /**
   * Hides the list and shows the error view with the given tips.
   */
  @UiThread
  protected void showError(int errorType, String desc, String subDesc,
                           View.OnClickListener refreshLis) {
    this.dismissProgressDialog();
    // Clearing the flag here lets the refresh button start a new request.
    this.loading = false;

    listView.setVisibility(View.INVISIBLE);
    errorView.setVisibility(View.VISIBLE);
    errorView.resetNetErrorType(errorType);

    if (!TextUtils.isEmpty(desc)) {
      errorView.setTips(desc);
    }

    if (!TextUtils.isEmpty(subDesc)) {
      errorView.setSubTips(subDesc);
    }

    if (refreshLis != null) {
      errorView.setAction(getResources().getText(R.string.refresh).toString(),
          refreshLis);
    }
    errorView.setButtonBottom(true);
  }

  @UiThread
  protected void handleResponse(Object obj) {
    // Cleared first so the next scroll to the bottom can fetch the following page.
    this.loading = false;
    if (obj instanceof GetPraiseListPBResp) {
      GetPraiseListPBResp result = (GetPraiseListPBResp) obj;
      // Any resultCode other than 100 hides the whole list behind the error view, even when
      // earlier pages had loaded.
      if (result != null && result.result != null
          && result.result.resultCode.intValue() == 100) {
        this.dismissProgressDialog();
        // 设置点赞数量
        int count = result.count != null ? result.count : 0;
        if (count > 0) {
          titleBar.setTitleText(
              String.format(getResources().getString(R.string.title_praise_count), count));
        }

        if (result.praiseList != null) {
          for (LFCPBPraiseInfo record : result.praiseList) {
            UserNameInfo info = new UserNameInfo();
            info.userInfo = (record.userInfo);
            userList.add(info);
            // Overwritten for each record, so after the loop it holds the last user, which the
            // next request sends as its cursor.
            lastUserId = record.userInfo.userId;
          }
          adapter.notifyDataSetChanged();
        }

        hasMore = result.hasMore == null ? false : result.hasMore;
        SocialLogger.info("sfm_optionuserlist", "praise_user_list，设置footer");
        this.refreshFooter(true);
      } else {
        emptyTips = getResources().getText(R.string.content_empty).toString();
        emptySubTips = "";
        showError(17, emptyTips, emptySubTips, refreshListener);
        this.refreshFooter(false);
      }
    } else if (obj instanceof GetRewardListPBResp) {
      GetRewardListPBResp result = (GetRewardListPBResp) obj;
      if (result != null && result.result != null
          && result.result.resultCode.intValue() == 100) {
        this.dismissProgressDialog();
        // 如果打赏总数不为Null 则修改标题
        int count = result.count != null ? result.count : 0;
        if (count > 0) {
          titleBar.setTitleText(
              String.format(getResources().getString(R.string.title_reward_count), count));
        }

        if (result.officalRewardList != null) {
          for (LFCPBRewardInfo record : result.officalRewardList) {
            // Each record has its own try, so bad extend JSON skips only that record's link. The
            // user was already added, so its text stays null and a tap opens the profile instead.
            try {
              UserNameInfo info = new UserNameInfo();
              info.userInfo = (record.fromUser);
              userList.add(info);
              if (record.extend != null) {
                JSONObject extend = JSON.parseObject(record.extend);
                info.text = extend.getString("link");
              }
              lastRewardId = record.serverId;
            } catch (Exception e) {
              SocialLogger.info("sfm_optionuserlist", e.getMessage());
            }
          }
        }

        // User rewards carry no link, so their rows always open a profile.
        if (result.rewardList != null) {
          for (LFCPBRewardInfo record : result.rewardList) {
            UserNameInfo info = new UserNameInfo();
            info.userInfo = (record.fromUser);
            userList.add(info);
            lastRewardId = record.serverId;
          }
        }
        if (userList != null) {
          adapter.notifyDataSetChanged();
        }

        hasMore = result.hasMore == null ? false : result.hasMore;
        SocialLogger.info("sfm_optionuserlist", "reward_user_list，设置footer");
        this.refreshFooter(true);

      } else {
        emptyTips = getResources().getText(R.string.content_empty).toString();
        emptySubTips = "";
        showError(17, emptyTips, emptySubTips, refreshListener);
        this.refreshFooter(false);
      }
    }
    // Also dismisses the dialog when the reply is neither response type.
    this.dismissProgressDialog();

  }

  @UiThread
  protected void refreshFooter(boolean success) {
    SocialLogger.info("sfm_optionuserlist", "refresh footer sucess ? " + success + "; mHasMore = "
        + this.hasMore);
    // The loading footer shows only after a successful page that reports more data; in every other
    // case the footer is hidden.
    if (success) {
      if (this.hasMore) {
        this.footerView.showLoading();
      } else {
        this.footerView.hideAll();
      }
    } else {
      this.footerView.hideAll();
    }

  }

  @Background
  protected void loadData() {
    // The check and the set happen under one lock so two scroll callbacks cannot both start a
    // request.
    synchronized (this) {
      if (this.loading) {
        return;
      }

      this.loading = true;
    }
    try {
      LifeCircleContentPBService lifecircleService = ((RpcService) AlipayApplication.getInstance()
          .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
          .getRpcProxy(LifeCircleContentPBService.class);
      LFCPBObjectInfo objectInfo = new LFCPBObjectInfo();
      // Both request types send the same object fields, with orderBy "DESC" and their own cursor.
      if (action.equalsIgnoreCase("praise")) {
        GetPraiseListPBReq req = new GetPraiseListPBReq();
        objectInfo.bizType = bizType;
        objectInfo.bizNo = bizNo;
        objectInfo.sceneCode = sceneCode;
        req.objectInfo = objectInfo;
        req.lastUserId = lastUserId;
        req.orderBy = "DESC";
        GetPraiseListPBResp result = lifecircleService.getPraiseList(req);

        SocialLogger.info("sfm_optionuserlist",
            "本次请求实际下发的点赞个数" + (result.praiseList == null ? 0 : result.praiseList.size())
                + " 服务端下发的count："
                + result.count);
        this.handleResponse(result);
      } else if (action.equalsIgnoreCase("reward")) {
        GetRewardListPBReq req = new GetRewardListPBReq();
        objectInfo.bizNo = bizNo;
        objectInfo.bizType = bizType;
        objectInfo.sceneCode = sceneCode;
        req.objectInfo = objectInfo;
        req.lastRewardId = lastRewardId;
        req.orderBy = "DESC";
        GetRewardListPBResp result = lifecircleService.getRewardList(req);

        SocialLogger.info(
            "sfm_optionuserlist",
            "本次请求实际下发的用户打赏个数" + (result.rewardList == null ? 0 : result.rewardList.size())
                + "官方打赏个数"
                + (result.officalRewardList == null ? 0 : result.officalRewardList.size())
                + " 服务端下发的count：" + result.count);
        this.handleResponse(result);
      }

    } catch (RpcException e) {
      // RpcException code 2 shows error type 16 and lets showError reset loading; any other code
      // resets the flag, dismisses the dialog and rethrows.
      if (e.getCode() == 2) {
        this.showError(16, emptyTips, emptySubTips, refreshListener);
        SocialLogger.error("sfm_optionuserlist", e);
      } else {
        this.loading = false;
        this.stopLoading();
        throw e;
      }
    } catch (Exception e) {
      // Any other failure shows error type 19 with a refresh button.
      this.loading = false;
      this.stopLoading();
      SocialLogger.error("sfm_optionuserlist", e);
      this.showError(19, null, null, refreshListener);
    }
  }

  @UiThread
  protected void stopLoading() {
    this.dismissProgressDialog();
  }

  /**
   * 重新加载数据
   */
  private View.OnClickListener refreshListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      SocialLogger.info("sfm_optionuserlist", "点击刷新，重新发送RPC请求");
      // Restores the list before reloading, because loadData runs in the background and its reply
      // may hide the list again.
      OptionUserListActivity.this.showProgressDialog(null);
      errorView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      OptionUserListActivity.this.loadData();
    }
  };

  /**
   * 加载更多
   */
  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
      // 当下拉到最后时，加载更多
      if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
        OptionUserListActivity.this.loadData();
      }
    }
  };

  @Override
  public void onClick(View v) {
    // Taps on the footer's text layout also arrive here but match nothing, so they do nothing.
    if (v == titleBar.getImageBackButton()) {
      finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The footer row yields null data, so tapping it falls through without action.
    UserNameInfo nameInfo = (UserNameInfo) parent.getAdapter().getItem(position);

    if (nameInfo != null) {
      // text is set only for official rewards whose extend JSON has a "link".
      if (nameInfo.text != null) {
        SocialUtils2.openScheme(nameInfo.text);
      } else {
        String targetId = nameInfo.userInfo.userId;
        String loginId = nameInfo.userInfo.logonId;
        // 查看他人的个人时间线
        Bundle bundle = new Bundle();
        // The bundle carries the tapped user's ids for the profile timeline opened below.
        bundle.putString("userId", targetId);
        bundle.putString("actionType", "profile");
        bundle.putString("source", "by_persnal_feed");
        bundle.putString("appClearTop", "false");
        bundle.putString("loginId", loginId);
        AlipayApplication.getInstance().getMicroApplicationContext()
            .startApp("20000281", "20000186", bundle);
      }
    }

  }

}
