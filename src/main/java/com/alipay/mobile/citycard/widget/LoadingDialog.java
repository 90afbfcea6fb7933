/*
 * Shows a countdown dialog with a tip line and a large red tick counter that the user cannot
 * dismiss. The constructor installs its own show, cancel and dismiss listeners through super; the
 * overridden setters only keep a caller's listener in a field. finishTicking and stopTicking both
 * set tickCount to totalTicks, which marks the count as done.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.Timer;

/**
 * <p>
 * 自动消失的读秒对话框(注意: 继承自<code>ContextDialog</code>，须手动使用<code>show()</code>和<code>cancel()</code>显示和取消)
 */
public final class LoadingDialog extends ContextDialog {

  private APTextView tickTextView;
  private APTextView countView;
  private View dialogView;

  DialogInterface.OnCancelListener cancelListener;
  DialogInterface.OnDismissListener dismissListener;
  DialogInterface.OnShowListener showListener;

  int totalTicks = 25;

  Timer timer;

  Handler handler;

  int tickCount = 0;

  private String tipsText;

  /**
   * <p>
   * 读秒周期回调
   */
  public DialogCallback tickListener;

  public LoadingDialog(Context context, String text) {
    super(context);

    tipsText = text;

    if (null != this.context) {
      dialogView = View.inflate(this.context, CityCardLayouts.view_tick_count_dialog, null);
      if (null != dialogView) {
        setContentView(dialogView);
        tickTextView = (APTextView) dialogView.findViewById(CityCardIds.tick_count_tips);
        countView = (APTextView) dialogView.findViewById(CityCardIds.tick_count_text);

        // Back and outside touches cannot close it; it closes through cancel(), as finishTicking
        // does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        super.setOnShowListener(new TickDialogShowListener(this));
        super.setOnCancelListener(new TickDialogCancelListener(this));
        super.setOnDismissListener(new TickDialogDismissListener(this));

        // Bound to the main looper, so its messages run on the UI thread, where the views may be
        // touched.
        handler = new AutoScrollHandler(this, this.context.getMainLooper());

        tickTextView.setText(tipsText);
        refreshTickText();
      }
    }
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  /**
   * Renders tickCount as a red number inside five nested big tags, followed by a red S; right
   * after construction this shows 0S.
   */
  final void refreshTickText() {
    countView.setText(Html.fromHtml("<font color=\"red\"><big><big><big><big><big>"
      + tickCount + "</big></big></big></big></big></font><font color=\"red\"><big>S</big></font>"));
  }

  /**
   * <p>
   * 读秒结束: 通知回调并取消对话框
   */
  static void finishTicking(LoadingDialog dialog) {
    // Does nothing unless the dialog is showing, so one already cancelled is not notified again.
    // The listener runs before cancel.
    if (dialog.isShowing()) {
      if (dialog.tickListener != null) {
        dialog.tickListener.onFinish();
      }
      dialog.cancel();
      dialog.tickCount = dialog.totalTicks;
    }
  }

  /**
   * <p>
   * 停止并销毁读秒进程
   */
  public final void stopTicking() {
    // The null check covers a timer that was never assigned.
    tickCount = totalTicks;
    if (null != timer) {
      timer.cancel();
      timer.purge();
    }
  }

  @Override
  public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    // A null listener is ignored. The listener installed by the constructor through super stays
    // registered, and this one is only kept in the field.
    if (listener != null) {
      cancelListener = listener;
    }
  }

  @Override
  public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    if (listener != null) {
      dismissListener = listener;
    }
  }

  @Override
  public final void setOnShowListener(DialogInterface.OnShowListener listener) {
    if (listener != null) {
      showListener = listener;
    }
  }

}
