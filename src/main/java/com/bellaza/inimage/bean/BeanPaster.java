package com.bellaza.inimage.bean;

/** A sticker put on the image: its id, its picture's url, its kind ("diy" for a drawn one) and where it came from. */
public class BeanPaster {
    public String id;
    public String url;
    public String type;
    public String fromWhere;
}
