package com.alipay.mobile.socialcommonsdk.api.view;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.alipay.mobile.antui.basic.AUEditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bar of a multi-select page: the avatars of the people (or groups) chosen so far, in a row
 * that scrolls, then the search box. Tapping an avatar tells the listener, which usually
 * unselects it.
 */
public class FriendsChooseWidget extends LinearLayout {
    /** setIconType: round avatars (people) or square ones (groups). */
    public static final int ICON_TYPE_ROUND = 0;
    public static final int ICON_TYPE_SQUARE = 1;

    /** One chosen person or group. */
    public static class FriendInfo implements Serializable {
        private final String id;
        private final String icon;
        private final boolean stranger;
        private final String title;

        public FriendInfo(String id, String icon) {
            this(id, icon, false, null);
        }

        public FriendInfo(String id, String icon, String title) {
            this(id, icon, false, title);
        }

        public FriendInfo(String id, String icon, boolean stranger, String title) {
            this.id = id;
            this.icon = icon;
            this.stranger = stranger;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        /** The same as the id: people are chosen by user id. */
        public String getUserId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isStranger() {
            return stranger;
        }

        public String getTitle() {
            return title;
        }

        /** One person or group is one id: the pages remove a chosen one by a FriendInfo built anew. */
        @Override
        public boolean equals(Object o) {
            return o instanceof FriendInfo && TextUtils.equals(id, ((FriendInfo) o).id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }

    /** Told of a tap on a chosen avatar. */
    public interface OnIconSelectListener {
        void onIconSelect(FriendInfo friendInfo);
    }

    private final List<FriendInfo> friends = new ArrayList<FriendInfo>();
    private HorizontalScrollView scrollView;
    private LinearLayout iconsLayout;
    private AUEditText searchBox;
    private OnIconSelectListener iconSelectListener;
    private boolean scrollToEnd = true;
    private int iconType = ICON_TYPE_ROUND;
    private int iconSize;
    private int iconMargin;

    public FriendsChooseWidget(Context context) {
        super(context);
        init(context);
    }

    public FriendsChooseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FriendsChooseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconSize = dp(36);
        iconMargin = dp(6);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        iconsLayout = new LinearLayout(context);
        iconsLayout.setOrientation(HORIZONTAL);
        iconsLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(iconsLayout, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        searchBox = new AUEditText(context);
        searchBox.setSingleLine(true);
        searchBox.setBackgroundDrawable(null);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchBox, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        scrollView.setVisibility(GONE);
    }

    public AUEditText getmSearchBarInputBox() {
        return searchBox;
    }

    /** The rank (Fu card) page's look: the widget takes that page's search bar colour. */
    public void changeFuCardModel(int color) {
        setBackgroundColor(color);
    }

    public String getSearchText() {
        return searchBox.getText() == null ? "" : searchBox.getText().toString();
    }

    public void setOnIconSelectListener(OnIconSelectListener listener) {
        setOnIconSelectListener(listener, true);
    }

    /** The listener of avatar taps; scrollToEnd: whether a refresh shows the last avatar. */
    public void setOnIconSelectListener(OnIconSelectListener listener, boolean scrollToEnd) {
        this.iconSelectListener = listener;
        this.scrollToEnd = scrollToEnd;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    /** Shows these chosen people (or groups) in place of the ones shown before. */
    public void refreshFriendChooseWidget(List<FriendInfo> data) {
        friends.clear();
        if (data != null) {
            friends.addAll(data);
        }
        iconsLayout.removeAllViews();
        MultimediaImageService imageService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        for (final FriendInfo info : friends) {
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setContentDescription(info.getTitle());
            if (iconType == ICON_TYPE_ROUND) {
                icon.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                });
                icon.setClipToOutline(true);
            }
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            params.rightMargin = iconMargin;
            iconsLayout.addView(icon, params);
            if (imageService != null && !TextUtils.isEmpty(info.getIcon())) {
                imageService.loadImage(info.getIcon(), icon, null, iconSize, iconSize, "social_choose_widget");
            }
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iconSelectListener != null) {
                        iconSelectListener.onIconSelect(info);
                    }
                }
            });
        }
        scrollView.setVisibility(friends.isEmpty() ? GONE : VISIBLE);
        if (scrollToEnd) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }
}
