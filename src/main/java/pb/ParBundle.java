/*
 * Holds a bundle header message: version numbers, bundle type, name/value config entries, the
 * owning app's id and version, and the list of content files. Fields are set either by the copy
 * constructor or one at a time through fillTagValue, keyed by the tag numbers in the TAG_
 * constants and ProtoField annotations. equals and hashCode cover only the eight tagged fields.
 * Nothing in this class sets contentFilesMap, and copying, equality and hashing all leave it out.
 */
package pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParBundle extends Message {

	public static final int TAG_BUNDLEVERSION = 1;
	public static final int TAG_MINORVERSION = 2;
	public static final int TAG_BUNDLETYPE = 3;
	public static final int TAG_BUNDLECONFIG = 4;
	public static final int TAG_APPVERSION = 5;
	public static final int TAG_APPID = 6;
	public static final int TAG_CONTENTFILES = 7;
	public static final int TAG_BUILDVERSION = 8;

	/**
	 * Defaults for unset fields: the list defaults are empty lists, and the bundle type default is
	 * Unknown, whose wire value is 0.
	 */
	public static final Integer DEFAULT_BUNDLEVERSION = Integer.valueOf(0);
	public static final Integer DEFAULT_MINORVERSION = Integer.valueOf(0);
	public static final Long DEFAULT_BUILDVERSION = Long.valueOf(0);
	public static final ParBundleType DEFAULT_BUNDLETYPE = ParBundleType.Unknown;
	public static final List<ParBundleConfig> DEFAULT_BUNDLECONFIG = Collections.emptyList();
	public static final String DEFAULT_APPID = "";
	public static final String DEFAULT_APPVERSION = "";
	public static final List<ParContentFile> DEFAULT_CONTENTFILES = Collections.emptyList();

	/***
	 * 数据区版本
	 */
	@ProtoField(tag = 1, type = Datatype.INT32)
	public Integer bundleVersion;

	/***
	 * 次要修改版本
	 */
	@ProtoField(tag = 2, type = Datatype.INT32)
	public Integer minorVersion;

	/***
	 * 数据区构建版本
	 */
	@ProtoField(tag = 8, type = Datatype.INT64)
	public Long buildVersion;

	/***
	 * 数据区类型
	 */
	@ProtoField(tag = 3, type = Datatype.ENUM)
	public ParBundleType bundleType;
	/***
	 * 数据区配置信息，名称值形式
	 */
	@ProtoField(tag = 4, label = Label.REPEATED)
	public List<ParBundleConfig> bundleConfig;

	/***
	 * 使用PAR包的APPID
	 */
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String appId;

	/***
	 * 使用PAR包的APP版本信息
	 */
	@ProtoField(tag = 5, type = Datatype.STRING)
	public String appVersion;

	/***
	 * 包内的数据文件列表
	 */
	@ProtoField(tag = 7, label = Label.REPEATED)
	public List<ParContentFile> contentFiles;

	/***
	 * 方便使用的内部数据结构
	 */
	public Map<String, ParContentFile> contentFilesMap;

	public ParBundle() {
	}

	/**
	 * Copies the eight tagged fields from other, and a null other leaves every field null.
	 * contentFilesMap is not carried over, so a copy starts with it null.
	 */
	public ParBundle(ParBundle other) {
		super(other);
		if (other == null) {
			return;
		}
		this.bundleVersion = other.bundleVersion;
		this.minorVersion = other.minorVersion;
		this.buildVersion = other.buildVersion;
		this.bundleType = other.bundleType;
		// Both list fields go through copyOf, while the number, enum and string fields are
		// assigned directly.
		this.bundleConfig = copyOf(other.bundleConfig);
		this.appId = other.appId;
		this.appVersion = other.appVersion;
		this.contentFiles = copyOf(other.contentFiles);
	}

	@Override
	public final boolean equals(Object other) {
		boolean result = true;
		if (other == this) {
			return result;
		}
		if (!(other instanceof ParBundle)) {
			result = false;
		} else {
			ParBundle that = (ParBundle) other;
			// contentFilesMap is not compared, so two bundles that differ only there are equal.
			if (!equals(this.bundleVersion, that.bundleVersion)
					|| !equals(this.minorVersion, that.minorVersion)
					|| !equals(this.buildVersion, that.buildVersion)
					|| !equals(this.bundleType, that.bundleType)
					|| !equals(this.bundleConfig, that.bundleConfig)
					|| !equals(this.appId, that.appId)
					|| !equals(this.appVersion, that.appVersion)
					|| !equals(this.contentFiles, that.contentFiles))
				result = false;
		}
		return result;
	}

	/**
	 * Sets the one field whose protobuf tag is given and returns this for chaining. Unknown tags
	 * are ignored, and a value of the wrong type throws ClassCastException. Tag 5 is appVersion
	 * and tag 6 is appId, matching the annotations rather than the field order.
	 */
	public final ParBundle fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.bundleVersion = ((Integer) value);
			break;
		case 2:
			this.minorVersion = ((Integer) value);
			break;
		case 8:
			this.buildVersion = ((Long) value);
			break;
		case 3:
			this.bundleType = ((ParBundleType) value);
			break;
		case 4:
			// Repeated fields are stored through immutableCopyOf, and the raw List cast does not
			// check element types.
			this.bundleConfig = immutableCopyOf((List) value);
			break;
		case 5:
			this.appVersion = ((String) value);
			break;
		case 6:
			this.appId = ((String) value);
			break;
		case 7:
			this.contentFiles = immutableCopyOf((List) value);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
		// computed hash of 0 is therefore worked out again on every call. Fields changed after the
		// first call are not reflected, so call this only once all fields are set.
		int result = this.hashCode;
		if (result == 0) {
			result = this.bundleVersion != null ? this.bundleVersion.hashCode() : 0;
			result = result * 37 + (this.minorVersion != null ? this.minorVersion.hashCode() : 0);
			result = result * 37 + (this.buildVersion != null ? this.buildVersion.hashCode() : 0);
			result = result * 37 + (this.bundleType != null ? this.bundleType.hashCode() : 0);
			// Null lists contribute 1 and other null fields 0. With every field null the running
			// value is 1 after bundleConfig, then 37, then 1369, and finally 1369*37+1 = 50654.
			result = result * 37 + (this.bundleConfig != null ? this.bundleConfig.hashCode() : 1);
			result = result * 37 + (this.appId != null ? this.appId.hashCode() : 0);
			result = result * 37 + (this.appVersion != null ? this.appVersion.hashCode() : 0);
			result = result * 37 + (this.contentFiles != null ? this.contentFiles.hashCode() : 1);
			this.hashCode = result;
		}
		return result;
	}

}
