package com.alipay.jsbridge.bridge;

import java.util.List;

/** The json of a call's bridge arguments, in order: {"bridgeObjects": [...]}. */
public class MultiBridgeObject {
    public List<BridgeObject> bridgeObjects;
}
