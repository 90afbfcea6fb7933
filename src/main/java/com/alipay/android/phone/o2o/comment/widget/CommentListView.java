/*
 * A vertical LinearLayout that shows each reply to one comment as an inflated row with a single
 * styled text line. setDatas stores the comment JSON, the replies and the display extras, then
 * notifyDataSetChanged drops all rows and rebuilds them. Merchant replies get a title, the content
 * and an optional voucher or red-packet icon line. User replies read "name 回复 name: content", and
 * the last row gets a "view all" link when the total exceeds three. CommonUtils.hasLorreZo()
 * decides whether names and titles become clickable spans. Each row's CircleMovementMethod decides
 * whether a tap goes to a span or to the item click listener, and each handled click logs a
 * tracking event built from commentInfo.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.publish.model.ReplyInfo;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListView extends LinearLayout {

	public static final String TAG = "CommentListView";
	
	/**
	 * Appears only as spmBaseIndex+1 in tracking point suffixes and, unchanged, as the position
	 * argument of the my-comment URL.
	 */
	int spmBaseIndex ;
	JSONObject activityInfo;
	private String bonusAmount;
	OnItemClickListener itemClickListener;
	/**
	 * Never null after setDatas, which swaps in an empty list for null.
	 */
	List<ReplyInfo> replies;
	JSONObject commentInfo;
	private OnItemLongClickListener itemLongClickListener;
	private String commentId;
	/**
	 * The server-side total of replies, which may exceed replies.size(). A value above 3 adds the
	 * "view all" link.
	 */
	private int totalReplyCount;
	private String voucherText;
	/**
	 * %s takes commentId and %d takes spmBaseIndex.
	 */
	private String myCommentUrlFormat = "alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s&position=%d&appClearTop=false";
	private String personalHomeUrlFormat = "lorrezo://platformapi/startapp?appId=30000003&target=personalHome&uid=%s&appClearTop=false";
	
	private LayoutInflater inflater;
	/**
	 * Set only by initAttrs, so it stays 0 when the view is built with the context-only
	 * constructor.
	 */
	private int itemSelectorColor;

	public CommentListView(Context context) {
		super(context);
	}

	public CommentListView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.initAttrs(attributeset);
	}

	public CommentListView(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
		this.initAttrs(attributeset);
	}
	
    @NonNull
    private SpannableString buildIconText(String content, String textColor, int iconRes, float width, float height) {
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable = getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, DensityUtil.dip2px(getContext(), width), DensityUtil.dip2px(getContext(),height));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @NonNull
    private SpannableString buildClickableText(String content, final String id, final String type) {

        SpannableString spannableString;
        if (StringUtils.isEmpty(content)) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(content);
            SpannableClickable detailClickableSpan = new SpannableClickable(0xFF576D9D) {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals("detail",type)) {
                        AlipayUtils.executeUrl(id);
                        LogCatLog.i(TAG, id);
                        
                        Map<String, String> args = new HashMap<>();
		    			// commentInfo is read when the span is clicked, not when it is built, so
		    			// it reflects the latest setDatas. It must be non-null by then.
		    			args.put("shopid",commentInfo.getString("shopid"));
		    			args.put("commid",commentInfo.getString("commentId"));
		    			JSONObject itemJo = commentInfo.getJSONObject("itemInfo");
		    			if (itemJo == null) {
		    				args.put("itemid","");
		    			} else {
		    				args.put("itemid",itemJo.getString("itemId"));
		    			}
		    			String pointId = "a13.b49.c126.d22492_%d";
		    			// With spmBaseIndex 2 the point is "a13.b49.c126.d22492_3".
		    			SpmMonitorWrap.behaviorClick(view.getContext(),String.format(pointId,spmBaseIndex+1), args);
                    } else if (TextUtils.equals("personPage",type)){
                    	AlipayUtils.executeUrl(String.format(personalHomeUrlFormat,id));
                    	LogCatLog.i(TAG, String.format(personalHomeUrlFormat,id));
                    	
                    	Map<String, String> args = new HashMap<>();
		    			args.put("shopid",commentInfo.getString("shopid"));
		    			args.put("commid",commentInfo.getString("commentId"));
		    			JSONObject itemJo = commentInfo.getJSONObject("itemInfo");
		    			if (itemJo == null) {
		    				args.put("itemid","");
		    			} else {
		    				args.put("itemid",itemJo.getString("itemId"));
		    			}
		    			String pointId = "a13.b49.c126.d22490_%d";
		    			SpmMonitorWrap.behaviorClick(view.getContext(),String.format(pointId,spmBaseIndex+1), args);
                    }
                }
            };
            spannableString.setSpan(detailClickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


	public List<ReplyInfo> getDatas() {
		return this.replies;
	}

	public OnItemClickListener getOnItemClickListener() {
		return this.itemClickListener;
	}
	
	public OnItemLongClickListener getOnItemLongClickListener() {
		return this.itemLongClickListener;
	}

	protected void initAttrs(AttributeSet attributeset) {

		// Reads the PraiseListView styleable set. The item selector colour falls back to grey_f5,
		// and the finally block recycles the TypedArray even if getColor throws.
		TypedArray typedArrays = this.getContext().getTheme()
				.obtainStyledAttributes(attributeset, R.styleable.PraiseListView, 0, 0);
		try {
			itemSelectorColor = typedArrays.getColor(R.styleable.PraiseListView_item_selector_color,getResources().getColor(R.color.grey_f5));
		} finally {
			typedArrays.recycle();
		}
	}

	@SuppressLint("InflateParams")
	public void notifyDataSetChanged() {
		
		// Clears the old rows first, so repeated calls never duplicate rows, and a null or empty
		// list leaves the layout empty.
		removeAllViews();
		if (replies==null || replies.size() == 0) {
			return;
		}

		// One LayoutParams instance is shared by every row.
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i=0; i < replies.size(); i++)
		{
			if (inflater == null) {
				inflater = LayoutInflater.from(getContext());
			}
			// Inflated without a parent, so the row takes its size from params when added.
			View itemView = inflater.inflate(R.layout.item_comment, null, false);
			final APTextView apTextView = (APTextView) itemView.findViewById(R.id.commentTv);
			// Each row gets its own movement method, because the method keeps state from one touch
			// event to the next. Both press colours are itemSelectorColor.
			final CircleMovementMethod movementMethod = new CircleMovementMethod(itemSelectorColor, itemSelectorColor);
			String pointId;
			pointId = "a13.b49.c126.d22490_%d";
			// The text gets the d22490 tag and the row the d22491 tag. The last row's tag is
			// replaced with d22492 when it carries the "view all" link.
			SpmMonitorWrap.setViewSpmTag(String.format(pointId,spmBaseIndex+1), apTextView);
			pointId = "a13.b49.c126.d22491_%d";
			SpmMonitorWrap.setViewSpmTag(String.format(pointId,spmBaseIndex+1), itemView);
            ReplyInfo replyInfo = this.replies.get(i);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Merchant replies never get the "view all" link. That is added only in the user-reply
            // branch.
            if (TextUtils.equals(replyInfo.getReplyType(), "MERCHANT")) {
                String replyTitle = "商家回复：";
                Map<String, String> extend = this.replies.get(i).getExtend();
                // The extend map's string "true" for hasActivity switches the title and, below,
                // also enables the red-packet line.
                if (extend != null && TextUtils.equals("true", extend.get("hasActivity"))) {
                    replyTitle = "评价小秘书";
                }
                // Names and titles are links only when hasLorreZo() is true. Otherwise they are
                // plain text.
                if (!CommonUtils.hasLorreZo()) {
                    spannableStringBuilder.append(new SpannableString(replyTitle));
                } else {
                    spannableStringBuilder.append(buildClickableText(replyTitle, "", ""));
                }

                // The voucher line wins over the activity line. It needs a non-null voucherText, a
                // non-null extend and hasVoucher equal to "true", and the content then ends with a
                // newline so the icon line starts below it.
                if (!(voucherText == null || extend == null || !TextUtils.equals("true", extend.get("hasVoucher")))) {
                    //有优惠券显示优惠券信息
                    spannableStringBuilder.append(replyInfo.getContent() + "\n");
                    spannableStringBuilder.append(buildIconText("  " + voucherText, "#ff5900", R.drawable.icon_voucher, 14, 10));
                    apTextView.setLineSpacing(DensityUtil.dip2px(getContext(), 1.5F), 1.0f);
                } else if (!(activityInfo == null || extend == null || !TextUtils.equals("true", extend.get("hasActivity")))) {
                    //有商家活动显示商家响应内容及红包信息
                    apTextView.setLineSpacing(DensityUtil.dip2px(getContext(), 1.5F), 1.0f);
                    spannableStringBuilder.append(replyInfo.getContent() + "\n");
                    spannableStringBuilder.append(buildIconText("  " + bonusAmount + "元现金红包", "#ff5900", R.drawable.comment_bonus_icon, 10, 11.7f));
                } else {
                    spannableStringBuilder.append(replyInfo.getContent());
                }
            } else {
                String replyUserName = replyInfo.getReplyUserName();
                String toUserName = replyInfo.getToUserName();

                if (!CommonUtils.hasLorreZo()) {
                    spannableStringBuilder.append(new SpannableString(replyUserName));
                } else {
                    spannableStringBuilder.append(buildClickableText(replyUserName, replyInfo.getReplyUserId(), "personPage"));
                }

                // The "回复 name" part is added only when the reply targets a user, so a direct
                // reply reads just "name: content".
                if (!TextUtils.isEmpty(toUserName)) {
                    if (!CommonUtils.hasLorreZo()) {
                        SpannableString toUserNameSpan = new SpannableString(" 回复 ");
                        toUserNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, toUserNameSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannableStringBuilder.append(toUserNameSpan);
                        spannableStringBuilder.append(new SpannableString(toUserName));
                    } else {
                        spannableStringBuilder.append(" 回复 ");
                        spannableStringBuilder.append(buildClickableText(toUserName, replyInfo.getToUserId(), "personPage"));
                    }
                }

                spannableStringBuilder.append(": ");
                spannableStringBuilder.append(replyInfo.getContent());
                // Only the last row gets the link, and only when the total exceeds 3. For example,
                // a total of 5 with 3 rows puts "\n查看全部5条回复" on the row at index 2.
                if(totalReplyCount > 3 && i == replies.size() - 1) {
                    final String content = String.format(myCommentUrlFormat, commentId, spmBaseIndex);
                    if (!CommonUtils.hasLorreZo()) {
                        String detailText = "\n查看全部"+totalReplyCount+"条回复  ";
                        int arrow = R.drawable.comment_more_detail_arrow;
                        SpannableString temp = new SpannableString(detailText);
                        Drawable leftDrawable = getResources().getDrawable(arrow);
                        leftDrawable.setBounds(0, 0, DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(),10));
                        ImageSpan imageSpan = new ImageSpan(leftDrawable, ImageSpan.ALIGN_BASELINE);
                        // The trailing space of detailText is drawn as the arrow icon. The click
                        // span covers every character before it, so tapping the arrow itself hits
                        // no span.
                        temp.setSpan(imageSpan,temp.length()- 1, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        temp.setSpan(new SpannableClickable(Color.parseColor("#888888")) {
                            @Override
                            public void onClick(View view) {
                                AlipayUtils.executeUrl(content);
                            }
                        }, 0, temp.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(temp);
                    } else {
                        String moreText = "\n查看全部" + totalReplyCount + "条回复";
                        SpannableString spannableString = buildClickableText(moreText, content, "detail");
                        spannableStringBuilder.append(spannableString);
                    }
                    // Wider line spacing for the row that carries the two-line link.
                    apTextView.setLineSpacing(DensityUtil.dip2px(getContext(), 3.5F), 1.1f);
                    pointId = "a13.b49.c126.d22492_%d";
                    SpmMonitorWrap.setViewSpmTag(String.format(pointId,spmBaseIndex+1), itemView);
                }
            }

            apTextView.setText(spannableStringBuilder);

            apTextView.setMovementMethod(movementMethod);
			// Captured as final so the listener reports this row's index even after the loop moves
			// on.
			final int itemPostion = i;
	        apTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A row click counts only when a listener is set and the last finger-down
						// missed every span. Otherwise the span's own click has already run.
						if((itemClickListener != null && movementMethod.isPassToTv())) {
							itemClickListener.onItemClick(itemPostion, v);
							Map<String, String> args = new HashMap<>();
			    			args.put("shopid",commentInfo.getString("shopid"));
			    			// The reply id is looked up in replies at click time by the captured
			    			// index.
			    			args.put("objectid",replies.get(itemPostion).getReplyId());
			    			args.put("commid",commentInfo.getString("commentId"));
			    			JSONObject itemJo = commentInfo.getJSONObject("itemInfo");
			    			if (itemJo == null) {
			    				args.put("itemid","");
			    			} else {
			    				args.put("itemid",itemJo.getString("itemId"));
			    			}
			    			String pointId = "a13.b49.c126.d22491_%d";
							SpmMonitorWrap.behaviorClick(v.getContext(),String.format(pointId,spmBaseIndex+1), args);
							
						}
					}
				});

			if (itemView != null) {

				this.addView(itemView, i, params);
			} else {

				throw new NullPointerException("listview item layout is null, please check getView()...");
			}
		}

	}

	/**
	 * listData null becomes an empty list. Every field is assigned before notifyDataSetChanged,
	 * because rendering and the click handlers read them.
	 */
	public void setDatas( JSONObject commentInfo,final List<ReplyInfo> listData,String voucherText,  JSONObject activityInfo, int totalReplyCount,String commentId,int spmBaseIndex,String bonusAmount) {
		List<ReplyInfo> tmpData = listData;
		if (tmpData == null) {
			tmpData = new ArrayList<ReplyInfo>();
		}

		this.commentId = commentId;
		this.voucherText = voucherText;
		this.activityInfo = activityInfo;
		this.totalReplyCount = totalReplyCount;
		this.spmBaseIndex = spmBaseIndex;
		this.commentInfo = commentInfo;
		this.bonusAmount = bonusAmount;
		
		this.replies = tmpData;
		notifyDataSetChanged();
	}


	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.itemClickListener = clickListener;

	}
	
	public void setOnItemLongClickListener (OnItemLongClickListener clickListener) {
		this.itemLongClickListener=clickListener;
	}
	

	// 监听item点击事件

	public interface OnItemClickListener {
		/**
		 * position is the reply's index in the list given to setDatas.
		 */
		public void onItemClick(int position, View view);
	}
	public interface OnItemLongClickListener {
		public void onItemLongClick(int position);
	}
}
