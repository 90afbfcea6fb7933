/*
 * Lazily creates one shared FloatDataController on the first getInstance call, checking, locking
 * on the class and checking again so that racing first calls build only one; the private
 * constructor blocks any other creation.
 */
package com.alipay.mobile.aspect.advice;

import java.util.List;
import java.util.Map;

public class FloatDataController {
    private static FloatDataController     instance;

    String                                 tag = "FloatDataController";
    List<String>                               dataList;
    Map<String,List<String>>                   dataMap;

    public static FloatDataController getInstance() {
        if (instance == null) {
            synchronized (FloatDataController.class) {
                if (instance == null) {
                    instance = new FloatDataController();
                }
            }

        }
        return instance;
    }

    private FloatDataController(){
    }

}
