/*
 * Binds a game animation message. refresh sets the upload state and, when the template data has
 * mGameInfo, shows gifFrame and has GameGifViewManager show the game through a holder kept by this
 * binder; without game info gifFrame is hidden. bind must run before refresh so the holder has
 * templateView.gameImg.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateGame;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;

/**
 * 游戏动画消息
 *
 */
public class ChatMsgBinderTemplateGame extends ChatMsgBinder<ChatMsgTemplateGame> {

    private GameGifViewManager gifViewManager;

    public ChatMsgBinderTemplateGame(GameGifViewManager gifViewManager) {
        this.gifViewManager = gifViewManager;
    }

    /**
     * One holder per binder, reused by every refresh; bind sets its image.
     */
    private GameGifViewManager.GameViewHolder gameViewHolder = new GameGifViewManager.GameViewHolder();

    @Override
    public final void refresh(int position) {
        setUploadState();

        refreshGifView(position);
    }

    private int refreshGifView(int position) {
        if (wrapperItem.chatMsgTemplateData.mGameInfo == null) {
            templateView.gifFrame.setVisibility(View.GONE);
        } else {
            templateView.gifFrame.setVisibility(View.VISIBLE);
            gifViewManager.showGameView(wrapperItem, gameViewHolder);
        }
        return 0;
    }

    @Override
    public final View getContentView() {
        return templateView.gifFrame;
    }

    @Override
    public final void bind(ChatMsgTemplateGame view, ChatMsgWrapperItem item) {
        super.bind(view, item);
        // The holder's image is taken from templateView after super.bind has run, then handed to
        // showGameView in refresh.
        gameViewHolder.image = templateView.gameImg;
    }
}
