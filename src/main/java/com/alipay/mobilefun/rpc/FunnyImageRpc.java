package com.alipay.mobilefun.rpc;

import com.alipay.mobilefun.rpc.pb.FunnyImageSearchReq;
import com.alipay.mobilefun.rpc.pb.FunnyImageSearchResp;
import com.alipay.mobilefun.rpc.pb.FunnyImageSentReportReq;
import com.alipay.mobilefun.rpc.pb.FunnyImageTrendingReq;
import com.alipay.mobilefun.rpc.pb.FunnyImageTrendingResp;

/**
 * The fun-image (sticker search) server facade: trending images with hot words, a search, and the
 * report of a sent image. Its operation types are not known from the tree.
 */
public interface FunnyImageRpc {
    FunnyImageTrendingResp imageTrending(FunnyImageTrendingReq req);

    FunnyImageSearchResp imageSearch(FunnyImageSearchReq req);

    void imageSent(FunnyImageSentReportReq req);
}
