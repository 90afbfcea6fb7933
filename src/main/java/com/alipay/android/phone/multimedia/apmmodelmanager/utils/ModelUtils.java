/*
 * Turns a directory listing into model entries, ordered by a numeric file-name prefix and tagged
 * with a model type.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ModelUtils {

    /**
     * For position i, counting from 1, it picks the first remaining file whose name starts with
     * "i_", or else the first remaining file, then removes it from files, which empties the
     * caller's list. For example, ["/d/2_b.tflite", "/d/1_a.bin"] gives 1_a.bin with type "0",
     * then 2_b.tflite with type "1".
     */
    public static List<LinkedHashMap<String, String>> buildModelList(List<String> files) {

        List<LinkedHashMap<String, String>> modelList = new ArrayList<LinkedHashMap<String, String>>();
        // The size is read once because each pass removes one entry; the loop still runs for the
        // original count.
        int fileSize = files.size();
        for (int i = 0; i < fileSize; i++) {
            String prefix = (i + 1) + "_";
            String filePath = null;
            boolean found = false;
            int j;
            for (j = 0; j < files.size(); j++) {
                filePath = files.get(j);
                String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length());
                if (fileName.startsWith(prefix)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                filePath = files.get(j);
            } else {
                filePath = files.get(0);
            }

            Integer modelType = 0;
            if (filePath.endsWith(".tflite") || filePath.endsWith(".xnntflite")) {
                modelType = 1;
            }
            files.remove(filePath);
            LinkedHashMap<String, String> modelMap = new LinkedHashMap<String, String>();
            modelMap.put("modelPath", filePath);
            modelMap.put("modelType", modelType.toString());
            modelList.add(modelMap);
        }
        
        return modelList;
    }
}
