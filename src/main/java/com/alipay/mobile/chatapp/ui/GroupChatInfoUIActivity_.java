/*
 * Subclass of GroupChatInfoUIActivity that binds its views and runs three photo actions in the
 * background. onCreate briefly makes this instance's notifier the current one, so registering as a
 * listener lands there. It then runs the parent's onCreate, restores the prior notifier and sets
 * the profile layout. Each setContentView overload notifies the listener, and onViewChanged looks
 * up titleBar and memberListView before calling afterView. collectBrowseImage, deleteMessages and
 * forwardBrowseImage each hand the parent's implementation to BackgroundExecutor and return at
 * once.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatInfoUIActivity_ extends GroupChatInfoUIActivity implements HasViews, OnViewChangedListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Per-instance notifier that receives the listener registered during onCreate and is fired from
    * every setContentView overload.
    */
   private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

   @Override
   public final void collectBrowseImage(List<PhotoInfo> photos) {
      if(!PatchProxy.proxy(new Object[]{photos}, this, changeQuickRedirect, false, "collectBrowseImage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         // The caller returns before the work runs; photos is captured by the anonymous task.
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     // Calls the parent's method rather than this override, which would only queue
                     // another task.
                     GroupChatInfoUIActivity_.super.collectBrowseImage(photos);
                  } catch (Throwable e) {
                     // Any Throwable, errors included, is handed to the default uncaught exception
                     // handler with the current thread.
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                  }

               }
            }
         });
      }

   }

   @Override
   public final void deleteMessages(List<PhotoInfo> photos) {
      if(!PatchProxy.proxy(new Object[]{photos}, this, changeQuickRedirect, false, "deleteMessages(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     // Same pattern as collectBrowseImage: the parent method runs on the
                     // background task and failures go to the default handler.
                     GroupChatInfoUIActivity_.super.deleteMessages(photos);
                  } catch (Throwable e) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                  }

               }
            }
         });
      }

   }

   @Override
   public final void forwardBrowseImage(List<PhotoInfo> photos) {
      if(!PatchProxy.proxy(new Object[]{photos}, this, changeQuickRedirect, false, "forwardBrowseImage(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
         BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute() {
               if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                  try {
                     // Forwarding finishes later than the call returns, so callers cannot rely on
                     // it having completed.
                     GroupChatInfoUIActivity_.super.forwardBrowseImage(photos);
                  } catch (Throwable e) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                  }

               }
            }
         });
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
         // replaceNotifier returns the notifier that was current, so it can be put back after
         // super.onCreate.
         OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
         // init_ step: register this activity for view binding callbacks
         if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Registers with whichever notifier is current, which at this point is
            // viewChangedNotifier.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
         }
         // The parent's onCreate runs while this instance's notifier is still the current one.
         super.onCreate(savedInstanceState);
         OnViewChangedNotifier.replaceNotifier(previousNotifier);
         // Setting the layout fires onViewChanged, so afterView runs at the end of onCreate, after
         // the parent's onCreate has finished.
         this.setContentView(R.layout.layout_groupchat_profile);
      }

   }

   @Override
   public final void onViewChanged(HasViews views) {
      if(!PatchProxy.proxy(new Object[]{views}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
         // A missing id yields null from findViewById, and afterView would then see that null.
         this.titleBar = (APTitleBar)views.findViewById(R.id.title_name);
         this.memberListView = (APListView)views.findViewById(R.id.gv_group_member);
         this.afterView();
      }

   }

   @Override
   public final void setContentView(int layoutResID) {
      if(!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         // The parent must set the content first so listeners can find the new views; the other
         // two overloads keep the same order.
         super.setContentView(layoutResID);
         this.viewChangedNotifier.notifyViewChanged(this);
      }

   }

   @Override
   public final void setContentView(View view) {
      if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
         super.setContentView(view);
         this.viewChangedNotifier.notifyViewChanged(this);
      }

   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      if(!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
         super.setContentView(view, params);
         this.viewChangedNotifier.notifyViewChanged(this);
      }

   }
}
