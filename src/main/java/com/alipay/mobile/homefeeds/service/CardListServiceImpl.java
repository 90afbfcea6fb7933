/*
 * Implements the card list service around a single HomeListController kept in holder, which is
 * null before initListView, after destroyListView and after a matching onListViewDestroy. Most
 * methods check holder first and only log when it is null, so calls that arrive before init or
 * after release do nothing. initListView always drops the previous controller before it builds a
 * new one. listViewDestroyed is set when the list view is destroyed from outside, and once set it
 * stays true, so every later init starts in retry mode. onHomePagestatus sends each status code to
 * the controller and catches any Throwable, so a failing handler does not reach the caller.
 */
package com.alipay.mobile.homefeeds.service;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.homefeeds.HomeFeedsResource;
import com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper;
import com.alipay.mobile.homefeeds.helper.ListViewHelper;
import com.alipay.mobile.homefeeds.listholder.DeleteCardTask;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.utils.HomeUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.ui.R;

public class CardListServiceImpl extends CardListService {

    /**
     * Set only by onListViewDestroy and never cleared here, so every initListView after an outside
     * destruction passes MODE_RETRY and logs a cache-plan event.
     */
    private boolean listViewDestroyed = false;
    /**
     * The current list controller, or null whenever no list is live.
     */
    private HomeListController holder;

    @Override
    public void deleteCardForHomeListView(String cardId) {
        if (holder != null) {
            if (TextUtils.isEmpty(cardId)) {
                SocialLogger.error("hf_pl", "首页列表 removeFromCardIdInUiThread start delete cardId null");
            } else {
                // The delete runs on the controller's main handler 400 ms later rather than at
                // once; an empty or null cardId is logged and dropped.
                holder.mainHandler.postDelayed(new DeleteCardTask(holder, cardId), 400L);
            }
        } else {
            SocialLogger.error("hf_pl", "deleteCardForHomeListView ListHolder null");
        }
    }

    /**
     * Releases and forgets the current controller, and initListView calls it before each rebuild;
     * unlike onListViewDestroy it does not set listViewDestroyed.
     */
    public void destroyListView() {
        if (holder != null) {
            holder.releaseListView();
            holder = null;
        } else {
            SocialLogger.error("hf_pl", "destroyListView ListHolder null");
        }
    }

    @Override
    public void homePageOperation(Bundle bundle) {
        if (holder != null) {
            if (bundle != null) {
                // Only mode "refreshcard" has an effect: it clears the background flag, resets the
                // list, asks for a refresh and signals the home tab again; any other mode, or a
                // null bundle, is ignored apart from this log.
                String mode = bundle.getString("mode");
                SocialLogger.info("hf_pl", "首页列表 startRefreshListPush " + mode);
                if (TextUtils.equals(mode, "refreshcard")) {
                    holder.mIsOpBackgroup = false;
                    holder.listViewHelper.resetList();
                    holder.refreshHomeCards(2);
                    holder.onHomeTabShow();
                }
            }
        } else {
            SocialLogger.error("hf_pl", "homePageOperation ListHolder null");
        }
    }

    @Override
    public void initListView(Activity activity, ViewGroup parent, HomeListView recycleView) {
        // Dropping the old controller first leaves at most one live controller; on the first call
        // there is none, so this only logs.
        destroyListView();
        holder = new HomeListController();
        // For example, the first init passes MODE_INIT, and after onListViewDestroy has matched
        // the live view, every later init passes MODE_RETRY.
        holder.initHomeList(activity, parent, recycleView, listViewDestroyed ? HomeListController.MODE_RETRY : HomeListController.MODE_INIT);
        if (listViewDestroyed) {
            HomeFeedsExposureHelper.logCachePlan("listview_destroy", "initListView", "");
        }
    }

    @Override
    public void onHomePagestatus(int status) {
        SocialLogger.info("hf_pl", "首页列表  onHomePagestatus status = " + status);
        if (holder == null) {
            SocialLogger.info("hf_pl", "首页列表  onHomePagestatus mListHolder null");
        } else {
            try {
                // HOMEPAGE_STATUS_ONREFRESH and any unknown code match no branch and are only
                // logged at the start and the end.
                if (CardListService.HOMEPAGE_STATUS_ONLAUNCHFINISH == status) {
                    HomeListController.logTimeCost(" onlaunchFinish时调用startLoadSdk");
                    holder.startLoadSdk(false);
                } else if (CardListService.HOMEPAGE_STATUS_ONRESUME == status || CardListService.HOMEPAGE_STATUS_ONRETURN == status) {
                    // 贴图方案下初始化十秒后仍未加载sdk，只上报一次
                    if (!holder.sdkTimeoutReported && LoadingCacheUtil.getPlanType() == 2
                            && System.currentTimeMillis() - HomeListController.initStartTime > 10000L) {
                        // The reported flag lives on the controller, so a rebuilt controller can
                        // report again; initStartTime is read from HomeListController itself, not
                        // from this instance.
                        holder.sdkTimeoutReported = true;
                        SocialLogger.error("hf_pl", "首页列表 贴图方案从初始化十秒后仍没有loadsdk");
                        // The second argument is "sdkWatcher null" when syncCallback is missing
                        // and empty otherwise.
                        SocialLogUtil.reportBusinessError("100115", holder.syncCallback == null ? "sdkWatcher null" : "", null);
                    }
                    // Nothing below runs until the SDK load callback exists and reports loaded;
                    // otherwise the resume is only logged as skipped.
                    if (holder.syncCallback != null && holder.syncCallback.loaded) {
                        if (holder.listViewHelper == null) {
                            SocialLogger.error("hf_pl", "refreshHomeListData ListViewHelper 还未生成就被调用");
                        } else {
                            SocialLogger.info("hf_pl", "首页列表 是否离开过首页 = " + holder.hasLeftHome);
                            // hasLeftHome is cleared before the re-show steps, so they run once
                            // per return: they restore the page id, collect the visible card types
                            // and tell the list whether its root view is actually shown.
                            if (holder.hasLeftHome) {
                                holder.hasLeftHome = false;
                                ListViewHelper helper = holder.listViewHelper;
                                if (helper.moreCardsView != null) {
                                    helper.moreCardsView.runSpmMoreCards();
                                }
                                HomeUtil.setPageId(HomeFeedsExposureHelper.getCurrentPageId());
                                holder.eventHelper.collectVisibleCardTypes();
                                holder.listViewHelper.onListShown(holder.listViewHelper.rootView.isShown());
                                if (helper.moreCardsView != null) {
                                    helper.moreCardsView.onMessageViewShow();
                                }
                            }
                            SocialLogger.info("hf_pl", "首页列表 是否压过后台 mIsOpBackgroup = " + holder.mIsOpBackgroup);
                            int currentTab = IBaseWidgetGroup.getCurrentTab();
                            // The background check applies only when mIsOpBackgroup is set and tab
                            // 0 is current; on any other tab the flag stays set, so the check
                            // repeats on the next resume.
                            if (holder.mIsOpBackgroup) {
                                holder.loadConfig();
                                // refreshDuration is taken as seconds. For example, 300 becomes
                                // 300000 ms, so a 400000 ms stay in the background resets the list
                                // and refreshes it fully, while a 200000 ms stay only refreshes
                                // the visible cards. A negative duration never triggers the full
                                // refresh, and Math.abs counts a negative elapsed time by its
                                // size.
                                long refreshDuration = holder.refreshConfig.getRefreshDuration() * 1000L;
                                long timeStayBack = System.currentTimeMillis() - holder.backgroundTime;
                                SocialLogger.info("hf_pl", "首页列表 currentTab = " + currentTab + " timeStayBack = " + timeStayBack
                                        + " refreshduration =" + refreshDuration);
                                if (currentTab == 0) {
                                    holder.cardWidgetService.dismissPopMenu();
                                    holder.mIsOpBackgroup = false;
                                    // 压后台时间超过刷新间隔时回首页自动刷新
                                    if (Math.abs(timeStayBack) > refreshDuration && refreshDuration >= 0L) {
                                        holder.listViewHelper.resetList();
                                        holder.refreshHomeCards(2);
                                        // After a full refresh, the tab launcher's pending bundle
                                        // for "20000002" is taken and thrown away.
                                        IBaseWidgetGroup.getTabLauncherController().getAndClearBundle("20000002");
                                        SocialLogger.info("hf_pl", "首页列表 回首页自动刷新");
                                    } else {
                                        holder.refreshVisibleCards(false);
                                    }
                                }
                            }
                            // onHomeTabShow runs on every loaded resume or return while tab 0 is
                            // current, whether or not a refresh happened.
                            if (currentTab == 0) {
                                holder.onHomeTabShow();
                            }
                        }
                    } else {
                        SocialLogger.error("hf_pl", "首页列表 sdk未加载完成 refreshHomeListData 不执行");
                    }
                } else if (CardListService.HOMEPAGE_STATUS_EXPOSE == status) {//onHomeExpose
                    SocialLogger.info("hf_pl", "onHomeExpose");
                    // An exception from any of these handlers is caught below and logged, and the
                    // end-of-status log still runs.
                    holder.listView.onListViewExpose();

                } else if (CardListService.HOMEPAGE_STATUS_ONHOMEPAUSE == status) {
                    SocialLogger.info("hf_pl", "onHomePause");
                    holder.onHomePause();
                }
            } catch (Throwable ex) {
                SocialLogger.error("hf_pl", ex);
            }

            SocialLogger.info("hf_pl", "首页列表  onHomePagestatus end status = " + status);
        }
    }

    @Override
    public void onListViewDestroy(HomeListView recycleView) {
        if (holder != null) {
            // A destroy call for a view other than the one the current controller owns is logged
            // and ignored, so a stale view cannot release the new list.
            if (recycleView != holder.listView) {
                HomeFeedsExposureHelper.logCachePlan("listview_destroy", "destroy_listview_error", "");
                SocialLogger.info("hf_pl", "onListViewDestroy called but not current listview");
            } else {
                // Setting this makes the next initListView run in retry mode.
                listViewDestroyed = true;
                holder.releaseListView();
                holder = null;

            }
        } else {
            SocialLogger.error("hf_pl", "onListViewDestroy ListHolder null");
        }
    }

    @Override
    public void setNeedSleep() {
        // Only logs; no sleep state is kept.
        SocialLogger.info("hf_pl", "setNeedSleep");
    }

    @Override
    public void showPublishedToast() {
        if (holder != null) {
            ListViewHelper helper = holder.listViewHelper;
            try {
                // helper.context is read inside the try, so a null listViewHelper turns into a
                // caught exception that is logged, not thrown.
                SimpleToast.makeToast(helper.context, R.drawable.simple_toast_ok,
                        HomeFeedsResource.StringIds.published_lifetrace_success_toast, 0).show();
            } catch (Exception e) {
                SocialLogger.error("hf_pl", e);
            }
        } else {
            SocialLogger.error("hf_pl", "showPublishedToast ListHolder null");
        }
    }


}
