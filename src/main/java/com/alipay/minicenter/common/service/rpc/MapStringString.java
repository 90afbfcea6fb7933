package com.alipay.minicenter.common.service.rpc;

import java.util.List;

/** A string map as the mini-center server takes it: its entries. */
public class MapStringString {
    public List<EntryStringString> entries;
}
