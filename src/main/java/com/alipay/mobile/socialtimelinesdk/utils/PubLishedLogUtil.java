/*
 * Sends behaviour-log events for community and topic entries. Each log method adds its own suffix
 * to the shared prefix from getPageSpmId. It then builds a Behavor through createBehavor with that
 * seed, the code from getBehaviourPro and the community id, and sends it through the behaviour
 * logger as a clicked or exposure event.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

public class PubLishedLogUtil {
    public static final String getPageSpmId(){
        return "a24.b5601";
    }

    public static final String getBehaviourPro(){
        return "135";
    }

    /**
     * Returns a new mutable map under the same community_id key that createBehavor uses; a null id
     * is stored as given.
     */
    public static final Map<String, String> buildCommunityParams(final String communityId){
        Map<String, String> communityParam = new HashMap<String, String>();
        communityParam.put("community_id", communityId);
        return communityParam;
    }

    /**
     * 社区话题点击
     */
    public static void logTopicClick(final String id, final String topicId){
        // A topic click carries topic_id in addition to the community_id that createBehavor adds.
        final String spm = getPageSpmId()+".c12260.d22389";
        Behavor behavor = createBehavor(spm, id);
        behavor.addExtParam("topic_id", topicId);
        LoggerFactory.getBehavorLogger().event("clicked", behavor);
    }

    private static Behavor createBehavor(final String seedId, final String id){
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setBehaviourPro(getBehaviourPro());
        behavor.addExtParam("community_id", id);
        return behavor;
    }

    /**
     * 社区点击
     */
    public static void logCommunityClick(final String id){
        final String spm = getPageSpmId()+".c12259.d22388";
        Behavor behavor = createBehavor(spm, id);
        LoggerFactory.getBehavorLogger().event("clicked", behavor);
    }

    /**
     * 社区曝光
     */
    public static void logCommunityExposure(final String id){
        final String spm = getPageSpmId()+".c12259";
        Behavor behavor = createBehavor(spm, id);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * 话题列表曝光
     */
    public static void logTopicListExposure(final String id){
        final String spm = getPageSpmId()+".c12260";
        Behavor behavor = createBehavor(spm, id);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

}
