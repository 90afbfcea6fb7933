/*
 * Hosts one view inflated from a Mist TemplateModel inside a FrameLayout and refreshes it with
 * data. initView must run first: it inflates the model, asks the model's IResolver to prepare a
 * holder for the new view, and adds the view. rebind then binds data through MistViewBinder with
 * the shared Env and Actor, and runs the resolver with that holder. Detaching from the window
 * drops the view, model and holder and clears the Env, after which rebind does nothing until
 * initView supplies a new view.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class GoodsDetailPayWidget extends FrameLayout implements View.OnAttachStateChangeListener{
    private Actor actor;
	private Env env;
	private TemplateModel templateModel;
    private View contentView;
    private IResolver.ResolverHolder resolverHolder;
    
    public GoodsDetailPayWidget(Context context) {
        super(context);
        initDefaults();
    }
    
    public GoodsDetailPayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }
    
    public GoodsDetailPayWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }
    
    private void initDefaults(){
    	env = new O2OEnv("com.alipay.android.phone.o2o.purchase","android-phone-wallet-o2opurchase","O2O_GoodsDetail");
        actor = new Actor();
        // Removing first means the widget is never registered twice as its own attach listener.
        this.removeOnAttachStateChangeListener(this);
        this.addOnAttachStateChangeListener(this);
    }
    
    public TemplateModel getTemplateModel(){
    	return templateModel;
    }
    
    public void initView(TemplateModel model){
        if(model == null){
        	return;
        }
        // The previously inflated view is removed so only one template view sits in the frame.
        if(contentView != null){
            this.removeAllViews();
        }
        this.templateModel = model;
        long startTime = System.currentTimeMillis();
        // The view is not attached here; it is added below only when inflation returned one, so a
        // null result leaves the frame empty.
        this.contentView = MistLayoutInflater.from(getContext()).inflate(model, this, false);
        if(this.contentView != null){
        	if( model.getClassInstance(IResolver.class) != null){
        		// The prepared holder is kept and passed back to resolve on every later rebind.
        		resolverHolder = model.getClassInstance(IResolver.class).prepare(contentView,null);
        	}
            this.addView(contentView);
        }
        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug("GoodsDetailPayWidget", "inflate " + model.getName() + " as " + contentView + ", used " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }
    
	@Override
	public void onViewAttachedToWindow(View v) {
		//ignore
	}
	@Override
	public void onViewDetachedFromWindow(View v) {
	     this.contentView = null;
	     this.templateModel = null;
	     this.resolverHolder = null;
	     if(env != null){
	    	 env.clear();
	    	 env = null;
	     }
	}
	/**
	 * Does nothing before initView or after detach, because contentView is null then. The resolver
	 * runs after the view binder. Any Throwable it raises is logged instead of propagated, so
	 * failing template code does not reach the caller, and debug builds also show a short toast.
	 */
	public void rebind(Object data){
		if(contentView != null){
	        long startTime = System.currentTimeMillis();
	        MistViewBinder.from().bind(env, templateModel, data, contentView, actor);
	        // bindTime covers only the binder; the debug line below reports it beside the total
	        // time, which includes resolve.
	        long bindTime = System.currentTimeMillis() - startTime;
			if(templateModel.getClassInstance(IResolver.class) != null){
    		    try{
    			    templateModel.getClassInstance(IResolver.class).resolve(new TemplateContext(env, templateModel, data, contentView), resolverHolder);
    	            if (CommonUtils.isDebug) {
    	                String debugString = String.format("%s bind data used %s ms, Puti.Bind used %s ms", templateModel.getName(), System.currentTimeMillis() - startTime, bindTime);
    	                O2OLog.getInstance().debug("GoodsDetailPayWidget", debugString);
    	            }
    		    }catch(Throwable t){
    		        if (CommonUtils.isDebug) {
    		    	    Toast.makeText(this.getContext(), "模板里的代码挂掉了，去logcat里查看详情", Toast.LENGTH_SHORT).show();
    		        }
    		    	O2OLog.getInstance().error("GoodsDetailPayWidget", "Error occur while resolve.", t);
    		    }
			}
		}
	}
}
