package com.youku.playerservice.statistics;

/**
 * What the statistics note about an automatic play (one started without the user's tap); a
 * PlayVideoInfo always carries one. No code in the tree reads or fills its fields yet.
 */
public class AutoPlayInfo {
}
