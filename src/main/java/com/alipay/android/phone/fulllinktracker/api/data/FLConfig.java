/*
 * Holds the global tracking configuration: an array of per-link settings plus a gray map. It moves
 * across Android Parcels. FLConfig nests Link, which maps String keys to Node settings, and
 * Single. Each class writes its fields in a fixed order in writeToParcel and reads them back in
 * the same order in its Parcel constructor, which its CREATOR calls. Each hashCode folds field
 * hashes with the factor 31, and each toString prints the fields for logs.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alipay.android.phone.fulllinktracker.internal.util.TransferFiles;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局配置
 *
 */
@Keep
public final class FLConfig implements Parcelable {

    public final Link[] links; // 链路配置
    public final Single single; // 单点灰度配置

    /**
     * This must read in the order writeToParcel writes: the typed Link array first, then Single.
     */
    private FLConfig(Parcel in) {
        links = in.createTypedArray(Link.CREATOR);
        // Single is nested in this class, so FLConfig's own class loader can resolve its CREATOR
        // from the class name stored in the parcel.
        single = in.readParcelable(FLConfig.class.getClassLoader());
    }

    /**
     * 构造函数
     * @param links
     * @param single
     */
    public FLConfig(Link[] links, Single single) {
        this.links = links;
        this.single = single;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray stores no class names, so the reader must already know the element type;
        // that is why the constructor passes Link.CREATOR.
        dest.writeTypedArray(links, flags);
        dest.writeParcelable(single, flags);
    }

    @Override
    public final int hashCode() {
        // With links null, Arrays.hashCode gives 0, so _hash starts at 1 before the hash of single
        // is folded in. An empty array gives 1, so _hash starts at 2.
        int _hash = Arrays.hashCode(links) + 1;
        _hash = 31 * _hash + TransferFiles.safeHashCode(single);
        return _hash;
    }

    @Override
    public final String toString() {
        return "FLConfig{" + single + "," + Arrays.toString(links) + "}";
    }

    /**
     * 链路配置
     */
    @Keep
    public static final class Link implements Parcelable {

        public final String linkKey; // 唯一键
        public final HashMap<String, Node> nodes; // 节点配置
        public final String[] path; // 节点路径
        public final String version; // 配置版本

        private Link(Parcel in) {
            linkKey = in.readString();
            // writeMap stores each Node value together with its class name, so readHashMap needs a
            // loader that can load Node; Link's loader works because both are nested in FLConfig.
            nodes = in.readHashMap(Link.class.getClassLoader());
            // The order here mirrors writeToParcel: key, nodes map, path array, version.
            path = in.createStringArray();
            version = in.readString();
        }

        /**
         * 构造函数
         * @param linkKey
         * @param nodes
         * @param path
         * @param version
         */
        public Link(String linkKey, HashMap<String, Node> nodes, String[] path, String version) {
            this.linkKey = linkKey;
            this.nodes = nodes;
            this.path = path;
            this.version = version;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(linkKey);
            dest.writeMap(nodes);
            dest.writeStringArray(path);
            dest.writeString(version);
        }

        @Override
        public final int hashCode() {
            // Each later field is folded in as 31 times the running hash plus the field hash, so
            // the same values placed in different fields give a different result.
            int _hash = TransferFiles.safeHashCode(linkKey) + 1;
            _hash = 31 * _hash + TransferFiles.safeHashCode(nodes);
            _hash = 31 * _hash + Arrays.hashCode(path);
            _hash = 31 * _hash + TransferFiles.safeHashCode(version);
            return _hash;
        }

        @Override
        public final String toString() {
            return "Link{" + linkKey + "," + Arrays.toString(path) + "," + version + "," + nodes + "}";
        }

        public static final Creator<Link> CREATOR = new Creator<Link>() {

            @Override
            public final Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public final Link[] newArray(int size) {
                return new Link[size];
            }
        };
    }

    /**
     * 单点灰度信息
     */
    @Keep
    public static final class Single implements Parcelable {

        public final Map<String, Integer> grayMap; // 灰度映射

        /**
         * Mirrors writeToParcel, which writes only grayMap.
         */
        protected Single(Parcel in) {
            grayMap = in.readHashMap(Single.class.getClassLoader());
        }

        /**
         * 构造函数
         * @param grayMap
         */
        public Single(Map<String, Integer> grayMap) {
            this.grayMap = grayMap;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(grayMap);
        }

        @Override
        public final int hashCode() {
            // The hash is that of the gray map alone, with no extra seed.
            return TransferFiles.safeHashCode(grayMap);
        }

        @Override
        public final String toString() {
            return "Single{" + grayMap + "}";
        }

        public static final Creator<Single> CREATOR = new Creator<Single>() {

            @Override
            public final Single createFromParcel(Parcel in) {
                return new Single(in);
            }

            @Override
            public final Single[] newArray(int size) {
                return new Single[size];
            }
        };
    }

    /**
     * 节点配置
     */
    @Keep
    public static final class Node implements Parcelable {

        public final long bizEnv; // 业务灰度值
        public final long comEnv; // 公用灰度值
        public final String name; // 节点名字

        /**
         * The read order name, comEnv, bizEnv follows writeToParcel and the public constructor,
         * not the field declaration order. Swapping the two reads would silently exchange the two
         * gray values.
         */
        private Node(Parcel in) {
            name = in.readString();
            comEnv = in.readLong();
            bizEnv = in.readLong();
        }

        /**
         * 构造函数
         * @param name
         * @param comEnv
         * @param bizEnv
         */
        public Node(String name, long comEnv, long bizEnv) {
            this.name = name;
            this.comEnv = comEnv;
            this.bizEnv = bizEnv;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(comEnv);
            dest.writeLong(bizEnv);
        }

        @Override
        public final int hashCode() {
            int _hash = TransferFiles.safeHashCode(name) + 1;
            // Take the three field hashes as n, c and b. The result is 31*(n+1) + 31*c + b, so
            // n=0, c=1, b=2 gives 31+31+2 = 64.
            _hash = 31 * _hash + 31 * TransferFiles.safeHashCode(comEnv) + TransferFiles.safeHashCode(bizEnv);
            return _hash;
        }

        @Override
        public final String toString() {
            return "Node{" + name + "," + comEnv + "," + bizEnv + "}";
        }

        public static final Creator<Node> CREATOR = new Creator<Node>() {

            @Override
            public final Node createFromParcel(Parcel in) {
                return new Node(in);
            }

            @Override
            public final Node[] newArray(int size) {
                return new Node[size];
            }
        };
    }

    /**
     * Parcel readers such as readParcelable and createTypedArray use this to rebuild an FLConfig
     * through the private Parcel constructor.
     */
    public static final Creator<FLConfig> CREATOR = new Creator<FLConfig>() {

        @Override
        public final FLConfig createFromParcel(Parcel in) {
            return new FLConfig(in);
        }

        @Override
        public final FLConfig[] newArray(int size) {
            return new FLConfig[size];
        }
    };
}
