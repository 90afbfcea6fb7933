/*
 * Shows a payment management page that loads an authorization result through the OtpInsideService
 * singleton, then fills a pay switch and a list of inside authorizations from it. onCreate hands
 * doQuery to TaskController, and a successful query is posted to refresh on the UI thread.
 * Selecting a list entry runs doQueryInsideDetail the same way and opens InsideDetailActivity,
 * whose result code 1 removes the entry from the list. Toggling the switch calls an onsitepay
 * config or stop service, and a failure resets the switch while mIgnoreSwitch keeps that reset
 * from issuing a second request. mScope, taken from the "scope" extra, hides or shows parts of the
 * page and is attached to behavior logs.
 */
package com.alipay.android.phone.authmanager.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.authmanager.adapter.InsideListAdapter;
import com.alipay.android.phone.authmanager.otpinside.AuthInfoPB;
import com.alipay.android.phone.authmanager.otpinside.AuthorizeResultPB;
import com.alipay.android.phone.authmanager.otpinside.MobileAuthDetailResPB;
import com.alipay.android.phone.authmanager.otpinside.OtpInsideService;
import com.alipay.android.phone.authmanager.otpinside.SwitchModelPB;
import com.alipay.android.phone.authmanager.utils.LogAgent;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.onsitepay.api.StopOnsitepayService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

import java.util.LinkedList;
import java.util.List;

/**
 * Payment management page.
 */
public class OtpInsideManageActivity extends BaseActivity {
    private static final String TAG = "OtpInsideManageActivity";
    /**
     * Request code used when starting the detail page, and checked again in onActivityResult.
     */
    private static final int INSIDE_DETAIL_CODE = 1;
    private static final String INSIDE_TIP_URL = "https://render.alipay.com/p/f/fd-jbh9u943/index.html";
    private static final String PAYMENT_CONFIG = "paymentConfig";

    private AUTitleBar mTitleBar;
    private TextView mPaySubtitle;
    /**
     * Stays disabled and off until refresh receives a switch model; only then does it get a
     * listener.
     */
    SpecialSpecAUSwitchListItem mPaySwitch;

    private View mInsideTitle;
    private APListView mInsideList;
    private AUNetErrorView mEmptyView;
    private TextView mInsideTip;

    /**
     * Mutable copy of the server's authorization list, shared with mInsideListAdapter so that
     * removing an item here and notifying the adapter updates the list.
     */
    private List<AuthInfoPB> mInsideInfos;
    private InsideListAdapter mInsideListAdapter;
    String mScope;
    /**
     * When mScope equals this value, the page hides the pay switch, subtitle, inside title and
     * tip, and shows the empty view when there are no authorizations.
     */
    private final String SCOPE_BUS_CODE = "auth_transport";

    /**
     * whether the next switch callback should be ignored.
     */
    boolean mIgnoreSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScope = getIntent().getStringExtra("scope");
        LoggerFactory.getTraceLogger().debug(TAG, String.format("onCreate:savedInstanceState=%s, scope=%s", savedInstanceState, mScope));
        setContentView(R.layout.activity_payment_manage);
        initViews();

        // The query is handed to TaskController rather than called inline, and onRefreshResult
        // posts UI work with runOnUiThread whichever thread it ends up on.
        TaskController.run(new Runnable() {
            @Override
            public void run() {
                doQuery();
            }
        });
        LogAgent.logBehavor("UC-PMC-171201-01", "pmcopen", mScope, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears state kept in the service singleton so the next opening of this page starts
        // fresh.
        OtpInsideService.getInstance().clear();
    }

    /**
     * Shows a progress dialog while the query runs. On an RpcException it dismisses the dialog
     * before rethrowing, so a failed call does not leave the dialog on screen.
     */
    final void doQuery() {
        showProgressDialog("");
        try {
            AuthorizeResultPB result = OtpInsideService.getInstance().query(mScope);
            LoggerFactory.getTraceLogger().info(TAG, "doQuery result=" + result);
            dismissProgressDialog();
            onRefreshResult(result);
        } catch (RpcException e) {
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn(TAG, e);
            throw e;
        }
    }

    /**
     * Same pattern as doQuery for one authorization. On success it opens the detail page;
     * otherwise it shows the server message.
     */
    final void doQueryInsideDetail(AuthInfoPB pb) {
        showProgressDialog("");
        try {
            MobileAuthDetailResPB result = OtpInsideService.getInstance().queryInsideDetail(pb.authId);
            dismissProgressDialog();
            onDetailResult(result);
        } catch (RpcException e) {
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn(TAG, e);
            throw e;
        }
    }

    /**
     * init all view.
     */
    private void initViews() {
        mTitleBar = (AUTitleBar)findViewById(R.id.titlebar);

        mPaySubtitle = (TextView)findViewById(R.id.paymng_pay_subtitle);
        mPaySwitch = (SpecialSpecAUSwitchListItem)findViewById(R.id.paymng_pay_switch);
        mPaySwitch.setLeftImage(R.drawable.alipay_icon);
        mPaySwitch.setLeftText(getString(R.string.paymng_switch_title));
        // Starts off and disabled so it cannot be toggled before the server state is known.
        mPaySwitch.setSwitchStatus(false);
        mPaySwitch.setSwitchEnabled(false);
        mPaySwitch.setItemPositionStyle(16);

        mInsideTitle = findViewById(R.id.inside_title);
        mInsideTitle.setVisibility(View.GONE);
        mInsideList = (APListView)findViewById(R.id.paymng_inside_list);
        mInsideList.setVisibility(View.GONE);
        mInsideTip = (TextView)findViewById(R.id.inside_tip);
        mInsideTip.setVisibility(View.GONE);
        mInsideTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsideTip();
            }
        });
        mEmptyView = (AUNetErrorView)findViewById(R.id.empty_view);
        mEmptyView.setTips(getString(R.string.paymng_buscode_empty));

        // The bus-code scope never shows the pay switch, even after refresh enables it.
        if (SCOPE_BUS_CODE.equals(mScope)) {
            mPaySubtitle.setVisibility(View.GONE);
            mPaySwitch.setVisibility(View.GONE);
        }
    }

    private void onDetailResult(MobileAuthDetailResPB result) {
        if (result.success) {
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            Intent intent = new Intent(this, InsideDetailActivity.class);
            // The result comes back through onActivityResult with INSIDE_DETAIL_CODE.
            context.startActivityForResult(context.findAppById("20000305"), intent, INSIDE_DETAIL_CODE);

        } else {
            alert(null, result.message, getString(R.string.auth_dialog_btn_confirm), null, null, null);
        }
    }

    /**
     * Called when an inside authorization was canceled on the detail page.
     */
    private void onInsideAuthCanceled() {
        // Removes only the first entry whose authId matches, then stops so the loop index never
        // runs past a removed element. If nothing matches, the list stays as it is.
        String authId = OtpInsideService.getInstance().getCurrentAuthId();
        for (int i = 0; i < mInsideInfos.size(); ++i) {
            if (authId.equals(mInsideInfos.get(i).authId)) {
                mInsideInfos.remove(i);
                mInsideListAdapter.notifyDataSetChanged();
                break;
            }
        }

        // maybe the inside list is empty
        if (SCOPE_BUS_CODE.equals(mScope)) {
            mInsideTitle.setVisibility(View.GONE);
            if (mInsideInfos.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mInsideInfos.isEmpty()) {
                mInsideTitle.setVisibility(View.GONE);
                mInsideTip.setVisibility(View.GONE);
            }
        }
    }

    private void onRefreshResult(final AuthorizeResultPB pb) {
        // The alert is shown from whatever thread called this, and closing it ends the page,
        // because nothing useful is left to show without a result.
        if (pb.success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh(pb);
                }
            });
        } else {
            alert(null, pb.message,
                    getString(R.string.auth_dialog_btn_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    },
                    null, null);
        }
    }

    /**
     * 当面付开关切换回调.
     */
    final void onSwitch(final boolean open) {
        // A reset in onSwitchFail sets mIgnoreSwitch before changing the switch, so the listener
        // call that reset produces arrives here. It clears the flag and returns without sending a
        // second request.
        LoggerFactory.getTraceLogger().debug(TAG, "当面付开关onSwitch，是否忽略:" + mIgnoreSwitch);
        if (mIgnoreSwitch) {
            mIgnoreSwitch = false;
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, String.format("当面付开关切换为:%s", open));
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();

        // Turning the switch on and off uses two different services; both callbacks lead to the
        // same success and failure handlers.
        if (open) {
            LoggerFactory.getTraceLogger().debug(TAG, "请求打开付款码");
            // open the onsitepay through the config service
            OnsitepayConfigService configService = (OnsitepayConfigService)context.findServiceByInterface(OnsitepayConfigService.class.getName());
            configService.setOnsitepaySwitch(open, new OnsitepayConfigService.OnsitepaySwitchCallback() {
                @Override
                public void onSuccess() {
                    onSwitchSuccess(open);
                }

                @Override
                public void onFailed(int errcode) {
                    onSwitchFail(open, errcode);
                }
            });

        }else {
            LoggerFactory.getTraceLogger().debug(TAG, "请求关闭付款码");
            // close the onsitepay through the stop service
            StopOnsitepayService configService = (StopOnsitepayService)context.findServiceByInterface(StopOnsitepayService.class.getName());
            configService.stopOnsitepay(PAYMENT_CONFIG, this, new StopOnsitepayService.StopOnsitepayCallback() {
                @Override
                public void onSuccess() {
                    onSwitchSuccess(open);
                }

                @Override
                public void onFailed(int errcode) {
                    onSwitchFail(open, errcode);
                }
            });

        }
    }

    final void onSwitchFail(boolean open, int errcode) {
        LoggerFactory.getTraceLogger().debug(TAG, String.format("当面付开关切换为:%s 失败:%s", open, errcode));
        // No toast is shown for error codes 1 and 999; every other code shows "open" or "close"
        // text followed by the failure text.
        if (errcode != 1 && errcode != 999)
            toast((open ? getString(R.string.paymng_doopen) : getString(R.string.paymng_doclose)) + getString(R.string.paymng_fail), Toast.LENGTH_SHORT);

        // Example: the user turns the switch on (open=true) and the call fails. The flag is set,
        // the switch is put back to off, and the onSwitch(false) that follows is dropped while the
        // flag returns to false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().debug(TAG, "置回状态，标记为忽略此次状态切换");
                // reset the switch to the old state and ignore the callback this triggers
                mIgnoreSwitch = true;
                mPaySwitch.setSwitchStatus(!open);
            }
        });
    }

    final void onSwitchSuccess(boolean open) {
        LoggerFactory.getTraceLogger().debug(TAG, String.format("当面付开关切换为:%s 成功", open));
        LogAgent.logBehavor("UC-PMC-171201-03", "switchchange", null, open ? "ON" : "OFF", null);
    }

    final void refresh(AuthorizeResultPB result) {
        // An empty or null server title falls back to the default page title.
        if (!TextUtils.isEmpty(result.pageTitle))
            mTitleBar.setTitleText(result.pageTitle);
        else
            mTitleBar.setTitleText(getString(R.string.paymng_title));

        if (result.switchs != null && !result.switchs.isEmpty()) {
            // 当面付开关
            final SwitchModelPB switchModel = result.switchs.get(0);
            if (switchModel != null) {
                mPaySwitch.setLeftText(switchModel.name);
                mPaySwitch.setSwitchEnabled(true);
                // The status is set before the listener is attached, so applying the server state
                // on the first refresh does not call onSwitch.
                mPaySwitch.setSwitchStatus(switchModel.status);
                mPaySwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onSwitch(isChecked);
                    }
                });
            }
        }

        // Any missing level (authModel, its list, or an empty list) takes the else branch, which
        // hides the list.
        if (result.authModel != null && result.authModel.authModels != null && !result.authModel.authModels.isEmpty()) {
            // inside authorization list
            mInsideInfos = new LinkedList<AuthInfoPB>(result.authModel.authModels);
            mInsideListAdapter = new InsideListAdapter(getResources(), LayoutInflater.from(this), mInsideInfos, listener);
            mInsideList.setAdapter(mInsideListAdapter);
            mInsideList.setDivider(null);
            mInsideList.setVisibility(View.VISIBLE);
            if (!SCOPE_BUS_CODE.equals(mScope)) {
                mInsideTitle.setVisibility(View.VISIBLE);
                mInsideTip.setVisibility(View.VISIBLE);
            } else {
                mInsideTitle.setVisibility(View.GONE);
                mInsideTip.setVisibility(View.GONE);
            }
            // The empty view is hidden whenever the list has entries, whatever the scope.
            mEmptyView.setVisibility(View.GONE);
        } else {
            mInsideList.setVisibility(View.GONE);
            mInsideTitle.setVisibility(View.GONE);
            mInsideTip.setVisibility(View.GONE);
            if (SCOPE_BUS_CODE.equals(mScope)) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs for each list selection. The detail query is handed to TaskController in the same way
     * as the page query in onCreate.
     */
    private InsideListAdapter.OnAuthSelectListener listener = new InsideListAdapter.OnAuthSelectListener() {
        @Override
        public void onAuthSelect(final AuthInfoPB pb) {
            LogAgent.logBehavor("UC-PMC-171201-05", "detailclick", mScope, null, null);
            TaskController.run(new Runnable() {
                @Override
                public void run() {
                    doQueryInsideDetail(pb);
                }
            });
        }
    };

    /**
     * Opens the explanation page in the H5 container, passing the tip address under the "url"
     * parameter.
     */
    final void showInsideTip() {
        LogAgent.logBehavor("UC-PMC-171226-01", "pmcsecurityexplain", mScope, null, null);

        Bundle bundle = new Bundle();
        bundle.putString("url", INSIDE_TIP_URL);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = (H5Service) context.findServiceByInterface(H5Service.class.getName());
        h5Service.startPage(context.findAppById("20000305"), h5Bundle);
    }

    @Override
    public void finish() {
        // When the page was opened with sourceApp "20000024", closing it also starts that app,
        // with "20000305" as the source. This happens for every finish call, including the one
        // from the query-failure dialog.
        if ("20000024".equals(getIntent().getStringExtra("sourceApp"))) {
            LoggerFactory.getTraceLogger().debug(TAG, "来自于支付设置，退出时回跳支付设置20000024");
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(
                    "20000305", "20000024", null);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail result code of 1 means the authorization was canceled, so it is removed from
        // the list here. Any other code leaves the list unchanged.
        if (requestCode == INSIDE_DETAIL_CODE && resultCode == 1) {
            onInsideAuthCanceled();
        }
    }
}
