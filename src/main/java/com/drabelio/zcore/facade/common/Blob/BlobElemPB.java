package com.drabelio.zcore.facade.common.Blob;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/** One element of a blob: what it is (type, sub type), its place, its bytes and the document it shows. */
public final class BlobElemPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String subType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String version;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer index;

    @ProtoField(tag = 5, type = Datatype.BYTES)
    public ByteString content;

    @ProtoField(tag = 6)
    public DocInfoPB docInfo;

    public BlobElemPB() {
    }

    public BlobElemPB(BlobElemPB other) {
        super(other);
        if (other != null) {
            this.type = other.type;
            this.subType = other.subType;
            this.version = other.version;
            this.index = other.index;
            this.content = other.content;
            this.docInfo = other.docInfo;
        }
    }
}
