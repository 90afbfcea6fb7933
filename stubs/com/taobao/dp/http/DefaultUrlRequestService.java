// Stand-in for the vendor's device security SDK: the SDK's own way to its server (unused here:
// the server can't be had).
package com.taobao.dp.http;

public class DefaultUrlRequestService implements IUrlRequestService {
}
