/*
 * Shows one privacy question as a grid of selectable text or image options and passes the chosen
 * values to the hosting ShieldActivity. onCreate reads the question and settings from the fragment
 * arguments. onCreateView builds the grid and ties option taps to selectedValues and
 * selectedCount, enabling the next button only when exactly correctNum options are chosen. For
 * image questions, a TimerRunnable ticks once per second and reads imageLoadResults, which
 * loadImage callbacks fill in per position. After 20 seconds with images still pending it asks the
 * user to retry through getQuestions, or reports failure with result 1001; retryCount and
 * imageLoadEnabled are static and so are shared by all instances of this fragment.
 */
package com.alipay.mobile.verifyidentity.module.shield.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.adapter.image.ImageUtilFactory;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.image.ImageLoadListener;
import com.alipay.mobile.verifyidentity.image.ImageUtil;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.rpc.shield.response.PrivacyQuestionOptionView;
import com.alipay.mobile.verifyidentity.rpc.shield.response.PrivacyQuestionView;
import com.alipay.mobile.verifyidentity.utils.VIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ShieldFragment extends Fragment {

	String logTag = "ShieldFragment";
	
	/**
	 * Set to 2 columns for text questions and 3 for image questions; the image item height is
	 * derived from this column layout.
	 */
	protected ShieldGridView mGridView;
    private TextView questionTextView;
    private Button nextButton;
	/**已选择的答案值*/
	
	List<String> selectedValues = new ArrayList<String>();
	/** 正确选项个数*/
	int correctNum = 0;
	/** 已选中的数量 */
	int selectedCount = 0;

	/** 当前处理的是第几个题*/
	private int handlingQuestionIndex = -2;
	

    private String displayType;
    private boolean hasOthers;
    private TextView otherWayTextView;

	/** 定时器 */
	private Handler handler = new Handler();
    /** 定时器执行间隔时间 */
	private int intervalMillis = 1*1000;
	/** 已经执行的时间 */
	private int elapsedMillis = 0;
	/** 允许的最大下载时长 */
	private int timeoutMillis = 20 * 1000;
	/** 图片下载结果 */
	HashMap<String, Boolean> imageLoadResults = new HashMap<String, Boolean>();
	/** 重试次数：最大为3次 */
	static int retryCount = 0;
	/** 图片加载状态：加载异常时，停止未加载的图片 */
	static boolean imageLoadEnabled = true; 
	
	private String token;
	private String vid;
	
	/**
	 * Parsed in onCreate from the DATA argument; the adapter and the click handler both index its
	 * options list by grid position, so position pos always means options.get(pos).
	 */
	PrivacyQuestionView question;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle; a missing int key reads as 0 and
		// a missing boolean as false, per Bundle defaults.
		displayType = getArguments().getString("displayType");
		hasOthers = getArguments().getBoolean("HAS_OTHERS");
		handlingQuestionIndex = getArguments().getInt("handlingQuestionIndex");
		token = getArguments().getString("token");
		vid = getArguments().getString("vid");
		question = JSON.parseObject(getArguments().getString("DATA"), PrivacyQuestionView.class);
		if (null != question) {
			// correctNum caps how many options may be chosen; if parsing failed it stays 0, so no
			// tap can select anything and the next button stays disabled.
			correctNum = question.correctNum;
			VerifyLogCat.i(logTag, "Shield fragment input parameter: " + question.propName);
		} else {
			VerifyLogCat.i(logTag, "Shield fragment input parameter parse error");
		}
		// logBehaviour reports handlingQuestionIndex plus one, so the logged index is 1-based.
		logBehaviour(BehaviourIdEnum.OPENPAGE, "UC-MobileIC-150527-01", "mdtmfw");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shield_fragment, container, false);
		mGridView = (ShieldGridView) view.findViewById(R.id.grid);
		// Only "text" (any case) gives the text layout; any other value, null included, is treated
		// as images and starts the load timer, whose first tick already counts as one elapsed
		// second.
		if ("text".equalsIgnoreCase(displayType)) {
			mGridView.setNumColumns(2);
		} else {
			mGridView.setNumColumns(3);
			//开启定时器
			handler.post(new TimerRunnable());
		}
        questionTextView = (TextView) view.findViewById(R.id.question_text);
        nextButton = (Button) view.findViewById(R.id.nextStep);

        questionTextView.setText(question.text);
        mGridView.setAdapter(new GridViewAdapter());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
            	String value = question.options.get(pos).value;
                VerifyLogCat.i(logTag, "position:"+pos+", value:"+value);
            	ImageView selectImageView = (ImageView) v.findViewById(R.id.select);
            	RelativeLayout edgeLayout = (RelativeLayout)v.findViewById(R.id.edge);
                // A selected option can always be deselected, but a new one is added only below
                // correctNum; with correctNum 2 and two chosen, a third tap does nothing until one
                // is cleared.
                if (selectedValues.contains(value)) {
                	selectedValues.remove(value);
                	selectedCount--;
                	edgeLayout.setVisibility(View.GONE);
                	selectImageView.setBackgroundResource(R.drawable.shield_select);
                } else if (selectedCount < correctNum) {
                	selectedValues.add(value);
                	selectedCount++;
                	edgeLayout.setVisibility(View.VISIBLE);
                	selectImageView.setBackgroundResource(R.drawable.shield_selected);
                }
                updateNextButton();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logBehaviour(BehaviourIdEnum.CLICKED, "UC-MobileIC-150527-02", "mddjtj");
                ((ShieldActivity)getActivity()).onNextStep(selectedValues);
            }
        });
        updateNextButton();
        // The alternative-method link stays hidden unless HAS_OTHERS was set in the arguments.
        if (hasOthers) {
            otherWayTextView = (TextView) view.findViewById(R.id.use_other_way);
            otherWayTextView.setVisibility(View.VISIBLE);
            otherWayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logBehaviour(BehaviourIdEnum.CLICKED, "UC-MobileIC-150527-03", "mdxzqtfs");
                    VIUtils.goOtherVerifyProduct(MicroModuleContext.getInstance(), getActivity(), 
                    		((ShieldActivity)getActivity()).getModule());
                }
            });
        }
        return view;
	}
	
	public class GridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		GridViewAdapter() {
		}

		@Override
		public int getCount() {
			// An absent options list yields an empty grid rather than an error.
			return (question.options != null) ? question.options.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (question.options != null) ? question.options.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// New rows are inflated and tagged with a ViewHolder; recycled rows reuse the tagged
			// holder, so the holder's imageUrl belongs to the view, not to a position.
			if (convertView == null) {
				if ("text".equalsIgnoreCase(displayType)) {
					convertView = inflater.inflate(R.layout.shield_item_text, parent, false);
				} else {
					convertView = inflater.inflate(R.layout.shield_item_pic, parent, false);
					ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
					DisplayMetrics dm = new DisplayMetrics(); 
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Makes image cells square. Below API 11: (widthPixels - 7) / 3, e.g. 1080
					// gives 357. API 11 to 15: width minus grid padding over the column count,
					// e.g. (1080 - 15 - 15) / 3 = 350. From API 16, where GridView.getColumnWidth
					// exists, the measured column width is used.
					if (Build.VERSION.SDK_INT < 11) { 
						layoutParams.height = (dm.widthPixels - 7) / 3;
					} else if (Build.VERSION.SDK_INT < 16) {
						layoutParams.height = 
								(dm.widthPixels - mGridView.getPaddingLeft() - mGridView.getPaddingRight())
								/ mGridView.getNumColumns();
					} else {
						layoutParams.height = mGridView.getColumnWidth();
					}
					//图片项的高度与列宽一致
					convertView.setLayoutParams(layoutParams);
				}
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
				viewHolder.textView = (TextView)convertView.findViewById(R.id.shield_option_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			PrivacyQuestionOptionView item =  ((PrivacyQuestionOptionView)getItem(position));
			RelativeLayout textLayout = (RelativeLayout)convertView.findViewById(R.id.shield_option_text_layout);
			textLayout.setVisibility(TextUtils.isEmpty(item.displayText) ? View.GONE : View.VISIBLE);
			viewHolder.textView.setText(item.displayText);
			// Starts a download only when the URL differs from the one this view last requested,
			// so rebinding the same row does not restart it. A null displayUrl equals the holder's
			// initial null, so no load starts and nothing is recorded for that position.
			if (!"text".equalsIgnoreCase(displayType) && !TextUtils.equals(item.displayUrl, viewHolder.imageUrl)) {
				viewHolder.imageUrl = item.displayUrl;
				loadImage(position, item.displayUrl, viewHolder.imageView);
			}

			return convertView;
		}
	}
	
	private class TimerRunnable implements Runnable {
		@Override
		public void run() {
			// Loading is re-enabled on every tick; only the timeout branch below switches it off.
			imageLoadEnabled = true;
			// Ticks run every intervalMillis, so the 20th tick brings elapsedMillis to 20000 and
			// reaches timeoutMillis.
			elapsedMillis += intervalMillis;
			VerifyLogCat.i(logTag, "Download image has cost[ " + elapsedMillis/1000 +" ]seconds...");
			if (!isActivityAlive()) {
				//Activity已销毁或正在销毁中，停止定时器
				VerifyLogCat.i(logTag, "Shield Activity has closed, stop timing");
				return;
			} else if (elapsedMillis >= timeoutMillis) {
				// 20s中后，如果仍存在图片未加载成功，则提示用户错误信息
				if (hasPendingImages()) {
					// 需要停止未加载完的图片的加载工作
					imageLoadEnabled = false;
					VerifyLogCat.i(logTag, "Download the pictures more than or equal to 20 seconds, can be judged as a timeout");
					// Counts 0 and 1 offer a retry; at count 2 the failure dialog is shown instead
					// and the count returns to 0.
					if (retryCount < 2) {
						// 提示重试
						((ShieldActivity)getActivity()).alert(
								null, 
								getResources().getString(R.string.vi_imagetimeout_retry),
								getResources().getString(R.string.verifyidentity_confirm),
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The retry count grows only when the user confirms the
										// dialog, not when it is shown.
										++retryCount;
										if (!isActivityAlive()) {
											VerifyLogCat.i(logTag, "Shield Activity has closed when try to get Questions");
											return;
										} else {
											((ShieldActivity)getActivity()).getQuestions();
										}
									}
								},
								null,
								null);
						// The timer is not rescheduled after a timeout dialog; if getQuestions
						// starts a new round, that round needs its own timer.
						return;
					} else {
						// 达到重试上限，提示图片超时失败
						VerifyLogCat.i(logTag, "Image load timeout for 3 times, prompt failure");
						// Reset before the failure dialog so the next verification starts with a
						// full set of retries.
						retryCount = 0;
						((ShieldActivity)getActivity()).alert(
								null, 
								getResources().getString(R.string.vi_imagetimeout_failure),
								getResources().getString(R.string.verifyidentity_confirm),
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (!isActivityAlive()) {
											VerifyLogCat.i(logTag, "Shield Activity has closed when try to call back");
											return;
										} else {
											((ShieldActivity)getActivity()).notifyResult(
													new DefaultModuleResult("1001"));
										}
									}
								},
								null,
								null);
						return;
					}
					
				} else {
					//20s的时候记录一下上报点即可，图片已经加载完毕
					VerifyLogCat.i(logTag, "Record point to 20 seconds, all images have loaded at this time");
					// Timeout was reached with every image loaded, so the timer simply stops.
					return;
				}
			}
			// 未达到20s时
			if (hasPendingImages()) {
				// Keeps polling only while images are pending; once all report success the timer
				// ends on its own.
				handler.postDelayed(this, intervalMillis);
			} else {
				VerifyLogCat.i(logTag, "All images have loaded");
			}			
		}
	}

	final void updateNextButton() {
		// With correctNum 3, two selections leave the button disabled and the third enables it;
		// correctNum 0 always disables it.
		if (selectedCount > 0 && selectedCount == correctNum) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

    /**
     * The host activity must be a ShieldActivity, because the question id comes from it through
     * the cast.
     */
    final void logBehaviour(BehaviourIdEnum behaviourId, String spm, String subPage) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("index", String.valueOf(handlingQuestionIndex + 1));
        VerifyBehavorLogger.logBehavor(behaviourId,
                spm, "20000666",
                subPage, token, vid, ((ShieldActivity)getActivity()).getQuestionId(), map);
    }
    
	/**
	 * imageUrl records the last URL requested for this recycled view, which getView compares
	 * against to skip repeat downloads.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
		String imageUrl;
	}

	/**
	 * 加载图片
	 */
	private void loadImage(final int position, final String url, final ImageView imageView) {
		// 图片加载状态，加载异常后，停止未加载完成的图片加载
		if (!imageLoadEnabled) {
			VerifyLogCat.i(logTag, "The current shield page temporarily is not allowed to load images");
			return;
		}
		if (!isActivityAlive()) {
			VerifyLogCat.i(logTag, "Shield Activity is closed, stop to load images");
			return;
		}
		VerifyLogCat.i(logTag, "start to download image: " + url);
		ImageUtil imageUtil = ImageUtilFactory.getImageUtil(getActivity());
		imageUtil.loadImage(url, imageView, getResources().getDrawable(R.drawable.shield_default), new ImageLoadListener() {
			
			@Override
			public void onSuccess(String url) {
				VerifyLogCat.i(logTag, "Image download success: " + url);
				// Results are keyed by position as a string, so repeated loads for one position
				// overwrite a single entry.
				imageLoadResults.put(String.valueOf(position), true);
			}
			
			@Override
			public void onStart(String url) {
			}
			
			@Override
			public void onProgress(String url, double progress) {
			}
			
			@Override
			public void onFailure(String failedUrl, int errorId, String errorMsg) {
				VerifyLogCat.i(logTag, "Image download failure: " + failedUrl);
				// A failed download is requested again at once, until it succeeds, loading is
				// disabled or the activity finishes; the false result is stored after the new
				// request is issued.
				loadImage(position, url, imageView);
				imageLoadResults.put(String.valueOf(position), false);
			}
			
			// Cancellation counts as a failed load, so that position stays pending.
			public void onCancel(String url) {
				VerifyLogCat.i(logTag, "Image download failure: " + url);
				imageLoadResults.put(String.valueOf(position), false);
			}
		});
	}

	/**
	 * 是否还存在未加载完的图片
	 */
	private boolean hasPendingImages() {
		boolean pendingImages = false;
		if (null != question.options) {
			// Pending if some position never reported, or any reported entry is false; e.g. 9
			// options with 9 entries, one of them false, is still pending.
			if (imageLoadResults.size() < question.options.size()) {
				pendingImages = true;
			} else {
				for (Entry<String, Boolean> entry : imageLoadResults.entrySet()) {
					if (!entry.getValue()) {
						pendingImages = true;
						break;
					}
				}
			}
		} else {
			// With no options list nothing can be pending, so the timer stops.
			VerifyLogCat.i(logTag, "Image URL list is empty, as have finished loading");
		}
		return pendingImages;
	}
	
	/**
	 * 判断Activity是否存在和正在销毁
	 */
	final boolean isActivityAlive() {
		// Treats a detached fragment or a finishing activity as gone; timer ticks and dialog
		// callbacks check this before using the activity.
		if (getActivity() == null || getActivity().isFinishing()) {
			return false;
		} else {
			return true;
		}
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		VerifyLogCat.i(logTag, "onDestroy");
		// Restores the shared static flag so that a later instance can load images even after this
		// one timed out.
		imageLoadEnabled = true;
	}
    
}
