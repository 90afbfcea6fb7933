package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * One entry of a zip as the bundle patcher records it (entry_records.pb): its name, kind, MD5 and
 * what the patch does to it, and the zip entry's own data (time, CRC, sizes, method, flag, extra,
 * comment) so that it is packed again as it was. The tags follow the fields' order.
 */
public final class ZipEntryRecord extends Message {

    @ProtoField(tag = 1, type = Datatype.ENUM)
    public EntryType entryType;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String md5;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String entryName;

    @ProtoField(tag = 4, type = Datatype.ENUM)
    public OpType opType;

    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long time;

    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long crc;

    @ProtoField(tag = 9, type = Datatype.INT64)
    public Long size;

    @ProtoField(tag = 10, type = Datatype.INT64)
    public Long compressedSize;

    @ProtoField(tag = 11, type = Datatype.INT32)
    public Integer method;

    @ProtoField(tag = 12, type = Datatype.INT32)
    public Integer flag;

    @ProtoField(tag = 13, type = Datatype.BYTES)
    public ByteString extra;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public String comment;

    @Override
    public String toString() {
        return "ZipEntryRecord{" + entryName + ", " + entryType + ", " + opType + ", md5=" + md5 + "}";
    }
}
