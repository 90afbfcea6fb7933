/*
 * Packs face-capture data into protobuf blobs encoded with Wire. Each blob is a UnifiedContentPbPB
 * envelope holding a MetaPbPB header and a BlobPB list of BlobElemPB elements, such as face
 * images, depth, infrared and gyro sensor data. Images are compressed and face regions are
 * converted through helpers inherited from FaceBlobManager, using its config, mirror flag and
 * best-image fields. Monitor frames build up in a list shared by addMonitorImage and
 * getMonitorBlob, guarded by this object's lock. The map-based generateBlob instead parses
 * previously serialized partial blobs and joins their elements into one envelope.
 */
package com.alipay.zoloz.toyger.face;

import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.ToygerLog;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.squareup.wire.Wire;
import com.drabelio.zcore.facade.common.Blob.BlobElemPB;
import com.drabelio.zcore.facade.common.Blob.FaceInfoPB;
import com.drabelio.zcore.facade.common.Blob.RectPB;
import com.drabelio.zcore.facade.common.BlobPB;
import com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty.UnifiedContentPb.MetaPbPB;
import com.drabelio.zhub.endpoint.gwfacade.zhubalipay.empty.UnifiedContentPbPB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class FaceBlobManagerPb extends FaceBlobManager {
    /**
     * Created lazily by addMonitorImage. Each element's idx equals its position at the time it was
     * added. getMonitorBlob serializes this same list and does not clear it, so later monitor
     * blobs still contain every earlier frame.
     */
    private List<BlobElemPB> mMonitorBlobElems;

    public FaceBlobManagerPb() {
    }

    public FaceBlobManagerPb(ToygerFaceBlobConfig config, boolean isMirror) {
        super(config, isMirror);
    }

    /**
     * Returns null both for a null input and for bytes that fail to parse, which are logged. The
     * caller therefore treats a missing part and a malformed part the same way and skips it.
     */
    private UnifiedContentPbPB deSerializerByteArray(byte[] completeBlobInfo, Wire wire) {
        UnifiedContentPbPB UCPB = null;
        try {
            if (completeBlobInfo != null) {
                UCPB = wire.parseFrom(completeBlobInfo, UnifiedContentPbPB.class);
            }
        } catch (IOException e) {
            ToygerLog.i("TOYGER_FLOW_ANDROID", "deSerializerByteArray error occur!");
            e.printStackTrace();
        }

        return UCPB;
    }

    /**
     * Builds the common header: type "zface", version 2, data set to the given map as JSON, and
     * extInfo set to a JSON object whose ImageType is "jpeg".
     */
    private MetaPbPB generateMeta(List<ToygerFaceInfo> faceInfoList, Map<String, Object> map,
                                  String compressFormat) {

        MetaPbPB metaPbPB = new MetaPbPB();

        metaPbPB.type = "zface";
        metaPbPB.data = JSON.toJSONString(map);
        metaPbPB.version = 2;
        Map<String, Object> tmpMap = new HashMap<>();
        tmpMap.put("ImageType", "jpeg");
        metaPbPB.extInfo = JSON.toJSONString(tmpMap);
        return metaPbPB;
    }

    /**
     * Compresses the frame through processFrame with the fixed arguments 160 and 30, passing the
     * inverted mirror flag. Any Throwable is caught and logged, so an element is still returned
     * with no content and a logged size of 0, and the caller adds it anyway.
     */
    private BlobElemPB generateMonitorBlob(TGFrame tgFrame) {
        BlobElemPB blobElem = new BlobElemPB();
        blobElem.type = "face";
        blobElem.subType = "Surveillance";
        blobElem.version = "1.0";
        int len = 0;
        try {
            byte[] content = processFrame(tgFrame, 160, 30, "jpeg", !isMirror);
            blobElem.content = ByteString.of(content);
            if (blobElem.content != null) {
                len = blobElem.content.size();
            }
        } catch (Throwable t) {
            ToygerLog.e("TOYGER_FLOW_BlobManager", "FaceBlobManagerPb.generateMonitorBlob(), content is null");
        }
        ToygerLog.i("TOYGER_FLOW_ANDROID", "FaceBlobManagerPb.generateMonitorBlob size:" + len);
        return blobElem;
    }

    @Override
    public void addMonitorImage(TGFrame frame) {
        // Compression runs before taking the lock, so it does not block getMonitorBlob. Index
        // assignment and the append share one critical section, so idx always matches the list
        // position. For example, the third frame added gets idx 2.
        BlobElemPB blobElem = generateMonitorBlob(frame);
        synchronized (this) {
            if (mMonitorBlobElems == null) {
                mMonitorBlobElems = new ArrayList<>();
            }
            if (blobElem != null) {
                blobElem.idx = mMonitorBlobElems.size();
                mMonitorBlobElems.add(blobElem);
            }
        }
    }

    @Override
    public Map<String, Object> generateBlob(Map<String, Object> params) {
        // A null map, or one with at most one entry, yields null. The three remove calls below
        // change the caller's map in place.
        if (params == null || params.size() <= 1) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Wire wire = new Wire();
        BlobPB blobPB = new BlobPB();
        blobPB.blobElems = new ArrayList<>();
        blobPB.version = "1.0";
        UnifiedContentPbPB unifiedContentPb = new UnifiedContentPbPB();
        ToygerLog.i("TOYGER_FLOW_GENERATEBLOB", params.toString());
        // Each part is a map whose "content" entry must be a byte[], otherwise the cast fails.
        // Removing these keys here keeps the raw partial blobs out of the result when the
        // remaining params are copied in later.
        Map<String, Object> completeBlobInfo = (Map<String, Object>) params.remove("CompleteBlob");
        Map<String, Object> nineShootBlobInfo =
                (Map<String, Object>) params.remove("NineShootBlob");
        Map<String, Object> asyncBlobInfo =
                (Map<String, Object>) params.remove("AsyncBlob");

        byte[] completeBlob = null;
        if (completeBlobInfo != null) {
            completeBlob = (byte[]) completeBlobInfo.get("content");
        }

        byte[] nineShootBlob = null;
        if (nineShootBlobInfo != null) {
            nineShootBlob = (byte[]) nineShootBlobInfo.get("content");
        }

        byte[] asyncBlob = null;
        if (asyncBlobInfo != null) {
            asyncBlob = (byte[]) asyncBlobInfo.get("content");
        }

        UnifiedContentPbPB completeBlobUCPB = deSerializerByteArray(completeBlob, wire);
        UnifiedContentPbPB nineShootBlobUCPB = deSerializerByteArray(nineShootBlob, wire);
        UnifiedContentPbPB asyncBlobUCPB = deSerializerByteArray(asyncBlob, wire);

        // The meta comes from the first part that parses, checked in the order complete,
        // nine-shoot, async. Elements are appended in the same order and keep their original idx
        // values. If no part parses, the envelope has no meta and an empty element list.
        if (completeBlobUCPB != null) {
            unifiedContentPb.meta = completeBlobUCPB.meta;
            blobPB.blobElems.addAll(completeBlobUCPB.blob.blobElems);
        }

        if (nineShootBlobUCPB != null) {
            if (unifiedContentPb.meta == null) {
                unifiedContentPb.meta = nineShootBlobUCPB.meta;
            }
            blobPB.blobElems.addAll(nineShootBlobUCPB.blob.blobElems);
        }

        if (asyncBlobUCPB != null) {
            ToygerLog.i("TOYGER_FLOW_GENERATEBLOB_ASYNC_BLOB");
            if (unifiedContentPb.meta == null) {
                unifiedContentPb.meta = asyncBlobUCPB.meta;
            }
            blobPB.blobElems.addAll(asyncBlobUCPB.blob.blobElems);
        }

        unifiedContentPb.blob = blobPB;
        byte[] blob = unifiedContentPb.toByteArray();
        // "content" is put before putAll, so a "content" key still in params would replace the
        // merged bytes.
        map.put("content", blob);
        map.putAll(params);

        ToygerLog.i("TOYGER_FLOW_ANDROID", "generateBlob blobSize " + (blob == null ? 0 : blob.length));
        return map;
    }

    /**
     * Requires non-null faceInfoList and sensorInfo. Each face yields one element with idx 0. When
     * not in nano mode and bestLightImage is set, that single image is used as the content for
     * every face instead of each face's own frame. A null compressed image for any face makes the
     * whole method return null, dropping the other elements.
     */
    @Override
    public byte[] generateBlob(List<ToygerFaceInfo> faceInfoList, Map<String, Object> sensorInfo) {
        byte[] blob = null;

        List<BlobElemPB> blobElemPBList = new ArrayList<>();
        boolean _isMirror = isMirror;
        // A null compressFormat falls back to "jpeg".
        String format = compressFormat == null ? "jpeg" : compressFormat;
        for (ToygerFaceInfo faceInfo : faceInfoList) {
            BlobElemPB blobPanoElem = new BlobElemPB();
            blobPanoElem.type = "face";
            blobPanoElem.subType = getBlobElemType(faceInfo);
            byte[] content = null;
            blobPanoElem.version = "1.0";
            blobPanoElem.idx = 0;

            if (!isNano && bestLightImage != null) {
                content = processFrame(bestLightImage);
            } else {
                // The frame is compressed with the inverted mirror flag, while generateFaceInfo
                // receives the flag uninverted.
                content = processFrame(faceInfo.frame, format, !_isMirror);
            }
            if (content == null) {
                return null;
            }

            blobPanoElem.content = ByteString.of(content);
            if (blobPanoElem.content == null) {
                return null;
            }
            blobPanoElem.faceInfos = new ArrayList<>();
            FaceInfoPB faceInfoPB = generateFaceInfo(faceInfo, _isMirror);
            blobPanoElem.faceInfos.add(faceInfoPB);
            blobElemPBList.add(blobPanoElem);
        }

        // depth image
        ToygerDepthInfo toygerDepthInfo = depthInfo;
        // The field is read once into a local, so the null check and the later use refer to the
        // same object. A precomputed bestDepthImage takes priority over encoding depthInfo again.
        if (null != toygerDepthInfo) {
            BlobElemPB blobDepthElem = new BlobElemPB();
            blobDepthElem.type = "face";
            blobDepthElem.subType = "Depth";
            if (bestDepthImage != null) {
                blobDepthElem.content = ByteString.of(bestDepthImage);
            } else {
                blobDepthElem.content = ByteString.of(processDepthInfo(toygerDepthInfo));
            }
            blobDepthElem.version = "1.0";
            blobDepthElem.idx = 1;
            blobElemPBList.add(blobDepthElem);
        }

        // The infrared element follows the same rule as depth: a precomputed bestIRImage first,
        // otherwise the frame is encoded. It also carries idx 1, so depth and infrared share that
        // index.
        TGFrame ir = irFrame;
        if (null != ir) {
            BlobElemPB blobIRImgElem = new BlobElemPB();
            blobIRImgElem.type = "face";
            blobIRImgElem.subType = "SLIR";
            if (bestIRImage != null) {
                blobIRImgElem.content = ByteString.of(bestIRImage);
            } else {
                blobIRImgElem.content = ByteString.of(processIRFrameInfo(ir, _isMirror));
            }
            blobIRImgElem.version = "1.0";
            blobIRImgElem.idx = 1;
            blobElemPBList.add(blobIRImgElem);
        }

        // Removing "sensorData" here means the meta below serializes only the remaining sensorInfo
        // entries. The raw data is wrapped with sensorResult false, and the JSON text is passed
        // through processSensorData before being stored.
        Object sensor = sensorInfo.remove("sensorData");
        if (sensor != null) {
            BlobElemPB blobElemPB = new BlobElemPB();
            blobElemPB.type = "sensor";
            blobElemPB.subType = "gyro";
            blobElemPB.version = "1.0";
            blobElemPB.idx = 2;

            JSONObject sensorInfoObj = new JSONObject();
            sensorInfoObj.put("sensorData", sensor);
            sensorInfoObj.put("sensorResult", false);
            blobElemPB.content = ByteString.of(processSensorData(sensorInfoObj.toJSONString()));
            blobElemPBList.add(blobElemPB);
        }

        MetaPbPB metaPbPB = generateMeta(faceInfoList, sensorInfo, format);

        BlobPB blobPB = new BlobPB();
        blobPB.blobElems = blobElemPBList;
        blobPB.version = "1.0";

        UnifiedContentPbPB UCPB = new UnifiedContentPbPB();
        UCPB.blob = blobPB;
        UCPB.meta = metaPbPB;

        blob = UCPB.toByteArray();
        return blob;
    }

    /**
     * Builds a single "Pano" element from one frame and its face attributes. Its meta data is an
     * empty string rather than a JSON map. Returns null when compression gives no bytes.
     */
    @Override
    public byte[] generateFaceBlob(TGFrame frame, ToygerFaceAttr faceAttr) {

        String format = compressFormat == null ? "jpeg" : compressFormat;
        byte[] blob = null;

        List<BlobElemPB> blobElemPBList = new ArrayList<BlobElemPB>();

        BlobElemPB blobPanoElem = new BlobElemPB();
        blobPanoElem.type = "face";
        blobPanoElem.subType = "Pano";
        byte[] content = null;
        blobPanoElem.version = "1.0";
        blobPanoElem.idx = 0;

        content = processFrame(frame, format, !isMirror);
        if (content == null) {
            return null;
        }

        blobPanoElem.content = ByteString.of(content);
        if (blobPanoElem.content == null) {
            return null;
        }
        blobPanoElem.faceInfos = new ArrayList<FaceInfoPB>();
        FaceInfoPB faceInfoPB = generateFaceInfo(frame, faceAttr, isMirror);
        blobPanoElem.faceInfos.add(faceInfoPB);
        blobElemPBList.add(blobPanoElem);

        MetaPbPB metaPbPB = new MetaPbPB();
        metaPbPB.type = "zface";
        metaPbPB.data = "";
        metaPbPB.version = 2;
        Map<String, Object> tmpMap = new HashMap<>();
        tmpMap.put("ImageType", "jpeg");
        metaPbPB.extInfo = JSON.toJSONString(tmpMap);

        BlobPB blobPB = new BlobPB();
        blobPB.blobElems = blobElemPBList;
        blobPB.version = "1.0";

        UnifiedContentPbPB UCPB = new UnifiedContentPbPB();
        UCPB.blob = blobPB;
        UCPB.meta = metaPbPB;

        blob = UCPB.toByteArray();
        return blob;
    }

    /**
     * Width and height are swapped when the rotation is not a multiple of 180. The width is capped
     * at the configured desired width, and the height is scaled to keep the aspect ratio. For
     * example, a 640x480 frame at rotation 90 gives frameWidth 480 and frameHeight 640. A desired
     * width of 360 then gives a height of 360 / 480 * 640 = 480. The face region is converted to
     * that 360x480 space, while score stays 0 and tag and extInfo stay empty.
     */
    protected FaceInfoPB generateFaceInfo(TGFrame frame, ToygerFaceAttr attr, boolean isMirror) {
        FaceInfoPB faceInfoPB = new FaceInfoPB();
        int frameWidth = 0;
        int frameHeight = 0;

        if (frame.rotation % 180 == 0) {
            frameWidth = frame.width;
        } else {
            frameWidth = frame.height;
        }
        if (frame.rotation % 180 == 0) {
            frameHeight = frame.height;
        } else {
            frameHeight = frame.width;
        }

        int desiredWidth = frameWidth < config.getDesiredWidth() ? frameWidth :
                config.getDesiredWidth();
        int desiredHeight = (int) ((float) desiredWidth / frameWidth * frameHeight);

        Rect rect = convertFaceRegion(attr.region(), desiredWidth, desiredHeight, frame.rotation,
                isMirror);
        RectPB rectPB = new RectPB();
        rectPB.left = rect.left;
        rectPB.top = rect.top;
        rectPB.right = rect.right;
        rectPB.bottom = rect.bottom;
        faceInfoPB.rect = rectPB;
        faceInfoPB.quality = new Float(attr.quality());
        faceInfoPB.score = new Float(0.0);
        faceInfoPB.tag = "";
        faceInfoPB.extInfo = "";

        return faceInfoPB;
    }

    /**
     * Uses the same size capping and region conversion as the overload above, but takes the frame
     * and attributes from faceInfo.
     */
    protected FaceInfoPB generateFaceInfo(ToygerFaceInfo faceInfo, boolean isMirror) {

        FaceInfoPB faceInfoPB = new FaceInfoPB();
        int frameWidth = 0;
        int frameHeight = 0;

        if (faceInfo.frame.rotation % 180 == 0) {
            frameWidth = faceInfo.frame.width;
        } else {
            frameWidth = faceInfo.frame.height;
        }
        if (faceInfo.frame.rotation % 180 == 0) {
            frameHeight = faceInfo.frame.height;
        } else {
            frameHeight = faceInfo.frame.width;
        }

        int desiredWidth = frameWidth < config.getDesiredWidth() ? frameWidth :
                config.getDesiredWidth();
        int desiredHeight = (int) ((float) desiredWidth / frameWidth * frameHeight);

        Rect rect = convertFaceRegion(faceInfo.attr.region(), desiredWidth, desiredHeight,
                faceInfo.frame.rotation, isMirror);
        RectPB rectPB = new RectPB();
        rectPB.left = rect.left;
        rectPB.top = rect.top;
        rectPB.right = rect.right;
        rectPB.bottom = rect.bottom;
        faceInfoPB.rect = rectPB;
        faceInfoPB.quality = new Float(faceInfo.attr.quality());
        faceInfoPB.score = new Float(0.0);
        faceInfoPB.tag = "";
        faceInfoPB.extInfo = "";

        return faceInfoPB;
    }

    /**
     * Builds a blob for local matching. The signature and authInfo are added to the meta extInfo
     * only when they are non-null. The image is encrypted with crypto before being stored.
     */
    @Override
    public byte[] generateLocalMatchingBlob(String authInfo, byte[] imgContent, byte[] imgSig,
                                            String imgDimensions) {
        MetaPbPB metaPbPB = new MetaPbPB();
        metaPbPB.type = "zface";
        metaPbPB.data = "";

        Map<String, Object> itemMetaData = new HashMap<>(2);

        if (imgSig != null) {
            itemMetaData.put("imageSig", imgSig);
        }
        if (authInfo != null) {
            itemMetaData.put("authInfo", authInfo);
        }
        itemMetaData.put("ImageType", "jpeg");
        metaPbPB.extInfo = JSON.toJSONString(itemMetaData);

        metaPbPB.version = 2;
        List<BlobElemPB> blobElemPBList = new ArrayList<BlobElemPB>();

        if (imgContent != null) {
            FaceInfoPB faceInfoPB = new FaceInfoPB();
            RectPB rectPB = new RectPB();
            // Expects "left,top,right,bottom", for example "10,20,110,140". Any other count of
            // parts leaves the rect at its defaults, and a non-numeric part throws
            // NumberFormatException.
            if (imgDimensions != null) {
                String[] dimensions = imgDimensions.split(",");
                if (dimensions != null && dimensions.length == 4) {
                    rectPB.left = Integer.parseInt(dimensions[0]);
                    rectPB.top = Integer.parseInt(dimensions[1]);
                    rectPB.right = Integer.parseInt(dimensions[2]);
                    rectPB.bottom = Integer.parseInt(dimensions[3]);
                }
            }
            faceInfoPB.rect = rectPB;

            BlobElemPB blobPanoElem = new BlobElemPB();
            blobPanoElem.type = "face";
            blobPanoElem.subType = "Pano";
            blobPanoElem.content = ByteString.of(crypto.encrypt(imgContent));
            blobPanoElem.version = "1.0";
            blobPanoElem.idx = 0;
            blobPanoElem.faceInfos = new ArrayList<FaceInfoPB>();
            blobPanoElem.faceInfos.add(faceInfoPB);
            blobElemPBList.add(blobPanoElem);
        }

        // When imgContent is null, the blob carries only the meta and an empty element list.
        BlobPB blobPB = new BlobPB();
        blobPB.blobElems = blobElemPBList;
        blobPB.version = "1.0";

        UnifiedContentPbPB UCPB = new UnifiedContentPbPB();
        UCPB.blob = blobPB;
        UCPB.meta = metaPbPB;
        return UCPB.toByteArray();
    }

    @Override
    public byte[] getFileIdBlob(String fileId) {
        Map<String, Object> map = new HashMap<>();
        map.put("fileid", fileId);
        MetaPbPB metaPbPB = generateMeta(null, map, "jpeg");
        UnifiedContentPbPB UCPB = new UnifiedContentPbPB();
        UCPB.meta = metaPbPB;
        UCPB.blob = new BlobPB();
        return UCPB.toByteArray();
    }

    @Override
    public byte[] getMonitorBlob() {
        byte[] blob = null;
        // Returns null until addMonitorImage has added at least one frame.
        if (mMonitorBlobElems == null || mMonitorBlobElems.isEmpty()) {
            return null;
        }
        MetaPbPB metaPbPB = generateMeta(null, null, "jpeg");
        BlobPB blobPB = new BlobPB();
        // The shared list is attached by reference, not copied. Encoding therefore happens under
        // the same lock addMonitorImage uses, so no frame is appended while the bytes are written.
        blobPB.blobElems = mMonitorBlobElems;
        blobPB.version = "1.0";

        UnifiedContentPbPB UCPB = new UnifiedContentPbPB();
        UCPB.blob = blobPB;
        UCPB.meta = metaPbPB;
        synchronized (this) {
            blob = UCPB.toByteArray();
        }
        ToygerLog.i("TOYGER_FLOW_ANDROID", "getMonitorBlob blobSize " + blob.length);
        return blob;
    }

    @Override
    public boolean isUTF8() {
        return false;
    }
}
