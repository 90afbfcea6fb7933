/*
 * Shows one month's flows for either an account (statistic.type 1) or a category (type 0),
 * starting from a JSON MonthStatistic and a month timestamp in the intent extras. setup parses the
 * extras, shows the matching header widget and calls queryInBackground. That method loads the
 * flows off the UI thread, writes fresh totals back into the shared statistic and passes the list
 * to showFlows. showFlows rebuilds the content under a month title row, and appendPage adds rows
 * 20 at a time. A long press on a row records selectedFlow and selectedPosition, which the
 * context-menu handler uses to delete that flow.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItem;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItemAccount;
import com.alipay.android.phone.wealth.tally.util.BankCardUtil;
import com.alipay.android.phone.wealth.tally.util.BankCardUtil.BgType;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@EActivity(resName = "tally_bill_detail")
public class TallyBillDetailActivity extends TallyBaseActivity {
    /**
     * Copied from statistic.type at the end of setup; onContextItemSelected uses it to pick the
     * tracking data for a delete.
     */
    int billType;
    @ViewById(resName = "action_bar")
    APTitleBar titleBar;
    @ViewById(resName = "categoryItem")
    TallyMonthBillItem categoryItem;
    @ViewById(resName = "accountItem")
    TallyMonthBillItemAccount accountItem;
    @ViewById(resName = "detail_content")
    LinearLayout detailContent;
    @ViewById(resName = "sv_content")
    ScrollView contentScroll;
    /**
     * Millisecond timestamp from the "date" extra, or 0 if the extra is absent; used both for the
     * DAO queries and for the yyyy-MM title row.
     */
    private long       monthDate;
    //全部的总计，类别的时候需要使用
    private String     monthTotal;
    /**
     * Null after parsing makes setup finish the activity. queryInBackground overwrites its amount,
     * inAmount and outAmount fields on a worker thread, and showFlows later reads them for the
     * header.
     */
    private MonthStatistic statistic;
    /**
     * Stays empty when setup exits early, so the pause, resume and destroy callbacks then skip
     * page tracking.
     */
    private String spmPageId = "";
    /**
     * Number of 20-row pages already appended; showFlows resets it to 0 for each new list.
     */
    private int pageIndex = 0;
    /**
     * The list currently on screen; the positions held by row listeners are indexes into it.
     */
    List<TallyFlow> flows = null;

    /**
     * 加载流
     * @param dao
     * @return 该类别当月的流
     */
    private List<TallyFlow> loadFlows(TallyDao dao) throws SQLException {
        // Two sums are built here: the month total is the sum over every category statistic of the
        // same tally class, and the category amount is the sum of this category's own flows. For
        // example, totals of 30.00 and 12.345 give 42.345, and setScale(2, ROUND_UP) turns that
        // into "42.35". A malformed flow amount makes the BigDecimal constructor throw;
        // queryInBackground then logs the error and shows nothing new.
        List<TallyFlow> result = dao.getMonthFlowsByCategory(monthDate, statistic.categoryUuid,
            statistic.tallyClass);
        List<MonthStatistic> tmp = dao.getMonthCategoryStatistics(monthDate, statistic.tallyClass);
        BigDecimal total = BigDecimal.valueOf(0);
        for (MonthStatistic month : tmp) {
            total = total.add(month.amount);
        }
        BigDecimal categoryTotal = BigDecimal.valueOf(0);
        for (TallyFlow flow : result) {
            categoryTotal = categoryTotal.add(new BigDecimal(flow.getAmount()));
        }
        statistic.amount = categoryTotal;
        monthTotal = total.setScale(2, BigDecimal.ROUND_UP).toString();
        return result;
    }

    /**
     * 长按某一行时记录选中的流并弹出菜单
     */
    void showFlowContextMenu(int position, View view) {
        // The position comes from the row's long-click listener. A null entry opens no menu and
        // leaves the previous selection in place.
        selectedFlow = flows.get(position);
        if (selectedFlow != null) {
            selectedPosition = position;
            // The listener is attached right before showContextMenu, so the menu is built for this
            // row; item 1000 from that menu is handled in onContextItemSelected.
            view.setOnCreateContextMenuListener(new BillDetailContextMenuListener(this));
            view.showContextMenu();
        }
    }

    /**
     * 添加每一行的流
     * @param date
     * @param flow
     * @param bgType
     * @param position
     */
    private void addFlowView(String date, TallyFlow flow, BgType bgType, int position) {
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(
            R.layout.tally_bill_detail_item, null);
        TextView dateView = (TextView) itemView.findViewById(R.id.date);
        dateView.setText(date);
        ((APTextView) itemView.findViewById(R.id.remark)).setSupportEmoji(true);
        ((APTextView) itemView.findViewById(R.id.remark)).setText(TallyUtil
            .getFlowDisplayRemark(flow));
        //取得流的显示金额
        if (1 == statistic.type) {
            // In the account view the sign shows direction. A flow whose out-account is this
            // account shows "-"; any other flow shows "+".
            if (statistic.accountUuid.equalsIgnoreCase(flow.getOutAccountUuid())) {
                // 账户的流出金额
                ((TextView) itemView.findViewById(R.id.amount)).setText("-"
                                                                        + MoneyUtil
                                                                            .formatMoney(flow
                                                                                .getAmount()));
            } else {
                // 账户的流入金额
                ((TextView) itemView.findViewById(R.id.amount)).setText("+"
                                                                        + MoneyUtil
                                                                            .formatMoney(flow
                                                                                .getAmount()));
            }
        } else {
            // In the category view, expense flows show "-", income flows show "+", and any other
            // tally class is shown without a sign.
            if (TallyConst.TALLYCLASS.EXPENSE.equalsIgnoreCase(flow.getTallyClass())) {
                ((TextView) itemView.findViewById(R.id.amount)).setText("-"
                                                                        + MoneyUtil
                                                                            .formatMoney(flow
                                                                                .getAmount()));
            } else {
                if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(flow.getTallyClass())) {
                    ((TextView) itemView.findViewById(R.id.amount)).setText("+"
                                                                            + MoneyUtil
                                                                                .formatMoney(flow
                                                                                    .getAmount()));
                } else {
                    ((TextView) itemView.findViewById(R.id.amount)).setText(MoneyUtil
                        .formatMoney(flow.getAmount()));
                }
            }
        }
        itemView.setPadding(0, 0, 0, 0);
        // Rows have a fixed height of 50dp, the same as the month title row added by showFlows.
        detailContent.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
            TallyUtil.dpToPx(this, 50.0F));
        BankCardUtil.applyBackground(itemView, bgType);
        // The source icon is visible only when the flow carries at least one image.
        if (!TallyUtil.isListEmpty(flows.get(position).convertAndGetImageArray())) {
            ((ImageView) itemView.findViewById(R.id.source)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) itemView.findViewById(R.id.source)).setVisibility(View.GONE);
        }
        // Both listeners keep only the index. They stay valid until showFlows swaps in a new list
        // and rebuilds the rows.
        itemView.setOnClickListener(new BillDetailItemClickListener(this, position));
        //给流设置长按事件
        itemView.setOnLongClickListener(new BillDetailItemLongClickListener(this, position));
    }

    /**
     * 加载一页流
     */
    final void appendPage() {
        // Page n covers indexes n*20 up to (n+1)*20-1, capped at the list size. With 45 flows, the
        // third call adds rows 40–44 and a fourth call adds nothing but still increments
        // pageIndex. Only the last flow of the whole list gets the bottom background; every other
        // row uses center.
        if (flows != null) {
            for (int i = pageIndex * 20; i < flows.size() && i < (pageIndex + 1) * 20; i++) {
                // The row label is the flow's day of the month, read with Date.getDate and put
                // into a string resource.
                Date date = new Date(flows.get(i).getGmtDate());
                String content = getString(R.string.tally_detail_date_day, date.getDate());
                if (i == flows.size() - 1) {
                    addFlowView(content, flows.get(i), BgType.bottom, i);
                } else {
                    addFlowView(content, flows.get(i), BgType.center, i);
                }
            }
            pageIndex++;
        }
    }

    @AfterViews
    protected final void setup() {
        try {
            Bundle extra = getIntent().getExtras();
            String jsonMonthStatistic = extra.getString("monthStatistic");
            if (!TallyUtil.isEmptyString(jsonMonthStatistic)) {
                statistic = JSON.parseObject(jsonMonthStatistic, MonthStatistic.class);
            }
            if (statistic == null) {
                this.finish();
                return;
            }
            //取得月份
            monthDate = extra.getLong("date");
            titleBar.setTitleText(getString(R.string.tally_title_monthbill_detail));
            titleBar.setBackButtonText(getString(R.string.back));
            contentScroll.setOnTouchListener(new ContentTouchListener(this));
            // Type 1 shows the account header and every other type shows the category header.
            // queryInBackground loads data only for types 0 and 1.
            if (1 == statistic.type) {
                accountItem.setVisibility(View.VISIBLE);
            } else {
                categoryItem.setVisibility(View.VISIBLE);
            }
            // 查询流
            queryInBackground();
        } catch (Exception ex) {
            TallyLog.logException(ex);
            finish();
            return;
        }
        // Page tracking starts only after the try block has completed, with a page id chosen by
        // the view type.
        if (statistic != null) {
            //根据statistic的类别，按类别查看还是按照账户查看从而进行不同的埋点
            billType = statistic.type;
            if (1 == statistic.type) {
                spmPageId = "a222.b2354";
            } else {
                spmPageId = "a222.b2349";
            }
            SpmTracker.onPageCreate(this, spmPageId);
        }
    }

    @Override
    public final void onDataChange(String type, String entityType, String entity) {
        super.onDataChange(type, entityType, entity);
        // Flow changes and refresh requests both trigger a full reload; any other change type
        // reaches only the base class.
        if (TallyConst.ChangeType.FLOW.equalsIgnoreCase(type)) {
            // 如果是变更流，则重新查询
            queryInBackground();
        } else if (TallyConst.ChangeType.REFRESH.equalsIgnoreCase(type)) {
            queryInBackground();
        }
    }

    @UiThread
    protected void showFlows(List<TallyFlow> flows) {
        if (statistic.type == 0) {
            categoryItem.setContentData(statistic, new BigDecimal(monthTotal));
            categoryItem.setBackgroundColor(Color.WHITE);
        } else {
            accountItem.setContentData(this, statistic);
        }
        detailContent.removeAllViews();
        pageIndex = 0;
        //先显示月份
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(
            R.layout.tally_bill_detail_title_item, null);
        // Uses the default locale and time zone, so the title reflects the device settings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String content = formatter.format(new Date(monthDate));
        TextView date = (TextView) itemView.findViewById(R.id.month);
        date.setText(content);
        detailContent.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
            TallyUtil.dpToPx(this, 50.0F));
        if (flows != null) {
            if (flows.isEmpty()) {
                //如果没有流，则当做正常的处理就好
                BankCardUtil.applyBackground(itemView, BgType.normal);
            } else {
                BankCardUtil.applyBackground(itemView, BgType.top);
            }
            if (this.flows != null) {
                this.flows.clear();
            }
            this.flows = flows;
            appendPage();
        }
    }

    @Background
    protected void queryInBackground() {
        if (statistic != null) {
            TallyDao dao = TallyDaoImpl.create2();
            try {
                List<TallyFlow> flows = null;
                if (1 == statistic.type) {
                    flows = dao.getMonthFlowsByAccount(monthDate, statistic.accountUuid);
                    BigDecimal inAmount = BigDecimal.valueOf(0);
                    BigDecimal outAmount = BigDecimal.valueOf(0);
                    for (TallyFlow flow : flows) {
                        if (statistic.accountUuid.equals(flow.getInAccountUuid())) {
                            inAmount = inAmount.add(new BigDecimal(flow.getAmount()));
                        }
                        if (statistic.accountUuid.equals(flow.getOutAccountUuid())) {
                            outAmount = outAmount.add(new BigDecimal(flow.getAmount()));
                        }
                    }
                    statistic.inAmount = inAmount;
                    statistic.outAmount = outAmount;
                } else {
                    if (statistic.type == 0) {
                        flows = loadFlows(dao);
                    } else {
                        return;
                    }
                }
                showFlows(flows);
            } catch (IllegalStateException ex) {
                TallyLog.logException(ex);
            } catch (SQLException sqlex) {
                TallyLog.logException(sqlex);
            } catch (Exception ex) {
                TallyLog.logException(ex);
            }
        }
    }

    /**
     * Written by showFlowContextMenu and read when the menu item is chosen; both run on the UI
     * thread.
     */
    TallyFlow selectedFlow = null;
    int       selectedPosition = 0;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 1000 deletes the selected flow. Only the account view sends a parent page id that
        // includes the row position, together with the flow uuid. The category view sends an empty
        // page id and no parameters. The list itself is not changed here.
        if (1000 == item.getItemId()) {
            if (selectedFlow == null) {
                TallyLog.logWarn("OnDeleteItem OnOperatorTallyFlow is null");
            } else {
                String parentPage = "";
                HashMap<String, String> params = new HashMap<String, String>();
                if (billType == 1) {
                    //账户的月详情页
                    parentPage = "a222.b2354.c5199.d10618_" + selectedPosition;
                    params.put("OrderNo", selectedFlow.getUuid());
                }
                SpmTracker.click(this, parentPage, "cashbook", params);
                TallyCommandService.getInstance().executeFlowOperator(selectedFlow,
                    TallyConst.Operation.DELETE);
            }
        }
        // The base class is called for every item, including a delete.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(spmPageId)) {
            SpmTracker.onPageDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(spmPageId)) {
            SpmTracker.onPagePause(this, spmPageId, "cashbook", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(spmPageId)) {
            SpmTracker.onPageResume(this, spmPageId);
        }
    }
}
