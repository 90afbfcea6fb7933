/*
 * Handler bound to the node root's looper that runs view events on the node side. dispatchMessage
 * drops each message once the node root is gone or removed, and handleMessage then calls the root
 * node or node root according to the what code. Both are held weakly, so a queued message does not
 * keep them alive. Messages carrying a Param are answered by writing the result back into that
 * Param and notifying AsyncView.MainSync.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.util.LG;

import java.lang.ref.WeakReference;

class AsyncView$ADHandler extends Handler
{
  /**
   * Set by setRootNode; handleMessage returns early once either reference has been cleared.
   */
  WeakReference<ADRootNode> mNode;
  WeakReference<ADNodeRootImpl> mNodeRootImpl;

  AsyncView$ADHandler(ADNodeRootImpl paramADNodeRootImpl)
  {
    // Messages are handled on the node root's looper, not on the thread that posts them.
    super(paramADNodeRootImpl.getLooper());
    this.mNodeRootImpl = new WeakReference<ADNodeRootImpl>(paramADNodeRootImpl);
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  /**
   * Names a message code for logs. For example, 2 gives View_onLayout, and a code with no case
   * such as 42 gives UNKNOWN:42.
   */
  static String whatToString(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return "UNKNOWN:" + paramInt;
    case 1:
      return "View_onMeasure";
    case 2:
      return "View_onLayout";
    case 3:
      return "View_requestLayout";
    case 4:
      return "View_onVisibilityChanged";
    case 5:
      return "View_onAttachedToWindow";
    case 6:
      return "View_onDetachedFromWindow";
    case 7:
      return "View_onScreenStateChanged";
    case 8:
      return "View_onTouchModeChanged";
    case 260:
      return "View_dispatchConfigurationChanged";
    case 9:
      return "View_onRtlPropertiesChanged";
    case 769:
      return "View_bindData";
    case 770:
      return "View_onChildViewMeasured";
    case 771:
      return "View_onChildViewRequestLayout";
    case 257:
      return "View_dispatchTouchEvent";
    case 258:
      return "View_dispatchGenericMotionEvent";
    case 259:
      return "View_dispatchKeyEvent";
    case 513:
      return "View_focusSearch";
    case 514:
      return "View_requestFocus";
    case 515:
      return "View_onFocusChanged";
    case 516:
    }
    return "View_getFocusedRect";
  }

  @Override
  public void dispatchMessage(Message paramMessage)
  {
    // The check sits here, before handleMessage, so messages already queued at removal are dropped
    // rather than run.
    ADNodeRootImpl localADNodeRootImpl = (ADNodeRootImpl)this.mNodeRootImpl.get();
    if ((localADNodeRootImpl == null) || (localADNodeRootImpl.isRemoved()))
      LG.w("AsyncView", "ADHandler.dispatchMessage, msg: " + paramMessage + " ignored because ADNodeRootImpl is null or removed.");
    else
      super.dispatchMessage(paramMessage);
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    ADRootNode localADRootNode = (ADRootNode)this.mNode.get();
    ADNodeRootImpl localADNodeRootImpl = (ADNodeRootImpl)this.mNodeRootImpl.get();
    if ((localADRootNode == null) || (localADNodeRootImpl == null))
      return;
    AsyncView$Param localParam;
    // Synchronous requests store their result in the Param and wake the thread waiting on MainSync
    switch (paramMessage.what)
    {
    // Codes with no case here, such as 2, are ignored.
    default:
      return;
    case 1:
      localADRootNode.onMeasure(paramMessage.arg1, paramMessage.arg2);
      return;
    case 3:
      localADRootNode.requestLayout(paramMessage.arg1, paramMessage.arg2);
      return;
    case 4:
      localADRootNode.onViewVisibilityChanged(paramMessage.arg1, paramMessage.arg2);
      return;
    case 5:
      localADNodeRootImpl.dispatchAttachedToWindow();
      // A -1 in either argument means no size was passed, so no layout is requested.
      if ((paramMessage.arg1 != -1) && (paramMessage.arg2 != -1))
        localADRootNode.requestLayout(paramMessage.arg1, paramMessage.arg2);
      return;
    case 6:
      localADNodeRootImpl.dispatchDetachedFromWindow();
      return;
    case 7:
      localADNodeRootImpl.handleScreenStateChange(paramMessage.arg1 == 1);
      return;
    case 8:
      localADNodeRootImpl.ensureTouchMode(paramMessage.arg1 == 1);
      return;
    case 9:
      localADRootNode.setLayoutDirection(paramMessage.arg1);
      return;
    case 257:
      localParam = (AsyncView$Param)paramMessage.obj;
      // The boolean result travels back as 1 or 0 in arg1, which the waiting caller reads after
      // the notify.
      localParam.arg1 = localADRootNode.dispatchTouchEvent((MotionEvent)localParam.obj1) ? 1 : 0;
      // notify must run while holding MainSync's monitor, or it throws
      // IllegalMonitorStateException.
      synchronized (AsyncView.MainSync)
      {
        AsyncView.MainSync.notify();
      }
      return;
    case 258:
      localParam = (AsyncView$Param)paramMessage.obj;
      localParam.arg1 = localADRootNode.dispatchGenericMotionEvent((MotionEvent)localParam.obj1) ? 1 : 0;
      synchronized (AsyncView.MainSync)
      {
        AsyncView.MainSync.notify();
      }
      return;
    case 259:
      localParam = (AsyncView$Param)paramMessage.obj;
      localParam.arg1 = localADRootNode.dispatchKeyEvent((KeyEvent)localParam.obj1) ? 1 : 0;
      synchronized (AsyncView.MainSync)
      {
        AsyncView.MainSync.notify();
      }
      return;
    case 260:
      localADNodeRootImpl.updateConfiguration((Configuration)paramMessage.obj, false);
      return;
    case 513:
      localParam = (AsyncView$Param)paramMessage.obj;
      // Here arg1 carries the search direction in and obj1 carries the found node out.
      localParam.obj1 = localADRootNode.focusSearch(localParam.arg1);
      synchronized (AsyncView.MainSync)
      {
        AsyncView.MainSync.notify();
      }
      return;
    case 514:
      localParam = (AsyncView$Param)paramMessage.obj;
      // arg1 goes in as the direction and comes back as 1 or 0, and obj1 holds the Rect passed
      // along.
      localParam.arg1 = localADRootNode.requestFocus(localParam.arg1, (Rect)localParam.obj1) ? 1 : 0;
      synchronized (AsyncView.MainSync)
      {
        AsyncView.MainSync.notify();
      }
      return;
    case 515:
      // An arg1 of 1 means focus was gained, so focus is cleared only when it was lost.
      if (paramMessage.arg1 != 1)
        localADNodeRootImpl.clearFocus();
      return;
    case 516:
      localParam = (AsyncView$Param)paramMessage.obj;
      ADNode localADNode = localADRootNode.getFocusedChild();
      // The focused child's rect is preferred; with no focused child, the root node fills the
      // caller's Rect itself.
      if (localADNode != null)
        localADNode.getFocusedRect((Rect)localParam.obj1);
      else
        localADRootNode.getFocusedRect((Rect)localParam.obj1);
      synchronized (AsyncView.MainSync)
      {
        AsyncView.MainSync.notify();
      }
      return;
    case 769:
      localADNodeRootImpl.scheduleTraversals();
      return;
    case 770:
      localADRootNode.onChildViewMeasured();
      return;
    // obj is the proxy node whose view asked for layout.
    case 771:
      ((ADProxyNode)paramMessage.obj).viewRequestLayout();
      return;
    }
  }

  /**
   * Stores the root node weakly; handleMessage skips messages once it has been collected.
   */
  void setRootNode(ADRootNode paramADRootNode)
  {
    this.mNode = new WeakReference<ADRootNode>(paramADRootNode);
  }
}
