// Stand-in for the vendor's device security SDK: the way the SDK reaches its server.
package com.taobao.dp.http;

public interface IUrlRequestService {
}
