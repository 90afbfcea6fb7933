/*
 * Starts O2oMaskActivity for a channel-library SpaceInfo and closes it again through a route
 * message. displayMask is guarded by the shared O2oMaskRequest.mIsMaskOpened flag. It sets the
 * flag before the start, so later calls show nothing until O2oMaskActivity.onDestroy clears it.
 * closeMask posts MessageCloseMask to O2oMaskActivity.TAG instead of holding a reference to the
 * activity.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * cdp广告,渠道库mask的控制类
 */
public class O2oMaskChannel implements IRouteCallback {
    private Activity activity;

    public O2oMaskChannel(Activity activity) {
        this.activity = activity;
    }

    /**
     * No route messages are handled, and this class does not subscribe to any.
     */
    @Override
    public void onRouteMessage(Object o) {

    }

    //展示渠道库mask
    public synchronized boolean displayMask(SpaceInfo spaceInfo) {
        // Returns true only when the activity start was issued. It returns false if a mask is
        // already open, the host is missing or finishing, or there are no objects.
        boolean ret = false;
        if (O2oMaskRequest.getInstance().mIsMaskOpened) {
            O2OLog.getInstance().info("o2omask", "cdp广告已经通知打开了蒙层,不重复显示");
        } else if (activity != null && !activity.isFinishing()
                && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()) {
            O2OLog.getInstance().info("o2omask", "cdp广告 渠道蒙层准备显示");
            // Only the first space object is shown, and any others are ignored.
            final SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
            O2oMaskRequest.getInstance().mIsMaskOpened = true;
            Intent intent = new Intent(activity, O2oMaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//去掉启动动画

            intent.putExtra(O2oMaskActivity.str_spaceCode, spaceInfo.spaceCode);
            intent.putExtra(O2oMaskActivity.str_objectId, spaceObjectInfo.objectId);
            // Without bizExtInfo no image URL is passed, so O2oMaskActivity finds an empty URL and
            // closes itself at once.
            if( spaceObjectInfo.bizExtInfo != null){
                intent.putExtra(O2oMaskActivity.str_maskImgUrl, spaceObjectInfo.bizExtInfo.get("O2OMaskImage"));
                intent.putExtra(O2oMaskActivity.str_actionUrl, spaceObjectInfo.bizExtInfo.get("O2OMaskJump"));
            }
            // Marks the mask as a channel mask, so O2oMaskActivity sends no MessageShowMask and
            // keeps the space info.
            intent.putExtra(O2oMaskActivity.bool_channelMask, true);
            intent.putExtra(O2oMaskActivity.bool_closeViaButton, O2oMaskUtils.closeViaButton(spaceInfo));
            O2OLog.getInstance().info("o2omask", "O2oMaskChannel startActivity");
            AlipayUtils.startActivity(intent);
            ret = true;
        }

        return ret;
    }

    //关闭
    public void closeMask() {
        O2OLog.getInstance().info("o2omask", "cdp广告 渠道蒙层关闭");
        // The message reaches the activity only while it is subscribed, i.e. between its onCreate
        // and onDestroy. Otherwise nothing happens.
        RouteManager.getInstance().post(new MessageCloseMask(true), O2oMaskActivity.TAG);
    }
}
