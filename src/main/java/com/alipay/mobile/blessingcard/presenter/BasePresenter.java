/*
 * Base presenter that lazily inflates one root view and moves it between containers. attach
 * removes the view from any old parent, takes the context from the new container, creates the view
 * only on the first call, adds it unless it is already a child, and then runs the onAttach hook.
 * detach removes the view and runs onDetach.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.mobile.common.utils.LogCatUtil;

public abstract class BasePresenter {

  protected Context context;
  protected View rootView;

  @SuppressWarnings("unchecked")
  public final <T extends View> T findViewById(int id) {
    return rootView != null ? (T) rootView.findViewById(id) : null;

  }


  public final View attach(ViewGroup container, boolean addToContainer) {

    detachRootViewFromParent();

    this.context = container.getContext();

    // The root view is built once and reused, so later attaches move the same view instead of
    // inflating it again.
    if (rootView == null) {
      this.rootView = createView(container);
    }

    if (addToContainer) {
      if (getRootViewParent() != container) {
        addCreatedView(container, rootView);
      }
    }

    onAttach(container);

    return rootView;
  }

  public View attach(ViewGroup container) {
    return attach(container, true);
  }

  public void onAttach(ViewGroup container) {

  }

  public final void detach() {
    detachRootViewFromParent();

    onDetach();

    LogCatUtil.info("BlessingCard","presenter.detach");
  }

  public void onDetach() {

  }

  public abstract View createView(ViewGroup container);

  public void onResume() {

  }

  public void onPause() {

  }

  public final View getRootView() {
    return this.rootView;
  }

  /**
   * Gets the ViewParent object of the root view.
   * @return The ViewParent object of the root view.
   */
  private ViewParent getRootViewParent() {
    return (rootView == null || rootView.getParent() == null) ? null : rootView.getParent();
  }

  /**
   * Prefers the context captured at attach, falls back to the root view's context, and returns
   * null before any view exists.
   */
  public Context getContext() {
    if (context != null) {
      return context;
    } else if (rootView != null) {
      return rootView.getContext();
    } else {
      return null;
    }
  }

  private void detachRootViewFromParent() {
    if (rootView != null && rootView.getParent() != null) {
      // Assumes any parent is a ViewGroup, which holds for views added through attach with
      // addView.
      ViewGroup oldViewParent = (ViewGroup) rootView.getParent();
      oldViewParent.removeView(rootView);
    }
  }

  private void addCreatedView(ViewGroup container, View rootView) {
    container.addView(rootView);
  }
}
