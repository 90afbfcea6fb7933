package com.alipay.mobile.personalbase.db;

public class SocialCustomDaoImpl {
}
