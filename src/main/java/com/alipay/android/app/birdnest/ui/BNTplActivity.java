/*
 * Hosts one template page inside a title-bar activity, choosing the template and its data from the
 * launching intent's extras. In debug mode onCreate renders supplied template text, or a page from
 * a parsed debug package kept in the static tplPages. Otherwise loadTemplate checks that the
 * template exists, optionally runs an RPC through onRpcResponse, and prepareTemplate readies the
 * template in the background. Every path ends in postView, which builds an FBContext, swaps it
 * into contextRef and destroys the previous one. The lifecycle callbacks then forward appear and
 * disappear events to whatever context contextRef currently holds.
 */
package com.alipay.android.app.birdnest.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.R;
import com.alipay.android.app.birdnest.embedplugin.BNPluginFactory;
import com.alipay.android.app.birdnest.util.BNAppUtil;
import com.alipay.android.app.birdnest.util.RpcHelper;
import com.alipay.android.app.birdnest.util.TitleBarHelper;
import com.alipay.android.app.birdnest.util.jsplugin.InvokeOpenPagePlugin;
import com.alipay.android.app.birdnest.view.NotifySizeChangeFrameLayout;
import com.alipay.android.app.template.Builder;
import com.alipay.android.app.template.FBContext;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.LogCatLog;
import com.alipay.android.app.template.OnLoadCallback;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.app.template.Tracker;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.DynamicTemplateService.TemplateStatus;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.BirdNestUrlGetter;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.braletro.FBDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 鸟巢容器-入口
 *
 */
public class BNTplActivity extends BaseActivity implements RpcHelper.RpcCallback, NotifySizeChangeFrameLayout.OnSizeChangeListener, TrackPageConfig{
	
	private static final String					TAG_LOG							= "BNTplActivity";
	/**
	 * When non-empty, loadTemplate takes the RPC path even if the template already exists locally.
	 */
	private String								rpcOperationType;
	/**
	 * A JSON string taken from the extra directly, or serialized from a HashMap extra stored under
	 * the same key.
	 */
	private String								rpcRequestData;
	private String								defaultTitle;
	private String								tplId;
	private APTitleBar							titleBar;
	
	// 容器视图
	private NotifySizeChangeFrameLayout 		container;
	private View 								errorPage;


	
	/**
	 * Read from the "bundle_a" extra and used to look up bundle resources for template lookup and
	 * rendering.
	 */
	private String 								bundleName;
    private DynamicTemplateService  templateService;
	/**
	 * Reused across calls, so getExtParam keeps the last non-empty tplId it put here.
	 */
	private Map<String, String> 				extParams = new HashMap<String, String>();
    /**
     * Filled only when the intent has extras: from a JSON string extra, a HashMap extra, or an
     * empty object.
     */
    private JSONObject initData;
	/**
	 * Set when the "parse" extra is "true" or "1", and decides how onRpcResponse reads the
	 * response.
	 */
	private boolean							parseEnabled = false;
	/**
	 * Holds the context currently on screen; getAndSet in postView and onDestroy hands each
	 * replaced context to exactly one caller, which destroys it.
	 */
	private AtomicReference<FBContext>	contextRef			= new AtomicReference<FBContext>();
	/**
	 * True only when the app is debuggable and the "debug" extra equals "true".
	 */
	private boolean							debugMode			= false;
	// APTitleBar实际高度(px)
	private int								actionBarHeight	= 0;
	private boolean jsDebugger = false;
	/**
	 * Cleared by the first FBDocument context postView builds, so SpmTracker.onPageCreate can fire
	 * at most once per activity.
	 */
	private boolean firstEnter=true;
	/**
	 * Defaults to "true" when the extra is absent; it stays null only if the intent has no extras
	 * at all.
	 */
	private String autoAdaptWindow;
	/**
	 * Set at the start of onCreate; postView measures page-entry cost from it.
	 */
	long startTime=0L;
    //用户数据收集
	private String spmId;
	private String bizType;
	private Map<String,String> logParams;
	/**
	 * Updated by every postView and reported through the url getter registered in onCreate.
	 */
	private String currentTplId;


	/**
	 * Looks the service up lazily and caches it; the null check means a null result is looked up
	 * again on the next call.
	 */
	final DynamicTemplateService getTemplateService(){
		if(this.templateService == null){
			this.templateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
		}
		return this.templateService;
	}
	
	/**
	 * Starts from jo2 and puts every jo1 entry on top, so jo1 wins on duplicate keys: jo1 {a:1},
	 * jo2 {a:2,b:3} gives {a:1,b:3}. Callers pass server data as jo1 and initData as jo2.
	 */
	private static JSONObject mergeJson(JSONObject jo1, JSONObject jo2) {
		JSONObject newJo = new JSONObject(jo2);
		for (Map.Entry<String, Object> entry : jo1.entrySet()) {
			newJo.put(entry.getKey(), entry.getValue());
		}
		return newJo;
	}
	
	/**
	 * Handles no template events: both event methods return false and custom attributes resolve to
	 * an empty string.
	 */
	private TElementEventHandler 	elementEventHandler	= new TElementEventHandler() {
        
        @Override
        public boolean onAsyncEvent(EventType eventType, String tagName, final ITemplateClickCallback clickCallback) {
            return false;
        }
        
        @Override
        public boolean onEvent(EventType eventType, String tagName, JSONObject argJsonObj, Object mTemplateParentView) {
            return false;
        }
        
        @Override
        public String onGetCustomAttr(Object nodeElement, String attName) {
            return "";
        }
    };
   
    @Override
    public Map<String, String> getExtParam() {
        if (!TextUtils.isEmpty(this.tplId)) {
            extParams.put("tplId", this.tplId);
        }
        return extParams;
    }
	
	public String getPageName(){
		return "鸟巢容器["+tplId+"]";
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the start of the enter-cost measurement recorded in postView.
        startTime=System.currentTimeMillis();
        this.setContentView(R.layout.activity_tpl_container);
        
        this.titleBar = (APTitleBar)this.findViewById(R.id.bn_tpl_title_bar);
        // Without a title bar the activity closes at once and logs the intent, returning before
        // any other field is set up.
        if(this.titleBar == null){
            //如果标题栏获取失败
            finish();
            try{
            	//灾备日志
            	Behavor.Builder builder = new Behavor.Builder("birdnest_tpl_activity_get_titlebar_failed")
            					.setParam1("birdnest_tpl_activity_get_titlebar_failed, intent: "+this.getIntent());
                LoggerFactory.getBehavorLogger().event("birdnest_tpl_activity_get_titlebar_failed", builder.build());
            }catch(Throwable tx){
            	LogCatLog.e(TAG_LOG, tx);
            }
            return;
        }
        this.titleBar.showBackButton();
        this.actionBarHeight = titleBar.getHeight();
		// Before the first layout pass getHeight is 0, so the bar is measured explicitly to get a
		// height to pass to the template builder.
		if (this.actionBarHeight == 0) {
			this.titleBar.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
			this.actionBarHeight = titleBar.getMeasuredHeight();
		}
        container = (NotifySizeChangeFrameLayout)findViewById(R.id.container);
        // The error page lives inside the container; postView keeps the first child and only
        // replaces the one at index 1.
        errorPage = container.findViewById(R.id.error_page);
        container.setOnSizeChangeListener(this);
        Bundle bm = this.getIntent().getExtras();
        // With no extras, the debug branch is skipped and control falls through to the normal load
        // path.
        if(bm != null){
        	String barBgColor = bm.getString("titlebar_bg_color");
        	TitleBarHelper.applyTitleBarBgColor(this.titleBar, barBgColor);
            this.tplId = bm.getString("tplId");
            this.currentTplId=this.tplId;
            this.defaultTitle = bm.getString("defaultTitle");
            if(TextUtils.isEmpty(this.defaultTitle)){
            	this.defaultTitle = "支付宝";
            }
            this.rpcOperationType = bm.getString("rpcOperationType");
            this.rpcRequestData = bm.getString("rpcRequestData");
            // Callers may pass request data as a serializable map instead of a string; it is
            // turned into JSON so RpcHelper always gets a string.
            if(this.rpcRequestData == null){
                HashMap<String,String> requestData = (HashMap<String, String>) bm.getSerializable("rpcRequestData");
                if(requestData != null ){
                    this.rpcRequestData = JSON.toJSONString(requestData);
                }

            }

			String parse=bm.getString("parse");
			this.parseEnabled = "true".equals(parse) || "1".equals(parse);
			this.bundleName = bm.getString("bundle_a");
			this.autoAdaptWindow = bm.getString("autoadaptwindow","true");
            String initDataStr = bm.getString("initData");
            // A JSON string extra takes precedence; otherwise a map extra is wrapped, and an empty
            // object is used if neither exists.
            if(initDataStr == null){
                HashMap data = (HashMap) bm.getSerializable("initData");
                if(data != null){
                    this.initData = new JSONObject(data);
                } else {
                    this.initData = new JSONObject();
                }
            }else{
            	this.initData = JSON.parseObject(initDataStr);
            }
        	boolean sysDebugable =  AppInfo.getInstance().isDebuggable();
        	this.debugMode = "true".equals(bm.getString("debug"));
        	this.debugMode = sysDebugable && this.debugMode;

        	this.titleBar.setTitleText(this.defaultTitle);
			//注册JSAPI插件
			BNAppContainerActivity.registerJsPlugins(this, titleBar);
			//调试模式
        	if(this.debugMode){
        		String tplContent = bm.getString("tplContent");
        		String pkgContent = bm.getString("package");
				if(bm!=null&&TextUtils.equals(bm.getString("jsDebugger"),"true")){
					jsDebugger=true;
				}else {
					jsDebugger=false;
				}
				LogCatLog.d(TAG_LOG,"jsDebugger:"+jsDebugger);
        		if(!TextUtils.isEmpty(tplContent)){
        			// Direct template text wins over any package and is rendered with the intent's
        			// initData.
        			this.postView(this.tplId, tplContent, this.initData.toJSONString(), jsDebugger, true);
        			return;
        		}
        		
        		// tplPages is static, so a package parsed by an earlier debug launch can still
        		// serve this tplId when no new package arrives.
        		if(TextUtils.isEmpty(pkgContent) && tplPages == null){
        			//调试模式，包不存在
        			this.errorPage.setVisibility(View.VISIBLE);
        			return;
        		}
        		
        		// 没有新包时沿用已解析的调试包
        		if(!TextUtils.isEmpty(pkgContent)){
        			this.parsePackage(pkgContent);
        		}
        		// Also raises the open-page plugin's package-debug flag, so pages opened from here
        		// use the debug package.
        		this.setDebugPackage(true);
        		
        		TplPage tplPage = tplPages.get(this.tplId);
        		if(tplPage != null){
        			// The page's own tpldata is used as data here, not initData.
        			this.postView(this.tplId, tplPage.tplContent, tplPage.tplData, jsDebugger, true);
        		}else{
        			//调试模式，模板不存在
        			this.errorPage.setVisibility(View.VISIBLE);
        		}
        		return;
        	}
        }

        // Outside debug mode the shared debug package is dropped and the plugin flag cleared.
        this.setDebugPackage(false);
        
        //设置当前正在打开的页面
		BeehiveService beehive = BNAppUtil.retrieveBeehiveService();
		if (beehive != null) {
			// Lets the shared service ask which template is on screen; it reads currentTplId at
			// call time, so later postView calls are reflected.
			beehive.setBirdNestUrlGetter(new BirdNestUrlGetter() {
				@Override
				public String getUrl() {
					return currentTplId;
				}
			});
		}
		
        this.loadTemplate();
    }
	
	
	
	@Override
	protected void onDestroy() {
		try{
			super.onDestroy();
			// Clearing the reference first means later lifecycle callbacks find no context and
			// skip their JS calls.
			FBContext context = this.contextRef.getAndSet(null);
			if(context != null){
				context.destroy(null);
			}
			DynamicTemplateService service = this.getTemplateService();
			if(service != null){
				// The service-side plugin cleanup for this activity and the cache clear run only
				// if the service could be found.
				service.cleanUpContextHandlePlugin(this);
				service.clearCache();
			}
			BeehiveService beehive = BNAppUtil.retrieveBeehiveService();
			if (beehive != null) {
				beehive.setBirdNestUrlGetter(null);
			}
		} catch(Throwable t){
			LogCatLog.e(TAG_LOG, t);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		FBContext context = this.contextRef.get();
		if(context != null){
			// Only the current context is told it is disappearing; page tracking runs only while a
			// context exists.
			this.executeJs(context, "document.viewDidDisappear");
			String pageName = this.getPageName();
			if(pageName.length() > 1){
				Tracker.leavePage(context.getContentView(),pageName);
			}
            try{
            	if(!TextUtils.isEmpty(spmId)) {
            		SpmTracker.onPagePause(this, spmId, bizType, logParams);
            	}
        	}catch (Throwable t) {
        		com.alipay.mobile.common.logging.LogCatLog.e(TAG_LOG, t);
        	}
            
		}
	}

	@Override
	protected void onResume() {
		try{
			super.onResume();
		} catch(SecurityException ste){
			com.alipay.mobile.common.logging.LogCatLog.e(TAG_LOG, ste);
		}
		FBContext context = this.contextRef.get();
		if(context != null){
			// Fires both appear hooks in order on every resume that has a rendered context.
			this.executeJs(context, "document.viewWillAppear");
			this.executeJs(context, "document.viewDidAppear");
			String pageName = this.getPageName();
			if(pageName.length() > 1){
				Tracker.enterPage(context.getContentView(), pageName);
			}
            try{
            	if(!TextUtils.isEmpty(spmId)) {
            		SpmTracker.onPageResume(this, spmId);
            	}
        	}catch (Throwable t) {
        		com.alipay.mobile.common.logging.LogCatLog.e(TAG_LOG, t);
        	}
		}
	}

	
	@Override
	public String getPageSpmId() {
        return getClass().getName();
    }
    
    @Override
    public boolean isTrackPage() {
        return true;
    }

    /**
	 *  检查template是否存在
	 */
	private void loadTemplate() {
        // Hides the error page first, which also resets it when the retry button calls this
        // method.
        this.errorPage.setVisibility(View.GONE);
		// Debug pages are rendered directly in onCreate, so there is nothing to check here.
		if(this.debugMode){
			return;
		}
		final DynamicTemplateService service = this.getTemplateService();
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
            	// Looks in the service's templates first, then in the named bundle's resources if
            	// one was given.
            	boolean exists = service.getTemplateById(tplId) != null;
            	if(!exists && !TextUtils.isEmpty(bundleName)){
            		Resources res = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(bundleName);
            		if(res != null){
                		exists = service.getTemplateFromResources(tplId, res) != null;
            		}
            	}
            	return exists;
            }
            
            @Override
            protected void onPostExecute(Boolean exists) {
				// The result is dropped if the activity is already closing.
				if (isFinishing()) {
					return;
				}
				// The RPC path takes priority; otherwise an existing template renders at once, and
				// a missing one is prepared with a null template body so the service can resolve
				// it.
				if (!TextUtils.isEmpty(rpcOperationType)){
					BNTplActivity.this.showProgressDialog("", false, null);
					RpcHelper.callRpc(rpcOperationType, rpcRequestData, BNTplActivity.this);
				} else if(exists){
					BNTplActivity.this.postView(tplId, null, initData.toJSONString(), jsDebugger, false);
				} else {
					Map<String, String> tplInfo = new HashMap<String, String>();
					tplInfo.put(tplId, null);
					JSONObject data = BNTplActivity.this.initData;
					prepareTemplate(tplInfo,data);
				}
            }
            
        }.execute();
	}
	
	/**
	 * Shows a progress dialog, readies the templates in tplInfo in the background, then renders
	 * tplId with data or closes the activity.
	 */
	private void prepareTemplate(final Map<String, String> tplInfo, final JSONObject data) {
		this.showProgressDialog("");
		new AsyncTask<Object, Void, TemplateStatus>() {
			
			@Override
			protected TemplateStatus doInBackground(Object... params) {
				// Bundle resources are preferred when the bundle name resolves; otherwise the
				// activity's own resources are used.
				Resources targetRes = getResources();
				if(!TextUtils.isEmpty(bundleName)) {
					Resources res = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(bundleName);
					if(res != null) {
						targetRes = res;
					}
				}
                Map<String, ?> infos = getTemplateService().handleBirdResponse(tplInfo, BNTplActivity.this, targetRes, null);
                // Only this activity's tplId is checked, even if tplInfo holds other entries.
                TemplateStatus status = (TemplateStatus) infos.get(tplId);
                return status;
            }
            
			@Override
			protected void onPostExecute(TemplateStatus result) {
				dismissProgressDialog();
				if (!isFinishing()) {
					// A null status is treated like FAIL: an error toast is shown and the activity
					// finishes.
					if (result != null && result != TemplateStatus.FAIL) {
						postView(tplId, null, data.toJSONString(), jsDebugger, false);
					} else {
						Tracker.exceptionPoint(getTemplateService().getBirdNestEngine().getBatchLogTracer(), "birdnest_container_enter_failed", tplId);
						Toast.makeText(BNTplActivity.this, getString(R.string.template_data_error),Toast.LENGTH_LONG).show();
                        Tracker.recordFootprint("BNTplActivity.prepareTemplate", result==null?"status null":result.toString(), "tplId="+tplId, null);
						finish();
					}
				}
			}
		}.execute();
	}
	
	@Override
	public void onBackPressed() {
		try{
			// The keyboard is hidden after the base handling, and any failure is only logged.
			super.onBackPressed();
			
			//隐藏键盘
			FBContext context = this.contextRef.get();
			if(context != null){
				TemplateKeyboardService keyboardService = context.getDefaultKeyboardService();
				if(keyboardService != null){
					keyboardService.hideKeyboard(this.getWindow().getDecorView());
				}
			}
		}catch(Throwable th){
			FBLogger.e(TAG_LOG, th);
		}
	}
	
	public void onRetryClick(View button){
		this.loadTemplate();
	}
	
	/**
	 * Wraps the function path in a guard, so "document.viewDidAppear" becomes
	 * "document.viewDidAppear && typeof document.viewDidAppear === 'function' &&
	 * document.viewDidAppear();". The function runs only if the page defines it, and nothing runs
	 * once the activity is finishing.
	 */
	final void executeJs(FBContext context, String jsFunction){
		if(context != null && !isFinishing()){
			String cmd = jsFunction + " && typeof " + jsFunction + " === 'function' && "+  jsFunction + "();";
			try {
				context.executeJs(cmd);
			} catch (Throwable th) {
				FBLogger.e(TAG_LOG, th);
			}
		}
	}
    
    @Override
	public void onRpcResponse(boolean success, String rpcOperationType, String rpcResponseData) {
    	// The RPC response is ignored once the activity is finishing.
    	if(this.isFinishing()){
    		return;
    	}
    	
		// On failure the error page is shown so the retry button can call loadTemplate again.
		if(!success){
			this.dismissProgressDialog();
			this.errorPage.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
            Tracker.recordFootprint("BNTplActivity.rpcOperation", "rpc failed", "rpc:"+this.rpcOperationType+" param:"+this.rpcRequestData, null);
		}else{
            Map<String, String> templateInfo = new HashMap<String, String>();
            // An empty response renders the template with an empty data object, not initData.
            if(TextUtils.isEmpty(rpcResponseData)){
                // This local shadows the field with the same value and is used as the key in
                // templateInfo.
                String tplId = this.tplId;
                templateInfo.put(tplId, this.getTemplateService().birdParams(tplId, this));
                prepareTemplate(templateInfo, new JSONObject());
            }else{
                JSONObject rpcData = null;
                try{
                	JSONObject responseJson = JSON.parseObject(rpcResponseData);
					// In parse mode the response carries both the data (bizResult) and the
					// template JSON (templateResult.templateJson); an empty or "{}" bizResult
					// falls back to initData alone.
					if(this.parseEnabled){
						String bizResult = responseJson.getString("bizResult");
						if(TextUtils.isEmpty(bizResult) || TextUtils.equals(bizResult, "{}")){
							rpcData = this.initData;
						}else{
							rpcData = BNTplActivity.mergeJson(JSON.parseObject(bizResult), this.initData);
						}
						String jsonTemplate = responseJson.getJSONObject("templateResult").getString("templateJson");
						templateInfo.put(this.tplId, jsonTemplate);
					}else{
						// Otherwise the whole response is treated as data and merged over
						// initData, and the template body comes from the service.
						rpcData = BNTplActivity.mergeJson(responseJson, this.initData);
						String jsonTemplate = this.getTemplateService().birdParams(this.tplId, this);
						templateInfo.put(this.tplId, jsonTemplate);
					}
				} catch(Throwable t){
					FBLogger.e(TAG_LOG, t);
					rpcData = this.initData;
					String jsonTemplate = this.getTemplateService().birdParams(this.tplId, this);
					templateInfo.put(this.tplId, jsonTemplate);
				}
				prepareTemplate(templateInfo, rpcData);
			}
		}
	}
	
	/**
	 * Shared by all instances of this activity; it holds the parsed debug package and is null
	 * outside debug mode.
	 */
	static Map<String, TplPage> tplPages               = null;

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // A height gain of at least 200 px moves focus back to the container; for example, going
        // from 1000 to 1600 px qualifies, while 1000 to 1150 px does not.
        if (h - oldH >= 200) {
            container.requestFocus();
        }
    }
    
	
    /**
     * One page of a debug package, keyed by pageKey, with the raw template text and its data
     * string.
     */
    static class TplPage {
        String tplContent;
        String tplData;
        String pageKey;
    }
    
    /**
     * Each top-level key of the package becomes a page, and its value is re-parsed to read
     * "tplcontent" and "tpldata". The new map replaces tplPages only after every entry parses, so
     * a parse error leaves the previous package in place.
     */
    public void parsePackage(String debugPkgContent){
        JSONObject pkgJson = JSON.parseObject(debugPkgContent);
        Map<String, TplPage> newTplPages = new HashMap<String, TplPage>();
        Iterator<Map.Entry<String, Object>> iterator = pkgJson.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String pageKey = entry.getKey();
            TplPage tplPage = new TplPage();
            tplPage.pageKey = pageKey;
            
            JSONObject jsonObject = JSON.parseObject(String.valueOf(entry.getValue()));
            tplPage.tplContent = jsonObject.getString("tplcontent");
            tplPage.tplData = jsonObject.getString("tpldata");
            
            newTplPages.put(pageKey, tplPage);
        }
        
        tplPages = newTplPages;
    }
	
	/**
	 * Turning debug off also drops the shared package; turning it on leaves tplPages as it is.
	 */
	public void setDebugPackage(boolean value){
		InvokeOpenPagePlugin.PACKAGE_DEBUG = value;
		if(!value){
			tplPages = null;
		}
	}
	
	/**
	 * Renders tplId with the given template text (null lets the builder resolve it by id) and data
	 * string, replacing any page already shown. isDebug skips the appear hooks, because the debug
	 * path runs inside onCreate and onResume fires them afterwards.
	 */
	public void postView(String tplId, String content, final String tplData, boolean jsDebugger,final boolean isDebug) {
		this.currentTplId=tplId;
        this.dismissProgressDialog();
		ViewGroup container = (ViewGroup)findViewById(R.id.container);
		//移除旧的内容
		if(container.getChildCount() > 1){
			container.removeViewAt(1);
		}
		
		// With an empty tplId, only the progress dialog is dismissed and the old view removed;
		// nothing new is built.
		if(!TextUtils.isEmpty(tplId)){
			try{
				Resources resources = null;
				if(bundleName != null){
					resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(bundleName);
				}
				
				Builder builder = new Builder(this)
		        .setTemplateId(tplId)
		        .setTemplateJson(content)
		        .setDataContent(tplData)
				.setTElementEventHandler(elementEventHandler)
				.setActionBarHeight(this.actionBarHeight)
				.setBusinessId(tplId)
				.setOnLoadCallback(this.onLoadCallback)
				.setBundleName(this.bundleName)
				.setContextResources(resources).setJsDebugger(jsDebugger)
				.setPluginFactory(new BNPluginFactory());

                if(this.autoAdaptWindow != null){
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("autoadaptwindow", this.autoAdaptWindow);
                    builder.setAppParams(params);
                }
		        final FBContext context = builder
		        .create();
			    try {
			    	// Tracking fields are read only from FBDocument contexts, and failures here do
			    	// not stop rendering.
			    	if (context instanceof FBDocument) {
			    	FBDocument document=(FBDocument) context;
			    	spmId=document.getSpmId();
					bizType=document.getBizType();
					logParams=document.getLogParam4();
					  if(firstEnter) {
				        	if(!TextUtils.isEmpty(spmId)) {
				        		SpmTracker.onPageCreate(this, spmId);
				        	}
					        firstEnter=false;
				        }
					}
			    } catch (Throwable t) {
			    	  com.alipay.mobile.common.logging.LogCatLog.e(TAG_LOG, t);
				}
		        container.addView(context.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		        // The new view is attached before the old context is swapped out; the old one gets
		        // its disappear hook and is then destroyed.
		        FBContext oldContext = this.contextRef.getAndSet(context);
		        if(oldContext != null){
		        	this.executeJs(oldContext, "document.viewDidDisappear");
		        	oldContext.destroy(null);
		        }
		        
		        if(!isDebug){
		        	// Non-debug calls come from async callbacks after onResume has already run
		        	// with no context, so the appear hooks are fired here.
		        	this.executeJs(context, "document.viewWillAppear");
		        	this.executeJs(context, "document.viewDidAppear");
		        }
				// Cost is measured from onCreate, so background loading and RPC time are included;
				// for example, 3500 ms is recorded and also passes the 3000 ms threshold for an
				// exception point.
				long cost = System.currentTimeMillis()-startTime;
				Map<String, String> perfMap = new HashMap<String, String>();
				perfMap.put("tplId", tplId);
				perfMap.put("cost", String.valueOf(cost));
				com.alipay.android.app.birdnest.util.Tracker.recordPerformence("birdnest_container_enter_cost", perfMap);
				if(cost > 3000){
					Tracker.exceptionPoint(this.getTemplateService().getBirdNestEngine().getBatchLogTracer(), "birdnest_container_enter_cost", tplId+"|"+cost);
				}
				
		        // Posted to the container so renderPageFinished runs after the view has gone
		        // through its queued layout.
		        container.post(new Runnable() {
		        	
					@Override
					public void run() {
						executeJs(context, "document.renderPageFinished");
					}
				
		        });
		        
			}catch(Throwable th){
				Tracker.exceptionPoint(this.getTemplateService().getBirdNestEngine().getBatchLogTracer(), "birdnest_container_enter_failed", tplId);
				Toast.makeText(this, this.getString(R.string.generate_view_failed), Toast.LENGTH_LONG).show();
                FBLogger.e(TAG_LOG, th);
                Tracker.recordFootprint("BNTplActivity.generateView", "generate failed tplId="+tplId, th.getMessage(), null);
			}
		}
	}
	
	//模板数据加载成功后，用于处理一些和模板相关的事情
	private OnLoadCallback onLoadCallback = new OnLoadCallback() {
		
		@Override
		public void onLoadFinish(Object loadedContext, boolean success) {
			FBContext context = (FBContext) loadedContext;
			if(context == null || context.getNav() == null){
				return;
			}
			
			FBContext.NavbarInterface nav = context.getNav();
			if(nav.getLeftElement() != null && nav.getLeftElement().getChildCount() > 0){
				TitleBarHelper.attachLeftView(titleBar, nav.getLeftElement());
			}
			
			if(nav.getMiddleElemenet() != null && nav.getMiddleElemenet().getChildCount() > 0){
				TitleBarHelper.attachMiddleView(titleBar, nav.getMiddleElemenet());
			}
			
			if(nav.getRightElement() != null && nav.getRightElement().getChildCount() > 0){
				TitleBarHelper.attachRightView(titleBar, nav.getRightElement());
			}
			
			titleBar.invalidate();
		}
	};
}
