package com.alipay.mobile.socialcommonsdk.bizdata;

/** A data access object of one login user's social tables, cached per user by UserIndependentCache. */
public interface DaoOpBase {
    /** Whether the user's database and table could be opened; a dao that is not good is not cached. */
    boolean checkIsGood();
}
