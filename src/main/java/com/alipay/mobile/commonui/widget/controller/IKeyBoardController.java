package com.alipay.mobile.commonui.widget.controller;

/**
 * Told by a number keyboard of each key tapped: the key, and the keyboard's input after the tap
 * (the keyboard's own buffer, which the listener may clear).
 */
public interface IKeyBoardController {
    void onKeyClicked(KeyBoardModel keyBoardModel, StringBuilder builder);
}
