/*
 * Marks the H5 engine as ready the first time an intercepted execution is for an app whose engine
 * type is H5App and the H5 container service can be found. Only onExecutionBefore does any work;
 * the other callbacks do nothing and the around callbacks return null. Once hasInit is set, later
 * calls return at once.
 */
package com.alipay.mobile.aspect.advice;

import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;

/**
 * H5应用引擎初始化检查：H5App启动前确认H5容器Service可用，只记录一次
 */
public class InitH5AppEngineAdvice implements Advice {

    /**
     * Stays false until both checks pass, so a failed check is tried again on the next call;
     * nothing resets it.
     */
    private boolean hasInit = false;

    @Override
    public void onCallBefore(String classAndMethodName, Object instance, Object[] args) {

    }

    @Override
    public void onCallAfter(String classAndMethodName, Object instance, Object[] args) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String classAndMethodName, Object instance, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String classAndMethodName, Object instance, Object[] args) {

        //已初始化之后不再初始化
        if(hasInit){
            return;
        }

        //判断应用
        if(null != args && args.length>2){
            Object appId = args[1];
            if(null!=appId&&appId instanceof String){
                MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
                //获取ApplicationDescription
                ApplicationDescription appDescription = context.findDescriptionByAppId((String)appId);
                LoggerFactory.getTraceLogger().debug("InitH5AppEngineAdvice", "onExecutionBefore appDes[" +appDescription+"]");
                //校验应用类型
                if(null!=appDescription && null!= appDescription.getEngineType() && "H5App".equalsIgnoreCase(appDescription.getEngineType())){
                    //校验H5容器Service是否存在
                    if(null != context.getExtServiceByInterface("com.alipay.mobile.h5container.service.H5Service")){
                        hasInit = true;
                        LoggerFactory.getTraceLogger().info("InitH5AppEngineAdvice", "onExecutionBefore hasInit=true, [" +appDescription+"]");
                    }
                }
            }
        }
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String classAndMethodName, Object instance, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionAfter(String classAndMethodName, Object instance, Object[] args) {

    }
}
