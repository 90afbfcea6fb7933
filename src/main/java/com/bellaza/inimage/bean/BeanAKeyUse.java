package com.bellaza.inimage.bean;

/** A key use (one-tap paster set) as the server sends it; the no-op callback only passes it on. */
public class BeanAKeyUse {
}
