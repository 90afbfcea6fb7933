/*
 * Fills the game message bubble. bind points one reused GameGifViewManager.GameViewHolder at the
 * template's icon, name and avatar views, and refresh then sets the upload state and passes the
 * wrapper item and that holder to GameGifViewManager.showGameView. Before that call, the sender
 * account is looked up by the game info's user id, and its avatar URL and display name are written
 * into the game info. With no game info, the whole gif layout is hidden instead.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateGameLuckyer;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;

public class ChatMsgBinderTemplateGameLuckyer extends ChatMsgBinder<ChatMsgTemplateGameLuckyer> {

    /* 游戏的gif展示 */
    private GameGifViewManager     gameGifViewManager;
    private MultimediaImageService imageService;            //图片加载服务


    public ChatMsgBinderTemplateGameLuckyer(GameGifViewManager gameGifViewManager,MultimediaImageService imageService){
        this.gameGifViewManager = gameGifViewManager;
        this.imageService = imageService;
    }

    /**
     * One holder per binder, refilled on every bind, so refresh always draws into the views of the
     * template bound last.
     */
    private GameGifViewManager.GameViewHolder gameViewHolder = new GameGifViewManager.GameViewHolder();

    @Override
    public final void bind(final ChatMsgTemplateGameLuckyer view, ChatMsgWrapperItem wrapperItem) {
        super.bind(view, wrapperItem);
        //初始化
        gameViewHolder.image = templateView.gameIcon;
        gameViewHolder.nameText = templateView.gameName;
        gameViewHolder.avatar = templateView.circleIcon;
    }

    @Override
    public final void refresh(int position) {
        setUploadState();
        refreshGifView(position);
    }

    @Override
    public final View getContentView() {
        return templateView.gifLayout;
    }

    private int refreshGifView(int position) {
        GameMediaInfo gameInfo = wrapperItem.chatMsgTemplateData.mGameInfo;
        // Without game info nothing is drawn; the GONE state is undone only by a later refresh
        // that finds game info.
        if(null == gameInfo){
            templateView.gifLayout.setVisibility(View.GONE);
            return 1;
        }
        ContactAccount aliAccount= gameGifViewManager.getAliAccountByUserId(gameInfo.userId);
        if(null != aliAccount){
            // No target view is passed, so nothing is drawn here; the same URL is then stored as
            // the game's icon path, next to the account's display name.
            imageService.loadImage(aliAccount.headImageUrl, null, null, null, 0, 0, null, MultiCleanTag.ID_ICON);
            gameInfo.iconPath = aliAccount.headImageUrl;
            gameInfo.userName = aliAccount.getDisplayNickName();
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_game", "iconpath:"+gameInfo.iconPath+"; userName:"+gameInfo.userName);
        }

        templateView.gifLayout.setVisibility(View.VISIBLE);
        gameGifViewManager.showGameView(this.wrapperItem, gameViewHolder);
        return 0;
    }

}
