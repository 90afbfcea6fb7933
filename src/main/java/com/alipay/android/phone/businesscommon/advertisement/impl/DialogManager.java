/*
 * Keeps at most one dialog per string id in a static map shared by every caller. Dialogs are shown
 * or removed through BeehiveDialogService when MicroServiceUtil can find it; otherwise the
 * dialog's own onShow or onRemove is called. showDialog first dismisses whatever is stored under
 * the id, then stores and shows a new CdpBeehiveDialog built from the callback and activity.
 * removeDialogById and dismissDialog drop the map entries before the dialog itself is removed.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DialogManager
{
    public interface DialogCallback
    {
        void removeDialog();

        void showDialog();
    }	
	
    /**
     * Maps an id to the dialog shown for it. Calling showDialog again with the same id replaces
     * the entry.
     */
    private static Map<String, IBeehiveDialog> dialogs = new HashMap<String, IBeehiveDialog>();

    public static void dismissDialog(IBeehiveDialog dialog)
    {
        // Matches by identity (==) rather than by key, so every entry holding this dialog is
        // dropped, even under several ids. Removal goes through the iterator so the map can be
        // changed while it is being scanned.
        Iterator iterator = dialogs.entrySet().iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                // Reached only once the scan is done. A null dialog ends here with no removal
                // call.
                BeehiveDialogService dialogService = MicroServiceUtil.getMicroService(BeehiveDialogService.class);
                if (dialog != null)
                {
                    if (dialogService != null)
                        dialogService.removeDialog(dialog);
                    else
                        dialog.onRemove(0, 40);
                }
                return;
            }
            if ((IBeehiveDialog)((Map.Entry)iterator.next()).getValue() == dialog)
                iterator.remove();
        }
    }

    public static void removeDialogById(String dialogId)
    {
        if (!TextUtils.isEmpty(dialogId))
        {
            IBeehiveDialog existingDialog = dialogs.get(dialogId);
            if (existingDialog != null)
            {
                LogUtil2.logMessage("DialogManager.remove " + dialogId);
                dismissDialog(existingDialog);
            }
        }
    }

    public static void showDialog(String dialogId, Activity activity, DialogCallback callback)
    {
        if ((TextUtils.isEmpty(dialogId)) || (activity == null) || (callback == null))
        {
            LogUtil2.logWarning("DialogManager.show fail, param null");
            return;
        }
        // For example, a second showDialog("x", ...) dismisses the first "x" dialog before the new
        // one takes its place.
        IBeehiveDialog existingDialog = dialogs.get(dialogId);
        if (existingDialog != null)
            dismissDialog(existingDialog);
        IBeehiveDialog newDialog = null;
        if ((activity != null) && (callback != null))
        {
            newDialog = new CdpBeehiveDialog(callback, activity);
        }
        BeehiveDialogService dialogService = MicroServiceUtil.getMicroService(BeehiveDialogService.class);
        if (newDialog != null)
        {
            LogUtil2.logMessage("DialogManager.show " + dialogId);
            // The dialog is in the map before it is shown on either path, so removeDialogById can
            // find it from here on.
            dialogs.put(dialogId, newDialog);
            if (dialogService == null)
                newDialog.onShow(20);
            else
                dialogService.showDialog(newDialog);
        }
    }
}
