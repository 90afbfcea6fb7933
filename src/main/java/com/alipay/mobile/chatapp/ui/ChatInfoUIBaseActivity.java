/*
 * Builds an abstract chat-info activity that collects a chat's media messages into the shared
 * photo browser and carries out the actions picked there. onCreate resolves the current user into
 * contactAccount2; both the lazily built ChatImageOperation and the find-in-chat link rely on it,
 * so the activity finishes when it cannot be resolved. browserImage asks the subclass for its
 * MultiMediaMessageInfo list, turns each entry into a PhotoInfo and passes the list, options and
 * menus to PhotoService. The listener sends menu taps back into the background collect, forward
 * and delete methods or the find-in-chat jump, and favorite results return as toasts through the
 * OnAddFavoriteCallback methods.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.ChatImageOperation;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

@EActivity
public abstract class ChatInfoUIBaseActivity extends SocialBaseActivity implements com.alipay.mobile.personalbase.service.FavoriteService.OnAddFavoriteCallback {
	
	/** 缩略图尺寸*/
	protected int thumbSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 125);
	
	/**
	 * Built on first use from contactAccount2, chat type and chat id, so later changes to any of
	 * these are not seen by it.
	 */
	private ChatImageOperation chatImageOperation;
	protected SocialSdkChatService socialSdkChatService;
	protected AliAccountDaoOp aliAccountDao;
	/**
	 * Current user's account; set in onCreate and read by the image helper and by the scheme link
	 * built in locationPhotoMsgInChat.
	 */
	protected ContactAccount contactAccount2;
	private FavoriteService favoriteService = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first, so mApp and the dialog helpers are ready before the
		// account lookup.
		super.onCreate(savedInstanceState);
		// 初始化aliAccountDao
		aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		// 初始化账号信息
		UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
		if (userInfo != null) {
			// The cached DAO is tried first; the account built from UserInfo below is only a
			// fallback holding id, avatar and name.
			contactAccount2 = aliAccountDao.getAccountById(userInfo.getUserId());
			if(contactAccount2 == null){
				contactAccount2 = new ContactAccount();
				contactAccount2.userId = userInfo.getUserId();
				contactAccount2.headImageUrl = userInfo.getUserAvatar();
				contactAccount2.name = userInfo.getRealNamed();
			}
		}
		// Reached when obtainUserInfo returned null, because both branches above set
		// contactAccount2 whenever userInfo exists.
		if (contactAccount2==null) {// 初始化失败
			finish();
		}
	}
	
	/**
	 * lazily creates the image operation helper for this chat
	 */
	private ChatImageOperation getChatImageOperation() {
		if (chatImageOperation == null) {
			chatImageOperation = new ChatImageOperation(contactAccount2, getChatType(), getChatId());
		}
		return chatImageOperation;
	}
	
	public abstract String getChatType();
	public abstract String getChatId();
	/**
	 * Package-private, so only subclasses in this package can provide the media list that
	 * browserImage converts.
	 */
	abstract List<MultiMediaMessageInfo> getMultiMediaMessageInfo();
	
	public final SocialSdkChatService getSocialSdkChatService() {
        // Looked up once through the micro application context and then reused.
        if (socialSdkChatService == null) {
        	socialSdkChatService = (SocialSdkChatService) mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        }
        return socialSdkChatService;
    }
	
	/**
	 * set while the switch status is being changed programmatically
	 */
	protected boolean switching = false;
	
    /**
     * The flag is true only while setSwitchStatus runs, so a change callback fired synchronously
     * from that call can tell a programmatic change from a user tap.
     */
    public final void setSwitchItemStatus(SpecialSpecAUSwitchListItem switchLeftListButtonItem, boolean open){
        switching = true;
        switchLeftListButtonItem.setSwitchStatus(open);
        switching = false;
    }
    
    /**
     * 收藏大图
     */
    @Background
    public void collectBrowseImage(List<PhotoInfo> photoList) {
        // Runs on a background thread, so the blocking collect call sits between showing and
        // dismissing the progress dialog.
        showProgressDialog(null);
        // This activity is passed along as the favorite callback, so results can also arrive
        // through onAddFavoriteSuccess and onAddFavoriteFail below.
        boolean success = getChatImageOperation().collectBrowseImage(photoList, this, getFavoriteService());
        dismissProgressDialog();
        if (!success) {
            toast(getString(R.string.collect_error), Toast.LENGTH_LONG);
        }
    }
    
    /**
     * 转发大图
     */
    @Background
    public void forwardBrowseImage(List<PhotoInfo> photoList) {
        showProgressDialog(null);
        // Success is reported only through the handler toast; the dialog is dismissed once
        // forwardBrowseImage returns, whether or not the share has finished.
        getChatImageOperation().forwardBrowseImage(photoList, new SocialSdkShareService.ShareResultHandler() {

			@Override
			public void onShareSucceed(Bundle bundle) {
				 toast(getString(R.string.had_send), Toast.LENGTH_LONG);
			}

			@Override
			public void onShareCanceled(Bundle bundle) {
			}

			@Override
			public boolean onTargetSelected(Activity activity, Bundle bundle) {
				return false;
			}
		});
        dismissProgressDialog();
    }
    
    /**
     * 删除消息
     */
    @Background
    public void deleteMessages(List<PhotoInfo> photoList) {
        showProgressDialog(null);
        // Removes the messages behind the chosen PhotoInfos through the helper, which matches them
        // using its own chat type and id.
        getChatImageOperation().deleteMessages(photoList);
        dismissProgressDialog();
    }
    
    /**
     * 获取favoriteService
     */
    private FavoriteService getFavoriteService() {
        // Resolved from the global application context on first use and then reused.
        if (favoriteService == null) {
        	favoriteService = (FavoriteService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(FavoriteService.class.getName());
        }
        return favoriteService;
    }
    
    public final void browserImage(){
    	SmallImageLruCache imageWorker = SmallImageLruCache.getInstance();
    	// A null list gives an empty PhotoInfo list, which in turn turns off the grid option in
    	// browserImageList.
    	List<MultiMediaMessageInfo> msgObjList = getMultiMediaMessageInfo();
    	ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
    	for (int i = 0; msgObjList != null && i < msgObjList.size(); i++) {
    		MultiMediaMessageInfo content = msgObjList.get(i);
    		PhotoInfo photoInfo = null;
    		// Template code "14" gives media type 0 and is the only branch that sets thumbnail
    		// size, load-origin or thumbnail path.
    		if ("14".equals(content.getTemplateCode())) {
        		photoInfo = new PhotoInfo(content.getI());
            	photoInfo.setMediaType(0);
            	//针对原图需要设置特殊地址
            	if (content.getSide() == 0
            			&& !TextUtils.isEmpty(content.getS()) && !content.getS().equals("originalImage")) {
            		// Only when getSide() is 0 and getS() is non-empty and not the "originalImage"
            		// marker; getS() "204800" sets size 204800 and origin loading.
            		photoInfo.setPhotoSize(Long.parseLong(content.getS()));
            		photoInfo.setLoadOrigin(true);
            	}
            	photoInfo.setPhotoWidth(content.getW());
        		photoInfo.setPhotoHeight(content.getH());
        		// thumbSize is 125 dip passed through DensityUtil.dip2px; on a density-2 screen
        		// that is about 250 pixels each way.
        		photoInfo.setThumbHeight(thumbSize);
            	photoInfo.setThumbWidth(thumbSize);
            	// The thumbnail path comes from SmallImageLruCache's disk cache keyed by
            	// content.getI(), and only for side 0 entries.
            	if(imageWorker != null && content.getSide() == 0){
            		photoInfo.setThumbPath(imageWorker.getDiskCacheDir(content.getI()));
            	}
    		} else if ("19".equals(content.getTemplateCode())
    		        || "25".equals(content.getTemplateCode())){
    			// Codes "19" and "25" give media type 1 with only width and height set, so no size
    			// or duration is passed.
    			photoInfo = new PhotoInfo(content.getVideo());
            	photoInfo.setMediaType(1);
        		photoInfo.setPhotoWidth(content.getW());
        		photoInfo.setPhotoHeight(content.getH());
    		} else {
    			// Every other template code falls here as media type 2, the only branch that also
    			// sets size and duration.
    			photoInfo = new PhotoInfo(content.getVideo());
            	photoInfo.setMediaType(2);
            	photoInfo.setPhotoWidth(content.getW());
            	photoInfo.setPhotoHeight(content.getH());
            	photoInfo.setPhotoSize(content.getSize());
            	// A getTime() of 12 gives 12 × 1000 = 12000.
            	photoInfo.setVideoDuration(content.getTime()*1000);//传进来的单位是秒
    		}
    		photoInfo.setModifiedTime(content.getCreateTime());
    		// The client message id stored as the tag is what locationPhotoMsgInChat reads back to
    		// find the message in the chat.
    		photoInfo.setTag(content.getClientMsgId());
    		photoInfos.add(photoInfo);
    	}
    	browserImageList(photoInfos);
    }
    
    /**
     * 加载大图
     */
    private void browserImageList(ArrayList<PhotoInfo> images) {
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
        Bundle options = new Bundle();
        options.putBoolean("browseGrid", true);
        options.putBoolean("photoSelect", false);
        // An empty list hides the grid's more option; any item turns it on.
        if(images.size() == 0) {
        	options.putBoolean("enableGridOption", false);//隐藏 more 功能
        } else {
        	options.putBoolean("enableGridOption", true);
        }
        options.putBoolean("enableShowPhotoDownload", true);
        options.putBoolean("autoHideGridGroup", true);
        options.putBoolean("showOrigin", true);
        options.putBoolean("enableGridGroup", false);
        options.putBoolean("enableCamera", false);
        options.putBoolean("previewClickExit", true);
        options.putBoolean("showTextIndicator", false);
        options.putString("bucketName", getString(R.string.select_photo_chat));
        options.putString("finishText", getString(R.string.select_photo_select));
        // Tags on these bottom-menu entries must match the strings checked in onBottomMenuClick.
        ArrayList<PhotoMenu> bottombuttons = new ArrayList<PhotoMenu>();
        bottombuttons.add(new PhotoMenu(getString(R.string.single_chat_info_transmit), "share"));
        bottombuttons.add(new PhotoMenu(getString(R.string.single_chat_info_collect), "collect"));
        bottombuttons.add(new PhotoMenu(getString(R.string.delete), "delete"));
        bottombuttons.add(new PhotoMenu(getString(R.string.save), "save"));
        options.putParcelableArrayList("selectBottomMenu", bottombuttons);

        // The long-press menu uses "sendto" for forwarding, unlike "share" in the bottom menu;
        // onLongPressMenuClick checks these tags.
        ArrayList<PhotoMenu> menus = new ArrayList<PhotoMenu>();
        PhotoMenu transmit = new PhotoMenu(getString(R.string.single_chat_info_transmit), "sendto");
        PhotoMenu save = new PhotoMenu(getString(R.string.single_chat_info_download), "save");
        PhotoMenu collect = new PhotoMenu(getString(R.string.single_chat_info_collect), "collect");
        PhotoMenu scanCode = new PhotoMenu(getString(R.string.single_chat_info_discern), "scan_qr");
        PhotoMenu findInChat = new PhotoMenu(getString(R.string.single_chat_info_findinchat), "findinchat");
		// The support flags are ORed together and narrowed to a byte, choosing which media kinds
		// show each entry.
		transmit.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO | PhotoMenu.SUPPORT_VIDEO_ORI));
        transmit.spmID = "a21.b7532.c18140.d32731";
	    transmit.bizCode = "SocialChat";
	    
		save.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO_ORI | PhotoMenu.SUPPORT_VIDEO));
        save.spmID = "a21.b7532.c18140.d32733";
	    save.bizCode = "SocialChat";

		collect.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO | PhotoMenu.SUPPORT_VIDEO_ORI));
		collect.spmID = "a21.b7532.c18140.d32732";
	    collect.bizCode = "SocialChat";
		
		// Scanning is offered for photos only, unlike the other long-press entries.
		scanCode.setMenuSupportType(PhotoMenu.SUPPORT_PHOTO);
		scanCode.spmID = "a21.b7532.c18140.d32737";
	    scanCode.bizCode = "SocialChat";

	    findInChat.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO | PhotoMenu.SUPPORT_VIDEO_ORI));
	    findInChat.spmID = "a21.b7532.c18140.d32734";
	    findInChat.bizCode = "SocialChat";
	    
        menus.add(transmit);
        menus.add(save);
        menus.add(collect);
        menus.add(scanCode);
        menus.add(findInChat);
        options.putParcelableArrayList("longClickMenu", menus);
        
        PhotoBrowseListener photoBrowseListener = new PhotoBrowseListener() {
			
			@Override
			public boolean onBottomMenuClick(Activity context, List<PhotoInfo> photoInfos,
					PhotoMenu menu) {
				// Tags are compared with equals on menu.tag, so a null tag here would throw, while
				// the long-press handler uses null-tolerant TextUtils.equals.
				if(menu.tag.equals("collect")) {
		    		collectBrowseImage(photoInfos);
		        } else if(menu.tag.equals("share")) {
		        	forwardBrowseImage(photoInfos);
		        } else if(menu.tag.equals("delete")) {
		        	deleteMessages(photoInfos);
		        } else if(menu.tag.equals("save")) {
		        }
				return false;
			}

			@Override
			public boolean onLongPressMenuClick(final Activity context, final PhotoInfo photoInfo, PhotoMenu menu) {
		    	// Each long-press action works on lists, so the single pressed item is wrapped in
		    	// a one-element list.
		    	List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
		    	photoList.add(photoInfo);
		        if (TextUtils.equals("sendto", menu.tag)){
		            forwardBrowseImage(photoList);
		        } else if (TextUtils.equals("collect", menu.tag)) {
		        	collectBrowseImage(photoList);
		        } else if(TextUtils.equals("findinchat", menu.tag)) {
		        	locationPhotoMsgInChat(photoInfo);
		        }
				return false;
			}

			@Override
			public boolean onPhotoDelete(List<PhotoInfo> photoInfos_data,
					Bundle extra) {
				return true;
			}
		};
        // mApp is passed as the launching application, and the listener stays tied to this
        // activity for the browser's callbacks.
        photoService.browsePhoto(mApp, images, options, photoBrowseListener);
    }
    
    public void locationPhotoMsgInChat(final PhotoInfo info) {
		// The id lookup and scheme dispatch run on the urgent executor instead of the calling
		// thread.
		ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				// A null info sends -1 as the local id; otherwise the tag set in browserImage is
				// mapped to a location id by the helper.
				long clientMsgId = info == null ? -1 : getChatImageOperation().getLocationIdByClientMsgId(info.getTag());
				SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
						.findServiceByInterface(SchemeService.class.getName());
				// The link carries chat id, chat type, the user's login id and the located id,
				// with act=find_msg.
				schemeService.process(Uri.parse("alipays://platformapi/startApp?appId=20000167&targetAppId=back&appClearTop=false&tUserId=" + getChatId()
				+ "&tUserType=" + getChatType() + "&tLoginId=" + contactAccount2.getLoginId() + "&search_item_localid="+String.valueOf(clientMsgId) + "&act=find_msg"));
			}
		});
	}
    
    @Override
    public void onAddFavoriteSuccess(FavoriteService.Info info) {
        // A null info produces no toast at all.
        if (info == null) {
            return;
        }
        toast(getString(R.string.had_collect), Toast.LENGTH_LONG);
    }

    @Override
    public void onAddFavoriteFail(FavoriteService.Info info) {
        // Like the success callback, a null info is ignored; otherwise the same error text as a
        // failed collect is shown.
        if (info == null) {
            return;
        }
        toast(getString(R.string.collect_error), Toast.LENGTH_LONG);
    }
}
