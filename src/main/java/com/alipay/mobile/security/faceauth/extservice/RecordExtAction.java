package com.alipay.mobile.security.faceauth.extservice;

/**
 * 日志记录类型
 */
public enum RecordExtAction {
	//进入SDK
    RECORD_ENTRY_SDK, 
	//退出SDK
    RECORD_EXIT_SDK,
	//进入引导页事件
    RECORD_ENTER_GUIDE_PAGE,
	//退出引导页
    RECORD_EXIT_GUIDE_PAGE, 
    //设备技术种子
    RECORD_DEV_TECH_SEED,
    //点击开始采集人像
    RECORD_CLICK_START_CAPTURE,
    //设备问题
    RECORD_DEVICE_ERR,
    //加载算法资源出错
    RECORD_LOAD_ALG_ERR,
	//进入采集 
    RECORD_ENTER_DETECTION_START,
	//进入采集 
    RECORD_ENTER_DETECTION_END,
	//检测条件 
    RECORD_DETECT_COND_START,
	//检测条件 
    RECORD_DETECT_COND_END,
	//姿态检测
    RECORD_POSE_START,
	//姿态检测
    RECORD_POSE_END,
    //活体算法
    RECORD_LIVE_BODY_START,
    //活体算法
    RECORD_LIVE_BODY_END,
	//图片上传
    RECORD_UPLOAD_START,
	//图片上传
    RECORD_UPLOAD_END,
	//人脸提取分片事件
    RECORD_FACE_SLICE,
	//人眼截图分片事件
    RECORD_EYE_SLICE,
	//传感器采集分片
    RECORD_SENSOR_SLICE,
    //弹窗出现
    RECORD_ALERT_APPEAR,
    //弹窗选择
    RECORD_ALERT_CHOOSE,
    //告知SDK外部退出
    RECORD_NOTICE_EXIT_SDK,
    //回调外部进行验证
    RECORD_CALLBACK_VERIFY_SYSTEM,
    //退出引导页提示文案
    RECORD_EXIT_GUIDE_PAGE_PROMPT_COPY_POINT,
    /**
     * Uses ordinal order like the rest; adding constants anywhere but the end shifts the ordinals
     * of those after them.
     */
    RECORD_UPLOAD_AVARRIABLE,
	//人脸大图事件分片
    RECORD_BIG_PIC_SLICE,
	//算法结果事件分片
    RECORD_FACE_ALGORITHM,
    //姿态检测
    RECORD_POSE_CHECK_END,
    /**
     * The lone semicolon allows members to be added after the constants.
     */
    ;
}
