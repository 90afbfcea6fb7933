/*
 * Turns loosely keyed string maps into MyCollectionVO records for the favorites list.
 * composeCollectionVOs runs each map through composeCollectionVO, which picks a branch by the
 * "type" value, copies that type's keys into fields, and returns null when the common ids or the
 * type's main payload are missing; IMAGE maps go through composeImageCollectionVO instead. Each
 * record that survives is stamped with server time, or device time as a fallback, and gets an
 * objId built from "identify" and fromSource. The batch method then shifts each timestamp by the
 * map's position, so records from one call get distinct times that follow the input order.
 */
package com.alipay.android.phone.personalapp.favorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.TimeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CollectionFactory {
    /**
     * Returns null for a null map, an empty "type" or "identify", a type no branch matches, or a
     * record that fails its branch's checks; only a non-null result reaches the extra, timestamp
     * and objId step at the end.
     */
    private static MyCollectionVO composeCollectionVO(Map<String, String> dataMap) {
        MyCollectionVO myCollectionVO = null;
        if (dataMap != null) {
            // Looked up before any type check and may be null; the time step below falls back to
            // the device clock in that case.
            TimeService timeService = (TimeService) AlipayUtils.getCommonService(TimeService.class);
            String type = dataMap.get("type");
            String id = dataMap.get("identify");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                if (TextUtils.equals(type, "TEXT")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    myCollectionVO.objContent = dataMap.get("m");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    // For PERSON or TIMELINE sources the group id is dropped, so such records
                    // never keep a gid; every branch and the IMAGE helper repeat this rule.
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    // Every branch requires uid, logId, fromSource and type to be non-empty; TEXT
                    // also requires its "m" content, and failing either check discards the record.
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else if (TextUtils.isEmpty(myCollectionVO.objContent)) {
                        myCollectionVO = null;
                    }
                } else if (TextUtils.equals(type, "IMAGE")) {
                    myCollectionVO = composeImageCollectionVO(dataMap);
                } else if (TextUtils.equals(type, "AUDIO")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    // AUDIO takes its required link from "v"; "l" goes to objSource without any
                    // check.
                    myCollectionVO.link = dataMap.get("v");
                    myCollectionVO.objSource = dataMap.get("l");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else if (TextUtils.isEmpty(myCollectionVO.link)) {
                        myCollectionVO = null;
                    }
                } else if (TextUtils.equals(type, "SIGHT")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    // SIGHT requires "si" as link; "h" and "w" are copied as raw strings, with
                    // none of the numeric checks that IMAGE applies.
                    myCollectionVO.link = dataMap.get("si");
                    myCollectionVO.height = dataMap.get("h");
                    myCollectionVO.width = dataMap.get("w");
                    myCollectionVO.objSource = dataMap.get("l");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else if (TextUtils.isEmpty(myCollectionVO.link)) {
                        myCollectionVO = null;
                    }
                } else if (TextUtils.equals(type, "VIDEO")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    myCollectionVO.height = dataMap.get("h");
                    myCollectionVO.width = dataMap.get("w");
                    // VIDEO differs from SIGHT only in reading its required link from "vi".
                    myCollectionVO.link = dataMap.get("vi");
                    myCollectionVO.objSource = dataMap.get("l");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else if (TextUtils.isEmpty(myCollectionVO.link)) {
                        myCollectionVO = null;
                    }
                } else if (TextUtils.equals(type, "LINK") || TextUtils.equals(type, "AA") || TextUtils.equals(type, "AR") || TextUtils.equals(type, "SOS") || TextUtils.equals(type, "BORROW") || TextUtils.equals(type, "PT") || TextUtils.equals(type, "CI")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    myCollectionVO.objTitle = dataMap.get("title");
                    // Only CI gets a fixed default title when "title" is empty; the other six
                    // types keep an empty title.
                    if (TextUtils.equals(myCollectionVO.type, "CI") && TextUtils.isEmpty(myCollectionVO.objTitle)) {
                        myCollectionVO.objTitle = "\u9080\u8bf7\u4f60\u5165\u7fa4";
                    }
                    myCollectionVO.objSource = dataMap.get("src");
                    myCollectionVO.objContent = dataMap.get("desc");
                    myCollectionVO.link = dataMap.get("url");
                    myCollectionVO.objImg = dataMap.get("thumb");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else if (TextUtils.isEmpty(myCollectionVO.link)) {
                        myCollectionVO = null;
                    }
                } else if (TextUtils.equals(type, "MUSIC")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    // MUSIC maps "name" to title, "author" to content and "desc" to objSource, and
                    // has no link requirement, so it passes with an empty "url".
                    myCollectionVO.objTitle = dataMap.get("name");
                    myCollectionVO.objContent = dataMap.get("author");
                    myCollectionVO.objSource = dataMap.get("desc");
                    myCollectionVO.link = dataMap.get("url");
                    myCollectionVO.objImg = dataMap.get("thumb");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else {
                        // The raw "extra" string is parsed as a JSON object; when the parse yields
                        // null, a fresh empty object is used instead.
                        JSONObject jsonObj = JSON.parseObject(dataMap.get("extra"));
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("audioUrl", dataMap.get("audioUrl"));
                        jSONObject.put("appIcon", dataMap.get("appIcon"));
                        jSONObject.put("appName", dataMap.get("appName"));
                        if (jsonObj == null) {
                            jsonObj = new JSONObject();
                        }
                        // Adds or overwrites the favOtherParams key, so extra {"a":1} becomes
                        // {"a":1,"favOtherParams":{"audioUrl":...,"appIcon":...,"appName":...}}.
                        jsonObj.put("favOtherParams", jSONObject);
                        myCollectionVO.extra = jsonObj.toJSONString();
                    }
                } else if (TextUtils.equals(type, "GEO")) {
                    myCollectionVO = new MyCollectionVO();
                    myCollectionVO.type = dataMap.get("type");
                    myCollectionVO.objUid = dataMap.get("uid");
                    myCollectionVO.objLId = dataMap.get("logId");
                    myCollectionVO.objGid = dataMap.get("gid");
                    // Coordinates are not stored as separate fields; they are checked here and
                    // then packed into link.
                    String lat = dataMap.get("lat");
                    String longi = dataMap.get("long");
                    myCollectionVO.objTitle = dataMap.get("n");
                    myCollectionVO.objSource = dataMap.get("addr");
                    myCollectionVO.objImg = dataMap.get("i");
                    myCollectionVO.fromSource = dataMap.get("fromSource");
                    if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
                        myCollectionVO.objGid = null;
                    }
                    if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
                        myCollectionVO = null;
                    } else if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(longi)) {
                        myCollectionVO = null;
                    } else {
                        // For example, lat "30.2" and long "120.1" give the link "30.2;120.1".
                        myCollectionVO.link = lat + ";" + longi;
                    }
                }
                if (myCollectionVO != null) {
                    // MUSIC already built its merged extra above; every other type gets the raw
                    // "extra" string, which may be null.
                    if (!TextUtils.equals(type, "MUSIC")) {
                        myCollectionVO.extra = dataMap.get("extra");
                    }
                    long timeLong = 0;
                    if (timeService != null) {
                        timeLong = timeService.getServerTime();
                    }
                    LogCatLog.d("InFavorite", "composeCollectionVO: timeLong is " + timeLong);
                    // A server time of zero or less, which is also the case when no TimeService
                    // was found, falls back to the device clock.
                    if (timeLong > 0) {
                        myCollectionVO.gmtCreateDate = new Date(timeLong);
                    } else {
                        myCollectionVO.gmtCreateDate = new Date();
                    }
                    // A new record starts with modified equal to created, both as a Date and as a
                    // formatted label.
                    myCollectionVO.gmtCreate = FavoriteUtils.formatDateLabel(myCollectionVO.gmtCreateDate);
                    myCollectionVO.gmtModifiedDate = myCollectionVO.gmtCreateDate;
                    myCollectionVO.gmtModified = myCollectionVO.gmtCreate;
                    try {
                        // For example, identify "123" from source "PERSON" gives the objId
                        // "123@PERSON".
                        myCollectionVO.objId = id + "@" + myCollectionVO.fromSource;
                    } catch (Exception e) {
                        myCollectionVO = null;
                    }
                }
            }
        }
        return myCollectionVO;
    }

    /**
     * Never returns null: a null list gives an empty result, and maps that fail composition are
     * left out.
     */
    public static List<MyCollectionVO> composeCollectionVOs(List<Map<String, String>> dataMap) {
        List<MyCollectionVO> result = new ArrayList<>();
        LogCatLog.d("InFavorite", "composeCollectionVOs: " + dataMap);
        if (dataMap != null) {
            // Offset in milliseconds, added to each record's own server-time base.
            int timeMillis = 0;
            for (Map<String, String> data : dataMap) {
                MyCollectionVO vo = composeCollectionVO(data);
                LogCatLog.d("InFavorite", "composeCollectionVOs: " + vo + "; data is " + data);
                if (vo != null) {
                    // For example, with three maps where the second is rejected, the first record
                    // gets +0 ms and the third +4 ms, because the counter also advances for
                    // skipped maps.
                    long createTS = vo.gmtCreateDate.getTime();
                    vo.gmtCreateDate = new Date(timeMillis + createTS);
                    // The label is recomputed because the date changed; modified is kept equal to
                    // created.
                    vo.gmtCreate = FavoriteUtils.formatDateLabel(vo.gmtCreateDate);
                    vo.gmtModifiedDate = vo.gmtCreateDate;
                    vo.gmtModified = vo.gmtCreate;
                    result.add(vo);
                    LogCatLog.d("CollectionFactory", "Vo: data is " + vo.objContent + "; the create time is " + createTS + "; the id is " + vo.objId);
                }
                // Offset each item slightly so the creation times keep the input order
                timeMillis += 2;
            }
        }
        return result;
    }

    /**
     * An IMAGE record is returned only when the common ids are present and link, "h" and "w" are
     * all non-empty, with both sizes parsing as numbers that are at least 0.01 away from zero.
     */
    private static MyCollectionVO composeImageCollectionVO(Map<String, String> data) {
        MyCollectionVO myCollectionVO = new MyCollectionVO();
        myCollectionVO.type = data.get("type");
        myCollectionVO.objUid = data.get("uid");
        myCollectionVO.objLId = data.get("logId");
        myCollectionVO.objGid = data.get("gid");
        myCollectionVO.link = data.get("i");
        myCollectionVO.height = data.get("h");
        myCollectionVO.width = data.get("w");
        myCollectionVO.fromSource = data.get("fromSource");
        if (TextUtils.equals(myCollectionVO.fromSource, "PERSON") || TextUtils.equals(myCollectionVO.fromSource, "TIMELINE")) {
            myCollectionVO.objGid = null;
        }
        if (TextUtils.isEmpty(myCollectionVO.objUid) || TextUtils.isEmpty(myCollectionVO.objLId) || TextUtils.isEmpty(myCollectionVO.fromSource) || TextUtils.isEmpty(myCollectionVO.type)) {
            return null;
        }
        if (!TextUtils.isEmpty(myCollectionVO.link) && !TextUtils.isEmpty(myCollectionVO.height) && !TextUtils.isEmpty(myCollectionVO.width)) {
            try {
                // For example, a width of "0.005" or a height of "0" rejects the image, and a
                // width of "abc" throws NumberFormatException, which also returns null.
                if (Math.abs(Double.parseDouble(myCollectionVO.width) - 0.0d) < 0.01d || Math.abs(Double.parseDouble(myCollectionVO.height) - 0.0d) < 0.01d) {
                    return null;
                }
                myCollectionVO.fromSource = data.get("fromSource");
                // A non-empty link containing "/" sets isNeedUpload, isLoc and ctrlType "add"; any
                // other link leaves these fields at their defaults.
                if (!(TextUtils.isEmpty(myCollectionVO.link) || !myCollectionVO.link.contains("/"))) {
                    myCollectionVO.isNeedUpload = true;
                    myCollectionVO.isLoc = true;
                    myCollectionVO.ctrlType = "add";
                }
                return myCollectionVO;
            } catch (NumberFormatException e) {
                return null;
            } catch (ArithmeticException e2) {
                return null;
            }
        }
        return null;
    }
}
