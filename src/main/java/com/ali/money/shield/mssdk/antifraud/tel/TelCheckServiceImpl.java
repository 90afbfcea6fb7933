/*
 * A phone-number lookup and marking service that talks to remote mtop APIs and to local stores,
 * returning JSON text with an "ec" code to its caller. Number lookups send every requested number
 * in one remote query, fill gaps in each answer with defaults and overlay the user's own marks.
 * When the remote side yields no items, lookups fall back to the local mark store and a prefix
 * database. User marks are saved locally before being uploaded, fraud reports go out as upload
 * events, and stored marks and call records can be listed. Every method shares the single
 * appContext held by the singleton, which getInstance sets once and init can later replace.
 */
package com.ali.money.shield.mssdk.antifraud.tel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ali.money.shield.mssdk.antifraud.tel.bean.CallRecord;
import com.ali.money.shield.mssdk.antifraud.tel.bean.PhoneNumberInfo;
import com.ali.money.shield.mssdk.antifraud.tel.bean.PhoneNumberMarkInfo;
import com.ali.money.shield.mssdk.antifraud.tel.calllog.CallRecordStore;
import com.ali.money.shield.mssdk.antifraud.tel.storage.PhoneNumberInfoStore;
import com.ali.money.shield.mssdk.antifraud.tel.storage.PhoneNumberMarkStore;
import com.ali.money.shield.mssdk.common.mtop.EventUploadRequestBuilder;
import com.ali.money.shield.mssdk.common.mtop.MtopManager;
import com.ali.money.shield.mssdk.common.mtop.MtopRequest;
import com.ali.money.shield.mssdk.common.util.KGB;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.ali.money.shield.mssdk.common.util.SecurityGuard;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from getInstance, so every caller shares the one appContext used for store
 * lookups and mtop calls.
 */
public class TelCheckServiceImpl {
    private Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private static volatile TelCheckServiceImpl instance = null;

    private TelCheckServiceImpl(Context context) {
        this.appContext = context;
    }

    /**
     * Each input string must be a JSON object such as {"number":"12345"}; its "number" goes out as
     * "remoteNumber" in one batched request. The result pairs a code with a data object: 0 with
     * the response data on success, or -1001, -1000 or -99 with an empty object when the response
     * fails.
     */
    private Pair<Integer, JSONObject> queryNumbers(ArrayList<String> numbers) {
        MtopRequest mtopRequest = new MtopRequest("mtop.wlc.ldt.queryNumber2");
        mtopRequest.client = MtopManager.mClientInfo;
        List jsonList = new ArrayList();
        for (String str : numbers) {
            com.alibaba.fastjson.JSONObject numberObject = JSON.parseObject(str);
            // Entries that parse to null are skipped, so the batch can hold fewer items than the
            // input, or none at all.
            if (numberObject == null) {
                LogUtil.error("MSSDK", "clountTelQuery: no phone number input");
                continue;
            }
            com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
            obj.put("remoteNumber", numberObject.getString("number"));
            // Every entry is stamped with the current time, not the time of any call. The 'z'
            // pattern adds a time-zone name, unlike the zone-less format in markPhoneNumber.
            String localTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.CHINESE)
                    .format(new Date(System.currentTimeMillis()));
            obj.put("time", localTime);

            jsonList.add(obj);
        }
        mtopRequest.data = com.alibaba.fastjson.JSONObject.toJSONString(jsonList);
        LogUtil.debug("MSSDK", com.alibaba.fastjson.JSONObject.toJSONString(mtopRequest));
        MtopResponse mtopResponse = MtopManager.getInstance(this.appContext)
                .build(mtopRequest, KGB.getTtid()).reqMethod(MethodEnum.POST).syncRequest();
        // The checks run in a fixed order, so a response that counts as both a network error and
        // no network gets -1001.
        if (mtopResponse.isNetworkError()) {
            LogUtil.error("MSSDK", "response failed");
            return new Pair(Integer.valueOf(-1001), new JSONObject());
        }
        if (mtopResponse.isNoNetwork()) {
            LogUtil.error("MSSDK", "response failed");
            return new Pair(Integer.valueOf(-1000), new JSONObject());
        }
        if (!(mtopResponse.isApiSuccess())) {
            LogUtil.error("MSSDK", "response failed");
            return new Pair(Integer.valueOf(-99), new JSONObject());
        }
        // queryPhoneNumber expects each value under this object's keys to be a JSON object
        // describing one number.
        JSONObject dataObject = mtopResponse.getDataJsonObject();
        return new Pair(Integer.valueOf(0), dataObject);
    }

    /**
     * Only the Context from the first call is kept; later callers' contexts are ignored unless
     * init is called.
     */
    public static TelCheckServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (TelCheckServiceImpl.class) {
                if (instance == null) {
                    instance = new TelCheckServiceImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Rate limiter keyed on the stored "hotnumber" timestamp. The window is 480000 ms (8 minutes)
     * outside ONLINE mode and 86400000 ms (24 hours) in ONLINE mode. The timestamp is written
     * whenever this returns true, so the next call inside the window returns false whether or not
     * a sync then runs. With no stored value, last is 0, so the first call returns true.
     */
    public static boolean needSync(Context context) {
        long last = KGB.getKGBConfigLong(context, "hotnumber", 0);
        long cur = System.currentTimeMillis();
        if (KGB.envMode != EnvModeEnum.ONLINE) {
            int i = 480000;
            if (cur - last > i) {
                KGB.setKGBConfigLong(context, "hotnumber", cur);
                return true;
            }
        } else {
            int i = 86400000;
            if (cur - last > i) {
                KGB.setKGBConfigLong(context, "hotnumber", cur);
                return true;
            }
        }
        return false;
    }

    /**
     * Serialises every stored mark into a "data" array inside an envelope whose ec is always 0. A
     * mark whose put throws is logged and left out, because array.put comes after all the field
     * puts.
     */
    public String getMarkedTels() {
        List<PhoneNumberMarkInfo> ret = PhoneNumberMarkStore.getInstance(appContext).getMarkInfos(); //get local mark info
        JSONArray array = new JSONArray();
        JSONObject obj;
        for(PhoneNumberMarkInfo info : ret){
            obj = new JSONObject();
            try{
                obj.put("number",info.number);
                obj.put("time", info.time);
                obj.put("carrier",info.carrier);
                obj.put("province",info.province);
                obj.put("city",info.city);
                // type and cumstomMark are renamed localType and localMark, the same keys
                // queryPhoneNumber uses for local marks.
                obj.put("localType",info.type);
                obj.put("localMark",info.cumstomMark);
                array.put(obj);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        obj = new JSONObject();
        try{
            obj.put("ec", 0);
            obj.put("msg", "success");
            obj.put("data", array);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Lists the records CallRecordStore returns. A null or empty list gives an empty array. The
     * array sits under "numbers" rather than "data", and ec is always 0.
     */
    public String getUnknownCalls(){
        List<CallRecord> list = CallRecordStore.getInstance().getCallRecords(this.appContext);
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        if(list!=null && list.size()>0){
            com.alibaba.fastjson.JSONObject obj;
            for(CallRecord r:list){
                 obj = new com.alibaba.fastjson.JSONObject();
                 obj.put("number",r.remoteNumber);
                 obj.put("type",r.type);
                 obj.put("subtype",r.subtype);
                 obj.put("time",r.time);
                 obj.put("carrier",r.carrier);
                 obj.put("province",r.province);
                 obj.put("city",r.city);
                 obj.put("localType",r.localType);
                 obj.put("localMark", r.localMark);

                 array.add(obj);
            }
        }
        com.alibaba.fastjson.JSONObject ret = new com.alibaba.fastjson.JSONObject();
        ret.put("ec", 0);
        ret.put("msg", "success");
        ret.put("numbers",array);
        return ret.toJSONString();
    }

    /**
     * Replaces the context used by every later call, including calls made through the existing
     * singleton.
     */
    public void init(Context context) {
        this.appContext = context;

    }

    /**
     * A null number returns null. Type 0 removes the local mark and reports success without
     * contacting the server. Any other type is saved locally first and then uploaded, so the local
     * mark stays even if the upload fails. A successful API call gives ec 0 when the server's
     * "result" is true and ec -1 otherwise; a failed call gives ec 1.
     */
    public String markPhoneNumber(String number , int type , String cumstomMark) {
        JSONObject json = null;
        if (number == null) {
            LogUtil.error("MSSDK", "need phone number!");
            return null;
        }
        if(type == 0){
            PhoneNumberMarkStore.getInstance(this.appContext).removeMark(number);

            json = new JSONObject();
            try {
                json.put("ec",0);
                json.put("msg", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
        PhoneNumberMarkInfo phoneNumberMarkInfo = new PhoneNumberMarkInfo();
        // Stored time is epoch milliseconds as a string, while the upload below sends a formatted
        // date.
        phoneNumberMarkInfo.time = String.valueOf(System.currentTimeMillis());
        phoneNumberMarkInfo.cumstomMark = cumstomMark;
        phoneNumberMarkInfo.type = type;
        phoneNumberMarkInfo.number = number;


        PhoneNumberMarkStore.getInstance(this.appContext).saveMark(phoneNumberMarkInfo); // phone number mark local store

        MtopRequest req = new MtopRequest("mtop.wlc.ldt.uploadmarkinfo");
        req.client = MtopManager.mClientInfo;

        json = new JSONObject();
        try {
            String time =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(System.currentTimeMillis()));
            json.put("customMark", phoneNumberMarkInfo.cumstomMark);
            json.put("number", number);
            // A local type of -1 is kept as -1 in the store but sent to the server as 0.
            json.put("type", type == -1?0:type);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        array.put(json);
        req.data = array.toString();
        req.client = MtopManager.mClientInfo;

        LogUtil.debug("MSSDK", array.toString());
        MtopResponse response = MtopManager.getInstance(appContext).build(req, KGB
                .getTtid()).reqMethod(MethodEnum.POST).syncRequest();
        if (!response.isApiSuccess()) {
            LogUtil.error("MSSDK", "response failed");
            if (!response.isNoNetwork()) {
                response.isNetworkError();
            }

        }else{
            JSONObject retobj = new JSONObject();
            JSONObject dataobj = response.getDataJsonObject();
            try {
                // optString turns a boolean true into "true", so either a boolean or a string
                // result counts as success.
                if ("true".equals(dataobj.optString("result"))) {
                    retobj.put("ec", 0);
                    retobj.put("msg", "success");
                }else{
                    retobj.put("ec", -1);
                }
            } catch (JSONException e) {}
            return retobj.toString();
        }


        // Reached only when the API call did not succeed.
        json = new JSONObject();
        try {
            json.put("ec",1);
            json.put("msg", "");
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Returns null for a null or empty list. First the remote query runs; when it yields items,
     * each one gets defaults for missing fields and then the user's local marks. When it yields
     * nothing, each number is looked up in the local mark store and prefix database instead. The
     * returned "data" array therefore comes either wholly from the server or wholly from local
     * data.
     */
    public String queryPhoneNumber(ArrayList<String> numbers) {
        JSONObject result = null;
        if ((numbers == null) || (numbers.size() == 0)) {
            return null;
        }
        // ec is the request's code, retCode the one returned to the caller
        int ec = 0;
        int retCode;

        JSONArray jsonArray = new JSONArray();
        try {
            result = new JSONObject();

            Pair<Integer, JSONObject> mtopRet = queryNumbers(numbers);
            ec = mtopRet.first.intValue();

            if (ec == 0) {
                result = mtopRet.second;
                if (result != null) {
                    // Each key's value must be a JSON object; getJSONObject throws otherwise, and
                    // the catch below ends the loop with whatever was already collected.
                    Iterator iter = result.keys();
                    if (iter != null) {
                        while (iter.hasNext()) {
                            JSONObject arrayitemobj = result.getJSONObject(iter.next().toString());
                            if (arrayitemobj != null) {
                                // Missing numeric-style fields default to the string "0" and
                                // missing text fields to "", so callers always see the full set of
                                // keys.
                                if (!arrayitemobj.has("type")) {
                                    arrayitemobj.put("type", "0");
                                }
                                if (!arrayitemobj.has("subtype")) {
                                    arrayitemobj.put("subtype", "0");
                                }

                                if (!arrayitemobj.has("level")) {
                                    arrayitemobj.put("level", "0");
                                }
                                if (!arrayitemobj.has("carrier")) {
                                    arrayitemobj.put("carrier", "0");
                                }
                                if (!arrayitemobj.has("province")) {
                                    arrayitemobj.put("province", "");
                                }
                                if (!arrayitemobj.has("city")) {
                                    arrayitemobj.put("city", "");
                                }
                                if (!arrayitemobj.has("eventCount")) {
                                    arrayitemobj.put("eventCount", "0");
                                }
                                if (!arrayitemobj.has("name")) {
                                    arrayitemobj.put("name", "");
                                }
                                if (!arrayitemobj.has("logo")) {
                                    arrayitemobj.put("logo", "");
                                }
                                if (!arrayitemobj.has("slogan")) {
                                    arrayitemobj.put("slogan", "");
                                }
                                if (!arrayitemobj.has("website")) {
                                    arrayitemobj.put("website", "");
                                }
                                if (!arrayitemobj.has("address")) {
                                    arrayitemobj.put("address", "");
                                }
                                if (!arrayitemobj.has("countryCode")) {
                                    arrayitemobj.put("countryCode", "");
                                }
                                if (!arrayitemobj.has("areaCode")) {
                                        arrayitemobj.put("areaCode", "");
                                    }
                                if (!arrayitemobj.has("source")) {
                                    arrayitemobj.put("source", "");
                                }
                                if (!arrayitemobj.has("location")) {
                                    arrayitemobj.put("location", "");
                                }
                                if (!arrayitemobj.has("category")) {
                                    arrayitemobj.put("category", "0");
                                }
                                jsonArray.put(arrayitemobj);
                            }
                        }

                    }
                }
                // Set to 0 even when the data object had no entries; in that case the local
                // fallback below still runs because jsonArray is empty.
                retCode = 0;
            } else {
                retCode = 1;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
            // On an exception, ec keeps the request's code, which the fallback may still copy into
            // retCode.
            retCode = 0;
        }

        // Local marks are matched by each item's "number" field. optString returns "" rather than
        // null when the field is missing, so getMark is then called with "".
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    String number = itemObj.optString("number");
                    if (number != null) {
                        PhoneNumberMarkInfo customInfo = PhoneNumberMarkStore.getInstance(
                                appContext).getMark(number);
                        if (customInfo != null) {
                            itemObj.put("localType", customInfo.type);
                            itemObj.put("localMark", customInfo.cumstomMark);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } else {
            // Fallback path: runs when the request failed or returned no items, parsing each input
            // again; strings that throw while parsing are skipped.
            for (String jsonString : numbers) {
            com.alibaba.fastjson.JSONObject jsonObj;
            try {
                jsonObj = JSON.parseObject(jsonString);
            } catch (Exception e) {
                continue;
            }
            if (jsonObj != null) {
                    String number = jsonObj.getString("number");
                    // Get local customer mark info
                    PhoneNumberMarkInfo customInfo = PhoneNumberMarkStore
                            .getInstance(appContext).getMark(number);

                    // The prefix is derived from the number together with the app key, and it is
                    // the key for the prefix-info lookup.
                    String numberPrefix = PhoneNumberInfoStore.getInstance(appContext).getNumberPrefix(
                            number, SecurityGuard.getAppkey(appContext));
                    PhoneNumberInfo prefixInfo = PhoneNumberInfoStore.getInstance(
                            appContext).getPhoneNumberInfo(numberPrefix);

                    // Only numbers with no local data can copy the request's error into retCode.
                    // Example: the request gives -1000 and one number has neither a mark nor a
                    // prefix entry, so ec ends as -1000. If every number has local data, retCode
                    // stays 1 from the failed request. If the request succeeded but was empty, ec
                    // is 0 and retCode stays 0.
                    if (customInfo == null && prefixInfo == null && ec != 0) {
                        retCode = ec;
                    }

                    // Prefix data overwrites the location and count fields on the user's mark
                    // object, or on a new one, while keeping the mark's type and text.
                    if (prefixInfo != null) {// use local office number database
                        if (customInfo == null) {
                            customInfo = new PhoneNumberMarkInfo();
                        }
                        customInfo.number = number;
                        customInfo.subtype = prefixInfo.subtype;
                        customInfo.eventCount = prefixInfo.eventCount;
                        customInfo.carrier = prefixInfo.carrier;
                        customInfo.province = prefixInfo.province;
                        customInfo.city = prefixInfo.city;
                        customInfo.country = prefixInfo.country;
                    }

                    JSONObject jsonObjTemp = null;
                    // Numbers with neither a user mark nor prefix data are left out of the result.
                    if (customInfo == null) {// don't have local info
                        continue;
                    } else {
                        try {
                            jsonObjTemp = new JSONObject();
                            jsonObjTemp.put("number", number);
                            jsonObjTemp.put("address", customInfo.address);
                            jsonObjTemp.put("carrier", customInfo.carrier);
                            // "type" comes only from the prefix database, defaulting to 0; the
                            // user's own type goes out separately as "localType".
                            if(prefixInfo != null){
                                jsonObjTemp.put("type", prefixInfo.type);
                            }else{
                                jsonObjTemp.put("type", 0);// default type
                            }

                            jsonObjTemp.put("localType", customInfo.type);
                            jsonObjTemp.put("localMark", customInfo.cumstomMark);
                            jsonObjTemp.put("subtype", customInfo.subtype);
                            jsonObjTemp.put("level", customInfo.riskLevel);
                            jsonObjTemp.put("carrier", customInfo.carrier);
                            jsonObjTemp.put("province", customInfo.province);
                            jsonObjTemp.put("city", customInfo.city);
                            jsonObjTemp.put("eventCount", customInfo.eventCount);
                            jsonObjTemp.put("areaCode", customInfo.areaCode);
                            jsonObjTemp.put("name", customInfo.yellowName);
                            jsonObjTemp.put("logo", customInfo.logo);
                            jsonObjTemp.put("slogan", customInfo.slogan);
                            jsonObjTemp.put("website", customInfo.website);
                            jsonObjTemp.put("address", customInfo.address);
                            jsonObjTemp.put("countryCode", customInfo.country);
                            jsonObjTemp.put("source", customInfo.source);
                            jsonObjTemp.put("location", customInfo.location);
                            jsonObjTemp.put("category", customInfo.category);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObjTemp != null) {
                        jsonArray.put(jsonObjTemp);

                    }
                }
            }
        }

        // Envelope for both paths; msg is always empty here, unlike the other methods' "success".
        JSONObject jsonObjTemp = new JSONObject();
        try {
            jsonObjTemp.put("ec", retCode);
            jsonObjTemp.put("msg", "");
            jsonObjTemp.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjTemp.toString();
    }

    /**
     * Returns a fastjson object, not a string. An empty or null number gives ec -5 without any
     * network call. Otherwise the number, free text, type and mark are sent as one upload event
     * with id 102. ec is 0 when the API succeeds and -1 otherwise, with the server's message. Any
     * exception gives ec -7, with no msg set.
     */
    public com.alibaba.fastjson.JSONObject reportFraudTel(String number,
            int type, String customMark, String other) {
        com.alibaba.fastjson.JSONObject ret = new com.alibaba.fastjson.JSONObject();
        try {
            com.alibaba.fastjson.JSONObject jsonObj = new com.alibaba.fastjson.JSONObject();
            if (TextUtils.isEmpty(number)) {
                ret.put("ec", -5);
                return ret;
            } else {
                jsonObj.put("phoneNo", number);
                jsonObj.put("content", other);
                jsonObj.put("type", type);
                jsonObj.put("customMark", customMark);
            }

            mtopsdk.mtop.domain.MtopRequest req = new EventUploadRequestBuilder(
                    this.appContext).addEvent(102, jsonObj.toJSONString())
                    .create();
            MtopResponse response = MtopManager.getInstance(appContext).build(
                    req, KGB.getTtid()).reqMethod(MethodEnum.POST).syncRequest();
            ret.put("ec", response.isApiSuccess() ? 0 : -1);
            ret.put("msg", response.getRetMsg());
        } catch (Exception e) {
            ret.put("ec", -7);
        }
        return ret;
    }
}
