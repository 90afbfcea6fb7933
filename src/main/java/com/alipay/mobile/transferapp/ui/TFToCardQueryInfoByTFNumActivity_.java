/*
 * Subclass that runs queryCardInfo on the background executor and sets the tf_query_receive_info
 * layout after super.onCreate. Because the parent's onCreate already calls queryCardInfo, the
 * query is queued before this layout is set. onCreate swaps this instance's view-change notifier
 * in around super.onCreate and restores the previous one afterwards. Each setContentView overload
 * then notifies it, although no listener is registered here.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.transferapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TFToCardQueryInfoByTFNumActivity_ extends TFToCardQueryInfoByTFNumActivity implements HasViews {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void queryCardInfo(final String bizInNo, final String cardIndex, final String reqSource, final String receiverName) {
    // The four arguments are captured as final values so the background task gets the ones passed
    // at call time.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          TFToCardQueryInfoByTFNumActivity_.super.queryCardInfo(bizInNo, cardIndex, reqSource, receiverName);
        } catch (Throwable e) {
          // Throwables, including the RpcException rethrown when no cancel came, reach the default
          // uncaught handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.tf_query_receive_info);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
}
