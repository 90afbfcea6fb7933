/*
 * Chooses and drives the view for one template. createView builds the view lazily and reuses it:
 * an async agent's view when async is available and enabled, an empty MistContainerView for
 * MistTemplateModelImpl models, or an inflated TemplateView otherwise. bind routes data along the
 * same choices: flex rendering of a MistItem into the container, the async agent, or
 * TemplateView.bind. createView must run before bind, because both the flex and the async paths
 * use what it created.
 */
package com.lorrezo.android.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

public class TemplateViewRender {

    protected TemplateModel model;
    protected View templateView;
    protected Object mLastObj;
    protected Performance performance;

    private AsyncViewAgent asyncViewAgent;

    /**
     * The async path needs both this flag and AsyncViewAgent.isAsyncAvailable, in createView and
     * in bind.
     */
    private boolean useAsync = false;
    private boolean attachToRoot = false;

    public TemplateViewRender(TemplateModel model, boolean attachToRoot) {
        this.model = model;
        this.attachToRoot = attachToRoot;
    }

    public View createView(Context context) {
        // The first call fixes the view; later calls return it even when given another context.
        if (templateView == null) {
            if (AsyncViewAgent.isAsyncAvailable && useAsync) {
                asyncViewAgent = createAsyncTemplateView(context, model, attachToRoot);
                templateView = asyncViewAgent.getTarget(View.class);
            } else {
                if (model.getImplement() instanceof MistTemplateModelImpl) {
                    // Left empty here; its content is rendered from a MistItem at bind time.
                    templateView = new MistContainerView(context);
                } else {
                    // TemplateView inflates at creation, so its layout is ready before the first
                    // bind.
                    TemplateView templateView = createTemplateView(context);
                    templateView.init(model, attachToRoot);
                    this.templateView = templateView;
                }
            }
        }

        return templateView;
    }

    /**
     * Overridable factory for the async agent.
     */
    protected AsyncViewAgent createAsyncTemplateView(Context context, TemplateModel model, boolean attachToRoot) {
        return new AsyncViewAgent(context, model, attachToRoot);
    }

    /**
     * Overridable factory, so subclasses can supply a TemplateView subclass.
     */
    protected TemplateView createTemplateView(Context context) {
        return new TemplateView(context);
    }

    public void bind(Object obj) {

        // The flex path needs both a cross-platform model and a Mist implementation; other
        // cross-platform models fall through to the later branches.
        if (model.isCrossplatform() && model.getImplement() instanceof MistTemplateModelImpl) {
            KbdLog.d("flex >>> start bind!");
            // Identity check: rebinding the same MistItem is skipped.
            if (null == mLastObj || mLastObj != obj) {
                mLastObj = obj;
                // for flex layout
                if (obj instanceof MistItem) {
                    MistItem mistItem = (MistItem) obj;
                    // Attach-layout mode renders into the parent, reusing templateView itself as
                    // the convert view.
                    if (((MistTemplateModelImpl)model.getImplement()).isAttachLayout()) {
                        mistItem.renderConvertView(templateView.getContext(), (ViewGroup) templateView.getParent(), this.templateView);
                    } else {
                        // Otherwise the container's first child is reused as the convert view; a
                        // new view is added, and the container takes its outline size, e.g. 360 by
                        // 120.
                        ViewGroup reuthroot = (ViewGroup) templateView;
                        View converted = mistItem.renderConvertView(templateView.getContext(), reuthroot,
                                reuthroot.getChildCount() > 0 ? reuthroot.getChildAt(0) : null);
                        if (null != converted) {
                            // The cast assumes the rendered view carries MistContainerView layout
                            // params.
                            MistContainerView.LayoutParams lp = (MistContainerView.LayoutParams) converted.getLayoutParams();
                            if (converted.getParent() == null) { // attach
                                reuthroot.addView(converted, lp);
                            }
                            templateView.setLayoutParams(new ViewGroup.LayoutParams(lp.getOutlineWidth(), lp.getOutlineHeight()));
                        }
                    }
                } else {
                    // mLastObj was already updated, so binding the same unusable object again is
                    // skipped without another warning.
                    KbdLog.w("bind nothing !!! nodeInfo:"+(obj!=null?obj.getClass().getName()+"@"+obj.hashCode():"null"));
                }
            }
        } else if (AsyncViewAgent.isAsyncAvailable && useAsync) {
            asyncViewAgent.bind(obj);
        } else if (templateView instanceof TemplateView) {
            ((TemplateView) this.templateView).bind(obj);
        }else{
            KbdLog.w("bind nothing!!!");
        }

    }
}
