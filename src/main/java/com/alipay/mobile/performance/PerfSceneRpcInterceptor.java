/*
 * Loads, once per process, a map from scene name to RPC names out of the
 * "perf_scene_rpc_interceptor" config, which is read as a JSON object whose values are string
 * arrays. getInstance builds it lazily with double-checked locking, and the map is filled only
 * inside the constructor.
 */
package com.alipay.mobile.performance;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 性能场景RPC拦截配置，保存各场景对应的RPC列表
 */
public class PerfSceneRpcInterceptor {

	/**
	 * Declared volatile so that a thread passing the unsynchronized null check sees a fully
	 * constructed instance.
	 */
	private volatile static PerfSceneRpcInterceptor instance = null;

	/**
	 * 场景对应的RPC列表
	 */
	public final Map<String/*scene*/, List<String>/*rpcList*/> rpcListByScene;
	
	/**
	 * 构造函数，从配置初始化各场景的RPC列表
	 */
	private PerfSceneRpcInterceptor() {
		rpcListByScene = new HashMap<>();
		//从指定key读取配置
		ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		String rpcListConfigJson = configService.getConfig("perf_scene_rpc_interceptor");

		// A missing or empty config leaves the map empty rather than null.
		if(!TextUtils.isEmpty(rpcListConfigJson)){
			try {
				JSONObject jsonObject = new JSONObject(rpcListConfigJson);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String scene = iterator.next();
					JSONArray rpcJsonArray = jsonObject.getJSONArray(scene);
					List<String> rpcList = new ArrayList<>();
					for (int i = 0; i < rpcJsonArray.length(); i++) {
						rpcList.add(rpcJsonArray.getString(i));
					}
					rpcListByScene.put(scene, rpcList);
					TraceLogger.i("PerfSceneRpcInterceptor", "init interceptor, scene:" + scene + " rpcList:" + Arrays.toString(rpcList.toArray()));
				}
			} catch (Throwable e) {
				// A malformed entry stops parsing; scenes already put stay in the map and any
				// later ones are left out.
				TraceLogger.w("PerfSceneRpcInterceptor", e);
			}
		}
	}

	/**
	 * 全局唯一实例
	 */
	public static PerfSceneRpcInterceptor getInstance(){
		if (instance == null){
			synchronized (PerfSceneRpcInterceptor.class){
				if (instance== null) {
					instance = new PerfSceneRpcInterceptor();
				}
			}
		}
		return instance;
	}
}
