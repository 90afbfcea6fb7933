package com.lorrezo.android.block;

public class TemplateData {
    public java.util.Map<String,String> bizData;
    public java.util.List<Object> nodeInfo;
    public String uniqueKey;
}
