package com.alipay.android.phone.config;

/**
 * One resolved device config of a key: which match it came from (its sub key "type|..." and
 * type digit), the default value, and when it was resolved. It is resolved again after an hour
 * or when its update time is cleared.
 */
public class DeviceConfig2 {
    private static final long VALID_MILLIS = 60 * 60 * 1000L;

    public final String mKey;
    public String mSubKey;
    public String mType;
    public String mDefValue;
    public long mUpdateTime;

    public DeviceConfig2(String key) {
        this.mKey = key;
    }

    public void updateTime() {
        mUpdateTime = System.currentTimeMillis();
    }

    public boolean needUpdate() {
        long age = System.currentTimeMillis() - mUpdateTime;
        return mUpdateTime <= 0 || age < 0 || age > VALID_MILLIS;
    }

    @Override
    public String toString() {
        return "DeviceConfig2{key=" + mKey + ", subKey=" + mSubKey + ", type=" + mType + ", def=" + mDefValue + "}";
    }
}
