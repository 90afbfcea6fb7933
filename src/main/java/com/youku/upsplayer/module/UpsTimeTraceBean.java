package com.youku.upsplayer.module;

/**
 * Time costs of one video-info (ups) request, in milliseconds, as the play statistics report
 * them: getting the client key, the network round trip up to parsing, and the JSON parsing.
 */
public class UpsTimeTraceBean {
    public long timeGetCkey;
    public long timeStartParseResult;
    public long timeEndParse;
}
