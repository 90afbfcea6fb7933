package com.ant.phone.xmedia.params;

/**
 * One thing that the media engine recognized; each algorithm's results extend it.
 */
public class XMediaResult {
}
