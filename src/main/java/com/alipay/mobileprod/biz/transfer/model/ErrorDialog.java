package com.alipay.mobileprod.biz.transfer.model;

import java.io.Serializable;

/** A dialog the server asks to show for an error: title, content and two buttons (text, action, url). */
public class ErrorDialog implements Serializable {
    public String title;
    public String content;
    public String btnLeftText;
    public String btnLeftAction;
    public String btnLeftUrl;
    public String btnRightText;
    public String btnRightAction;
    public String btnRightUrl;
}
