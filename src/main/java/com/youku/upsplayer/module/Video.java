package com.youku.upsplayer.module;

/** The video service answer's video: title, ids, length in seconds, transfer mode, types and VR type. */
public class Video {
    public String title;
    public String id;
    public String encodeid;
    public String category_letter_id;
    public Subcategory[] subcategories;
    public double seconds;
    public String transfer_mode;
    public String[] type;
    public String ctype;
    public String vrType;
}
