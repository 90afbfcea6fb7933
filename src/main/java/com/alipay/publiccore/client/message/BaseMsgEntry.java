package com.alipay.publiccore.client.message;

import java.io.Serializable;

/**
 * What every public account message carries besides its own content: its id and type, whether it
 * was read and may be (or was) deleted, its time, how it shows, and its like and comment counts.
 */
public class BaseMsgEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msgId;
    public String msgType;
    public boolean readed;
    public boolean couldDelete;
    public boolean clieckedDelete;
    public String time;
    public String showType;
    public ShowParam showParam;
    /** Whether the message may be liked, and whether the user did. */
    public boolean liked;
    public boolean alreadyLiked;
    public long likedCount;
    /** Whether the message may be commented on. */
    public boolean comment;
    public long commentCount;

    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }
}
