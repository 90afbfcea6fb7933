package com.alipay.mobile.appstoreapp.util;

import java.util.ArrayList;
import java.util.List;

/** Merges the server's recent apps into the local recent list: the local ones first, then the new ones, at most 100. */
public class MergeRecentListUtil {

    private static final int MAX_SIZE = 100;

    public static List<String> mergeRecentList(List<String> local, List<String> server) {
        List<String> merged = new ArrayList<String>();
        if (local != null) {
            for (String appId : local) {
                if (appId != null && !merged.contains(appId)) {
                    merged.add(appId);
                }
            }
        }
        if (server != null) {
            for (String appId : server) {
                if (appId != null && !merged.contains(appId)) {
                    merged.add(appId);
                }
            }
        }
        return merged.size() > MAX_SIZE ? new ArrayList<String>(merged.subList(0, MAX_SIZE)) : merged;
    }
}
