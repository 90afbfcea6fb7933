package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem;

/**
 * Holds the place of a home-page block whose data a sub request brings later: it has only the
 * block's id and no template, so it shows nothing until the block arrives.
 */
public class HomeEmptyModel extends HomeDynamicModel {
}
