/*
 * Chooser strip that turns share targets into id-and-logo entries and hands them to the inherited
 * refreshFriendChooseWidget; it accepts either a map or a list.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class APShareChoseWidget extends FriendsChooseWidget {

    public APShareChoseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public APShareChoseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APShareChoseWidget(Context context) {
        super(context);
    }

    /**
     * Walks the map's values in insertion order, so entries appear in the order targets were
     * added; the keys are unused and each id comes from the target itself.
     */
    public void refresh(final LinkedHashMap<String, ShareTarget> shareTargetMap) {
        List<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
        for (ShareTarget target : shareTargetMap.values()) {
            FriendInfo info = new FriendInfo(target.getTargetId(), target.getTargetLogo());
            friendInfos.add(info);
        }
        refreshFriendChooseWidget(friendInfos);
    }

    /**
     * The same conversion for a list; a target listed twice becomes two entries.
     */
    public void refresh(List<ShareTarget> shareTargetList) {
        List<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
        for (ShareTarget target : shareTargetList) {
            FriendInfo info = new FriendInfo(target.getTargetId(), target.getTargetLogo());
            friendInfos.add(info);
        }
        refreshFriendChooseWidget(friendInfos);
    }

}
