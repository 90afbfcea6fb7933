/*
 * A text block that can be long-pressed to copy and, when foldable, shows a fold button. Depending
 * on supportUnFold, the button either marks overflow with a "see more" label or toggles between
 * collapsed and full height. KnowLineCountTextView reports its Layout after each layout pass, and
 * the listener set in init picks the button's visibility and label from the line count and the
 * ellipsis on the last collapsed line. The expand state is kept in the bound BaseCard's processed
 * data under key 11, so it survives rebinding. setCardData should therefore precede setText, which
 * also checks the card for common-span handling. "Expanded" is detected as maxLines being
 * Integer.MAX_VALUE.
 */
package com.alipay.mobile.socialcardwidget.businesscard.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 包含展开收起的 textView
 *
 * 1 ) 长按  复制
 * 2 ) 点击  展开收缩
 *
 */
public class CommonTextView extends APLinearLayout implements View.OnClickListener {

	/**
	 * Plain-string copy of the last text set; the copy menu puts this on the clipboard.
	 */
	private String text;
    private Context context;
    private TextView foldButton;
    private KnowLineCountTextView contentView;
    private boolean canJump;
    private boolean canCopy;
    private String link;
    private BaseCard cardData;
    private CardEventListener eventListener;
    /**
     * Line limit for the collapsed state. Until setMaxLines is called it is Integer.MAX_VALUE, so
     * the content view counts as expanded.
     */
    private int collapsedMaxLines = Integer.MAX_VALUE;
    /**
     * Set by setIsFold; when false, the measure listener always hides the fold button.
     */
    private boolean foldable;
    private SingleChoiceContextMenu contextMenu;
    private List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>(); 
	/**
	 * false gives a static "see more" marker; true gives a clickable expand/collapse toggle.
	 */
	private boolean supportUnFold = false;

    /**
     * Returns false when copying is off, so the long press is not consumed. The menu is built
     * lazily and needs the context to be an Activity; if building fails, the error is logged, no
     * menu appears, and the press is still consumed.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
			if (!canCopy) {
			    return false;
			}
			try {
			    if (contextMenu == null) {
			        contextMenu = new SingleChoiceContextMenu((Activity) context);
			    }
			} catch (Exception e) {
			    SocialLogger.error("cawd", e); 
			}
			if (contextMenu != null) {
			    contextMenu.showDialog(null,menuItems,copyMenuListener);
			}
			return true;
        }
    };
    
	/**
	 * The only menu item is copy, so any position copies the full text and shows a success toast.
	 */
	private SingleChoiceContextMenu.ItemChoiceSelectListener copyMenuListener = new SingleChoiceContextMenu.ItemChoiceSelectListener() {

		@Override
		public void onItemClick(int position) {
			ClipboardManager clipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
			SocialSimpleToast.showToast(context, getResources().getString(R.string.copy_success), 0);
		}
	};
    

    /**
     * Enabling copy gives the content the theme's list-choice pressed background; disabling sets a
     * transparent background.
     */
    public void setCanCopy(boolean canCopy) {
        this.canCopy = canCopy;
        if(canCopy){
            applyListChoiceBackground(context, this.contentView);
        }else{
            this.contentView.setBackgroundColor(0);
        }
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public TextView getTextView(){
    	return this.contentView;
    }
    
    public void setIsFold(boolean isFold) {
    	this.foldable = isFold;
    }

    public void setTextColor(int color) {
        this.contentView.setTextColor(color);
    }
    
	/**
	 * The size is in pixels and is applied to the fold button too, so both stay the same size.
	 */
	public void setTextSize(int size) {
		this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		this.foldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}    
    
    public void setCardEventListener(CardEventListener listener) {
    	this.eventListener = listener;
    	
    }
    public void setCardData(BaseCard card) {
    	this.cardData = card;
    }

	public void setText(String text) {
        setText(text, null);
    }

    /**
     * refreshFoldButton runs before the text is applied, so the maxLines from the stored expand
     * state is already in place when the new text is laid out. Empty or null text hides both the
     * content and the button. Cards accepted by CommonUtil.isCommonSpanCard go through the
     * overload with the extra true flag.
     */
    public void setText(String text, Map<String, String>extraUTCPMap) {
        this.text = text;
        refreshFoldButton();
        if (TextUtils.isEmpty(text)) {
            this.contentView.setText("");
            this.contentView.setVisibility(View.GONE);
            this.foldButton.setVisibility(View.GONE);
        } else {
            if(CommonUtil.isCommonSpanCard(this.cardData)) {
                RichTextManager.getInstance().setTextAndParseCommonURI(contentView, text, true, extraUTCPMap);
            } else {
                RichTextManager.getInstance().setTextAndParseCommonURI(contentView, text,  extraUTCPMap);
            }
            this.contentView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Same flow for already-styled text: null becomes "" and hides the views, and no extra
     * tracking map is passed.
     */
    public void setText(Spanned text) {
        this.text = text == null ? "" : text.toString();
            refreshFoldButton();
            if (TextUtils.isEmpty(this.text)) {
                this.contentView.setText("");
                this.contentView.setVisibility(View.GONE);
                this.foldButton.setVisibility(View.GONE);
            } else {
                RichTextManager.getInstance().setText(contentView, text);
                this.contentView.setVisibility(View.VISIBLE);
            }
        }

    private void init(Context context) {
        this.context = context;
		inflate(context, R.layout.common_text, this);
        this.setOrientation(VERTICAL);
		this.contentView = (KnowLineCountTextView) findViewById(R.id.common_text);
		this.foldButton = (TextView) findViewById(R.id.common_text_btn);
        applyListChoiceBackground(this.context, this.contentView);

		// A single copy item with id 0, built once here and reused by every long press.
		menuItems.clear();
        SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
        menuItem.mItemId = 0;
        menuItem.mItemText = getResources().getString(R.string.context_menu_op_copy); 
        menuItems.add(menuItem);
		contentView.setOnLongClickListener(longClickListener);
        contentView.setOnTagEventListener(new onTagEvnentListener());
        contentView.setOnUrlEventListener(new onUrlEvnentListener());
        // For a card that is not uploading, the event listener gets the first chance to handle the
        // tap. The router jump runs only if there is no listener or it returns false, and only
        // when canJump is set.
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // state 1: the card is still uploading
                if(cardData!=null && cardData.state==1) {
                    CommonUtil.showUploadingToast(CommonTextView.this.context);
                } else if (eventListener == null || !eventListener.onWholeEventTrigger(cardData, link)) {
                    if (canJump) {
                        BaseCardRouter.jump(cardData, link);
                    }
                }
            }
        });
		// Called after each layout pass of the content view, with its current Layout.
		this.contentView
				.setOnLineCountMeasureListener(new KnowLineCountTextView.OnLineCountMeasureListener() {

					@Override
					public void onLineCountMeasure(Layout layout) {
						if (!foldable) {
							foldButton.setVisibility(View.GONE);						
							return;
						}
						if (layout != null) {
							int lineCount = layout.getLineCount();
	                        if (!supportUnFold) {
	                            // Without the toggle, the button shows only when the text reaches
	                            // the limit and the last visible line (index collapsedMaxLines -
	                            // 1) is ellipsized. For example, with a limit of 3, a 3-line
	                            // layout whose third line ends in an ellipsis shows it.
	                            if (lineCount >= collapsedMaxLines) {
	                                if (layout.getEllipsisCount(collapsedMaxLines - 1) > 0) {
	                                	foldButton.setVisibility(View.VISIBLE);
	                                } else {
	                                	foldButton.setVisibility(View.GONE);
	                                }
	                            } else {
	                            	foldButton.setVisibility(View.GONE);
	                            }
	                        } else {
	                            // With a card the stored state decides; without one, the current
	                            // maxLines does.
	                            boolean expanded = cardData != null ? isExpanded() : isMaxLinesUnlimited();
	                            // More lines than the limit means the text is shown in full, so
	                            // the label offers collapse; exactly the limit with an ellipsis
	                            // means it is cut, so the label offers expand. For example, with a
	                            // limit of 4, a 7-line expanded text gets the collapse label.
	                            if (lineCount > collapsedMaxLines) {
	                            	foldButton.setVisibility(View.VISIBLE);
	                            	foldButton.setText(CommonTextView.this.context
										.getString(R.string.commontext_collapse)); 
	                            } else if (lineCount == collapsedMaxLines) {
	                                if (layout.getEllipsisCount(collapsedMaxLines - 1) > 0) {
	                                	foldButton.setVisibility(View.VISIBLE);
	                                	foldButton.setText(CommonTextView.this.context
												.getString(R.string.commontext_expand)); 
	                                } else {
	                                	foldButton.setVisibility(View.GONE);
	                                }
	                            } else {
	                            	foldButton.setVisibility(View.GONE);
	                            }
	                            // Re-applies the state with a relayout. expand and collapse do
	                            // nothing when maxLines already matches, so once the state is
	                            // stable this does not start another layout pass.
	                            if (expanded) {
	                                expand(true);
	                            } else {
	                                collapse(true);
	                            }
	                        }
						} else {
							foldButton.setVisibility(View.GONE);
						}
					}
				});
	}
	
    /**
     * Forwards rich-text tag clicks to the card event listener as sub-view event "id_text_tag". An
     * exception from the listener is logged and counts as unhandled.
     */
    class onTagEvnentListener implements RichTextView.onTagEvnentListener {

        @Override
        public boolean onClick(String tagName, String tagValue) {
            boolean ret = false;
            if (eventListener != null) {
                try {
                    ret = eventListener.onSubViewEventTrigger(cardData, "id_text_tag", tagName);
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
            SocialLogger.info("cawd", "CommonTextView html tag clicked=" + ret + " tag=" + tagName);
            return ret;
        }
    }

    /**
     * Forwards URL clicks as sub-view event "id_text_url" with the URL, using the same error
     * handling as tag clicks.
     */
    class onUrlEvnentListener implements RichTextView.onUrlEvnentListener {

        @Override
        public boolean onClick(String url) {
            boolean ret = false;
            if (eventListener != null) {
                try {
                    ret = eventListener.onSubViewEventTrigger(cardData, "id_text_url", url);
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
            SocialLogger.info("cawd", "CommonTextView url tag clicked=" + ret + " tag=" + url);
            return ret;
        }
    }

	/**
	 * Reads listChoiceBackgroundIndicator from the current theme and sets it as the view
	 * background.
	 */
	private static void applyListChoiceBackground(Context context, View view) {
		TypedArray t = context.getTheme()
		    .obtainStyledAttributes(
		        new int[] { android.R.attr.listChoiceBackgroundIndicator });
		Drawable draw = t.getDrawable(0);
		t.recycle();
		view.setBackgroundDrawable(draw);
	}

	/**
	 * Only with the toggle enabled does this view handle fold-button clicks; otherwise the button
	 * is made non-clickable.
	 */
	public void setSupportUnFold(boolean supportUnFold) {
        this.supportUnFold = supportUnFold;
        if (this.supportUnFold) {
        	this.foldButton.setOnClickListener(this);
        } else {
        	this.foldButton.setClickable(false);
        }
    }

    /**
     * Applied to the content view at once, so the text starts collapsed at this limit.
     */
    public void setMaxLines(int maxLines) {
        collapsedMaxLines = maxLines;
        this.contentView.setMaxLines(collapsedMaxLines);
    }

    // processed data key 11 holds the unfold state of the text
    private void expand(boolean isRestLayout) {
	// Does nothing when the view is already unlimited, so the stored flag is not rewritten and no
	// relayout is requested. Callers pass false when a text change will lay the view out anyway.
	if (!isMaxLinesUnlimited()) {
	    this.contentView.setMaxLines(Integer.MAX_VALUE);
	    // Only visibility is set here; the measure listener sets the label.
	    this.foldButton.setVisibility(View.VISIBLE);
	    if (cardData != null) {
		cardData.putProcessedData(11, Boolean.valueOf(true));
		}
		if (isRestLayout) {
			this.contentView.requestLayout();
		}
	    }

    }

	/**
	 * Mirror of expand: acts only when the view is currently unlimited, and restores the collapsed
	 * limit and the stored flag.
	 */
	private void collapse(boolean isRestLayout) {
	if (isMaxLinesUnlimited()) {
            this.contentView.setMaxLines(collapsedMaxLines);
		if(cardData!=null) {
			cardData.putProcessedData(11, Boolean.valueOf(false));
		}
		if(isRestLayout) {
			this.contentView.requestLayout();
        }
	    }

    }

	/**
	 * A missing card, or a missing or non-Boolean value under key 11, counts as collapsed.
	 */
	private boolean isExpanded() {
		if (cardData != null) {
			Object obj = cardData
			        .getProcessedData(11);
			if (obj instanceof Boolean) {
				return ((Boolean) obj).booleanValue();
			}
		}
		return false;
	}

	private boolean isMaxLinesUnlimited() {
        return this.contentView.getMaxLines() == Integer.MAX_VALUE;
    }

	/**
	 * With the toggle, restores the current card's stored state before new text is shown. Without
	 * it, the button only carries the "see more" label.
	 */
	private void refreshFoldButton() {
		if (supportUnFold) {
			boolean isExpand = isExpanded();
			if (isExpand) {
				expand(false);
			} else if (!isExpand) {
				collapse(false);
			}
		} else {
			foldButton.setText(context
			        .getString(R.string.see_more_recommend));
		}
	}


    /**
     * The toggle direction comes from the current maxLines, not the stored flag.
     */
    @Override
    public void onClick(View v) {
	if (v == foldButton) {
	    if (!supportUnFold) {
		SocialLogger.error("cawd", " should not be here");
	    } else {
		if (isMaxLinesUnlimited()) { // 展开
		    collapse(true);
		} else {
		    expand(true);
		}
	    }
	}
    }

    public CommonTextView(Context context) {
        super(context);
        init(context);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

}
