package com.youku.playerservice.statistics;

/**
 * How the player decodes the video; the reports carry the ordinal (0 software, 1 hardware).
 */
public enum DecodingType {
    SOFTWARE,
    HARDWARE
}
