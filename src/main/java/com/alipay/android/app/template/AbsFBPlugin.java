package com.alipay.android.app.template;

/** A plugin view that handles no attribute, place or load by default. */
public abstract class AbsFBPlugin implements FBPlugin {
    @Override
    public boolean updateAttr(String key, String value) {
        return false;
    }

    @Override
    public boolean setRect(float x, float y, float width, float height) {
        return false;
    }

    @Override
    public boolean onLoadFinish() {
        return false;
    }
}
