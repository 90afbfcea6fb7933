/*
 * A TextView subclass that lets the user select part of its text. A long press picks a
 * two-character range near the last touch point, paints a highlight behind the glyphs, and opens
 * three popups: two round drag handles and a toolbox with copy, select-all, transmit and collect
 * buttons. The shared `selection` object holds the start and end offsets, which onDraw, the
 * handles and the toolbox all read. Dragging a handle rewrites one bound, and the handles swap
 * roles when they cross. Scrolling hides the popups and the next pre-draw shows them again after
 * 100 ms; when PatchProxy reports a call as supported, its result replaces the method body.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.SpmLogger;

public class SelectableTextView extends APTextView implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Highlight colour used for selectionPaint; the XML attribute selectedColor can override this
     * default.
     */
    private int selectedColor = 0xFFB7DDF8;
    /**
     * Fill colour of both drag handles; the XML attribute cursorColor can override it.
     */
    private int cursorColor = 0xFF108EE9;
    /**
     * Character range of the selection: start is inclusive and end is exclusive, as subSequence
     * takes them. A non-null text means a selection is active, and onDraw and the scroll listener
     * check for that.
     */
    public class SelectionInfo {
        public int start;
        public int end;
        public String text;

        private SelectionInfo() {}
    }
    public SelectionInfo selection = new SelectionInfo();
    /**
     * Both set to the text size in pixels by init and subtracted from every touch position in
     * onTouch.
     */
    private int textSizeX;
    private int textSizeY;
    /**
     * Last touch position minus the text size, for example a touch at (100, 60) with 40 px text
     * gives (60, 20). onTouch records it on every touch, so a long click, which follows a touch,
     * uses it in showSelectView to choose where the selection starts.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Handle diameter in pixels, 24dp by default. CursorHandleView reads it when it is built, so
     * it must be set before any handle exists.
     */
    private float cursorSize;
    /**
     * Set by the scroll listener while a selection is shown and cleared by the next pre-draw, so a
     * run of scroll events hides the popups only once.
     */
    private boolean scrolling = false;
    private SelectableTextView selfView;
    /**
     * Set once in init from remote config. When false, no touch, long-click or tree listeners are
     * installed and selectionPaint stays null.
     */
    private boolean selectable = true;
    private Paint selectionPaint;
    /**
     * Makes the handle-drag event log once per attachment; onAttachedToWindow resets it.
     */
    private boolean moved = false;

    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public SelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // The styleable attributes are resolved against defStyleAttr, so a theme style can supply
        // colours and handle size as well as the layout XML.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SelectableTextView,
                defStyleAttr, 0);
        selectedColor = arr.getColor(R.styleable.SelectableTextView_selectedColor, selectedColor);
        cursorColor = arr.getColor(R.styleable.SelectableTextView_cursorColor, cursorColor);
        cursorSize = arr.getDimension(R.styleable.SelectableTextView_cursorSize, DensityUtil.dip2px(context, 24f));  // 默认24dp
        // A TypedArray must be recycled after use; the values were copied out above.
        arr.recycle();

        // init runs after the attributes are read so that selectionPaint gets the resolved colour.
        init();
    }

    public SelectableTextView(Context context) {
        this(context, null);
    }

    private void init(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        selfView = this;
        // The config switch must be read before the selectable branch below decides whether to
        // wire anything.
        enableFunctionByConfig();

        if (selectable) {
            selectionPaint = new Paint();
            selectionPaint.setColor(selectedColor);

            // getTextSize is in pixels, and the cast drops the fraction.
            textSizeY = (int) getTextSize();
            textSizeX = textSizeY;
            this.setOnLongClickListener(this);
            this.setOnTouchListener(new OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Returning false lets the touch continue into the TextView's own handling,
                    // which includes detecting the long click that reads these offsets.
                    touchOffsetX = (int) event.getX() - textSizeX;
                    touchOffsetY = (int) event.getY() - textSizeY;

                    return false;
                }
            });

            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollChanged() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onScrollChanged()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Only the first scroll event while a selection exists hides the popups. Later
                    // events do nothing until onPreDraw clears the flag.
                    if (!scrolling) {
                        if (selection.text != null) {
                            scrolling = true;

                            if (toolboxWindow != null) {
                                toolboxWindow.hide();
                            }
                            if (startHandle != null) {
                                startHandle.hide();
                            }
                            if (endHandle != null) {
                                endHandle.hide();
                            }
                        }
                    }
                }
            };

            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPreDraw()", new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Each pre-draw after a scroll reposts the re-show, and postShowSelectView
                    // cancels the pending one first. The popups therefore come back about 100 ms
                    // after the last scrolled frame. Returning true lets the frame draw.
                    if (scrolling) {
                        scrolling = false;
                        postShowSelectView(100);
                    }
                    return true;
                }
            };

        }
    }

    private void enableFunctionByConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableFunctionByConfig()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A missing key falls back to "Y", so the feature is on unless config turns it off.
        String selectableConfig = SocialConfigManager.getInstance().getString("SCHAT_SELECTABLETV_ENABLE", "Y");
        SocialLogger.info("chap", "SCHAT_SELECTABLETV_ENABLE = " + selectableConfig);
        // The comparison ignores case; any value other than y or Y disables selection.
        selectable = selectableConfig.equalsIgnoreCase("Y");
    }

    public boolean getSelectable() {
        return selectable;
    }

    /**
     * Returns null when nothing is selected.
     */
    public String getSelectedText(){
        return selection.text;
    }

    /**
     * Only the text is cleared; start and end keep their values. A null text is enough to stop the
     * highlight in onDraw and to make the scroll listener ignore scrolling.
     */
    public void clearSelectedText(){
        selection.text = null;
    }

    private void setSelectionInfo(SelectionInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "setSelectionInfo(com.alipay.mobile.chatapp.view.SelectableTextView$SelectionInfo)", new Class[]{SelectionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every caller here passes the current selection object, so the field keeps pointing at
        // the same instance.
        this.selection = info;

        // subSequence throws if start is greater than end or either bound lies outside the text,
        // so callers must keep 0 <= start <= end <= length.
        this.selection.text = getText().subSequence(info.start, info.end).toString();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAttachedToWindow()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Listeners go on the tree observer only while attached, and onDetachedFromWindow removes
        // them again.
        super.onAttachedToWindow();
        moved = false;
        if (selectable) {
            selfView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            selfView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            // A reattached view starts without a highlight.
            clearSelectedText();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDetachedFromWindow()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (selectable) {
            selfView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            selfView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            // Removing the pending re-show keeps the popups from being shown after the view has
            // left the window; cancelSelection then dismisses any that are open.
            selfView.removeCallbacks(showSelectRunnable);
            cancelSelection();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The highlight is painted before super.onDraw, so it sits behind the glyphs.
        if (selectable && selection.text != null) {
            int startLine = getLayout().getLineForOffset(selection.start);
            int endLine = getLayout().getLineForOffset(selection.end);
            // Extra line spacing is subtracted so the rectangle covers the text rather than the
            // gap below it.
            int lineHeight = getLineHeight() - (int)getLineSpacingExtra();
            int rectWidth, left, right, top, bottom;
            // On a single line, left and top come from the start offset and right comes from the
            // end offset in the shared code below.
            if (startLine == endLine) {
                rectWidth = (int)getLayout().getPrimaryHorizontal(selection.start);
                left = rectWidth + getPaddingLeft();
                top = getLayout().getLineTop(getLayout().getLineForOffset(selection.start)) + getPaddingTop();
            } else {
                for (int i = startLine; i < endLine; i++) {
                    if (startLine == i) {
                        rectWidth = (int)getLayout().getPrimaryHorizontal(selection.start);
                        left = rectWidth + getPaddingLeft();
                        top = getLayout().getLineTop(getLayout().getLineForOffset(selection.start)) + getPaddingTop();
                    } else {
                        rectWidth = (int)getLayout().getLineLeft(i);
                        left = rectWidth + getPaddingLeft();
                        top = getLayout().getLineTop(i) + getPaddingTop();
                    }

                    rectWidth = (int)getLayout().getLineRight(i);
                    right = rectWidth + getPaddingLeft();
                    bottom = top + lineHeight;

                    canvas.drawRect(left, top, right, bottom, selectionPaint);
                }
                rectWidth = (int)getLayout().getLineLeft(endLine);
                left = rectWidth + getPaddingLeft();
                top = getLayout().getLineTop(endLine) + getPaddingTop();
            }
            // Shared tail: it closes the last rectangle at the end offset, using the left and top
            // set by whichever branch ran.
            rectWidth = (int)getLayout().getPrimaryHorizontal(selection.end);
            right = rectWidth + getPaddingLeft();
            bottom = top + lineHeight;

            canvas.drawRect(left, top, right, bottom, selectionPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onLongClick(View v) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (selectable) {
                // Logs a click event through SpmLogger before the selection opens.
                SpmLogger.spmClick("a21.b7313.c17630.d31604", null, null, null, null);
                // The toolbox is built on the first long click and takes the click listener set at
                // that moment, so setOnToolWindowClickListener has to be called before then.
                if (toolboxWindow == null) {
                    toolboxWindow = new ToolboxWindow(getContext());
                    toolboxWindow.setOnClickListener(this.toolWindowClickListener);
                }
                // showAtLocation does nothing while a PopupWindow is already showing, so hiding
                // first lets the toolbox move to the new selection.
                toolboxWindow.hide();
                // The selection has to be set before toolboxWindow.show, which positions itself
                // from selection.start. Returning true consumes the long click.
                showSelectView();

                toolboxWindow.show();
                return true;
            }
            return false;
        }
    }

    private void postShowSelectView(long delay){
        if (PatchProxy.proxy(new Object[]{Long.valueOf(delay)}, this, changeQuickRedirect, false, "postShowSelectView(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // At most one re-show is queued. A delay of zero or less runs it at once on the calling
        // thread.
        selfView.removeCallbacks(showSelectRunnable);
        if(delay <= 0){
            showSelectRunnable.run();
        }else{
            selfView.postDelayed(showSelectRunnable, delay);
        }
    }

    /**
     * Shows the existing popups again at the current selection. It creates nothing, so a handle
     * that was never built stays absent.
     */
    private final Runnable showSelectRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (toolboxWindow != null) {
                toolboxWindow.show();
            }
            if (startHandle != null) {
                showCursorHandle(startHandle);
            }
            if (endHandle != null) {
                showCursorHandle(endHandle);
            }
        }
    };

    private void showSelectView() {
        // With empty text there is nothing to select, and the method returns before touching the
        // selection.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showSelectView()", new Class[0], Void.TYPE).isSupported || TextUtils.isEmpty(getText())) {
            return;
        }
        selection.start = getPointOffset(touchOffsetX, touchOffsetY);
        // A touch past the last character maps to the text length, so the start steps back one to
        // keep at least one character selected.
        if (selection.start == getText().length()) {
            selection.start--;
        }
        // Selects two characters, clamped to the text end. For example, start 1 gives 1..3, while
        // length 5 and start 4 gives 4..5.
        selection.end = selection.start + 2 > getText().length() ? getText().length() : selection.start + 2;
        selectText(selection);
        // Handles are built once and reused for later selections.
        if (startHandle == null) {
            startHandle = new CursorHandleView(true);
        }
        if (endHandle == null) {
            endHandle = new CursorHandleView(false);
        }
        showCursorHandle(startHandle);
        showCursorHandle(endHandle);
    }

    private int getPointOffset(int touchOffsetX, int touchOffsetY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(touchOffsetX), Integer.valueOf(touchOffsetY)}, this, changeQuickRedirect, false, "getPointOffset(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Layout layout = getLayout();
        // Finds the line under the touch, then the offset nearest its x.
        int line = layout.getLineForVertical(touchOffsetY);
        int offset = layout.getOffsetForHorizontal(line, touchOffsetX);
        // If the nearest offset's character begins to the right of the touch, the offset moves one
        // step left. The result is the character whose left edge is at or before x.
        if ((int)layout.getPrimaryHorizontal(offset) > touchOffsetX) {
            offset = layout.getOffsetToLeftOf(offset);
        }
        return offset;
    }

    public final void cancelSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancelSelection()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        selection.start = 0;
        selection.end = 0;
        // Going through selectText repaints; the text is cleared afterwards because
        // setSelectionInfo would set it to an empty string rather than null.
        selectText(selection);
        clearSelectedText();
        if (toolboxWindow != null) {
            toolboxWindow.hide();
        }
        if (startHandle != null) {
            startHandle.hide();
        }
        if (endHandle != null) {
            endHandle.hide();
        }
    }

    public final void showCursorHandle(CursorHandleView cursorHandle) {
        if (PatchProxy.proxy(new Object[]{cursorHandle}, this, changeQuickRedirect, false, "showCursorHanle(com.alipay.mobile.chatapp.view.SelectableTextView$CursorHandleView)", new Class[]{CursorHandleView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The handle is hidden first so showAtLocation can place it again.
        cursorHandle.hide();
        Layout layout = getLayout();
        int offset;
        if (cursorHandle.isStartHandle) {
            offset = selection.start;
        } else {
            offset = selection.end;
        }
        int x = (int) layout.getPrimaryHorizontal(offset);
        // The handle hangs below the text of the line holding its offset. x and y are layout
        // coordinates, and CursorHandleView.show adds the window position and padding.
        int y = layout.getLineTop(layout.getLineForOffset(offset)) + getLineHeight() - (int) getLineSpacingExtra();
        cursorHandle.show(x, y);
    }

    /** Selects the whole text, as the text dialog's select-all asks. */
    public final void selectAll() {
        // Unlike the other methods, this one has no PatchProxy check, and it moves neither the
        // handles nor the toolbox.
        selection.start = 0;
        selection.end = getText().length();
        selectText(selection);
    }

    public final void selectText(SelectionInfo selection) {
        if (PatchProxy.proxy(new Object[]{selection}, this, changeQuickRedirect, false, "selectText(com.alipay.mobile.chatapp.view.SelectableTextView$SelectionInfo)", new Class[]{SelectionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // All selection changes go through here, so the selected text and the repaint stay in step
        // with start and end.
        setSelectionInfo(selection);
        invalidate();
    }

    /**
     * Popup holding the four action buttons, placed just above the first line of the selection.
     */
    public class ToolboxWindow {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int[] location = new int[2];
        private PopupWindow popupWindow;
        private int width;
        private int height;

        TextView copyView;
        TextView selectAllView;
        TextView transmitView;
        TextView collectView;
        public ToolboxWindow(Context context){
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_toolbox_window, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring with UNSPECIFIED gives the content's natural size before it is shown; show
            // uses that size to place and clamp the popup.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.width = contentView.getMeasuredWidth();
            this.height = contentView.getMeasuredHeight();

            // The popup is not focusable, so it does not take focus away from the window beneath
            // it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // With clipping off, the popup could extend past the screen, so show clamps the
            // position itself.
            popupWindow.setClippingEnabled(false);

            copyView = (TextView) contentView.findViewById(R.id.tv_copy);
            selectAllView = (TextView) contentView.findViewById(R.id.tv_select_all);
            transmitView = (TextView) contentView.findViewById(R.id.tv_transmit);
            collectView = (TextView) contentView.findViewById(R.id.tv_collect);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "setOnClickListener(android.view.View$OnClickListener)", new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            copyView.setOnClickListener(listener);
            selectAllView.setOnClickListener(listener);
            transmitView.setOnClickListener(listener);
            collectView.setOnClickListener(listener);
        }

        public final void show(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            selfView.getLocationInWindow(location);
            Layout layout = selfView.getLayout();
            int x = location[0] + (int)layout.getPrimaryHorizontal(selection.start) + selfView.getPaddingLeft();
            // Places the popup's bottom 8 px above the top of the line where the selection starts,
            // horizontally at the start offset.
            int y = location[1] + layout.getLineTop(layout.getLineForOffset(selection.start)) + selfView.getPaddingTop() - height - 8;

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // If the popup would run off the right edge, it is pulled back with a 16 px margin.
            // For example, screen width 1080, popup width 400 and x=900 leave 180 < 400, so x
            // becomes 664.
            if (screenWidth - x < width) {
                // 窗体显示在屏幕外部，需要纠正位置
                x = screenWidth - width - 16;
            }
            int statusHeight = AUStatusBarUtil.getStatusBarHeight(selfView.getContext());
            if (x <= 0) {
                x = 16;
            }
            // Keeps the popup below the status bar and above the bottom of the screen.
            if (y <= statusHeight) {
                y = statusHeight + 1;
            }
            if (y >= screenHeight - height) {
                y = screenHeight - height;
            }

            popupWindow.showAtLocation(selfView, Gravity.NO_GRAVITY, x, y);
        }

        public final void hide(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Dismisses only a showing popup, so calling hide repeatedly is harmless.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
    /**
     * Both are created in showSelectView. Their roles can swap after a drag, so startHandle may
     * hold a handle whose isStartHandle is false.
     */
    public CursorHandleView startHandle;
    public CursorHandleView endHandle;
    /**
     * Round drag handle shown in its own PopupWindow, with the view itself as the popup content.
     * The filled quarter in onDraw points at the selection edge it controls.
     */
    public class CursorHandleView extends View {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Computed from cursorSize when the handle is built. For a 72 px cursorSize, the radius is
         * 36 and width and height are 72.
         */
        private int radius = (int)cursorSize/2;
        int width = radius*2;
        private int height = radius*2;
        /**
         * Blank horizontal margin, in pixels, on each side of the drawn handle. It is added to the
         * popup width and subtracted again in getExtraX.
         */
        private int padding = 25;

        boolean isStartHandle;
        private Paint paint;
        private int downX;
        private int downY;
        int[] location = new int[2];
        PopupWindow popupWindow;

        public CursorHandleView(boolean isStartHandle) {
            super(selfView.getContext());
            this.isStartHandle = isStartHandle;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(cursorColor);

            this.popupWindow = new PopupWindow(this);
            this.popupWindow.setClippingEnabled(false);
            this.popupWindow.setWidth(width + padding * 2);
            // The popup is the diameter plus 50 px wide and the diameter plus 12 px tall (25/2 in
            // integers), which gives 122 by 84 for a 72 px handle.
            this.popupWindow.setHeight(height + padding / 2);

            invalidate();
        }

        private CursorHandleView getCursorHandle(boolean isStartHandle) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(isStartHandle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "getCursorHandle(boolean)", new Class[]{Boolean.TYPE}, CursorHandleView.class);
            if (result.isSupported) {
                return (CursorHandleView) result.result;
            }
            // Looks the handle up by its current role rather than by field, because the roles swap
            // when handles cross.
            return startHandle.isStartHandle == isStartHandle ? startHandle : endHandle;
        }

        private void changeDirection() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "changeDirection()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Flips the role and redraws, so the filled corner now faces the other side.
            this.isStartHandle = !this.isStartHandle;
            invalidate();
        }

        public final void show(int x, int y) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, "show(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            selfView.getLocationInWindow(this.location);

            int padding = 0;
            // The start handle moves left by its width so that the top-right corner of its filled
            // square falls on the selection start. The end handle's top-left corner falls on the
            // end.
            if (isStartHandle) {
                padding = this.width;
            }
            x = x - padding + getExtraX();
            y = y + getExtraY();

            popupWindow.showAtLocation(selfView, Gravity.NO_GRAVITY, x, y);
        }

        private void updateCursorHandle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateCursorHandle()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            int x, y;
            selfView.getLocationInWindow(this.location);
            Layout layout = selfView.getLayout();
            if (isStartHandle) {
                // Same placement as showCursorHandle plus show, but it moves the open popup with
                // update and keeps its size (-1, -1).
                x = (int)layout.getPrimaryHorizontal(selection.start) - this.width + getExtraX();
                y = layout.getLineTop(layout.getLineForOffset(selection.start)) + getExtraY() + getLineHeight() - (int)getLineSpacingExtra();
            } else {
                x = (int)layout.getPrimaryHorizontal(selection.end) + getExtraX();
                y = layout.getLineTop(layout.getLineForOffset(selection.end)) + getExtraY() + getLineHeight() - (int)getLineSpacingExtra();
            }
            popupWindow.update(x, y, -1, -1);

            // Refreshes the selected text, which onTouchEvent cleared, and repaints the highlight.
            selectText(selection);
        }

        public final void hide() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public int getExtraX() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExtraX()", new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Adds the view's x in its window and its left padding, minus the popup's blank
            // margin, so the drawing lines up with the layout x.
            return this.location[0] - this.padding + selfView.getPaddingLeft();
        }

        public int getExtraY() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExtraY()", new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Adds the view's y in its window and its top padding to a layout y.
            return this.location[1] + selfView.getPaddingTop();
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
                return;
            }
            // A circle plus a square filling one upper quarter makes a teardrop. The start handle
            // fills the top-right quarter and the end handle the top-left, so the point faces the
            // selected text.
            canvas.drawCircle(this.radius + padding, this.radius, this.radius, paint);
            if (isStartHandle) {
                canvas.drawRect(this.radius + padding, 0, this.radius*2 + padding, this.radius, paint);
            } else {
                canvas.drawRect(padding, 0, this.radius + padding, this.radius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "onTouchEvent(android.view.MotionEvent)", new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers where inside the handle the finger went down, so a drag keeps that
                    // grip point.
                    this.downX = (int) event.getX();
                    this.downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!moved) {
                        moved = true;
                        SpmLogger.spmClick("a21.b7313.c17630.d31603", null, null, null, null);
                    }
                    // The toolbox stays hidden while dragging and comes back on ACTION_UP or
                    // ACTION_CANCEL.
                    if (toolboxWindow != null) {
                        toolboxWindow.hide();
                    }
                    int rawX = (int) event.getRawX();
                    // Converts the raw screen touch into the handle's corner. It removes the grip
                    // offset and the handle height, since the handle hangs below the line it
                    // marks.
                    int y = ((int) event.getRawY() - this.downY) - this.height;
                    int x = (rawX + this.width) - this.downX;
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, "update(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        selfView.getLocationInWindow(this.location);
                        // Subtracting the view's window position and left padding gives
                        // coordinates in the text layout.
                        y -= this.location[1];
                        x -= this.location[0] + selfView.getPaddingLeft();
                        TextView tv = selfView;
                        int offset;
                        PatchProxyResult positionResult = PatchProxy.proxy(new Object[]{tv, Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, "getPositionInTextViewByTouchPoint(android.widget.TextView,int,int)", new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
                        if (positionResult.isSupported) {
                            offset = (Integer) positionResult.result;
                        } else {
                            Layout layout = tv.getLayout();
                            if (layout == null) {
                                offset = -1;
                            } else {
                                int line = layout.getLineForVertical(y);
                                offset = layout.getOffsetForHorizontal(line, x);
                                // A touch past the end of a line moves one offset further, as long
                                // as that stays within the text length, so the last character of
                                // the line can be included.
                                if (x > layout.getLineRight(line) && offset + 1 <= tv.getText().length()) {
                                    offset++;
                                }
                            }
                        }
                        // The text is cleared before the bounds change; updateCursorHandle below
                        // rebuilds it through selectText.
                        clearSelectedText();
                        CursorHandleView cursorHandle;
                        if (isStartHandle) {
                            // Dragging the start handle past the end swaps the bounds, and both
                            // handles swap roles. The other handle is then repositioned. For
                            // example, start 3 and end 7 with a drag to 10 gives 7..10, and the
                            // dragged handle now acts as the end.
                            if (offset > selection.end) {
                                selection.start = selection.end;
                                selection.end = offset;
                                cursorHandle = getCursorHandle(false);
                                cursorHandle.changeDirection();
                                changeDirection();
                                cursorHandle.updateCursorHandle();
                            } else {
                                selection.start = offset;
                            }
                        } else if (offset < selection.start) {
                            selection.end = selection.start;
                            selection.start = offset;
                            cursorHandle = getCursorHandle(true);
                            cursorHandle.changeDirection();
                            changeDirection();
                            cursorHandle.updateCursorHandle();
                        } else {
                            selection.end = offset;
                        }

                        // Moves this handle to its new bound and reselects the text.
                        updateCursorHandle();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // After the drag, the toolbox reappears above the new start. Returning true
                    // keeps the whole gesture on this handle.
                    if (toolboxWindow != null) {
                        toolboxWindow.show();
                        break;
                    }
                    break;
            }
            return true;
        }
    }


    /**
     * Read only when the toolbox is first created in onLongClick.
     */
    private View.OnClickListener toolWindowClickListener;
    public void setOnToolWindowClickListener(OnClickListener onClickListener) {
        this.toolWindowClickListener = onClickListener;
    }
    /**
     * Stays null until the first long click while selection is enabled.
     */
    public ToolboxWindow toolboxWindow;
}
