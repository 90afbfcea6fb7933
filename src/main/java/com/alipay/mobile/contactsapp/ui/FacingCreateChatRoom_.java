/*
 * Subclass that carries out FacingCreateChatRoom's annotations. It sets the layout after onCreate
 * and binds views and the confirm click whenever the content view changes. queryOnsite and
 * enterChatRoom run the superclass body on BackgroundExecutor, while handleQueryResult and
 * handleEnterResult post it to the UI thread.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.FacingChatAdapter;
import com.alipay.mobile.contactsapp.widget.APKeyBoardView2;
import com.alipay.mobilechat.biz.group.rpc.response.GroupEnterResult;
import com.alipay.mobilechat.biz.group.rpc.response.OnsiteQueryResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacingCreateChatRoom_ extends FacingCreateChatRoom
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  public void onCreate(Bundle bundle)
  {
    // While super.onCreate runs, this instance's notifier is installed so the listener
    // registration goes to it; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires notifyViewChanged, which calls onViewChanged; all view fields are
    // null until this line.
    setContentView(R.layout.layout_face_to_face_chatroom);
  }

  public void setContentView(int layoutResId)
  {
    // Each setContentView overload notifies after the view is set, so onViewChanged always finds
    // the new views.
    super.setContentView(layoutResId);
    this.viewNotifier.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }

  public void onViewChanged(HasViews views)
  {
    // Fills the field the base class marks with @ViewById.
    this.codeArea = ((APRelativeLayout)views.findViewById(R.id.facingCodeArea));
    View confirmView = views.findViewById(R.id.confirmEnterChatRoom);
    // The click is wired only if the layout has the confirm button.
    if (confirmView != null)
      confirmView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          onConfirmClick();
        }
      });
    // Slot order matters: list index i holds code digit i, and the four entries make four digits a
    // complete code.
    this.roundViews.add((APImageView)findViewById(R.id.facingRound1));
    this.roundViews.add((APImageView)findViewById(R.id.facingRound2));
    this.roundViews.add((APImageView)findViewById(R.id.facingRound3));
    this.roundViews.add((APImageView)findViewById(R.id.facingRound4));
    this.codeImages.add((APImageView)findViewById(R.id.realFacingCode1));
    this.codeImages.add((APImageView)findViewById(R.id.realFacingCode2));
    this.codeImages.add((APImageView)findViewById(R.id.realFacingCode3));
    this.codeImages.add((APImageView)findViewById(R.id.realFacingCode4));
    this.progressBar = ((APProgressBar)findViewById(R.id.facingProgressBar));
    this.errorTips = ((APTextView)findViewById(R.id.errorTips));
    this.memberGrid = ((APGridView)findViewById(R.id.memberGrid));
    this.confirmButton = ((APButton)findViewById(R.id.confirmEnterChatRoom));
    this.keyBoard = ((APKeyBoardView2)findViewById(R.id.facingKeyBoard));
    // From here on key presses reach the base class's keyBoardController.
    this.keyBoard.setKeyBoardController(keyBoardController);
    this.headTips = ((APTextView)findViewById(R.id.headTips));
    this.memberArea = ((APLinearLayout)findViewById(R.id.facingMemberArea));
    // The grid adapter is built over the base class's members list.
    this.adapter = new FacingChatAdapter(this, this.members);
    this.memberGrid.setAdapter(this.adapter);
  }


  /**
   * Runs the base body off the UI thread; any Throwable goes to the default uncaught-exception
   * handler instead of vanishing in the executor.
   */
  public void queryOnsite(LBSLocation location) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          FacingCreateChatRoom_.super.queryOnsite(location);
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }

  public void handleEnterResult(GroupEnterResult result)
  {
    // Posts to the UI thread with no delay and skips the body once the activity is finishing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        if (!FacingCreateChatRoom_.this.isFinishing())
          FacingCreateChatRoom_.super.handleEnterResult(result);
      }
    }
    , 0L);
  }

  public void handleQueryResult(OnsiteQueryResult result)
  {
    // Same posting as handleEnterResult: UI thread, no delay, nothing done once the activity is
    // finishing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        if (!FacingCreateChatRoom_.this.isFinishing())
          FacingCreateChatRoom_.super.handleQueryResult(result);
      }
    }
    , 0L);
  }

  /**
   * Background run of the base body; the RpcException that body rethrows ends up in the default
   * uncaught-exception handler.
   */
  public void enterChatRoom()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          FacingCreateChatRoom_.super.enterChatRoom();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
}
