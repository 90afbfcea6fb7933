/*
 * Holds per-scan timing, frame and outcome fields that callers fill in directly, tied to the
 * CodeRouter passed at construction. toString serializes a subset of them as key=value pairs
 * separated by ^.
 */
package com.alipay.phone.scancode.callback;

public class ScanTimingInfo {
    final CodeRouter router;
    public String sourceId;

    public long launchTime; //页面首次resume时间
    public long cameraTime; //相机初始化完成时间
    public long previewTime;//相机开始持续预览时间
    public long scanTime; //扫码完成时间
    public long rpcTime; //分类分组按钮分组完成时间
    
    public long authRpcTime; //鉴权rpc耗时
    
    public boolean resultFound;
    public boolean timedOut;
    public String maText;
    
    // 扫码耗时明细
    public long startTime; //扫码启动开始->唤醒扫码资源时间
    public long cacheHitTime; //缓存命中时间
    public long decodeTime; //外部解码器获取结果的时间
    public long lastFrameTime; //最后一帧耗时(解码结果时间-缓存命中时间)
    public boolean cacheHit;
    public boolean fromHelp;  //是否从帮助进入
    public boolean paused;  //是否从resume打开，而非onCreate打开
    public boolean fromAlbum; //图片是否来自相册
    
    public boolean cancelled; //用户是否取消
    public boolean finished; //标记生命周期是否正常结束
    public long avgCameraFrame; //平均每秒帧率;
    
    public String handleActivity; //处理界面
    public String frameFeeds; //解码成功前每帧的耗时
    public int classicFrameCount; //帧数
    public int frameCount; //帧数
    
    public boolean rsBinarized; // 研究院算法是否已经二值化
    public int rsBinarizedCount; // 研究院算法二值化总个数
    public long rsInitTime; // 研究院算法初始化耗时

    public ScanTimingInfo(CodeRouter router) {
        this.router = router;
        
        // The constructor sets only boolean flags. Numbers stay 0 and strings stay null until
        // callers assign them, and rsBinarized and fromAlbum keep Java's default false.
        this.fromHelp = false;
        this.paused = false;
        
        // 默认值
        this.resultFound = false;
        this.cacheHit = false;
        this.timedOut = false;
        this.cancelled = false;
        this.finished = false;
        
    }
    
    @Override
    public String toString() {
        // Written keys are handleActivity, maText, launch through rpc times, sourceId, the rs
        // fields and the frame fields. authRpcTime, the detail timings, cacheHit and the other
        // flags are left out.
        StringBuilder result = new StringBuilder();
        
        result.append("handleActivity=").append(this.handleActivity).append("^");
        // 扫码流程耗时
        result.append("maText=").append(this.maText).append("^");
        result.append("launchTime=").append(this.launchTime).append("^");
        result.append("cameraTime=").append(this.cameraTime).append("^");
        result.append("previewTime=").append(this.previewTime).append("^");
        result.append("scanTime=").append(this.scanTime).append("^");
        result.append("rpcTime=").append(this.rpcTime).append("^");
        result.append("sourceId=").append(this.sourceId).append("^");
        result.append("rsBinarized=").append(this.rsBinarized).append("^");
        result.append("rsBinarizedCount=").append(this.rsBinarizedCount).append("^");
        result.append("rsInitTime=").append(this.rsInitTime).append("^");
        // 帧率平均耗时和Feed耗时
        result.append("classicFrameCount=").append(this.classicFrameCount).append("^");
        result.append("frameCount=").append(this.frameCount).append("^");
        result.append("avgCameraFrame=").append(this.avgCameraFrame).append("^");
        // frameFeeds comes last with no trailing ^. A fresh instance ends with
        // frameCount=0^avgCameraFrame=0^frameFeeds=null, since null strings print as null.
        result.append("frameFeeds=").append(this.frameFeeds);
        
        return result.toString();
    }
}
