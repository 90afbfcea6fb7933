/*
 * Singleton that coordinates the registration flow. It owns a LocalRouter, an RPCRouter and an
 * ActionCenter wired to both, keeps two global flags, and starts the registration page. goReg and
 * goRegByApp merge the caller's extras, push an account into the ActionCenter and then start
 * either the registration activity or an app. recover decides from login history and saved state
 * whether an unfinished registration should be resumed. When it should, recover seeds the
 * ActionCenter before navigating.
 */
package com.ali.user.mobile.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.db.LoginHistoryDao;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.model.StateUtils;
import com.ali.user.mobile.register.router.LocalRouter;
import com.ali.user.mobile.register.router.RPCRouter;
import com.ali.user.mobile.register.store.ActionCenter;
import com.ali.user.mobile.register.ui.RegPurePhoneActivity;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能描述：总控类
 *
 */
public class RegContext {

	/**
	 * Volatile, so a thread that sees a non-null instance in double-checked getInstance also sees
	 * its fully built routers and ActionCenter.
	 */
	private static volatile RegContext instance = null;

	// 织入的 startActivity 调用点
	private static final JoinPoint.StaticPart startActivityStaticPart;

	static {
		// Describes the startActivity call in goReg once, at class load, so each goReg only builds
		// a dynamic JoinPoint from it.
		Factory factory = new Factory("RegContext.java", RegContext.class);
		startActivityStaticPart = factory.makeSJP("method-call",
				factory.makeMethodSig("1", "startActivity", "android.app.Activity", "android.content.Intent", "intent",
				"", "void"), 114);
	}
	
	/**
	 * 路由器RPC
	 */
	public RPCRouter rpcRouter;
	/**
	 * 路由去本地
	 */
	public LocalRouter localRouter;
	
	
	
	public ActionCenter actionCenter;
	
	private boolean globalAgreedProtocol = false;
	
	private String newPrivacyEnable;

	/**
	 * The ActionCenter needs both callbacks set before use: local actions go to localRouter and
	 * remote ones to rpcRouter.
	 */
	private RegContext() {
		localRouter = new LocalRouter();
		rpcRouter = new RPCRouter();
		actionCenter = new ActionCenter();
		this.actionCenter.setLocalCallback(localRouter);
		this.actionCenter.setRemoteCallback(rpcRouter);
	}
	
	public static RegContext getInstance() {
        if (instance == null) {
            synchronized (RegContext.class) {
                if (instance == null) {
                    instance = new RegContext();
                }
            }
        }
        return instance;
    }
	
	public static final String TAG = "Reg_RegContext";

	/**
	 * The real body the aspect closure calls back into; it simply starts the intent on the given
	 * activity.
	 */
	static final void startActivity_aroundBody0(RegContext context, Activity activity, Intent intent, JoinPoint point) {
		activity.startActivity(intent);
	}
    
	/**
	 * A null activity makes this a no-op, with no navigation and no account update.
	 */
	public void goReg(Activity activity,Bundle bundle,Account account){
		if(activity!=null){
			Intent intent = new Intent(activity, RegPurePhoneActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// The caller activity's own extras are added after the bundle, so on a shared key they
			// overwrite the bundle's value.
			Bundle address = activity.getIntent().getExtras();
			if(address!=null){
				intent.putExtras(address);
			}
			// The account is stored in the ActionCenter before the page starts, so the new screen
			// can read it from shared state.
			if(account!=null&&actionCenter!=null){
				actionCenter.updateAccount(account);
			}
			// startActivity is not called directly; the aspect center runs any advice around it,
			// and the closure finally performs the launch.
			JoinPoint joinPoint = Factory.makeJP(startActivityStaticPart, this, activity, intent);
			AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
			Object[] closureArgs = {this, activity, intent, joinPoint};
			aspectCenter.doAspect(new RegContext$AjcClosure1(closureArgs).linkClosureAndJoinPoint(4112));
		}
    }
	
	/**
	 * Same extras merge and account update as goReg, but opens the registration as an app through
	 * the micro application context. Unlike goReg, activity is read without a null check.
	 */
	public void goRegByApp(Activity activity,Bundle bundle,Account account){
		Bundle bundleParam = new Bundle();
		if (bundle != null) {
			bundleParam.putAll(bundle);
		}
		Bundle address = activity.getIntent().getExtras();
		if(address!=null){
			bundleParam.putAll(address);
		}
		if(account!=null&&actionCenter!=null){
			actionCenter.updateAccount(account);
		}
		LauncherApplicationAgent.getInstance().getMicroApplicationContext().
		startApp(null, "20000009", bundleParam);
	}
	
	public boolean isGlobalAgreedProtocol(){
		return globalAgreedProtocol;
	}
	
    public void setGlobalAgreedProtocol(boolean globalAgreedProtocol){
    	this.globalAgreedProtocol = globalAgreedProtocol;
	}
    
    public boolean isNewPrivacyEnable(){
		// Only the exact string "YES" enables it. Null, "yes" or any other value returns false.
		return "YES".equals(newPrivacyEnable);
	}
    
    public void setNewPrivacyEnable(String newPrivacyEnable){
    	this.newPrivacyEnable = newPrivacyEnable;
	}
    
    public boolean recover(Activity activity) {
        return recover(activity, false);
    }
    
    /**
     * Returns true only when saved state passes every check and the ActionCenter exists. In that
     * case it also navigates, by app when isByApp is true and otherwise by activity.
     */
    public boolean recover(Activity activity, boolean isByApp) {
    	boolean canRecover = false;
		// 如果有登录历史，就清除恢复数据
    	Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
    	LoginHistoryDao dao = LoginHistoryDao.get(context);
    	List<LoginHistory> historyList = dao.getHistoryList(null);
    	// Returns false.
    	if (historyList != null && !historyList.isEmpty()) {
    		StateUtils.clearState();
    		return canRecover;
    	}
    	
		// Reads the saved registration state through StateUtils.fromSp. An empty state returns
		// false without clearing anything.
		State state = StateUtils.fromSp();
		if (state.isEmpty()) {
			return canRecover;
		}
		// Saved state whose account is not enabled is discarded so it cannot be recovered later.
		if (!state.accountEnable()) {
			StateUtils.clearState();
			return canRecover;
		}

		// 账户来源为 registerUnion 时清除恢复数据
		if(state.getAccount()!=null
				&&"registerUnion".equals(state.getAccount().getSource())){
			StateUtils.clearState();
			return canRecover;
		}
		
		if(actionCenter!=null){
			canRecover = true;
			// The saved state is loaded into the ActionCenter before navigating, so the
			// registration page resumes from it. The page is started with no extra bundle and no
			// account override.
			actionCenter.initState(state);
			LogAgent.logBehavorAbTest("UC-QRQM-180809", "recoverReg", null, null, null, "event", null, null);
	    	if (isByApp) {
	    		goRegByApp(activity, null, null);
			} else {
				goReg(activity, null, null);
			}
		}
		return canRecover;
    }
}
