/*
 * Declares the read side of the headline feature as RPC calls: user and author recommendations,
 * nearby shops, post, theme and reply details, author homepages, search and guess words, content
 * lists and interaction users. Each method takes one request object and returns its own response
 * type. A call is routed by its OperationType string, so editing a string moves the call even if
 * the Java name stays the same. Every method carries SignCheck, and most also carry CheckLogin.
 */
package com.alipay.kbcontentprod.common.service.rpc.api.content;

import com.alipay.kbcontentprod.common.service.facade.request.common.BaseRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.AuthorHomepageRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.ContentListQueryReq;
import com.alipay.kbcontentprod.common.service.rpc.request.HeadlineSearchGuessWordsRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.HeadlineSearchRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.InteractionUsersRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.NearShopListRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.PostDetailQueryRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.RecommendAuthorRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.RecommendUserRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.ReplyListQueryRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.SearchThemeRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.ThemeDetailQueryRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.AuthorHomepageResp;
import com.alipay.kbcontentprod.common.service.rpc.result.CheckUseUgcPageResp;
import com.alipay.kbcontentprod.common.service.rpc.result.ContentListQueryResp;
import com.alipay.kbcontentprod.common.service.rpc.result.HeadlineSearchGuessWordsResp;
import com.alipay.kbcontentprod.common.service.rpc.result.HeadlineSearchResp;
import com.alipay.kbcontentprod.common.service.rpc.result.InteractionUsersResp;
import com.alipay.kbcontentprod.common.service.rpc.result.NearShopListRpcResp;
import com.alipay.kbcontentprod.common.service.rpc.result.PostDetailQueryResp;
import com.alipay.kbcontentprod.common.service.rpc.result.RecommendAuthorResp;
import com.alipay.kbcontentprod.common.service.rpc.result.RecommendUserResp;
import com.alipay.kbcontentprod.common.service.rpc.result.ReplyListQueryResp;
import com.alipay.kbcontentprod.common.service.rpc.result.SearchThemeResp;
import com.alipay.kbcontentprod.common.service.rpc.result.ThemeDetailQueryResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface HeadlineQueryRpcService {
    /**
     * recommendUser and recommendAuthor are separate calls, each with its own request type,
     * response type and operation type, so one request cannot stand in for the other.
     */
    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.recommendUser")
    @CheckLogin
    RecommendUserResp recommendUser(RecommendUserRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.recommendAuthor")
    @CheckLogin
    RecommendAuthorResp recommendAuthor(RecommendAuthorRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.queryNearShopList")
    @CheckLogin
    NearShopListRpcResp queryNearShopList(NearShopListRpcReq req);

    /**
     * Has no CheckLogin annotation. queryThemeDetail and queryReplyList are the only other methods
     * in this interface that also lack it.
     */
    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.queryPostDetail")
    PostDetailQueryResp queryPostDetail(PostDetailQueryRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.queryThemeDetail")
    ThemeDetailQueryResp queryThemeDetail(ThemeDetailQueryRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.queryAuthorHomepage")
    @CheckLogin
    AuthorHomepageResp queryAuthorHomepage(AuthorHomepageRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.search")
    @CheckLogin
    HeadlineSearchResp search(HeadlineSearchRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.searchTheme")
    @CheckLogin
    SearchThemeResp searchTheme(SearchThemeRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.searchGuessWords")
    @CheckLogin
    HeadlineSearchGuessWordsResp searchGuessWords(HeadlineSearchGuessWordsRpcReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.queryReplyList")
    ReplyListQueryResp queryReplyList(ReplyListQueryRpcReq req);

    /**
     * Its operation type uses a different prefix from every other method in this interface.
     * Callers must send exactly this string, not one built from the shared headline prefix.
     */
    @SignCheck
    @OperationType("alipay.kbcontent.content.queryList")
    @CheckLogin
    ContentListQueryResp queryContentList(ContentListQueryReq req);

    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.queryInteractionUsers")
    @CheckLogin
    InteractionUsersResp queryInteractionUsers(InteractionUsersRpcReq req);

    /**
     * Takes the bare BaseRpcReq instead of a dedicated subclass, so only the common request fields
     * reach it.
     */
    @SignCheck
    @OperationType("alipay.kbcontentprod.headline.checkUseUgcPage")
    @CheckLogin
    CheckUseUgcPageResp checkUseUgcPage(BaseRpcReq baseRpcReq);
}
