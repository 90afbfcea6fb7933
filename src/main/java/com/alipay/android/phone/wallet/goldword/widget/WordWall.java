/*
 * Horizontal row of words, one TextSwitcher per entry, with at most one word focused. refresh
 * rebuilds the row only when the entry count changes. It then restyles every slot and binds each
 * WordDetailVO to its current view as tag and text, together with a click listener that calls
 * focusItem. focusItem, stash and recover move or clear focus through focusIndex, which is -1 when
 * nothing is focused. Focusing pulses the word's text size, and refreshes after the first flip
 * each word in with a Y rotation. Both animations run only when animationEnabled, which is decided
 * once in initView from configuration.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import com.alipay.android.phone.wallet.goldword.R;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.font.FontManager;
import com.alipay.android.phone.wallet.goldword.model.WordSizeConfig;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.ArrayList;
import java.util.List;

public class WordWall extends AULinearLayout
{
  /**
   * One switcher per word, in display order. Index i matches data.get(i) from the last refresh.
   */
  private List<TextSwitcher> switchers;

  /** True if we should animate word replacing. */
  private boolean animationEnabled;
  /** Number of words. */
  private int count;
  /** Current focus word's index . */
  int focusIndex;
  /**
   * May be null. Clicks then still move focus, but nothing is notified.
   */
  WordWall.OnItemClickListener itemClickListener;
  /**
   * Cleared by the first refresh, so only that refresh skips the rotation.
   */
  private boolean firstRefresh = true;
  /** Color of focused word. */
  private int focusedTextColor = Color.parseColor("#F8C487");
  /** Color of not focused word. */
  private int normalTextColor = Color.parseColor("#7FF8C487");

  private ViewSwitcher.ViewFactory viewFactory = new WordViewFactory(this);

  public WordWall(Context context)
  {
    this(context, null);
  }

  public WordWall(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  public WordWall(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView()
  {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    switchers = new ArrayList<TextSwitcher>();

    // Animation stays on unless the value is "off" in any case. "on" is passed as the fallback.
    String status = ConfigManager.getInstance().getConfig("GoldWord_AnimationStatus", "on");
    animationEnabled = !"off".equalsIgnoreCase(status);

    if (animationEnabled)
    {
      // This block runs only when animation is already on, so device entries can only turn it off.
      List<WordSizeConfig> configs = ConfigManager.getInstance().getWordSizeConfigs();
      if ((configs != null) && (configs.size() > 0))
      {
        for (WordSizeConfig config : configs)
        {
          if ((config == null) || (TextUtils.isEmpty(config.animationStatus)))
            continue;
          String model = config.buildModel;
          // Entries whose apiLevel does not parse as an integer are skipped.
          // Entries with an empty animationStatus are skipped first.
          int apiLevel;
          try
          {
            apiLevel = Integer.parseInt(config.apiLevel);
          }
          catch (NumberFormatException e)
          {
            continue;
          }
          // Matching entries are ANDed together, so for the same model and API level, statuses
          // "on" and "off" end disabled.
          if ((Build.MODEL.equals(model)) && (Build.VERSION.SDK_INT == apiLevel))
            animationEnabled &= "on".equalsIgnoreCase(config.animationStatus);
        }
      }
    }
  }

  /**
   * Restyles the previous focused slot (if any) as normal and the new one as focused, updates the
   * DpTextView checked states and focusIndex, then pulses the word. index must be within
   * switchers. If it equals focusIndex, the slot is reset and then refocused.
   */
  final void focusItem(int index)
  {
    TextSwitcher switchedTo = switchers.get(index);
    AUTextView focused = (AUTextView)switchedTo.getCurrentView();
    // -1 means nothing was focused, so there is no previous slot to reset.
    if (this.focusIndex == -1)
    {
      switchedTo.setBackgroundResource(R.drawable.word_wall_focus_bg);
      focused.setTextColor(this.focusedTextColor);
    }
    else
    {
      TextSwitcher lastSwitcher = switchers.get(this.focusIndex);
      AUTextView lastFocused = (AUTextView)lastSwitcher.getCurrentView();

      lastSwitcher.setBackgroundResource(R.drawable.word_wall_normal_bg);
      lastFocused.setTextColor(this.normalTextColor);

      switchedTo.setBackgroundResource(R.drawable.word_wall_focus_bg);
      focused.setTextColor(this.focusedTextColor);

      if ((lastFocused instanceof DpTextView))
        ((DpTextView)lastFocused).setChecked(false);
    }

    this.focusIndex = index;

    if ((focused instanceof DpTextView))
      ((DpTextView)focused).setChecked(true);
    animateScale(focused);
  }

  /**
   * Animate the word replacing with an 3D rotation animation.
   */
  public void animateRotation(View view, boolean disable)
  {
    // The disable flag lets refresh skip the turn on its first fill even when animation is on.
    if ((!this.animationEnabled) || (disable))
      return;
    // Turns the view around Y from -180 to 0 degrees over 250 ms at a constant rate.
    ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("rotationY", new float[] { -180.0F, 0.0F }) });
    rotationAnimator.setDuration(250L);
    rotationAnimator.setInterpolator(new LinearInterpolator());
    rotationAnimator.start();
  }

  /**
   * Do aniamtion for current view (usually the current focused word) text scaling.
   */
  public void animateScale(View view) {
    // Views that are not TextViews are ignored, because the textSize property needs
    // setTextSize(float).
    if ((!this.animationEnabled) || (!(view instanceof TextView)))
      return;
    TextView textView = (TextView)view;
    // Grows the text from 28 to 36.4 (1.3 times) over 150 ms, decelerating.
    // WordItemAnimatorListener then restores 28dp.
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("textSize", new float[] { 28.0F, 36.4F }) });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(150L);
    animator.setRepeatMode(2);
    animator.addListener(new WordItemAnimatorListener(this, textView));
    animator.start();
  }

  /**
   * Focuses the first slot whose current view's tag equals detail. If detail is null or no tag
   * matches, focus is unchanged.
   */
  public void recover(WordDetailVO detail) {
    if (detail == null)
      return;
    for (int i = 0; i < switchers.size(); i++)
    {
      TextSwitcher switcher = switchers.get(i);
      if (detail.equals((WordDetailVO)switcher.getCurrentView().getTag()))
      {
        focusItem(i);
        break;
      }
    }
  }

  /**
   * A null or empty list changes nothing. focus true marks the first word and false clears focus,
   * by styling only, with no animateScale call or listener call.
   */
  public void refresh(List<WordDetailVO> data, boolean focus)
  {
    if ((data != null) && (data.size() > 0))
    {
      this.focusIndex = (focus ? 0 : -1);
      // Switchers are rebuilt only on the first fill or a count change. With the same count, the
      // existing views are rebound.
      if ((this.count == 0) || (data.size() != this.count))
      {
        this.count = data.size();

        removeAllViews();
        switchers.clear();
        // Spread the items evenly across the screen width
        int margin = this.count > 1 ? (Misc.getScreenWidth() - Misc.dpToPx(24) - Misc.dpToPx(50) * this.count) / (this.count - 1) : 0;
        // Gaps get integer-divided space: if dpToPx(24) is 72 and dpToPx(50) is 150, four words on
        // a 1080px screen give (1080-72-600)/3 = 136. A single word gets 0, which avoids division
        // by zero.
        for (int i = 0; i < this.count; i++)
        {
          TextSwitcher switcher = new TextSwitcher(getContext());
          switcher.setBackgroundResource(R.drawable.word_wall_normal_bg);
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          if (i != 0)
            lp.leftMargin = margin;
          // setFactory creates the switcher's two child views at once through WordViewFactory.
          switcher.setFactory(this.viewFactory);
          addView(switcher, lp);
          this.switchers.add(switcher);
        }
      }
      // Only the very first refresh skips the rotation. Every later call rotates all words, even
      // when the data is the same.
      boolean disableRotation = this.firstRefresh;
      if (this.firstRefresh)
        this.firstRefresh = false;
      for (int i = 0; i < this.count; i++)
      {
        WordDetailVO detail = data.get(i);
        TextSwitcher switcher = this.switchers.get(i);
        // This is the switcher's current child. Text is set on it directly, so the switcher never
        // swaps children here.
        AUTextView textSwitcher = (AUTextView)switcher.getCurrentView();

        if (i == this.focusIndex)
        {
          switcher.setBackgroundResource(R.drawable.word_wall_focus_bg);
          textSwitcher.setTextColor(this.focusedTextColor);
        }
        else
        {
          switcher.setBackgroundResource(R.drawable.word_wall_normal_bg);
          textSwitcher.setTextColor(this.normalTextColor);
        }
        if ((switcher.getCurrentView() instanceof DpTextView))
          ((DpTextView)switcher.getCurrentView()).setChecked(i == this.focusIndex);

        // recover later matches against this tag.
        textSwitcher.setTag(detail);
        textSwitcher.setText(Misc.decodeHexCodePoint(detail.unicode));
        textSwitcher.setContentDescription(TextUtils.isEmpty(detail.word) ? detail.tips : detail.word);
        textSwitcher.setTypeface(FontManager.getInstance().getTypeface(detail.unicode));
        // A new listener each refresh captures i and detail and replaces the earlier one.
        textSwitcher.setOnClickListener(new WordItemClickListener(this, i, textSwitcher, detail));

        animateRotation(textSwitcher, disableRotation);
      }
    }
  }

  public void setOnItemClickListener(WordWall.OnItemClickListener listener)
  {
    this.itemClickListener = listener;
  }

  /**
   * Clears focus without animation or listener calls. It is a no-op when nothing is focused or the
   * row is empty.
   */
  public void stash()
  {
    if ((this.focusIndex == -1) || (switchers.size() <= 0))
      return;
    TextSwitcher lastSwitcher = switchers.get(this.focusIndex);
    AUTextView lastFocused = (AUTextView)lastSwitcher.getCurrentView();

    lastSwitcher.setBackgroundResource(R.drawable.word_wall_normal_bg);
    lastFocused.setTextColor(this.normalTextColor);

    this.focusIndex = -1;

    if ((lastFocused instanceof DpTextView))
      ((DpTextView)lastFocused).setChecked(false);
  }

  /**
   * Receives the WordDetailVO of a newly focused word from WordItemClickListener.
   */
  public abstract interface OnItemClickListener
  {
    public abstract void onItemClick(Object item);
  }
}
