/*
 * Wire protobuf message for one followed account, with 24 optional fields each bound to a wire tag
 * by @ProtoField. An instance starts empty, is copied field by field from another instance, or is
 * filled one field at a time through fillTagValue using the same tag numbers. equals compares all
 * 24 fields. hashCode folds them into a value cached in the inherited hashCode field, so every
 * field should be set before the object is first hashed.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * 返回的关注对象
 */
public final class FollowAccountInfoVO extends Message {

	/**
	 * The constructors and fillTagValue never assign these defaults, so a field that was never set
	 * stays null rather than taking the value listed here.
	 */
	public static final String DEFAULT_FOLLOWOBJECTID = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_AVATAR = "";
	public static final Boolean DEFAULT_ISFOLLOW = false;
	public static final String DEFAULT_LATESTMSG = "";
	public static final Integer DEFAULT_UNREADMSGCOUNT = 0;
	public static final String DEFAULT_MSGNOTETYPE = "";
	public static final String DEFAULT_FOLLOWTYPE = "";
	public static final String DEFAULT_PLUGINTYPE = "";
	public static final String DEFAULT_GOTOAPPURI = "";
	public static final Boolean DEFAULT_DISTURB = false;
	public static final Boolean DEFAULT_ACCEPTMSG = false;
	public static final String DEFAULT_PUBLICCHANNEL = "";
	public static final Long DEFAULT_GMTFOLLOWTIME = 0L;
	public static final Long DEFAULT_LATESTMSGTIME = 0L;
	public static final String DEFAULT_VIP = "";
	public static final String DEFAULT_PUBLICBIZTYPE = "";
	public static final String DEFAULT_BIZTYPE = "";
	public static final String DEFAULT_MODIFYTYPE = "";
	public static final String DEFAULT_VIPMSGNOTETYPE = "";
	public static final String DEFAULT_USERVIP = "";
	public static final Boolean DEFAULT_TOP = false;
	public static final Long DEFAULT_SETTOPTIME = 0L;

	public static final int TAG_FOLLOWOBJECTID = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_AVATAR = 3;
	public static final int TAG_ISFOLLOW = 4;
	public static final int TAG_LATESTMSG = 5;
	public static final int TAG_UNREADMSGCOUNT = 6;
	public static final int TAG_MSGNOTETYPE = 7;
	public static final int TAG_FOLLOWTYPE = 8;
	public static final int TAG_PLUGINTYPE = 9;
	public static final int TAG_GOTOAPPURI = 10;
	public static final int TAG_OPERATEPROPERTIES = 11;
	public static final int TAG_DISTURB = 12;
	public static final int TAG_ACCEPTMSG = 13;
	public static final int TAG_PUBLICCHANNEL = 14;
	public static final int TAG_GMTFOLLOWTIME = 15;
	public static final int TAG_LATESTMSGTIME = 16;
	public static final int TAG_VIP = 17;
	public static final int TAG_PUBLICBIZTYPE = 18;
	public static final int TAG_BIZTYPE = 19;
	public static final int TAG_MODIFYTYPE = 20;
	public static final int TAG_VIPMSGNOTETYPE = 21;
	public static final int TAG_USERVIP = 22;
	public static final int TAG_TOP = 23;
	public static final int TAG_SETTOPTIME = 24;

	@ProtoField(tag = 1, type = STRING)
	public String followObjectId;

	@ProtoField(tag = 2, type = STRING)
	public String name;

	@ProtoField(tag = 3, type = STRING)
	public String avatar;

	@ProtoField(tag = 4, type = BOOL)
	public Boolean isFollow;

	/**
	 * 与消息相关
	 */
	@ProtoField(tag = 5, type = STRING)
	public String latestMsg;

	/**
	 * Boxed Integer, so null means the count was never set, which differs from an explicit 0.
	 */
	@ProtoField(tag = 6, type = INT32)
	public Integer unReadMsgCount;

	@ProtoField(tag = 7, type = STRING)
	public String msgNoteType;

	@ProtoField(tag = 8, type = STRING)
	public String followType;

	@ProtoField(tag = 9, type = STRING)
	public String pluginType;

	/**
	 * Field 11 below has no type in its annotation because it holds the nested OperatePropertiesVO
	 * message rather than a scalar.
	 */
	@ProtoField(tag = 10, type = STRING)
	public String gotoAppUri;

	/**
	 * 功能控制
	 */
	@ProtoField(tag = 11)
	public OperatePropertiesVO operateProperties;

	/**
	 * 免打扰
	 */
	@ProtoField(tag = 12, type = BOOL)
	public Boolean disturb;

	/**
	 * 是否接受用户推送消息
	 */
	@ProtoField(tag = 13, type = BOOL)
	public Boolean acceptMsg;

	/**
	 * 通信通道
	 */
	@ProtoField(tag = 14, type = STRING)
	public String publicChannel;

	/**
	 * 关注时间
	 */
	@ProtoField(tag = 15, type = INT64)
	public Long gmtFollowTime;

	/**
	 * 最后一条消息时间
	 */
	@ProtoField(tag = 16, type = INT64)
	public Long latestMsgTime;

	/**
	 * 服务等级
	 */
	@ProtoField(tag = 17, type = STRING)
	public String vip;

	/**
	 * 合作方所属公众号bizType
	 */
	@ProtoField(tag = 18, type = STRING)
	public String publicBizType;

	/**
	 * 所属业务的bizType
	 */
	@ProtoField(tag = 19, type = STRING)
	public String bizType;

	/**
	 * 修改方式的参数
	 */
	@ProtoField(tag = 20, type = STRING)
	public String modifyType;

	/**
	 * 公众号是vip，用户没有vip时候的提示
	 */
	@ProtoField(tag = 21, type = STRING)
	public String vipMsgNoteType;

	/**
	 * 用户vip标示
	 */
	@ProtoField(tag = 22, type = STRING)
	public String userVip;

	/**
	 * 是否在置顶
	 */
	@ProtoField(tag = 23, type = BOOL)
	public Boolean top;

	/**
	 * 置顶时间
	 */
	@ProtoField(tag = 24, type = INT64)
	public Long setTopTime;

	/**
	 * Leaves all 24 fields null; callers then fill them directly or through fillTagValue.
	 */
	public FollowAccountInfoVO() {
	}

	public FollowAccountInfoVO(FollowAccountInfoVO other) {
		// The superclass copy runs first, before the null check, so a null argument still yields a
		// valid empty message.
		super(other);
		if (other == null)
			return;
		this.followObjectId = other.followObjectId;
		this.name = other.name;
		this.avatar = other.avatar;
		this.isFollow = other.isFollow;
		this.latestMsg = other.latestMsg;
		this.unReadMsgCount = other.unReadMsgCount;
		this.msgNoteType = other.msgNoteType;
		this.followType = other.followType;
		this.pluginType = other.pluginType;
		this.gotoAppUri = other.gotoAppUri;
		// A plain reference assignment: both messages then point to the same OperatePropertiesVO,
		// so mutating it through one is visible through the other.
		this.operateProperties = other.operateProperties;
		this.disturb = other.disturb;
		this.acceptMsg = other.acceptMsg;
		this.publicChannel = other.publicChannel;
		this.gmtFollowTime = other.gmtFollowTime;
		this.latestMsgTime = other.latestMsgTime;
		this.vip = other.vip;
		this.publicBizType = other.publicBizType;
		this.bizType = other.bizType;
		this.modifyType = other.modifyType;
		this.vipMsgNoteType = other.vipMsgNoteType;
		this.userVip = other.userVip;
		this.top = other.top;
		this.setTopTime = other.setTopTime;
	}

	/**
	 * Identity short-circuits first. Any object that is not a FollowAccountInfoVO, null included,
	 * is unequal. Otherwise every one of the 24 fields must match through the inherited
	 * two-argument equals helper.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FollowAccountInfoVO))
			return false;
		FollowAccountInfoVO other = (FollowAccountInfoVO) o;
		// The field list here must stay in step with the field list in hashCode, or equal objects
		// could hash differently.
		return equals(followObjectId, other.followObjectId)
				&& equals(name, other.name) && equals(avatar, other.avatar)
				&& equals(isFollow, other.isFollow)
				&& equals(latestMsg, other.latestMsg)
				&& equals(unReadMsgCount, other.unReadMsgCount)
				&& equals(msgNoteType, other.msgNoteType)
				&& equals(followType, other.followType)
				&& equals(pluginType, other.pluginType)
				&& equals(gotoAppUri, other.gotoAppUri)
				&& equals(operateProperties, other.operateProperties)
				&& equals(disturb, other.disturb)
				&& equals(acceptMsg, other.acceptMsg)
				&& equals(publicChannel, other.publicChannel)
				&& equals(gmtFollowTime, other.gmtFollowTime)
				&& equals(latestMsgTime, other.latestMsgTime)
				&& equals(vip, other.vip)
				&& equals(publicBizType, other.publicBizType)
				&& equals(bizType, other.bizType)
				&& equals(modifyType, other.modifyType)
				&& equals(vipMsgNoteType, other.vipMsgNoteType)
				&& equals(userVip, other.userVip) && equals(top, other.top)
				&& equals(setTopTime, other.setTopTime);
	}

	/**
	 * Computes h = h*37 + fieldHash across the fields in declaration order, with null contributing
	 * 0, and wraps silently on int overflow. The result is cached in the inherited hashCode field.
	 */
	@Override
	public final int hashCode() {
		int hashCode = this.hashCode;
		// Zero means not yet computed. If every field is null, every step adds 0 and the result is
		// 0, so nothing is cached and the value is recomputed on each call.
		if (hashCode == 0) {
			hashCode = (followObjectId != null ? followObjectId.hashCode() : 0);
			hashCode = hashCode * 37 + (name != null ? name.hashCode() : 0);
			hashCode = hashCode * 37 + (avatar != null ? avatar.hashCode() : 0);
			hashCode = hashCode * 37
					+ (isFollow != null ? isFollow.hashCode() : 0);
			hashCode = hashCode * 37
					+ (latestMsg != null ? latestMsg.hashCode() : 0);
			hashCode = hashCode * 37
					+ (unReadMsgCount != null ? unReadMsgCount.hashCode() : 0);
			hashCode = hashCode * 37
					+ (msgNoteType != null ? msgNoteType.hashCode() : 0);
			hashCode = hashCode * 37
					+ (followType != null ? followType.hashCode() : 0);
			hashCode = hashCode * 37
					+ (pluginType != null ? pluginType.hashCode() : 0);
			hashCode = hashCode * 37
					+ (gotoAppUri != null ? gotoAppUri.hashCode() : 0);
			hashCode = hashCode * 37
					+ (operateProperties != null ? operateProperties.hashCode()
							: 0);
			hashCode = hashCode * 37
					+ (disturb != null ? disturb.hashCode() : 0);
			hashCode = hashCode * 37
					+ (acceptMsg != null ? acceptMsg.hashCode() : 0);
			hashCode = hashCode * 37
					+ (publicChannel != null ? publicChannel.hashCode() : 0);
			hashCode = hashCode * 37
					+ (gmtFollowTime != null ? gmtFollowTime.hashCode() : 0);
			hashCode = hashCode * 37
					+ (latestMsgTime != null ? latestMsgTime.hashCode() : 0);
			hashCode = hashCode * 37 + (vip != null ? vip.hashCode() : 0);
			hashCode = hashCode * 37
					+ (publicBizType != null ? publicBizType.hashCode() : 0);
			hashCode = hashCode * 37
					+ (bizType != null ? bizType.hashCode() : 0);
			hashCode = hashCode * 37
					+ (modifyType != null ? modifyType.hashCode() : 0);
			hashCode = hashCode * 37
					+ (vipMsgNoteType != null ? vipMsgNoteType.hashCode() : 0);
			hashCode = hashCode * 37 + (userVip != null ? userVip.hashCode() : 0);
			hashCode = hashCode * 37 + (top != null ? top.hashCode() : 0);
			hashCode = hashCode * 37
					+ (setTopTime != null ? setTopTime.hashCode() : 0);
			// The cache is never cleared, including by fillTagValue, so a field assigned after the
			// first call leaves a stale hash.
			this.hashCode = hashCode;
		}
		return hashCode;
	}

	/**
	 * Assigns the value to the field whose tag matches and returns this, so calls can be chained.
	 * A tag outside 1 to 24 is ignored.
	 */
	public final FollowAccountInfoVO  fillTagValue(int tag,Object value){
			   switch(tag){
			   	 // Each cast must match the field's Java type. For example, fillTagValue(6, 3)
			   	 // boxes to Integer and sets unReadMsgCount to 3, but passing 3L for tag 6 throws
			   	 // ClassCastException.
			   	 case 1: followObjectId = (String) value;break;
			     case 2: name = (String) value;break;
			     case 3: avatar = (String) value;break;
			     case 4: isFollow = (Boolean) value;break;
			     case 5: latestMsg = (String) value;break;
			     case 6: unReadMsgCount = (Integer) value;break;
			     case 7: msgNoteType = (String) value;break;
			     case 8: followType = (String) value;break;
			     case 9: pluginType = (String) value;break;
			     case 10: gotoAppUri = (String) value;break;
			     // Stores the reference as given, without copying the nested message.
			     case 11: operateProperties = (OperatePropertiesVO) value;break;
			     case 12: disturb = (Boolean) value;break;
			     case 13: acceptMsg = (Boolean) value;break;
			     case 14: publicChannel = (String) value;break;
			     // Tags 15, 16 and 24 need a Long value; an Integer value throws
			     // ClassCastException.
			     case 15: gmtFollowTime = (Long) value;break;
			     case 16: latestMsgTime = (Long) value;break;
			     case 17: vip = (String) value;break;
			     case 18: publicBizType = (String) value;break;
			     case 19: bizType = (String) value;break;
			     case 20: modifyType = (String) value;break;
			     case 21: vipMsgNoteType = (String) value;break;
			     case 22: userVip = (String) value;break;
			     case 23: top = (Boolean) value;break;
			     case 24: setTopTime = (Long) value;break;

			   }
			   return this;
			}
}
