package com.alipay.publicexprod.biz.service.rpc;

/**
 * The market server's the statistics of public account recommendations. The client makes a proxy of it but calls none of its operations yet.
 */
public interface RecommendStatisticsFacade {
}
