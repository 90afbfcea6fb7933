/*
 * Shows a notice row that asks the user to turn on portfolio notifications, driving its single
 * button through three states: subscribe, permission and close. The host passes the show-notice
 * result through setResult and the prompt text through updateView. A subscribe tap sends an RPC;
 * on success the button moves to the close state if system notifications are on, or to the
 * permission state if they are not. A permission tap opens the settings page and raises
 * openPermissionPage, which the host can read through isOpenPermissionPage and clear through
 * updatePermissionView. The close state hides the whole view after a delay.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.checkNotice.PortfolioShowNoticeResultPB;
import com.alipay.finscbff.portfolio.checkNotice.PortfolioSubscriptionResultPB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.constants.NotifySubscribeEnum;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;
import com.belrovia.wealth.stock.portfolio.util.NotifyPermissionUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;

public class PortfolioNoticeView extends RelativeLayout {

    /**
     * Set when the permission button is tapped and cleared only by updatePermissionView, so it
     * tells the host that the user left for the settings page from this view.
     */
    private boolean openPermissionPage;
    private TextView notifyTxt;
    private MultiStateTextView notifyBtn;
    /**
     * Show-notice result stored by setResult; its closeTitle, noPushTitle and secondNoPushTitle
     * supply the text after subscribing or after returning from settings, so it must be set before
     * either happens.
     */
    private PortfolioShowNoticeResultPB resultPB;
    private Context context;

    public PortfolioNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public PortfolioNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initListener() {
        // Each setListener call below pairs a state name with its own click handler, and the
        // button starts in the subscribe state.
        notifyBtn.setState(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_SUBSCRIBE.name);

        notifyBtn.setListener(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_PERMISSION.name,
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NotifyPermissionUtil.go2NotifyPermissionPage(PortfolioNoticeView.this.context);
                        SpmTracker.click(this, "SJS64.b1896.c18719.d33896", Constants.MONITOR_BIZ_CODE);
                        // Recorded after opening settings so that isOpenPermissionPage turns true
                        // and updatePermissionView can be used on return.
                        openPermissionPage = true;
                    }
                });

        notifyBtn.setListener(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_CLOSE.name,
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setVisibility(GONE);
                        SpmTracker.click(this, "SJS64.b1896.c18719.d33898", Constants.MONITOR_BIZ_CODE);
                    }
                });

        notifyBtn.setListener(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_SUBSCRIBE.name,
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The in-progress label ("opening...") stays until the RPC answers; every
                        // failure path restores the original label through subscribeFail.
                        notifyBtn.setText("开启中...");
                        SpmTracker.click(this, "SJS64.b1896.c18719.d33891", Constants.MONITOR_BIZ_CODE);
                        RpcManagerFactory.getRpcManager(PortfolioRpcType.SUBSCRIBE_NOTICE).doRpcRequest(new RpcSubscriber<PortfolioSubscriptionResultPB>() {
                            @Override
                            protected void onException(Exception e, RpcTask rpcTask) {
                                super.onException(e, rpcTask);
                                subscribeFail();
                            }

                            @Override
                            protected void onFail(PortfolioSubscriptionResultPB resultPB) {
                                super.onFail(resultPB);
                                subscribeFail();
                            }

                            @Override
                            protected void onSuccess(PortfolioSubscriptionResultPB resultPB) {
                                super.onSuccess(resultPB);
                                // The parameter here is the subscription result and shadows the
                                // field; the texts below are read from the stored show-notice
                                // result instead.
                                if (resultPB != null && resultPB.success) {
                                    // Subscribing is not enough on its own: if system
                                    // notifications are blocked, the button switches to the
                                    // permission state with a "go open" label and the no-push text
                                    // instead of closing.
                                    if (NotifyPermissionUtil.isNotificationEnabled(PortfolioNoticeView.this.context)) {
                                        update2CloseState(PortfolioNoticeView.this.resultPB.closeTitle);
                                        SpmTracker.expose(this, "SJS64.b1896.c18719.d33898", Constants.MONITOR_BIZ_CODE);
                                    } else {
                                        notifyBtn.setState(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_PERMISSION.name);
                                        notifyBtn.setText("去打开");

                                        SpmTracker.expose(this, "SJS64.b1896.c18719.d33896", Constants.MONITOR_BIZ_CODE);
                                        notifyTxt.setText(PortfolioNoticeView.this.resultPB.noPushTitle);
                                    }
                                } else {
                                    subscribeFail();
                                }
                            }

                            // Shared by exceptions, failed calls and null or unsuccessful results;
                            // it restores the subscribe label and shows a short centered toast
                            // saying subscription failed, and the button stays in the subscribe
                            // state so a tap retries.
                            private void subscribeFail() {
                                notifyBtn.setText("开启通知");
                                Toast toast = Toast.makeText(PortfolioNoticeView.this.getContext(), "开启订阅失败，请稍后再试", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }, "DEFAULT", true);
                    }
                });
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates the layout into this view itself, so the lookups that follow find its children;
        // initListener must run after them because it uses notifyBtn.
        inflate(context, R.layout.portfolio_notice_layout, this);
        notifyTxt = (TextView) findViewById(R.id.notify_txt);
        notifyBtn = (MultiStateTextView) findViewById(R.id.notify_btn);
        initListener();
    }

    /**
     * Puts the button into the close state with a confirm label and close colors, shows txt, and
     * schedules the whole view to hide, so tapping confirm only hides it sooner.
     */
    private void update2CloseState(String txt) {
        notifyBtn.setState(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_CLOSE.name);
        notifyBtn.setText("确定");
        notifyBtn.setTextColor(context.getResources().getColor(R.color.recommend_check));
        notifyBtn.setBackgroundColor(context.getResources().getColor(R.color.stock_portfolio_popup_item));
        notifyTxt.setText(txt);
        //3秒后消失
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 3000);
    }

    public boolean isOpenPermissionPage() {
        return openPermissionPage;
    }

    public void setResult(PortfolioShowNoticeResultPB resultPB) {
        this.resultPB = resultPB;
    }

    public void updatePermissionView() {
        // Checked again on return from settings: enabled notifications show the close title,
        // otherwise the second no-push title, and both branches end in the close state with its
        // delayed hide.
        if (NotifyPermissionUtil.isNotificationEnabled(context)) {
            update2CloseState(resultPB.closeTitle);
        } else {
            update2CloseState(resultPB.secondNoPushTitle);
        }
        // Cleared so isOpenPermissionPage reports false until the permission button is tapped
        // again.
        openPermissionPage = false;
    }

    /**
     * Resets the row to its initial subscribe look, reversing the colors update2CloseState
     * applies, and shows txt as the prompt.
     */
    public void updateView(String txt) {

        notifyTxt.setText(txt);
        notifyBtn.setTextColor(context.getResources().getColor(R.color.bottom_bar_item_normal));
        notifyBtn.setBackgroundColor(context.getResources().getColor(R.color.recommend_check));
        notifyBtn.setText("开启通知");
        notifyBtn.setState(NotifySubscribeEnum.STOCK_PORTFOLIO_NOTIFY_SUBSCRIBE.name);
    }
}
