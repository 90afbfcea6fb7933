/*
 * A step that reads a UTF-8 JSON file of emotion entries, turns it into a list of EmotionModelVO,
 * stores the list as the step's data and then reports success to the observer. The file can be
 * given as a path or as a File. onPreStart turns a path into a File and checks it, so it has to
 * run before start. start reads the whole file through loadFaceFromLocalFile and parses it with
 * parseContentForEmoiDetails, which a subclass can override to read another format.
 */
package com.alipay.mobile.emotion.step;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 解析info.json中的内容为List<EmotionModelVO>的数据结构
 */
public class InfoJsonParserStep extends Step {
	private static String TAG = "InfoJsonParserStep";
	/**  file buffer */
	private static final int BUFFER_SIZE = 8 * 1024;

    private static final String KEY_EMOTIONS = "emotions";
    private static final String KEY_PACKAGEID = "packageId";
    private static final String KEY_ID = "emotionId";
    private static final String KEY_HASGIF = "hasGif";
    private static final String KEY_EMOTIONFID = "emotionFid";
    private static final String KEY_LOCALPATH = "localPath";
    private static final String KEY_SHORTCUT = "shortCut";
    private static final String KEY_GIFPREVIEWINDEX = "gifPreviewIndex";
    
	private String mJsonFilePath;
	private File mFile;
	public InfoJsonParserStep(String jsonFilePath) {
		super(TAG);
		this.mJsonFilePath = null;
		this.mJsonFilePath = jsonFilePath;
	}

	public InfoJsonParserStep(File file) {
		super(TAG);
		this.mJsonFilePath = null;
		this.mFile = file;
	}
	
	/**
	 * Reads the whole file into memory in 8 KB chunks and decodes it as UTF-8. It returns null
	 * when the File is not an existing regular file or when reading fails, and it logs the error
	 * instead of throwing. Both streams are closed in every case, and failures while closing are
	 * ignored.
	 */
	public static String loadFaceFromLocalFile(File mFile){
    	String faceJsonData = null;
		if(mFile.isFile() && mFile.exists()) {
			FileInputStream fin = null;
			ByteArrayOutputStream bos = null;
			try {
				fin = new FileInputStream(mFile);
				bos = new ByteArrayOutputStream();
		        byte[] buffer = new byte[BUFFER_SIZE];
		        int len = -1;
		        while((len = fin.read(buffer)) != -1){
		            bos.write(buffer, 0, len);
		        }
		        faceJsonData = bos.toString("UTF-8");
			} catch(Throwable e){
				LogCatLog.e(TAG, "loadFaceFromLocalFile-->>",e);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return faceJsonData;
	}

	@Override
    public boolean onPreStart(){
		// A File passed to the constructor takes precedence. A null or blank path fails the check
		// without touching the file system.
		if(mFile == null) {
			if(mJsonFilePath == null || mJsonFilePath.trim().length() == 0){
				return false;
			}
			mFile = new File(mJsonFilePath);
		}
		return mFile.exists() && mFile.isFile();
    }

    @Override
    public boolean start(){
    	boolean isSucess = true;
    	try{
    		// An empty or malformed file still yields a success notification, with null as the
    		// data, because the parser catches its own errors. Only an exception thrown here leads
    		// to an error notification with isCancel false, for example a null mFile when
    		// onPreStart was not called first.
    		ArrayList<EmotionModelVO> emotionModels = parseContentForEmoiDetails(loadFaceFromLocalFile(mFile));
    		setData(emotionModels);
    		notifyStepSuccess();
    	}catch(Throwable e){
    		isSucess = false;
    		notifyStepError(false);
    		log("start error--->>mJsonFilePath: " + mJsonFilePath, e);
    	}
		return isSucess;
    }

    /**
     * parse json, you can rewrite to parse other format
     */
	protected ArrayList<EmotionModelVO> parseContentForEmoiDetails(String content){
        if(!TextUtils.isEmpty(content)){
            try{
            	ArrayList<EmotionModelVO> models = new ArrayList<EmotionModelVO>();
            	// Expects a top-level object whose "emotions" key holds an array. If that key is
            	// missing, the null array throws, the catch below logs it, and the whole result is
            	// null rather than a partial list.
            	JSONArray jsArray = JSONObject.parseObject(content).getJSONArray(KEY_EMOTIONS);
                int length = jsArray.size();
                EmotionModelVO emotionVO = null;
                JSONObject jsObj = null;
                for (int i = 0; i < length; i++) {
                    jsObj = jsArray.getJSONObject(i);
                    emotionVO = new EmotionModelVO();
                    emotionVO.packageId = jsObj.getString(KEY_PACKAGEID);
                    emotionVO.emotionId = jsObj.getString(KEY_ID);
                    //Default value is false.
                    if(jsObj.containsKey(KEY_HASGIF)){
                        emotionVO.hasGif =  jsObj.getBoolean(KEY_HASGIF);
                    } else {
                        emotionVO.hasGif =  false;
                    }
                    emotionVO.emotionFid = jsObj.getString(KEY_EMOTIONFID);
                    emotionVO.localPath = jsObj.getString(KEY_LOCALPATH);
                    //Default value is empty String.
                    if(jsObj.containsKey(KEY_SHORTCUT)){
                    	emotionVO.shortCut = jsObj.getString(KEY_SHORTCUT);
                    } else {
                    	emotionVO.shortCut = "";
                    }
                    //Default value is -1.
                    if(jsObj.containsKey(KEY_GIFPREVIEWINDEX)){
                    	emotionVO.gifPreviewIndex = jsObj.getIntValue(KEY_GIFPREVIEWINDEX);
                    } else {
                    	emotionVO.gifPreviewIndex = -1;
                    }
                    models.add(emotionVO);
                }
                return models;
            }catch (Throwable e){
                log("parseContentForEmoiDetails---->>", e);
            }
        }
        return null;
    }
}
