/*
 * Wire protobuf message holding one nested PbResultAssetPB and two repeated lists of
 * AssetDataModelLatestAssetProfilesPB, numbered 1 to 3. Instances are filled by the copy
 * constructor or by fillTagValue, then compared and hashed over all three fields, with the hash
 * cached.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBResultPB extends Message {

	public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_LIABILITIES = Collections
			.emptyList();
	public static final List<AssetDataModelLatestAssetProfilesPB> DEFAULT_CATEGORIES = Collections
			.emptyList();

	public static final int TAG_ASSET = 1;
	public static final int TAG_LIABILITIES = 2;
	public static final int TAG_CATEGORIES = 3;

	@ProtoField(tag = TAG_ASSET)
	public PbResultAssetPB asset;

	@ProtoField(tag = TAG_LIABILITIES, label = Label.REPEATED)
	public List<AssetDataModelLatestAssetProfilesPB> liabilities;

	@ProtoField(tag = TAG_CATEGORIES, label = Label.REPEATED)
	public List<AssetDataModelLatestAssetProfilesPB> categories;

	public PBResultPB() {
	}

	/**
	 * A null source leaves all fields null. The asset message is shared with the source, while
	 * both lists pass through copyOf.
	 */
	public PBResultPB(PBResultPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		asset = builder.asset;
		liabilities = copyOf(builder.liabilities);
		categories = copyOf(builder.categories);
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PBResultPB)) {
			return false;
		}
		PBResultPB o = (PBResultPB) other;
		return equals(asset, o.asset)
				&& equals(liabilities, o.liabilities)
				&& equals(categories, o.categories);
	}

	/**
	 * Routes a value to the field with that number and returns this; numbers other than 1 to 3
	 * fall through to default and change nothing.
	 */
	public final PBResultPB fillTagValue(final int fieldNumber,
			final Object value) {
		switch (fieldNumber) {
		case TAG_ASSET:
			asset = (PbResultAssetPB) value;
			break;
		case TAG_LIABILITIES:
			liabilities = immutableCopyOf((List<AssetDataModelLatestAssetProfilesPB>) value);
			break;
		case TAG_CATEGORIES:
			categories = immutableCopyOf((List<AssetDataModelLatestAssetProfilesPB>) value);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// Example: with all fields null the hash is (0*37+1)*37+1 = 38, which is then cached.
		if (result == 0) {
			result = asset != null ? asset.hashCode() : 0;
			result = result * 37 + (liabilities != null ? liabilities.hashCode() : 1);
			result = result * 37 + (categories != null ? categories.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}
}
