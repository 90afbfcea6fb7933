/*
 * Holds one post's detail, extending BaseResult: content, media, author and viewer info, counts,
 * shops, praise state, praising users and themes. The counts and createTime are strings, so they
 * arrive as text. praised and authorFollowed are Boolean wrappers and can be null as well as
 * false. Pictures come both as plain url strings in coverPics and as url-with-size entries in
 * newCoverPics, while video is a single string.
 */
package com.alipay.kbcontentprod.common.service.rpc.result;

import com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo;
import com.alipay.kbcontentprod.common.service.facade.model.headline.ThemeInfo;
import com.alipay.kbcontentprod.common.service.facade.model.shop.ShopRpcInfo;
import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.request.NewCoverPicsModel;

import java.io.Serializable;
import java.util.List;

public class PostDetailQueryResp extends BaseResult implements Serializable {
    /**
     * 帖子id
     */
    public String contentId;

    /**
     * 内容
     */
    public String content;

    /**
     * 图片
     */
    public List<String> coverPics;

    /**
     * 视频
     */
    public String video;

    /**
     * 作者信息
     */
    public ContentAuthorInfo authorInfo;

    /**
     * 本人信息
     */
    public ContentAuthorInfo selfInfo;

    /**
     * 评论数
     */
    public String commentCount;

    /**
     * 点赞数
     */
    public String praiseCount;

    /**
     * 发表 时间
     */
    public String createTime;

    /**
     * 店铺
     */
    public List<ShopRpcInfo> shopInfos;

    /**
     * 是否点赞
     */
    public Boolean praised;

    /**
     * 是否关注
     */
    public Boolean authorFollowed;

    /**
     * 点赞用户
     */
    public List<ContentAuthorInfo> praiseUsers;

    /**
     * 主题列表
     * */
    public List<ThemeInfo> themes;

    /** 内容新图 */
    public List<NewCoverPicsModel> newCoverPics;

    /** 帖子类别 */
    public String postCategory;

}
