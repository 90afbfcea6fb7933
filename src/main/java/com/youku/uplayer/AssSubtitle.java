package com.youku.uplayer;

/**
 * A subtitle the player hands to its subtitle listener. The listeners in the tree pass it on
 * without reading it.
 */
public class AssSubtitle {
}
