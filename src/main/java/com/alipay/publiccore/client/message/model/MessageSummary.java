/*
 * Holds the text, image, link tags and account counts shown as a preview of one message, all as
 * strings.
 */
package com.alipay.publiccore.client.message.model;

public class MessageSummary {

    /**
     * Every field starts as an empty string, not null, unless a caller assigns null.
     */
    public String title         = "";
    public String desc          = "";
    public String imageUrl      = "";
    public String linkTags      = "";

    public String    ctype = "";              // 蚂蚁号消息类型
    public String    primaryDesc = "";        // 蚂蚁号消息显示主文案
    public String    followCount = "";        // 蚂蚁号关注数
    public String    servicePVCount = "";     // 蚂蚁号服务PV数
    public String videoUrl = "";//视频Url
}
