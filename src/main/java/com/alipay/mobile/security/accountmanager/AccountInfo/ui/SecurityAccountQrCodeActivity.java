/*
 * Shows the signed-in user's QR code card with avatar, name, gender icon and region, and lets the
 * user save, share or restyle the code. initViews picks one of two modes from the "isAlertStyle"
 * extra: a translucent pop-up that closes on taps outside the code, or a full page that watches
 * the media store for new screenshots. QR data is shown from qrCodeBiz's cache first and refreshed
 * by loadQrCodeData on a worker thread, which hands back to showQrCode on the UI thread.
 * showQrCode fills the fields that the share and restyle flows read later. The "more" button opens
 * a chooser activity with request code 4370, and onActivityResult routes its result code to
 * saving, sharing or restyling.
 */
package com.alipay.mobile.security.accountmanager.AccountInfo.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.dqm.report.DqmReporter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.utils.AccountSettingManagerUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.ImageUtil;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APShareSelectDialog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.security.accountmanager.AccountInfo.bean.SecurityQrCodeShowResult;
import com.alipay.mobile.security.accountmanager.AccountInfo.biz.SecurityAccountQrCode;
import com.alipay.mobile.security.accountmanager.AccountInfo.biz.impl.SecurityAccountQrCodeImpl;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobilesecurity.core.model.qrcode.QrcodeQueryRes;
import com.alipay.mobilesecurity.core.model.qrcode.QrcodeShareInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(resName = "security_account_qrcode")
public class SecurityAccountQrCodeActivity extends BaseActivity {
    /**
     * Log tag for most trace calls here; shareImage passes the same text as a literal.
     */
    static final String TAG = "AccountQrCodeActivity";
    /** contact service */
    SocialSdkContactService socialSdkContactService;
    /** 线程服务 */
    TaskScheduleService taskScheduleService;
    /** 二维码业务 */
    SecurityAccountQrCode qrCodeBiz = null;
    /** page obj */
    private QrcodeShareInfo qrcodeShareInfo = null;
    /** 用户信息 */
    UserInfo userInfo = null;
    /**
     * Holds the decoded QR image; showQrCode resizes it to a square derived from screenWidth
     * before setting the bitmap.
     */
    @ViewById(resName = "account_qrcode_img")
    protected APImageView qrCodeImgView;
    /**
     * Shows the tip text from the server query result.
     */
    @ViewById(resName = "account_qrcode_warn")
    protected APTextView qrCodeWarnView;
    @ViewById(resName = "avatar")
    protected APImageView avatarView;
    @ViewById(resName = "account_name")
    protected APTextView accountNameView;
    @ViewById(resName = "gender_icon")
    protected APImageView genderIconView;
    @ViewById(resName = "account_location")
    protected APTextView accountLocationView;
    /**
     * Its right button becomes the "more" button once QR data exists, and in alert mode its height
     * is added to touch Y in the inside test.
     */
    @ViewById(resName = "account_qrcode_titlebar")
    protected APTitleBar titleBar;
    /**
     * In alert mode any touch on this layout finishes the activity.
     */
    @ViewById(resName = "titlebar_layout")
    protected APLinearLayout titlebarLayout;
    @ViewById(resName = "qr_root_layout")
	protected APLinearLayout qrRootLayout;
    /**
     * In alert mode its touch listener decides whether a tap landed inside qrCodeLayout.
     */
    @ViewById(resName = "qr_scroll_view_layout")
    protected APScrollView qrScrollViewLayout;

    @ViewById(resName = "account_qrcode_commond")
    protected APLinearLayout qrCodeCommonLayout;
    /**
     * Captured into a bitmap by captureQrCodeBitmap for saving and sharing.
     */
    @ViewById(resName = "account_qrcode_layout_extension")
	protected APRelativeLayout qrCodeExtensionLayout;
    @ViewById(resName = "account_info_layout")
	protected APRelativeLayout accountInfoLayout;
    /**
     * Its on-screen bounds define "inside" for the alert-mode tap test, and its background is
     * swapped to a stroked variant while a capture runs.
     */
    @ViewById(resName = "account_qrcode_layout")
    protected APRelativeLayout qrCodeLayout;

    @ViewById(resName = "alipay_commond_layout")
    protected APLinearLayout alipayCommonLayout;
    /**
     * Hidden as soon as showQrCode has a result to show.
     */
    @ViewById(resName = "empty_view")
    protected APFlowTipView emptyView;

    /** account data */
    String userId;

    /** 页面展示、刷新用 对象 */
    SecurityQrCodeShowResult qrCodeShowResult;

    /** 身份验证服务 */
    AuthService authService;
    /**
     * Read once in initViews from the intent; onResume and onPause also use it to decide whether
     * to register the screenshot observer, so it must not change after initViews.
     */
    private boolean isAlertStyle = false;//是否使用弹窗样式
    
    /**分享引导功能，二维码样式列表*/
    List<String> qrcodeImageStyleList;
    /**分享渠道列表*/
    private List<String> shareChannelList;
    /**当前二维码样式*/
    String qrPicStyle = "";
    /**
     * Zero means not measured yet; each touch measures again until getStatusBarHeight returns a
     * positive value, so a failed lookup is retried on the next touch.
     */
    int cachedStatusBarHeight = 0;
    /**接收相册截屏广播*/
    private ContentObserver contentObserver;
    /**
     * Kept so showSaveTipDialog can skip opening a second tip while one is visible.
     */
    private APNoticePopDialog noticeDialog;
    /**
     * Set at the start of initViews; showQrCode derives the QR size from it, so it must be set
     * before the first showQrCode call.
     */
    private int screenWidth;
    /**
     * 截屏广播uri
     */
    final static String imageUriPattern = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + ".*";

    /**
     * 查找截屏图片需要用到的列字段
     */
    final static String[] imageProjection = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED};

    /**
     * Encodes a bitmap as PNG bytes in memory; PNG is lossless, so the quality argument has no
     * effect. Used to store a restyled QR image in the cache. A null bitmap throws
     * NullPointerException.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Runs once views are bound. Order: measure the screen, choose the mode, look up services,
     * show cached QR data or start a load, then fill avatar, name, gender and region, each from
     * local data first with a remote fallback.
     */
    @AfterViews
    protected final void initViews() {
        // 获取手机屏幕宽
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Example: on a 1080-pixel-wide screen screenWidth becomes 1080.
        screenWidth = mDisplayMetrics.widthPixels;
        
        
		// 判断是否是弹窗样式
		if (getIntent() != null) {
			// A missing extra defaults to false, which gives the full-page mode.
			isAlertStyle = getIntent().getBooleanExtra("isAlertStyle", false);

		}

		// Alert mode: title set but hidden, back listener cleared, translucent dark background,
		// and the bottom link layout removed from its parent.
		if (isAlertStyle) {
			titleBar.setTitleText(getResources().getString(
					R.string.accountdetail_myQrCode));
			titleBar.setVisibility(View.INVISIBLE);
			titleBar.setBackButtonListener(null);
			qrRootLayout.setBackgroundColor(Color.parseColor("#AA000000"));
			qrCodeCommonLayout.removeView(alipayCommonLayout);
			titlebarLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 在标题栏上面任何点击都会关闭activity
					finish();
					// Returning true consumes the touch so no other view receives it.
					return true;
				}
			});

			// Any touch outside qrCodeLayout finishes the activity; touches inside return false so
			// the scroll view still handles them.
			qrScrollViewLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点击二维码外部区域，关闭此弹窗
					boolean touchOutside = false;
					LoggerFactory.getTraceLogger().info(TAG, "ScrollView onTouch");
                    if(cachedStatusBarHeight <= 0){
                        // 缓存状态栏高度
                        cachedStatusBarHeight = getStatusBarHeight();
                    }
					final int[] accountQRcodeLayoutXY = new int[2]; // 取二维码区域在屏幕上的坐标
					// Screen coordinates include the status bar, while event coordinates are
					// relative to the scroll view; the lines below put both in one frame by
					// subtracting the status bar height from the layout and adding the title bar
					// height to the touch Y.
					qrCodeLayout.getLocationOnScreen(accountQRcodeLayoutXY);
					LoggerFactory.getTraceLogger().info(TAG, "AccountQRcodeLayout getLocationOnScreen:" + accountQRcodeLayoutXY[0] + "," + accountQRcodeLayoutXY[1] + "|statusBarHeight:" +  cachedStatusBarHeight);
					LoggerFactory.getTraceLogger().info(TAG, "AccountQRcodeLayout 宽，高分别为:" + qrCodeLayout.getWidth() + "," + qrCodeLayout.getHeight());
					
					// 二维码区域的实际top,left,bottom,right坐标
					int qrLayout_top = accountQRcodeLayoutXY[1] - cachedStatusBarHeight; // 该值包含上方titlebar的高度
					// Example: screen Y 400 with a 60 px status bar gives top 340; with height 500
					// the bottom is 840. A touch at y 200 under a 150 px title bar maps to 350 and
					// counts as inside.
					int qrLayout_bottom = qrLayout_top + qrCodeLayout.getHeight();
					int qrLayout_left = accountQRcodeLayoutXY[0];
					int qrLayout_right = qrLayout_left + qrCodeLayout.getWidth();
					LoggerFactory.getTraceLogger().info(TAG, "touch position:" + "(" + event.getX() + "," + event.getY()  + ")"  + "Y坐标不含TitleBar。Titlebar的高度为" + titleBar.getHeight());
					LoggerFactory.getTraceLogger().info(TAG, "qr layout top:" + qrLayout_top + ", bottom:" + qrLayout_bottom + ", left:" + qrLayout_left + ", right:" + qrLayout_right);
					
					// Comparisons are strict, so a touch exactly on an edge counts as outside.
					if (event.getX() > qrLayout_left
							&& event.getX() < qrLayout_right) {		
						//判断X坐标	
						if(event.getY() + titleBar.getHeight() > qrLayout_top
								&& event.getY() + titleBar.getHeight() < qrLayout_bottom){
							//判断Y坐标
							touchOutside = false;
							LoggerFactory.getTraceLogger().info(TAG, "touch inside");
						}else{
							touchOutside = true;
						}
					} else{
						touchOutside = true;
					}

					// This runs for any event type, so even the first down event of a gesture that
					// starts outside closes the pop-up.
					if (touchOutside) {
						LoggerFactory.getTraceLogger().info(TAG, "touch outside. need close current window");
						// 区域外点击
						finish();
						return true;
					}

					return false;
				}
			});
		} else {
			// Full-page mode: normal title, dark title bar and a screenshot observer; the observer
			// is registered in onResume, not here.
			titleBar.setTitleText(getResources().getString(
					R.string.accountdetail_qrCode));
            titleBar.getTitlebarBg().setBackgroundColor(getResources()
                    .getColor(R.color.color_black_242629));

                    //监听截屏广播
			contentObserver = new ContentObserver(new Handler()) {

				// 初始化一个contentobserver对象用来接收截屏的广播
				@Override
				public void onChange(boolean selfChange) {
					// The single-argument callback only logs; the screenshot check needs the URI
					// and lives in the two-argument overload.
					LoggerFactory.getTraceLogger().debug(TAG, "onChange ");
					super.onChange(selfChange);
				}

				@Override
				public void onChange(boolean selfChange, Uri uri) {
					// Changes that arrive without a URI are ignored.
					if (uri != null) {
						String mUri = uri.toString();
						LoggerFactory.getTraceLogger().debug(
								TAG,
								"onChange uri = " + mUri + " EXTERNAL_CONTENT_URI = " + imageUriPattern + " Build.BRAND =" + Build.BRAND + " DEVICE " + Build.DEVICE);
                        // 先粗略判断 URI
						if (mUri.matches(imageUriPattern)) {
							Cursor cursor = null;
							try {
								// Sorting by DATE_ADDED descending puts the newest image first, so
								// moveToFirst reads the most recent one when the URI covers
								// several rows.
								cursor = getContentResolver().query(uri,
										imageProjection, null, null,
										MediaStore.Images.Media.DATE_ADDED + " DESC");
								if (null != cursor) {
									if (cursor.moveToFirst()) {
										// A match of either the display name or the file path
										// against the English word or the localized screen_shot
										// string counts as a screenshot.
										String displayName = cursor
												.getString(cursor
														.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
										String data = cursor
												.getString(cursor
														.getColumnIndex(MediaStore.Images.Media.DATA));
										// 截屏图片
										if (null != data && null != displayName) {
											// 从displayName和data中判断
                                            if (displayName.toLowerCase().contains("screenshot")
                                                    || data.toLowerCase().contains("screenshot")
                                                    || displayName.toLowerCase().contains(getString(R.string.screen_shot))
                                                    || data.toLowerCase().contains(getString(R.string.screen_shot))) {
												LoggerFactory.getTraceLogger().debug(TAG, "this is a screen shot notify sdk version >= 16");
												// The "screen_shot" action makes the dialog's
												// negative button only log, unlike "save_qrcode".
												showSaveTipDialog(
														getString(R.string.screen_shot_i_know),
														"screen_shot");
											}
										}
										// Logged for the newest image whether or not it matched.
										LoggerFactory.getTraceLogger().debug(
												TAG,
												"screen shot added "
														+ displayName + " "
														+ data);
									}
								}
							} catch (Exception e) {
								// Query failures are logged and swallowed so the observer keeps
								// working.
								LoggerFactory.getTraceLogger().error(TAG,
										"screent shot error", e);
							} finally {
								// Closed in finally so the cursor is released on both success and
								// failure.
								if (cursor != null) {
									cursor.close();
								}
							}
						}
						super.onChange(selfChange, uri);
					}
				}
			};
		}

        // Services come from the micro application context at runtime; authService and
        // socialSdkContactService are null-checked before use below.
        taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        socialSdkContactService =
                (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(SocialSdkContactService.class.getName());
        authService = (AuthService) mMicroApplicationContext.getExtServiceByInterface(AuthService.class
                .getName());
        // 获取用户信息
        if (null != authService) {
            // Without authService, userInfo and userId stay null and the cache lookup below runs
            // with a null id.
            userInfo = authService.getUserInfo();
        }
        if (qrCodeBiz == null) {
            // Created lazily; loadShareOptions and the save action repeat the same null check.
            qrCodeBiz = new SecurityAccountQrCodeImpl();
        }
        if (null != userInfo) {
            userId = userInfo.getUserId();
		}
        qrCodeShowResult = qrCodeBiz.getCacheQrCodeData(userId);
        // 先展示缓存中的数据
        if (null != qrCodeShowResult) {
            // Cached data is shown at once with tracking off but isBackground false, so an empty
            // cached image still produces the network-error toast and a load-result report.
            showQrCode(userId, qrCodeShowResult, false, true);
            // The refresh runs with both flags true: no progress dialog, toast, report or timing
            // commit, and failures are dropped.
            loadQrCodeData(userId, true, true);// 后台刷新缓存
        } else {
            // No cache: a progress dialog is shown, a failure is reported and rethrown, and the
            // load timing phase is ended and committed.
            loadQrCodeData(userId, false, false);
        }

        if (null != userInfo) {
            // 显示头像
            {
                String userAvatar = userInfo.getUserAvatar();
                if (ExtStringUtil.isEmpty(userAvatar)) {
                    // 用默认头像
                    Drawable defaultAvatar = getResources()
                            .getDrawable(R.drawable.user_info_area_portrait_default);
                    // The default portrait is cast to BitmapDrawable, so that resource must decode
                    // as a bitmap drawable.
                    setAvatarBitmap(((BitmapDrawable) defaultAvatar).getBitmap());
                } else {
                    // Loads asynchronously; the avatar view keeps its layout default until a
                    // result or error arrives.
                    loadAvatar(userAvatar);
                }
            }

            // 显示昵称
            if (null != accountNameView) {
                String userNickName = userInfo.getShowName();
                // A name equal to the "not set" placeholder string is treated like an empty name.
                String showNameEmpty = getResources().getString(R.string.security_user_nickname_not_setting);
                if(TextUtils.isEmpty(userNickName) || showNameEmpty.equals(userNickName)) {
                    LoggerFactory.getTraceLogger().info(TAG, "用户的getShowName不存在getShowName()返回为：" + userInfo.getShowName() + ")。显示用户的账户");
                    // Example: an empty show name or the placeholder text displays the logon id
                    // instead.
                    userNickName = userInfo.getLogonId();//用户昵称为空或者userInfo得到空昵称保护
                }
                LoggerFactory.getTraceLogger().info(TAG, "二维码名称最终显示为" + userNickName);
                // Emoji support is turned on before setText so emoji in names render.
                accountNameView.setSupportEmoji(true);
                accountNameView.setText(userNickName);
            }

        }
        // 显示性别
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getGender())) {
            updateGenderIcon();
        } else {
            // 更新用户信息
            AccountSettingManagerUtil.updateUserInfo(new AccountSettingManagerUtil.OnUserInfoUpdatedCallback() {

                @Override
                public void beforeUpdateUserInfo() {
                }

                @Override
                public void onUserInfoUpdated(String accessToken, int resultStatus) {
                    // 更新失败
                    if (resultStatus != 0) {
                        // 未知异常
                        LoggerFactory.getTraceLogger().info(TAG, "获取性别出现rpc异常");
                        // Any non-zero status leaves the gender icon empty, with no retry.
                        return;
                    }
                    // 获取用户信息
                    userInfo = authService.getUserInfo();
                    // userInfo is replaced by a fresh read from authService before the icon is
                    // drawn.
                    if (null != userInfo) {
                        // The callback may not run on the main thread, so the view update is
                        // posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateGenderIcon();
                            }
                        });
                    }
                }
            }, "GENDER");
        }

        // 显示地区
        if (socialSdkContactService == null) {
            // INVISIBLE rather than GONE, so the location keeps its space in the layout.
            accountLocationView.setVisibility(View.INVISIBLE);
        } else {
            // Local model first; the RPC fallback runs only when it is missing or its areaDisplay
            // is empty.
            MyAccountInfoModel myAccountInfoModel = socialSdkContactService.getMyAccountInfoModelByLocal();

            if (null != myAccountInfoModel && !TextUtils.isEmpty(myAccountInfoModel.areaDisplay)) {
                LoggerFactory.getTraceLogger().info(TAG, "地区返回" + myAccountInfoModel.areaDisplay);
                accountLocationView.setText(myAccountInfoModel.areaDisplay);
            } else {
                // The remote fetch runs on the RPC executor so the UI thread is not blocked.
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final MyAccountInfoModel myAccountInfoModel = socialSdkContactService
                                    .getMyAccountInfoModelByRpc();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty remote result hides the view; an exception leaves
                                    // it unchanged and is only logged.
                                    if (null != myAccountInfoModel
                                            && !TextUtils.isEmpty(myAccountInfoModel.areaDisplay)) {
                                        accountLocationView.setText(myAccountInfoModel.areaDisplay);
                                    } else {
                                        accountLocationView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error(TAG, "地区返回" + e);
                        }
                    }
                });
            }
        }

            alipayCommonLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts another micro app by id, with no parameters.
                    mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000817", null);
                }
            });
	
    }

    /**
     * 设置和更新性别图标
     */
    final void updateGenderIcon() {
        // Requires a non-null userInfo. "m" or "f", in any case, picks an icon; any other value
        // leaves the name view's drawables unchanged.
        Drawable gender;
        LoggerFactory.getTraceLogger().info(TAG, "性别返回" + userInfo.getGender());
        if ("m".equalsIgnoreCase(userInfo.getGender())) {
            gender = getResources().getDrawable(R.drawable.gender_man);
        } else if ("f".equalsIgnoreCase(userInfo.getGender())) {
            gender = getResources().getDrawable(R.drawable.gender_woman);
        } else {
            gender = null;
        }
        if (gender != null){
            LoggerFactory.getTraceLogger().info(TAG, "性别Icon的getMinimum宽高分别为：" + gender.getMinimumWidth() + ","
                    + gender.getMinimumHeight());
            // setCompoundDrawables needs explicit bounds; e.g. a 36×36 drawable gets bounds
            // 0,0,36,36.
            gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
            // Drawn at the right end of the name text.
            accountNameView.setCompoundDrawables(null, null, gender, null);
        }
    }

    /**
     * 获取到现在二维码的bitmap
     */
    private Bitmap captureQrCodeBitmap(){
        // Stays null if any step of the capture throws.
        Bitmap bitmap = null;
        try {
            // The stroked background is applied only during the capture so saved and shared images
            // carry a border; it is reset right after.
            qrCodeLayout.setBackgroundResource(R.drawable.qrcode_view_bg_with_stroke); // 保存含边框图片
            qrCodeExtensionLayout.setDrawingCacheEnabled(true);
            // A white cache background makes transparent areas white in the captured image.
            qrCodeExtensionLayout.setDrawingCacheBackgroundColor(Color.WHITE);
            qrCodeExtensionLayout.buildDrawingCache(true);
            bitmap = Bitmap.createBitmap(qrCodeExtensionLayout.getDrawingCache(true));
            qrCodeLayout.setBackgroundResource(R.drawable.qrcode_view_bg);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            LoggerFactory.getTraceLogger().warn(TAG, "建立截图出现异常，恢复二维码区默认样式");

            // Reset on failure too so the on-screen card keeps its normal look.
            qrCodeLayout.setBackgroundResource(R.drawable.qrcode_view_bg);
        }
        return bitmap;
    }

    /**
      * 分享
      */
	View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Tells the chooser which buttons to offer: style change only with at least two
			// styles, sharing with at least one channel.
			bundle.putBoolean("canChangePicStyle", qrcodeImageStyleList != null && qrcodeImageStyleList.size() > 1);
			bundle.putBoolean("canShare", shareChannelList != null&& shareChannelList.size() > 0);
			Intent intent = new Intent(SecurityAccountQrCodeActivity.this,ShareSavePicThireBtnActivity.class);
			intent.putExtras(bundle);
			// Request code 4370 is matched in onActivityResult, where results 1, 3 and 4 start
			// share, save and restyle.
			mApp.getMicroApplicationContext().startActivityForResult(mApp,intent,4370);
		}
	};
    
	/*
	 * 加载二维码数据
	 */
    @Background
    protected void loadQrCodeData(String userId, boolean isBackground, boolean noTrack) {
        // 从服务器获取二维码信息
    	
        if (!isBackground) {
            // Only foreground loads show a progress dialog.
            showProgressDialog(null, true, null);
        }
        try {
            // Blocking refresh of qrCodeBiz's cache for userId; the result is read back from the
            // cache in showQrCode, not returned here.
            qrCodeBiz.putCacheQrCodeData(userId);
        }  catch (RpcException e) {
            LoggerFactory.getTraceLogger().debug(TAG, "QR get Exception" + e);
            if (!noTrack) {
                // The timing phase also ends on failure when tracking, so each tracked load
                // commits exactly one record.
                long phaseTimeCost = MainLinkRecorder.getInstance().endLinkRecordPhase("DQM_ACCOUNT_SECURITY_QR", "DQM_QR_LOAD_TIME");
                MainLinkRecorder.getInstance().commitLinkRecord("DQM_ACCOUNT_SECURITY_QR");
                LoggerFactory.getTraceLogger().debug(TAG, "phaseTimeCost: " + phaseTimeCost);
            }
            if (!isBackground) {
                // A foreground failure is reported, the dialog dismissed and the exception
                // rethrown to the background executor.
                DqmReporter.report("DQM_SDK", "DQM_ACCOUNT_SECURITY_QR_LOAD_RESULTS", "FAIL", null);
                dismissProgressDialog();
                throw e;
            }
            // A background refresh failure is dropped; whatever is on screen stays.
            return;
        }
        // Passing null makes showQrCode read the freshly stored cache.
        showQrCode(userId, null, isBackground, noTrack);
    }

    @UiThread
    protected void showQrCode(String userId, SecurityQrCodeShowResult qrCodeShowResultNet, boolean isBackground, boolean noTrack) {
        // Wrapped so any Throwable is logged and the screen keeps its current state.
        try {
        	// 先关闭进度框
            dismissProgressDialog();

			// A square of screen width minus 89 dp; at density 3 on a 1080 px screen, 89 dp is
			// about 267 px, giving roughly 813 px.
			int imgSize = screenWidth - DensityUtil.dip2px(getApplicationContext(), 89.0F);
			ViewGroup.LayoutParams layoutParams = qrCodeImgView.getLayoutParams();
			layoutParams.height = imgSize;
			layoutParams.width = imgSize;
			qrCodeImgView.setLayoutParams(layoutParams);
            if (null == qrCodeShowResultNet) {
                // 从缓存中获取二维码信息
                qrCodeShowResult = qrCodeBiz.getCacheQrCodeData(userId);
            } else {
                qrCodeShowResult = qrCodeShowResultNet;
            }
            // A non-null result shows the card and the more button even when the image bytes are
            // missing.
            if (null != qrCodeShowResult) {
                // 显示二维码
                emptyView.setVisibility(View.GONE);
                // 显示分享图标
                Button shareBtn = titleBar.getRightButton();
                // 切换右上角按钮到点点点
                titleBar.setGenericButtonIconResource(R.drawable.ellipsis_icon_selector);
                shareBtn.setContentDescription(getResources().getString(R.string.security_qrcode_more_desc));
                shareBtn.setVisibility(View.VISIBLE);
                shareBtn.setOnClickListener(shareClickListener);
                if (null != qrCodeShowResult.getQrCodeImgByteArr() && qrCodeShowResult.getQrCodeImgByteArr().length > 0) {
                	// 添加耗时埋点
                    long startTime = System.currentTimeMillis();
                    LoggerFactory.getTraceLogger().debug(TAG, "二维码decode开始执行：" + startTime/1000+"\ufffd");
                    // decodeByteArray returns null for bytes it cannot decode, which leaves the
                    // image view empty.
                    Bitmap bimap = BitmapFactory.decodeByteArray(qrCodeShowResult.getQrCodeImgByteArr(), 0,
                            qrCodeShowResult.getQrCodeImgByteArr().length);
                    long endTime = System.currentTimeMillis();	
                    // Integer division logs whole seconds, so any decode under one second logs 0.
                    LoggerFactory.getTraceLogger().debug(TAG, "二维码decode执行完毕"+(endTime-startTime)/1000+"秒");
                    qrCodeImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    qrCodeImgView.setImageBitmap(bimap);
                } else {
                    // 如果bitmap没有内容,且数据来源不是cache,就进行网络差提示
                    if (!isBackground) {
                        showNetworkError();
                    }
                }
                if (qrCodeShowResult.getQrcodeQueryRes() != null) {
                    qrCodeWarnView.setText(qrCodeShowResult.getQrcodeQueryRes().qrcodeTip);
                    // These fields feed the chooser flags and the restyle flow; they keep their
                    // old values when the query result is null.
                    qrcodeImageStyleList = qrCodeShowResult.getQrcodeQueryRes().qrcodeImageStyleList;//更换样式列表
                    if (qrCodeShowResult.getQrcodeQueryRes().qrcodeShareInfo != null) {
                        shareChannelList = qrCodeShowResult.getQrcodeQueryRes().qrcodeShareInfo.qrcodeShareChannel;//分享渠道列表
                    }
                }
                // Records the style on screen so the restyle flow can advance to the next one.
                qrPicStyle = qrCodeShowResult.getCurrentQrPicStyle();
            } else {
                if (!isBackground) {
                    showNetworkError();
                }
            }
            if (!isBackground) {
                //埋点 加载二维码结果分析
                DqmReporter.report("DQM_SDK", "DQM_ACCOUNT_SECURITY_QR_LOAD_RESULTS", null !=qrCodeShowResult && null != qrCodeShowResult.getQrCodeImgByteArr() ? "SUCC" : "FAIL", null);
            }
            if (!noTrack) {
                long phaseTimeCost = MainLinkRecorder.getInstance().endLinkRecordPhase("DQM_ACCOUNT_SECURITY_QR", "DQM_QR_LOAD_TIME");
                MainLinkRecorder.getInstance().commitLinkRecord("DQM_ACCOUNT_SECURITY_QR");
                LoggerFactory.getTraceLogger().debug(TAG, "phaseTimeCost: " + phaseTimeCost);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "showUiView: ", t);
        }
    }

	/**
	 * At most one tip dialog at a time; a call while one is showing is ignored, action included.
	 */
	protected final void showSaveTipDialog(String btnName, final String action) {
		if (noticeDialog != null && noticeDialog.isShowing()) {
            LoggerFactory.getTraceLogger().debug(TAG, "引导弹框在展示，不再弹框");
            return;
        }

        // Title, text and first button label are fixed; only the last label changes with the
        // caller.
        noticeDialog = new APNoticePopDialog(this,
                getString(R.string.screen_shot_or_save_tip),
                getString(R.string.screen_shot_or_save_desc),
                getResources()
                        .getString(
                                R.string.screen_shot_or_save_go_collection_page),
                btnName);

        // The positive button opens another micro app with a fixed url parameter; failures are
        // logged.
        noticeDialog
                .setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        try {
                            Bundle startAppParam = new Bundle();
                            String url = "https://b.merchant.example/settling/tc/entry.htm?chInfo=ch_sqmgerenma__spmid_a87.b1601";
                            startAppParam.putString("url", url);
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp(mApp.getAppId(), "20000067", startAppParam);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error(TAG, e.toString());
                        }
                    }
                });
        // The negative button runs the caller's action: "screen_shot" only logs, "save_qrcode"
        // saves the card, any other value does nothing.
        noticeDialog
                .setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {

                    @Override
                    public void onClick() {
                        if ("screen_shot".equals(action)) {
                            LoggerFactory.getTraceLogger().debug(TAG, "user click i know");
                        } else if ("save_qrcode".equals(action)) {
                            // The permission is checked but not requested here; when missing, the
                            // user sees an explanatory alert and nothing is saved.
                            if (ContextCompat.checkSelfPermission(SecurityAccountQrCodeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                LoggerFactory.getTraceLogger().info(TAG, "requestPermissions WRITE_EXTERNAL_STORAGE");
                                alert(
                                        null,
                                        getString(R.string.qrcode_save_request_permission),
                                        getString(R.string.security_confirm),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();

                                            }
                                        }, null, null);

                            } else {
                                if (null == qrCodeBiz) {
                                    // 二维码业务class
                                    qrCodeBiz = new SecurityAccountQrCodeImpl();
								}
                                // Captured on the UI thread at click time, so the image shows the
                                // style currently on screen.
                                Bitmap bitmap = captureQrCodeBitmap();
                                if(null != bitmap){
                                    qrCodeBiz.saveQrImgToDCIM(SecurityAccountQrCodeActivity.this,bitmap);
                                }else{
                                    toast(getString(R.string.alipay_save_fail), 0);
                                }
                            }
                        }
                    }
                });
        // Outside taps do not close it; the back key does.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(true);
        noticeDialog.show();
    }

    /**
     * 加载头像
     */
    @Background
    protected void loadAvatar(String avatar) {
        // 加载网络图片
        MultimediaImageService service = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        // Without the image service the avatar keeps its layout default.
        if (null != service) {//加载图片
            APImageLoadRequest imageLoadRequest = new APImageLoadRequest();
            // Requested at 150×150 px.
            imageLoadRequest.height = 150;
            imageLoadRequest.width = 150;
            imageLoadRequest.path = avatar;
            // Passes the loaded bitmap to setAvatarBitmap; the drawable is assumed to be a
            // BitmapDrawable.
            imageLoadRequest.displayer = new APDisplayer() {

                @Override
                public void display(View view, final Drawable drawable, String path) {
                    if (null != drawable) {
                        LoggerFactory.getTraceLogger().info(TAG, "加载图片成功，图片地址" + path);
                        Bitmap headBitmap = ((BitmapDrawable) drawable).getBitmap();
                        setAvatarBitmap(headBitmap);
                    }
                }
            };
            imageLoadRequest.callback = new APImageDownLoadCallback() {

                @Override
                public void onSucc(APImageDownloadRsp arg0) {
                }

                @Override
                public void onProcess(String arg0, int arg1) {
                }

                @Override
                public void onError(APImageDownloadRsp arg0, Exception arg1) {
                    // On error the null branch of setAvatarBitmap shows the default portrait.
                    setAvatarBitmap(null);
                }
            };
            service.loadImage(imageLoadRequest, "security_long");
        }
    }

	// 设置头像圆角和大小
	@UiThread
	protected void setAvatarBitmap(Bitmap bitmap) {
		// The same dimension serves as both corner radii.
		float cornerRadius = getResources().getDimension(R.dimen.account_info_icon_size);
		if (bitmap != null) {
			avatarView.setImageBitmap(ImageUtil.getRoundAngleImage(bitmap, cornerRadius, cornerRadius));
		} else {
			Drawable defaultAvatar = getResources().getDrawable(R.drawable.user_info_area_portrait_default);
			avatarView.setImageBitmap(ImageUtil.getRoundAngleImage(((BitmapDrawable) defaultAvatar).getBitmap(), cornerRadius, cornerRadius));
		}
	}

    /**
     * 显示网络异常
     */
    @UiThread
    protected void showNetworkError() {
        // Duration 0 gives a short toast.
        toast(getString(R.string.alipay_network_error), 0);
    }

    /*
     * 加载分享渠道信息
     */
    @Background
    protected void loadShareOptions() {
        if (qrCodeBiz == null) {
            qrCodeBiz = new SecurityAccountQrCodeImpl();
        }
        // Bitmask of share channels; stays 0 when no channels are listed.
        int shareType = 0;
        try {
            if (qrCodeShowResult!= null &&
                qrCodeShowResult.getQrcodeQueryRes() != null && qrCodeShowResult.getQrcodeQueryRes().qrcodeShareInfo != null && qrCodeShowResult.getQrcodeQueryRes().qrcodeShareInfo.qrcodeShareChannel != null && qrCodeShowResult.getQrcodeQueryRes().qrcodeShareInfo.qrcodeShareChannel.size() > 0){
            	QrcodeShareInfo qrcodeShareInfo = qrCodeShowResult.getQrcodeQueryRes().qrcodeShareInfo;
                LoggerFactory.getTraceLogger().info(TAG, "getShareType: shareTypeMap --" + shareTypeMap.toString());
    			if(null != qrcodeShareInfo && null != qrcodeShareInfo.qrcodeShareChannel){
    	            for(String shareTypeStr:qrcodeShareInfo.qrcodeShareChannel){
    	            	// Example: two known keys mapped to 8 and 256 plus one unknown key give 8
    	            	// | 256 = 264; the unknown key maps to null and is skipped, and a repeated
    	            	// key changes nothing because OR is idempotent.
    	            	Integer typeValue = shareTypeMap.get(shareTypeStr);
    	            	if (typeValue != null) {
    	            	    shareType |= typeValue;
    	            	}
    	            }
    	            LoggerFactory.getTraceLogger().info(TAG, "getShareType: result --" + shareType);
    			}
    		}
            LoggerFactory.getTraceLogger().info(TAG, " shareType: " + shareType);

            if(null != qrCodeShowResult){
                QrcodeQueryRes result = qrCodeShowResult.getQrcodeQueryRes();
                if (null != result) {
                    // Set even when the result has no share info, which clears it to null.
                    this.qrcodeShareInfo = result.qrcodeShareInfo;
                    if(result.qrcodeShareInfo != null){
                    	// shareLink keeps its previous value when the share info is null.
                    	shareLink = result.qrcodeShareInfo.qrcodeShareLink;
                    }
                }
                // This reads the field, since the local of the same name is scoped to the if block
                // above.
                if (null != qrcodeShareInfo) {// 获取到分享内容
                    showShareDialog(qrcodeShareInfo, shareType);
                }
            }
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            LoggerFactory.getTraceLogger().error(TAG, "{[info=getShareContent], ["+e.getMessage()+"]}");
			// Dismissed before rethrowing so a progress dialog is not left on screen.
			dismissProgressDialog();
			throw e;
		}
	}

	/**
	 * Captured afresh each time the share dialog opens and read by onSelect.
	 */
	private Bitmap qrBitmap;
	/**
	 * 分享图片数据
	 */
    private byte[] shareImgBytes;
    private String shareLink;
    /**
     * 展示分享弹窗
     */
    @UiThread
    public void showShareDialog(final QrcodeShareInfo shareInfo, int stype) {
    	// Captured on the UI thread before the dialog opens, so every choice in it shares this one
    	// image.
    	qrBitmap = captureQrCodeBitmap();
    	dismissProgressDialog();
        final ShareService shareService = ((ShareService) mApp.getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName()));
        // The dialog is built from the channel mask stype and reports one chosen bit back to
        // onSelect.
        shareSelectDialog = new APShareSelectDialog(this, stype, new APShareSelectDialog.OnShareSelectListener() {
            @Override
            public void onSelect(int type) {
                // A missing service, share info or capture makes every choice a no-op.
                if (shareService == null || shareInfo == null || qrBitmap == null) return;
                ShareContent content = new ShareContent();
                // Each case starts from a full-quality PNG of the capture; only types 8 and 16 are
                // shrunk under the size limit. Types 128 and 64 put the message in the title and
                // the link in the content; the others put the message in the content.
                switch (type) {
                    case 8:
                        content.setUrl(shareLink);
                        int quality = 100;
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os);
                        if(type == 8 || type == 16){
                            // Integer division: the loop runs while the size is 31744 bytes or
                            // more, re-encoding as JPEG and lowering quality by 2 each pass; e.g.
                            // 40000 bytes gives 39 > 30, so JPEG at 100, then 98, and so on.
                            while( os.toByteArray().length / 1024 > 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os.toByteArray().length + "]}");
                                os.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality, os);
                                quality -= 2;
                            }
                        }
                        // The last encoding is kept in a field and passed to shareImage.
                        shareImgBytes = os.toByteArray();

                        content.setContent(shareInfo.qrcodeShareImgMsg);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    // Same steps as type 8.
                    case 16:
                        content.setUrl(shareLink);
                        int quality1 = 100;
                        ByteArrayOutputStream os1 = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os1);
                        if(type == 8 || type == 16){
                            while( os1.toByteArray().length /1024 > 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os1.toByteArray().length + "]}");
                                os1.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality1, os1);
                                quality1 -= 2;
                            }
                        }
                        shareImgBytes = os1.toByteArray();

                        content.setContent(shareInfo.qrcodeShareImgMsg);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    case 512:
                        content.setUrl(shareLink);
                        int quality2 = 100;
                        ByteArrayOutputStream os2 = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os2);
                        // For type 512 this test is false, so the full-quality PNG is sent as is.
                        if(type == 8 || type == 16){
                            while( os2.toByteArray().length /1024> 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os2.toByteArray().length + "]}");
                                os2.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality2, os2);
                                quality2 -= 2;
                            }
                        }
                        shareImgBytes = os2.toByteArray();

                        content.setContent(shareInfo.qrcodeShareImgMsg);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    // Unlike the image-message cases, the message becomes the title and the link
                    // the content.
                    case 128:
                        content.setUrl(shareLink);
                        int quality3 = 100;
                        ByteArrayOutputStream os3 = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os3);
                        if(type == 8 || type == 16){
                            while( os3.toByteArray().length /1024 > 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os3.toByteArray().length + "]}");
                                os3.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality3, os3);
                                quality3 -= 2;
                            }
                        }
                        shareImgBytes = os3.toByteArray();

                        content.setTitle(shareInfo.qrcodeShareImgMsg);
                        content.setContent(shareLink);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    case 64:
                        content.setUrl(shareLink);
                        int quality4 = 100;
                        ByteArrayOutputStream os4 = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os4);
                        if(type == 8 || type == 16){
                            while( os4.toByteArray().length /1024 > 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os4.toByteArray().length + "]}");
                                os4.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality4, os4);
                                quality4 -= 2;
                            }
                        }
                        shareImgBytes = os4.toByteArray();

                        content.setTitle(shareInfo.qrcodeShareImgMsg);
                        content.setContent(shareLink);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    case 4:
                        content.setUrl(shareLink);
                        int quality5 = 100;
                        ByteArrayOutputStream os5 = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os5);
                        if(type == 8 || type == 16){
                            while( os5.toByteArray().length /1024 > 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os5.toByteArray().length + "]}");
                                os5.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality5, os5);
                                quality5 -= 2;
                            }
                        }
                        shareImgBytes = os5.toByteArray();

                        content.setContent(shareInfo.qrcodeShareImgMsg);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    case 256:
                        content.setUrl(shareLink);
                        int quality6 = 100;
                        ByteArrayOutputStream os6 = new ByteArrayOutputStream();
                        qrBitmap.compress(CompressFormat.PNG, 100, os6);
                        if(type == 8 || type == 16){
                            while( os6.toByteArray().length /1024 > 30) {
                                LoggerFactory.getTraceLogger().info(TAG, "{[info=getByteArrByBitmap图片大于30K],[msg=" + os6.toByteArray().length + "]}");
                                os6.reset();
                                qrBitmap.compress(CompressFormat.JPEG, quality6, os6);
                                quality6 -= 2;
                            }
                        }
                        shareImgBytes = os6.toByteArray();

                        content.setContent(shareInfo.qrcodeShareImgMsg);
                        shareImage(shareImgBytes, content, shareService, type);
                        break;
                    // Any other type is ignored.
                    default:
                        break;
                }
            }
        });
        shareSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (shareSelectDialog != null) {
                    shareSelectDialog.dismiss();
                }
            }
        });
        // Not shown while the activity is finishing, since its window may already be going away.
        if (!isFinishing()) {
            shareSelectDialog.show();
        }
    }

    /**
     * Maps server channel keys to the dialog's type bits; each value is a distinct power of two,
     * so OR-ing them in loadShareOptions keeps every channel separate.
     */
    static Map<String, Integer> shareTypeMap = new HashMap();
    /**
     * 分享弹窗 Dialog
     */
    private APShareSelectDialog shareSelectDialog = null;
    static {
        shareTypeMap.put("SINA_WEIBO", 4);
        shareTypeMap.put("WEIXIN_FRIEND", 8);
        shareTypeMap.put("WEIXIN_FRIEND_CIRCLE", 16);
        shareTypeMap.put("QQ_FRIEND", 512);
        shareTypeMap.put("QQ_ZONE", 256);
        shareTypeMap.put("LAIWANG", 64);
        shareTypeMap.put("LAIWANG_FEED", 128);

    }


    /**
     * 分享
     * @param image
     * @param shareContent
     * @param shareService
     * @param shareType
     */
    @UiThread
    protected void shareImage(byte[] image, ShareContent shareContent, final ShareService shareService, int shareType) {
    	// Attaches the encoded bytes to the content and shares silently through ShareService with
    	// a fixed caller id; image must not be null, since its length is logged.
    	shareContent.setImage(image);
    	LoggerFactory.getTraceLogger().info("AccountQrCodeActivity", "imgLength="+image.length+";type="+shareType);
		LoggerFactory.getTraceLogger().info("AccountQrCodeActivity", "content="+shareContent.toString()+";type="+shareType);
        shareService.silentShare(shareContent, shareType, "20000019");
    }
	
	/**
	 * Returns the status bar height in pixels, or 0 when both lookups fail.
	 */
	public final int getStatusBarHeight() {
        Rect frame = new Rect();
        // The top of the visible frame equals the status bar height when the window lies below it;
        // it can be 0, for example in full screen.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if(statusBarHeight == 0){
        	// 取不到时通过反射读取系统状态栏高度
        	try {
        		// The fallback reads the platform's internal dimen class through reflection.
        		Class<?> c = Class.forName("com.android.internal.R$dimen");
        		Object obj = c.newInstance();
        		Field field = c.getField("status_bar_height");
        		// The field holds a resource id, not a size; getDimensionPixelSize resolves it for
        		// the current density.
        		int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);
        	} catch (Exception e) {
        		// On failure 0 is returned, and the tap test then uses raw screen coordinates for
        		// the layout top.
        		LoggerFactory.getTraceLogger().info(TAG, "获取状态栏高度失败，会导致点击二维码下面的外部临近区域，不会关闭页");
        	}
        }
        return statusBarHeight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser's request code 4370 is handled here; every code still reaches super
        // below.
        if(requestCode == 4370){
            switch (resultCode){
                case 3:
                    // Result 3: shows the tip dialog whose negative button saves the card.
                    showSaveTipDialog(getString(R.string.continue_save_qrcode), "save_qrcode");
                    break;
                case 1:
                    // Result 1: builds the channel mask and opens the share dialog via a worker
                    // thread.
                    loadShareOptions();
                    break;
                case 4:
                    // Result 4: restyle. The progress dialog is closed by the image load's display
                    // or error callback.
                    showProgressDialog("");
                    if(null != qrcodeImageStyleList ){
                        int currentStyleIndex = 0;
                        // Next-style index: an empty or unknown current style goes to 0, otherwise
                        // the next index with wrap-around. Example with list [a, b, c]: current b
                        // gives 2; current c gives 3, equal to the size, so 0.
                        if(TextUtils.isEmpty(qrPicStyle)){
                            currentStyleIndex = 0;
                        }else if(!qrcodeImageStyleList.contains(qrPicStyle)){
                            currentStyleIndex = 0;
                        }else{
                            int index = qrcodeImageStyleList.indexOf(qrPicStyle);
                            ++index;
                            if(index == qrcodeImageStyleList.size()){
                                currentStyleIndex = 0;
                            }else{
                                currentStyleIndex = index;
                            }
                        }
                        final int styleIndex = currentStyleIndex;//动态换图片
                        // The server image URL with the chosen style and trans=false appended as
                        // query parameters.
                        String qrCodeImageUrlStyle = qrCodeShowResult.getQrcodeQueryRes().qrcodeImageUrl+"&style="+qrcodeImageStyleList.get(styleIndex)+"&trans=false";
                        LoggerFactory.getTraceLogger().info(TAG, "new Image Url" + qrCodeImageUrlStyle);
                        MultimediaImageService service = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
                        if (null != service) {//加载图片
                            APImageLoadRequest imageLoadRequest = new APImageLoadRequest();
                            // Requested at 1280×1280 px.
                            imageLoadRequest.height = 1280;
                            imageLoadRequest.width = 1280;
                            imageLoadRequest.path = qrCodeImageUrlStyle;
                            imageLoadRequest.displayer = new APDisplayer() {

                                @Override
                                public void display(View view, final Drawable drawable, String path) {
                                    if (null != drawable) {
                                        dismissProgressDialog();
                                        // Shown at once; the cache update follows off the UI
                                        // thread.
                                        qrCodeImgView.setImageDrawable(drawable);
                                        if(null == taskScheduleService){
                                            LoggerFactory.getTraceLogger().info(TAG, "mImageWorker change QRcode mScheduleService is null");
                                        }else{
                                            final int styleTempIndex = styleIndex;//动态换图片
                                            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Bitmap headBitmap = ((BitmapDrawable) drawable).getBitmap();
                                                    // qrPicStyle changes only after a successful load,
                                                    // so a failed restyle makes the next attempt start
                                                    // from the same style.
                                                    qrPicStyle = qrcodeImageStyleList.get(styleTempIndex);
                                                    // Stores the new PNG bytes and style, so the next
                                                    // visit shows this style from cache.
                                                    qrCodeBiz.updateCacheQrCodeData(userId,qrCodeShowResult.getQrcodeQueryRes(), bitmapToPngBytes(headBitmap),qrPicStyle);
                                                    LoggerFactory.getTraceLogger().info(TAG, "缓存更新完毕");
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            imageLoadRequest.callback = new APImageDownLoadCallback() {

                                @Override
                                public void onSucc(APImageDownloadRsp arg0) {
                                }

                                @Override
                                public void onProcess(String arg0, int arg1) {
                                }

                                @Override
                                public void onError(APImageDownloadRsp arg0, Exception arg1) {
                                    LoggerFactory.getTraceLogger().error(TAG, "更换二维码样式失败");
                                    // On failure the old image stays and the progress dialog is
                                    // closed.
                                    toast(getString(R.string.qrcode_change_style_failed), 0);
                                    dismissProgressDialog();

                                }
                            };
                            service.loadImage(imageLoadRequest, "security_long");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	protected void onPause() {
    	super.onPause();
        LoggerFactory.getTraceLogger().debug(TAG, "onpause isAlertStyle = " + isAlertStyle);
		// Unregisters only in full-page mode, mirroring onResume, so the observer is active only
		// while the page is in front.
		if (!isAlertStyle) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	@Override
    protected void onResume() {
		super.onResume();
        LoggerFactory.getTraceLogger().debug(TAG, "onResume isAlertStyle = " + isAlertStyle);
		if (!isAlertStyle) {
			// notifyForDescendants is true, so changes to single images under the collection reach
			// the observer with their own URIs.
			getContentResolver().registerContentObserver(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
					contentObserver);
		}
	}
}
