package com.alipay.mobile.commonui.widget.controller;

/**
 * One key of a number keyboard view, as handed to IKeyBoardController.onKeyClicked. Its caller
 * reads only the keyboard's input, so the key carries nothing more.
 */
public class KeyBoardModel {
}
