/*
 * Shows the settings screen for one contact's relation and sends each change to the relation RPC
 * service. onCreate reads the contact and mode flags from the intent and creates the RPC proxy.
 * initViews then reads feature flags from the social config, labels the rows, seeds each switch
 * from the contact or from request-time settings, and hides rows that do not apply. Each switch
 * change runs through runSwitchAction on a background executor and updates contact and the account
 * cache only on a result code of 100; refreshSwitch then redraws the switch from whatever contact
 * now holds. Row clicks open remark editing, sharing, transfer records, reporting or deletion, and
 * onResume reloads the contact from the cache to show the current remark name.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.profileapp.R;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileInfoBuilder;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileNavigation;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.social.rxjava.Observable;
import com.alipay.mobile.social.rxjava.ObservableEmitter;
import com.alipay.mobile.social.rxjava.ObservableOnSubscribe;
import com.alipay.mobile.social.rxjava.android.schedulers.AndroidSchedulers;
import com.alipay.mobile.social.rxjava.functions.Action;
import com.alipay.mobile.social.rxjava.functions.Consumer;
import com.alipay.mobile.social.rxjava.schedulers.Schedulers;
import com.alipay.mobile.social.rxjava.support.RpcExceptionUncaughter;
import com.alipay.mobile.social.rxjava.support.rxbinding.RxView;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.NameCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.util.ChatSessionUtil;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.req.SetBlackedReq;
import com.alipay.mobilerelation.biz.shared.req.SetConfigReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The layout and the view fields below are bound by resource name, so a renamed view id in the
 * layout must be renamed here too.
 */
@EActivity(resName = "profile_setting")
public class ProfileSettingActivity extends RxBaseProfileActivity implements View.OnClickListener {
    @ViewById(resName = "set_remarkName")
    protected SpecialSpecAUSingleTitleListItem remarkItem;
    @ViewById(resName = "set_recommend2Friend")
    protected SpecialSpecAUSingleTitleListItem recommendItem;
    @ViewById(resName = "set_transferRecord")
    protected SpecialSpecAUSingleTitleListItem transferRecordItem;
    @ViewById(resName = "set_setStar")
    protected SpecialSpecAUSwitchListItem      starSwitch;
    @ViewById(resName = "set_notAllowWatchMyRealName")
    protected SpecialSpecAUSwitchListItem      hideRealNameSwitch;
    @ViewById(resName = "set_notAllowWatchMyDynamic")
    protected SpecialSpecAUSwitchListItem      hideMomentsSwitch;
    @ViewById(resName = "set_notWatchHisDynamic")
    protected SpecialSpecAUSwitchListItem      watchHisDynamicSwitch;
    @ViewById(resName = "set_addBlack")
    protected SpecialSpecAUSwitchListItem      addBlackSwitch;
    @ViewById(resName = "set_report")
    protected SpecialSpecAUSingleTitleListItem reportItem;
    @ViewById(resName = "set_delete")
    protected APButton deleteButton;

    /**
     * The contact whose settings are shown. It is read from the intent in onCreate, replaced from
     * the account cache in onResume, and updated in place by each successful RPC, so refreshSwitch
     * can read the confirmed state from it.
     */
    ContactAccount          contact;
    /**
     * Sent with report requests. onCreate replaces it with the key_sourceDec extra, which leaves
     * it null when that extra is absent.
     */
    private String          sourceDesc      = "";
    /**
     * Unit for the 500 value passed to debounce on the four settings switches.
     */
    private static final TimeUnit debounceUnit = TimeUnit.MILLISECONDS;
    /**
     * True only while setSwitchStatusSilently is changing a switch on the UI thread; every change
     * handler checks it so that it ignores changes the code made itself.
     */
    private boolean switchUpdating = false;

    /**
     * Sets a switch on the UI thread with switchUpdating raised around the call, so a change
     * callback that fires synchronously during setSwitchStatus sees the flag and returns early.
     * The flag is raised and cleared inside the same runnable, so it covers only that one
     * synchronous call.
     */
    private void setSwitchStatusSilently(final SpecialSpecAUSwitchListItem item, final boolean status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchUpdating = true;
                item.setSwitchStatus(status);
                switchUpdating = false;
            }
        });
    }

    /**
     * Runs one switch's server update. op executes on the urgent background executor and its
     * result is delivered on the main thread. Both success and error end in refreshSwitch, so the
     * switch is redrawn from contact. Because op changes contact only on success, a failed request
     * moves the switch back to its old position. doOnTerminate dismisses the progress dialog on
     * completion or error.
     */
    private void runSwitchAction(ObservableOnSubscribe<Boolean> op, final SpecialSpecAUSwitchListItem item) {
        Observable.create(op)
                .subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) {
                        // The emitted Boolean is not checked: contact already reflects the
                        // outcome, so redrawing from it covers both true and false.
                        refreshSwitch(item);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // RPC failures go to the shared RPC error handler and other errors are
                        // only logged; in both cases the switch is then restored from contact.
                        if (throwable instanceof RpcException) {
                            RpcExceptionUncaughter.uncaughtException(throwable);
                        } else {
                            SocialLogger.error("pb", throwable);
                        }
                        refreshSwitch(item);
                    }
                });
    }

    @AfterViews
    protected final void initViews() {
        // contact is null when the intent carried no readable account extra, because onCreate
        // catches and logs that failure. Every row below reads contact, so the screen closes
        // instead.
        if (contact == null) {
            finish();
            return;
        }

        // Each flag is on when its value is 1 or the key is missing, because optInt defaults to 1;
        // any other number turns the feature off. With no config at all, every flag defaults to
        // true.
        JSONObject socialConfig = SocialConfigManager.getInstance().getJSONObject("SOCIAL_CONTACT");
        if (socialConfig != null) {
            realNameOpen = socialConfig.optInt("real_name", 1) == 1;
            realNameAcceptFriend = socialConfig.optInt("real_name_acceptFriend", 1) == 1;
            hideMyMomentsAcceptFriend = socialConfig.optInt("hide_my_moments_acceptfriend", 1) == 1;
            hideHisMomentsAcceptFriend = socialConfig.optInt("hide_his_moments_acceptfriend", 1) == 1;
            SocialLogger.info("pfap_SocialConfigManager", "SOCIAL_CONTACT,real_name :"+realNameOpen + ",real_name_acceptFriend :" + realNameAcceptFriend + ",hide_my_moments_acceptfriend :" + hideMyMomentsAcceptFriend + ",hide_his_moments_acceptfriend :" + hideHisMomentsAcceptFriend);
        } else {
            realNameOpen = true;
            realNameAcceptFriend = true;
            hideMyMomentsAcceptFriend = true;
            hideHisMomentsAcceptFriend = true;
        }

        // genderLabel fills the remark, real-name and my-moments labels. otherLabel picks a
        // pronoun string by gender code: "m" and "f" get their own strings, and anything else,
        // including null, gets the neutral one.
        final String genderLabel = ProfileNavigation.getGenderLabel(this, contact.gender);
        String tempLabel;
        if (TextUtils.equals("m", contact.gender)) {
            tempLabel = getString(R.string.profile_his);
        } else if (TextUtils.equals("f", contact.gender)) {
            tempLabel = getString(R.string.profile_her);
        } else {
            tempLabel = getString(R.string.profile_ta);
        }
        final String otherLabel = tempLabel;
        remarkItem.setOnClickListener(this);
        // The right text holds the remark name that onResume sets, which may contain emoji.
        remarkItem.getRightTextView().setSupportEmoji(true);
        remarkItem.getRightTextView().setSupportEmotion(true);
        remarkItem.setLeftText(String.format(getResources().getString(R.string.set_item_remark_set), genderLabel));
        recommendItem.setLeftText(String.format(getResources().getString(R.string.set_share_namecard_his), otherLabel));
        recommendItem.setOnClickListener(this);
        transferRecordItem.setOnClickListener(this);

        // Each switch's tag is the key refreshSwitch uses to choose which value to restore, so a
        // changed tag here needs the same change in refreshSwitch.
        starSwitch.setTag("mSetStar");
        setSwitchStatusSilently(starSwitch, contact.starFriend);
        // Debounce passes on only the last position after 500 ms without another change, so rapid
        // toggling sends one request.
        addSubscription(RxView.switchChanges(starSwitch)
                .debounce(500L, debounceUnit)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) {
                        // Skip changes raised by setSwitchStatusSilently, and values that already
                        // match contact. Without this check, restoring a switch would send the
                        // restored value back to the server once the debounce delay has passed.
                        if (switchUpdating || status == contact.starFriend) {
                            return;
                        }

                        // finalSwitchState is the requested star state. contact.starFriend and the
                        // cache change only on a result code of 100. Any other code, or a null
                        // result, shows the server's description or a generic failure text and
                        // emits false, and refreshSwitch then restores the old state.
                        final boolean finalSwitchState = status;
                        runSwitchAction(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) {
                                boolean succ = false;
                                SetConfigReq setConfigReq = new SetConfigReq();
                                setConfigReq.targetUserId = contact.userId;
                                setConfigReq.alipayAccount = contact.account;
                                setConfigReq.switchName = "starred";
                                setConfigReq.switchStatus = finalSwitchState;
                                // The call blocks on the background thread, and its result alone
                                // decides whether contact changes.
                                BaseResult baseResult = relationService.setFriendConfig(setConfigReq);
                                if (baseResult != null && baseResult.resultCode == 100) {
                                    succ = true;
                                    contact.starFriend = finalSwitchState;
                                    // The account cache is updated together with contact so that
                                    // onResume, which reloads from that cache, sees the new state.
                                    UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(contact);
                                    if (finalSwitchState) {
                                        toast(getResources().getString(R.string.has_set_to_star_friend), Toast.LENGTH_SHORT);
                                    } else {
                                        toast(getResources().getString(R.string.has_cancel_star_friend), Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    succ = false;
                                    toast(baseResult != null ? baseResult.resultDesc : getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                }
                                // Emitting and then completing lets runSwitchAction refresh the
                                // switch and dismiss the progress dialog.
                                emitter.onNext(succ);
                                emitter.onComplete();
                            }
                        }, starSwitch);
                    }
                }));

        hideRealNameSwitch.setTag("mNotAllowWatchMyRealName");
        hideRealNameSwitch.setLeftText(String.format(getResources().getString(R.string.set_item_not_allow_watch_realname), genderLabel));
        // In request mode the initial value comes from the key_switch_hiderealname extra instead
        // of contact.
        setSwitchStatusSilently(hideRealNameSwitch, (fromRequest ? hideRealNameFlag : contact.hideRealName));
        addSubscription(RxView.switchChanges(hideRealNameSwitch)
                .debounce(500L, debounceUnit)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) {
                        if (switchUpdating) {
                            return;
                        }

                        // Note: 反向处理
                        final boolean finalSwitchState = !status;
                        // The switch means hidden while the server switch means shown, so the
                        // value is inverted. Example: turning the switch on gives status true and
                        // finalSwitchState false. showRealName false is sent, and on success
                        // hideRealName is stored as true, so refreshSwitch keeps the switch on.
                        runSwitchAction(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) {
                                boolean succ = false;
                                // In request mode the value is only saved through
                                // ProfileInfoBuilder, as "Y" for hidden or "N" for shown, with no
                                // RPC and no onNext. runSwitchAction's success consumer therefore
                                // does not run, so the switch is not refreshed and stays where the
                                // user put it.
                                if (fromRequest) {
                                    ProfileInfoBuilder.saveExtSettingInfo(contact.getUserId(), "hideRealName", finalSwitchState ? "N" : "Y");
                                } else {
                                    SetConfigReq setConfigReq = new SetConfigReq();
                                    setConfigReq.targetUserId = contact.userId;
                                    setConfigReq.alipayAccount = contact.account;
                                    setConfigReq.switchName = "showRealName";
                                    setConfigReq.switchStatus = finalSwitchState;
                                    BaseResult baseResult = relationService.setFriendConfig(setConfigReq);
                                    if (baseResult != null && baseResult.resultCode == 100) {
                                        succ = true;
                                        // hideRealName is stored as the inverse of the value sent,
                                        // which matches the switch position.
                                        contact.hideRealName = !finalSwitchState;
                                        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(contact);
                                    } else {
                                        succ = false;
                                        toast(baseResult != null ? baseResult.resultDesc : getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                    }
                                    emitter.onNext(succ);
                                }
                                emitter.onComplete();
                            }
                        }, hideRealNameSwitch);

                    }
                }));

        hideMomentsSwitch.setTag("mNotAllowWatchMyDynamic");
        hideMomentsSwitch.setLeftText(String.format(getResources().getString(R.string.set_item_not_allow_watch_dynamic), genderLabel));
        boolean notShareMyMoments;
        // Request mode reads the exact string "Y" from switchJson, and missing JSON or a missing
        // key gives false. Otherwise contact's field is matched to "Y" ignoring case, and null or
        // empty gives false.
        if (fromRequest) {
            notShareMyMoments = (switchJson != null && TextUtils.equals("Y", switchJson.optString("notShareMyMoments")));
        } else {
            notShareMyMoments = !TextUtils.isEmpty(contact.notShareMyMoments) && contact.notShareMyMoments.equalsIgnoreCase("Y");
        }
        setSwitchStatusSilently(hideMomentsSwitch, notShareMyMoments);
        addSubscription(RxView.switchChanges(hideMomentsSwitch)
                .debounce(500L, debounceUnit)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) {
                        if (switchUpdating) {
                            return;
                        }

                        final boolean finalSwitchState = status;
                        runSwitchAction(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) {
                                boolean succ = false;
                                // This uses the same local-save path as the real-name switch, but
                                // here on means "Y" with no inversion.
                                if (fromRequest) {
                                    ProfileInfoBuilder.saveExtSettingInfo(contact.getUserId(), "notShareMyMoments", finalSwitchState ? "Y" : "N");
                                } else {
                                    SetConfigReq setConfigReq = new SetConfigReq();
                                    setConfigReq.targetUserId = contact.userId;
                                    setConfigReq.alipayAccount = contact.account;
                                    setConfigReq.switchName = "show_lifecircle";
                                    // The switch means hidden while show_lifecircle means shown,
                                    // so the sent status is inverted. Example: switching on sends
                                    // false and, on success, stores "Y" in notShareMyMoments.
                                    setConfigReq.switchStatus = !finalSwitchState;
                                    BaseResult baseResult = relationService.setFriendConfig(setConfigReq);
                                    if (baseResult != null && baseResult.resultCode == 100) {
                                        succ = true;
                                        // Stored as "Y" or "N" so that the non-request read path
                                        // in refreshSwitch finds it.
                                        contact.notShareMyMoments = finalSwitchState ? "Y" : "N";
                                        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(contact);
                                    } else {
                                        succ = false;
                                        toast(baseResult != null ? baseResult.resultDesc : getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                    }
                                    emitter.onNext(succ);
                                }
                                emitter.onComplete();
                            }
                        }, hideMomentsSwitch);
                    }
                }));

        watchHisDynamicSwitch.setTag("mNotWatchHisDynamic");
        watchHisDynamicSwitch.setLeftText(String.format(getResources().getString(R.string.set_item_not_watch_his_dynamic), otherLabel));
        boolean hideFriendMoments;
        if (fromRequest) {
            // Same derivation as the my-moments switch above, using the hideFriendMoments key and
            // field instead.
            hideFriendMoments = (switchJson != null && TextUtils.equals("Y", switchJson.optString("hideFriendMoments")));
        } else {
            hideFriendMoments = !TextUtils.isEmpty(contact.hideFriendMoments) && contact.hideFriendMoments.equalsIgnoreCase("Y");
        }
        setSwitchStatusSilently(watchHisDynamicSwitch, hideFriendMoments);
        addSubscription(RxView.switchChanges(watchHisDynamicSwitch)
                .debounce(500L, debounceUnit)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) {
                        if (switchUpdating) {
                            return;
                        }

                        final boolean finalSwitchState = status;
                        runSwitchAction(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) {
                                boolean succ = false;
                                if (fromRequest) {
                                    ProfileInfoBuilder.saveExtSettingInfo(contact.getUserId(), "hideFriendMoments", finalSwitchState ? "Y" : "N");
                                } else {
                                    SetConfigReq setConfigReq = new SetConfigReq();
                                    setConfigReq.targetUserId = contact.userId;
                                    setConfigReq.alipayAccount = contact.account;
                                    setConfigReq.switchName = "attention_to_lifecircle";
                                    // Inverted like show_lifecircle: switching on sends false to
                                    // attention_to_lifecircle and stores "Y" in hideFriendMoments
                                    // on success.
                                    setConfigReq.switchStatus = !finalSwitchState;
                                    BaseResult baseResult = relationService.setFriendConfig(setConfigReq);
                                    if (baseResult != null && baseResult.resultCode == 100) {
                                        succ = true;
                                        contact.hideFriendMoments = finalSwitchState ? "Y" : "N";
                                        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(contact);
                                    } else {
                                        succ = false;
                                        toast(baseResult != null ? baseResult.resultDesc : getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                    }
                                    emitter.onNext(succ);
                                }
                                emitter.onComplete();
                            }
                        }, watchHisDynamicSwitch);
                    }
                }));

        addBlackSwitch.setTag("mAddBlack");
        setSwitchStatusSilently(addBlackSwitch, contact.blacked);
        // This switch has no debounce, so each change reacts at once; turning it on opens a
        // confirmation dialog straight away.
        addSubscription(RxView.switchChanges(addBlackSwitch)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean status) {
                        if (switchUpdating) {
                            return;
                        }

                        final boolean finalSwitchState = status;
                        // Turning the switch on requires confirmation; turning it off sends the
                        // request at once.
                        if (finalSwitchState) {
                            AUNoticeDialog dialog = new AUNoticeDialog(ProfileSettingActivity.this, getString(R.string.add_to_blacklist)
                                    , getString(R.string.set_to_blacklist_warning), getString(R.string.confirm)
                                    , getString(R.string.cancel));
                            AUNoticeDialog.OnClickPositiveListener positiveListener = new AUNoticeDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    showProgressDialog("");
                                    // Blacklisting: on a result code of 100, contact is saved with
                                    // blacked set and the user id is removed through the
                                    // recommendation-friend cache. On failure, contact keeps its
                                    // old value and refreshSwitch turns the switch off again.
                                    runSwitchAction(new ObservableOnSubscribe<Boolean>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                                            boolean succ = false;
                                            AliAccountDaoOp cacheObj = null;
                                            cacheObj = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                                            SetBlackedReq setBlackedReq = new SetBlackedReq();
                                            setBlackedReq.targetUserId = contact.userId;
                                            setBlackedReq.alipayAccount = contact.account;
                                            setBlackedReq.blacked = finalSwitchState;
                                            BaseResult baseResult = relationService.setBlacked(setBlackedReq);
                                            if (baseResult != null && baseResult.resultCode == 100) {
                                                succ = true;
                                                contact.blacked = finalSwitchState;
                                                cacheObj.createOrUpdateAccountInfo(contact);
                                                if (finalSwitchState) {
                                                    // Only the single blacklisted user id is passed.
                                                    List<String> ids = new ArrayList(1);
                                                    ids.add(contact.userId);
                                                    UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).deleteFriendsAndUpdateRecent(ids);
                                                }
                                            } else {
                                                succ = false;
                                                toast(baseResult != null ? baseResult.resultDesc : getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                            }
                                            emitter.onNext(succ);
                                            emitter.onComplete();
                                        }
                                    }, addBlackSwitch);
                                }
                            };
                            dialog.setPositiveListener(positiveListener);
                            AUNoticeDialog.OnClickNegativeListener negativeListener = new AUNoticeDialog.OnClickNegativeListener() {
                                @Override
                                public void onClick() {
                                    // Cancel leaves contact.blacked false, so the refresh puts the
                                    // switch back off.
                                    refreshSwitch(addBlackSwitch);
                                }
                            };
                            dialog.setNegativeListener(negativeListener);
                            // If show throws, the error is only logged. No request is sent and the
                            // switch is not refreshed, so it stays on.
                            try {
                                dialog.show();
                                // 点击外部和回退不消失
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                            } catch (Exception e) {
                                SocialLogger.error("pb", e);
                            }
                        } else {
                            // Unblacking: the progress dialog shown here is dismissed by
                            // runSwitchAction when the request ends.
                            showProgressDialog("");
                            runSwitchAction(new ObservableOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(ObservableEmitter<Boolean> emitter) {
                                    boolean succ = false;
                                    AliAccountDaoOp cacheObj = null;
                                    cacheObj = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                                    SetBlackedReq setBlackedReq = new SetBlackedReq();
                                    setBlackedReq.targetUserId = contact.userId;
                                    setBlackedReq.alipayAccount = contact.account;
                                    setBlackedReq.blacked = finalSwitchState;
                                    BaseResult baseResult = relationService.setBlacked(setBlackedReq);
                                    if (baseResult != null && baseResult.resultCode == 100) {
                                        succ = true;
                                        contact.blacked = finalSwitchState;
                                        cacheObj.createOrUpdateAccountInfo(contact);
                                        if (finalSwitchState) {
                                            List<String> ids = new ArrayList(1);
                                            ids.add(contact.userId);
                                            UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).deleteFriendsAndUpdateRecent(ids);
                                        }
                                    } else {
                                        succ = false;
                                        toast(baseResult != null ? baseResult.resultDesc : getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                    }
                                    emitter.onNext(succ);
                                    emitter.onComplete();
                                }
                            }, addBlackSwitch);
                        }
                    }
                }));

        reportItem.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Rows are trimmed by relation. For a non-friend in request mode, sharing, star and delete
        // are hidden, and each privacy switch stays only if its accept-friend config flag is on.
        // For any other non-friend, every friend-only row is hidden, leaving remark, transfer
        // record, blacklist and report. For a friend, only the real-name switch can be hidden, and
        // only when real_name is off.
        if (!contact.isMyFriend()) {
            if (fromRequest) {
                recommendItem.setVisibility(View.GONE);
                starSwitch.setVisibility(View.GONE);
                if (!realNameAcceptFriend) {
                    hideRealNameSwitch.setVisibility(View.GONE);
                }
                if (!hideMyMomentsAcceptFriend) {
                    hideMomentsSwitch.setVisibility(View.GONE);
                }
                if (!hideHisMomentsAcceptFriend) {
                    watchHisDynamicSwitch.setVisibility(View.GONE);
                }
                deleteButton.setVisibility(View.GONE);
            } else {
                recommendItem.setVisibility(View.GONE);
                starSwitch.setVisibility(View.GONE);
                hideRealNameSwitch.setVisibility(View.GONE);
                hideMomentsSwitch.setVisibility(View.GONE);
                watchHisDynamicSwitch.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (!realNameOpen) {
                hideRealNameSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws one switch from the confirmed state, chosen by its tag; a null or unknown tag does
     * nothing, and nothing happens once the activity is finishing. The derivations repeat those in
     * initViews and must stay in step with them, or a refresh would show a different value from
     * the initial one.
     */
    public final void refreshSwitch(SpecialSpecAUSwitchListItem switchItem) {
        if (isFinishing() || switchItem == null) {
            return;
        }

        String tag = (String) switchItem.getTag();
        if (tag == null) {
            return;
        }

        if (tag.equalsIgnoreCase("mSetStar")) {
            setSwitchStatusSilently(starSwitch, contact.starFriend);
        } else if (tag.equalsIgnoreCase("mNotAllowWatchMyRealName")) {
            setSwitchStatusSilently(hideRealNameSwitch, fromRequest ? hideRealNameFlag : contact.hideRealName);
        } else if (tag.equalsIgnoreCase("mNotAllowWatchMyDynamic")) {
            boolean notShareMyMoments;
            if (fromRequest) {
                notShareMyMoments = (switchJson != null && TextUtils.equals("Y", switchJson.optString("notShareMyMoments")));
            } else {
                notShareMyMoments = !TextUtils.isEmpty(contact.notShareMyMoments) && contact.notShareMyMoments.equalsIgnoreCase("Y");
            }
            setSwitchStatusSilently(hideMomentsSwitch, notShareMyMoments);
        } else if (tag.equalsIgnoreCase("mNotWatchHisDynamic")) {
            boolean hideFriendMoments;
            if (fromRequest) {
                hideFriendMoments = (switchJson != null && TextUtils.equals("Y", switchJson.optString("hideFriendMoments")));
            } else {
                hideFriendMoments = !TextUtils.isEmpty(contact.hideFriendMoments) && contact.hideFriendMoments.equalsIgnoreCase("Y");
            }
            setSwitchStatusSilently(watchHisDynamicSwitch, hideFriendMoments);
        } else if (tag.equalsIgnoreCase("mAddBlack")) {
            setSwitchStatusSilently(addBlackSwitch, contact.blacked);
        }
    }

    /**
     * Called after a delete attempt. On success, if the contact is the user of the current chat
     * session, ProfileNavigation.launchAndFinishApp runs; otherwise the caller gets RESULT_OK and
     * the screen closes. On false nothing happens and the screen stays open.
     */
    public final void onRelationUpdated(boolean result) {
        if (result) {
            String sChatUserid = ChatSessionUtil.sChatUserId;
            if (TextUtils.equals(sChatUserid, contact.userId)) {
                ProfileNavigation.launchAndFinishApp();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == remarkItem) { //设置备注
            // The remark screen receives the whole contact under the same key that onCreate reads,
            // and onResume shows the new remark when this screen comes back.
            ProfileLinkTracer.getInstance().startPhase(2);
            Intent intent = new Intent(this, SetRemarkNameActivity_.class);
            intent.putExtra("key_aliaccount", contact);
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        } else if (v == recommendItem) {
            NameCardMediaInfo mediaInfo = new NameCardMediaInfo();
            mediaInfo.setI(contact.headImageUrl);
            mediaInfo.setUid(contact.userId);
            mediaInfo.setN(contact.nickName);

            // Shares a name card of type 10 carrying the contact's avatar, nickname, user id and
            // display name, plus a link that opens this contact's profile by user id and login id.
            ShareModel shareModel = new ShareModel();
            shareModel.setType(10);
            shareModel.setThumb(contact.headImageUrl);
            shareModel.setTitle(contact.nickName);
            shareModel.setExtendMapItem("userId", contact.userId);
            shareModel.setExtendMapItem("displayName", contact.getDisplayName());
            shareModel.setUrl("alipays://platformapi/startapp?appId=20000253&actionType=profile&userId=" + contact.getUserId() + "&loginId=" + contact.getLoginId() + "&source=by_visiting_card");
            // The share service is found by interface name, and actionType 2 is passed in the
            // bundle.
            SocialSdkShareService shareService = (SocialSdkShareService) mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("actionType", 2);
            shareService.shareMessage(shareModel, bundle, null);
        } else if (v == transferRecordItem) {
            // Opens the transfer record list for this contact in another app started by id,
            // passing this app's id as the source.
            Bundle bundle = new Bundle();
            bundle.putString("actionType","toBillLWList");
            bundle.putString("sourceId",mApp.getAppId());
            bundle.putString("contactType","p2pTransfer");
            bundle.putString("contactId",contact.userId);

            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000003", bundle);
        } else if (v == reportItem) {
            // The report request uses the contact's user id in both id positions and includes
            // sourceDesc from the intent.
            SecurityReportHelper reportHelper = new SecurityReportHelper(this);
            reportHelper.getSecurityReportToken(contact.userId, "1", "", "", contact.userId, "SNSPersonalInfoPage", "complain_SNSPersonalInfoPage", sourceDesc);
        } else if (v == deleteButton) {
            // 弹出确认对话框
            alert(null, String.format(getString(R.string.delete_alert), contact.getDisplayName()), getString(R.string.delete),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog(null);
                            // Deletion runs the handleRelation RPC on the urgent executor. On a
                            // result code of 100 the contact's local data is removed; otherwise a
                            // toast shows the server text or a generic failure. The Boolean then
                            // goes to onRelationUpdated on the main thread.
                            Observable.create(new ObservableOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(ObservableEmitter<Boolean> emitter) {
                                    HandleRelationReq handleRelationReq = new HandleRelationReq();
                                    handleRelationReq.targetUserId = contact.userId;
                                    handleRelationReq.bizType = "2";
                                    handleRelationReq.alipayAccount = contact.account;
                                    BaseResult baseResult = relationService.handleRelation(handleRelationReq);
                                    // The progress dialog is dismissed right after the RPC
                                    // returns, not in a doOnTerminate step.
                                    dismissProgressDialog();

                                    boolean succ;
                                    if (baseResult != null && baseResult.resultCode == 100) {
                                        succ = true;
                                        // Local contact data is removed only after the server
                                        // confirms.
                                        ProfileInfoBuilder.deleteContactData(contact.userId);
                                    } else {
                                        succ = false;
                                        toast(baseResult != null ? baseResult.resultDesc : getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                                    }
                                    emitter.onNext(succ);
                                    emitter.onComplete();
                                }
                            }).subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor()))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean succ) {
                                            onRelationUpdated(succ);
                                        }
                                    }, new Consumer<Throwable>() {
                                        // An exception skips the emit path, so here the dialog is
                                        // dismissed, onRelationUpdated(false) leaves the screen
                                        // open, and the error goes to the shared RPC handler.
                                        @Override
                                        public void accept(Throwable throwable) {
                                            dismissProgressDialog();
                                            onRelationUpdated(false);
                                            RpcExceptionUncaughter.uncaughtException(throwable);
                                        }
                                    });
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
    }

    /**
     * Per-switch settings passed as JSON in key_switch; null when the extra is absent, empty or
     * fails to parse.
     */
    private JSONObject switchJson;
    /**
     * True when the screen is opened with key_isaccept. Switches then save locally through
     * ProfileInfoBuilder and read their values from switchJson and hideRealNameFlag instead of
     * contact.
     */
    boolean fromRequest = false;
    /**
     * Initial real-name switch value in request mode, taken from key_switch_hiderealname.
     */
    private boolean hideRealNameFlag;
    /**
     * Feature flags from the SOCIAL_CONTACT config; initViews sets them and uses them only to hide
     * rows.
     */
    private boolean realNameOpen;
    private boolean realNameAcceptFriend;
    private boolean hideMyMomentsAcceptFriend;
    private boolean hideHisMomentsAcceptFriend;
    /**
     * Proxy for the relation RPCs, created in onCreate; each call on it here runs on the urgent
     * background executor.
     */
    AlipayRelationManageService relationService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileId = 1;
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes before the RPC proxy is
        // created.
        if (intent == null) {
            finish();
            return;
        }

        // A failure while reading the extras is logged, and fields not yet read keep their
        // defaults; a missing contact is then caught by initViews.
        try {
            contact = (ContactAccount) intent.getSerializableExtra("key_aliaccount");
            fromRequest = intent.getBooleanExtra("key_isaccept", false);
            hideRealNameFlag = intent.getBooleanExtra("key_switch_hiderealname", false);
            sourceDesc = intent.getStringExtra("key_sourceDec");
            String info = intent.getStringExtra("key_switch");
            if (!TextUtils.isEmpty(info)) {
                // An invalid JSON string throws here and is caught below, leaving switchJson null.
                switchJson = new JSONObject(info);
            }
        } catch (Exception e) {
            SocialLogger.error("pb", e);
        }

        // The RPC proxy comes from the framework's RpcService, found by interface name.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        relationService = rpcService.getRpcProxy(AlipayRelationManageService.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the contact from the account cache by user id on the urgent executor, so changes
        // made elsewhere, such as a new remark, appear when the screen returns. If the cache has
        // no entry, the current contact is kept. A null or empty remark becomes an empty string
        // before it reaches the UI thread.
        addSubscription(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                ContactAccount ca = UserIndependentCache.getCacheObj(AliAccountDaoOp.class)
                        .getAccountById(contact.userId);
                // The cached copy replaces contact, so later switch handlers and refreshSwitch
                // read it.
                if (ca != null) {
                    contact = ca;
                }
                String remarkName = contact.remarkName;
                remarkName = TextUtils.isEmpty(remarkName) ? "" : remarkName;
                emitter.onNext(remarkName);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String remarkName) {
                        if (remarkItem != null) {
                            remarkItem.setRightText(remarkName);
                        }
                    }
                }));
    }
}
