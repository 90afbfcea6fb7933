/*
 * Holds one process-wide object of mutable state that safebox screens share: photos and selection,
 * the current album, folder and album callbacks, and tags. Fields are public and unsynchronized,
 * so each reader sees whatever the last writer set.
 */
package com.alipay.mobile.safebox.util;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.safebox.callback.PhotoCallback;
import com.alipay.mobile.safebox.callback.ViewCallback;
import com.alipay.mobile.safebox.model.SafeBoxTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险箱共享的状态对象
 *
 */
public class SafeBoxState {
    public boolean selectAll;
    public boolean loading;
    public boolean multiMode = false;
    public boolean dirty = false;
    public String albumId;
    public int selectedCount;
    public List<PhotoInfo> photos;
    public List<PhotoInfo> selectedPhotos;
    public PhotoInfo currentPhoto;
    /**
     * Starts empty so callers can add to it without a null check, unlike photos, selectedPhotos
     * and tags, which start null.
     */
    public List<ViewCallback> folders = new ArrayList<ViewCallback>();
    public PhotoCallback albumInfo;
    public List<SafeBoxTag> tags;
    private static SafeBoxState instance;

    private SafeBoxState() {

    }

    /**
     * Creates the instance on the first call, and later calls return that same object for the life
     * of the process.
     */
    public static SafeBoxState getInstance() {
        if (instance == null) {
            synchronized (SafeBoxState.class) {
                instance = new SafeBoxState();
            }
        }
        return instance;
    }
}
