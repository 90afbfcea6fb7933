package com.alipay.mobile.verifyidentity.module.cert.model;

/**
 * The certificate module's data from the identity core: first its frame (certCmd or certData, the
 * progress text and time, the signing key's environment, silent install, hide error tip), then the
 * command itself, parsed from certCmd's URL parameters (service, user, challenge, certificate ...).
 */
public class InitDataModel {
    public String certCmd;
    public String certData;
    public String progress_waiting_time;
    public String progress_content;
    public String pub_key_env;
    public String silent_install;
    public String hide_error_tip;

    public String version;
    public String service;
    public String userid;
    public String challenge;
    public String refercode;
    public String sign;
    public String cert;
    public String signinfo;
    public String certsn;
    /** "hardware" for a certificate kept in the phone's secure hardware. */
    public String container;
    public String ifaaData;
    public String deleteifaaData;

    /** The verify id and token a rebinding goes on with. */
    public String newVerifyId;
    public String newToken;
}
