package com.alipay.mobilegw.biz.shared.processer.reportActive;

import java.util.List;

/** A string-to-string map as the gateway's models carry it: a list of entries. */
public class MapStringString {
    public List<EntryStringString> entries;
}
