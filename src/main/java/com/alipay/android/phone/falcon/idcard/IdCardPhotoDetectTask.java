/*
 * Runs one detection step for an ID card camera frame off the UI thread, then acts on the outcome
 * on the UI thread. doInBackground passes photo's YUV frame request to the detector, which fills
 * photo.mResponse. When the ZJB flag is on, the frame is the face side (IDCardSide 1) and the
 * error code is 0, it also scores a face crop and updates photo's face fields. onPostExecute reads
 * mResponse and those fields, writes records through mRecordService and shows tips, then ends in
 * showResultPrepare on success or startNextTurn to try another frame. All state lives on the
 * shared IdCardPhoto, which both threads read and write.
 */
package com.alipay.android.phone.falcon.idcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.idcard.detector.DetectLog;
import com.alipay.android.phone.falcon.idcard.util.falconLog;
import com.alipay.mobile.security.faceauth.api.FaceFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件定位异步task
 */
 class IdCardPhotoDetectTask extends AsyncTask<Void, Void, Integer>{
	
	
	/**
	 * Shared capture state; every input and output of this task is read from or written to this
	 * object.
	 */
	final IdCardPhoto photo;
	
	IdCardPhotoDetectTask(final IdCardPhoto photo) {
		super();
		this.photo = photo;
		// The body never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * Always returns -1; the outcome travels through photo.mResponse and photo's face fields,
	 * which onPostExecute reads instead of the result value.
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		Integer result = -1;
		// Must run first: every later check reads the error code, bitmap and flags that this call
		// leaves in photo.mResponse.
		photo.idcardDetectionImpl.verifyFrame(photo.yuvFrameRequest, photo.mResponse);
		if(photo.algorithmParams.ismUseZJBFlag()){
			if(photo.IDCardSide ==1 && photo.mResponse.getErrorCodeZJB()==0){
				// 人脸检测
				falconLog.i( "人脸检测，阈值，次数："+photo.face_detect_round_threshold+","+photo.faceNotPassNum);
				// Face scoring is skipped when the round threshold is 0, when the retry limit was
				// already hit (hasOverNum), or when face detection is unavailable; all three cases
				// fall to the else branch and pass.
				if(photo.face_detect_round_threshold != 0 
						&& photo.hasOverNum == false
						&& photo.faceDectAvilable == true){
					try {
						Bitmap fullBmp = photo.mResponse.getBitmap();
						// Crops the right 40% of the width and the lower 85% of the height; for a
						// 1000x600 frame the crop starts at (600, 90) and is 400x510, which
						// reaches both the right and bottom edges.
						Bitmap testBmp =  Bitmap.createBitmap(fullBmp, 
																(int)(fullBmp.getWidth()*0.6),
																(int)(fullBmp.getHeight()*0.15), 
																(int)(fullBmp.getWidth()*0.4),
																(int)(fullBmp.getHeight()*0.85));
						FaceFrame faceFrame=null;
						if(testBmp!=null){
							falconLog.i( "testBmp !=null");
							try{
								if (photo.timer != null) {
									// 重置timer
									if (photo.faceCalcTask != null) {
										photo.faceCalcTask.cancel();
									}
									photo.faceCalcTask = photo.new FaceDetCalcTask();
									photo.inFaceDect = true;
									falconLog.i( "faceCalcTask开始计时");
									photo.timer.schedule(photo.faceCalcTask, 3000L);
								} else {
									falconLog.e( "timer  null");
								}
								faceFrame = photo.mFaceService.faceQualityDetection(testBmp);
								if(faceFrame == null){
									falconLog.i( "faceframe null");
								}
							}catch(Exception e){
								falconLog.i( "faceframe null");
							}
							
						}
						// The crop is recycled once scoring is done, before the result is read;
						// only testBmp's width and height are used after this.
						if (testBmp != null )
                            try{
                                testBmp.recycle();
                            }catch(Exception e){
                                falconLog.i("recycle bitmap error");
                            }
                        // A null frame or a quality below face_score_threshold counts as a miss,
                        // but only a non-null low score is counted against the retry limit.
                        if(faceFrame == null || faceFrame.getFaceQuality()<photo.face_score_threshold){
							if(faceFrame != null){
								// 人脸检测返回值，但是未通过阈值
								photo.faceScore = faceFrame.getFaceQuality();
								photo.facePass = false;
								photo.faceNotPassNum++;
								falconLog.i( "人脸检测次数："+photo.faceNotPassNum);
								if(photo.faceNotPassNum >= photo.face_detect_round_threshold){
									// 相对于阈值值检测次数过多，默认通过
									falconLog.i( "人脸超次数，默认通过");
									photo.facePass = true;
									photo.hasOverNum = true;
								}
							}else{
								// 人脸检测返回值异常，默认通过
								photo.faceScore = -1;
								photo.facePass = true;
								falconLog.i( "人脸返回异常，默认同通过");
							}
						}else{
							// 人脸检测通过
							falconLog.i( "人脸sdk检测通过："+faceFrame.getFaceQuality());
							photo.faceScore = faceFrame.getFaceQuality();
							RectF tmpRect = faceFrame.getFacePos();
							if(tmpRect != null){
								// Width and height come from the crop, so the normalized face
								// position is scaled to crop pixels and then shifted by the crop's
								// offset.
								int bmpWidth = testBmp.getWidth();
								int bmpHeight = testBmp.getHeight();
								photo.faceRect = new Rect();
								photo.faceRect.left = (int)(tmpRect.left*bmpWidth+(int)(fullBmp.getWidth()*0.6));
								// right and bottom use (1 - value) while left and top use the
								// value directly; e.g. left 0.25 and right 0.25 on a 400-wide crop
								// at offset 600 give left 700 and right 900.
								photo.faceRect.right = (int)((1-tmpRect.right)*bmpWidth)+(int)(fullBmp.getWidth()*0.6);
								photo.faceRect.top = (int)(tmpRect.top*bmpHeight+(int)(fullBmp.getHeight()*0.15));
								photo.faceRect.bottom = (int)((1-tmpRect.bottom)*bmpHeight)+(int)(fullBmp.getHeight()*0.15);
							}
							photo.facePass = true;
						}
					} catch (Exception e) {
						falconLog.e(e.toString());
					}
				}else{
					// 当前不做人脸检测，直接通过
					falconLog.i( "人脸检测sdk:threshold 0||超次放过||人脸初始化失败");
					photo.facePass=true;
				}
				// Cleared on every face-side frame with error code 0, whichever face path was
				// taken.
				photo.inFaceDect = false;
			}
		}
		return result;
	}
	
	/**
	 * Runs on the UI thread. It cancels the face timer, then takes one of three paths: a break-off
	 * restarts at once; the ZJB branch reads error codes; the other branch reads the older
	 * recSide, blur, print, reflect and face-size fields. Each completed path ends in exactly one
	 * call to startNextTurn or showResultPrepare.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		
		if( photo.faceCalcTask != null){
	    	falconLog.i( "cancel facecalcTask" );
	    	photo.faceCalcTask.cancel();
	    }
	    
		// Cleared before startNextTurn or showResultPrepare runs, so photo no longer holds this
		// finished task.
		photo.asyncTask = null;
		falconLog.i("mResponse.getisBreakOff():" + photo.mResponse.getisBreakOff());
		
		// On break-off the result is not recorded or shown; the next frame is requested directly.
		if(photo.mResponse.getisBreakOff()){
			photo.startNextTurn();
		}else {
			if(photo.algorithmParams.ismUseZJBFlag()){

				DetectLog.d( "Return the results");
									
				photo.currentAlgorithmTime = System.currentTimeMillis();

				// Throttles error logging: the first result, or one more than 1000 ms after the
				// last logged one, sets timeEnoughGap. Results at 0, 400 and 1200 ms are logged at
				// 0 and 1200 only (1200 - 0 > 1000).
				if(photo.lastAlgorithmTime == 0){

					photo.timeEnoughGap = true;
					photo.lastAlgorithmTime = photo.currentAlgorithmTime;
				}else{
					if(photo.currentAlgorithmTime - photo.lastAlgorithmTime > 1000L){
						photo.timeEnoughGap = true;
						photo.lastAlgorithmTime = photo.currentAlgorithmTime;
					}else{
						photo.timeEnoughGap = false;
					}
				}
				DetectLog.d( "Error Code is " + photo.mResponse.getErrorCodeZJB());
				if(!photo.mResponse.getCardDetectZJB()){
					DetectLog.d( "Card Detected: False");							
				}else{
					DetectLog.d( "Card Detected: True");							
				}		
				DetectLog.d( "Detail results " + photo.mResponse.getDetailResultsZJB());						
				Map<String, String> result_map = new HashMap<String,String> ();
				result_map.put("detail_result", photo.mResponse.getDetailResultsZJB());
				// Only the error records are throttled; tips, success records and retries below
				// still run on every frame.
				if(photo.timeEnoughGap){

					// Each code is written under 2002 on the face side (IDCardSide 1) and under
					// 2003 otherwise; codes 10, 11 and 18 always use a fixed id. Unlisted codes
					// write nothing.
					switch(photo.mResponse.getErrorCodeZJB()){
						case 10:
							DetectLog.d( "国徽检测错误");
							photo.mRecordService.write(2003, "error_emblem_unfound",result_map);
							break;
						case 11:

							DetectLog.d( "人脸检测错误");
							photo.mRecordService.write(2002, "error_face_unfound",result_map);
							break;
						case 12:	
							DetectLog.d( "文字定位错误");
							if(photo.IDCardSide ==1){
								photo.mRecordService.write(2002, "error_face_text",result_map);
							}else{
								photo.mRecordService.write(2003, "error_emblem_text",result_map);
							}
							break;
						case 13:	
							DetectLog.d( "曝光错误");
							if(photo.IDCardSide ==1){
								photo.mRecordService.write(2002, "error_face_exposure",result_map);
							}else{
								photo.mRecordService.write(2003, "error_emblem_exposure",result_map);
							}
							break;
						case 14:	
							DetectLog.d( "图像模糊");
							if(photo.IDCardSide ==1){
								photo.mRecordService.write(2002, "error_face_blur",result_map);
							}else{
								photo.mRecordService.write(2003, "error_emblem_blur",result_map);
							}
							break;
						case 16:		
							DetectLog.d( "灰度证件");
							if(photo.IDCardSide ==1){
								photo.mRecordService.write(2002, "error_face_grey",result_map);
							}else{
								photo.mRecordService.write(2003, "error_emblem_grey",result_map);
							}
							break;
						case 18:
							DetectLog.d( "合规日期错误");
							photo.mRecordService.write(2003, "error_date",result_map);
							break;
						default:
							break;
					}
				}
				// No card found: a failure record is written only on the first response, a
				// side-specific tip is shown and another frame is tried.
				if(!photo.mResponse.getCardDetectZJB()){

					if(photo.IDCardSide ==1){
						if(photo.firstTimeResponse){
							photo.mRecordService.write(3001, "F");
						}
						DetectLog.d( "Face side not detceted");							
						photo.ShowWrongTips(TextTips.faceTip);
					}else if(photo.IDCardSide ==2){
						if(photo.firstTimeResponse){
							photo.mRecordService.write(3012, "F");
						}
						DetectLog.d( "Verso side not detceted");							
						photo.ShowWrongTips(TextTips.versoTip);							
					}
					photo.startNextTurn();
				}else{
					
					// The faceSideDetected and versoSideDetected flags make each side's "T" record
					// happen at most once.
					if(photo.IDCardSide ==1){
						if(!photo.faceSideDetected){
							photo.mRecordService.write(3001,"T");
							photo.faceSideDetected = true;
						}
					}else{
						if(!photo.versoSideDetected){
							photo.mRecordService.write(3012,"T");
							photo.versoSideDetected = true;
						}
					}

					// timeBegin2 marks when a card was first found; it is set once, on the first
					// detected frame.
					if(!photo.firstTimecardFound){
						
						photo.firstTimecardFound = true;
						photo.timeBegin2 = System.currentTimeMillis();
					}
					if(photo.mResponse.getErrorCodeZJB() == 0){
						DetectLog.d( "Success capture one side");

						// A clean face-side frame whose face check failed is rejected while
						// retries remain; once hasOverNum is set it is let through.
						if (photo.facePass == false && photo.IDCardSide == 1 
								&& photo.hasOverNum == false){
		            	// 人像面人脸未通过检测，提示调整
							DetectLog.d( "请将头像面放到框内，并调整好光线");
							photo.ShowWrongTips(TextTips.faceTip);
							photo.isInShowResult = false;
							photo.startNextTurn();
							return;
		            }
						// For input card type 3 the face check is waived, and the next condition
						// accepts the frame whatever the side.
						if(photo.inputCardType == 3){
		            		photo.facePass = true;
		            }
						if((photo.IDCardSide == 1 || 
								photo.inputCardType == 3) && photo.facePass == true){
									photo.bitmap = photo.mResponse.getBitmap();
									// A null bitmap despite error code 0 is treated as a retry,
									// not as a failure record.
									if(photo.bitmap==null){
		                					photo.startNextTurn();
		                					return;
		                				}else{
		                					photo.mRecordService.write(2002, "success_face",result_map);
		                					result_map.put("valid_result", "T");
		                					// face_result is "F" when the pass came from the retry
		                					// limit rather than a real score.
		                					if(photo.hasOverNum == true){
		                						result_map.put("face_result", "F");
		                					}else{
		                						result_map.put("face_result", "T");
		                					}
		                					result_map.put("face_score", String.valueOf(photo.faceScore));
		                					if(photo.hasOverNum == true){
		                						result_map.put("try_times", String.valueOf(photo.faceNotPassNum));
		                					}else{
		                						// The passing attempt is counted too: two misses
		                						// then a pass give try_times 3. After the limit,
		                						// faceNotPassNum already counts every attempt.
		                						result_map.put("try_times", String.valueOf(photo.faceNotPassNum+1));
		                					}
		                					photo.mRecordService.write(1001, "T",result_map);

		                					photo.showResultPrepare(photo.IDCardSide);
		                					return;
		                				}
							}else if(photo.IDCardSide == 2){
								photo.bitmap = photo.mResponse.getBitmap();
								if(photo.bitmap == null){
									photo.startNextTurn();
									return ;
								}else{
									photo.mRecordService.write(2003, "success_emblem",result_map);
									photo.mRecordService.write(1003, "T",result_map);
									photo.showResultPrepare(photo.IDCardSide);
									return;
								}
							}
						}else{
							// Nonzero error code on a detected card: maps the code to a tip, keeps
							// the result screen closed and tries again. Unlisted codes retry
							// without a tip.
							switch(photo.mResponse.getErrorCodeZJB()){
								case 11:

									DetectLog.d( "请将头像面放到框内，并调整好光线");
									photo.ShowWrongTips(TextTips.faceTip);
									photo.isInShowResult = false;
									break;
								case 10:

									DetectLog.d( "请将国徽面放到框内，并调整好光线");
									photo.ShowWrongTips(TextTips.versoTip);
									photo.isInShowResult = false;
									break;
								case 14:

									DetectLog.d( "身份证件信息模糊哦");
									photo.ShowWrongTips(TextTips.blurTip);
									photo.isInShowResult = false;
									break;
								case 13:	
									DetectLog.d( "身份证件上有反光哦");
									photo.ShowWrongTips(TextTips.lightReflectTip);
									photo.isInShowResult = false;
									break;
								case 12:	
									if(photo.IDCardSide ==1){
										DetectLog.d( "请将头像面放到框内，并调整好光线");
										photo.ShowWrongTips(TextTips.faceTip);
										photo.isInShowResult = false;
									}else{
										DetectLog.d( "请将国徽面放到框内，并调整好光线");
										photo.ShowWrongTips(TextTips.versoTip);
										photo.isInShowResult = false;
									}
									break;
								case 16:	
									DetectLog.d( "请拍摄彩色身份证原件");
									photo.ShowWrongTips(TextTips.grayPrintTip);
									photo.isInShowResult = false;
									break;
								case 18:
									DetectLog.d( "合规日期错误");
									photo.ShowWrongTips(TextTips.blurTip);
									photo.isInShowResult = false;
									break;
								default:
									break;
							}
							photo.startNextTurn();
						}
					}		
				// The early returns above skip this line, so only responses that reach the end of
				// the ZJB branch clear firstTimeResponse.
				photo.firstTimeResponse = false;
			}else{
						// 旧的算法接口返回值解析
						
						int recSide = photo.mResponse.getrecSide();
						
						// Older response format: recSide is the side the detector saw, compared
						// with the side that was asked for.
						falconLog.i("recSide:" + recSide);
								
						if(photo.mResponse.getrecSide() != photo.mResponse
															.getinPutCardSide()){
								// Input sides 1 and 3 share the face tip; the record id depends on
								// inputCardType (3001 for type 1, 3068 otherwise).
								if(photo.mResponse.getinPutCardSide() == 1 || photo.mResponse
																	.getinPutCardSide()==3){
									 falconLog.i( "onPostExecute:" + recSide);
									 if (photo.inputCardType == 1)
                                        photo.mRecordService.write(3001, "F");
									 else
                                        photo.mRecordService.write(3068, "F");
									 photo.ShowWrongTips(TextTips.faceTip);
								}else if(photo.mResponse.getinPutCardSide() == 2){
									 falconLog.i( "onPostExecute:" + recSide);
									 photo.mRecordService.write(3012, "F");
									 photo.ShowWrongTips(TextTips.versoTip);
								}
						}
						if(recSide == photo.mResponse.getinPutCardSide()){
								falconLog.d( "recsucc:" + photo.mResponse.getrecSuccess() +
												 	 "reflect:" +photo.mResponse
								.getisLightReflect()+"print:"+photo.mResponse
								.getisPrintPic()+"blur:"+photo.mResponse.getisBlur()+
								 "facesmall:" +photo.mResponse.getisFaceSmall());
								// On the first matching frame, timeBegin2 is set and one "T"
								// record is written, chosen by card type and side.
								if(!photo.firstTimecardFound){
									photo.firstTimecardFound = true;
									photo.timeBegin2 = System.currentTimeMillis();
									if(photo.inputCardType == 1){
										if(photo.IDCardSide == 1){
											photo.mRecordService.write(3001, "T");
										}else{
						                    	photo.mRecordService.write(3012, "T");
										}
									}else{
				                    	photo.mRecordService.write(3068, "T");
									}
								}
								
								if((recSide == photo.mResponse.getinPutCardSide() || 	photo.takePic)){
									falconLog.d( "recsucc:" + photo.mResponse.getrecSuccess() +
											 	 "reflect:" +photo.mResponse
							.getisLightReflect()+"print:"+photo.mResponse
							.getisPrintPic()+"blur:"+photo.mResponse.getisBlur());
									photo.isInShowResult = true;
			
									
									// Checks run in a fixed order (blur, grey print, then
									// reflection and small face), and the first failure returns
									// after its tip, record and retry.
									if(photo.mResponse.getisBlur()>0){
										photo.ShowWrongTips(TextTips.blurTip);
										photo.isInShowResult = false;
										if(photo.inputCardType == 1){
											if(photo.IDCardSide == 1){
												photo.mRecordService.write(2002, "error_face_blur");
											}else{
												photo.mRecordService.write(2003, "error_emblem_blur");
											}
										}else{
											photo.mRecordService.write(2005, "error_tem_blur");
										}
										photo.startNextTurn();
										return;
									}
									// Only a print value of 2 counts as a grey copy; other values
									// go on to the next checks.
									if(photo.mResponse.getisPrintPic() == 2){
										photo.ShowWrongTips(TextTips.grayPrintTip);
										photo.isInShowResult = false;
										if(photo.inputCardType == 1){
											if(photo.IDCardSide == 1){
												photo.mRecordService.write(2002, "error_face_gray");
											}else{
												photo.mRecordService.write(2003, "error_emblem_gray");
											}
										}else{
											photo.mRecordService.write(2005, "error_tem_gray");
										}
										photo.startNextTurn();
										return;
									}
									// A negative recSuccess skips the reflection and face-size
									// checks and writes an algorithm error record.
									if(photo.mResponse.getrecSuccess() >= 0){
										if(photo.mResponse
									.getisLightReflect() > 0){
											photo.ShowWrongTips(TextTips.lightReflectTip);
											photo.isInShowResult = false;
											if(photo.inputCardType == 1){
												if(photo.IDCardSide == 1){
								                    	photo.mRecordService.write(2002, "error_face_exposure");
												}else{
								                    	photo.mRecordService.write(2003, "error_emblem_exposure");
												}
											}else{
				                            		photo.mRecordService.write(2005, "error_tem_exposure");
					                        	}
											photo.startNextTurn();
											return;
										}else if(photo.mResponse
				.getisFaceSmall() > 0){
											if(photo.IDCardSide == 1){
												photo.ShowWrongTips(TextTips.normalFaceTip);
											}else{
												photo.ShowWrongTips(TextTips.normalVersoTip);
											}
											photo.isInShowResult = false;
												if(photo.inputCardType == 1){
													if(photo.IDCardSide == 1){
						                            	photo.mRecordService.write(2002, "error_face_algorithm");
													}else{
						                            	photo.mRecordService.write(2003, "error_emblem_algorithm");
													}
												}else{
						                        	photo.mRecordService.write(2005, "error_tem_algorithm");
												}
												photo.startNextTurn();
												return ;
										}
										
										if(recSide == photo.mResponse.getinPutCardSide()){
											photo.bitmap = photo.mResponse.getBitmap();
											// A null bitmap is logged as an algorithm error for
											// the current type and side, and another frame is
											// tried.
											if(photo.bitmap == null){
												falconLog.i("bitmap == null");
												if(photo.inputCardType == 1){
													if(photo.IDCardSide == 1){
						                            	photo.mRecordService.write(2002, "error_face_algorithm");
													}else{
						                            	photo.mRecordService.write(2003, "error_emblem_algorithm");
													}
												}else{
						                        	photo.mRecordService.write(2005, "error_tem_algorithm");
												}
												
												photo.startNextTurn();
												return ;
											}else{
												// Success records depend on card type: ID cards
												// record per side, other types use 2005 and 3055;
												// then the result screen is prepared.
												if(photo.inputCardType == 1){
													if(photo.IDCardSide == 1){
							                            photo.mRecordService.write(2002, "success_face");
							                            photo.mRecordService.write(1001, "T");
													}else{
							                            photo.mRecordService.write(2003, "success_emblem");
							                            photo.mRecordService.write(1003, "T");
													}
												}else{
					                            	photo.mRecordService.write(2005, "success_tem");
			                    					photo.mRecordService.write(3055, "T");
												}
												photo.showResultPrepare(photo.IDCardSide);
											}
										}
										// Returns without startNextTurn, so a success ends with
										// showResultPrepare alone.
										return;
									}else{
										if(photo.inputCardType == 1){
											if(photo.IDCardSide == 1){
				                            	photo.mRecordService.write(2002, "error_face_algorithm");
											}else{
				                            	photo.mRecordService.write(2003, "error_emblem_algorithm");
											}
										}else{
                                        	photo.mRecordService.write(2005, "error_tem_algorithm");
										}
										photo.isInShowResult = false;
									}
									photo.startNextTurn();
									return ;
								}
						}
						// Reached only when the seen side differs from the requested one, after
						// the mismatch tip above.
						photo.startNextTurn();
				}			
		}
	}
}
