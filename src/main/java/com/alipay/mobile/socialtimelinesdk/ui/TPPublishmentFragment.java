/*
 * Runs a publish page for a timeline post. initParameters copies the launch intent extras into a
 * PubParamsHelper, and afterViews builds the editor for text, photos, one video, a link card,
 * location, @ mentions and topics. On send, publishTo packs the content into a SocialMediaMessage
 * and hands it to the PublishmentListener stored under "tpType" in PublishComponentHelper.
 * afterViews must run before any handler, because it creates every helper those handlers use.
 * Content changes pass through setGenericButtonStatus and resetEditLayout. The page closes through
 * notifyPublishEnd with a status code.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.compositeui.imagepicker.ImagePickerView;
import com.alipay.mobile.beehive.photo.view.PhotoGridMatchLayout;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserMediaInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserModel;
import com.alipay.mobile.personalbase.service.MediaBrowserService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.Location;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.HintSelectManager;
import com.alipay.mobile.socialcommonsdk.api.util.LocationSelectManager;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.data.GroupingData;
import com.alipay.mobile.socialtimelinesdk.data.PublishComponentHelper;
import com.alipay.mobile.socialtimelinesdk.data.PublishedTipsHelper;
import com.alipay.mobile.socialtimelinesdk.processer.FeedHelper;
import com.alipay.mobile.socialtimelinesdk.utils.PCBurryAgent;
import com.alipay.mobile.socialtimelinesdk.utils.PCEMontionUtil;
import com.alipay.mobile.socialtimelinesdk.utils.PCEditBottomUtil;
import com.alipay.mobile.socialtimelinesdk.utils.PCTopicUtil;
import com.alipay.mobile.socialtimelinesdk.utils.PCUtilz;
import com.alipay.mobile.socialtimelinesdk.utils.PubLishedLogUtil;
import com.alipay.mobile.socialtimelinesdk.utils.PubParamsHelper;
import com.alipay.mobile.socialtimelinesdk.utils.PublishedMsgClickanleSpan;
import com.alipay.mobile.socialtimelinesdk.utils.PublishedPhotoHelper;
import com.alipay.mobile.socialtimelinesdk.utils.SingleChoiceManager;
import com.alipay.mobile.socialcommonsdk.api.util.TLBaseSpanUtil;
import com.alipay.mobile.socialtimelinesdk.utils.TlLink2CardManager;
import com.alipay.mobile.socialtimelinesdk.view.PublishEditText;
import com.alipay.mobile.socialtimelinesdk.view.UserMsgView;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment watches its own edit text as a TextWatcher. It is also the click handler for the
 * link card view, the range view and the video area, and onClick tells these apart by identity.
 */
@EFragment(resName = "layout_tp_publishment_fragment")
public class TPPublishmentFragment extends Fragment
  implements TextWatcher, View.OnClickListener
{
  /**
   * Looked up in afterViews. It measures photos in refreshPhotoSizes and loads the link card icon
   * and the tiny goal icon.
   */
  protected MultimediaImageService imageService;
  /**
   * Created in afterViews. startCapture does nothing while this or captureService is null.
   */
  protected CaptureListener captureListener;
  /**
   * Fetched lazily the first time a shot or a picked video needs a thumbnail path.
   */
  protected MultimediaVideoService videoService;
  protected SocialBaseFragmentActivity activity;
  protected MicroApplication application;
  protected PubParamsHelper params;
  protected PublishedTipsHelper tipsHelper;
  protected HintSelectManager hintSelectManager;
  protected GroupingData groupingData;
  /**
   * Taken from the photo helper's image size. Its height is sent to the capture page as the
   * preload thumbnail size.
   */
  protected Size thumbSize;
  protected PublishedPhotoHelper photoHelper;
  private TlLink2CardManager link2CardManager;
  private SingleChoiceContextMenu choiceMenu;
  PCTopicUtil topicUtil;
  private EmotionsLayout emotionsLayout;
  private PCEMontionUtil emotionUtil;
  private PCEditBottomUtil editBottomUtil;
  private SocialSdkTimelinePublishService.PublishmentListener publishmentListener;
  private LocationSelectManager locationSelectManager;
  /**
   * Holds the value of PCUtilz.getKeyboardHeight and is passed to the emotion and topic helpers.
   */
  private int screenWidth;
  private UserInfo userInfo;
  /**
   * Created in afterViews. It runs the delayed openings of the photo picker and the capture page
   * from the bottom bar.
   */
  private Handler handler;
  @ViewById(resName="empty_tips_bg")
  protected APView emptyTipsBg;

  @ViewById(resName="empty_bg")
  protected APTextView emptyBg;

  @ViewById(resName="life_edit_rl")
  protected KeyBoardRelativeLayout editRoot;

  @ViewById(resName="life_upload_title_bar")
  protected APTitleBar titleBar;

  @ViewById(resName="user_item_view")
  protected UserMsgView userMsgView;

  @ViewById(resName="rl_life_video")
  protected APRelativeLayout videoLayout;

  @ViewById(resName="life_video")
  protected PhotoGridMatchLayout videoGrid;

  @ViewById(resName="life_del_video_click")
  protected APImageView delVideoButton;

  @ViewById(resName="life_photo")
  protected View photoView;

  @ViewById(resName="ip_list_img")
  protected ImagePickerView imagePicker;

  @ViewById(resName="life_upload_edit")
  protected PublishEditText editText;

  @ViewById(resName="url_recognition_area")
  protected View urlRecArea;

  @ViewById(resName="url_recognition_view")
  protected View urlRecView;

  @ViewById(resName="url_recognition_icon")
  protected APImageView urlRecIcon;

  @ViewById(resName="url_recognition_progress")
  protected APProgressBar urlRecProgress;

  @ViewById(resName="url_recognition_title")
  protected APTextView urlRecTitle;

  @ViewById(resName="tinyGoal_view")
  protected APRelativeLayout tinyGoalView;

  @ViewById(resName="tinyGoal_icon")
  protected APImageView tinyGoalIcon;

  @ViewById(resName="tinyGoal_title")
  protected APTextView tinyGoalTitle;

  @ViewById(resName="emotionContent")
  protected APFrameLayout emotionContent;

  @ViewById(resName="topicContent")
  protected APFrameLayout topicContent;

  @ViewById(resName="common_operation_bar")
  protected EditBottomView bottomBar;

  @ViewById(resName="ll_buttonm_content_tips")
  protected APLinearLayout tipsLayout;

  @ViewById(resName="emotion_buttonm_content_tips")
  protected APTextView emotionTips;
  protected CaptureService captureService;
  /**
   * initUrlRecManager overwrites this with PCUtilz.isLink2CardEnabled. onTextChanged feeds text to
   * the link parser only while it is true.
   */
  protected boolean urlRecEnabled = true;
  /**
   * Stays true until the first photo result or cancel. A cancel that arrives while it is true,
   * from a picker not opened by the user, closes the page.
   */
  private boolean firstPhotoSelect = true;
  /**
   * Read only in text mode, where it makes afterViews open the keyboard after 500 ms.
   */
  protected boolean autoShowKeyboard = true;
  /**
   * Set by markKeyboardPending before the @ page opens. When it is set, onResume reopens the
   * keyboard 200 ms after the page returns.
   */
  private boolean keyboardPending = false;
  /**
   * Attached to the edit text only when topics are allowed. All three callbacks dereference
   * topicUtil, which exists only in that case.
   */
  private PublishEditText.PubEditTextTopicListener topicListener = new PublishEditText.PubEditTextTopicListener() {
    @Override
    public final List<TopicObject> getTopics()
    {
      return TPPublishmentFragment.this.topicUtil.selectedTopics;
    }

    // Called when a topic's text is removed from the edit text. A probe TopicObject that holds
    // only the name is used for indexOf and remove, so matching depends on TopicObject.equals. The
    // index found in topics also serves as the child index in the flow layout, so both lists must
    // stay in the same order. A name not found in topics, or a missing child view, leaves the
    // selection unchanged.
    @Override
    public final void onTopicDeleted(String topicName)
    {
      PCTopicUtil util = TPPublishmentFragment.this.topicUtil;
      if ((util.selectedTopics != null) && (!TextUtils.isEmpty(topicName)))
      {
        TopicObject topic = new TopicObject();
        topic.topicName = topicName;
        int index = util.topics.indexOf(topic);
        if (index != -1)
        {
          APTextView topicView = (APTextView)util.flowLayout.getChildAt(index);
          if (topicView != null)
          {
            topicView.setSelected(false);
            util.selectedTopics.remove(topic);
            util.topics.get(index).isSelected = false;
          }
        }
      }
    }

    // Typing the hash character opens the topic panel with fromHash true. That sets redDotState,
    // so the next topic pick goes through setTopicBeforeChar instead of insertTopic.
    @Override
    public final void onHashTyped()
    {
      TPPublishmentFragment.this.toggleTopicPanel(true);
    }
  };
  /**
   * Send handler. The button is made unclickable at the start, so repeated taps cannot start a
   * second publish, and each branch makes it clickable again. When real-name certification is
   * required and the user is not certified, only an alert is shown. Otherwise the text length and
   * photo count are checked, in that order, before publishTo runs.
   */
  protected View.OnClickListener publishClickListener = new View.OnClickListener()
  {
    @Override
    public final void onClick(View view)
    {
      TPPublishmentFragment.this.titleBar.getGenericButton().setClickable(false);
      if ((TPPublishmentFragment.this.params.config.canCertifyRealName) && (!TPPublishmentFragment.this.isCertified()))
      {
        TPPublishmentFragment.this.activity.alert(null,
            TPPublishmentFragment.this.getString(R.string.alert_no_certified_publish),
            TPPublishmentFragment.this.getString(R.string.alert_no_certified_confirm),
            new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            // The certify service is looked up when the user confirms, and if none is found the
            // alert simply closes. The result callback ignores its flags and reloads userInfo, so
            // the next press on send re-reads the certified state.
            NameCertifyService certifyService = (NameCertifyService)TPPublishmentFragment.this.activity.getActivityApplication()
                .getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
            if (certifyService != null)
            {
              certifyService.doCertify("pengyouquan", new NameCertifyCallback()
              {
                @Override
                public final void onResult(boolean success, boolean certified, String message, Bundle extras)
                {
                  TPPublishmentFragment.this.userInfo = BaseHelperUtil.obtainUserInfo();
                }
              });
            }
          }
        }, TPPublishmentFragment.this.getString(R.string.alert_no_certified_cancel), null);
        TPPublishmentFragment.this.titleBar.getGenericButton().setClickable(true);
      }
      else
      {
        // The keyboard is hidden before either check below can raise an alert.
        TPPublishmentFragment.this.hideViewKeyBoard();
        if (!TPPublishmentFragment.this.checkInputLengthValid(TPPublishmentFragment.this.editText.getText().toString()))
        {
          TPPublishmentFragment.this.titleBar.getGenericButton().setClickable(true);
        }
        else if (TPPublishmentFragment.this.checkSendMaxPhotoOverflow())
        {
          TPPublishmentFragment.this.titleBar.getGenericButton().setClickable(true);
        }
        else
        {
          // publishTo only builds the message and hands it to the listener. Whether the page
          // closes is decided just after.
          TPPublishmentFragment.this.publishTo(TPPublishmentFragment.this.editText.getText().toString(), TPPublishmentFragment.this.photoHelper.getPics());
          // needClosePage returns true when no listener is set. Without a listener, the page
          // therefore always finishes after publishing, with status 0.
          if ((TPPublishmentFragment.this.activity != null) && (TPPublishmentFragment.this.needClosePage()))
          {
            TPPublishmentFragment.this.notifyPublishEnd(0);
            TPPublishmentFragment.this.activity.finish();
          }
          // Location use is logged only for a POI that has coordinates. This still runs after
          // finish was called above.
          if ((TPPublishmentFragment.this.params.poiItem != null) && (TPPublishmentFragment.this.params.poiItem.getLatLonPoint() != null))
            PCBurryAgent.logLocationActive(TPPublishmentFragment.this.params.poiItem);
          TPPublishmentFragment.this.titleBar.getGenericButton().setClickable(true);
        }
      }
    }
  };
  /**
   * onDataExchanged is empty, so only onDataChanged updates the page, through onPicsChanged.
   */
  private ImagePickerView.OnDataChangeListener pickerListener = new ImagePickerView.OnDataChangeListener()
  {
    @Override
    public final void onDataChanged()
    {
      TPPublishmentFragment.this.onPicsChanged(TPPublishmentFragment.this.imagePicker.getPics());
    }

    @Override
    public final void onDataExchanged()
    {
    }
  };
  /**
   * Keeps the topic panel and the emotion panel in step with the keyboard state that
   * PCEditBottomUtil reports.
   */
  private PCEditBottomUtil.EventListener bottomListener = new PCEditBottomUtil.EventListener()
  {
    @Override
    public final void onKeyboardHidden()
    {
      // editable marks a topic panel that was requested while the keyboard was up. The panel is
      // shown now that the keyboard is gone, and the mark is cleared so this happens only once.
      if ((TPPublishmentFragment.this.params.allowTopic) && (TPPublishmentFragment.this.topicUtil.editable))
      {
        TPPublishmentFragment.this.topicUtil.setTopicVisible(true, TPPublishmentFragment.this.topicUtil.redDotState);
        TPPublishmentFragment.this.topicUtil.editable = false;
      }
      TPPublishmentFragment.this.emotionUtil.onKeyboardHide();
    }

    @Override
    public final void onKeyboardShown(int keyboardHeight)
    {
      TPPublishmentFragment.this.emotionUtil.onKeyboardShown(keyboardHeight);
      // A showing keyboard closes a visible topic panel and drops any pending request to show one.
      if (TPPublishmentFragment.this.params.allowTopic)
      {
        TPPublishmentFragment.this.topicUtil.editable = false;
        if (TPPublishmentFragment.this.topicUtil.isTopicVisible())
          TPPublishmentFragment.this.topicUtil.setTopicVisible(false, false);
      }
    }

    @Override
    public final void onItemClick(View view)
    {
      // Clicks that arrive while the fragment is not added are ignored. Any handled click on the
      // bar cancels a pending topic panel request.
      if (TPPublishmentFragment.this.isAdded())
      {
        if (TPPublishmentFragment.this.topicUtil != null)
          TPPublishmentFragment.this.topicUtil.editable = false;
        if (view == TPPublishmentFragment.this.bottomBar.getPhoneView())
        {
          TPPublishmentFragment.this.hideViewKeyBoard();
          // The picker opens 48 ms later on the fragment's handler, after the keyboard hide has
          // been requested. byUser is true, so cancelling this picker never closes the page.
          TPPublishmentFragment.this.handler.postDelayed(new Runnable()
          {
            @Override
            public final void run()
            {
              TPPublishmentFragment.this.selectPhoto(true, false);
            }
          }, 48L);
          PCBurryAgent.logPhotoClick();
        }
        else if (view == TPPublishmentFragment.this.bottomBar.getEmotionView())
        {
          // A visible topic panel is closed together with the keyboard before the emotion panel
          // toggles, so the two panels are not left open together.
          if ((TPPublishmentFragment.this.topicUtil != null) && (TPPublishmentFragment.this.topicUtil.isTopicVisible()))
          {
            TPPublishmentFragment.this.hideViewKeyBoard();
            TPPublishmentFragment.this.topicUtil.setTopicVisible(false, false);
          }
          TPPublishmentFragment.this.emotionUtil.toggleEmotion();
        }
        else if (view == TPPublishmentFragment.this.bottomBar.getTopicView())
        {
          TPPublishmentFragment.this.toggleTopicPanel(false);
        }
        else if (view == TPPublishmentFragment.this.bottomBar.getCapView())
        {
          TPPublishmentFragment.this.hideViewKeyBoard();
          TPPublishmentFragment.this.handler.postDelayed(new Runnable()
          {
            @Override
            public final void run()
            {
              TPPublishmentFragment.this.startCapture();
            }
          }, 48L);
        }
      }
    }
  };

  /**
   * Reports to the listener, if there is one, how the page ended. The status is 0 after
   * publishing, 1 on back, 2 when setup fails (no media in capture mode, or no logged-in user) and
   * 3 when the automatic first photo pick is cancelled.
   */
  private void notifyPublishEnd(int status)
  {
    if (this.publishmentListener != null)
      this.publishmentListener.publishendClose(status);
  }

  /**
   * Empty or null text leaves the current content untouched, so no change event fires.
   */
  private void fillEditText(String text)
  {
    if (!TextUtils.isEmpty(text))
      this.editText.setText(text);
  }

  /**
   * Shared by the picker result and initMediaView. It clears firstPhotoSelect, so a later cancel
   * no longer closes the page, and stores the list in the photo helper. It picks the photo layout
   * when the list has at least one photo and the text-only layout otherwise, then shows the
   * location tips if asked.
   */
  private void applyPhotoList(List<PhotoInfo> photos, boolean showTips)
  {
    this.firstPhotoSelect = false;
    setGenericButtonStatus();
    refreshPhotoSizes();
    this.photoHelper.setPics(photos);
    if ((photos != null) && (photos.size() > 0))
      resetEditLayout(true, false, false);
    else
      resetEditLayout(false, false, false);
    this.tipsHelper.showLocationTips(showTips);
  }

  /**
   * True when anything would be published or lost: non-blank text, a link card, at least one @
   * account, media as judged by params.hasContent, or both action texts set. This one test enables
   * the send button and decides whether back asks for confirmation.
   */
  private boolean hasUnsentContent()
  {
    return (this.editText.getText().toString().trim().length() > 0) || (this.params.linkCardInfo != null)
        || ((this.hintSelectManager != null) && (this.hintSelectManager.getAllSelectAccount() != null) && (!this.hintSelectManager.getAllSelectAccount().isEmpty()))
        || (this.params.hasContent(this.photoHelper.getPics()))
        || ((!TextUtils.isEmpty(this.params.contentText)) && (!TextUtils.isEmpty(this.params.descText)));
  }

  /**
   * fromHash is true for a typed hash character and false for the bottom bar button. An open
   * emotion panel is reset first. A button press while the panel is already visible switches back
   * to the keyboard. Otherwise the panel is requested, and redDotState records where the request
   * came from, for onTopicSelected.
   */
  private void toggleTopicPanel(boolean fromHash)
  {
    if (!this.emotionUtil.isKeyboardMode())
    {
      this.emotionUtil.editState = 0;
      this.emotionUtil.refreshState();
    }
    if ((this.topicContent.getVisibility() == View.VISIBLE) && (!fromHash))
    {
      PCUtilz.setSoftInputAdjust(this.activity, true);
      showSoftInput();
    }
    else
    {
      // The red dot is cleared and its click logged once, on the first opening after it was set.
      if (this.topicUtil.showRedDot)
      {
        this.topicUtil.showRedDot = false;
        PubLishedLogUtil.logCommunityClick(this.params.mentionText);
      }
      PubLishedLogUtil.logTopicListExposure(this.params.mentionText);
      this.topicUtil.redDotState = fromHash;
      // With the keyboard up, the panel is not shown here. editable is set so that onKeyboardHidden
      // shows it once the keyboard has gone.
      if (this.emotionUtil.isKeyboardMode())
      {
        this.topicUtil.editable = true;
        PCUtilz.setSoftInputAdjust(this.activity, true);
        hideViewKeyBoard();
      }
      // The panel is shown at once only if the keyboard is already down. Otherwise
      // onKeyboardHidden shows it later through the editable flag.
      if (!this.editBottomUtil.isKeyboardShown())
        this.topicUtil.setTopicVisible(true, fromHash);
    }
  }

  /**
   * Builds one SocialMediaMessage from the title, the selected topics, the @ accounts, the
   * location, the action texts, the visibility range and one media object, then passes it to the
   * listener. Publishing itself is left to the listener. With no listener, the message is built
   * and dropped.
   */
  private void publishTo(String title, List<PhotoInfo> photos)
  {
    int photoCount = 0;
    SocialLogger.info("tm", "publishTo");
    SocialMediaMessage message = new SocialMediaMessage();
    message.title = title;
    if ((this.params.allowTopic) && (!TextUtils.isEmpty(title)) && (TextUtils.indexOf(title, "\u2006") > 0))
    {
      for (int index = 0; (this.topicUtil != null) && (this.topicUtil.selectedTopics != null) && (index < this.topicUtil.selectedTopics.size()); index++)
      {
        TopicObject topic = this.topicUtil.selectedTopics.get(index);
        if (TextUtils.indexOf(title, topic.getNameSpecialChar()) >= 0)
        {
          if (message.topics == null)
            message.topics = new ArrayList<>();
          message.topics.add(topic);
        }
      }
    }
    message.hints = this.hintSelectManager.getAllSelectAccount();
    if (this.params.poiItem != null)
    {
      message.location = new Location();
      message.location.locationName = this.params.poiItem.getTitle();
      message.location.locationScheme = this.params.poiItem.getUrl();
      if (this.params.poiItem.getLatLonPoint() != null)
      {
        message.location.latitude = this.params.poiItem.getLatLonPoint().getLatitude();
        message.location.longitude = this.params.poiItem.getLatLonPoint().getLongitude();
      }
      String region = this.params.poiItem.getProvinceName();
      String cityName = this.params.poiItem.getCityName();
      String country = this.params.poiItem.getCountry();
      String state = this.params.poiItem.getState();
      // Builds the region stored under REQUEST_EXT_KEY_COUNTRY. At home, the province and city are
      // joined by a space, or only one is used when they are equal: "P","C" gives "P C", "C","C"
      // gives "C", and null,"C" gives "C". Overseas, the country plus a space comes first, then
      // the state, or the city when the state is null: "X",null,"Y" gives "X Y". An empty result
      // adds no ext entry.
      if (!this.params.poiItem.isLocateOverseas())
      {
        if (TextUtils.equals(region, cityName))
        {
          if (region == null)
            region = "";
        }
        else
        {
          if (region != null)
            region = region + " ";
          else
            region = "";
          if (cityName != null)
            region = region + cityName;
        }
      }
      else
      {
        if (country != null)
          region = country + " ";
        else
          region = "";
        if (state != null)
          region = region + state;
        else if (cityName != null)
          region = region + cityName;
      }
      if (!TextUtils.isEmpty(region))
      {
        if (message.ext == null)
          message.ext = new HashMap<>();
        message.ext.put(FeedHelper.REQUEST_EXT_KEY_COUNTRY, region);
      }
    }
    // The helper's first and second texts, with the configured url, are used only when
    // params.hasValidContent holds and PubParamsHelper.hasEditedPhoto is true for these photos.
    // Otherwise the raw actionFir, actionSec and actionUrl extras are sent as they are.
    if ((this.params.hasValidContent()) && (PubParamsHelper.hasEditedPhoto(photos)))
    {
      message.appraiseAction = this.params.getFirstText();
      message.appraiseTarget = this.params.getSecondText();
      message.appraiseScheme = this.params.config.getConfig("url");
    }
    else
    {
      message.appraiseAction = this.params.contentText;
      message.appraiseTarget = this.params.descText;
      message.appraiseScheme = this.params.tagText;
    }
    if (this.groupingData != null)
    {
      message.visible = this.groupingData.getIntTypeRange();
      message.visibleRange = this.groupingData.groupingRange;
    }
    // Exactly one media object is sent, in this priority: video, then photos, then the link card,
    // then plain text. A link card is therefore left out whenever a video or photos are present.
    if (this.params.videoObject != null)
    {
      message.mediaObject = this.params.videoObject;
    }
    else if ((photos != null) && (!photos.isEmpty()))
    {
      photoCount = photos.size();
      MultiImageObject multiImage = new MultiImageObject();
      multiImage.multiImages = new ArrayList<>(photos.size());
      for (PhotoInfo info : photos)
      {
        ImageObject image = new ImageObject();
        image.imageUrl = info.getPhotoPath();
        image.imageWidth = info.getPhotoWidth();
        image.imageHeight = info.getPhotoHeight();
        if (info.isGif())
        {
          image.hasGif = true;
          image.imageMd5 = MD5Util.encrypt(image.imageUrl);
        }
        image.size = info.getPhotoSize();
        multiImage.multiImages.add(image);
      }
      message.mediaObject = multiImage;
    }
    else if (this.params.linkCardInfo != null)
    {
      LinkObject link = new LinkObject();
      link.linkTitle = this.params.linkCardInfo.title;
      link.linkThumbUrl = this.params.linkCardInfo.image;
      link.linkDesc = this.params.linkCardInfo.desc;
      link.linkUrl = this.params.linkCardInfo.scheme;
      link.linkPath = this.params.linkCardInfo.link;
      message.mediaObject = link;
    }
    else
    {
      TextObject text = new TextObject();
      text.text = title;
      message.mediaObject = text;
    }
    SocialLogger.info("tm", "active listener");
    if (this.publishmentListener != null)
      this.publishmentListener.TPPublishmentListener(message);
    // photoCount stays 0 when a video, a link card or plain text is sent.
    SocialLogger.info("tm", "comment: " + title + " PhotoList.size: " + photoCount
        + " CurrentLink2CardInfo: " + (this.params.linkCardInfo != null ? "Have" : "NO")
        + " @: " + (this.hintSelectManager.getSelectedUserStringList() == null ? "NO"
        : Integer.valueOf(this.hintSelectManager.getSelectedUserStringList().size())));
  }

  /**
   * A listener can keep the page open after publishing. With no listener the page closes.
   */
  private boolean needClosePage()
  {
    return this.publishmentListener != null ? this.publishmentListener.needClosePage(this.activity) : true;
  }

  /**
   * Runs after edits inside the image picker. It refreshes the send button and the photo sizes,
   * chooses the photo or text layout depending on whether any photo remains, then updates the user
   * line's action texts.
   */
  private void onPicsChanged(List<PhotoInfo> photos)
  {
    setGenericButtonStatus();
    refreshPhotoSizes();
    if ((photos != null) && (photos.size() > 0))
      resetEditLayout(true, false, false);
    else
      resetEditLayout(false, false, false);
    setUseMsgViewForIn(PubParamsHelper.hasEditedPhoto(photos));
  }

  /**
   * Opens the capture page on the top running app, with the result going to captureListener, which
   * then calls initMediaView(false). Nothing happens before afterViews has created the listener,
   * or when the capture service is missing. thumbSize is read without a null check, so it must
   * already be set.
   */
  private void startCapture()
  {
    if ((this.captureService != null) && (this.captureListener != null))
    {
      Bundle bundle = new Bundle();
      bundle.putBoolean("FINISH_AFTER_CALLBACK", true);
      // Without video publishing the capture page only takes photos
      if (!this.params.isSyncing)
        bundle.putInt("CAPTURE_MODE", 2);
      // Only the height of thumbSize is passed as the preload size.
      bundle.putInt("PRE_LOAD_THUMBNAIL_SIZE", this.thumbSize.getHeight());
      this.captureService.capture(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(),
          this.captureListener, MultiCleanTag.ID_TIMELINE, bundle);
    }
  }

  /**
   * Only emotion state 1 marks the keyboard for reopening when the @ page comes back.
   */
  private void markKeyboardPending()
  {
    if (this.emotionUtil.editState == 1)
      this.keyboardPending = true;
  }

  /**
   * True only while the card area shows its progress bar, which is the case after onParseStart and
   * before a result replaces it.
   */
  private boolean isUrlRecProcessing()
  {
    return (this.urlRecProgress.getVisibility() == View.VISIBLE) && (this.urlRecArea.getVisibility() == View.VISIBLE);
  }

  /**
   * Only the exact string "Y" counts as certified. userInfo must not be null here.
   */
  private boolean isCertified()
  {
    return TextUtils.equals(this.userInfo.getIsCertified(), "Y");
  }

  /**
   * Replaces each stored width and height with the values from calculateDesWidthHeight, where
   * index 0 is the width and index 1 the height. A null result leaves that photo as it was.
   */
  private void refreshPhotoSizes()
  {
    if ((this.photoHelper.getPics() != null) && (!this.photoHelper.getPics().isEmpty()))
    {
      for (PhotoInfo info : this.photoHelper.getPics())
      {
        int[] size = this.imageService.calculateDesWidthHeight(info.getPhotoPath());
        if (size != null)
        {
          info.setPhotoWidth(size[0]);
          info.setPhotoHeight(size[1]);
        }
      }
    }
  }

  /**
   * Returns the emotion helper to state 0 and lets it refresh its views. Used by the empty
   * background tap and the back key.
   */
  private void resetEmotionPanel()
  {
    this.emotionUtil.editState = 0;
    this.emotionUtil.refreshState();
  }

  private void dismissChoiceMenu()
  {
    if ((this.choiceMenu != null) && (this.choiceMenu.isShowing()))
      this.choiceMenu.dismiss();
  }

  /**
   * Returns the trimmed text of the first clip item, or null when there is no clip, the first item
   * has no text, or any Throwable occurs on the way. Used to decide whether a link shown as a card
   * came from the clipboard.
   */
  private static String getClipboardText()
  {
    try
    {
      ClipboardManager clipboardManager = (ClipboardManager)AlipayApplication.getInstance()
          .getMicroApplicationContext().getApplicationContext().getSystemService("clipboard");
      if (clipboardManager.hasPrimaryClip())
      {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null)
        {
          ClipData.Item item = clipData.getItemAt(0);
          if ((item != null) && (!TextUtils.isEmpty(item.getText())))
            return item.getText().toString().trim();
        }
      }
    }
    catch (Throwable throwable)
    {
      SocialLogger.error("tm", throwable);
    }
    return null;
  }

  /**
   * Returns an empty string rather than null when there is no POI or it has no title, so callers
   * can pass the result straight to views and TextUtils checks.
   */
  private String getLocationTitle()
  {
    return (this.params.poiItem != null) && (!TextUtils.isEmpty(this.params.poiItem.getTitle())) ? this.params.poiItem.getTitle() : "";
  }

  private void showPrivateGroupTips()
  {
    this.activity.alert(null, getString(R.string.published_select_private_tips), getString(R.string.confirm), null, null, null);
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    setGenericButtonStatus();
    this.tipsHelper.goneTips();
  }

  /**
   * Entry point after the views are injected. The order is: parameters, the two early exits,
   * services and helpers, the mode-specific media setup, prefilled contacts, location and link
   * card, and last the text, the watcher and the topic wiring. Later steps read fields that
   * earlier steps set.
   */
  @AfterViews
  protected void afterViews()
  {
    this.activity = ((SocialBaseFragmentActivity)getActivity());
    initParameters();
    // Capture mode must arrive with media. Without it the page ends with status 2 before any view
    // is set up.
    if (TextUtils.equals(this.params.titleText, "publishModeCAP"))
    {
      List<PhotoInfo> photos = this.params.photoList;
      if (!((this.params != null) && (this.params.hasContent(photos))))
      {
        SocialLogger.info("tm", "发布页面 多媒体地址为null 退出");
        notifyPublishEnd(2);
        this.activity.finish();
        return;
      }
    }
    // When no user is logged in, the page also ends with status 2.
    this.userInfo = BaseHelperUtil.obtainUserInfo();
    if (this.userInfo == null)
    {
      SocialLogger.info("tm", "发布页面 未登录退出");
      notifyPublishEnd(2);
      this.activity.finish();
      return;
    }
    this.handler = new Handler();
    this.screenWidth = PCUtilz.getKeyboardHeight(this.activity);
    this.imageService = ((MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName()));
    this.captureService = ((CaptureService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CaptureService.class.getName()));
    this.userMsgView.setOnClickLocationListener(new PublishedMsgClickanleSpan.PublishedMsgSpanListener()
    {
      @Override
      public final void onSpanClicked()
      {
        TPPublishmentFragment.this.locationSelectManager.openSelectPoi();
      }
    });
    this.userMsgView.setMultimediaImageService(this.imageService);
    this.userMsgView.setOnClickAtListener(new PublishedMsgClickanleSpan.PublishedMsgSpanListener()
    {
      @Override
      public final void onSpanClicked()
      {
        TPPublishmentFragment.this.hintSelectManager.openSelectPage();
      }
    });
    // An iconText extra overrides the user's own avatar. In the same way, hintText overrides the
    // shown name in setUserMsgView.
    String icon = TextUtils.isEmpty(this.params.iconText) ? this.userInfo.getUserAvatar() : this.params.iconText;
    this.userMsgView.setUsetIcon(icon);
    this.groupingData = new GroupingData();
    // The tiny goal scope starts with all_friend_tinygoal as its range, and every other scope
    // starts as public. onActivityResultFor can replace groupingData later.
    if (TextUtils.equals(this.params.labelText, PubParamsHelper.tinyGoalScope))
    {
      this.groupingData.rangeName = getResources().getString(R.string.published_grouping_range_all_friend);
      this.groupingData.range = "all_friend_tinygoal";
    }
    else
    {
      this.groupingData.rangeName = getResources().getString(R.string.published_grouping_range_all);
      this.groupingData.range = "public";
    }
    // The range line is clickable only when allowLocation is set (from the canEditRange extra).
    // Its clicks reach onClick, which opens the grouping page.
    if (this.params.allowLocation)
      this.userMsgView.setOnRangeMsgClickListener(this);
    this.userMsgView.setRangeClickable(this.params.allowLocation);
    // A rangeTitle extra replaces the range name on screen, while groupingData keeps its own name.
    if (!TextUtils.isEmpty(this.params.sourceText))
      this.userMsgView.setRangeInfo(this.groupingData.range, this.params.sourceText);
    else
      this.userMsgView.setRangeInfo(this.groupingData.range, this.groupingData.rangeName);
    if (this.params.thumbBitmap != null)
      this.userMsgView.setGroupIcon(this.params.thumbBitmap);
    else
      SocialLogger.info("tm", "groupConfig Icon:null, text:" + this.params.sourceText);
    // The photo helper is bound to the picker here, and thumbSize comes from it, so startCapture
    // depends on this step.
    this.photoHelper = new PublishedPhotoHelper(this.activity, this.imageService, this);
    this.photoHelper.bindPicker(this.imagePicker, this.pickerListener, this.params);
    this.thumbSize = this.photoHelper.getImageSize();
    this.titleBar.setGenericButtonVisiable(true);
    if (!TextUtils.isEmpty(this.params.jumpText))
      this.titleBar.setTitleText(this.params.jumpText);
    else
      this.titleBar.setTitleText(getResources().getString(R.string.published_title_m1));
    this.titleBar.setGenericButtonText(getResources().getString(R.string.send));
    this.titleBar.setGenericButtonListener(this.publishClickListener);
    this.titleBar.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        TPPublishmentFragment.this.hideViewKeyBoard();
      }
    });
    this.titleBar.getTitleTextView().setTextColor(-16777216);
    this.titleBar.setBackButtonListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        TPPublishmentFragment.this.goBack();
      }
    });
    this.titleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
    // The video delete menu has a single item. Choosing it drops the video, sets allowGif to true
    // so the photo button shows again, refreshes the send button and returns to the text layout
    // with the capture button visible.
    this.delVideoButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<>();
        SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
        menuItem.mItemId = 0;
        menuItem.mItemText = TPPublishmentFragment.this.getResources().getString(R.string.delete_video);
        menuItems.add(menuItem);
        new SingleChoiceContextMenu(TPPublishmentFragment.this.activity).showDialog(null, menuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener()
        {
          @Override
          public final void onItemClick(int itemId)
          {
            TPPublishmentFragment.this.params.videoObject = null;
            TPPublishmentFragment.this.params.allowGif = true;
            TPPublishmentFragment.this.bottomBar.getPhoneView().setVisibility(TPPublishmentFragment.this.params.allowGif ? 0 : 8);
            TPPublishmentFragment.this.setGenericButtonStatus();
            TPPublishmentFragment.this.resetEditLayout(false, false, false);
            TPPublishmentFragment.this.bottomBar.setCapVisibility(true);
          }
        });
      }
    });
    // emptyBg starts hidden and is handed to the emotion helper as its tip view. Tapping it hides
    // the keyboard and resets the emotion panel.
    this.emptyBg.setVisibility(View.GONE);
    this.emptyBg.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        TPPublishmentFragment.this.hideViewKeyBoard();
        TPPublishmentFragment.this.resetEmotionPanel();
      }
    });
    // Any touch on the tip background hides the tips. The handler returns false, so the touch is
    // not consumed.
    this.emptyTipsBg.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public final boolean onTouch(View view, MotionEvent event)
      {
        TPPublishmentFragment.this.tipsHelper.goneTips();
        return false;
      }
    });
    // The photo button follows allowGif, which is read from the selectPicture extra.
    this.bottomBar.getPhoneView().setVisibility(this.params.allowGif ? 0 : 8);
    // mediaType 0 turns into a photo list. Any other type turns into the video object and clears
    // the photos. When no video service can be found, the result is logged and dropped, photos
    // included.
    this.captureListener = new CaptureListener()
    {
      @Override
      public final void onAction(boolean canceled, MediaInfo mediaInfo)
      {
        if (canceled)
        {
          SocialLogger.info("tm", "取消拍摄");
        }
        else if ((mediaInfo != null) && (!TextUtils.isEmpty(mediaInfo.path)))
        {
          if (TPPublishmentFragment.this.videoService == null)
            TPPublishmentFragment.this.videoService = ((MultimediaVideoService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName()));
          if (TPPublishmentFragment.this.videoService == null)
          {
            SocialLogger.info("tm", "VideoService获取异常");
          }
          else
          {
            if (mediaInfo.mediaType == 0)
            {
              TPPublishmentFragment.this.params.photoList = PubParamsHelper.buildPhotoInfos(mediaInfo);
            }
            else
            {
              TPPublishmentFragment.this.params.photoList = null;
              String thumbPath = TPPublishmentFragment.this.videoService.getThumbPathById(mediaInfo.path);
              TPPublishmentFragment.this.params.videoObject = PubParamsHelper.buildVideoFromShoot(mediaInfo, thumbPath);
            }
            TPPublishmentFragment.this.initMediaView(false);
          }
        }
        else
        {
          SocialLogger.info("tm", "拍摄的资源异常");
        }
      }
    };
    // The @ layout follows allowVideo (from the selectAtPerson extra) and the location view
    // follows allowImage (from the selectLocation extra).
    this.bottomBar.getAtFLayout().setVisibility(this.params.allowVideo ? 0 : 8);
    this.bottomBar.getLocationView().setVisibility(this.params.allowImage ? 0 : 8);
    this.locationSelectManager = new LocationSelectManager(this.bottomBar.getLocationView(), new LocationSelectManager.OnPoitionSelectedListener()
    {
      // Returns the first photo whose latitude and longitude are both non-zero, or null when there
      // are no photos or none has both. The preset is reset before the scan whenever photos exist.
      // For example, photos at (0, 120) and (30, 120) give the point (30, 120).
      @Override
      public final LatLonPoint getPresetLocation()
      {
        List<PhotoInfo> pics = TPPublishmentFragment.this.photoHelper.getPics();
        if ((pics == null) || (pics.isEmpty()))
          return null;
        TPPublishmentFragment.this.locationSelectManager.resetPresetLocation();
        Iterator<PhotoInfo> iterator = pics.iterator();
        PhotoInfo info;
        do
        {
          if (!iterator.hasNext())
            return null;
          info = iterator.next();
        }
        while ((info.getLatitude() == 0.0D) || (info.getLongitude() == 0.0D));
        SocialLogger.info("tm", "发布地理位置 Latitude = " + info.getLatitude() + " Longitude = " + info.getLongitude());
        return new LatLonPoint(info.getLatitude(), info.getLongitude());
      }

      @Override
      public final void onPoiDelete()
      {
        // Removing the POI clears it from params, so publishTo sends no location, and refreshes
        // the button, the user line and the tips.
        TPPublishmentFragment.this.params.poiItem = null;
        TPPublishmentFragment.this.bottomBar.setLocationIsSelect(false);
        TPPublishmentFragment.this.setUserMsgView();
        TPPublishmentFragment.this.setGenericButtonStatus();
        TPPublishmentFragment.this.tipsHelper.changeShowLocationStatus();
        SocialLogger.info("tm", " onPoiDelete ");
      }

      @Override
      public final void onPoiSelect(PoiItemExt poiItem)
      {
        SocialLogger.info("tm", " onPoiSelect ");
        TPPublishmentFragment.this.params.poiItem = poiItem;
        // A POI without a title leaves the location button unselected, even though params.poiItem
        // is set and will still be published.
        if (!TextUtils.isEmpty(TPPublishmentFragment.this.getLocationTitle()))
          TPPublishmentFragment.this.bottomBar.setLocationIsSelect(true);
        else
          TPPublishmentFragment.this.bottomBar.setLocationIsSelect(false);
        TPPublishmentFragment.this.setUserMsgView();
        TPPublishmentFragment.this.setGenericButtonStatus();
        TPPublishmentFragment.this.tipsHelper.showAtTips();
        TPPublishmentFragment.this.tipsHelper.changeShowLocationStatus();
      }
    });
    this.hintSelectManager = new HintSelectManager(this.bottomBar.getAtFLayout(), new HintSelectManager.OnHintSelectedListener()
    {
      @Override
      public final boolean onClickOpenPage()
      {
        // A private range does not allow @ mentions: the tip is shown, and returning false keeps
        // the selection page from opening.
        TPPublishmentFragment.this.tipsHelper.changeShowAtStatus();
        if (TextUtils.equals("private", TPPublishmentFragment.this.groupingData.range))
        {
          TPPublishmentFragment.this.showPrivateGroupTips();
          return false;
        }
        return true;
      }

      @Override
      public final void onHintBtnClick()
      {
        TPPublishmentFragment.this.markKeyboardPending();
      }

      @Override
      public final void onHintSelected(List<ContactAccount> accounts)
      {
        // The selected accounts update the bottom bar count and the user line. The send button is
        // refreshed because mentions alone count as content.
        TPPublishmentFragment.this.opOnHintSelected(accounts);
        TPPublishmentFragment.this.setGenericButtonStatus();
        PCBurryAgent.logAtClick();
      }
    });
    // At most 30 accounts can be mentioned.
    this.hintSelectManager.setMultiMaxCount(30);
    this.emotionsLayout = new EmotionsLayout(this.activity, null, new OnEmotionClick(), 1);
    this.emotionContent.addView(this.emotionsLayout);
    // The emotion helper gets the edit text and the bottom bar, so it can switch between keyboard
    // and panel modes that other handlers read through editState and isKeyboardMode.
    this.emotionUtil = new PCEMontionUtil(this.activity, this.emotionsLayout, this.emotionContent, this.editText, this.bottomBar, this.screenWidth, (byte)0);
    this.emotionUtil.setTipView(this.emptyBg);
    this.emotionUtil.refreshState();
    if (this.params.allowTopic)
    {
      if (this.params.allowComment)
        PubLishedLogUtil.logCommunityExposure(this.params.mentionText);
      // topicUtil exists only when topics are allowed. Every later use outside the topic callbacks
      // either checks allowTopic or checks it for null.
      this.topicUtil = new PCTopicUtil(this.topicContent, this.bottomBar, this.params.noteText, this.params.allowComment, this.params.topicList, this.screenWidth);
      this.topicUtil.selectListener = new PCTopicUtil.OnTopicSelectListener()
      {
        @Override
        public final void onTopicSelected(TopicObject topic)
        {
          PubLishedLogUtil.logTopicClick(TPPublishmentFragment.this.params.mentionText, topic.topicId);
          // When redDotState is true, the panel was opened by typing a hash, so the pick goes
          // through setTopicBeforeChar. From the button, the topic is added with insertTopic. The
          // flag is cleared, so only the first pick after a hash is handled this way.
          if (TPPublishmentFragment.this.topicUtil.redDotState)
          {
            TPPublishmentFragment.this.topicUtil.redDotState = false;
            TPPublishmentFragment.this.editText.setTopicBeforeChar(topic);
          }
          else
          {
            TPPublishmentFragment.this.editText.insertTopic(topic, true);
          }
        }
      };
    }
    // Must run before the text is filled below, because onTextChanged uses link2CardManager.
    initUrlRecManager();
    this.editBottomUtil = new PCEditBottomUtil(this.activity, this.editRoot, this.bottomBar, this.bottomListener);
    this.editBottomUtil.bindClickListeners(true, true, true);
    // The tiny goal card appears only for the tiny goal scope when bizExt supplied a title. Its
    // image url also comes from bizExt and falls back to an empty string.
    if ((TextUtils.equals(this.params.labelText, PubParamsHelper.tinyGoalScope)) && (!TextUtils.isEmpty(this.params.originText)))
    {
      String imageUrl = TextUtils.isEmpty(this.params.nameText) ? "" : this.params.nameText;
      this.imageService.loadImage(imageUrl, this.tinyGoalIcon, getResources().getDrawable(R.drawable.tinygoal_default), MultiCleanTag.ID_TIMELINE);
      this.tinyGoalTitle.setText(this.params.originText);
      this.tinyGoalView.setVisibility(View.VISIBLE);
    }
    // Picture mode opens the picker at once with byUser false, so cancelling it closes the page
    // with status 3. Capture and param modes show the passed media. Text mode shows the text
    // layout and may open the keyboard after 500 ms.
    if (TextUtils.equals(this.params.titleText, "publishModePicture"))
    {
      selectPhoto(false, true);
    }
    else if ((TextUtils.equals(this.params.titleText, "publishModeCAP")) || (TextUtils.equals(this.params.titleText, "publishModeParamImage")) || (TextUtils.equals(this.params.titleText, "publishModeParamVideo")))
    {
      initMediaView(true);
    }
    else if (TextUtils.equals(this.params.titleText, "publishModeText"))
    {
      resetEditLayout(false, false, false);
      if (this.autoShowKeyboard)
        showSoftInputDelayed(500);
    }
    if ((this.params.contactList != null) && (!this.params.contactList.isEmpty()))
      this.hintSelectManager.setHintList(this.params.contactList);
    if (this.params.poiItem != null)
      this.locationSelectManager.setCurrentPoiItemData(this.params.poiItem);
    setUserMsgView();
    // A link card passed in at launch is shown as a finished card, with the @ tips. Otherwise the
    // tips helper decides whether to show the @ tips.
    if (this.params.linkCardInfo != null)
      showUrlRecLayout(false, this.params.linkCardInfo, true, true);
    else
      this.tipsHelper.needDisplayAtTips();
    setGenericButtonStatus();
    if (!TextUtils.isEmpty(this.params.resultText))
      this.editText.setHint(this.params.resultText);
    // In plain text mode the watcher is attached before the original text is filled in
    if ((this.params.linkCardInfo == null) && (TextUtils.equals(this.params.titleText, "publishModeText")) && (this.params.getPhotoCount() == 0) && (this.params.videoObject == null))
    {
      // Because the watcher is attached first, it sees the filled text: the send button updates
      // and onTextChanged can start link card parsing on it. In the other modes the text is filled
      // before the watcher exists, so filling triggers neither.
      this.editText.addTextChangedListener(this);
      fillEditText(this.params.videoText);
    }
    else
    {
      fillEditText(this.params.videoText);
      this.editText.addTextChangedListener(this);
    }
    this.editText.setFocusable(true);
    this.editText.setFocusableInTouchMode(true);
    this.editText.clearFocus();
    this.editText.requestFocus();
    // Preselected topics are written into the text. setCheckInputChar is on only when a topic list
    // was passed. The edit text's own topicTextWatcher is added next to this fragment's watcher
    // and reports back through topicListener.
    if (this.params.allowTopic)
    {
      if ((this.topicUtil.selectedTopics != null) && (!this.topicUtil.selectedTopics.isEmpty()))
        this.editText.insertTopics(this.topicUtil.selectedTopics);
      this.editText.setCheckInputChar((this.params.topicList != null) && (!this.params.topicList.isEmpty()));
      PublishEditText publishEditText = this.editText;
      PublishEditText.PubEditTextTopicListener editTopicListener = this.topicListener;
      publishEditText.addTextChangedListener(publishEditText.topicTextWatcher);
      publishEditText.topicListener = editTopicListener;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  /**
   * Alerts and returns false when PCUtilz.isWithinLimit rejects the text against selectedCount
   * (the textMaxLength extra, 2000 by default). The argument only decides whether the check runs;
   * the limit test reads the edit text itself. Empty text, or a host that is not a
   * SocialBaseFragmentActivity, passes.
   */
  public boolean checkInputLengthValid(String text)
  {
    if ((!TextUtils.isEmpty(text)) && ((getActivity() instanceof SocialBaseFragmentActivity)))
    {
      SocialBaseFragmentActivity baseActivity = (SocialBaseFragmentActivity)getActivity();
      if (!PCUtilz.isWithinLimit(this.editText.getText().toString(), this.params.selectedCount))
      {
        baseActivity.alert(getString(R.string.prompt), String.format(getString(R.string.text_length_too_long), new Object[] { Integer.valueOf(this.params.selectedCount) }), getString(R.string.confirm), null, null, null);
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true, after an alert, when sending must be blocked. For example, 10 photos with
   * maxPhotoCount 9 are blocked, while 9 pass. A null or empty list passes.
   */
  public boolean checkSendMaxPhotoOverflow()
  {
    List<PhotoInfo> pics = this.photoHelper.getPics();
    if ((pics != null) && (!pics.isEmpty()) && (pics.size() > this.params.maxPhotoCount))
    {
      this.activity.alert(null, getString(R.string.published_send_max_photo_tips, new Object[] { Integer.valueOf(this.params.maxPhotoCount) }), getString(R.string.confirm), null, null, null);
      return true;
    }
    return false;
  }

  /**
   * Removes the listener object stored under "tpType", the same key that initParameters reads it
   * from.
   */
  public void finish()
  {
    PublishComponentHelper.getInstance().removeObject("tpType");
  }

  /**
   * With unsent content, the page closes only after the user confirms the exit dialog. Either way
   * it reports status 1. Nothing happens before the activity is known.
   */
  protected void goBack()
  {
    if (this.activity != null)
    {
      hideViewKeyBoard();
      dismissChoiceMenu();
      if (hasUnsentContent())
      {
        this.activity.alert(null, getString(R.string.cancel_feed_publish), getString(R.string.exit), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            TPPublishmentFragment.this.notifyPublishEnd(1);
            TPPublishmentFragment.this.activity.finish();
          }
        }, getString(R.string.cancel), null);
      }
      else
      {
        notifyPublishEnd(1);
        this.activity.finish();
      }
    }
  }

  public void hideViewKeyBoard()
  {
    PCUtilz.hideKeyboard(this.activity, this.editText);
  }

  @UiThread
  protected void initMediaView(boolean showTips)
  {
    if (!this.params.hasContent(this.params.photoList))
    {
      SocialLogger.info("tm", "发布页面 初始化图片视频为null");
      return;
    }
    // The photo button is hidden and the video area shown by default, then swapped back when
    // photos exist.
    this.bottomBar.getPhoneView().setVisibility(View.GONE);
    this.videoLayout.setVisibility(View.VISIBLE);
    if (this.params.getPhotoCount() != 0)
    {
      this.bottomBar.getPhoneView().setVisibility(View.VISIBLE);
      this.videoLayout.setVisibility(View.GONE);
      applyPhotoList(this.params.photoList, showTips);
    }
    else if (this.params.videoObject != null)
    {
      setGenericButtonStatus();
      List<PhotoInfo> videoThumbs = new ArrayList<>(1);
      PhotoInfo thumbInfo = new PhotoInfo(this.params.videoObject.videoThumb);
      thumbInfo.setMediaType(1);
      // Rotated videos swap width and height
      if ((this.params.videoObject.videoRotation != 0) && (this.params.videoObject.videoRotation != 180))
      {
        // For example, rotation 90 with a 1920 by 1080 video gives a 1080 by 1920 thumbnail, while
        // rotation 0 or 180 keeps 1920 by 1080.
        thumbInfo.setPhotoWidth(this.params.videoObject.videoHeight);
        thumbInfo.setPhotoHeight(this.params.videoObject.videoWidth);
      }
      else
      {
        thumbInfo.setPhotoWidth(this.params.videoObject.videoWidth);
        thumbInfo.setPhotoHeight(this.params.videoObject.videoHeight);
      }
      thumbInfo.setLoading(new ColorDrawable(-1118482));
      videoThumbs.add(thumbInfo);
      this.videoGrid.setDefaultDrawableID(R.drawable.default_photo_bg);
      this.videoGrid.setImagesData(videoThumbs, MultiCleanTag.ID_TIMELINE);
      // Tapping the video area plays the video through onClick.
      this.videoLayout.setOnClickListener(this);
      // hasMedia hides the photo and capture buttons, so a video cannot be combined with new
      // photos or shots until it is deleted.
      resetEditLayout(false, false, true);
      this.tipsHelper.showLocationTips(showTips);
    }
  }

  /**
   * Copies the intent extras into a new PubParamsHelper, then fetches the listener and creates the
   * tips helper. If the activity, the intent or the extras are missing, it returns before any of
   * these are set.
   */
  protected void initParameters()
  {
    SocialLogger.info("tm", "initParameters");
    if (this.activity == null)
      return;
    Intent intent = this.activity.getIntent();
    if (intent == null)
      return;
    Bundle extras = intent.getExtras();
    if (extras == null)
      return;
    this.params = new PubParamsHelper();
    PubParamsHelper helper = this.params;
    if (extras != null)
    {
      helper.titleText = extras.getString("publishMode");
      helper.allowGif = extras.getBoolean("selectPicture", false);
      // Each helper field takes the extra named beside it, and the rest of the fragment reads only
      // the helper fields. For example, allowVideo (selectAtPerson) controls the @ layout, and
      // allowLocation (canEditRange) controls whether the range can be clicked.
      helper.allowVideo = extras.getBoolean("selectAtPerson", false);
      helper.allowImage = extras.getBoolean("selectLocation", false);
      helper.allowLocation = extras.getBoolean("canEditRange", false);
      helper.labelText = extras.getString("rangeType", PubParamsHelper.friendsScope);
      // When the extras carry no value, maxPhotoCount and isGifSupported keep the helper's
      // defaults.
      helper.maxPhotoCount = extras.getInt("sendPicMaxCount", helper.maxPhotoCount);
      helper.isGifSupported = extras.getBoolean("canPublishGif", helper.isGifSupported);
      helper.modeText = extras.getString("bizExt");
      // bizExt is parsed as JSON, and its image and title feed the tiny goal card. Invalid JSON is
      // logged and ignored.
      if (!TextUtils.isEmpty(helper.modeText))
      {
        try
        {
          JSONObject bizExt = JSON.parseObject(helper.modeText);
          if (bizExt != null)
          {
            helper.nameText = bizExt.getString("image");
            helper.originText = bizExt.getString("title");
          }
        }
        catch (Exception e)
        {
          SocialLogger.error("tm", "publish bizExt err");
        }
      }
      helper.allowTopic = extras.getBoolean("selectTopic", false);
      helper.mentionText = extras.getString("fromId");
      // Video is allowed unless the extra turns it off or the config forbids it. A passed video is
      // read only when video is allowed.
      helper.isSyncing = extras.getBoolean("canPublishVideo", true);
      if (helper.config.forbidPublishVideo)
        helper.isSyncing = false;
      helper.isPublic = extras.getBoolean("canShowLink", true);
      helper.resultText = extras.getString("placeholder");
      helper.sourceText = extras.getString("rangeTitle");
      helper.thumbBitmap = ((Bitmap)extras.getParcelable("groupIcon"));
      if (helper.isSyncing)
        helper.videoObject = ((VideoObject)extras.getSerializable("video"));
      helper.videoText = extras.getString("originText");
      if (helper.allowTopic)
      {
        helper.noteText = extras.getString("topicTitle");
        helper.allowComment = extras.getBoolean("topicNew", false);
        helper.topicList = ((ArrayList)extras.getSerializable("topics"));
      }
      helper.selectedCount = extras.getInt("textMaxLength", 2000);
      helper.hintText = extras.getString("userName");
      helper.iconText = extras.getString("userHeadUrl");
      helper.jumpText = extras.getString("pageTitle");
      // A launch link card needs canShowLink and a non-empty linkTitle. Its scheme is set to the
      // same value as its link.
      if ((helper.isPublic) && (!TextUtils.isEmpty(extras.getString("linkTitle"))))
      {
        helper.linkCardInfo = new Link2CardInfo();
        helper.linkCardInfo.title = extras.getString("linkTitle");
        helper.linkCardInfo.desc = extras.getString("linkDesc");
        helper.linkCardInfo.image = extras.getString("linkIcon");
        helper.linkCardInfo.link = extras.getString("linkUrl");
        helper.linkCardInfo.scheme = helper.linkCardInfo.link;
      }
      helper.hasLink = extras.getBoolean("needAddSchemeHead", false);
      helper.linkText = extras.getString("actionIcon");
      helper.contentText = extras.getString("actionFir");
      helper.descText = extras.getString("actionSec");
      helper.tagText = extras.getString("actionUrl");
      // Assets, mentions and location share one try block, so an exception stops the remaining
      // steps. photoList is still set to an empty list afterwards when no assets were read.
      try
      {
        ArrayList assets = (ArrayList)extras.getSerializable("assets");
        if ((assets != null) && (!assets.isEmpty()))
        {
          helper.photoList = new ArrayList<>(assets.size());
          for (int index = 0; index < assets.size(); index++)
          {
            // Each asset must be an ImageObject. Its url, size and optional location become one
            // PhotoInfo.
            ImageObject image = (ImageObject)assets.get(index);
            PhotoInfo info = new PhotoInfo(image.imageUrl);
            info.setPhotoWidth(image.imageWidth);
            info.setPhotoHeight(image.imageHeight);
            if (image.location != null)
            {
              info.setLatitude(image.location.latitude);
              info.setLongitude(image.location.longitude);
            }
            helper.photoList.add(info);
          }
        }
        helper.contactList = ((ArrayList)extras.getSerializable("mentionList"));
        if ((helper.contactList != null) && (!helper.contactList.isEmpty()))
          helper.isVideoEnabled = true;
        Location location = (Location)extras.getSerializable("location");
        if (location != null)
        {
          // A passed location becomes a PoiItemExt with coordinates, and isGifEnabled is set.
          helper.poiItem = new PoiItemExt();
          helper.poiItem.setUrl(location.locationScheme);
          helper.poiItem.setTitle(location.locationName);
          LatLonPoint point = new LatLonPoint();
          point.setLatitude(location.latitude);
          point.setLongitude(location.longitude);
          helper.poiItem.setLatLonPoint(point);
          helper.isGifEnabled = true;
        }
      }
      catch (Exception e)
      {
        SocialLogger.info("tm", "解析发布配置错误 " + e);
      }
      if (helper.photoList == null)
        helper.photoList = new ArrayList<>(1);
    }
    this.publishmentListener = ((SocialSdkTimelinePublishService.PublishmentListener)PublishComponentHelper.getInstance().getObject("tpType"));
    this.tipsHelper = new PublishedTipsHelper(this.activity, this.params, this.bottomBar, this.tipsLayout, this.emotionTips);
  }

  /**
   * Creates the link card manager, whose callbacks drive the card area under the edit text.
   * onTextChanged feeds it text.
   */
  protected void initUrlRecManager()
  {
    this.urlRecEnabled = PCUtilz.isLink2CardEnabled();
    this.link2CardManager = new TlLink2CardManager(new TlLink2CardManager.LinkResultListener()
    {
      @Override
      public final void onParseStart()
      {
        // The processing card is shown only when the area is hidden, so a parse that starts while
        // a card is already showing leaves that card in place.
        if (TPPublishmentFragment.this.urlRecArea.getVisibility() != View.VISIBLE)
          TPPublishmentFragment.this.showUrlRecLayout(true, null, true);
        else
          SocialLogger.info("tm_link2card", " isProcessing or already parse");
      }

      @Override
      public final void onLinkResult(boolean success, Link2CardInfo linkInfo)
      {
        // A hidden area means the card was removed while parsing, so the result is dropped. A
        // success is always shown. A failure replaces the card only while it still shows progress,
        // or when the current card has no data. This keeps an earlier successful card when a later
        // parse fails.
        if (TPPublishmentFragment.this.urlRecArea.getVisibility() != View.VISIBLE)
        {
          SocialLogger.info("tm_link2card", " parse finished but not visible return");
        }
        else if (success)
        {
          TPPublishmentFragment.this.params.linkCardInfo = linkInfo;
          TPPublishmentFragment.this.showUrlRecLayout(false, linkInfo, true);
        }
        else if (TPPublishmentFragment.this.isUrlRecProcessing())
        {
          TPPublishmentFragment.this.params.linkCardInfo = linkInfo;
          TPPublishmentFragment.this.showUrlRecLayout(false, linkInfo, true);
        }
        else if ((TPPublishmentFragment.this.params.linkCardInfo != null) && (!TPPublishmentFragment.this.params.linkCardInfo.hasData))
        {
          TPPublishmentFragment.this.params.linkCardInfo = linkInfo;
          TPPublishmentFragment.this.showUrlRecLayout(false, linkInfo, true);
        }
        else
        {
          SocialLogger.info("tm_link2card", " parse finished failed but sucess before do nothing");
        }
      }

      @Override
      public final void onParseFailed()
      {
        SocialLogger.info("tm_link2card", " delete link by hand");
      }
    });
    this.urlRecView.setOnClickListener(this);
  }

  /**
   * Handles the grouping page result, which onClick requests with code 7. resultCode -1 is
   * Activity.RESULT_OK. Switching to the private range clears all @ selections, refreshes the bar
   * and tells the user.
   */
  public void onActivityResultFor(int requestCode, int resultCode, Intent data)
  {
    if ((resultCode == -1) && (data != null))
    {
      this.groupingData = ((GroupingData)data.getSerializableExtra("result_data"));
      if (this.groupingData != null)
      {
        this.userMsgView.setRangeInfo(this.groupingData.range, this.groupingData.rangeName);
        if ((TextUtils.equals("private", this.groupingData.range)) && (!this.hintSelectManager.getAllSelectAccount().isEmpty()))
        {
          this.hintSelectManager.getAllSelectAccount().clear();
          opOnHintSelected(null);
          showPrivateGroupTips();
        }
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.urlRecView)
    {
      // The menu is created once and reused, and any open instance is dismissed before it is shown
      // again.
      if (this.choiceMenu == null)
        this.choiceMenu = new SingleChoiceContextMenu(getActivity());
      dismissChoiceMenu();
      this.choiceMenu.showDialog(null, SingleChoiceManager.buildDefaultMenu(getActivity()), new SingleChoiceContextMenu.ItemChoiceSelectListener()
      {
        @Override
        public final void onItemClick(int itemId)
        {
          switch (itemId)
          {
          // Item id 38 removes the link card: the send button is refreshed and the layout returns
          // to text only, with the photo button visible.
          case 38:
            TPPublishmentFragment.this.params.linkCardInfo = null;
            TPPublishmentFragment.this.setGenericButtonStatus();
            TPPublishmentFragment.this.showUrlRecLayout(false, null, false);
            PCBurryAgent.logDeleteLinkClick();
            break;
          default:
            break;
          }
        }
      });
    }
    else if (view == this.userMsgView.getRangeClickView())
    {
      Intent intent = new Intent(this.activity, PublishedGroupingActivity_.class);
      intent.putExtra("old_data", this.groupingData);
      intent.putExtra("rangeType", this.params.labelText);
      // The grouping page receives the current groupingData and the scope, and its result comes
      // back through onActivityResultFor.
      this.application.getMicroApplicationContext().startActivityForResult(this.application, intent, 7);
    }
    else if (view == this.videoLayout)
    {
      if (this.params.videoObject == null)
      {
        SocialLogger.info("tm", "播放视频参数为null");
        return;
      }
      // Plays the video by its cloud id in the media browser. Without the service the click does
      // nothing.
      MediaBrowserService mediaBrowserService = (MediaBrowserService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MediaBrowserService.class.getName());
      if (mediaBrowserService != null)
      {
        MediaBrowserModel model = new MediaBrowserModel();
        model.from = "published";
        model.clientId = this.params.videoObject.videoClouId;
        model.mediaType = "video";
        model.mediaInfoList = new ArrayList<>();
        MediaBrowserMediaInfo mediaInfo = new MediaBrowserMediaInfo();
        mediaInfo.src = this.params.videoObject.videoClouId;
        mediaInfo.type = "video";
        mediaInfo.w = this.params.videoObject.videoWidth;
        mediaInfo.h = this.params.videoObject.videoHeight;
        model.mediaInfoList.add(mediaInfo);
        mediaBrowserService.startMediaBrowser(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), model);
      }
    }
  }

  @Override
  public void onDestroy()
  {
    // Drops the manager's queryCallback reference when the fragment is destroyed.
    if (this.link2CardManager != null)
      this.link2CardManager.queryCallback = null;
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // keyCode 4 is the back key. On key-down, an open emotion panel (state 2) or a visible topic
    // panel is closed first and the event is consumed. Otherwise, including a back key-up, goBack
    // runs. Other keys return false.
    if (keyCode == 4)
    {
      if (event.getAction() == 0)
      {
        if (this.emotionUtil.editState == 2)
        {
          resetEmotionPanel();
          return true;
        }
        if ((this.topicUtil != null) && (this.topicUtil.isTopicVisible()))
        {
          this.topicUtil.setTopicVisible(false, false);
          return true;
        }
      }
      goBack();
      return true;
    }
    return false;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The flag is cleared before posting, so the keyboard reopens once per return from the @ page.
    if (this.keyboardPending)
    {
      this.keyboardPending = false;
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          TPPublishmentFragment.this.showSoftInput();
        }
      }
      , 200L);
    }
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Emotion codes in the changed range are turned into emoji spans at the edit text's emoji
    // size.
    TLBaseSpanUtil.parseEmotionEdit(this.activity, (Spannable)text, start, count, this.editText.getEmojiSize());
    // Link parsing runs only with canShowLink, the feature enabled, and neither the photo picker
    // nor the video area visible.
    if ((this.params.isPublic) && (this.urlRecEnabled) && (this.photoHelper.getPickerVisibility() != 0) && (this.videoLayout.getVisibility() != View.VISIBLE))
    {
      TlLink2CardManager manager = this.link2CardManager;
      String content = text.toString();
      if (!manager.enabled)
      {
        SocialLogger.info("SocialSdk_Link2CardManager", " no need 2 parse link now");
      }
      else
      {
        // One reusable runnable is debounced, so each change cancels the pending parse. Empty text
        // clears the parsed link and reports a failed parse. Text of 1000 or more characters is
        // not parsed, though the pending parse is still cancelled. Otherwise parsing starts 500 ms
        // after the last change.
        if (manager.parseRunnable == null)
          manager.parseRunnable = manager.new ParseRunable();
        manager.handler.removeCallbacks(manager.parseRunnable);
        if (TextUtils.isEmpty(content))
        {
          manager.parsedLink = null;
          if (manager.resultListener != null)
            manager.resultListener.onParseFailed();
        }
        else if (content.length() >= 1000)
        {
          SocialLogger.info("SocialSdk_Link2CardManager", " text too long stop parse");
        }
        else
        {
          manager.parseRunnable.link = content;
          manager.handler.postDelayed(manager.parseRunnable, 500L);
        }
      }
    }
  }

  /**
   * A null or empty list resets the @ count to 0 and hides it. Either way the user line is
   * re-rendered from the manager's full selection.
   */
  public void opOnHintSelected(List<ContactAccount> accounts)
  {
    if ((accounts != null) && (accounts.size() > 0))
    {
      this.bottomBar.setAtViewNum(accounts.size());
      this.bottomBar.getAtNumView().setVisibility(View.VISIBLE);
      this.bottomBar.setAtIsSelect(true);
    }
    else
    {
      this.bottomBar.setAtViewNum(0);
      this.bottomBar.getAtNumView().setVisibility(View.GONE);
      this.bottomBar.setAtIsSelect(false);
    }
    setUserMsgView();
  }

  /**
   * No flags gives the text-only layout: the edit text is placed above life_upload_edit_rl (rule 2
   * is RelativeLayout.ABOVE) and the capture button is shown. hasMedia shows the video area and
   * hides the photo and capture buttons. Otherwise the photo area shows and the video area hides.
   * The later blocks set the picker and card visibility, and either hasPic or hasLink2Card hides
   * capture.
   */
  protected void resetEditLayout(boolean hasPic, boolean hasLink2Card, boolean hasMedia)
  {
    if ((!hasPic) && (!hasLink2Card) && (!hasMedia))
    {
      this.photoView.setVisibility(View.GONE);
      this.videoLayout.setVisibility(View.GONE);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.editText.getLayoutParams();
      layoutParams.addRule(2, R.id.life_upload_edit_rl);
      this.bottomBar.setCapVisibility(true);
      this.editText.setLayoutParams(layoutParams);
    }
    else if (hasMedia)
    {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.editText.getLayoutParams();
      layoutParams.addRule(2, -1);
      this.editText.setLayoutParams(layoutParams);
      this.photoView.setVisibility(View.VISIBLE);
      this.bottomBar.getPhoneView().setVisibility(View.GONE);
      this.bottomBar.setCapVisibility(false);
      this.videoLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.editText.getLayoutParams();
      layoutParams.addRule(2, -1);
      this.editText.setLayoutParams(layoutParams);
      this.photoView.setVisibility(View.VISIBLE);
      this.videoLayout.setVisibility(View.GONE);
    }
    if (hasPic)
    {
      this.bottomBar.setCapVisibility(false);
      this.photoHelper.setPickerVisibility(0);
    }
    else
    {
      this.photoHelper.setPickerVisibility(8);
    }
    if (hasLink2Card)
    {
      this.urlRecArea.setVisibility(View.VISIBLE);
      this.bottomBar.setCapVisibility(false);
    }
    else
    {
      this.urlRecArea.setVisibility(View.GONE);
    }
  }

  public void selectPhoto(final boolean byUser, final boolean showTips)
  {
    PhotoService photoService = (PhotoService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
    ArrayList<PhotoInfo> localPhotos = new ArrayList<>();
    final ArrayList<PhotoInfo> otherPhotos = new ArrayList<>();
    if (this.photoHelper.getPics() != null)
    {
      for (PhotoInfo info : this.photoHelper.getPics())
      {
        String photoPath = info.getPhotoPath();
        // Local photos, whose path starts with the file separator or "file", go back into the
        // picker as its preselection. Other paths are kept aside and put in front of the new
        // selection afterwards.
        if ((!TextUtils.isEmpty(photoPath)) && ((photoPath.startsWith(File.separator)) || (photoPath.startsWith("file"))))
        {
          localPhotos.add(info);
          continue;
        }
        otherPhotos.add(info);
      }
    }
    Bundle bundle = new Bundle();
    bundle.putInt("minPhotoSize", 1);
    bundle.putBoolean("enableCamera", true);
    bundle.putBoolean("enablePreview", true);
    bundle.putBoolean("enableBucket", true);
    bundle.putBoolean("fullscreenPreview", false);
    // Videos can be picked only when video publishing is on and the config allows picking videos
    // from the album. The length limit comes from maxGifSize.
    if ((this.params.isSyncing) && (this.params.config.canPickVideoInAlbum))
    {
      bundle.putBoolean("ENABLE_VIDEO_CUT", true);
      bundle.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", true);
      bundle.putInt("VIDEO_TIME_LIMIT", this.params.maxGifSize);
    }
    else
    {
      bundle.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", false);
    }
    // The picker may add maxPhotoCount minus the kept non-local photos, but never less than 0. For
    // example, 9 with 3 kept gives 6, and 9 with 12 kept gives 0.
    int maxSelect = this.params.maxPhotoCount;
    if (!otherPhotos.isEmpty())
    {
      maxSelect = this.params.maxPhotoCount - otherPhotos.size();
      if (maxSelect < 0)
        maxSelect = 0;
    }
    bundle.putInt("maxSelect", maxSelect);
    bundle.putString("maxSelectMsg", this.activity.getString(R.string.select_photo_maxselect_size, new Object[] { Integer.valueOf(maxSelect) }));
    bundle.putBoolean("enableSelectOrigin", false);
    bundle.putString("finishText", getString(R.string.select_photo_edit_finish));
    bundle.putString("businessId", MultiCleanTag.ID_TIMELINE);
    this.photoHelper.putGifOptions(bundle);
    photoService.selectPhotoWithExtraInfoKept(this.application, localPhotos, bundle, new PhotoSelectListener()
    {
      @Override
      public final void onPhotoSelected(List<PhotoInfo> photos, Bundle extras)
      {
        if (photos != null)
        {
          // A single picked video replaces the photo list with a video object and shows it. Any
          // other result becomes the photo list, with the kept photos put back at the start of the
          // same list object.
          if ((photos.size() == 1) && (photos.get(0).isVideo()))
          {
            PhotoInfo videoInfo = photos.get(0);
            if (TPPublishmentFragment.this.videoService == null)
              TPPublishmentFragment.this.videoService = ((MultimediaVideoService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName()));
            String thumbPath = TPPublishmentFragment.this.videoService.getThumbPathById(videoInfo.getPhotoPath());
            TPPublishmentFragment.this.params.videoObject = PubParamsHelper.buildVideoFromPhoto(videoInfo, thumbPath);
            TPPublishmentFragment.this.params.photoList = null;
            TPPublishmentFragment.this.initMediaView(false);
            TPPublishmentFragment.this.setUseMsgViewForIn(false);
          }
          else
          {
            TPPublishmentFragment.this.params.photoList = photos;
            if (!otherPhotos.isEmpty())
              photos.addAll(0, otherPhotos);
            TPPublishmentFragment.this.applyPhotoList(photos, showTips);
            TPPublishmentFragment.this.setUseMsgViewForIn(PubParamsHelper.hasEditedPhoto(photos));
          }
        }
      }

      @Override
      public final void onSelectCanceled()
      {
        // Only a cancel of the automatic first pick (picture mode) closes the page. After any
        // cancel the flag is false, so later cancels keep the page open.
        if ((!byUser) && (TPPublishmentFragment.this.firstPhotoSelect))
        {
          TPPublishmentFragment.this.notifyPublishEnd(3);
          TPPublishmentFragment.this.activity.finish();
        }
        TPPublishmentFragment.this.firstPhotoSelect = false;
      }
    });
  }

  public void setApp(MicroApplication microApplication)
  {
    this.application = microApplication;
  }

  protected void setGenericButtonStatus()
  {
    // The send button is enabled exactly while hasUnsentContent is true.
    if (!hasUnsentContent())
    {
      this.titleBar.getGenericButton().setEnabled(false);
      return;
    }
    this.titleBar.getGenericButton().setEnabled(true);
  }

  /**
   * Does nothing without valid content. With it, showAction chooses between the helper's texts and
   * empty strings.
   */
  public void setUseMsgViewForIn(boolean showAction)
  {
    if (this.params.hasValidContent())
    {
      if (showAction)
      {
        setUserMsgView(this.params.getFirstText(), this.params.getSecondText());
        return;
      }
      setUserMsgView("", "");
    }
  }

  /**
   * Uses the helper's texts when valid content exists and the current photos count as edited.
   * Otherwise it uses the raw action extras, which mirrors the choice publishTo makes.
   */
  protected void setUserMsgView()
  {
    String actionFirst = this.params.contentText;
    String actionSecond = this.params.descText;
    if ((this.params.hasValidContent()) && (PubParamsHelper.hasEditedPhoto(this.photoHelper.getPics())))
    {
      actionFirst = this.params.getFirstText();
      actionSecond = this.params.getSecondText();
    }
    setUserMsgView(actionFirst, actionSecond);
  }

  @UiThread
  protected void setUserMsgView(String actionFirst, String actionSecond)
  {
    // The user line combines the shown name, the location title, all @ accounts and the two action
    // texts.
    String name = TextUtils.isEmpty(this.params.hintText) ? this.userInfo.getShowName() : this.params.hintText;
    this.userMsgView.renderPublishedContent(name, getLocationTitle(), this.hintSelectManager.getAllSelectAccount(), actionFirst, actionSecond);
  }

  public void showSoftInput()
  {
    PCUtilz.showKeyboard(this.activity, this.editText);
  }

  public void showSoftInputDelayed(int delayMillis)
  {
    // A fresh Handler is created on each call, so earlier posts are not cancelled.
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        TPPublishmentFragment.this.showSoftInput();
      }
    }
    , delayMillis);
  }

  protected void showUrlRecLayout(boolean isProcessing, Link2CardInfo linkInfo, boolean visible)
  {
    showUrlRecLayout(isProcessing, linkInfo, visible, false);
  }

  /**
   * visible true switches to the card layout and shows progress or the finished card. visible
   * false returns to the text layout with the photo button. showAtTips asks the tips helper
   * afterwards.
   */
  @UiThread
  protected void showUrlRecLayout(boolean isProcessing, Link2CardInfo linkInfo, boolean visible, boolean showAtTips)
  {
    String imageUrl = null;
    if (visible)
    {
      resetEditLayout(false, true, false);
      this.bottomBar.getPhoneView().setVisibility(View.GONE);
      this.urlRecArea.setVisibility(View.VISIBLE);
      if (isProcessing)
      {
        this.urlRecProgress.setVisibility(View.VISIBLE);
        this.urlRecIcon.setImageDrawable(null);
        this.urlRecTitle.setText(getString(R.string.life_edit_processing_link));
      }
      else
      {
        this.urlRecProgress.setVisibility(View.GONE);
        if (linkInfo != null)
        {
          this.urlRecTitle.setText(linkInfo.title);
          imageUrl = linkInfo.image;
          String link = linkInfo.link;
          // A null clipboard text never matches a non-empty link.
          String clipboardText = getClipboardText();
          // Drop the pasted link from the text once it is shown as a card
          if ((!TextUtils.isEmpty(link)) && (TextUtils.equals(link, clipboardText)))
          {
            String content = this.editText.getText().toString();
            this.editText.setText(content.replace(link, ""));
          }
        }
        else
        {
          this.urlRecTitle.setText("");
        }
        // With no card data, imageUrl stays null and the link_default drawable is given as the
        // fallback.
        this.imageService.loadImage(imageUrl, this.urlRecIcon, getResources().getDrawable(R.drawable.link_default), MultiCleanTag.ID_TIMELINE);
      }
    }
    else
    {
      resetEditLayout(false, false, false);
      this.bottomBar.getPhoneView().setVisibility(View.VISIBLE);
      this.urlRecArea.setVisibility(View.GONE);
    }
    if (showAtTips)
      this.tipsHelper.needDisplayAtTips();
  }

  /**
   * Applies clicks on the emotion panel to the edit text at the current cursor or selection.
   */
  public class OnEmotionClick
    implements EmotionsLayout.OnClickEmotionListener
  {
    @Override
    public void onClick(EmotionModelVO emotion, String key, int type, int page, int index)
    {
      int selectionStart = TPPublishmentFragment.this.editText.getSelectionStart();
      int selectionEnd = TPPublishmentFragment.this.editText.getSelectionEnd();
      // Type 1 inserts the key text at the cursor. Type 2 with key "del" deletes the selection, or
      // with a plain cursor lets TLBaseSpanUtil.deleteElement remove what ends at the cursor.
      // Nothing is deleted from empty text or at position 0.
      switch (type)
      {
      case 1:
        TPPublishmentFragment.this.editText.getText().insert(selectionStart, key);
        break;
      case 2:
        if (key.equalsIgnoreCase("del"))
        {
          Editable text = TPPublishmentFragment.this.editText.getText();
          if ((text.length() > 0) && (selectionEnd > 0))
          {
            if (selectionStart != selectionEnd)
            {
              text.delete(selectionStart, selectionEnd);
              break;
            }
            TLBaseSpanUtil.deleteElement(text, selectionEnd);
          }
        }
        break;
      default:
        break;
      }
    }
  }
}
