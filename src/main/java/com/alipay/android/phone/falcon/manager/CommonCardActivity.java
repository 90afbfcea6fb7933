/*
 * Runs a full-screen landscape camera screen that photographs one or two pages of an identity card
 * or other certificate, checks preview frames with a card detector, uploads the chosen picture and
 * hands the outcome to FalconTaskManager. The frame loop runs as startNextTurn, which updates the
 * timeouts and posts startNextTurnNow; that draws the guide and requests a preview image,
 * processDistribute receives the frame bytes, and PostProcessRecog runs detection in an AsyncTask
 * whose result afterAlgorithmProcess judges. A passing frame goes through getCurPropImage and
 * UpLoadImage. The upload callback and a 60-second TimerTask report to uiHandler, which shows the
 * result page with retake and next/finish buttons. doCallBack stores one JSON object per page and
 * delivers them when the session ends. Boolean fields shared between UI callbacks, the timer
 * thread and the detection task decide which branch each step takes.
 */
package com.alipay.android.phone.falcon.manager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.IDFace.IDFaceJumpController;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceRequest;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceRequest.CardTypeEnum;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse.ExitTypeEnum;
import com.alipay.android.phone.falcon.cardmanager.FalconTaskManager;
import com.alipay.android.phone.falcon.manager.ui.APNormalPopDialog;
import com.alipay.android.phone.falcon.manager.ui.ResultSurfaceIdCard;
import com.alipay.android.phone.falcon.upload.BioGwResult;
import com.alipay.android.phone.falcon.upload.FalconUpLoad;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.upload.UploadService;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconAlgorithmParamsCommonCard;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconCommonCardDetectResponse;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconCommonCardVerifyImpl;
import com.alipay.android.phone.falcon.zdoc.algorithm.YUVFrameRequest;
import com.alipay.android.phone.falcon.zdoccamera.CameraManager;
import com.alipay.android.phone.falcon.zdoccommon.ActivityHandler;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.falcon.zdoccommon.ScanRayView;
import com.alipay.android.phone.mobilecommon.biometric.R;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.Region;
import com.alipay.bis.common.service.facade.gw.model.papers.PapersUploadGwContent;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisClientInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.common.statistics.RecordExtAction;
import com.alipay.mobile.security.bio.common.statistics.RecordExtService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.api.FaceAuthService;
import com.alipay.mobile.security.faceauth.api.RESULT;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okio.ByteString;

public class CommonCardActivity extends FalconActivityBase implements
        SurfaceHolder.Callback {
	// 参数相关
	public boolean enable_manual = true;
	/**
	 * parseInputBizPara overwrites these tuning values, mostly seconds, from the androidcfg block
	 * of the pass-through parameter, and replaces them with fixed values for IDCARD. The timeout
	 * values feed standardTime2 in myStartActivity and startNextTurn. The step_num_of_manual
	 * values set after how many step-two timeouts the timer stops. A face_detect_round_threshold
	 * above zero starts the face service in myStartActivity and closes it in Quit.
	 */
	public int face_detect_round_threshold = 10;
	public int face_score_threshold = 0;
	public int first_step_timeout_face = 15;
	public int first_step_timeout_verso = 15;
	public String idcard_algorithm_params = "";
	public boolean low_phone_enable_cam = true;
	public int sec_step_timeout_face = 15;
	public int sec_step_timeout_verso = 30;
	public int step_num_of_manual_face = 4;
	public int step_num_of_manual_verso = 5;
	public int step_timeout_face = 30;
	public int step_timeout_verso = 30;
	/**
	 * getBehavLogData copies both into the behavior token. onCreate sets mType to 107 for the "fc"
	 * launch extra before the input is parsed, so a parsed content block replaces it, and a
	 * missing type resets it to 109.
	 */
	public int mSampleMode = 300;
	public int mType = 109; //默认证件的type
	public String mToken = null;
	public int face_side_alert_period = 30;
	public int verso_side_alert_period = 30;
	/**
	 * Counts ID-card step-two timeouts in startNextTurn. The count selects the next step-two limit
	 * and is sent as the retry value in the behavior log; resetCalcTime clears it.
	 */
	public int heguiFailNum = 0;
	public boolean mayStartLastCalc = false;
	private String certCode;
	ResultSurfaceIdCard mResultSurface;
	private ActivityHandler myHandler;
	private BioServiceManager mBioServiceManager;
	private String mFcToken;
	FaceAuthService mFaceService;
	private String tokenID;
	private String RequestVToken;
	private SurfaceView mSurface;

	private SurfaceHolder mHolder;
	FalconCommonCardDetectResponse mResponse;
	CameraManager mCameraManager;

	ImageButton mTakepicButton;
    ImageButton mImageButton1;
    ImageButton mImageButton3;
    ImageButton mImageButton4;

	FalconCommonCardVerifyImpl commonCardDetectionImpl;
	FalconAlgorithmParamsCommonCard algorithmParams;

	Performance performance1;
	Performance performance2;
	Performance performance3;

	/**
	 * Millisecond timestamps and durations used by startNextTurn. costTime2 is reused for both the
	 * timeBegin2 and the timeBegin3 window.
	 */
	long curTime, costTime1, costTime2;
	long timeBegin3 = 0;
	boolean overTime1 = false, overTime3 = false;
	/**
	 * Limits in seconds. startNextTurn multiplies standardTime2 by 1000 before comparing, and
	 * myStartActivity seeds both for IDCARD.
	 */
	int standardTime1 = 30, standardTime2 = 30;
	boolean chooseTakePic = false;
	boolean IsButtonWork = false;
	boolean manulTakePiture = false, pureManulTakePiture = false;
	FalconCardServiceRequest.CardTypeEnum cardType;// 卡的类型
	/**
	 * Current page, 1 or 2, used as the key in totalResJsonObject and as the side given to the
	 * detector. PageNum is the number of pages requested; getInputPara forces it to 1 when it lies
	 * outside 0..2.
	 */
	int IDCardSide = 1;// 识别的正反面;
	int PageNum = 2;// 共需识别多少面
	private int requestPage = 1;// 初始希望识别的正反面
	/**
	 * takeModeContinue marks a request that started at page 0, meaning both sides in one session.
	 * isNeedCardVerify is set once in myStartActivity; it chooses between the detector path and
	 * the photo path and gates the scan animation.
	 */
	boolean takeModeContinue = false, isNeedCardVerify = false;
	/**
	 * Counts detector passes on the no-verify path. Once it reaches 2, processDistribute uploads a
	 * manual shot without running detection again; resetCount clears it.
	 */
	private int VerifyTime = 0;// 识别成功后的校验次数
	private boolean needEdge = false;
	/**
	 * quitFlag makes doCallBack report a user quit with no image. completeFlag and errorQuitFlag
	 * record that a result was already delivered or that an error exit ran, and onStop checks both
	 * so it does not report twice.
	 */
	Boolean quitFlag = false, completeFlag = false, errorQuitFlag = false;// 是否已退出
	private String inputBizParam = "inputBizParam";// 透传RPC参数
	boolean hasClicked = false, takePic = false;
	private boolean hasCameraConfiged = false;
	Bitmap bitmap = null;
	private boolean iscomputeRect = false;
	/**
	 * PostProcessRecog fills this detection region once, in preview coordinates, through
	 * ImageOperate.computeRect and hands it to the response; iscomputeRect guards that single
	 * computation.
	 */
	private int[] rect = new int[4];
	/**
	 * Holds the JPEG that getPapersUploadGwContent builds for upload. doCallBack Base64-encodes
	 * these same bytes into the result unless quitFlag is set.
	 */
	ByteArrayOutputStream imgOutputStream = null;

	boolean warnFlag = false, wrongflag = false;
	String wrongText;
	String uploadingText;
	long idcardTimeBegin1 = 0;
	/**
	 * firstTimecardFound moves an ID card from phase one, the search for any card timed from
	 * idcardTimeBegin1, to phase two, timed from timeBegin2. idcardoverTime1 marks that phase one
	 * ran past its alert period, which makes ShowWrongTips show the card hint.
	 */
	boolean firstTimecardFound = false, idcardoverTime1 = false;

	long timeBegin2 = 0, lasttime = 0;
	boolean overTime2 = false;
	long upimgbegin;

	/**
	 * startNextTurnNow skips frame requests while this is true; several paths set it to false
	 * before resuming.
	 */
	boolean isInShowResult = false;
	private int previewErrorTimes = 0;
	private int engineDataStatus = 1;

	/**
	 * Counters for each kind of camera failure. Each handle* method allows one restart before
	 * calling existCauseErr, and previewCBErrNum allows two. resetCount clears them when a retake
	 * starts or the server asks for another shot.
	 */
	private int previewCBErrNum = 0, photoCBErrNum = 0, JustPreFailNum = 0,
			JustPhoFailNum = 0, PicNullNum = 0, PreNullNum = 0;// 本次启动中出错的次数
	FalconUpLoad falconUpLoad = null;
	/**
	 * Counts server verdicts that showResultPrepare treats as rejections. After 30 of them the
	 * result page is shown anyway.
	 */
	int notPassTime = 0;
	/**
	 * True from the start of an upload until uiHandler handles its outcome. It blocks the back key
	 * and lets UpLoadCalcTask tell a stalled upload from a finished one.
	 */
	boolean uploading = false;

	private String producer = "", deviceInfo = "";// 生产厂商，设备型号
	private String softWareVersion = "", lastModifiedTime = "";// 操作系统版本，上次修改时间

	SimpleDateFormat formatter;

	/**
	 * JPEG quality passed to ImageOperate.saveSourceImage for both the uploaded image and the
	 * returned one.
	 */
	int jpegQ = 50;
	
	/**
	 * Each doCallBack call appends the side, the exit type and the image length.
	 */
	String showString = "";
	
	/**
	 * Set while a dialog is open. VideoState stops requesting preview images, ShowWrongTips stays
	 * silent, and the take-picture button ignores clicks.
	 */
	boolean dialoging = false;
	
	/**
	 * Set when the camera permission is missing or refused. finish then skips shutCamera, onPause
	 * skips the preview, and onStop does not send a second quit result.
	 */
	public boolean isPermissionDeny = false;
	private int sREQUEST_CODE = 0;

	/**
	 * Collects one result object per page, keyed by page number; this is the object
	 * FalconTaskManager receives. resultJObject is the object for the page being reported.
	 */
	private JSONObject totalResJsonObject;
	private JSONObject resultJObject;

	boolean showShotView = false;

	/**
	 * bisToken starts empty, so initUploadData falls back to RequestVToken for both the upload and
	 * the behavior token.
	 */
	private String bisToken = "";
	private String apdidToken = "";
	private String bizId = "";

    private ScanRayView scanView;
    View preview_bg;
    ImageView preview_image;
    View preview_image_container;
    View preview_image_country;
    View preview_image_person;
    ImageView card_success;
    TextView card_top_tips;
    TextView card_bottom_tips;
    TextView card_bottom_tips1;
    ImageView idcard_bio_image_tip;

    class FaceDetCalcTask extends TimerTask{

		@Override
		public void run() {
			// Acts only while inFaceDect is true. It cancels the pending detection, resumes the
			// loop, and sets hasOverNum and facePass, which let afterAlgorithmProcess accept an ID
			// front frame.
			if(inFaceDect){
				if (asyncTask != null){
					asyncTask.cancel(true);
					asyncTask = null;
				}
				startNextTurn();
				hasOverNum = true;
				facePass = true;
				}
		}
		 
	}
	

	/**
	 * facePass and hasOverNum let afterAlgorithmProcess pass an ID-card front frame whose error
	 * code is 0. resetCalcTime clears them together with faceNotPassNum.
	 */
	boolean faceDectAvilable = false;
	int faceNotPassNum = 0;
	boolean facePass = false;
	boolean hasOverNum = false;

	Rect faceRect = new Rect();
	boolean inFaceDect = false;
	int pageStep = 1;

	
	/**
	 * Clearing IsButtonWork makes the next/finish and retake handlers ignore clicks, even if the
	 * buttons are shown again later.
	 */
	final void DisableButton(){
		   IsButtonWork = false;
		   mImageButton3.setVisibility(View.GONE);
		   mImageButton4.setVisibility(View.GONE);  
		    }
	   
	  /**
	   * Freezes scanning before asking the user: dialoging stops VideoState from requesting
	   * frames, and the preview is stopped. Continuing restarts the loop and clears dialoging.
	   * Quitting sets quitFlag, so doCallBack reports UserQuit with no image, then the camera is
	   * closed and Quit runs.
	   */
	  final void dialogQuit(){
		   dialoging = true;
		   stopScan();
		   mCameraManager.forceStopPreview();
		   mMicroApplicationContext.Alert(null, TextTips.quitTipString,"我还要继续拍", new DialogInterface.OnClickListener() {					
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		     dialog.dismiss();
		     restartCamera();
		     startNextTurn();
		     dialoging = false;
		    }
		   }, "不拍了", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		   toast(TextTips.userCancleTip);
		   dialog.dismiss();
		   quitFlag = true;
		   doCallBack();
		   shutCamera();
		   Quit();
		    }
		   }); 
		  }  
	
/**
 * Builds the result for the current page and decides whether the session is finished. The page
 * object carries the server code and extra info when an upload happened, the Base64 JPEG unless
 * quitFlag is set, and the exit type. It is stored under the page number, so a retake of the same
 * page replaces the earlier entry.
 */
final void doCallBack() { // 此函数往回传数据
		
		FalconTaskManager taskManager = FalconTaskManager.getInstance();

		resultJObject = new JSONObject();
		try {
			String imgStrFaceCard = "";

			if (!quitFlag) {
				// A completed page encodes the JPEG that getPapersUploadGwContent left in
				// imgOutputStream. NO_WRAP keeps the Base64 text on one line.
				byte[] imgbtye = imgOutputStream.toByteArray();
				if (imgbtye != null)
					imgStrFaceCard = Base64.encodeToString(imgbtye, Base64.NO_WRAP);
			}
			if (falconUpLoad != null) {
				resultJObject.put(FalconCardServiceResponse.ResultCode, falconUpLoad.serverRetCode);
				resultJObject.put(FalconCardServiceResponse.ExtInfo, falconUpLoad.serverExtInfo);
			}
			if (quitFlag) {
				resultJObject.put(FalconCardServiceResponse.ResultImgByte, null);
				resultJObject.put(FalconCardServiceResponse.ResultCurShootPage, IDCardSide);
				resultJObject.put(FalconCardServiceResponse.ResultQuitFlag, ExitTypeEnum.UserQuit);
				showString = showString + IDCardSide + "," + ExitTypeEnum.UserQuit + ","
				   + imgStrFaceCard.length();
			} else {
				resultJObject.put(FalconCardServiceResponse.ResultImgByte, imgStrFaceCard);
				resultJObject.put(FalconCardServiceResponse.ResultCurShootPage, IDCardSide);
				resultJObject.put(FalconCardServiceResponse.ResultQuitFlag, ExitTypeEnum.CompleteQuit);
				showString = showString + IDCardSide + "," + ExitTypeEnum.CompleteQuit + ","
				   + imgStrFaceCard.length();
			}
			totalResJsonObject.put(Integer.toString(IDCardSide), resultJObject);
			
		if (taskManager != null) {
		    // Example: CommonCard with PageNum 2 and IDCardSide 1 fails this test while pageStep
		    // is 1, so pageStep becomes 2 and nothing is sent yet; the next call sees pageStep 2
		    // and delivers both pages. An ID card on side 2 of 2, a single-page request, or a quit
		    // delivers at once.
		    if ((IDCardSide == PageNum || PageNum == 1) || quitFlag == true 
		    	|| (cardType == CardTypeEnum.HouseholdRegister && PageNum == 2&& pageStep ==2)
		    	|| (cardType == CardTypeEnum.DriverLicense && PageNum == 2&& pageStep ==2)
		    	|| (cardType == CardTypeEnum.CommonCard && PageNum == 2&& pageStep ==2)) {
		     completeFlag = true;
		     // A non-empty fcBackInfo from the server routes the result through transResultFromFc,
		     // with the jump flag and that info attached. Otherwise transResult is used.
		     if(falconUpLoad != null && !StringUtil.isNullorEmpty(falconUpLoad.fcBackInfo)){
		    	 totalResJsonObject.put(IDFaceJumpController.FC_JUMP_GOTO_FLAG, IDFaceJumpController.FC_JUMP_GOTO_HANDLE_BACK_PAGE);
		    	 totalResJsonObject.put(IDFaceJumpController.FC_JUMP_FACE_PARAMS, falconUpLoad.fcBackInfo);
		    	 taskManager.transResultFromFc(totalResJsonObject);
		     }else{
		      taskManager.transResult(totalResJsonObject, true);
		     }
		    }
		    else if((cardType == CardTypeEnum.HouseholdRegister && PageNum == 2)
		    		||(cardType == CardTypeEnum.DriverLicense && PageNum == 2)
		    		||(cardType == CardTypeEnum.CommonCard && PageNum == 2)
		    		){
		    	// Records that the first of two pages is stored. showButton then shows finish
		    	// instead of next, and the following doCallBack completes the session.
		    	pageStep = 2;
		    }
		}
		} catch (JSONException e) {
		}
}
	
	/**
	 * Reports a user quit with an empty image for the current page and delivers it at once,
	 * without checking the page count or the upload state.
	 */
	final void doDenyPermissionCallBack() { // 此函数往回传数据
		
		FalconTaskManager taskManager = FalconTaskManager.getInstance();

		resultJObject = new JSONObject();
		try {


			resultJObject.put(FalconCardServiceResponse.ResultCurShootPage, IDCardSide);
			resultJObject.put(FalconCardServiceResponse.ResultImgByte, "");
			resultJObject.put(FalconCardServiceResponse.ResultQuitFlag, ExitTypeEnum.UserQuit);
			totalResJsonObject.put(Integer.toString(IDCardSide), resultJObject);
			taskManager.transResult(totalResJsonObject, true);

		} catch (JSONException e) {
		}
	}
	
	/**
	 * Reports errorType under page key "1" whatever the current side is, drops myHandler and
	 * finishes the activity.
	 */
	private void doParaErrorCallBack(ExitTypeEnum errorType) { // 此函数往回传数据
		FalconTaskManager taskManager = FalconTaskManager.getInstance();

		resultJObject = new JSONObject();
		try {
			resultJObject.put(FalconCardServiceResponse.ResultCurShootPage, IDCardSide);
			resultJObject.put(FalconCardServiceResponse.ResultImgByte, "");
			resultJObject.put(FalconCardServiceResponse.ResultQuitFlag, errorType);
			totalResJsonObject.put("1", resultJObject);
			taskManager.transResult(totalResJsonObject, true);
		} catch (JSONException e) {
		}

		myHandler = null;
		finish();
	}
	
	/**
	 * Must run after setContentView, because every lookup resolves against the inflated layout.
	 * onCreate replaces the frame ratio set here for each supported card type.
	 */
	private void findAllView() {
		preview_image_country = findViewById(R.id.preview_image_country);
		preview_image_person = findViewById(R.id.preview_image_person);
		card_success = (ImageView) findViewById(R.id.card_success);
		card_top_tips = (TextView) findViewById(R.id.card_top_tips);
		card_bottom_tips = (TextView) findViewById(R.id.card_bottom_tips);
		card_bottom_tips1 = (TextView) findViewById(R.id.card_bottom_tips);
		preview_image = (ImageView) findViewById(R.id.preview_image);
		idcard_bio_image_tip = (ImageView) findViewById(R.id.idcard_bio_image_tip);
		preview_bg = findViewById(R.id.preview_bg);
		preview_image_container = findViewById(R.id.preview_image_container);
		mSurface = (SurfaceView) findViewById(R.id.surface);
		mResultSurface = (ResultSurfaceIdCard) findViewById(R.id.resultsurfaceview);
		scanView = (ScanRayView) this.findViewById(R.id.scanView);
		mResultSurface.setRatio((float)0.63084114, 0,0,1);
		mTakepicButton = (ImageButton) findViewById(R.id.takepicture);
        mImageButton1 = (ImageButton) findViewById(R.id.imageButton1);
        mImageButton3 = (ImageButton) findViewById(R.id.imageButton3);
        mImageButton4 = (ImageButton) findViewById(R.id.imageButton4);
	}
	
	/**
	 * Assembles the behavior log sent with the upload. It contains client info from Build, a token
	 * block with mType, mSampleMode and RequestVToken, a timestamp, and one task entry.
	 */
	private BisBehavLog getBehavLogData() {
		BisBehavLog logData = new BisBehavLog();
		com.alipay.bis.common.service.facade.gw.pbmodel.common.BisClientInfo clientInfo = new BisClientInfo();
		clientInfo.clientVer = "1.0";
		clientInfo.model = android.os.Build.MODEL;
		clientInfo.os = "android";
		clientInfo.osVer = android.os.Build.VERSION.RELEASE;
		BisBehavToken behavToken = new BisBehavToken();
		behavToken.token = bisToken;
		behavToken.type = mType;
		behavToken.sampleMode = mSampleMode;
		behavToken.apdid = apdidToken;
		behavToken.bizid = bizId;
		behavToken.appid = this.getPackageName();
		behavToken.behid = bisToken;
		behavToken.uid = "";
		behavToken.verifyid = "";
		behavToken.vtoken = RequestVToken;

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		BisBehavCommon common = new com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavCommon();
		common.invtp = "";
		// retry carries the number of ID-card step-two timeouts counted in startNextTurn.
		common.retry = heguiFailNum + "";
		common.tm = formatter.format(date);

		List<BisBehavTask> listTask = new ArrayList<BisBehavTask>();
		BisBehavTask task1 = new BisBehavTask();
		long dur = 0;
		try {
			// startIdentifyTime is set in myStartActivity during onCreate, so the duration is the
			// time in milliseconds since the scan screen was prepared, narrowed to int.
			dur = (int) (System.currentTimeMillis() - startIdentifyTime);
		} catch (Exception e) {
			dur = 0;
		}
		task1.dur = (int) dur;
		task1.idx = "CommonCardActivity";
		task1.name = "CommonCardActivity";
		task1.quality = 0;
		listTask.add(task1);
		
		logData.behavCommon = common;
		logData.behavTask = listTask;
		logData.behavToken = behavToken;
		logData.clientInfo = clientInfo;
		return logData;
		
	}

	/**
	 * Compresses the current bitmap to JPEG at jpegQ and wraps it with the certificate code, card
	 * type, page number, capture time and shoot mode. It replaces imgOutputStream, which
	 * doCallBack reads later. A compression failure becomes a RuntimeException, which UpLoadImage
	 * catches and treats as a camera error.
	 */
	private PapersUploadGwContent getPapersUploadGwContent() {
		PapersUploadGwContent content = new PapersUploadGwContent();
		byte[] imgbtye = null;
		try {
			imgOutputStream = new ByteArrayOutputStream();
			imgOutputStream = ImageOperate.saveSourceImage(bitmap, jpegQ);
			imgbtye = imgOutputStream.toByteArray(); // 送后台的是质量为50的bitmap的bytes
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		content.certCode = certCode;
		content.certType = cardType.toString();
		content.pageNo = IDCardSide;
		content.imgBytes = ByteString.of(imgbtye);
		content.imgStr = "";
		content.producer = android.os.Build.MANUFACTURER;
		content.softWareVersion = android.os.Build.VERSION.RELEASE;
		content.deviceModel = android.os.Build.MODEL;
		content.imgTimeGmt = System.currentTimeMillis();
		content.imgQualityInfo = "";
		content.softWareVersion = "";
		content.producer = "";
		// shootMode is 1 only when manulTakePiture is set on the detector path; shots taken with
		// pureManulTakePiture are sent as 0.
		if (manulTakePiture) {
			content.shootMode = 1;
		} else {
			content.shootMode = 0;
		}
		Region rg = new Region();
		rg.x = faceRect.left;
		rg.y = faceRect.right;
		rg.width = faceRect.right - faceRect.left;
		rg.height = faceRect.top - faceRect.bottom;
		content.faceRegion = rg;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		content.lastModifiedTime = formatter.format(date);
		return content;
	}
	
	private IDCardUploadData initUploadData() {
		// Order matters here. bisToken is defaulted before getBehavLogData copies it, and the
		// content is built first because it refreshes imgOutputStream.
		if (StringUtil.isNullorEmpty(bisToken)) {
			bisToken = RequestVToken;
		}
		
		PapersUploadGwContent content = getPapersUploadGwContent();
		BisBehavLog behaviorData = getBehavLogData();
		
		IDCardUploadData uploadData = new IDCardUploadData();
		uploadData.setBisToken(bisToken);
		uploadData.setPapersUploadGwContent(content);
		uploadData.setBehavior(behaviorData);
		
		return uploadData;
	}
	
	//点击右上按钮重拍
	@Override
	public void addListenerOnButton() {	
		// The take-picture button acts only on the detector path and only while no dialog is open.
		// If the last response has no bitmap, the loop resumes; otherwise the camera manager is
		// asked for a still picture.
		mTakepicButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNeedCardVerify && !dialoging) {
					bitmap = mResponse.getBitmap();
				
					if (bitmap == null) {
						isInShowResult = false;
						startNextTurn();
					} else {
						mCameraManager.justPictrue();
					}
				}
			}
		});
		
		// The next/finish button works only after showButton sets IsButtonWork. It stops the
		// preview and reports the page. If that completed the session, it quits. Otherwise it
		// moves to page 2, tells the ID detector to expect the back, resets all timers, and reuses
		// the retake handler to restart scanning.
		mImageButton3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(IsButtonWork){
					restartCamera();
					doCallBack();
					// These messages go through toast, which this class overrides to show nothing.
					if(IDCardSide == 1&&falconUpLoad!=null&&falconUpLoad.fcBackInfo!=null){
						if(cardType == CardTypeEnum.IDCARD)
						{
							toast("正面上传完成，正在提取反面信息");
						}
						else{
							toast(TextTips.uploadingVersoSide);
						}
					}
					if (completeFlag) {
						Quit();
					} else {
						IDCardSide = 2;
						if (cardType == CardTypeEnum.IDCARD)
							mResponse.setinputCardSide(2);
						resetCalcTime();
						// performClick works because IsButtonWork is still true at this point; the
						// retake handler clears it.
						mImageButton4.performClick();
					}
				}
			}			
		});
		
		// The retake handler leaves IDCardSide unchanged, so the same page is shot again unless
		// the next button changed the side first. It resets the failure counters, hides the result
		// controls, and clears fcBackInfo so an old jump is not sent. It restores the manual
		// button in manual mode and restarts the scan and the frame loop.
		mImageButton4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(IsButtonWork){
					IsButtonWork = false;
					resetCount();//重置计数器
					mImageButton3.setVisibility(View.GONE);
					mImageButton4.setVisibility(View.GONE);
					showShotView = false;
					if(falconUpLoad != null){
						falconUpLoad.fcBackInfo = "";
					}
					if(manulTakePiture)
						mTakepicButton.setVisibility(View.VISIBLE);
					mImageButton1.setVisibility(View.VISIBLE);
					preview_image.setVisibility(View.GONE);
					// In "fc" mode each record write adds its keys to mRecordMap and removes them
					// afterwards, so between writes the shared map holds only the fcToken entry
					// that onCreate put there.
					if("fc".equals(mFrom)){
						mRecordMap.put("pageNumber", IDCardSide);
						mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_CHECK_START, mRecordMap);
						mRecordMap.remove("pageNumber");
					}
				    startScan();
				    switch(cardType){
				    case IDCARD:
				    	   card_bottom_tips.setVisibility(View.VISIBLE);
						   if(IDCardSide == 1)
							   card_bottom_tips.setText(CardsTextUtil.IDFacePageTip);
						   else
							   card_bottom_tips.setText(CardsTextUtil.IDVersoPageTip);
						   break;
					default:
						   card_bottom_tips.setVisibility(View.VISIBLE);
						   card_bottom_tips.setText(CardsTextUtil.topTipText);
				    }
				    startNextTurn();
			
				}
			}			
		});
		
		mImageButton1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialogQuit();
			}			
		});
		
		// Returning true consumes every touch on the result image area, so touches do not reach
		// the views below.
		preview_image_container.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	
	/**
	 * Only the exact lower-case text "true" gives true. null, a missing key or "TRUE" give false,
	 * so an absent enable_manual turns manual mode off instead of keeping the field's default.
	 */
	private boolean mParseBool(String annotation) {
		boolean value = false;
		if ("true".equals(annotation))
			value = true;
		return value;
	}

	/**
	 * Returns defaultValue for null or for any text that Integer.parseInt rejects, such as "abc"
	 * or "12.5".
	 */
	private int mParseInt(String string, int defaultValue) {
		int value = defaultValue;
		if (string != null) {
			try {
				value = Integer.parseInt(string);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Reads the pass-through parameter. It is a JSON object whose "content" field is itself JSON
	 * text holding type, sampleMode and an "androidcfg" JSON text of string values. Every failure
	 * is swallowed, so values assigned before the failing step stay and the rest keep their
	 * earlier values.
	 */
	private void parseInputBizPara(String inputBizPara) {
		
		if (inputBizPara == null)
			return;
		
		int len = inputBizPara.length();

		try 
		{
			if (len > 0) 
			{
				JSONObject jsonObjectTemp = JSONObject.parseObject(inputBizPara);
				JSONObject jsonObject = JSON.parseObject(jsonObjectTemp.getString("content"));
				
				try
				{
					// getInteger returns null for a missing key, and unboxing null throws. So if
					// either type or sampleMode is missing, both go back to 109 and 300.
					mType = jsonObject.getInteger("type");
					mSampleMode = jsonObject.getInteger("sampleMode");
				}
				catch(Exception e)
				{
					mType = 109;
					mSampleMode = 300;
				}
				
				JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("androidcfg"));
				enable_manual = mParseBool((String) jsonObject1.get("enable_manual"));
				face_detect_round_threshold = mParseInt((String) jsonObject1.get("face_detect_round_threshold"), face_detect_round_threshold);
				// Out-of-range values are replaced, not clamped. A face_detect_round_threshold of
				// 150 becomes 0, which also keeps the face service off; a timeout of 200 returns
				// to its listed fallback.
				if (face_detect_round_threshold > 100 || face_detect_round_threshold < 0) {
					face_detect_round_threshold = 0;
				}
				face_score_threshold = mParseInt((String) jsonObject1.get("face_score_threshold"), face_score_threshold);
				if (face_score_threshold > 100 || face_score_threshold < 0) {
					face_score_threshold = 0;
				}
				first_step_timeout_face = mParseInt((String) jsonObject1.get("first_step_timeout_face"), first_step_timeout_face);
				if (first_step_timeout_face > 180 || first_step_timeout_face < 0) {
					first_step_timeout_face = 15;
				}
				first_step_timeout_verso = mParseInt((String) jsonObject1.get("first_step_timeout_verso"), first_step_timeout_verso);
				if (first_step_timeout_verso > 180 || first_step_timeout_verso < 0) {
					first_step_timeout_verso = 15;
				}
				idcard_algorithm_params = (String) jsonObject1.get("idcard_algorithm_params");
				low_phone_enable_cam = mParseBool((String) jsonObject1.get("low_phone_enable_cam"));
				sec_step_timeout_face = mParseInt((String) jsonObject1.get("sec_step_timeout_face"), sec_step_timeout_face);
				if (sec_step_timeout_face > 180 || sec_step_timeout_face < 0) {
					sec_step_timeout_face = 30;
				}
				sec_step_timeout_verso = mParseInt((String) jsonObject1.get("sec_step_timeout_verso"), sec_step_timeout_verso);
				if (sec_step_timeout_verso > 180 || sec_step_timeout_verso < 0) {
					sec_step_timeout_verso = 30;
				}
				
				// The fallback for the manual step counts is 3, not the field defaults of 4 and 5.
				// So -1 becomes 3, while a missing key keeps 4 or 5.
				step_num_of_manual_face = mParseInt((String) jsonObject1.get("step_num_of_manual_face"), step_num_of_manual_face);
				if (step_num_of_manual_face > 180 || step_num_of_manual_face < 0) {
					step_num_of_manual_face = 3;
				}
				step_num_of_manual_verso = mParseInt((String) jsonObject1.get("step_num_of_manual_verso"), step_num_of_manual_verso);
				if (step_num_of_manual_verso > 180 || step_num_of_manual_verso < 0) {
					step_num_of_manual_verso = 3;
				}
				step_timeout_face = mParseInt((String) jsonObject1.get("step_timeout_face"), step_timeout_face);
				if (step_timeout_face > 180 || step_timeout_face < 0) {
					step_timeout_face = 30;
				}
				step_timeout_verso = mParseInt((String) jsonObject1.get("step_timeout_verso"), step_timeout_verso);
				if (step_timeout_verso > 180 || step_timeout_verso < 0) {
					step_timeout_verso = 30;
				}
				face_side_alert_period = mParseInt((String) jsonObject1.get("face_side_alert_period"), face_side_alert_period);
				if (face_side_alert_period > 180 || face_side_alert_period < 0) {
					face_side_alert_period = 30;
				}
				verso_side_alert_period = mParseInt((String) jsonObject1.get("verso_side_alert_period"), verso_side_alert_period);
				if (verso_side_alert_period > 180 || verso_side_alert_period < 0) {
					verso_side_alert_period = 30;
				}
				
				//如果是身份证就把所有都重置为默认值
				if (cardType == CardTypeEnum.IDCARD) {
					// For IDCARD everything parsed above is discarded in favour of fixed values.
					// These include a face threshold of 0, so ID cards never start the face
					// service.
					standardTime1 = 30;
					standardTime2 = 30;
					enable_manual = true;
					face_detect_round_threshold = 0;
					face_score_threshold = 0;
					first_step_timeout_face = 15;
					first_step_timeout_verso = 15;
					idcard_algorithm_params = "";
					low_phone_enable_cam = true;
					sec_step_timeout_face = 30;
					sec_step_timeout_verso = 30;
					step_num_of_manual_face = 3;
					step_num_of_manual_verso = 3;
					step_timeout_face = 30;
					step_timeout_verso = 30;
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Enables the result buttons and closes the scan record. The right-hand button shows next
	 * while another page remains: page 1 of a continuous two-page session, or the first page
	 * (pageStep 1) of a two-page HouseholdRegister, DriverLicense or CommonCard. Otherwise it
	 * shows finish.
	 */
	private void showButton(){
		IsButtonWork = true;
	    if(mTakepicButton.getVisibility() == View.VISIBLE ){
	     mTakepicButton.setVisibility(View.GONE);
	    }

	    if("fc".equals(mFrom)){
			mRecordMap.put("scanTimes", mScanTimes);
			mRecordMap.put("result", "ok");
			mRecordMap.put("pageNumber", IDCardSide);
			mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_CHECK_END, mRecordMap);
			mRecordMap.remove("scanTimes");
			mRecordMap.remove("result");
			mRecordMap.remove("pageNumber");
			// The scan and retry counts start again for the next page's record.
			mScanTimes = 0;
			mRetryTimes = 0;
		}
	    stopScan();
	    if((IDCardSide == 1 && PageNum == 2 && takeModeContinue)||(cardType == CardTypeEnum.HouseholdRegister && PageNum == 2&& pageStep ==1)||(cardType == CardTypeEnum.DriverLicense && PageNum == 2&& pageStep ==1)||(cardType == CardTypeEnum.CommonCard && PageNum == 2&& pageStep ==1)){
	    	mImageButton4.setBackgroundResource(R.drawable.retake_btn);
		    mImageButton3.setBackgroundResource(R.drawable.next_btn);
	  }else{
		    mImageButton4.setBackgroundResource(R.drawable.retake_btn);
		    mImageButton3.setBackgroundResource(R.drawable.finish_btn);
	  }
	    mImageButton3.setVisibility(View.VISIBLE);
	    mImageButton4.setVisibility(View.VISIBLE);
	  }


	
	final void showIdcardStartTip() {
		// Runs on the UI thread, but the tip goes through toast, which this class overrides to
		// show nothing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (IDCardSide == 1) {
					toast(CardsTextUtil.IDFacePageTip);
				} else if (2 == IDCardSide) {
					toast(CardsTextUtil.IDVersoPageTip);
				}
			}
		});
	}

	// 显示拍摄成功后的截图页
	private void showShotView() {
		// Darkens the result surface and swaps the tip icon; only the bottom text depends on
		// whether a second page follows.
		showShotView = true;
		if (IDCardSide == 1 && PageNum == 2) {
			idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_right);
			mResultSurface.changeBackground(160, 0xA0000000);
			card_bottom_tips.setText("拍摄成功，请继续拍另一面");
		} else {
			idcard_bio_image_tip.setImageResource(R.drawable.idcard_bio_right);
			mResultSurface.changeBackground(160, 0xA0000000);
			if (cardType == CardTypeEnum.IDCARD) {
				card_bottom_tips.setText("身份证拍摄成功");
			} else {
				card_bottom_tips.setText("证件拍摄成功");
			}
		}
		card_success.setVisibility(View.GONE);
	}
	
	/**
	 * A single shared instance, so startNextTurn can remove a pending run before posting a new one
	 * and at most one frame request stays queued.
	 */
	private Runnable startNextTurnNowRunnable = new Runnable(){
		@Override
		public void run() {
				   startNextTurnNow();	
		}	  
	} ;
	
	
	/***************
	 * 开始下次循环
	 **************/
	final void startNextTurn() {

		// 身份证第一步超时
		if (cardType == CardTypeEnum.IDCARD
				&& firstTimecardFound == false) {
			// ID phase one: while no card side has been found, the time since idcardTimeBegin1 is
			// compared with the algorithm's face-side alert period. Crossing it sets
			// idcardoverTime1 once, which changes only the hint that ShowWrongTips shows.
			curTime = System.currentTimeMillis();
			if (idcardTimeBegin1 != 0)
				costTime1 = curTime - idcardTimeBegin1;
			if (idcardoverTime1 == false
					&& costTime1 > algorithmParams.getFacesidealertperiod() * 1000) {
				idcardoverTime1 = true;
			}
		}

		// 身份证第二步超时
		if (cardType == CardTypeEnum.IDCARD && timeBegin2 != 0) {
			// ID phase two starts when afterAlgorithmProcess first recognizes a side. Going past
			// standardTime2 seconds sets overTime2, which makes processDistribute open the retry
			// dialog, and counts a failure that selects the next limit.
			curTime = System.currentTimeMillis();
			costTime2 = curTime - timeBegin2;
			if (costTime2 > standardTime2*1000) {
				overTime2 = true;
				heguiFailNum += 1;
				
				// 按超时次数调整第二步的超时时间
				if(heguiFailNum == 1)
				{/*第一次超时*/
					// Example with the ID values: the first limit is first_step_timeout_face, 15
					// s. When it passes, heguiFailNum becomes 1 and the limit becomes
					// sec_step_timeout_face, 30 s. A second timeout sets step_timeout_face, 30 s,
					// and later timeouts keep that value.
					if(IDCardSide == 1)
						standardTime2 = sec_step_timeout_face;
					else 
						standardTime2 = sec_step_timeout_verso;					
				}
				if(heguiFailNum == 2)
				{
					/*第二次超时*/
					if(IDCardSide == 1)
						standardTime2 = step_timeout_face;
					else
						standardTime2 = step_timeout_verso;		
				}
				// When manual mode is allowed, reaching step_num_of_manual minus 1 timeouts zeroes
				// timeBegin2, so phase-two timing stops. With the ID value of 3, that happens on
				// the second timeout.
				if(enable_manual)
				{
					if(IDCardSide != 2 && heguiFailNum >= step_num_of_manual_face - 1)
					{
						mayStartLastCalc = true;
						timeBegin2 = 0;

					}					
					if(IDCardSide == 2 && heguiFailNum >= step_num_of_manual_verso - 1)
					{
						mayStartLastCalc = true;
						timeBegin2 = 0;
					}
				}
			//第一次超时就出现取消按钮
				if((IDCardSide == 1 && step_num_of_manual_face <= 1)||(IDCardSide == 2 && step_num_of_manual_verso <= 1))
				{
					// A manual step count of 1 or less turns the first timeout into overTime3
					// instead. processDistribute then offers the dialog with a manual-shot choice
					// straight away.
					timeBegin2 = 0;
					overTime2 = false;
					overTime3 = true;
				}
			}
		}

		// When timeBegin3 is set, it takes over from timeBegin2 and raises overTime3 after
		// standardTime2 seconds.
		if (timeBegin3 != 0) {
			timeBegin2 = 0;
			curTime = System.currentTimeMillis();
			costTime2 = curTime - timeBegin3;
			if (costTime2 > standardTime2*1000) {
				overTime3 = true;
			}
		}

		// 非身份证其它证件超时
		if (cardType != CardTypeEnum.IDCARD
				&& timeBegin2 != 0) {
			// Other card types use one window, starting at timeBegin2 (set in surfaceCreated),
			// measured against the algorithm's manual period; crossing it sets overTime2.
			curTime = System.currentTimeMillis();
			costTime2 = curTime - timeBegin2;
			if (costTime2 > algorithmParams.getFacesidemanualperiod() * 1000) {
				overTime2 = true;
			}
		}

		// The frame request is posted, not run inline, so the current callback returns first. On
		// devices whose model contains "R819T", the next request waits 680 ms.
		card_success.removeCallbacks(startNextTurnNowRunnable);
		if (android.os.Build.MODEL.contains("R819T")){
			card_success.postDelayed(startNextTurnNowRunnable,
					680L);
		} else {
			card_success.post(startNextTurnNowRunnable);
		}
	}
	
	/**
	 * Passing true shows the capture overlay; false hides the background, the captured image and
	 * the success icon.
	 */
	final void switchPage(boolean showPic) {
		// 显示截图
		if (showPic) { 
			showShotView();
		} else {   // 隐藏截图
			preview_bg.setVisibility(View.GONE);
			preview_image.setVisibility(View.GONE);
			card_success.setVisibility(View.GONE);
		}
	}
	
	/**
	 * mFrom holds the launch extra "f". When it equals "fc", the screen writes progress records
	 * through mRecordExtService, and mScanTimes and mRetryTimes feed those records.
	 */
	String mFrom = "";
	RecordExtService mRecordExtService;
	Map mRecordMap;
	int mScanTimes =0;
	int mRetryTimes = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras must be non-null here. Setup runs in this order: services, screen mode before
		// setContentView, views, camera manager, input parameters, card-type frame, detector
		// objects, permission check, then surface registration.
		mFrom = getIntent().getExtras().getString("f");
		if ("fc".equals(mFrom)) {
			mType = 107;
		}

		mBioServiceManager = BioServiceManager.getCurrentInstance();
		mRecordExtService = mBioServiceManager.getBioService(RecordExtService.class);
		
		mRecordExtService.setRetryID("" + mRetryTimes);
		
		 try {
      	   // If the lookup fails, mFaceService stays null. Quit checks for null, and
      	   // myStartActivity's try block absorbs the failure.
      	   mFaceService = (FaceAuthService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(FaceAuthService.class.getName());  
		   } catch (Exception e) {

		   }
		
		// Three monitor points: performance1 is logged when the user picks manual shooting,
		// performance2 for the photo-path result, and performance3 for upload results. Each is
		// logged through LoggerFactory with its second parameter set to SUCC or FAIL at that
		// moment.
		performance1 = new Performance();
		performance2 = new Performance();
		performance3 = new Performance();

		performance1.setSubType("DQM_SDK");
		performance2.setSubType("DQM_SDK");
		performance3.setSubType("DQM_SDK");

		performance1.setParam1("DQM_RECOGNIZATION_PHOTO_UPLOAD_TIME");
		performance2.setParam1("DQM_RECOGNIZATION_OTHERCARD__PHOTOGRAPH_RESULTS");
		performance3.setParam1("DQM_RECOGNIZATION_PHOTO_UPLOAD_RESULTS");

		performance1.setParam2("TIME");
		performance2.setParam2("SUCC");
		performance3.setParam2("SUCC");
		
		uploadService = new UploadService(this);
		
		// requestWindowFeature inside setScreenMode must come before setContentView.
		setScreenMode();
		setContentView(R.layout.activity_main_commoncard);
		
		findAllView();
		myHandler = new ActivityHandler(this);
		mCameraManager = new CameraManager(this, myHandler);

		// One Timer for the whole screen. UpLoadImage schedules upload watchdogs on it, and onStop
		// cancels it.
		timer = new Timer();
		
		totalResJsonObject = new JSONObject();
		// Parses the extras into cardType, pages, tokens and tuning values; parameter errors are
		// reported from inside the method.
		getInputPara();
		
		mRecordMap = new HashMap();
		mRecordMap.put("fcToken", mFcToken);
		mRecordExtService.setUniqueID(RequestVToken);
		
		tokenID = RequestVToken;
		if(cardType != CardTypeEnum.IDCARD){
		Map paramsMap = new HashMap();
		paramsMap.put("nowpage", String.valueOf(requestPage));
		paramsMap.put("limitpage", String.valueOf( PageNum));
		}
		// A null cardType stops setup early with errorQuitFlag set, so onStop does not send
		// another result.
		if (cardType == null) {
			errorQuitFlag = true;
			return;
		}
		// Every supported type gets the same frame ratio, and IDCARD differs only in its uploading
		// text. Any other value is reported as a parameter error.
		switch (cardType) 
        {
           case IDCARD:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.serverChecking;
        	   break;
           case HandIDCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case HouseholdRegister:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case HuKou:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case DriverLicense:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case Passport:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case SocialSecurityCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case HealthInsuranceCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case businessLicense:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case OrganizationCode:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case TaxRegistration:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case CommonCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case TempIDCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case CityzenCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText = TextTips.upLoading;
        	   break;
           case BankCard:
        	   mResultSurface.setRatio((float)0.63529414, 0,1,1);
        	   uploadingText =TextTips.upLoading;           	   
        	   break;
           default:
        	   doParaErrorCallBack(ExitTypeEnum.ParaError);
        	   break;
	   }

		// The detector objects are created after the parameters are read, so algorithmParams
		// exists before myStartActivity configures it.
		algorithmParams = new FalconAlgorithmParamsCommonCard();
		commonCardDetectionImpl = new FalconCommonCardVerifyImpl(this, algorithmParams);
		mResponse = new FalconCommonCardDetectResponse();

		addListenerOnButton();
		updateImageLocation();
		
		if("fc".equals(mFrom)){
			mRecordExtService.write(RecordExtAction.RECORD_FC_DEVICE_CHECK_START, mRecordMap);
		}
        
        try{
		// A missing camera permission, or an exception from the check, reports a user quit and
		// finishes the activity. isPermissionDeny then keeps finish, onPause and onStop away from
		// the camera and from a second report.
		if (!(PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA") == PermissionChecker.PERMISSION_GRANTED )) {  
			toast1("您已关闭相机权限，如需拍摄请开启相机权限");
			isPermissionDeny = true;
			doDenyPermissionCallBack();
			finish();
        }  
        }catch(Exception e){
            toast1("您已关闭相机权限，如需拍摄请开启相机权限");
			if("fc".equals(mFrom)){
				mRecordMap.put("reason", e.getMessage());
				mRecordExtService.write(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, mRecordMap);
				mRecordMap.remove("reason");
			}
        	isPermissionDeny = true;
			doDenyPermissionCallBack();
			finish();
        	
        }  
        
        processAfterperssion();
        
        if("fc".equals(mFrom)){
			mRecordMap.put("reason", "passed");
			mRecordExtService.write(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, mRecordMap);
			mRecordMap.remove("reason");
		}
	}
	
	/**
	 * Single-button alert used for upload failures. Confirming records the message, stops
	 * scanning, and reports through doCallBack with the current quitFlag before quitting.
	 */
	public void DioalogShow(String wrongText){
		mMicroApplicationContext.Alert(null, wrongText, "确定", new DialogInterface.OnClickListener() {					
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			    mRecordMap.put("info", wrongText);
				mRecordExtService.write(RecordExtAction.RECORD_FC_ALERT_APPEAR, mRecordMap);
				mRecordMap.remove("info");
				dialog.dismiss();
				stopScan();
			    doCallBack();
			    Quit();
			   }
			  }, null, null);
	}
	
	
	/**
	 * Shown by processDistribute after an automatic-scan timeout. It sets dialoging so no frames
	 * are requested while it is open, and its only button restarts the loop and the scan
	 * animation.
	 */
	public void dioalogShow1(final String mRecordInfo){
		if("fc".equals(mFrom)){
			mRecordMap.put("reason", TextTips.scanFailed);
			mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_QUALITY_ALERT_APPEAR, mRecordMap);
			mRecordMap.remove("reason");
		}
		dialoging = true;
		stopScan();
		APNormalPopDialog dialog = new APNormalPopDialog(this, TextTips.scanFailed,"","");
		dialog.show();
		dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
		dialog.setCancelable(false);
		dialog.setCancelBtnGone();
		dialog.getEnsureBtn().setText(TextTips.scanAgain);
		
		dialog.setPositiveListener(new android.view.View.OnClickListener() {

			@Override  
			public void onClick(View v) {
				if("fc".equals(mFrom)){
					mRecordMap.put("info", "点击重拍");
					mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_QUALITY_ALERT_CLICK, mRecordMap);
					mRecordMap.remove("info");
				}
				restartCamera();
				startNextTurn();
				dialoging = false;
				startScan();
			}
		});

	}
	
	/**
	 * Works like dioalogShow1 but adds a second button for manual shooting. Choosing it sets
	 * pureManulTakePiture, shows the take-picture button and the manual hint, resumes the loop and
	 * logs performance1.
	 */
	public void dioalogShow2(final String mRecordInfo){
		dialoging = true;
		stopScan();
		APNormalPopDialog dialog = new APNormalPopDialog(this, TextTips.scanFailed,"","");
		dialog.show();
		dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
		dialog.setCancelable(false);
		dialog.getEnsureBtn().setText(TextTips.scanAgain);
		dialog.getCancelBtn().setText(TextTips.myselfTakePic);
		
		dialog.setPositiveListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("fc".equals(mFrom)){
					mRecordMap.put("info", "点击继续识别");
					mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_QUALITY_ALERT_CLICK, mRecordMap);
					mRecordMap.remove("info");
				}
				restartCamera();
				startNextTurn();
				dialoging = false;
				startScan();
			}
		});

		dialog.setNegativeListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if("fc".equals(mFrom)){
					mRecordMap.put("info", "点击手动拍照");
					mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_QUALITY_ALERT_CLICK, mRecordMap);
					mRecordMap.remove("info");
					mRecordExtService.write(RecordExtAction.RECORD_FC_MOTH_AUTO_FREE, mRecordMap);
					mRecordMap.remove("info");
				}
				restartCamera();
				pureManulTakePiture = true;
				mTakepicButton.setVisibility(View.VISIBLE);
				card_bottom_tips1.setText(TextTips.manulTakePicTip);
				startNextTurn();
				dialoging = false;
				startScan();
				LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance1);
			}
		});
	
		
	}
	
	/**
	 * Reads the launch extras and normalizes the page request. Page 0 means both sides in one
	 * session: takeModeContinue is set and shooting starts on side 1. Example: IDCARD with
	 * RequestPage 0 and 2 pages passes and starts on side 1. IDCARD with RequestPage 1 and 2 pages
	 * is a parameter error, because only the three two-page types may name a starting page. An
	 * unknown card type name makes valueOf throw, which is also reported as a parameter error.
	 */
	@SuppressLint("NewApi")
	public void getInputPara() {
		try {
			Bundle bundle = getIntent().getExtras();	
			certCode = bundle.getString(FalconCardServiceRequest.certCode, "");	
			RequestVToken = bundle.getString(FalconCardServiceRequest.RequestVToken);
			bizId = bundle.getString(FalconCardServiceRequest.businessID);
			mFcToken = bundle.getString("fcToken", "");
			
			// 获得识别证件类型及初始识别页
			String cardTypeStr = bundle.getString(FalconCardServiceRequest.RequestCardType);
			IDCardSide = bundle.getInt(FalconCardServiceRequest.RequestPage);
			requestPage = IDCardSide;  //记录初始识别页
			PageNum = bundle.getInt(FalconCardServiceRequest.RequestTotalPagesNum);
			
			if(cardTypeStr==null||cardTypeStr.isEmpty()){
				doParaErrorCallBack(ExitTypeEnum.ParaError);
			}else{
				cardType = CardTypeEnum.valueOf(cardTypeStr);
			}
			
			//参数非法判断
			if(certCode==null||RequestVToken==null||RequestVToken.isEmpty()){
				doParaErrorCallBack(ExitTypeEnum.ParaError);
			}
			
			if(PageNum == 2&&requestPage != 0&&!(cardType ==CardTypeEnum.HouseholdRegister)&&!(cardType ==CardTypeEnum.DriverLicense)&&!(cardType ==CardTypeEnum.CommonCard) )
				doParaErrorCallBack(ExitTypeEnum.ParaError);
			if(cardType==CardTypeEnum.IDCARD && IDCardSide != 0 && IDCardSide != 1 && IDCardSide != 2){
				IDCardSide = 0;
			}
			// A PageNum outside 0 to 2 falls back to a single page starting at side 1.
			if(PageNum<0||PageNum>2){
				PageNum =1;
				IDCardSide = 1;
			}
			if(IDCardSide==0){
				takeModeContinue = true;
				IDCardSide = 1;			
			}
					
			inputBizParam = bundle.getString(FalconCardServiceRequest.inputBizParam); // 透传的RPC参数
			parseInputBizPara(inputBizParam);
		} catch (Exception e) {      // 获取参数出错就退出
			doParaErrorCallBack(ExitTypeEnum.ParaError);
		}
		
	}
	
	/**
	 * These four handlers share one rule: the first failure of each kind restarts the frame loop,
	 * and the second exits through existCauseErr. resetCount re-arms them.
	 */
	@Override
	public void handleJustPictureFail() {
		if (JustPhoFailNum > 0) {
			existCauseErr();  // 不是第一次出错就直接退出
		}
		else{
			JustPhoFailNum++;
			restartCamera();
			startNextTurn();  // 第一次出错就再启动一次
		}
	}

	
	@Override
	public void handleJustPreFail() {
		if (JustPreFailNum > 0) {
			existCauseErr();  // 不是第一次出错就直接退出
		} else {
			JustPreFailNum++; 
			restartCamera();
			startNextTurn();  // 第一次出错就再启动一次
		}
	}
	
	@Override
	public void handlePitureDataNull()
	{
		if (PicNullNum > 0) {
			existCauseErr();  // 不是第一次出错就直接退出
		}else{
			PicNullNum++;
			restartCamera();
			startNextTurn();  // 第一次出错就再启动一次
		}
	}

	@Override
	public void handlePreiviewDataNull() {
		if (PreNullNum > 0) {
			existCauseErr();  // 不是第一次出错就直接退出
		}else{
			PreNullNum++;
			restartCamera();
			startNextTurn();  // 第一次出错就再启动一次
		}
	}

	/**
	 * This handler allows two restarts, because the counter must exceed 1, so the third error
	 * exits. The FAIL mark is logged here only in pure manual mode, but it stays on performance2
	 * for the next time processDistribute logs it.
	 */
	@Override
	public void handlePrieviewCBErr() {
		performance2.setParam2("FAIL");

		if (pureManulTakePiture) {
			LoggerFactory.getMonitorLogger().performance(
					PerformanceID.MONITORPOINT_PERFORMANCE, performance2);
		}

		if (previewCBErrNum > 1) {
			existCauseErr();
		} else {
			previewCBErrNum++;
			restartCamera();
			startNextTurn();
		}
	}

	/**
	 * Each RPC failure handler marks performance3 as FAIL, logs it, and shows the single-button
	 * alert that ends the session. handleRPC_BizOverTime also serves the 60-second watchdog and
	 * business errors.
	 */
	@Override
	public void handleRPC_BizOverTime() {
		performance3.setParam2("FAIL");

		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance3);
		DioalogShow(TextTips.netWorkTransErrorTip);
	}
	
	@Override
	public void handleRPC_Fail_Catch() {
		performance3.setParam2("FAIL");

		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance3);
        DioalogShow(TextTips.netWorkErrorTip);
	}
	
	@Override
	public void handleRPC_Response_Fail() {
		performance3.setParam2("FAIL");
		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance3);
        DioalogShow(TextTips.netWorkErrorTip);
	}
	
	@Override
	public void handleRPC_Service_Null() {
		performance3.setParam2("FAIL");

		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance3);
        DioalogShow(TextTips.netWorkErrorTip);
	}
	
	/**
	 * Called from uiHandler message 2, after falconUpLoad has been filled, so serverRetResult is
	 * available.
	 */
	@Override
	public void handleRPC_Success() {
		performance3.setParam2("SUCC");

		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance3);
		showResultPrepare(IDCardSide, falconUpLoad.serverRetResult);
	}
	
	/**
	 * Cancels the watchdog, ends the uploading state so back works again, shows the network alert
	 * and restores the quit button.
	 */
	public void handleRPC_networkNoAvailable() {
		if (upLoadCalcTask != null)
			upLoadCalcTask.cancel();
		DioalogShow(TextTips.netWorkNotAvilable);
		uploading = false;
		mImageButton1.setVisibility(View.VISIBLE);
	}

	/**
	 * The watchdog for the upload in progress. It is replaced on each upload and cancelled when an
	 * outcome arrives.
	 */
	UpLoadCalcTask upLoadCalcTask;
	Timer timer;

	
	/**
	 * Runs on the Timer thread, so instead of touching views it sends message 1 to uiHandler,
	 * which resets the timers and shows the timeout alert.
	 */
	public void handleRPC_selfCalcOverTime() {
		performance3.setParam2("FAIL");

		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance3);
		if (upLoadCalcTask != null)
			upLoadCalcTask.cancel();
		uiHandler.sendEmptyMessage(1);
	}
	
	@Override
	public void handlephotoCBErr() {
		if (photoCBErrNum > 0) {
			existCauseErr();
		} else {
			photoCBErrNum++;
			restartCamera();
			startNextTurn();
		}
	}

	/**
	 * One step of the frame loop: it draws the guide for the current side and requests a preview
	 * frame, and is skipped while the camera is closed or a result is shown. Three consecutive
	 * exceptions end the session, and a success resets the count. So fail, fail, succeed, fail
	 * still needs two more failures to quit.
	 */
	@Override
	public void startNextTurnNow() {
		if (mCameraManager.isCameraOpen() == true && isInShowResult == false) {
			try {
				DrawResult(IDCardSide);
				VideoState();
				previewErrorTimes = 0;
			} catch (Exception e) {
				previewErrorTimes++;
				if (previewErrorTimes >= 3) {
					toast("相机预览异常，请检查是否开通相机权限哦");
					Quit();
				} else {
					startNextTurn();
				}
			}
		
		}
	}
	
	/**
	 * synchronized on the activity, like VideoState, so a frame request is not made while the
	 * camera is closing. Clearing hasCameraConfiged makes the next open apply the camera
	 * parameters again.
	 */
	public synchronized void shutCamera() {

        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
		mCameraManager.closeCamera();
		hasCameraConfiged = false;
	}

	/**
	 * Opens and configures the camera only if it is not already open. On failure, a half-opened
	 * camera is closed and cleared, and an alert lets the user leave with a quit result. On
	 * success the loop starts and the first timer is armed: idcardTimeBegin1 for ID phase one,
	 * timeBegin2 for other types.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{

		if("fc".equals(mFrom)){
			mRecordExtService.write(RecordExtAction.RECORD_FC_ENTER_DETECTION_START, mRecordMap);
		}
		
		try {
			producer = android.os.Build.MANUFACTURER;
			deviceInfo = android.os.Build.MODEL;
			softWareVersion = android.os.Build.VERSION.RELEASE;

			// formatter is created here, and getBizParam depends on it.
			formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		} catch (Exception e) {

		}

		if (!mCameraManager.isCameraOpen()) {
			try {
				mCameraManager.openCamera(mHolder);		
				setConfigParameters();
			} catch (Exception e) {
				if(mCameraManager.isCameraOpen()){
					try{
						mCameraManager.closeCamera();
					}catch(Exception e1){
						
					}
					mCameraManager.setCameraNull();
				}
				if("fc".equals(mFrom)){
					mRecordMap.put("info", "启动相机失败，请检查相机是否可用");
					mRecordExtService.write(RecordExtAction.RECORD_FC_ALERT_APPEAR, mRecordMap);
					mRecordMap.remove("info");
				}
				mMicroApplicationContext.Alert(null, "启动相机失败，请检查相机是否可用","确定", new DialogInterface.OnClickListener() {					
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
					   dialog.dismiss();
					   quitFlag = true;
					   doCallBack();
					   Quit();
				 }
				  }, null, null);				
				if("fc".equals(mFrom)){
					mRecordExtService.write(RecordExtAction.RECORD_FC_ENTER_DETECTION_END, mRecordMap);
				}
			return;
			}
			
			try {
				showIdcardStartTip();				
				startNextTurn();
				
				if("fc".equals(mFrom)){
					mRecordMap.put("pageNumber", IDCardSide);
					mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_CHECK_START, mRecordMap);
					mRecordMap.remove("pageNumber");
				}

				startScan();
				
				if(cardType == CardTypeEnum.IDCARD){
					if(IDCardSide == 1)
						   card_bottom_tips.setText(TextTips.normalFaceTip);
					   if(IDCardSide == 2)
						   card_bottom_tips.setText(TextTips.normalVersoTip);
					   }else{
						   card_bottom_tips.setText(TextTips.normalTip1);
					   }
			
			    if (cardType == CardTypeEnum.IDCARD) {
				        idcardTimeBegin1 = System.currentTimeMillis();
			 }else {
				        timeBegin2 = System.currentTimeMillis();
			 }
			} catch (Exception e) {

			}
		}
		
		if("fc".equals(mFrom)){
			mRecordExtService.write(RecordExtAction.RECORD_FC_ENTER_DETECTION_END, mRecordMap);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Closing the camera when the surface goes away also cancels any detection still running.
		shutCamera();
	}
	
	/**
	 * Back opens the quit dialog unless an upload is running. Key repeats are ignored, so holding
	 * back opens only one dialog. super is not called.
	 */
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	      if (keyCode == KeyEvent.KEYCODE_BACK
	          && event.getRepeatCount() == 0
	          && uploading == false) {
	         dialogQuit();
	      }
	      return false;
	  }

	@Override
	public void Quit() {
		try {
			if(face_detect_round_threshold > 0 && mFaceService!=null)
	   		    mFaceService.closeFaceService();
	    	} catch (Exception e) {

		}
		commonCardDetectionImpl.release();

		 shutCamera();
		
		 rpcHandler = null;
		 myHandler = null;
				
		 finish();
	}

	@Override
	public void finish() {
		// The camera is closed here too, so callers that call finish directly, such as
		// doParaErrorCallBack, release it as well; this is skipped after a permission denial.
		if (!isPermissionDeny) {
			shutCamera();
		}
		super.finish();
	}
	
	/***** 标明设置屏幕状态 ******/
	@Override
	@SuppressWarnings("deprecation")
	public void setScreenMode() {
		// Full-screen landscape without a title bar. onCreate calls this before setContentView, as
		// requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Empty override: every toast() call in this class shows nothing. toast1 is the variant that
	 * displays.
	 */
	@Override
	protected void toast(String msg) {
	}
	
	protected void toast1(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	}
	
	//获得当前属性图片
	public void getCurPropImage(){	
		// Takes the bitmap the detector attached to mResponse. Without one the loop resumes;
		// otherwise the preview stops and the upload starts.
		bitmap = mResponse.getBitmap();
		if (bitmap == null) {
			isInShowResult = false;
			startNextTurn();  // 有图片才继续
		} else {
			mCameraManager.StopPreview();
			uploading = true;
			UpLoadImage();
		}

	}

	//上传图片
	public boolean UpLoadImage(){
		// Starts one upload of the current bitmap and returns false only if preparing or starting
		// it throws. The callback turns the outcome into uiHandler messages: 2 for errCode "0", 3
		// for SYSTEM_ERROR, 4 for BUSINESS_ERROR. A null result or any other error type sends
		// nothing, which leaves the 60-second watchdog to end the wait.
		if("fc".equals(mFrom)){
			mRecordMap.put("mode", "shoot");
			mRecordMap.put("scanTime", mScanTimes);
			mRecordMap.put("pageNumber", IDCardSide);
			mRecordExtService.write(RecordExtAction.RECORD_FC_UPLOAD_CERT_AVARRIABLE, mRecordMap);
			mRecordMap.remove("mode");
			mRecordMap.remove("scanTime");
			mRecordExtService.write(RecordExtAction.RECORD_FC_UPLOAD_CERT_START, mRecordMap);
			mRecordMap.remove("pageNumber");
		}
		showIdcardStartTip();
		
		// Automatic shots clear the ID phase timers for the next page; manual shots keep them.
		if (manulTakePiture == false && pureManulTakePiture == false) {
			overTime2 = false; // 重置算法计算超时时间
			timeBegin2 = 0;
			firstTimecardFound = false; // 身份证重置第一次找卡
			idcardoverTime1 = false; // 身份证重置第一次找卡超时
			idcardTimeBegin1 = 0;
		}
		mImageButton1.setVisibility(View.GONE);
		
		if (preview_image_person.getVisibility() == View.VISIBLE)
			preview_image_person.setVisibility(View.GONE);
		if (preview_image_country.getVisibility() == View.VISIBLE)
			preview_image_country.setVisibility(View.GONE);

		showProgressDialog(uploadingText, false, new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Quit();
			}
		});

		// Any earlier watchdog is cancelled first, so only the current upload can time out.
		if (timer != null) {
			if (upLoadCalcTask != null) {
				upLoadCalcTask.cancel();
			}
			upLoadCalcTask = new UpLoadCalcTask();
			timer.schedule(upLoadCalcTask, 60000);
		}
		
		try {
			IDCardUploadData uploadData = initUploadData();
			uploadService.upload(3, uploadData, new UploadService.CallBack() {
				
				@Override
				public void getResult(BioGwResult rpcResult, HashMap ext) {
					if (rpcResult == null) return;
					if (rpcResult.gwErrcode != null) {
						if ("0".equals(rpcResult.gwErrcode.errCode)) {
							falconUpLoad = new FalconUpLoad();
							falconUpLoad.serverResultconstructor(String.valueOf(rpcResult.gwResult));
							uiHandler.sendEmptyMessage(2);
						} else {
							if ("SYSTEM_ERROR".equals(rpcResult.gwErrcode.errType)) { // 系统错误
								uiHandler.sendEmptyMessage(3);
								
							} else if ("BUSINESS_ERROR".equals(rpcResult.gwErrcode.errType)) {  // 业务错误
								uiHandler.sendEmptyMessage(4);
							}
						}
					}	
					
				};
				
			});
		} catch (Exception e) {
			hideProgressDialog();
			existCauseErr();
			return false;
		}
		return true;
	}
	
	UploadService uploadService = null;
	
	/**
	 * Created on the activity's thread, so messages from the upload callback and the Timer are
	 * handled where views can be touched. Messages 1 to 4 are upload outcomes. Messages 5 to 7
	 * leave the screen, and 7 reports first. Message 10 shows a server verdict that asks for a
	 * retake again. Messages 11 to 13 resume the loop.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			int msgID = message.what;

			switch (msgID) {
			case 1:	
				resetCalcTime();
				handleRPC_BizOverTime();
				break;
			// On success the watchdog is cancelled before uploading is cleared; handleRPC_Success
			// then chooses between another try and the result page.
			case 2:
				// 上传成功
				if (upLoadCalcTask != null)
					upLoadCalcTask.cancel();
				hideProgressDialog();
				uploading = false;
				handleRPC_Success();
				break;
			case 3:
				uploading = false;
				resetCalcTime();
				handleRPC_Fail_Catch();	
				break;
			// Business errors reuse the timeout alert.
			case 4:
				uploading = false;
				handleRPC_BizOverTime();
				break;
			case 5:
				hideProgressDialog();
				uiHandler.removeCallbacksAndMessages(null);
				toast(TextTips.otherError);
				Quit();
				break;
			case 6:
				hideProgressDialog();
				uiHandler.removeCallbacksAndMessages(null);
				toast(TextTips.serverChecking);
				Quit();
				break;
			case 7:
				hideProgressDialog();
				uiHandler.removeCallbacksAndMessages(null);
				toast(TextTips.serverChecking);
				doCallBack();
				Quit();
				break;
				// Acts only on the four server texts that call for a retake. Any other value only
				// hides the progress dialog.
				case 10:
						hideProgressDialog();

					if (TextTips.imageQualityBad.equals(falconUpLoad.serverExtInfo)
							|| TextTips.giveupCheck.equals(falconUpLoad.serverExtInfo)
							|| TextTips.exceptedPhoto.equals(falconUpLoad.serverExtInfo)
							|| TextTips.notCustomPhoto.equals(falconUpLoad.serverExtInfo)) {  //四种情况都需要重拍
						
						if(cardType == CardTypeEnum.IDCARD && falconUpLoad.serverExtInfo != null && !"".equals(falconUpLoad.serverExtInfo)){
							
							mResponse.setrecSide(Integer.valueOf(falconUpLoad.serverExtInfo));
							mResponse.setinputCardSide(Integer.valueOf(falconUpLoad.serverExtInfo));
							
						}
						else{ 
							mResponse.setinputCardSide(IDCardSide);
							mResponse.setrecSide(IDCardSide);
						}
						// 引导用户重新拍照
						resetCount();
						if(cardType == CardTypeEnum.IDCARD && falconUpLoad.serverExtInfo != null && !"".equals(falconUpLoad.serverExtInfo)){						
							 card_success.setVisibility(View.VISIBLE);
							 int approveSide = Integer.valueOf(falconUpLoad.serverExtInfo);
							 showResultPrepare(approveSide,falconUpLoad.serverRetResult);
						 }
						else{

							showResultPrepare(IDCardSide, falconUpLoad.serverRetResult);
						}

					}	
						break;
				case 11:
					hideProgressDialog();	
					
					restartCamera();				
					startNextTurn();
						break;
				case 12:
					// 异常重拍弹窗确认
					restartCamera();
					startNextTurn();
						break;
				case 13:
		            idcard_bio_image_tip.setVisibility(View.GONE);
		            startNextTurn();  
		            break;
				default:
						break;
			}
		}

	};
	
	/**
	 * Returns every timeout and face flag to its starting state for a new page or attempt. Unlike
	 * UpLoadImage, it restarts ID phase one from now instead of zero, so the alert period counts
	 * from this call.
	 */
	public void resetCalcTime() {
		overTime2 = false; // 重置算法计算超时时间
		timeBegin2 = 0;
		firstTimecardFound = false; // 重置第一次找卡
		idcardoverTime1 = false; // 重置第一次找卡超时
		idcardTimeBegin1 = System.currentTimeMillis();
		overTime1 = false;
		overTime2 = false;
		overTime3 = false;
		timeBegin2 = 0;
		timeBegin3 = 0;
		chooseTakePic = false;
		heguiFailNum = 0;
		mayStartLastCalc = false;
		faceNotPassNum = 0;
		facePass = false;
		hasOverNum = false;
	}
	
	/**
	 * Re-arms the one-retry allowance of each failure handler and clears VerifyTime.
	 */
	public void resetCount() {
		previewCBErrNum = 0;
		photoCBErrNum = 0;
		JustPreFailNum = 0;
		JustPhoFailNum = 0;
		PicNullNum = 0;
		PreNullNum = 0;
		VerifyTime = 0;
	}
	
	/**
	 * Watchdog that fires 60 s after an upload starts. It acts only if uploading is still true,
	 * that is, if no outcome has been handled.
	 */
	class UpLoadCalcTask extends TimerTask {
		@Override
		public void run() {
			if (uploading)
				handleRPC_selfCalcOverTime();
		}
	}
	
	/**
	 * Error exit: reports a quit result and sets errorQuitFlag, so onStop does not report again.
	 */
	public void existCauseErr() {
		toast("相机拍照异常，请重新尝试");
		quitFlag = true;
		errorQuitFlag = true;
		doCallBack();
		Quit();
	}
	
	/**
	 * Stops autofocus and the preview. Callers then call startNextTurn to request frames again; a
	 * failure here ends the session.
	 */
	public void restartCamera() {
		try {
			mCameraManager.cancelAutoFocus();
			mCameraManager.forceStopPreview();
		} catch (Exception e) {
			existCauseErr();
		}
	}
	
	/**************
	 * 开关摄像机需要
	 **************/
	@Override
	@SuppressLint("NewApi")
	public void setConfigParameters() {
		// Applies the camera parameters once per open; shutCamera clears the flag.
		if (hasCameraConfiged == false) {
			mCameraManager.SetCameraPara();
			hasCameraConfiged = true;
		}
	}
	
	/******************
	 * 后处理 切换显示结果
	 ******************/
	@Override
	public void PostProcessRecog(byte[] imgbyte) {

		// 设置返回框的大小等取决于自身因素的参数
		if (iscomputeRect == false) {
			// Maps the on-screen frame (x1..x2, y1..y2) into preview-resolution coordinates, once
			// on the first frame.
			ImageOperate.computeRect(rect, mResultSurface.x1,
					mResultSurface.x2, mResultSurface.y1, mResultSurface.y2,
					mResultSurface.ScreenWidth, mResultSurface.ScreenHeight,
					mCameraManager.preivewResolution.x,
					mCameraManager.preivewResolution.y);
			iscomputeRect = true;
			mResponse.setRect(rect);
		}

		// A field, so the background task reads the frame built here.
		yuvFrameRequest = new YUVFrameRequest();
		yuvFrameRequest.setWidth(mCameraManager.preivewResolution.x);
		yuvFrameRequest.setHeight(mCameraManager.preivewResolution.y);
		yuvFrameRequest.setScreenWidth(mCameraManager.screenResolution.x);
		yuvFrameRequest.setScreenHeight(mCameraManager.screenResolution.y);
		yuvFrameRequest.setInputYUVFrame(imgbyte);

		// A detection still running for the previous frame is cancelled. A cancelled AsyncTask
		// does not call onPostExecute, so only the newest frame reaches afterAlgorithmProcess.
		if (asyncTask != null) {
            asyncTask.cancel(true);
		}

		// 异步计算线程
		asyncTask = new AsyncTask<Void, Void, Integer>() {

			// DoDetect's return value replaces mResponse on the background thread; onPostExecute
			// then judges it on the UI thread.
			@Override
			protected Integer doInBackground(Void... arg0) {
				mResponse = commonCardDetectionImpl.DoDetect(yuvFrameRequest);
				return null;
			}

			@Override
			protected void onPostExecute(Integer result) {

				afterAlgorithmProcess();
				super.onPostExecute(result);
			}
		};
		asyncTask.execute();
	}

    AsyncTask<Void, Void, Integer>   asyncTask = null;

 FaceDetCalcTask faceCalcTask;

	/** 算法计算完成之后弹出显示结果界面 **/
	public void afterAlgorithmProcess() {
		// Judges the detector result. A broken-off run just resumes. Non-ID cards and ID back
		// sides always continue. An ID front continues when the detector reports an error, or once
		// facePass or hasOverNum is set. Example: ID front, error 0, facePass false gives the face
		// hint and the next frame.
		if (faceCalcTask != null)	 
			faceCalcTask.cancel();
		asyncTask = null;

		
		if (mResponse.getisBreakOff()) { // 是否突然停计算
			startNextTurn();
		} else if ((mResponse.getErrorCodeZJB() != 0
				&& (mResponse.getErrorCodeZJB() != 14 || cardType == CardTypeEnum.IDCARD))
				|| cardType != CardTypeEnum.IDCARD || facePass == true || IDCardSide != 1 || hasOverNum == true) {

		 // No-verify path: each pass counts toward VerifyTime. An error code of 0 from
		 // ErrorTypeAnalys uploads at once. Otherwise the response is reset to the current side (0
		 // for non-ID cards), and the next frame waits 2 s with the quit button hidden meanwhile.
		 if (isNeedCardVerify == false) {	
				VerifyTime += 1;

				errorCodeFalcon = CardsTextUtil.ErrorTypeAnalys(mResponse,
						isNeedCardVerify, algorithmParams.ismUseZJBFlag(), cardType);   
		
				loggingAlgorithmResult(mResponse, algorithmParams.ismUseZJBFlag());
				
				if (errorCodeFalcon == 0) {
					bitmap = mResponse.getBitmap();

					getCurPropImage();
					return;
				}
				mImageButton1.setVisibility(View.GONE);
				toast(CardsTextUtil.tipText);
				mResponse.resetResponse();
				if(cardType == CardTypeEnum.IDCARD){
					if (IDCardSide == 1) {
						mResponse.setinputCardSide(1);
					} else {
						mResponse.setinputCardSide(2);
					}
				}
				else{
					mResponse.setinputCardSide(0);//非身份证不关注正反
				}
					
				
				card_success.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mImageButton1.setVisibility(View.VISIBLE);
						startNextTurn();					
				   }
				}, 2000L);
			}
			if (isNeedCardVerify == true) {

				errorCodeFalcon = CardsTextUtil.ErrorTypeAnalys(mResponse,
						isNeedCardVerify, algorithmParams.ismUseZJBFlag(),cardType);
				loggingAlgorithmResult(mResponse, algorithmParams.ismUseZJBFlag());

				// The first frame in which the detector recognizes side 1 or 2 ends ID phase one
				// and starts the phase-two timer checked in startNextTurn.
				if(cardType==CardTypeEnum.IDCARD)
					if ((mResponse.getrecSide() == 1 || mResponse
							.getrecSide()== 2) && firstTimecardFound == false) {
							firstTimecardFound = true;
							timeBegin2 = System.currentTimeMillis();		
				 	}
		
				// A non-zero error only moves on to the next frame; loggingAlgorithmResult has
				// already shown the matching hint.
				if (errorCodeFalcon != 0) {
					isInShowResult = false;
					startNextTurn();
				} else {
					stopScan();
					getCurPropImage();
				}
			}
		} else {
			ShowWrongTips(false,TextTips.faceTip);
			isInShowResult = false;
			startNextTurn();
		}
	}
	
	@Override
	public void VideoState() {
		// Requests one preview frame unless a dialog is open, holding the same lock as shutCamera.
		// An exception schedules another turn instead of stopping the loop.
		synchronized(this) {
			try{
			if (dialoging == false)	{
				mCameraManager.justGetPreviewImg();
			}
			} catch(Exception e){
				startNextTurn();
			}
		}
	}
	
	public void ShowWrongTips(boolean warnFlag, String wrongText) {
		// Hints are limited to one every 2000 ms using tipLastTime. The exception is ID phase one
		// past its alert period with no card found: the card hint replaces the given text and
		// bypasses the limit. checkNotOk is not replaced and goes through the limit.
		if(dialoging)
			return;
		
		if(idcardoverTime1 && firstTimecardFound == false && !TextTips.checkNotOk.equals(wrongText)){  // 身份证第一次超时提示
			if(cardType == CardTypeEnum.TempIDCard)
				wrongText =  TextTips.tCardTip;
			else
				wrongText =  TextTips.cardTip;
			wrongText = TextTips.cardTip;
		} else {
			if(System.currentTimeMillis() < tipLastTime + 2000){
				return;
			}
		    else{
		        tipLastTime = System.currentTimeMillis();
		    }
		}
		
		this.warnFlag = warnFlag;
		this.wrongText = wrongText;
		this.wrongflag = true;
		mSurface.postDelayed(show_card_tips_Runnable, 1);
	}
	
	/**
	 * Shows the hint on the bottom line, and also on the top line for environment warnings. Two
	 * seconds later it restores the default guide for the card type, but only if more than 1500 ms
	 * have passed since tipLastTime, so a newer hint is not overwritten.
	 */
	private Runnable show_card_tips_Runnable = new Runnable() {
		@Override
		public void run() {
			card_success.setVisibility(View.GONE);
			card_top_tips.setVisibility(View.GONE);
			card_bottom_tips1.setText(wrongText);
			if (warnFlag) {
				card_top_tips.setVisibility(View.VISIBLE); // 告诉用户环境有问题
				card_top_tips.setText(wrongText);
			}   
            mSurface.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(System.currentTimeMillis() - tipLastTime > 1500 ){
						card_success.setVisibility(View.GONE);
						card_top_tips.setVisibility(View.GONE);
						switch(cardType){
						  case IDCARD:
						  card_bottom_tips.setVisibility(View.VISIBLE);
						  if (IDCardSide == 1)
							card_bottom_tips.setText(CardsTextUtil.IDFacePageTip);
						  else
						    card_bottom_tips.setText(CardsTextUtil.IDVersoPageTip);
						  break;
						default:
				             card_bottom_tips.setVisibility(View.VISIBLE);
				             card_bottom_tips.setText(CardsTextUtil.topTipText);
					}
					}
				}
			}, 2000L); 
			wrongflag = false;
		}
	};

	long startIdentifyTime = 0;
	/**
	 * One-time scan setup run from processAfterperssion. It turns on the ZJB checks, tells the
	 * response which side to expect (0 for non-ID) and whether edges are needed, seeds the ID time
	 * limits and initializes the detector. Without card verification the manual button is shown at
	 * once. A positive face threshold starts the face service, and faceDectAvilable stays false if
	 * that fails or throws.
	 */
	public void myStartActivity() {
		startIdentifyTime = System.currentTimeMillis();
		if (cardType == CardTypeEnum.IDCARD) {
			algorithmParams.setmUseZJBFlag(true);
		} else {
			algorithmParams.setmUseZJBFlag(true);
		}
		
		mResponse.setengineDataStatus(engineDataStatus);

		// 每个业务只需要设置一次
		needEdge = CardsTextUtil.isNeedFindEdge(cardType);
		isNeedCardVerify = CardsTextUtil.isNeedCardVerify(cardType);
		
		if(cardType==CardTypeEnum.IDCARD)
		 {
			 if(IDCardSide == 1){
				  mResponse.setinputCardSide(1);
			 }else{
				  mResponse.setinputCardSide(2);
			 }
		 }else{
			  mResponse.setinputCardSide(0);
		 }
		 mResponse.setisNeedEdge(needEdge);
		 
		 if(cardType == CardTypeEnum.IDCARD){
			  standardTime1 = face_side_alert_period; 
			  standardTime2 = first_step_timeout_face; 
			 }
		 
		 commonCardDetectionImpl.init();
		 
		 if(!isNeedCardVerify){
		 mTakepicButton.setVisibility(View.VISIBLE);  //无IDCardVerify时立即使能手动拍照
		 }
		 
		 if (face_detect_round_threshold > 0){
	    	  try {
	    		 if(mFaceService.initFaceService().equals(RESULT.START_SUCCESS))
	    			faceDectAvilable = true;
	    		 else
	    			 faceDectAvilable = false;
			       } catch (Exception e) {

			       }
		   }

	}

	/**
	 * Maps ZJB error codes to hints. Codes 10 and 11 mean the wrong side; 12 gives the hint for
	 * the current side; 13 means glare, with a separate text for non-ID cards. Codes 14 (blur) and
	 * 16 (gray print) apply only to ID cards. Other codes show nothing.
	 */
	public void loggingAlgorithmResult(
			FalconCommonCardDetectResponse response, Boolean UseZJB) {
		if (UseZJB) {
			Map map = new HashMap();
			if (cardType == CardTypeEnum.IDCARD) {  						
				  if (response.getinPutCardSide() == 1) {
					map.put("face_blur_threshold", String.valueOf(algorithmParams.getFacesidesharpness()));
					map.put("face_blur_score", String.valueOf(response.getSharpnessZJB()));
					map.put("face_stable_threshold", String.valueOf(algorithmParams.getFacesidestability()));
					map.put("face_stable_score", String.valueOf(response.getStabilityZJB()));
				  } else {
						map.put("emblem_blur_threshold", String.valueOf(algorithmParams.getVersosidesharpness()));
						map.put("emblem_blur_score", String.valueOf(response.getSharpnessZJB()));
						map.put("emblem_stable_threshold", String.valueOf(algorithmParams.getVersosidestability()));
						map.put("emblem_stable_score", String.valueOf(response.getStabilityZJB()));
				  }				
		    }
			switch (response.getErrorCodeZJB()) {
					case 10:  //选择了正面，结果返回是反面则提示textip
						ShowWrongTips(false,TextTips.versoTip);
						break;
					case 11:   //选择了反面，结果返回是正面则提示textip
						ShowWrongTips(false,TextTips.faceTip);
						break;
					case 12:   // 非身份证反馈
						if (IDCardSide == 1) {
							ShowWrongTips(false,TextTips.faceTip);
							break;
						}
						ShowWrongTips(false,TextTips.versoTip);
						break;
					case 13:    //反光过强
						if (cardType == CardTypeEnum.IDCARD) {
							ShowWrongTips(true, TextTips.lightReflectTip);
						} else {
							map.put("errorcode", "error_exposure");
							ShowWrongTips(true, TextTips.lightReflctComTip);
						}
						break;
					case 14:        //模糊判定仅在身份证业务中进行
						if (cardType == CardTypeEnum.IDCARD) {
							ShowWrongTips(true, TextTips.blurTip);
						}
						break;
					case 16:       //身份证业务中的灰反判定
						if (cardType == CardTypeEnum.IDCARD) {
							ShowWrongTips(true, TextTips.grayPrintTip);
						}
						break;
					default:
						break;
		    }
		    
		
		}		
	}

	/**
	 * Handles one camera frame whose bytes arrive in msg.obj; mScanTimes counts frames for the
	 * records. On the verify path, manual mode uploads the frame directly. Otherwise the timeout
	 * flags are checked first and open dialogs, and detection runs only when none is set. On the
	 * no-verify path only a pending manual shot is handled.
	 */
	@Override
	public void processDistribute(Message msg) {
		mScanTimes++;
		// While a dialog is open another turn is scheduled, but this frame is still processed
		// below.
		if(dialoging){
			startNextTurn();
		}
		if (isNeedCardVerify) {
			// 强制手动拍照功能
			mTakepicButton.setVisibility(View.GONE);
			
			if (manulTakePiture) {
				mCameraManager.StopPreview();
				// The previous bitmap is recycled before the new frame is converted from raw bytes
				// at preview size. A conversion error leaves bitmap null, which skips the upload.
				if(bitmap!=null && !bitmap.isRecycled())
				{
					bitmap.recycle();
					bitmap = null;
				}
				try{
			       bitmap = ImageOperate.IntCalrawByteArray2RGBABitmap2((byte[])msg.obj, mCameraManager.preivewResolution.x, mCameraManager.preivewResolution.y);				
				}catch(Exception e){
					   if(bitmap!=null && !bitmap.isRecycled())
					    {
							bitmap.recycle();
							bitmap = null;
					    }
				} 
				if (bitmap != null) {
					uploading = true;
					UpLoadImage();
				}
			}
			else { // 非手动拍照走算法模式
				
				if(overTime2 == true)
					{
					 dioalogShow1(TextTips.scanFailed);
					}

				if (overTime3 == true)
					{
					dioalogShow2(TextTips.scanFailed);
					}
				if(chooseTakePic == true)
				{
					card_bottom_tips1.setText(TextTips.manulTakePicTip);
					if(manulTakePiture != true)
					{
					manulTakePiture = true;
					stopScan();
					mTakepicButton.setVisibility(View.VISIBLE);
					card_bottom_tips1.setText(TextTips.manulTakePicTip);
					}	
				}

				if (!overTime2 && !overTime3 && !chooseTakePic) {
					PostProcessRecog((byte[])msg.obj);
				}
			}
		}
		else {   // 非身份证走拍照模式
			if (pureManulTakePiture) {				
				LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance2);
				mCameraManager.StopPreview();
				pureManulTakePiture = false;
				mTakepicButton.setVisibility(View.GONE);
				if(bitmap!=null && !bitmap.isRecycled())
				{
					bitmap.recycle();
					bitmap = null;
				}
				try{
				   bitmap = ImageOperate.IntCalrawByteArray2RGBABitmap2((byte[])msg.obj, mCameraManager.preivewResolution.x, mCameraManager.preivewResolution.y);
				}catch(Exception e){
					   if(bitmap!=null && !bitmap.isRecycled())
					    {
							bitmap.recycle();
							bitmap = null;
					   }
				} 
				// Once two detector passes have been counted, the manual shot is uploaded
				// directly; before that it goes through detection.
				if (VerifyTime >= 2) {			
					UpLoadImage();
				} else if (bitmap != null){
					PostProcessRecog((byte[])msg.obj);
				}
			}
		}
	}

	public void processAfterperssion() {
		// Registers this activity as the surface callback so that surfaceCreated starts the
		// camera. It then sets the frame spacing and runs myStartActivity. hasCameraConfiged is
		// cleared so the first open applies the camera parameters.
		mHolder = mSurface.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mResultSurface.setVisibility(View.VISIBLE);
		mResultSurface.setWidthSpacePara(32);
		mResultSurface.setHeightSpacePara(36);
		hasCameraConfiged = false;
		myStartActivity();
	}

	protected void showImage() {
       // Puts the current bitmap into the result image view; exceptions are ignored.
       try{
		preview_image.setImageBitmap(bitmap);
		preview_image.setVisibility(View.VISIBLE);
       } catch(Exception e){
    	   
                      }
	}
	
	public void showResultPrepare(int IDCardSide, String pre){
		
		showImage();
		// Any verdict other than SUCC_CONTINUE or FAIL counts as a rejection: the hint is shown
		// and the loop restarts after 2 s, up to 30 times. SUCC_CONTINUE, FAIL, or a rejection
		// arriving when notPassTime is already 30 shows the captured image with the next/finish
		// and retake buttons.
		if ((!FalconUpLoad.SUCC_CONTINUE.equals(pre) && !FalconUpLoad.FAIL.equals(pre)) && notPassTime < 30){
			notPassTime++;
			
			toast(TextTips.checkNotOk);
			this.ShowWrongTips(true, TextTips.checkNotOk);				
			card_success.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					restartCamera();
					startNextTurn();						
			   }
			}, 2000L);
		} else {		// 网络返回结果接走
			switchPage(true);   // 图片展示。			
			showButton();
		}		
	}

	@Override
	public void updateImageLocation() {
		// Sizes the overlays from the result surface frame. The container fills the frame, and the
		// photo and emblem guides scale from a 684 by 432 reference. Example: a 1368 by 864 frame
		// gives the photo guide 448 by 536 with a top margin of 116. The take-picture button is
		// 70% of x1 wide, so x1 of 200 gives 140, with a right margin of 30.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preview_image_container
				.getLayoutParams();
		layoutParams.topMargin = mResultSurface.y1;
		layoutParams.leftMargin = mResultSurface.x1;
		layoutParams.height = mResultSurface.y2 - mResultSurface.y1;
		layoutParams.width = mResultSurface.x2 - mResultSurface.x1;
		preview_image_container.setLayoutParams(layoutParams);

		
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) preview_image_person
				.getLayoutParams();
		layoutParams1.topMargin = (int) (58 * layoutParams.height / 432.0F);
		layoutParams1.rightMargin = (int) (50 * layoutParams.width / 684.0F);
		layoutParams1.width = (int) (224 * layoutParams.width / 684.0F);
		layoutParams1.height = (int) (268 * layoutParams.height / 432.0F);
		preview_image_person.setLayoutParams(layoutParams1);
		
		FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) preview_image_country
				.getLayoutParams();
		layoutParams2.topMargin = (int) (30 * layoutParams.height / 432.0F);
		layoutParams2.leftMargin = (int) (35 * layoutParams.width / 684.0F);
		layoutParams2.width = (int) (138 * layoutParams.width / 684.0F);
		layoutParams2.height = (int) (147 * layoutParams.height / 432.0F);
		preview_image_country.setLayoutParams(layoutParams2);
		
		FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) card_success
				.getLayoutParams();
		layoutParams3.width = (int) (130 * layoutParams.width / 684.0F);
		layoutParams3.height = (int) (130 * layoutParams.height / 432.0F);
		card_success.setLayoutParams(layoutParams3);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTakepicButton
				.getLayoutParams();
		params.width = (int) (mResultSurface.x1 * 0.7f);
		params.height = params.width;
		params.rightMargin = (int) (mResultSurface.x1 * 0.15f);
		mTakepicButton.setLayoutParams(params);
		
        FrameLayout.LayoutParams scanViewParams = (FrameLayout.LayoutParams) scanView.getLayoutParams();
        scanViewParams.leftMargin = mResultSurface.x1;
        scanViewParams.topMargin = mResultSurface.y1;
        scanViewParams.rightMargin = mResultSurface.x1;
        scanViewParams.bottomMargin= mResultSurface.y1;
        scanView.setLayoutParams(scanViewParams);
	}

	public void startScan() {
		// The scan animation runs only on the detector path; on the photo path both calls do
		// nothing.
		if (isNeedCardVerify) {
			scanView.setVisibility(View.VISIBLE);
			scanView.startScaleAnimation();
		}
	}

	public void stopScan() {
		if (isNeedCardVerify) {
			scanView.stopScaleAnimation();
			scanView.setVisibility(View.GONE);
		}
	}
    
    /**
     * Turns the "response" JSON string in the message bundle into falconUpLoad. A nested "result"
     * object supplies errcode and statusInfo, or processState plus the top-level message; without
     * it the top-level errcode and message are used. When the top level has no errcode, the
     * processState form of serverResultconstructor is used. Either way, message 2 continues as a
     * successful upload.
     */
    Handler rpcHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle == null) { // no data.
				handleRPC_Service_Null();
				return;
			}

			String response = bundle.getString("response");
			JSONObject result = JSONObject.parseObject(response);
			JSONObject resultData = null;
			if (result == null) { // wrong return data.						
				handleRPC_Response_Fail();
				return;
			}
			int processState = 0;
			String errCode = "";
			String statusInfo = "";
			if(result.containsKey("result"))
			  resultData = (JSONObject) JSONObject.parse(result.getString("result"));
		    
			if(resultData != null)
			{
			 if (resultData.containsKey("errcode"))
			 {
			  errCode = resultData.getString("errcode");
			  statusInfo = resultData.getString("statusInfo");
			 }
			 else if (resultData.containsKey("processState"))
			 {				           // 适用于获得card的processState
				processState =   resultData.getIntValue("processState");
				statusInfo = result.getString("message");			
			 }
			}
			else {
				errCode = result.getString("errcode");			
				statusInfo = result.getString("message");
			}

			if (falconUpLoad == null) {
				falconUpLoad = new FalconUpLoad();
			}
			if (!result.containsKey("errcode")) {
				falconUpLoad.serverResultconstructor(processState,
						errCode);
			} else { // normal return
				 falconUpLoad.serverResultconstructor(statusInfo,errCode);

			}

			uiHandler.sendEmptyMessage(2);
		}
	};

	@Override
	protected void onPause() {

		// Drops the queued frame request and stops the preview while paused; skipped after a
		// permission denial.
		if(isPermissionDeny == false){
			if (mCameraManager.isCameraOpen()) {
				card_success.removeCallbacks(startNextTurnNowRunnable);
				card_top_tips.removeCallbacks(show_card_tips_Runnable);
				try{
				    mCameraManager.forceStopPreview();
				}catch(Exception e){ 				}
			}
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denied entry has the value -1. If the request is granted, the activity restarts itself
		// with the same intent and no transition animation. If it is refused, an alert is shown,
		// then a user-quit result is sent and the activity finishes.
		int result = 0;
		if (sREQUEST_CODE == requestCode) {
			int length = permissions.length;
			for (int i = 0; i < length; i++) {
				if (-1 == grantResults[i]) {
					result = -1;
				}
			}
			if (result == 0) {
				// 权限已授予，重新启动当前页面
				try {
					Intent intent = getIntent();
					overridePendingTransition(0, 0);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);
				} catch (Exception e) {
					isPermissionDeny = true;
					doDenyPermissionCallBack();
					finish();
				}
			} else {
				mMicroApplicationContext.Alert(null, TextTips.cameraPermission, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isPermissionDeny = true;
						doDenyPermissionCallBack();
						finish();
					}
				}, null, null);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Leaving the screen ends the session. The Timer is cancelled, and a user-quit result is
		// sent before Quit unless an earlier completion, error exit or permission exit already
		// reported one.
		myHandler = null;
		timer.cancel();
		if (!isPermissionDeny && !completeFlag && !errorQuitFlag) {
			quitFlag = true;
			doCallBack();
			Quit();
		}
		super.onStop();
	}

	/**
	 * Result of CardsTextUtil.ErrorTypeAnalys for the last detection; 0 means the frame can be
	 * uploaded.
	 */
	private int errorCodeFalcon;
	
	YUVFrameRequest yuvFrameRequest;
	
	/**
	 * Time the last hint was accepted; ShowWrongTips and the tip runnable compare against it.
	 */
	private long tipLastTime = 0;//结果页文本提示时间间隔
	
	public void DrawResult(int IDCardSide){
		// Draws the frame for the given side. For ID cards it also shows the photo guide on side 1
		// and the emblem guide on side 2.
		mResultSurface.DrawResult(IDCardSide);
		if(cardType==CardTypeEnum.IDCARD)
		{
			if(IDCardSide == 1){
				preview_image_person.setVisibility(View.VISIBLE);
				preview_image_country.setVisibility(View.GONE);
			}
			if(IDCardSide == 2){
				preview_image_person.setVisibility(View.GONE);
				preview_image_country.setVisibility(View.VISIBLE);
			}
		}
	}

	public String getBizParam() {
		// Serializes the request identity and device info. It uses formatter, which surfaceCreated
		// creates, so it must run after the surface exists.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(FalconCardServiceRequest.certCode, certCode);
		jsonObject.put(FalconCardServiceRequest.RequestVToken, RequestVToken);
		jsonObject.put(FalconCardServiceRequest.RequestPage, IDCardSide);
		jsonObject.put(FalconCardServiceRequest.tokenID, tokenID);
		Date date = new Date(System.currentTimeMillis());
		lastModifiedTime = formatter.format(date);
		jsonObject.put(BizExtendParams.producer, producer);
		jsonObject.put(BizExtendParams.deviceInfo, deviceInfo);
		jsonObject.put(BizExtendParams.softWareVersion, softWareVersion);
		jsonObject.put(BizExtendParams.lastModifiedTime, lastModifiedTime);
		jsonObject.put("cardType", cardType);
		return jsonObject.toJSONString();
	}

 }
