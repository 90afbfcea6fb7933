package com.lorrezo.android.component.photo.data;

public class BucketInfo {
    private Object name;
    private boolean selected;

    public Object getName() {
        return name;
    }

    public void setSelected(boolean arg0) {
        this.selected = arg0;
    }
}
