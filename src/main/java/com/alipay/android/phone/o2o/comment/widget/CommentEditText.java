/*
 * An EditText that also carries the target of a reply: comment id, reply id, user id and user
 * name, plus a keyboard height. These are plain fields with getters and setters. The class never
 * reads them itself, so whoever opens the input sets them and whoever sends the reply reads them
 * back.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CommentEditText extends EditText
{
    private String commentId;
    
    /**
     * Stored as given. No unit or range is applied here.
     */
    private int currentKeyboardH;
    
    private String toReplyId;
    
    private String toUserId;
    
    private String toUserName;
    
    public CommentEditText(Context context)
    {
        super(context);
    }
    
    /**
     * The two-argument constructor is the one LayoutInflater uses when the view is declared in
     * XML.
     */
    public CommentEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    public String getCommentId()
    {
        return this.commentId;
    }
    
    public int getCurrentKeyboardH()
    {
        return this.currentKeyboardH;
    }
    
    public String getToReplyId()
    {
        return this.toReplyId;
    }
    
    public String getToUserId()
    {
        return this.toUserId;
    }
    
    public String getToUserName()
    {
        return this.toUserName;
    }
    
    public void setCommentId(String commentId)
    {
        this.commentId = commentId;
    }
    
    public void setCurrentKeyboardH(int currentKeyboardH)
    {
        this.currentKeyboardH = currentKeyboardH;
    }
    
    public void setToReplyId(String toReplyId)
    {
        this.toReplyId = toReplyId;
    }
    
    public void setToUserId(String toUserId)
    {
        this.toUserId = toUserId;
    }
    
    public void setToUserName(String toUserName)
    {
        this.toUserName = toUserName;
    }
}
