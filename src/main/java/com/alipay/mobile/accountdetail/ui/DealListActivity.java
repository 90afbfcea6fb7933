/*
 * Lists account movements in pages, with pull-to-refresh and a filter menu in the title bar.
 * setupViews runs after view binding. It builds the adapter and a load controller whose RPC
 * wrapper fetches pages, then starts a load with an empty filter type. The filter listener and the
 * RPC wrapper reach into loadMoreController, filterController and filterItems directly. Tapping a
 * row stores the movement and its class name in an in-memory cache and starts the detail screen,
 * which reads them back under the same keys.
 */
package com.alipay.mobile.accountdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobile.wealth.common.component.DefaultAutoScrollMoreListAdapter;
import com.alipay.mobile.wealth.common.component.RefreshAndLoadMoreViewController;
import com.alipay.mobile.wealth.common.component.filter.FilterItem;
import com.alipay.mobile.wealth.common.component.filter.FilterTitleBarController;
import com.alipay.mobilebill.biz.shared.acctrans.model.TransListVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Objects;

@EActivity(resName = "bill_deal")
public class DealListActivity extends BaseActivity {
    @ViewById(resName = "titleBar")
    protected APTitleBar titleBar;

    @ViewById(resName = "pullView")
    protected APPullRefreshView pullView;

    @ViewById(resName = "dealListView")
    protected ListView dealListView;

    /**
     * Built by the filter listener on the first title tap; null until then.
     */
    ArrayList<FilterItem> filterItems;
    /**
     * Created in setupViews. The filter listener resets and restarts it, and the RPC wrapper uses
     * it to show the empty view.
     */
    RefreshAndLoadMoreViewController loadMoreController;
    FilterTitleBarController filterController;

    private ItemAdapter      adapter;

    @AfterViews
    protected final void setupViews() {
        // The generic title button becomes a help icon that opens the help page.
        titleBar.setGenericButtonVisiable(true);
        int billFontIconResId = com.alipay.mobile.antui.R.string.iconfont_help;
        StateListDrawable drawable = IconUtils.getTitleIcon_Blue(this, billFontIconResId);
        titleBar.setGenericButtonIcon(drawable);
        titleBar.getGenericButton().setContentDescription(getString(R.string.account_help));
        titleBar.setGenericButtonListener(new HelpClickListener(this));
        filterController = new FilterTitleBarController(this, titleBar,
            getString(R.string.bill_deal_all));

        filterController
            .setActionListener(new FilterActionListener(this));

        // The adapter serves as both the list's data source and its item-click handler.
        adapter = new ItemAdapter(this, dealListView);
        dealListView.setAdapter(adapter);
        dealListView.setOnItemClickListener(adapter);

        loadMoreController = new RefreshAndLoadMoreViewController(this, pullView,
            dealListView, adapter);
        loadMoreController.setEmptyTip(getResources().getString(R.string.bill_deal_nodeallist));
        loadMoreController.setToastOnRpcFail(true);
        // The wrapper is set before startLoad. The empty string passed there is the same filter
        // type as the All menu item, so the first load is unfiltered.
        loadMoreController.setRpcWrapper(new TransListRpcWrapper(DealListActivity.this,
            Objects.requireNonNull(loadMoreController)));
        loadMoreController.startLoad("");
    }

    @Override
    public void onBackPressed() {
        // Logs the back tap before the default back handling runs.
        LogAgent.logBackClick();
        super.onBackPressed();
    }

    /**
     * Renders the TransListVO items held in the base adapter's list data and opens the detail
     * screen when one is tapped.
     */
    private final class ItemAdapter extends DefaultAutoScrollMoreListAdapter {

        public ItemAdapter(Context context, ListView listview) {
            super(context, listview);
        }

        @Override
        public final View getItemView(int position, View convertView, ViewGroup paramViewGroup) {
            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is given. The holder keeps the child
            // views, so reused rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DealListActivity.this).inflate(
                    R.layout.bill_dealitem, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);

                holder.moneyText = (TextView) convertView.findViewById(R.id.moneyText);
                holder.noteText = (TextView) convertView.findViewById(R.id.noteText);
                holder.balanceText = (TextView) convertView.findViewById(R.id.balanceText);
                holder.moreText = (TextView) convertView.findViewById(R.id.moreText);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cast expects the list data to be the TransListVO items returned by the wrapper's
            // getListData.
            TransListVO vo = (TransListVO) mListDatas.get(position);

            holder.dateText.setText(vo.simpleDate);

            // A movement without an amount is read as an empty one, so its row shows "+" alone.
            String moneyText = vo.money == null ? "" : vo.money;
            // A minus anywhere marks the row as outgoing: the first character is dropped and a
            // minus is put in front. So "-8.00" shows as "-8.00" and "8.00" as "+8.00", both in
            // dark grey.
            int indexOfMinus = moneyText.indexOf("-");
            if(indexOfMinus != -1){
                moneyText = moneyText.substring(1);
                holder.moneyText.setText(Html.fromHtml("<font color='#333333'>-" + moneyText
                    + "</font>"));
            } else {
                holder.moneyText.setText(Html.fromHtml("<font color='#333333'>+" + moneyText
                    + "</font>"));
            }
            holder.balanceText.setText(DealListActivity.this.getText(R.string.balance) + vo.balance);

            holder.noteText.setText(vo.transType);
            // The extra text view is hidden for every row in this list.
            holder.moreText.setVisibility(View.GONE);

            return convertView;

        }

        @Override
        public final boolean isEnabled(int i) {
            // Every position reports as enabled; itemClick itself skips negative ids.
            return true;
        }

        @Override
        protected final void itemClick(AdapterView<?> parent, View view, int position, long id) {
            // Negative ids are ignored, and the id, not the position, is what getItem is given.
            if (id >= 0) {
                LogAgent.logShowDetailClick();
                Intent intent = new Intent(DealListActivity.this, DealDetailActivity_.class);
    
                Object vo = getItem((int) id);
                // Keys use the target component's class name, the generated detail subclass, which
                // is what getClass().getName() returns on that screen. The object and its class
                // name are both stored before the screen starts.
                if (vo != null) {
                    TransListVO tvo = (TransListVO) vo;
                    putCacheValue(intent.getComponent().getClassName() 
                        + "param", tvo);
                    putCacheValue(
                        intent.getComponent().getClassName() + "paramClass", tvo
                            .getClass().getName());

                    mMicroApplicationContext.startActivityForResult(
                        mApp, intent, -1);
                }
            }
        }

        private final class ViewHolder {
            TextView dateText;
            TextView noteText;
            TextView moneyText;
            TextView balanceText;
            TextView moreText;
        }
    }
    
    /**
     * Writes to the same in-memory cache group that the detail screen reads from.
     */
    private void putCacheValue(String key, Object value){
        ((CacheManagerService) mApp
            .getServiceByInterface(CacheManagerService.class.getName())).getMemCacheService()
            .put("billapp", "bill", key, value);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Create, resume, pause and destroy each report the same page id to the tracker.
        SpmTracker.onPageCreate(this,"a210.b3722");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this,"a210.b3722","AccountBalance",null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this,"a210.b3722");
    }
}
