package com.drabelio.zcore.facade.common.Blob;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** The document a blob element shows: its type and page number. */
public final class DocInfoPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String docType;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer pageNo;

    public DocInfoPB() {
    }

    public DocInfoPB(DocInfoPB other) {
        super(other);
        if (other != null) {
            this.docType = other.docType;
            this.pageNo = other.pageNo;
        }
    }
}
