/*
 * Shows a group's menus in a grid. The menus arrive as a JSON array in the "ALL_MENUS_JSON" Intent
 * extra. The page closes itself when the extra is empty or cannot be parsed. Tapping a menu
 * appends group parameters to its URL, builds a complaint link that wraps the encoded URL, and
 * opens both through GroupUtil. The click is then tracked differently for members and non-members
 * of the group.
 */
package com.alipay.mobile.group.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.adapter.MenuAdapter;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

/**
 * 群组菜单的 GridView 页面
 */
public class GroupMenusActivity extends BaseActivity {

    /** group menu grid view */
    private APGridView menuGrid;

    /** menu list */
    List<COMMenu> menus;
    /**
     * These three fields are filled from the Intent after the listener is attached, but before any
     * click can happen. They supply the URL parameters and the complaint link values.
     */
    String groupId;
    String nickName;
    String createUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_menus);
        //初始化新的Grid
        menuGrid = (APGridView) findViewById(R.id.menus_grid_view);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // menus is non-null here, because the grid only gets an adapter (and so clickable
                // items) when parsing succeeded.
                COMMenu menu = menus.get(position);
                if (!TextUtils.isEmpty(menu.url)) {
                    try {
                        // The URL with the group parameters is stored back into the menu object
                        // itself, not into a local copy.
                        menu.url = GroupUtil.appendGroupParams(menu.url, groupId, nickName);
                        // The menu URL is URL-encoded as UTF-8 before being placed in {0}; {1} to
                        // {3} take the creator id, the fixed source "groupMenu" and the group id.
                        String complainUrl = MessageFormat.format("https://securityassistant.example/flow/enterFlow.htm?flowId=complain_quanzicaidan_h5&complainScene=complain&complainSubScene=quanzicaidan_h5&linkUrl={0}&linkId=&oppositeUserId={1}&complainSource={2}&complainTargetId={3}&complainSourceID=", URLEncoder.encode(menu.url, "UTF-8"), createUserId, "groupMenu", groupId);
                        GroupUtil.openUrlOrScheme(menu.url, complainUrl);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("GroupMenusActivity", e);
                    }
                } else {
                    LoggerFactory.getTraceLogger().error("GroupMenusActivity", "菜单链接为空, index: " + position + ", name: " + menu.name);
                }
                // Tracking runs for every click, including clicks on menus with an empty URL.
                String nameString = menu.name;

                // Reads the group id again from the Intent into a local that hides the field of
                // the same name.
                String groupId = getIntent().getStringExtra("groupId");
                if (getIntent().getBooleanExtra("hasJoined", false)) {
                    // 已加入群的菜单点击埋点
                    BehaviorTracker.trackJoinedMenuClick(groupId, nameString);
                } else {
                    // 未加入群的菜单点击埋点
                    BehaviorTracker.trackNotJoinedMenuClick(groupId, nameString);
                }
            }
        });
        String menuListString = getIntent().getStringExtra("ALL_MENUS_JSON");
        groupId = getIntent().getStringExtra("groupId");
        nickName = getIntent().getStringExtra("nickName");
        createUserId = getIntent().getStringExtra("createUserId");
        //获取菜单的json字符串,并转换成List<COMMenu>
        boolean isMenuListStringNull = StringUtils.isEmpty(menuListString);
        // A null or empty JSON string closes the page before any adapter is set.
        if (isMenuListStringNull) {
            LogCatUtil.error("GroupMenusActivity", "menu json string is null");
            finish();
        } else {
            try {
                // A parse exception is only logged and leaves menus null, so the check below also
                // closes the page.
                menus = JSON.parseArray(menuListString, COMMenu.class);
            } catch (Exception e) {
                LogCatUtil.error("GroupMenusActivity", e);
            }

            if (menus == null) {
                LogCatUtil.error("GroupMenusActivity", "convert string to object failed");
                finish();
            } else {
                MenuAdapter menuAdapter= new MenuAdapter(this, menus);
                menuGrid.setAdapter(menuAdapter);
            }
        }
    }
}
