/*
 * Enumerates request kinds and their failures, each with an int value. Plain kinds take a fixed
 * code, each error kind adds SUCESS_ERROR_SUB_VALUE (100) to its request's code, and
 * REQUEST_PUBLIC_ACCOUNT_INFO_DB adds 1000. fromValue maps an int back to a constant.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.bean;

import com.alipay.android.hackbyte.ClassVerifier;

public enum RequestType {

    /* 默认状态容错 */
    NONE(0),

    /* 错误值的校准值，表示错误值比正确值大100 */
    SUCESS_ERROR_SUB_VALUE(100),

    /* 传输数据标示行为 */

    // 上滑请求消息行为
    REQUEST_TOP_PULL_MESSAGE(0x100),

    // 下滑请求消息行为
    REQUEST_BOTTOM_PULL_MESSAGE(0x101),

    // 进入消息界面，请求公共账号信息
    REQUEST_PUBLIC_ACCOUNT_INFO(0x102),

    // 点击菜单按钮
    REQUEST_ACCOUNT_MENU(0x103),

    // 点击节点事件
    REQUEST_CLICK_EVENT(0x104),

    //    长按删除
    REQUEST_DELETE_MESSAGE(0x105),

    //刷新聊天纪录
    REQUEST_REFRESH_RECORD_MESSAGE(0x107),

    REQUEST_CLICK_EVENT_LOADING(0x108),

    //上滑pen
    REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE(0x109),

    //下滑pen
    REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE(0x110),

    //加载个人卡片详情信息
    REQUEST_PERSON_CONTACT_INFO(0x111),

    REQUEST_HISTORY_CHAT_MESSAGE(0x112),
    // 公共账号信息的存储请求，在 REQUEST_PUBLIC_ACCOUNT_INFO 的值上加 1000
    REQUEST_PUBLIC_ACCOUNT_INFO_DB(REQUEST_PUBLIC_ACCOUNT_INFO.value + 1000),

    // 消息更新错误，REQUEST_TOP_PULL_MESSAGE REQUEST_BOTTOM_PULL_MESSAGE 网络错误
    TOP_REQUEST_RESPONSE_ERROR(REQUEST_TOP_PULL_MESSAGE, SUCESS_ERROR_SUB_VALUE),
    BOTTOM_REQUEST_RESPONSE_ERROR(REQUEST_BOTTOM_PULL_MESSAGE, SUCESS_ERROR_SUB_VALUE),



    // 消息更新错误，REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE 网络错误
    TOP_REQUEST_PUBLIC_EVENT_PROCESS_ERROR(REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE, SUCESS_ERROR_SUB_VALUE),
    BOTTOM_REQUEST_PUBLIC_EVENT_PROCESS_ERROR(REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE, SUCESS_ERROR_SUB_VALUE),





    // 消息更新错误，REQUEST_PUBLIC_ACCOUNT_INFO 网络错误
    PUBLIC_REQUEST_RESPONSE_ERROR(REQUEST_PUBLIC_ACCOUNT_INFO, SUCESS_ERROR_SUB_VALUE),

    // 个人卡片信息请求错误，REQUEST_PERSON_CONTACT_INFO 网络错误
    REQUEST_PERSON_CONTACT_INFO_ERROR(REQUEST_PERSON_CONTACT_INFO, SUCESS_ERROR_SUB_VALUE),

    // 消息更新错误，REQUEST_CLICK_EVENT 网络错误
    EVENT_REQUEST_RESPONSE_ERROR(REQUEST_CLICK_EVENT, SUCESS_ERROR_SUB_VALUE),

    // 消息更新错误，REQUEST_REFRESH_RECORD_MESSAGE 网络错误
    REQUEST_REFRESH_RECORD_MESSAGE_ERROR(REQUEST_REFRESH_RECORD_MESSAGE, SUCESS_ERROR_SUB_VALUE),

    // 消息删除错误，REQUEST_DELETE_MESSAGE 网络错误
    REQUEST_DELETE_MESSAGE_ERROR(REQUEST_DELETE_MESSAGE, SUCESS_ERROR_SUB_VALUE),

    ;

    public int value;

    RequestType(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Sums two constants' values, e.g. TOP_REQUEST_RESPONSE_ERROR gets 0x100 + 100 = 256 + 100 =
     * 356; both arguments must be declared above the constant using them.
     */
    RequestType(RequestType tmp1, RequestType tmp2) {
        this.value = tmp1.value + tmp2.value;
    }

    /**
     * Scans values() in declaration order and returns the first match, so any unmatched int, such
     * as 999, yields NONE. All current values differ, so no constant is hidden by an earlier one.
     */
    public static RequestType fromValue(int value) {
        RequestType type = NONE;
        for (RequestType requestType : RequestType.values()) {
            if (value == requestType.value) {
                type = requestType;
                break;
            }
        }
        return type;
    }
}
