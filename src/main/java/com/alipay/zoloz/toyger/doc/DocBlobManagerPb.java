/*
 * Builds the upload payload for document scans as a protobuf message: each doc frame is encoded to
 * an image and wrapped in a blob element tagged with the doc type and page number. The blob is
 * then paired with a JSON meta record and serialized to bytes. generateBlob drives the work and
 * calls generateMeta last, so the picSize written into meta is the encoded size of the final
 * frame. Monitor images are not collected by this manager.
 */
package com.alipay.zoloz.toyger.doc;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.drabelio.zcore.facade.common.Blob.BlobElemPB;
import com.drabelio.zcore.facade.common.Blob.DocInfoPB;
import com.drabelio.zcore.facade.common.BlobPB;
import com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty.UnifiedContentPb.MetaPbPB;
import com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty.UnifiedContentPbPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class DocBlobManagerPb extends DocBlobManager {
    public String compressFormat;//转图片格式，如果为空默认转jpg
    private List<BlobElemPB> mMonitorBlobElems;

    public DocBlobManagerPb() {
    }
    public DocBlobManagerPb(ToygerDocBlobConfig blobConfig) {
        super(blobConfig);
    }

    @Override
    public boolean isUTF8() {
        // Reports that the payload is binary protobuf rather than UTF-8 text; the service passes
        // this flag on to its completion callback.
        return false;
    }

    private MetaPbPB generateMeta(List<ToygerDocInfo> docs, Map<String, Object> extendedMeta) {
        MetaPbPB meta = new MetaPbPB();
        meta.type = "zdoc";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("docType", getDocType());
        map.put("pageNo", getPageNum());
        map.put("picSize", picSize);
        // 添加meta信息包含所有元信息
        if (extendedMeta != null && extendedMeta.size() > 0) {
            // Extended entries go in after the fixed keys, so a caller key named docType, pageNo
            // or picSize replaces the computed value.
            map.putAll(extendedMeta);
        }
        meta.content = JSON.toJSONString(map);
        // Serializer code 2 is the same value the service treats as its protobuf default when it
        // chooses this manager.
        meta.serializer = 2;
        return meta;
    }

    @Override
    public byte[] generateBlob(List<ToygerDocInfo> docs, Map<String, Object> extendedMeta) {

        String format = compressFormat;
        if (format == null) {//默认为jpg格式
            format = "jpeg";
        }

        List<BlobElemPB> aBlobElem = new ArrayList<BlobElemPB>();
        for (ToygerDocInfo doc:docs) {
            BlobElemPB blobElem = new BlobElemPB();
            blobElem.type = "doc";
            blobElem.subType = "docimage";
            blobElem.version = "1.0";
            blobElem.index = 0;
            byte[] bs = processFrame(doc.frame, format, !isMirror);
            // Overwritten for each doc, so after the loop it holds the encoded byte count of the
            // last frame only.
            picSize = bs.length;
            blobElem.content = ByteString.of(bs);
            blobElem.docInfo = new DocInfoPB();
            blobElem.docInfo.docType = getDocType();
            blobElem.docInfo.pageNo = getPageNum();
            aBlobElem.add(blobElem);
        }
        BlobPB blob = new BlobPB();
        blob.blobElems = aBlobElem;
        blob.version = "1.0";

        UnifiedContentPbPB unifiedPbContent = new UnifiedContentPbPB();
        unifiedPbContent.blob = blob;
        unifiedPbContent.meta = generateMeta(docs, extendedMeta);
        return unifiedPbContent.toByteArray();
    }

    @Override
    public void addMonitorImage(TGFrame frame) {
        return ;
    }

    @Override
    public byte[] getMonitorBlob() {
        return new byte[0];
    }
}
