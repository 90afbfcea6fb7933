/*
 * Shows a bottom-anchored share sheet: a dialog holding an optional title and a five-column grid
 * of PopMenuItem icons, with a translucent black mask placed in the host Activity's content view
 * while it is visible. The constructor builds the mask and stores the items. onCreate calls init
 * to build the view tree and wires up the adapter, and show attaches the mask before the window
 * appears. With more than fifteen items, the grid first shows fourteen plus a synthetic "more"
 * cell whose click swaps in the full list. Tapping a real item plays a slide-out animation,
 * reports the position to the registered listener and dismisses; the dismiss listener then removes
 * the mask and drops the view references.
 */
package com.alipay.mobile.common.share.widget;

import com.alipay.mobile.quinox.splash.ResUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;

public class CommonShareDialog extends Dialog implements AdapterView.OnItemClickListener
{
    /**
     * Y of the last ACTION_DOWN on the grid, compared with touchUpY to detect a downward swipe.
     */
    private float touchDownY = 0.0f;
    
    private float touchUpY = 0.0f;

    /**
     * item 点击事件的监听器
     * @see #setOnItemClickListener(OnItemClickListener)
     */
    private OnItemClickListener itemClickListener;
    
    /**
     * Screen density cached by init so the adapter can turn dp sizes into pixels.
     */
    private float density;
    /**
     * 允许显示的item最大个数
     */
    private final int maxVisibleItems = 15;
    

    /**
     * 整个dialog的显示内容对应的整个view
     */
    private LinearLayout container;

    /**
     * Item显示的gridview
     * @see #init(android.content.Context)
     */
    private GridView gridView;

    /**
     * 传入的参数
     */
    private ArrayList<PopMenuItem> items;

    /**
     * Built only when there are more than fifteen items: the first fourteen plus the "more" cell.
     */
    private ArrayList<PopMenuItem> truncatedItems;
    /**
     * 实际显示的items
     */
    private ArrayList<PopMenuItem> displayItems;

    /**
     * Created in onCreate, so before the dialog is first created refreshDialog leaves the adapter
     * alone.
     */
    private MyAdapter adapter;

    /**
     * Set only by the constructors that take items, and cleared after a successful dismiss; view
     * code uses getContext() instead.
     */
    private Context context;
    
    /**
     * Looked up again on every isHardwareShareEnabled call.
     */
    private ConfigService configService;
    
    /**
     * 分享对话框title
     */
    private String title = null;
    /**
     * Activity的content view，遮罩层加在其中
     */
    private FrameLayout contentView;
    /**
     * 遮罩层的LayoutParams
     */
    private ViewGroup.LayoutParams maskLayoutParams;
    /**
     * 背景遮罩层
     */
    private View maskView;
    
    /**
     * Leaves context, items, the mask and contentView unset; init then treats the null items as an
     * empty list, and show adds no mask.
     */
    public CommonShareDialog(Context context)
    {
        super(context, ResUtils.getResId(context, "style", "shareDialogTheme"));
    }

    public CommonShareDialog(Context context, ArrayList<PopMenuItem> items)
    {
        super(context, ResUtils.getResId(context, "style", "shareDialogTheme"));
        this.context = context;
        // Only an Activity context yields a content view to hold the mask; otherwise contentView
        // stays null and show skips the mask.
        if(this.context instanceof Activity){
            contentView = (FrameLayout) ((Activity)this.context).findViewById(android.R.id.content);
        }
        
        maskView = new View(this.context);
        maskView.setBackgroundColor(Color.parseColor("#000000"));
        maskView.setAlpha(0.4f);
        // Must run after maskView is created, because setupMaskLayer skips a null mask.
        setupMaskLayer();
        maskLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.items = items;
    }

    /**
     * 用户可以设置显示的title
     * @param context
     * @param items
     * @param title
     */
    public CommonShareDialog(Context context, ArrayList<PopMenuItem> items, String title)
    {
        super(context, ResUtils.getResId(context, "style", "shareDialogTheme"));
        this.context = context;
        if(this.context instanceof Activity){
            contentView = (FrameLayout) ((Activity)this.context).findViewById(android.R.id.content);
        }
        
        maskView = new View(this.context);
        maskView.setBackgroundColor(Color.parseColor("#000000"));
        maskView.setAlpha(0.4f);
        setupMaskLayer();
        maskLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.items = items;
        this.title = title;
        
    }
    
    /**
     * Forces the mask into a software layer unless the share_open_hardware config value is "open".
     */
    private void setupMaskLayer() {
    	if(!isHardwareShareEnabled() && maskView != null)
    	{
    		LoggerFactory.getTraceLogger().info("ShareDialog", "dealMaskView");
    		maskView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
    }
    
    /**
     * 通过配置开关判断是否开启硬件加速
     * @return true表示开启硬件加速
     */
    private boolean isHardwareShareEnabled(){
    	// Defaults to software rendering: a missing service, any other config value, or any
    	// exception leaves this false.
    	boolean isHarewareShareEnabled = false;
		try {
			configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
			if(configService != null)
			{
				String openFlag = configService.getConfig("share_open_hardware");
				if("open".equals(openFlag))
				{
					isHarewareShareEnabled = true;
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("ShareDialog", e);
		}
    	return isHarewareShareEnabled;
    }
    
    @Override
    public void dismiss() {
    	// The context is cleared only after the real dismiss returns; any failure is logged
    	// instead of thrown.
    	try {
    		realDismiss();
    		context = null;
			
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("ShareDialog", e);
		}
    	
    }
    
    /**
      * window
      * @return    1 [landscape]; 0 [portrate]
      */
	public int getScreenOrientation() {
		 int ori;
		 
		 Point point = new Point();
		 getWindow().getWindowManager().getDefaultDisplay().getSize(point);
		 
	     // Only the display width and height are compared, so 1920x1080 gives 1 while a square or
	     // portrait display gives 0.
	     if (point.x > point.y)
	     {
	         ori = 1;
	     } else
	     {
	         ori = 0;
	     }
	     return ori;
	 }
    
    /**
     * 设置各种widget的基本信息
     * @param context
     */
     void init(Context context)
    {
        // Called from onCreate before setContentView; it creates container and gridView, which are
        // null until then.
        final float density = context.getResources().getDisplayMetrics().density;
        this.density = density;
        setCanceledOnTouchOutside(true);
        
        //items列表为空时使用空列表
        if(items == null) {
        	items = new ArrayList<PopMenuItem>();
        }
        
        //判断size是否大于15个，大于就截取处理否则展示全部
        if (items.size() > maxVisibleItems)
        {
            // Example: 20 items keep indices 0 to 13, and the "more" cell becomes the fifteenth,
            // filling three rows of five; exactly 15 items are shown as they are.
            this.truncatedItems = new ArrayList<PopMenuItem>();
            for (int i = 0; i < maxVisibleItems - 1; i++)
                this.truncatedItems.add(items.get(i));
            PopMenuItem more = new PopMenuItem(context.getString(ResUtils.getResId(context, "string","share_more")), ResUtils.getResId(context, "drawable", "share_more"));
            // Type -1 marks the "more" cell, so onItemClick expands the list instead of reporting
            // a click.
            more.setType(-1);
            this.truncatedItems.add(more);
            displayItems = truncatedItems;
        } else
        {
            displayItems = items;
        }
        
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        
        // The container, title and grid are all sized to the full display width.
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams containerWaper = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerWaper);
        container.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        
        if(!TextUtils.isEmpty(title)) {
        	//添加标题
        	TextView share_hint = new TextView(context);
        	LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        	share_hint.setLayoutParams(tv_lp);
        	share_hint.setPadding(0, (int)(12 * density), 0, 0 );
        	share_hint.setGravity(Gravity.CENTER_HORIZONTAL);
        	share_hint.setText(this.title);
        	share_hint.setTextSize(11);
        	share_hint.setTextColor(Color.parseColor("#666666"));
        	share_hint.setSingleLine();
        	container.addView(share_hint);
        }
        
        gridView = new GridView(context);
        ViewGroup.LayoutParams gridViewWaper = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(gridViewWaper);
        gridView.setGravity(Gravity.CENTER);
        gridView.setPadding((int) (12 * density), (int) (12 * density), 
        		(int) (12 * density), (int) (12 * density));
        gridView.setVerticalSpacing((int) (24 * density));
        // Columns stretch to share the row width; the column count itself is fixed at five in
        // onCreate.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setColumnWidth((int)(60* density));
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        //屏蔽shareDialog点击item后的泛白、转动效果
        gridView.setSelector(new ColorDrawable(0));
        container.addView(gridView);
        
        // Same config check as for the mask: without the "open" flag the whole dialog layout
        // renders in software.
        if(!isHardwareShareEnabled() && container != null)
    	{
    		LoggerFactory.getTraceLogger().info("ShareDialog", "dealLayoutView");
    		container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
        
        //向下滑动超过50时关闭dialog
        gridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Records the press point; a release more than 50 units lower, in raw event pixels
				// not scaled by density, dismisses the dialog.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					touchDownY = event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					touchUpY = event.getY();
					if(touchUpY - touchDownY > 50)
					{
						dismiss();
					}
				}
				// Returning false leaves the event to the grid, so scrolling and item clicks still
				// work alongside the swipe check.
				return false;
			}
		});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init must run before setContentView, since it creates the container that becomes the
        // content.
        init(getContext());
        setContentView(container);
        Window window = this.getWindow();
        window.setGravity( Gravity.BOTTOM);  //设置窗口显示位置
        
        // Five columns, so the fifteen-cell cap fills at most three rows.
        gridView.setNumColumns(5);
        adapter = new MyAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Runs on every dismissal path, including swipes, item clicks and touches outside, and
        // takes out the mask that show added.
        setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				//删除maskView并释放view引用
				if(contentView != null)
				{
					contentView.removeView(maskView);
				}
				// With gridView nulled, a later refreshDialog skips the grid.
				maskView = null;
				gridView = null;
				container = null;
				contentView = null;
			}
		});
    }

    /**
     * Description: item的点击处理
     * @param position position　被点击的位置
     * 
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id)
    {
        // The click is acted on only when the animation ends, so the sheet slides out first; the
        // animation runs on the grid's parent, the container.
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(), ResUtils.getResId(getContext(), "anim", "slide_out_bottom"));
        mAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // position indexes displayItems as it was at click time; while the list is
                // truncated, positions 0 to 13 match the same entries of items, and after
                // expansion they index items directly.
                PopMenuItem item = displayItems.get(position);
                if (item.getType() == -1)
                {
                    // The "more" cell does not dismiss; instead the grid is rebuilt with the full
                    // item list.
                    refreshDialog(items);
                }
                else
                {
                    if (itemClickListener != null)
                    {
                        // Only the position is passed, so the listener must look it up in the list
                        // it supplied.
                        itemClickListener.onItemClick(position);
                    }
                    dismiss();
                }
                
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

        });
        ((View) parent.getParent()).startAnimation(mAnimation);
    }

    /**
     * 真正关闭分享框
     */
    protected void realDismiss()
    {
        // Calls Dialog.dismiss directly; the overridden dismiss wraps this with error logging and
        // clears the context.
        super.dismiss();
    }

    /**
     * Description:　刷新dialog
     */
    public void refreshDialog(ArrayList<PopMenuItem> actualItems)
    {
        // Afterwards the grid shows the given list; setting the adapter again rebuilds the
        // cells.
        if (adapter != null)
        {
            // Replacing displayItems also changes the list onItemClick reads, so later click
            // positions refer to actualItems.
            adapter.refresh(actualItems);
        }
        if (gridView != null)
        {
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Description:　设置item点击的监听
     * 
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    /**
     * "更多"和本地的item的adapter
     * @see #onCreate(android.os.Bundle)
     */
    private final class MyAdapter extends BaseAdapter
    {

        public MyAdapter() {
			super();
		}

		public final int getCount()
        {
            return displayItems.size();
        }

        public final Object getItem(int position)
        {
            return null;
        }

        public final long getItemId(int position)
        {
            return 0;
        }

        /**
         * Cells are built once and then recycled; the icon and label get fixed ids so a reused
         * convertView can find them again.
         */
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                LinearLayout ll = new LinearLayout(getContext());
                convertView = ll;
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                ll.setClickable(false);
                ll.addView(new ImageView(getContext()));
                ImageView view = (ImageView) ll.getChildAt(0);
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams((int)(46*density),
                        (int)(46*density));
                view.setLayoutParams(iconLp);
                // Selector background with 8dp padding inside the 46dp square icon.
                view.setBackgroundDrawable(getContext().getResources().getDrawable(ResUtils.getResId(getContext(), "drawable", "share_item_selector")));
                view.setPadding((int)(8 * density),(int)(8 * density), (int)(8 * density), (int)(8 * density));
                view.setId(256);
                ll.addView(new TextView(getContext()));
                TextView tv = (TextView) ll.getChildAt(1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = ((int) (9 * density));
                tv.setLayoutParams(lp);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setTextSize(11);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setId(512);
            }
            ImageView view = (ImageView) convertView.findViewById(256);
            TextView tv = (TextView) convertView.findViewById(512);
            PopMenuItem item = displayItems.get(position);
            // An item whose resource id is 0 falls back to its drawable.
            view.setImageResource(item.getResId());
            if(item.getResId() == 0) {
            	view.setImageDrawable(item.getDrawable());
            }
            tv.setText(item.getName());
            return convertView;
        }

        /**
         * Only swaps the backing list; the caller must notify or reset the adapter, as
         * refreshDialog does.
         */
        public final void refresh(ArrayList<PopMenuItem> allitems)
        {
            displayItems = allitems;
        }

    }

    /**
     * item被点击时的调用动作的接口
     * @see #setOnItemClickListener(OnItemClickListener)
     */
    public interface OnItemClickListener
    {
        /**
         * position is the index within the list that was displayed when the cell was tapped.
         */
        public void onItemClick(int position);
    }

    /**
     * The mask goes into the Activity's content view before the window opens, so it dims the
     * screen behind the sheet.
     */
    @Override
    public void show() {
        //加入背景遮罩层
        if(contentView != null)
            contentView.addView(maskView, maskLayoutParams);
        
        try {
            super.show();
        } catch (Throwable e) {
            // If showing fails, the mask is removed again so it does not stay on screen.
            if(contentView != null)
                contentView.removeView(maskView);
            LoggerFactory.getTraceLogger().warn("ShareDialog", e);
        }
    }
}
