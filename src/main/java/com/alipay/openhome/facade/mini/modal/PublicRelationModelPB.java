package com.alipay.openhome.facade.mini.modal;

/**
 * A public account related to a tiny app: its id, name and logo, and whether it belongs to the
 * same owner (principal) as the app.
 */
public class PublicRelationModelPB {
    public String publicId;
    public String publicName;
    public String logo;
    public Boolean relationSamePid;
}
