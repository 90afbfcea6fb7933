/*
 * Gathers eleven fields into one Wire Message reply: a success flag, a numeric result code and
 * message, a follow action string, three more boolean flags, and four nested messages for app,
 * menu, publish-rule and feed-detail data. Values arrive by direct assignment or by tag through
 * fillTagValue. The copy constructor, equals and hashCode each walk all eleven fields in tag
 * order, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeHomeResponse extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_FOLLOWACTION = 4;
    public static final int TAG_APPINFO = 5;
    public static final int TAG_MENUINFO = 6;
    public static final int TAG_FOLLOWED = 7;
    public static final int TAG_APPBELONGCUSER = 8;
    public static final int TAG_PROHIBITEDWORDS = 9;
    public static final int TAG_PUBLISHRULE = 10;
    public static final int TAG_FEEDDETAIL = 11;
    /**
     * The constructors never assign these defaults, so every field starts null. A reader that
     * wants a default value must substitute these constants itself when a field is null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final Boolean DEFAULT_FOLLOWED = Boolean.valueOf(false);
    public static final Boolean DEFAULT_APPBELONGCUSER = Boolean.valueOf(false);
    public static final Boolean DEFAULT_PROHIBITEDWORDS = Boolean.valueOf(false);
    /**
     * 是否调用成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 结果code
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;
    /**
     * 结果信息
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    /**
     * 关注app动作
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String followAction;
    /**
     * 服务基础信息
     */
    @ProtoField(tag = 5)
    public com.alipay.publiccore.client.tmlife.pb.TmLifeAppInfo appInfo;
    /**
     * 菜单信息
     */
    @ProtoField(tag = 6)
    public com.alipay.publiccore.client.tmlife.pb.TmLifeMenuInfo menuInfo;
    /**
     * 用户是否关注该服务
     */
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean followed;
    /**
     * 是否属于当前用户
     */
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean appBelongCuser;
    /**
     * 是否包含敏感字
     */
    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public Boolean prohibitedWords;
    /**
     * 服务发动态规则
     */
    @ProtoField(tag = 10)
    public com.alipay.publiccore.client.tmlife.pb.TmLifePublishRule publishRule;
    /**
     * 动态详情信息
     */
    @ProtoField(tag = 11)
    public com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsFeedDetail feedDetail;

    /**
     * Leaves all eleven fields null; fill them by assignment or fillTagValue before hashing, since
     * the hash is cached once computed.
     */
    public TmLifeHomeResponse()
    {
    }

    /**
     * Copies all eleven references. The four nested messages end up shared between the copy and
     * the source, so a change made inside one is seen through the other.
     */
    public TmLifeHomeResponse(TmLifeHomeResponse tmLifeHomeResponse)
    {
        super(tmLifeHomeResponse);
        if (tmLifeHomeResponse != null)
        {
            success = tmLifeHomeResponse.success;
            resultCode = tmLifeHomeResponse.resultCode;
            resultMsg = tmLifeHomeResponse.resultMsg;
            followAction = tmLifeHomeResponse.followAction;
            appInfo = tmLifeHomeResponse.appInfo;
            menuInfo = tmLifeHomeResponse.menuInfo;
            followed = tmLifeHomeResponse.followed;
            appBelongCuser = tmLifeHomeResponse.appBelongCuser;
            prohibitedWords = tmLifeHomeResponse.prohibitedWords;
            publishRule = tmLifeHomeResponse.publishRule;
            feedDetail = tmLifeHomeResponse.feedDetail;
        }
    }

    /**
     * Returns this, so tag-value pairs can be chained, as in fillTagValue(1,
     * Boolean.TRUE).fillTagValue(2, 0).
     */
    public final TmLifeHomeResponse fillTagValue(int i, Object obj)
    {
        // Each case casts to the field's declared type. A value of another type throws
        // ClassCastException, a null value clears the field, and a tag outside 1 to 11 is ignored.
        switch (i)
        {
        default:
            break;

        case 1:
            success = (Boolean)obj;
            break;

        case 2:
            resultCode = (Integer)obj;
            break;

        case 3:
            resultMsg = (String)obj;
            break;

        case 4:
            followAction = (String)obj;
            break;

        case 5:
            appInfo = (TmLifeAppInfo)obj;
            break;

        case 6:
            menuInfo = (TmLifeMenuInfo)obj;
            break;

        case 7:
            followed = (Boolean)obj;
            break;

        case 8:
            appBelongCuser = (Boolean)obj;
            break;

        case 9:
            prohibitedWords = (Boolean)obj;
            break;

        case 10:
            publishRule = (TmLifePublishRule)obj;
            break;

        case 11:
            feedDetail = (TmLifeDynamicsFeedDetail)obj;
            break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean matches = true;
        boolean isEqual;
        if (obj == this)
        {
            isEqual = true;
        } else
        {
            isEqual = matches;
            // Null and objects of other types fail this test and give false.
            if (!(obj instanceof TmLifeHomeResponse))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeHomeResponse)obj;
                // Fields are compared in tag order and the first difference returns false at once;
                // reaching the end leaves isEqual true.
                if (!equals(success, ((TmLifeHomeResponse) (obj)).success))
                {
                    return false;
                }
                if (!equals(resultCode, ((TmLifeHomeResponse) (obj)).resultCode))
                {
                    return false;
                }
                if (!equals(resultMsg, ((TmLifeHomeResponse) (obj)).resultMsg))
                {
                    return false;
                }
                if (!equals(followAction, ((TmLifeHomeResponse) (obj)).followAction))
                {
                    return false;
                }
                if (!equals(appInfo, ((TmLifeHomeResponse) (obj)).appInfo))
                {
                    return false;
                }
                if (!equals(menuInfo, ((TmLifeHomeResponse) (obj)).menuInfo))
                {
                    return false;
                }
                if (!equals(followed, ((TmLifeHomeResponse) (obj)).followed))
                {
                    return false;
                }
                if (!equals(appBelongCuser, ((TmLifeHomeResponse) (obj)).appBelongCuser))
                {
                    return false;
                }
                if (!equals(prohibitedWords, ((TmLifeHomeResponse) (obj)).prohibitedWords))
                {
                    return false;
                }
                if (!equals(publishRule, ((TmLifeHomeResponse) (obj)).publishRule))
                {
                    return false;
                }
                if (!equals(feedDetail, ((TmLifeHomeResponse) (obj)).feedDetail))
                {
                    return false;
                }
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode()
    {
        // The inherited hashCode field caches the result and zero means not yet computed, so a
        // response whose hash works out to zero is recomputed on every call.
        int hash = hashCode;
        if (hash == 0)
        {
            int partial;
            // Each step adds the next field's hash, with 0 for null, and multiplies by 37. The
            // result is the sum of each field's hash times 37 raised to the number of fields after
            // it.
            if (success != null)
            {
                partial = success.hashCode();
            } else
            {
                partial = 0;
            }
            if (resultCode != null)
            {
                hash = resultCode.hashCode();
            } else
            {
                hash = 0;
            }
            // Int arithmetic wraps silently here: success alone set to true contributes 1231 times
            // 37 to the tenth power, which overflows and wraps.
            partial = (partial * 37 + hash) * 37;
            if (resultMsg != null)
            {
                hash = resultMsg.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (followAction != null)
            {
                hash = followAction.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (appInfo != null)
            {
                hash = appInfo.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (menuInfo != null)
            {
                hash = menuInfo.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (followed != null)
            {
                hash = followed.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (appBelongCuser != null)
            {
                hash = appBelongCuser.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (prohibitedWords != null)
            {
                hash = prohibitedWords.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            if (publishRule != null)
            {
                hash = publishRule.hashCode();
            } else
            {
                hash = 0;
            }
            partial = (partial + hash) * 37;
            // Example: if only publishRule (hash p) and feedDetail (hash f) are set, the result is
            // p * 37 + f.
            if (feedDetail != null)
            {
                hash = feedDetail.hashCode();
            } else
            {
                hash = 0;
            }
            // feedDetail is added last without a further multiply, so it carries weight 1.
            hash = hash + partial;
            hashCode = hash;
        }
        return hash;
    }
}
