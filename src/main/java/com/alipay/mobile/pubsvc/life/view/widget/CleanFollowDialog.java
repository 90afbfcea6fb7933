package com.alipay.mobile.pubsvc.life.view.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;

import java.util.List;

/**
 * The panel that offers to unfollow the accounts the user no longer reads: a title, a close
 * button, the list of accounts (all checked at first) and a confirm button that is enabled while
 * any account is checked. It rises from the bottom of the screen and dims the page; confirming
 * tells the callback's onConfirm, closing it any other way its onCancel.
 */
public class CleanFollowDialog extends PopupWindow {

    public interface SelectionDialogCallback {
        void onConfirm();

        void onCancel();
    }

    public SelectionDialogCallback callback;

    final Activity activity;
    final CleanFollowListView listView;
    final Button confirmButton;
    private boolean confirmed;

    public CleanFollowDialog(Activity activity, String title, List<FollowAccountShowModel> accounts) {
        super(activity);
        this.activity = activity;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(0xFF333333);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView closeView = new TextView(activity);
        closeView.setText("\u00D7");
        closeView.setTextColor(0xFF999999);
        closeView.setOnClickListener(new CleanFollowDialogCloseListener(this));
        header.addView(closeView);
        content.addView(header);

        listView = new CleanFollowListView(activity, accounts);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        confirmButton = new Button(activity);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new CleanFollowDialogConfirmListener(this));
        content.addView(confirmButton);
        listView.setOnNumUpdateListener(new CleanFollowDialogNumListener(this));

        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new CleanFollowDialogKeyListener(this));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                applyAnimatedValue(CleanFollowDialog.this, 1f);
                if (!confirmed && callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void showDialog() {
        confirmed = false;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.5f);
        animator.setDuration(300);
        animator.addUpdateListener(new CleanFollowDialogAnimatorListener(this));
        animator.start();
    }

    public List<String> getSelectedPublicIds() {
        return listView.getSelectedPublicIds();
    }

    public List<FollowAccountShowModel> getSelectedItems() {
        return listView.getSelectedItems();
    }

    /**
     * Dims the page under the panel: value is the window's alpha.
     */
    static void applyAnimatedValue(CleanFollowDialog dialog, float value) {
        WindowManager.LayoutParams attributes = dialog.activity.getWindow().getAttributes();
        attributes.alpha = value;
        dialog.activity.getWindow().setAttributes(attributes);
    }

    static void handleButtonClick(CleanFollowDialog dialog) {
        dialog.confirmed = true;
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}
