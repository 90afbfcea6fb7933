/*
 * Extends ActionNetConfig with a list of sample mode strings, null until setSamplemodes is called.
 */
package com.alipay.mobile.security.faceauth.config;

import java.util.List;

public class SampleNetConfig extends ActionNetConfig {

    private List<String> samplemodes = null;

    /**
     * Returns the stored reference itself, so callers share the same list.
     */
    public List<String> getSamplemodes() {
        return samplemodes;
    }

    public void setSamplemodes(List<String> samplemodes) {
        this.samplemodes = samplemodes;
    }

}
