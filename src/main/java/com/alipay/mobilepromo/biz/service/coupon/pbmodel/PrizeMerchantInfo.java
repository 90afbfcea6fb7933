/*
 * Carries the display data for one prize or coupon as a Wire protobuf message of 36 string fields
 * tagged 1 to 36. These cover identifiers, amounts, merchant texts, button labels, share texts and
 * target URLs. Values arrive either by direct assignment or through fillTagValue, which routes a
 * tag number to its field. equals compares all 36 fields, and hashCode folds them in the same tag
 * order and caches the result in the inherited hashCode field. Every field should therefore be set
 * before hashing, because later assignments leave the cached value in place.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Being final, the class lets equals rely on instanceof without a subclass breaking symmetry.
 */
public final class PrizeMerchantInfo extends Message
{

	/**
	 * All 36 defaults are empty strings, but no field is initialised from them: a new instance
	 * holds null everywhere, so code reading a field must handle null and empty separately.
	 */
	public static final String DEFAULT_COUPONID = "";

	public static final String DEFAULT_PRIZEAMOUNT = "";

	public static final String DEFAULT_SEEDID = "";

	public static final String DEFAULT_SEEDSAMOUNT = "";

	public static final String DEFAULT_ADLOGO = "";

	public static final String DEFAULT_ADNAME = "";

	public static final String DEFAULT_TITLE = "";

	public static final String DEFAULT_REMARK = "";

	public static final String DEFAULT_PUBLICID = "";

	public static final String DEFAULT_COUPONIMGURL = "";

	public static final String DEFAULT_PROMOTIP = "";

	public static final String DEFAULT_TARGETURL = "";

	public static final String DEFAULT_TMALLTITLE = "";

	public static final String DEFAULT_TMALLURL = "";

	public static final String DEFAULT_SHOWMORETITLE = "";

	public static final String DEFAULT_SHOWMOREURL = "";

	public static final String DEFAULT_FRIENDDESC = "";

	public static final String DEFAULT_BTN1TITLE = "";

	public static final String DEFAULT_REMARK2 = "";

	public static final String DEFAULT_BTN2TITLE = "";

	public static final String DEFAULT_SHAREPROPTITLE = "";

	public static final String DEFAULT_SHAREPROPCONTENT = "";

	public static final String DEFAULT_SHAREPROPLOGO = "";

	public static final String DEFAULT_SHAREPROPCAMPSCENE = "";

	public static final String DEFAULT_VOUCHERTARGETURL = "";

	public static final String DEFAULT_XIUXIUTARGETURL = "";

	public static final String DEFAULT_VOUCHERTITLE1 = "";

	public static final String DEFAULT_VOUCHERTITLE2 = "";

	public static final String DEFAULT_DETAILTARGETURL = "";

	public static final String DEFAULT_CARDREDIRECTURL = "";

	public static final String DEFAULT_BIZTYPE = "";

	public static final String DEFAULT_STATUSMSG = "";

	public static final String DEFAULT_BTN2TARGETURL = "";

	public static final String DEFAULT_EXPIRETITLE = "";

	public static final String DEFAULT_PRIZETYPE = "";

	public static final String DEFAULT_PROMOMAINTIP = "";

	//优惠券id
	@ProtoField( tag = 1, type = Datatype.STRING )
	public String couponId;

	//红包金额
	@ProtoField( tag = 2, type = Datatype.STRING )
	public String prizeAmount;

	//种子id
	@ProtoField( tag = 3, type = Datatype.STRING )
	public String seedId;

	//种子数量
	@ProtoField( tag = 4, type = Datatype.STRING )
	public String seedsAmount;

	//商家logo
	@ProtoField( tag = 5, type = Datatype.STRING )
	public String adLogo;

	//商家名称
	@ProtoField( tag = 6, type = Datatype.STRING )
	public String adName;

	//提示文案
	@ProtoField( tag = 7, type = Datatype.STRING )
	public String title;

	//优惠券的备注信息
	@ProtoField( tag = 8, type = Datatype.STRING )
	public String remark;

	//商家id
	@ProtoField( tag = 9, type = Datatype.STRING )
	public String publicId;

	//优惠券图片url
	@ProtoField( tag = 10, type = Datatype.STRING )
	public String couponImgUrl;

	//促销信息
	@ProtoField( tag = 11, type = Datatype.STRING )
	public String promoTip;

	//目标url
	@ProtoField( tag = 12, type = Datatype.STRING )
	public String targetUrl;

	//天猫标题
	@ProtoField( tag = 13, type = Datatype.STRING )
	public String tmallTitle;

	//天猫url
	@ProtoField( tag = 14, type = Datatype.STRING )
	public String tmallUrl;

	//查看更多标题
	@ProtoField( tag = 15, type = Datatype.STRING )
	public String showMoreTitle;

	//查看更多url
	@ProtoField( tag = 16, type = Datatype.STRING )
	public String showMoreUrl;

	//友谊值文案
	@ProtoField( tag = 17, type = Datatype.STRING )
	public String friendDesc;

	//按钮1文案
	@ProtoField( tag = 18, type = Datatype.STRING )
	public String btn1Title;

	//备注信息2
	@ProtoField( tag = 19, type = Datatype.STRING )
	public String remark2;

	//按钮2文案
	@ProtoField( tag = 20, type = Datatype.STRING )
	public String btn2Title;

	//分享标题
	@ProtoField( tag = 21, type = Datatype.STRING )
	public String sharePropTitle;

	//分享正文
	@ProtoField( tag = 22, type = Datatype.STRING )
	public String sharePropContent;

	//分享LOGO
	@ProtoField( tag = 23, type = Datatype.STRING )
	public String sharePropLogo;

	//分享活动场景
	@ProtoField( tag = 24, type = Datatype.STRING )
	public String sharePropCampScene;

	//平台优惠券主页
	@ProtoField( tag = 25, type = Datatype.STRING )
	public String voucherTargetUrl;

	//锈锈活动首页
	@ProtoField( tag = 26, type = Datatype.STRING )
	public String xiuxiuTargetUrl;

	//卡券标题1
	@ProtoField( tag = 27, type = Datatype.STRING )
	public String voucherTitle1;

	//卡券标题2
	@ProtoField( tag = 28, type = Datatype.STRING )
	public String voucherTitle2;

	//卡券详情页目标地址
	@ProtoField( tag = 29, type = Datatype.STRING )
	public String detailTargetUrl;

	//卡券跳转地址
	@ProtoField( tag = 30, type = Datatype.STRING )
	public String cardRedirectUrl;

	//卡券类型
	@ProtoField( tag = 31, type = Datatype.STRING )
	public String bizType;

	//状态信息
	@ProtoField( tag = 32, type = Datatype.STRING )
	public String statusMsg;

	//按钮2跳转地址
	@ProtoField( tag = 33, type = Datatype.STRING )
	public String btn2TargetUrl;

	//卡券过期时间
	@ProtoField( tag = 34, type = Datatype.STRING )
	public String expireTitle;

	//奖品类型
	@ProtoField( tag = 35, type = Datatype.STRING )
	public String prizeType;

	//主促销提示
	@ProtoField( tag = 36, type = Datatype.STRING )
	public String promoMainTip;

	/**
	 * Leaves all 36 fields null; callers fill them afterwards, either directly or through
	 * fillTagValue.
	 */
	public PrizeMerchantInfo()
	{
	}

	/**
	 * Copies each field reference in tag order; since every field is an immutable String, later
	 * assignments on one instance never show through the other.
	 */
	public PrizeMerchantInfo( PrizeMerchantInfo source )
	{
		super( source );
		// A null source skips this block, which yields an instance with every field null, the same
		// as the no-argument constructor.
		if ( source != null )
		{
			this.couponId = source.couponId;
			this.prizeAmount = source.prizeAmount;
			this.seedId = source.seedId;
			this.seedsAmount = source.seedsAmount;
			this.adLogo = source.adLogo;
			this.adName = source.adName;
			this.title = source.title;
			this.remark = source.remark;
			this.publicId = source.publicId;
			this.couponImgUrl = source.couponImgUrl;
			this.promoTip = source.promoTip;
			this.targetUrl = source.targetUrl;
			this.tmallTitle = source.tmallTitle;
			this.tmallUrl = source.tmallUrl;
			this.showMoreTitle = source.showMoreTitle;
			this.showMoreUrl = source.showMoreUrl;
			this.friendDesc = source.friendDesc;
			this.btn1Title = source.btn1Title;
			this.remark2 = source.remark2;
			this.btn2Title = source.btn2Title;
			this.sharePropTitle = source.sharePropTitle;
			this.sharePropContent = source.sharePropContent;
			this.sharePropLogo = source.sharePropLogo;
			this.sharePropCampScene = source.sharePropCampScene;
			this.voucherTargetUrl = source.voucherTargetUrl;
			this.xiuxiuTargetUrl = source.xiuxiuTargetUrl;
			this.voucherTitle1 = source.voucherTitle1;
			this.voucherTitle2 = source.voucherTitle2;
			this.detailTargetUrl = source.detailTargetUrl;
			this.cardRedirectUrl = source.cardRedirectUrl;
			this.bizType = source.bizType;
			this.statusMsg = source.statusMsg;
			this.btn2TargetUrl = source.btn2TargetUrl;
			this.expireTitle = source.expireTitle;
			this.prizeType = source.prizeType;
			// A newly added field needs a line here as well as in equals, hashCode and
			// fillTagValue; otherwise copies, comparisons, hashes and tag-based filling silently
			// leave it out.
			this.promoMainTip = source.promoMainTip;
		}
	}

	/**
	 * The same instance returns true at once, without the 36 field comparisons.
	 */
	@Override
	public final boolean equals( Object obj )
	{
		if ( obj == this )
		{
			return true;
		}
		// This also rejects null, because instanceof is false for null.
		if ( !( obj instanceof PrizeMerchantInfo ) )
		{
			return false;
		}
		PrizeMerchantInfo theOther = (PrizeMerchantInfo) obj;
		// Each pair goes through the inherited two-argument equals, which treats two nulls as
		// equal. As a result, a null field and an empty-string field compare unequal. The && chain
		// stops at the first field that differs.
		return ( equals( couponId, theOther.couponId ) &&
				equals( prizeAmount, theOther.prizeAmount ) &&
				equals( seedId, theOther.seedId ) &&
				equals( seedsAmount, theOther.seedsAmount ) &&
				equals( adLogo, theOther.adLogo ) &&
				equals( adName, theOther.adName ) &&
				equals( title, theOther.title ) &&
				equals( remark, theOther.remark ) &&
				equals( publicId, theOther.publicId ) &&
				equals( couponImgUrl, theOther.couponImgUrl ) &&
				equals( promoTip, theOther.promoTip ) &&
				equals( targetUrl, theOther.targetUrl ) &&
				equals( tmallTitle, theOther.tmallTitle ) &&
				equals( tmallUrl, theOther.tmallUrl ) &&
				equals( showMoreTitle, theOther.showMoreTitle ) &&
				equals( showMoreUrl, theOther.showMoreUrl ) &&
				equals( friendDesc, theOther.friendDesc ) &&
				equals( btn1Title, theOther.btn1Title ) &&
				equals( remark2, theOther.remark2 ) &&
				equals( btn2Title, theOther.btn2Title ) &&
				equals( sharePropTitle, theOther.sharePropTitle ) &&
				equals( sharePropContent, theOther.sharePropContent ) &&
				equals( sharePropLogo, theOther.sharePropLogo ) &&
				equals( sharePropCampScene, theOther.sharePropCampScene ) &&
				equals( voucherTargetUrl, theOther.voucherTargetUrl ) &&
				equals( xiuxiuTargetUrl, theOther.xiuxiuTargetUrl ) &&
				equals( voucherTitle1, theOther.voucherTitle1 ) &&
				equals( voucherTitle2, theOther.voucherTitle2 ) &&
				equals( detailTargetUrl, theOther.detailTargetUrl ) &&
				equals( cardRedirectUrl, theOther.cardRedirectUrl ) &&
				equals( bizType, theOther.bizType ) &&
				equals( statusMsg, theOther.statusMsg ) &&
				equals( btn2TargetUrl, theOther.btn2TargetUrl ) &&
				equals( expireTitle, theOther.expireTitle ) &&
				equals( prizeType, theOther.prizeType ) &&
				equals( promoMainTip, theOther.promoMainTip ) );
	}

	/**
	 * The result is cached, so computing it before all fields are set would leave two messages
	 * that are equal by equals reporting different hashes.
	 */
	@Override
	public final int hashCode()
	{
		// Zero in the inherited hashCode field is the marker for "not yet computed".
		int ret = hashCode;
		// The fold below runs only on the first call, or on every call while the computed hash
		// keeps coming out as zero.
		if ( ret == 0 )
		{
			// The fold starts from couponId's hash alone. Each later step multiplies the running
			// value by 37 and adds the next field's hash, or 0 for null, and int overflow simply
			// wraps.
			ret = ( couponId != null ? couponId.hashCode() : 0 );
			// Example: couponId "a" (hash 97) and prizeAmount "b" (hash 98) give 97 * 37 + 98 =
			// 3687 at this step; if every other field is null, each following step only multiplies
			// by 37.
			ret = ( ret * 37 ) + ( prizeAmount != null ? prizeAmount.hashCode() : 0 );
			ret = ( ret * 37 ) + ( seedId != null ? seedId.hashCode() : 0 );
			ret = ( ret * 37 ) + ( seedsAmount != null ? seedsAmount.hashCode() : 0 );
			ret = ( ret * 37 ) + ( adLogo != null ? adLogo.hashCode() : 0 );
			ret = ( ret * 37 ) + ( adName != null ? adName.hashCode() : 0 );
			ret = ( ret * 37 ) + ( title != null ? title.hashCode() : 0 );
			ret = ( ret * 37 ) + ( remark != null ? remark.hashCode() : 0 );
			ret = ( ret * 37 ) + ( publicId != null ? publicId.hashCode() : 0 );
			ret = ( ret * 37 ) + ( couponImgUrl != null ? couponImgUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( promoTip != null ? promoTip.hashCode() : 0 );
			ret = ( ret * 37 ) + ( targetUrl != null ? targetUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( tmallTitle != null ? tmallTitle.hashCode() : 0 );
			ret = ( ret * 37 ) + ( tmallUrl != null ? tmallUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( showMoreTitle != null ? showMoreTitle.hashCode() : 0 );
			ret = ( ret * 37 ) + ( showMoreUrl != null ? showMoreUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( friendDesc != null ? friendDesc.hashCode() : 0 );
			ret = ( ret * 37 ) + ( btn1Title != null ? btn1Title.hashCode() : 0 );
			ret = ( ret * 37 ) + ( remark2 != null ? remark2.hashCode() : 0 );
			ret = ( ret * 37 ) + ( btn2Title != null ? btn2Title.hashCode() : 0 );
			ret = ( ret * 37 ) + ( sharePropTitle != null ? sharePropTitle.hashCode() : 0 );
			ret = ( ret * 37 ) + ( sharePropContent != null ? sharePropContent.hashCode() : 0 );
			ret = ( ret * 37 ) + ( sharePropLogo != null ? sharePropLogo.hashCode() : 0 );
			ret = ( ret * 37 ) + ( sharePropCampScene != null ? sharePropCampScene.hashCode() : 0 );
			ret = ( ret * 37 ) + ( voucherTargetUrl != null ? voucherTargetUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( xiuxiuTargetUrl != null ? xiuxiuTargetUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( voucherTitle1 != null ? voucherTitle1.hashCode() : 0 );
			ret = ( ret * 37 ) + ( voucherTitle2 != null ? voucherTitle2.hashCode() : 0 );
			ret = ( ret * 37 ) + ( detailTargetUrl != null ? detailTargetUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( cardRedirectUrl != null ? cardRedirectUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( bizType != null ? bizType.hashCode() : 0 );
			ret = ( ret * 37 ) + ( statusMsg != null ? statusMsg.hashCode() : 0 );
			ret = ( ret * 37 ) + ( btn2TargetUrl != null ? btn2TargetUrl.hashCode() : 0 );
			ret = ( ret * 37 ) + ( expireTitle != null ? expireTitle.hashCode() : 0 );
			ret = ( ret * 37 ) + ( prizeType != null ? prizeType.hashCode() : 0 );
			// promoMainTip, tag 36, is folded in last, so when every other field is null the hash
			// equals promoMainTip's own String hash.
			ret = ( ret * 37 ) + ( promoMainTip != null ? promoMainTip.hashCode() : 0 );
			// A message whose fields fold to exactly 0 never leaves the marker value, so its hash
			// is recomputed on every call, with the same result each time.
			hashCode = ret;
		}
		return ret;
	}

	/**
	 * Assigns the value to the field with the given protobuf tag and returns this. Every case
	 * casts to String, so a value of another type throws ClassCastException and leaves the field
	 * unchanged, while a null value clears the field.
	 */
	public final PrizeMerchantInfo fillTagValue( int tag, Object value )
	{
		// Tags outside 1 to 36 match no case and are ignored without error, and the method still
		// returns this.
		switch ( tag )
		{
		case TAG_COUPONID:
			couponId = (String) value;
			break;
		case TAG_PRIZEAMOUNT:
			prizeAmount = (String) value;
			break;
		case TAG_SEEDID:
			seedId = (String) value;
			break;
		case TAG_SEEDSAMOUNT:
			seedsAmount = (String) value;
			break;
		case TAG_ADLOGO:
			adLogo = (String) value;
			break;
		case TAG_ADNAME:
			adName = (String) value;
			break;
		case TAG_TITLE:
			title = (String) value;
			break;
		case TAG_REMARK:
			remark = (String) value;
			break;
		case TAG_PUBLICID:
			publicId = (String) value;
			break;
		case TAG_COUPONIMGURL:
			couponImgUrl = (String) value;
			break;
		case TAG_PROMOTIP:
			promoTip = (String) value;
			break;
		case TAG_TARGETURL:
			targetUrl = (String) value;
			break;
		case TAG_TMALLTITLE:
			tmallTitle = (String) value;
			break;
		case TAG_TMALLURL:
			tmallUrl = (String) value;
			break;
		case TAG_SHOWMORETITLE:
			showMoreTitle = (String) value;
			break;
		case TAG_SHOWMOREURL:
			showMoreUrl = (String) value;
			break;
		case TAG_FRIENDDESC:
			friendDesc = (String) value;
			break;
		case TAG_BTN1TITLE:
			btn1Title = (String) value;
			break;
		case TAG_REMARK2:
			remark2 = (String) value;
			break;
		case TAG_BTN2TITLE:
			btn2Title = (String) value;
			break;
		case TAG_SHAREPROPTITLE:
			sharePropTitle = (String) value;
			break;
		case TAG_SHAREPROPCONTENT:
			sharePropContent = (String) value;
			break;
		case TAG_SHAREPROPLOGO:
			sharePropLogo = (String) value;
			break;
		case TAG_SHAREPROPCAMPSCENE:
			sharePropCampScene = (String) value;
			break;
		case TAG_VOUCHERTARGETURL:
			voucherTargetUrl = (String) value;
			break;
		case TAG_XIUXIUTARGETURL:
			xiuxiuTargetUrl = (String) value;
			break;
		case TAG_VOUCHERTITLE1:
			voucherTitle1 = (String) value;
			break;
		case TAG_VOUCHERTITLE2:
			voucherTitle2 = (String) value;
			break;
		case TAG_DETAILTARGETURL:
			detailTargetUrl = (String) value;
			break;
		case TAG_CARDREDIRECTURL:
			cardRedirectUrl = (String) value;
			break;
		case TAG_BIZTYPE:
			bizType = (String) value;
			break;
		case TAG_STATUSMSG:
			statusMsg = (String) value;
			break;
		case TAG_BTN2TARGETURL:
			btn2TargetUrl = (String) value;
			break;
		case TAG_EXPIRETITLE:
			expireTitle = (String) value;
			break;
		case TAG_PRIZETYPE:
			prizeType = (String) value;
			break;
		// Tag 36 is the highest one handled here; a new field needs its own TAG_ constant and
		// case, or this switch drops values meant for it.
		case TAG_PROMOMAINTIP:
			promoMainTip = (String) value;
			break;
		}
		// Returning this lets calls be chained, as in info.fillTagValue(TAG_COUPONID,
		// id).fillTagValue(TAG_TITLE, t).
		return this;
	}

	public static final int TAG_COUPONID = 1;

	public static final int TAG_PRIZEAMOUNT = 2;

	public static final int TAG_SEEDID = 3;

	public static final int TAG_SEEDSAMOUNT = 4;

	public static final int TAG_ADLOGO = 5;

	public static final int TAG_ADNAME = 6;

	public static final int TAG_TITLE = 7;

	public static final int TAG_REMARK = 8;

	public static final int TAG_PUBLICID = 9;

	public static final int TAG_COUPONIMGURL = 10;

	public static final int TAG_PROMOTIP = 11;

	public static final int TAG_TARGETURL = 12;

	public static final int TAG_TMALLTITLE = 13;

	public static final int TAG_TMALLURL = 14;

	public static final int TAG_SHOWMORETITLE = 15;

	public static final int TAG_SHOWMOREURL = 16;

	public static final int TAG_FRIENDDESC = 17;

	public static final int TAG_BTN1TITLE = 18;

	public static final int TAG_REMARK2 = 19;

	public static final int TAG_BTN2TITLE = 20;

	public static final int TAG_SHAREPROPTITLE = 21;

	public static final int TAG_SHAREPROPCONTENT = 22;

	public static final int TAG_SHAREPROPLOGO = 23;

	public static final int TAG_SHAREPROPCAMPSCENE = 24;

	public static final int TAG_VOUCHERTARGETURL = 25;

	public static final int TAG_XIUXIUTARGETURL = 26;

	public static final int TAG_VOUCHERTITLE1 = 27;

	public static final int TAG_VOUCHERTITLE2 = 28;

	public static final int TAG_DETAILTARGETURL = 29;

	public static final int TAG_CARDREDIRECTURL = 30;

	public static final int TAG_BIZTYPE = 31;

	public static final int TAG_STATUSMSG = 32;

	public static final int TAG_BTN2TARGETURL = 33;

	public static final int TAG_EXPIRETITLE = 34;

	public static final int TAG_PRIZETYPE = 35;

	/**
	 * Tags run from 1 to 36 without gaps, one per field and in declaration order.
	 */
	public static final int TAG_PROMOMAINTIP = 36;

}
