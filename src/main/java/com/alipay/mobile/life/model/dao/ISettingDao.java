package com.alipay.mobile.life.model.dao;

import com.alipay.mobile.life.model.bean.LifeSetting;

/** The current user's cached setting data of life accounts, one row per account. */
public interface ISettingDao {
    LifeSetting query(String publicId);

    boolean createOrUpdate(LifeSetting data);

    /** Removes the current user's row of the account (on unfollow). */
    boolean delete(String publicId);
}
