/*
 * Subclass of ShareDispenseActivity that adds thread hand-offs and view wiring around its parent's
 * methods. onCreate installs this instance's notifier, registers the activity as a listener, runs
 * the parent's onCreate and then restores the previous notifier. Each setContentView override then
 * notifies, which calls initViews. showAuthFailPage moves the parent's work to the UI thread and
 * drops it if the page is finishing. loadClubInfoAdvance and startAppShare run the parent's
 * versions on BackgroundExecutor. Every method first asks PatchProxy and skips its body when the
 * result is supported.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobilechat.biz.outservice.rpc.response.ShareAuthResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareDispenseActivity_ extends ShareDispenseActivity
    implements HasViews, OnViewChangedListener {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * 在UI线程显示授权失败页面，页面已结束时不显示
   */
  @Override
  public final void showAuthFailPage(final ShareAuthResult data) {
	if (!PatchProxy.proxy(new Object[]{data},this,patchRedirect,false,"showAuthFailPage(com.alipay.mobilechat.biz.outservice.rpc.response.ShareAuthResult)",new Class[]{ShareAuthResult.class},Void.TYPE).isSupported) {
	  // Posted with an empty id and zero delay, so the parent's method runs on the main thread
	  // with the captured data.
	  UiThreadExecutor.runTask("", new Runnable() {
	    public static ChangeQuickRedirect patchRedirect;

	    public void run() {
	      // isFinishing is checked when the task runs, not when it was posted, so a page that
	      // began closing in between shows nothing.
	      if (!PatchProxy.proxy(new Object[0],this,patchRedirect,false,"run()",new Class[0],Void.TYPE).isSupported && !isFinishing()) {
	    	  ShareDispenseActivity_.super.showAuthFailPage(data);
	      }
	    }
	  }, 0L);
	}
  }
	  
  /**
   * Owned by this instance; onCreate installs it only long enough for init_ and the parent's
   * onCreate to register with it.
   */
  private final OnViewChangedNotifier viewChangeNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    if (!PatchProxy.proxy(new Object[]{savedInstanceState},this,patchRedirect,false,"onCreate(android.os.Bundle)",new Class[]{Bundle.class},Void.TYPE).isSupported) {
      // replaceNotifier returns the notifier it displaced, which is put back after the parent's
      // onCreate. Registration in init_ must happen between these two calls to land on
      // viewChangeNotifier_.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier_);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // This goes through the overridden setContentView, which notifies this activity and runs
      // initViews once the views exist.
      setContentView(R.layout.layout_share_dispense);
    }
  }

  private void init_(Bundle savedInstanceState) {
    if (!PatchProxy.proxy(new Object[]{savedInstanceState},this,patchRedirect,false,"init_(android.os.Bundle)",new Class[]{Bundle.class},Void.TYPE).isSupported) {
      // The static register call adds this activity to whichever notifier is currently installed,
      // which is viewChangeNotifier_ when reached from onCreate.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
  }

  @Override
  public final void setContentView(int layoutResID) {
    if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)},this,patchRedirect,false,"setContentView(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported) {
      super.setContentView(layoutResID);
      // initViews runs again on every content change, so it has to cope with repeat calls.
      viewChangeNotifier_.notifyViewChanged(this);
    }
  }

  @Override
  public final void setContentView(View view) {
    if (!PatchProxy.proxy(new Object[]{view},this,patchRedirect,false,"setContentView(android.view.View)",new Class[]{View.class},Void.TYPE).isSupported) {
      super.setContentView(view);
      // Same hand-off as the layout-id overload: the content is set first, then listeners run
      // initViews on the new views.
      viewChangeNotifier_.notifyViewChanged(this);
    }
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    if (!PatchProxy.proxy(new Object[]{view,params},this,patchRedirect,false,"setContentView(android.view.View,android.view.ViewGroup$LayoutParams)",new Class[]{View.class,ViewGroup.LayoutParams.class},Void.TYPE).isSupported) {
      super.setContentView(view, params);
      viewChangeNotifier_.notifyViewChanged(this);
    }
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // The hasViews argument is not used; every notification calls initViews.
    if (!PatchProxy.proxy(new Object[]{hasViews},this,patchRedirect,false,"onViewChanged(org.androidannotations.api.view.HasViews)",new Class[]{HasViews.class},Void.TYPE).isSupported) {
      initViews();
    }
  }

  /**
   * 在后台线程执行父类的预加载
   */
  @Override
  public final void loadClubInfoAdvance() {
	if (!PatchProxy.proxy(new Object[0],this,patchRedirect,false,"loadClubInfoAdvance()",new Class[0],Void.TYPE).isSupported) {
		// The parent's preload runs on a BackgroundExecutor worker instead of the caller's thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			public static ChangeQuickRedirect patchRedirect;

			public void execute() {
				if (!PatchProxy.proxy(new Object[0],this,patchRedirect,false,"execute()",new Class[0],Void.TYPE).isSupported) {
					try {
						ShareDispenseActivity_.super.loadClubInfoAdvance();
					} catch (Throwable e) {
						// Any Throwable from the parent is handed to the default
						// uncaught-exception handler, on the worker thread it was thrown on.
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
					}
				}
			}
		}
		);
	}
  }
  
  /**
 * 后台启动appShare
 */
@Override
  public final void startAppShare() {	
	if (!PatchProxy.proxy(new Object[0],this,patchRedirect,false,"startAppShare()",new Class[0],Void.TYPE).isSupported) {
		 // Same background pattern as loadClubInfoAdvance: the parent's startAppShare runs on a
		 // worker, and failures go to the default uncaught-exception handler.
		 BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			public static ChangeQuickRedirect patchRedirect;

			public void execute() {
				if (!PatchProxy.proxy(new Object[0],this,patchRedirect,false,"execute()",new Class[0],Void.TYPE).isSupported) {
					try {
						ShareDispenseActivity_.super.startAppShare();
					} catch (Throwable e) {
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
					}
				}
			}
		}
		);
	}
  }
  
}
