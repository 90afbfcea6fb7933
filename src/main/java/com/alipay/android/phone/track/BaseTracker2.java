/*
 * Adds an on/off flag to SlamTrackerBase that starts false and that callers can set and read; the
 * shown code only stores it and never acts on it.
 */
package com.alipay.android.phone.track;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.renderer.RenderProcessor;

public abstract class BaseTracker2 extends SlamTrackerBase {
   private boolean enabled = false;

   BaseTracker2(GameProcessor gameProcessor, RenderProcessor renderProcessor) {
      super(gameProcessor, renderProcessor);
   }

   public void setEnabled(boolean enable) {
      this.enabled = enable;
   }

   public boolean getEnabled() {
      return this.enabled;
   }
}
