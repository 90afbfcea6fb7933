package com.alipay.mobile.security.gesture.fingerprint;

import android.app.Dialog;
import android.view.View;

import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.gesturebiz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprint dialog: the fingerprint picture with the hint ("check your fingerprint"), a
 * button to verify another way (the gesture or the login password), and a cancel button. It is an
 * image dialog (mode -1); the buttons are a list whose clicks go to the switch and cancel
 * listeners.
 */
final class FingerprintDialog {

    /** A dialog drawn from its own view (mode 0); this dialog does not use one. */
    static final class Helper {
        View view;
        Dialog dialog;
    }

    final int mode = -1;
    final Helper helper = new Helper();
    final AUImageDialog noticeDialog;
    final List<String> buttonList = new ArrayList<String>();
    final AUImageDialog.OnItemClickListener buttonListInfo;
    /** A button to drop when the dialog shows again (none). */
    String removableButton;
    int selectedButton = -1;
    private final String content;
    private final String switchText;

    FingerprintDialog(BaseActivity activity, String extInfo, boolean isRegister, String content, String switchText,
                      final View.OnClickListener cancelListener, final View.OnClickListener switchListener) {
        this.content = content;
        this.switchText = switchText;
        noticeDialog = new AUImageDialog(activity);
        noticeDialog.setLogoBackgroundResource(R.drawable.fingerprint_icon);
        noticeDialog.setTitle(content);
        noticeDialog.setCanceledOnTouch(false);
        noticeDialog.setCloseButtonVisibility(View.GONE);
        // registering has no other way to offer
        if (!isRegister) {
            buttonList.add(switchText);
        }
        final String cancelText = activity.getString(R.string.gesture_Cancle);
        buttonList.add(cancelText);
        buttonListInfo = new AUImageDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                selectedButton = index;
                if (cancelText.equals(buttonList.get(index))) {
                    cancelListener.onClick(null);
                } else {
                    switchListener.onClick(null);
                }
            }
        };
        noticeDialog.setButtonListInfo(buttonList, buttonListInfo);
    }

    /** Shows the dialog as new: the hint back, no button chosen. */
    void updateSelection(int selected) {
        selectedButton = -1;
        noticeDialog.setTitle(content);
    }

    /** Tells that the finger was not recognized; the user may try again. */
    void showNotMatched(String text) {
        noticeDialog.setTitle(text);
    }

    /** Offers the gesture as the other way (the switch button), if it is not offered yet. */
    void showGestureEntry() {
        if (!buttonList.contains(switchText)) {
            buttonList.add(0, switchText);
            noticeDialog.setButtonListInfo(buttonList, buttonListInfo);
        }
    }

    boolean isShowing() {
        return noticeDialog.isShowing();
    }

    void dismiss() {
        if (noticeDialog.isShowing()) {
            noticeDialog.dismissWithoutAnim();
        }
    }
}
