package com.alipay.zoloz.toyger.doc;

/** What the engine found in a frame; the engine makes it by name ("StateSignature"). */
public class ToygerDocState {
    public boolean hasDoc;
    public boolean isCompleted;
    public boolean isReflected;
    public boolean isBlur;
    public boolean isCopy;
}
