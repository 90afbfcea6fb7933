package com.alipay.mobile.pubsvc.app.util;

import com.alipay.publiccore.client.message.BaseMsgEntry;

/**
 * An image message of a public account chat: the image's address and size as the server sent
 * them, or (ext) a picture the user sent, known by its local path.
 */
public class AppImageEntry extends BaseMsgEntry {
    private static final long serialVersionUID = 1L;

    public boolean ext;
    public String src;
    public int width;
    public int height;
    public String localPath;
}
