/*
 * Serializable parameters for a remote video session: user and institution ids, two commission
 * numbers, an announcement, the institution URL and the queue address.
 */
package com.android.mobile.tradeplugin.model;

import java.io.Serializable;

public class VideoRemoteParam implements Serializable {

    public String uid;//用户id

    public String instId;  //机构id

    public String agreementNo; //委托编号

    public String uuid;   //委托编号

    public String announcement;  //远程录屏必输

    public String instUrl; //远程录屏必输

    public String queueUrl; //排队地址
    @Override
    public String toString() {
        // Prints all seven fields with each value in single quotes; a null field shows as 'null',
        // because string concatenation turns null into that text.
        return "VideoRemoteParam{" +
                "uid='" + uid + '\'' +
                ", instId='" + instId + '\'' +
                ", agreementNo='" + agreementNo + '\'' +
                ", uuid='" + uuid + '\'' +
                ", announcement='" + announcement + '\'' +
                ", instUrl='" + instUrl + '\'' +
                ", queueUrl='" + queueUrl + '\'' +
                '}';
    }
}
