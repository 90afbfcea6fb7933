package com.alipay.mobile.blessingcard.activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.view.GeneralErrorView;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.List;

/**
 * 刷新卡片列表，或显示空状态/刷新状态
 */
public class CardSelectActivity$RefreshUiTask
  implements Runnable
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final CardSelectActivity activity;
  final List list;
  final boolean showEmpty;
  final boolean showRefresh;

  CardSelectActivity$RefreshUiTask(CardSelectActivity activity, List list, boolean showEmpty, boolean showRefresh)
  {
    this.activity = activity;
    this.list = list;
    this.showEmpty = showEmpty;
    this.showRefresh = showRefresh;
  }

  public void run()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
      return;
    LogCatUtil.info("BlessingCard_select", " refreshUi displayCards = " + (this.list == null ? 0 : this.list.size()) + " showEmpty = " + this.showEmpty + " showRefresh = " + this.showRefresh);
    // The checks run in priority order: a non-empty list wins, then the empty state, then the
    // retry state. With no cards and both flags false, the views stay as they were.
    if ((this.list != null) && (this.list.size() > 0))
    {
      // 0 is View.VISIBLE and 8 is View.GONE.
      this.activity.cardListView.setVisibility(0);
      this.activity.errorView.setVisibility(8);
      this.activity.adapter.refresh(this.list);
    }
    else if (this.showEmpty)
    {
      this.activity.cardListView.setVisibility(8);
      this.activity.errorView.setErrorIv(R.drawable.fc_19_no_content);
      this.activity.errorView.setErrorMsg(this.activity.getString(R.string.no_fu_hint));
      // The empty state links to the card mission URL from the activity config.
      this.activity.errorView.setErrorLink(this.activity.getString(R.string.getFuCards), ConfigDataManager.getInstance().getActivityResource().fuCardMissionUrl);
      this.activity.errorView.setVisibility(0);
      // Returning false leaves the link click to open the mission URL.
      this.activity.errorView.setHandlerClickListener(new GeneralErrorView.HandleClickListener()
      {
        public boolean handleClick(String linkUrl)
        {
          return false;
        }
      });
    }
    else if (this.showRefresh)
    {
      this.activity.cardListView.setVisibility(8);
      this.activity.errorView.setErrorIv(R.drawable.fc_19_no_content);
      this.activity.errorView.setErrorMsg(this.activity.getString(R.string.no_fu_refresh));
      // A null link URL, because the click is handled by the listener set below.
      this.activity.errorView.setErrorLink(this.activity.getString(R.string.card_select_refresh), null);
      this.activity.errorView.setVisibility(0);
      this.activity.errorView.setHandlerClickListener(new GeneralErrorView.HandleClickListener()
      {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean handleClick(String linkUrl)
        {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { linkUrl }, this, changeQuickRedirect, false, "handleClick(java.lang.String)", new Class[] { String.class }, Boolean.TYPE);
          if (proxyResult.isSupported)
            return ((Boolean)proxyResult.result).booleanValue();
          if (!CardSelectActivity$RefreshUiTask.this.showRefresh)
            return false;
          // true, so a failed retry shows the loading again and falls back to this retry view.
          CardSelectActivity$RefreshUiTask.this.activity.requestHomeInitInfo(true);
          return true;
        }
      });
    }
  }
}
