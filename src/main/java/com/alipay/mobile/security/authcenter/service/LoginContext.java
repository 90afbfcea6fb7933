package com.alipay.mobile.security.authcenter.service;

import java.util.HashMap;
import java.util.Map;

/**
 * What the login shares between threads: the threads that wait for the first login, by thread id,
 * each with its state ("thread_ok" when the login went on, "canceled" when it was given up). The
 * map is its own lock.
 */
public class LoginContext {

    public static final Map<Long, String> threadMap = new HashMap<Long, String>();
}
