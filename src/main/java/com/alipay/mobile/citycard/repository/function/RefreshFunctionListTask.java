package com.alipay.mobile.citycard.repository.function;

/**
 * Fetches the card function list from the server into the repository, off the caller's thread.
 */
public final class RefreshFunctionListTask implements Runnable {
    final CardFunctionRepositoryService repository;

    public RefreshFunctionListTask(CardFunctionRepositoryService repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        repository.refreshCardFunctionList();
    }
}
