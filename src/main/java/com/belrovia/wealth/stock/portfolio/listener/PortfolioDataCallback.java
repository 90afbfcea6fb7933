/*
 * Receives portfolio RPC outcomes: the decoded reply or the thrown exception, each paired with a
 * message text.
 */
package com.belrovia.wealth.stock.portfolio.listener;

import com.squareup.wire.Message;

public interface PortfolioDataCallback<T extends Message> {
    public void onManagerPortfolioListSuccess(T pbT, String message);

    public void onManagerPortfolioListFail(T pbT, String message);

    public void onManagerPortfolioListException(Exception exception, String message);
}
