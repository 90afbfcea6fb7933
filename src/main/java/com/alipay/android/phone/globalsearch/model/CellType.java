package com.alipay.android.phone.globalsearch.model;

import android.text.TextUtils;

/**
 * Built-in cell types. Codes must stay unique, since BraletroManager maps each code back to one
 * type, and below 1001, where its dynamically added template numbers start.
 */
public enum CellType {
    /**
     * Has no keys. BraletroManager returns it for any code or key it does not know.
     */
    Braletro(null,null,1)
    ,Divier("WALLET-SEARCH@Divier",null,100)
    ,Loading("WALLET-SEARCH@Loading",null,101)
    ,Header("WALLET-SEARCH@HeaderCell", "WALLET-SEARCH|HeaderCell",102)
    ,More("WALLET-SEARCH@MoreCell", "WALLET-SEARCH|MoreCell",103)
    ,Padding("WALLET-SEARCH@Padding",null,104)
    ,Default("WALLET-SEARCH@DefaultCell", "WALLET-SEARCH|DefaultCell",200)
    ,Coupon("WALLET-SEARCH@CouponCell", "WALLET-SEARCH|CouponCell",201)
    ,Chat("WALLET-SEARCH@ChatCell", "WALLET-SEARCH|ChatCell",202)
    ,MessageBox("WALLET-SEARCH@MessageBoxCell", "WALLET-SEARCH|MessageBoxCell",203)
    ,Help("WALLET-SEARCH@HelpCell",null,204)
    ,App("WALLET-SEARCH@AppLocal",null,205)
    ,HotNews("WALLET-SEARCH@HotNews",null,206)
    ,StockOld("WALLET-SEARCH@StockCell",null,207)
    ,Bill("WALLET-SEARCH@Bill",null,208)
    ,Gift("WALLET-SEARCH@Gift",null,209)
    ,Friend("WALLET-SEARCH@Friend",null,210)
    ,PublicPlatFormLocal("WALLET-SEARCH@PublicPlatformLocal",null,211)
    ,PublicPlatform("WALLET-SEARCH@PublicPlatform",null,212)
    ,Suggest("WALLET-SEARCH@Suggest",null,213)
    ,SuggestFriend("WALLET-SEARCH@FriendSuggest",null,214)
    ,SuggestChat("WALLET-SEARCH@ChatSuggest",null,215)
    ,RelatedSearch("WALLET-SEARCH@RelatedSearch",null,216)
    ,AboutSearch("WALLET-SEARCH@single_searchmore",null,400)
    ,Movie("WALLET-SEARCH@single_movie",null,401)
    ,Normal("WALLET-SEARCH@general_tmp",null,403)
    ,HScroll("WALLET-SEARCH@group_rec_tmp", "WALLET-SEARCH@group_rec_tmp_BN",404)
    ,ScrollNormal("WALLET-SEARCH@group_rec_common",null,405)
    ,ScrollMovie("WALLET-SEARCH@group_rec_movie",null,406)
    ,Stock("WALLET-SEARCH@single_stock",null,407)
    ,ScrollNormalMore("WALLET-SEARCH@scroll_common_more",null,408)
    ,ScrollMovieMore("WALLET-SEARCH@scroll_movie_more",null,409)
    ,NormalSi("WALLET-SEARCH@general_tmp_si",null,410)
    ,ScrollNormalSi("WALLET-SEARCH@group_rec_common_si",null,411)
    ,PileUp("WALLET-SEARCH@group_pile_up","",412)
    ,Grid("WALLET-SEARCH@group_grid","WALLET-SEARCH@front_app",413)
    ,HomeListTitle("WALLET-SEARCH@home_list_title",null,414)
    ,GridAppItem("WALLET-SEARCH@grid_app",null,415)
    ,HomeGlobal("WALLET-SEARCH@home_global","",416)
    ,SplitUnit("WALLET-SEARCH@home_global_unit","",417)
    ,SuggestLocal("WALLET-SEARCH@suggest_local","",418)
    ,SuggestContact("WALLET-SEARCH@suggest_contact","",419)
    ,SuggestGlobal("WALLET-SEARCH@suggest_global","",420)
    ,TitleMore("WALLET-SEARCH@title_and_more","",421)
    ,GridRecent("WALLET-SEARCH@grid_recent","",422)
    ,FrontHotWord("WALLET-SEARCH@front_hot_word","", 423);
    ;
    public String primaryKey;
    String secondaryKey;
    int code;
    CellType(String primaryKey, String secondaryKey,int code){
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.code = code;
    }
    /**
     * TextUtils.equals treats two nulls as equal, so a null key matches Braletro and every constant
     * whose secondaryKey is null. An empty key matches constants whose secondaryKey is "".
     */
    public final boolean matchesKey(String key){
        return TextUtils.equals(key,primaryKey) || TextUtils.equals(key, secondaryKey);
    }
}
