/*
 * Wraps MainLinkRecorder so that each performance link is ended or committed at most once. The
 * linkStates map records a link id as soon as it is cancelled, ended or committed, and after that,
 * end and commit calls for that id do nothing. setMainLink removes the entry for the fixed id
 * "LINK_O2O", which lets that link be ended again. The main-link methods without a link id all use
 * that same id, and startLink is never blocked by the map.
 */
package com.alipay.android.phone.discovery.o2o.detail;

import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.HashMap;
import java.util.Map;

public class MonitorHelper {

    public static final String LINK_O2O_GET_CUT_OFF = "LINK_O2O_GET_CUT_OFF";
    public static final String LINK_O2O_MERCHANT_DETAIL = "LINK_O2O_MERCHANT_DETAIL";
    public static final String PHASE_O2O_MERCHANT_DETAIL = "PHASE_O2O_MERCHANT_DETAIL";

    /**
     * Only the presence of a key matters. It blocks endLink and the commit methods, and every
     * value stored here is false.
     */
    private Map<String, Boolean> linkStates = new HashMap<>();

    public void cancelMainLink(){
        linkStates.put("LINK_O2O",false);
    }

    public void cancelMainLink(String linkId){
        linkStates.put(linkId,false);
    }

    public void setMainLink(){
        linkStates.remove("LINK_O2O");
    }

    public void startMainLink(String phaseId){
        startLink("LINK_O2O",phaseId);
    }

    public void endMainLink(String phaseId){
        endLink("LINK_O2O",phaseId);
    }

    public void commitMainLink(String phaseId){
        commitLink("LINK_O2O",phaseId);
    }

    public void startLink(String linkId,String phase){
        MainLinkRecorder.getInstance().startLinkRecordPhase(linkId,phase);
    }

    public void endLink(String linkId,String phaseId){
        // The first end marks the link through cancelMainLink, so a second endLink or commitLink
        // for the same id is ignored.
        if (!linkStates.containsKey(linkId)){
            cancelMainLink(linkId);
            MainLinkRecorder.getInstance().endLinkRecordPhase(linkId,phaseId);
        }
    }

    public void commitLink(String linkId,String phaseId){
        if (!linkStates.containsKey(linkId)){
            cancelMainLink(linkId);
            MainLinkRecorder.getInstance().endLinkRecordPhase(linkId,phaseId);
            MainLinkRecorder.getInstance().commitLinkRecord(linkId);
        }
    }

    public void commitLinkNoGap(String linkId, String phaseId){
        if (!linkStates.containsKey(linkId)){
            cancelMainLink(linkId);
            MainLinkRecorder.getInstance().endLinkRecordPhase(linkId,phaseId);
            // Same as commitLink, except that it passes 0L as the second argument to
            // commitLinkRecord.
            MainLinkRecorder.getInstance().commitLinkRecord(linkId,0L);
        }
    }

}
