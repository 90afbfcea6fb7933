/*
 * Constant string codes for log reporting: SUB_ values give the failure subtype and TYPE_ values
 * give the biz type. The codes are compared as text and are not listed in numeric order; for
 * example, 100038 is declared after 100064.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

public class BizReportUtils {


    // 日志上报的子类型
    public static final String SUB_SL_COMMON_FAIL = "100002";// 通用失败
    public static final String SUB_SL_RPC_FAIL = "100003";//rpc相关的问题
    public static final String SUB_SL_VOICE_MSG_FAIL = "100004";//语音发送相关的问题
    public static final String SUB_SL_IMG_MSG_FAIL = "100005";//图片相关错误
    public static final String SUB_SL_VIDEO_MSG_FAIL = "100006";//视频发送相关错误
    public static final String SUB_SL_IMG_RES_FAIL = "100009";//图片资源下载失败
    public static final String SUB_SL_GROUP_LOAD_FAIL = "100025";//群组信息加载失败
    public static final String SUB_SL_LOAD_MOBILE_EMPTY = "100061";// 加载手机号为空
    public static final String SUB_SL_FORBID_UPLOAD_MOBILE = "100064";// 不允许上传电话号码
    public static final String SUB_SL_CHAT_BACKGROUND_FAIL = "100038";// 背景操作失败


    public static final String SUB_TL_MESSAGE = "100001";    //时间轴中消息发送失败

    public static final String SUB_SL_CHAT_DATA_PARSE_FAIL = "100054";//Chat 数据解析失败
    public static final String SUB_SL_SOCIAL_CONTACT_FAIL = "100024";//联系人同步过程中失败

    public static final String SUB_SL_RANK_CONTACT_EMPTY = "100121";//联系人排序没有收到数据


    //日志上报的bizType
    public static final String TYPE_TIMELINE_MESSAGE = "BIZ_tl";
    public static final String TYPE_SOCIAL_MESSAGE = "BIZ_ssdk";
}
