/*
 * Shows a two-page pager of coupon lists, received on page 0 and sent on page 1, under a styled
 * title bar, a switch tab and a menu button. onCreate reads the entry tab from the intent extras
 * and, only when a logged-in user exists, loads feature switches from config, builds the gift
 * message manager for the selected year and sets up the title button and the pager. onStart posts
 * INIT_FRAGMENT, which attaches the adapter on first use; when a page settles, UPDATE_SWITCH_STATE
 * syncs the switch tab and the fragments. Pages are built lazily by getFragment2 and cached in
 * fragments and tabResettables, and onTabSwitched resets the page being left and initialises the
 * page shown. The activity is also the fragments' controller, serving a cached yearly summary
 * fetched by RPC, item navigation, toasts and a progress dialog.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.envelope.EnvelopeBaseActivity;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.app.EnvelopeApp;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.gift.GiftMessageManager;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.PromoCard;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.sync.SyncProcessor;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;
import com.alipay.mobilepromo.biz.service.coupon.GiftMessageSumaryService;
import com.alipay.mobilepromo.biz.service.coupon.pbmodel.MessageSummaryRequest;
import com.alipay.mobilepromo.biz.service.coupon.pbmodel.MessageSummaryResponse;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageSumResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

@TargetApi(11)
public class AllCouponList extends EnvelopeBaseActivity
        implements MineView, ViewPager.OnPageChangeListener, APSwitchTab.TabSwitchListener,ActivityStatusBarSupport {
    /**
     * Redirect target passed to PatchProxy by the activity's methods; when the proxy reports a
     * call as supported, its result replaces the local method body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Calendar year read in onCreate; getPageCount returns it to the fragments.
     */
    private int currentYear;

    /**
     * Pages stored in tabResettables are reset through this when the user leaves their tab, in
     * onTabSwitched.
     */
    public interface TabResettable {
        void reset();
    }

    /**
     * Page count comes from tabCount and pages come from the getFragment2 cache, so a position
     * maps to the same fragment instance on every call.
     */
    private final class CouponPagerAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeRedirect;
        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getCount()",
                    new Class[0], Integer.TYPE);
            return result.isSupported ? ((Integer) result.result).intValue() : tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false,
                    "getItem(int)", new Class[]{Integer.TYPE}, MineBaseFragment.class);
            MineBaseFragment f;
            if (result.isSupported) {
                f = (MineBaseFragment) result.result;
            } else {
                // getFragment2 maps positions past the last tab to 0 and returns null only when
                // reflective creation fails.
                f = getFragment2(position);
                if (f == null) {
                    f = new CouponListFragment();
                    tabResettables[0] = fragments[0];
                    fragments[0].setController(AllCouponList.this);
                }
            }
            return f;
        }
    }

    /**
     * Menu entries from config, or a single help entry; itemTitles is filled from this list in the
     * same order, so a dialog index picks the matching item.
     */
    ArrayList<PromoCard> items = null;
    ArrayList<String> itemTitles = new ArrayList<String>();
    /**
     * With the value 2 it caps enterTab in initConfig and selectTabState and sets the pager's
     * offscreen limit to 1, so both pages stay alive.
     */
    private int tabCount = 2;

    private AuthService authService;
    /**
     * Filled from the "enterNum" extra, then overridden by "target"; getTotalCount returns it.
     */
    private int enterTab = 0; // 进入页面时的tab 0 Received 1 Send
    /**
     * Holds the page last switched to; onPageSelected only fills it while it is still unset.
     */
    private int lastSelectedPage = -1;

    /**
     * Built with the activity, so it is bound to the thread that creates the activity, the UI
     * thread, and its messages run there.
     */
    private final MessageHandler handler = new MessageHandler();

    /**
     * Fades pages by their offset from the centre. Position -0.4 gives -0.4 * 0.75 + 1 = 0.7, and
     * 0.4 gives 1 - 0.3 = 0.7; values just inside ±1 approach 0.25, beyond ±1 the page is hidden,
     * and exactly 0 or ±1 gives full opacity.
     */
    private final class AlphaPageTransformer implements PageTransformer {
        public static ChangeQuickRedirect changeRedirect;
        @Override
        public void transformPage(View view, float position) {
            if (!PatchProxy.proxy(new Object[]{view, new Float(position)}, this, changeRedirect, false,
                    "transformPage(android.view.View,float)", new Class[]{View.class, Float.TYPE},
                    Void.TYPE).isSupported) {
                if (position < 0 && position > -1) { // (-1,0)
                    setAlpha(view, position * 0.75f + 1);
                } else if (position < 1 && position > 0) { // (0,1)
                    setAlpha(view, 1 - position * 0.75f);
                } else if (position > 1 || position < -1) { // outside [-1,1]
                    setAlpha(view, 0f);
                } else if (position == 0 || position == 1 || position == -1) {
                    setAlpha(view, 1f);
                }
            }
        }
    }

    /**
     * Runs the delayed pager steps on the UI thread and drops every message once the activity is
     * finishing or no logged-in user is available, the same condition under which onCreate skips
     * setup.
     */
    private final class MessageHandler extends Handler {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, "handleMessage(android.os.Message)",
                    new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // The user check mirrors onCreate, so the adapter is never attached when initConfig,
            // the manager and the pager setup were skipped.
            if (AllCouponList.this == null || isFinishing() || authService == null || authService.getUserInfo() == null) {
                return;
            }
            switch (msg.what) {
                case INIT_FRAGMENT: {
                    // The first INIT_FRAGMENT attaches the adapter, moves to the entry tab and
                    // registers the listener; later ones, posted by each onStart, only refresh the
                    // adapter.
                    if (AllCouponList.this.pagerAdapter == null) {
                        AllCouponList.this.pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
                        AllCouponList.this.viewPager.setAdapter(AllCouponList.this.pagerAdapter);
                        afterViewPagerInit();
                        AllCouponList.this.switchTab.setTabSwitchListener(AllCouponList.this);
                    } else {
                        AllCouponList.this.pagerAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case UPDATE_SWITCH_STATE: {
                    // Posted 100 ms after the pager starts settling, so the current item is the
                    // page being settled on.
                    int index = AllCouponList.this.viewPager.getCurrentItem();
                    // The page last switched to is the one being left, so it is reset before the
                    // current fragment is initialised.
                    onTabSwitched(index, lastSelectedPage);
                    selectTabState(index);
                    break;
                }
            }
        }
    }

    /**
     * Message codes for MessageHandler; their values only need to differ from each other.
     */
    private static final int INIT_FRAGMENT = 1001;
    private static final int UPDATE_SWITCH_STATE = 1002;
    /**
     * Fixed size of the fragment, class and resettable arrays built in getFragment2.
     */
    private static int maxTabCount = 2;

    /**
     * Cached result of requestSummary; null until the first getGiftMessageSum, after a failed
     * request, or after refresh, and any of these makes the next call fetch again.
     */
    private com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageSumResult summary;
    /**
     * True when the menu holds only a help entry; the title button then opens the help page
     * directly instead of a list dialog.
     */
    boolean helpOnly = false;
    /**
     * Pairs showBigProgressDiaglog with dismissBigProgressDialog so the dialog is shown at most
     * once and only dismissed when shown.
     */
    private boolean bigProgressShowing;
    private APTitleBar titleBar;
    private APSwitchTab switchTab;
    private ViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;
    private MineBaseFragment[] fragments;
    private Class<?>[] fragmentClasses;
    private TabResettable[] tabResettables;
    /**
     * Set in initConfig and handed to fragments through isLoading.
     */
    private boolean sendEnabled; // 是否开启红包发送记录查询
    /**
     * Set in initConfig and handed to fragments through hasMore.
     */
    private boolean receiveEnabled; // 是否开启红包领取记录查询

    /**
     * Built in onCreate for the user and selected year; stays null without a logged-in user, which
     * makes clearBigEnvelopeMark do nothing.
     */
    GiftMessageManager bigEnvelopeManager; // 大红包管理器
    /**
     * Year sent in the summary request; onCreate sets it to the current year, setTabIndex
     * overwrites it, and getCouponCount returns it.
     */
    private int selectedYear = 2015;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // drop the saved fragment state so the pages are created anew
            if (savedInstanceState != null) {
                savedInstanceState.putParcelable("android:support:fragments", null);
            }
            // super must see the cleared fragment entry, otherwise the restored fragment manager
            // would recreate the old pages alongside the cached ones.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mine_list_activity);
            viewPager = (ViewPager) findViewById(R.id.fragments);
            switchTab = (APSwitchTab) findViewById(R.id.switcherThree);
            titleBar = (APTitleBar) findViewById(R.id.base_title);

            // The title bar and switcher are styled before the extras are read, so they are set up
            // even if the activity then finishes.
            initTitleBar();
            currentYear = Calendar.getInstance().get(Calendar.YEAR);
            selectedYear = currentYear;
            initSwitcher();

            Intent intent = getIntent();
            // A missing intent or extras bundle ends the activity before the user and pager setup.
            if (intent == null) {
                finish();
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    finish();
                } else {
                    String tmp = bundle.getString("enterNum");
                    // Example: "1" gives tab 1, while an empty or non-numeric value such as "x"
                    // gives tab 0.
                    if (TextUtils.isEmpty(tmp)) {
                        enterTab = 0;
                    } else {
                        try {
                            enterTab = Integer.parseInt(tmp);
                        } catch (NumberFormatException nfe) {
                            enterTab = 0;
                        }
                    }
                    tmp = bundle.getString("target");
                    if (TextUtils.equals("sendList", tmp)) { // "sendList" opens the send tab, any other target the receive tab
                        enterTab = 1;
                    } else if (tmp != null) {
                        enterTab = 0;
                    }

                    authService = AlipayServices.getExtServiceByInterface(AuthService.class);
                    // Everything that needs the user id, including the pager setup, runs only with
                    // a logged-in user; otherwise the screen keeps just its title bar and
                    // switcher.
                    if (authService != null && authService.getUserInfo() != null) {
                        // initConfig also caps enterTab at the tab count before the title button
                        // and pager use it.
                        initConfig();

                        String userId = authService.getUserInfo().getUserId();

                        bigEnvelopeManager = new GiftMessageManager(userId, selectedYear);
                        initTitleBtn();
                        initViewPager();
                        // Highlights the entry tab on the switcher now; the pager itself moves
                        // there later in afterViewPagerInit once the adapter exists.
                        selectTabState(enterTab);
                        clearBigEnvelopeMark();
                    }
                }
            }
        }
    }

    /**
     * Paints the title bar in the action bar colour, clears the back and generic button
     * backgrounds and sets the back icon and coupon title.
     */
    private void initTitleBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initTitleBar()",
                new Class[0], Void.TYPE).isSupported) {
            Resources res = getResources();
            titleBar.findViewById(com.alipay.mobile.ui.R.id.titlebar_kenel)
                    .setBackgroundColor(res.getColor(R.color.bg_action_bar));
            titleBar.getImageBackButton().setBackgroundColor(0);
            titleBar.getImageBackButton().setImageDrawable(IconDrawables.getBackDrawable2(this));
            titleBar.getTitleTextView().setTextColor(res.getColor(R.color.titlebar_text));
            titleBar.setTitleText(getString(R.string.cash_coupon));
            titleBar.getGenericButton().setTextColor(getResources().getColorStateList(R.color.titlebar_generic_button));
            titleBar.findViewById(com.alipay.mobile.ui.R.id.title_bar_generic_button_parent)
                    .setBackgroundColor(0);
        }


    }

    /**
     * Makes the switch tab's child, text views and layouts transparent, hides its bottom line,
     * registers this activity as tab listener and selects tab 0.
     */
    private void initSwitcher() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initSwitcher()",
                new Class[0], Void.TYPE).isSupported) {
            switchTab.getChildAt(0).setBackgroundColor(0x00ffffff);
            TextView[] tvs = switchTab.getTextViews();
            switchTab.getBottomLine().setVisibility(View.GONE);

            for (TextView tv : tvs) {
                if (tv != null) {
                    tv.setBackgroundColor(0x00ffffff);
                    tv.setTextColor(getResources().getColorStateList(R.color.mine_swith_tab_text_color));
                }
            }
            for (RelativeLayout rl : switchTab.getRls()) {
                if (rl != null) {
                    rl.setBackgroundColor(0x00ffffff);
                }
            }
            switchTab.setTabSwitchListener(this);
            switchTab.setCurrentSelTab(0);
            // Only when the pager already reports a page other than 0 is the switch handled by
            // hand, with -1 meaning the last page is read from the pager.
            if (viewPager.getCurrentItem() != 0) {
                onTabSwitched(0, -1); //true要主动触发switchListener应为viewpager未设置
            }
        }

    }

    /**
     * Reads the "COUPON_MESSAGE_RPC" JSON config. Example: {"receive":"Y","send":"N"} gives
     * receiveEnabled true and sendEnabled false; any value other than "Y" counts as off, a null
     * parse result turns both off, a parse failure turns both on, and an empty or missing config
     * leaves both at false.
     */
    private void initConfig() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initConfig()",
                new Class[0], Void.TYPE).isSupported) {
            // With tabCount 2, an enterNum of 5 becomes tab 0.
            if (enterTab >= tabCount) {
                enterTab = 0;
            }
            ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
            String tmp;
            if (configService != null) {
                tmp = configService.getConfig("COUPON_MESSAGE_RPC");
            } else {
                tmp = null;
            }
            if (!TextUtils.isEmpty(tmp)) {
                try {
                    JSONObject config = (JSONObject) JSONObject.parse(tmp);
                    if (config != null) {
                        String sendState = (String) config.get("receive");
                        tmp = (String) config.get("send");
                        receiveEnabled = TextUtils.equals(sendState, "Y");
                        sendEnabled = TextUtils.equals(tmp, "Y");
                    } else {
                        receiveEnabled = false;
                        sendEnabled = false;
                    }
                } catch (com.alibaba.fastjson.JSONException jse) {
                    receiveEnabled = true;
                    sendEnabled = true;
                }
            }
        }
    }

    /**
     * Builds the menu entries, picks the help or "more" icon for the generic button and wires its
     * click to onRightNaviBarTouched; it is called once from onCreate, since itemTitles is only
     * appended to.
     */
    private void initTitleBtn() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initTitleBtn()",
                new Class[0], Void.TYPE).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initRightNavBarModels()",
                    new Class[0], Void.TYPE).isSupported) {
                items = CouponConfig.getSheetModelsByConfigKey("RE_MINE_ACTIONSHEET_INFO");
                // No configured entries leaves a single help card whose action is the fixed help
                // page.
                if (items == null || items.size() == 0) {
                    helpOnly = true;
                    items = new ArrayList<PromoCard>();
                    PromoCard pc = new PromoCard();
                    pc.title = getString(R.string.help);
                    pc.action = "https://help.example/router.htm?scene=app_coupon_send";
                    items.add(pc);
                } else {
                    // A single configured entry whose title equals the help string is treated the
                    // same as no entries.
                    if (items.size() == 1) {
                        if (items.get(0) != null) {
                            if (items.get(0).title != null && getString(R.string.help)
                                    .equals(items.get(0).title)) {
                                helpOnly = true;
                            }
                        }
                    }
                }
                Iterator i = items.iterator();
                while (i.hasNext()) {
                    PromoCard llt = (PromoCard) i.next();
                    itemTitles.add(llt.title);
                }
            }
            Drawable icon;
            if (helpOnly) {
                icon = IconDrawables.getHelpDrawable2(this);
            } else {
                // The "more" icon is a 20 dp icon-font list drawable in the given colours unless
                // the patch supplies one.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{this}, null, IconDrawables.changeRedirect, true,
                        "getMoreDrawable(android.content.Context)", new Class[]{Context.class}, Drawable.class);
                icon = result.isSupported ? (Drawable) result.result
                        : IconUtils.getIconListDrawable(this, EnvelopeDisplayUtils.dip2px(this, 20.0F),
                        Color.parseColor("#EECC90"), Color.parseColor("#88EECC90"), Color.parseColor("#EECC90"),
                        com.alipay.mobile.antui.R.string.iconfont_more);
            }
            titleBar.setGenericButtonIcon(icon);
            titleBar.getGenericButton()
                    .setContentDescription(helpOnly ? getString(R.string.help) : getString(R.string.more));

            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)",
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        onRightNaviBarTouched();
                    }
                }
            });
        }

    }

    /**
     * In help-only mode opens the help page; otherwise shows a list dialog of itemTitles and opens
     * the action of the tapped item.
     */
    private void onRightNaviBarTouched() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onRightNaviBarTouched()",
                new Class[0], Void.TYPE).isSupported) {
            if (helpOnly) {
                AlipayServices.openUrl("https://help.example/router.htm?scene=app_coupon_send");
            } else {
                AUListDialog dialog = new AUListDialog(
                        AllCouponList.this, itemTitles);

                dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void onItemClick(int index) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeRedirect, false, "onItemClick(int)",
                                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            // The bound check guards against an index outside items.
                            if (items != null && index < items.size()) {
                                PromoCard ite = items.get(index);
                                AlipayServices.openUrl(ite.action);
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Offscreen limit tabCount - 1 keeps every page alive; page changes come back to this
     * activity, and pages fade through AlphaPageTransformer.
     */
    private void initViewPager() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initViewPager()",
                new Class[0], Void.TYPE).isSupported) {
            viewPager.setOffscreenPageLimit(tabCount - 1);
            viewPager.setOnPageChangeListener(this);
            viewPager.setPageTransformer(true, new AlphaPageTransformer());
        }
    }

    /**
     * Clears the flash-show marks for the user in the manager's database off the UI thread,
     * running the manager's own clearBigEnvelopeMark body unless the patch replaces it.
     */
    private void clearBigEnvelopeMark() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "clearBigEnvelopeMark()",
                new Class[0], Void.TYPE).isSupported && bigEnvelopeManager != null) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()",
                            new Class[0], Void.TYPE).isSupported) {
                        GiftMessageManager manager = bigEnvelopeManager;
                        if (!PatchProxy.proxy(new Object[0], manager, GiftMessageManager.redirectTarget, false,
                                "clearBigEnvelopeMark()", new Class[0], Void.TYPE).isSupported) {
                            manager.dbHelper.updateAllFlashShow(manager.userId);
                        }
                    }
                }
            });
        }
    }

    /**
     * View.setAlpha exists only from API 11, so older devices skip the fade.
     */
    private void setAlpha(View view, float alpha) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(alpha)}, this, changeRedirect, false,
                "setAlpha(android.view.View,float)", new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha);
        }
    }

    // 实际工作的方法，向UI反馈错误等信息
    private synchronized GiftMessageSumResult requestSummary() {
        GiftMessageSumResult gmsr = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false,
                "requestSummaryInBackground()", new Class[0], GiftMessageSumResult.class);
        if (result.isSupported) {
            gmsr = (GiftMessageSumResult) result.result;
        } else {

                GiftMessageSumaryService giftMessageSumaryService = AlipayServices.getRpcProxy(GiftMessageSumaryService.class);
                if (giftMessageSumaryService == null) {
                    gmsr = null;
                } else {
                    MessageSummaryRequest msr = new MessageSummaryRequest();
                    msr.year = String.valueOf(selectedYear);

                    MessageSummaryResponse response = giftMessageSumaryService.querySumInfoByYear(msr);
                    // success is a Boolean, so the null check comes before unboxing it.
                    if (response != null && response.success != null && response.success) {
                        gmsr = new GiftMessageSumResult();
                        gmsr.success = response.success;
                        gmsr.resultCode = response.resultCode;
                        gmsr.resultDesc = response.resultDesc;
                        gmsr.userId = response.userId;
                        gmsr.receiveTotalAmount = response.receiveTotalAmount;
                        gmsr.receiveTotalCount = response.receiveTotalCount;
                        gmsr.sendTotalAmount = response.sendTotalAmount;
                        gmsr.sendTotalCount = response.sendTotalCount;
                        gmsr.year = response.year;
                    } else {
                        runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()",
                                        new Class[0], Void.TYPE).isSupported) {
                                    // A null response shows no toast; an empty description falls
                                    // back to the generic busy message.
                                    if (response != null) {
                                        if (TextUtils.isEmpty(response.resultDesc)) {
                                            toast(getString(R.string.system_busy_try_later),
                                                    Toast.LENGTH_SHORT);
                                        } else {
                                            toast(response.resultDesc, Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                            }
                        });
                        gmsr = null;
                    }
                }

        }
        return gmsr;
    }

    @Override
    public GiftMessageSumResult getGiftMessageSum() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getSummary()",
                new Class[0], GiftMessageSumResult.class);
        if (result.isSupported) {
            return (GiftMessageSumResult) result.result;
        } else {
            if (summary == null) {
                summary = requestSummary();
            }
            return summary;
        }
    }

    @Override
    public void updateItem(String value, final ItemModel item) {
        if (!PatchProxy.proxy(new Object[]{value, item}, this, changeRedirect, false,
                "goActivity(java.lang.String,com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)",
                new Class[]{String.class, ItemModel.class}, Void.TYPE).isSupported) {
            if (item != null) {
                if (!StringUtils.isNotBlank(item.getLinkUrl())){
                    Bundle bundle = new Bundle();
                    bundle.putString("data", item.getExtInfo());
                    bundle.putString("target", item.getBizType());
                    AlipayServices.getMicroApplicationContext().startApp("88886666","88886666", bundle);
                }else{
                    goScheme(addPrevBiz2Url(item.getLinkUrl()));
                }
            }
        }
    }

    private String addPrevBiz2Url(String linkUrl) {
        // Appends "&prevBiz=message" unless the link already has a prevBiz parameter. Example: a
        // link ending in "?id=7" becomes "?id=7&prevBiz=message". linkUrl is non-blank here
        // because updateItem checked it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linkUrl}, this, changeRedirect, false,
                "addPrevBiz2Url(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return !linkUrl.contains("prevBiz=") ? linkUrl + "&prevBiz=message" : linkUrl;
    }

    private void goScheme(String url) {
        // Hands the parsed URL to the scheme service looked up through mApp; a null URL does
        // nothing.
        if (!PatchProxy.proxy(new Object[]{url}, this, changeRedirect, false, "goScheme(java.lang.String)",
                new Class[]{String.class}, Void.TYPE).isSupported) {
            SchemeService schemeService = (SchemeService) mApp.getServiceByInterface(SchemeService.class.getName());
            if (url != null) {
                schemeService.process(Uri.parse(url));
            }
        }
    }

    @Override
    public void refresh() {
        summary = null; //需要重新触发查询。
    }


    @Override
    public void loadMore() {
        dismissBigProgressDialog();
    }

    private void dismissBigProgressDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "dismissBigProgressDialog()",
                new Class[0], Void.TYPE).isSupported && bigProgressShowing) {
            dismissProgressDialog();
            bigProgressShowing = false;
        }
    }


    @Override
    public void showMessage(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    private void showToast(String msg, int duration) {
        if (!PatchProxy.proxy(new Object[]{msg, new Integer(duration)}, this, changeRedirect, false,
                "showToast(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            toast(msg, duration);
        }
    }

    @Override
    public void showError(String msg) {
        showBigProgressDiaglog(msg, false);
    }

    private void showBigProgressDiaglog(String msg, boolean cancelable) {
        if (!PatchProxy.proxy(new Object[]{msg, new Byte((byte) (cancelable ? 1 : 0))}, this, changeRedirect, false,
                "showBigProgressDiaglog(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE},
                Void.TYPE).isSupported && !bigProgressShowing) {
            showProgressDialog(msg, cancelable, null);
            bigProgressShowing = true;
        }
    }

    @Override
    public int getPageCount() {
        return currentYear;
    }

    @Override
    public int getCouponCount() {
        return selectedYear;
    }

    @Override
    public GiftMessageManager getEnvelopeInfo() {
        return bigEnvelopeManager;
    }

    @Override
    public SyncProcessor getEnvelopeConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getProcessor()",
                new Class[0], SyncProcessor.class);
        return result.isSupported ? (SyncProcessor) result.result : getSyncProcessor2();
    }

    @Override
    public int getTotalCount() {
        return enterTab;
    }

    /**
     * Highlights a tab on the switcher and logs the matching click. Example: 5 or -3 both become
     * tab 0, and any other value than 0 selects tab 1.
     */
    private void selectTabState(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, "chgSwitchState(int)",
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("AllCouponList", "Switch Tab Select : index is " + position);

            if (position >= tabCount) {
                position = 0;
            }
            
            if (position < 0) {
                position = 0;
            }
            if (position == 0) {
                RedEnvelopeLogger.logClicked("UC-FFC-1218-12", "receiveStatusBtn");
                switchTab.selectTab(0);
            } else {
                RedEnvelopeLogger.logClicked("UC-FFC-1218-13", "sendStatusBtn");
                switchTab.selectTab(1);
            }

        }
    }

    @Override
    public boolean hasMore() {
        return receiveEnabled;
    }

    @Override
    public boolean isLoading() {
        return sendEnabled;
    }

    /**
     * Moves the pager to the entry tab without animation, then initialises that page; passing the
     * same position twice skips the reset of a previous page.
     */
    private void afterViewPagerInit() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "afterViewPagerInit()",
                new Class[0], Void.TYPE).isSupported) {
            int position = enterTab;
            if (position > tabCount) {
                position = 0;
            } else if (position == 3) {
                position = 2;
            }

            viewPager.setCurrentItem(position, false);
            onTabSwitched(position, position);
        }
    }

    /**
     * Creates pages on demand by reflection from fragmentClasses (0 received list, 1 sent list),
     * caches each one in fragments and tabResettables and makes this activity its controller.
     * Positions past the last tab fall back to 0; creation errors return null and leave the slot
     * empty.
     */
    private MineBaseFragment getFragment2(int position) {
        MineBaseFragment result;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false,
                "getFragment(int)", new Class[]{Integer.TYPE}, MineBaseFragment.class);
        if (proxyResult.isSupported) {
            result = (MineBaseFragment) proxyResult.result;
        } else {
            if (position > tabCount - 1) {
                position = 0;
            }
            // The arrays are built on first use with maxTabCount slots, so getItem, onTabSwitched
            // and the handler can call in any order.
            if (fragmentClasses == null) {
                fragmentClasses = new Class[maxTabCount];
                fragmentClasses[0] = CouponListFragment.class;
                fragmentClasses[1] = SentCouponListFragment.class;
            }
            if (fragments == null) {
                fragments = new MineBaseFragment[maxTabCount];
            }
            if (tabResettables == null) {
                tabResettables = new TabResettable[maxTabCount];
            }
            try {
                if (fragments[position] == null) {
                    fragments[position] = (MineBaseFragment) fragmentClasses[position].newInstance();
                    tabResettables[position] = fragments[position];
                    fragments[position].setController(this);
                    result = fragments[position];
                } else {
                    result = fragments[position];
                }
            } catch (InstantiationException ie) {
                result = null;
            } catch (IllegalAccessException ile) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Logs the page opened, resets the page being left and initialises the page shown, then
     * records it in lastSelectedPage. Example: onTabClick(1) from page 0 resets tab 0's fragment
     * and initialises tab 1's.
     */
    private void onTabSwitched(int position, int lastPostion) { //lastPositon<0时手动获取last
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Integer(lastPostion)}, this, changeRedirect, false,
                "switchStateChgCtrl(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("AllCouponList", "Switch Tab Select : index is " + position
                    + "; lastPos is " + lastPostion);

            if (position != 0) {
                RedEnvelopeLogger.buryOpenpage("UC-FFC-1218-10", "mySendPage");
            } else {
                RedEnvelopeLogger.buryOpenpage("UC-FFC-1218-09", "myReceviePage");
            }
            // A negative last position means the caller does not know it, so the pager's current
            // item is used.
            if (lastPostion < 0) {
                lastPostion = viewPager.getCurrentItem();
            }
            // Same page on both sides skips the reset, as in afterViewPagerInit.
            if (lastPostion != -1 && position != lastPostion) {
                if (tabResettables != null && tabResettables[lastPostion] != null) {
                    tabResettables[lastPostion].reset();
                }
            }
            // Both calls return the same cached fragment, so it is initialised once.
            if (getFragment2(position) != null) {
                getFragment2(position).viewpagerFragmentInit();
            }
            lastSelectedPage = position;
        }
    }

    @Override
    public void onPageSelected(int index) {
        if (!PatchProxy.proxy(new Object[]{index}, this, changeRedirect, false, "onPageSelected(int)",
                new Class[]{int.class}, Void.TYPE).isSupported) {
            if (lastSelectedPage == -1) {
                lastSelectedPage = index;
            }
            switchTab.setCurrentSelTab(index);
            HashMap<String, String> bundle = new HashMap<String, String>();
            bundle.put("title", String.valueOf(index));
            RedEnvelopeLogger.logClicked("", "a76.b3891.c9202.d16352", bundle);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (!PatchProxy.proxy(new Object[]{new Integer(arg0)}, this, changeRedirect, false, "onPageScrollStateChanged(int)",
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported
                && arg0 == ViewPager.SCROLL_STATE_SETTLING) { // 等page切换完成以后
            // The 100 ms delay lets the page settle before UPDATE_SWITCH_STATE reads the pager's
            // current item.
            handler.sendMessageDelayed(handler.obtainMessage(UPDATE_SWITCH_STATE), 100);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onDestroy()",
                new Class[0], Void.TYPE).isSupported) {
            SyncProcessor sp = getSyncProcessor2();
            if (sp != null) {
                sp.unregisterUICallback("receive");
                sp.unregisterUICallback("send");
            }
            super.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeRedirect, false, "onNewIntent(android.content.Intent)",
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            // Passes the new intent to the superclass first.
            super.onNewIntent(intent);
            if (intent != null) {
                String target = intent.getStringExtra("bizType");
                TextUtils.equals(target, "rewarded");
            }
        }
    }



    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onStart()",
                new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            handler.sendMessageDelayed(handler.obtainMessage(INIT_FRAGMENT), 100);
        }
    }

    @Override
    public void onTabClick(int tabIndex, View view) {
        if (!PatchProxy.proxy(new Object[]{new Integer(tabIndex), view}, this, changeRedirect, false,
                "onTabClick(int,android.view.View)", new Class[]{Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            switchTab.setCurrentSelTab(tabIndex);
            int position = viewPager.getCurrentItem();
            viewPager.setCurrentItem(tabIndex, false);
            onTabSwitched(tabIndex, position);
        }
    }

    @Override
    public void setTabIndex(int index) {
        selectedYear = index;
    }

    @Override
    public int getStatusBarColor() {
        int result;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false,
                "getStatusBarColor()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            result = ((Integer) proxyResult.result).intValue();
        } else {
            result = getResources().getColor(R.color.bg_action_bar);
        }
        return result;
    }

    @Override
    public int getSupportType(){
        return 1;
    }

    /**
     * Returns the sync handler of the hosting app when it is an EnvelopeApp, or null when mApp is
     * missing or of another type.
     */
    private SyncProcessor getSyncProcessor2() {
        SyncProcessor result;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false,
                "getSyncProcessor()", new Class[0], SyncProcessor.class);
        if (proxyResult.isSupported) {
            result = (SyncProcessor) proxyResult.result;
        } else {
            if (mApp == null) {
                result = null;
            } else {
                if (!(mApp instanceof EnvelopeApp)) {
                    result = null;
                } else {
                    result = ((EnvelopeApp) mApp).syncHandler;
                }
            }
        }
        return result;
    }

    @Override
    public String getPageName() {
        return "a76.b3891";
    }
}
