package com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty;

import com.drabelio.zcore.facade.common.BlobPB;
import com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty.UnifiedContentPb.MetaPbPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** What a capture uploads: the meta that describes it and the blob of its images. */
public final class UnifiedContentPbPB extends Message {
    @ProtoField(tag = 1)
    public MetaPbPB meta;

    @ProtoField(tag = 2)
    public BlobPB blob;

    public UnifiedContentPbPB() {
    }

    public UnifiedContentPbPB(UnifiedContentPbPB other) {
        super(other);
        if (other != null) {
            this.meta = other.meta;
            this.blob = other.blob;
        }
    }
}
