/*
 * Tells whether a content file's bytes are raw (None, 0) or Gzip-compressed (1); getValue returns
 * that wire number.
 */
package pb;

import com.squareup.wire.ProtoEnum;

public enum ParEncodingType implements ProtoEnum {

	/*** 无压缩直接使用原文件字节 */
	None(0),
	/*** 进行过Gzip压缩的文件字节 */
	Gzip(1);

	private final int value;

	private ParEncodingType(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return this.value;
	}

}
