package com.alipay.mobile.pubsvc.ui.mpmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.ui.component.ChatInputer;
import com.alipay.publiccore.core.model.account.ButtonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom of a public account's chat page: the account's menu bar (with its pop-up lists), the
 * text input that the menu's switch item swaps in, and the chat app panel that the input's "more"
 * button opens. inflate builds the page's layout; the page then drives the bottom through this class.
 * The bottom state is 0 while the app panel is open, 1 when it is closed.
 */
public class PopMenuTemplate {

    private static final String TAG = "PP_PopMenuTemplate";

    public static final int STATE_PANEL_OPEN = 0;
    public static final int STATE_PANEL_CLOSED = 1;

    /** Told a tap on a menu button or on an entry of its pop-up list; true when handled. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(ButtonObject obj, int itemPosInList);
    }

    private PPChatMenuBar menuBar;
    private ChatInputer inputBar;
    private View inputParent;
    private ChatStageView chatStageView;
    private RelativeLayout popWindow;
    private OnMenuItemClickListener menuItemClickListener;
    private int currentState = STATE_PANEL_CLOSED;

    /** Inflates the chat page's layout and finds its bottom's parts. */
    public View inflate(Context context, int layoutId) {
        View root = LayoutInflater.from(context).inflate(layoutId, null);
        menuBar = (PPChatMenuBar) root.findViewById(ResourceIds.Id.menu);
        inputBar = (ChatInputer) root.findViewById(ResourceIds.Id.pub_svc_chat_inputer);
        inputParent = root.findViewById(ResourceIds.Id.input_parent_layout);
        chatStageView = (ChatStageView) root.findViewById(ResourceIds.Id.chatpp_stage_view);
        popWindow = (RelativeLayout) root.findViewById(ResourceIds.Id.popwin);
        inputBar.setOnButtonMoreTypeListener(new ChatInputer.onButtonMoreTypeListener() {
            @Override
            public void onClick(View v) {
                // The "more" button opens the app panel, or closes it when open.
                setBottomChangeState(currentState == STATE_PANEL_OPEN ? STATE_PANEL_CLOSED : STATE_PANEL_OPEN);
            }
        });
        menuBar.setOnMenuClickListener(new PPChatMenuBar.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(ButtonObject buttonObject, boolean isButton, int popMenuIndex) {
                if (menuItemClickListener != null && buttonObject != null) {
                    menuItemClickListener.onMenuItemClick(buttonObject, popMenuIndex);
                }
            }

            @Override
            public void onPopMenu(ButtonObject buttonObject, int popBtnIndex) {
                closeExpandPan();
            }

            @Override
            public void onSwitchChat() {
                // The menu's switch item brings the text input in.
                switchMenuInput(false);
                menuBar.setMenuEnable();
                inputBar.openInputBoard();
            }
        });
        chatStageView.setVisibility(View.GONE);
        return root;
    }

    public ChatInputer getInputBar() {
        return inputBar;
    }

    public ChatStageView getChatStageView() {
        return chatStageView;
    }

    /** Shows the stage's apps in the chat stage (a public account's chat is no single, group or room chat). */
    public void refreshView(List apps) {
        chatStageView.refreshView(apps, null, null);
    }

    public void setOnChatAppSelectListener(ChatStageView.OnChateAppSelectedListener listener) {
        chatStageView.setOnChatAppSelectListener(listener);
    }

    public void setChatInputerCallback(ChatInputer.ChatInputerCallback callback) {
        inputBar.setChatInputerCallback(callback);
    }

    public void setOnMenuClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setPublicId(String publicId) {
        inputBar.setPublicId(publicId);
    }

    /** The menu as a page's menu data gives it: its buttons under "buttonObjects" (name, actionType, actionParam, subButton), as the
     * menu model holds them; the shop id is only logged. */
    public void initMenuBar(JSONObject menuData, String shopId) {
        List<ButtonObject> buttons = parseButtons(menuData.optJSONArray("buttonObjects"));
        LogCatUtil.debug(TAG, "initMenuBar from menu data, shopId:" + shopId + ", buttons:" + buttons.size());
        initMenuBar(buttons, menuData.optBoolean("canChat"));
    }

    /** Shows the buttons; a chat account's menu gets the switch item that brings the text input in. */
    public void initMenuBar(List<ButtonObject> buttons, boolean canChat) {
        menuBar.init(buttons, canChat, popWindow);
    }

    private static List<ButtonObject> parseButtons(JSONArray array) {
        List<ButtonObject> buttons = new ArrayList<ButtonObject>();
        if (array == null) {
            return buttons;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ButtonObject button = new ButtonObject();
            button.name = item.optString("name");
            button.actionType = item.optString("actionType");
            button.actionParam = item.optString("actionParam");
            JSONArray sub = item.optJSONArray("subButton");
            if (sub != null) {
                button.subButton = parseButtons(sub);
            }
            buttons.add(button);
        }
        return buttons;
    }

    /** true shows the menu bar, false the text input in its place. */
    public void switchMenuInput(boolean showMenu) {
        closeExpandPan();
        inputParent.setVisibility(showMenu ? View.GONE : View.VISIBLE);
        if (showMenu) {
            inputBar.closeInputBoard();
            menuBar.setVisibility(View.VISIBLE);
        } else {
            dismissPopMenu();
            menuBar.setVisibility(View.GONE);
        }
    }

    /** 0 opens the app panel (the keyboard goes), 1 closes it. */
    public void setBottomChangeState(int state) {
        currentState = state;
        if (state == STATE_PANEL_OPEN) {
            inputBar.closeInputBoard();
            chatStageView.setVisibility(View.VISIBLE);
        } else {
            chatStageView.setVisibility(View.GONE);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public void closeExpandPan() {
        if (currentState == STATE_PANEL_OPEN) {
            setBottomChangeState(STATE_PANEL_CLOSED);
        }
    }

    public void closeInputBoard() {
        inputBar.closeInputBoard();
    }

    public void clearInputText() {
        inputBar.clearText();
    }

    public boolean isPopMenuShowing() {
        return menuBar.isPopMenuShowing();
    }

    public void dismissPopMenu() {
        if (menuBar.isPopMenuShowing()) {
            menuBar.dismissPopMenu();
        }
    }

    /** Drops the page's listeners when the page goes. */
    public void clearReference() {
        menuItemClickListener = null;
        menuBar.setOnMenuClickListener(null);
        inputBar.setChatInputerCallback(null);
        inputBar.setOnButtonMoreTypeListener(null);
        chatStageView.setOnChatAppSelectListener(null);
    }
}
