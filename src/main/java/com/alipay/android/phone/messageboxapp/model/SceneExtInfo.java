/*
 * Plain holder of string fields describing one scene, with no behaviour, and every field starts
 * null.
 */
package com.alipay.android.phone.messageboxapp.model;

public class SceneExtInfo {
    public String sceneExtInfo;
    public String sceneIcon;
    public String sceneId;
    public String sceneName;
    public String sceneTemplateId;
    public String sceneTitle;
    public String sceneType;
    public String sceneUrl;
}
