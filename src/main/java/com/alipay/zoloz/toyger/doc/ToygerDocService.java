/*
 * Drives the document-scan algorithm on a dedicated handler thread. init loads the model asset
 * once per process, starts the thread and posts an init task. config then parses the upload
 * settings, picks a protobuf or JSON blob manager by reflection and posts the crop rect and
 * rotation. processImage copies each camera frame into a reusable buffer handed to the native side
 * before posting work, and the completion handlers turn scanned docs into a blob plus key for the
 * callback. release blocks until the release task has run and then tears the thread down, leaving
 * the handler null until init runs again.
 */
package com.alipay.zoloz.toyger.doc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alipay.zoloz.toyger.ToygerBaseService;
import com.alipay.zoloz.toyger.ToygerLog;
import com.alipay.zoloz.toyger.algorithm.TGDepthFrame;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.algorithm.Toyger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class ToygerDocService extends ToygerBaseService<ToygerDocCallback,
        ToygerDocState,
        ToygerDocAttr,
        ToygerDocInfo,
        ToygerDocAlgorithmConfig> {

    public static final String IMAGE_CONTENT_LENGTH = "image_content_length";
    public static final String KEY = "key";
    public static final String CONTENT = "content";

    private DocBlobManager blobManager;
    private ToygerDocBlobConfig mBlobConfig;
    /**
     * Byte length of the raw data of the last frame passed to processImage; it is reported as the
     * pre-compression size.
     */
    private long mOriginalPicSize;
    private String mPubkey = null;
    Rect mRect = null;
    int mRotateTimes;
    /**
     * Caches the buffer size computed for each frame mode, with key 7 reserved for depth frames;
     * cleared whenever the RGB frame dimensions change.
     */
    private HashMap<Integer, Double> frameSizeMap = new HashMap<>(3);
    private int mLastFrameWidth;
    private int mLastFrameHeight;

    /**
     * Returns the byte count a frame occupies: width times height times the bytes per pixel for
     * its mode, or width times height times 2 for depth. For example a 640x480 frame in mode 0
     * needs 640*480*1.5 = 460800 bytes. When a depth frame is given, its size wins over the RGB
     * one. Returns -1 for an RGB frame of type 2 with no depth frame, and 0 for a mode the switch
     * does not list.
     */
    private double calculateNeedSize(TGFrame rgbFrame, TGDepthFrame depthFrame) {
        Double sizeValue = -1d;
        // A new resolution invalidates every cached size, since all of them scale with width and
        // height.
        if (rgbFrame != null && (rgbFrame.width != mLastFrameWidth || rgbFrame.height != mLastFrameHeight)) {
            frameSizeMap.clear();
            mLastFrameWidth = rgbFrame.width;
            mLastFrameHeight = rgbFrame.height;
        }
        if (rgbFrame != null) {
            sizeValue = frameSizeMap.get(rgbFrame.frameMode);
        }
        if (depthFrame != null) {
            sizeValue = frameSizeMap.get(7);
        }
        if (sizeValue == null) {
            if (rgbFrame != null) {
                double size = -1;
                if ((rgbFrame.frameType != 2)) {
                    // bytes per pixel for each frame mode
                    double rate = 0;
                    switch (rgbFrame.frameMode) {
                        case 0:
                            rate = 1.5;
                            break;
                        case 1:
                        case 3:
                            rate = 4.0;
                            break;
                        case 2:
                        case 4:
                            rate = 3.0;
                            break;
                        case 5:
                            rate = 1.0;
                            break;
                        case 6:
                            rate = 2.0;
                            break;
                    }
                    size = rgbFrame.width * rgbFrame.height * rate;
                    sizeValue = new Double(size);
                }
                // For frame type 2 this stores null, so the next call looks the size up again and
                // still yields -1.
                frameSizeMap.put(rgbFrame.frameMode, sizeValue);
            }

            if (depthFrame != null) {
                double size = depthFrame.width * depthFrame.height * 2.0;
                Double depthSize = new Double(size);
                frameSizeMap.put(7, depthSize);
                sizeValue = depthSize;
            }
        }

        return sizeValue == null ? -1 : sizeValue;
    }
    /**
     * Copies the frame's pixels into rgbImagebuffer and passes them to Toyger.fetchRGBFrameData,
     * so the native side has its own copy before the frame is queued. The copy length is the
     * smaller of the source limit and the size computed from the frame's mode and dimensions.
     */
    private void deepCopyRGBFrame(TGFrame rgbFrame) {

        if (rgbFrame != null) {
            TGDepthFrame depthFrame = null;
            int needSize = (int)calculateNeedSize(rgbFrame, depthFrame);
            ByteBuffer originRGBBuffer = rgbFrame.byteBuffer;
            // Allocated on first use and again when a frame needs more room. Later frames reuse
            // this buffer.
            if (rgbImagebuffer == null || rgbImagebuffer.capacity() < needSize) {
                rgbImagebuffer = Toyger.allocRGBFrameData(needSize);
            }

            if (originRGBBuffer != null) {
                int originalSize = originRGBBuffer.limit();
                int copySize = Math.min(originalSize, needSize);
                int originPos = originRGBBuffer.position();
                int copyPos = 0;
                //copy buffer from array
                rgbImagebuffer.rewind();
                // With matching sizes the source is copied from its current position and that
                // position advances. Otherwise copySize bytes are read from the start of the
                // backing array, which needs an array-backed buffer.
                if (originalSize == needSize) {
                    rgbImagebuffer.put(originRGBBuffer);
                } else {
                    rgbImagebuffer.put(originRGBBuffer.array(), copyPos, copySize);
                }
                rgbImagebuffer.rewind();
                Toyger.fetchRGBFrameData(rgbImagebuffer, copySize);
            } else {
                ToygerLog.e("TOYGER_FLOW_ANDROID", "ToygerDocService.deepCopyRGBFrame buffer = null");
            }
        }
    }
    ByteBuffer rgbImagebuffer;

    Handler mProcessThreadHandler;
    private HandlerThread mProcessThread;

    /**
     * The model bytes are static, so one load serves every service instance in the process.
     */
    static byte[] model = null;
    private static boolean load(android.content.Context context) {
        boolean bRet = true;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("toyger.doc.dat");
            // The array is sized from available() and filled by a single read call.
            model = new byte[inputStream.available()];
            inputStream.read(model);
        } catch (IOException e) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", e);
            model = null;
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ToygerLog.e("TOYGER_FLOW_ANDROID", e);
                }
            }
        }
        if (model == null) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", "fail to read model file");
            bRet = false;
        }
        return bRet;
    }
    /**
     * Can be called before init to load the model early; it returns true at once when the model is
     * already in memory.
     */
    public static boolean preLoad(android.content.Context context) {
        if (model != null) {
            ToygerLog.i("TOYGER_FLOW_ANDROID", "ToygerDocService.preLoad(): model is already loaded");
            return true;
        }

        boolean bRet = ToygerDocService.load(context);
        ToygerLog.i("TOYGER_FLOW_ANDROID", "ToygerDocService.preLoad() : bRet=" + bRet);
        return bRet;
    }

    /**
     * Posts the algorithm config to the processing thread. The upload config is parsed again only
     * once a blob manager exists, and it reuses the public key stored by the map-based config.
     */
    public void config(String algorithmConfig, String uploadConfig) {
        ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.config()...");

        mProcessThreadHandler.post(new ConfigTask(this, algorithmConfig, this));

        if (blobManager != null) {
            mBlobConfig = ToygerDocBlobConfig.from(uploadConfig, mPubkey);
            blobManager.setBlobConfig(mBlobConfig);
        }

    }

    /**
     * Needs uploadConfig to parse and a crop rect to be known, either from docFrameRect here or
     * from an earlier call. Otherwise it returns false before any blob manager is built.
     */
    @Override
    public boolean config(Map<String, Object> config) {
        ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.config()...");
        String algorithmConfig = (String) config.get("algorithmConfig");
        String uploadConfig = (String) config.get("uploadConfig");
        if (config != null && config.containsKey("pubkey")) {
            mPubkey = config.get("pubkey").toString();
        }
        mBlobConfig = ToygerDocBlobConfig.from(uploadConfig, mPubkey);
        if (mBlobConfig == null) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", "fail to parse upload config");
            return false;
        }

        int metaSerializerType = 2;//默认为2，pb格式
        if (config != null && config.containsKey("meta_serializer")) {
            metaSerializerType = Integer.parseInt(config.get("meta_serializer").toString());
        }

        if (config != null && config.containsKey("docFrameRect")) {
            mRect = (Rect) config.get("docFrameRect");
        }

        if (mRect == null) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", "ToygerDocService.config() rect is null");
            return false;
        }

        if (config != null && config.containsKey("rotateTimes")) {
            mRotateTimes = (int)config.get("rotateTimes");
        }

        // Any serializer value other than 2 keeps the JSON manager; 2 selects the protobuf one.
        String docBlobManagerClass = "com.alipay.zoloz.toyger.doc.DocBlobManagerJson";
        switch (metaSerializerType) {
            case 2:
                docBlobManagerClass = "com.alipay.zoloz.toyger.doc.DocBlobManagerPb";
                break;
        }
        // reflect to instantiate blobManager
        try {
            // The class is loaded by name and must have a constructor that takes a
            // ToygerDocBlobConfig. Any failure here is logged and makes config return false.
            Class<?> aClass = Class.forName(docBlobManagerClass);
            Constructor<?> constructor = aClass.getDeclaredConstructor(ToygerDocBlobConfig.class);

            constructor.setAccessible(true);
            blobManager = (DocBlobManager) constructor.newInstance(mBlobConfig);
            blobManager.setCropRect(mRect);

        } catch (Throwable cause) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", cause);
            return false;
        }
        // Rect and rotation are copied into locals before posting, so the task gets the values
        // from this call.
        final Rect rect = mRect;
        final int rotateTimes = mRotateTimes;
        mProcessThreadHandler.post(new ConfigRectTask(this, algorithmConfig, rotateTimes, rect, this));
        return true;
    }

    /**
     * Encodes one frame with no extended meta. It returns the payload under CONTENT, the blob
     * manager's key under KEY and the encoded image size under IMAGE_CONTENT_LENGTH. It needs a
     * successful config first, since blobManager is set there.
     */
    public HashMap<String, Object> generateDocData(TGFrame frame) {
        ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.generateDocData()...");
        HashMap<String, Object> config = new HashMap<String, Object>();
        List docs = new ArrayList<ToygerDocInfo>();
        ToygerDocInfo info = new ToygerDocInfo();
        info.frame = frame;
        docs.add(info);
        byte[] data = blobManager.generateBlob(docs, null);
        byte[] key = blobManager.getKey();

        config.put(CONTENT, data);
        config.put(KEY, key);
        config.put(IMAGE_CONTENT_LENGTH, blobManager.getPicSize());
        return config;
    }

    @Override
    public void handleInfoReady(TGFrame tgFrame, ToygerDocAttr info) {
    }

    @Override
    public void handleCaptureCompleted(int state, List<ToygerDocInfo> frames, Map<String, Object> metaData) {
    }

    /**
     * Sends the blob and key to the callback first, then event -9 with the page number and the
     * sizes before and after compression.
     */
    @Override
    public void handleScanCompleted(int error, List<ToygerDocInfo> docs, Map<String, Object> metaData) {
        byte[] data = blobManager.generateBlob(docs, metaData);
        byte[] key = blobManager.getKey();
        mToygerCallback.onComplete(error, data, key, blobManager.isUTF8());
        HashMap<String, Object> extra = new HashMap<String, Object>(3);
        extra.put("pageNumber", Integer.toString(mBlobConfig.pageNo));
        // This is the raw length of the last frame given to processImage, not a total over all
        // pages.
        extra.put("preCompressSize", Long.toString(mOriginalPicSize));
        extra.put("postCompressSize", Long.toString(blobManager.getPicSize()));
        mToygerCallback.onEvent(-9, extra);
    }

    @Override
    public void handleStateUpdated(ToygerDocState state, ToygerDocAttr attr) {
        mToygerCallback.onStateUpdated(state, null, null);
    }

    @Override
    public void handleLog(int level, HashMap<String, Object> info) {
        // Native log levels use Android's Log constants; WARN and any other value are logged at
        // info.
        switch (level) {
            case Log.INFO:
                ToygerLog.i("TOYGER_FLOW_NATIVE", info.toString());
                break;
            case Log.DEBUG:
                ToygerLog.d("TOYGER_FLOW_NATIVE", info.toString());
                break;
            case Log.VERBOSE:
                ToygerLog.v("TOYGER_FLOW_NATIVE", info.toString());
                break;
            case Log.ERROR:
                ToygerLog.e("TOYGER_FLOW_NATIVE", info.toString());
                break;
            default:
                ToygerLog.i("TOYGER_FLOW_NATIVE", info.toString());
                break;
        }
    }

    @Override
    public boolean init(android.content.Context context, ToygerDocCallback callback, String algorithmConfig, String uploadConfig, Map<String, Object> config) {

        // Runs the base init first and configures only when it succeeds. The algorithm and upload
        // configs are added to the caller's map, which is created when null.
        boolean bRet = init(context, false, callback);

        if (bRet) {
            if (config == null) {
                config = new HashMap<String, Object>(2);
            }
            config.put("algorithmConfig", algorithmConfig);
            config.put("uploadConfig", uploadConfig);
            bRet = config(config);
        } else {
            ToygerLog.e("TOYGER_FLOW_ANDROID", "ToygerDocService.init() fail....");
        }
        return bRet;

    }

    @Override
    public boolean init(android.content.Context context, boolean debug, ToygerDocCallback callback) {
        ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.init()...");
        mToygerCallback = callback;
        if (model == null) {
            ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.load model()..." + ToygerDocService.load(context));
        }

        if (mProcessThread == null) {
            mProcessThread = new HandlerThread("ToygerProcessQueue");
            mProcessThread.start();
        }

        if (mProcessThreadHandler == null) {
            mProcessThreadHandler = new Handler(mProcessThread.getLooper());
        }
        HashMap<String, String> interfaces = new HashMap<String, String>(4);
        // Class names are passed in slash-separated form, with "Doc" naming the algorithm.
        interfaces.put("StateSignature", ToygerDocState.class.getName().replace(".", "/"));
        interfaces.put("AttrSignature", ToygerDocAttr.class.getName().replace(".", "/"));
        interfaces.put("FrameSignature", TGFrame.class.getName().replace(".", "/"));
        interfaces.put("Algorithm", "Doc");
        mProcessThreadHandler.post(new InitTask(this, context, interfaces));
        return true;
    }

    @Override
    public boolean processImage(List<TGFrame> rgbFrames, TGDepthFrame depthFrame) {
        ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.processImage()...");
        final List<TGFrame> deepCopyRgbFrames = new ArrayList<TGFrame>();
        // Each frame is copied into native memory through deepCopyRGBFrame, while the list keeps
        // the original frame objects for the posted task.
        for (TGFrame rgbFrame:rgbFrames) {
            deepCopyRGBFrame(rgbFrame);
            deepCopyRgbFrames.add(rgbFrame);
            mOriginalPicSize = rgbFrame.data.length;
        }
        mProcessThreadHandler.post(new ProcessImagesTask(this, deepCopyRgbFrames));

        // Always returns false; the processing itself happens later on the handler thread.
        return false;
    }

    @Override
    public void release() {
        ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.release()...");
        // The single permit is taken here, so the second acquire below blocks until the semaphore
        // is released; ReleaseTask is given the semaphore for that.
        final Semaphore semaphore = new Semaphore(1);
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", e.toString());
        }
        mProcessThreadHandler.post(new ReleaseTask(this, semaphore));
        try {
            ToygerLog.d("TOYGER_FLOW_ANDROID", "ToygerDocService.release()...quit thread");
            semaphore.acquire();
            if (mProcessThread != null) {
                // quitSafely, available from API 18, lets messages that are already due finish;
                // older systems fall back to quit.
                if (Build.VERSION.SDK_INT >= 18) {
                    mProcessThread.quitSafely();
                    ToygerLog.i("TOYGER_FLOW_ANDROID", "toyger thread quited");
                } else {
                    mProcessThread.quit();
                    ToygerLog.i("TOYGER_FLOW_ANDROID", "toyger thread quited");
                }
            }
            // From here on, every method that posts to the handler needs init to run again.
            mProcessThread = null;
            mProcessThreadHandler.removeCallbacksAndMessages(null);
            mProcessThreadHandler = null;
            mToygerCallback = null;
        } catch (InterruptedException e) {
            ToygerLog.e("TOYGER_FLOW_ANDROID", e.toString());
        }

    }

    @Override
    public void reset() {
        // Posted so the reset runs in order, after the work already queued on the processing
        // thread.
        mProcessThreadHandler.post(new ResetTask(this));
    }

}
