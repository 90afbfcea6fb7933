package com.alibaba.wlc.service.app.bean;

import java.io.Serializable;

/**
 * 片段信息: one code segment a scan found in a file (ScanResult.segmentInfos).
 */
public class SegmentInfo implements Serializable {
}
