package com.lorrezo.android.component.photo.message;

public interface CommentTagInfoMsg {
    String commentNormalTagInfos = "";
}
