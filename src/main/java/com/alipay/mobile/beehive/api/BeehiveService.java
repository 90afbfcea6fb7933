package com.alipay.mobile.beehive.api;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Where the beehive widgets find what the host app gives them: the executors and getters it set
 * (server time, user id, schemes, scanning, emotions, location settings, the user scene, places,
 * the bird-nest url). At creation it takes the apiexecutor module's implementations that the app
 * has; one it lacks, or one not set, gives null.
 */
public class BeehiveService extends ExternalService {
    private GetServerTimeExecutor getServerTimeExecutor;
    private UserIDGetter userIDGetter;
    private SchemaExecutor schemaExecutor;
    private ScanExecutor scanExecutor;
    private EmotionParserExecutor emotionParserExecutor;
    private LocationPermissionSettingExecutor locationPermissionSettingExecutor;
    private UserSceneExecutor userSceneExecutor;
    private PoiExtExecutor poiExtExecutor;
    private BirdNestUrlGetter birdNestUrlGetter;

    private static final String IMPL = "com.alipay.mobile.apiexecutor.impl.";

    /** The host's executors (the apiexecutor module's), where they are in the app. */
    @Override
    protected void onCreate(Bundle bundle) {
        getServerTimeExecutor = create(IMPL + "GetServerTimeExecutorImpl", GetServerTimeExecutor.class);
        userIDGetter = create(IMPL + "UserIDGetterImpl", UserIDGetter.class);
        schemaExecutor = create(IMPL + "SchemaExecutorImpl", SchemaExecutor.class);
        scanExecutor = create(IMPL + "ScanExecutorImpl", ScanExecutor.class);
        emotionParserExecutor = create(IMPL + "EmotionParserExecutorImpl", EmotionParserExecutor.class);
        locationPermissionSettingExecutor = create(IMPL + "LocationPermissionSettingExecutorImpl",
                LocationPermissionSettingExecutor.class);
        userSceneExecutor = create(IMPL + "UserSceneExecutorImpl", UserSceneExecutor.class);
    }

    private static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public GetServerTimeExecutor getGetServerTimeExecutor() {
        return getServerTimeExecutor;
    }

    public void setGetServerTimeExecutor(GetServerTimeExecutor executor) {
        this.getServerTimeExecutor = executor;
    }

    public UserIDGetter getUserIDGetter() {
        return userIDGetter;
    }

    public void setUserIDGetter(UserIDGetter getter) {
        this.userIDGetter = getter;
    }

    public SchemaExecutor getSchemaExecutor() {
        return schemaExecutor;
    }

    public void setSchemaExecutor(SchemaExecutor executor) {
        this.schemaExecutor = executor;
    }

    public ScanExecutor getScanExecutor() {
        return scanExecutor;
    }

    public void setScanExecutor(ScanExecutor executor) {
        this.scanExecutor = executor;
    }

    public EmotionParserExecutor getEmotionParserExecutor() {
        return emotionParserExecutor;
    }

    public void setEmotionParserExecutor(EmotionParserExecutor executor) {
        this.emotionParserExecutor = executor;
    }

    public LocationPermissionSettingExecutor getLocationPermissionSettingExecutor() {
        return locationPermissionSettingExecutor;
    }

    public void setLocationPermissionSettingExecutor(LocationPermissionSettingExecutor executor) {
        this.locationPermissionSettingExecutor = executor;
    }

    public UserSceneExecutor getUserSceneExecutor() {
        return userSceneExecutor;
    }

    public void setUserSceneExecutor(UserSceneExecutor executor) {
        this.userSceneExecutor = executor;
    }

    public PoiExtExecutor getPoiExtExecutor() {
        return poiExtExecutor;
    }

    public void setPoiExtExecutor(PoiExtExecutor executor) {
        this.poiExtExecutor = executor;
    }

    public BirdNestUrlGetter getBirdNestUrlGetter() {
        return birdNestUrlGetter;
    }

    public void setBirdNestUrlGetter(BirdNestUrlGetter getter) {
        this.birdNestUrlGetter = getter;
    }
}
