/*
 * Serializable holder for a logo URL and a nickname string.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.model;

import java.io.Serializable;

public class RandomModel implements Serializable{
    public String logoUrl;
    public String nick;
}
