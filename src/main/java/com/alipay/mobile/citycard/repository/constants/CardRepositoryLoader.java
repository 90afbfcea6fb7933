package com.alipay.mobile.citycard.repository.constants;

import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;

/**
 * Loads the card repositories (the card functions, from their cache or the server).
 */
public final class CardRepositoryLoader {
    private CardRepositoryLoader() {
    }

    public static void load() {
        CardFunctionRepositoryService.getInstance().getAllFunctionList();
    }
}
