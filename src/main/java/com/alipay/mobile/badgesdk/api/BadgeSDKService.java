package com.alipay.mobile.badgesdk.api;

import android.content.Context;

import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.badgesdk.api.view.BSBadgeView;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.List;
import java.util.Map;

/**
 * Badge service contract. The H5 plugin obtains the implementation through
 * getExtServiceByInterface and skips its work when none is registered.
 */
public abstract class BadgeSDKService extends ExternalService {

    /**
     * 创建badge view
     *
     * @param context 上下文
     * @param initialData 初始数据
     * @return 生成后的视图
     */
    @Deprecated
    public abstract BadgeView createView(Context context, BadgeInfo initialData);

    /**
     * 创建BSBadgeView
     *
     * @param context 上下文
     * @param initialData 初始数据
     * @return 生成后的视图
     */
    public abstract BSBadgeView createBadgeView(Context context, BadgeInfo initialData);

    /**
     * 更新BadgeView
     *
     * @param target 由createView创建的视图
     * @param data 需要显示的数据
     * @return 是否更新成功
     */
    @Deprecated
    public abstract boolean updateView(BadgeView target, BadgeInfo data);

    /**
     * 更新AUBadgeView
     *
     * @param target 需要更新的视图
     * @param data 需要显示的数据
     * @return 是否更新成功
     */
    public abstract boolean updateBadgeView(AUBadgeView target, BadgeInfo data);

    public static class ActionParam {
        public final static String FAST_RETURN_DISMISS_BADGE = "FAST_RETURN_DISMISS_BADGE";
    }

    /**
     * Both fields are public and have no defaults. param stays null unless the implementation
     * fills it.
     */
    public static class ActionResult {
        public boolean success;
        public Map<String, String> param;
    }

    /**
     * The H5 plugin maps "reportBadgeAction" to CLICK and "reportBadgeShow" to SHOW.
     */
    public enum ACTION {
        /**
         * 点击
         */
        CLICK,
        /**
         * 展现
         */
        SHOW
    }

    /**
     * 上报badge行为。{@link #reportAction(ACTION, BadgeInfo)}
     * @param action 行为
     * @param initialData badge数据
     * @param extInfo 扩展信息
     * @return 上报结果
     */
    public abstract ActionResult reportAction(ACTION action, BadgeInfo initialData, Map<String, String> extInfo);

    /**
     * 上报badge行为。
     * @param action 行为
     * @param initialData badge数据
     */
    public abstract void reportAction(ACTION action, BadgeInfo initialData);

    public abstract BadgeSpaceInfo getCacheBadgeInfo(String spaceCode, List<String> validWidgetIdList);

    /**
     * The callback supplies spaceCode and the widget ID filter, which may be null. The H5 plugin
     * keeps its page callback open, so onBadgeSpaceInfoUpdate can be delivered more than once.
     */
    public abstract void queryBadgeInfo(IBadgeSpaceInfoCallback badgeCallback);

    /**
     * 注册BadgeSpaceInfo变化事件的监听
     * @param callback 回调对象
     * @return 是否注册成功
     */
    public abstract boolean addDataListener(IBadgeSpaceInfoCallback callback);

    /**
     * 注销BadgeSpaceInfo变化事件的监听
     * @param callback 回调对象
     * @return 是否注销成功
     */
    public abstract boolean removeDataListener(IBadgeSpaceInfoCallback callback);

    public abstract BadgeRequest getBadgeRequest(long id);

    public abstract void setBadgeRequest(BadgeRequest request, boolean register);

}
