/*
 * Holds one FaceItem per face description and runs them all against a FaceSource. create builds
 * the items from description maps and a shared texture map. detectFaces checks the key id, calls
 * source.prepare() once, then collects each item's FaceResult in item order.
 */
package com.bellaza.inimage.face;

import android.graphics.Bitmap;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 言值相关
 */
public class FaceCollection {
    static int nextId = 0;

    private ArrayList<FaceItem> faces = null;
    private int savedId = 0;

    /**
     * The static nextId is copied into savedId and then reset to 0, ready for the next collection.
     */
    private FaceCollection(ArrayList<FaceItem> fs) {
        savedId = nextId;
        nextId = 0;
        faces = fs;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 根据FaceDecription数据构建
     */
    public static FaceCollection create(List<Map<String, String>> jsDescriptes, Map<String, Bitmap> textures) {
        ArrayList<FaceItem> items = new ArrayList<FaceItem>();
        for (Map<String, String> desc : jsDescriptes) {
            items.add(new FaceItem(desc, textures));
        }
        return new FaceCollection(items);
    }

    /**
     * 开始检测
     *
     * @param keyid  --当前的serialid
     * @return 如果失败了，返回null，否则返回检测结果列表
     */
    public ArrayList<FaceResult> detectFaces(FaceSource source, int keyid, int localscreenwidth, int localscreenheight) {
        ArrayList<FaceResult> results = null;
        // keyid must lie in [0, getFaceCount()). With 3 faces, a keyid of 3 returns null after
        // logging, without throwing.
        if (keyid < 0 || keyid >= source.getFaceCount()) {
            DebugLog.logLines(new String[]{"TAG", "Error For Face use!!!"});
            DebugLog.log("TAG", "Error For Face use!!!");
            return null;
        }
        source.prepare();
        results = new ArrayList<FaceResult>();
        for (FaceItem item : faces) {
            results.add(item.detect(source, keyid, localscreenwidth, localscreenheight));
        }
        return results;
    }
}
