package com.alipay.android.phone.o2o.common.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.page.AbstractMistPageScript;
import com.lorrezo.android.mist.page.IMistPageProvider;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;
import com.lorrezo.mist.page.router.MistPageRouter;

import java.util.Collections;
import java.util.HashMap;

/**
 * The host of a template-driven page (the local-life app's "mistPage" target without the script
 * engine): it loads the template the start names by "pageName" (in the env the router makes), takes
 * the page script the template declares (an AbstractMistPageScript), starts it with the start's
 * intent and shows the view it makes. The page is tracked under the script's monitor id and
 * parameters. A page whose template or script can't be had closes.
 */
public class O2oMistPageActivity extends O2oBaseActivity implements IMistPageProvider {

    private TemplateModel templateModel;
    private AbstractMistPageScript script;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String pageName = getIntent() == null ? null : getIntent().getStringExtra("pageName");
        if (pageName == null || pageName.length() == 0) {
            KbdLog.e("mist page without pageName");
            finish();
            return;
        }
        final Env env = MistPageRouter.getInstance().createEnv();
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final TemplateModel model = new TemplateModel(pageName, "{}", null);
                boolean success = MistCore.getInstance().downloadTemplate(O2oMistPageActivity.this, env,
                        Collections.singletonList(model));
                KbdLog.d("mist page '" + pageName + "' template loaded: " + success);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPage(model);
                    }
                });
            }
        });
    }

    private void showPage(TemplateModel model) {
        if (isFinishing()) {
            return;
        }
        AbstractMistPageScript pageScript = model.getClassInstance(AbstractMistPageScript.class);
        if (pageScript == null) {
            KbdLog.e("mist page '" + model.getName() + "' has no page script");
            finish();
            return;
        }
        this.templateModel = model;
        this.script = pageScript;
        pageScript.initScript(getIntent(), this);
        View view = pageScript.inflateView(this);
        setContentView(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TemplateModel getScriptTemplateModel() {
        return templateModel;
    }

    @Override
    public String getPageSpmId() {
        return script == null ? null : script.getMonitorId();
    }

    @Override
    public HashMap<String, String> getExtParam() {
        return script == null ? null : script.getMonitorExtParam();
    }
}
