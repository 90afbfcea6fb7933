package com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink;

import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Times the phases of a main link (e.g. "BUY_ONLINE": its RPC, render and load phases) on behalf
 * of a page; a phase may end on another page than the one that started it. The phases a page
 * started and that were not ended are cancelled when the page clears its links, so a page that
 * closes early leaves no phase open.
 */
public class LinkRecorder {

    private static volatile LinkRecorder instance;

    private final Map<Object, Map<String, Set<String>>> openPhases = new WeakHashMap<>();

    public static LinkRecorder getInstance() {
        if (instance == null) {
            synchronized (LinkRecorder.class) {
                if (instance == null) {
                    instance = new LinkRecorder();
                }
            }
        }
        return instance;
    }

    public synchronized void startLinkPhase(Object page, String linkId, String phase) {
        if (page == null || linkId == null || phase == null) {
            return;
        }
        Map<String, Set<String>> links = openPhases.get(page);
        if (links == null) {
            links = new HashMap<>();
            openPhases.put(page, links);
        }
        Set<String> phases = links.get(linkId);
        if (phases == null) {
            phases = new HashSet<>();
            links.put(linkId, phases);
        }
        phases.add(phase);
        MainLinkRecorder.getInstance().startLinkRecordPhase(linkId, phase);
    }

    public synchronized void endLinkPhase(Object page, String linkId, String phase) {
        close(page, linkId, phase);
        MainLinkRecorder.getInstance().endLinkRecordPhase(linkId, phase);
    }

    public synchronized void cancelLinkPhase(Object page, String linkId, String phase) {
        close(page, linkId, phase);
        MainLinkRecorder.getInstance().cancelLinkRecordPhase(linkId, phase);
    }

    /** Cancels every phase the page opened and did not end, and forgets the page. */
    public synchronized void clearPageLinks(Object page) {
        Map<String, Set<String>> links = page == null ? null : openPhases.remove(page);
        if (links == null) {
            return;
        }
        for (Map.Entry<String, Set<String>> link : links.entrySet()) {
            for (String phase : link.getValue()) {
                MainLinkRecorder.getInstance().cancelLinkRecordPhase(link.getKey(), phase);
            }
        }
    }

    /** The phase is no longer open, whichever page started it. */
    private void close(Object page, String linkId, String phase) {
        for (Map<String, Set<String>> links : openPhases.values()) {
            Set<String> phases = links.get(linkId);
            if (phases != null) {
                phases.remove(phase);
            }
        }
    }
}
