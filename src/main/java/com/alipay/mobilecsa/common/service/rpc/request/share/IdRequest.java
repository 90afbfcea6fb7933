package com.alipay.mobilecsa.common.service.rpc.request.share;

/** A request naming one thing by its id, with the user's position (x longitude, y latitude). */
public class IdRequest {
    public String idString;
    public double x;
    public double y;
}
