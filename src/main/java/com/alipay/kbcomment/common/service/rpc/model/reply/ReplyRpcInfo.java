/*
 * One reply in a tree of replies: subReplyList holds children of this same type, so a thread nests
 * to any depth and each reply's subReplyList must be walked in turn.
 */
package com.alipay.kbcomment.common.service.rpc.model.reply;

import java.util.Date;
import java.util.List;

public class ReplyRpcInfo {
    public String               replyType;             //回复类型
    public String               replyId;               //回复id
    public String               content;               //回复内容
    public Date                 gmtCreate;             //创建时间
    public Date                 gmtModify;             //修改时间
    /**
     * Display form of gmtCreate, filled separately from the Date.
     */
    public String               gmtCreateString;       //创建时间的格式化
    /**
     * Points at either a comment or another reply.
     */
    public String               toReplyId;             //评论或者回复的id
    public String               replyUserId;           //回复人的id
    public String               replyUserName;         //回复人的名字
    public String               replyUserLogo;         //回复人的logo
    public String               toUserId;              //被回复人的id
    public String               toUserName;            //被回复人的名字
    /**
     * Defaults to 0 when unset.
     */
    public int                  level          = 0;   //回复人的等级
    public String               levelIcon;            //回复人等级的图标
    public List<ReplyRpcInfo>   subReplyList;          //子回复列表
}
