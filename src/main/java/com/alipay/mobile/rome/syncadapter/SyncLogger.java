/*
 * Static logging facade for the sync adapter: it prefixes each tag with "sync_" and forwards to a
 * TraceLogger fetched from LoggerFactory on first use.
 */
package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

final class SyncLogger {
    /**
     * Volatile, so a logger fetched on one thread is visible to others; concurrent first calls may
     * each fetch one, and the last write stays.
     */
    private static volatile TraceLogger logger;

    public static void debug(String tag , String msg){
        if(logger == null) {
            logger = LoggerFactory.getTraceLogger();
        }
        logger.debug("sync_"+tag, msg);

    }
    
    public static void info(String tag , String msg){
        if(logger == null) {
            logger = LoggerFactory.getTraceLogger();
        }
        logger.info("sync_"+tag, msg);
    }
    
    public static void warn(String tag , String msg){
        if(logger == null) {
            logger = LoggerFactory.getTraceLogger();
        }
        logger.warn("sync_"+tag, msg);
    }
    
    public static void error(String tag , String msg){
        if(logger == null) {
            logger = LoggerFactory.getTraceLogger();
        }
        logger.error("sync_"+tag, msg);
    }

}
