package com.alipay.zoloz.toyger.doc;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Turns the engine's document frames into the upload blob. The doc service picks the subclass by
 * the meta serializer and makes it by reflection with the blob config.
 */
public abstract class DocBlobManager {
    protected ToygerDocBlobConfig blobConfig;
    protected Rect cropRect;
    protected boolean isMirror;
    /** Byte size of the last encoded image. */
    protected long picSize;
    protected byte[] key;

    public DocBlobManager() {
    }

    public DocBlobManager(ToygerDocBlobConfig blobConfig) {
        this.blobConfig = blobConfig;
    }

    public void setBlobConfig(ToygerDocBlobConfig blobConfig) {
        this.blobConfig = blobConfig;
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;
    }

    public String getDocType() {
        return blobConfig == null ? null : blobConfig.docType;
    }

    public int getPageNum() {
        return blobConfig == null ? 0 : blobConfig.pageNo;
    }

    public long getPicSize() {
        return picSize;
    }

    /** The key the blob goes with; null while none is set. */
    public byte[] getKey() {
        return key;
    }

    /**
     * The frame as an image file of the format ("jpeg", "png"), at the config's ratio as quality
     * (100 when the ratio is not in (0, 1]).
     */
    protected byte[] processFrame(TGFrame frame, String format, boolean upright) {
        Bitmap bitmap = BitmapHelper.bytes2Bitmap(frame.data, frame.width, frame.height, frame.frameMode);
        float ratio = blobConfig == null ? 0 : blobConfig.ratio;
        int quality = ratio > 0 && ratio <= 1 ? (int) (ratio * 100) : 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress("png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        picSize = out.size();
        return out.toByteArray();
    }

    public abstract boolean isUTF8();

    public abstract byte[] generateBlob(List<ToygerDocInfo> docs, Map<String, Object> extendedMeta);

    public abstract void addMonitorImage(TGFrame frame);

    public abstract byte[] getMonitorBlob();
}
