/*
 * Runs sensor collection sessions, keeping one SensorCollectManager per SensorCollectBiz in a
 * concurrent map. Each session runs on a pool thread. Under the instance lock it lazily builds the
 * biz config and a SensorCollectEngine, and the engine's strategy decides whether to go on. It
 * then listens until the engine reports finished or the configured duration runs out, and packs
 * the samples into a SensorReportRequest. Cashier sessions turn the samples into a JSON feature
 * set and an acceleration score for EdgeRiskService; other bizes flush a cached packSensor string
 * to LogAgent and post a packed JSON of all samples. A local USERLEAVEHINT broadcast and page
 * switches through onSwitchToNewPage2 can stop or re-time the engine.
 */
package com.alipay.apmobilesecuritysdk.sensors.engine;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.apmobilesecuritysdk.commonbiz.MpassHelper;
import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.sensors.biz.SensorCollectBiz;
import com.alipay.apmobilesecuritysdk.sensors.config.SensorConfigBase;
import com.alipay.apmobilesecuritysdk.sensors.config.SensorConfigStorage;
import com.alipay.apmobilesecuritysdk.sensors.data.PageName;
import com.alipay.apmobilesecuritysdk.sensors.rpc.OsType;
import com.alipay.apmobilesecuritysdk.sensors.rpc.SensorData;
import com.alipay.apmobilesecuritysdk.sensors.rpc.SensorReportRequest;
import com.alipay.apmobilesecuritysdk.sensors.strategy.SensorCollectStatus;
import com.alipay.apmobilesecuritysdk.sensors.strategy.SensorCollectStratrgy;
import com.alipay.edge.EdgeRiskService;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.thread.ThreadPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SensorCollect manager functionality.
 */
public class SensorCollectManager extends BroadcastReceiver {
    
    /**
     * Application context passed in by getInstance; used for the sensor permission check, debug
     * check, config storage, the token lookup and the package name.
     */
    private Context context;

    /**
     * Shared trace logger; every message from this class uses the "SensorCollect" tag.
     */
    private TraceLogger logger = LoggerFactory.getTraceLogger();

    /**
     * True from the compareAndSet in startCollect until that session's finally block, so at most
     * one session per manager runs at a time.
     */
    public AtomicBoolean collecting = new AtomicBoolean(false);

    /**
     * Built by init6 and set back to null when a session ends or fails; written under this
     * instance's lock, but handleUserLeaveHint reads it without the lock.
     */
    private SensorCollectEngine engine = null;

    /**
     * Chosen by biz in init6 and released together with engine, so each new session or page switch
     * reloads it from SensorConfigStorage.
     */
    private SensorConfigBase config = null;

    /**
     * Map key for this manager, fixed at construction; picks the cashier or default config and
     * which posting path a session takes.
     */
    private SensorCollectBiz biz = null;

    /**
     * One manager per biz; the concurrent map lets getInstance read without locking on the common
     * path.
     */
    private static Map<SensorCollectBiz, SensorCollectManager> instances;
    static {
        instances = new ConcurrentHashMap<SensorCollectBiz, SensorCollectManager>();
    }

    /**
     * Get SensorCollectManager instance.
     * 
     * @param bizCode
     * @return
     */
    public static SensorCollectManager getInstance(SensorCollectBiz bizCode) {

        // Returning early keeps a null key out of the map, since ConcurrentHashMap rejects null
        // keys.
        if (bizCode == null) {
            return null;
        }

        // Lock-free fast path; most calls end here once the biz has a manager.
        SensorCollectManager instance = instances.get(bizCode);

        if (instance == null) {
            synchronized (SensorCollectManager.class) {
                // Re-read under the class lock so two threads racing on the same biz end up
                // sharing one manager.
                instance = instances.get(bizCode);
                if (instance == null) {

                    Application appContext = LauncherApplicationAgent.getInstance()
                        .getApplicationContext();

                    // Nothing is cached when there is no application context yet, so a later call
                    // can try again.
                    if (appContext == null) {
                        return null;
                    }

                    instance = new SensorCollectManager(appContext, bizCode);
                    // Put only after construction, so readers on the fast path never see a partly
                    // built manager.
                    instances.put(bizCode, instance);
                }
            }
        }

        return instance;
    }

    /**
     * Ctor.
     * 
     * @param context
     */
    private SensorCollectManager(Context context, SensorCollectBiz biz) {
        // Private so that getInstance is the only way to create a manager, keeping one per biz.
        this.context = context;

        this.biz = biz;
    }

    /**
     * Lazily creates the biz config and the collect engine.
     */
    private void init6() {
        // Callers hold this instance's lock: both the session runnable and onSwitchToNewPage2 call
        // this, so whichever runs first builds config and engine and the other reuses them. The
        // config must exist before the engine, which takes it in its constructor.
        if (config == null) {

            // Only MOBILE_CASHIER has its own stored config; every other biz, KCART included, uses
            // the default one.
            if (biz == SensorCollectBiz.MOBILE_CASHIER) {
                config = SensorConfigStorage.getCashierConfig(context);
            } else {
                config = SensorConfigStorage.getDefaultConfig(context);
            }

            logger.info("SensorCollect", "init() sensor collect config: " + config.toString());
        }

        if (engine == null) {
            engine = new SensorCollectEngine(biz, config);

            logger.info("SensorCollect", "init() create SensorCollectEngine.");
        }
    }

    /**
     * Start to collect session.
     * 
     */
    public final void startCollect() {

        // Checked before the collecting flag is touched, so a refused device leaves the flag false
        // and needs no cleanup.
        if (!CommonUtils.canCollectSensor(context)) {
            return;
        }

        // already startted, just return. Otherwise the compareAndSet sets the flag before the work
        // is queued so repeated calls return at once; the finally block below clears it on every
        // exit, including the early return when the strategy refuses to start and any thrown error.
        if (!collecting.compareAndSet(false, true)) {
            return;
        }

        // create a new runnable to execute in another thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Everything from here runs on a ThreadPool thread; startCollect itself returns as
                // soon as the runnable is queued.
                try {

                    // init biz Config & engine
                    synchronized (SensorCollectManager.this) {
                        // Same lock as onSwitchToNewPage2, which may already have built the engine
                        // for this session to reuse.
                        init6();
                    }

                    // Check runtime suitable to startup
                    if (!engine.strategy.canStart()) {
                        // Leaving here skips registration and cleanup: config and engine stay set
                        // for the next call, and only the finally block runs to clear the flag.
                        return;
                    }

                    // Register broadcast: UserLeaveHint
                    // User press home or menu key
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
                    // Registered before listening starts and unregistered after posting, both
                    // through the launcher's application context, so only in-process local
                    // broadcasts with this action reach onReceive during a session.
                    LocalBroadcastManager.getInstance(
                        LauncherApplicationAgent.getInstance().getApplicationContext())
                        .registerReceiver(SensorCollectManager.this, intentFilter);

                    // The row key is taken before listening starts. The same seconds value later
                    // goes into extData and into the cashier JSON, so data posted with
                    // deepSensorCreateCache and deepSensor share one key.
                    logger.info("SensorCollect", "startCollectSensorDataSync() before start listen.");

                    ////////////////////////////////////////////////////////////////////////////////////////////////////

                    long timeStamp = createTimestampKey();

                    // start to listen sensor events
                    engine.startListening();

                    logger.info("SensorCollect", "startCollectSensorDataSync() start to listen. current biz = " + biz);

                    // collect duration in milliseconds
                    long secs = config.getCollectDuration();

                    // blocking & break immediately while engine signal
                    // time consume should not be larger than config setting
                    while (!engine.isFinished() && (secs > 0)) {
                        // Polls every 500 ms and leaves early once the engine reports finished.
                        // The wait rounds up to the next 500 ms: a duration of 1200 gives
                        // 1200→700→200→-300, three sleeps or about 1.5 s. A duration of zero or
                        // less skips waiting. An interrupted sleep is swallowed, but its 500 ms
                        // has already been subtracted.
                        try {
                            long sleepTime = 500;

                            secs -= sleepTime;

                            Thread.sleep(sleepTime);
                        } catch (Throwable ex) {
                        }
                    }

                    // Called on every normal exit from the wait, whether time ran out, the engine
                    // finished, or a leave hint or page switch had already stopped it.
                    engine.stopListening();

                    logger.info("SensorCollect", "startCollectSensorDataSync() stop to listen.");

                    ////////////////////////////////////////////////////////////////////////////////////////////////////

                    // construct msg to send
                    SensorReportRequest sensorData = new SensorReportRequest();

                    // Read only after listening has stopped, so no more samples arrive while the
                    // report is built.
                    sensorData.sensorData = engine.getSensorData();

                    // Holds {"row_key":"<seconds>"}, or an empty string if building the JSON
                    // failed.
                    sensorData.extData = buildRowKeyJson(timeStamp);
                    logger.info("SensorCollect", "extData " + sensorData.extData);

                    // Logs only in debug mode.
                    printCollectResults2(sensorData.sensorData);
                    logger.info("SensorCollect", "SensorCollectBiz " + biz);
                    if (SensorCollectBiz.MOBILE_CASHIER == biz) {
                        // A null or empty sample list skips the cashier posting entirely; apdid,
                        // app name and OS type are still filled in below.
                        if (null == sensorData.sensorData || 0 == sensorData.sensorData.size()) {
                            logger.info("SensorCollect", "printCollectResults() empty data sets.");
                        } else {
                            JSONObject jsonData = buildSensorJson(sensorData);
                            String sensorStr = jsonData.toString();
                            if (!sensorStr.isEmpty()) {

                                // The service is looked up from the micro application context each
                                // time a cashier session has data.
                                EdgeRiskService service = (EdgeRiskService) LauncherApplicationAgent
                                    .getInstance().getMicroApplicationContext()
                                    .getExtServiceByInterface(EdgeRiskService.class.getName());
                                Map<String, String> workMap = new HashMap<String, String>();
                                workMap.put("sensorD", sensorStr);
                                // 255 is the fallback when scoring throws. A successful
                                // computeAccScore returns 0 when there are no acceleration samples
                                // and at most 254 otherwise.
                                String accScore = "255";
                                try {
                                    accScore = String.valueOf(computeAccScore(sensorData));
                                }catch (Exception e) {
                                    accScore = "255";
                                }
                                workMap.put("accScore", accScore);
                                String uID = MpassHelper.getUserId();
                                // A blank user id becomes the empty string, so the map never holds
                                // null for "userId".
                                uID = CommonUtils.isBlank(uID) ? "" : uID;
                                workMap.put("userId", uID);
                                logger.info("SensorCollect", "userID " + uID);


                                // The work map is built in every case, but it is posted only while
                                // the deepModel switch is on.
                                if (Constants.isSwitchOn("deepModel")) {
                                    service.postUserAction("deepSensor", workMap);
                                }
                            }
                        }
                    }

                    // get apdid & apdidToken
                    try {

                        // Any failure while reading the token is swallowed, and apdid and
                        // apdidToken keep their default values.
                        APSecuritySdk securitySdk = APSecuritySdk.getInstance(context);

                        // TokenResult instance wrap apdid & apdid token
                        APSecuritySdk.TokenResult tokenResult = securitySdk.getTokenResult();
                        sensorData.apdid = tokenResult.apdid;
                        sensorData.apdidToken = tokenResult.apdidToken;
                    } catch (Throwable ex) {}

                    // application name
                    sensorData.appName = context.getPackageName();

                    // os type: android
                    sensorData.osType = OsType.ANDROID;

                    JSONObject extInfo = null;

                    // kcart ext info
                    if (biz == SensorCollectBiz.KCART) {
                        extInfo = new JSONObject();
                        try {
                            extInfo.put("type", "kcart");
                        } catch (JSONException e) {

                        }
                    }

                    //asl agent log
                    if(SensorCollectBiz.MOBILE_CASHIER != biz) {
                        // Every biz except MOBILE_CASHIER takes this path, KCART included.
                        MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                                .getInstance().getMicroApplicationContext();
                        if (null != microApplicationContext) {
                            EdgeRiskService service = (EdgeRiskService) microApplicationContext
                                    .getExtServiceByInterface(EdgeRiskService.class.getName());
                            // A missing context or service skips the packed-data flush and the
                            // packSensor post without any log.
                            if (null != service) {
                                String packSensorData = service.getStringMemKV("packSensor");
                                logger.info("SensorCollect",
                                        "startCollectSensorDataSync() get packed sensor data content: "
                                                + packSensorData);
                                // A non-empty cached string goes to LogAgent and is then
                                // overwritten with the empty string, so the same content is not
                                // logged again by a later session.
                                if (null != packSensorData && !packSensorData.isEmpty()) {
                                    logger.info("SensorCollect",
                                            "startCollectSensorDataSync() get packed sensor data size:"
                                                    + packSensorData.length());
                                    LogAgent.logPackedSensor(packSensorData);
                                    service.putStringMemKV("packSensor", "");
                                }
                                // Unlike buildSensorJson, this concatenates the samples of every
                                // entry rather than keeping only one.
                                JSONObject jsonData = buildLightsJson(sensorData);
                                String sensorStr = jsonData.toString();
                                if (!sensorStr.isEmpty()) {
                                    Map<String, String> workMap = new HashMap<String, String>();
                                    workMap.put("sensorD", sensorStr);
                                    logger.info("SensorCollect", "sensorStr size: " + sensorStr.length());

                                    // Posted whatever the deepModel switch says, and even when
                                    // buildLightsJson returned an object with no keys.
                                    service.postUserAction("packSensor", workMap);
                                }
                            }
                        }
                    }

                    ////////////////////////////////////////////////////////////////////////////////////////////////////

                    // Unregister broadcast: UserLeaveHint
                    // Do not collect anymore
                    LocalBroadcastManager
                        .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                        .unregisterReceiver(SensorCollectManager.this);

                    // Releasing both under the lock makes the next session or page switch rebuild
                    // them through init6, picking up any config stored by updateSensorConfig.
                    synchronized (SensorCollectManager.this) {
                        // release biz config
                        config = null;

                        // release engine
                        engine = null;
                    }

                } catch (Throwable ex) {

                    // Failure path: stops the engine if it was built, unregisters the receiver and
                    // releases config and engine, ignoring any error during cleanup.
                    logger.info("SensorCollect", "startCollectSensorDataSync() throws exception: " + CommonUtils.getStackTraceString(ex));
                    try {
                        // Copied to a local and null-checked because the failure may have happened
                        // before init6 assigned the engine.
                        SensorCollectEngine failedEngine = engine;
                        if (failedEngine != null) {
                            failedEngine.stopListening();
                        }
                        LocalBroadcastManager
                            .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                            .unregisterReceiver(SensorCollectManager.this);
                    } catch (Throwable ignored) {
                    }
                    synchronized (SensorCollectManager.this) {
                        config = null;
                        engine = null;
                    }
                } finally {
                    // The flag is cleared only after cleanup, so a new startCollect cannot begin a
                    // session while this one is still unregistering.
                    collecting.set(false);
                }
            }
        };

        // run the runnable in thread pool
        ThreadPool.execute(runnable);
    }

    private static String buildRowKeyJson(long timeStamp) {
        // The empty string is returned if JSON building fails; for example, 12345 gives
        // {"row_key":"12345"}.
        String extDataStr = "";
        JSONObject ext = new JSONObject();
        try {
            ext.put("row_key", String.valueOf(timeStamp));
            extDataStr = ext.toString();
        }catch (Throwable e){
        }
        return extDataStr;
    }

    private long createTimestampKey() {
        // The key is in seconds: 12345678 ms gives 12345. With deepModel on, the same key is also
        // posted as deepSensorCreateCache; a failed post is only logged, and the key is returned
        // either way.
        long timeStamp = System.currentTimeMillis() / 1000;
        if (Constants.isSwitchOn("deepModel")) {
            try {
                EdgeRiskService service = (EdgeRiskService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(EdgeRiskService.class.getName());
                Map<String, String> workMap2 = new HashMap<String, String>();
                workMap2.put("row_key", String.valueOf(timeStamp));
                if (Constants.isSwitchOn("deepModel")) {
                    service.postUserAction("deepSensorCreateCache", workMap2);
                }
                logger.info("SensorCollect", "SensorData before post ok ua deepSensorCreateCache timeStamp " + timeStamp);
            } catch (Exception e) {
                logger.info("SensorCollect", "SensorData before post err");
            }
        }
        return timeStamp;
    }

    private JSONObject buildSensorJson(SensorReportRequest data) {
        // Entries with no acceleration and no gyroscope samples are skipped. Each sample adds x,
        // y, z and the magnitude, so (3, 4, 0) adds 3, 4, 0, 5.0. If every entry is skipped or the
        // list is empty, an object with no keys is returned.
        JSONObject ret = new JSONObject();
        if (null == data.sensorData || 0 == data.sensorData.size()) {
            logger.info("SensorCollect", "printCollectResults() empty data sets.");
        } else {

            for (SensorData sensorData : data.sensorData) {
                if (sensorData.acceleration.size() == 0 && sensorData.gyroscope.size() == 0) {
                    continue;
                }
                try {

                    // Recreated for each entry that has samples, so the returned object holds only
                    // the last such entry. An entry with only one kind of sample gets an empty
                    // array for the other.
                    ret = new JSONObject();
                    JSONArray left = new JSONArray();
                    for (int idx = 0; idx < sensorData.acceleration.size(); idx++) {
                        left.put(sensorData.acceleration.get(idx).x);
                        left.put(sensorData.acceleration.get(idx).y);
                        left.put(sensorData.acceleration.get(idx).z);
                        left.put(Math.sqrt(sensorData.acceleration.get(idx).z * sensorData.acceleration.get(idx).z
                                + sensorData.acceleration.get(idx).y * sensorData.acceleration.get(idx).y
                                + sensorData.acceleration.get(idx).x * sensorData.acceleration.get(idx).x));
                    }

                    ret.putOpt("input_0", left);
                    // A fixed number, not the length of the array; input_1_num below works the
                    // same way.
                    ret.putOpt("input_0_num", 800);

                    JSONArray right = new JSONArray();
                    for (int idx = 0; idx < sensorData.gyroscope.size(); idx++) {
                        right.put(sensorData.gyroscope.get(idx).x);
                        right.put(sensorData.gyroscope.get(idx).y);
                        right.put(sensorData.gyroscope.get(idx).z);
                        right.put(Math.sqrt(sensorData.gyroscope.get(idx).z * sensorData.gyroscope.get(idx).z
                                + sensorData.gyroscope.get(idx).y * sensorData.gyroscope.get(idx).y
                                + sensorData.gyroscope.get(idx).x * sensorData.gyroscope.get(idx).x));
                    }

                    ret.putOpt("input_1", right);
                    ret.putOpt("input_1_num", 800);

                    // copy row key from ext data
                    try {
                        // row_key is copied only when extData parses as JSON and has that key;
                        // otherwise it is left out silently.
                        if (null != data.extData) {
                            JSONObject exJson = new JSONObject(data.extData);
                            if (exJson.has("row_key")) {
                                ret.put("row_key", exJson.getString("row_key"));
                            }
                        }
                    } catch (Throwable ex) {
                    }

                    ret.putOpt("input_type_num", 2);

                    // Stored as its string form, unlike the numeric sample arrays.
                    ret.putOpt("light", String.valueOf(sensorData.light));


                } catch (Throwable ex) {
                }
            }
        }
        return ret;
    }


    /**
     * Assigned in the static block below and used by each onReceive call to build its join point.
     */
    private static final JoinPoint.StaticPart onReceiveJoinPoint;

    private int computeAccScore(SensorReportRequest data) {
        // Averages the acceleration magnitude over the samples of all entries, then scores the
        // distance from 9.81 as (int)(100·|mean−9.81|)+1, capped at 254. A mean 0.5 away scores
        // about 51, and anything 2.53 or more away hits the cap. With no acceleration samples the
        // score stays 0; an exception while reading samples returns 255.
        int score = 0;
        if (null == data.sensorData || 0 == data.sensorData.size()) {
            logger.info("SensorCollect", "printCollectResults() empty data sets.");
        } else {
            double zSum = 0;
            int zNum = 0;
            for (SensorData sensorData : data.sensorData) {
                // Entries with only gyroscope samples pass this check but add nothing, because
                // only acceleration is summed.
                if (sensorData.acceleration.size() == 0 && sensorData.gyroscope.size() == 0) {
                    continue;
                }
                try {
                    for (int idx = 0; idx < sensorData.acceleration.size(); idx++) {
                        double sq = Math.sqrt(sensorData.acceleration.get(idx).z * sensorData.acceleration.get(idx).z
                                + sensorData.acceleration.get(idx).y * sensorData.acceleration.get(idx).y
                                + sensorData.acceleration.get(idx).x * sensorData.acceleration.get(idx).x);
                        logger.info("SensorCollect", "idx: " + idx + " m:" + sq);
                        zSum += sq;
                        zNum += 1;
                    }
                } catch (Throwable ex) {
                    return 255;
                }
            }
            // Guarding against zNum of zero avoids a 0/0 mean when no entry has acceleration
            // samples.
            if (zNum != 0) {
                logger.info("SensorCollect", "zSum " + zSum + " num " + zNum);
                double zMean = zSum/zNum;
                logger.info("SensorCollect", "Acc mean " + zMean);
                score = (int) (100 * (Math.abs(zMean - 9.81))) + 1;
                score = Math.min(score, 254);
                logger.info("SensorCollect", "Acc score " + score);
            }

        }
        return score;
    }

    static {
        // AspectJ static part describing execution of the public onReceive(Context, Intent) method
        // of this class.
        Factory factory = new Factory("SensorCollectManager.java", SensorCollectManager.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                        "com.alipay.apmobilesecuritysdk.sensors.engine.SensorCollectManager",
                        "android.content.Context:android.content.Intent", "context:intent", "",
                        "void"), 193);
    }

    /**
     * BroadcastReceiver method to receive broadcast msg.
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Builds a join point with this receiver as both this and target, plus the context and
        // intent. The closure carrying the receiver, context, intent and join point is handed to
        // AliAspectCenter, which decides how the call proceeds.
        JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPoint, this, this, (Object) context,
                (Object) intent);
        AliAspectCenter instance = AliAspectCenter.aspectOf();
        Object[] objArr = new Object[] { this, context, intent, joinPoint };
        instance.doAspect(new SensorCollectManager$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    /**
     * Handle broadcast message.
     * 
     * @param aspectInstance
     * @param intent
     */
    final static void handleUserLeaveHint(SensorCollectManager aspectInstance, Intent intent) {

        // The action compare ignores case, and an intent with a null action simply fails the
        // check.
        if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(intent.getAction())) {

            // Read once into a local without the lock, because the session thread may set the
            // field to null at the end of a run; null means no engine currently exists.
            SensorCollectEngine engine2 = aspectInstance.engine;

            if (engine2 != null) {

                // Stop listening on the engine
                engine2.stopListening();
            }
        }
    }

    /**
     * Logs the size of each collected data set.
     * @param accs
     */
    private void printCollectResults2(List<SensorData> accs) {

        // Returns at once unless the app is in debug mode, so release builds log nothing here.
        if (!CommonUtils.isDebugMode(context)) {
            return;
        }

        if (null != accs && 0 != accs.size()) {
            for (SensorData data : accs) {

                // One line per entry with its acceleration and gyroscope counts and its light
                // value.
                String msg = "";

                msg += "accelerator size: " + data.acceleration.size();
                msg += ", gyrocscope size: " + data.gyroscope.size();
                msg += ", page id: " + data.light;

                logger.info("SensorCollect", "printCollectResults() " + msg);
            }

        } else {

            logger.info("SensorCollect", "printCollectResults() empty data sets.");
        }
    }

    private JSONObject buildLightsJson(SensorReportRequest data) {
        // Concatenates x, y, z and the magnitude of every sample across entries into input_0 and
        // input_1. Each entry with both kinds of samples adds [light, accCount, gyroCount] to
        // lights; for example, 3 acceleration and 2 gyroscope samples add 12 and 8 numbers and
        // [light, 3, 2]. Keys are written only if both arrays end up non-empty overall.
        JSONObject result = new JSONObject();
        if (null == data.sensorData || 0 == data.sensorData.size()) {
            logger.info("SensorCollect", "printCollectResults() empty data sets.");
        } else {

            JSONArray input0 = new JSONArray();
            JSONArray input1 = new JSONArray();
            JSONArray lightPacked = new JSONArray();
            for (SensorData sensorData : data.sensorData) {
                if (sensorData.acceleration.size() == 0 && sensorData.gyroscope.size() == 0) {
                    continue;
                }
                try {

                    for (int idx = 0; idx < sensorData.acceleration.size(); idx++) {
                        input0.put(sensorData.acceleration.get(idx).x);
                        input0.put(sensorData.acceleration.get(idx).y);
                        input0.put(sensorData.acceleration.get(idx).z);
                        input0.put(Math.sqrt(sensorData.acceleration.get(idx).z * sensorData.acceleration.get(idx).z
                                + sensorData.acceleration.get(idx).y * sensorData.acceleration.get(idx).y
                                + sensorData.acceleration.get(idx).x * sensorData.acceleration.get(idx).x));
                    }

                    for (int idx = 0; idx < sensorData.gyroscope.size(); idx++) {
                        input1.put(sensorData.gyroscope.get(idx).x);
                        input1.put(sensorData.gyroscope.get(idx).y);
                        input1.put(sensorData.gyroscope.get(idx).z);
                        input1.put(Math.sqrt(sensorData.gyroscope.get(idx).z * sensorData.gyroscope.get(idx).z
                                + sensorData.gyroscope.get(idx).y * sensorData.gyroscope.get(idx).y
                                + sensorData.gyroscope.get(idx).x * sensorData.gyroscope.get(idx).x));
                    }

                    if (sensorData.acceleration.size() > 0 && sensorData.gyroscope.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(sensorData.light);
                        jsonArray.put(sensorData.acceleration.size());
                        jsonArray.put(sensorData.gyroscope.size());
                        logger.info("SensorCollect",
                                "sensorToJsonClick() light: " + sensorData.light
                                        + " leftSize: " + sensorData.acceleration.size()
                                        + " rightSize: " + sensorData.gyroscope.size());
                        lightPacked.put(jsonArray);
                    }

                } catch (Throwable ex) {
                }
            }

            if (input0.length() > 0 && input1.length() > 0) {
                try {
                    result.put("input_0", input0);
                    // Fixed counts, like the 800 used in buildSensorJson, independent of the array
                    // lengths.
                    result.put("input_0_num", 1200);
                    result.put("input_1", input1);
                    result.put("input_1_num", 1200);

                    // copy row key from ext data
                    try {
                        if (null != data.extData) {
                            JSONObject exJson = new JSONObject(data.extData);
                            if (exJson.has("row_key")) {
                                result.put("row_key", exJson.getString("row_key"));
                            }
                        }
                    } catch (Throwable ex) {
                    }

                    result.putOpt("input_type_num", 2);

                    // lights is stored as the string form of the JSON array, not as a nested
                    // array.
                    String lightStr = lightPacked.toString();
                    result.putOpt("lights", lightStr);
                    logger.info("SensorCollect", "sensorToJsonClick() lightsStr: " + lightStr);
                    logger.info("SensorCollect",
                            "sensorToJsonClick() leftSize: " + input0.length()
                                    + " rightSize: " + input1.length());
                } catch (Throwable ex) {
                }
            }
        }
        return result;
    }

    /**
     * update biz Config config.
     *
     * @param content
     */
    public static void updateSensorConfig(JSONObject content) {

        // Only writes to storage. A manager picks up the change the next time init6 runs after its
        // config has been released.
        SensorConfigStorage.updateConfig(
            LauncherApplicationAgent.getInstance().getApplicationContext(),
                content);
    }

    public final void onSwitchToNewPage2(String pageName) {

        // init6 runs under the instance lock, so a page switch can create the config and engine
        // before any session, and a later session reuses them.
        SensorCollectEngine collectEngine;
        synchronized (this) {
            init6();

            collectEngine = engine;
        }
        try {
            // The engine's own lock keeps the status reset and the page hand-off from interleaving
            // with other holders of that lock.
            collectEngine.lock.lock();
            // Acts only while the engine has not started or has not yet finished; otherwise the
            // page switch is just logged.
            if (!collectEngine.started.get() || !collectEngine.isFinished()) {
                // A page name that PageName maps to id 0 stops listening. Any other name restarts
                // the timing of every STARTED sensor (start time now, elapsed 0) before the page
                // handler sees the new name.
                if (PageName.getPageId(pageName) != 0) {
                    // restart the timing of every started sensor
                    SensorCollectStratrgy strategy = collectEngine.strategy;
                    Set<Integer> statusKeys = strategy.sensorStatuses.keySet();
                    if (statusKeys != null) {
                        for (Integer statusKey : statusKeys) {
                            SensorCollectStratrgy.SensorStatus sensorStatus = strategy.sensorStatuses.get(statusKey);
                            if (sensorStatus != null && sensorStatus.collectStatus == SensorCollectStatus.STARTED) {
                                sensorStatus.startTime = System.currentTimeMillis();
                                sensorStatus.elapsedTime = 0L;
                            }
                        }
                    }
                    collectEngine.pageHandler.onNewPage(pageName);
                } else {
                    collectEngine.stopListening();
                }
            }
        } finally {
            // Unlocked in finally, so an exception from the page handler still releases the engine
            // lock.
            collectEngine.lock.unlock();
        }

        logger.info("SensorCollect", "onSwitchToNewPage() pageName = " + pageName);
    }

}
