/*
 * Abstract contract for the home-page card list service, registered as an external framework
 * service. Callers build the list with initListView and pass home-page events to onHomePagestatus
 * as HOMEPAGE_STATUS_* codes. They release the list with onListViewDestroy, and they can also
 * request one-off actions such as deleting a card or showing the publish toast. The base class
 * itself only logs from its create and destroy callbacks.
 */
package com.alipay.mobile.homefeeds.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.personalbase.log.SocialLogger;

public abstract class CardListService extends ExternalService {
    /**
     * These are the status codes given to onHomePagestatus; they are plain ints, so the type does
     * not reject a value outside this set.
     */
    public static final int HOMEPAGE_STATUS_ONREFRESH = 0;                //onRefresh事件
    public static final int HOMEPAGE_STATUS_ONRETURN = 1;                 //回首页调用分发onReturn
    public static final int HOMEPAGE_STATUS_ONRESUME = 2;                 //回首页调用分发onResume
    public static final int HOMEPAGE_STATUS_ONLAUNCHFINISH = 3;           //首页完成launch
    public static final int HOMEPAGE_STATUS_EXPOSE = 4;                   //外部分发过来的曝光事件
    public static final int HOMEPAGE_STATUS_ONHOMEPAUSE = 5;              //首页进入了onPause

    /**
     * 删除指定卡片
     */
    public abstract void deleteCardForHomeListView(String cardId);

    /**
     * 首页tab事件操作
     *
     * @param bundle 扩展字段
     */
    public abstract void homePageOperation(Bundle bundle);

    /**
     * 初始化首页列表，如果之前有创建过listview，此处需要先调用destroy释放掉
     */
    public abstract void initListView(Activity activity, ViewGroup parent, HomeListView recycleView);

    /**
     * 首页状态变化，取值见HOMEPAGE_STATUS_*
     */
    public abstract void onHomePagestatus(int status);

    /**
     * 外部调用释放掉首页列表的listview
     */
    public abstract void onListViewDestroy(HomeListView recycleView);

    /**
     * 设置首页的状态为需要休眠
     */
    public abstract void setNeedSleep();

    /**
     * 显示发布成功toast
     */
    public abstract void showPublishedToast();

    /**
     * Framework lifecycle hooks; both only write an info log under the "hf_pl" tag and keep no
     * state.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        SocialLogger.info("hf_pl", "CardListService:onCreate");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        SocialLogger.info("hf_pl", "CardListService:onCreate");
    }
}
