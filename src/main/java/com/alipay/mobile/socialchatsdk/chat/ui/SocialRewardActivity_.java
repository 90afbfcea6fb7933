/*
 * Subclass of SocialRewardActivity that binds the reward screen's views and runs selected
 * superclass methods on the right thread. onCreate makes this.notifier current so init_ registers
 * the activity on it, runs super.onCreate, restores the previous notifier, then inflates the
 * layout. Each setContentView overload fires the notifier, so onViewChanged binds fourteen view
 * fields and then calls initView. prepareReward, finishReward and deleteTrade run the superclass
 * code on the background executor. processPrepareRewardRespVO and callBackOnUiThread post it to
 * the UI thread and skip it once the activity is finishing.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mcomment.biz.lfc.rpc.vo.PrepareRewardRespVO;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialchatsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialRewardActivity_ extends SocialRewardActivity implements HasViews, OnViewChangedListener {
    /**
     * Passed to every PatchProxy.proxy call here; when a call reports isSupported, the method body
     * is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

   /**
    * Notifier owned by this instance; init_ registers the activity on it and each setContentView
    * overload fires it.
    */
   private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Makes this.notifier current during init_ and super.onCreate, keeping the replaced
            // notifier so it can be put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
            init_(bundle);
            super.onCreate(bundle);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Inflated after super.onCreate, so the superclass's onCreate runs before any view
            // field is bound.
            setContentView(R.layout.social_reward);
        }
    }

    private void init_(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Registers on the notifier onCreate has just made current, so onViewChanged is driven
            // by this.notifier.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

   @Override
   public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            // Notifying after inflation lets onViewChanged find the new views.
            this.notifier.notifyViewChanged(this);
        }
    }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.notifier.notifyViewChanged(this);
        }
    }

   @Override
   public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.notifier.notifyViewChanged(this);
        }
    }

   @Override
   public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
      // Fields live in the superclass; an id not in the layout yields null, which the cast passes
      // through, leaving that field null.
      this.randomMoneyText = (APTextView) hasViews.findViewById(R.id.reward_randomMoneyText);
      this.receiverHeadImg = (APRoundAngleImageView) hasViews.findViewById(R.id.reward_receiverHeadImg);
      this.randomMoneyImg = (AUIconView) hasViews.findViewById(R.id.au_reward_randomMoneyImg);
      this.moneyInputBox = (APEditText) hasViews.findViewById(R.id.reward_moneyInputBox);
      this.outMaxTip = (APTextView) hasViews.findViewById(R.id.reward_outMaxTip);
      this.bottomTip = (APTextView) hasViews.findViewById(R.id.reward_bottomTip);
      this.outView = (APLinearLayout) hasViews.findViewById(R.id.reward_outView);
      this.moneyInputLayout = (APLinearLayout) hasViews.findViewById(R.id.reward_moneyInputLayout);
      this.contentView = (APRelativeLayout) hasViews.findViewById(R.id.reward_contentView);
      this.modifyOtherMoneyText = (APTextView) hasViews.findViewById(R.id.reward_modifyOtherMoneyText);
      this.confirmButton = (APImageView) hasViews.findViewById(R.id.reward_confirmButton);
      this.randomMoneyLayout = (APLinearLayout) hasViews.findViewById(R.id.reward_randomMoneyLayout);
      this.closeButton = (AUIconView) hasViews.findViewById(R.id.au_icon_reward_closeButton);
      this.sexFlagImage = (APImageView) hasViews.findViewById(R.id.reward_sexFlagImage);
            // Runs only after all fourteen fields are assigned, so initView can use any of them.
            initView();
        }
    }

   @Override
   public final void prepareReward() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "prepareReward()", new Class[0], Void.TYPE).isSupported) {
            // The superclass's prepareReward runs on a background thread and this call returns
            // before it finishes.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Qualified super call reaches SocialRewardActivity's implementation;
                            // an unqualified call would re-enter this override and queue another
                            // task.
                            SocialRewardActivity_.super.prepareReward();
                        } catch (Throwable throwable) {
                            // Throwables are handed to the default uncaught-exception handler
                            // rather than dropped inside the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

   @Override
   public final void finishReward() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "finishReward()", new Class[0], Void.TYPE).isSupported) {
            // finishReward runs in the background; nothing here waits for it to complete.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            SocialRewardActivity_.super.finishReward();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

   @Override
   public final void processPrepareRewardRespVO(final PrepareRewardRespVO prepareRewardRespVO) {
        if (!PatchProxy.proxy(new Object[]{prepareRewardRespVO}, this, patchRedirect, false, "processPrepareRewardRespVO(com.alipay.mcomment.biz.lfc.rpc.vo.PrepareRewardRespVO)", new Class[]{PrepareRewardRespVO.class}, Void.TYPE).isSupported) {
            // The response is handled on the UI thread, whatever thread delivered it.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Checked when the task runs, so a response arriving after finish() has
                        // been called is ignored.
                        if (!SocialRewardActivity_.this.isFinishing()) {
                            SocialRewardActivity_.super.processPrepareRewardRespVO(prepareRewardRespVO);
                        }
                    }
                }
            }, 0);
        }
    }

   @Override
   public final void callBackOnUiThread() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "callBackOnUiThread()", new Class[0], Void.TYPE).isSupported) {
            // Same UI-thread hop: the superclass's callBackOnUiThread runs there, and not at all
            // once the activity is finishing.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (!SocialRewardActivity_.this.isFinishing()) {
                            SocialRewardActivity_.super.callBackOnUiThread();
                        }
                    }
                }
            }, 0);
        }
    }

   @Override
   public final void deleteTrade(final String outBizNo) {
        if (!PatchProxy.proxy(new Object[]{outBizNo}, this, patchRedirect, false, "deleteTrade(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // The trade number is captured as final and used when the background task runs, after
            // this call has returned.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

               @Override
               public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            SocialRewardActivity_.super.deleteTrade(outBizNo);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }
}
