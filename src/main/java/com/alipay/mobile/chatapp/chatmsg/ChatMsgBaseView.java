/*
 * Abstract base for chat message rows. The constructor stores the context and view type, lets the
 * subclass build its layout through setupView, then collects the shared child views by id into
 * public fields for other code to fill in. Upload-state widgets are looked up only for view type
 * 1. A ChatMsgBinder can be attached and read back but is otherwise unused here.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinder;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;

public abstract class ChatMsgBaseView extends RelativeLayout {
    /**
     * Static, so every instance shares it; afterInflate hands it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    public APTextView nameText;
    public APImageView avatarView;
    public APImageView uploadFailedIcon;
    public APTextView timeText;
    public APTextView userLabel;
    public View contentArea;
    public View bubbleView;
    public int viewType;
    public View msgLayout;
    public APCheckBox checkBox;
    public APProgressBar uploadProgress;
    public View uploadStateView;
    public AUIconView cancelIcon;
    private ChatMsgBinder binder;

    public ChatMsgBaseView(Context context, int viewType) {
        super(context);
        this.context = context;
        this.viewType = viewType;
        // Order matters: afterInflate can only find views that setupView has already added.
        // setupView runs inside the super constructor chain, so subclass field initializers have
        // not run yet when it is called.
        setupView(context, viewType);
        afterInflate();
    }

    public ChatMsgBinder getBinder() {
        return binder;
    }

    public void setBinder(ChatMsgBinder binder) {
        this.binder = binder;
    }

    public abstract void setupView(Context context, int viewType);

    private void afterInflate() {
        // Skipped when a hot patch takes over this method
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInflate()", new Class[0], Void.TYPE).isSupported) {
            this.msgLayout = this.findViewById(R.id.chat_msg_layout);
            // A layout without this id leaves the field null instead of failing.
            this.nameText = this.findViewById(R.id.chat_msg_name_text) == null ? null : (APTextView) this.findViewById(R.id.chat_msg_name_text);
            this.userLabel = this.findViewById(R.id.user_lable) == null ? null : (APTextView) this.findViewById(R.id.user_lable);
            // For any other view type the upload fields below stay null, so callers must
            // null-check them.
            if (this.viewType == 1) {
                this.uploadProgress = this.findViewById(R.id.chat_msg_upload_status_uploading) == null ? null : (APProgressBar) this.findViewById(R.id.chat_msg_upload_status_uploading);
                this.uploadFailedIcon = this.findViewById(R.id.chat_msg_upload_status_failed) == null ? null : (APImageView) this.findViewById(R.id.chat_msg_upload_status_failed);
                if (this.uploadFailedIcon != null) {
                    // Gives the failed-upload icon a spoken label for accessibility services.
                    this.uploadFailedIcon.setContentDescription(this.context.getString(R.string.emotion_retry));
                }

                this.uploadStateView = this.findViewById(R.id.chat_msg_upload_state);
                this.cancelIcon = this.findViewById(R.id.chat_msg_au_ic_cancel) != null ? (AUIconView) this.findViewById(R.id.chat_msg_au_ic_cancel) : null;
            }

            // A missing id yields null here, but an id bound to another view class throws
            // ClassCastException.
            this.checkBox = (APCheckBox) this.findViewById(R.id.chat_msg_checkbox);
            this.avatarView = (APImageView) this.findViewById(R.id.chat_msg_avatar);
            this.timeText = (APTextView) this.findViewById(R.id.chat_msg_time);
        }
    }
}
