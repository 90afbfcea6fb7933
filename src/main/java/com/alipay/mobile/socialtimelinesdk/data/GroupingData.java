package com.alipay.mobile.socialtimelinesdk.data;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupingData implements Serializable {
    public ArrayList<String> groupingRange;
    public int intTypeRange;
    public String range;
    public String rangeName;
    public int getIntTypeRange() {
        return intTypeRange;
    }
}
