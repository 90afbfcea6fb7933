/*
 * Abstract update service, built on ExternalService, that defines how the app checks for and
 * applies client upgrades; every method is abstract, so all behaviour comes from a subclass. A
 * version check delivers its result through one of the update overloads (an UpdateInfo, a
 * downloaded package, or an UpgradeSyncInfo) or through updateRpcRes with a ClientUpgradeRes, and
 * the alert overloads show the resulting prompt. Silent upgrades go through a cache:
 * updateUpgradeInfoCacheForSilent stores the response, and removeUpgradeInfoCacheForSilent clears
 * it once the upgrade fires. isUpdating reports progress, and reInitUpdateDialog rebuilds the
 * prompt after a language change.
 */
package com.alipay.mobile.framework.service.ext.about;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

/**
 * 更新服务：
 * 1、正常检测并升级 2、对客户端进行检测并引导升级 3、由RPC请求得到的更新信息进行交互；
 * 
 */
public abstract class UpdateServices extends ExternalService {

	/**
	 * checkVersion 检测版本 ， 通过正常检测入口进行版本请求具体定义见ClientUpdateCheckerReq，检测管道对外提供的功能都属于同一个入口：由checkVersion
	 * 执行一次确定的入口，然后由检测管道通过update对存在更新的版本进行响应， update1、根据此时的外界环境判断是否要弹框提醒 2、由检测版本描述中的状态来判断是否存在更新
	 */
	public abstract void update(UpdateInfo info);
	
	/**
	 * This overload reports a finished package instead of an UpdateInfo: the file path, its md5
	 * and a success flag, plus an extra Bundle whose keys the contract leaves to the
	 * implementation.
	 */
	public abstract void update(String apkPath, String md5, boolean success, Bundle param);

	/**
	 * checkVersion 检测版本 ， 通过正常检测入口进行版本请求具体定义见ClientUpdateCheckerReq，检测管道对外提供的功能都属于同一个入口：由checkVersion
	 * 执行一次确定的入口，然后由检测管道通过update对存在更新的版本进行响应， update1、正常的线程同步更新操作 2、由检测版本描述中的状态来判断是否存在更新
	 */
	public abstract void update(UpgradeSyncInfo upgradeSyncInfo);

	/**
	 * * updateRpcRes 更新当前的状态 ， 由老版本的三类包进行升级的时候同步远程调用的结果，并由此发出相应的通知
	 */
	public abstract void updateRpcRes(ClientUpgradeRes res);
	
	/**
	 * alert 对外开放的用于更改提示框的入口 ，在MPaaS框架中提供默认的样式
	 */
	public abstract void alert(final Context activity, String string1, String string2, String string3,
			DialogInterface.OnClickListener onClickListener,
			DialogInterface.OnKeyListener dialogKeyListener, boolean isCancelable);
	/**
	 * alert 对外开放的用于更改提示框的入口 ，在MPaaS框架中提供默认的样式
	 */
	public abstract void alert(final Context activity, String string1, String positive, String string3,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener, DialogInterface.OnKeyListener dialogKeyListener, boolean isCancelable);
	/**
	 * alert 对外开放的用于更改提示框的入口 ，在MPaaS框架中提供默认的样式
	 */
	public abstract void alert(final Context activity, String string1, String positive, String string3,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener, DialogInterface.OnKeyListener dialogKeyListener, boolean isCancelable, Bundle bundle);

	/**
	 * option 用于提供由轻量升级（补丁升级）转向整包（配置情况下的静默升级）升级的人工操作干预
	 */
	public abstract void updateCacheJustForRetry(Object param);
	/**
	 * updateCacheForSilent 用于在拉取到配置了静默模式下升级时，进行安装包的持久化缓存
	 */
	public abstract void updateUpgradeInfoCacheForSilent(ClientUpgradeRes upgradeRes);
	
	/**
	 * removeUpgradeInfoCacheForSilent 用于在触发了静默升级后抹去升级包信息
	 */
	public abstract void removeUpgradeInfoCacheForSilent();
	/**
	 * 返回当前是否正在更新
	 */
	public abstract boolean isUpdating();

	/**
	 * 判断更新必要性并适当更改更新策略
	 */
	public abstract void updateImmediately(Activity activity);

    /**
     * 当切换app语言后，需要重新初始化更新弹窗.
     */
    public abstract void reInitUpdateDialog();
}
