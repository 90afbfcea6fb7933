package com.youku.uplayer;

/**
 * The per-minute network figures: bytes received, the network info, the speed.
 */
public interface OnNetworkSpeedPerMinute {

    void onNetWorkIncome(int incomeData);

    void onNetWorkSpeed(Object netInfo);

    void onSpeedUpdate(int speed);
}
