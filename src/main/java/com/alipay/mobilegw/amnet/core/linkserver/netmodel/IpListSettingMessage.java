package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;

/**
 * The link server's IP list setting inside a SettingMessage. The client reads none of its
 * fields, so it carries none: its content is skipped when decoded.
 */
public final class IpListSettingMessage extends Message {

    public IpListSettingMessage() {
    }

    public IpListSettingMessage(IpListSettingMessage other) {
        super(other);
    }

    public final IpListSettingMessage fillTagValue(int tag, Object value) {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || obj instanceof IpListSettingMessage;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
