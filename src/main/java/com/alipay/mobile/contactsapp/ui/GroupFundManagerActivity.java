/*
 * Screen with two tabs: tab 0 holds a pay bill list fragment and tab 1 an income bill list
 * fragment. Each fragment is created lazily and swapped by showFragment, beside a total amount
 * text and a bottom button whose action depends on the visible tab. onCreate reads groupId,
 * batchId and listType from the intent, checks group-master status, picks the first tab and
 * fetches the total. Master status drives whether the title-bar menu button and bottom bar show;
 * an announcement hides them. Results from child screens set public change flags.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.common.UpdataTotalAmountEnum;
import com.alipay.mobile.contactsapp.fragment.IncomeBIllManagerFragment;
import com.alipay.mobile.contactsapp.fragment.PayBIllListFragment;
import com.alipay.mobile.contactsapp.utils.DataCenterHelper;
import com.alipay.mobile.contactsapp.utils.GroupMasterCheck;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 群资金管理
 */
public class GroupFundManagerActivity extends SocialBaseFragmentActivity implements View.OnClickListener {
    private final String logTag = "GroupFundManagerActivity";
    private APTextView amountHintText;
    /**
     * Package-visible because GroupFundActivityButtonClickListener anchors the float menu on this
     * bar's right button icon.
     */
    AUTitleBar titleBar;
    /**
     * Package-visible because GroupFundTabSwitchListener moves its indicator line on each tab
     * click.
     */
    APSwitchTab tabSwitch;
    /**
     * Always this activity; GroupFundAdapterClickListener uses it to build its intent.
     */
    Context context;
    /**
     * currentFragment is the fragment on screen and otherFragment the one to hide. onClick
     * compares currentFragment by identity with payFragment and incomeFragment to decide what the
     * bottom button opens.
     */
    private Fragment currentFragment = null;
    private Fragment otherFragment = null;
    /**
     * Created on first display or, after recreation, recovered by tag in onCreate.
     */
    private Fragment payFragment;
    private Fragment incomeFragment;

    public String groupId;
    public boolean isMaster;
    private APButton bottomButton;
    private APLinearLayout bottomContainer;
    private AdvertisementService advertisementService;
    /**
     * Set to true in onCreate just before it is tested, so listType alone decides the first tab.
     */
    private Boolean initialTabPending = false;
    private String listType;
    private String pendingAnnouncement = "";
    public String batchId;
    /**
     * Supplies the current user id for the cache key and computes the total amount in
     * refreshTotalAmount.
     */
    private DataCenterHelper dataCenterHelper;
    public boolean keepAccountsChanged = false; // 是否成功进行资金操作
    public boolean fundChanged = false; // 是否改了资金
    public boolean needsRefresh = false;
    public final ActivityApplication getActivityApplication() {
    	return mApp;
    }
    /**
     * Callers pass 0 (pay) or 1 (income). Another index keeps the previous fragment pair; before
     * any tab was shown that pair is null.
     */
    public final void showFragment(int index) {

        if(index == 0) {
            if (payFragment == null) {
                payFragment = new PayBIllListFragment();
            }
            bottomButton.setText(R.string.fund_group_keep_pay);
            currentFragment = payFragment;
            otherFragment = incomeFragment;
        } else if(index == 1) {
            if (incomeFragment == null) {
                incomeFragment = new IncomeBIllManagerFragment();
            }
            bottomButton.setText(R.string.charge_fund);
            currentFragment = incomeFragment;
            otherFragment = payFragment;
        }

        // The tag must match the names onCreate passes to findFragmentByTag, or restored fragments
        // would not be found and duplicates would be added.
        String tag = (index == 0) ? "payFragment" : "incomeFragment";
        LogCatLog.d(logTag, "showFragment : " + currentFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The other fragment is hidden rather than removed, so each tab keeps its state and views
        // across switches.
        if (otherFragment != null && otherFragment.isAdded()) {
            transaction.hide(otherFragment);
        }
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.tabcontent, currentFragment, tag);
        } else {
            transaction.show(currentFragment);
        }
        // Allows the switch to commit even after the activity state has been saved; such a change
        // may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Service errors are logged and swallowed. The controls are then reset from master status, so
     * for a master they become visible again until setAnnouncement hides them.
     */
    private void showAnnouncement(String detail) {
        try {
            if (advertisementService != null) {
                advertisementService.addAnnouncement(this, detail, true);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
        updateControlsVisibility();
    }

    /**
     * Master status is the single switch for the title-bar right button, the bottom button and its
     * container.
     */
    private void updateControlsVisibility() {
        if (!isMaster) {
            titleBar.getRightButton().setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        } else {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    private void removeAnnouncement() {
        try {
            if (advertisementService != null) {
                advertisementService.removeAnnouncement(this);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    /**
     * Acts only when the child screen returns the extra isSuccess set to true. Code 11 drops
     * master status and hides the controls. Code 13, used for ChargeFundActivity, marks funds
     * changed and clears batchId. Code 14, used for KeepAccountsActivity, marks the accounts as
     * changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean needRefresh = false;
        if (data != null) {
            needRefresh = data.getBooleanExtra("isSuccess", false);
        }
        if (needRefresh) {
            if (requestCode == 11) {
                fundChanged = true;
                isMaster = false;
                updateControlsVisibility();
            } else if (requestCode == 13) {
                fundChanged = true;
                batchId = "";
            } else if(requestCode == 14) {
                keepAccountsChanged = true;
            }
        }
    }

    /**
     * Bottom button handler. On the pay tab it opens KeepAccountsActivity with request code 14; on
     * the income tab it opens ChargeFundActivity with code 13. Both get the group id under the key
     * "group_id", while this screen reads "groupId".
     */
    @Override
    public void onClick(View view) {
        if (currentFragment == payFragment) {
            Bundle data = new Bundle();
            data.putString("group_id",groupId);
            Intent intent = new Intent(this, KeepAccountsActivity.class);
            intent.putExtras(data);
            mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 14);
        }
        if (currentFragment == incomeFragment) {
            //打开 充值功能
            Intent intent = new Intent(this, ChargeFundActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("group_id",groupId);
            intent.putExtras(bundle);
            mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 13);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funds_manager_layout);
        LoggerFactory.getTraceLogger().verbose(logTag, "onCreate");
        // After recreation the FragmentManager already holds the added fragments; reusing them by
        // tag lets showFragment show them instead of adding copies.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            payFragment = fm.findFragmentByTag("payFragment");
            incomeFragment = fm.findFragmentByTag("incomeFragment");
        }
        context = this;
        dataCenterHelper = new DataCenterHelper();
        // May be null; both announcement methods check for that before use.
        advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());

        //标题栏
        titleBar = (AUTitleBar) findViewById(R.id.main_titleBar);
        titleBar.getTitleBarRelative().setBackgroundColor(getResources().getColor(R.color.custom_chatBg_title));
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.colorWhite));
        titleBar.getRightButton().setContentDescription(getString(R.string.description_more));

        ArrayList<MessagePopItem> datas = new ArrayList<MessagePopItem>();
        IconInfo modifyInfo = new IconInfo();
        modifyInfo.type = 3; //表示使用的图片
        modifyInfo.drawable = getResources().getDrawable(R.drawable.edit_entry_group_req);

        datas.add(new MessagePopItem(modifyInfo, getString(R.string.fund_change_entry_group)));
        AUFloatMenu menu = new AUFloatMenu(this);
        // The listener holds the menu so it can hide it on an item click.
        menu.setOnClickListener(new GroupFundAdapterClickListener(this, menu));

        // The same menu and item list are handed to the title button, which drops it down on each
        // click.
        titleBar.getRightButton().setOnClickListener(new GroupFundActivityButtonClickListener(this, menu, datas));

        //底部按钮
        bottomButton = (APButton) findViewById(R.id.buttom_button);
        bottomContainer = (APLinearLayout) findViewById(R.id.buttom_container);
        bottomButton.setOnClickListener(this);
        //切换
        tabSwitch = (APSwitchTab) findViewById(R.id.bill_swich_tab);
        tabSwitch.resetTabView(new String[]{getString(R.string.fund_group_pay), getString(R.string.fund_group_income)});
        tabSwitch.setTabSwitchListener(new GroupFundTabSwitchListener(this));

        amountHintText = (APTextView) findViewById(R.id.fund_text_hint_mount);
        Intent intent = getIntent();
        // Without extras the page backs out, but the rest of onCreate still runs with groupId
        // null.
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                groupId = bundle.getString("groupId");
                // The cache key joins a fixed prefix and the current user id, e.g. user id "123"
                // gives "cache_current_fund_group_id123".
                DataCenterHelper.putCache("cache_current_fund_group_id" + dataCenterHelper.userInfo.getUserId(), groupId);
                batchId = bundle.getString("batchId");
                listType = bundle.getString("listType");
            } else {
                onBackPressed();
            }
        }
        GroupMasterCheck check = new GroupMasterCheck(groupId);
        isMaster = check.isGroupMaster(); //是否是群主

        //默认显示为支出列表
        initialTabPending = true;
        int currentTab = 0;
        // listType "gathering" opens the income tab (1); any other value, including null, keeps
        // the pay tab (0).
        if (initialTabPending && StringUtils.equals(listType, "gathering")) {
            initialTabPending = false;
            currentTab = 1;
        } else if (currentFragment != null && currentFragment == incomeFragment) {
            currentTab = 1;
        }
        // The tab widget and the fragment are set separately; both calls keep the highlighted tab
        // and the content in step.
        tabSwitch.setCurrentSelTab(currentTab);
        showFragment(currentTab);
        // Runs after showFragment, which only sets the button text, so visibility reflects the
        // master check just made.
        updateControlsVisibility();
        //第一次进来，调用接口计算总金额

        refreshTotalAmount(UpdataTotalAmountEnum.GETTOTALAMOUNT,null);

    }

    /**
     * The result of DataCenterHelper.updateTotalAmount is rounded half-up to two decimals, e.g.
     * "12.345" shows "12.35" and "7" shows "7.00". A null or empty result shows "0.00"; a
     * non-numeric result makes BigDecimal throw NumberFormatException.
     */
    public final void refreshTotalAmount(UpdataTotalAmountEnum action, String amount){
        String totalAmount = dataCenterHelper.updateTotalAmount(action, amount);
        if(!StringUtils.isEmpty(totalAmount)) {
            BigDecimal amountBig = new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
            amountHintText.setText(amountBig.toString());
        } else{
            amountHintText.setText("0.00");
        }

    }

    /**
     * An empty or null detail changes nothing.
     */
    public final void setAnnouncement(String detail) {
        if (!TextUtils.isEmpty(detail)) {
            this.showAnnouncement(detail);
            // Hidden after showAnnouncement because that call makes them visible again for a
            // master; the bottom container keeps the visibility it had.
            bottomButton.setVisibility(View.GONE);
            titleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * Removes the announcement and restores the controls from master status.
     */
    public final void clearAnnouncementAndRefresh() {
        this.removeAnnouncement();
        this.updateControlsVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty pending announcement is shown again on every resume.
        if (!TextUtils.isEmpty(pendingAnnouncement)) {
            this.showAnnouncement(pendingAnnouncement);
        }
        // Page tracking starts here and ends in onPause with the same id, so each visible period
        // is logged as one page view.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b7385", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b7385", this, "SocialChat", null);
    }

    @Override
    protected void onDestroy() {
        // The announcement is removed while the activity is still valid, before the base class
        // tears it down.
        removeAnnouncement();
        super.onDestroy();
    }
}
