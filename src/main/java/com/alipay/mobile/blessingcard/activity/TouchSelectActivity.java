/*
 * Screen where the user taps one card in a grid to touch the card named by touchCardId against
 * another account. initData reads the account, card id and card count from the launching Intent,
 * and onCreate builds the grid through TouchSelectAdapter. The adapter's select callback first
 * makes sure the tapped card is fully visible, then calls requestTouchCard2, which sends the touch
 * RPC. On success the card is broadcast through EventBusHelper, animated to the screen centre and
 * passed to ReceiveDialogActivity; on failure a fail panel or a confirm dialog is shown. Every
 * method first offers its call to PatchProxy and skips its own body when the result reports
 * isSupported.
 */
package com.alipay.mobile.blessingcard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuTouchCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuTouchCardResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.adapter.TouchSelectAdapter;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.helper.GuaranteeHelper;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.helper.TouchActivityHelper;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CustomTitleBar;
import com.alipay.mobile.blessingcard.view.DialogTouchFailView;
import com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundedImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

/**
 * 选卡界面
 */
public class TouchSelectActivity extends BcBaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Patch hook shared by all instance and static methods of this activity; each one passes it to
	 * PatchProxy.proxy before running its own body.
	 */
	public static ChangeQuickRedirect quickRedirect;

	/**对方的账户*/
	private ContactAccount  contactAccount;

	/**要沾的卡id*/
	String touchCardId;

	/**可沾卡的数量*/
	private int touchCardNum;
	
	/**标题栏*/
	CustomTitleBar 			titleBar3;
	
	/**贺卡列表*/
	APGridView 				cardList;
	
	/**打开的卡动画View*/
	APImageView				animationView;
	
	/**要点开的卡动画View*/
	APImageView				rotate3dView;
	
	/**背景关闭点击View, 设置此View的透明度（0-0.85）*/
	View 					closeClickView;
	
	/**沾卡失败提示的背景层*/
	private APRelativeLayout extView;
	
	/**
	 * Failure panel shown by showTouchFailView2(true) when the server answers touchSuccess false;
	 * its button and the back key both finish the activity.
	 */
	private DialogTouchFailView touchFailView;

	/**
	 * Created in onCreate; prepares the views for the card-opening animation and runs it in
	 * runAnimation.
	 */
	TouchActivityHelper touchHelper;
	
	/**
	 * Callback from the grid adapter. Taps within 1000 ms of the last accepted tap are dropped. A
	 * card that is only partly on screen is scrolled into view before the touch request is sent.
	 */
	private TouchSelectAdapter.OnSelectListener selectListener = new TouchSelectAdapter.OnSelectListener() {
		public static ChangeQuickRedirect patchRedirect;

		@Override
		public final void onSelect(final View touchedView, int index) {
			if (!PatchProxy
					.proxy(new Object[] { touchedView, new Integer(index) },
							this, patchRedirect, false,
							"onSelected(android.view.View,int)",
							new Class[] { View.class, Integer.TYPE },
							Void.TYPE).isSupported) {
				// lastClickTime is shared by all cards, so a fast tap on a different card is
				// filtered too, e.g. taps at t=5000 and t=5600 leave only the first one.
				long l = System.currentTimeMillis();
				if (l - lastClickTime < 1000L) {
					LogCatUtil.error("BlessingCard", " touch card doubule click");
				} else {
					lastClickTime = l;
					SpmTracker.click(TouchSelectActivity.this,
							"a983.b8979.c21497.d39325", "bless2019");

					// Zero means the tapped card lies fully inside the grid; a negative value
					// means it is cut off at the top, a positive one at the bottom.
					int scrollHeight = getScrollHeight2(TouchSelectActivity.this.cardList, touchedView);
					if (scrollHeight != 0) {
						LogCatUtil.info("BlessingCard",
								"点击沾卡卡片没有完全展示出来");

						// For positions after the third, the grid is scrolled and the request is
						// deferred. It is sent either by onScrollStateChanged when scrolling goes
						// idle, or by the GuaranteeHelper listener, which is built with a 700 ms
						// value, whichever happens first.
						if (index > 2) {
							// Kept so onScrollStateChanged knows which card to request for once
							// the scroll settles.
							pendingView = touchedView;
							guaranteeHelper = new GuaranteeHelper(
									new GuaranteeHelper.GuaranteeListener() {
										public static ChangeQuickRedirect patchRedirect;
										
										@Override
										public final void onTimeout() {
											if (!PatchProxy
													.proxy(
															new Object[0],
															this,
															patchRedirect,
															false,
															"onTimeOut()",
															new Class[0],
															Void.TYPE)
													.isSupported)
												TouchSelectActivity.this
														.requestTouchCard2(touchedView);
										}
									},
									"zhan_scroll",
									700L);
							// Scrolls so the tapped item sits one item height below the grid's top
							// edge.
							cardList.smoothScrollToPositionFromTop(
									index,
									touchedView.getHeight());
							// Returns without requesting; the deferred path above sends the
							// request exactly once.
							return;
						}
						// For the first three positions the grid is shifted by the overflow itself
						// (negative scrolls up) over 30 ms, and the request is sent right away
						// without waiting for the scroll to end.
						cardList.smoothScrollBy(scrollHeight, 30);
					}

					requestTouchCard2(touchedView);
				}
			}
		}
	};

	/** 双击过滤时间 **/
	private long lastClickTime = 0L;

	/**
	 * Set only when a deferred request is pending; onScrollStateChanged reads its timedOut flag to
	 * avoid sending a second request.
	 */
	private GuaranteeHelper guaranteeHelper;
	/**
	 * Card waiting for its touch request while the grid scrolls; cleared to null once handled.
	 */
	private View pendingView = null;

	/** 卡片超出列表可见区域的高度，完全可见时为0 */
	final int getScrollHeight2(APGridView gridView, View itemView) {
		// Stays 0 for a null item, a fully visible item, or an item entirely outside the grid's
		// bounds.
		int scrollHeight = 0;
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { gridView, itemView }, this, quickRedirect, false,
				"getScrollHeight(com.alipay.mobile.commonui.widget.APGridView,android.view.View)",
				new Class[] { APGridView.class, View.class }, Integer.TYPE);
		if (patchProxyResult.isSupported) {
			scrollHeight = ((Integer) patchProxyResult.result).intValue();
		} else if (itemView != null) {
			// Both tops are window coordinates, so the grid and the item can be compared directly.
			int listTop = getViewTop(gridView);
			int listBottom = gridView.getHeight() + listTop;
			int itemTop = getViewTop(itemView);
			int itemBottom = itemView.getHeight() + itemTop;
			// Example: grid top 200, height 1000 (bottom 1200). An item at 150..450 crosses the
			// top edge and gives 150-200 = -50. An item at 1100..1400 crosses the bottom edge and
			// gives 1400-1200 = 200. An item taller than the grid that crosses both edges takes
			// this first branch.
			if (itemTop < listTop && itemBottom > listTop) {
				scrollHeight = itemTop - listTop;
			} else if (itemTop < listBottom && itemBottom > listBottom) {
				scrollHeight = itemBottom - listBottom;
			}
		}
		return scrollHeight;
	}

	/**
	 * Returns the view's top y in window coordinates, read from getLocationInWindow.
	 */
	private static int getViewTop(View view) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { view }, null, quickRedirect, true,
				"getViewTop(android.view.View)", new Class[] { View.class }, Integer.TYPE);
		int top;
		if (patchProxyResult.isSupported) {
			top = ((Integer) patchProxyResult.result).intValue();
		} else {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			top = location[1];
		}
		return top;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			super.onCreate(savedInstanceState);
			SpmTracker.onPageCreate(this, "a983.b8979");
			setContentView(R.layout.activity_zhan_select);
			// View setup runs only when initData succeeded and the patch hook does not take over
			// initView(); otherwise the fields stay null.
			if (initData() && !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
				touchHelper = new TouchActivityHelper();
     	     	titleBar3 = (CustomTitleBar) findViewById(R.id.title_bar);
     	     	titleBar3.setTitleText(getString(R.string.touch_select_title));
     	     	APRoundedImageView userIcon = (APRoundedImageView) findViewById(R.id.user_icon);
     	     	APTextView userName = (APTextView) findViewById(R.id.user_name);
     	     	cardList = (APGridView) findViewById(R.id.zs_card_list);
     	     	extView	= (APRelativeLayout) findViewById(R.id.touch_select_ext_view);
     	     	closeClickView = findViewById(R.id.touch_close_click);
    	    	touchFailView = (DialogTouchFailView) findViewById(R.id.touch_sel_fail_layout);
     	     	animationView = (APImageView) findViewById(R.id.touch_select_animation_view);
     	     	rotate3dView = (APImageView) findViewById(R.id.touch_select_rotate3d_view);
     	     	
     	     	// touchCardNum is handed to the adapter together with selectListener, so the
     	     	// grid's size comes from the Intent extra.
     	     	TouchSelectAdapter touchSelectAdapter = new TouchSelectAdapter(this,
     	     			touchCardNum, selectListener);
     	     	cardList.setAdapter(touchSelectAdapter);
     	     	cardList.setOnScrollListener(this);
     	     	
     	     	closeClickView.setOnClickListener(this);
    	    	// Registers this activity as the fail panel's button listener; onClick matches the
    	    	// clicked view against getButtonView().
    	    	touchFailView.setOnIKnowButtonListener(this);	// 失败窗口设置按钮监听
     	     	
     	     	userName.setText(contactAccount.getDisplayName());
     	     	ImageLoadHelper.loadIconFromResource(userIcon, contactAccount.headImageUrl,
     	     			com.alipay.android.phone.wallet.redenvelope.newyearstatic.R.drawable.default_avatar);//加载头像
			}
		}
	}

	/**
	 * Returns false and finishes the activity when there is no Intent, so onCreate skips all view
	 * setup.
	 */
	private boolean initData() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],
				this, quickRedirect, false, "initData()", new Class[0],
				Boolean.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Boolean) patchProxyResult.result).booleanValue();
		}

		Intent intent = getIntent();
		if (intent == null) {
			LogCatUtil.error("BlessingCard",
					"not found input arguments and finish");
			finish();

			return false;
		}
		this.contactAccount = ((ContactAccount) intent
				.getSerializableExtra("userInfo"));
		this.touchCardId = intent.getStringExtra("touchCardId");
		// Falls back to one selectable card when the extra is absent.
		this.touchCardNum = intent.getIntExtra("touchCardNum", 1);

		return true;
	}

	@Override
	public void onResume() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false,
				"onResume()", new Class[0], Void.TYPE).isSupported) {
			super.onResume();
			SpmTracker.onPageResume(this, "a983.b8979");
		}
	}

	@Override
	public void onPause() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false,
				"onPause()", new Class[0], Void.TYPE).isSupported) {
			super.onPause();
			SpmTracker.onPagePause(this, "a983.b8979", "bless2019", null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!PatchProxy.proxy(new Object[] { new Integer(requestCode), new Integer(resultCode), data }, this, quickRedirect, false,
				"onActivityResult(int,int,android.content.Intent)", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class },
				Void.TYPE).isSupported) {
			// 109 is the request code used by startReceiveDialogActivity2. When that screen
			// returns 500, this activity also closes with result 101.
			if (109 == requestCode && resultCode == 500) {
				finishAndCloseActivity();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false,
				"onBackPressed()", new Class[0], Void.TYPE).isSupported) {
			// While the fail panel is visible, back closes the activity with result 101 instead of
			// the default back handling.
			if (touchFailView.getVisibility() == View.VISIBLE){
				 finishAndCloseActivity();
	         } else {
	            super.onBackPressed();
	         }
		}

	}

	@Override
	public void onDestroy() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false,
				"onDestroy()", new Class[0], Void.TYPE).isSupported)
			super.onDestroy();
	}

	/**
	 * Called after a successful touch. It measures the card again, because the grid may have moved
	 * while the RPC was running.
	 */
	private void startClickAnimation(View view, CardModelVoPB cardInfoVo) {
		if (!PatchProxy.proxy(new Object[]{view, cardInfoVo}, this, quickRedirect, false, "startClickAnimation(android.view.View,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{View.class, CardModelVoPB.class}, Void.TYPE).isSupported) {
			int heightOffset = getScrollHeight2(cardList, view);
			
			// A card that is still cut off is not animated; the background is dimmed to 0.85 and
			// the receive dialog opens directly.
			if (heightOffset != 0) {
				TouchActivityHelper.setCloseClickBgStatus(closeClickView,
						0.85F);
				startReceiveDialogActivity2(cardInfoVo);
				return;
			}
			runAnimation(view, cardInfoVo);
		}	
	}
	
	private void runAnimation(View view, CardModelVoPB cardInfoVo) {
		if (!PatchProxy.proxy(new Object[]{view, cardInfoVo}, this, quickRedirect, false, "runAnimation(android.view.View,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{View.class, CardModelVoPB.class}, Void.TYPE).isSupported) {
			LogCatUtil.info("BlessingCard", "开始执行沾到卡动画");
			WindowManager windowManager = getWindowManager();
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			// Animation target is the centre of the default display, e.g. (540, 960) on a
			// 1080x1920 screen.
			Point targetPoint = new Point(screenWidth / 2, screenHeight / 2);

			// Must be called before startAnimation so the helper has the title bar, both animation
			// views, the tapped card and the backdrop.
			this.touchHelper.refreshStatus(this.titleBar3,
					this.animationView, this.rotate3dView, view, targetPoint,
					this.closeClickView);

			// The Runnable is the end-of-animation callback; it opens the receive dialog with the
			// same card.
			this.touchHelper.startAnimation(new Runnable() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void run() {
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect,
							false, "run()", new Class[0], Void.TYPE)
							.isSupported) {
						LogCatUtil.info("BlessingCard", "沾到卡动画执行完成");
						TouchSelectActivity.this.startReceiveDialogActivity2(cardInfoVo);
					}
				}
			});
		}
	}

	/** 展示收卡框，卡片以Base64编码的PB传递 */
	public final void startReceiveDialogActivity2(CardModelVoPB cardInfoVo) {
		if (!PatchProxy.proxy(new Object[] { cardInfoVo, new Integer(109) }, this, quickRedirect, false,
				"startReceiveDialogActivity(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,int)",
				new Class[] { CardModelVoPB.class, Integer.TYPE }, Void.TYPE).isSupported) {
			LogCatUtil.info("BlessingCard", "沾到卡后展示收卡框");
			// A null card starts nothing.
			if (cardInfoVo != null) {
				MicroApplicationContext context = AlipayUtils.getMicroApplicationContext();
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(), ReceiveDialogActivity.class);
				// The card travels as its protobuf bytes in Base64 DEFAULT form, so the receiver
				// must decode Base64 and then parse the bytes.
				intent.putExtra("cardJson", Base64.encodeToString(cardInfoVo.toByteArray(), Base64.DEFAULT));
				intent.putExtra("receiveResultDesc", 1);
				intent.putExtra("source", "touch_receive");
				// Started through the micro application context from its top application with code
				// 109, which onActivityResult checks for.
				context.startActivityForResult(AlipayUtils.getTopApplication(), intent, 109);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Acts only when a deferred request exists and the scroll state is 0, which is
		// AbsListView.SCROLL_STATE_IDLE.
		if (!PatchProxy.proxy(new Object[]{absListView, new Integer(scrollState)}, this, quickRedirect, false, "onScrollStateChanged(android.widget.AbsListView,int)", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported
				&&(
	            guaranteeHelper != null &&
	            pendingView != null &&
	            scrollState == 0) ) {
	            // If the guarantee timeout already fired, its listener has sent the request, so
	            // the pending card is just dropped.
	            if (guaranteeHelper.timedOut) {
	              pendingView = null;
	            } else {
	              // The timeout is cancelled before requesting so the listener cannot send the
	              // same request a second time.
	              guaranteeHelper.cancelTimeout();
	              requestTouchCard2(pendingView);
	              pendingView = null;
	            }
	          }
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onClick(View view) {
		if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
			// Taps on the dimmed backdrop are consumed and do nothing.
			if (this.closeClickView == view) {
				return;
			}
			// The fail panel's button closes the activity with result 101 and hides the panel.
			if (this.touchFailView.getButtonView() == view) {
				 finishAndCloseActivity();
				 showTouchFailView2(false);
			}
		}
	}

	private void showTouchFailView2(boolean show) {
		if (!PatchProxy.proxy(new Object[] { Byte.valueOf(show ? (byte) 1 : (byte) 0) }, this, quickRedirect, false,
				"showTouchFailView(boolean)", new Class[] { Boolean.TYPE },
				Void.TYPE).isSupported) {
			if (show) {
				// A clickable extView with a translucent background blocks touches to the grid
				// while the panel is visible.
				this.extView.setClickable(true);
				this.extView.setBackgroundResource(R.color.translucent_85);
				this.touchFailView.setVisibility(View.VISIBLE);
			} else {
				this.extView.setClickable(false);
				this.touchFailView.setVisibility(View.GONE);
				this.extView.setBackgroundResource(R.color.transparent);
			}
		}
	}
	
	/** 结束自己所在的activity */
	 final void finishAndCloseActivity() {
		if (!PatchProxy.proxy(new Object[] { new Byte((byte) 1) }, this, quickRedirect, false,
				"finishAndcloseSelContactCommon(boolean)", new Class[] { Boolean.TYPE },
				Void.TYPE).isSupported) {
			// Result 101 is reported to the caller before the activity closes, whichever path
			// triggers the close.
			setResult(101);
			finish();
		}
	}
	
	  /**
	   * Sends the touch RPC for touchCardId against the contact's userId. The view is only used on
	   * success, to start the animation from the tapped card.
	   */
	  private void requestTouchCard2(View view)  {
		    if (!PatchProxy.proxy(new Object[] { view }, this, quickRedirect, false,
		        "requestTouchCard(android.view.View)", new Class[] { View.class },
		        Void.TYPE).isSupported)
		    {
		      LogCatUtil.info("BlessingCard", "开始沾卡操作");
		      WufuTouchCardReqPB localWufuTouchCardReqPB = new WufuTouchCardReqPB();
		      localWufuTouchCardReqPB.cardId = this.touchCardId;
		      localWufuTouchCardReqPB.touchUserId = this.contactAccount.userId;
		      RpcRunConfig localRpcRunConfig = new RpcRunConfig();
		      // BLOCK_LOADING is passed to RpcRunner as the loading mode for the whole call.
		      localRpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
		      BcRpcSubscriber touchSuber= new BcRpcSubscriber(this, "touch") {
		        public static ChangeQuickRedirect patchRedirect;

		        @Override
		        public void onException(Exception exception, RpcTask task)
		        {
		          if (!PatchProxy.proxy(new Object[] { exception, task }, this, patchRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[] { Exception.class, RpcTask.class }, Void.TYPE).isSupported) {
		            super.onException(exception, task);
		          }
		        }

		        @Override
		        public void onFail(Object paramObject)
		        {
		          WufuTouchCardResPB wufuTouchCardResPB = (WufuTouchCardResPB)paramObject;
		          if (!PatchProxy.proxy(new Object[] { wufuTouchCardResPB }, this, patchRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuTouchCardResPB)", new Class[] { WufuTouchCardResPB.class }, Void.TYPE).isSupported)
		            if (wufuTouchCardResPB != null) {
		              EventBusHelper.notifyRemoveCard(TouchSelectActivity.this.touchCardId); //作为删除处理
		              // Stops here when the activity is no longer usable, so no dialog is shown on
		              // a finishing screen.
		              if (!CommonUtil.isActivityEnable(TouchSelectActivity.this))
		              {
		            	  return;
		              }
		              
		              if (TextUtils.isEmpty(wufuTouchCardResPB.resultView)) {
		            	  // An empty result text is replaced with the default text from resources,
		            	  // so every dialog below has content.
		            	  wufuTouchCardResPB.resultView = CommonUtil.getDefaultResultView(TouchSelectActivity.this.getResources());  //未获取到展示信息时使用默认文案
		              }
		              
		              // Only this code gets a confirm dialog that finishes the activity when
		              // dismissed; every other code, and a null response, uses the base
		              // subscriber's failure handling.
		              if ("5168".equals(wufuTouchCardResPB.code)){
		            	ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
		  				.setContent(wufuTouchCardResPB.resultView, null);
		  				builder.buttonText = TouchSelectActivity.this.getString(R.string.i_known);
		  				builder.gravity = 3;
		  				builder.style = 2;
		  				ConfirmDialog dialog = builder.build();
		  				dialog.dismissListener = new DialogInterface.OnDismissListener() {
		  					public static ChangeQuickRedirect patchRedirect;

		  					@Override
		  					public void onDismiss(DialogInterface dialog) {
		  						if (!PatchProxy
		  								.proxy(new Object[] { dialog }, this,
		  										patchRedirect, false,
		  										"onDismiss(android.content.DialogInterface)",
		  										new Class[] { DialogInterface.class },
		  										Void.TYPE).isSupported) {
		  							finishAndCloseActivity();
		  						}
		  					}
		  				};
		  				dialog.show(getSupportFragmentManager(),
		  						ConfirmDialog.class.getSimpleName());
		              }
		              else{
		            	  super.onFail(wufuTouchCardResPB);
		              }
		            } else {
		            	super.onFail(wufuTouchCardResPB);
		            }
		        }

		        @Override
		        public void onSuccess(Object paramObject)
		        {
		          WufuTouchCardResPB wufuTouchCardResPB = (WufuTouchCardResPB)paramObject;
		          if (!PatchProxy.proxy(new Object[] { wufuTouchCardResPB }, this, patchRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuTouchCardResPB)", new Class[] { WufuTouchCardResPB.class }, Void.TYPE).isSupported) {
		            // The base subscriber's success handling runs first, then the response checks
		            // below.
		            super.onSuccess(wufuTouchCardResPB);
		            if (wufuTouchCardResPB == null) {
		              LogCatUtil.error("BlessingCard", "TouchSelectActivity requestTouchCard result null");
		              // A null response simply closes the activity without setting result 101.
		              TouchSelectActivity.this.finish();
		              return;
		            }
		            LogCatUtil.info("BlessingCard", "沾卡操作是否沾到：" + wufuTouchCardResPB.touchSuccess);
		            if (wufuTouchCardResPB.touchSuccess) {
		              if (wufuTouchCardResPB.cardModelVo != null) {
		                // The template id is broadcast only when a card came back; notifyAddCard
		                // still gets the card value even when it is null.
		                EventBusHelper.notifyNextRefreshTemplateId(wufuTouchCardResPB.cardModelVo.cardTemplateId);
		              }
		              EventBusHelper.notifyAddCard(wufuTouchCardResPB.cardModelVo);
		              startClickAnimation(view, wufuTouchCardResPB.cardModelVo);
		            } else {
		              showTouchFailView2(true);
		            }
		            // Runs for both outcomes, so the touched card is always reported as removed
		            // after a non-null response.
		            EventBusHelper.notifyRemoveCard(TouchSelectActivity.this.touchCardId);
		          }
		        }
		      };
		      // The request goes in as the single element of the argument array, which
		      // RequestWufuTouchCardRunnable reads back as objects[0].
		      RpcRunner.run(localRpcRunConfig, new RequestWufuTouchCardRunnable(), touchSuber, new Object[] { localWufuTouchCardReqPB });
		    }
		  }
	  
	  /**
	   * Static, so it holds no reference to the activity. It only turns the argument array into
	   * the WufuRpc touchCard call, and RpcRunner hands its return value to the subscriber.
	   */
	  private static class RequestWufuTouchCardRunnable
	  implements RpcRunnable
	{
	  public static ChangeQuickRedirect quickRedirect;

	  @Override
	  public Object execute(Object[] objects)
	  {
	    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { objects }, this, quickRedirect, false, "execute(java.lang.Object[])", new Class[] { Object[].class }, WufuTouchCardResPB.class);
	    WufuTouchCardResPB response;
	    if (patchProxyResult.isSupported) {
	      response = (WufuTouchCardResPB) patchProxyResult.result;
	    } else {
	      WufuTouchCardReqPB request = (WufuTouchCardReqPB) objects[0];
	      // Obtains the WufuRpc proxy from MicroServiceUtil on every call and returns its response
	      // unchanged, null included.
	      response = MicroServiceUtil.getRpcProxy(WufuRpc.class).touchCard(request);
	    }
	    return response;
	  }
	} 

}
