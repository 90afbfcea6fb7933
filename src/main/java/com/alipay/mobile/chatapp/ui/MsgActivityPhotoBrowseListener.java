/*
 * Routes menu choices from the photo browser to the chat activity given at construction:
 * collecting, forwarding or deleting the browsed photos, or locating a photo's message in the
 * chat. Each callback returns false unless a patch supplies the result.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;

import java.util.ArrayList;
import java.util.List;

public class MsgActivityPhotoBrowseListener implements PhotoBrowseListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Target of every menu action, held for the listener's lifetime.
     */
    private ChatMsgBaseActivity chatActivity;

    public MsgActivityPhotoBrowseListener(ChatMsgBaseActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    /**
     * Deletion from the browser is not acted on here; always false.
     */
    public boolean onPhotoDelete(List<PhotoInfo> list, Bundle bundle) {
        return false;
    }

    public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photos, PhotoMenu menu) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, photos, menu}, this, patchRedirect, false, "onBottomMenuClick(android.app.Activity,java.util.List,com.alipay.mobile.beehive.service.PhotoMenu)", new Class[]{Activity.class, List.class, PhotoMenu.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Tags are matched exactly, and a tag other than collect, share or delete does nothing.
        // Here forwarding is tagged share, while the long-press menu uses sendto.
        if (menu.tag.equals("collect")) {
            this.chatActivity.collectBrowseImage(photos);
        } else if (menu.tag.equals("share")) {
            this.chatActivity.forwardBrowseImage(photos);
        } else if (menu.tag.equals("delete")) {
            this.chatActivity.deleteMessages(photos);
        }
        return false;
    }

    public boolean onLongPressMenuClick(Activity activity, PhotoInfo photo, PhotoMenu menu) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, photo, menu}, this, patchRedirect, false, "onLongPressMenuClick(android.app.Activity,com.alipay.mobile.beehive.service.PhotoInfo,com.alipay.mobile.beehive.service.PhotoMenu)", new Class[]{Activity.class, PhotoInfo.class, PhotoMenu.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The single pressed photo is wrapped in a one-element list because forwardBrowseImage and
        // collectBrowseImage take lists.
        List<PhotoInfo> photos = new ArrayList();
        photos.add(photo);
        // TextUtils.equals tolerates a null tag, which then matches no branch.
        if (TextUtils.equals("sendto", menu.tag)) {
            this.chatActivity.forwardBrowseImage(photos);
        } else if (TextUtils.equals("collect", menu.tag)) {
            this.chatActivity.collectBrowseImage(photos);
        } else if (TextUtils.equals("findinchat", menu.tag)) {
            // Unlike the other actions, locating in chat takes the photo itself rather than the
            // list.
            this.chatActivity.locationPhotoMsgInChat(photo);
        }
        return false;
    }
}
