/*
 * Maps one stored app record to a row of the "nebulax_resource_app_table" table through ORMLite
 * annotations. Each row holds app metadata such as URLs, version, patch data, user, scene and type
 * codes as plain columns. BeanConverter.infoToBean fills an instance from an AppInfo for storage,
 * and beanToInfo rebuilds an AppInfo from a loaded row, so a column added here needs matching
 * lines in both converter methods. The class holds no logic beyond accessors and a short toString.
 */
package com.alipay.mobile.nebulax.resource.storage.dbbean;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DataBase Bean for AppInfo
 */
@DatabaseTable(tableName = "nebulax_resource_app_table")
public class AppInfoBean {

    /**
     * Each string names a real column. Some are passed as columnName below, and the others equal a
     * field name, which ORMLite uses as the column name when none is given. Changing a value that
     * is used as columnName changes which column ORMLite reads and writes.
     */
    public static final String COL_VERSION          = "version";
    public static final String COL_PATCH            = "patch";
    public static final String COL_PATCHED_VERSION  = "patched_version";
    public static final String COL_NBAPPTYPE        = "nbapptype";
    public static final String COL_CUBE_DEGRADE_VERSIONS = "cube_degrade_versions";
    public static final String COL_UPDATE_TIME = "update_app_time";
    public static final String COL_LOCAL_REPORT = "local_report";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_SCENE = "scene";

    /**
     * Passed to PatchProxy.proxy in toString; when that call reports isSupported, its result is
     * returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Primary key assigned by the database on insert (generatedId), so a newly built bean holds 0
     * here; it is also declared unique and indexed.
     */
    @DatabaseField(generatedId = true, index = true, unique = true)
    private int    nbId;

    @DatabaseField
    private String name;
    /**
     * Description text; BeanConverter maps it to and from AppInfoKey.DESC, and the field name as
     * spelled is also the column name.
     */
    @DatabaseField
    private String app_dsec;
    @DatabaseField
    private String third_platform;
    /**
     * Stored as an int column and copied to and from AppInfo.auto_install with no conversion.
     */
    @DatabaseField
    private int	   auto_install;
    /**
     * Carried into AppInfo under AppInfoKey.CDN_URL, not under a key with this field's name.
     */
    @DatabaseField
    private String fallback_base_url;
    @DatabaseField
    private String icon_url;
    @DatabaseField
    private String system_min;
    @DatabaseField
    private String system_max;
    @DatabaseField
    private String release_type;
    @DatabaseField
    private String sub_url;
    @DatabaseField
    private String package_url;
    @DatabaseField
    private String main_url;
    /**
     * Package size; beanToInfo puts it under AppInfoKey.PACKAGE_SIZE and infoToBean reads it back
     * with getLong.
     */
    @DatabaseField
    private long size;
    /**
     * Carried into AppInfo under AppInfoKey.VIRTUAL_HOST.
     */
    @DatabaseField
    private String vhost;
    @DatabaseField
    private String patch;
    @DatabaseField
    private String patched_version;
    @DatabaseField(columnName = COL_APP_ID)
    private String app_id;
    @DatabaseField(columnName = COL_VERSION)
    private String version;
    /**
     * The Java field local_user_id is stored in the "user_id" column; infoToBean fills it from
     * NXResourceUtils.getUserId() rather than from the AppInfo.
     */
    @DatabaseField(columnName = "user_id")
    private String local_user_id;
    /**
     * 当前场景
     */
    @DatabaseField(columnName = COL_SCENE)
    private String local_scene;
    /**
     * Public, yet the converters go through the getter and setter like the private fields.
     */
    @DatabaseField
    public int app_type;
    @DatabaseField
    public int app_channel;

    /**
     * 额外信息，JSON字符串
     */
    @DatabaseField
    private String extend_info;

    @DatabaseField
    public String package_nick;

    /**
     * 最后更新时间
     */
    @DatabaseField(columnName = COL_UPDATE_TIME)
    private String update_app_time;

    /**
     * 标记app是否需要上报
     */
    @DatabaseField(columnName = COL_LOCAL_REPORT)
    private int local_report;

    /**
     * Kept as a String column and copied to AppInfo.nbapptype as is.
     */
    @DatabaseField
    private String nbapptype;

    @DatabaseField(columnName = "nbl_id")
    private String nbl_id;

    /**
     * Stored under "cube_degrade_versions"; the text is written by
     * AppInfo.local.cubeDegradeVersionStr() and parsed back by makeCubeDegradeVersion, so its
     * format is set by AppInfo, not here.
     */
    @DatabaseField(columnName = COL_CUBE_DEGRADE_VERSIONS)
    private String local_cube_degrade_versions;

    public int getApp_channel() {
        return app_channel;
    }

    public String getApp_dsec() {
        return app_dsec;
    }

    public String getApp_id() {
        return app_id;
    }

    public int getApp_type() {
        return app_type;
    }

    public int getAuto_install() {
        return auto_install;
    }

    /**
     * The accessor name differs from the field; ORMLite maps the annotated fields themselves, so
     * renaming this getter does not change the column.
     */
    public String getCubeDegradeVersions() {
        return local_cube_degrade_versions;
    }

    public String getExtend_info() {
        return this.extend_info;
    }

    public String getFallback_base_url() {
        return fallback_base_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getLocal_report() {
        return local_report;
    }

    public String getLocal_user_id() {
        return local_user_id;
    }

    public String getMain_url() {
        return main_url;
    }

    public String getName() {
        return name;
    }


    /**
     * Reads 0 for a bean that has not yet been inserted, because the key comes from the database.
     */
    public int getNbId() {
        return nbId;
    }

    public String getNbapptype() {
        return nbapptype;
    }

    public String getNbl_id() {
        return nbl_id;
    }

    public String getPackage_nick() {
        return package_nick;
    }

    public String getPackage_url() {
        return package_url;
    }

    public String getPatch() {
        return patch;
    }

    public String getPatched_version() {
        return patched_version;
    }

    public String getRelease_type() {
        return release_type;
    }

    /**
     * Returns local_scene from the "scene" column; rows written through infoToBean hold "ONLINE"
     * when the AppInfo scene was empty, never an empty scene.
     */
    public String getScene() {
        return local_scene;
    }

    public long getSize() {
        return size;
    }

    public String getSub_url() {
        return sub_url;
    }

    public String getSystem_max() {
        return system_max;
    }

    public String getSystem_min() {
        return system_min;
    }

    public String getThird_platform() {
        return third_platform;
    }

    /**
     * Kept as a String; infoToBean only overwrites it when AppInfo's updateAppTime is non-null, so
     * a reused bean otherwise keeps its older value.
     */
    public String getUpdate_app_time() {
        return update_app_time;
    }

    public String getVersion() {
        return version;
    }

    public String getVhost() {
        return vhost;
    }


    public void setApp_channel(int app_channel) {
        this.app_channel = app_channel;
    }

    public void setApp_dsec(String app_dsec) {
        this.app_dsec = app_dsec;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setAuto_install(int auto_install) {
        this.auto_install = auto_install;
    }

    public void setCubeDegradeVersions(String local_cube_degrade_versions) {
        this.local_cube_degrade_versions = local_cube_degrade_versions;
    }

    public void setExtend_info(String extend_info) {
        this.extend_info = extend_info;
    }

    public void setFallback_base_url(String fallback_base_url) {
        this.fallback_base_url = fallback_base_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setLocal_report(int local_report) {
        this.local_report = local_report;
    }

    public void setLocal_user_id(String local_user_id) {
        this.local_user_id = local_user_id;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNbId(int nbId) {
        this.nbId = nbId;
    }

    public void setNbapptype(String nbapptype) {
        this.nbapptype = nbapptype;
    }

    public void setNbl_id(String nbl_id) {
        this.nbl_id = nbl_id;
    }

    public void setPackage_nick(String package_nick) {
        this.package_nick = package_nick;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public void setPatched_version(String patched_version) {
        this.patched_version = patched_version;
    }

    public void setRelease_type(String release_type) {
        this.release_type = release_type;
    }

    public void setScene(String local_scene) {
        this.local_scene = local_scene;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public void setSystem_max(String system_max) {
        this.system_max = system_max;
    }

    public void setSystem_min(String system_min) {
        this.system_min = system_min;
    }

    public void setThird_platform(String third_platform) {
        this.third_platform = third_platform;
    }

    public void setUpdate_app_time(String update_app_time) {
        this.update_app_time = update_app_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public void setVhost(String vhost) {
        this.vhost = vhost;
    }


    /**
     * Prints only the four fields that identify the record, for example AppInfoBean{app_id='a',
     * version='1.0', local_user_id='u', local_scene='ONLINE'}; URLs and the JSON extend info are
     * left out.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "AppInfoBean{app_id='" + this.app_id + "', version='" + this.version + "', local_user_id='" + this.local_user_id + "', local_scene='" + this.local_scene + "'}";
    }
}
