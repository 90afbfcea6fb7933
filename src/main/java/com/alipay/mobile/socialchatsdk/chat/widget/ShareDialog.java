/*
 * Base for the chat share confirmation dialogs. The ShareModel constructors store the model and
 * image service, then call the subclass init, which inflates a layout and must call prepare so the
 * positive and negative buttons are found. setOnClickListener then wires both buttons to one
 * listener, which gets the model, the subclass's extra words and the button pressed, and then the
 * dialog is dismissed. Dismissing also hides the soft keyboard for the extra-words field when a
 * subclass set one.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

public abstract class ShareDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the context passed at construction; subclasses use it to convert dp sizes when
     * loading images.
     */
    protected Context                    hostContext;
    protected ShareModel                 shareModel;
    protected APEditText                 extraEditText;
    protected OnShareButtonClickListener onShareButtonClickListener;
    protected MultimediaImageService     imageService;
    protected View                       positiveButton;
    protected View                       negativeButton;
    protected APTextView                 titleView;
    protected boolean                    showExtraWord;

    public static interface OnShareButtonClickListener {
        public void onClick(ShareModel shareModel, String extraWords, int button);
    }

    public static interface OnCombinedShareClickListener {
        public void onClick(ShareModel shareModel, String extraWords, int button,
                            boolean isSelectedOutSite);
    }

    /**
     * This is called from the superclass constructor, before any subclass field initializers run,
     * so subclass fields are still at their defaults here. Only the ShareModel constructors call
     * it.
     */
    public abstract void init(Context context);

    /**
     * This is read on a button click, before the dialog is dismissed; a subclass may return null.
     */
    public abstract String getExtraWord();

    /**
     * The theme, plain and cancelable constructors neither set a share model nor call init. With
     * these, prepare must be run separately before setOnClickListener.
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, boolean cancelable,
                          OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ShareDialog(Context context, ShareModel shareModel) {
        this(context, shareModel, false);
    }

    public ShareDialog(Context context, ShareModel shareModel,
                       boolean showExtraWord) {
        super(context);
        this.hostContext = context;
        this.shareModel = shareModel;
        // The image loader is found by its interface name. Subclasses use it inside init, so it
        // must be assigned before init is called.
        this.imageService = (MultimediaImageService) AlipayApplication
                .getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        this.showExtraWord = showExtraWord;
        init(context);
    }

    /**
     * 隐藏软键盘
     *
     * @see DialogInterface#dismiss()
     */
    @Override
    public void dismiss() {
        // When the PatchProxy result reports the call as supported, the method returns at once and
        // its own body does not run; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only subclasses with an extra-words field set extraEditText, so dialogs without one
        // never touch the keyboard.
        if (extraEditText != null) {
            KeyBoardUtil.hideKeyBoard(getContext(), extraEditText);
        }
        super.dismiss();
    }

    public void prepare(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "prepare(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both ids must exist in the subclass layout, because setOnClickListener dereferences
        // these fields without checks.
        positiveButton = view.findViewById(R.id.positive);
        negativeButton = view.findViewById(R.id.negative);
        setCancelable(false);
    }

    /**
     * This accepts its arguments but changes nothing, and returns this for chaining.
     */
    public ShareDialog setCheckBox(boolean isSelected, boolean enable, String text) {
        return this;
    }

    public ShareDialog setOnClickListener(
            final OnShareButtonClickListener onShareButtonClickListener) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onShareButtonClickListener}, this, changeQuickRedirect, false, "setOnClickListener(com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog$OnShareButtonClickListener)", new Class[]{OnShareButtonClickListener.class}, ShareDialog.class);
        if (proxyResult.isSupported) {
            return (ShareDialog) proxyResult.result;
        }

        // The handlers read this field at click time, so a later call replaces the listener for
        // both buttons.
        this.onShareButtonClickListener = onShareButtonClickListener;
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The extra words are read before dismiss, while the edit text still holds them.
                ShareDialog.this.onShareButtonClickListener.onClick(shareModel, getExtraWord(),
                        DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The negative button also reports to the listener, with BUTTON_NEGATIVE, so
                // callers tell the choice apart only by the button code.
                ShareDialog.this.onShareButtonClickListener.onClick(shareModel,
                        getExtraWord(), DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
        return this;
    }
}
