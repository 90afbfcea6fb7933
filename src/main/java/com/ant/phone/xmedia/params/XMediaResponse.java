package com.ant.phone.xmedia.params;

import java.util.List;
import java.util.Map;

/**
 * The media engine's answer for one frame or picture: the mode that ran, the error info, the
 * results and extra data (timings ...).
 */
public class XMediaResponse {
    public int mMode;
    public ErrorInfo mErrInfo;
    public List<XMediaResult> mResult;
    public Map<String, Object> mExtraData;
}
