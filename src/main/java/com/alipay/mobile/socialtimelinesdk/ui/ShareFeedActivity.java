/*
 * Lets the user edit and send a share post built from a SocialMediaMessage that the caller hands
 * over through static setters before the screen starts. onCreate moves the pending message and
 * result handler into instance fields. initViews then checks them and the intent, and builds the
 * title bar, emoji panel, @-mention and location pickers, visible-range label and media preview;
 * if any check fails it finishes the screen. The send button either publishes through the timeline
 * publish service or passes the message to the result handler, first uploading link thumbnail
 * bytes when needed. The pickers, refreshUserMsg and the send path share message (hints, location,
 * visibility) and groupingData.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.Location;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.HintSelectManager;
import com.alipay.mobile.socialcommonsdk.api.util.TLBaseSpanUtil;
import com.alipay.mobile.socialcommonsdk.api.util.LocationSelectManager;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialtimelinesdk.data.GroupingData;
import com.alipay.mobile.socialtimelinesdk.utils.PCEMontionUtil;
import com.alipay.mobile.socialtimelinesdk.utils.PCEditBottomUtil;
import com.alipay.mobile.socialtimelinesdk.utils.PCUtilz;
import com.alipay.mobile.socialtimelinesdk.utils.PublishedMsgClickanleSpan;
import com.alipay.mobile.socialtimelinesdk.view.UserMsgView;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "layout_share")
public class ShareFeedActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Filled in initViews. If it is null the screen finishes, and refreshUserMsg uses it for the
	 * fallback display name.
	 */
	private UserInfo userInfo;
	
	/**
	 * Handoff slots for the launcher: setPendingMessage and setPendingResultHandler must be called
	 * before the activity starts. onCreate takes both values and nulls them, so each pending value
	 * reaches one activity instance only.
	 */
	private static SocialMediaMessage pendingMessage;
	private static SocialSdkShareService.ShareResultHandler pendingResultHandler;
	
	/**
	 * Read from the "actionType" extra. "type_share" publishes directly, "type_open_ui" hands the
	 * message to resultHandler, and any other value makes initViews finish.
	 */
	private String actionType;
	/**
	 * May be null for "type_share", which is why the callers check it. dispatchToTarget calls it
	 * without a check because initViews finishes when "type_open_ui" arrives without a handler.
	 */
	private SocialSdkShareService.ShareResultHandler resultHandler;
	/**
	 * Required. initViews finishes when it is null or its media type is not 2, 3 or 4.
	 */
	SocialMediaMessage message;
	/**
	 * The chosen visible range. It starts as "public" and is replaced by the result of the
	 * grouping page; the value "private" blocks @-mentions.
	 */
	GroupingData groupingData;
	HintSelectManager hintSelectManager;
	LocationSelectManager locationSelectManager;
	
	@ViewById(resName="title")
	protected APTitleBar titleBar;
	@ViewById(resName="empty_bg")
	protected APTextView emptyBgView;
	@ViewById(resName="life_edit_rl")
	protected KeyBoardRelativeLayout lifeEditLayout;
	@ViewById(resName="user_info_layout")
	protected UserMsgView userInfoView;
	
	@ViewById(resName="media_info_area")
	protected View mediaInfoArea;
	@ViewById(resName="et_user_input")
	protected APEditText editText;
	
	@ViewById(resName="link_area")
	protected View linkArea;
	@ViewById(resName="link_thumb")
	protected APImageView linkThumbView;
	@ViewById(resName="link_title")
	protected APTextView linkTitleView;
	
    @ViewById(resName="single_image")
    protected APImageView singleImageView;
    @ViewById(resName="gif_tag")
    protected APImageView gifTagView;
    @ViewById(resName="single_image_area")
    protected APRelativeLayout singleImageArea;
	
	/**
	 * Looked up in initViews before any image is loaded through it.
	 */
	private MultimediaImageService imageService;
	
	@ViewById(resName="emotionContent")
	protected APFrameLayout emotionContainer;
	private EmotionsLayout emotionsLayout;
	private PCEMontionUtil emotionUtil;
	@ViewById(resName="common_operation_bar")
	protected EditBottomView bottomBar;
	private PCEditBottomUtil editBottomUtil;
	
	/**
	 * Guards against a double send: once set, later taps on the send button return at once.
	 */
	private boolean submitting = false;
	
	public static void setPendingResultHandler(SocialSdkShareService.ShareResultHandler resultHandler){
		pendingResultHandler = resultHandler;
	}
	
	public static void setPendingMessage(SocialMediaMessage message){
		pendingMessage = message;
	}
	
	/**
	 * Type 1 inserts the emoji text at the selection start, leaving any selected text in place
	 * after it. Type 2 with "del" acts as a backspace. Other types do nothing.
	 */
	public class OnEmotionClick implements EmotionsLayout.OnClickEmotionListener {
		public void onClick(EmotionModelVO vo, String value, int type, int detailNumber, int comeFrom) {
			// Both ends are read before the text is changed, so the insert or delete uses the
			// selection as it was at the tap.
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();

			switch (type) {
				case 1:
					editText.getText().insert(selectionStart, value);
					break;
				case 2:
					if (value.equalsIgnoreCase("del")) {
						Editable editable = editText.getText();
						int length = editable.length();
						// With an empty text or the cursor at position 0 there is nothing before
						// the cursor to delete, so the tap is ignored.
						if (length > 0 && selectionEnd > 0) {
							// A selection is deleted whole. Otherwise the emoji or character
							// before the cursor is deleted by deleteElement.
							if (selectionStart != selectionEnd) {
								editable.delete(selectionStart, selectionEnd);
							} else {
								TLBaseSpanUtil.deleteElement(editable, selectionEnd);
							}
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Shows the single-image preview; tapping it opens the photo browser with this one image. A
	 * GIF is shown as a fixed 82dp square with a tag overlay, while other images get a view size
	 * computed from the display width and the image's own size.
	 */
	private void bindImageMedia(final ImageObject imageObject) {
		mediaInfoArea.setVisibility(View.VISIBLE);
		linkArea.setVisibility(View.GONE);
		singleImageArea.setVisibility(View.VISIBLE);
		singleImageArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		        Bundle bundle = new Bundle();
		        bundle.putBoolean("previewClickExit", true);
		        // Width, height and size come straight from the ImageObject so the browser gets
		        // the same metadata the preview uses. The subtype is 100 for GIFs and 0 otherwise.
		        PhotoInfo photoInfo = new PhotoInfo(imageObject.imageUrl);
		        photoInfo.setMediaSubType(0);
		        if (imageObject.hasGif) {
		            photoInfo.setMediaSubType(100);
		        }
		        photoInfo.setPhotoWidth(imageObject.imageWidth);
		        photoInfo.setPhotoHeight(imageObject.imageHeight);
		        photoInfo.setPhotoSize(imageObject.size);
		        List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		        imageUrls.add(photoInfo);
		        ((PhotoService)mApp.getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName()))
		        	.browsePhoto(mApp, imageUrls, bundle, null);
			}
		
		});

		if (imageObject.hasGif) {
			// The padding is cleared only on the GIF path; the static-image path leaves it
			// unchanged.
			singleImageArea.setPadding(0, 0, 0, 0);
			ViewGroup.LayoutParams params = singleImageView.getLayoutParams();
			params.width = DensityUtil.dip2px(this, 82);
	        params.height = DensityUtil.dip2px(this, 82);
	        singleImageView.setLayoutParams(params);
			gifTagView.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder().usingSourceType(true)
					.showImageOnLoading(getResources().getDrawable(R.drawable.default_photo))
					.build();
			imageService.loadImage(imageObject.imageUrl, singleImageView,
					options, null, MultiCleanTag.ID_OTHERS);
		} else {
			// The longest side is capped at 576dp and at the screen width minus 44dp. For example,
			// if 576dp is 1728px and 44dp is 132px on a 1080px-wide screen, then maxWidth is 948
			// and max becomes 948.
			int max = DensityUtil.dip2px(this, 576);
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int maxWidth = display.getWidth() - DensityUtil.dip2px(this, 44);
			// A reported width of 0 would give a negative cap, so the 576dp limit is kept in that
			// case.
			if (0 != maxWidth) {
				max = Math.min(max, maxWidth);
			}
			// The service maps the requested square to the nearest server image size, which is
			// then used both as the load size and as the bound for the view.
			Size showSize = imageService.getDjangoNearestImageSize(new Size(max, max));
			Size originalImg = new Size(max, max);
			// When the width or height is unknown (0), the square max size stands in for the
			// original dimensions so the aspect calculation still has valid input.
			if(imageObject.imageWidth != 0 && imageObject.imageHeight != 0) {
				originalImg = new Size(imageObject.imageWidth, imageObject.imageHeight);
			}
			int maxSize = showSize.getWidth() > showSize.getHeight() ? showSize.getWidth() : showSize.getHeight();
			// Returns the view width in [0] and height in [1], fitted within maxSize from the
			// original proportions.
			int[] viewSize = imageService.calculateCutImageRect(originalImg.getWidth(),
					originalImg.getHeight(), maxSize, imageObject.imageUrl);
	        ViewGroup.LayoutParams params = singleImageView.getLayoutParams();
	        params.width = viewSize[0];
	        params.height = viewSize[1];
	        singleImageView.setLayoutParams(params);

	        imageService.loadImage(imageObject.imageUrl, singleImageView, getResources().getDrawable(R.drawable.default_photo), null,
	                showSize.getWidth(), showSize.getHeight(),
	                null, originalImg, MultiCleanTag.ID_OTHERS);
		}
	}
	
	/**
	 * Stores the chosen accounts in message.hints (an empty list for null) and syncs the @ badge
	 * count and selected state. Called by the picker, and with null when a private range clears
	 * the selection.
	 */
	private void updateAtHints(List<ContactAccount> accounts) {
		if (accounts == null) {
			message.hints = new ArrayList<ContactAccount>();
		} else {
			// The cast stores the caller's list object itself, so message.hints and the caller
			// share one list.
			message.hints = (ArrayList<ContactAccount>) accounts;
        }
		if (accounts != null && accounts.size() > 0) {
			bottomBar.setAtViewNum(accounts.size());
			bottomBar.getAtNumView().setVisibility(View.VISIBLE);
			bottomBar.setAtIsSelect(true);
		} else {
			bottomBar.setAtViewNum(0);
			bottomBar.getAtNumView().setVisibility(View.GONE);
			bottomBar.setAtIsSelect(false);
		}
		refreshUserMsg();
	}
	
	/**
	 * Setting editState to 0 and refreshing collapses the panel; onKeyDown treats state 2 as the
	 * open panel.
	 */
	private void hideEmotionPanel() {
		emotionUtil.editState = 0;
		emotionUtil.refreshState();
	}
	
    /**
     * Returns "" when no location is set or its name is blank. onPoiSelect uses the empty result
     * to switch the location button off, and refreshUserMsg passes it to the header.
     */
    final String getLocationName() {
        if (message.location != null && !TextUtils.isEmpty(message.location.locationName)) {
            return message.location.locationName;
        }
        return "";
    }
	
	/**
	 * Every break in the do-while(false) block falls through to finish(), so only a run that
	 * passes all checks reaches the return and keeps the screen open.
	 */
	@AfterViews
	protected final void initViews() {
		userInfo = BaseHelperUtil.obtainUserInfo();
		do {
			if (null == userInfo) {
				SocialLogger.error("tm", "ShareFeed userInfo is null ");
                break;
			}
			Intent intent = getIntent();
            // message is null when the launcher did not call setPendingMessage, or when this
            // instance's onCreate found the slot already taken.
            if (null == intent || null == intent.getExtras() || null == message) {
                break;
            }
			if (message.mediaObject.type() == 4
					|| message.mediaObject.type() == 3
			        || message.mediaObject.type() == 2) {
				actionType = intent.getStringExtra("actionType");
				if (!TextUtils.equals(actionType, "type_share")
						&& !TextUtils.equals(actionType, "type_open_ui")) {
			        break;
				}
				// Needed because dispatchToTarget calls resultHandler without a null check.
				if (TextUtils.equals(actionType, "type_open_ui") && null == resultHandler) {
			        break;
				}
			} else {
                break;
            }
			
			imageService = (MultimediaImageService)AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
			editText.addTextChangedListener(textWatcher);
			bottomBar.getAtView().setVisibility(View.VISIBLE);
			bottomBar.getLocationView().setVisibility(View.VISIBLE);
			
	        // Makes the field focusable in touch mode, then drops and requests focus so the field
	        // ends up focused.
	        editText.setFocusable(true);
	        editText.setFocusableInTouchMode(true);
	        editText.clearFocus();
	        editText.requestFocus();
	        
	        //标题处理
	        String title = getIntent().getStringExtra("extra_share_feed_title");
	        // Falls back to the default share title when the "extra_share_feed_title" extra is
	        // missing or empty.
	        title = TextUtils.isEmpty(title) ? getString(com.alipay.mobile.socialtimelinesdk.R.string.default_share_feed_title) : title;
	        titleBar.setTitleText(title);
            titleBar.setGenericButtonVisiable(true);
	        titleBar.setGenericButtonText(getResources().getString(com.alipay.mobile.socialtimelinesdk.R.string.send));
	        titleBar.setGenericButtonListener(titleClickListener);
	        titleBar.getTitleTextView().setTextColor(Color.BLACK);
			titleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
	        
			// Starts hidden. When shown, a tap on it hides both the keyboard and the emoji panel.
			emptyBgView.setVisibility(View.GONE);
			emptyBgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PCUtilz.hideKeyboard(ShareFeedActivity.this, editText);
					hideEmotionPanel();
				}
			});
	
	        //表情显示处理
	        emotionsLayout = new EmotionsLayout(ShareFeedActivity.this, null, new OnEmotionClick(), 1);
	        emotionContainer.addView(emotionsLayout);
	        // The util gets the stored keyboard height so the panel can match it before the
	        // keyboard has been measured in this screen.
	        emotionUtil = new PCEMontionUtil(this, emotionsLayout, emotionContainer, editText, bottomBar, PCUtilz.getKeyboardHeight(this), (byte) 0);
	        emotionUtil.setTipView(emptyBgView);
	        emotionUtil.refreshState();
	        
	        //@处理
	        hintSelectManager = new HintSelectManager(bottomBar.getAtView(), new HintSelectManager.OnHintSelectedListener(){

				@Override
				public void onHintBtnClick() {
				}

				@Override
				public boolean onClickOpenPage() {
					if (TextUtils.equals("private", groupingData.range)) {
						alert(null,  getString(com.alipay.mobile.socialtimelinesdk.R.string.published_select_private_tips),
								getString(com.alipay.mobile.socialtimelinesdk.R.string.confirm),
				    			null, null, null);
						return false;
					}
					return true;
				}

				@Override
				public void onHintSelected(List<ContactAccount> list) {
					updateAtHints(list);
				}
	        	
	        });
	        
	        //位置处理
	        locationSelectManager = new LocationSelectManager(bottomBar.getLocationView(),
	        		new LocationSelectManager.OnPoitionSelectedListener() {

						@Override
						public void onPoiSelect(PoiItemExt itemExt) {
							Location location = new Location();
							location.locationName = itemExt.getTitle();
							location.locationScheme = itemExt.getUrl();
							message.location = location;
							if (!TextUtils.isEmpty(getLocationName())) {
								bottomBar.setLocationIsSelect(true);
	                        } else {
	                        	bottomBar.setLocationIsSelect(false);
	                        }
							refreshUserMsg();
						}

						@Override
						public void onPoiDelete() {
                            message.location = null;
                            bottomBar.setLocationIsSelect(false);
                            refreshUserMsg();
                            SocialLogger.info("tm", " onPoiDelete ");
						}

						@Override
						public LatLonPoint getPresetLocation() {
							return null;
						}
	        	
	        });
	
			// At most 30 accounts can be picked for @-mentions.
			hintSelectManager.setMultiMaxCount(30);
	        
			//用户信息处理
			userInfoView.setUsetIcon(userInfo.getUserAvatar());
			// Must come after hintSelectManager is created, because refreshUserMsg reads its
			// selected accounts.
			refreshUserMsg();
			userInfoView.setOnClickLocationListener(new PublishedMsgClickanleSpan.PublishedMsgSpanListener(){
	            @Override
	            public void onSpanClicked() {
	            	locationSelectManager.openSelectPoi();
	            }
	        });
			
			// All three extras are optional: the two booleans default to false, and a missing
			// visibility_text keeps the default range name.
			boolean disableAt = getIntent().getBooleanExtra("extra_disable_at_person", false);
			boolean disableVisible = getIntent().getBooleanExtra("extra_disable_visible_range", false);
			String visibleText = getIntent().getStringExtra("visibility_text");
			
			//按钮栏初始化
			bottomBar.getCapView().setVisibility(View.GONE);
			bottomBar.getPhoneView().setVisibility(View.GONE);
			if (disableAt) {
				bottomBar.getAtFLayout().setVisibility(View.GONE);
			} else {
				bottomBar.getAtFLayout().setVisibility(View.VISIBLE);
			}
			
			//可见范围
			if (disableVisible) {
				userInfoView.setRangeClickable(false);
			} else {
				userInfoView.setRangeClickable(true);
				userInfoView.setOnRangeMsgClickListener(this);
			}
			
			// The default range is "public" under the "all" label. visibility_text replaces only
			// the shown label, not the range value.
			groupingData = new GroupingData();
			groupingData.rangeName = getResources().getString(com.alipay.mobile.socialtimelinesdk.R.string.published_grouping_range_all);
			groupingData.range = "public";
			if (!TextUtils.isEmpty(visibleText)) {
				userInfoView.setRangeInfo(groupingData.range, visibleText);
			} else {
				userInfoView.setRangeInfo(groupingData.range, groupingData.rangeName);
			}
			
			//Icon提前传入
			Bitmap groupIcon = (Bitmap)getIntent().getParcelableExtra("extra_visible_range_icon");
			if (groupIcon != null) {
				userInfoView.setGroupIcon(groupIcon);
			}
			userInfoView.setMultimediaImageService(imageService);
	        userInfoView.setUsetIcon(userInfo.getUserAvatar());
            userInfoView.setOnClickAtListener(new PublishedMsgClickanleSpan.PublishedMsgSpanListener() {

                @Override
                public void onSpanClicked() {
                	hintSelectManager.openSelectPage();
                }

            });
            // A non-empty "extra_hints" extra replaces the input field's hint text.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_hints"))) {
            	String hints = String.valueOf(getIntent().getStringExtra("extra_hints"));
                editText.setHint(hints);
            }
			
			//内容初始化
	        if (message.mediaObject.type() == 1) {
	        	mediaInfoArea.setVisibility(View.GONE);
	        } else if (message.mediaObject.type() == 4){
	        	mediaInfoArea.setVisibility(View.VISIBLE);
	        	linkArea.setVisibility(View.VISIBLE);
	    		singleImageArea.setVisibility(View.GONE);
	        	
	        	// A thumbnail URL wins over raw bytes. Bytes are decoded at the square
	        	// url_recognition_icon_size dimension; with neither, the view keeps whatever the
	        	// layout gives it.
	        	LinkObject mediaObj = (LinkObject)message.mediaObject;
	        	linkTitleView.setText(mediaObj.linkTitle);
	        	byte[] thumbData = ((LinkObject)message.mediaObject).thumbByte;
	        	String thumbUrl = ((LinkObject)message.mediaObject).linkThumbUrl;
	        	int thumbSize = 0;
	        	if(!TextUtils.isEmpty(thumbUrl)) {
	        		imageService.loadImage(thumbUrl, linkThumbView,
	        				getResources().getDrawable(com.alipay.mobile.socialtimelinesdk.R.drawable.link_default),
	        				MultiCleanTag.ID_TIMELINE);
	        	} else if (thumbData != null && thumbData.length > 0) {
		        	thumbSize = getResources().getDimensionPixelSize(com.alipay.mobile.socialtimelinesdk.R.dimen.url_recognition_icon_size);
		            imageService.loadImage(thumbData, linkThumbView,
		                    getResources().getDrawable(com.alipay.mobile.socialtimelinesdk.R.drawable.link_default),
		                    thumbSize, thumbSize, null, null, MultiCleanTag.ID_TIMELINE);
	        	}
	        } else if (message.mediaObject.type() == 3) {
	        	// Only the first image of a multi-image message is previewed; an empty list shows
	        	// no preview.
	        	MultiImageObject mediaObj = (MultiImageObject)message.mediaObject;
	        	if (!mediaObj.multiImages.isEmpty()) {
	        		bindImageMedia(mediaObj.multiImages.get(0));
	        	}
	        } else if (message.mediaObject.type() == 2) {
				bindImageMedia((ImageObject)message.mediaObject);
	        }
	        
	        //底部操作栏处理
	        editBottomUtil = new PCEditBottomUtil(this, lifeEditLayout, bottomBar, editBottomListener);
	        editBottomUtil.bindClickListeners(false, false, false);
	        return;
	    } while (false);
		finish();
	}
	
	@UiThread
	protected void refreshUserMsg() {
		String name = TextUtils.isEmpty(message.userName) ? userInfo.getShowName() : message.userName;
		userInfoView.renderPublishedContent(name, getLocationName(),
				hintSelectManager.getAllSelectAccount(),
				message.appraiseAction, message.appraiseTarget);
	}
	
	/**
	 * Only onTextChanged does work: it turns emoji codes in the changed range [start, start+count)
	 * into spans sized to the field's emoji size. The cast to Spannable relies on the EditText
	 * text being editable.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			TLBaseSpanUtil.parseEmotionEdit(ShareFeedActivity.this, (Spannable) s, start, count, editText.getEmojiSize());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * 标题右侧按钮(发送)点击事件监听器
	 */
	private OnClickListener titleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (submitting)
				return;
			submitting = true;
			PCUtilz.hideKeyboard(ShareFeedActivity.this, editText);
			
			message.title = editText.getText().toString();
			if (groupingData != null) {
				// groupingData can be null after onActivityResult stores a result without data;
				// message then keeps its existing visible fields.
				message.visible = groupingData.getIntTypeRange();
				message.visibleRange = groupingData.groupingRange;
			}
			
			if (message.mediaObject.type() == 4) {
				uploadLinkThumbAndShare();
			} else {
				if (TextUtils.equals(actionType, "type_share")) {
					shareDirect();
				} else {
					dispatchToTarget();
				}
			}
		}
	};
	
	/**
	 * Runs off the UI thread because the upload is synchronous. The upload happens only when there
	 * are thumbnail bytes and no URL. On success the returned cloud id becomes linkThumbUrl;
	 * otherwise the message goes out with its bytes and an empty URL.
	 */
	@Background
	protected void uploadLinkThumbAndShare() {
		LinkObject mediaObj = (LinkObject)message.mediaObject;
		if (mediaObj.thumbByte != null && mediaObj.thumbByte.length > 0 
				&& TextUtils.isEmpty(mediaObj.linkThumbUrl)) {
			showProgressDialog(null);
	        MultimediaImageService mis = (MultimediaImageService)mApp.getMicroApplicationContext()
	                .findServiceByInterface(MultimediaImageService.class.getName());
	        APImageUpRequest req = new APImageUpRequest();
	        req.isSync = true;
	        req.fileData = mediaObj.thumbByte;
	        APMultimediaTaskModel model = mis.uploadImage(req, MultiCleanTag.ID_TIMELINE);
	        if (model != null && !TextUtils.isEmpty(model.getCloudId())) {
	        	mediaObj.linkThumbUrl = model.getCloudId();
	        }
	        dismissProgressDialog();
		}
		if (TextUtils.equals(actionType, "type_share")) {
			shareDirect();
		} else {
			dispatchToTarget();
		}
	}
	
	/**
	 * Passes the message under the "message" key. When the handler returns true, the screen closes
	 * 500ms later; when it returns false, the screen stays open.
	 */
	@UiThread
	protected void dispatchToTarget() {
        Bundle data = new Bundle();
        data.putSerializable("message", message);
        if (resultHandler.onTargetSelected(this, data)) {
        	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 500);
        }
	}
	
	/**
	 * Runs on a background thread because the publish service is called synchronously. Once
	 * shareMessageDirect returns, success is reported through onShareSucceeded.
	 */
	@Background
	protected void shareDirect() {
		((SocialSdkTimelinePublishService)mApp.getMicroApplicationContext()
        		.findServiceByInterface(SocialSdkTimelinePublishService.class.getName()))
        		.shareMessageDirect(message);
		onShareSucceeded();
	}
	
	/**
	 * Shows the success toast, tells the optional handler with a null argument, then closes the
	 * screen.
	 */
	@UiThread
	protected void onShareSucceeded() {
		toast(getResources().getString(com.alipay.mobile.socialtimelinesdk.R.string.share_success), Toast.LENGTH_SHORT);
		if (null != resultHandler) {
			resultHandler.onShareSucceed(null);
		}
		finish();
	}
	
	/**
	 * Only the emotion button is handled here. Keyboard show and hide events are forwarded so the
	 * emoji panel can adjust to the keyboard height.
	 */
	private PCEditBottomUtil.EventListener editBottomListener = new PCEditBottomUtil.EventListener() {

		@Override
		public void onItemClick(View clickView) {
			if (clickView == bottomBar.getEmotionView()) {
				emotionUtil.toggleEmotion();
			}
		}
		
		@Override
		public void onKeyboardShown(int keyboardHeight) {
			emotionUtil.onKeyboardShown(keyboardHeight);
		}
		
		@Override
		public void onKeyboardHidden() {
			emotionUtil.onKeyboardHide();
		}
	};
	
	/**
	 * Handles the grouping page's result; requestCode is not checked, so any OK result carrying
	 * "result_data" replaces groupingData. Switching to "private" clears any selected @ accounts
	 * and shows the tip.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode && data != null) {
			groupingData = (GroupingData) data.getSerializableExtra("result_data");
			if (null != groupingData) {
                userInfoView.setRangeInfo(groupingData.range, groupingData.rangeName);
                if (TextUtils.equals("private", groupingData.range)) {
                	if (!hintSelectManager.getAllSelectAccount().isEmpty()) {
                		// The manager's list is cleared first, then updateAtHints(null) resets
                		// message.hints, the badge and the header.
                		hintSelectManager.getAllSelectAccount().clear();
                		updateAtHints(null);
                		
                		alert(null,  getString(com.alipay.mobile.socialtimelinesdk.R.string.published_select_private_tips),
                				getString(com.alipay.mobile.socialtimelinesdk.R.string.confirm),
                    			null, null, null);
                	}
                }
            }
		}
	}
	
	/**
	 * Asks for confirmation. Exit notifies the optional handler of the cancel and finishes; the
	 * cancel button has no listener, so the dialog just closes.
	 */
	@Override
    public void onBackPressed() {
        alert(null, getString(com.alipay.mobile.socialtimelinesdk.R.string.cancel_feed_publish),
        		getString(com.alipay.mobile.socialtimelinesdk.R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	if (null != resultHandler) {
                        	resultHandler.onShareCanceled(null);
                    	}
                    	finish();
                    }
                }, getString(com.alipay.mobile.socialtimelinesdk.R.string.cancel), null);
    }
	
	/**
	 * Reacts only to the range row, opening the grouping page with the current data as "old_data"
	 * under request code 7. The choice comes back through onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if (v == userInfoView.getRangeClickView()) {
            Intent intent = new Intent(this, PublishedGroupingActivity_.class);
            intent.putExtra("old_data", groupingData);
            mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 7);
		}
	}
	
	/**
	 * Takes the pending handler and message and clears the static slots, so message and
	 * resultHandler are set before initViews reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultHandler = pendingResultHandler;
		pendingResultHandler = null;
		message = pendingMessage;
		pendingMessage = null;
	}
	
	/**
	 * A back press while the emoji panel is open (editState 2) only closes the panel. Otherwise
	 * the default handling runs, which leads to the exit dialog in onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& KeyEvent.ACTION_DOWN == event.getAction()) {
			// 表情面板展开时，返回键先收起面板
			if (2 == emotionUtil.editState) {
				hideEmotionPanel();
				handled = true;
			}
		}
		if (!handled) {
			return super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
