package com.alipay.mobile.security.bio.service;

import java.util.ArrayList;
import java.util.List;

/** What a bio module adds to the bio framework: its screens and its ext services. */
public class BioMetaInfo {

    private final List<BioAppDescription> applications = new ArrayList<BioAppDescription>();
    private final List<BioServiceDescription> extServices = new ArrayList<BioServiceDescription>();

    public void addApplication(BioAppDescription description) {
        applications.add(description);
    }

    public void addExtService(BioServiceDescription description) {
        extServices.add(description);
    }

    public List<BioAppDescription> getApplications() {
        return applications;
    }

    public List<BioServiceDescription> getExtServices() {
        return extServices;
    }
}
