package com.alipay.android.phone.personalapp.favorite.model;

/**
 * Work handed to WorkExecutorFactory.createExecutor; implementations report failure by throwing.
 */
public interface BaseBackExecutorModel {
    void execute() throws MyInvokeException;
}
