/*
 * Shows a marketing mask on a host activity, either as a Maya view added to that activity or by
 * starting O2oMaskActivity with an image. The constructor subscribes to MessageShowMask under TAG.
 * O2oMaskActivity posts that message after a non-channel image loads, and onRouteMessage then
 * sends the feedback and clears the space info. Both paths check and set the shared
 * O2oMaskRequest.mIsMaskOpened flag so that two masks never open together. closeMask removes any
 * Maya view and posts MessageCloseMask so that an open O2oMaskActivity finishes as well.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.o2o.maya.Config;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.android.phone.o2o.maya.widget.MayaView.Listener;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 口碑页面 展现营销蒙层
 */
public class O2oMaskLorrezo implements IRouteCallback {
    /**
     * This is the route address that O2oMaskActivity posts MessageShowMask to.
     */
    public static final String TAG = "O2oMaskKoubei";
    Activity activity;

    public O2oMaskLorrezo(Activity activity) {
        this.activity = activity;

        RouteManager.getInstance().subscribe(MessageShowMask.class, TAG, this);
    }

    @Override
    public void onRouteMessage(Object message) {
        if( message instanceof MessageShowMask){
            //反馈spm
            MessageShowMask msm = (MessageShowMask)message;
            // Only non-channel masks send the advert feedback and clear the pending space info.
            if( !msm.isChannelMask() ){
                O2oMaskRequest.getInstance().feedbackO2OTabAdvert(msm.getSpaceCode(), msm.getObjectId());
                O2oMaskRequest.getInstance().clearSpaceInfo();
            }
        }
    }

    /**
     * 弹出营销蒙层
     * 支持普通蒙层与maya蒙层
     */
    public void setMask(SpaceInfo spaceInfo) {
        // A missing SpaceInfo or an empty object list returns without logging or changing any
        // state.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }

        if (O2oMaskRequest.getInstance().mIsMaskOpened) {
            O2OLog.getInstance().info("o2omask", "cdp广告已经通知打开了蒙层,不重复显示");
        } else {
            final SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
            if (activity != null && !activity.isFinishing() && spaceObjectInfo != null) {
                //如果是maya蒙层, 展现
                MayaContent content = O2oMaskUtils.checkMayaMask(spaceObjectInfo);
                // A non-null content selects the Maya path. If its maya config is null, nothing is
                // shown and the flag stays unchanged.
                if (content != null) {
                    final String finalSpaceCode = spaceInfo.spaceCode;
                    final String objectId = spaceObjectInfo.objectId;
                    final Config maya = content.maya;
                    if (maya != null) {
                        O2OLog.getInstance().info("o2omask", "cdp广告 maya蒙层准备显示");
                        // The flag is set before addMayaView, so a setMask call made before
                        // onShown still sees a mask as open.
                        O2oMaskRequest.getInstance().mIsMaskOpened = true;
                        Maya.getInstance().addMayaView(activity, maya, true, new Listener() {
                            @Override
                            public void onShown(MayaView mayaView) {
                                // 显示
                                O2oMaskRequest.getInstance().mIsMaskOpened = true;
                                O2OLog.getInstance().info("o2omask", "cdp广告 maya蒙层显示");
                                //进行监控
                                O2oMaskUtils.spmExposeMask(objectId, true);
                                // 展示一次后即删除
                                O2oMaskRequest.getInstance().feedbackO2OTabAdvert(finalSpaceCode, objectId);
                                O2oMaskRequest.getInstance().clearSpaceInfo();
                            }

                            @Override
                            public void onHidden(MayaView mayaView) {
                                // 消失
                                O2OLog.getInstance().info("o2omask", "cdp广告 maya蒙层隐藏");
                                // Hiding resets the flag and clears the space info, but sends no
                                // close spm event.
                                O2oMaskRequest.getInstance().mIsMaskOpened = false;
                                O2oMaskRequest.getInstance().clearSpaceInfo();
                            }

                            @Override
                            public void onClose(MayaView mayaView) {
                                // 关闭mask
                                O2oMaskUtils.spmCloseMayaMask(activity, objectId);
                                O2oMaskRequest.getInstance().mIsMaskOpened = false;
                                // closeMask also posts MessageCloseMask, which finishes any
                                // O2oMaskActivity that is open.
                                closeMask();
                            }
                        });
                    }
                } else {
                    //如果是普通图片, 展现
                    SpaceObjectInfo spaceObjectInfo2 = spaceInfo.spaceObjectList.get(0);
                    O2OLog.getInstance().info("o2omask", "普通蒙层准备显示 " + spaceObjectInfo2.hrefUrl);
                    // hrefUrl is used as the image URL. When it is empty, no activity starts and
                    // mIsMaskOpened stays false.
                    if (!StringUtils.isEmpty(spaceObjectInfo2.hrefUrl)) {
                        O2oMaskRequest.getInstance().mIsMaskOpened = true;
                        Intent intent = new Intent(activity, O2oMaskActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//去掉启动动画

                        intent.putExtra(O2oMaskActivity.str_spaceCode, spaceInfo.spaceCode);
                        intent.putExtra(O2oMaskActivity.str_objectId, spaceObjectInfo2.objectId);
                        intent.putExtra(O2oMaskActivity.str_maskImgUrl, spaceObjectInfo2.hrefUrl);
                        intent.putExtra(O2oMaskActivity.str_actionUrl, spaceObjectInfo2.actionUrl);
                        // With false, O2oMaskActivity posts MessageShowMask back here once the
                        // image loads and clears the space info on destroy.
                        intent.putExtra(O2oMaskActivity.bool_channelMask, false);
                        intent.putExtra(O2oMaskActivity.bool_closeViaButton, O2oMaskUtils.closeViaButton(spaceInfo));
                        O2OLog.getInstance().info("o2omask", "O2oMaskLorrezo startActivity");
                        AlipayUtils.startActivity(intent);
                    }
                }
            }
        }
    }

    public void closeMask() {
        // Removes the Maya view, clears the space info, then tells any open O2oMaskActivity to
        // finish.
        Maya.getInstance().removeMayaView(activity);
        O2oMaskRequest.getInstance().clearSpaceInfo();
        RouteManager.getInstance().post(new MessageCloseMask(false), O2oMaskActivity.TAG);
    }
}
