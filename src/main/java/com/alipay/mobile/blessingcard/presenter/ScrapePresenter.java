/*
 * Shows one card's scratch-off area in three states: a "click to scrape" button, a scratch layer
 * over a freshly drawn result, and the revealed prize or no-prize text. The state comes from the
 * view model, and updateView picks it on attach and on every setViewModel. Pressing the button
 * sends a scratch RPC. Its reply, or a local no-prize result when the RPC is rejected as overflow,
 * is written into the view model and re-rendered, then announced on the event bus. Both stubs are
 * found in onAttach and inflated at most once, on first render. Exposure and click logs are sent
 * through SpmTracker.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuScratchCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuScratchCardResPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.CardHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.model.LocalLimitScrapeCardModel;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ScrapeNextHelper;
import com.alipay.mobile.blessingcard.view.ScrapeView;
import com.alipay.mobile.blessingcard.viewmodel.ScrapeViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public class ScrapePresenter extends BasePresenter {
  
    private ViewStub prizeInfoStub;
    private View prizeInfoView;
    private TextView prizeNameView;
    private TextView prizeStatusView;
    /**
     * Link button under the prize text; after rendering it is shown as "scrape next card", shown
     * as a prize link, or hidden.
     */
    public TextView prizeLinkButton;
    
    private ViewStub scrapeStub;
    private ScrapeView scrapeView;
	private View scrapeClickLayout;
	TextView scrapeButton;
	private TextView scrapePromoTitle;
	private TextView scrapePromoDesc;
    /**
     * Run after each scrape result is applied, whether from the RPC or the overflow fallback, and
     * after the view has been re-rendered.
     */
    Runnable afterScrapeCallback;

    public ScrapeViewModel viewModel;

    @Override
    public final View attach(ViewGroup root) {
        // Passes false to the base attach; createView returns the given root, so this presenter
        // builds no layout of its own and only fills stubs already in root.
        return attach(root, false);
    }
    
    @Override
    public final View createView(ViewGroup root) {
        return root;
    }

    @Override
    public final void onAttach(ViewGroup root) {
        super.onAttach(root);
        // Both stubs are only located here; the render methods inflate them on first use, so
        // rendering needs onAttach to have run.
        prizeInfoStub = (ViewStub) root.findViewById(R.id.prize_info_stub);
        scrapeStub = (ViewStub) root.findViewById(R.id.scrape_stub);
        
        updateView();
    }

    @Override
    public final void onDetach() {
        // Either view may never have been inflated, so each is checked before its drawing cache is
        // released.
        if(scrapeView != null){
            scrapeView.destroyDrawingCache();
        }
        if(prizeInfoView != null){
            prizeInfoView.destroyDrawingCache();
        }
        super.onDetach();
    }

    @Override
    public final Context getContext() {
        // rootView is set by the base class on attach, so contexts, strings and logs are only
        // available after attach.
        return rootView.getContext();
    }

    public final void setViewModel(ScrapeViewModel viewModel) {
    	this.viewModel = viewModel;
        // Re-renders at once; updateViewModelFromScrapeRpc also comes back through here to switch
        // state after a scratch.
        updateView();
    }

    /**
     * 绑定数据到页面元素
     */
    private void updateView() {
        // With no model or card data nothing is drawn and the stubs stay uninflated.
        if(viewModel == null || viewModel.cardData == null){
            return;
        }
        LogCatUtil.info("BlessingCard", toString() + ":hasLottery=" +
                viewModel.scratched + "," + String.valueOf(viewModel.cardData.scratched));
        // Card data flag wins first: an already scratched card shows its result with the scratch
        // layer hidden. A model flag without the card flag means a result was just fetched and
        // still has to be scratched off; neither flag means the button is shown.
        if(viewModel.cardData.scratched != null && viewModel.cardData.scratched){
            renderScrapedView(true);
        } else if(CommonUtil.unboxBoolean(viewModel.scratched)){
            renderWaitScrapeView();
        } else {
            renderWaitLotteryView();
        }
    }
    
    /**
     * 冲刷页面元素，准备进入刮卡态
     */
    private void renderWaitScrapeView(){
        // The scratch layer is enabled and reset to a full cover each time, so a re-render in this
        // state makes the user scratch again.
        initScrapeViewIfEmpty();
        scrapeClickLayout.setVisibility(View.GONE);
        scrapeView.setEnabled(true);
        scrapeView.setVisibility(View.VISIBLE);
        scrapeView.reset();
        
        // The result is drawn under the cover without hiding it, and false also skips the exposure
        // log, which is sent by onScrapeFinish instead.
        renderScrapedView(false);
    }
    
    private void renderWaitLotteryView(){
        initScrapeViewIfEmpty();
        
        // Index 0 is an optional title, hidden when empty; index 1 is the description, falling
        // back to the scrape_tip string when empty.
        String[] tips = ConfigDataManager.getInstance().getOneDayTipsConfig();
        if(TextUtils.isEmpty(tips[0])){
            scrapePromoTitle.setVisibility(View.GONE);
        }else{
            scrapePromoTitle.setText(tips[0]);
            scrapePromoTitle.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(tips[1])){
            scrapePromoDesc.setText(getContext().getString(R.string.scrape_tip));
        }else{
            scrapePromoDesc.setText(tips[1]);
        }
        
        scrapeClickLayout.setVisibility(View.VISIBLE);
        scrapeButton.setText(R.string.click_to_scrape);
        scrapeView.setVisibility(View.GONE);

        // Logged on each render of this state, so every re-bind of an unscratched card counts as
        // one more exposure.
        exposeUnScrapedLog();
    }
    
    /**
     * 需要渲染刮卡态
     */
    private void renderScrapedView(boolean needHideScrapeView){
    	// The scratch views are hidden only if they were ever inflated; a card that arrives
    	// already scratched never inflates them.
    	if(needHideScrapeView && scrapeView != null){
            scrapeView.setVisibility(View.GONE);
            scrapeClickLayout.setVisibility(View.GONE);
    	}
        // A null winning flag is treated as no prize.
        if(viewModel.cardData.winning != null
                && viewModel.cardData.winning){
            renderWin();
        }else{
            renderNotWin();
        }
        if(needHideScrapeView){
        	exposeScrapedLog();
        }
    }
    
    /**
     * 展示奖励
     */
    private void renderWin(){
        String prizeName = viewModel.cardData.prizeName;
        String prizeDesc = viewModel.cardData.prizeDec;
        String prizeBtnName = viewModel.cardData.prizeBtnName;
        String prizeUrl = viewModel.cardData.prizeUrl;
        boolean winning = true;

        innerRenderPrizeInfo(prizeName, prizeDesc, prizeBtnName, prizeUrl, winning);
    }

    /**
     * 展示未中奖信息
     */
    private void renderNotWin(){
        String prizeName = viewModel.cardData.prizeName;
        String prizeDesc = viewModel.cardData.unPrizeDec;

        // Empty button name and URL mean a losing card gets either the "scrape next" button or no
        // button.
        innerRenderPrizeInfo(prizeName, prizeDesc, "", "", false);
    }
    
    private void innerRenderPrizeInfo(final String prizeName, final String prizeDesc, final String prizeBtnName, final String prizeUrl, boolean winning){
        // A ViewStub can be inflated once only, so the inflated views are cached and reused on
        // later renders.
        if(prizeInfoView == null){
            View prizeRoot = prizeInfoStub.inflate();
            prizeRoot.setVisibility(View.VISIBLE);
            
            prizeInfoView = prizeRoot.findViewById(R.id.prize_info);
            prizeNameView = (TextView) prizeRoot.findViewById(R.id.prize_name);
            prizeStatusView = (TextView) prizeRoot.findViewById(R.id.prize_status);
            prizeLinkButton = (TextView) prizeRoot.findViewById(R.id.prize_link_btn);
        }

        prizeInfoView.setVisibility(View.VISIBLE);
        prizeNameView.setVisibility(View.VISIBLE);
        prizeStatusView.setVisibility(View.VISIBLE);
        prizeNameView.setText(prizeName);
        prizeStatusView.setText(prizeDesc);

        // For a flagged model with neither name nor description, the name line is hidden and a
        // fixed greeting string fills the status line.
        if(viewModel.isFlagged && TextUtils.isEmpty(prizeDesc) && TextUtils.isEmpty(prizeName)){
            prizeNameView.setVisibility(View.GONE);
            prizeStatusView.setVisibility(View.VISIBLE);
            prizeStatusView.setText(R.string.scrape_text_new_year_lucky);
        }
        
        // Order of choice: a losing card with a following card gets "scrape next", which posts a
        // scroll event. Otherwise a prize with both button name and URL opens that URL. Otherwise
        // the button is hidden. Each render sets a new listener, replacing the previous one.
        if(!winning && ScrapeNextHelper.getInstance().hasNextCard(viewModel.cardData.cardId)){
            prizeLinkButton.setVisibility(View.VISIBLE);
            prizeLinkButton.setText(getContext().getString(R.string.scrape_next_card));
            prizeLinkButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    LogCatUtil.debug("BlessingCard", "ScrapePresenter... click scrape next");
                    EventBusHelper.notifyEvent("event_scroll_next_scrape");
                }
            });
        }else if(!TextUtils.isEmpty(prizeBtnName) && !TextUtils.isEmpty(prizeUrl)){
            prizeLinkButton.setVisibility(View.VISIBLE);
            prizeLinkButton.setText(prizeBtnName);
            prizeLinkButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        AlipayUtils.openUrl(prizeUrl);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("prize_name", prizeName);
                        SpmTracker.click(getContext(), "a983.b8976.c21492.d39316" ,"bless2019", params);
                    } catch (Exception e) {
                        // Any failure opening the URL or logging the click is caught and only
                        // logged, so the tap does nothing visible.
                        LogCatUtil.error("BlessingCard", "open prize link error, link=" + viewModel.cardData.prizeUrl + ";error msg=" + e.getMessage());
                    }
                }
            });
        }else{
            prizeLinkButton.setVisibility(View.GONE);
        }
    }

    // 刮完数据返回到页面来进行刮卡动画渲染
    private void updateViewOnRpcResult(WufuScratchCardResPB cardData){
        // 数据更新
        updateViewModelFromScrapeRpc(false, cardData);
        
        // Set after updateViewModelFromScrapeRpc has rendered the wait-to-scratch state, so the
        // next updateView shows the revealed result with the layer hidden, for example on
        // rebinding this card.
        viewModel.cardData.scratched = true;
        if(afterScrapeCallback != null){
            afterScrapeCallback.run();
        }
    }
    

    private void updateViewModelFromScrapeRpc(boolean localLimit, WufuScratchCardResPB rpcResult){
    	if(viewModel == null){
    		return;
    	}
        viewModel.scratched = true;
        // Both callers pass false, so the card stays unscratched while the model flag is true, and
        // updateView picks renderWaitScrapeView to show the scratch layer over the new result.
        viewModel.cardData.scratched = localLimit;
        viewModel.cardData.winning = rpcResult.winning;
        viewModel.cardData.prizeName = rpcResult.prizeName;
        viewModel.cardData.prizeDec = rpcResult.prizeDec;
        viewModel.cardData.prizeBtnName = rpcResult.prizeBtnName;
        viewModel.cardData.prizeUrl = rpcResult.prizeUrl;
        viewModel.cardData.unPrizeDec = rpcResult.unPrizeDec;

        // When this card is the last one, a refresh event is posted before the view switches to
        // the scratch state.
        if (ScrapeNextHelper.getInstance().isLastCard(viewModel.cardData.cardId)){
        	EventBusHelper.notifyEvent("event_scrape_next_last_refresh");
        }
        
        // 开始切换到刮卡态
        setViewModel(viewModel);
    }

    private void initScrapeViewIfEmpty() {
        if(scrapeView != null){
            return;
        }
        
        // Runs once per presenter: the early return above keeps the stub from being inflated
        // twice.
        View scrapeRoot = scrapeStub.inflate();
        scrapeView = (ScrapeView) scrapeRoot.findViewById(R.id.scrape_view);

        // The layer starts disabled and hidden; renderWaitScrapeView enables and shows it only
        // once a result exists to scratch off.
        scrapeView.setEnabled(false);
        scrapeView.setCoverDrawable(CommonUtil.getDrawable(getContext().getResources(), R.drawable.fc_19_scrape_cover));
        
        scrapeView.setOnScrapeListener(new ScrapeView.OnScrapeListener(){
            @Override
            public void onScrapeFinish() {
                exposeScrapedLog();
            }
        });
        scrapeView.setVisibility(View.GONE);
        
        scrapeClickLayout = scrapeRoot.findViewById(R.id.scrape_click_layout);
        scrapeButton = (TextView) scrapeRoot.findViewById(R.id.scrape_btn);
        scrapePromoTitle = (TextView) scrapeRoot.findViewById(R.id.scrape_btn_promo_title);
        scrapePromoDesc = (TextView) scrapeRoot.findViewById(R.id.scrape_btn_promo_desc);
        
        // The RPC is sent before the click log; the log reads cardId and brandId from the current
        // card data.
        scrapeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                requestScrape();
                Map<String, String> params = new HashMap<String, String>();
                params.put("card_id", viewModel.cardData.cardId);
                params.put("brand_id", viewModel.cardData.brandId);
                SpmTracker.click(getContext(), "a983.b8976.c21490.d39314" ,"bless2019", params);
            }
            
        });
    }
    
    private void requestScrape() {
        WufuScratchCardReqPB req = new WufuScratchCardReqPB();
        req.cardId = this.viewModel.cardData.cardId;
        
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        // rpcFinished and the blocked button keep a second request from starting while one is in
        // flight; onFinishEnd reverses both.
        rpcFinished = false;
        scrapeButton.setClickable(false);
        // One runnable is kept and reused, so removeCallbacks in onScrapeRpcSuccess can find the
        // posted instance.
        if (loadingRunnable == null) {
        	loadingRunnable = new Runnable() {
        		public void run() {
        			if (!rpcFinished) {
        				scrapeButton.setText(R.string.scrape_loading);
        			}
        		}
			};
		}
        // The loading text appears only if the RPC is still running after 800 ms, so fast replies
        // show no flicker.
        CommonUtil.postToUiThreadDelayed(loadingRunnable, 800L);
        RpcRunner.run(config, new RpcRunnable<Object>() {
            
            @Override
            public WufuScratchCardResPB execute(Object[] args) {
                // args[0] is the req passed as the last argument to RpcRunner.run.
                return RpcUtil.getRpcProxy(WufuRpc.class).scratch((WufuScratchCardReqPB) args[0]);
            }
        },  new BcRpcSubscriber<WufuScratchCardResPB>(rootView.getContext()) {
            @Override
            public void onSuccess(WufuScratchCardResPB data) {
                WufuScratchCardResPB rpcResult = (WufuScratchCardResPB) data;
                onScrapeRpcSuccess(rpcResult);
            }
            
            @Override
            public void onFail(WufuScratchCardResPB data) {
                // Failure and non-overflow exceptions restore the button text, since the loading
                // text may already be showing.
                scrapeButton.setText(R.string.click_to_scrape);
                super.onFail(data);
            }
            
            @Override
            public void onFinishEnd() {
                // Runs after success or failure, so a later loading-runnable firing leaves the
                // text alone and the button can be pressed again.
                rpcFinished = true;
                scrapeButton.setClickable(true);
                scrapeButton.setEnabled(true);
                super.onFinishEnd();
            }
            @Override
            public void onException(Exception e, RpcTask rpcTask) {
                // An overflow exception is not shown as an error; it becomes a local no-prize
                // result through onNetworkLimit.
                if(RpcUtil.isOverflowException(e)){
                    onNetworkLimit();
                }else{
                	scrapeButton.setText(R.string.click_to_scrape);
                    super.onException(e, rpcTask);
                }
            }
        }, req);
    }
    
    // 刮奖rpc成功，刷新页面
    private void onScrapeRpcSuccess(WufuScratchCardResPB rpcResult) {
        // Cancels the pending loading text before re-rendering.
        rootView.removeCallbacks(loadingRunnable);
        updateViewOnRpcResult(rpcResult);
        EventBusHelper.notifyUpdateCard(CardHelper.asCardList(viewModel.cardData), false);//刮卡成功同步卡册
    }

    private void onNetworkLimit() {
        // The local result is always a no-prize, scratched card with default prize name and
        // description strings; cardId is filled only when card data exists.
        LocalLimitScrapeCardModel localLimitScrapeCard = new LocalLimitScrapeCardModel();
        if(viewModel.cardData != null){
            localLimitScrapeCard.cardId = viewModel.cardData.cardId;
        }
        localLimitScrapeCard.wining = false;
        localLimitScrapeCard.scratched = true;
        localLimitScrapeCard.prizeName = getContext().getString(R.string.default_fail_prize_name);
        localLimitScrapeCard.unPrizeDec = getContext().getString(R.string.default_fail_prize_desc);
        
        // Copied into a response object so the overflow case goes through the same update and
        // render path as a real RPC reply.
        WufuScratchCardResPB rpcResult = new WufuScratchCardResPB();
        rpcResult.winning = localLimitScrapeCard.wining;
        rpcResult.scratched = localLimitScrapeCard.scratched;
        rpcResult.prizeName = localLimitScrapeCard.prizeName;
        rpcResult.unPrizeDec = localLimitScrapeCard.unPrizeDec;
        updateViewOnRpcResult(rpcResult);

        // The local card is also posted on the event bus, unlike the RPC path, which posts
        // notifyUpdateCard.
        EventBusHelper.notifyAddLimitScrapeCard(localLimitScrapeCard);
    }
	/**
	 * Shared between requestScrape and its callbacks on the presenter; they are not reset when the
	 * presenter detaches.
	 */
	Runnable loadingRunnable;
	boolean rpcFinished;

    private void exposeUnScrapedLog(){
        // Empty strings are logged when there is no card data, so the map never holds missing ids
        // for that case.
        String cardId = "", brandId = "";
        if(viewModel.cardData != null){
            cardId = viewModel.cardData.cardId;
            brandId = viewModel.cardData.brandId;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("card_id", cardId);
        data.put("brand_id", brandId);
        SpmTracker.expose(getContext(), "a983.b8976.c21490.d39314" ,"bless2019", data);
    }

    private void exposeScrapedLog(){
        // An empty or missing prize name is logged as an empty string.
        String prizeName = "";
        if(viewModel.cardData != null && !TextUtils.isEmpty(viewModel.cardData.prizeName)){
            prizeName = viewModel.cardData.prizeName;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("prize_name", prizeName);
        SpmTracker.expose(getContext(), "a983.b8976.c21492" ,"bless2019", data);
    }

}
