// Stand-in for the vendor's device security SDK: told when init is done, with the token and a
// code (200 when it worked).
package com.taobao.dp.client;

public interface IInitResultListener {
    void onInitFinished(String token, int code);
}
