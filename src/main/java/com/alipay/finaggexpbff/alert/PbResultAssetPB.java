/*
 * Wire protobuf message with thirteen fields: nine strings, one nested AssetDataModelZhxPB, two
 * repeated AssetDataModelLatestAssetProfilesPB lists and a Double. Each field's wire number is the
 * TAG_ constant of the same name, and the same constants drive fillTagValue, which keeps the
 * annotations and the setter in step. The copy constructor, equals and hashCode all walk the
 * fields in declaration order, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbResultAssetPB extends Message {

	/**
	 * Defaults for absent fields: empty strings, shared immutable empty lists and 0.0 for the
	 * Double; the nested zhx message has no default.
	 */
	public static final String DEFAULT_ASSETDESC = "";
	public static final String DEFAULT_LATESTTOTALVIEW = "";
	public static final String DEFAULT_TOTALYESTERDAYPROFITVIEW = "";
	public static final String DEFAULT_FOLLOWACTION = "";
	public static final String DEFAULT_APPID = "";
	public static final String DEFAULT_ORIGINVERSION = "";
	public static final String DEFAULT_ORIGIN = "";
	public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_LIABILITIES = Collections
			.emptyList();
	public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_LATESTASSETPROFILES = Collections
			.emptyList();
	public static final String DEFAULT_USERPIC = "";
	public static final String DEFAULT_ASSETTAG = "";
	/**
	 * 0D autoboxes to a Double of 0.0, matching the boxed field type.
	 */
	public static final Double DEFAULT_YESTERDAYSCROLLNUM = 0D;

	public static final int TAG_ASSETDESC = 1;
	public static final int TAG_LATESTTOTALVIEW = 2;
	public static final int TAG_TOTALYESTERDAYPROFITVIEW = 3;
	public static final int TAG_FOLLOWACTION = 4;
	public static final int TAG_APPID = 5;
	public static final int TAG_ORIGINVERSION = 6;
	public static final int TAG_ORIGIN = 7;
	/**
	 * Field 8 carries a nested message, so its annotation gives no Datatype and no DEFAULT_
	 * constant exists for it.
	 */
	public static final int TAG_ZHX = 8;
	public static final int TAG_LIABILITIES = 9;
	public static final int TAG_LATESTASSETPROFILES = 10;
	public static final int TAG_USERPIC = 11;
	public static final int TAG_ASSETTAG = 12;
	public static final int TAG_YESTERDAYSCROLLNUM = 13;

	@ProtoField(tag = TAG_ASSETDESC, type = Datatype.STRING)
	public String assetDesc;

	@ProtoField(tag = TAG_LATESTTOTALVIEW, type = Datatype.STRING)
	public String latestTotalView;

	@ProtoField(tag = TAG_TOTALYESTERDAYPROFITVIEW, type = Datatype.STRING)
	public String totalYesterdayProfitView;

	@ProtoField(tag = TAG_FOLLOWACTION, type = Datatype.STRING)
	public String followAction;

	@ProtoField(tag = TAG_APPID, type = Datatype.STRING)
	public String appId;

	@ProtoField(tag = TAG_ORIGINVERSION, type = Datatype.STRING)
	public String originVersion;

	@ProtoField(tag = TAG_ORIGIN, type = Datatype.STRING)
	public String origin;

	@ProtoField(tag = TAG_ZHX)
	public AssetDataModelZhxPB zhx;

	@ProtoField(tag = TAG_LIABILITIES, label = Label.REPEATED)
	public List<AssetDataModelLatestAssetProfilesPB> liabilities;

	@ProtoField(tag = TAG_LATESTASSETPROFILES, label = Label.REPEATED)
	public List<AssetDataModelLatestAssetProfilesPB> latestAssetProfiles;

	@ProtoField(tag = TAG_USERPIC, type = Datatype.STRING)
	public String userPic;

	@ProtoField(tag = TAG_ASSETTAG, type = Datatype.STRING)
	public String assetTag;

	/**
	 * Encoded as a protobuf double; as a boxed Double it stays null until set, which keeps an
	 * unset value apart from 0.0.
	 */
	@ProtoField(tag = TAG_YESTERDAYSCROLLNUM, type = Datatype.DOUBLE)
	public Double yesterdayScrollNum;

	public PbResultAssetPB() {
	}

	/**
	 * A null source returns early and leaves all fields null. Only the two lists go through
	 * copyOf; zhx and every other field are plain reference assignments, so the nested message is
	 * shared with the source.
	 */
	public PbResultAssetPB(PbResultAssetPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		assetDesc = builder.assetDesc;
		latestTotalView = builder.latestTotalView;
		totalYesterdayProfitView = builder.totalYesterdayProfitView;
		followAction = builder.followAction;
		appId = builder.appId;
		originVersion = builder.originVersion;
		origin = builder.origin;
		zhx = builder.zhx;
		liabilities = copyOf(builder.liabilities);
		latestAssetProfiles = copyOf(builder.latestAssetProfiles);
		userPic = builder.userPic;
		assetTag = builder.assetTag;
		yesterdayScrollNum = builder.yesterdayScrollNum;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PbResultAssetPB)) {
			return false;
		}
		// Because the class is final, the instanceof test above admits only PbResultAssetPB
		// itself.
		PbResultAssetPB o = (PbResultAssetPB) other;
		return equals(assetDesc, o.assetDesc)
				&& equals(latestTotalView, o.latestTotalView)
				&& equals(totalYesterdayProfitView, o.totalYesterdayProfitView)
				&& equals(followAction, o.followAction)
				&& equals(appId, o.appId)
				&& equals(originVersion, o.originVersion)
				&& equals(origin, o.origin)
				&& equals(zhx, o.zhx)
				&& equals(liabilities, o.liabilities)
				&& equals(latestAssetProfiles, o.latestAssetProfiles)
				&& equals(userPic, o.userPic)
				&& equals(assetTag, o.assetTag)
				&& equals(yesterdayScrollNum, o.yesterdayScrollNum);
	}

	/**
	 * Assigns value to the field numbered fieldNumber (1 to 13) and returns this; any other number
	 * is ignored. Field 13 needs a Double, and an Integer or Long value throws ClassCastException
	 * because the cast does no numeric conversion.
	 */
	public final PbResultAssetPB fillTagValue(final int fieldNumber,
			final Object value) {
		switch (fieldNumber) {
		case TAG_ASSETDESC:
			assetDesc = (String) value;
			break;
		case TAG_LATESTTOTALVIEW:
			latestTotalView = (String) value;
			break;
		case TAG_TOTALYESTERDAYPROFITVIEW:
			totalYesterdayProfitView = (String) value;
			break;
		case TAG_FOLLOWACTION:
			followAction = (String) value;
			break;
		case TAG_APPID:
			appId = (String) value;
			break;
		case TAG_ORIGINVERSION:
			originVersion = (String) value;
			break;
		case TAG_ORIGIN:
			origin = (String) value;
			break;
		case TAG_ZHX:
			zhx = (AssetDataModelZhxPB) value;
			break;
		case TAG_LIABILITIES:
			// Unchecked cast: at run time only the List type is verified, not its element type.
			liabilities = immutableCopyOf((List<AssetDataModelLatestAssetProfilesPB>) value);
			break;
		case TAG_LATESTASSETPROFILES:
			latestAssetProfiles = immutableCopyOf((List<AssetDataModelLatestAssetProfilesPB>) value);
			break;
		case TAG_USERPIC:
			userPic = (String) value;
			break;
		case TAG_ASSETTAG:
			assetTag = (String) value;
			break;
		case TAG_YESTERDAYSCROLLNUM:
			yesterdayScrollNum = (Double) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// Zero means not cached, so a result of 0 is recomputed each time. Null lists add 1 and
		// other null fields add 0. For example, with all fields null the result stays 0 through
		// field 8, becomes 1 and then 38 after the two lists, then 1406, 52022 and 1924814 after
		// the last three multiplications by 37.
		if (result == 0) {
			result = assetDesc != null ? assetDesc.hashCode() : 0;
			result = result * 37 + (latestTotalView != null ? latestTotalView.hashCode() : 0);
			result = result * 37 + (totalYesterdayProfitView != null ? totalYesterdayProfitView.hashCode() : 0);
			result = result * 37 + (followAction != null ? followAction.hashCode() : 0);
			result = result * 37 + (appId != null ? appId.hashCode() : 0);
			result = result * 37 + (originVersion != null ? originVersion.hashCode() : 0);
			result = result * 37 + (origin != null ? origin.hashCode() : 0);
			result = result * 37 + (zhx != null ? zhx.hashCode() : 0);
			result = result * 37 + (liabilities != null ? liabilities.hashCode() : 1);
			result = result * 37 + (latestAssetProfiles != null ? latestAssetProfiles.hashCode() : 1);
			result = result * 37 + (userPic != null ? userPic.hashCode() : 0);
			result = result * 37 + (assetTag != null ? assetTag.hashCode() : 0);
			result = result * 37 + (yesterdayScrollNum != null ? yesterdayScrollNum.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
