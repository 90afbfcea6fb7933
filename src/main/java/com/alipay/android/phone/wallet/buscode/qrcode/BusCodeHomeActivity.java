package com.alipay.android.phone.wallet.buscode.qrcode;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ImaspResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryCardListResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ResultPageResponse;
import com.alipay.android.phone.wallet.buscode.model.CardGuideModel;
import com.alipay.android.phone.wallet.buscode.model.CardItemModel;
import com.alipay.android.phone.wallet.buscode.network.ActionList;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.ui.CardListHeaderView;
import com.alipay.android.phone.wallet.buscode.ui.FirstUseDialog;
import com.alipay.android.phone.wallet.buscode.ui.ResultPageView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

/**
 * The newer bus code page (layout "home"), which BusCodeApp opens instead of BusCodeActivity when
 * the config BUSCODE_USE_NEW_PAGE is "true". Its presenter (qrcode.BusCodePresenter) drives it: the
 * card list's header (CardListHeaderView) holds the card, the code and the promotions, the list
 * holds the user's other cards (VirtualCardAdapter), whose rows post CARD_CLICKED.
 */
public class BusCodeHomeActivity extends BaseActivity implements IEventSubscriber {
    /** Set while the page is stopped: the presenter's code refresh does nothing then. */
    boolean inBackground;
    BusCodePresenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CardListHeaderView header;
    private VirtualCardAdapter cardAdapter;
    private ListView cardListView;
    private TextView predictCardInfo;
    private TextView newUserGuideView;
    private FirstUseDialog firstUseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PassengerCodeResources.Layout2.home);
        cardListView = (ListView) findViewById(PassengerCodeResources.Id.card_list_view);
        predictCardInfo = (TextView) findViewById(PassengerCodeResources.Id.predict_card_info);
        newUserGuideView = (TextView) findViewById(PassengerCodeResources.Id.new_user_guide_view);
        firstUseDialog = (FirstUseDialog) findViewById(PassengerCodeResources.Id.first_use_dialog);
        header = new CardListHeaderView(this);
        cardListView.addHeaderView(header);
        cardAdapter = new VirtualCardAdapter(this);
        cardListView.setAdapter(cardAdapter);
        EventBusManager.getInstance().register(this, ThreadMode.UI, "CARD_CLICKED");
        presenter = new BusCodePresenter(this);
        presenter.start(getIntent().getExtras());
        // As on the older page: the presenter's receiver hears these from here until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEBULANOTIFY_closeNativeBusCodePage");
        filter.addAction("OFFLINEPAY_needRefreshOfflinecode");
        LocalBroadcastManager.getInstance(this).registerReceiver(presenter.notificationReceiver, filter);
    }

    @Override
    public void onEvent(String eventType, Object params) {
        presenter.showCard((VirtualCardInfo) params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        // The presenter is torn down as the older page does: its thread, receiver, bus and refresh.
        presenter.scheduler.quit();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(presenter.notificationReceiver);
        EventBusManager.getInstance().unregister(presenter);
        presenter.handler.removeCallbacks(presenter.refreshCodeRunnable);
        super.onDestroy();
    }

    /** The first code (or its failure) is on screen: the page-ready pointcut, as on the older page. */
    public void onReady(Bundle data) {
        String POINTCUT_ON_READY = "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)";
        Object[] args = new Object[]{data};
        FrameworkPointcutExecution.onExecutionBefore(POINTCUT_ON_READY, this, args);
        FrameworkPointcutExecution.onExecutionAfter(POINTCUT_ON_READY, this, args);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public void showProgress(String msg) {
        showProgressDialog(msg);
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void updateHeaderCard(VirtualCardInfo card) {
        updateHeaderCardInfo(card.styleConfig.logoUrl, card.cardTitle, card.styleConfig.imageUrl);
    }

    public void updateHeaderCardInfo(String brandLogo, String cardTitle, String cardLogo) {
        header.cardView.setCardTitle(cardTitle);
        header.cardView.setCardLogo(brandLogo);
        header.cardView.setBgUrl(cardLogo);
    }

    public void populateQrCode(BusCodeBuilder builder) {
        header.updateQrCode(builder);
    }

    public void hideQrCode() {
        header.qrCodeView.hideQrCode();
    }

    public boolean isQrCodeVisible() {
        return header.qrCodeView.isQrCodeVisible();
    }

    public void showRefreshAnimation() {
        finishRefreshAnimation();
    }

    public void finishRefreshAnimation() {
        header.resetRefreshView();
    }

    public void showErrorIndicator(BCBaseResponse.ErrorIndicator indicator) {
        header.showErrorIndicator(indicator);
    }

    public void showRecommendCard(String title, String action, String refreshViewText) {
        header.qrCodeView.showRecommendCard(title, action, refreshViewText);
    }

    public void startThirdPartySdk(JSONObject json) {
        header.showThirdPartyCode(json);
    }

    public void showTopPromotion(CardItemModel model) {
        header.updateTopPromotionView(model);
    }

    public void hideTopPromotion() {
        header.hideTopPromotionView();
    }

    public void updateBottomPromotion(List<CardItemModel> models) {
        header.updateBottomPromotionView(models);
    }

    /** The older page keeps these for its menu; this page has no menu, so they are not kept. */
    public void populateCardActions(List<ActionList.Action2> actions) {
    }

    public void showFirstUseGuide(CardGuideModel model) {
        firstUseDialog.show(model);
    }

    public void showCardListItems(List<VirtualCardInfo> cards) {
        cardAdapter.clear();
        cardAdapter.addAll(cards);
    }

    public void addCardItems(List<VirtualCardInfo> cards) {
        cardAdapter.addAll(cards);
    }

    /** This page has no card stack animation (card_list_snapshot/animation_layer): never shown. */
    public boolean isCardStackShown() {
        return false;
    }

    public void showPredictCardInfo(QueryCardListResponse.PredictCardInfo info) {
        if (info != null && info.showText) {
            predictCardInfo.setText(info.text);
            predictCardInfo.setVisibility(View.VISIBLE);
        } else {
            predictCardInfo.setVisibility(View.GONE);
        }
    }

    public void populateNewUserGuide(final ImaspResponse.ImaspContentInfo info) {
        newUserGuideView.setText(info.title);
        newUserGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.processSchema(info.linkUrl);
            }
        });
        cardListView.setVisibility(View.GONE);
        newUserGuideView.setVisibility(View.VISIBLE);
    }

    /** No card is open for the user in this city and no guide: the older page's no-card words take the list's place. */
    public void showUnactivatedView(String cityName) {
        cardListView.setVisibility(View.GONE);
        newUserGuideView.setText(TextUtils.isEmpty(cityName) ? "您还没有领取卡片" : cityName + " 您还没有领取卡片");
        newUserGuideView.setVisibility(View.VISIBLE);
    }

    public void showResultPage(ResultPageResponse response) {
        ((ViewGroup) findViewById(android.R.id.content)).addView(new ResultPageView(this).inflate(response));
    }

    public boolean hasResultPage() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ResultPageView) {
                return true;
            }
        }
        return false;
    }
}
