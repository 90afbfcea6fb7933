/*
 * Answers whether a group code is in a set fixed at construction. A null set becomes empty, so
 * every lookup then returns false.
 */
package com.belrovia.wealth.transformer.config.api;

import java.util.HashSet;
import java.util.Set;

public class Slider {
    private Set<String> groups;

    public Slider (Set<String> groups){
        this.groups = groups == null ? new HashSet<String>() : groups;
    }

    public boolean isSlider (String groupCode){
        return groups.contains(groupCode);
    }
}
