/*
 * Hosts one inflated template view inside a FrameLayout. init inflates it on the first call only,
 * adds it as a child when needed and prepares an optional IResolver holder. bind skips data that
 * is the same object as last time unless a one-shot force flag is present. Otherwise it reports
 * page-open spm events, adds the template config under _config, binds through MistCore and then
 * runs the resolver. Inflate, bind and resolve times are added to the env's performance record for
 * token 0.
 */
package com.lorrezo.android.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Locale;

public class TemplateView extends FrameLayout {

    protected TemplateModel model;

    protected View mView;

    /**
     * Compared by identity in bind, so a new object with equal content still rebinds.
     */
    protected Object mLastObj;

    /**
     * Created by the resolver's prepare in init and handed back on every resolve; stays null if
     * there was no resolver or prepare failed.
     */
    protected IResolver.ResolverHolder holder;

    private Performance performance;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView() {
        return mView;
    }

    public void init(TemplateModel model) {
        init(model, false);
    }

    public void init(TemplateModel model, boolean attachToRoot) {
        this.model = model;
        // The cast throws unless the implementation is a TemplateModelImpl; only a null
        // implementation is tolerated.
        TemplateModelImpl templateModelImpl = (TemplateModelImpl) this.model.getImplement();
        Env env = templateModelImpl != null ? templateModelImpl.getEnv() : null;
        this.performance = env != null ? env.getPerformance(0) : null;
        // Inflation happens once; later init calls only replace the model and the performance
        // record.
        if (mView == null) {
            double t = Performance.currentTime();
            mView = MistLayoutInflater.from(getContext()).inflate(model, this, attachToRoot);
            if (null != mView) {
                // Added only when not attached to the root and still without a parent, since
                // Android throws if a view with a parent is added again.
                if (!attachToRoot && mView.getParent() == null) {
                    addView(mView);
                }

                IResolver resolver = this.model.getClassInstance(IResolver.class);
                if (resolver != null) {
                    try {
                        holder = resolver.prepare(mView, null);
                    }catch (Throwable e) {
                        if (MistCore.getInstance().isDebug()) {
                            Class clazz = resolver.getClass();
                            Toast.makeText(mView.getContext(), "模板里的代码挂掉了，去logcat里查看详情 class:" + clazz.getName(), Toast.LENGTH_LONG).show();
                        }
                        KbdLog.e("Error occur while prepare.", e);
                        MonitorUtils.failedDynamicRender(model.getName(), ((TemplateModelImpl)model.getImplement()).obtainMonitorParams(),
                                "resolver_prepare_fail");
                    }
                }
            }
            // Inflate time is recorded even when inflation returned no view.
            t = Performance.timeCost(t);
            if (null != this.performance) {
                this.performance.inflateLayout += t;
            }
            if(MistCore.getInstance().isDebug()) {
                KbdLog.d("inflate " + model.getName() + " as " + mView + ", used " + t + "ms");
            }
        }
    }

    /**
     * One-shot flag: {"__force_refresh__":1} returns true and the key is removed, so binding the
     * same object again returns false and is skipped.
     */
    protected boolean forceRefresh(Object obj) {
        boolean b = false;
        if (obj instanceof JSONObject) {
            b = ((JSONObject) obj).containsKey("__force_refresh__");
            ((JSONObject) obj).remove("__force_refresh__");
        }

        return b;
    }

    public void bind(Object itemInfo) {
        if (null != mView) {
            // Evaluated before the identity check so the flag is consumed on every bind.
            boolean forceRefresh = forceRefresh(itemInfo);
            if (itemInfo != mLastObj || forceRefresh) {
                mLastObj = itemInfo;

                TemplateModel templateModel = model;
                String spm = BlockMonitor.checkRealSpm(templateModel);
                Object spmInfo = itemInfo;
                if (!TextUtils.isEmpty(spm)) {
                    // Null data is replaced by a new empty JSONObject, so it takes the marking
                    // path below.
                    Object spmArgs = spmInfo == null ? new JSONObject() : spmInfo;
                    if (spmArgs instanceof JSONObject) {
                        // _real_spm marks the data object as reported, so binding it again, forced
                        // or in another view, does not report twice; non-JSON data is reported on
                        // every bind that proceeds.
                        boolean markSpm = ((JSONObject) spmArgs).getBooleanValue("_real_spm");
                        if (!markSpm) {
                            ((JSONObject) spmArgs).put("_real_spm", true);
                            BlockMonitor.spmOpenPage(getContext(), spm, spmArgs, templateModel, mView);
                        }
                    } else {
                        BlockMonitor.spmOpenPage(getContext(), spm, spmArgs, templateModel, mView);
                    }
                }

                if (spmInfo instanceof JSONObject) {
                    // The native spm has no marker and is reported each time bind proceeds.
                    String nativeSpm = ((JSONObject) spmInfo).getString("__nativeSpm");
                    if (!TextUtils.isEmpty(nativeSpm)) {
                        BlockMonitor.spmOpenPage(getContext(), nativeSpm, null, templateModel, mView);
                    }
                }

                // This timing covers the _config injection and the MistCore bind, not the
                // resolver.
                double t = Performance.currentTime();
                // 支持在 TemplateConfig 中直接使用 _config
                if(mLastObj instanceof JSONObject) {
                    ((JSONObject)mLastObj).put("_config", this.model.getTemplateConfig());
                }
                // getActor returns null here; subclasses can supply one.
                MistCore.getInstance().bindView(this.model, this.mView, mLastObj, getActor());

                t = Performance.timeCost(t);
                if (null != this.performance) {
                    this.performance.bindLayout += t;
                }

                double tResolver = Performance.currentTime();
                IResolver resolver = this.model.getClassInstance(IResolver.class);
                if (resolver != null) {
                    try {
                        // The resolver runs on every bind that proceeds, with a context built from
                        // the env, model, data and view plus the holder from init.
                        resolver.resolve(new TemplateContext(((TemplateModelImpl)this.model.getImplement()).getEnv(),this.model,mLastObj,mView), holder);
                        // Resolver time is recorded only when resolve succeeds.
                        tResolver = Performance.timeCost(tResolver);
                        if (null != this.performance) {
                            this.performance.processResolver += tResolver;
                        }
                        if (MistCore.getInstance().isDebug()) {
                            KbdLog.d(String.format(Locale.US, "%s bind data used %.3f ms, Mist.Bind used %.3f ms", this.model.getName(), tResolver + t, t));
                        }

                    }catch (Throwable e){
                        if (MistCore.getInstance().isDebug()) {
                            Class clazz = resolver.getClass();
                            Toast.makeText(this.mView.getContext(), "模板里的代码挂掉了，去logcat里查看详情 class:" + clazz.getName(), Toast.LENGTH_LONG).show();
                        }
                        KbdLog.e("Error occur while resolve.", e);
                        MonitorUtils.failedDynamicRender(this.model.getName(), ((TemplateModelImpl)this.model.getImplement()).obtainMonitorParams(),
                                "resolver_resolve_fail");
                    }
                }

            } else if (MistCore.getInstance().isDebug()){
                KbdLog.d("no need to bind for " + model.getName());
            }
        }
    }

    /**
     * Hook for subclasses; null means MistCore binds without an actor.
     */
    protected Actor getActor() {
        return null;
    }
}
