/*
 * Shows the detail page for a received red envelope that carries a theme image. It reads envelope
 * data from the fragment arguments and fills the header with the creator or current user, a
 * remark, and either an amount or a status title. It then loads the theme image at the size of a
 * visible area. isBackPressedEnabled parses the arguments into fields, and onViewReady uses them
 * in order: it fetches the image service, binds views, starts the template load and renders the
 * text. The template load waits until the visible area is measured, and success or failure is
 * reported to the hosting ReceivedDetailActivity. For envelopes not split evenly, an upward fling
 * or a tap on the more-details area animates the header away and shows the full detail panel.
 */
package com.alipay.mobile.redenvelope.proguard.coupon;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.CommonFragment;
import com.alipay.android.phone.discovery.envelope.received.ReceivedDetailActivity;
import com.alipay.android.phone.discovery.envelope.ui.CircleImagePlugin2;
import com.alipay.android.phone.discovery.envelope.ui.CouponRemarkFragment;
import com.alipay.android.phone.discovery.envelope.widget.DetailHeadView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.ImageDisplayer;
import com.alipay.giftprod.biz.crowd.gw.models.GiftUserViewInfo;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.io.Serializable;
import java.util.Locale;

/**
 * 红包个性化主题详情页：显示主题图片、发送者信息和备注。
 */
public final class ReceivedTemplateDetailFragment extends CommonFragment implements OnTouchListener {
  /**
   * Shared redirect handle passed into each PatchProxy.proxy call of this class; when the returned
   * result is supported, the method returns that result instead of running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Layout inflated for this fragment, returned by getLayoutId.
   */
  private static final int                 layoutId         = ResourceIds.LayoutRes2.fragment_common_coupon_template_first;
  /**
   * 详情页面板：包含卡券信息
   */
  CouponTemplateFragment detailPanel;
  /**
   * 模板图片
   */
  APImageView             templateImage;
  /**
   * 图片管理器
   */
  private MultimediaImageService
                          imageService;
  /**
   * 模板可见区域
   */
  View visibleTemplateArea;
  /**
   * 已领取：备注区域
   */
  View myRemarkView;
  /**
   * 已领取：备注文本
   */
  private APTextView myRemarkText;
  /**
   * 已领取：用户名
   */
  private APTextView myRemarkUsername;
  /**
   * 未领取：备注区域
   */
  View sendRemarkView;
  /**
   * 未领取：备注输入框
   */
  CouponRemarkFragment remarkFragment;
  /**
   * 信息头部信息：包括头像、发送者名称、备注
   *                           红包金额、描述
   */
  DetailHeadView headView;
  /**
   * 查看红包细节
   */
  APLinearLayout moreDetailLayout;
  /**
   * 查看红包细节的点击区域
   */
  private APFrameLayout moreDetailContainer;
  /**
   * 底部区域
   */
  private APLinearLayout bottomDetailLayout;
  /**
   * 红包背景
   */
  APFrameLayout redBgLayout;


  /**
   * Set only when the arguments carry a dataSource; many branches below treat null here as the
   * no-dataSource path, which uses amount and the logged-in user's info.
   */
  private GiftCrowdDetailResult   detailResult;
  /**
   * Theme info from the data source; without it, or without a templateUrl, the template load
   * reports failure.
   */
  private GiftHbTemplateViewInfo  templateViewInfo;
  // Arguments
  protected String           crowdNo;
  protected boolean          canResend;
  /**
   * True only when the trimmed prevBiz argument equals chat.
   */
  protected boolean          chatMode;
  /**
   * 未传dataSource时使用的金额，默认为0
   */
  private long                 amount;
  private String               prevBiz;
  /**
   * Parsed from the result's resultCode string; 1320 and 1322 select status titles in
   * renderWithData, and it stays 0 when no dataSource is given.
   */
  private int                  resultCode;
  /**
   * Text from key_detail_gender_disc; when non-empty it replaces any status title and hides the
   * amount.
   */
  private String               overrideText;
  /**
   * Creator's message, from the data source or the message argument; renderWithData falls back to
   * the template memo and then to a default hint.
   */
  private String               remark;

  public ReceivedTemplateDetailFragment() {}

  @Override
  public boolean isBackPressedEnabled() {
    // Parses the fragment arguments into fields and returns whether usable data was found; the
    // proxy signature string names it parseParams().
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseParams()", new Class[0], Boolean.TYPE);
    if (!proxyResult.isSupported) {
      Bundle arguments = this.getArguments();
      if (arguments != null) {
        if (arguments.containsKey("prevBiz")) {
          this.prevBiz = arguments.getString("prevBiz");
        }
        // prevBiz is trimmed before the comparison, so " chat " still turns chatMode on; a null
        // prevBiz keeps chatMode false.
        this.chatMode = TextUtils.equals(this.prevBiz = this.prevBiz == null ? null : this.prevBiz.trim(), "chat");
        if (arguments.containsKey("key_detail_gender_disc")) {
          this.overrideText = arguments.getString("key_detail_gender_disc");
        }
        Serializable serializable = arguments.getSerializable("dataSource");
        if (serializable != null) {
          // The cast and Integer.parseInt on resultCode can throw; the exception is logged and the
          // method falls through to return false, keeping the fields assigned before the failure.
          try {
            this.detailResult = (GiftCrowdDetailResult) serializable;
            if (this.detailResult != null && this.detailResult.giftCrowdInfo != null) {
              this.crowdNo = this.detailResult.giftCrowdInfo.crowdNo;
              this.canResend = this.detailResult.giftCrowdInfo.canResend;
              this.resultCode = Integer.parseInt(this.detailResult.resultCode);
              this.templateViewInfo = this.detailResult.giftCrowdInfo.giftHbTemplateViewInfo;
              this.remark = this.detailResult.giftCrowdInfo.remark;
              // Returns the server's success flag only when giftCrowdInfo exists; a result without
              // it falls through to false.
              return this.detailResult.success;
            }
          } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("UniversalReceivedTemplateDetailFragment", e);
          }
        } else {
          // Without a dataSource the amount defaults to 0 cents, rendered later as 0.00.
          this.amount = arguments.getLong("amount", 0L);
          this.remark = arguments.getString("message");
          // templateViewInfo is not assigned in this branch, so this returns true only if it was
          // set earlier.
          if (this.templateViewInfo != null) {
            return true;
          }
        }
      }
    } else {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    return false;
  }
  /**
   * 是否为非平均分配的红包详情
   * @return
   */
  final boolean isActivityValid2() {
    // True for envelopes whose cash is not split evenly; this gates the fling listener, the
    // more-details animation and the more-details entry.
    return this.detailResult != null && this.detailResult.giftCrowdInfo != null && !this.detailResult.giftCrowdInfo.gcashUseAvg;
  }

  @Override
  public int getLayoutId() {
    return layoutId;
  }

  /**
   * 初始化View
   */
  @Override
  public void onViewReady() {
    // Order matters here: the image service must be fetched before loadTemplate and renderWithData
    // use it, and initViews must bind the views both of them read.
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
      this.imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
      this.initViews();
      this.loadTemplate();
      this.renderWithData();
    }
  }

  /**
   * Switches the remark area to its sent state: it hides the input area, shows the text, and
   * prefixes the receiver's name with a full-width colon when the data source has a non-empty
   * name.
   */
  private void setRemark2(String s) {
    if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "setRemark(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
      this.sendRemarkView.setVisibility(View.GONE);
      this.myRemarkView.setVisibility(View.VISIBLE);
      if (this.myRemarkText != null) {
        this.myRemarkText.setText(s);
      }
      if (this.myRemarkUsername != null && this.detailResult != null && this.detailResult.giftCrowdFlowInfo != null) {
        GiftUserViewInfo giftUserViewInfo = this.detailResult.giftCrowdFlowInfo.receiver;
        if (giftUserViewInfo != null) {
          String s2 = giftUserViewInfo.userName;
          if (!TextUtils.isEmpty(s2)) {
            this.myRemarkUsername.setText(s2 + "：");
          }
        }
      }
    }
  }

  /**
   * Summary: 模板加载失败时隐藏当前视图并通知页面
   */
  final void onLoadTemplateFail2() {
    // Posts to the UI thread because the image download error callback also calls it; it hides
    // this fragment's view and reports failure, and does nothing if the view is gone or the host
    // is not ReceivedDetailActivity.
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onLoadTemplateFail()", new Class[0], Void.TYPE).isSupported) {
      this.runOnUiThread(
          new Runnable() {
            /**
             * Summary: 模板加载失败事件
             */
            @SuppressWarnings("boxing")
            public final void run() {
              if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                FragmentActivity fragmentActivity = getActivity();
                if (getView() == null || !(fragmentActivity instanceof ReceivedDetailActivity)) {
                  return;
                }
                getView().setVisibility(View.GONE);
                ((ReceivedDetailActivity) fragmentActivity).onTemplateLoaded(false);
              }
            }
          });
    }
  }

  /**
   * Summary: 滑动的手势控制
   **/
  private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
      // Returning true for the down event lets the detector keep receiving the gesture so that
      // onFling can fire.
      return true;
    }
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{motionEvent, motionEvent2, Float.valueOf(f), Float.valueOf(f2)}, this, changeQuickRedirect, false, "onFling(android.view.MotionEvent,android.view.MotionEvent,float,float)", new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
      if (!proxyResult.isSupported) {
        // Y grows downward, so a start Y minus end Y above 200 px is an upward swipe; for example,
        // 900 to 650 gives 250 and opens the details. The event is never reported as consumed
        // here.
        if (motionEvent.getY() - motionEvent2.getY() > 200.0f) {
          showMoreDetails();
        }
        return false;
      }
      return ((Boolean) proxyResult.result).booleanValue();
    }

    private FlingGestureListener() {}
    FlingGestureListener(byte b) {
      this();
      }
  };
  /**
   * 手势模式侦测
   */
  private GestureDetector gestureDetector       = new GestureDetector(new FlingGestureListener((byte) 0));
  /**
   * 动画区间
   */
  float animDeltaY = 0.0f;
  /**
   * 显示所有信息
   */
  private void showMoreDetails() {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showMoreDetails()", new Class[0],
        Void.TYPE).isSupported) {
      // Only envelopes not split evenly have details to reveal; all others return at once.
      if (!isActivityValid2()) {
        return;
      }
      ReceivedDetailActivity receivedDetailActivity = (ReceivedDetailActivity) this.getActivity();
      // A finishing or absent activity skips the animation; the cast assumes the host is
      // ReceivedDetailActivity.
      if (receivedDetailActivity != null && !receivedDetailActivity.isFinishing()) {
        // 显示所有View
        detailPanel.showAllViews();

        // 各种动画
        AlphaAnimation moreDetailAnim = new AlphaAnimation(1.0f, 0.0f);
        moreDetailAnim.setDuration(200);
        // Measured before anything moves, so the header slides to the coupon info row.
        animDeltaY = getAnimDeltaY();
        TranslateAnimation headAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, animDeltaY);
        headAnim.setDuration(200);
        // 几个View的动画
        LogCatLog.d("UniversalReceivedTemplateDetailFragment", "showMoreDetails() - deltaY: " + animDeltaY);
        TranslateAnimation detailLayoutAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, animDeltaY);
        detailLayoutAnim.setDuration(200);

        receivedDetailActivity.resetTitleStyle();
        detailLayoutAnim.setAnimationListener(new AnimationListener() {
          public final void onAnimationStart(Animation animation) {
          }
          public final void onAnimationEnd(Animation animation) {
          }
          public final void onAnimationRepeat(Animation animation) {}
        });

        // The template image fades while moving up 30 px.
        TranslateAnimation headViewAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -30.0f);
        headViewAnim.setDuration(200);
        AnimationSet headTopAnim = new AnimationSet(true);
        headTopAnim.addAnimation(moreDetailAnim);
        headTopAnim.addAnimation(headViewAnim);
        headTopAnim.setDuration(200);

        AnimationSet otherAnim = new AnimationSet(true);
        otherAnim.addAnimation(headAnim);
        otherAnim.addAnimation(moreDetailAnim);
        // Hiding the header is tied to the end of the background animation; none of these
        // animations fill after, so the other views are drawn back at their layout positions when
        // they end.
        otherAnim.setAnimationListener(new AnimationListener() {
          public final void onAnimationStart(Animation animation) {}

          /**
           * Summary: 动画结束后隐藏头部信息区域。
           */
          @SuppressWarnings("synthetic-access")
          public final void onAnimationEnd(Animation animation) {
            headView.setVisibility(View.GONE);
          }

          public final void onAnimationRepeat(Animation animation) {}
        });

        // All four animations start together and last 200 ms, so they stay in step.
        moreDetailLayout.startAnimation(moreDetailAnim);

        headView.startAnimation(detailLayoutAnim);
        templateImage.startAnimation(headTopAnim);
        redBgLayout.startAnimation(otherAnim);
      }
    }
  }
  /**
   * Returns the vertical gap in pixels from the creator avatar's screen Y to the coupon info Y;
   * for example, panel Y 1200 and avatar Y 400 give 800, and the result is negative if the panel
   * lies above.
   */
  private float getAnimDeltaY() {
    PatchProxyResult proxyResult0 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAnimDeltaY()", new Class[0], Float.TYPE);
    if (proxyResult0.isSupported) {
      return ((Float) proxyResult0.result).floatValue();
    }

    int[] result = new int[2];
    this.headView.getCreatorAvatar().getLocationOnScreen(result);
    LogCatLog.d("UniversalReceivedTemplateDetailFragment", "getAnimDeltaY() - result[1]: " + result[1]);
    return this.detailPanel.getCouponInfoY() - result[1];
  }

  /**
   * 初始化View
   */
  private void initViews() {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0],
        Void.TYPE).isSupported) {
      this.templateImage = (APImageView) this.findViewById(ResourceIds.IdRes2.template);
      // 头部信息
      this.headView = (DetailHeadView) this.findViewById(ResourceIds.IdRes2.coupon_template_info);
      // 发送者信息
      this.sendRemarkView = this.findViewById(ResourceIds.IdRes2.send_remark);
      // remark Text已领取
      this.myRemarkView = this.findViewById(ResourceIds.IdRes2.my_remark);
      // 用户名
      this.myRemarkUsername = (APTextView) this.findViewById(ResourceIds.IdRes2.my_remark_username);
      // 备注文本
      this.myRemarkText = (APTextView) this.findViewById(ResourceIds.IdRes2.my_remark_text);
      // “查看红包细节”区域
      this.moreDetailLayout = (APLinearLayout) this.findViewById(ResourceIds.IdRes2.ll_more_detail);
      this.moreDetailContainer = (APFrameLayout) this.findViewById(ResourceIds.IdRes2.fl_more_detail);
      // 底部详情区域
      this.bottomDetailLayout = (APLinearLayout) this.findViewById(ResourceIds.IdRes2.coupon_template_detail_bottom);
      // 红包背景
      redBgLayout = (APFrameLayout) findViewById(ResourceIds.IdRes2.fl_red_bg);

      // 红包可见区域
      visibleTemplateArea = findViewById(ResourceIds.IdRes2.view_visible_template_area);
      // 重新计算一下主题可见高度。
      visibleTemplateArea.addOnLayoutChangeListener(new OnLayoutChangeListener() {
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          LogCatLog.d("UniversalReceivedTemplateDetailFragment", "onLayoutChange() - bottom: " + bottom);
          tryLoadTemplate2();
        }
      });

      // Only envelopes not split evenly listen for the fling gesture on the root view.
      if (isActivityValid2()) {
        this.getView().setOnTouchListener(this);
      }

      moreDetailContainer.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          showMoreDetails();
        }
      });
      // 设置留言内容区域
      if (detailResult != null && detailResult.giftCrowdFlowInfo != null && !TextUtils.isEmpty(detailResult.giftCrowdFlowInfo.remark)) {
        setRemark2(detailResult.giftCrowdFlowInfo.remark);
      } else {

        // Redirect check for the remark box setup, done inline; the remark fragment is created
        // only once.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initRemarkBox()",
            new Class[0], Void.TYPE).isSupported) {
          if (this.remarkFragment == null) {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            this.remarkFragment = new CouponRemarkFragment();
            transaction.add(ResourceIds.IdRes2.first_coupon_remark, remarkFragment);
            // commitAllowingStateLoss lets the add go ahead even after the state has been saved.
            transaction.commitAllowingStateLoss();
            if (this.detailResult != null) {
              // Gives the remark fragment this envelope's crowd number.
              this.remarkFragment.crowdNo = this.detailResult.giftCrowdInfo.crowdNo;
            }
            // Once a remark is sent, the area switches to read-only text through setRemark2.
            this.remarkFragment.listener = new CouponRemarkFragment.RemarkListener() {
              // 选中备注后显示为已领取备注
              @Override
              public void onRemarkSent(String remark) {
                setRemark2(remark);
              }
              @Override
              public void onRemarkDismissed() {
              }
            };
          }
        }

        // Tapping the remark input area hides the more-details entry and asks the detail panel to
        // apply its bottom transformation.
        sendRemarkView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            moreDetailContainer.setVisibility(View.GONE);
            detailPanel.setBottomTransformation();
          }
        });
      }
    }
  }

  /**
   * 加载模板
   */
  @SuppressWarnings("synthetic-access")
  private void loadTemplate() {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadTemplate()", new Class[0],
        Void.TYPE).isSupported) {
      // With no templateUrl there is nothing to load, so failure is reported at once, which hides
      // this fragment.
      if (this.templateViewInfo != null && !TextUtils.isEmpty(this.templateViewInfo.templateUrl)) {
        tryLoadTemplate2();
      } else {
        onLoadTemplateFail2();
      }
    }
  }
  /**
   * Summary: 尝试加载红包模板
   */
  final void tryLoadTemplate2() {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryLoadTemplate()", new Class[0],
        Void.TYPE).isSupported) {
      // Both sizes are 0 before the first layout; the method then returns, and the layout listener
      // tries again.
      int visibleHeight = visibleTemplateArea.getMeasuredHeight();
      int visibleWidth = visibleTemplateArea.getMeasuredWidth();
      LogCatLog.d("UniversalReceivedTemplateDetailFragment",
          "tryLoadTemplate() - visibleWidth: " + visibleWidth + ", visibleHeight: " + visibleHeight + ", giftHbTemplateViewInfo: " + templateViewInfo);
      if (this.templateViewInfo != null && !TextUtils.isEmpty(this.templateViewInfo.templateUrl) && visibleHeight > 0 && visibleWidth > 0) {
        loadTemplateBySize(visibleWidth, visibleHeight);
      } else {
        LogCatLog.d("UniversalReceivedTemplateDetailFragment", "tryLoadTemplate() - 未满足加载主题图片的条件，返回");
        return;
      }
    }
  }
  /**
   * 按可见区域大小加载主题图片
   */
  private void loadTemplateBySize(int subViewWidth, int subViewHeight) {
    if (!PatchProxy.proxy(new Object[] {subViewWidth, subViewHeight}, this, changeQuickRedirect, false, "loadTemplateBySize(int,int)", new Class[] {Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {

      // When both sizes are positive, the options get width and height 0; otherwise they get the
      // screen's pixel size.
      int width = 0;
      int height = 0;
      if (subViewWidth > 0 && subViewHeight > 0) {
        width = 0;
        height = 0;
      } else {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
      }

      DisplayImageOptions imageOptions =
              new DisplayImageOptions.Builder().
                      width(width).
                      height(height).showImageOnLoading(null).
                      displayer(new ImageDisplayer() {
                        // The displayer sets the drawable on templateImage itself and then resizes
                        // it; a null drawable leaves the view unchanged.
                        public final void displayImage(Drawable drawable, ImageView imageView, boolean fromFile) {
                          if (drawable == null) {
                            return;
                          }
                          templateImage.setImageDrawable(drawable);
                          // 按可见区域重新计算主题图尺寸
                          remeasureTemplateView(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                              visibleTemplateArea.getMeasuredWidth(), visibleTemplateArea.getMeasuredHeight());
                        }
                      }).
                      build();
      // onSucc reports onTemplateLoaded(true) and shows the visible area; onError goes to the
      // failure path, which hides this fragment.
      imageService.loadImage(templateViewInfo.templateUrl, null, imageOptions, new APImageDownLoadCallback() {

        // 主题图加载成功，通知页面
        private void onLoadSuccess() {
          FragmentActivity activity = getActivity();
          if (activity instanceof ReceivedDetailActivity) {
            ((ReceivedDetailActivity) activity).onTemplateLoaded(true);
          }
          visibleTemplateArea.setVisibility(View.VISIBLE);
        }

        private void onLoadError() {
          onLoadTemplateFail2();
        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
          onLoadSuccess();
        }
        @Override
        public void onProcess(String s, int progress) {}
        @Override
        public void onError(APImageDownloadRsp rsp, Exception e) {
          onLoadError();
        }
      }, "88886666");
    }
  }

  /**
   * 按图片宽高比和可见区域重新计算模板图片的大小
   */
  private void remeasureTemplateView(int drawableWidth, int drawableHeight, int visibleWidth, int visibleHeight) {
    if (!PatchProxy.proxy(new Object[] {drawableWidth, drawableHeight, visibleWidth, visibleHeight}, this, changeQuickRedirect, false, "remeasureTemplateView(int,int,int,int)", new Class[] {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      // A non-positive size would divide by zero or give a useless size, so the view keeps its
      // current size.
      if (drawableHeight <= 0 || drawableWidth <= 0 || visibleHeight <= 0 || visibleWidth <= 0) {
        LogCatLog.e("UniversalReceivedTemplateDetailFragment",
            "remeasureTemplateView() - 参数不合法，不做remeasure, drawableWidth: " + drawableWidth + ", drawableHeight: " + drawableHeight + ", visibleWidth: " + visibleWidth + ", visibleHeight: " + visibleHeight);
        return;
      }
      ViewGroup.LayoutParams layoutParams = templateImage.getLayoutParams();
      // Scales the image to cover the visible area and keeps its aspect ratio. A narrower image
      // fills the width and a wider one fills the height. For example, a 1000x2000 drawable in a
      // 1080x1600 area has ratio 0.5 < 0.675, so it becomes 1080 wide and 1080*2000/1000 = 2160
      // high. A 2000x1000 drawable becomes 1600 high and 3200 wide.
      if ((float) drawableWidth / drawableHeight < (float) visibleWidth / visibleHeight) {
        layoutParams.height = visibleWidth * drawableHeight / drawableWidth;
        layoutParams.width = visibleWidth;
      } else {
        layoutParams.height = visibleHeight;
        layoutParams.width = drawableWidth * visibleHeight / drawableHeight;
      }
      templateImage.setLayoutParams(layoutParams);
      // Asks the parent to lay out again so the new size takes effect.
      templateImage.getParent().requestLayout();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle bundle) {
    if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      // Calls super first, then asks a live host activity to switch its title to the template
      // style; the cast assumes the host is ReceivedDetailActivity.
      super.onActivityCreated(bundle);
      ReceivedDetailActivity activity = (ReceivedDetailActivity) getActivity();
      if (activity != null && !activity.isFinishing()) {
        activity.setTemplateStyleTitle();
      }
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // patch的方法签名
    PatchProxyResult proxyResult0 = PatchProxy.proxy(new Object[]{view,event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class,MotionEvent.class},Boolean.TYPE);
    if (proxyResult0.isSupported) {
      return ((Boolean)proxyResult0.result).booleanValue();
    }

    // Each touch on the root view goes to the gesture detector, and its return value decides
    // whether the view consumes the event.
    LogCatLog.d("UniversalReceivedTemplateDetailFragment", "onTouch() - event.getAction: " + event.getAction());
    return this.gestureDetector.onTouchEvent(event);
  }

  @SuppressWarnings("boxing")
  private void renderWithData() {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderWithData()", new Class[0], Void.TYPE)
            .isSupported) {
      // 80 dp converted to pixels and rounded: density 2.0 gives 160.5, which is cast to 160.
      int avatarSize = (int) (getResources().getDisplayMetrics().density * 80.0f + 0.5);

      // 初始化用户信息
      if (detailResult != null) {
        this.initCreatorInfo2(avatarSize);
      } else {
        this.initUserInfo(avatarSize);
      }

      String title = "";
      String remarkText = this.remark;
      if (TextUtils.isEmpty(remarkText)) {
        if (this.templateViewInfo != null && !TextUtils.isEmpty(templateViewInfo.memo)) {
          remarkText = this.templateViewInfo.memo;
        } else {
          remarkText = getResources().getString(ResourceIds.StringRes2.common_send_msg_hint);
        }
      }
      this.headView.getCreatorRemark().setText(remarkText);

      // Title precedence: the result code sets it first, a PENDING_REFUND flow state then sets the
      // past-due text, and overrideText wins over both. Any other code leaves it empty.
      switch (this.resultCode) {
        case 1320:
          title = getResources().getString(ResourceIds.StringRes2.too_late_alread_past_due);
          break;
        case 1322:
          title = getResources().getString(ResourceIds.StringRes2.receive_envelope_over);
          break;
      }
      if (detailResult != null && detailResult.giftCrowdFlowInfo != null) {
        if (TextUtils.equals(detailResult.giftCrowdFlowInfo.state, "PENDING_REFUND")) {
          title = getResources().getString(ResourceIds.StringRes2.too_late_alread_past_due);
        }
      }
      if (!TextUtils.isEmpty(this.overrideText)) {
        title = this.overrideText;
      }

      // A title replaces the amount and also hides both remark areas and the divider.
      if (!TextUtils.isEmpty(title)) {
        this.headView.getCouponAmountContainer().setVisibility(View.GONE);
        this.headView.getCouponDesc().setVisibility(View.VISIBLE);
        this.headView.getCouponDetailText().setText(title);
        // 隐藏备注区域
        myRemarkView.setVisibility(View.GONE);
        sendRemarkView.setVisibility(View.GONE);
        // 分割线
        headView.getDividerView().setVisibility(View.GONE);
      } else {
        String moneyStr;
        if (this.detailResult == null) {
          // amount is in cents: 1234 gives 12.34 and 5 gives 0.05.
          moneyStr = String.format(Locale.getDefault(), "%d.%02d", this.amount / 100, this.amount % 100);
        } else {
          // With a data source, the server's receiveAmount string is shown as is, or nothing when
          // there is no flow info.
          moneyStr = this.detailResult.giftCrowdFlowInfo != null ? this.detailResult.giftCrowdFlowInfo.receiveAmount : null;
        }
        this.headView.getCouponAmount().setText(moneyStr);
      }

      // The ad text is hidden only while the amount container is still visible.
      if (this.headView.getCouponAmountContainer().getVisibility() == View.VISIBLE) {
        this.headView.getAdTV().setVisibility(View.GONE);
      }
      // 非平均分配的红包显示“查看红包细节”入口
      if (detailResult != null && detailResult.giftCrowdInfo != null && !detailResult.giftCrowdInfo.gcashUseAvg) {
        bottomDetailLayout.setVisibility(View.GONE);
        moreDetailContainer.setVisibility(View.VISIBLE);
      } else {
        bottomDetailLayout.setVisibility(View.VISIBLE);
        moreDetailContainer.setVisibility(View.GONE);
      }

      // 群编号
      if (detailResult != null && !TextUtils.isEmpty(detailResult.giftCrowdInfo.crowdNo)) {
        APTextView crowdNoTV = (APTextView) this.findViewById(ResourceIds.IdRes2.crowd_no);
        crowdNoTV.setVisibility(View.VISIBLE);
        crowdNoTV.setText(String.format(getResources().getString(ResourceIds.StringRes2.crowd_no), detailResult.giftCrowdInfo.crowdNo));
      } else {
        this.findViewById(ResourceIds.IdRes2.crowd_no).setVisibility(View.GONE);
      }
    }
  }
  /**
   * Summary: 初始化创建者信息
   */
  private void initCreatorInfo2(int avatarSize) {
    if (!PatchProxy.proxy(new Object[]{avatarSize}, this, changeQuickRedirect, false, "initCreatorInfo(int)",
        new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      // Returns without touching the header when there is no data source or no creator.
      if (this.detailResult == null || this.detailResult.giftCrowdInfo.creator == null) {
        return;
      }
      GiftUserViewInfo creator = this.detailResult.giftCrowdInfo.creator;

      if (!TextUtils.isEmpty(creator.imgUrl)) {
        try {
          // The avatar loads as an avatarSize square through CircleImagePlugin2, with the default
          // avatar drawable passed in; a failure is logged and the name is still set.
          Drawable defaultDrawable = ContextCompat.getDrawable(getActivity(), ResourceIds.DrawableRes2.default_user_avatar_big);
          this.imageService.loadImage(creator.imgUrl, this.headView.getCreatorAvatar(), defaultDrawable, avatarSize, avatarSize, new CircleImagePlugin2(),
              "88886666");
        } catch (Exception ex) {
          LogCatLog.w("UniversalReceivedTemplateDetailFragment", ex);
        }
      }
      this.headView.getCreatorUsername().setText(creator.userName);
      // 后端传回来的prodCode：CROWD_G_CASH
      if (("CROWD_G_CASH".equals(this.detailResult.giftCrowdInfo.prodCode) || ("CROWD_COMMON_CASH".equals(this.detailResult.giftCrowdInfo.prodCode) || "CROWD_CODE_CASH".equals(this.detailResult.giftCrowdInfo.prodCode))) && !this.detailResult.giftCrowdInfo.gcashUseAvg) {
        this.headView.getCreatorUsername().setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.DrawableRes2.ic_crowd_pin, 0);
      } else {
        this.headView.getCreatorUsername().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      // Tapping the avatar opens a transfer form for the creator; this is set only when both
      // userId and alipayAccount are present.
      if (this.headView.getCreatorAvatar() != null && !TextUtils.isEmpty(creator.userId) && !TextUtils.isEmpty(creator.alipayAccount)) {
        this.headView.getCreatorAvatar().setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            AlipayServices.startTransferForm(getActivity(), creator.alipayAccount, creator.userName, creator.userId, null, creator.uid);
          }
        });
      }
    }
  }
  /**
   * Summary: 初始化用户信息
   */
  private void initUserInfo(int avatarSize) {
    if (!PatchProxy.proxy(new Object[]{avatarSize}, this, changeQuickRedirect, false, "initUserInfo(int)",
        new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      // A missing auth service or user info leaves the header as laid out.
      AuthService authService = AlipayServices.getExtServiceByInterface(AuthService.class);
      if (authService != null) {
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo != null) {
          if (!TextUtils.isEmpty(userInfo.getUserAvatar())) {
            try {
              Drawable drawable = ContextCompat.getDrawable(getActivity(), ResourceIds.DrawableRes2.default_user_avatar_big);
              this.imageService.loadImage(userInfo.getUserAvatar(), this.headView.getCreatorAvatar(), drawable, avatarSize, avatarSize,
                  new CircleImagePlugin2(), "88886666");
            } catch (Exception ex) {
              LogCatLog.w("multimediaImageService", ex);
            }
          }

          SocialSdkContactService socialSdkContactService = AlipayServices.getExtServiceByInterface(SocialSdkContactService.class);
          if (socialSdkContactService != null) {
            // Uses the contact's display name for the current user's id, and falls back to the
            // account user name when there is no contact or no contact service.
            ContactAccount contactAccount = socialSdkContactService.queryAccountById(userInfo.getUserId());
            if (contactAccount != null) {
              this.headView.getCreatorUsername().setText(contactAccount.getDisplayName());
            } else {
              this.headView.getCreatorUsername().setText(userInfo.getUserName());
            }
          } else {
            this.headView.getCreatorUsername().setText(userInfo.getUserName());
          }

        }
      }
    }
  }
}
