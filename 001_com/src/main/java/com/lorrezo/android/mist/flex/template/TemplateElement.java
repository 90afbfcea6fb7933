package com.lorrezo.android.mist.flex.template;

public class TemplateElement {
    private boolean empty;

    public boolean isEmpty() {
        return empty;
    }
}
