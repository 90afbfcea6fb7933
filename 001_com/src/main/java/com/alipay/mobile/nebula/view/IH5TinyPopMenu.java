package com.alipay.mobile.nebula.view;

/** The menu that a tiny app's title bar opens from its option button. */
public interface IH5TinyPopMenu {
}
