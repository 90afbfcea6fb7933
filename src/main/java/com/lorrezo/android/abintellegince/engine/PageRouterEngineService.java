/*
 * Opens a page by its id. It asks the decision maker for a routing context, merges the caller's
 * Bundle into that context's params, reports a usage event, then lets a processor from the factory
 * open the page and returns the processor's code. Both collaborators come from their own
 * singletons when the service instance is created.
 */
package com.lorrezo.android.abintellegince.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.abintellegince.dispatch.DispatchDecisionMaker;
import com.lorrezo.android.abintellegince.dispatch.DispatchProcessor;
import com.lorrezo.android.abintellegince.dispatch.impl.DispatchProcessorFactory;
import com.lorrezo.android.abintellegince.model.PageDispathContext;
import com.lorrezo.android.abintellegince.utillhelp.EventReport;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据pageId决策路由配置，并交给对应的处理器打开页面
 */
public class PageRouterEngineService {

    private static final String TAG = "PageRouterEngineService";
    /**
     * Created lazily: getInstance builds it on the first call and returns the same object on every
     * later call.
     */
    private static PageRouterEngineService instance;
    private DispatchProcessorFactory mDispatchProcessorFactory = DispatchProcessorFactory.getInstance();
    private DispatchDecisionMaker mDispatchDecisionMaker = DispatchDecisionMaker.Impl.getInstance();

    public static PageRouterEngineService getInstance(){
        if(instance == null){
            instance = new PageRouterEngineService();
        }
        return instance;
    }

    /**
     * 记录我们页面跳转，配置信息
     */
    protected void beginBehvirLog(PageDispathContext context,long startTime) {

        // currentThreadTimeMillis counts only the time the calling thread spent running, not
        // wall-clock time, so timeCost leaves out time the thread spent waiting or sleeping.
        long timeConsume = SystemClock.currentThreadTimeMillis() - startTime;

        //统计使用情况

        Map<String, String> args = new HashMap<>();
        args.put("uid", LoggerFactory.getLogContext().getUserId());
        args.put("pageId", context.pageId);
        args.put("pageUrl", context.url.toString());
        args.put("timeCost",String.valueOf(timeConsume));

        EventReport.behavorEvent("UC-APDR-CALLROUTE-20160530-1", "beginCallRouteInterfact", args);
    }


    /**
     * 统一接口，对外统一接口，输出页面展示数据
     *
     * @return ：处理器返回的结果，pageId为空或无决策结果时返回404
     */
    public int startPage(Context context,String pageId, Bundle params) {

        // This default is returned when pageId is null or empty, or when no decision is made, so
        // no processor runs in those cases.
        int pageResult = 404;

        if (!StringUtils.isEmpty(pageId)) {

            PageRouterLogUtil.debug(TAG, "start open page pageId=" + pageId);

            // Taken before the decision so that the reported timeCost covers the lookup in
            // makeDicision; for example, begin at 100 and the log call at 112 gives a timeCost of
            // 12.
            long begin = SystemClock.currentThreadTimeMillis();

            /**
             * 如果dicisionContext=null, 则不不需要处理
             */
            PageDispathContext dicisionContext = mDispatchDecisionMaker.makeDicision(pageId);

            if (dicisionContext != null) {
            	// Makes sure a Bundle exists before putAll, since the decision context may come
            	// back without one.
            	if(dicisionContext.params == null){
                    dicisionContext.params = new Bundle();
                }
                if(params != null){
                    // Bundle.putAll lets the caller's values replace the decision's values under
                    // the same key, so a caller can override params that come from the route
                    // config.
                    dicisionContext.params.putAll(params);
                }

                // The event is recorded before the processor runs, so its time excludes opening
                // the page itself.
                beginBehvirLog(dicisionContext,begin);

                PageRouterLogUtil.debug(TAG, " PageContext=" + dicisionContext);

                DispatchProcessor processor = mDispatchProcessorFactory.createProcessor(context,dicisionContext);

                PageRouterLogUtil.debug(TAG, " processor=" + processor.toString());

                // The processor's return code becomes this method's result in place of the 404
                // default.
                pageResult = processor.process(dicisionContext);

                PageRouterLogUtil.debug(TAG, "start open page end pageId=" + pageId +
                        " pageResult=" + pageResult +
                        " time consume=" + (SystemClock.currentThreadTimeMillis() - begin));
            }
        }

        return pageResult;
    }
}
