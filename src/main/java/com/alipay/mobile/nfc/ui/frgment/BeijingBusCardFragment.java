/*
 * Shows a scanned Beijing transit card's name, type, number, balance, ride count and owner, taken
 * from the hosting NFCMainActivity's CardInfo. It also offers a top-up button when NfcStrategy
 * allows business jumps. onAttach must run first so that onCreateView can inflate the layout, bind
 * views and then fill them. The top-up button stores a BusinessJumpable in its view tag, and the
 * fragment-wide onClick passes it to the shared BusinessJumper. The jumpable either starts the
 * login and top-up plugin once, or looks up the top-up app: it launches the app with the scanned
 * tag or opens the app detail page.
 */
package com.alipay.mobile.nfc.ui.frgment;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.app.LogAgent;
import com.alipay.mobile.nfc.strategy.BusinessJumpable;
import com.alipay.mobile.nfc.strategy.BusinessJumper;
import com.alipay.mobile.nfc.strategy.NfcStrategy;
import com.alipay.mobile.nfc.ui.NFCAppDetailActivity;
import com.alipay.mobile.nfc.ui.NFCMainActivity;
import com.alipay.nfc.model.CardInfo;
import com.alipay.nfc.model.CardTypeEnum;

import java.util.Map;

public class BeijingBusCardFragment extends Fragment implements OnClickListener {
    static String TAG = "NFC/BeijingBusCard";
    /**
     * Assigned in onAttach by casting the host activity, so this fragment throws
     * ClassCastException if attached to any other activity.
     */
    NFCMainActivity nfcMainActivity;
    MicroApplicationContext mContext;
    private View mContainView;
    private TextView mTvCardName;
    private TextView mTvCardType;
    private TextView mTvCardNum;
    private TextView mTvCardBalance;
    private TextView mTvCardUse;
    private TextView mTvCardOwner;
    private View mLCardBalance;
    private View mLCardUse;
    private View mLCardOwner;

    /**
     * Kept from onCreateView so that addAction can inflate buttons after view creation.
     */
    private LayoutInflater mInflater;
    private LinearLayout mActionContainerLayout;
    /**
     * Becomes true on the first loginAndRechargeForCard call and is never cleared here, so later
     * calls on this instance start nothing.
     */
    private boolean loginCalled = false;
    // 北京公交一卡通相关
    private static final String BJBUS_APP_ID = "YOUR_BJBUS_APP_ID";
    private static final String BJBUS_APP_PACKAGE = "com.boco.alipay.activity";
    /**
     * Stays null unless NfcStrategy.businessJumpEnable() returned true in initViews; only then is
     * a top-up button added.
     */
    private BusinessJumpable rechargeForCard = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerFactory.getTraceLogger().debug(TAG, "onCreateView");
        // Fetched on every view creation; the jumpable and rechargeForCard read it later.
        mContext = AlipayApplication.getInstance().getMicroApplicationContext();
        mInflater = inflater;
        mContainView = inflater.inflate(R.layout.fragment_nfc_bus_card_bj, container, false);
        initTitleBar(mContainView);
        // initViews must run before initData, because initData writes into the view fields that
        // initViews assigns.
        initViews(mContainView);
        initData();
        return mContainView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        nfcMainActivity = (NFCMainActivity)activity;
    }

    /**
     * If the activity has no CardInfo, nothing is written and the layout's default texts and
     * visibility remain.
     */
    private void initData() {
        CardInfo cardInfo = nfcMainActivity.getCardInfo();
        if (cardInfo != null) {
            mTvCardName.setText(cardInfo.getBusi_type());
            mTvCardType.setText(cardInfo.getCard_type().getMemo());
            mTvCardNum.setText(cardInfo.getSerl());
            // An empty or null cash value hides the whole balance row; for example, cash "12.50"
            // becomes "12.50元".
            if(TextUtils.isEmpty(cardInfo.getCash())){
                mLCardBalance.setVisibility(View.GONE);
            }else{
                mLCardBalance.setVisibility(View.VISIBLE);
                mTvCardBalance.setText(cardInfo.getCash() + "元");
            }

            // Same rule for the ride count; for example, count "3" becomes "3次".
            if(TextUtils.isEmpty(cardInfo.getCount())){
                mLCardUse.setVisibility(View.GONE);
            }else{
                mLCardUse.setVisibility(View.VISIBLE);
                mTvCardUse.setText(cardInfo.getCount() + "次");
            }
            Map<String, String> params = cardInfo.getParams();
            // The owner row is shown only when params exist and hold a non-empty "name" entry.
            if(params!=null&&!TextUtils.isEmpty(params.get("name"))){
                mLCardOwner.setVisibility(View.VISIBLE);
                mTvCardOwner.setText(params.get("name"));
            }else{
                mLCardOwner.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View view) {
        mLCardBalance = view.findViewById(R.id.layout_nfc_bus_card_balance);
        mLCardUse = view.findViewById(R.id.layout_nfc_bus_card_use);
        mLCardOwner = view.findViewById(R.id.layout_nfc_bus_card_owner);
        mTvCardName = (TextView) view.findViewById(R.id.tv_nfc_bus_card_name);
        mTvCardType = (TextView) view.findViewById(R.id.tv_nfc_bus_card_type);
        mTvCardNum = (TextView) view.findViewById(R.id.tv_nfc_bus_card_num);
        mTvCardBalance = (TextView) view.findViewById(R.id.tv_nfc_bus_card_balance);
        mTvCardUse = (TextView) view.findViewById(R.id.tv_nfc_bus_card_use);
        mTvCardOwner = (TextView) view.findViewById(R.id.tv_nfc_bus_card_owner);
        APTableView mTvCardHistory = (APTableView) view.findViewById(R.id.btn_last_record);
        mTvCardHistory.setBackgroundResource(R.drawable.selector_table_view_bg);
        mTvCardHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the tap, then reopens NFCMainActivity with the extra that asks it to show
                // the last ten records fragment.
                LogAgent.logBJBusLastTenRecord(nfcMainActivity, CardTypeEnum.TransferCard.name());
                Intent intent = new Intent();
                intent.putExtra(NFCMainActivity.KEY_CURRENT_FRAGMENT, NFCMainActivity.VALUE_LAST_TEN_RECORD);
                intent.setClass(nfcMainActivity, NFCMainActivity.class);
                nfcMainActivity.startActivity(intent);
            }

        });
        
        // Must be assigned before addAction, which inflates into this container.
        mActionContainerLayout = (LinearLayout) view.findViewById(R.id.layout_nfc_bus_card_action);
        if (NfcStrategy.businessJumpEnable()){
        	rechargeForCard = new BusinessJumpable() { //充值//
        		@Override
        		public void jump() {
        			// When login is supported but the user is not logged in, control takes the
        			// one-time login path instead of opening the app directly.
        			if (mContext.isSupportLogin()&&!mContext.isLogin()){
        				loginAndRechargeForCard();
        			} else {
        				rechargeForCard();
        			}
        		}

        		@Override
        		public void onUnlogin() {
        			// Also reached when the jumper reports that no one is logged in, and it routes
        			// through the same one-time guard.
        			loginAndRechargeForCard();
        		}
        	};
        	addAction(nfcMainActivity.getResources().getString(R.string.recharge_for_card), rechargeForCard);
        }
    }
    
    /**
     * 登录后再充值，只触发一次
     */
    final void loginAndRechargeForCard(){
        if (!loginCalled) {
            // startRemotePluginApp runs on a new background thread, so this method returns right
            // away on the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mContext.getLauncherApplicationAgent().getMicroApplicationContext().startRemotePluginApp(NFCMainActivity.ACTION_BJ_BUS_CARD_RECHARGE);
                }
            }).start();
			// Set on the calling thread right after the thread starts, so the guard does not wait
			// for the plugin launch to finish.
			loginCalled = true;
		}
    }
    
    /**
     * 尝试启动北京一卡通充值
     */
    final void rechargeForCard(){
        // Looks up the top-up app by id through the app management service and picks one of three
        // outcomes: detail page, upgrade page or direct launch.
        final AppManageService appManageService = (AppManageService)mContext.getExtServiceByInterface(AppManageService.class.getName());
        App app = appManageService.getAppById("YOUR_BJBUS_APP_ID");
        // An unknown app id falls back to the detail page with the upgrade flag false.
        if (app == null){
        	LoggerFactory.getTraceLogger().warn(TAG, "can not find app: YOUR_BJBUS_APP_ID");
        	startAppDetailActivity("YOUR_BJBUS_APP_ID", false);
        } else {
            // Runs for every app that was found, before checking install state.
            app.getAppInfo().setDisplay(false);
        	if (app.isInstalled()){
        		LoggerFactory.getTraceLogger().debug(TAG, "已安装");
				// An installed but outdated app goes to the detail page with the upgrade flag
				// true.
				if (app.isNeedUpgrade()){
					LoggerFactory.getTraceLogger().debug(TAG, "需要更新");
					startAppDetailActivity(app.getAppId(), true);
				} else {
					LoggerFactory.getTraceLogger().debug(TAG, "已经是最新版本，启动");
					// Releases the activity's tag connection before the tag object is handed to
					// the launched app.
					disconnectTag();
                    LogAgent.logBJBusRecharge(nfcMainActivity, CardTypeEnum.TransferCard.name());
					// Pass the scanned NFC tag on to the launched app
					Bundle bundle = new Bundle();
					// The tag comes from the EXTRA_TAG extra of the intent that started the
					// activity; a missing extra is passed on as null.
					Parcelable tag = nfcMainActivity.getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
					bundle.putParcelable(NfcAdapter.EXTRA_TAG, tag);
					app.authAndLaunch(bundle);
				}
        	} else {
        		LoggerFactory.getTraceLogger().debug(TAG, "未安装");
        		startAppDetailActivity(app.getAppId(), false);
			}
        }
    }
    
    private void startAppDetailActivity(String appId, boolean upgrade) {
        LogAgent.logBJBusRechargeDetail(nfcMainActivity, CardTypeEnum.TransferCard.name());
        Intent intent = new Intent(nfcMainActivity, NFCAppDetailActivity.class);
        intent.putExtra("APP_ID", appId);
        // The boolean is sent as an int: true sends 202 and false sends 201.
        intent.putExtra("UPGRADE", upgrade ? 202 : 201);
        nfcMainActivity.startActivity(intent);
    }
    
    private void disconnectTag(){
    	nfcMainActivity.disconnectTag();
    }

    private void initTitleBar (View view) {
        APTitleBar titleBar = (APTitleBar) view.findViewById(R.id.titleBar);
        ImageView mLeftImg = titleBar.getImageBackButton();

        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar pops this fragment from the activity's stack and does not
                // finish the activity.
                nfcMainActivity.popFragment();
            }
        });
    }
    
    /**
     * add action button from outside
     * @param text
     * @param tag
     */
    public void addAction(String text, BusinessJumpable tag){
        mInflater.inflate(R.layout.merge_sub_button, mActionContainerLayout, true);
        // Relies on merge_sub_button adding its Button as the container's last child; the cast
        // fails if the layout's root is not a Button.
        final Button button = (Button)mActionContainerLayout.getChildAt(mActionContainerLayout.getChildCount()-1);
        button.setOnClickListener(this);
        // The tag is read back in onClick, so it must be a BusinessJumpable or the cast there
        // fails.
        button.setTag(tag);
        button.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only buttons added by addAction register this listener; the instanceof check ignores any
        // other view.
        if (v instanceof Button){
            BusinessJumpable jump = (BusinessJumpable) v.getTag();
            // The shared jumper receives the button's jumpable and then jump() is called on it, so
            // each tap replaces the jumpable it held before.
            BusinessJumper jumper = BusinessJumper.getInstance(mContext);
            jumper.setJumpable(jump);
            jumper.jump();
        }
    }
}
