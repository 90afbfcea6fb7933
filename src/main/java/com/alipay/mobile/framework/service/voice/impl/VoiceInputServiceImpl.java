/*
 * Provides voice input through the NLS speech client. RecognizeInit checks the needed permissions
 * and asks only for the missing ones. It then calls startRecognition, either directly or through
 * RecognizePermissionCallback, which builds the request and client and loads cue sounds.
 * RecognizeStart records, RecognizeCancel aborts, and RecognizeStop stops on a worker thread
 * through ClientStopTask. RecognizeStart returns false until startRecognition has set the shared
 * client.
 */
package com.alipay.mobile.framework.service.voice.impl;

import android.Manifest;
import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.voice.OnVoiceInputCompleted;
import com.alipay.mobile.framework.service.voice.RecognizeListenerSupprot;
import com.alipay.mobile.framework.service.voice.VoiceInputService;

import java.util.ArrayList;

/**
 * 语音输入服务
 */
public class VoiceInputServiceImpl extends VoiceInputService 
{

	//语音识别客户端
	NlsClient client = null;
	NlsRequest request;
	private NlsRequestProto requestProto = new NlsRequestProto();
	
	//声音池
	private SoundPool soundPool;
	/**
	 * Cleared when any cue sound fails to load, which silences all four play methods.
	 */
	private boolean soundEnabled = true;
	private int speakSoundId; //start sound
	private int gotItSoundId; //end sound
	private int errorSoundId; //error sound
	private int cancelSoundId; //cancel sound
	/**
	 * Must match the code RecognizePermissionCallback checks, or granted permissions will never
	 * start recognition.
	 */
	private final int requestCode = 123;
	
	@Override
	public boolean isServiceAvailable()
	{
		return NlsClient.isSerivceAvailable();
	}
	
	private Context getVoiceContext() {
		// Wraps the application context so resource lookups go to the voice bundle, where the raw
		// sound ids used below live.
		Context applicationContext = getMicroApplicationContext().getApplicationContext().getApplicationContext();

		Context context = new VoiceThemeContext(applicationContext);
		return context;
	}
	
	
	@Override
	protected void onCreate(Bundle bundle) {
		// 默认打开日志
		NlsClient.openLog(true);
	}

	@Override
	protected void onDestroy(Bundle bundle) 
	{
		// Cancel first and drop the reference, so a later RecognizeStart sees no client and
		// returns false.
		if (client != null) {
			client.cancel();
			client = null;
		}
		// Holds the same monitor as the synchronized loadSounds, so release cannot interleave with
		// a pool being created and filled.
		synchronized (this) {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		}
	}
	
    final void startRecognition(final RecognizeListenerSupprot listener)
    {
    	requestProto.setApp_id("all");
    	request = new NlsRequest(requestProto);
    	request.setApp_key("21815040");
    	
    	//录音数据采样格式
		request.setAsr_sc("opu");

		//识别场景设为对话场景
		request.setDs_type("dialogue");

		client = NlsClient.newInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), new NlsResultListener(this, listener), null, request);
		if(client!=null){
			client.setHost("speechapi.m.taobao.com/websocket");
			LoggerFactory.getTraceLogger().info("speech","setHost : speechapi.m.taobao.com/websocket");
			//最小静音值800ms
			client.setMinMuteValue(800);
			
			//识别录音的最小超时时间3000ms
			client.setMinRecordTime(3000);

			//请求NLS服务
			client.checkService();
		}
		
		loadSounds();
    }
    
    //加载声音文件
    private synchronized void loadSounds()
    {
    	// Only the first call builds the pool, which plays at most 10 sounds at once; later calls
    	// keep the ids already loaded.
    	if(soundPool == null) {
	        soundPool =  new SoundPool(10, 1, 5);
	        try {
				speakSoundId = soundPool.load(getVoiceContext(), com.alipay.android.phone.mobilecommon.voice.R.raw.speak, 1);
				gotItSoundId = soundPool.load(getVoiceContext(), com.alipay.android.phone.mobilecommon.voice.R.raw.gotit, 1);
				errorSoundId = soundPool.load(getVoiceContext(), com.alipay.android.phone.mobilecommon.voice.R.raw.error, 1);
				cancelSoundId = soundPool.load(getVoiceContext(), com.alipay.android.phone.mobilecommon.voice.R.raw.cancel, 1);
			} catch (Exception e) {
				// A single failure disables every cue, even those that loaded before it.
				soundEnabled = false;
			}
    	}
    }

	@Override
	public void invokeVoiceInput(OnVoiceInputCompleted onVoiceInput, String scene){}
	
	@Override
	public void playSoundOn()
	{
		// Arguments are full left and right volume, lowest priority, no loop and normal rate.
		if(soundEnabled)
			soundPool.play(speakSoundId, 1f, 1f, 0, 0, 1f);
	}
	
	@Override
	public void playSoundOff() {
		if(soundEnabled)
			soundPool.play(gotItSoundId, 1f, 1f, 0, 0, 1f);
	}
	
	@Override
	public void playSoundError() {
		if(soundEnabled)
			soundPool.play(errorSoundId, 1f, 1f, 0, 0, 1f);
	}
	
	@Override
	public void playSoundCancel() {
		if(soundEnabled)
			soundPool.play(cancelSoundId, 1f, 1f, 0, 0, 1f);
	}

	
	/**
	 * 语音识别：取消识别
	 */
	@Override
	public void RecognizeCancel() {
		if(client !=null)
			client.cancel();
	}

	/**
	 * 语音识别：检查权限后初始化识别
	 */
	@Override
	public void RecognizeInit(final RecognizeListenerSupprot listener) 
	{
		// All four are checked, and any missing one triggers a request, but the callback lets only
		// a denied recording permission stop recognition.
		String PERMISSION_ARRAY[] = new String[] {Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET};	
		
		try {
			Context context = LauncherApplicationAgent.getInstance().getBaseContext().getApplicationContext();
			
		   String[] requestPermissions = null;// 缺省的权限列表
		    // Without a context nothing is checked; requestPermissions stays null and recognition
		    // starts as if all were granted.
		    if(context == null)
		    {
		    	requestPermissions =  null;
		    }else
		    {
		    	// 需要申请的 android permission 列表
		    	ArrayList<String> arrayList = new ArrayList<String>();
		    	 //循环查看权限 是否通过
		    	for(int index = 0; index < PERMISSION_ARRAY.length; ++index) {
		    		int permissionResult = PermissionChecker.checkSelfPermission(context,
		    				PERMISSION_ARRAY[index]); // 是否有 XX 权限
		    		if(permissionResult != PermissionChecker.PERMISSION_GRANTED) {
		    			// 没有则添加
		    			arrayList.add(PERMISSION_ARRAY[index]);
		    		}
		    	}
		    	// 如果全部已经拥有,则为空数组
		    	requestPermissions = arrayList.toArray(new String[] {});;
		    }

		    // All granted gives an empty array and starts at once. If recording alone is missing,
		    // only that permission is requested and startRecognition waits for
		    // RecognizePermissionCallback.
		    if (requestPermissions == null || requestPermissions.length == 0) {
		    	startRecognition(listener);
		        return;
		    }else {
		    	getMicroApplicationContext().requestPermissions(requestPermissions, requestCode, new RecognizePermissionCallback(this, listener));
		    }
		      
	   } catch (Exception e) {
		   LogCatUtil.error("VoiceInputServiceImpl", e.getMessage());
	   }
	}

	@Override
	public OnVoiceInputCompleted getVoiceInputCallback() {
		return callback;
	}

	
	private OnVoiceInputCompleted callback;

	/**
	 * 语音识别：设置appkey并开始录音
	 */
	@Override
	public boolean RecognizeStart(String scene) {
		
        // A running session is cancelled before the key is swapped. The call returns start's
        // result, or false without a client or while the client still reports started.
        if (null != client) {
            if (client.isStarted()) {
                client.cancel();
            }
            
            request.setApp_key(scene);
    		LogCatUtil.info("H5AppKey", "receve h5 appkey:" + scene);
    		
            return !client.isStarted() ? client.start() : false;
        }
        return false;
	}

	/**
	 * 语音识别：在新线程中结束识别
	 */
	@Override
	public void RecognizeStop() 
	{
		// A new thread per call, so the caller is not blocked while the client stops.
		new Thread(new ClientStopTask(this)).start();
	}
	
	@Override
	public void setFilterSymbol(boolean filter)
	{
	}
	

}
