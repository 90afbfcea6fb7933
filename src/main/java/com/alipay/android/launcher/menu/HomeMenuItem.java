/*
 * Holds one menu entry as either a built-in entry from the local config or a stage entry from the
 * app service. The constructor used sets the type and leaves the other half null, so callers check
 * getmItemType first.
 */
package com.alipay.android.launcher.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class HomeMenuItem {

    /**
     * MENU_ITEM_TYPE_BUILDIN 自研入口
     * MENU_ITEM_TYPE_STAGE 运营位
     */
    public static int MENU_ITEM_TYPE_BUILDIN = 1;
    public static int MENU_ITEM_TYPE_STAGE = 2;

    /**
     * Set only by the constructors, to MENU_ITEM_TYPE_BUILDIN or MENU_ITEM_TYPE_STAGE.
     */
    private int itemType;
    /**
     * 自研入口实例
     */
    @Nullable private BuildInMenuItem buildinItem;
    /**
     * 运营位实例
     */
    @Nullable private StageMenuItem stageApp;

    public HomeMenuItem(@NonNull BuildInMenuItem buildinItem) {
        this.buildinItem = buildinItem;
        this.itemType = MENU_ITEM_TYPE_BUILDIN;
    }

    public HomeMenuItem(@NonNull StageMenuItem stageApp) {
        this.stageApp = stageApp;
        this.itemType = MENU_ITEM_TYPE_STAGE;
    }

    @Nullable
    public HomeMenuItem.BuildInMenuItem getmBuildinItem() { return buildinItem; }

    public int getmItemType() { return itemType; }

    @Nullable
    public HomeMenuItem.StageMenuItem getmStateApp() { return stageApp; }

    /**
     * 运营位
     */
    public static class StageMenuItem {

        public String appId;

        public String title;

        public String iconUrl;

        public String scheme;

    }

    /**
     * 自研入口
     */
    public static class BuildInMenuItem {
        public String name;
        /**
         * Must name a class with a public Context constructor for buildPopItem to build it.
         */
        public String className;
    }
}
