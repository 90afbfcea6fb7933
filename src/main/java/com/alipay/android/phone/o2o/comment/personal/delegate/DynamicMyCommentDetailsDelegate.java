/*
 * Drives the screen that shows one comment with its replies, a praise box, a reply box and a reply
 * input bar. initWidget reads the launch extras and wires the views, then starts a location task;
 * its callback creates the presenter and asks it for the comment data. Results come back through
 * onDataChanged, which builds the shared commentDetail JSON and the CommentBo once, then
 * updateView refreshes the list, the praise box and the reply box from them. Route messages and a
 * local broadcast keep commentDetail and the praise display in step with other screens. The active
 * reply target is held on commentEdit and reset on every updateView.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.message.CommentDelMessage;
import com.alipay.android.phone.o2o.comment.message.CommentLikeMessage;
import com.alipay.android.phone.o2o.comment.message.CommentRefreshMessage;
import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentDetailsActivity;
import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentDetailAdapter;
import com.alipay.android.phone.o2o.comment.personal.model.msg.CommentDetailMsg;
import com.alipay.android.phone.o2o.comment.personal.presenter.DynamicMyCommentDetailsPresenter;
import com.alipay.android.phone.o2o.comment.personal.util.KeyBoardUtil;
import com.alipay.android.phone.o2o.comment.personal.view.IDynamicCommentDetailsView;
import com.alipay.android.phone.o2o.comment.personal.widget.CommentBo;
import com.alipay.android.phone.o2o.comment.publish.model.ReplyInfo;
import com.alipay.android.phone.o2o.comment.publish.widget.KeyboardListenRelativeLayout;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.comment.widget.CommentEditText;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;
import com.alipay.kbcomment.common.service.rpc.model.reply.ReplyRpcInfo;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.kbcomment.common.service.rpc.response.comment.ReplyPublishResp;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.lorrezo.android.block.DynamicTemplateService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicMyCommentDetailsDelegate extends AppDelegate implements IDynamicCommentDetailsView,
		CommentBo.CommentDoCallback, IRouteCallback<Object> {
	/**
	 * Bound in initWidget; setAdapter only attaches an adapter to it when it is already non-null.
	 */
	public O2OLoadMoreRecyclerView mRecyclerView;
	private APTextView submitButton;
	private LinearLayout praiseReplyLayout;
	private APLinearLayout replyWrap;
	private TextView replyCountView;
	private APLinearLayout praiseWrap;
	private TextView praiseCountView;
	private AUIconView praiseIcon;
	CommentEditText commentEdit;
	private APRelativeLayout commentPanel;
	private APFlowTipView errorView;
	private AUTitleBar titleBar;
	DynamicMyCommentDetailAdapter adapter;
	private KeyboardListenRelativeLayout keyboardLayout;
	/**
	 * Stay at the default 0.0 when the location callback delivers a null location, and are sent to
	 * the presenter as they are.
	 */
	double mLatitude;
	double mLongitude;

	String commentId;
	private String replyId;
	private String toUserName;
	private String toUserId;
	private String isReply;
    /**
     * Copied into commentDetail under "hideDelete"; it stays 0 unless the launch extras carry a
     * value.
     */
    private int hideDelete = 0;
	private String broadcastCommentId;

	/**
	 * Null until the first successful onDataChanged; showError uses that null to decide whether to
	 * cover the screen with the error view.
	 */
	private List<DynamicBlockInstance> blockList;

	/**
	 * Created only inside the location callback in initWidget, so it is null until the first
	 * location result arrives.
	 */
	DynamicMyCommentDetailsPresenter presenter;

    /**
     * Index 0 is the delete entry and index 1 is cancel, matching the cases handled in
     * showOptionDialog.
     */
    ArrayList<String> optionItems;
    AUListDialog optionDialog;
	/**
	 * Bound to the main looper so that posted work, such as clearing focus after a keyboard state
	 * change, runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Built once in onDataChanged from commentDetail with this delegate as its callback;
	 * onPraiseBox hides the praise box while it is null.
	 */
	private CommentBo commentBo;

	/**
	 * Parsed from the "position" extra and sent back in CommentRefreshMessage and commentDetail so
	 * the list that opened this screen can locate the item.
	 */
	private int position;

	/**
	 * Shared state for the screen: set from the first data load and replaced by CommentDetailMsg
	 * messages or matching broadcasts.
	 */
	private JSONObject commentDetail;

	/**
	 * Created only once even if initWidget runs again, and destroyed in onDestroy.
	 */
	LBSLocationWrap.LocationTask mLocationTask;


	/**
	 * Detail and delete messages are received only between onStart and onStop; like messages use a
	 * separate subscription that lasts from initWidget to onDestroy.
	 */
	public void onStart() {
		RouteManager.getInstance().subscribe(CommentDetailMsg.class, this);
		RouteManager.getInstance().subscribe(CommentDelMessage.class, this);
	}

	public void onStop() {
		RouteManager.getInstance().unSubscribe(CommentDetailMsg.class, this);
		RouteManager.getInstance().unSubscribe(CommentDelMessage.class, this);
	}

	/**
	 * Dispatches three kinds of route message: detail updates, deletions of this comment, and
	 * praise changes that animate the praise icon.
	 */
	@Override
	public void onRouteMessage(Object event) {
		if (event instanceof CommentDetailMsg) {
			CommentDetailMsg commentDetailMsg = (CommentDetailMsg) event;
			JSONObject commentDetailMsgCommentDetail = commentDetailMsg.commentDetail;

			// Detail updates are ignored until the first data load has produced commentDetail, and
			// also when the message carries no detail.
			if (commentDetail == null || commentDetailMsgCommentDetail == null) {
				return;
			}

			commentDetail = commentDetailMsgCommentDetail;

			// Describes the current user the way praiseUserList entries are compared: by "userId",
			// with the nickname as "userName" or the real name when the nickname is empty.
			JSONObject userInfo = new JSONObject();
			UserInfo userInfoBean = AlipayUtils.getUserInfo();
			userInfo.put("userId", userInfoBean.getUserId());
			userInfo.put("userName",
					TextUtils.isEmpty(userInfoBean.getNick()) ? userInfoBean
							.getRealName() : userInfoBean.getNick());
			// Keeps praiseUserList consistent with the praised flag: a praised comment without a
			// list gets a new list holding the current user, and an unpraised one has the current
			// user's entries removed.
			if (commentDetail.getBooleanValue("praised")) {
				if (!commentDetail.containsKey("praiseUserList")) {
					JSONArray array = new JSONArray();
					array.add(0, userInfo);
					commentDetail.put("praiseUserList", array);
				}
			} else {
				if (commentDetail.containsKey("praiseUserList")) {
					JSONArray array = commentDetail
							.getJSONArray("praiseUserList");
					if (array != null && !array.isEmpty()) {
						for (int i = 0; i < array.size(); i++) {
							JSONObject mUser = array.getJSONObject(i);
							if (TextUtils.equals(
									userInfo.getString("userId"), mUser.getString("userId"))) {
								array.remove(i);
							}
						}
					}
				}
			}

			// Rebroadcasts the updated detail locally; the extra "fromCommentDetail" set to true
			// makes doAppreciateOrLargessBroadcast ignore this delegate's own broadcast.
			Intent intent = new Intent();
			intent.setAction("com.alipay.android.phone.lorrezo.appreciate_or_largess.change");
			intent.putExtra("commentId", commentId);
			intent.putExtra("commentDetail", commentDetail);
			intent.putExtra("fromCommentDetail", true);
			LocalBroadcastManager.getInstance(
					O2OUtils.getInstance().getApplicationContext())
					.sendBroadcast(intent);
		} else if (event instanceof CommentDelMessage) {
			// Only a deletion of the comment shown here is passed to the presenter; other comment
			// ids are ignored.
			CommentDelMessage message = (CommentDelMessage) event;
			if (TextUtils.equals(commentId, message.commentId)) {
				presenter.deleteMessageByCommentId(message.commentId);
			}
		} else if (event instanceof CommentLikeMessage) {
			CommentLikeMessage likeMessage = (CommentLikeMessage) event;
			// onLikeCallback posts CommentLikeMessage, and this delegate is subscribed to it, so a
			// successful like also passes through here.
			if (likeMessage.isPraised) {
				// Scales the praise icon from 1 to 2 and back to 1 on both axes over 500 ms, then
				// sets the icon to the highlight color when the animation ends.
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
						"scaleX", 1f, 2f, 1f);
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
						"scaleY", 1f, 2f, 1f);
				ObjectAnimator objectAnimator = ObjectAnimator
						.ofPropertyValuesHolder(
								praiseIcon, pvhX, pvhY).setDuration(500);
				objectAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						praiseIcon.setIconfontColor(0xFFFF5900);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});

				objectAnimator.start();

			}
			// Runs for both praise and unpraise, so the count and colors are refreshed even when
			// no animation plays.
			setOperationView(likeMessage.isPraised, likeMessage.praiseNum);
		}

	}

	/**
	 * Builds the count label shown in the praise and reply boxes; commentType only matters when
	 * the count is zero or negative.
	 */
	private static String formatCount(int count, String commentType) {
		String tmp = "";
		// Above 999499 a capped label is shown; 999499 / 10000 = 99.9499 formats as "99.9万", while
		// 999500 would round up to 100.0, which the cap avoids.
		if (count > 999499) {
			tmp = "99万+";
		} else if (count > 9999) {
			// For example 12345 gives 12345 / 10000 = 1.2345, and the pattern keeps one decimal
			// digit, so the result is "1.2万".
			DecimalFormat df = new DecimalFormat(".0万");
			tmp = df.format(count / 10000d);
		} else if (count > 0) {
			tmp = String.valueOf(count);
		} else {
			// With no count, type "1" (the praise box) and type "2" (the reply box) each get a
			// fixed word instead of a number; any other type gives an empty string.
			if ("1".equals(commentType)) {
				tmp = "赞";
			} else if ("2".equals(commentType)) {
				tmp = "评论";
			}
		}
		return tmp;
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.dynamic_activity_my_comment_details;
	}


	/**
	 * Reads the launch extras, wires every view and listener, then starts the location task whose
	 * callback triggers the first data request.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		// Paired with the unsubscribe in onDestroy, unlike the two subscriptions made in onStart.
		RouteManager.getInstance().subscribe(CommentLikeMessage.class, this);
		Intent intent = getContext().getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
                // Only non-empty extras overwrite the fields, so missing or empty values leave
                // them null.
                if (!TextUtils.isEmpty(bundle.getString("commentId"))) {
                    commentId = bundle.getString("commentId");
                }
                if (!TextUtils.isEmpty(bundle.getString("replyId"))) {
                    replyId = bundle.getString("replyId");
                }
                if (!TextUtils.isEmpty(bundle.getString("toUserName"))) {
                    toUserName = bundle.getString("toUserName");
                }
                if (!TextUtils.isEmpty(bundle.getString("toUserId"))) {
                    toUserId = bundle.getString("toUserId");
                }
                if (!TextUtils.isEmpty(bundle.getString("isReply"))) {
                    isReply = bundle.getString("isReply");
                }
                // A non-numeric "position" is swallowed and leaves position at 0.
                try {
                    position = Integer.parseInt(bundle.getString("position", "0"));

                } catch (NumberFormatException e) {

                }

                // This parse has no try block, so a non-numeric "hideDelete" extra throws from
                // initWidget.
                if (!TextUtils.isEmpty(bundle.getString("hideDelete"))) {
                    hideDelete = Integer.valueOf(bundle.getString("hideDelete"));
                }

			}
		}

		optionItems = new ArrayList<String>();
		optionItems.add(getContext().getString(R.string.kb_delete_comment_single));
		optionItems.add(getContext().getString(R.string.kb_cancel));

		titleBar = (AUTitleBar) get(R.id.title_bar);
		titleBar.setTitleText(getContext().getString(R.string.kb_personal_comment_details));
		SpmMonitorWrap
				.setViewSpmTag("a13.b47.c115.d188", titleBar.getBackButton());
		titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getContext().onBackPressed();
			}
		});
		// Stays hidden until showError or updateView decides whether the current user may delete
		// this comment.
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOptionDialog();
			}
		});

		errorView = (APFlowTipView) get(R.id.comment_details_error);

		// Without a comment id there is nothing to load, so the empty-state error is shown at
		// once; the location task still starts afterwards.
		if (TextUtils.isEmpty(commentId)) {
			showError(17);
		}

		keyboardLayout = (KeyboardListenRelativeLayout) get(R.id.comment_detail_id);
		keyboardLayout
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

					public void onKeyboardStateChanged(int state) {
						// State -3 swaps the praise and reply bar for the submit button, and state
						// -2 swaps them back; any other state changes nothing.
						switch (state) {
						case -3:
							submitButton.setVisibility(View.VISIBLE);
							praiseReplyLayout.setVisibility(View.GONE);
							break;
						case -2:
							praiseReplyLayout.setVisibility(View.VISIBLE);
							submitButton.setVisibility(View.GONE);
							// Clearing focus is posted rather than done inline, so it runs after
							// the current callback returns.
							handler.post(new Runnable() {
								@Override
								public void run() {
									commentEdit.clearFocus();
								}
							});
							break;
						default:
							break;
						}
					}
				});

		mRecyclerView = (O2OLoadMoreRecyclerView) get(R.id.rcv_comment);
		// With the item animator removed, item changes appear without animation.
		mRecyclerView.setItemAnimator(null);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setVerticalScrollBarEnabled(false);
		mRecyclerView.setFooterEnable(false);
		mRecyclerView.setAutoLoadMoreEnable(true);
		// Asks for the next page of replies only while the presenter reports more pages.
		mRecyclerView.setLoadMoreListener(new O2OLoadMoreRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (presenter.hasMore()) {
					presenter.requestReplyList(commentId);
				}
			}
		});
		commentPanel = (APRelativeLayout) this.get(R.id.comment_panel);
		commentEdit = (CommentEditText) this.get(R.id.feed_detail_comment_edit);
		// Gives the input box a filled background with 12 dp rounded corners.
		Drawable drawable = CommonShape.build().setColor(0xfff5f5f5)
				.setRadius(CommonUtils.dp2Px(12)).show();
		commentEdit.setBackgroundDrawable(drawable);
		this.submitButton = (APTextView) this.get(R.id.bt_submit_reply);
		// The submit button appears only through the keyboard state listener.
		this.submitButton.setVisibility(View.GONE);

		this.praiseReplyLayout = (LinearLayout) this
				.get(R.id.praise_reply_ll);
		this.replyWrap = (APLinearLayout) this.get(R.id.comment_reply_wrap);
		this.replyWrap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick()) {
					return;
				}
				// Logged-out tourists are sent to the login page; onReplyBox later replaces this
				// listener with a fuller one.
				if (CommonUtils.hasLorreZo()
						&& AlipayUtils.isLorrezoTourist()) {
					AlipayUtils.openLorrezoLoginPage();
				}
			}
		});
		this.replyCountView = (TextView) this.get(R.id.comment_reply_value);
		this.praiseWrap = (APLinearLayout) this.get(R.id.comment_praise);
		this.praiseCountView = (TextView) this.get(R.id.comment_praise_value);
		this.praiseIcon = (AUIconView) this.get(R.id.comment_praise_icon);
		this.praiseReplyLayout.setVisibility(View.VISIBLE);
		this.submitButton.setClickable(true);
		// Starts disabled; the text watcher enables it once the trimmed text is non-empty.
		this.submitButton.setEnabled(false);
		this.submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends whatever target commentEdit currently holds, set by updateView,
				// onCommentBottonClick or onReplyItemClick, with the trimmed text.
				presenter.replyComment(commentEdit.getCommentId(), commentEdit
						.getText().toString().trim(), commentEdit
						.getToReplyId(), commentEdit.getToUserId());
				commentEdit.clearFocus();
			}
		});
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the trimmed length, so text made only of spaces keeps the button disabled.
				int showSize = commentEdit.getText().toString().trim().length();
				if (showSize == 0) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
					// The limit toast fires only when the trimmed length is exactly 200.
					if (showSize == 200) {
						AUToast.makeToast(getContext(),
								0, "最多输入200字", 0).show();
					}
				}
			}
		});

		commentEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus opens the soft keyboard, and losing focus hides it. For a
						// tourist the box is also made unfocusable, so a second tap cannot reopen
						// it through focus alone.
						if (v instanceof EditText && hasFocus) {
							if (CommonUtils.hasLorreZo()) {
								if (AlipayUtils.isLorrezoTourist()) {
									AlipayUtils.openLorrezoLoginPage();
									commentEdit.clearFocus();
									commentEdit.setFocusable(false);
									commentEdit.setFocusableInTouchMode(false);
									return;
								} else {
									commentEdit.setFocusable(true);
									commentEdit.setFocusableInTouchMode(true);
								}
							}
							// The same listener runs again when focus is cleared and then
							// requested, which is how the reply handlers reopen the keyboard.
							KeyBoardUtil.showSoftInput(
									commentEdit.getContext(), commentEdit, 5);
						} else {
							KeyBoardUtil.hideKeyBoard(
									commentEdit.getContext(), commentEdit);
						}
					}
				});
		// This listener exists only when hasLorreZo is true, and it is the only path that makes the
		// edit box focusable again after the tourist check.
		if (CommonUtils.hasLorreZo()) {
			commentEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AlipayUtils.isLorrezoTourist()) {
						AlipayUtils.openLorrezoLoginPage();
						commentEdit.clearFocus();
					} else {
						commentEdit.setFocusable(true);
						commentEdit.setFocusableInTouchMode(true);
						commentEdit.requestFocus();
					}
				}
			});
		}

        // The presenter is built inside this callback, so the first data load waits for the
        // location result and always uses the coordinates it supplies.
        if (mLocationTask == null) {
            mLocationTask = new LBSLocationWrap.LocationTask();
            mLocationTask.logSource = "o2oComment";
            mLocationTask.useAlipayReverse = false;
            mLocationTask.callbackNew = new LBSWrapListenerFullBack() {
                @Override
                public void onLocationResult(int errCode, LBSLocation location) {
                    if (location != null) {
                        mLatitude = location.getLatitude();
                        mLongitude = location.getLongitude();
                    }
                    // Every location result creates a new presenter and a new request, replacing
                    // any earlier presenter.
                    presenter = new DynamicMyCommentDetailsPresenter((DynamicMyCommentDetailsActivity) getContext(),
                            DynamicMyCommentDetailsDelegate.this);
                    presenter.requestData(commentId, mLatitude, mLongitude);
                }
            };
        }
        LBSLocationWrap.getInstance().startLocationTaskLazy(mLocationTask);

	}

	/**
	 * Shows the delete or cancel menu for the right title button.
	 */
	private void showOptionDialog() {
		// Created on first use and reused after that, so its item listener is registered only
		// once.
		if (optionDialog == null) {
			optionDialog = new AUListDialog(getContext(), optionItems);
			optionDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
				@Override
				public void onItemClick(int which) {
					switch (which) {
                        case 0://删除点评
                            //监控标签埋点
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("commid", commentId);
                            SpmMonitorWrap.behaviorClick(getContext(), "a13.b47.c14042.d25972", map);
                            // The outcome comes back through deleteResult.
                            presenter.deleteComment(commentId);
                            break;
                        case 1:
                            break;
					}
				}
			});
		}
		optionDialog.show();
		SpmMonitorWrap.setViewSpmTagForDialog(optionDialog, 0, "a13.b47.c116.d189");
	}

	/**
	 * Releases what initWidget set up: the like-message subscription, the presenter if the
	 * location callback ever created one, the location task and the adapter.
	 */
	@Override
	public void onDestroy() {
		RouteManager.getInstance().unSubscribe(CommentLikeMessage.class, this);
		if (presenter != null) {
			presenter.onDestroy();
		}
        LBSLocationWrap.getInstance().destroyLocationTask(mLocationTask);
		if (adapter != null) {
			adapter.recycle();
			adapter = null;
		}
	}

	public void onResume() {

	}

	@Override
	public void beforeLoading() {
		showProgress(true);
	}

	/**
	 * Covers the screen with the error view only when no blocks have loaded yet; once data exists,
	 * an error just shows the right title button and keeps the content.
	 */
	@Override
	public void showError(int errorType) {
		if (blockList == null) {
			setErrorVisible(true);
			titleBar.getRightButton().setVisibility(View.GONE);

			errorView.resetFlowTipType(errorType);
			// Only type 18 offers a retry action, which repeats the data request with the stored
			// coordinates.
			if (errorType == 18) {
				errorView.setTips(getContext().getString(R.string.system_error_msg));
				errorView.setAction(getContext().getString(R.string.try_once_again),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								presenter.requestData(commentId, mLatitude, mLongitude);
							}
						});
			} else {
				// Every type other than 18 is reset to 17 and shown as an empty state with no
				// action.
				errorView.resetFlowTipType(17);
				errorView.setTips(getContext().getString(R.string.lorrezo_empty));
				errorView.setNoAction();
			}
		} else {
			titleBar.getRightButton().setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void afterLoading() {
		setErrorVisible(false);
		showProgress(false);
	}

	/**
	 * Shows a toast for the outcome, and keeps the list footer enabled only when the load failed.
	 */
	@Override
	public void onLoadMoreNoData(boolean hasError) {
		if(hasError){
			toast("加载失败，请重试");
		}else {
			toast("没有更多回复了");
		}
		mRecyclerView.setLoadFailed(hasError);
		mRecyclerView.setFooterEnable(hasError);
		mRecyclerView.notifyMoreFinish(hasError);
	}

	/**
	 * Attaches the reply and keyboard listener to the adapter. The adapter is placed on the list
	 * only when the list view already exists.
	 */
	public void setAdapter(DynamicMyCommentDetailAdapter adapter) {
		this.adapter = adapter;
		this.adapter.setCommentDetailListener(new CommentDetailListener());
		if (mRecyclerView != null) {
			this.mRecyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Accepts broadcasts for the same comment that come from other screens, replacing
	 * commentDetail with the broadcast copy.
	 */
	public void doAppreciateOrLargessBroadcast(Intent intent) {
		if (intent == null){
			return ;
		}
		JSONObject commentDetailObj = null;
		boolean fromCommentDetail = false;
		// Any failure while reading the extras, such as a detail that is not a JSONObject, drops
		// the broadcast.
		try {
			broadcastCommentId = intent.getStringExtra("commentId");
			fromCommentDetail = intent.getBooleanExtra("fromCommentDetail", false);
			commentDetailObj = (JSONObject)intent.getSerializableExtra("commentDetail");
		}catch (Exception e){
			return;
		}

		if (TextUtils.isEmpty(commentId)
				|| TextUtils.isEmpty(broadcastCommentId)
				|| !TextUtils.equals(commentId, broadcastCommentId)){
			return;
		}

		// Ignored before the first data load and for this delegate's own broadcast, whose flag is
		// set in onRouteMessage.
		if (commentDetail == null || fromCommentDetail){
			return;
		}

		// A matching broadcast without a detail goes to showError; once blocks have loaded, that
		// only reveals the right title button.
		if (commentDetailObj != null){
			commentDetail = commentDetailObj;
		}else{
			showError(17);
		}
	}


	/**
	 * Handles taps on replies, taps on the reply box and touches outside the input panel, using
	 * the keyboard height reported by the adapter.
	 */
	class CommentDetailListener implements
			DynamicMyCommentDetailAdapter.CommentDetailListener {

		/**
		 * Last height reported through onKeyboardHChanged; above 100 dp the keyboard counts as
		 * open, and taps then only dismiss it.
		 */
		private int keyboardHeight;

		/**
		 * Points the input box at the tapped reply and, for replies to a person, opens the
		 * keyboard and scrolls the reply into view.
		 */
		public void onReplyItemClick(final int index,
				ReplyInfo replyInfo, View replyView) {
			if (keyboardHeight > DensityUtil.dip2px(getContext(), 100)) {
				commentEdit.clearFocus();

			} else {
				// Replies of type "MERCHANT" and the current user's own replies cannot be
				// answered, so the tap does nothing.
				if (TextUtils.equals(replyInfo.getReplyType(),
						"MERCHANT")
						|| TextUtils.equals(
								replyInfo.getReplyUserId(),
								AlipayUtils
										.getUserInfo()
										.getUserId())) {

				} else {
					commentEdit.setHint("回复"
							+ replyInfo.getReplyUserName());
					commentEdit.setCommentId(commentId);
					commentEdit.setToReplyId(replyInfo.getReplyId());
					Map<String, ?> extend = replyInfo.getExtend();
					// If the reply's extend map marks "hasVoucher" or "hasActivity" as "true", the
					// hint and reply ids are set but no user target is set and the keyboard is not
					// opened.
					if (extend != null
							&& (TextUtils.equals("true",
									(CharSequence) extend.get("hasVoucher")) || TextUtils
									.equals("true", (CharSequence) extend.get("hasActivity")))) {

					} else {
						// A reply without a user id clears the target user to empty strings
						// instead of keeping a stale one.
						if (replyInfo.getReplyUserId() != null) {

							commentEdit.setToUserId(replyInfo
									.getReplyUserId());
							commentEdit.setToUserName(replyInfo
									.getReplyUserName());
						} else {
							commentEdit.setToUserId("");
							commentEdit.setToUserName("");
						}
						// Clearing first makes the following requestFocus a real focus change, so
						// the focus listener runs again and opens the keyboard.
						commentEdit.clearFocus();
						commentEdit.requestFocus();
						// The 280 ms delay gives the keyboard time to appear before the scroll
						// distance is measured.
						mRecyclerView.postDelayed(new Runnable() {
							@Override
							public void run() {
								int itemPosition;
								View lastItem = mRecyclerView
										.getLastVisibleItem();
								// Aims at the item after the tapped reply, clamped to the last
								// item; with index 4 and 5 items, 5 becomes 4.
								itemPosition = index + 1;
								if (itemPosition > mRecyclerView
										.getAdapter().getItemCount() - 1) {
									itemPosition = mRecyclerView
											.getAdapter()
											.getItemCount() - 1;
								}
								// In this case the list scrolls by the last visible item's bottom
								// plus the keyboard height plus 6 dp (50 dp - 44 dp); otherwise it
								// scrolls to the chosen position.
								if (itemPosition >= mRecyclerView
										.getL2Position()
										&& lastItem != null) {
									View child = lastItem;
									int targetHeight = DensityUtil
											.dip2px(getContext(), 50)
											- DensityUtil.dip2px(
													getContext(), 44);
									mRecyclerView.smoothScrollBy(
											0,
											child.getTop()
													+ child.getHeight()
													+ keyboardHeight
													+ targetHeight);
								} else {
									mRecyclerView
											.smoothScrollToPosition(itemPosition);
								}
							}
						}, 280);
					}
				}
			}
		}

		/**
		 * Keeps the latest keyboard height for the 100 dp checks in the two tap handlers.
		 */
		public void onKeyboardHChanged(int keyboardH) {
			keyboardHeight = keyboardH;
		}

		/**
		 * Returns true when KeyBoardUtil reports the touch as outside the comment panel; clearing
		 * focus then runs the focus listener, which hides the keyboard.
		 */
		public boolean onTouchSpaceOutside(MotionEvent ev) {
			if (KeyBoardUtil.isShouldHideInput(commentPanel, ev)) {
				View editView = commentPanel
						.findViewById(R.id.feed_detail_comment_edit);
				if (editView != null) {
					editView.clearFocus();
				}
				return true;
			}
			return false;
		}

		/**
		 * Resets the reply target to the comment itself, with empty reply and user ids, unless the
		 * keyboard is open, in which case it only closes it.
		 */
		@Override
		public void onCommentBottonClick(View view) {
			if (keyboardHeight > DensityUtil.dip2px(view.getContext(), 100)) {
				commentEdit.clearFocus();
			} else {
				commentEdit.clearFocus();
				commentEdit.requestFocus();
				commentEdit.setHint(R.string.comment_reply_hit);
				commentEdit.setCommentId(commentId);
				commentEdit.setToReplyId("");
				commentEdit.setToUserId("");
				commentEdit.setToUserName("");
			}
		}
	}

	/**
	 * Ignores result: sets result code 1 with "refresh" and the comment id, then closes the
	 * screen.
	 */
	@Override
	public void deleteMsgResult(boolean result) {
		Intent intent = new Intent();
		intent.putExtra("refresh", true);
		intent.putExtra("commentId", commentId);
		getContext().setResult(1, intent);
		getContext().finish();
	}

	/**
	 * On success, tells listeners to refresh and asks the presenter to remove the deleted
	 * comment's entries; on failure, only shows a toast.
	 */
	@Override
	public void deleteResult(boolean result) {
        if (result) {
            toast(getContext().getString(R.string.lorrezo_delete_success));
			CommentRefreshMessage message = new CommentRefreshMessage();
			RouteManager.getInstance().post(message);
			presenter.deleteMessageByCommentId(commentId);
        } else {
            toast(getContext().getString(R.string.lorrezo_delete_fail));
        }
	}

	/**
	 * Adapter processing failure or an empty block list shows the empty state instead of content.
	 */
	@Override
	public void onDataChanged(DynamicResponse data) {
		if (!adapter.getProcessResult() || data == null
				|| data.blockList == null || data.blockList.size() == 0) {
			showError(17);
			return;
        }
		blockList = data.blockList;
        DynamicBlockInstance blockInstance = blockList.get(0);
        // commentDetail and commentBo are built only on the first successful load; later loads,
        // such as more replies, reuse them. The first block's data must be a JSONObject that holds
        // "commentDetail".
        if (commentDetail == null) {
            commentDetail = ((JSONObject) blockInstance.data)
                    .getJSONObject("commentDetail");
            // Adds the launch parameters and the detail template config to the shared detail.
            commentDetail.put("_config", adapter.getCommentDetailTempModel()
                    .getTemplateConfig());
            commentDetail.put("_from", "myCommentDetail");
            commentDetail.put("_position", position);
            commentDetail.put("hideDelete", hideDelete);
            commentDetail.put("commentId", commentId);
            commentDetail.put("replyId", replyId);
            commentDetail.put("toUserName", toUserName);
            commentDetail.put("toUserId", toUserId);
            commentDetail.put("isReply", isReply);
            // Copies "itemName" to "title" in the item info when it exists.
            if (commentDetail.containsKey("itemInfo")) {
                JSONObject item = commentDetail.getJSONObject("itemInfo");
                if (item != null) {
                    item.put("title", item.getString("itemName"));
                }
            }
            commentDetail.put("list_type", "comments_detail");
            // Passing this delegate as the callback is what routes like results to onLikeCallback.
            commentBo = new CommentBo(getContext(), commentDetail, this);
        }

		// Runs for every load, so the footer and the reply target are refreshed each time.
		updateView(false);
	}

	/**
	 * On success, shares the new praise state through two route messages; on failure, shows a
	 * toast.
	 */
	@Override
	public void onLikeCallback(boolean isSuccess, String msg) {
		if (commentBo != null) {
			if (isSuccess) {
				CommentLikeMessage message = new CommentLikeMessage();
				// Reads the new state from commentBo, which also reaches this delegate's own
				// CommentLikeMessage handler.
				message.isPraised = commentBo.isPraised();
				message.praiseNum = commentBo.getPraiseNum();
				message.commentDetail = commentBo.getCommentDetail();
				RouteManager.getInstance().post(message);
				O2OLog.getInstance().debug("myCommentDetail", "点赞了");
				// Carries position and the updated detail so the list that opened this screen can
				// update that item.
				CommentRefreshMessage refreshMessage = new CommentRefreshMessage();
				refreshMessage.position = position;
				refreshMessage.object = commentBo.getCommentDetail();
				RouteManager.getInstance().post(refreshMessage);
			} else {
				// The failure message is chosen by commentBo.isPraised() when the callback runs.
				String toast = "点赞失败";
				if (commentBo.isPraised()) {
					toast = "取消失败";
				}
				AUToast.makeToast(getContext(), 0, toast, 0).show();
			}
		}
	}

	@Override
	public void onDeleteCallback(boolean isSuccess, String msg) {

	}

	/**
	 * Rebuilds the list and both boxes from the current state; isFromPushComment also clears the
	 * list before the new data is shown.
	 */
	public void updateView(boolean isFromPushComment) {
		if (getContext() == null || getContext().isFinishing()) {
			return;
		}
		// Both the loaded blocks and the adapter are needed; without either, the empty state is
		// shown.
		if (blockList == null || adapter == null) {
			showError(17);
			return;
		}
		// The delete button shows only when the comment's "userId" matches the current user, or
		// when commentDetail is null.
		if (commentDetail != null && !TextUtils.equals(commentDetail.getString("userId"), AlipayUtils.getUserInfo().getUserId())) {
			titleBar.getRightButton().setVisibility(View.GONE);
		} else {
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.setRightButtonText(getContext().getString(com.alipay.mobile.antui.R.string.iconfont_delete));
		}

		// The adapter's data is updated first, then the footer state follows presenter.hasMore().
		adapter.setAdapterData(isFromPushComment);


		if (isFromPushComment) {
			mRecyclerView.notifyClear();
		}
		mRecyclerView.setFooterEnable(presenter.hasMore());
		mRecyclerView.notifyMoreFinish(presenter.hasMore());
		// Resets the input to reply to the comment itself, dropping any reply target set by a tap.
		commentEdit.setCommentId(commentId);
		commentEdit.setToReplyId("");
		commentEdit.setToUserId("");
		commentEdit.setToUserName("");
		onReplyBox(commentDetail);
		onPraiseBox(commentDetail);
	}

	@Override
	public void onAwardCallback(boolean isSuccess, String msg) {

	}

	/**
	 * On success, clears the input, then adds the new reply to the list through the adapter's
	 * reply template without reloading the page.
	 */
	@Override
	public void onReplyCallback(boolean success, String errorMsg, ReplyPublishResp data) {
		if (success && data != null) {
			commentEdit.setText("");
			AUToast.makeToast(getContext(), 0, "回复成功",
					1).show();
			ReplyRpcInfo replyRpcInfo = data.replyRpcInfo;
			// Without a reply template, the reply is confirmed by the toast but neither added to
			// the list nor counted in replyCount.
			if (adapter.getReplyTempModel() != null ) {
				DynamicResponse dynamicResponse = new DynamicResponse();
				DynamicBlockInstance blockInstance = new DynamicBlockInstance();
				blockInstance.templateInfo = adapter.getReplyTempModel()
						.getInfo();
				blockInstance.templateName = adapter.getReplyTempModel()
						.getName();
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("replyDetail", JSON.toJSON(replyRpcInfo));
				// Increments the stored reply count; a missing "replyCount" is read as 0, so it
				// becomes 1.
				int replyCount = commentDetail.getIntValue("replyCount");
				commentDetail.put("replyCount",replyCount+1);
				blockInstance.data = jsonObject;
				List<DynamicBlockInstance> blockList = new ArrayList<>();
				blockList.add(blockInstance);
				dynamicResponse.blockList = blockList;
				dynamicResponse.success = true;
				// Template processing runs on the AsyncTask thread pool, off the UI thread, using
				// a one-block response marked successful.
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						DynamicTemplateService.getInstance(getContext())
								.asyncProcessTemplate(DynamicMyCommentDetailsDelegate.this.adapter, DynamicMyCommentDetailsDelegate.this, dynamicResponse, true);
					}
				});
			}
		} else {
			// A blank server message is replaced by a default failure text.
			if (!StringUtils.isNotBlank(errorMsg)) {
				errorMsg = "回复失败";
			}
			AUToast.makeToast(getContext(), 0, errorMsg, 1).show();
		}
	}

	@Override
	public void toast(CharSequence text) {
		super.toast(text);
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread, and does nothing before the
	 * title bar is bound.
	 */
	private void showProgress(final boolean visible) {
		getContext().runOnUiThread(new Runnable() {
			public void run() {
				if (titleBar != null) {
					if (visible) {
						titleBar.startProgressBar();
					} else {
						titleBar.stopProgressBar();
					}
				}
			}
		});
	}

	/**
	 * Shows the praise state from data, and wires the tap to CommentBo; the box stays hidden when
	 * no CommentBo exists.
	 */
	public void onPraiseBox(JSONObject data) {
		if (commentBo == null) {
			praiseWrap.setVisibility(View.GONE);
			return;
		}
		setOperationView(data.getBooleanValue("praised"),
				data.getIntValue("praiseCount"));
		// Both commentBo and the listener are read when the tap happens, so a repeat call just
		// replaces the listener.
		praiseWrap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick()) {
					return;
				}
				// Tapping does nothing while keepLike() returns true, and fast repeated clicks are
				// also dropped.
				if (commentBo.keepLike()) {
					return;
				}
				commentBo.doLikeComment();
				Map<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("shopid", commentBo.getShopId());
				labelMap.put("commid", commentBo.getCommentId());
				SpmMonitorWrap.behaviorClick(v.getContext(),
						"a13.b47.c14046.d25974", labelMap);
			}
		});
	}

	/**
	 * Gray icon and text by default; a praised comment switches both to the highlight color. Also
	 * forces the bar visible.
	 */
	public void setOperationView(boolean isPraised, int praiseCount) {
		int iconColor = 0xFFD8D8D8;
		int textColor = 0xFF888888;

		praiseReplyLayout.setVisibility(View.VISIBLE);

		if (isPraised) {
			textColor = 0xFFFF5900;
			iconColor = 0xFFFF5900;
		}

		praiseIcon.setIconfontColor(iconColor);
		praiseCountView.setTextColor(textColor);
		praiseCountView.setText(formatCount(praiseCount, "1"));
	}

	/**
	 * Refreshes the reply count and tracking tags, and replaces the initWidget click listener on
	 * the reply box.
	 */
	public void onReplyBox(JSONObject data) {
		replyCountView.setText(formatCount(data.getIntValue("replyCount"), "2"));
		replyCountView.setTextColor(0xFF888888);
		final HashMap<String, String> tagParams = new HashMap<String, String>();
		tagParams.put("commid", data.getString("commentId"));
		SpmMonitorWrap.setViewSpmTag("a13.b47.c12334.d22523_1", replyWrap);
		SpmMonitorWrap.behaviorExpose(replyWrap.getContext(),
				"a13.b47.c12334", tagParams);
		replyWrap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick()) {
					return;
				}
				// Tourists go to login; other users get the same handling as the adapter's
				// reply-box button, then a click is logged.
				if (CommonUtils.hasLorreZo() && AlipayUtils.isLorrezoTourist()) {
					AlipayUtils.openLorrezoLoginPage();
				} else {
					if (adapter != null
							&& adapter.getCommentDetailListener() != null) {
						adapter.getCommentDetailListener().onCommentBottonClick(v);
					}
					SpmMonitorWrap.behaviorClick(replyWrap.getContext(),
							"a13.b47.c12334.d22523_1", tagParams);
				}
			}
		});
	}

	/**
	 * Looks up the error view again if it is still null, so it works before initWidget has bound
	 * it.
	 */
	private void setErrorVisible(boolean visible) {
		if (errorView == null) {
			errorView = (APFlowTipView) this.get(R.id.comment_details_error);
		}

		if (visible) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			errorView.setVisibility(View.GONE);
		}
	}

}
