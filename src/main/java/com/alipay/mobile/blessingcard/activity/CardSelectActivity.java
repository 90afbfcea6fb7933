/*
 * Shows the user's blessing cards grouped by card template and sends the chosen one to a chat
 * target described by the launching Intent. onCreate reads the views and extras, then
 * loadFromLocal builds the grid on an IO thread from UserCardDataManager and ConfigDataManager and
 * posts it to RefreshUiTask on the UI thread. The first load also starts the home-init RPC, whose
 * success writes local data and reloads, and registers a receiver that reloads when user cards
 * change. A tap runs onCardSelected, then selectCard opens the share dialog, and only a successful
 * share calls requestPresent for the give RPC, whose result GiveCardSubscriber handles.
 */
package com.alipay.mobile.blessingcard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SmartBarUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuGiveCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHomeInitReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuGiveCardReceiverVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.adapter.CardSelectAdapter;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.IDataReceiver;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.CardHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ShareUtils;
import com.alipay.mobile.blessingcard.view.CustomTitleBar;
import com.alipay.mobile.blessingcard.view.GeneralErrorView;
import com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择贺卡页面
 */
public class CardSelectActivity extends BcBaseFragmentActivity implements CardSelectAdapter.OnSelectedListener {

	/**
	 * Passed to PatchProxy.proxy at the top of each method; when that call reports isSupported,
	 * the method returns at once, with the proxied result where it has one, and its own body is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Package-private, like adapter and errorView, because the static RefreshUiTask reaches into
	 * the activity to switch between the grid and the error view.
	 */
	APGridView cardListView;
	CardSelectAdapter adapter;
	/**
	 * Created only on the first load (isInit true) and registered with UserCardDataManager, then
	 * unregistered in onDestroy.
	 */
	private IDataReceiver dataReceiver;
	/**
	 * Set in onDestroy, under the activity lock, so a late load does not register the receiver.
	 */
	private boolean destroyed;
	/**
	 * 发送目标的用户信息
	 */
	String targetLogo;
	/**
	 * For source "contactStage" these come from the extras in initParams; otherwise
	 * ContactInfoLoader fills them later on an IO thread, so they stay null until that lookup
	 * finishes or if it finds no account.
	 */
	String targetName;
	
	/**
	 * "2" selects the group fields and "1" the single-chat fields in initParams, selectCard and
	 * requestPresent; any other value leaves the target logo, name and id unset when source is
	 * "contactStage".
	 */
	private String chatUserType;
	/**
	 * Used as the receiver whenever source is not "contactStage"; targetUserId is also compared
	 * with the current user in selectCard to block sending to oneself.
	 */
	String targetUserId,targetLoginId;
	/**
	 * Besides choosing how the target is read, the value is forwarded unchanged as the give
	 * request's source.
	 */
	private String source;
	private String groupId;
	private String chatUserId;
	private String chatLoginId;
	GeneralErrorView errorView;

	/**
	 * Time of the last accepted tap in onCardSelected; starting at 0 lets the first tap through.
	 */
	private long lastClickTime = 0;
	/**
	 * Static so the static RequestMainInitInfoRunnable can call it; set in initParams, which must
	 * run before the first home-init request.
	 */
	private static WufuRpc wufuRpc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// initView must run before any refresh because RefreshUiTask uses the views, and
		// initParams must run before loadFromLocal because the first load starts the RPC that
		// reads wufuRpc.
		setContentView(R.layout.activity_card_select);
		initView();
		initParams();
		loadFromLocal(true);
	}
	
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Takes the same lock as the registration block in loadFromLocal, so either the receiver
        // is registered before this unregister removes it, or the IO thread later sees destroyed
        // and skips registering.
        synchronized (this) {
            destroyed = true;
            UserCardDataManager.getInstance().unregister(dataReceiver);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();
        // Repeated on every start so the navigation bar is hidden again after the activity returns
        // to the foreground.
        hideNavigationBar();
    }
	
	private void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], void.class).isSupported) {
			return;
		}
        cardListView = (APGridView) findViewById(R.id.cs_card_list);
        // The activity is passed as the OnSelectedListener, so a tap in the grid arrives at
        // onCardSelected.
        adapter = new CardSelectAdapter( this, this);
        cardListView.setAdapter(adapter);
        errorView = (GeneralErrorView) findViewById(R.id.empty_card_view);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.fu_card_select_title));
	}

    private void initParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initParams()", new Class[0], void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With no Intent there is no target to send to, so the screen is closed.
        if (null == intent) {
            LogCatUtil.error("BlessingCard_select","not found input arguments and finish");
            finish();
            return;
        }
        
        wufuRpc = MicroServiceUtil.getRpcProxy(WufuRpc.class);

        chatUserType = intent.getStringExtra("chatUserType");
        targetUserId = intent.getStringExtra("userId");
        targetLoginId = intent.getStringExtra("loginId");
        source = intent.getStringExtra("source");
        
        groupId = intent.getStringExtra("groupId");
        chatUserId =intent.getStringExtra("chatUserId");
        chatLoginId = intent.getStringExtra("chatLoginId");
        // A contact-stage launch carries the target's logo and name in the extras; any other
        // source only has userId and loginId, so the profile is looked up.
        if(TextUtils.equals(source, "contactStage")){
            if(TextUtils.equals(chatUserType, "2")){
                //群
                targetLogo = intent.getStringExtra("groupLogo");
                targetName = intent.getStringExtra("groupName");
            }else if(TextUtils.equals(chatUserType, "1")){
                targetLogo = intent.getStringExtra("chatHeaderUrl");
                targetName = intent.getStringExtra("displayName");
            }
        }else{
            // Asynchronous: the log below may still show null targetLogo and targetName for these
            // launches.
            getContactUserInfo();
        }
        String logInfo = "发送福卡参数："+"chatUserType:"+chatUserType+",targetLogo:"+ targetLogo +"targetName:"+ targetName +",source:"+ source +",userid:"+targetUserId+",loginId:"+targetLoginId;
        LogCatUtil.debug("BlessingCard_select",logInfo);
    }
    private void getContactUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContactUserInfo()", new Class[0], void.class).isSupported) {
            return;
        }
        // The loader keeps a reference to this activity and writes targetLogo and targetName back
        // into it when the lookup returns.
        CommonUtil.runOnIoThread(new CardSelectActivity.ContactInfoLoader(this));
    }
			
	/**
	 * 通过网络请求，刷新数据
	 * @param showLoadingAnim
	 */
	public final void requestHomeInitInfo(final boolean showLoadingAnim) {
		// showLoadingAnim is true when the first local load found no cards or when the user taps
		// the refresh link; then a cancelable loading indicator is shown and a failure turns into
		// the refresh state.
		if (PatchProxy.proxy(new Object[]{new Byte(showLoadingAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "requestHomeInitInfo(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		
		// The request is derived from the cached previous init response, whose card template
		// version is logged below.
		WufuHomeInitReqPB req = CommonUtil.prepareHomeInitReq(UserCardDataManager.getInstance().getInitRpcResponse());
		RpcRunConfig config = new RpcRunConfig();
		if (showLoadingAnim) {
			config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
		}else{
		    config.loadingMode = LoadingMode.UNAWARE;
		}
		
		LogCatUtil.info("requestHomeInitInfo","req.cardTemplateVersion: "+req.cardTemplateVersion);
		RpcRunner.run(config,new RequestMainInitInfoRunnable(),new BcRpcSubscriber(this,"fu"){
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onException(Exception e, RpcTask task) {
						if (PatchProxy.proxy(new Object[]{e, task}, this, changeQuickRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class, RpcTask.class}, void.class).isSupported) {
							return;
						}
						super.onException(e, task);
						// With the silent mode the local list is already on screen, so an
						// exception leaves it as it is instead of replacing it with the refresh
						// view.
						if (!showLoadingAnim)
							return;
						LogCatUtil.info("BlessingCard_select"," onException call loadLocal");
						// refreshUi(null, false, true) reaches the third branch of RefreshUiTask:
						// the grid is hidden and a refresh link that calls
						// requestHomeInitInfo(true) is shown.
						refreshUi(null, false, true);
					}

					@Override
					public void onFail(final Object obj) {	
						if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, void.class).isSupported) {
							return;
						}
						super.onFail(obj);
						// Same rule as onException: only a request started with the loading
						// indicator shows the refresh view on failure.
						if (!showLoadingAnim)
							return;
						LogCatUtil.info("BlessingCard_select"," onFail call loadLocal");
						refreshUi(null, false, true);
					}

					@Override
					public void onSuccess(Object rpcResult) {
						WufuHomeInitResPB result = (WufuHomeInitResPB) rpcResult;
						if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, void.class).isSupported) {
							return;
						}
						// Local data is written first so the reload below reads the new cards;
						// reloading with isInit false starts no second RPC and registers no second
						// receiver, and an empty result now shows the empty state.
						CommonUtil.updateLocalDataFromInitRpcResponse(wufuRpc, result);
						LogCatUtil.info("BlessingCard_select"," onRpcSucess call loadLocal");
						loadFromLocal(false);
					}
				},
				req);
	}

	/**
	 * 把从本地加载数据的代码放在一起
	 * 加载的数据：
	 * 1.读取用户所有卡片列表；
	 * 2.从配置数据获取模板列表；
	 * 3.根据模板列表和用户卡片列表，构造SelectCardModel列表并刷新界面；
	 * 初始化时还会请求网络数据，并监听用户卡片数据的变化。
	 * 
	 * @param isInit
	 */
    private void loadFromLocal(final boolean isInit) {
        // Runs in three cases: at creation with isInit true, after a successful home-init RPC, and
        // when the user-card data changes; only the first one requests the network and registers
        // the receiver.
        if (PatchProxy.proxy(new Object[]{new Byte(isInit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "loadFromLocal(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        // The data managers are read off the main thread; refreshUi posts the result back to the
        // UI thread.
        CommonUtil.runOnIoThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                LogCatUtil.info("BlessingCard_select", " loadFromLocal isInit = " + isInit);
                // 1.读取用户所有卡片列表；
                List<CardModelVoPB> userCards = UserCardDataManager.getInstance().getUserCards();

                // 2.从配置数据获取模板列表；
                List<CardTemplateModel> cardTemplates = CardHelper
                        .convertToCardTemplateModelList(ConfigDataManager
                                .getInstance().getCardTemplates());
                CardDescVoPB cardDesc = ConfigDataManager//
                        .getInstance().getCardDesc();

                // The order of sortedCardTemplates decides the grid order, because
                // createDisplayCardList walks the templates, not the cards.
                List<CardTemplateModel> sortedCardTemplates = CardHelper.sortCardTemplates(cardTemplates);

                List<CardModel> allCards = CardHelper
                        .sortCards(CardHelper.convertToCardModelList(userCards,
                        		null, cardDesc, false));
                // 构造可显示的卡片列表
                List<SelectCardModel> displayCards = createDisplayCardList(allCards,
                        sortedCardTemplates);
                
                // A null list counts as empty, which is what createDisplayCardList returns when
                // there are no templates.
                boolean showEmpty = displayCards == null || displayCards.size()==0;
                // 初始化时不显示空状态，等待网络请求的结果
                refreshUi(displayCards, !isInit && showEmpty, false);
                
                if (isInit) {
                    // initial requestHomeInitInfo
                    requestHomeInitInfo(showEmpty);

                    dataReceiver = new IDataReceiver() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onDataChanged(
                                Map<String, Object> newValue, String dataName) {
                            if (PatchProxy.proxy(new Object[]{newValue, dataName}, this, changeQuickRedirect, false, "onDataChanged(java.util.Map,java.lang.String)", new Class[]{Map.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            LogCatUtil.info("BlessingCard_select",
                                    "SelectActivity onDataChanged:"
                                            + newValue.keySet() + ",dataName="
                                            + dataName + ",data=" + newValue);
                            // Only user-card changes cause a reload; other data names are logged
                            // and ignored, and the reload passes isInit false.
                            if (TextUtils.equals(dataName, "dataManagerUserCard")) {
                                loadFromLocal(false);
                            }
                        }
                    };
                    // Locks the activity itself, the same monitor onDestroy uses, so the destroyed
                    // check and the registration happen as one step.
                    synchronized (CardSelectActivity.this) {
                        if (!destroyed) {
                            UserCardDataManager.getInstance().register(dataReceiver);
                        }
                    }
                }

            }
        });

    }

    private void hideNavigationBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideNavigationBar()", new Class[0], void.class).isSupported) {
            return;
        }
        try{
            // Applied only on devices where SmartBarUtils reports a smart bar and the SDK is at
            // least Ice Cream Sandwich; any Throwable from these calls is caught and only logged.
            if(SmartBarUtils.hasSmartBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                // 2 即 SYSTEM_UI_FLAG_HIDE_NAVIGATION
                getWindow().getDecorView().setSystemUiVisibility(2);
            }
        }
        catch(Throwable e){
            LogCatUtil.error("BlessingCard_select","close SmartBar");
        }
    }
    
    /**
     * One grid entry: a card template plus every user card of that template; the first card is the
     * one sent and the count decides whether the last-card confirmation appears.
     */
    public static class SelectCardModel {
    	public static ChangeQuickRedirect changeQuickRedirect;
    	public List<CardModel> cardModels;
    	
    	public CardTemplateVoPB cardTemplate;

        public final CardModel getFirstCardModel(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFirstCardModel()", new Class[0], CardModel.class);
            if (proxyResult.isSupported) {
                return (CardModel) proxyResult.result;
            }
    		// Returns null for a null or empty list, which onCardSelected treats as an invalid
    		// entry.
    		return cardModels!=null&&cardModels.size()>0 ? cardModels.get(0) : null;
    	}
    	public final int getCardSize(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCardSize()", new Class[0], int.class);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
    		// A null card list counts as 0 cards.
    		return cardModels!=null ? cardModels.size() : 0;
    	}
    }
    

    /**
     * 选择了卡片后点击发送
     */
    @Override
    public final void onCardSelected(SelectCardModel model){
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "onSelected(com.alipay.mobile.blessingcard.activity.CardSelectActivity$SelectCardModel)", new Class[]{SelectCardModel.class}, void.class).isSupported) {
            return;
        }
    	// An entry without a card or without a template is reported to the monitor logger and the
    	// tap is dropped.
    	if (model==null || model.getFirstCardModel()==null || model.cardTemplate==null) {
    	    LoggerFactory.getMonitorLogger().mtBizReport("NewYear2019", "cardSeclectNoLocalTemplate", null, null);
    	    LogCatUtil.error("BlessingCard_select", " model " +model+" firstModel ="+ (model == null ? "" : model.getFirstCardModel()));
			return;
		}
    	// 防抖动
        long currentClickTime = System.currentTimeMillis();
        // Example: last accepted tap at 4300 ms, new tap at 5000 ms gives 700 < 1000 and is
        // dropped without updating lastClickTime; a tap at 5400 ms gives 1100 and is accepted.
        if (currentClickTime - lastClickTime < 1000) {
            LogCatUtil.error("BlessingCard_select", " send card doubule click");
            return;
        }
        lastClickTime = currentClickTime;
        
    	final String tempalteTitle = model.cardTemplate.name;
    	// The normalCard of the first card in the group is what gets shared and given.
    	final CardModelVoPB senCard = model.getFirstCardModel().normalCard;
    	
    	if (TextUtils.isEmpty(tempalteTitle) || senCard==null) {
    		LogCatUtil.error("BlessingCard_select", " name or senCard is null " +tempalteTitle);
			return;
		}
    	// When this is the user's only card of the template, a confirmation naming the template
    	// appears first, and only its confirm button calls selectCard; with two or more cards the
    	// share starts at once.
    	if(model.getCardSize() == 1){
    		ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setMessage(String.format(getString(R.string.card_select_onlyone_tip), tempalteTitle), null);
            builder.confirmText = getString(R.string.card_select_confirm_send);
            builder.cancelText = getString(R.string.str_cancel);
            builder.cancelMode = 3;
            builder.buttonMode = 1;	
    		final ConfirmDialog dialog = builder.build();
    		dialog.confirmClickListener = new View.OnClickListener() {	
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
						return;
					}
					selectCard(senCard);
				}
			};
          //activity finished
          if (!CommonUtil.isActivityEnable(this)) {
              LogCatUtil.error("BlessingCard", " activity is finish can't select last one dialog");
              return;
          }
          dialog.show(getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
    	}else{
    		selectCard(senCard);
    	}
    }

    @SuppressWarnings("deprecation")
    private void selectCard(final CardModelVoPB senCard){
        if (PatchProxy.proxy(new Object[]{senCard}, this, changeQuickRedirect, false, "selectCard(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{CardModelVoPB.class}, void.class).isSupported) {
            return;
        }
        if (senCard == null) {
            LogCatUtil.error("BlessingCard_select", " onselected null");
            return;
        }
        final String cardId = senCard.cardId;
        final String cardTemplateId = senCard.cardTemplateId;;
        // Sending to oneself is refused with a toast before any share dialog opens; the comparison
        // uses targetUserId whatever the source is.
        if(TextUtils.equals(targetUserId, BaseHelperUtil.obtainUserId())){
            AUToast.makeToast(CardSelectActivity.this, 0, getResources().getString(R.string.sendSelf), Toast.LENGTH_SHORT).show();
            return;
        }
        SocialSdkShareService socialSdkShareService2 = CommonUtil.getSocialSdkShareService();
        SocialMediaMessage message = new SocialMediaMessage();
        // 显示的目标好友的头像和名字
        final ShareTarget shareTarget = new ShareTarget();
        shareTarget.setTargetLogo(targetLogo);
        shareTarget.setTargetName(targetName);
        // The target type and id follow the same source and chatUserType rules as the receiver in
        // requestPresent, so a change here must be mirrored there.
        if(TextUtils.equals(source, "contactStage")){
            if(TextUtils.equals(chatUserType, "2")){
                //群
                shareTarget.setTargetType(2);
                shareTarget.setTargetId(groupId);
            }else if(TextUtils.equals(chatUserType, "1")){
                //单聊
                shareTarget.setTargetType(1);
                shareTarget.setTargetId(chatUserId);
            }
        }else{
            shareTarget.setTargetType(1);
            shareTarget.setTargetId(targetUserId);
        }
        // 设置卡卡数据
        message.mediaObject = ShareUtils.buildSocialMediaData(
                ConfigDataManager.getInstance().getShareData()
                        .getTextSendTitle(cardTemplateId), senCard);
        // 显示弹框
        Bundle optionParams = new Bundle();
        // The Bundle turns off showExtra and passes the prefilled target, so the dialog opens on
        // the chosen chat rather than a target picker.
        optionParams.putBoolean("showExtra", false);
        optionParams.putSerializable("shareTarget", shareTarget);
        socialSdkShareService2.showShareDialog(message, optionParams, new SocialSdkShareService.ShareResultHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTargetSelected(Activity activity, Bundle arg1) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, arg1}, this, changeQuickRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                LogCatUtil.info("BlessingCard_select", "onTargetSelected");
                return false;
            }

            @Override
            public void onShareSucceed(Bundle arg1) {
                if (PatchProxy.proxy(new Object[]{arg1}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                    return;
                }
                LogCatUtil.info("BlessingCard_select", "onShareSucceed");
                // The card is given only after the share succeeds; a canceled share just logs, so
                // the card stays with the user.
                requestPresent(cardId);
            }

            @Override
            public void onShareCanceled(Bundle arg1) {
                if (PatchProxy.proxy(new Object[]{arg1}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                    return;
                }
                LogCatUtil.info("BlessingCard_select", "onShareCanceled");
            }
        });
    }
    
    /**
	 * 赠送福卡
	 * @param cardId
	 */
	private void requestPresent(final String cardId){
	    if (PatchProxy.proxy(new Object[]{cardId}, this, changeQuickRedirect, false, "requestPresent(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
	        return;
	    }
	    //目前是单张卡片赠送
        List<WufuGiveCardReceiverVoPB> targets = new ArrayList<WufuGiveCardReceiverVoPB>();
        WufuGiveCardReceiverVoPB targetRie = new WufuGiveCardReceiverVoPB();
        if(TextUtils.equals(source, "contactStage")){
            if(TextUtils.equals(chatUserType, "2")){
                //群
                targetRie.receiverId = groupId;
            }else if(TextUtils.equals(chatUserType, "1")){
                //单聊
                targetRie.receiverId = chatUserId;
                // For a single chat the login id is sent along with the user id; for a group only
                // the group id is set.
                targetRie.loginId = chatLoginId;
            }
        }else{
            // 赠送的userId
            targetRie.receiverId = this.targetUserId;
            targetRie.loginId = this.targetLoginId;
        }
        targets.add(targetRie);
        WufuGiveCardReqPB reqPB = new WufuGiveCardReqPB();
        reqPB.cardId = cardId;
        reqPB.receiverVos = targets;
        reqPB.source = source;
        // "group" is used only for contactStage with chatUserType "2"; every other combination,
        // including an unknown chatUserType, is sent as "personal".
        if(TextUtils.equals(source, "contactStage") && TextUtils.equals(chatUserType,"2")){
            // 群
            reqPB.receiverType = "group";
        } else{
            reqPB.receiverType = "personal";
        }
		 RpcRunConfig config = new RpcRunConfig();
        // A blocking loading indicator covers the screen while the give request runs.
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        // The activity is passed twice: once so the subscriber can show dialogs and finish it,
        // once as the context for BcRpcSubscriber; cardId is kept for the removal event.
        RpcRunner.run(config,new RequestSendBlessingCardRunnable(),new CardSelectActivity.GiveCardSubscriber(this,this,"giveFu",cardId),
         reqPB);
        
	}

    /**
     * 构造可显示的卡片列表：为每个有用户卡片的模板构造一个SelectCardModel
     */
    @SuppressWarnings("unchecked")
    private List<SelectCardModel> createDisplayCardList(
            List<CardModel> allCards, List<CardTemplateModel> sortedTemplates) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allCards, sortedTemplates}, this, changeQuickRedirect, false, "createDisplayCardList(java.util.List,java.util.List)", new Class[]{List.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<SelectCardModel>) proxyResult.result;
        }
        // Without templates the method returns null, which loadFromLocal treats like an empty
        // list.
        if (sortedTemplates == null) {
            return null;
        }
        List<SelectCardModel> displayCards = new ArrayList<SelectCardModel>();

        // Example: templates [A, B, C] and user cards A, A, C give two entries, A with 2 cards and
        // C with 1, in template order; B has no cards and is left out.
        for (CardTemplateModel templateModel : sortedTemplates) {
            List<CardModel> tableCards = CardHelper.findSubCardsByTemplate(allCards,
                    templateModel.getTemplateId());
            if(tableCards != null && tableCards.size()>0){
            	SelectCardModel selectCard = new SelectCardModel();
            	selectCard.cardModels = tableCards;
            	// onCardSelected refuses entries whose template is null, so a template model
            	// without a normal template yields a grid item that cannot be sent.
            	selectCard.cardTemplate = templateModel.getNormalTemplate();
            	displayCards.add(selectCard);
            }
        }
        return displayCards;
    }


    /**
	 * 在主线程刷新卡片列表、空状态或刷新状态
	 * @param displayCards
	 * @param showEmpty
	 * @param showRefresh
	 */
	private void refreshUi(final List<SelectCardModel> displayCards, final boolean showEmpty,final boolean showRefresh) {
		if (PatchProxy.proxy(new Object[]{displayCards, new Byte(showEmpty ? (byte) 1 : (byte) 0), new Byte(showRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false,"refreshUi(java.util.List,boolean,boolean)", new Class[]{List.class, boolean.class, boolean.class}, void.class).isSupported) {
			return;
		}

		// loadFromLocal calls this from an IO thread, so the view updates are posted to the UI
		// thread instead of run here.
		runOnUiThread(new CardSelectActivity.RefreshUiTask(this, displayCards, showEmpty, showRefresh));
    }
	
	/**
	 * 网络请求福卡数据
	 */
	private static class RequestMainInitInfoRunnable implements RpcRunnable {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		@SuppressWarnings("rawtypes")
		public Object execute(Object... args) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuHomeInitResPB.class);
			if (proxyResult.isSupported) {
				return (WufuHomeInitResPB) proxyResult.result;
			}
			// args[0] is the request object passed as the last argument of RpcRunner.run in
			// requestHomeInitInfo.
			WufuHomeInitReqPB req = (WufuHomeInitReqPB) args[0];
			return wufuRpc.homeInit(req);
		}
	}
	
	/**
     * 送福卡请求
     */
	private static class RequestSendBlessingCardRunnable implements RpcRunnable {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		@SuppressWarnings("rawtypes")
		public Object execute(Object... args) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuGiveCardResPB.class);
			if (proxyResult.isSupported) {
				return (WufuGiveCardResPB) proxyResult.result;
			}
			// Unlike the home-init runnable, this one gets a fresh RPC proxy on every call instead
			// of using the static wufuRpc.
			WufuGiveCardReqPB reqPB = (WufuGiveCardReqPB) args[0];
			return MicroServiceUtil.getRpcProxy(WufuRpc.class).give(reqPB);
		}
	}

	/**
	 * 查询赠送目标用户的头像和名字
	 */
	public static class ContactInfoLoader
	  implements Runnable
	{
	  public static ChangeQuickRedirect changeQuickRedirect;
	  final CardSelectActivity activity;

	  ContactInfoLoader(CardSelectActivity activity)
	  {
	    this.activity = activity;
	  }

	  /**
	   * Runs on an IO thread started from getContactUserInfo and asks the social contact service
	   * for the stranger profile of the target's userId and loginId pair.
	   */
	  public void run()
	  {
	    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
	      return;
	    String[] pair = new String[] { this.activity.targetUserId, this.activity.targetLoginId };
	    List profileNeedToLoad = new ArrayList();
	    profileNeedToLoad.add(pair);
	    // The returned map is looked up by targetUserId; a missing entry leaves targetLogo and
	    // targetName unchanged.
	    ContactAccount contactAccount = (ContactAccount)((SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).queryAndLoadStrangerProfile(profileNeedToLoad).get(this.activity.targetUserId);
	    if (contactAccount != null)
	    {
	      this.activity.targetLogo = contactAccount.headImageUrl;
	      this.activity.targetName = contactAccount.getDisplayName();
	    }
	  }
	}

	/**
	 * 送福卡请求的结果处理
	 */
	public static class GiveCardSubscriber extends BcRpcSubscriber
	{
	  public static ChangeQuickRedirect changeQuickRedirect;
	  final CardSelectActivity activity;
	  final String cardId;

	  GiveCardSubscriber(CardSelectActivity activity, Object context, String bizType, String cardId)
	  {
	    super(context, bizType);
	    this.activity = activity;
	    this.cardId = cardId;
	  }

	  /**
	   * Four outcomes: a null result is logged and passed to super.onFail; code "5168" shows a
	   * dialog and removes the card on dismiss; an empty resultView becomes a default-message
	   * toast without calling super; any other failure goes to super.onFail with the server's
	   * text.
	   */
	  public void onFail(Object rpcResult)
	  {
	    WufuGiveCardResPB result = (WufuGiveCardResPB)rpcResult;
	    if (PatchProxy.proxy(new Object[] { result }, this, changeQuickRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)", new Class[] { WufuGiveCardResPB.class }, Void.TYPE).isSupported)
	      return;
	    if (result != null)
	    {
	      LogCatUtil.warn("BlessingCard_select", "送福卡失败:" + result.resultView);
	      if (TextUtils.equals("5168", result.code))
	      {
	        // 福卡已经被赠送后的处理
	        com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog.Builder builder = new com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog.Builder().setMessage(result.resultView, null);
	        builder.confirmText = CommonUtil.getBlessingResources().getString(R.string.i_known);
	        builder.cancelMode = 3;
	        builder.buttonMode = 2;
	        ConfirmDialog localConfirmDialog = builder.build();
	        localConfirmDialog.dismissListener = new CardSelectActivity.GiveCardSubscriber.RemoveCardListener(this);
	        // The dialog is built first and shown only if the activity is still usable; otherwise
	        // nothing is shown and no removal event is sent.
	        if (!CommonUtil.isActivityEnable(this.activity))
	        {
	          LogCatUtil.error("BlessingCard", " activity is finish can't select card not exits");
	          return;
	        }
	        localConfirmDialog.show(this.activity.getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
	        return;
	      }
	      if (TextUtils.isEmpty(result.resultView))
	      {
	        // The default text is also written back into result.resultView before the toast shows
	        // it.
	        result.resultView = CommonUtil.getDefaultResultView(this.activity.getResources());
	        AUToast.makeToast(this.activity, 0, result.resultView, 0).show();
	        return;
	      }
	    }
	    else
	    {
	      LogCatUtil.warn("BlessingCard_select", "送福卡失败:result==null");
	    }
	    super.onFail(result);
	  }

	  public void onSuccess(Object rpcResult)
	  {
	    WufuGiveCardResPB result = (WufuGiveCardResPB)rpcResult;
	    if (PatchProxy.proxy(new Object[] { result }, this, changeQuickRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)", new Class[] { WufuGiveCardResPB.class }, Void.TYPE).isSupported)
	      return;
	    // On a finishing activity nothing is done: no chat message, no removal event, no toast.
	    if (this.activity.isFinishing())
	    {
	      LogCatUtil.warn("BlessingCard_select", "requestPresent() onSuccess: activity is finishing");
	      return;
	    }
	    ShareUtils.mockChatMessage(result.chatMockMsg, false);
	    // 删除已送出的卡片
	    EventBusHelper.notifyRemoveCard(this.cardId);
	    AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getResources().getString(R.string.send_success), 0).show();
	    this.activity.finish();
	  }

	  /**
	   * 福卡已被赠送的提示框关闭后，移除该卡片
	   */
	  public static class RemoveCardListener
	    implements DialogInterface.OnDismissListener
	  {
	    public static ChangeQuickRedirect changeQuickRedirect;
	    final CardSelectActivity.GiveCardSubscriber subscriber;

	    RemoveCardListener(CardSelectActivity.GiveCardSubscriber subscriber)
	    {
	      this.subscriber = subscriber;
	    }

	    /**
	     * Runs on every dismissal of the dialog, whichever way it is closed, and sends the removal
	     * event for the card that failed to send.
	     */
	    public void onDismiss(DialogInterface dialog)
	    {
	      if (PatchProxy.proxy(new Object[] { dialog }, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[] { DialogInterface.class }, Void.TYPE).isSupported)
	        return;
	      EventBusHelper.notifyRemoveCard(this.subscriber.cardId);
	    }
	  }
	}

	/**
	 * 刷新卡片列表，或显示空状态/刷新状态
	 */
	public static class RefreshUiTask
	  implements Runnable
	{
	  /**
	   * Keeps the values of one refreshUi call; the fields are final because the task runs later
	   * on the UI thread.
	   */
	  public static ChangeQuickRedirect changeQuickRedirect;
	  final CardSelectActivity activity;
	  final List list;
	  final boolean showEmpty;
	  final boolean showRefresh;

	  RefreshUiTask(CardSelectActivity activity, List list, boolean showEmpty, boolean showRefresh)
	  {
	    this.activity = activity;
	    this.list = list;
	    this.showEmpty = showEmpty;
	    this.showRefresh = showRefresh;
	  }

	  /**
	   * A non-empty list wins over both flags; otherwise showEmpty is checked before showRefresh,
	   * and when both are false no view is changed, e.g. the first load with no cards leaves the
	   * screen as it was.
	   */
	  public void run()
	  {
	    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
	      return;
	    LogCatUtil.info("BlessingCard_select", " refreshUi displayCards = " + (this.list == null ? 0 : this.list.size()) + " showEmpty = " + this.showEmpty + " showRefresh = " + this.showRefresh);
	    if ((this.list != null) && (this.list.size() > 0))
	    {
	      // 0 is View.VISIBLE and 8 is View.GONE: the grid is shown and the error view hidden.
	      this.activity.cardListView.setVisibility(0);
	      this.activity.errorView.setVisibility(8);
	      this.activity.adapter.refresh(this.list);
	    }
	    else if (this.showEmpty)
	    {
	      this.activity.cardListView.setVisibility(8);
	      this.activity.errorView.setErrorIv(R.drawable.fc_19_no_content);
	      this.activity.errorView.setErrorMsg(this.activity.getString(R.string.no_fu_hint));
	      // The link text comes from resources and its target is the mission URL from the activity
	      // resource config.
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
	      // Unlike the empty state, this link has no URL; the click handler below does the work.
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
	          if (!CardSelectActivity.RefreshUiTask.this.showRefresh)
	            return false;
	          // Requests again with the loading indicator, so a further failure brings this
	          // refresh view back and a success reloads the local list.
	          CardSelectActivity.RefreshUiTask.this.activity.requestHomeInitInfo(true);
	          return true;
	        }
	      });
	    }
	  }
	}
}
