/*
 * Runs the main screen of a bookkeeping page, with three tabs: a flow list, monthly statistics
 * with a chart, and account details. Above the tabs sits a header with the selected year and month
 * and two summary areas. Month totals are loaded by refreshStatistics on a background thread
 * through TallyDao, and refreshUi then redraws the header on the UI thread; the total fields are
 * shared between those two threads. selectTab creates each tab fragment on first use and only
 * shows or hides it after that. The fragments call back through IHeadPullListener and
 * ISwtichMonthBillType, and the base activity delivers time changes, data changes and command
 * results. initPage does nothing until both canInitialize and accountReady are true.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ChangeType;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.command.Command.CommandEnum;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.fragment.TallyDayFragment_;
import com.alipay.android.phone.wealth.tally.fragment.TallyMonthAccountFragment_;
import com.alipay.android.phone.wealth.tally.fragment.TallyMonthWithPieChartFragment;
import com.alipay.android.phone.wealth.tally.fragment.TallyMonthWithPieChartFragment_;
import com.alipay.android.phone.wealth.tally.helper.TallyImageHelper;
import com.alipay.android.phone.wealth.tally.interfaces.IHeadPullListener;
import com.alipay.android.phone.wealth.tally.interfaces.ISwtichMonthBillType;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.asset.common.util.ShareStoreForAsset;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

@EActivity(resName = "tally_main_page")
public class TallyMainActivity
    extends TallyBaseFragmentActivity
    implements IHeadPullListener, ISwtichMonthBillType {
    /**
     * The tab key ("tab1", "tab2" or "tab3") that initPage opens each time it runs; if it is null,
     * selectTab hides every fragment and shows none.
     */
    String                                    initialTab;
    @ViewById(resName = "titleBar")
    APTitleBar                                titleBar;                                                                 //顶部TitleBar
    //Tab头部标题
    @ViewById(resName = "headTvFlow")
    TextView                                  flowTab;                                                                  //流水列表标签

    @ViewById(resName = "headTvBill")
    TextView                                  billTab;                                                                  //月度统计
    @ViewById(resName = "headTvAccountBill")
    TextView                                  accountBillTab;                                                              // 账户明细标签
    @ViewById(resName = "openUserResearch")
    View                                      userResearchView;                                                         //开通用户调研按钮
    @ViewById(resName = "tallyContentHeader")
    View                                      contentHeader;
    @ViewById(resName = "tv_year")
    TextView                                  yearText;                                                                 //年份
    @ViewById(resName = "tvFirstAreaTip")
    TextView                                  firstAreaTip;
    @ViewById(resName = "tvSecondAreaTip")
    TextView                                  secondAreaTip;
    @ViewById(resName = "tv_month")
    TextView                                  monthText;                                                                //显示的月份
    @ViewById(resName = "tvSecondArea")
    protected TextView                        secondAreaValue;
    @ViewById(resName = "tvFirstArea")
    protected TextView                        firstAreaValue;
    @ViewById(resName = "ivSwitch")
    protected ImageView                       switchIcon;
    @ViewById(resName = "tallyNew")
    protected View                            newBadge;
    ////当前所选的月份
    int                                       month                  = 0;
    ////当前所选的年份
    int                                       year                   = 0;
    //当前所选的时间
    long                                      selectedTime           = System.currentTimeMillis();
    //Flag表示数据是否可以开始刷新
    boolean                                   canInitialize          = false;
    /**
     * The second gate for initPage, next to canInitialize; page content loads only once both are
     * true.
     */
    boolean                                   accountReady           = false;
    //初始化标志
    private boolean                           initialized            = false;
    /**
     * Holds the key last passed to selectTab; refreshHeader treats "tab1" and "tab3" alike (plain
     * totals) and any other value as the statistics layout.
     */
    String                                    currentTab             = "tab1";
    /**
     * Holds the chart type the switch should go to next; initPage overwrites it from the shared
     * store, which can give null if nothing was saved, and null then behaves like the pie value in
     * onSwitchClick.
     */
    private String                            monthBillShowType      = "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_PIE";
    //碎片
    private TallyDayFragment_                 dayFragment;
    /**
     * Fragments are created lazily by selectTab and added once to container_layout; after that
     * they are only shown or hidden, so each keeps its state across tab switches.
     */
    private TallyMonthAccountFragment_        accountFragment;
    private TallyMonthWithPieChartFragment    pieChartFragment;
    ///支出合计
    private BigDecimal                        expandTotal            = BigDecimal.valueOf(0L);
    private BigDecimal                        expandPrevTotal        = BigDecimal.valueOf(0L);
    ////收入合计
    private BigDecimal                        incomeTotal            = BigDecimal.valueOf(0L);
    private BigDecimal                        incomePrevTotal        = BigDecimal.valueOf(0L);
    ///头部中间按钮点击
    View.OnClickListener                      headerClickListener    = new AssetManageClickListener(this);
    /**
     * Set by updateResearchUrl from USER_RESEARCH data changes and opened by onShareClick.
     */
    private String                            researchUrl;                                                              //用户调研链接
    //用于账单分类
    private String                            tallyClass             = TallyConst.TALLYCLASS.EXPEND;
    ////////////    滑动特效 相关开始  //////////////////////////////////////////////////////
    //上次的滑动比例
    private float                             lastScrollRatio        = 0;

    //滑动比例的基准
    private float                             pivotScrollRatio       = 0;
    /**
     * Cached on the first pull where contentHeader reports a non-zero height; while it stays 0,
     * the height is measured again on the next pull.
     */
    private int                               headerHeight           = 0;

    /**
     * Starts the title bar spinner before asking the command service to update the main scene for
     * the given time; stopLoading stops it from onDateRequestEnd or from a failed UPDATE command.
     */
    private void requestCommand(long time, String subSceneCode) {
        titleBar.startProgressBar();
        TallyCommandService.getInstance().updateScene(TallyConst.SCENECODE.MAIN, subSceneCode, time);
    }

    /**
     * 切换至指定的Tab
     *
     * @param tab
     */
    private void selectTab(String tab) {
        // Assigned first so that refreshHeader and the badge check at the end of this method see
        // the new tab.
        currentTab = tab;
        switchIcon.setVisibility(View.GONE);
        // Hides every fragment created so far and shows only the requested one again below, so an
        // unrecognised key leaves the container empty.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (dayFragment != null) {
            transaction.hide(dayFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (pieChartFragment != null) {
            transaction.hide(pieChartFragment);
        }
        //Reset Tab Style
        flowTab.setBackgroundColor(getResources().getColor(R.color.tally_blue_4));
        flowTab.setTextColor(getResources().getColor(R.color.white));
        billTab.setBackgroundColor(getResources().getColor(R.color.tally_blue_4));
        billTab.setTextColor(getResources().getColor(R.color.white));
        accountBillTab.setBackgroundColor(getResources().getColor(R.color.tally_blue_4));
        accountBillTab.setTextColor(getResources().getColor(R.color.white));
        if ("tab1".equalsIgnoreCase(tab)) {//流水
            if (dayFragment == null) {
                // On the first visit the fragment takes the currently selected time; a later month
                // change does not update an existing fragment here.
                dayFragment = new TallyDayFragment_();
                dayFragment.time = selectedTime;
                transaction.add(R.id.container_layout, dayFragment);
            }
            transaction.show(dayFragment);
            flowTab.setBackgroundColor(Color.WHITE);
            flowTab.setTextColor(getResources().getColor(R.color.colorBlack));

            SpmTracker.click(this, "a222.b2347.c5176.d8223", "cashbook");
        }
        if ("tab2".equalsIgnoreCase(tab)) {// 月度统计
            if (pieChartFragment == null) {
                pieChartFragment = new TallyMonthWithPieChartFragment_();
                // Passes this activity as both listeners, so the pie fragment reports chart
                // switches through onSwitchBillType and header pulls through onHeadPulled.
                pieChartFragment.billTypeSwitcher = this;
                pieChartFragment.statisticTime = selectedTime;
                pieChartFragment.headPullListener = this;
                transaction.add(R.id.container_layout, pieChartFragment);
            }
            transaction.show(pieChartFragment);
            billTab.setBackgroundColor(Color.WHITE);
            billTab.setTextColor(getResources().getColor(R.color.colorBlack));

            SpmTracker.click(this, "a222.b2347.c5176.d8224", "cashbook");
        }
        if ("tab3".equalsIgnoreCase(tab)) {//账户明细
            if (accountFragment == null) {
                accountFragment = new TallyMonthAccountFragment_();
                accountFragment.time = selectedTime;
                accountFragment.billTypeSwitcher = this;
                // Creating the account fragment also copies selectedTime into the pie fragment's
                // statisticTime when that fragment exists.
                if (pieChartFragment != null) {
                    pieChartFragment.statisticTime = selectedTime;
                }
                transaction.add(R.id.container_layout, accountFragment);
            }
            transaction.show(accountFragment);
            accountBillTab.setBackgroundColor(Color.WHITE);
            accountBillTab.setTextColor(getResources().getColor(R.color.colorBlack));

            SpmTracker.click(this, "a222.b2347.c5176.d8225", "cashbook");
        }
        // Gives the pie fragment the current tallyClass on every tab switch, even while it stays
        // hidden, so its content matches the header labels.
        if (pieChartFragment != null) {
            pieChartFragment.setTallyClass(tallyClass);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved; any
        // exception is logged and swallowed, so the header refresh below still runs.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            TallyLog.logException(e);
        }
        refreshHeader();
        // The badge is shown only on the flow tab ("tab1") and hidden on every other tab.
        newBadge.setVisibility(View.GONE);
        if ("tab1".equalsIgnoreCase(currentTab)) {
            newBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新年月
     *
     * @see 顶部由年、月另一方面有支出合计以及收入合计
     */
    private void refreshHeader() {
        // Date's old getters return the year minus 1900 and a zero-based month, so a month index
        // of 2 becomes 3 and the %02d format shows it as "03".
        Date date = new Date(selectedTime);
        year = date.getYear() + 1900;
        month = date.getMonth() + 1;
        String placeholder = getResources().getString(R.string.tally_year);
        yearText.setText(year + placeholder);
        monthText.setText(String.format("%02d", month));

        // Any tab other than tab1 and tab3 uses the statistics layout: the first area shows the
        // balance and the second shows the month-over-month change of the selected income or
        // expense class.
        if (!"tab1".equalsIgnoreCase(currentTab) && !"tab3".equalsIgnoreCase(currentTab)) {
            firstAreaTip.setText(R.string.tally_balance_tip);

            if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(tallyClass)) {
                secondAreaTip.setText(R.string.tally_income_compare_tip);
            } else {
                secondAreaTip.setText(R.string.tally_expend_compare_tip);
            }

        } else {
            firstAreaTip.setText(R.string.tally_expand_tip);
            secondAreaTip.setText(R.string.tally_income_tip);
        }

        if (expandTotal != null) {
            String expandText = "--";
            // Balance example: income 5000 and expense 1200.5 give 3799.50; ROUND_UP rounds away
            // from zero at the second decimal, so 10.001 becomes 10.01. If incomeTotal is null the
            // text stays "--".
            if (!"tab1".equalsIgnoreCase(currentTab) && !("tab3".equalsIgnoreCase(currentTab))) {
                if (incomeTotal != null) {
                    expandText = incomeTotal.subtract(expandTotal).setScale(2, BigDecimal.ROUND_UP).toString();

                }
            } else {
                expandText = expandTotal.setScale(2, BigDecimal.ROUND_UP).toString();
            }

            firstAreaValue.setText(MoneyUtil.formatMoney(expandText));

            // Font size is chosen from the length of the raw two-decimal string, before
            // formatMoney: "12345.67" has 8 characters, fails ">8", passes ">7" and gets 16sp; 7
            // characters or fewer keep 20sp.
            if (expandText.length() > 9) {
                firstAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
            } else if (expandText.length() > 8) {
                firstAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
            } else if (expandText.length() > 7) {
                firstAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
            } else {
                firstAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            }
        }

        if (expandTotal != null) {
            String incomeText = "--";
            //tab1或tab3
            if ("tab1".equalsIgnoreCase(currentTab) || "tab3".equalsIgnoreCase(currentTab)) {
                // In tab1 and tab3 the second area shows this month's income total, formatted like
                // the first area.
                incomeText = MoneyUtil.formatMoney(incomeTotal.setScale(2, BigDecimal.ROUND_UP).toString());
            } else {
                if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(tallyClass)) {//如果是收入
                    // The change is (current − previous) / previous, rounded half-even to 4
                    // decimals and then multiplied by 100: previous 1000 and current 1200.5 give
                    // 0.2005, then 20.05, shown as "+20.05%". A zero previous total skips the
                    // division and leaves "--"; a drop keeps the minus sign from the format, and
                    // no change shows "0.00%".
                    if (incomeTotal != null && incomePrevTotal.compareTo(BigDecimal.valueOf(0L)) != 0) {
                        BigDecimal percent = incomeTotal.subtract(incomePrevTotal).divide(incomePrevTotal, 4, BigDecimal.ROUND_HALF_EVEN).multiply(
                            BigDecimal.valueOf(100));
                        float percentValue = percent.floatValue();
                        if (percentValue > 0) {
                            incomeText = String.format(Locale.getDefault(), "+%.2f%%", percentValue);
                        } else {
                            incomeText = String.format(Locale.getDefault(), "%.2f%%", percentValue);
                        }
                    }
                } else {
                    // Runs the same percentage calculation for the expense class, comparing this
                    // month's expense with last month's.
                    if (expandTotal != null && expandPrevTotal.compareTo(BigDecimal.valueOf(0L)) != 0) {
                        BigDecimal percent = expandTotal.subtract(expandPrevTotal).divide(expandPrevTotal, 4, BigDecimal.ROUND_HALF_EVEN).multiply(
                            BigDecimal.valueOf(100));
                        float percentValue = percent.floatValue();
                        if (percentValue > 0) {
                            incomeText = String.format(Locale.getDefault(), "+%.2f%%", percentValue);
                        } else {
                            incomeText = String.format(Locale.getDefault(), "%.2f%%", percentValue);
                        }
                    }
                }
            }

            secondAreaValue.setText(incomeText);
            // Unlike the first area, the length here is measured on the displayed text, which
            // already includes money formatting or the sign and percent character.
            if (incomeText.length() > 9) {
                secondAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
            } else if (incomeText.length() > 8) {
                secondAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
            } else if (incomeText.length() > 7) {
                secondAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
            } else {
                secondAreaValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            }
        }
    }

    /**
     * The guide check and the INIT command run once per activity instance; every later call that
     * passes the gate still reloads the totals, redraws the header, restores the saved chart type
     * and reopens initialTab.
     */
    final void initPage() {
        if (canInitialize && accountReady) {
            if (!initialized) {//如果还没初始化过
                //检查首次开启通知
                String isInited = ShareStoreForAsset.getString(this, "TALLY_IS_INIT");
                if (!"true".equalsIgnoreCase(isInited)) {//如果还没有初始化
                    // Inflates the guide layout with no parent and adds it at full size over
                    // android.R.id.content; the click listener gets contentView so it can take the
                    // overlay down.
                    FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
                    RelativeLayout dismissView = (RelativeLayout) LayoutInflater.from(TallyMainActivity.this).inflate(R.layout.index, null);
                    dismissView.setOnClickListener(new MainDismissViewClickListener(this, contentView));
                    ///在主内容区域添加引导层
                    contentView.addView(dismissView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    ShareStoreForAsset.putString(TallyMainActivity.this, "TALLY_IS_INIT", "true");
                }
                requestCommand(selectedTime, TallyConst.SUBSCENECODE.INIT);
                // Set after the INIT request so that repeated calls skip both the guide check and
                // the request.
                initialized = true;
            }
            refreshStatistics(selectedTime);
            refreshHeader();
            monthBillShowType = ShareStoreForAsset.getString(TallyMainActivity.this, "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE");
            selectTab(initialTab);
        }
    }

    @Override
    final public void onTimeChanged(long time) {
        super.onTimeChanged(time);
        // Acts only when the new time falls in a different month, checked again with Date's year
        // and month getters. It then moves selectedTime, year and month, reloads the totals (which
        // redraw the header when done) and requests SWITCH_MONTH. A time in the same month leaves
        // selectedTime unchanged.
        if (!TallyUtil.isSameMonth(selectedTime, time)) {
            Date from = new Date(selectedTime);
            Date to = new Date(time);
            if (from.getYear() != to.getYear() || from.getMonth() != to.getMonth()) {
                selectedTime = time;
                year = to.getYear() + 1900;
                month = to.getMonth() + 1;
                refreshStatistics(selectedTime);
                requestCommand(selectedTime, TallyConst.SUBSCENECODE.SWITCH_MONTH);
            }
        }
    }

    @Override
    public final void onDataHandleException(CommandEnum commandEnum, String errorCode) {
        super.onDataHandleException(commandEnum, errorCode);
        // Only a failed UPDATE command stops the spinner; failures of other commands leave it
        // running.
        if (commandEnum == CommandEnum.UPDATE) {
            stopLoading();
        }
    }

    @Override
    final public void onDateRequestEnd(CommandEnum commandEnum, String desc, String data) {
        super.onDateRequestEnd(commandEnum, desc, data);
        // Every finished request stops the spinner, whatever the command type.
        stopLoading();
    }

    /**
     * 设置用户调研URL
     */
    @UiThread
    protected void updateResearchUrl(String url) {
        // The research button is visible only for a non-empty URL; @UiThread posts the body to the
        // UI thread, so callers need not be on it.
        if (!TallyUtil.isEmptyString(url)) {
            userResearchView.setVisibility(View.VISIBLE);
        } else {
            userResearchView.setVisibility(View.GONE);
        }
        researchUrl = url;
    }

    /**
     * Tab2 or Tab3
     */
    @Override
    final public void onSwitchBillType(String showType, String bizType) {
        // showType is the chart now shown, and the method switches to the other one: columnar
        // leads to tab3 with pie stored as next, and anything else leads to tab2 with columnar
        // stored as next. The choice is saved under the key that initPage reads back.
        tallyClass = bizType;
        if ("TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_COLUMNAR".equalsIgnoreCase(showType)) {//当前选中的类型是柱状，结果按钮是饼状
            monthBillShowType = "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_PIE";
            selectTab("tab3");
        } else {
            monthBillShowType = "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_COLUMNAR";
            selectTab("tab2");
        }
        ShareStoreForAsset.putString(TallyMainActivity.this, "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE", monthBillShowType);
    }

    /**
     * DataChanged
     */
    @Override
    final public void onDataChange(String type, String itemId, String desc) {
        super.onDataChange(type, itemId, desc);
        // Bill changes reload only the totals. Account changes reload categories and accounts but
        // not the totals. Category changes reload all three. USER_RESEARCH carries the URL in
        // desc, and "ClientInitAccountAndCategory" runs MainRenderRunnable on the UI thread.
        if (ChangeType.BILL.equalsIgnoreCase(type)) {//账单变化了
            refreshStatistics(selectedTime);
        } else if (ChangeType.ACCOUNT.equalsIgnoreCase(type)) {// 账户变化了
            TallyMemoryCacheSingleton.getInstance().reloadCategories();
            TallyMemoryCacheSingleton.getInstance();
            TallyMemoryCacheSingleton.loadAccounts();
        } else if (ChangeType.CATEGORY.equalsIgnoreCase(type)) {// 类别变化了
            TallyMemoryCacheSingleton.getInstance().reloadCategories();
            TallyMemoryCacheSingleton.getInstance();
            TallyMemoryCacheSingleton.loadAccounts();
            refreshStatistics(selectedTime);
        } else if (ChangeType.USER_RESEARCH.equalsIgnoreCase(type)) { //更新用户调研链接
            updateResearchUrl(desc);
        } else if ("ClientInitAccountAndCategory".equalsIgnoreCase(type)) {
            TallyLog.logInfo("initAccountAndCategory dataChanged received!");
            runOnUiThread(new MainRenderRunnable(this));
        }

    }

    @Override
    final public boolean onHeadPulled(float scrollRatio) {
        // Measures the header lazily because it may have no height before layout.
        if (headerHeight == 0) {
            headerHeight = contentHeader.getHeight();
        }
        if (pivotScrollRatio > 0.0 && lastScrollRatio * scrollRatio > 0) {
            pivotScrollRatio = lastScrollRatio * scrollRatio;
        }
        lastScrollRatio = scrollRatio;
        // Returns false for every pull, whatever the ratio.
        return false;
    }

    /**
     * 流水 标签
     */
    @Click
    protected final void onDayTabClick() {
        selectTab("tab1");
        TallyUtil.logBehaviour("UC-JZB-C05", BehaviourIdEnum.CLICKED, currentTab);
    }

    @Background
    //多线程需要注解
    protected void refreshStatistics(final long time) {
        try {
            TallyLog.logDebug("RefreshStatisticData begin");
            // A new DAO is created on each call.
            TallyDao tallyDao = TallyDaoImpl.create2();
            long start = System.currentTimeMillis();
            //本月支出金额
            expandTotal = tallyDao.getMonthAmount(time, TallyConst.TALLYCLASS.EXPEND);
            //上个月支出
            expandPrevTotal = tallyDao.getLastMonthAmount(time, TallyConst.TALLYCLASS.EXPEND);

            incomeTotal = tallyDao.getMonthAmount(time, TallyConst.TALLYCLASS.INCOME);
            incomePrevTotal = tallyDao.getLastMonthAmount(time, TallyConst.TALLYCLASS.INCOME);
            long end = System.currentTimeMillis();
            TallyLog.logDebug("RefreshStatisticData end:" + (end - start));
            TallyLog.logDebug("mExpandTotal:" + expandTotal);
            TallyLog.logDebug("mInComeTotal:" + incomeTotal);
            refreshUi();
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
        }
    }

    @Override
    public final void onTallyClassChanged(String newTallyClass) {
        // Compares without regard to case; an unchanged class causes no redraw.
        if (!tallyClass.equalsIgnoreCase(newTallyClass)) {
            tallyClass = newTallyClass;
            refreshHeader();
        }
    }

    @Click
    protected final void onMonthTabClick() {
        selectTab("tab2");
        TallyUtil.logBehaviour("UC-JZB-C06", BehaviourIdEnum.CLICKED, currentTab);

    }

    /**
     * 账户明细 标签
     */
    @Click
    protected final void onAccountTabClick() {
        selectTab("tab3");
    }

    @Click
    protected final void onSwitchClick() {
        // Toggles the same way as onSwitchBillType, but decides from the stored monthBillShowType:
        // columnar leads to pie and tab3, and null or any other value leads to columnar and tab2.
        if ("TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_COLUMNAR".equalsIgnoreCase(monthBillShowType)) {
            monthBillShowType = "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_PIE";
            selectTab("tab3");
        } else {
            monthBillShowType = "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_COLUMNAR";
            selectTab("tab2");
        }
        ShareStoreForAsset.putString(TallyMainActivity.this, "TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE", monthBillShowType);
    }

    @UiThread
    //更新UI
    protected void refreshUi() {
        refreshHeader();
    }

    /**
     * 添加 按钮
     */
    @Click
    protected final void onAddClick() {
        // Keeps the selected date but takes hours, minutes and seconds from now, so a record added
        // while browsing another month lands on that day at the current clock time; 1 is the
        // request code.
        Intent intent = new Intent(this, TallyInputActivity_.class);
        Date date = new Date(selectedTime);
        Date currentDate = new Date();
        date.setHours(currentDate.getHours());
        date.setMinutes(currentDate.getMinutes());
        date.setSeconds(currentDate.getSeconds());
        intent.putExtra("tally_time", date.getTime());
        mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 1);
        // Looks up the "buttom_in" animation by name in the app package at run time; getIdentifier
        // returns 0 if it is missing, and 0 means no enter animation.
        overridePendingTransition(getResources().getIdentifier("buttom_in", "anim", getApplicationContext().getPackageName()), android.R.anim.fade_out);

        TallyUtil.logBehaviour("UC-JZB-C06", BehaviourIdEnum.CLICKED, "addButton", currentTab);

        SpmTracker.click(this, "a222.b2347.c5173.d8219", "cashbook");
    }

    @UiThread
    protected void stopLoading() {
        titleBar.stopProgressBar();
    }

    @Click
    protected final void onShareClick() {

        // Opens researchUrl under "u" with the app name under "dt"; "st" and "sb" carry the
        // strings "YES" and "NO". H5Service is looked up by interface name from the
        // micro-application context.
        String fixDateTime = this.getString(R.string.tally_app_name);

        Bundle bundle = new Bundle();
        bundle.putString("u", researchUrl);
        bundle.putString("dt", fixDateTime);
        bundle.putString("st", "YES");
        bundle.putString("sb", "NO");
        H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class
            .getName());

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        h5Service.startPage(mApp, h5Bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //----------------------------------行为日志[页面打开]-------------------------------
        TallyUtil.logBehaviour("UC-JZB-C07", BehaviourIdEnum.OPENPAGE, null);
        // Page creation, pause, resume and destroy are each reported to SpmTracker under the same
        // page id.
        SpmTracker.onPageCreate(this, "a222.b2347");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared memory cache and command service instances and clears the bitmap
        // cache when this page is destroyed.
        TallyMemoryCacheSingleton.getInstance().destroyInstance();
        TallyCommandService.getInstance().destroyInstance();
        TallyImageHelper.clearBitmapCache();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a222.b2347", "cashbook", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a222.b2347");

    }
}
