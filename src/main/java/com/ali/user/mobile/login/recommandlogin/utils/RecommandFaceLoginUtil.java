/*
 * Keeps a persistent map from account string to uid for accounts registered as supporting face
 * login, stored as one JSON string in SharedPreferences. The single instance loads the map once,
 * when it is constructed. addUser and removeUser change the in-memory map and then write the whole
 * map back, while getUid reads only from memory. Each failure is logged and swallowed, so callers
 * never see an exception.
 */
package com.ali.user.mobile.login.recommandlogin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class RecommandFaceLoginUtil {

    /**
     * In-memory map of account to uid. It is the only thing getUid reads, and it is written back
     * in full on every change.
     */
    private Map<String, String> userMap = new HashMap<String, String>();
    /**
     * Created eagerly when the class loads, so the stored map is read at that moment and never
     * reloaded afterwards.
     */
    private static RecommandFaceLoginUtil instance = new RecommandFaceLoginUtil();

    final private String spName = "recommand_face_login_sp";
    final private String storeKey = "recommand_face_login_store_key";

    private RecommandFaceLoginUtil() {
        try {
            // The entry key goes through MD5Util.encrypt, and so does the file name in
            // getPreferences. Reads and writes must make the same calls to reach the same entry.
            String spContentTmp = getPreferences().getString(MD5Util.encrypt(storeKey), "");
            if (!TextUtils.isEmpty(spContentTmp)) {
                Map<String, String> userLikeListTmp = JSON.parseObject(spContentTmp,
                        new TypeReference<Map<String, String>>(){});
                if (userLikeListTmp != null) {
                    userMap = userLikeListTmp;
                }
            }
        }catch (Throwable t){
            // A read or parse failure is only logged. The map then stays empty, so every getUid
            // call returns null until users are added again.
            LoggerFactory.getTraceLogger().error("recommandlogin", "loadSpContent e:", t);
        }

        if(userMap == null){
            userMap = new HashMap<>();
        }
    }

    private void saveFaceData(){
        try {
            // Serialises the entire map on each change, and commit() writes synchronously. If the
            // write fails it is logged, but the in-memory change is kept.
            getPreferences().edit().putString(MD5Util.encrypt(storeKey), JSON.toJSONString(userMap)).commit();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("recommandlogin","saveFaceData e:", t);
        }
    }

    private static SharedPreferences getPreferences() {
        String spBaseFileName = "recommand_face_login_spsecurityappbiz";
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getSharedPreferences(MD5Util.encrypt(spBaseFileName), Context.MODE_PRIVATE);
    }

    public static RecommandFaceLoginUtil getInstance(){
        return instance;
    }

    //添加用户支持人脸
    public void addUser(String user, String uid){
        try{
            // Empty or null values are ignored, so neither an account nor a uid can be stored
            // blank.
            if(TextUtils.isEmpty(user) || TextUtils.isEmpty(uid)){
                return;
            }
            // Adding an account that is already present replaces its uid, so each account keeps at
            // most one uid.
            userMap.put(user, uid);
            saveFaceData();
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("recommandlogin","addUser user e:", t);
        }
    }

    //获取用户对应的uid
    public String getUid(String user){
        try{
            if(TextUtils.isEmpty(user)){
                return null;
            }
            // Returns null both for an unknown account and for an empty one.
            return userMap.get(user);
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("recommandlogin","getUid e:", t);
        }
        return null;
    }

    //移除支持人脸的用户
    public void removeUser(String user){
        try{
            if(TextUtils.isEmpty(user)){
                return;
            }
            userMap.remove(user);
            saveFaceData();
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("recommandlogin","remove user e:", t);
        }
    }


}
