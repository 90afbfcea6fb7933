package com.ali.user.mobile.register.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the registration to the server: its scene ("registerPreVerify",
 * "confirmIdentity" ...), the id of a passed identity check, the page's risk data and more values
 * (ext); throwClientException says whether a failure of the call on the client's side is thrown
 * rather than put into the state.
 */
public class SimpleRequest {

    public String scene;
    public String securityId;
    public String rdsInfo;
    public boolean throwClientException = true;
    public Map<String, String> ext = new HashMap<String, String>();
}
