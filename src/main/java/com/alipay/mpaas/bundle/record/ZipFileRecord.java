package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * A zip as the bundle patcher records it (entry_records.pb): its MD5, comment, compression level
 * and its entries in their order. The tags follow the fields' order.
 */
public final class ZipFileRecord extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String md5;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String comment;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer compressLevel;

    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<ZipEntryRecord> entryRecords;

    @Override
    public String toString() {
        return "ZipFileRecord{md5=" + md5 + ", compressLevel=" + compressLevel + ", entries="
                + (entryRecords == null ? 0 : entryRecords.size()) + "}";
    }
}
