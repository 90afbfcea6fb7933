package com.alipay.android.msp.drivers.actions;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.ui.presenters.MspContainerPresenter;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The cashier page's "action" script call: the page's template sends an action ({"name", its
 * params}) and the plugin hands it to the page's business as an event action. Registered with the
 * page (its activity), so it goes with the page.
 */
public class InvokeActionPlugin extends JSPlugin {
    private final MspContext mMspContext;

    InvokeActionPlugin(MspContext mspContext) {
        mMspContext = mspContext;
    }

    /** For a container business's page. */
    public static void registerContainerPlugin(MspContainerPresenter presenter, MspContext mspContext) {
        register(presenter, mspContext);
    }

    /** For a trade's page. */
    public static void registerTradePlugin(MspContainerPresenter presenter, MspContext mspContext) {
        register(presenter, mspContext);
    }

    private static void register(MspContainerPresenter presenter, MspContext mspContext) {
        Activity activity = presenter == null ? null : presenter.getActivity();
        DynamicTemplateService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());
        if (activity == null || service == null) {
            return;
        }
        InvokeActionPlugin plugin = new InvokeActionPlugin(mspContext);
        plugin.setContext(activity);
        service.registerJSPlugin(FromCall.INVOKE, "action", plugin);
    }

    @Override
    public Object execute(FromCall fromCall, String method, String param) {
        if (fromCall != FromCall.INVOKE || param == null) {
            return "";
        }
        try {
            JSONObject json = JSON.parseObject(param);
            String name = json == null ? null : json.getString("name");
            if (name == null) {
                return "false";
            }
            EventAction action = new EventAction(name);
            action.setActionData(json);
            ActionsCreator.get(mMspContext).dispatchAction(action, true);
            return "true";
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
        }
        return "false";
    }
}
