/*
 * Subclass of GroupChatManageActivity that binds the manager screen's views after the layout is
 * set. onCreate makes this instance's notifier current while it registers itself and runs the
 * parent's onCreate, then restores the prior notifier and sets the manage layout. Each
 * setContentView overload fires the notifier, and onViewChanged fills seven view fields from the
 * layout before calling afterView.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatManageActivity_ extends GroupChatManageActivity implements HasViews, OnViewChangedListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Own notifier, so listener registration and change events stay with this activity instance.
    */
   private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
         // The previous notifier is kept so it can be restored once the parent's onCreate returns.
         OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
         // init_ step: register this activity for view binding callbacks
         if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
         }
         super.onCreate(savedInstanceState);
         OnViewChangedNotifier.replaceNotifier(previousNotifier);
         // This call triggers onViewChanged through the overload below.
         this.setContentView(R.layout.layout_groupchat_manage);
      }

   }

   @Override
   public final void onViewChanged(HasViews views) {
      if(!PatchProxy.proxy(new Object[]{views}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
         // Each lookup is cast to its field's widget type; a layout id whose view has another type
         // fails here with ClassCastException.
         this.groupManagerEntry = (APLinearLayout)views.findViewById(R.id.gv_group_manager);
         this.managerIconsLayout = (APLinearLayout)views.findViewById(R.id.gv_group_manager_layout);
         this.addToggle = (APRadioTableView)views.findViewById(R.id.add_toggle);
         this.assignManagerItem = (APTableView)views.findViewById(R.id.group_chat_assign_manager);
         this.groupManagerTitle = (APTextView)views.findViewById(R.id.gv_group_manager_title);
         this.managerCountItem = (APTableView)views.findViewById(R.id.manager_count);
         this.addManagerButton = (APImageView)views.findViewById(R.id.add_manager);
         // Called last, once all seven fields are assigned.
         this.afterView();
      }

   }

   @Override
   public final void setContentView(int layoutResID) {
      if(!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         // Notification follows the parent call so the lookups in onViewChanged find the new
         // content.
         super.setContentView(layoutResID);
         this.viewChangedNotifier.notifyViewChanged(this);
      }

   }

   @Override
   public final void setContentView(View view) {
      if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
         // Also notifies when a view is supplied directly, so the bindings are redone against that
         // view.
         super.setContentView(view);
         this.viewChangedNotifier.notifyViewChanged(this);
      }

   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      if(!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
         // Same as the other overloads; the layout params are passed through unchanged.
         super.setContentView(view, params);
         this.viewChangedNotifier.notifyViewChanged(this);
      }

   }
}
