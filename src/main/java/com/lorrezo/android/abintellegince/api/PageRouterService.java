package com.lorrezo.android.abintellegince.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * page api, URI由scheme/authority/path组成
 */
public abstract class PageRouterService extends ExternalService {
    //成功
    public final static int PAGE_OPEN_SUCCESS = 200;
    //成功，并带有返回结果
    public final static int PAGE_OPEN_SUCCESS_WITH_RESULT = 201;
    //跳转到其他页面，需要再次进行页面打开，不需要透传回调
    public final static int PAGE_REDIRECT = 302;
    //没有找到对应的页面
    public final static int PAGE_NOT_FUND = 404;
    //发生未知异常
    public static final int PAGE_FAILOVER = 500;
    /**
     * Lifecycle hooks are left empty; subclasses own any setup and teardown.
     */
    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /***
     * @param context  operation的触发点
     * @param url  页面地址
     * @param bundle  页面需要的bundle
     * @return 页面打开的结果码，见PAGE_*常量
     */
    public abstract int startPage(Context context, String url, Bundle bundle);

    /***
     *
     * @param context  operation的触发点
     * @param url  页面地址
     * @param bundle  页面需要的bundle
     * @param requestCode   should > 0
     * @return 页面打开的结果码，见PAGE_*常量
     */
    public abstract int startPageForResult(Context context, String url, Bundle bundle, int requestCode);

}
