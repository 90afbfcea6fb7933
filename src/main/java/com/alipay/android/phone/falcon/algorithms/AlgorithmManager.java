/*
 * Runs card detection on camera YUV frames through one shared FalconCommonCardVerifyImpl and
 * reports results to one registered callback. Whichever factory method runs first creates the
 * singleton and initialises the engine. Callers register a callback, may change side and edge
 * settings with updateModule, then pass frames to handleBitmap. Each frame replaces the pending
 * request and starts a new background task, cancelling the one before it. That task calls the
 * engine under the manager's lock and, on a positive code, maps the engine error code to a result
 * state for the callback, while release marks the manager released under the same lock.
 */
package com.alipay.android.phone.falcon.algorithms;

import android.content.Context;
import android.os.AsyncTask;

import com.alipay.android.phone.falcon.module.AlgorithmModule;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconAlgorithmParamsCommonCard;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconCommonCardDetectResponse;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconCommonCardVerifyImpl;
import com.alipay.android.phone.falcon.zdoc.algorithm.YUVFrameRequest;

public class AlgorithmManager {


    private static final String TAG = "AlgorithmManager";
    /**
     * Shared by both factory methods, so the first one called decides whether the engine went
     * through init or newInit; release sets it back to null so the next call builds a new manager.
     */
    private static AlgorithmManager instance = null;
    FalconCommonCardVerifyImpl mCommonCardDetectionImpl;
    private FalconAlgorithmParamsCommonCard mAlgorithmParams;
    /**
     * One response object reused for every frame: it carries the rect, card side and edge flag
     * into the engine and brings the error code, detail string and bitmap back out.
     */
    FalconCommonCardDetectResponse mResponse;
    YUVFrameRequest yuvFrameRequest;
    /**
     * Guards the one-time rect copy in handleBitmap, so only the rect from the first frame ever
     * reaches mResponse.
     */
    private boolean iscomputeRect =false;
    /**
     * Set by release and read by the detect task, both under the manager's lock, so a task never
     * calls doFindZJB once release has run.
     */
    private boolean released = false;

    private BitmapDetectCallback mCallback;

    AsyncTask<Void, Void, Integer> asyncTask = null;

    private AlgorithmManager(Context context) {
        mAlgorithmParams = new FalconAlgorithmParamsCommonCard();
        mAlgorithmParams.setmUseZJBFlag(true);
        mCommonCardDetectionImpl = new FalconCommonCardVerifyImpl(context, mAlgorithmParams);
        mResponse = new FalconCommonCardDetectResponse();
        mResponse.setengineDataStatus(1);
        mResponse.setisNeedEdge(true);
        mCommonCardDetectionImpl.init();
    }

    private AlgorithmManager(Context context,AlgorithmModule module){
        mAlgorithmParams = new FalconAlgorithmParamsCommonCard();
        mAlgorithmParams.setmUseZJBFlag(true);
        mCommonCardDetectionImpl = new FalconCommonCardVerifyImpl(context, mAlgorithmParams);
        mResponse = new FalconCommonCardDetectResponse();
        mResponse.setengineDataStatus(1);
        mResponse.setisNeedEdge(true);
        // Same setup as the other constructor, but the engine is initialised from the given module
        // through newInit instead of init.
        mCommonCardDetectionImpl.newInit(module);

    }


    public static synchronized AlgorithmManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlgorithmManager(context);
        }
        return instance;
    }


    /**
     * When an instance already exists it is returned unchanged and module is not applied; use
     * updateModule to change side or edge settings afterwards.
     */
    public static synchronized AlgorithmManager getNewInstance(Context context,AlgorithmModule module){
        if(instance==null){
            instance = new AlgorithmManager(context,module);
        }
        return instance;
    }



    final void handleManuelBitmapDetectResult() {
        int resultState;
        int errorCode = mResponse.getErrorCodeZJB();

        // map the engine error code to the callback result state
        switch (errorCode) {
            case 0:
                resultState = 0;
                break;
            case 10:
                resultState = 15;
                break;
            case 11:
                resultState = 14;
                break;
            case 12:
                resultState = 3;
                break;
            case 13:
                resultState = 5;
                break;
            case 14:
                resultState = 4;
                break;
            case 16:
                resultState = 6;
                break;
            // Any code not listed, such as 15 or a negative value, becomes state 1; for example
            // errorCode 12 gives state 3 and 16 gives 6.
            default:
                resultState = 1;
                break;
        }

        // Called from doInBackground, so the callback runs on the AsyncTask worker thread; a null
        // detail string is passed on as an empty string.
        if (mCallback != null) {
            String detailResult = mResponse.getDetailResultsZJB();
            if (detailResult != null) {
                mCallback.onResult(resultState, mResponse.getBitmap(), detailResult);
            } else {
                mCallback.onResult(resultState, mResponse.getBitmap(), "");
            }
        }
    }

    //add callback
    public void addBitmapDtectCallback(BitmapDetectCallback callback){
        mCallback= callback;
    }




    public void handleBitmap(byte[]data,boolean needEdge,int[] rect,int width,int height,int scaleWidth,int scalLight){
        if(!iscomputeRect){
            iscomputeRect= true;
            mResponse.setRect(rect);
        }
        // The request is kept in a field that the task reads when it starts, so a frame that
        // arrives before then replaces what that task will process.
        yuvFrameRequest = new YUVFrameRequest();
        yuvFrameRequest.setWidth(width);
        yuvFrameRequest.setHeight(height);
        yuvFrameRequest.setScreenWidth(scaleWidth);
        yuvFrameRequest.setScreenHeight(scalLight);
        yuvFrameRequest.setInputYUVFrame(data);
        //收到新的一帧时，取消尚未完成的上一次检测
        if (asyncTask != null){
            asyncTask.cancel(true);
        }
        // A cancelled task gets onCancelled instead of onPostExecute, so only a task that finishes
        // clears the shared request and task fields.
        asyncTask =  new AlgorithmManager.BitmapDetectTask();
        asyncTask.execute();
    }
    private class BitmapDetectTask extends AsyncTask<Void , Void , Integer > {
        BitmapDetectTask(){
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            YUVFrameRequest request = yuvFrameRequest;
            // -2333 marks a skipped run: either no request was pending or the manager had already
            // been released.
            if(request == null)
                return -2333;
            //算法调用
            int code3 = 0 ;
            try{
                synchronized (AlgorithmManager.this) {
                    if (released)
                        return -2333;
                    code3 = mCommonCardDetectionImpl.doFindZJB(mResponse,request);
                }
            }
            catch (Throwable ex){
                // Any exception or error from the engine becomes -1000405, which is not positive,
                // so no callback fires.
                code3 = -1000405;
            }

            // Only positive codes reach the callback; zero and negative codes are returned without
            // notifying it.
            if (code3 > 0){
                handleManuelBitmapDetectResult();
            }

            return code3;  //总code
        }

        @Override
        protected void onPostExecute(Integer c) {
            // Clears the bitmap data and the request after a finished run, so each detection needs
            // a new frame from handleBitmap.
            mResponse.setBitmapData(null);
            yuvFrameRequest =null;
            AlgorithmManager.this.asyncTask = null;
        }

    }



    //释放资源
    public void release(){
         // Cleared before the lock is taken, so a getInstance call made now can already build a
         // new manager while this one frees its engine.
         instance =null;
        synchronized (this) {
            released = true;
            if(mCommonCardDetectionImpl!=null){
                mCommonCardDetectionImpl.release();
            }
        }
    }

    public void updateModule(AlgorithmModule module){
        // index sets the card side and needEdge the edge flag for later doFindZJB calls, because
        // mResponse is reused for every frame.
        mResponse.setinputCardSide(module.index);
        mResponse.setisNeedEdge(module.needEdge);
    }


}
