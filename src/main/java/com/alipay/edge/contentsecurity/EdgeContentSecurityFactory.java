/*
 * Lazily creates one shared EdgeContentSecurityImpl and returns it on every later call; the class
 * lock makes the check-and-create step atomic, so concurrent first calls all get the same
 * instance.
 */
package com.alipay.edge.contentsecurity;

public class EdgeContentSecurityFactory {
    public static EdgeContentSecurity getInstance() {
        synchronized (EdgeContentSecurityFactory.class) {
            if (EdgeContentSecurityFactory.instance != null) {
                return EdgeContentSecurityFactory.instance;
            }
            EdgeContentSecurityFactory.instance = new EdgeContentSecurityImpl();
            return EdgeContentSecurityFactory.instance;
        }
    }

    private static EdgeContentSecurity instance = null;
}
