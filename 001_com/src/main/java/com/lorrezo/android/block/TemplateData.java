package com.lorrezo.android.block;

public class TemplateData {
    public boolean bizData;
    public boolean nodeInfo;
    public String uniqueKey;
}
