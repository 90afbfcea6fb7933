/*
 * Forwards player SDK statistics calls to the app's behaviour logger. Each overload builds a fresh
 * Behavor with the same behaviour product and user case ID, copies its input keys into ext params,
 * and sends it as one "event" record. The class keeps no state, so the three overloads are
 * independent and can be called in any order.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.youku.playerservice.statistics.proxy.UtProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 优酷UT日志，用于优酷播放器内部的埋点
 */

public class YoukuUTProxy implements UtProxy.UtEventSender {

    /**
     * Sends one record holding the string pairs of ext. A null or empty map still sends a record,
     * carrying only the product and use case tags.
     */
    @Override
    public final void a(Map<String, String> ext) {
        LogUtils.debug("[YoukuReport]", "commit, hitMap=" + ext);

        Behavor behavor = new Behavor();
        // All three overloads set these two tags the same way, so every record shares them. Change
        // them in all three places together.
        behavor.setBehaviourPro("youkuplayer");
        behavor.setUserCaseID("UC-YOUKU-PLAYER-SDK");

        if (ext != null && ext.size() > 0) {
            Set<Map.Entry<String, String>> set = ext.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> next = iterator.next();
                behavor.addExtParam(next.getKey(), next.getValue());
            }
        }

        LoggerFactory.getBehavorLogger().event("event", behavor);

    }

    /**
     * Works like the single-map overload, but after the dimensions it appends each measure as
     * text. String.valueOf turns 1.5 into "1.5" and a null Double into "null". A measure key that
     * repeats a dimension key is added second.
     */
    @Override
    public final void a(Map<String, String> ext, Map<String, Double> measures) {
        LogUtils.debug("[YoukuReport]", "commit, dimensionMap=" + ext + ", measureMap=" + measures);

        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("youkuplayer");
        behavor.setUserCaseID("UC-YOUKU-PLAYER-SDK");

        if (ext != null && ext.size() > 0) {
            Set<Map.Entry<String, String>> set = ext.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> next = iterator.next();
                behavor.addExtParam(next.getKey(), next.getValue());
            }
        }

        if (measures != null && measures.size() > 0) {
            Set<Map.Entry<String, Double>> set = measures.entrySet();
            for (Iterator<Map.Entry<String, Double>> iterator = set.iterator(); iterator.hasNext();) {
                Map.Entry<String, Double> next = iterator.next();
                String value = String.valueOf(next.getValue());
                behavor.addExtParam(next.getKey(), value);
            }
        }

        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * Sends only key names: every dimension key and then every measure key is added with an empty
     * value. Null or empty sets add nothing.
     */
    @Override
    public final void a(Set<String> dimensionSet, Set<String> measureSet) {
        LogUtils.debug("[YoukuReport]", "register, dimensionKeySet=" + dimensionSet + ", measureKeySet=" + measureSet);

        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("youkuplayer");
        behavor.setUserCaseID("UC-YOUKU-PLAYER-SDK");

        if (dimensionSet != null && dimensionSet.size() > 0) {
            for (String dimension :dimensionSet) {
                behavor.addExtParam(dimension, "");
            }
        }
        if (measureSet != null && measureSet.size() > 0) {
            for (String measure : measureSet) {
                behavor.addExtParam(measure, "");
            }
        }

        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
