/*
 * Select template that opens RankFriendSelectActivity. fromBundle wraps the caller's arguments,
 * and start turns them into activity extras and launches the screen.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.rank;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;

/**
 * 创建一个"遍历好友列表"
 *
 */
public class RankTemplateC extends BaseSelectTemplate {

    public static ChangeQuickRedirect redirect;


    /**
     * Private, so instances come only from fromBundle.
     */
    private RankTemplateC(Bundle args) {
        super(args);
    }

    /**
     * From bundle instance.
     *
     * @param args the args
     * @return the social select template
     */
    public static RankTemplateC fromBundle(Bundle args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, null, redirect, true, "fromBundle(android.os.Bundle)", new Class[]{Bundle.class}, RankTemplateC.class);
        if (proxyResult.isSupported) {
            return (RankTemplateC) proxyResult.result;
        }
        return new RankTemplateC(args);
    }




    @Override
    public final void start() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "start()", new Class[0], Void.TYPE).isSupported) {

            SocialLogger.info("select", "BizTemplateK模版start");
            // genContactBundle builds the base extras from args. When absent, the relation query
            // id defaults to an empty string and the local cache flag defaults to true.
            Bundle extraParams2 = genContactBundle(args, null);
            extraParams2.putString("relation_query_id", args.getString("relation_query_id", ""));
            extraParams2.putBoolean("c_relation_show_local_cache", args.getBoolean("c_relation_show_local_cache", true));
            // The hint is copied only when the caller set one, so an absent key stays absent in
            // the extras. The search bar itself defaults to shown.
            if(args.containsKey("c_rank_search_bar_hint")){
                extraParams2.putString("c_rank_search_bar_hint",args.getString("c_rank_search_bar_hint"));
            }
            extraParams2.putBoolean("c_rank_show_search_bar",args.getBoolean("c_rank_show_search_bar",true));


            startActivity(RankFriendSelectActivity.class, extraParams2);
        }
    }


    /**
     * Get template kind
     *
     * @return int
     */
    @Override
    public final int getSelectType() {
        // The same fixed kind value is returned for every instance of this template.
        return 17;
    }




}
