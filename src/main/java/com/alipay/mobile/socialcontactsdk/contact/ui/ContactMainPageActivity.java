/*
 * Hosts the contacts main page as fragments inside one container layout. On creation it builds the
 * view, reuses a contact-list fragment left from an earlier instance or adds a new one, and loads
 * the "back previous" setting on a background executor. A "GroupMainPage" request hides the
 * contact list and pushes the group list onto the back stack. Back presses then finish the
 * activity, launch another app, or pop that stack, depending on the launch intent, the loaded
 * setting and the stack depth. Touch dispatch hides the soft keyboard on large vertical drags, and
 * the first resume asks the contact service to check the phone-contacts permission.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.BackHandledFragment;
import com.alipay.mobile.socialcontactsdk.contact.fragment.ContactListMainPageFragment_;
import com.alipay.mobile.socialcontactsdk.contact.fragment.GroupListMainPage_;

import java.util.HashMap;
import java.util.List;

public class ContactMainPageActivity extends BaseFragmentActivity implements ActivityOpCallback {
	
	public static ChangeQuickRedirect redirectTarget;
	
    /**
     * Set in afterView from getSupportFragmentManager; addFragment and onBackPressed rely on it
     * being set before they run.
     */
    private FragmentManager fragmentManager;
    /**
     * Cleared in onDestroy; nothing shown here puts fragments into it.
     */
    private final HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
    /**
     * True only when the intent extra "returnAppId" equals "back"; then a back press finishes the
     * activity whatever the fragment stack holds.
     */
    private boolean returnToApp = false;
    /**
     * Written by the background task started in onCreate and read in onBackPressed; it stays null
     * until that task finishes.
     */
    private String backPrevious;
    private View fragmentContainerView;
    /**
     * Set in onDestroy so later addFragment calls neither build nor commit a transaction.
     */
    private boolean destroyed;

    @Override
    public final void onCallbackDone() {
    }

    @Override
    public final void addFragment(String tag, Bundle args, boolean needBackStack) {
    	if (PatchProxy.proxy(new Object[] { tag, args, new Byte(needBackStack ? (byte) 1 : (byte) 0) }, this, redirectTarget, false, "addFragment(java.lang.String,android.os.Bundle,boolean)", new Class[] { String.class, Bundle.class, boolean.class }, void.class).isSupported) {
    			return;
    	}
    	
        // Once the activity is destroyed, no transaction is started at all.
        if (this.destroyed) {
            return;
        }
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        Fragment contactListMainPage;
        // Only "ContactMainPage" and "GroupMainPage" build a fragment; for any other tag the
        // transaction stays empty and needBackStack is not read.
        if ("ContactMainPage".equals(tag)) {
            contactListMainPage = new ContactListMainPageFragment_();
            ((ContactListMainPageFragment_) contactListMainPage).setOpCallback(this);
            if (args != null) {
            	contactListMainPage.setArguments(args);
            }
            fragmentTransaction.add(R.id.fragmentContainer, contactListMainPage, tag);
            // The contact list is added without a back-stack entry, so a back press while it is on
            // top falls through to the empty-stack branch of onBackPressed.
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_FRIEND", "PHASE_SOCIAL_FRIEND");
        } else if ("GroupMainPage".equals(tag)) {
        	contactListMainPage = new GroupListMainPage_();
            if (args != null) {
            	contactListMainPage.setArguments(args);
            }
            // The group list is stacked over a hidden contact list instead of replacing it, so
            // popping the back stack shows the contact list again with its state kept.
            fragmentTransaction.hide(this.fragmentManager.findFragmentByTag("ContactMainPage")).add(R.id.fragmentContainer, contactListMainPage, tag);
            fragmentTransaction.addToBackStack(null);
        }
        if (!this.destroyed) {
        	// commitAllowingStateLoss does not throw if the activity's state has already been
        	// saved; the transaction may then be lost on restore.
        	fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onListViewChanged(List list, View view) {
    }

    @Override
    public final void onBackHandled(BackHandledFragment mBackHandedFragment) {
    }
    
    /**
     * Y position of the last ACTION_DOWN; move events measure their vertical distance from it.
     */
    private float downPointY;
    
    /**
     * 垂直滑动超过50像素时收起输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, redirectTarget, false, "dispatchTouchEvent(android.view.MotionEvent)", new Class[]{MotionEvent.class}, boolean.class);
    	if(result.isSupported){
    		return (Boolean) result.result;
    	}
    	
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPointY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float curY = ev.getY();
            // The distance is checked in both directions. For example, a down at 200 followed by a
            // move to 260 (60 px) or to 140 hides the keyboard, but a move to 230 (30 px) does
            // not. The keyboard is hidden again on every later move that is still past the
            // threshold.
            if ((downPointY - curY > 50 || curY - downPointY > 50)) {
                KeyBoardUtil.hideKeyBoard(this, fragmentContainerView);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
		if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onBackPressed()", new Class[0], void.class).isSupported) {
			return;
		}
		if (this.returnToApp) {
		    finish();
		    return;
		}
		// An empty back stack means only the contact list is showing.
		if (this.fragmentManager.getBackStackEntryCount() <= 0) {
		    // The comparison ignores case, so "y" also finishes. A null value, before the
		    // background load has finished, does not match and leads to the app launch below.
		    if ("Y".equalsIgnoreCase(this.backPrevious)) {
			finish();
		    } else {
			Bundle bundle = new Bundle();
			bundle.putString("actionType", "20000217");
			AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000166", "20000001", bundle);
		    }
		    return;
		}
		// Otherwise the group list is on top; popping reverses its transaction and shows the
		// contact list again.
		this.fragmentManager.popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, redirectTarget, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
    		  return;
    	}
    	
        super.onCreate(savedInstanceState);
        // The same page id is logged again in onResume, and its end is logged in onPause.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b376", this);
        initView();
        afterView();
        // The config read happens off the UI thread, so backPrevious may still be null if back is
        // pressed right after launch.
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
        	public static ChangeQuickRedirect redirectTarget;
            @Override
            public void run() {
            	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], void.class).isSupported) {
            		  return;
            	}
                ContactMainPageActivity.this.backPrevious = SocialConfigManager.getInstance().getString("SContact_BackPrevious", "");
                
            }
        });
    }
    
    protected void initView(){
    	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initView()", new Class[0], void.class).isSupported) {
    		  return;
    	}
    	
    	// The layout must be set before afterView, because adding the fragment needs the
    	// fragmentContainer view.
    	setContentView(R.layout.fragment_container_layout);
        fragmentContainerView = findViewById(R.id.fragmentContainer);
    }
    
	protected void afterView() {
    	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "afterView()", new Class[0], void.class).isSupported) {
    		  return;
    	}
    	
    	Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                bundle = intent.getExtras();
                // Reading the extra is wrapped so that any exception is only logged; the activity
                // then keeps returnToApp false and goes on with a fresh bundle.
                this.returnToApp = TextUtils.equals("back", bundle.getString("returnAppId"));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            }
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", getString(R.string.contacts));
        this.fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the contact list. Reattaching the
        // callback and returning avoids adding a second copy under the same tag.
        Fragment restored = this.fragmentManager.findFragmentByTag("ContactMainPage");
        if (restored instanceof ContactListMainPageFragment_) {
            ((ContactListMainPageFragment_) restored).setOpCallback(this);
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("withMe", true);
        // The needBackStack flag passed here is ignored by the "ContactMainPage" branch of
        // addFragment.
        addFragment("ContactMainPage", args, false);
    }

    @Override
    public void onDestroy() {
    	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onDestroy()", new Class[0], void.class).isSupported) {
    		  return;
    	}
        // Set before super.onDestroy, so any addFragment call made after this point returns
        // without committing.
        this.destroyed = true;
        this.fragmentCache.clear();
        super.onDestroy();
    }

    /**
     * Per-instance flag, so the permission check runs once per activity instance, on its first
     * resume.
     */
    private boolean mIsFirstCheckPermission = false;

    @Override
    public void onResume() {
    	if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onResume()", new Class[0], void.class).isSupported) {
    		  return;
    	}
    	
    	super.onResume();
    	TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b376", this);  
    	/**
        * 首次进入时检测通讯录权限
        */
       if (!mIsFirstCheckPermission) {
           mIsFirstCheckPermission = true;
           SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication
                   .getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
           // The service is looked up by its interface name, and the result is used without a null
           // check.
           socialSdkContactService.checkMobileContactPermission(this, "friend", null);
       }
	}

    @Override
    public void onPause() {
		if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onPause()", new Class[0], void.class).isSupported) {
			return;
		}
		super.onPause();
		// Ends the page logging started in onCreate and onResume under the same id.
		TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b376", this, "SocialChat", null);
	}

}
