/*
 * Holds the metadata for one mini-program: public fields for server-sent attributes such as id,
 * version and type, a map of frequently used display and loading values keyed by AppInfoKey, an
 * optional JSON extension object and an AppInfoLocal for client-side state. Instances travel
 * between components as a Parcel and can also be written with Java serialization. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. The typed getters
 * convert whatever is stored under a key and fall back to 0 or null.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小程序应用信息
 *
 */
public class AppInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 2911048315658248964L;

    /**
     * 用于存储一些展示、加载小程序时所用到的字段，如：name, desc, icon, 离线url, 线上url等。
     * 通过put/getInt/getString()等来存取相关数据。
     */
    @NonNull
    private Map<AppInfoKey, Object> values;

    /**
     * 小程序版本号
     */
    public String version;

    /**
     * 小程序补丁版本号
     */
    public String patch;

    /**
     * 小程序已应用的补丁版本号
     */
    public String patched_version;

    /**
     * 是否自动安装升级包
     */
    public int auto_install;

    public String nbl_id;

    /**
     * 小程序 ID（唯一标识）
     */
    public String app_id;

    /**
     * 小程序的类型/产品形态
     */
    public int app_type;

    /**
     * 下载渠道
     */
    public int app_channel;

    /**
     * 发布类型
     */
    public String release_type;

    /**
     * 独立应用类型  nbapptype
     */
    public String nbapptype;

    public String package_nick;

    /**
     * 接口权限组名
     */
    public String api_permission;

    /**
     * 预置型小程序所有的标志位
     */
    public int preset;

    /**
     * 本地日志上报开关
     */
    public int local_report;

    /**
     * extend_info_jo 为扩展信息（以json字符串形式传输），是一个通用的字段。
     */
    @Nullable
    public transient JSONObject extend_info_jo;

    /**
     * 其他不与服务端交互，但小程序运行过程中所需要的一些信息在这里存储
     */
    @NonNull
    public AppInfoLocal local;

    /**
     * Starts with an empty ConcurrentHashMap and a fresh AppInfoLocal, so values and local are
     * non-null as annotated.
     */
    public AppInfo() {
        this.local = new AppInfoLocal();
        this.values = new ConcurrentHashMap<>();
    }

    /**
     * Reads in the same order writeToParcel writes; a field added or moved on one side only makes
     * every later read land on the wrong data.
     */
    public AppInfo(Parcel in) {
        this.version = in.readString();
        this.patch = in.readString();
        this.patched_version = in.readString();
        this.auto_install = in.readInt();
        this.nbl_id = in.readString();
        this.app_id = in.readString();
        this.app_type = in.readInt();
        this.app_channel = in.readInt();
        this.release_type = in.readString();
        this.nbapptype = in.readString();
        this.package_nick = in.readString();
        this.api_permission = in.readString();
        this.preset = in.readInt();
        this.local_report = in.readInt();
        // writeToParcel writes an empty string when extend_info_jo is null, and that string is
        // what reaches JSONUtils.parseObject here.
        String str = in.readString();
        this.extend_info_jo = JSONUtils.parseObject(str);

        // A map rebuilt from a Parcel is a plain HashMap, unlike the ConcurrentHashMap created by
        // the default constructor.
        this.values = new HashMap<>();
        // The array has one slot per AppInfoKey in declaration order, so slot i belongs to
        // keys[i]; with 14 keys, slot 0 is NAME and slot 13 is PACKAGE_URL.
        AppInfoKey[] keys = AppInfoKey.values();
        Object[] array = in.readArray(AppInfo.class.getClassLoader());
        for (int i = 0; i < array.length; i++) {
            Object o = array[i];
            // Null slots mark keys that had no value when written; skipping them keeps null values
            // out of the map, as put does.
            if (o != null) {
                this.values.put(keys[i], o);
            }
        }
        // Read last because writeToParcel writes local after the values array.
        this.local = in.readParcelable(AppInfo.class.getClassLoader());
    }

    /**
     * Default fields come first, then the JSON text from writeObject; the text "null" means there
     * was no extension object, so the transient field stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String jsonStr = in.readUTF();
        if (!jsonStr.equals("null")) {
            this.extend_info_jo = JSONUtils.parseObject(jsonStr);
        }
    }

    /**
     * extend_info_jo is transient, so its JSON string is written by hand after the default fields,
     * and readObject must read it back in that same position.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        String s = this.extend_info_jo == null ? "null" : this.extend_info_jo.toString();
        out.writeUTF(s);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * fetch int value from values
     *
     * @param key the key
     * @return int value, if default return 0
     */
    public int getInt(AppInfoKey key) {
        // Uses fastjson TypeUtils conversion, so a stored String "12" yields 12; a missing key or
        // a conversion that gives null yields 0.
        int r = 0;
        Integer res;
        Object o = values.get(key);
        if (o != null && (res = TypeUtils.castToInt(o)) != null) {
            r = res;
        }
        return r;
    }

    /**
     * fetch long value from values
     *
     * @param key the key
     * @return long value, if default return 0
     */
    public long getLong(AppInfoKey key) {
        // Same conversion as getInt but to long, which fits PACKAGE_SIZE, the key declared with
        // type Long; missing or unconvertible values give 0.
        Long res;
        Object o = values.get(key);
        if (o != null && (res = TypeUtils.castToLong(o)) != null) {
            return res;
        }
        return 0;
    }

    /**
     * fetch String value from values
     *
     * @param key the key
     * @return String value, if default return null
     */
    @Nullable
    public String getString(AppInfoKey key) {
        // Any stored object is converted to its string form; only a missing key returns null.
        Object o = values.get(key);
        return o == null ? null : TypeUtils.castToString(o);
    }

    /**
     * store the value to values
     *
     * @param key the key
     * @param o   the value
     */
    public void put(AppInfoKey key, Object o) {
        // A null value is ignored instead of removing the key, so an earlier value stays; the
        // default ConcurrentHashMap would also reject a null value.
        if (o != null) {
            values.put(key, o);
        }
    }

    /**
     * Prints every map entry by its wire name, then the public fields; entry order follows the
     * map's iteration and is not fixed.
     */
    public String toFullString() {
        StringBuilder sb = new StringBuilder("AppInfo{");
        for (Map.Entry<AppInfoKey, Object> entry : values.entrySet()) {
            sb.append(entry.getKey().getName()).append("=").append(entry.getValue()).append(", ");
        }
        sb.append("app_id=").append(app_id).append(", version=").append(version).append(", patch=")
                .append(patch).append(", auto_install=").append(auto_install)
                .append(", extend_info_jo=").append(extend_info_jo).append(", nbl_id=")
                .append(nbl_id).append(", app_type=").append(app_type).append(", app_channel=")
                .append(app_channel).append(", release_type='").append(release_type)
                .append(", local_report='").append(local_report).append(", local=").append(local)
                .append('}');
        return sb.toString();
    }

    @Override
    public String toString() {
        // A shorter form than toFullString that leaves out the values map and several fields.
        return "AppInfo{" + "app_id=" + app_id + ", version=" + version + ", extend_info_jo="
                + extend_info_jo + ", app_type=" + app_type + ", app_channel=" + app_channel
                + ", release_type='" + release_type + ", local=" + local + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor depends on.
        dest.writeString(this.version);
        dest.writeString(this.patch);
        dest.writeString(this.patched_version);
        dest.writeInt(this.auto_install);
        dest.writeString(this.nbl_id);
        dest.writeString(this.app_id);
        dest.writeInt(this.app_type);
        dest.writeInt(this.app_channel);
        dest.writeString(this.release_type);
        dest.writeString(this.nbapptype);
        dest.writeString(this.package_nick);
        dest.writeString(this.api_permission);
        dest.writeInt(this.preset);
        dest.writeInt(this.local_report);

        // A null extension object is written as an empty string because the reader always expects
        // a string in this position.
        String str = this.extend_info_jo == null ? "" : this.extend_info_jo.toString();
        dest.writeString(str);

        // Turns the sparse map into a dense array indexed by enum ordinal, with null for absent
        // keys, so the reader can map positions back to keys.
        AppInfoKey[] keys = AppInfoKey.values();
        Object[] array = new Object[keys.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(keys[i]);
        }
        dest.writeArray(array);

        // Written last, with flags 0, to match the final read in the Parcel constructor.
        dest.writeParcelable(local, 0);
    }

}
