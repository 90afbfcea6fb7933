package com.alipay.mobileprod.biz.transfer.model;

import java.io.Serializable;

/** A dialog the server asks to show: title, content and two buttons (text and url). */
public class DialogVO implements Serializable {
    public String title;
    public String content;
    public String btnLeftText;
    public String btnLeftUrl;
    public String btnRightText;
    public String btnRightUrl;
}
