/*
 * Tracks how much of each home feed card is on screen and sends exposure, click, tab, cache and
 * error events to the behavior logger. The constructor installs a scroll listener that snapshots
 * the visible index range when a scroll begins. Once the list is idle, the listener passes the
 * union of the before and after ranges to calcExposureWeights, which keeps each card's largest
 * visible fraction in exposureScales. recordSplitType and collectVisibleCardTypes fill
 * pendingCardTypes, and flushPendingExposures logs one exposure per pending card with its stored
 * fraction and then clears both maps. startMonitor and releaseMonitor add and remove three
 * receivers that share currentTabId, homePresenter and notificationService with this class.
 */
package com.alipay.mobile.homefeeds.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeFeedsExposureHelper implements CardSplitTypeListener
{
    /**
     * Enum name string used by filterMiddleType, which turns every other split type into an empty
     * string, so pending types are only this value or "".
     */
    public static final String MIDDLE_SPLIT_TYPE = TypeHelper.CardSplittingType.MIDDLE.name();
    /**卡片出现类型map*/
    public HashMap<String, String> pendingCardTypes=new HashMap<>();
    /**卡片出现比例map*/
    public HashMap<String, Float> exposureScales=new HashMap<>();
    /**分屏数据*/
    private final SplitDataList<BaseCard> splitDataList;
    /**首页列表*/
    private BosomPullRefreshListView listView;
    /**列表滚动监听*/
    private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener()
    {
        /**上次滚动状态*/
        private int lastScrollState = SCROLL_STATE_IDLE;
        // lastScrollState makes only the first non-idle state after an idle one take the snapshot,
        // so a touch scroll that turns into a fling keeps the range from before the touch, and the
        // return to idle measures the whole movement.
        @Override public final void onScrollStateChanged(AbsListView view,int scrollState){
            if(scrollState == SCROLL_STATE_IDLE){
                //非滚动状态,计算曝光:上次滚动前，这次滚动后
                this.lastScrollState = SCROLL_STATE_IDLE;
                // Both indices are positions in the split data, not list positions, because the
                // helpers subtract the header view count.
                int firstVisibleIndex=getFirstVisibleIndex();
                int lastVisibleIndex=getLastVisibleIndex();
                // Empty split data or any negative index means there is no usable range, so the
                // snapshot is dropped and the next scroll start takes a fresh one.
                if(splitDataList.getSplitData().isEmpty()//卡片数据是空的，未分屏或者分屏数据未完成？
                    || scrollStartIndex<0 //滚动前第一个卡片是负值
                    || scrollEndIndex<0 //滚动前最后一个卡片是负值
                    || lastVisibleIndex<0 //这次滚动后最后一个卡片是负值
                ){
                    //清除滑动前的在屏记录
                    scrollStartIndex = -1;
                    scrollEndIndex = -1;
                }
                else{
                    //滚动后，和滚动前首屏第一个卡片，末屏最后一个卡片，
                    //区间的分屏数据
                    List<BaseCardModelWrapper<BaseCard>> splitData = splitDataList.getSplitData();
                    // Example: cards 3..7 were visible before the scroll and 5..9 after it, so the
                    // range is min(3,5)=3 to max(7,9)=9 with 5..9 as the current screen, and
                    // passing true lets calcExposureWeights give card 3, now off screen, a weight
                    // of 0.
                    calcExposureWeights(
                        //跟上次和这次记录比，取区间小的start
                        scrollStartIndex<firstVisibleIndex?scrollStartIndex:firstVisibleIndex,
                        //取最大的结束于
                        scrollEndIndex >lastVisibleIndex?scrollEndIndex :lastVisibleIndex,
                        firstVisibleIndex,lastVisibleIndex,splitData,true);
                }
            }
            else if(lastScrollState==SCROLL_STATE_IDLE){
                //第一次滑动开始的，记录下开始前首屏，末屏记录.同一次滑动，前进后退，开始前就一份记录
                lastScrollState = SCROLL_STATE_TOUCH_SCROLL;
                // This snapshot stays unchanged through later non-idle states until the list is
                // idle again.
                scrollStartIndex = getFirstVisibleIndex();
                scrollEndIndex= getLastVisibleIndex();
            }
        }
        // Left empty because exposure is only measured when scrolling stops, not on every scroll
        // frame.
        @Override public final void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){}
    };

    /**切换tab的广播*/
    public BroadcastReceiver tabChangeReceiver;
    /**屏幕开关的广播*/
    public BroadcastReceiver screenOnOffReceiver;
    /** 当前tab*/
    public String currentTabId="20000002";
    /**滚动开始前首个可见卡片位置*/
    public int scrollStartIndex = -1;
    /**滚动开始前最后一个可见卡片位置*/
    public int scrollEndIndex = -1;
    /**切换后台的广播*/
    public BroadcastReceiver backgroundReceiver;
    /**数据变更服务*/
    public DataSetNotificationService notificationService;
    /**门户首页卡片管理*/
    HomeListController homePresenter;
    /**
     * The scroll listener is registered here, so tracking starts as soon as the helper exists, and
     * listView must not be null.
     */
    public HomeFeedsExposureHelper(SplitDataList<BaseCard> splitDataList,
                                   BosomPullRefreshListView listView,
                                   HomeListController homePresenter){
        this.splitDataList=splitDataList;
        this.listView=listView;
        this.listView.addOnScrollListener(this.scrollListener);
        this.homePresenter = homePresenter;
    }

    /**
     * Gives the top edge in window coordinates, so the list and its children are compared on one
     * axis even though child positions are relative to the list.
     */
    private static int getViewTop(View view){
        int[] locs = new int[2];
        view.getLocationInWindow(locs);
        return locs[1];
    }
    /**
     * 计算区间内各卡片的曝光比例
     *
     * @param startPostion 计算区间起始位置
     * @param endPostion 计算区间结束位置
     * @param firstModeIndex 当前屏第一个卡片位置
     * @param lastModeIndex 当前屏最后一个卡片位置
     * @param spitDatas 分屏数据
     * @param isComputePercentage 是否排除滑动时区间首尾的卡片
     */
    private void calcExposureWeights(int startPostion, int endPostion, int firstModeIndex, int lastModeIndex
            , List<BaseCardModelWrapper<BaseCard>> spitDatas, boolean isComputePercentage)
    {
        // Any exception is caught and logged, so a failure ends the pass and keeps only the scales
        // already stored in exposureScales.
        try
        {
            // With no child views nothing is laid out to measure, so the method stores nothing.
            int launcherViewCount = listView.getChildCount();
            // 卡片开始为-1
            if (startPostion >= 0 && endPostion >= 0 && launcherViewCount > 0)
            {
                if (spitDatas != null && !spitDatas.isEmpty())
                {
                    // 计算曝光比例
                    View needComputeView = null;
                    // 当前卡片累计的曝光比例
                    float tmpCount = -1;
                    // 上一个卡片的id
                    String preCardId = "";
                    // The loop is also bounded by the data size, so an end index past the data
                    // just stops early.
                    for (int i = startPostion; i <= endPostion && i < spitDatas.size(); i++)
                    {
                        // 当前的卡片Model
                        BaseCardModelWrapper<BaseCard> mode = spitDatas.get(i);
                        // Each split row starts from its configured weight; only the rows at
                        // firstModeIndex and lastModeIndex are scaled by the share of their view
                        // inside the list, and rows between them count in full.
                        float exposureWeight = mode.getCellStyleMetaData().getExposureWeight();
                        String cardId = mode.cardData.cardId;
                        // Child 0 is used for the first row only when the list's first visible
                        // position is not a header view; when firstModeIndex equals lastModeIndex,
                        // this branch wins.
                        if (i == firstModeIndex && listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() >= 0)
                        {
                            // 记录第一个可见Item
                            needComputeView = listView.getChildAt(0);
                        }
                        else if (launcherViewCount > 0 && i == lastModeIndex)
                        {
                            // 记录最后一个可见Item
                            needComputeView = listView.getChildAt(launcherViewCount - 1);
                        }
                        // needComputeView is set only on the first and last visible rows and reset
                        // after use, so no other row is scaled.
                        if (needComputeView != null)
                        {
                            // 计算曝光百分比
                            if(exposureWeight==0){
                                //权重为0的卡片不计入曝光
                                exposureWeight = 0;
                            }
                            else{
                                // Example: list top 100 and height 800, so bottom 900; a 400-high
                                // view with top 0 ends at 400, its top is cut, and its weight is
                                // multiplied by (400 - (100 - 0)) / 400 = 0.75.
                                float listTop = getViewTop(listView);
                                float listBottom = listView.getHeight()+listTop;
                                float viewTop = getViewTop(needComputeView);
                                float viewBottom = needComputeView.getHeight()+viewTop;
                                // Four cases: a view fully inside keeps its weight, a cut top
                                // keeps the part below the list top, a cut bottom keeps the part
                                // above the list bottom, and a view cut at both ends uses list
                                // height over view height.
                                if (viewTop >= listTop && viewBottom <= listBottom)
                                {
                                    // 上下都在区间，完全曝光的保持原比例
                                }
                                // 头部没有曝光全的算剩的高度
                                else if (viewTop < listTop && viewBottom <= listBottom)
                                {
                                    // 计算曝光百分比
                                    int viewHeight = needComputeView.getHeight();
                                    exposureWeight *= ((viewHeight - (listTop - viewTop)) / viewHeight);
                                }
                                else if (viewTop >= listTop && viewBottom > listBottom)
                                {
                                    // 底部没有曝光全的算上面高度
                                    int viewHeight = needComputeView.getHeight();
                                    // Example: list bottom 900, view top 700, view height 400, so
                                    // the weight is multiplied by (900 - 700) / 400 = 0.5.
                                    exposureWeight *= ((listBottom - viewTop) / viewHeight);
                                }
                                else
                                {
                                    int viewHeight = needComputeView.getHeight();
                                    // 卡片上下都超出列表，按列表高度计算比例
                                    exposureWeight *= (float) listView.getHeight() / viewHeight;
                                }
                            }
                            needComputeView = null;
                        }
                        // Only for the scroll range: the row at one end of the range that lies
                        // outside the current screen gets weight 0, while rows between it and the
                        // screen keep their weight.
                        if (isComputePercentage)
                        {
                            // 向下滑动时，区间最后一个卡片不在当前屏内
                            if (i == endPostion && endPostion > lastModeIndex && firstModeIndex == startPostion)
                            {
                                // 不计算比例了
                                exposureWeight = 0;
                                SocialLogger.debug("spm", "向下滑动最后一个不计算百分比" + cardId);
                            }
                            // 向上滑动时，区间第一个卡片不在当前屏内
                            else if (i == startPostion && startPostion < firstModeIndex && lastModeIndex == endPostion)
                            {
                                // 不计算比例了
                                exposureWeight = 0;
                                SocialLogger.debug("spm", "向上滑动第一个不计算百分比" + cardId);
                            }
                        }
                        // Consecutive rows with the same card id are one card split over rows, so
                        // their weights add up; for ids A, A, B with weights 0.5, 0.5, 1, card A
                        // gets 1.0 when B starts and B gets 1 at the end of the range.
                        if (TextUtils.equals(preCardId, cardId))
                        {
                            // 同一卡片的多个分屏累加比例
                            tmpCount += exposureWeight;
                        }
                        else
                        {
                            // 记录上一个卡片的比例
                            putExposureScale(preCardId, tmpCount);
                            // preCardId starts as "" and tmpCount as -1, so the first store call
                            // does nothing, because putExposureScale ignores empty ids and
                            // non-positive scales.
                            tmpCount = exposureWeight;
                            preCardId = cardId;
                        }
                        // The card still open at the end of the range or of the data is stored
                        // here, since no change of id follows to store it.
                        if (i == endPostion || i == spitDatas.size() - 1)
                        {
                            putExposureScale(preCardId, tmpCount);
                        }
                        if (i == firstModeIndex)
                        {
                            SocialLogger.debug("spm", "当前屏第一个卡片的比例" + tmpCount);
                        }
                        else if (i == lastModeIndex)
                        {
                            SocialLogger.debug("spm", "当前屏最后一个卡片比例" + tmpCount);
                        }
                    }
                }
                // 卡片结束为-1
            }
        } 
        catch (Throwable t) 
        {
            // Errors go to the error log only and are not rethrown, so the scroll callback or
            // collectVisibleCardTypes continues.
            SocialLogger.error("hf_pl", t);
        }
    }

    /**
     * Subtracts header views from the list's first visible position and clamps to 0 while a header
     * is visible; with 1 header, position 3 gives 2 and position 1 gives 0.
     */
    private int getFirstVisibleIndex()
    {
        int headerCount = listView.getHeaderViewsCount();
        return headerCount >= listView.getFirstVisiblePosition() ? 0 : listView.getFirstVisiblePosition() - headerCount;
    }

    /**
     * Not clamped: when only headers are visible the result is negative, for example last position
     * 0 with 1 header gives -1, which the callers treat as no range.
     */
    private int getLastVisibleIndex()
    {
        int headerCount = listView.getHeaderViewsCount();
        return listView.getLastVisiblePosition() - headerCount;
    }

    /**
     * Starts following the home tab changes, the screen turning off and the app being left, which
     * mark leaving home and go to the change log of the data change service.
     */
    public final void startMonitor() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        // The service is looked up on every call before the receivers are registered, and all
        // three receivers call notifyChange on this field.
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        // Each receiver is created and registered only while its field is null, so a second
        // startMonitor call registers no second copy.
        if (tabChangeReceiver == null) {
            tabChangeReceiver = new LauncherTabChangedReceiver(this);
            // Tab change and leave hint broadcasts go through the in-process
            // LocalBroadcastManager, while screen off is a system broadcast registered on the
            // context.
            LocalBroadcastManager.getInstance(context).registerReceiver(tabChangeReceiver,
                    new IntentFilter("com.alipay.mobile.LAUNCHER_TAB_CHANGED"));
        }
        if (screenOnOffReceiver == null) {
            screenOnOffReceiver = new ScreenOffReceiver(this);
            context.registerReceiver(screenOnOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        if (backgroundReceiver == null) {
            backgroundReceiver = new UserLeaveHintReceiver(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(backgroundReceiver,
                    new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        }
    }

    /** Stops what startMonitor started. */
    public final void releaseMonitor() {
        // Each receiver is unregistered through the same mechanism that registered it, and its
        // field is set to null so a later startMonitor registers it again.
        Context context = AlipayApplication.getInstance().getApplicationContext();
        if (tabChangeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(tabChangeReceiver);
            tabChangeReceiver = null;
        }
        if (screenOnOffReceiver != null) {
            context.unregisterReceiver(screenOnOffReceiver);
            screenOnOffReceiver = null;
        }
        if (backgroundReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(backgroundReceiver);
            backgroundReceiver = null;
        }
    }


    /** 推荐信息流 曝光统计 */
    public static void logRecommendBehavior(int i, String eventId, String recommendType,
                                               String recommendWork, String recommendWorklink)
    {
        // The ternary binds looser than the concatenation, so exposure events use the short seed
        // and any other event gets the longer seed plus "_" and the index, for example "_2" for i
        // = 2.
        String flowExpType = "exposure".equals(eventId) ? "a14.b62.c17654" : "a14.b62.c17654.d31663" + "_" + i;
        Behavor homeBehavor = new Behavor();
        homeBehavor.setSeedID(flowExpType);
        homeBehavor.setBehaviourPro("ALIPAYHOME");
        homeBehavor.addExtParam("recommendType", recommendType);
        homeBehavor.addExtParam("recommendWork", recommendWork);
        homeBehavor.addExtParam("recommendWorklink", recommendWorklink);

        // eventId both chooses the seed above and names the logged event.
        LoggerFactory.getBehavorLogger().event(eventId, homeBehavor);
    }

    /** 子卡片点位 统计 */
    public static void logSubCardExposure(BaseCard baseCard, String eventId)
    {
        HashMap<String, String> adBehavorData = new HashMap<String, String>();
        // 点位是否可见
        boolean isDotNotFound = false;
        // dotVisible is "1" only when processed data slot 0 holds an Integer above zero; a missing
        // value or zero gives "0".
        if (baseCard.getProcessedData(0) != null
                && (Integer) baseCard.getProcessedData(0) > 0)
        {
            isDotNotFound = true;
        }
        adBehavorData.put("dotVisible", isDotNotFound ? "1" : "0");
        // 点位bizType组合
        String bizTypes = "";
        // Joins the sub card bizType values with "|" and adds none after the last, so A and B give
        // "A|B", and a null or empty list gives "".
        for (int i = 0; i < (baseCard.getSubCardList() == null ? 0 : baseCard.getSubCardList().size()); i++)
        {
            bizTypes += baseCard.getSubCardList().get(i).bizType;
            if (i < baseCard.getSubCardList().size() - 1)
            {
                bizTypes += "|";
            }
        }
        adBehavorData.put("bizType", bizTypes);
        // The seed depends on whether eventId is "exposure", and traceId becomes the entity
        // content id in sendBehavor.
        sendBehavor("exposure".equals(eventId) ? "a14.b62.c6885" : "a14.b62.c6885.d11881", "", "", "", baseCard.traceId, adBehavorData, eventId);
    }

    /**
     * 动态流 卡片展示
     * @param needBehavorCard 展示的卡片
     * @param type 卡片分屏类型
     * @param cellId 当前页面id
     */
    public final void logCardExposure(BaseCard needBehavorCard, String type, String cellId)
    {
        Behavor homeBehavor = new Behavor();
        // The position suffix comes from processed data slot 101; when that slot is empty the seed
        // ends in "_-1".
        Integer cellPos = needBehavorCard == null || needBehavorCard.getProcessedData(101) == null ? -1
                : (Integer) needBehavorCard.getProcessedData(101);
        String cellPosStr = "_" + cellPos;
        homeBehavor.setSeedID("a14.b62.c6886" + cellPosStr);
        homeBehavor.setBehaviourPro("ALIPAYHOME");
        homeBehavor.setEntityContentId(needBehavorCard.traceId);
        homeBehavor.addExtParam("categoryCode", needBehavorCard.categoryCode);
        // 模板id
        String templateId = "hc_default_template";
        // The default template id is kept unless the card reports itself valid, and then its own
        // template id is used.
        if (needBehavorCard.isMistValid())
        {
            templateId = needBehavorCard.getTemplateId();
        }
        homeBehavor.addExtParam("templateid", templateId);
        homeBehavor.addExtParam("feedId", needBehavorCard.cardId);
        // explosorContent is "Y" only for the middle split type; any other value, including "",
        // gives "N".
        if (TextUtils.equals(type, MIDDLE_SPLIT_TYPE))
        {
            homeBehavor.addExtParam("explosorContent", "Y");
        }
        else
        {
            homeBehavor.addExtParam("explosorContent", "N");
        }
        // 计算完成之后才能填入
        if (exposureScales.containsKey(needBehavorCard.cardId))
        {
            // Present only when putExposureScale stored a positive fraction for this card since
            // the last flush; otherwise the percentage parameter is left out.
            float computePercentage = exposureScales.get(needBehavorCard.cardId);
            SocialLogger.debug("spm", "id=" + needBehavorCard.cardId + " 曝光比例:" + computePercentage);
            homeBehavor.addExtParam("explosorPrecent", String.valueOf(computePercentage));
        }
        homeBehavor.setPageId(cellId);
        SocialLogUtil.convertCard2StringBuilderForShowLog(needBehavorCard, homeBehavor);
        SocialLogger.debug("spm", "spm 埋点 栏目曝光 feedId = " + needBehavorCard.cardId + " | categoryCode = " + needBehavorCard.categoryCode
                + " | traceId = " + needBehavorCard.traceId);
        // Always sent under the "exposure" event name, however the card became pending.
        LoggerFactory.getBehavorLogger().event("exposure", homeBehavor);
    }

    @Override
    public final void recordSplitType(String cardId, String type)
    {
        // A new card keeps its filtered type, and later calls only overwrite it with the middle
        // type, so "" then middle gives middle and middle then another type stays middle.
        if (pendingCardTypes.containsKey(cardId))
        {
            // 已记录的卡片只在新类型为中间类型时覆盖
            if (TextUtils.equals(MIDDLE_SPLIT_TYPE, type))
            {
                pendingCardTypes.put(cardId, filterMiddleType(type));
            }
        }
        else
        {
            pendingCardTypes.put(cardId, filterMiddleType(type));
        }
    }
    /**
     * 收集当前屏幕上中间类型的卡片，并计算曝光比例
     */
    public final void collectVisibleCardTypes()
    {
        // Adds every visible card with the middle split type to the pending map, overwriting
        // earlier entries, and then recomputes fractions for the current screen.
        int firstVisibleIndex=getFirstVisibleIndex();
        int lastVisibleIndex=getLastVisibleIndex();
        // Also returns when the first index is past the split data, and in these cases no
        // fractions are computed.
        if(splitDataList.getSplitData().isEmpty()//卡片数据是空的，未分屏或者分屏数据未完成？
            || firstVisibleIndex<0
            || firstVisibleIndex >=splitDataList.getSplitData().size()//卡片数据太少？
            || lastVisibleIndex<0){
            return;
            }
        List<BaseCardModelWrapper<BaseCard>> splitData = splitDataList.getSplitData();
        //数据非空，而且最后卡片index非负
        for(int i = firstVisibleIndex;i<=lastVisibleIndex&& i<splitData.size();i++){
            // Rows without a splitting type are skipped, and rows whose type filters to "" are not
            // added.
            if(splitData.get(i).cardTemplateMeta.getCardSplittingType()==null){
                continue;
            }
            String type = splitData.get(i).cardTemplateMeta.getCardSplittingType().name();
            type = filterMiddleType(type);
            if(!TextUtils.isEmpty(type))
            {
                BaseCard card =splitData.get(i).cardData;
                pendingCardTypes.put(card.cardId,type);
                SocialLogger.debug("spm","spm 埋点 返回首页后添加到待埋点列表 cardId "+card.cardId+" cardType "+type);
            }
        } 
        // Indices are read again, and false is passed, so no row is given weight 0 and the range
        // is exactly the current screen.
        if(!splitDataList.getSplitData().isEmpty()){
            firstVisibleIndex = getFirstVisibleIndex();
            lastVisibleIndex = getLastVisibleIndex();
            calcExposureWeights(firstVisibleIndex,lastVisibleIndex,firstVisibleIndex,lastVisibleIndex,splitDataList.getSplitData(),false);
        }
    }

    public final void flushPendingExposures()
    {
        // Nothing is logged or cleared when no card is pending, and stored fractions then carry
        // over to the next flush.
        if (!pendingCardTypes.isEmpty())
        {
            // Read once, so every event of one flush carries the same page id.
            String pageId = getCurrentPageId();
            for (String key : pendingCardTypes.keySet())
            {
                // Ids no longer found in the split data are dropped without an event, because the
                // maps are cleared below anyway.
                BaseCard card = splitDataList.getItemByKey(key);
                if (card != null)
                {
                    String type = pendingCardTypes.get(key);
                    logCardExposure(card, type, pageId);
                }
            }
            // Cleared only after the loop, because logCardExposure reads exposureScales for each
            // card.
            exposureScales.clear();
            pendingCardTypes.clear();
        }
    }

    public static void logCachePlan(String remoteHit, String planType,String parentId){
        Behavor homeBehavor = new Behavor();
        homeBehavor.setBehaviourPro("135");

        homeBehavor.setSeedID("cache_plan");
        homeBehavor.setParam1(remoteHit);
        homeBehavor.setParam2(planType);
        homeBehavor.setParam3(parentId);
        // Sent with a null event name and the three values as params 1 to 3 under its own
        // behaviour pro value.
        LoggerFactory.getBehavorLogger().event(null, homeBehavor);
    }

    /** Tab日志 */
    public static void logTabBehavior(String eventId, int index)
    {
        String userCareIndex;
        // For exposure the index is ignored; otherwise 0, 1 and 2 each have their own seed, and -1
        // or any other index share one seed.
        if ("exposure".equals(eventId))
        {
            userCareIndex = "a14.b62.c17718";
        }
        else
        {
            switch (index)
            {
                case -1:
                     userCareIndex = "a14.b62.c17718.d31808";
                    break;
                case 0:
                     userCareIndex = "a14.b62.c17718.d32581";
                    break;
                case 1:
                     userCareIndex = "a14.b62.c17718.d32579";
                    break;
                case 2:
                     userCareIndex = "a14.b62.c17718.d32580";
                    break;
                default:
                    userCareIndex = "a14.b62.c17718.d31808";
                    break;
            }

        }
        // Tab events carry no trace id, no params and no extra data.
        sendBehavor(userCareIndex, "", "", "", "", null, eventId);
    }
    /** 等待应用包时的日志 waitForApp */
    public static void logWaitForApp(String pkgName, int waitForAppTime, int totalTime)
    {
        Behavor homeBehavor = new Behavor();
        homeBehavor.setSeedID("socialWaitForApp");
        homeBehavor.setBehaviourPro("ALIPAYHOME");
        homeBehavor.addExtParam("appId", pkgName);
        homeBehavor.addExtParam("waitForAppTime", String.valueOf(waitForAppTime));
        homeBehavor.addExtParam("time", String.valueOf(totalTime));
        // Both times are sent as decimal strings under a null event name.
        LoggerFactory.getBehavorLogger().event(null, homeBehavor);
        SocialLogger.debug("spm", "waitForApp " + pkgName + " time = " + waitForAppTime + " timeout = " + totalTime);
    }

    /**
     * Every entry of data becomes an ext param and a null or empty map adds none, while empty
     * strings are set as params and content id as given.
     */
    private static void sendBehavor(String seedId, String param1, String param2, String param3, String traceId, Map<String, String> data, String event)
    {
        SocialLogger.debug("spm", "spm 埋点 新消息 " + seedId + " | " + traceId + " | " + event + " | ");
        Behavor homeBehavor = new Behavor();
        homeBehavor.setSeedID(seedId);
        homeBehavor.setBehaviourPro("ALIPAYHOME");
        homeBehavor.setEntityContentId(traceId);
        homeBehavor.setParam1(param1);
        homeBehavor.setParam2(param2);
        homeBehavor.setParam3(param3);
        if (data != null && data.size() > 0)
        {
            Set<String> keys = data.keySet();
            for (String key : keys)
            {
                String value = data.get(key);
                homeBehavor.addExtParam(key, value);
            }
        }
        LoggerFactory.getBehavorLogger().event(event, homeBehavor);
    }

    /** 卡片点击日志 */
    public static void logCardAction(BaseCard card, String type,boolean exposure)
    {
        // A null card sends nothing.
        if (card == null)
        {
            return;
        }
        String seedId;
        // The flag only picks one of two seeds; the event name is "clicked" in both cases.
        if (exposure)
        {
            seedId = "a14.b62.c7375.d12843";
        }
        else
        {
            seedId = "a14.b62.c7375.d12844";
        }
        Map<String, String> map = new HashMap<String, String>();
        // The card id goes under styleCode and the action type under actionCode.
        map.put("styleCode", card.cardId);
        map.put("categoryCode", card.categoryCode);
        map.put("actionCode", type);
        sendBehavor(seedId, "", "", "", card.traceId, map, "clicked");
    }

    /** 上报100075 */
    public static void reportCardError(String eventType)
    {
        // Only this report passes a second value; the two below pass null for both.
        SocialLogUtil.reportBusinessError("100075", eventType, null);
    }
    
    /** 上报100057 */
    public static void reportError100057()
    {
        SocialLogUtil.reportBusinessError("100057", null, null);
    }

    /**
     * 上报100033
     */
    public static void reportError100033()
    {
        SocialLogUtil.reportBusinessError("100033", null, null);
    }

    /**
     * 动态流报错
     * @param taskName 错误码
     * @param errorMsg 错误信息
     */
    public static void reportBusinessError(final String taskName, final String errorMsg)
    {
        SocialLogUtil.reportBusinessError(taskName, errorMsg, null);
        // Besides the business report, the pair is written to the error log as "taskName,
        // errorMsg".
        SocialLogger.error("_hf_pl_lcu", String.format("%s, %s", taskName, errorMsg));
    }

    /**
     * 获取当前的pageId
     * @return 当前页面id，没有时返回空串
     */
    public static String getCurrentPageId()
    {
        TrackIntegrator.PageInfo pageInfo = TrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        // Returns "" when no page info is available, and flushPendingExposures then sends an empty
        // page id.
        return pageInfo != null ? pageInfo.pageId : "";
    }

    /**
     * 只保留中间类型，其他类型统一返回空
     * @param type 卡片类别
     * @return 中间类型或空串
     */
    private static String filterMiddleType(String type)
    {
        // TextUtils.equals also handles null, so a null type becomes "".
        return TextUtils.equals(type, MIDDLE_SPLIT_TYPE) ? type : "";
    }
    
    /**
     * 记录卡片的最大曝光比例
     */
    private void putExposureScale(String cellId, float scale)
    {
        SocialLogger.debug("spm", "putProportionlist:" + cellId + " scale:" + scale);
        // Empty ids and scales of zero or less are ignored, which drops both the starting
        // placeholder from calcExposureWeights and rows given weight 0 at a range end.
        if (TextUtils.isEmpty(cellId) || scale <= 0)
        {
            return;
        }
        // Keeps the largest fraction per card since the last flush; 0.4, then 0.75, then 0.5
        // leaves 0.75.
        if (!exposureScales.containsKey(cellId) || exposureScales.get(cellId) < scale)
        {
            exposureScales.put(cellId, scale);
        }
    }

}
