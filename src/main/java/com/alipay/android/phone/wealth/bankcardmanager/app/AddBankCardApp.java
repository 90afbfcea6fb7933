/*
 * Entry point for adding a bank card. It keeps the launch bundle from onCreate or onRestart, and
 * onStart opens either an H5 intro page or the native step-one activity. The H5 page gets a
 * listener that releases its JS bridge when the page is destroyed. onStop drops the scheduled
 * transaction named in the bundle, and onDestroy clears the card service's callback.
 */
package com.alipay.android.phone.wealth.bankcardmanager.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.biz.jsapi.AddBankcardJsBridge;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity;
import com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity_;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public class AddBankCardApp extends ActivityApplication {

    /**
     * Launch arguments, replaced on every restart. onStart rewrites keys in this same bundle when
     * it opens the H5 page.
     */
    private Bundle args;
    /**
     * Recomputed from the remote switch on every onStart.
     */
    private boolean introEnabled;

    @Override
    public String getEntryClassName() {
        // Returns null; onStart chooses and opens the screen instead.
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        BankCardLog.logDebug("Entering AddBankCardApp...");

        this.args = bundle;
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        BankCardLog.logDebug("Destroy AddBankApp...");
        // 清除掉Callback
        ExpressCardService ecs = (ExpressCardService) this.getMicroApplicationContext()
            .getExtServiceByInterface(ExpressCardService.class.getName());
        if (null != ecs) {
            // Skipped when the card service cannot be found.
            ecs.clearCallback();
        }
    }

    @Override
    protected void onRestart(Bundle bundle) {
        this.args = bundle;
        // A restart reruns the same dispatch with the new bundle.
        onStart();
    }

    @Override
    protected void onStart() {
        // If the step-one activity is already on top, the flow is already running, so no second
        // page is opened.
        if (this.getTopActivity() instanceof AddBankCardStepOneActivity) {
            // 表明已经是在加卡流程中，栈顶activity是加卡Activity
            return;
        }
        // The intro page needs all three: non-null args, an "isIntroEnabled" arg equal to "true",
        // and the switch equal to "true". For example, with the switch at "true" but the arg
        // missing, the native step-one page opens.
        String switchValue = SwitchConfigUtils.getConfigValue("BANKCARD_ADD_INTRO_ENABLE");
        introEnabled = StringUtils.equals("true", switchValue);
        BankCardLog.logDebug("开关状态：BANKCARD_ADD_INTRO_ENABLE=" + introEnabled + ",switchValue=" + switchValue);
        // 是否启用加卡说明页，如果已配置內嵌H5则加载該页，否则直接转跳入按步骤加卡页面
        if ((args != null) && StringUtils.equals("true", args.getString("isIntroEnabled")) && introEnabled) {
            // "asset" is used only when the "source" key is absent.
            String source = "asset";
            if (args.containsKey("source")) {
                source = args.getString("source");
                BankCardLog.logDebug("Jump into AddBankCardApp from source:[" + source + "]");
            }
            String newUrl = "https://pages.example/fbbc/bankcard.htm?source=" + source;
            // 替换掉 url 以使其指向 h5 页面
            args.putString("u", newUrl);
            // The title comes from the add_bank_card string, along with two fixed flags for the H5
            // page.
            args.putString("dt",
                this.getMicroApplicationContext().getApplicationContext().getString(R.string.add_bank_card));
            args.putString("st", "YES");
            args.putString("sb", "NO");
            H5Service h5service = (H5Service) this.getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());
            if (null != h5service) {
                H5Bundle bundle = new H5Bundle();
                bundle.setParams(args);
                // The bridge gets the raw "source" arg, not the defaulted one, so it receives null
                // when no source was passed.
                AddBankcardJsBridge bridge = new AddBankcardJsBridge(args.getString("source"));
                bundle.addListener(new AddBankcardPageListener(this, bridge));
                h5service.startPage(this, bundle);
            } else {
                // Without the H5 service the app destroys itself and shows nothing.
                destroy(args);
            }
        } else {
            // 开关未开启 或者 未指定开启
            Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                AddBankCardStepOneActivity_.class);
            // All args, including isIntroEnabled, are forwarded as extras.
            if (args != null) {
                intent.putExtras(args);
            }
            this.getMicroApplicationContext().startActivity(this, intent);
        }
    }

    @Override
    protected void onStop() {
        BankCardLog.logDebug("Stop AddBankApp...");
        // Only a non-empty "transaction_id" leads to a removal; a missing args bundle or id skips
        // it.
        String transactionId = null;
        if (args != null) {
            transactionId = args.getString("transaction_id");
        }
        if (!TextUtils.isEmpty(transactionId)) {
            TaskScheduleService service = ((TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
            if (null != service) {
                service.removeTransaction(transactionId);
            }
        }
    }
}
