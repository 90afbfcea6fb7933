/*
 * Builds the parameter the client sends when it asks the server for hotpatches. The request is
 * marked with the hotpatch business type and carries the current hotpatch version from the logging
 * context. It also carries an issue description stored in the private "DynamicReleaseTools"
 * preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * 用于配置向服务器查询热补丁时传入的参数
 *
 */
public class HotpatchRequestParameter implements DynamicReleaseRequestParameter {

    private final Context context;

    public HotpatchRequestParameter(Context context) {
        this.context = context;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam dynamicResourceParam = new DynamicResourceParam();
        dynamicResourceParam.bizType = DynamicResourceBizType.HOTPATCH;
        // 获取当前版本号
        String currentVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        dynamicResourceParam.updateVersion = currentVersion;
        //获取热补丁issue描述
        SharedPreferences sharedPreferences = context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);
        // An empty version or "0" counts as no hotpatch being present. In that case the stored
        // description is removed, so a leftover value is never sent. For example, version "3"
        // sends the stored hotpatch_issue_desc, or "" if none is stored.
        if (StringUtil.isEmpty(currentVersion) || "0".equals(currentVersion)) {
            //没有热补丁版本时清空issue描述
            sharedPreferences.edit().remove("hotpatch_issue_desc").apply();
            dynamicResourceParam.issueDesc = "";
        } else {
            String issueDesc = sharedPreferences.getString("hotpatch_issue_desc", "");
            dynamicResourceParam.issueDesc = issueDesc;
        }
        return dynamicResourceParam;
    }


}
