/*
 * Lets a user type a shared numeric code; once every slot is filled, the keypad controller locks
 * input, finds a location and sends the code and coordinates with queryOnsite on a background
 * thread. The location is either cached, last-known, or from a live request with a two-minute
 * timeout. handleQueryResult runs on the UI thread: a success slides the code area away and merges
 * new members into the grid, while a failed first query resets the keypad and shows an error.
 * messageHandler repeats the query every three seconds while the activity is not stopped, until
 * the server answers 4001. The confirm button runs enterChatRoom, which caches the returned group
 * and its members before handleEnterResult opens the chat and finishes.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.controller.IKeyBoardController;
import com.alipay.mobile.commonui.widget.controller.KeyBoardModel;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.FacingChatAdapter;
import com.alipay.mobile.contactsapp.widget.APKeyBoardView2;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.OnsiteRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.OnsiteEnterReq;
import com.alipay.mobilechat.biz.group.rpc.request.OnsiteQueryReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupEnterResult;
import com.alipay.mobilechat.biz.group.rpc.response.MemberInfoVO;
import com.alipay.mobilechat.biz.group.rpc.response.OnsiteQueryResult;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "layout_face_to_face_chatroom")
public class FacingCreateChatRoom extends SocialBaseActivity {
    /**
     * One image per code digit; its size sets how many digits complete a code (onViewChanged in
     * the subclass adds four).
     */
    ArrayList<APImageView> roundViews = new ArrayList();
    /**
     * Parallel to roundViews: the keypad loop indexes both lists with the same i, so this list
     * must be at least as long.
     */
    ArrayList<APImageView> codeImages = new ArrayList();
    APProgressBar progressBar;
    APTextView errorTips;
    APGridView memberGrid;
    APButton confirmButton;
    /**
     * Bound by the annotation; the other views are assigned in the subclass's onViewChanged, so
     * they stay null until the content view is set.
     */
    protected @ViewById(resName = "facingCodeArea") APRelativeLayout codeArea;
    APKeyBoardView2 keyBoard;
    APTextView headTips;
    APLinearLayout memberArea;
    private LBSLocationManagerService locationService;

    /**
     * Looks the service up once and reuses it for getLastKnownLocation, live requests and
     * stopLocation.
     */
    private LBSLocationManagerService getLocationService() {
        if (this.locationService == null) {
            this.locationService = ((LBSLocationManagerService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName()));
        }
        return this.locationService;
    }

    FacingChatAdapter adapter;
    /**
     * The progress dialog shown here is dismissed by handleEnterResult, which runs even when the
     * request fails.
     */
    @Click protected final void onConfirmClick() {
        this.showProgressDialog(null);
        enterChatRoom();
    }
    ArrayList<MemberInfoVO> members = new ArrayList();
    /**
     * False from the moment the code is complete until a failed first query resets it; key presses
     * are ignored meanwhile.
     */
    private boolean inputEnabled = true;
    /**
     * Set in onStop and cleared in onResume; while true, handleQueryResult schedules no further
     * poll.
     */
    private boolean stopped;
    /**
     * Becomes true on the first successful query, so onResume knows to restart polling.
     */
    private boolean resultReceived;
    /**
     * Parsed from the typed digits, so leading zeros are lost: "0427" is sent as 427 in both the
     * query and the enter request.
     */
    private int number;
    /**
     * Indexed by digit value: codeDrawables[7] is the image for digit 7.
     */
    private int[] codeDrawables = { R.drawable.face_code_0, R.drawable.face_code_1, R.drawable
            .face_code_2, R.drawable.face_code_3, R.drawable.face_code_4, R.drawable.face_code_5, R
            .drawable.face_code_6, R.drawable.face_code_7, R.drawable.face_code_8, R.drawable
            .face_code_9 };
    /**
     * Number of queries sent. 0 makes the next request use bizType "enter", later ones "query";
     * handleQueryResult treats a value of 1 as the answer to the first query.
     */
    private int queryCount;
    /**
     * Cached fix; only used again while both coordinates are nonzero.
     */
    private LBSLocation location;
    // what == 1: poll the room again; what == 2: location request timed out
    private Handler messageHandler = new Handler() {
        public final void handleMessage(Message message) {
            // Pending messages can arrive after the activity starts finishing; they are ignored
            // then.
            if (FacingCreateChatRoom.this.isFinishing()) {
                return;
            }
            if (message.what == 1) {
                // A poll reuses the cached or last-known location instead of starting a live
                // request.
                FacingCreateChatRoom.this.queryOnsite(FacingCreateChatRoom.this.getCurrentLocation());
            } else if (message.what == 2) {
                LoggerFactory.getTraceLogger().debug("FacingLBS", "定位超时");
                // Timeout of the live request: stop the updates and report it like a failed query
                // (null result).
                FacingCreateChatRoom.this.getLocationService().stopLocation(FacingCreateChatRoom
                        .this.locationListener);
                FacingCreateChatRoom.this.handleQueryResult(null);
            }
        }
    };

    /**
     * Runs on a background thread through the subclass; the finally block always hands the result
     * to handleQueryResult, null when the RPC throws, so the UI leaves its waiting state.
     */
    @Background protected void queryOnsite(LBSLocation lbsLocation) {
        OnsiteQueryResult queryResult = null;
        try {
            OnsiteRpcService rpc = ((RpcService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class
                            .getName())).getRpcProxy(OnsiteRpcService.class);
            OnsiteQueryReq req = new OnsiteQueryReq();
            req.lat = lbsLocation.getLatitude();
            req.lng=lbsLocation.getLongitude();
            req.number=this.number;
            // First call: queryCount 0 gives "enter" and becomes 1; each later poll sends "query"
            // and increments it again.
            String opt = this.queryCount == 0 ? "enter" : "query";
            queryCount ++;
            req.bizType=opt;
            queryResult = rpc.query(req);
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
        } finally {
            handleQueryResult(queryResult);
        }
    }

    /**
     * Runs on a background thread through the subclass; the finally block passes the result, or
     * null on failure, to handleEnterResult.
     */
    @Background protected void enterChatRoom() {
        GroupEnterResult enterResult = null;
        try {
            OnsiteRpcService rpc = ((RpcService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class
                            .getName())).getRpcProxy(OnsiteRpcService.class);
            OnsiteEnterReq req = new OnsiteEnterReq();
            req.number=this.number;
            req.lat=getCurrentLocation().getLatitude();
            req.lng=getCurrentLocation().getLongitude();
            enterResult = rpc.enter(req);
            // Only a 100 result stores anything: first the group record, then one contact account
            // per member.
            if (enterResult.resultCode == 100) {
                GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj
                        (GroupInfoDaoOp.class);
                GroupInfo groupInfo = new GroupInfo(BaseHelperUtil.obtainUserId(), enterResult
                        .group, null);
                groupInfoDaoOp.composeGroupNameFromMember(groupInfo, null);
                groupInfoDaoOp.refreshGroupInfo(groupInfo, false);
                AliAccountDaoOp accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp
                        .class);
                List accountList = new ArrayList();
                // Copies each member's id, names, gender, head image and login id into a
                // ContactAccount.
                for (MemberInfoVO member : enterResult.group.memberInfos) {
                    ContactAccount account = new ContactAccount();
                    account.userId = member.userId;
                    account.name = member.realName;
                    account.nickName = member.nickName;
                    account.gender = member.gender;
                    account.headImageUrl = member.headImg;
                    account.account = member.loginId;
                    accountList.add(account);
                }
                // An empty member list skips the account refresh.
                if (accountList.size() > 0)
                    accountDaoOp.refreshDataSource(accountList, false, false);
            }
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            // The exception is rethrown after logging; finally still delivers null, and the
            // subclass's background wrapper then hands the exception to the default uncaught
            // handler.
            throw e;
        } finally {
            handleEnterResult(enterResult);
        }
    }

    /**
     * Runs on the UI thread. A 100 result shows or updates the member grid. Any other result on
     * the first query resets input. Then it decides whether to poll again.
     */
    @UiThread protected void handleQueryResult(OnsiteQueryResult resultVO) {
        if ((resultVO != null) && (resultVO.resultCode == 100)) {
            // Lets onResume restart polling after the activity returns to the foreground.
            this.resultReceived = true;
            // Moves the code area up by the head tips' height over 500 ms; FacingAnimationListener
            // swaps the views at start and end.
            TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.headTips.getMeasuredHeight());
            animation.setDuration(500L);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new FacingAnimationListener(this));
            // Only the answer to the first query plays the animation; later polls only merge
            // members.
            if (this.queryCount == 1)
                this.codeArea.startAnimation(animation);
            if (resultVO.voList != null) {
                for (MemberInfoVO member : resultVO.voList) {
                    boolean isOK;
                    // Relies on MemberInfoVO equality, so members returned again by later polls
                    // are not added twice.
                    if (this.adapter.memberList.contains(member)) {
                        isOK = false;
                    } else {
                        this.adapter.memberList.add(member);
                        isOK = true;
                    }
                    if (isOK)
                        this.adapter.notifyDataSetChanged();
                }
            }
        } else if (this.queryCount <= 1) {
            // Reset so the next completed code sends "enter" again and no poll is scheduled below.
            this.queryCount = 0;
            for (int i = 0; i < this.roundViews.size(); i++) {
                ImgResLoadUtil.loadRes(this.roundViews.get(i), R.drawable.facing_round);
            }
            memberArea.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorTips.setVisibility(View.VISIBLE);
            this.headTips.setVisibility(View.VISIBLE);
            this.keyBoard.setVisibility(View.VISIBLE);
            this.inputEnabled = true;
            APKeyBoardView2 keyBoardView = this.keyBoard;
            // Empties the keypad's buffer so the user enters every digit again.
            if ((keyBoardView.inputBuilder != null) && (keyBoardView.inputBuilder.length() > 0))
                keyBoardView.inputBuilder.delete(0, keyBoardView.inputBuilder.length());
            // Text choice: 30006 clears the text and opens a dialog offering real-name
            // certification; other codes show the server's description; a null result shows the
            // try-later text.
            if ((resultVO != null) && (resultVO.resultCode != 30006)) {
                this.errorTips.setText(resultVO.resultDesc);
            }else if((resultVO != null) && (resultVO.resultCode == 30006)){
                this.errorTips.setText("");
                alert(null, resultVO.resultDesc, getString(R.string.make_up_realname), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NameCertifyService nameCertifyService = (NameCertifyService) mApp.getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
                        if (nameCertifyService != null) {
                            nameCertifyService.doCertify("Socialgroupchat", null);
                        }
                    }
                }, getString(com.alipay.mobile.socialcontactsdk.R.string.cancel), null);
            } else {
                this.errorTips.setText(getString(R.string.try_later));
            }
        }
        // Reschedules a poll in 3 s unless no query is counted, the server answered 4001, or the
        // activity is stopped. Example: first success, queryCount 1, code 100, running → poll in 3
        // s. removeMessages first keeps at most one poll pending.
        if ((this.queryCount > 0) && ((resultVO == null) || (4001 != resultVO.resultCode))
                && (!this.stopped)) {
            this.messageHandler.removeMessages(1);
            this.messageHandler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    /**
     * Runs on the UI thread; always dismisses the dialog from onConfirmClick first.
     */
    @UiThread protected void handleEnterResult(GroupEnterResult resultVO) {
        dismissProgressDialog();
        if ((resultVO != null) && (resultVO.resultCode == 100)) {
            Bundle bundle = new Bundle();
            // The group id goes to the started app as tUserId with tUserType "2".
            bundle.putString("tUserId", resultVO.group.groupId);
            bundle.putString("tUserType", "2");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(this.mApp
                            .getAppId(), "20000167", bundle);
            // The handler is created on the UI thread; after 500 ms it destroys mApp and finishes
            // this activity.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    FacingCreateChatRoom.this.mApp.destroy(null);
                    FacingCreateChatRoom.this.finish();
                }
            }, 500L);
        } else {
            // 30006 gets only the certification dialog; the return stops the generic alert below
            // from also showing.
            if ((resultVO != null) && (resultVO.resultCode == 30006)) {
                alert(null, resultVO.resultDesc, getString(R.string.make_up_realname), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NameCertifyService nameCertifyService = (NameCertifyService) mApp.getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
                        if (nameCertifyService != null) {
                            nameCertifyService.doCertify("Socialgroupchat", null);
                        }
                    }
                }, getString(com.alipay.mobile.socialcontactsdk.R.string.cancel), null);
                return;
            }
            // Other server failures show their description in an alert; a null result (RPC
            // failure) shows a short network-error toast.
            if (resultVO != null)
                alert(null, resultVO.resultDesc, getString(R.string.confirm), null, null, null);
            else
                toast(getString(R.string.net_error_try_later), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns the cache when both coordinates are nonzero; otherwise asks for the last known
     * location, which may be null or zero and is cached as it is.
     */
    public final LBSLocation getCurrentLocation() {
        if ((this.location != null) && (this.location.getLatitude() != 0.0D)
                && (this.location.getLongitude() != 0.0D))
            return this.location;
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("android_social_facing_create_chat_room");
        request.setNeedAddress(false);
        this.location = getLocationService().getLastKnownLocation(request);
        return this.location;
    }
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    /**
     * Called on each key press with the keypad's whole buffer; redraws every slot from it. Example
     * with 4 slots and "37": slots 0 and 1 show digits 3 and 7, slots 2 and 3 show the empty round
     * image.
     */
    IKeyBoardController keyBoardController = new IKeyBoardController() {
        public final void onKeyClicked(KeyBoardModel keyBoardModel, StringBuilder builder) {
            String str = builder.toString();
            if (FacingCreateChatRoom.this.inputEnabled) {
                FacingCreateChatRoom.this.errorTips.setVisibility(View.GONE);
                // An empty buffer gets a fixed description instead of an empty one.
                if (!TextUtils.isEmpty(str))
                    FacingCreateChatRoom.this.codeArea.setContentDescription(str);
                else
                    FacingCreateChatRoom.this.codeArea.setContentDescription("未输入");
                for (int i = 0; i < FacingCreateChatRoom.this.roundViews.size(); i++)
                    if (i < str.length()) {
                        String s = String.valueOf(str.charAt(i));
                        String[] numStrs = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
                        int index = 0;
                        // Maps the character to its digit; any non-digit falls back to 0.
                        for (int j = 0; j < 10; j++) {
                            if (numStrs[j].equals(s)) {
                                index = j;
                                break;
                            }
                        }
                        ImgResLoadUtil.loadRes(FacingCreateChatRoom.this.roundViews.get(i),
                                FacingCreateChatRoom.this.codeDrawables[index]);
                        ImgResLoadUtil.loadRes(FacingCreateChatRoom.this.codeImages.get(i),
                        FacingCreateChatRoom.this.codeDrawables[index]);
                    } else{
                        ImgResLoadUtil.loadRes(FacingCreateChatRoom.this.roundViews.get(i),
                        R.drawable.facing_round);
                        ImgResLoadUtil.loadRes(FacingCreateChatRoom.this.codeImages.get(i),
                        R.drawable.facing_round);
                    }

                // all digits entered: locate and query the room
                if (str.length() == FacingCreateChatRoom.this.roundViews.size()) {
                    // Locks the keypad until a failed first query re-enables it.
                    FacingCreateChatRoom.this.inputEnabled = false;
                    FacingCreateChatRoom.this.number = Integer.valueOf(str).intValue();
                    FacingCreateChatRoom.this.progressBar.setVisibility(View.VISIBLE);
                    FacingCreateChatRoom.this.errorTips.setVisibility(View.GONE);
                    LBSLocation currentLocation = getCurrentLocation();
                    // A usable fix is queried right away. Otherwise a repeating high-accuracy
                    // request with 1 s callbacks starts, and message 2 is scheduled 120000 ms
                    // later as its timeout.
                    if ((currentLocation != null) && (currentLocation.getLatitude() != 0.0D)
                            && (currentLocation.getLongitude() != 0.0D)) {
                        queryOnsite(currentLocation);
                        LoggerFactory.getTraceLogger().debug("FacingLBS", "定位成功，坐标点"
                                + currentLocation.getLatitude() + "..." +
                                currentLocation.getLongitude());
                    }else {
                        LoggerFactory.getTraceLogger().debug("FacingLBS", "拿lastLocation 失败");
                        LBSLocationRequest locationRequest = new LBSLocationRequest();
                        locationRequest.setBizType("android_social_facing_create_chat_room");
                        locationRequest.setNeedAddress(false);
                        locationRequest.setOnceLocation(false);
                        locationRequest.setIsHighAccuracy(true);
                        locationRequest.setCallbackInterval(1000L);
                        getLocationService().locationWithRequest(locationRequest, locationListener);
                        messageHandler.sendEmptyMessageDelayed(2, 120000L);
                    }
                }
            }
        }
    };
    /**
     * Handles one outcome of the live request: each callback stops location updates and cancels
     * the timeout, so at most one query starts from it.
     */
    private OnLBSLocationListener locationListener = new OnLBSLocationListener() {
        @Override
        public void onLocationFailed(int errorCode) {
            LoggerFactory.getTraceLogger().debug("FacingLBS", "实时定位失败");
            // A failed fix is reported like a failed query, which resets the keypad for another
            // try.
            handleQueryResult(null);
            FacingCreateChatRoom.this.getLocationService().stopLocation
                    (FacingCreateChatRoom.this.locationListener);
            FacingCreateChatRoom.this.messageHandler.removeMessages(2);
        }

        @Override
        public void onLocationUpdate(LBSLocation lbsLocation) {
            if ((lbsLocation != null)
                    && (lbsLocation.getLatitude() != 0.0D) &&
                    (lbsLocation.getLongitude() != 0.0D)) {
                // Caches the fix so later polls reuse it through getCurrentLocation.
                FacingCreateChatRoom.this.location = lbsLocation;
                queryOnsite(lbsLocation);
                LoggerFactory.getTraceLogger().debug("FacingLBS", "实时定位成功 "
                        + lbsLocation.getLatitude() + "..." + lbsLocation.getLongitude());
            } else {
                LoggerFactory.getTraceLogger().debug("FacingLBS", "实时定位坐标为0");
                handleQueryResult(null);
            }
            FacingCreateChatRoom.this.getLocationService().stopLocation(FacingCreateChatRoom.this.locationListener);
            FacingCreateChatRoom.this.messageHandler.removeMessages(2);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending polls and the location timeout so no message reaches the destroyed
        // activity, and ends any live location request.
        this.messageHandler.removeCallbacksAndMessages(null);
        getLocationService().stopLocation(this.locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.stopped = false;
        // After a successful query, polling restarts at once on return; stopped is cleared first
        // so the poll can reschedule itself.
        if (this.resultReceived){
            this.messageHandler.sendEmptyMessage(1);
        }
    }
    protected void onStop() {
        super.onStop();
        this.stopped = true;
        // Cancels the pending poll; the stopped flag stops a poll already in flight from
        // scheduling another.
        this.messageHandler.removeMessages(1);
    }

}
