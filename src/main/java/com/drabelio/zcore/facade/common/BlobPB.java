package com.drabelio.zcore.facade.common;

import com.drabelio.zcore.facade.common.Blob.BlobElemPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.List;

/** A blob: its format version and the captured elements (images, sensor data) it carries. */
public final class BlobPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String version;

    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<BlobElemPB> blobElems;

    public BlobPB() {
    }

    public BlobPB(BlobPB other) {
        super(other);
        if (other != null) {
            this.version = other.version;
            this.blobElems = other.blobElems;
        }
    }
}
