package com.alipay.android.msp.utils;

import com.alibaba.fastjson.JSONArray;

/**
 * What the user changes on the cashier's settings pages while they are open (the edit mode): each
 * switch's value beside the value the server last gave (its default), so a page can tell what
 * changed and must be saved. The settings page disposes it when it closes.
 */
public class BlockEditModeUtil {

    private static BlockEditModeUtil sInstance;

    private boolean mIsAutoChannel;
    private boolean mIsAutoChannelDefault;
    private boolean mUseJfbCheck;
    private boolean mUseJfbCheckDefault;
    private boolean mChannelForceSave;
    /** The channels' order: entry i holds the place the channel shown i-th had when edit mode began. */
    private int[] mChannels;
    private boolean mNoPwdCheck;
    private boolean mNopwdCheckcDefault;
    /** The chosen no-password amount, -1 while none was chosen. */
    private int mNoPwdValue = -1;
    /** The chosen no-password day limit, -1 while none was chosen. */
    private int mNoPwdLimit = -1;
    private JSONArray mNoPwdDetailData;
    private boolean mCheckPwdBefore;
    private boolean mNeedRefreshChannelList;

    public static synchronized BlockEditModeUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BlockEditModeUtil();
        }
        return sInstance;
    }

    /** Drops the edit state: the next settings page starts from nothing. */
    public void dispose() {
        synchronized (BlockEditModeUtil.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Begins editing a list of channels in the order shown: nothing is moved yet. */
    public void startEditMode(int channelCount) {
        mChannels = new int[Math.max(channelCount, 0)];
        for (int i = 0; i < mChannels.length; i++) {
            mChannels[i] = i;
        }
    }

    public int[] getChannels() {
        return mChannels;
    }

    /** Whether the channels' order was changed since edit mode began. */
    public boolean isSubmitValueChange() {
        if (mChannels == null) {
            return false;
        }
        for (int i = 0; i < mChannels.length; i++) {
            if (mChannels[i] != i) {
                return true;
            }
        }
        return false;
    }

    public boolean getAutoChannel() {
        return mIsAutoChannel;
    }

    public void setIsAutoChannel(boolean isAutoChannel) {
        mIsAutoChannel = isAutoChannel;
    }

    public void setIsAutoChannelDefault(boolean isAutoChannelDefault) {
        mIsAutoChannelDefault = isAutoChannelDefault;
    }

    public boolean isAutoChannelChange() {
        return mIsAutoChannel != mIsAutoChannelDefault;
    }

    public boolean getUseJfbCheck() {
        return mUseJfbCheck;
    }

    public void setmUseJfbCheck(boolean useJfbCheck) {
        mUseJfbCheck = useJfbCheck;
    }

    public void setmUseJfbCheckDefault(boolean useJfbCheckDefault) {
        mUseJfbCheckDefault = useJfbCheckDefault;
    }

    public boolean isUseJfbCheckChange() {
        return mUseJfbCheck != mUseJfbCheckDefault;
    }

    public boolean isChannelForceSave() {
        return mChannelForceSave;
    }

    public void setChannelForceSave(boolean channelForceSave) {
        mChannelForceSave = channelForceSave;
    }

    public boolean ismNoPwdCheck() {
        return mNoPwdCheck;
    }

    public void setNopwdCheck(boolean noPwdCheck) {
        mNoPwdCheck = noPwdCheck;
    }

    public boolean getNoPwdCHeckDefault() {
        return mNopwdCheckcDefault;
    }

    /** The server's no-password switch: the switch itself follows it too. */
    public void setmNopwdCheckcDefault(boolean nopwdCheckDefault) {
        mNopwdCheckcDefault = nopwdCheckDefault;
        mNoPwdCheck = nopwdCheckDefault;
    }

    public boolean isNopwdCheckChange() {
        return mNoPwdCheck != mNopwdCheckcDefault;
    }

    /** Chooses the no-password amount; -1 drops the choice. */
    public void updateNoPwdValue(int value) {
        mNoPwdValue = value;
    }

    public boolean isNoPwdValueChange() {
        return mNoPwdValue != -1;
    }

    public String getNopwdSubmitValue() {
        return String.valueOf(mNoPwdValue);
    }

    /** Chooses the no-password day limit; -1 drops the choice. */
    public void updateNoPwdLimit(int limit) {
        mNoPwdLimit = limit;
    }

    public boolean isNoPwdLimitChange() {
        return mNoPwdLimit != -1;
    }

    public String getNopwdLimit() {
        return String.valueOf(mNoPwdLimit);
    }

    /** The icons of the apps that pay without password (the server's "nopwd_icons_url"). */
    public void setNoPwdDetailData(JSONArray noPwdDetailData) {
        mNoPwdDetailData = noPwdDetailData;
    }

    public JSONArray getNoPwdDetailData() {
        return mNoPwdDetailData;
    }

    /** Whether the pay password was already checked in this settings session. */
    public boolean ismCheckPwdBefore() {
        return mCheckPwdBefore;
    }

    public void setmCheckPwdBefore(boolean checkPwdBefore) {
        mCheckPwdBefore = checkPwdBefore;
    }

    public void setmNeedRefreshChannelList(boolean needRefreshChannelList) {
        mNeedRefreshChannelList = needRefreshChannelList;
    }

    /**
     * Whether leaving the settings must send the cashier's view action: the channel list was
     * changed and has to be drawn again.
     */
    public boolean ismNeedExitAction() {
        return mNeedRefreshChannelList;
    }
}
