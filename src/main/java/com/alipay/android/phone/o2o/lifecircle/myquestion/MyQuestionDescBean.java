package com.alipay.android.phone.o2o.lifecircle.myquestion;

/** The state line of one of my questions: its text and the colour it is shown in. */
public class MyQuestionDescBean {
    public String desc;
    public int color;
}
