/*
 * Describes one file stored in a bundle: its name and type, how its bytes are encoded and meant to
 * be loaded, the bytes themselves, and an encrypted-file name. It follows the same pattern as the
 * other messages. It has a copy constructor, fillTagValue for setting one field by tag, equals
 * over all six fields, and a hash cached in the inherited field after first use.
 */
package pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ParContentFile extends Message {

	public static final int TAG_FILENAME = 1;
	public static final int TAG_FILETYPE = 2;
	public static final int TAG_ENCODINGTYPE = 3;
	public static final int TAG_FILEBYTES = 4;
	public static final int TAG_LOADINGTYPE = 5;
	public static final int TAG_ENCRYPTFILENAME = 6;

	public static final String DEFAULT_FILENAME = "";
	public static final String DEFAULT_FILETYPE = "";
	/**
	 * An unset encoding defaults to None, an unset loading type to DiskFile, and unset bytes to
	 * the empty ByteString.
	 */
	public static final ParEncodingType DEFAULT_ENCODINGTYPE = ParEncodingType.None;
	public static final ByteString DEFAULT_FILEBYTES = ByteString.EMPTY;
	public static final ParLoadingType DEFAULT_LOADINGTYPE = ParLoadingType.DiskFile;
	public static final String DEFAULT_ENCRYPTFILENAME = "";

	/***
	 * 内部文件名
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String fileName;

	/***
	 *文件类型
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String fileType;

	/*** 文件的编码类型，应用于标准的文件压缩/解压缩 */

	@ProtoField(tag = 3, type = Datatype.ENUM)
	public ParEncodingType encodingType;
	/*** 文件的真实字节流 */
	@ProtoField(tag = 4, type = Datatype.BYTES)
	public ByteString fileBytes;

	/*** 文件的加载方式 */

	@ProtoField(tag = 5, type = Datatype.ENUM)
	public ParLoadingType loadingType;

	/*** 加密文件的文件名 */
	@ProtoField(tag = 6, type = Datatype.STRING)
	public String encryptFileName;

	public ParContentFile() {

	}

	/**
	 * A null other leaves every field null. fileBytes is shared by reference, and ByteString
	 * instances are immutable.
	 */
	public ParContentFile(ParContentFile other) {
		super(other);
		if (other == null) {
			return;
		}
		this.fileName = other.fileName;
		this.fileType = other.fileType;
		this.encodingType = other.encodingType;
		this.fileBytes = other.fileBytes;
		this.loadingType = other.loadingType;
		this.encryptFileName = other.encryptFileName;
	}

	@Override
	public final boolean equals(Object other) {
		boolean result = true;
		if (other == this) {
			return result;
		}
		if (!(other instanceof ParContentFile)) {
			result = false;
		} else {
			ParContentFile that = (ParContentFile) other;
			if (!equals(this.fileName, that.fileName)
					|| !equals(this.fileType, that.fileType)
					|| !equals(this.encodingType, that.encodingType)
					|| !equals(this.fileBytes, that.fileBytes)
					|| !equals(this.loadingType, that.loadingType)
					|| !equals(this.encryptFileName, that.encryptFileName))
				result = false;
		}
		return result;
	}

	/**
	 * Tags 1 to 6 map to the fields in declaration order and return this. Unknown tags are
	 * ignored, and a value of the wrong type throws ClassCastException.
	 */
	public final ParContentFile fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.fileName = ((String) value);
			break;
		case 2:
			this.fileType = ((String) value);
			break;
		case 3:
			this.encodingType = ((ParEncodingType) value);
			break;
		case 4:
			this.fileBytes = ((ByteString) value);
			break;
		case 5:
			this.loadingType = ((ParLoadingType) value);
			break;
		case 6:
			this.encryptFileName = ((String) value);
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		// The hash is cached with 0 meaning not yet computed. Unlike in ParBundle, every null
		// field here contributes 0, so a file with all fields null hashes to 0 and is worked out
		// again on each call.
		int result = this.hashCode;
		if (result == 0) {
			result = this.fileName != null ? this.fileName.hashCode() : 0;
			result = result * 37 + (this.fileType != null ? this.fileType.hashCode() : 0);
			result = result * 37 + (this.encodingType != null ? this.encodingType.hashCode() : 0);
			result = result * 37 + (this.fileBytes != null ? this.fileBytes.hashCode() : 0);
			result = result * 37 + (this.loadingType != null ? this.loadingType.hashCode() : 0);
			result = result * 37 + (this.encryptFileName != null ? this.encryptFileName.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

}
