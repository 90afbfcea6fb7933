package com.alipay.publiccore.client.life.req;

/** Asks for the user's settings of a life account. */
public class LifeAccountSetRequest {

    public String publicId;

    public String userId;
}
