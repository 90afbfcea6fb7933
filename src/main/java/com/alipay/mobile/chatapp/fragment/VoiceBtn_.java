/*
 * Builds the voice-button fragment's view and binds its child views into fields inherited from
 * VoiceBtn. In onCreate the instance makes its own notifier the current one just long enough to
 * register itself, then restores the previous notifier. onCreateView keeps the superclass view if
 * there is one and otherwise inflates message_voice_btn. onViewCreated fires the notifier, which
 * calls onViewChanged to look up four child views and then run afterViews. Each method first
 * passes its arguments to PatchProxy.proxy, and a result marked isSupported replaces the body.
 */
package com.alipay.mobile.chatapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoiceBtn_
  extends VoiceBtn
  implements HasViews, OnViewChangedListener
{
  /**
   * Hook handed to every PatchProxy.proxy call in this class; each call's isSupported flag decides
   * whether the normal body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Assigned only in onCreateView, so findViewById returns null for any id until the view has been
   * created.
   */
  private View rootView;
  /**
   * Per-instance notifier that receives this fragment's listener registration and is later fired
   * from onViewCreated.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();


  @Override
  public final View findViewById(int id)
  {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
    // View lookups go through rootView, which is what lets onViewChanged resolve children while
    // passing this fragment as the HasViews.
    return patchProxyResult.isSupported ? (View) patchProxyResult.result : this.rootView == null ? null : this.rootView.findViewById(id);
  }


  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      // replaceNotifier hands back the notifier that was current, so the registration below lands
      // in viewChangedNotifier_ and the old one can be put back afterward.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
      // When this step is taken over by a proxy result, no listener is registered, and
      // onViewChanged is never called from onViewCreated.
      if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
      }
      super.onCreate(savedInstanceState);
      // Restored only after super.onCreate, so any registration made during the superclass call
      // also goes to this instance's notifier.
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    // Example: if super returns null, message_voice_btn is inflated with attachToRoot false, so it
    // is not added to container here; either way rootView ends up holding the returned view.
    return patchProxyResult.isSupported ? (View) patchProxyResult.result : (this.rootView = super.onCreateView(inflater, container, savedInstanceState)) == null ? (this.rootView = inflater.inflate(R.layout.message_voice_btn, container, false)) : this.rootView;
  }


  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
      // All four fields are assigned before afterViews runs, so afterViews can use them; an id
      // missing from the layout leaves its field null.
      this.recordingBtnText = ((APTextView) hasViews.findViewById(R.id.ms_recordingBtn_text));
      this.voiceContainer = hasViews.findViewById(R.id.ms_voiceContainer);
      this.recordingBtn = hasViews.findViewById(R.id.ms_recordingBtn);
      this.emptyBtn = hasViews.findViewById(R.id.ms_emptyBtn);
      afterViews();
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
      super.onViewCreated(view, savedInstanceState);
      // Runs after super.onViewCreated and calls onViewChanged(this) on the registered listener,
      // binding the fields.
      this.viewChangedNotifier_.notifyViewChanged(this);
    }
  }
}
