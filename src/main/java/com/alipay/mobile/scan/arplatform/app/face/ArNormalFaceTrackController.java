/*
 * Binds tracked faces to the 3D view's face-track nodes on each frame, moves each bound node with
 * its face's matrix, and raises onFaceTrack and onFaceSwap script events through onJsEvent.
 * onFaceTrackInfo is the per-frame entry point. It first keeps last frame's bindings in
 * faceNodeMap whose face id and node are both still found, then binds the remaining faces to free
 * nodes in order. The face-swap node set is edited by setFaceSwapNodes, startFaceSwap and
 * stopFaceSwap and read by onFaceTrackInfo, all under one lock. Nodes dropped by stopFaceSwap wait
 * in swapDelNodes and are switched off on the next frame.
 */
package com.alipay.mobile.scan.arplatform.app.face;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.scan.arplatform.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ArNormalFaceTrackController {

    public static final String TAG = "ArNormalFaceTrackController";

    private Ant3DView a3dView = null;

    /**
     * Face count from the previous frame; a change triggers both script events.
     */
    private int faceCount = 0;
    /**
     * Size of faceNodeMap when onFaceTrack was last sent.
     */
    private int trackedCount = 0;
    private int swappedCount = 0;

    /**
     * Face id to node name, carried from frame to frame so a face keeps its node.
     */
    private Map<Integer, String> faceNodeMap = new HashMap<>();
    private Set<String> faceSwapNodes = new HashSet<>();
    /**
     * Nodes removed by stopFaceSwap that still need one doFaceSwapper(false, ...) call; emptied
     * after that call.
     */
    private Set<String> swapDelNodes = new HashSet<>();
    private Lock lock = new ReentrantLock();

    public ArNormalFaceTrackController(Ant3DView a3DView) {
        a3dView = a3DView;
    }

    /**
     * When mirror is set, the matrix goes through the view's mirrorXMatrix before it is applied;
     * otherwise the caller's array is passed unchanged.
     */
    private void transformNode(String nodeName, float[] faceMatrix, boolean mirror) {
        float[] transform = faceMatrix;
        if (mirror) {
            transform = a3dView.mirrorXMatrix(faceMatrix);
        }
        a3dView.setModelTransform(nodeName, transform, 1);
    }

    public void onFaceTrackInfo(int faceCount, int[] faceIds, float[][] faceMatrices, float[][] swapFaces,
                                int markerSize, boolean mirror) {
        // tryLock drops a frame that arrives while a setter holds the lock instead of blocking the
        // tracking thread; with no view the call does nothing.
        if (a3dView == null || !lock.tryLock()) {
            return;
        }
        try {
        // No faces or null ids clears every binding, so the change check below sees zero tracked
        // nodes.
        if (faceCount <= 0 || faceIds == null) {
            faceNodeMap.clear();
        } else {
            String[] trackNodes = a3dView.getFaceTrackNodes();
            if (trackNodes == null || trackNodes.length <= 0) {
                faceNodeMap.clear();
            } else {
                a3dView.setMarkerSize(markerSize);
                try {
                    // Lookups search these copies because the originals are overwritten below: a
                    // claimed node's slot becomes "" and a claimed face id becomes -1, and the
                    // second loop skips both markers.
                    String[] sortedNodes = trackNodes.clone();
                    int[] sortedFaceIds = faceIds.clone();
                    // 保留仍然有效的人脸与节点绑定，已使用的节点和人脸做标记
                    Iterator<Map.Entry<Integer, String>> iter = faceNodeMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, String> entry = iter.next();
                        Integer faceId = entry.getKey();
                        String node = faceNodeMap.get(faceId);
                        int nodeIndex = Arrays.binarySearch(sortedNodes, node);
                        int faceIndex = Arrays.binarySearch(sortedFaceIds, faceId);
                        boolean keep = false;
                        // A binding survives only if its face id and its node are both still
                        // present this frame; otherwise the iterator removes it.
                        if (nodeIndex >= 0 && faceIndex >= 0) {
                            keep = true;
                            transformNode(node, faceMatrices[faceIndex], mirror);
                            trackNodes[nodeIndex] = "";
                            faceIds[faceIndex] = -1;
                        }
                        if (!keep) {
                            iter.remove();
                        }
                    }
                    // 将剩余的人脸依次绑定到空闲节点
                    int index = 0;
                    int faceIndex = 0;
                    // Two cursors walk faces and nodes and skip claimed entries independently; the
                    // loop ends when either runs out, so extra faces stay unbound. Example: ids
                    // [7,9], nodes ["a","b"], 9 bound to "a" last frame: the first loop leaves ids
                    // [7,-1] and nodes ["","b"], and this loop binds 7 to "b".
                    while (faceIndex < faceCount && index < trackNodes.length) {
                        if (faceIds[faceIndex] == -1) {
                            faceIndex++;
                            continue;
                        }
                        if (TextUtils.isEmpty(trackNodes[index])) {
                            index++;
                            continue;
                        }
                        transformNode(trackNodes[index], faceMatrices[faceIndex], mirror);
                        faceNodeMap.put(faceIds[faceIndex], trackNodes[index]);
                        faceIndex++;
                        index++;
                    }
                } catch (Throwable t) {
                    Logger.e(TAG, "onFaceTrack exception:" + t);
                }
            }
        }
        int trackedNodeCount = faceNodeMap.size();
        // Example: last frame had 1 face and 1 bound node; this frame has 2 faces and 2 bound
        // nodes, so onFaceTrack is sent with faceCount 2 and both node names.
        if (this.faceCount != faceCount || trackedCount != trackedNodeCount) {
            trackedCount = trackedNodeCount;
            if (a3dView != null) {
                // If building the JSON fails, the event is still sent with an empty string.
                String faceParam = "";
                try {
                    JSONObject faceJson = new JSONObject();
                    faceJson.put("faceCount", faceCount);
                    faceJson.put("trackedNodes", faceNodeMap.values().toArray());
                    faceParam = faceJson.toJSONString();
                    Logger.d(TAG, "onFaceTrack:" + faceParam);
                } catch (Throwable t) {
                    Logger.e(TAG, "onFaceTrack exception:" + t);
                }
                a3dView.onJsEvent("onFaceTrack", faceParam);
            }
        }
        // Only while faces are present; every swap node gets the same rectangle, built from the
        // first row of swapFaces.
        if (faceCount > 0 && faceSwapNodes.size() > 0) {
            HashMap<String, RectF> swapNodes = new HashMap<String, RectF>();
            for (String node : faceSwapNodes) {
                swapNodes.put(node, new RectF(swapFaces[0][0], swapFaces[0][1], swapFaces[0][2], swapFaces[0][3]));
            }
            a3dView.doFaceSwapper(true, swapNodes);
        }
        // Each queued node is switched off with an empty rectangle, then the queue is cleared so
        // it is sent only once.
        if (swapDelNodes.size() > 0) {
            HashMap<String, RectF> faceSwapNodes = new HashMap<String, RectF>();
            for (String node : swapDelNodes) {
                faceSwapNodes.put(node, new RectF());
            }
            a3dView.doFaceSwapper(false, faceSwapNodes);
            swapDelNodes.clear();
        }
        if (this.faceCount != faceCount || swappedCount != 0) {
            swappedCount = 0;
            if (a3dView != null) {
                String faceParam = "";
                try {
                    JSONObject faceJson = new JSONObject();
                    faceJson.put("faceCount", faceCount);
                    // faceSwapNodes here is the field, because the map with the same name exists
                    // only inside the block above.
                    faceJson.put("swapNodes", faceSwapNodes.toArray());
                    faceParam = faceJson.toJSONString();
                    Logger.d(TAG, "onFaceSwap:" + faceParam);
                } catch (Throwable t) {
                    Logger.e(TAG, "onFaceSwap exception:" + t);
                }
                a3dView.onJsEvent("onFaceSwap", faceParam);
            }
        }
        // Saved last so that both comparisons above measure against the previous frame's count.
        this.faceCount = faceCount;
        } finally {
            // Runs even if an uncaught exception escapes outside the try blocks, so the lock is
            // not left held.
            lock.unlock();
        }
    }

    /**
     * Takes the lock, like startFaceSwap and stopFaceSwap.
     */
    public void setFaceSwapNodes(Set<String> faceSwapNodes) {
        // Unlike the frame path, this blocks until a frame in progress finishes, then replaces the
        // whole set.
        lock.lock();
        try {
            this.faceSwapNodes.clear();
            this.faceSwapNodes.addAll(faceSwapNodes);
        } finally {
            lock.unlock();
        }
    }

    public void startFaceSwap(String faceSwapNode) {
        lock.lock();
        this.faceSwapNodes.add(faceSwapNode);
        lock.unlock();
    }

    /**
     * The node leaves the active set and is queued so the next frame switches it off.
     */
    public void stopFaceSwap(String faceSwapNode) {
        lock.lock();
        this.faceSwapNodes.remove(faceSwapNode);
        this.swapDelNodes.add(faceSwapNode);
        lock.unlock();
    }
}
