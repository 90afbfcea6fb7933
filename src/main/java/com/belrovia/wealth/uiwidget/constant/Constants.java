/*
 * Shared string constants: HTTP and HTTPS host prefixes for the production and daily hosts, plus
 * CDN name fragments.
 */
package com.belrovia.wealth.uiwidget.constant;

/**
 * Url Constants of Django
 */
public class Constants {

    public final static String DJANGO_HOST = "http://dl.django";
    public final static String DJANGO_DAILY_HOST = "http://dl-daily.django";

    public final static String DJANGO_HOST_HTTPS = "https://dl.django";
    public final static String DJANGO_DAILY_HOST_HTTPS = "https://dl-daily.django";

    public static final String TFS_HOST = "http://tfs";
    public static final String TFS_HOST_HTTPS = "https://tfs";

    /**
     * Bare name fragments with no scheme, unlike the host prefixes above.
     */
    public static final String TAOBAO_CDN = "taobaocdn";
    public static final String ALi_CND = "alicdn";
}
