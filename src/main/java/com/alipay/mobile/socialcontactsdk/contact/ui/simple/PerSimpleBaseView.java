/*
 * Builds a full-screen popup operation panel for one user profile, driven by a Bundle of
 * arguments. The constructor reads the profile fields and the pending picker callback from the
 * contact service. It then inflates the layout, wires a SimpleView to an internal click listener,
 * and passes the content view to the subclass through onContentReady. Button clicks reach the
 * abstract onOperation together with the pressed button's label. A static canShow flag lets show()
 * display only one panel at a time across all instances: show() clears it, and the dismiss
 * listener restores it and drops the activity and popup references. After a dismissal, show() and
 * the progress-dialog helpers therefore do nothing.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui.simple;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.view.SimpleView;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.rpc.protobuf.ReqRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;

/**
 * 操作面板
 *
 * 私密抽象控件
 *
 */
public abstract class PerSimpleBaseView {
    
    /**
     * Every method passes this to PatchProxy.proxy first; when the returned result reports
     * isSupported, the method returns early, handing back the proxy's result where it has a return
     * value.
     */
    public static ChangeQuickRedirect changeRedirect;
	//子类需要访问
	protected String actionType;

	/**
	 * Like loginId, source and groupUserName below, this is filled from the Bundle only when args
	 * is non-null, and stays null otherwise.
	 */
	protected String userId;

	protected String loginId;

	protected String source;

	protected String groupUserName;
	
    //关键字定义
    public static String initKey = "init";
    /**
     * These are the Bundle keys the constructor reads; bizId is not read from args here and is
     * passed to querySimpleProfileRpc as a parameter instead.
     */
    public static String actionTypeKey = "actionType";
    public static String userIdKey = "userId";
    public static String loginIdKey = "loginId";
    public static String sourceKey = "source";
    public static String groupUserNameKey = "groupUserName";
    public static String bizIdKey = "bizId";
    
    /**
     * 是否可以显示的标识<br/>
     * 每次成功显示，则赋值为false，onDismiss()中置为true
     */
    private static boolean canShow = true;//静态
    

    //基类使用
    protected Bundle args;
    protected boolean isReady = false;
    
    /**
     * This is fetched lazily by loadLocalAccount on its first call with a non-null loginId.
     */
    protected AliAccountDaoOp accountDao;
	/**
	 * This is set in initBaseViews and cleared by the dismiss listener; show() and the dialog
	 * helpers copy it to a local and skip their work when it is null or finishing.
	 */
	protected Activity activity;
	private View contentView;
	/**
	 * This is assigned only when the constructor received non-null args.
	 */
	protected SimpleView simpleView;
	
    private MultimediaImageService imageService;
    
    /**
     * This is created in initBaseViews with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs this view.
     */
    protected Handler handler;
    
    protected UserInfo userInfo;
    private PopupWindow popupWindow;
    
    /**
     * This is captured before clearProfileSimplePickerCallbackOp is called on the service, so this
     * reference survives that reset.
     */
    protected ProfileSimplePickerCallbackOp pickerCallbackOp ;
    
    protected TraceLogger logger = LoggerFactory.getTraceLogger();
      
    //带入参数的构造函数
    public PerSimpleBaseView(Activity activity, Bundle args, View view) {
        this.args = args;
    	// When args is null, nothing is initialised: popupWindow stays null, so show() and
    	// dismiss() do nothing.
    	if (args != null) {
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            
            pickerCallbackOp = contactService.getProfileSimplePickerCallbackOp();

    		//重置回调
    		contactService.clearProfileSimplePickerCallbackOp();

            //操作类型
            actionType = args.getString(actionTypeKey);
            //用户Id
            userId = args.getString(userIdKey);
            //用户账号
            loginId = args.getString(loginIdKey);
            //来源
            source = args.getString(sourceKey);
            //群用户账号
            groupUserName = args.getString(groupUserNameKey);

            // isValid runs from the superclass constructor before initBaseViews, so a subclass can
            // rely only on the fields read above. Its own field initializers have not run yet at
            // this point.
            boolean isValid = isValid();
            // Missing or invalid input is only logged; construction still continues and builds the
            // popup.
            if(TextUtils.isEmpty(actionType) || TextUtils.isEmpty(userId) 
                || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(source) || !isValid){
                logger.debug("SocialSdk_Sdk", "PerSimpleBaseView 初始化参数为null 检查uid等信息 type="+actionType+";uid="+userId+";account="+loginId+";source="+source+";status="+isValid);
            }

            // Field initializers have already run by now, so clickListener and dismissListener are
            // non-null when initBaseViews wires them in.
            initBaseViews(activity, view);
        }
	}
    
	//初始化数据
    public abstract boolean isValid();
    
    /**  初始化popwindow */
    private void initBaseViews(Activity activity, View targetView) {
        if (PatchProxy.proxy(new Object[]{activity, targetView}, this, changeRedirect, false, "initBaseViews(android.app.Activity,android.view.View)", new Class[]{Activity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        
        this.activity = activity;
        // The layout is inflated with a null parent, because the PopupWindow hosts it instead of a
        // view hierarchy.
        this.contentView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.per_simple_add_layout, null);
        
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        handler = new Handler();
        userInfo = BaseHelperUtil.obtainUserInfo();
        
        // 定义内容区域的PopupWindow，满屏
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Without this listener, canShow would stay false after the first panel closes, and no
        // later panel could be shown.
        popupWindow.setOnDismissListener(dismissListener);
        
        // initSimpleView
        simpleView = (SimpleView) contentView.findViewById(R.id.perview_simpleView);
        // The targetView passed to the constructor is forwarded here unchanged.
        simpleView.initViews(this.activity, imageService, clickListener, targetView);
        
        //子类内部使用这里
        onContentReady(contentView);
	}
    
    /**
     * This is called at the end of initBaseViews, still inside the constructor, after simpleView
     * and popupWindow exist but before show().
     */
    public abstract void onContentReady(View contentView);
    
    /** 用于控件点击的回调函数 */
    private SimpleView.SimpleViewClickListener clickListener = new SimpleView.SimpleViewClickListener() {
        public static ChangeQuickRedirect changeRedirect;
        @Override
        public void onClickOperation(int original) {
            if (PatchProxy.proxy(new Object[] { original }, this, changeRedirect, false, "onClickOperation(int)", new Class[] { int.class }, void.class).isSupported) {
                return;
            }
            // For codes 3 (back), 4 (other) and any unlisted value, opText stays empty, but
            // onOperation is still called with the raw code.
            String opText = "";
            // 3:返回 4:其他 0:左 1:中 2:右
            if (1 == original) {
                logger.debug("SocialSdk_Sdk", "ProfileSimpleView button center");
                // The label is read at click time, so any text a subclass sets on the button after
                // setup is what gets passed on.
                opText = simpleView.operation_center.getText().toString();
            }else if (0 == original) {
                logger.debug("SocialSdk_Sdk", "ProfileSimpleView button left");
                opText = simpleView.operation_left.getText().toString();
            }else if (2 == original) {
                logger.debug("SocialSdk_Sdk", "ProfileSimpleView button right");
                opText = simpleView.operation_right.getText().toString();
            }else if (3 == original) {
                logger.debug("SocialSdk_Sdk", "ProfileSimpleView button back");
            }else if (4 == original) {
                logger.debug("SocialSdk_Sdk", "ProfileSimpleView button other");
            }
            
            onOperation(original, opText);
        }
    };
    
    /** 操作面板消失的时候要调用的回调函数 */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        public static ChangeQuickRedirect changeRedirect;
        @Override
        public void onDismiss() {
        	// The condition is the inverse of the other methods: the reset runs only when the
        	// proxy does not handle the call.
        	if(!PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, "onDismiss()", new Class[]{}, Void.TYPE).isSupported){
                // Nulling activity and popupWindow makes the panel single-use: a second show() on
                // this instance finds popupWindow null and returns without showing.
                canShow = true;
        		activity = null;
        		popupWindow = null;
        	}
        }
    };

    public abstract void onOperation(int operation, String opText);
    
    /** popupwindow显示函数 */
	public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, "show()", new Class[]{}, void.class).isSupported) {
            return;
        }
        // This copy keeps the checks and the use below on the same reference, even if the dismiss
        // listener nulls the field meanwhile.
        Activity temp = activity;
        // All five conditions must hold. For example, if another instance's panel is open, canShow
        // is false and this call silently does nothing.
        if (popupWindow != null && !popupWindow.isShowing() && canShow && temp != null && !temp.isFinishing() ) {
            try {
                // This is paired with setOutsideTouchable so that touches outside the panel can
                // dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // The panel is anchored to the first child of the activity's content frame and
                // centred with zero offsets; the anchor supplies the window to attach to.
                popupWindow.showAtLocation(((ViewGroup)temp.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
                // This is cleared only after showAtLocation returns. If any step above throws, the
                // exception is logged and canShow stays true.
                canShow = false;
                if (popupWindow != null) {
                	popupWindow.setContentView(contentView);
                    popupWindow.update();
                }
            } catch (Exception e) {
                // Exceptions are swallowed here, so callers get no signal that the panel failed to
                // appear.
                logger.error("SocialSdk_Sdk", e);
            }
        }
    }
    
    public final void dismiss(){
        if(PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, "dismiss()", new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        if (popupWindow != null) {
            // Dismissing fires dismissListener, which resets canShow and releases the activity and
            // popup references.
            popupWindow.dismiss();
        }
    }

    public final View getDisplayView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, "getDisplayView()", new Class[]{}, View.class);
        if(proxyResult.isSupported){
            return (View) proxyResult.result;
        }
		// This relies on simpleView, which exists only when the constructor received non-null
		// args.
		return simpleView.getDisplayView();
	}

	
	/**
	 * 显示loading对话框
	 */
	public final void showProgressDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, "showProgressDialog()", new Class[]{}, void.class).isSupported) {
            return;
        }
    	Activity temp = activity;
    	if(temp != null && !temp.isFinishing()){
			// The first matching type wins, and an activity of any other type gets no dialog. The
			// same order applies in dismissProgressDialog.
			if (temp instanceof SocialBaseActivity) {
				SocialBaseActivity baseActivity = (SocialBaseActivity)temp;
				baseActivity.showProgressDialog("");
			} else if (temp instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity)temp;
				baseActivity.showProgressDialog("");
			} else if (temp instanceof SocialBaseFragmentActivity) {
				SocialBaseFragmentActivity baseActivity = (SocialBaseFragmentActivity)temp;
				baseActivity.showProgressDialog("");
			}
    	}
    }
    
	/**
	 * 取消loading对话框
	 */
	public final void dismissProgressDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, "dismissProgressDialog()", new Class[]{}, void.class).isSupported) {
            return;
        }
		Activity temp = activity;
    	if(temp != null && !temp.isFinishing()){
			// The checks mirror showProgressDialog, so a dialog shown through one base class is
			// dismissed through the same one.
			if (temp instanceof SocialBaseActivity) {
				SocialBaseActivity baseActivity = (SocialBaseActivity)temp;
				baseActivity.dismissProgressDialog();
			} else if (temp instanceof BaseActivity) {
				BaseActivity baseActivity = (BaseActivity)temp;
				baseActivity.dismissProgressDialog();
			} else if (temp instanceof SocialBaseFragmentActivity) {
				SocialBaseFragmentActivity baseActivity = (SocialBaseFragmentActivity)temp;
				baseActivity.dismissProgressDialog();
			}
    	}
	}
    
    /**
     * 由SimpleProfile结果构建联系人
     */
    public final ContactAccount conversionToContactAccount(SimpleProfileResult simpleProfileResult, ContactAccount existContactAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{simpleProfileResult, existContactAccount}, this, changeRedirect, false, "conversionToContactAccount(com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult,com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{SimpleProfileResult.class, ContactAccount.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }
		// When an existing account is given, it is updated in place and returned, rather than
		// copied.
		ContactAccount result = existContactAccount;
		// With no profile record, the existing account is returned unchanged, which is null if
		// none was passed.
		if (simpleProfileResult == null || simpleProfileResult.record == null) {
			if (result == null) {
				result = null;
			}
			return result;
		} else {
			SimpleProfileRecord profile = simpleProfileResult.record;
			if (result == null) {
				result = new ContactAccount();
			}
			result.userId = profile.userId;
			result.account = profile.alipayAccount;
			result.gender = profile.gender;
			result.headImageUrl = profile.headImg;
			result.area = profile.area;
			result.province = profile.province;
			result.nickName = profile.nickName;
			// friendStatus is derived as follows: realFriend true gives 1 whatever stranger is;
			// realFriend false with stranger true gives 0; both false gives 2.
			result.friendStatus = profile.realFriend ? 1 : (profile.stranger ? 0 : 2);
		}
		return result;
	}
	
    /**
     * 从本地dao里查询一个ContactAccount对象
     */
    public final ContactAccount loadLocalAccount(String loginId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loginId}, this, changeRedirect, false, "loadLocalAccount(java.lang.String)", new Class[]{String.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }
        ContactAccount result = null;
        // A null loginId returns null without touching or creating the dao.
        if (loginId == null) {
            return null;
        }
        if (accountDao == null) {
            // The dao is cached on this instance after the first lookup.
            accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        result = accountDao.getAccountById(loginId);
        return result;
    }

    /**
     * 查询用户SimpleProfile信息
     */
    public final SimpleProfileResult querySimpleProfileRpc(String userId, String loginId, String source, String bizId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, loginId, source, bizId}, this, changeRedirect, false, "querySimpleProfileRpc(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, SimpleProfileResult.class);
        if (proxyResult.isSupported) {
            return (SimpleProfileResult) proxyResult.result;
        }
        SimpleProfileResult result = null;
        // The request carries both the target user id and the account, plus source and bizId,
        // exactly as passed; none of them are checked for null or empty.
        ReqRecord reqRecord = new ReqRecord();
        reqRecord.targetUserId = userId;
        reqRecord.alipayAccount = loginId;
        SimpleProfileReq simpleProfileReq = new SimpleProfileReq();
        simpleProfileReq.sourceType = source;
        simpleProfileReq.bizId = bizId;
        simpleProfileReq.record = reqRecord;
        RpcService rpcService = (RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        AlipayRelationQueryService service = rpcService.getRpcProxy(AlipayRelationQueryService.class);
        // The call returns the service's result directly, so the calling thread waits for it, and
        // any exception from the proxy propagates to the caller uncaught.
        result = service.getSimpleProfile(simpleProfileReq);
        return result;
    }
}
