/*
 * Asks the user to confirm forwarding to one recent chat session. The constructor stores the
 * session and image service, then init fills a title-less share_dialog_forward layout with the
 * session's name, icon and, for groups, the member count, and hides the from and extra views.
 * setOnClickListener binds the buttons afterwards. The send button dismisses and notifies the
 * listener with a null model and null extra words; cancel only dismisses and notifies no one.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;

public class ShareDialogForward extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is assigned before init, which needs it to load the session icon.
     */
    private final MultimediaImageService imageService;

    private APTextView                   titleView;
    private APTextView                   nameView;
    private APTextView                   countView;
    private APImageView                  iconView;
    private APTextView                   positiveButton;
    private APTextView                   negativeButton;

    /**
     * This is read only in init; nothing here replaces it later.
     */
    private RecentSession recentSession;



    public ShareDialogForward( Context context, RecentSession recentSession )
    {
        super( context );
        this.recentSession = recentSession;
        this.imageService = ( MultimediaImageService ) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface( MultimediaImageService.class.getName() );
        init( context );
    }
    public void init( Context context )
    {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Window dialogWindow = getWindow();
        // Window features must be requested before content is set, so this step has to precede
        // setContentView.
        dialogWindow.requestFeature( Window.FEATURE_NO_TITLE );
        // A transparent window background leaves only the inflated layout's own shapes visible.
        dialogWindow.setBackgroundDrawable( new ColorDrawable( 0 ) );
        LayoutInflater flater = LayoutInflater.from( context );
        View view = flater.inflate( R.layout.share_dialog_forward , null );
        setContentView( view );
        View contactView = view.findViewById( R.id.from );
        contactView.setVisibility( View.GONE );
        view.findViewById(R.id.extra).setVisibility( View.GONE );
        this.titleView =  ( APTextView ) view.findViewById( R.id.title );
        this.nameView = ( APTextView ) view.findViewById( R.id.name );
        this.countView =  ( APTextView ) view.findViewById( R.id.count );
        this.positiveButton = ( APTextView )view.findViewById( R.id.positive );
        this.negativeButton = ( APTextView )view.findViewById( R.id.negative );
        this.iconView =  (APImageView) view.findViewById(R.id.icon);
        String title = context.getString( com.alipay.mobile.socialcommonsdk.R.string.share_dialog_title );
        // A nonzero groupCount switches the title to the group string and fills the count. For
        // example, a groupCount of 5 is substituted into group_count_format. At zero, the count
        // view keeps its layout text.
        if( recentSession.groupCount != 0 )
        {
            title = context.getString( R.string.group_share_dialog_title );
            countView.setText( String.format(context.getString( R.string.group_count_format ), recentSession.groupCount ) );
        }
        // An itemType of 1 falls back to the contact icon, and every other type uses the default
        // group icon. This drawable stays in place until loadImage delivers recentSession.icon.
        Drawable defaultIcon = context.getResources().getDrawable( recentSession.itemType == 1 ? com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon : R.drawable.ic_default_group );
        imageService.loadImage(recentSession.icon, iconView, defaultIcon, MultiCleanTag.ID_ICON);
        nameView.setText(recentSession.displayName);
        titleView.setText(title);
        positiveButton.setText(context.getString(R.string.send));
        negativeButton.setText(context.getString(R.string.cancel));
    }
    /**
     * Call this after construction, because init has already set the button fields it uses. Unlike
     * ShareDialog, this class does not store the listener.
     */
    public void setOnClickListener(final ShareDialog.OnShareButtonClickListener onShareButtonClickListener )
    {
        if (PatchProxy.proxy(new Object[]{onShareButtonClickListener}, this, changeQuickRedirect, false, "setOnClickListener(com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog$OnShareButtonClickListener)", new Class[]{ShareDialog.OnShareButtonClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The dialog is dismissed first and then the listener is told; it receives only
                // BUTTON_POSITIVE, with no model or extra words.
                dismiss();
                onShareButtonClickListener.onClick(null, null, DialogInterface.BUTTON_POSITIVE);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cancel never reaches the listener.
                dismiss();
            }
        });
    }

}
