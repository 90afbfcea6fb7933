package com.alipay.mobile.nebula.provider;

/**
 * Asks the server whether this user may open a tiny app's developer (debug) version: the app, its
 * scene name and version, and the debug token; the answer comes to the callback.
 */
public interface H5BugMeRpcAuthProvider {

    void rpcAuth(String appId, String sceneName, String sceneVersion, String token, AuthRpcCallback callback);

    interface AuthRpcCallback {
        /** pass: may open; superuser: a debug super user; domains: the domains the debug app may load. */
        void onResponse(boolean pass, boolean superuser, String[] domains);
    }
}
