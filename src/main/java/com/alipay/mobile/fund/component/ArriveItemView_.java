/*
 * Subclass that fills ArriveItemView's view fields by inflating the arrive_item_view layout into
 * itself. Each constructor registers this view as the listener of its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, whose callback looks up the description
 * and radio button views and then runs init. The build methods run this sequence for views created
 * in code by calling onFinishInflate themselves.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APRadioButton;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArriveItemView_ extends ArriveItemView
  implements HasViews, OnViewChangedListener
{
  private boolean hasInflated = false;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public ArriveItemView_(Context context)
  {
    super(context);
    registerNotifier();
  }

  public ArriveItemView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    registerNotifier();
  }

  public ArriveItemView_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    registerNotifier();
    if (Boolean.FALSE)
    {
      ClassVerifier.class.toString();
    }
  }

  public static ArriveItemView build(Context context, AttributeSet attrs, int defStyle)
  {
    ArriveItemView_ view = new ArriveItemView_(context, attrs, defStyle);
    view.onFinishInflate();
    return view;
  }

  private void registerNotifier()
  {
    // Swaps in this instance's notifier so the static register call attaches to it, then puts the
    // previous notifier back so registration for other views is not redirected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static ArriveItemView build(Context context, AttributeSet attrs)
  {
    ArriveItemView_ view = new ArriveItemView_(context, attrs);
    view.onFinishInflate();
    return view;
  }

  public static ArriveItemView build(Context context)
  {
    ArriveItemView_ view = new ArriveItemView_(context);
    view.onFinishInflate();
    return view;
  }

  @Override
  public final void onFinishInflate()
  {
    // The flag prevents a second inflation, and a second init, if onFinishInflate is called more
    // than once, for example by build and again by the framework.
    if (!this.hasInflated)
    {
      this.hasInflated = true;
      inflate(getContext(), R.layout.arrive_item_view, this);
      this.viewChangedNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public final void onViewChanged(HasViews views)
  {
    this.descView = ((APTextView)views.findViewById(R.id.descView));
    this.selectRadioButton = ((APRadioButton)views.findViewById(R.id.selectRadioButton));
    // init runs only after both fields are assigned, because it configures the radio button.
    init();
  }
}
