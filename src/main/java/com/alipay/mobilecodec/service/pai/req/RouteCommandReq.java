package com.alipay.mobilecodec.service.pai.req;

import java.util.Map;

/**
 * The request of a code route (plain fields, as RouteCommandPbReqPB carries them in its protobuf
 * form): the kind of code, what was decoded from it, the channel, the data type, and the
 * product's context, extra data and login parameters.
 */
public class RouteCommandReq {

    public String paiType;
    public Map<String, String> decodeData;
    public String channelId;
    public String dataType;
    public Map<String, String> productContext;
    public Map<String, String> extData;
    public Map<String, String> loginParams;
}
