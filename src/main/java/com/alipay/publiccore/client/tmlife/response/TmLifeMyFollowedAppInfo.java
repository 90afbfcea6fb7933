package com.alipay.publiccore.client.tmlife.response;

import java.io.Serializable;

/**
 * One TM-life app the user follows: its id, name and logo, whether it is the user's own app, when
 * the user followed it (ms) and how its messages notify.
 */
public class TmLifeMyFollowedAppInfo implements Serializable {
    public String appId;
    public String appName;
    public String logoUrl;
    public boolean appBelongCuser;
    public long followTimeInMillis;
    public String msgNoteType;
}
