/*
 * Lets the user pick one image from the system gallery, uploads it for a card-recognition check,
 * and reports the outcome to the FalconTaskManager. onCreate reads the intent parameters and opens
 * the picker. onActivityResult turns the chosen URI into a file path, reads the bytes and their
 * Base64 text, and calls UpLoadImage. The upload callback posts message 1 to rpcHandler, so
 * handleRPC_Success runs on the main thread. A 30-second UpLoadCalcTask reports a timeout while
 * the shared uploading flag is still true, and doCallBack builds the result, hands it on and
 * finishes the activity.
 */
package com.alipay.android.phone.falcon.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceRequest;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse.ExitTypeEnum;
import com.alipay.android.phone.falcon.cardmanager.FalconTaskManager;
import com.alipay.android.phone.falcon.upload.FalconUpLoad;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.upload.UploadResult;
import com.alipay.android.phone.falcon.upload.UploadService;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.mobilecommon.biometric.R;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.Region;
import com.alipay.bis.common.service.facade.gw.model.papers.PapersUploadGwContent;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisClientInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.bio.utils.StringUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okio.ByteString;

public class FalconAlbumImageActivity extends FalconActivityBase
{
	 private final static String TAG = "FalconAlbumImageActivity";
	 private String imagePath = "";
	 /**
	  * Page being submitted; sent both as ResultCurShootPage and as pageNo. getInputPara raises 0
	  * to 1 except on the missing-parameter path.
	  */
	 private int IDCardSide = 0;
	 /**
	  * Total pages from the intent; any value outside 0..2 becomes 1, and it falls back to 1 on
	  * any parsing exception.
	  */
	 private int PageNum = 2;
	 /**
	  * True from UpLoadImage until a result or timeout arrives; while true, onKeyDown ignores keys
	  * and UpLoadCalcTask may fire.
	  */
	 boolean uploading = false;
	 
	 Timer timer;
	 UpLoadCalcTask upLoadCalcTask;
	 
	 
	 /**
	  * Runs on the Timer's own thread, not the main thread; the uploading check turns a late
	  * firing after a result into a no-op.
	  */
	 class UpLoadCalcTask extends TimerTask{
		 
		 @Override
		 public void run() {	 
		     if(uploading)
		    	 handleRPC_selfCalcOverTime();
		 }
	 }
	 
	 /**
	  * Receives the server verdict via FalconUpLoad.UploadReturnRes; handleRPC_Success and
	  * doCallBack read its fields.
	  */
	 FalconUpLoad falconUpLoad = new FalconUpLoad();
	 /**
	  * NO_WRAP Base64 of imagedata; it is returned to the caller only on CompleteQuit.
	  */
	 String base64ImgString = null;
	 private FalconCardServiceRequest.CardTypeEnum cardType;
	 private String certCode;
	 private String RequestVToken;
	 /**
	  * getInputPara floors this to 1 when the intent gives 0 or less, e.g. RequestPage 0 gives 1
	  * and RequestPage 2 gives 2.
	  */
	 private int requestPage = 1;//1 正面 2 反面
	 /**
	  * Replaced by RequestVToken in initUploadData when empty.
	  */
	 private String bisToken = "";
	 private String apdidToken = "";
	 private String bizId = "";
	 /**
	  * Collects result keys across onCreate and doCallBack before being wrapped under key "1".
	  */
	 private JSONObject resultJObject;
    
    UploadService uploadService = new UploadService(this);
    /**
     * Raw bytes of the chosen image; getPapersUploadGwContent needs it non-null.
     */
    byte[] imagedata = null;

    // 上传结果回到主线程后处理
    Handler rpcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Cancelling the timeout first keeps a success from also being reported as a
                // network exception.
                if (upLoadCalcTask != null)
                    upLoadCalcTask.cancel();
                uploading = false;
                handleRPC_Success();
            }
        }
    };

	
    /**
     * Copied into BisBehavToken as sampleMode and type.
     */
    public int mSampleMode = 300;
    public int mType = 109;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    public final static int PICTURE = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature inside setScreenMode only works before content is set, so this must
        // come before setContentView.
        setScreenMode();
        setContentView(R.layout.activity_main_album);
        // The timer, task manager and resultJObject must exist before getInputPara, because its
        // failure path calls doCallBack, which uses all three.
        timer = new Timer();

        mFalconTaskManager = FalconTaskManager.getInstance();

        resultJObject = new JSONObject();
        getInputPara();
        resultJObject.put(FalconCardServiceResponse.ResultCurShootPage, IDCardSide);
        GetAlbumPic();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 0 is RESULT_CANCELED; it is treated as a user quit for any request code.
        if(resultCode==0){
            LoggerFactory.getTraceLogger().warn(TAG,"用户取消了操作");
            doCallBack(null,ExitTypeEnum.UserQuit);
            return;
        }
        switch (requestCode) {
            case PICTURE:
                if (data == null || data.getData() == null) {
                    LoggerFactory.getTraceLogger().warn(TAG,"图片为空1");
                    doCallBack(null,ExitTypeEnum.AlbumError);
                } else {
                    Uri selectedImage = data.getData();
                    // 验证图片扩展名
                    if (!selectedImage.toString().contains(".jpg")
                            && !selectedImage.toString().contains(".JPG")
                            && !selectedImage.toString().contains(".jpeg")
                            && !selectedImage.toString().contains(".JPEG")
                            && !selectedImage.toString().contains(".BMP")
                            && !selectedImage.toString().contains(".bmp")
                            && !selectedImage.toString().contains(".gif")
                            && !selectedImage.toString().contains(".GIF")
                            && !selectedImage.toString().contains(".PNG")
                            && !selectedImage.toString().contains(".png")) {
                        imagePath = getRealPathFromURI(selectedImage);
                    } else {
                    	String inString = selectedImage.toString();
                    	if (inString.contains("file://")) {
							imagePath = inString.replace("file://", "");
						}
                    	else {
                    		LoggerFactory.getTraceLogger().warn(TAG,"图片路径不ok1");
                        	doCallBack(null,ExitTypeEnum.AlbumError);
						}
                    }
                    if (TextUtils.isEmpty(imagePath)) {
                    	LoggerFactory.getTraceLogger().warn(TAG,"图片为空2");
                    	doCallBack(null,ExitTypeEnum.AlbumError);
					}
                    else {
                    	// Reset so a failed read is seen as null below.
                    	imagedata = null;
                    	try {
                    		imagedata = ImageOperate.genImgByte(imagePath);
						} catch (Exception e) {
							LoggerFactory.getTraceLogger().warn(TAG,"从路径取图error");
							doCallBack(null,ExitTypeEnum.AlbumError);
						}
                    	// Null covers both a thrown read error and genImgByte returning null.
                    	if (imagedata == null) {
                    		doCallBack(null,ExitTypeEnum.AlbumError);
						}
                    	else {
                        	base64ImgString = Base64.encodeToString(imagedata, Base64.NO_WRAP);
                        	getImgExtendInfo(imagePath);
                        	LoggerFactory.getTraceLogger().warn(TAG,"上传");
                        	UpLoadImage();
						}
					}
                }
                break;
        }
    }

    /**
     * Queries only the DATA column and returns the first row's value, or null when there is no
     * cursor or it has no rows.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(contentUri,
                proj, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }
        return result;
    }

    /**
     * ACTION_PICK on external images; the choice comes back through onActivityResult with PICTURE,
     * and a missing picker app ends with AlbumError.
     */
    private void GetAlbumPic()
    {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICTURE);
        } catch (ActivityNotFoundException e) {
            doCallBack(null,ExitTypeEnum.AlbumError);
        } catch (Exception e){
            doCallBack(null,ExitTypeEnum.AlbumError);
            LoggerFactory.getTraceLogger().error("ImageSupporterActivity", e);
        }
    }
    

    
    /**
     * Reads the Make, Model and DateTime EXIF tags into locals; an empty path is skipped, and any
     * exception is swallowed so EXIF trouble never blocks the upload.
     */
    public void getImgExtendInfo(String filePath)
    {
    	if (!filePath.isEmpty()) {
			try
			{
				String make;
				String model;
				String dateTime;
				ExifInterface exifInterface = new ExifInterface(filePath);
				make = exifInterface.getAttribute("Make");
				model = exifInterface.getAttribute("Model");
				dateTime = exifInterface.getAttribute("DateTime");
			}
			catch(Exception e){
			}
		}
    }

    /**
     * Any exception, such as missing extras or a card type name unknown to valueOf, resets the
     * state to page 1, one page and CommonCard.
     */
    public void getInputPara()
    {
        try{
            Bundle actBundle = this.getIntent().getExtras();
            String cardTypeStr = actBundle.getString(FalconCardServiceRequest.RequestCardType);
            IDCardSide = actBundle.getInt(FalconCardServiceRequest.RequestPage);
            
            requestPage = IDCardSide;
            if(requestPage<=0)
            	requestPage = 1;
            
            certCode = actBundle.getString(FalconCardServiceRequest.certCode);
            RequestVToken = actBundle.getString(FalconCardServiceRequest.RequestVToken);
            // A missing certCode or vtoken exits with AlbumError before cardType is parsed,
            // leaving it null.
            if(certCode==null || certCode.isEmpty()
            ||(RequestVToken==null||RequestVToken.isEmpty())){
                doCallBack(null,ExitTypeEnum.AlbumError);
            } else {
                PageNum = actBundle.getInt(FalconCardServiceRequest.RequestTotalPagesNum);
                if(IDCardSide<0)
                    IDCardSide = 0;
                if(PageNum<0||PageNum>2)
                    PageNum = 1;
                if(IDCardSide==0)
                    IDCardSide = 1;
                cardType = FalconCardServiceRequest.CardTypeEnum.valueOf(FalconCardServiceRequest.CardTypeEnum.class,cardTypeStr);
            }
        }catch (Exception e){
            IDCardSide=1;
            PageNum = 1;
            cardType = FalconCardServiceRequest.CardTypeEnum.CommonCard;
        }

    }
    private FalconTaskManager mFalconTaskManager                    ;
    
    /**
     * imgByte is non-null only on success. AlbumError shows a toast, the four server and network
     * outcomes set resultText, and UserQuit sets neither. Each call ends in Quit.
     */
    private void doCallBack(String imgByte,ExitTypeEnum resultCode)
    {
        LoggerFactory.getTraceLogger().warn(TAG,"doCallBack"+resultCode);
        
        String resultInfo = "";
        resultJObject.put(FalconCardServiceResponse.ResultImgByte,imgByte);
        resultJObject.put(FalconCardServiceResponse.ResultCurShootPage,IDCardSide);
        resultJObject.put(FalconCardServiceResponse.ResultQuitFlag,resultCode);
        
        // Copied from falconUpLoad whether or not an upload took place.
        resultJObject.put(FalconCardServiceResponse.ResultCode,falconUpLoad.serverRetCode);
        resultJObject.put(FalconCardServiceResponse.ExtInfo,falconUpLoad.serverExtInfo);

        switch (resultCode) {
        case CompleteQuit:
        	resultInfo = TextTips.albumPassText;
		 break;
        case NotPass:
        	resultInfo = TextTips.albumNotPassText;
		 break;
        case NetworkException:
        	resultInfo = TextTips.netWorkNotAvilable;
		 break;
        case ServerException:
        	resultInfo = TextTips.albumNetServerErr;
		 break;
        case AlbumError:
        	toast(TextTips.albumPicError);
		 break;
		}
        if(resultInfo.length()>0)
            resultJObject.put(FalconCardServiceResponse.resultText, resultInfo);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("1",resultJObject);

        if(mFalconTaskManager!=null)
            mFalconTaskManager.transResult(jsonObject,true);
        
        Quit();
    }

	/**
	 * Cancelling the timer stops a pending timeout, and dropping the handler stops a late upload
	 * result from re-entering.
	 */
	@Override
	public void Quit()
    {
		timer.cancel();
		rpcHandler = null;
		finish();
    }
    
    /**
     * Builds the behavior log with client version "1.0", the device model and OS release, the
     * token fields, and one task entry with zero duration and quality.
     */
    private BisBehavLog getBehavLogData()
    {
        BisBehavLog bisBehavLog = new BisBehavLog();        
   //生成BisBehavLog数据start
        
		//1 BisClientInfo
		BisClientInfo bisClientInfo = new BisClientInfo();
		bisClientInfo.clientVer = "1.0";
		bisClientInfo.model = android.os.Build.MODEL;
		bisClientInfo.os = "android";
		bisClientInfo.osVer = android.os.Build.VERSION.RELEASE;
		
		//2 BisBehavToken
		BisBehavToken bisBehavToken = new BisBehavToken();
		bisBehavToken.token = bisToken;
		bisBehavToken.type = mType;
		bisBehavToken.sampleMode = mSampleMode;
		bisBehavToken.apdid = apdidToken;
		bisBehavToken.bizid = bizId;
		bisBehavToken.appid = getPackageName();
		bisBehavToken.behid = bisToken;
		bisBehavToken.uid = "";
		bisBehavToken.verifyid = "";
		bisBehavToken.vtoken = RequestVToken;
		
		//3 BisBehavCommon
		java.sql.Date date1 = new java.sql.Date(System.currentTimeMillis());
		// Uses colons in the date part as well, e.g. "yyyy:MM:dd HH:mm:ss".
		SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		String sdate = df.format(date1);
		
		BisBehavCommon bisBehavCommon = new BisBehavCommon();
		bisBehavCommon.invtp = "";
		bisBehavCommon.retry = "0";
		bisBehavCommon.tm = sdate;
		
		//4 BisBehavTask
		List<BisBehavTask> llBehavTasks  = new ArrayList<BisBehavTask>();
		BisBehavTask bisBehavTask = new BisBehavTask();
        bisBehavTask.dur = 0;
		bisBehavTask.idx = "CommonCardActivity";
		bisBehavTask.name = "CommonCardActivity";
		bisBehavTask.quality = 0;
		llBehavTasks.add(bisBehavTask);
		
		bisBehavLog.behavCommon = bisBehavCommon;
		bisBehavLog.behavTask = llBehavTasks;
		bisBehavLog.behavToken = bisBehavToken;
		bisBehavLog.clientInfo = bisClientInfo;
		return bisBehavLog;

    }

    /**
     * Needs imagedata and cardType to be non-null, since ByteString.of and toString are called on
     * them.
     */
    private PapersUploadGwContent getPapersUploadGwContent()
    {
   //准备数据
		PapersUploadGwContent papersUploadGwContent1  = new PapersUploadGwContent();
		papersUploadGwContent1.certCode = certCode;
		papersUploadGwContent1.certType = cardType.toString();
		papersUploadGwContent1.pageNo = IDCardSide;

			papersUploadGwContent1.imgBytes = ByteString.of(imagedata);
			papersUploadGwContent1.imgStr = "";
			
			papersUploadGwContent1.producer = android.os.Build.MANUFACTURER;
			papersUploadGwContent1.softWareVersion = android.os.Build.VERSION.RELEASE;
			papersUploadGwContent1.deviceModel = android.os.Build.MODEL;
			papersUploadGwContent1.imgTimeGmt = System.currentTimeMillis();

			// softWareVersion and producer are set again to empty strings here, so the empty
			// values are the ones sent.
			papersUploadGwContent1.imgQualityInfo = "";
			papersUploadGwContent1.softWareVersion = "";
			papersUploadGwContent1.producer = "";
			
			papersUploadGwContent1.shootMode = 2;
			papersUploadGwContent1.faceRegion = new Region();
			java.sql.Date date1 = null;
			date1 = new java.sql.Date(System.currentTimeMillis());
			SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
			String sdate = df.format(date1);
			papersUploadGwContent1.lastModifiedTime = sdate;
			
		return papersUploadGwContent1;
    }
    
    /**
     * The bisToken fallback must run before getBehavLogData, which copies bisToken into the token
     * and behid fields.
     */
    private IDCardUploadData initUploadData()
    {
    	if(StringUtil.isNullorEmpty(bisToken))
    		bisToken = RequestVToken;
    	PapersUploadGwContent papersUploadGwContent = getPapersUploadGwContent();
        BisBehavLog bisBehavLog = getBehavLogData();
        
        
        IDCardUploadData idCardData = new IDCardUploadData();
        idCardData.setBisToken(bisToken);
        idCardData.setPapersUploadGwContent(papersUploadGwContent);
        idCardData.setBehavior(bisBehavLog);
        
		return idCardData;
    }
    
    /**
     * Returns false only when building the data or starting the upload throws; in that case the
     * dialog and the armed timeout stay, and the timeout later reports NetworkException.
     */
    public boolean UpLoadImage() {    	
        uploading = true;
        showProgressDialog("正在进行照片质量检测...",false,new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                doCallBack(null,ExitTypeEnum.UserQuit);
            }
        });
        
		if(timer!=null) {
			if(upLoadCalcTask!=null)
				upLoadCalcTask.cancel();
			// Any earlier task is cancelled and replaced, so only one timeout is pending.
			upLoadCalcTask = new UpLoadCalcTask();
			// 30*1000 = 30000 ms.
			timer.schedule(upLoadCalcTask,30*1000);//自定义计时器超时
		}

        boolean res = true;
        try
        {
        	IDCardUploadData idCardData = initUploadData();
            uploadService.upload(3,idCardData, new UploadService.UploadCallBack() {
                @Override
                public void transResultBack(UploadResult uploadResult) {
                    // Stores the verdict in falconUpLoad, then moves processing to the main thread
                    // through rpcHandler.
                    FalconUpLoad.UploadReturnRes(falconUpLoad,uploadResult);
                    if (rpcHandler != null)
                        rpcHandler.sendEmptyMessage(1);
                }
            });
        }
        catch (Exception e)
        {
            res = false;
        }
        return res;
    }
    
    @Override
    protected void onDestroy() {
    	rpcHandler = null;
    	super.onDestroy();
    }
    //卡证识别完成，返回结果：图片
    @Override
    public void handleRPC_Success() {
    	String resCode = falconUpLoad.serverRetResult;
        if(FalconUpLoad.FAIL_RETRY.equals(resCode)||FalconUpLoad.FAIL.equals(resCode))
        {//识别失败	
            doCallBack(null,ExitTypeEnum.NotPass);
        }
        
    	if(FalconUpLoad.SUCC_CONTINUE.equals(resCode))
        {//识别成功
        	doCallBack(base64ImgString,ExitTypeEnum.CompleteQuit);
        }
    }

    /**
     * BizOverTime, Fail_Catch and Response_Fail all map to NetworkException; Service_Null maps to
     * ServerException.
     */
    @Override
    public void handleRPC_BizOverTime() {
        doCallBack(null,ExitTypeEnum.NetworkException);
    }
 
    @Override
    public void handleRPC_Service_Null() {
        doCallBack(null,ExitTypeEnum.ServerException);
    }


    @Override
    public void handleRPC_Fail_Catch() {
        doCallBack(null,ExitTypeEnum.NetworkException);
    }

    //网络错误
    @Override
    public void handleRPC_Response_Fail() {
        doCallBack(null,ExitTypeEnum.NetworkException);
    }
    
    /**
     * Expects UpLoadImage to have run first, because upLoadCalcTask is cancelled without a null
     * check.
     */
    public void handleRPC_networkNoAvailable() {
        upLoadCalcTask.cancel();  
        uploading = false;
    	doCallBack(null,ExitTypeEnum.NetworkException);
    	
    }

    /**
     * Called from UpLoadCalcTask, so doCallBack and finish run on the Timer thread.
     */
    public void handleRPC_selfCalcOverTime() {
        upLoadCalcTask.cancel();  
        uploading = false;
    	doCallBack(null,ExitTypeEnum.NetworkException);
    }
    

	/**
	 * While uploading, every key is ignored; otherwise the first back press (not repeats) quits as
	 * UserQuit. It always returns false, reporting the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!uploading){
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				doCallBack(null,ExitTypeEnum.UserQuit);
			}
		}
		return false;
	}
    
    /**
     * Removes the title bar, locks portrait orientation and sets fullscreen.
     */
    @Override
    public void setScreenMode()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
	

}
