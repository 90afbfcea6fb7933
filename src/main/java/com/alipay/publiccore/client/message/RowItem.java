package com.alipay.publiccore.client.message;

import java.io.Serializable;

/** One cell of an image table message: its title and image, and what tapping it does. */
public class RowItem implements Serializable {
    public String title;
    public String image;
    public String actionType;
    public String actionParam;
}
