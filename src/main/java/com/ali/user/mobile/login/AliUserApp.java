package com.ali.user.mobile.login;

/**
 * Switches of the login SDK that its host sets: LoginButtonListener, whether the login page tells
 * its LoginActionHandler of a login action that started (off unless the host turns it on).
 */
public final class AliUserApp {

    public static boolean LoginButtonListener = false;

    private AliUserApp() {
    }
}
