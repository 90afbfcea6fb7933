package com.drabelio.android.phone.zdoc.cardmanager;

import com.alipay.mobile.security.bio.service.BioUploadResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of a document run: its code, the server's answer to the last upload, and the
 * captured pages (page number to image) for the host.
 */
public class ZdocResponse {
    public int resultCode;
    public BioUploadResult uploadResult;
    public Map<String, String> extras = new HashMap<String, String>();
}
