package com.lorrezo.android.component.photo.service;

public class KbPhotoService {

    public Object getApplicationContext() {
        return null;
    }

    public Object getMicroApplicationContext() {
        return null;
    }

    public Object getTopActivity() {
        return null;
    }

    public void selectPhoto(android.os.Bundle bundle, com.lorrezo.android.component.publish.PublishContentPanel.PublishPhotoSelectListener publishPhotoSelectListener1) {
        
    }

    public void selectPhoto(java.util.List list, android.os.Bundle bundle1, com.lorrezo.android.component.photo.service.PhotoListener.OnSelectListener onSelectListener2) {
        
    }

    public void selectPhoto(java.util.List list, android.os.Bundle bundle1, com.lorrezo.android.component.photo.view.publish.SelectPhotoListener selectPhotoListener2) {
        
    }

    public void startActivity(com.alipay.mobile.framework.app.MicroApplication microApplication, android.content.Intent intent1) {
        
    }

    public void takePhoto(android.os.Bundle bundle, com.lorrezo.android.component.publish.PublishContentPanel.PublishPhotoSelectListener publishPhotoSelectListener1) {
        
    }

    public void takePhoto(java.util.List list, android.os.Bundle bundle1, com.lorrezo.android.component.photo.service.PhotoListener.OnSelectListener onSelectListener2) {
        
    }

    public void takePhoto(java.util.List list, android.os.Bundle bundle1, com.lorrezo.android.component.photo.view.publish.TakePhotoListener takePhotoListener2) {
        
    }

    public static class MicroApplication {

    }


    public static class PhotoBrowseListener {

    }


    public static class PhotoEditListener {

    }


    public static class PhotoService {

    }

}
