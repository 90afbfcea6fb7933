/*
 * Static helpers for the AR model loader: they turn a model file or folder into a map from method
 * name to model paths, edit that map incrementally and parse names out of model file names. A
 * path's method comes from the model JSON: each key is matched against the file-name suffix
 * _key.dat, and each string value is the method name. Also included are a memory check against a
 * configured threshold, a frame validity guard and a lenient integer parse. Every helper logs and
 * swallows its own exceptions.
 */
package com.alipay.android.phone.falcon.arplatform;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.ar.brain.FrameInfo;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlgoUtil {

    /**
     * Returns 0 for null, empty or non-numeric text, so "12a" and "0" give the same result.
     */
    public static int String2Int(String value) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(value);
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    e);
            iValue = 0;
        }
        return iValue;
    }

    /**
     * modeltype is a filesystem path. A single file is mapped directly with no capacity check,
     * while a folder is walked recursively with recapacity as the per-method cap. A missing path,
     * an empty folder or an unmatched file yields an empty map, never null.
     */
    public static Map createModelPathArray(String modeltype,
                                           int recapacity, JSONObject modeljson) {
        Map modelMap = new HashMap();
        try {
            if (!TextUtils.isEmpty(modeltype)) {
                File fstart = new File(modeltype);
                if (fstart.exists()) {
                    if (fstart.isFile()) {
                        String modelPath = fstart.getAbsolutePath();
                        String modeltype1 = getMethodName(modelPath, modeljson);
                        if (!TextUtils.isEmpty(modeltype1)) {
                            List models = (List) modelMap.get(modeltype1);
                            if (models == null) {
                                models = new LinkedList();
                                modelMap.put(modeltype1, models);
                            }
                            models.add(modelPath);
                        }
                    } else if (fstart.isDirectory()) {
                        File[] files = fstart.listFiles();
                        if (files.length > 0) {
                            modelMap = getFileName(modelMap, files,
                                    recapacity, modeljson);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    e);
        }
        return modelMap;
    }

    /**
     * Depth-first walk that adds into and returns the same map, visiting entries in listFiles
     * order; a null array from an unreadable folder is skipped.
     */
    private static Map getFileName(Map modelMap, File[] filesp,
                                   int recapacity, JSONObject modeljson) {
        if (filesp != null) {
            for (File f : filesp) {
                if (f != null) {
                    if (f.isDirectory()) {
                        File[] files = f.listFiles();
                        modelMap = getFileName(modelMap, files, recapacity,
                                modeljson);
                    } else {
                        String modelPath = f.getAbsolutePath();
                        String modeltype = getMethodName(modelPath, modeljson);
                        if (!TextUtils.isEmpty(modeltype)) {
                            // The list is created before the cap check, so with recapacity 0 or
                            // less the method key still appears, holding an empty list.
                            List models = (List) modelMap.get(modeltype);
                            if (models == null) {
                                models = new LinkedList();
                                modelMap.put(modeltype, models);
                            }
                            // Hitting the limit for one method skips only that file; later files
                            // of other methods in that folder are still collected.
                            if (models.size() >= recapacity) {
                                LogUtil.logInfo(TAG,
                                        "超出recapacity:" + recapacity);
                                continue;
                            }
                            models.add(modelPath);
                        }
                    }
                }
            }
        }
        return modelMap;
    }

    /**
     * 获取dat模型method名字
     */
    private static String getMethodName(String modelpath, JSONObject modeljson) {
        // With modeljson {"cup":"detect"}, the path "/m/p_cup.dat" ends with "_cup.dat" and gives
        // "detect". Non-string values are skipped and the first matching entry in JSON iteration
        // order wins. Returns null when nothing matches or the JSON is null or empty.
        String methodName = null;
        try {
            if (!TextUtils.isEmpty(modelpath) && modeljson != null
                    && modeljson.size() > 0) {
                Set set = modeljson.entrySet();
                for (Object element : set) {
                    if (element != null) {
                        Map.Entry entry = (Map.Entry) element;
                        String modelName = "_" + entry.getKey() + ".dat";
                        Object obj = entry.getValue();
                        if (modelpath.endsWith(modelName)
                                && obj instanceof String) {
                            methodName = (String) obj;
                            LogUtil.logInfo(TAG,
                                    "getMethodName:" + methodName + "," + modelpath);
                            return methodName;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    e);
        }
        return null;
    }

    /**
     * Static field set at class load, so it holds its value before any method above runs.
     */
    private static String TAG = "AlgoUtil";

    /**
     * memConf is scaled by 1000 against the device total divided by 1024*1024. For example,
     * memConf 1.5 gives tarMem 1500, and a total of 2147483648 divides to 2048, which passes. An
     * unknown total (0 or less) is taken as 1000, which passes only thresholds up to memConf 1.0.
     * cpuConf is logged but does not affect the result.
     */
    public static boolean getPerformance(Context context, int cpuConf,
                                         float memConf) {
        boolean isMachineUsable = false;
        long memSize = DeviceHWInfo.getTotalMemory(context);
        if (memSize <= 0) {
            memSize = 1000;
        } else {
            memSize /= (1024 * 1024);
        }
        int tarMem = (int) (memConf * 1000);
        int tarCpu = cpuConf;
        LogUtil.logInfo(TAG,
                "device mem,cpu:" + memSize + ",config mem,cpu:" + tarMem + "," + tarCpu);
        isMachineUsable = memSize >= tarMem;
        return isMachineUsable;
    }

    /**
     * The null and size checks run first, so FrameInfo.isValidData only sees a non-null buffer
     * with positive dimensions.
     */
    public static boolean isValidFrameInfo(FrameInfo frameInfo) {
        if (frameInfo != null && frameInfo.data != null && frameInfo.width > 0
                && frameInfo.height > 0) {
            return FrameInfo.isValidData(frameInfo.data, frameInfo.width, frameInfo.height);
        }
        return false;
    }

    /**
     * Removals run before additions, so a path in both lists ends present. Each removed path is
     * deleted from every method list wherever it occurs, and a method whose list empties is
     * dropped. Additions are classified by getMethodName and unknown paths are skipped. A path
     * already in its method's list is not added again, and no recapacity cap applies. Separate try
     * blocks let additions go ahead after a removal failure, and a null map starts empty.
     */
    public static Map modifyModelMap(Map modelMap, List modelPathAdded, List modelPathRemove,
                                     JSONObject modeljson) {

        if (modelMap == null) {
            modelMap = new HashMap();
        }
        try {
            if (modelPathRemove != null && modelPathRemove.size() > 0) {
                for (Object element : modelPathRemove) {
                    Iterator modelIter = modelMap.entrySet().iterator();
                    while (modelIter.hasNext()) {
                        Map.Entry entry = (Map.Entry) modelIter.next();
                        if (null != entry && entry.getValue() != null) {
                            Iterator listIter = ((List) entry.getValue())
                                    .iterator();
                            while (listIter.hasNext()) {
                                if (element.equals(listIter.next())) {
                                    listIter.remove();
                                }
                            }
                            if (((List) entry.getValue()).size() <= 0) {
                                modelIter.remove();
                            }
                        }
                    }

                }
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    e);
        }
        try {
            if (modelPathAdded != null && modelPathAdded.size() > 0) {
                for (Object element : modelPathAdded) {
                    String modeltype = AlgoUtil.getMethodName(
                            (String) element, modeljson);
                    if (TextUtils.isEmpty(modeltype)) {
                        LogUtil.logError(TAG, "so such method dat");
                        continue;
                    }
                    if (!modelMap.containsKey(modeltype)) {
                        List modelPathArray = (List) modelMap.get(modeltype);
                        if (modelPathArray == null) {
                            modelPathArray = new ArrayList();
                            modelPathArray.add(element);
                            modelMap.put(modeltype, modelPathArray);
                        }
                    } else {
                        List modelPathArray = (List) modelMap.get(modeltype);
                        if (!modelPathArray.contains(element)) {
                            modelPathArray.add(element);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    e);
        }

        return modelMap;
    }

    /**
     * procedureName_modelName_gitVersion.dat--&gt; modelName
     */
    public static String parseObjectName(String modelPath) {
        // Returns the second underscore-separated part of the file name: "/a/proc_cup_v1.dat"
        // gives "cup". A name without an underscore gives null, and a path with no slash is used
        // whole. A name with a single underscore keeps the extension, so "proc_cup.dat" gives
        // "cup.dat".
        try {
            if (!TextUtils.isEmpty(modelPath)) {
                int separatorIndex = modelPath.lastIndexOf("/");
                String fileName = modelPath.substring(separatorIndex + 1);
                if (!TextUtils.isEmpty(fileName)) {
                    String seperator = "_";
                    String[] strs = fileName.split(seperator);
                    if (null != strs && strs.length >= 2) {
                        return strs[1];
                    }
                }

            }
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    e);
        }
        return null;
    }

}
