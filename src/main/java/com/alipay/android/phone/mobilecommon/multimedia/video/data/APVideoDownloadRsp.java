package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** The answer of a video (or video thumbnail) download. */
public class APVideoDownloadRsp extends APFileDownloadRsp {
}
