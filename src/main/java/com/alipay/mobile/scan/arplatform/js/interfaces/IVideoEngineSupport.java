package com.alipay.mobile.scan.arplatform.js.interfaces;

import java.util.ArrayList;

/**
 * Native video engine controls exposed to script. play takes an asset name and an int mode.
 * translate, rotate and scale each take three floats.
 */
public interface IVideoEngineSupport {

    /**
     * get video engine asset: animation clip names.
     *
     * @return
     */
    ArrayList<String> getAnimationClips();

    /**
     * play video resource.
     *
     * @param asset
     * @param mode
     */
    void play(String asset, int mode);

    /**
     * move video engine.
     *
     * @param x
     * @param y
     * @param z
     */
    void translate(float x, float y, float z);

    /**
     * rotate video engine.
     *
     * @param v
     * @param x
     * @param y
     */
    void rotate(float v, float x, float y);

    /**
     * scale video engine.
     *
     * @param x
     * @param y
     * @param z
     */
    void scale(float x, float y, float z);

    /**
     * pause.
     */
    void pause();

    /**
     * resume.
     */
    void resume();

}
