package com.alipay.mobile.commonui.widget.controller;

/**
 * Told of each key a number keyboard view takes: the key and the keyboard's whole input so far.
 */
public interface IKeyBoardController {
    void onKeyClicked(KeyBoardModel keyBoardModel, StringBuilder builder);
}
