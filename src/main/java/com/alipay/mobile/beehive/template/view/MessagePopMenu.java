/*
 * Shows a list of message items in a dialog placed next to an anchor on screen, with an arrow icon
 * pointing at the anchor's horizontal centre. Each show method copies the given items into one
 * shared list and refreshes the adapter. It then computes the arrow's right margin from the
 * anchor's centre and places the dialog above or below the anchor. Placement comes either from a
 * caller flag or from whether the anchor's vertical centre lies in the upper half of the screen.
 * Row clicks and option-button clicks go to one registered listener, with the row position and,
 * for options, the button index. The dialog, list and adapter are built once in the constructor
 * and reused on every show.
 */
package com.alipay.mobile.beehive.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;

public class MessagePopMenu implements AdapterView.OnItemClickListener {

    /**
     * Keys looked up in an item's extInfo; if either is present the row's right container is shown
     * and fed the stored values.
     */
    public static final String TYPE_LEFT_ICON = "leftIcon";
    public static final String TYPE_RIGHT_ICON = "rightIcon";

    private static final String TAG = MessagePopMenu.class.getSimpleName();
    private RelativeLayout windows;
    private CornerListView mListView;
    private ImageView mDropDownIcon;
    private ImageView mDropUpIcon;
    /**
     * Backing data for the adapter; every successful show replaces its whole contents, so rows
     * from an earlier show never linger.
     */
    private ArrayList<MessagePopItem> mPopItemList = new ArrayList<MessagePopItem>();
    private PopItemAdapter mListAdapter;
    private OnMessageItemClickListener mListener;
    private LayoutInflater inflater;
    private Context mContext;
    private WithoutSlapDialog dialog;
    /**
     * Right margin of the visible arrow inside the dialog, set by setArrowMarginRight; each show
     * path sets it before calling showDialogAbove or showDialogBelow, which read it.
     */
    private int arrowMarginR;

    public MessagePopMenu(Context context) {
        mContext = context;
        initView();
    }

    /**
     * Looked up from the framework context on every call rather than cached; used only to load row
     * icons.
     */
    private MultimediaImageService getImageService() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return (MultimediaImageService) agent.getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Raw display size in pixels; it is the screen frame used both for the upper/lower-half test
     * and for turning screen positions into gravity offsets.
     */
    private static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    private static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    private int getStatusBarHeight() {
        return AUStatusBarUtil.getStatusBarHeight(mContext);
    }

    /**
     * The inflated layout holds the list and both arrow icons, and becomes the dialog's whole
     * content; the show methods make only one arrow visible at a time.
     */
    private void initView() {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windows = (RelativeLayout) inflater.inflate(R.layout.layout_pop_window, null);
        mListView = (CornerListView) windows.findViewById(R.id.pop_list);
        mDropDownIcon = (ImageView) windows.findViewById(R.id.drop_down_icon);
        mDropUpIcon = (ImageView) windows.findViewById(R.id.drop_up_icon);

        mListAdapter = new PopItemAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);

        dialog = new WithoutSlapDialog(mContext, R.style.MessageDialogTheme);
        dialog.setContentView(windows);

    }

    /**
     * Right offset defaults to half of window_magin.
     */
    public void directionShow(View anchor, ArrayList<MessagePopItem> items, int width, boolean top) {// direction show pop Window,arrow point to anchor
        directionShow(anchor, items, width, mContext.getResources().getDimensionPixelSize(R.dimen.window_magin) / 2, top);
    }

    /**
     * Width defaults to screen width minus window_magin, and the next overload adds a right offset
     * of half that margin, which centres the dialog: screen 1080 and margin 40 give width 1040,
     * with 20 px free on each side.
     */
    public void directionShow(View anchor, ArrayList<MessagePopItem> items, boolean top) {// direction show pop Window,arrow point to anchor
        directionShow(anchor, items, getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.window_magin), top);
    }

    /**
     * Here top == true places the dialog below the anchor and false places it above; there is no
     * screen-half test. A null or empty list does nothing, and the previous items stay in place.
     */
    public void directionShow(View anchor, ArrayList<MessagePopItem> items, int width, int marginRight, boolean top) {// direction show pop Window,arrow point to anchor
        if (items != null && items.size() > 0) {
            mPopItemList.clear();
            mPopItemList.addAll(items);
            mListAdapter.notifyDataSetChanged();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // location[1] + heightOffset is the anchor's bottom edge moved up by the status-bar
            // height. Example: anchor top 300, height 100, status bar 60 gives y = 340 for the
            // top-gravity dialog.
            int heightOffset = anchor.getHeight() - getStatusBarHeight();
            setArrowMarginRight(location[0], anchor.getWidth(), marginRight);
            if (top) { // show below the anchor
                showDialogBelow(marginRight, location[1] + heightOffset, width);
            } else {  // show above the anchor
                // The anchor's top edge is passed unchanged; showDialogAbove turns it into a
                // distance from the screen bottom.
                showDialogAbove(marginRight, location[1], width);
            }
        }
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing; with any other context
     * the call does nothing.
     */
    public void hideDrop() {
        if (this.mContext != null && this.mContext instanceof Activity) {
            if (!((Activity) this.mContext).isFinishing() && dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void dismiss() {
        hideDrop();
    }

    /**
     * The id argument is ignored; the adapter reports 0 for every row anyway.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoggerFactory.getTraceLogger().debug(TAG, String.format("OnItemClick: position = %d", position));

        if (this.mListener != null) {
            this.mListener.onItemClick(position);
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "OnItemClick: mListener is null");
        }
    }

    public void setOnClickListener(OnMessageItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The listener is attached to the dialog itself, so it also fires when hideDrop or dismiss
     * closes it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Same width and right-offset defaults as directionShow, giving a horizontally centred dialog.
     */
    public void showDrop(View anchor, ArrayList<MessagePopItem> items) {
        showDrop(anchor, items, getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.window_magin));
    }

    public void showDrop(View anchor, ArrayList<MessagePopItem> items, int width) {
        showDrop(anchor, items, width, mContext.getResources().getDimensionPixelSize(R.dimen.window_magin) / 2);
    }

    /**
     * Chooses the side automatically, unlike directionShow. Example: screen height 1920, anchor
     * top 1500 and height 100 give centerY 1550, which is not below 960, so the dialog opens above
     * the anchor.
     */
    public void showDrop(View anchor, ArrayList<MessagePopItem> items, int width, int marginRight) {
        if (items != null && items.size() > 0) {
            LoggerFactory.getTraceLogger().debug(TAG, "popItems size = " + items.size());
            mPopItemList.clear();
            mPopItemList.addAll(items);
            mListAdapter.notifyDataSetChanged();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // anchor.getHeight() / 2 is integer division, done before the float conversion.
            float centerY = location[1] + anchor.getHeight() / 2;
            int heightOffset = anchor.getHeight() - getStatusBarHeight();
            setArrowMarginRight(location[0], anchor.getWidth(), marginRight);
            if (centerY < getScreenHeight(mContext) / 2) {
                showDialogBelow(marginRight, location[1] + heightOffset, width);
            } else {
                showDialogAbove(marginRight, location[1], width);
            }
        }
    }

    /**
     * These overloads take a rectangle in the same screen coordinates getLocationOnScreen returns,
     * instead of a live view.
     */
    public void showDropWithLocation(ViewLoc location, ArrayList<MessagePopItem> items) {
        showDropWithLocation(location, items, getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.window_magin));
    }

    public void showDropWithLocation(ViewLoc location, ArrayList<MessagePopItem> items, int width) {
        showDropWithLocation(location, items, width, mContext.getResources().getDimensionPixelSize(R.dimen.window_magin) / 2);
    }

    /**
     * Puts the arrow's centre under the anchor's centre, measured from the right edges. Example:
     * screen 1080, anchorX 900, width 100, marginRight 20, arrow width 30 give 1080-900-50-20-15 =
     * 95. The arrow centre is then 20+95+15 = 130 px from the screen's right edge, matching the
     * anchor centre at 950.
     */
    private void setArrowMarginRight(int anchorX, int anchorWidth, int marginRight) { // anchorWidth is the anchor's width, marginRight is the window's right margin
        arrowMarginR = getScreenWidth(mContext) - anchorX - anchorWidth / 2 - marginRight - mContext.getResources().getDimensionPixelSize(R.dimen.window_arrow_width) / 2;
    }

    /**
     * A null location is only logged; otherwise the logic matches showDrop, using the rectangle's
     * fields in place of the anchor view's.
     */
    public void showDropWithLocation(ViewLoc location, ArrayList<MessagePopItem> items, int width, int marginRight) {
        if (location == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "location is null");
        } else if (items != null && items.size() > 0) {
            LoggerFactory.getTraceLogger().debug(TAG, "popItems size = " + items.size());
            mPopItemList.clear();
            mPopItemList.addAll(items);
            mListAdapter.notifyDataSetChanged();
            float centerY = location.y + location.height / 2;
            int heightOffset = location.height - getStatusBarHeight();
            setArrowMarginRight(location.x, location.width, marginRight);
            if (centerY < getScreenHeight(mContext) / 2) {
                showDialogBelow(marginRight, location.y + heightOffset, width);
            } else {
                showDialogAbove(marginRight, location.y, width);
            }
        }
    }

    /**
     * BOTTOM|RIGHT gravity makes attributes.x the gap from the right edge and attributes.y the gap
     * from the bottom. So screenHeight - anchorY puts the dialog's bottom at the anchor's top:
     * screen 1920 and anchor top 1500 give y = 420.
     */
    private void showDialogAbove(int x, int anchorY, int width) {  // show above anchorY
        mDropUpIcon.setVisibility(View.VISIBLE);
        mDropDownIcon.setVisibility(View.GONE);
        // The arrow's existing layout params are changed in place, and arrowMarginR shifts it left
        // from the dialog's right edge.
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) mDropUpIcon.getLayoutParams();
        arrowParams.setMargins(0, -1, arrowMarginR, 0);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = x;
        attributes.y = getScreenHeight(mContext) - anchorY;
        attributes.width = width;
        window.setAttributes(attributes);
        dialog.show();
    }

    /**
     * TOP|RIGHT gravity makes y the gap from the top, so the dialog's top sits at the y the caller
     * computed.
     */
    private void showDialogBelow(int x, int y, int width) { // show below y
        mDropUpIcon.setVisibility(View.GONE);
        mDropDownIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) mDropDownIcon.getLayoutParams();
        arrowParams.setMargins(0, 0, arrowMarginR, -1);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = x;
        attributes.y = y;
        attributes.width = width;
        window.setAttributes(attributes);
        dialog.show();
    }

    /**
     * Row clicks report only the position; option clicks also report the button's index in that
     * item's optionBtn list.
     */
    public interface OnMessageItemClickListener {

        public void onItemClick(int position);

        public void onItemOptionsClick(int position, int optionIndex);
    }

    /**
     * Screen-space rectangle; x and y are the top-left corner, as from getLocationOnScreen.
     */
    public static class ViewLoc {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * Reads mPopItemList directly, so every change to that list must be followed by
     * notifyDataSetChanged, as the show methods do.
     */
    private final class PopItemAdapter extends BaseAdapter {

        private PopItemAdapter() {
        }

        public final int getCount() {
            return mPopItemList.size();
        }

        public final Object getItem(int position) {
            return mPopItemList.get(position);
        }

        public final long getItemId(int position) {
            return 0L;
        }

        /**
         * Recycled rows are rebound on every call, and their option listener is replaced. Without
         * that, a reused row would report the position it was first created for.
         */
        public final View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new PopListItemView(mContext);
            }
            // Only the first row hides its divider.
            if (position == 0) {
                ((PopListItemView) convertView).bind(mPopItemList.get(position), true);
            } else {
                ((PopListItemView) convertView).bind(mPopItemList.get(position), false);
            }
            ((PopListItemView) convertView).optionClickListener = new OptionClickListener() {
                @Override
                public final void onOptionClick(int btnCount) {
                    LoggerFactory.getTraceLogger().debug(TAG, String.format("OptionBtnClick: position = %d, btnCount = %d ", position, btnCount));

                    if (mListener != null) {
                        mListener.onItemOptionsClick(position, btnCount);
                    } else {
                        LoggerFactory.getTraceLogger().debug(TAG, "OptionBtnClick: mListener is null");
                    }
                }
            };
            return convertView;
        }

    }

    /**
     * One list row; it handles clicks on its own option buttons, whose tags hold the option index.
     */
    private class PopListItemView extends RelativeLayout implements View.OnClickListener {

        private Context context;
        private View divider;
        private ImageView icon;
        private APTextView title;
        private APTextView content;
        private LinearLayout buttonContainer;
        private RightIconContainerView rightContainer;
        /**
         * Assigned by the adapter after each bind; onClick dereferences it without a null check.
         */
        OptionClickListener optionClickListener;

        public PopListItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.view_pop_list_item, this, true);
            this.context = context;
            divider = findViewById(R.id.divider);
            icon = (ImageView) findViewById(R.id.icon);
            title = (APTextView) findViewById(R.id.title);
            content = (APTextView) findViewById(R.id.content);
            buttonContainer = (LinearLayout) findViewById(R.id.btn_container);
            rightContainer = (RightIconContainerView) findViewById(R.id.right_container);
        }


        /**
         * Fills one row from an item. An item with a null or empty title leaves the row blank.
         */
        public final void bind(MessagePopItem messagePopItem, boolean isFirst) {
            if (messagePopItem == null || TextUtils.isEmpty(messagePopItem.title)) {
                LoggerFactory.getTraceLogger().debug(TAG, "MessagePopItem is null or title is null");
                title.setText(null);
                icon.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                rightContainer.setVisibility(View.GONE);
                buttonContainer.removeAllViews();
                buttonContainer.setVisibility(View.GONE);
                return;
            }

            if (isFirst) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }


            // A Drawable icon is passed to the image service as the default image with an empty
            // path. A String is treated as an image location, with the error drawable as its
            // fallback. Any other type is only logged.
            if (messagePopItem.icon != null) {
                icon.setVisibility(View.VISIBLE);
                ImageView imageView = icon;
                Object object = messagePopItem.icon;
                if (object != null) {
                    if (object instanceof Drawable) {
                        getImageService().loadImage("", imageView, (Drawable) object, PopListItemView.class.getSimpleName());
                    } else {
                        if (object instanceof String) {
                            Drawable errorDrawable = MessagePopMenu.this.mContext.getResources().getDrawable(com.alipay.mobile.antui.R.drawable.loading_error_icon);
                            getImageService().loadImage((String) object, imageView, errorDrawable, PopListItemView.class.getSimpleName());
                        } else {
                            LoggerFactory.getTraceLogger().warn(TAG, "Message pop icon is not a drawable or url");
                        }
                    }
                }
            } else {
                icon.setVisibility(View.GONE);
            }


            title.setText(messagePopItem.title);

            // Both extInfo keys are checked separately; a missing key passes null to its setter
            // while the other icon is still set.
            if (messagePopItem.extInfo != null && messagePopItem.extInfo.size() > 0) {
                boolean leftIconEnable = messagePopItem.extInfo.containsKey(TYPE_LEFT_ICON);
                boolean rightIconEnable = messagePopItem.extInfo.containsKey(TYPE_RIGHT_ICON);
                if (leftIconEnable || rightIconEnable) {
                    rightContainer.setVisibility(View.VISIBLE);
                    rightContainer.setLeftIconImage(leftIconEnable ? messagePopItem.extInfo.get(TYPE_LEFT_ICON) : null);
                    rightContainer.setRightIconImage(rightIconEnable ? messagePopItem.extInfo.get(TYPE_RIGHT_ICON) : null);
                } else {
                    rightContainer.setVisibility(View.GONE);
                }
            } else {
                rightContainer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(messagePopItem.content)) {
                content.setText(messagePopItem.content);
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }

            // Old buttons are cleared first, so a recycled row does not pile up buttons from
            // earlier binds.
            buttonContainer.removeAllViews();
            ArrayList<String> optionBtn = messagePopItem.optionBtn;
            if (optionBtn != null && optionBtn.size() > 0) {
                int size = optionBtn.size();
                buttonContainer.setVisibility(View.VISIBLE);
                int i = 0;
                // Options are laid out two per CombinedButtonView. With 3 options the first view
                // holds indices 0 and 1, and the second holds index 2 with its right button made
                // invisible. Each button's tag is its index in optionBtn.
                while (i < size) {
                    CombinedButtonView buttonView = new CombinedButtonView(context);
                    ButtonHolder holder = buttonView.holder;
                    if ((i + 1) < size) {
                        buttonView.setButtonTexts(optionBtn.get(i), optionBtn.get(i + 1));
                        holder.leftButton.setTag(i);
                        holder.leftButton.setOnClickListener(this);

                        holder.rightButton.setTag(i + 1);
                        holder.rightButton.setOnClickListener(this);
                        i += 2;
                    } else {
                        buttonView.setButtonTexts(optionBtn.get(i), null);
                        holder.leftButton.setTag(i);
                        holder.leftButton.setOnClickListener(this);
                        i += 1;
                    }
                    buttonContainer.addView(buttonView);
                }
            } else {
                buttonContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in bind; the adapter's listener adds the row position
            // from its closure.
            optionClickListener.onOptionClick((Integer) view.getTag());
        }

    }

    private final class CombinedButtonView extends LinearLayout {
        ButtonHolder holder;

        public CombinedButtonView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.view_btn_combined, this, true);
            holder = new ButtonHolder();
            holder.leftButton = (APTextView) view.findViewById(R.id.left_btn);
            holder.rightButton = (APTextView) view.findViewById(R.id.right_btn);
        }

        /**
         * Empty text makes a button INVISIBLE rather than GONE, so its slot still takes up space
         * in the layout.
         */
        public final void setButtonTexts(String leftText, String rightText) {
            if (!TextUtils.isEmpty(leftText)) {
                holder.leftButton.setText(leftText);
                holder.leftButton.setVisibility(View.VISIBLE);
            } else {
                holder.leftButton.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(rightText)) {
                holder.rightButton.setText(rightText);
                holder.rightButton.setVisibility(View.VISIBLE);
            } else {
                holder.rightButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private final class ButtonHolder {
        public APTextView leftButton;
        public APTextView rightButton;
    }

    /**
     * Bridges a row's button click to the adapter, which knows the row position.
     */
    private interface OptionClickListener {
        void onOptionClick(int btnIndex);
    }
}
