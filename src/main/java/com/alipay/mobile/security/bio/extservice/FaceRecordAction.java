package com.alipay.mobile.security.bio.extservice;

/** A step of the face check that the record service writes down. */
public enum FaceRecordAction {
    PIC_UPLOAD
}
