/*
 * Builds the dialog body shown when a blessing card is received. The constructors inflate the
 * layout and cache every child view. createView must then be called with an activity, a
 * ReceiveCardModel and a listener before the other methods, because they read mData, mActivity and
 * mViewListener directly. createView picks a card view by template id, sets the title and button
 * text, then runs the follow check, setStatus and the location badge. One shared click listener
 * routes taps back to ReceiveCardViewListener. Follow lookups and follow requests run on an IO
 * thread, and a lookup result comes back to the UI thread through the activity.
 */
package com.alipay.mobile.blessingcard.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.blessingcard.viewmodel.ReceiveCardModel;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;

public class ReceiveCardView extends RelativeLayout{

    /**
     * Passed to every PatchProxy.proxy call in this class, including those in the anonymous
     * classes. A method runs its own body only when the returned result is not marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Button receive;
    public Button seeCardBtn;
    public TextView bottomTips;
    public TextView wannengTips;
    public View close;
    public View receiveButtonBg;
    public TextView titleTextView;
	public CheckBox checkBox;
    public RelativeLayout lifeCircleLayout;
    public TextView checkText;
    public CardView normalCardView;
    public CardHuaHuaView huaCardView;
    public CardZhanZhanView zhanCardView;
    public CardWannengView wannengCardView;
    public SimpleTextureView textureView;
    /**
     * Set together with mData and mViewListener only by createView. addFollow reads a resource
     * string through it, and the follow lookup uses it to get back onto the UI thread.
     */
    private Activity mActivity;
    public ReceiveCardModel mData;
    private ReceiveCardViewListener mViewListener;
    
    /**
     * HuaHua animation view
     */
    public LottieAnimationView mHuaCardLogoLottieView;
    /**
     * Firework lottie view
     */
    public LottieAnimationView mFireworks;
    /**
     * receive card location
     */
    public ImageView mLocationReceive;
    /**
     * touch the white gold animation background image
     */
    public APImageView mTouchWhiteGoldBg;

    /**
     * Shared by all the clickable children. It matches the tapped view by identity against the
     * cached fields, so any other view does nothing. A tap also does nothing while no listener has
     * been stored yet.
     */
    private View.OnClickListener mOnReceiveClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                return; 
            }
            if(mViewListener==null) return;

            if(v == receive){
                mViewListener.receiveOnClick(v);
            }else if(v == seeCardBtn){
                mViewListener.seeCardBtnOnClick(v);
            }else if(v == bottomTips){
                mViewListener.reSendOnClick(v);
            }else if(v==checkText){
                mViewListener.checkTextOnClick(v);
            }else if(v==close){
                mViewListener.closeOnClick(v);
            }
        }

    };

    /**
     * Supplied by the host through createView. activityEnable is called from the IO thread after a
     * follow lookup, before anything is posted to the UI thread. Each click callback receives the
     * tapped view.
     */
    public interface ReceiveCardViewListener{
        boolean activityEnable();
        void receiveOnClick(View v);
        void seeCardBtnOnClick(View v);
        void reSendOnClick(View v);
        void checkTextOnClick(View v);
        void closeOnClick(View v);
    }

    public ReceiveCardView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public ReceiveCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ReceiveCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Inflates view_receive_card with this view as the attached root, so the layout's children
     * become this RelativeLayout's content. It then caches each child by id. All three
     * constructors call it, so every field is bound before createView runs.
     */
    public void inflateLayout(Context context){
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect,false, "inflateLayout(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported){
            return; 
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_receive_card, ReceiveCardView.this, true);
        this.mLocationReceive = (ImageView) findViewById(R.id.receive_location);
        this.mTouchWhiteGoldBg = (APImageView)findViewById(R.id.touch_white_gold_bg);
        this.mHuaCardLogoLottieView = (LottieAnimationView)findViewById(R.id.animation_hua_logo);
        this.mFireworks = (LottieAnimationView)findViewById(R.id.animation_view_fireworks);
        this.textureView = (SimpleTextureView)findViewById(R.id.texture_view);
        // The texture style is applied here for every card. createView later sets the texture GONE
        // for the 2001, 3001 and 4001 templates.
        CommonUtil.setTextureStyleForCardBody(textureView,"blendCacheCardBody");
        this.normalCardView = (CardView) findViewById(R.id.normal_card_display);
        this.wannengCardView = (CardWannengView) findViewById(R.id.wanneng_card_display);
        this.zhanCardView= (CardZhanZhanView) findViewById(R.id.zhan_card_display);
        this.huaCardView = (CardHuaHuaView)findViewById(R.id.hua_card_display);
        this.titleTextView = (TextView)findViewById(R.id.dialog_title);
        this.wannengTips = (TextView)findViewById(R.id.wanneng_tips);
        this.bottomTips = (TextView)findViewById(R.id.bottom_tips);
        this.receive = (Button)findViewById(R.id.cr_receive);
        this.receiveButtonBg=findViewById(R.id.receive_button_bg);
        this.seeCardBtn = (Button)findViewById(R.id.see_fucards);
        this.close = findViewById(R.id.cr_close);
        this.checkBox = (CheckBox) findViewById(R.id.cr_checkbox);
        this.checkText = (TextView) findViewById(R.id.cr_checkbox_txt);
        this.lifeCircleLayout = (RelativeLayout) findViewById(R.id.life_circle_layout);
    }

    /**
     * Acts only when status is 1 and the fireworks view exists. A -100 px top margin lifts the
     * animation and a matching 100 px bottom margin is added. createView calls it only for the
     * normal-card branch.
     */
    private void configFireworksMargin() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, "configFireworksMargin()", new Class[]{}, Void.TYPE).isSupported){
            return; 
        }
        if (this.mData != null && this.mData.status == 1) {
            if (this.mFireworks == null) {
                return;
            }
            RelativeLayout.LayoutParams fireLayoutParam = (RelativeLayout.LayoutParams) this.mFireworks.getLayoutParams();
            if (fireLayoutParam != null) {
                fireLayoutParam.setMargins(0, -100, 0, 100);
                this.mFireworks.setLayoutParams(fireLayoutParam);
            }
        }
    }

    /**
     * Decides whether the follow row shows. Without the platform service or a publicId it goes
     * straight to showFollowCheckBox. Otherwise it runs isFollow on an IO thread and hides
     * lifeCircleLayout if the user already follows the card's account.
     */
    private void refreshFollowCheckBox(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, "refreshFollowCheckBox()", new Class[]{}, Void.TYPE).isSupported){
            return; 
        }
        final PublicPlatformService publicPlatformService = MicroServiceUtil.getMicroService(PublicPlatformService.class);
        if(publicPlatformService==null || TextUtils.isEmpty(mData.cardModel.publicId)){
            showFollowCheckBox(mData.status);
            return;
        }

        CommonUtil.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, "run()", new Class[]{}, Void.TYPE).isSupported){
                    return; 
                }
                final boolean isFollow = publicPlatformService.isFollow(BaseHelperUtil.obtainUserId(),mData.cardModel.publicId);
                // Checked after the blocking lookup and before posting, so no UI update is queued
                // once the listener reports the activity unusable.
                if(!mViewListener.activityEnable()) return;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, "run()", new Class[]{}, Void.TYPE).isSupported){
                            return; 
                        }
                        if(isFollow){
                        	ReceiveCardView.this.lifeCircleLayout.setVisibility(View.GONE);
                        }else{
                            showFollowCheckBox(mData.status);
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty publicId makes only the checkbox INVISIBLE, keeping its space. A non-empty
     * followDesc with status 1 shows lifeCircleLayout with that text. Every other case leaves
     * visibility as it was. Because only status 1 can reveal the row, a late async result cannot
     * undo setStatus hiding it.
     */
    private void showFollowCheckBox(int status){
        if(PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect,false, "showFollowCheckBox(int)", new Class[]{int.class}, Void.TYPE).isSupported){
            return; 
        }
        if(TextUtils.isEmpty(mData.cardModel.publicId)){
            this.checkBox.setVisibility(View.INVISIBLE);
        }else if(TextUtils.isEmpty(mData.cardModel.followDesc)==false && status==1){
        	this.lifeCircleLayout.setVisibility(View.VISIBLE);
            this.checkText.setText(mData.cardModel.followDesc);
        }
    }

    /**
     * Builds a FollowReq for the given id, with the source id taken from resources, and sends it
     * on an IO thread. It returns without sending when the service is missing or the current card
     * has no publicId, so it needs createView to have run first. The result is only logged.
     */
    public void addFollow(String followObjectId){
        if(PatchProxy.proxy(new Object[]{followObjectId}, this, changeQuickRedirect,false, "addFollow(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return; 
        }
        final FollowReq req = new FollowReq();
        req.followObjectId = followObjectId;
        req.sourceId = mActivity.getString(R.string.follow_source_id);

        final PublicPlatformService publicPlatformService = MicroServiceUtil.getMicroService(PublicPlatformService.class);
        if(publicPlatformService==null || TextUtils.isEmpty(mData.cardModel.publicId)){
            return;
        }

        CommonUtil.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, "run()", new Class[]{}, Void.TYPE).isSupported){
                    return; 
                }
                AddFollowResult result = publicPlatformService.addFollow(req);
                if(result!=null && TextUtils.isEmpty(result.resultMsg)==false) {
                    LogCatUtil.info("BlessingCard", "addFollow result:" + result.resultMsg);
                }
            }
        });
    }
    
    /**
     * Returns false and stores nothing when any argument or data.cardModel is null. Otherwise it
     * binds the model and listener, configures every view and returns true.
     */
    public boolean createView(Activity activity, ReceiveCardModel data, ReceiveCardViewListener listener){
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{activity,data,listener}, this, changeQuickRedirect,false, "createView(android.app.Activity,com.alipay.mobile.blessingcard.viewmodel.ReceiveCardModel,com.alipay.mobile.blessingcard.view.ReceiveCardView$ReceiveCardViewListener)", new Class[]{Activity.class,ReceiveCardModel.class,ReceiveCardViewListener.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        }
        if(data==null || data.cardModel ==null || activity==null || listener==null)return false;
        this.mData = data;
        this.mActivity = activity;
        this.mViewListener=listener;
        CardViewModel cardVO = mData.cardViewModel;
        CardTemplateVoPB template = mData.cardTemplate;
        // The title is shown only when there is no subtitle, a template exists and cardCount is
        // positive. For example, cardCount 3 passes CommonUtil.toChineseNumeral(3) and
        // template.name into fu_card_dialog_mulit_title. In every other case the title is GONE.
        if(TextUtils.isEmpty(mData.subtitle) && template!=null && mData.cardCount>0){
            titleTextView.setText(String.format(getResources().getString(R.string.fu_card_dialog_mulit_title), CommonUtil.toChineseNumeral(mData.cardCount),template.name));
        }else{
            titleTextView.setVisibility(View.GONE);
        }

        String receiveBtnText;
        // Non-special templates get the button text formatted with the template name. Special
        // templates, or a missing template, fall back to the plain fuReceive string.
        if(template != null && !CommonUtil.isSpecialCardTemplate(template.cardTemplateId)) {
            receiveBtnText = String.format(getResources().getString(com.alipay.mobile.blessingcard.R.string.default_fuReceiveCard), template.name);
        } else {
            receiveBtnText = getResources().getString(com.alipay.mobile.blessingcard.R.string.fuReceive);
        }
        
        // Each of the ids 2001, 3001 and 4001 shows its own card view, hides the texture and shows
        // receiveButtonBg. The 2001 branch sets only normalCardView GONE among the other card
        // views, so wannengTips, zhanCardView and huaCardView keep their inflated visibility.
        if ("2001".equals(mData.cardModel.cardTemplateId)) {
            normalCardView.setVisibility(GONE);
            wannengCardView.setVisibility(VISIBLE);
            wannengCardView.setViewModel(cardVO);
            textureView.setVisibility(GONE);
            receiveButtonBg.setVisibility(VISIBLE);
        } else if ("3001".equals(mData.cardModel.cardTemplateId)) {
        	wannengTips.setVisibility(GONE);
        	wannengCardView.setVisibility(GONE);
            normalCardView.setVisibility(GONE);
            zhanCardView.setVisibility(VISIBLE);
            huaCardView.setVisibility(GONE);
            textureView.setVisibility(GONE);
            receiveButtonBg.setVisibility(VISIBLE);
            zhanCardView.setViewModel(cardVO);
        } else if ("4001".equals(mData.cardModel.cardTemplateId)) {
            wannengTips.setVisibility(GONE);
            wannengCardView.setVisibility(GONE);
            normalCardView.setVisibility(GONE);
            zhanCardView.setVisibility(GONE);
            textureView.setVisibility(GONE);
            receiveButtonBg.setVisibility(VISIBLE);
            huaCardView.setVisibility(VISIBLE);
            huaCardView.setViewModel(cardVO);
        } else {
            // Any other template id uses normalCardView with the texture left as inflated. The
            // supporter activity is set before the view model is applied.
            wannengTips.setVisibility(GONE);
            wannengCardView.setVisibility(GONE);
            zhanCardView.setVisibility(GONE);
            huaCardView.setVisibility(GONE);

            wannengTips.setVisibility(GONE);
            normalCardView.setSupporterActivity(mActivity);
            normalCardView.setVisibility(VISIBLE);
            wannengCardView.setVisibility(GONE);
            normalCardView.setViewModel(cardVO);
            // configure fireworks layout margin
            configFireworksMargin();
        }
        
        // refreshFollowCheckBox runs before setStatus. For status 2 or any other non-1 value,
        // setStatus hides lifeCircleLayout right away. A follow result that arrives later cannot
        // show the row again, because showFollowCheckBox reveals it only for status 1.
        receive.setText(receiveBtnText);
        refreshFollowCheckBox();
        setStatus(mData.status,mData.statusInfo);

        // inti location receive view
        initLocationView();
        
        // Only these three views get the click listener here. setStatus attaches it to seeCardBtn
        // for status 2, and to bottomTips only when a resend is allowed.
        receive.setOnClickListener(mOnReceiveClickListener);
        checkText.setOnClickListener(mOnReceiveClickListener);
        close.setOnClickListener(mOnReceiveClickListener);

        return true;
    }

    /**
     * init location view.
     * 
     */
    public void initLocationView() {
        // Needs mData from createView.
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, "initLocationView()", new Class[]{}, Void.TYPE).isSupported){
            return; 
        }
        // Five country codes map to location drawables; -1 marks an unmatched code. For example,
        // "840" sets fc_19_location_usa and makes the badge visible. An empty or unknown code
        // leaves the badge as inflated.
        if (!TextUtils.isEmpty(mData.countryCode)) {
            int itemResId = -1;
            if (TextUtils.equals(mData.countryCode, "826")) {// uk
                itemResId = R.drawable.fc_19_location_gbr;
            } else if (TextUtils.equals(mData.countryCode, "250")) {// fra
                itemResId = R.drawable.fc_19_location_fra;
            } else if (TextUtils.equals(mData.countryCode, "840")) {// us
                itemResId = R.drawable.fc_19_location_usa;
            } else if (TextUtils.equals(mData.countryCode, "392")) {// jpn
                itemResId = R.drawable.fc_19_location_jpn;
            } else if (TextUtils.equals(mData.countryCode, "764")) {// tha
                itemResId = R.drawable.fc_19_location_tha;
            }
            if (itemResId != -1) {
                this.mLocationReceive.setImageResource(itemResId);
                mLocationReceive.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Public, so the host can call it again after createView. Status 1 shows only the receive
     * button. Status 2 shows the see-cards button and hides the follow row. Any other value shows
     * statusInfo as a bottom tip and also hides the follow row.
     */
    public void setStatus(int status,String statusInfo){
        if(PatchProxy.proxy(new Object[]{new Integer(status),statusInfo}, this, changeQuickRedirect,false, "setStatus(int,java.lang.String)", new Class[]{int.class,String.class}, Void.TYPE).isSupported){
            return; 
        }
        LogCatUtil.info("BlessingCard","status:" + status + ",info:" + statusInfo);
        if(status==1){
            receive.setVisibility(View.VISIBLE);
            seeCardBtn.setVisibility(View.GONE);
            bottomTips.setVisibility(View.GONE);
        }else if(status==2){
            receive.setVisibility(View.GONE);
            bottomTips.setVisibility(View.GONE);
            wannengTips.setVisibility(View.GONE);
            // An empty statusInfo keeps the button text from the layout.
            if(!TextUtils.isEmpty(statusInfo))seeCardBtn.setText(statusInfo);
            seeCardBtn.setVisibility(View.VISIBLE);
            seeCardBtn.setOnClickListener(mOnReceiveClickListener);
            //hide followLayout
            this.lifeCircleLayout.setVisibility(View.GONE);
        }else{
            receive.setVisibility(View.GONE);
            wannengTips.setVisibility(View.GONE);
            seeCardBtn.setVisibility(View.GONE);
            bottomTips.setVisibility(View.VISIBLE);
            bottomTips.setText(statusInfo);
            this.lifeCircleLayout.setVisibility(View.GONE);

            // Reads mData, so createView must have run. Without reSendEnabled the tip gets no
            // listener here and stays plain text.
            if(mData.reSendEnabled){
                bottomTips.setOnClickListener(mOnReceiveClickListener);
            }
        }
    }

}
