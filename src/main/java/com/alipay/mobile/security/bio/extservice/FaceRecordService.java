package com.alipay.mobile.security.bio.extservice;

/** The bio framework's record of the face check's steps (a bio service found by this interface). */
public interface FaceRecordService {

    void write(FaceRecordAction action);
}
