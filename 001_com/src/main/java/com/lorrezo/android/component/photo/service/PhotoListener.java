package com.lorrezo.android.component.photo.service;

public interface PhotoListener {

    public static class OnBrowseListener {

    }


    public static class OnEditListener {

    }


    public static class OnSelectListener {

    }

}
