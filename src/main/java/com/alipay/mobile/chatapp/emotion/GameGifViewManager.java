/*
 * Plays game-message animations in a chat list. Each unread game message shown is marked read,
 * runs a frame animation for 2700 ms, and then switches to a static image chosen from its game
 * value. All view changes go through one Handler using message codes 17 (start), 18 (delayed stop,
 * taken by the default branch) and 19 (pause), so they run in the order they were posted.
 * showGameView ties a holder to an item through the image tag and the clientMsgId map, and a
 * handler step acts only if that tie still holds. stopAll and reStart pause and resume every item
 * in the running set, and the stopped flag keeps rebound animations still while paused.
 */
package com.alipay.mobile.chatapp.emotion;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.JsonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MessageMediaState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 管理游戏消息的动画播放
 */
public class GameGifViewManager {

    private Context context;
    public GameGifListener listener;
    /**
     * Looked up the first time a template 23 message shows its static view, then reused.
     */
    private MultimediaImageService imageService;
    /**
     * Set by stopAll and cleared by reStart. Only showGameView reads it, to choose between a
     * stopped animation and a new start message for a rebound running item.
     */
    private boolean stopped = false;
    /**
     * Keyed by clientMsgId. Binding the same id again replaces the holder, so handler messages act
     * on the holder bound most recently.
     */
    public Map<String, GameViewHolder> holdersByMsgId = new HashMap<String, GameViewHolder>();

    /**
     * Holds items from their start message until their delayed stop message is handled. Membership
     * follows the item's equals and hashCode.
     */
    private Set<ChatMsgWrapperItem> runningItems = new HashSet<ChatMsgWrapperItem>();//用来暂停和开启

    public GameGifViewManager(Context context,GameGifListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    /**
     * Created in init with no Looper argument, so it runs on the looper of the thread that builds
     * the manager, and that thread must have one.
     */
    private Handler handler;

    private void init() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Every start re-adds the item and posts a fresh stop, so a restarted item
                    // animates for a full 2700 ms again.
                    case 17://开始播放的指令
                        if (msg.obj instanceof ChatMsgWrapperItem) {
                            ChatMsgWrapperItem item = (ChatMsgWrapperItem) msg.obj;
                            add2RunningSet(item);
                            sendStopMsg(item);
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "item:" + item.record.clientMsgId + "调用了动画开始播放");
                            GameViewHolder holder = holdersByMsgId.get(item.record.clientMsgId);
                            // If the holder now shows another message, nothing is drawn, but the
                            // item still counts as running until its stop arrives.
                            if (checkItemValid(item, holder)) {
                                setAnimationDrawable(item, holder, true);//重新绑定holder 和 item
                            }
                        }

                        break;
                    // Code 18 from sendStopMsg lands here, as does any code other than 17 and 19.
                    // The item leaves the running set before the check, so a reused row is never
                    // restarted for it.
                    default://动画播放停止的指令
                        if (msg.obj instanceof ChatMsgWrapperItem) {
                            ChatMsgWrapperItem item = (ChatMsgWrapperItem) msg.obj;
                            removeFromRunningSet(item);
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "item:" + item.record.clientMsgId + "调用了动画停止播放");
                            GameViewHolder holder = holdersByMsgId.get(item.record.clientMsgId);
                            if (checkItemValid(item, holder)) {
                                setGameView(item, holder);
                                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "item:" + item.record.clientMsgId + "没有被复用，停止播放");
                            }
                        }
                        break;
                    // Pausing only stops the drawable. The item stays in runningItems so that
                    // reStart can post code 17 for it.
                    case 19://暂停播放  生命周期暂停时发送
                        if (msg.obj instanceof ChatMsgWrapperItem) {
                            ChatMsgWrapperItem item = (ChatMsgWrapperItem) msg.obj;
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "item:" + item.record.clientMsgId + "暂停播放");
                            GameViewHolder holder = holdersByMsgId.get(item.record.clientMsgId);
                            if (checkItemValid(item, holder)) {
                                if (holder.image.getDrawable() instanceof AnimationDrawable) {
                                    AnimationDrawable ad = (AnimationDrawable) holder.image.getDrawable();
                                    if (ad != null) {
                                        ad.stop();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    private void add2RunningSet(ChatMsgWrapperItem item) {
        synchronized (runningItems) {
            if (!runningItems.contains(item)) {
                runningItems.add(item);
            }
        }
    }

    private void sendStartMsg(ChatMsgWrapperItem item) {
        Message msg = new Message();
        msg.what = 17;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    /**
     * Loads the template's animation into the image, then starts or stops it. For template 21,
     * side 0 takes the _l animation and any other side takes _r. Other template codes keep
     * whatever drawable the image already had.
     */
    private void setAnimationDrawable(ChatMsgWrapperItem item, GameViewHolder holder, boolean isStart) {
        if (item.record.templateCode.equals("21")) {
            boolean isLeft = item.record.side == 0;
            if (isLeft) {
                holder.image.setImageResource(R.anim.msg_game_cq_anim_l);
            } else {
                holder.image.setImageResource(R.anim.msg_game_cq_anim_r);
            }
        } else if (item.record.templateCode.equals("22")) {
            holder.image.setImageResource(R.anim.msg_game_sz_anim);
        } else if (item.record.templateCode.equals("23")) {
            // Template 23 hides the avatar and name that its static view shows.
            holder.image.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.image.setImageResource(R.anim.msg_game_xyer_anim);
        }
        if (holder.image.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) holder.image.getDrawable();
            if (ad != null) {
                if (isStart) {
                    ad.start();
                } else {
                    ad.stop();
                }
            }
        }else{
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game","---------------不应该到这里的");
        }
    }

    /**
     * True only when the image tag is this exact item, as set by showGameView. A holder recycled
     * for another message carries a different tag, so late handler steps for the old item leave it
     * alone.
     */
    private boolean checkItemValid(ChatMsgWrapperItem item, GameViewHolder holder) {
        if (holder != null && holder.image != null && holder.image.getTag() instanceof ChatMsgWrapperItem && ((ChatMsgWrapperItem) holder.image.getTag()).equals(item)) {
            return true;
        }
        return false;
    }

    private boolean isRunning(ChatMsgWrapperItem item) {
        return runningItems.contains(item);
    }

    private void sendStopMsg(ChatMsgWrapperItem item) {
        //所有类型都发送延时停止的消息
        if (item.record.templateCode.equals("21") || item.record.templateCode.equals("22") || item.record.templateCode.equals("23") || true) {
            // The 2700 ms delay sets how long each animation plays before its static image
            // replaces it.
            Message msg = new Message();
            msg.what = 18;
            msg.obj = item;
            handler.sendMessageDelayed(msg, 2700);
        }

    }

    private synchronized void removeFromRunningSet(ChatMsgWrapperItem item) {
        synchronized (runningItems) {
            runningItems.remove(item);
        }
    }

    /**
     * Example: template 21, side 1, v 2 gives game_cq_2_r, and any v other than 1 or 2, such as 0,
     * gives the _3_ images. For template 22, v 1 to 5 select game_sz_1 to game_sz_5, and anything
     * else, such as 9, gives game_sz_6.
     */
    private void setGameView(ChatMsgWrapperItem item, GameViewHolder holder) {
        GameMediaInfo gameInfo = item.chatMsgTemplateData.mGameInfo;
        if (item.record.templateCode.equals("21")) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "设置静态图，石头剪刀布：" + gameInfo.v);
            boolean isLeft = item.record.side == 0;
            int resId = 0;
            switch (gameInfo.v) {
                case 1:
                    resId = isLeft ? R.drawable.game_cq_1_l : R.drawable.game_cq_1_r;
                    break;
                case 2:
                    resId = isLeft ? R.drawable.game_cq_2_l : R.drawable.game_cq_2_r;
                    break;
                default:
                    resId = isLeft ? R.drawable.game_cq_3_l : R.drawable.game_cq_3_r;
                    break;
            }
            ImgResLoadUtil.loadResSync(holder.image, resId);
        } else if (item.record.templateCode.equals("22")) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "设置静态图，石头剪刀布：" + gameInfo.v);
            int resId = 0;
            switch (gameInfo.v) {
                case 1:
                    resId = R.drawable.game_sz_1;
                    break;
                case 2:
                    resId = R.drawable.game_sz_2;
                    break;
                case 3:
                    resId = R.drawable.game_sz_3;
                    break;
                case 4:
                    resId = R.drawable.game_sz_4;
                    break;
                case 5:
                    resId = R.drawable.game_sz_5;
                    break;
                default:
                    resId = R.drawable.game_sz_6;
                    break;
            }
            ImgResLoadUtil.loadResSync(holder.image, resId);
        } else if (item.record.templateCode.equals("23")) {
            if (imageService == null) {
                imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            }
            // Template 23 shows the avatar and name in place of the image. An empty icon path
            // shows the default contact icon; otherwise the icon loads with that icon as
            // placeholder.
            if (TextUtils.isEmpty(gameInfo.iconPath)) {
                //显示默认头像
                holder.image.setImageDrawable(null);
                holder.image.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.contact_account_icon));
            } else {
                //显示头像
                holder.avatar.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(null);
                holder.image.setVisibility(View.GONE);
                imageService.loadImage(gameInfo.iconPath, holder.avatar, context.getResources().getDrawable(R.drawable.contact_account_icon), MultiCleanTag.ID_OTHERS);
            }

            // The name line shows only when a user name is present.
            if (TextUtils.isEmpty(gameInfo.userName)) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(gameInfo.userName);
            }
        }
    }

    /**
     * 滚动时停止播放
     */
    public final void stopAll() {
        //滚动时 就直接把延时的stop消息都取消掉 然后 也不再进行添加
        stopped = true;
        // With all pending code 18 messages removed, running items keep their animation frames and
        // stay in runningItems until reStart posts code 17 for them.
        handler.removeMessages(18);
        // One code 19 message per item pauses each drawable on the handler's thread.
        for (Iterator<ChatMsgWrapperItem> i = runningItems.iterator(); i.hasNext(); ) {
            ChatMsgWrapperItem item = i.next();
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "滚动是停止所有的");
            Message msg = new Message();
            msg.what = 19;
            msg.obj = item;
            handler.sendMessage(msg);
        }
    }


    public final void showGameView(ChatMsgWrapperItem item, GameViewHolder holder) {
        //holder与item绑定
        holder.image.setTag(item);
        holdersByMsgId.put(item.record.clientMsgId, holder);
        synchronized (runningItems) {
            // A running item whose image no longer holds an AnimationDrawable had its view show
            // something else, so its animation is restored. While stopped it is set but held
            // still; otherwise a start message is posted. Either way the early return skips the
            // read-state logic.
            if (isRunning(item)) {//正在播放的需要重新启动动画
                if (!(holder.image.getDrawable() instanceof AnimationDrawable)) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "item 正在运行,需要重新启动动画" + item.record.clientMsgId);
                    if (stopped) {
                        setAnimationDrawable(item, holder, false);//滚动时，只是停止，不加入到正在播放的集合中
                    } else {
                        sendStartMsg(item);
                    }
                }
                return;
            }
        }

        // State stays 0 when mediaState is empty, and that counts as unread.
        int state = 0;
        MessageMediaState mms = null;
        if (!TextUtils.isEmpty(item.record.mediaState)) {
            mms = JsonUtil.jsonToObject(item.record.mediaState, MessageMediaState.class);
            state = mms.gameState;
        }

        // Read messages skip the animation and never enter the running set.
        if (state == 1) {//已读的消息直接显示静态图
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "当前的item 已读，直接设置静态图：" + item.record.clientMsgId);
            setGameView(item, holder);
        } else {
            if (mms == null) {
                mms = new MessageMediaState();
            }
            // Marking the record read before the animation starts means a later showGameView, once
            // the item has left the running set, goes straight to the static image.
            mms.gameState = 1;
            item.record.mediaState = JSON.toJSONString(mms);
            if (listener != null) {//刷新数据库
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_game", "去数据库中标记已读");
                listener.onGameread(item.record);
            }
            //先设置干净
            if (item.record.templateCode.equals("23")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.image.setImageResource(R.anim.msg_game_xyer_anim);
            }
            // The start is posted rather than run inline, so it is handled in order after any
            // messages already queued.
            sendStartMsg(item);
        }
    }


    /** The account of a game message's sender, as the chat page knows it. */
    public final ContactAccount getAliAccountByUserId(String userId) {
        // Gives null when no listener is set.
        return listener != null ? listener.getXyAccount(userId) : null;
    }

    /**
     * Clears stopped and posts a start for each running item. Each start schedules a new 2700 ms
     * stop, replacing the stops that stopAll removed.
     */
    public final void reStart() {
        stopped = false;
        for (Iterator<ChatMsgWrapperItem> i = runningItems.iterator(); i.hasNext(); ) {
            ChatMsgWrapperItem item = i.next();
            Message msg = new Message();
            msg.what = 17;
            msg.obj = item;
            handler.sendMessage(msg);
        }
    }


    /**
     * image shows the animation or static image; avatar and nameText are used only for template
     * 23.
     */
    public static class GameViewHolder {
        public APImageView image;
        public APCircleImageView avatar;
        public APTextView nameText;
    }

    /**
     * Callbacks from the chat page: account lookup for getAliAccountByUserId, and persisting the
     * read state.
     */
    public interface GameGifListener {
        ContactAccount getXyAccount(String userId);

        /**
         * Receives the record after its mediaState JSON has gameState set to 1.
         */
        void onGameread(ChatMsgObj item);
    }

}
