/*
 * Subclass that binds ShareDialogActivity and moves sendShare onto a background executor.
 * onViewChanged, reached once setContentView sets the empty layout, reads the intent, builds the
 * share dialog and shows it. The dialog's buttons and its cancel report to the static result
 * handler and then finish the activity.
 */
package com.alipay.mobile.socialshare.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.util.ShareConstants;
import com.alipay.mobile.socialshare.message.ShareDialogFactory;
import com.alipay.mobile.socialshare.widget.ShareDialog;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareDialogActivity_ extends ShareDialogActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void sendShare(final String extra) {
    // Runs the parent's dispatch on a worker; a Throwable goes to the default uncaught-exception
    // handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareDialogActivity_.super.sendShare(extra);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Listener registration applies only during super.onCreate, and the prior notifier is restored
    // before the layout triggers onViewChanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(ShareResources.Layout2.layout_empty);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // Starts empty and is replaced below, either by a single-target list or by the list extra.
    List<ShareTarget> shareTargets = new ArrayList<ShareTarget>();

    shareTarget = ((ShareTarget) getIntent().getSerializableExtra("shareTarget"));
    // A message already placed in the static field wins; the intent extra is read only when none
    // was set.
    if (mediaMessage == null) {
      mediaMessage = ((SocialMediaMessage) getIntent().getSerializableExtra("socialMediaMessage"));
    }

    // A single target takes precedence, and only without it is the list extra read; if that extra
    // is absent too, shareTargets becomes null.
    if (shareTarget != null) {
      shareTargets.add(shareTarget);
    } else {
      shareTargets = ((List<ShareTarget>) getIntent().getSerializableExtra("shareTargetList"));
    }

    showExtra = getIntent().getBooleanExtra("showExtra", false);
    directSend = getIntent().getBooleanExtra("showDialogAndDirectSend", false);
    targetId = getIntent().getStringExtra("targetId");
    targetType = getIntent().getStringExtra("targetType");

    // Stays false for a null message, so a missing message finishes the activity just as an
    // unlisted type does.
    boolean isSupportType = false;
    if (mediaMessage != null) {
      // media types the share dialog can display
      int type = mediaMessage.mediaObject.type();
      if (type == 1 || type == 4
          || type == 2 || type == 11
          || type == 5 || type == 10
          || type == 12 || type == 13) {
        isSupportType = true;
      }
    }

    // Finishing here makes no handler callback.
    if (!isSupportType) {
      LogCatLog.i(ShareConstants.TAG,"ShareDialogActivity don't support type "
          + (mediaMessage != null ? mediaMessage.mediaObject.type() : null));
      this.finish();
      return ;
    }

    // The fourth argument is the inverse of the showExtra flag; a null dialog also ends the
    // activity without a callback.
    ShareDialog shareDialog = ShareDialogFactory.createDialogByMessage(this, shareTargets, mediaMessage, !showExtra);
    if (shareDialog == null) {
      // mediaMessage cannot be null here, since isSupportType is set only after checking it.
      LogCatLog.e(ShareConstants.TAG,"ShareDialogActivity shareDialog is null "+mediaMessage.mediaObject.type());
      this.finish();
      return ;
    }

    shareDialog.setOnClickListener(new ShareDialog.OnShareButtonClickListener() {
      @Override
      public void onClick(String extra, int type) {
        // Positive with directSend sends in the background and passes the handler to the
        // dispatcher instead of calling it here. Positive without it returns the typed extra in a
        // bundle under "extra", and negative reports a cancel. With no handler, or with any other
        // button type, nothing is reported.
        if (shareResultHandler != null && type == DialogInterface.BUTTON_POSITIVE) {
          if (directSend) {
            sendShare(extra);
          } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra", extra);
            shareResultHandler.onShareSucceed(bundle);
          }
        } else if (shareResultHandler != null && type == DialogInterface.BUTTON_NEGATIVE) {
          shareResultHandler.onShareCanceled(null);
        }
        // The activity closes after any button, whether or not a callback was made.
        ShareDialogActivity_.this.finish();
      }
    });

    shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Backing out of the dialog counts as a cancel.
        if (shareResultHandler != null) {
          shareResultHandler.onShareCanceled(null);
        }
        ShareDialogActivity_.this.finish();
      }
    });
    shareDialog.show();
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying here is what drives onViewChanged, so each further setContentView call builds and
    // shows another dialog.
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }

}
