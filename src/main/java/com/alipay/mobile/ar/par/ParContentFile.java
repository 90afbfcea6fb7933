/*
 * Holds one file of a bundle as a Wire protobuf message. It carries name and type strings, how the
 * bytes are encoded (ParEncodingType), the bytes as an okio ByteString, how the file is to be
 * loaded (ParLoadingType) and a second name string. ParBundle carries a repeated list of these.
 * Fields are set through fillTagValue or the copy constructor, and equals and hashCode cover all
 * six tagged fields.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ParContentFile extends Message {
    public static final int TAG_ENCODINGTYPE = 3;
    public static final int TAG_ENCRYPTFILENAME = 6;
    public static final int TAG_FILEBYTES = 4;
    public static final int TAG_FILENAME = 1;
    public static final int TAG_FILETYPE = 2;
    public static final int TAG_LOADINGTYPE = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String fileName;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String fileType;

    @ProtoField(tag = 3, type = Datatype.ENUM)
    public ParEncodingType encodingType;

    @ProtoField(tag = 4, type = Datatype.BYTES)
    public ByteString fileBytes;

    @ProtoField(tag = 5, type = Datatype.ENUM)
    public ParLoadingType loadingType;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String encryptFileName;

    /**
     * Fallbacks for unset (null) fields: encoding None, loading DiskFile and ByteString.EMPTY for
     * bytes. Each matches the zero or empty wire value.
     */
    public static final String DEFAULT_FILENAME = "";
    public static final String DEFAULT_FILETYPE = "";
    public static final ParEncodingType DEFAULT_ENCODINGTYPE = ParEncodingType.None;
    public static final ByteString DEFAULT_FILEBYTES = ByteString.EMPTY;
    public static final ParLoadingType DEFAULT_LOADINGTYPE = ParLoadingType.DiskFile;
    public static final String DEFAULT_ENCRYPTFILENAME = "";

    public ParContentFile() {
    }

    /**
     * Copies each field by reference, fileBytes included. A null message leaves all six fields
     * null.
     */
    public ParContentFile(ParContentFile message) {
        super(message);
        if (message == null) return;
        this.fileName = message.fileName;
        this.fileType = message.fileType;
        this.encodingType = message.encodingType;
        this.fileBytes = message.fileBytes;
        this.loadingType = message.loadingType;
        this.encryptFileName = message.encryptFileName;
    }

    @Override
    public final boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParContentFile)) {
            return false;
        }
        ParContentFile parContentFile = (ParContentFile) obj;
        // Fields are compared with Message.equals(Object, Object), which counts two nulls as
        // equal, so fileBytes is compared by content through ByteString.equals.
        return equals(this.fileName, parContentFile.fileName)
                && equals(this.fileType, parContentFile.fileType)
                && equals(this.encodingType, parContentFile.encodingType)
                && equals(this.fileBytes, parContentFile.fileBytes)
                && equals(this.loadingType, parContentFile.loadingType)
                && equals(this.encryptFileName, parContentFile.encryptFileName);
    }

    /**
     * Maps tags 1 to 6 onto the fields as the TAG_ constants list them and returns this. There is
     * no PatchProxy check here. Other numbers are ignored, and a value of the wrong type throws
     * ClassCastException.
     */
    public final ParContentFile fillTagValue(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                this.fileName = (String)value;
                break;
            case 2:
                this.fileType = (String)value;
                break;
            case 3:
                this.encodingType = (ParEncodingType) value;
                break;
            case 4:
                this.fileBytes = (ByteString) value;
                break;
            case 5:
                this.loadingType = (ParLoadingType) value;
                break;
            case 6:
                this.encryptFileName = (String)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        // Cached like ParBundle's hash, with 0 meaning not yet computed. The six fields fold in
        // declaration order with multiplier 37, nulls adding 0, so an all-null file hashes to 0
        // and is recomputed each call. The two enum fields use Enum.hashCode, which is
        // identity-based, so the result can differ between processes.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.fileName != null ? this.fileName.hashCode() : 0) * 37)
                        + (this.fileType != null ? this.fileType.hashCode() : 0);
            hashCode = (((((((hashCode * 37) + (this.encodingType != null ? this.encodingType.hashCode() : 0)) * 37) + (this.fileBytes != null ? this.fileBytes.hashCode() : 0))
                        * 37) + (this.loadingType != null ? this.loadingType.hashCode() : 0)) * 37)
                        + (this.encryptFileName != null ? this.encryptFileName.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
