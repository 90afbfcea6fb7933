/*
 * Holds one key/value string pair of a bundle's configuration. It has a copy constructor,
 * tag-based field setting, equality over both fields, and a hash cached after first use.
 */
package pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ParBundleConfig extends Message {

	public static final int TAG_CONFIGKEY = 1;
	public static final int TAG_CONFIGVALUE = 2;

	public static final String DEFAULT_CONFIGKEY = "";
	public static final String DEFAULT_CONFIGVALUE = "";

	/***
	 * 配置关键字
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String configKey;

	/***
	 * 配置值
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String configValue;

	public ParBundleConfig() {
	}

	/**
	 * A null other leaves both fields null.
	 */
	public ParBundleConfig(ParBundleConfig other) {
		super(other);
		if (other == null)
			return;
		this.configKey = other.configKey;
		this.configValue = other.configValue;
	}

	@Override
	public final boolean equals(Object other) {
		boolean result = true;
		if (other == this)
			return result;
		if (!(other instanceof ParBundleConfig)) {
			result = false;
		} else {
			ParBundleConfig that = (ParBundleConfig) other;
			if (!equals(this.configKey, that.configKey)
					|| !equals(this.configValue, that.configValue))
				result = false;
		}
		return result;
	}

	/**
	 * Tag 1 sets configKey and tag 2 sets configValue. Other tags are ignored, and this is
	 * returned for chaining.
	 */
	public final ParBundleConfig fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.configKey = ((String) value);
			break;
		case 2:
			this.configValue = ((String) value);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		// With configKey "a" (hash 97) and configValue null, the result is 97*37+0 = 3589. With
		// both fields null it stays 0, so it is not cached and is worked out again on each call.
		int result = this.hashCode;
		if (result == 0) {
			result = this.configKey != null ? this.configKey.hashCode() : 0;
			result = result * 37 + (this.configValue != null ? this.configValue.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}
}
