package com.alipay.mobilesecurity.core.model.h5app;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Authorization result for a mini program. When access is false, the remaining fields may be
 * absent. The tag fields mirror the request tags so the client can tell whether its cached
 * whitelist and JSAPI list are current. launchParams holds the query string split into key and
 * value pairs, with values kept as strings.
 */
public class H5AppAuthRes extends MobileSecurityResult implements Serializable {

    /**
     * 是否有权限访问
     * <p>
     * <pre>
     * parameters :
     *  true : 有权限访问this app
     *  false : 无权限访问this app
     * </pre>
     */
    public boolean access;

    /**
     * 小程序启动参数列表
     * <p>
     * DEMO SHOW：../pages/Index/index.html?cache=false&abdc=123&aec=234
     * </pre>
     * RESULT：
     * [key:cache,value:false]、[key:adbc,value:123]
     * </pre>
     */
    public Map<String, String> launchParams;

    /**
     * APP的真实URL，小程序入口点注意URL地址校验
     * <p>
     * <p>
     * </pre>
     * parameters :
     *      targeturl：
     * </pre>
     */
    public String targetUrl;

    /**
     * 允许执行的JSAPI列表
     * <p>
     * <p>
     * </pre>
     * parameters :
     *      jsapilist:
     * </pre>
     */
    public List<String> jsapiList;

    /**
     * JSAPI的版本号
     * <p>
     * <p>
     * </pre>
     * parameters :
     *      jsapiListTag:
     * </pre>
     */
    public String jsapiListTag;

    /**
     * domain white list for app id
     * <p>
     * <p>
     * </pre>
     * parameters :
     *      domain white list
     * </pre>
     */
    public List<String> domainWhiteList;

    /**
     * domain white list version code
     * <p>
     * <p>
     * </pre>
     * parameters :
     *       domain white list version code
     * </pre>
     */
    public String domainWhiteListTag;

    /**
     * extInfos infomation
     * <p>
     * <p>
     * </pre>
     * parameters :
     *      1.For sso open h5 app
     *        accessToken:access token of mini_program service.
     *
     *      2.For refer Demo show
     *        Demo show：../pages/Index/index.html?referapp=xxxx&referuid=12345&referschema=121212&sse=Scheme
     *        Result：
     *        1、[referAppId,xxxx]
     *        2、[referUid,12345]
     *        3、[referSchema,121212]
     *      3.For counter url
     *        countUrl:timing count url for program(empty url,only to timing count)
     * </pre>
     */
    public Map<String, String> extInfos;

    /**
     * The public id the app was asked for (as in the request), under which the result is cached.
     */
    public String publicId;
}
