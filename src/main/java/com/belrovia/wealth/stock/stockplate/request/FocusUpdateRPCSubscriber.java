package com.belrovia.wealth.stock.stockplate.request;

/**
 * Told the outcome of a today-focus update (MarketTodayFocusLoopUpdateRequest): the result on
 * success or failure, or that the call threw.
 */
public interface FocusUpdateRPCSubscriber<T> {
    void onFocusUpdateSuccess(T result);

    void onFocusUpdateFail(T result);

    void onFocusUpdateException();
}
