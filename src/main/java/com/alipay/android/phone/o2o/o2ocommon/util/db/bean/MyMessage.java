/*
 * Persists one ORMLite row per message in the MyMessage table, built from either of two sync
 * payloads. Each constructor copies the current user's id, name and avatar from
 * AlipayUtils.getUserInfo. It then translates the payload's string codes into the integer msgType,
 * replyType and deleted columns: the first constructor produces types 0 to 2, the second 3 to 7.
 * msgId is the primary key and time is indexed; the DAO relies on both for lookups and
 * time-ordered paging.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.db.model.MyKBSyncData;
import com.alipay.android.phone.o2o.o2ocommon.util.db.model.O2OCommentVoucherSyncData;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MyMessage")
public class MyMessage implements Serializable {

    /**
     * No-arg constructor that ORMLite needs to build objects from rows read back from the table.
     */
    public MyMessage() {
    }

    public MyMessage(MyKBSyncData myKBSyncData) {
        if (myKBSyncData == null) {
            return;
        }

        if (myKBSyncData.oid != null) {
            this.msgId = myKBSyncData.oid;
        }

        UserInfo userInfo = AlipayUtils.getUserInfo();
        // Without a logged-in user the constructor stops here, so the object keeps only msgId and
        // every other field stays null or 0.
        if (userInfo == null) {
            return;
        }

        this.userId = userInfo.getUserId();
        this.userName = userInfo.getUserName();
        this.userLogo = userInfo.getUserAvatar();


        if (myKBSyncData.ext != null) {
            if (myKBSyncData.ext.sid != null) {
                this.shopId = myKBSyncData.ext.sid;
            }

            if (myKBSyncData.ext.sn != null) {
                this.shopName = myKBSyncData.ext.sn;
            }

            if (myKBSyncData.ext.sl != null) {
                this.shopLogo = myKBSyncData.ext.sl;
            }


            if (myKBSyncData.ext.un != null) {
                this.commentUserName = myKBSyncData.ext.un;
            }

            if (myKBSyncData.ext.ul != null) {
                this.commentUserLogo = myKBSyncData.ext.ul;
            }
        }

        if (myKBSyncData.cid != null) {
            this.commentUserId = myKBSyncData.cid;
        }


        if (myKBSyncData.rc != null) {
            this.commentContent = myKBSyncData.rc;
        }

        // tp selects msgType. PRAISE gives 0 and REWARD gives 1, both with commentedId taken from
        // cid. REPLY gives 2, with commentedId taken from prid. Any other value leaves msgType at
        // 0 and commentedId null.
        if (myKBSyncData.tp != null) {
            if (myKBSyncData.tp.equals("PRAISE")) {
                this.commentedId = myKBSyncData.cid;
                this.msgType = 0;
            } else if (myKBSyncData.tp.equals("REWARD")) {
                this.commentedId = myKBSyncData.cid;
                this.msgType = 1;
            } else if (myKBSyncData.tp.equals("REPLY")) {
                this.commentedId = myKBSyncData.prid;
                this.msgType = 2;
            }
        }

        // commentId and commentUserId both come from cid.
        if (myKBSyncData.cid != null) {
            commentId = myKBSyncData.cid;
        }


        if (myKBSyncData.ext != null && myKBSyncData.ext.rtp != null) {
            if (myKBSyncData.ext.rtp.equals("SHOP")) {
                this.replyType = 0;
            } else if (myKBSyncData.ext.rtp.equals("PERSON")) {
                this.replyType = 1;
            }
        }

        if (myKBSyncData.sce != null) {
            scene = myKBSyncData.sce;
        }

        if (myKBSyncData.mo != null) {
            money = myKBSyncData.mo;
        }

        if (myKBSyncData.ts != null) {
            // ts must be a decimal string; a value like "abc" makes Long.parseLong throw out of
            // the constructor.
            time = Long.parseLong(myKBSyncData.ts);
        }

        // op "A" keeps the row live (deleted 0) and "D" marks it deleted (1); any other value
        // leaves 0.
        if (myKBSyncData.op != null) {
            if (myKBSyncData.op.equals("A")) {
                deleted = 0;
            } else if (myKBSyncData.op.equals("D")) {
                deleted = 1;
            }
        }

    }

    public MyMessage(O2OCommentVoucherSyncData o2OCommentVoucherSyncData) {
        if (o2OCommentVoucherSyncData == null) {
            return;
        }

        // The sync time string doubles as the primary key, so two payloads with the same time map
        // to the same msgId.
        msgId = o2OCommentVoucherSyncData.time;

        UserInfo userInfo = AlipayUtils.getUserInfo();
        if (userInfo == null) return;
        this.userId = userInfo.getUserId();
        this.userName = userInfo.getUserName();
        this.userLogo = userInfo.getUserAvatar();

        // key与msgType的映射关系
        // COMMENT-QUAN 凭证消息 3
        // COMMENT-REWARD 认领消息  6
        // KB-COMMENT-GOOD  收到点赞   4
        // KB-COMMENT-STAR 收到评分    5
        // KB-COMMENT-REPLY 被回复  7
        if ("COMMENT-QUAN".equals(o2OCommentVoucherSyncData.key)) {
            msgType = 3;
        } else if ("COMMENT-REWARD".equals(o2OCommentVoucherSyncData.key)) {
            msgType = 6;
        } else if ("KB-COMMENT-GOOD".equals(o2OCommentVoucherSyncData.key)) {
            msgType = 4;
        } else if ("KB-COMMENT-STAR".equals(o2OCommentVoucherSyncData.key)) {
            msgType = 5;
        } else if ("KB-COMMENT-REPLY".equals(o2OCommentVoucherSyncData.key)) {
            msgType = 7;
        }
        // An unrecognised key leaves msgType at 0, the code the other constructor uses for PRAISE.
        // From here on, fields are copied without null checks, so null payload values become null
        // columns.
        this.shopId = o2OCommentVoucherSyncData.shopId;
        this.shopName = o2OCommentVoucherSyncData.shopName;
        this.shopLogo = o2OCommentVoucherSyncData.shopLogo;
        this.itemId = o2OCommentVoucherSyncData.itemId;
        this.itemName = o2OCommentVoucherSyncData.itemName;
        // 凭证发放时间
        this.pubVoucherTime = o2OCommentVoucherSyncData.pubVoucherTime;

        // The time assignment below parses the same string used as msgId; Long.valueOf throws
        // NumberFormatException for null or non-digit text.
        this.desc = o2OCommentVoucherSyncData.desc;
        // 同步时间截
        this.time = Long.valueOf(o2OCommentVoucherSyncData.time);
        // 逻辑删除状态
        this.deleted = 0;
        // New rows start live and unread. saveMyMessageData never overwrites an existing msgId, so
        // these defaults do not reset a stored row's read or deleted state.
        this.replyType = 0;
        // 消息读取状态
        this.msgState = 0;

        // comment的内容属性
        this.commentId = o2OCommentVoucherSyncData.commentId;
        this.commentContent = o2OCommentVoucherSyncData.commentContent;
        this.commentUserId = o2OCommentVoucherSyncData.commentUserId;
        this.commentUserLogo = o2OCommentVoucherSyncData.commentUserLogo;
        this.commentUserName = o2OCommentVoucherSyncData.commentUserName;

    }

    /**
     * Primary key; saveMyMessageData skips any message whose msgId is already stored.
     */
    @DatabaseField(id = true)
    public String msgId;               //消息Id
    @DatabaseField
    public String userId;               //userId
    @DatabaseField
    public String userName;           //用户名
    @DatabaseField
    public String userLogo;            //用户头像
    @DatabaseField
    public String shopId;              //ShopId
    @DatabaseField
    public String shopName;            //商户名称
    @DatabaseField
    public String shopLogo;            //商户logo
    @DatabaseField
    public String commentUserId;           //评论的用户Id, 有可能是pageId
    @DatabaseField
    public String commentUserName;         //评论的用户名称,有可能是pageName
    @DatabaseField
    public String commentUserLogo;         //评论的用户头像, 有可能是pageLogo

    @DatabaseField
    public String commentContent;            //评论的内容
    @DatabaseField
    public String money; //领取红包的金额
    @DatabaseField
    public String scene; //领取红包的场景

    @DatabaseField
    public String itemId;
    @DatabaseField
    public String itemName;
    @DatabaseField
    public String pubVoucherTime;
    @DatabaseField
    public String desc;

    @DatabaseField
    public String commentedId;           //被评论的Id，有可能是pageId
    @DatabaseField
    public String commentId;           //生成一条评论的Id，用来查询这条评论的回复列表
    @DatabaseField
    public int replyType;          //评论的回复类型: 0-shop, 1-person

    /**
     * Indexed because the DAO's page queries sort on time descending and filter with time below a
     * cursor.
     */
    @DatabaseField(index = true)
    public long time;         //该消息的时间
    /**
     * 0 live, 1 deleted; set from op by the first constructor and to 1 by logicDeleteSingle.
     */
    @DatabaseField
    public int deleted;          //是否被删除
    /**
     * 0 to 2 come from MyKBSyncData.tp and 3 to 7 from O2OCommentVoucherSyncData.key.
     */
    @DatabaseField
    public int msgType;
    @DatabaseField
    public int msgState;    // 当前消息是否已读 0-未读 1-已读
}
