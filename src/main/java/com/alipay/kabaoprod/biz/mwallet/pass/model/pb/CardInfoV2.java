/*
 * Holds one card's data as a Wire protobuf message of sixteen optional fields: four identity
 * strings, nine nested view messages, a template id and two display flags. Fields can be set
 * directly or by tag number through fillTagValue, whose case labels match the TAG_ constants and
 * the @ProtoField tags. equals and hashCode both cover all sixteen fields. hashCode caches its
 * result in the inherited hashCode field, so the fields should be settled before the first hash.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CardInfoV2 extends Message
{
	public static final int TAG_ACCOUNTVIEW = 8;
	public static final int TAG_ACTIONVIEW = 13;
	public static final int TAG_AUXILIARYVIEW = 10;
	public static final int TAG_BANNERVIEW = 14;
	public static final int TAG_EXPANDABLEVIEW = 6;
	public static final int TAG_INFOTITLEVIEW = 7;
	public static final int TAG_MARKETINGVIEW = 9;
	public static final int TAG_MOREVIEW = 11;
	public static final int TAG_OBVIOUSIMGLEFT = 15;
	public static final int TAG_PARTNERID = 4;
	public static final int TAG_PASSID = 1;
	public static final int TAG_PRIMARYVIEW = 5;
	public static final int TAG_SHOWGUIDEBOX = 16;
	public static final int TAG_STATUS = 3;
	public static final int TAG_TEMPLATEID = 12;
	public static final int TAG_TYPE = 2;

	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String passId;

	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String type;

	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public String status;

	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public String partnerId;

	@ProtoField(tag=5)
	public PrimaryView primaryView;

	@ProtoField(tag=6)
	public ExpandableView expandableView;

	@ProtoField(tag=7)
	public InfoTitleView infoTitleView;

	@ProtoField(tag=8)
	public AccountView accountView;

	@ProtoField(tag=9)
	public MarketingView marketingView;

	@ProtoField(tag=10)
	public AuxiliaryView auxiliaryView;

	@ProtoField(tag=11)
	public MoreView moreView;

	@ProtoField(tag=12, type=Message.Datatype.STRING)
	public String templateId;

	@ProtoField(tag=13)
	public ActionView actionView;

	@ProtoField(tag=14)
	public BannerView bannerView;

	@ProtoField(tag=15, type=Message.Datatype.BOOL)
	public Boolean obviousImgLeft;

	@ProtoField(tag=16, type=Message.Datatype.BOOL)
	public Boolean showGuideBox;
	/**
	 * Schema defaults for absent fields; nothing here assigns them to the fields, which stay null
	 * until set, so readers needing a value fall back to these constants.
	 */
	public static final String DEFAULT_PASSID = "";
	public static final String DEFAULT_TYPE = "";
	public static final String DEFAULT_STATUS = "";
	public static final String DEFAULT_PARTNERID = "";
	public static final String DEFAULT_TEMPLATEID = "";
	public static final Boolean DEFAULT_OBVIOUSIMGLEFT = Boolean.valueOf(false);
	public static final Boolean DEFAULT_SHOWGUIDEBOX = Boolean.valueOf(false);

	public CardInfoV2()
	{
	}

	/**
	 * Copies field references, so the copy shares its nested view messages with the source; a null
	 * source leaves every field null.
	 */
	public CardInfoV2(CardInfoV2 paramCardInfoV2)
	{
		super(paramCardInfoV2);
		if (paramCardInfoV2 == null)
			return;
		this.passId = paramCardInfoV2.passId;
		this.type = paramCardInfoV2.type;
		this.status = paramCardInfoV2.status;
		this.partnerId = paramCardInfoV2.partnerId;
		this.primaryView = paramCardInfoV2.primaryView;
		this.expandableView = paramCardInfoV2.expandableView;
		this.infoTitleView = paramCardInfoV2.infoTitleView;
		this.accountView = paramCardInfoV2.accountView;
		this.marketingView = paramCardInfoV2.marketingView;
		this.auxiliaryView = paramCardInfoV2.auxiliaryView;
		this.moreView = paramCardInfoV2.moreView;
		this.templateId = paramCardInfoV2.templateId;
		this.actionView = paramCardInfoV2.actionView;
		this.bannerView = paramCardInfoV2.bannerView;
		this.obviousImgLeft = paramCardInfoV2.obviousImgLeft;
		this.showGuideBox = paramCardInfoV2.showGuideBox;
	}

	/**
	 * Equal only to another CardInfoV2 whose sixteen fields all match under the inherited
	 * two-argument equals helper; the cached hash plays no part.
	 */
	@Override
	public final boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof CardInfoV2))
			return false;
		CardInfoV2 localCardInfoV2 = (CardInfoV2)paramObject;
		return (equals(this.passId, localCardInfoV2.passId)) && (equals(this.type, localCardInfoV2.type)) && (equals(this.status, localCardInfoV2.status)) && (equals(this.partnerId, localCardInfoV2.partnerId)) && (equals(this.primaryView, localCardInfoV2.primaryView)) && (equals(this.expandableView, localCardInfoV2.expandableView)) && (equals(this.infoTitleView, localCardInfoV2.infoTitleView)) && (equals(this.accountView, localCardInfoV2.accountView)) && (equals(this.marketingView, localCardInfoV2.marketingView)) && (equals(this.auxiliaryView, localCardInfoV2.auxiliaryView)) && (equals(this.moreView, localCardInfoV2.moreView)) && (equals(this.templateId, localCardInfoV2.templateId)) && (equals(this.actionView, localCardInfoV2.actionView)) && (equals(this.bannerView, localCardInfoV2.bannerView)) && (equals(this.obviousImgLeft, localCardInfoV2.obviousImgLeft)) && (equals(this.showGuideBox, localCardInfoV2.showGuideBox));
	}

	/**
	 * Sets the field with the given tag number and returns this so calls can chain, e.g.
	 * fillTagValue(15, Boolean.TRUE) sets obviousImgLeft. The value must already have that field's
	 * class, or the cast throws ClassCastException.
	 */
	public final CardInfoV2 fillTagValue(int tag, Object value)
	{
		switch (tag)
		{
		case 1:
			this.passId = ((String)value);
			break;
		case 2:
			this.type = ((String)value);
			break;
		case 3:
			this.status = ((String)value);
			break;
		case 4:
			this.partnerId = ((String)value);
			break;
		case 5:
			this.primaryView = ((PrimaryView)value);
			break;
		case 6:
			this.expandableView = ((ExpandableView)value);
			break;
		case 7:
			this.infoTitleView = ((InfoTitleView)value);
			break;
		case 8:
			this.accountView = ((AccountView)value);
			break;
		case 9:
			this.marketingView = ((MarketingView)value);
			break;
		case 10:
			this.auxiliaryView = ((AuxiliaryView)value);
			break;
		case 11:
			this.moreView = ((MoreView)value);
			break;
		case 12:
			this.templateId = ((String)value);
			break;
		case 13:
			this.actionView = ((ActionView)value);
			break;
		case 14:
			this.bannerView = ((BannerView)value);
			break;
		case 15:
			this.obviousImgLeft = ((Boolean)value);
			break;
		case 16:
			this.showGuideBox = ((Boolean)value);
			break;
		// Tags outside 1 to 16 are ignored and leave the message unchanged.
		default:
			break;
		}
		return this;
	}

	/**
	 * Computes the hash once and keeps it in the inherited hashCode field, where 0 means not yet
	 * computed. Each field folds in as i * 37 plus the field's own hash, with 0 for null. An
	 * instance with every field null hashes to 0 and is therefore recomputed on every call. Later
	 * field writes, including those through fillTagValue, do not clear the cached value.
	 */
	@Override
	public final int hashCode()
	{
		int i = this.hashCode;
		if (i == 0)
		{
			i = this.passId != null ? this.passId.hashCode() : 0;
			i = i * 37 + (this.type != null ? this.type.hashCode() : 0);
			i = i * 37 + (this.status != null ? this.status.hashCode() : 0);
			i = i * 37 + (this.partnerId != null ? this.partnerId.hashCode() : 0);
			i = i * 37 + (this.primaryView != null ? this.primaryView.hashCode() : 0);
			i = i * 37 + (this.expandableView != null ? this.expandableView.hashCode() : 0);
			i = i * 37 + (this.infoTitleView != null ? this.infoTitleView.hashCode() : 0);
			i = i * 37 + (this.accountView != null ? this.accountView.hashCode() : 0);
			i = i * 37 + (this.marketingView != null ? this.marketingView.hashCode() : 0);
			i = i * 37 + (this.auxiliaryView != null ? this.auxiliaryView.hashCode() : 0);
			i = i * 37 + (this.moreView != null ? this.moreView.hashCode() : 0);
			i = i * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
			i = i * 37 + (this.actionView != null ? this.actionView.hashCode() : 0);
			i = i * 37 + (this.bannerView != null ? this.bannerView.hashCode() : 0);
			i = i * 37 + (this.obviousImgLeft != null ? this.obviousImgLeft.hashCode() : 0);
			i = i * 37 + (this.showGuideBox != null ? this.showGuideBox.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
