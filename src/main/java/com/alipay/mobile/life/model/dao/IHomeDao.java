package com.alipay.mobile.life.model.dao;

import com.alipay.mobile.life.model.bean.LifeHome;

/** The current user's cached home data of life accounts, one row per account. */
public interface IHomeDao {
    LifeHome query(String publicId);

    boolean createOrUpdate(LifeHome data);

    /** Removes the current user's row of the account (on unfollow). */
    boolean delete(String publicId);
}
