/*
 * Carries one script-originated call through the native event chain: the action name, its raw
 * argument string, the node it targets, and the native core and callback key needed to reply. A
 * nested Builder collects these values and build() copies them into the event; afterwards only the
 * target can change, through setTarget. Replies go back through
 * FBDocument.nativeCallJsMethodWithJson with the stored core and funcKey, and only while the
 * attached document is set and its mCore is non-zero.
 */
package com.alipay.android.app.birdnest.event;

import com.alipay.android.app.birdnest.page.BNNode;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.braletro.FBDocument;

public class BNEvent {

  private String   action;
  private String   args;
  private BNNode   target;
  private long     funcKey;
  private long     core;
  private FBDocument doc;

  public BNEvent(Builder builder) {
    this.action = builder.action;
    this.args = builder.args;
    this.target = builder.target;
    this.funcKey = builder.funcKey;
    this.core = builder.core;
    this.doc = builder.doc;
  }

  public String getAction() {
    return this.action;
  }

  public String getArgs() {
    return this.args;
  }

  public long getCore() {
    return this.core;
  }

  public long getFuncKey() {
    return funcKey;
  }

  public BNNode getTarget() {
    return this.target;
  }

  public void sendNativeResult(String ret) {
    // A missing document or one whose native core is zero drops the reply silently; the native
    // call uses the stored core value, not doc.mCore.
    if (doc != null && doc.mCore != 0) {
      FBDocument.nativeCallJsMethodWithJson(core, funcKey, ret);
    }
  }

  /**
   * Posts the reply through BNUtils.runOnMain, so plugins may call this from any thread.
   */
  public void sendNativeResultToMainLooper(final String ret) {
    if (doc != null && doc.mCore != 0) {
      BNUtils.runOnMain(new Runnable() {
        @Override
        public void run() {
          // Checked again inside the runnable because the document's core can become zero between
          // posting and running, in which case the reply is dropped.
          if (doc != null && doc.mCore != 0) {
            FBDocument.nativeCallJsMethodWithJson(core, funcKey, ret);
          }
        }
      });
    }
  }

  /**
   * The dispatcher calls this to fill in a fallback target when the event was built without one.
   */
  public void setTarget(BNNode node) {
    this.target = node;
  }

  /**
   * Fields left unset keep Java defaults, null for strings, target and doc and 0 for core and
   * funcKey; without a doc, both reply methods do nothing.
   */
  public static class Builder {
    private String   action;
    private String   args;
    private BNNode   target;
    private long     funcKey;
    private long     core;
    private FBDocument doc;

    public BNEvent build() {
      return new BNEvent(this);
    }

    public Builder setAction(String action) {
      this.action = action;

      return this;
    }

    public Builder setArgs(String args) {
      this.args = args;

      return this;
    }

    public Builder setCore(long core) {
      this.core = core;

      return this;
    }

    public Builder setDoc(FBDocument doc) {
      this.doc = doc;

      return this;
    }

    public Builder setFuncKey(long funcKey) {
      this.funcKey = funcKey;

      return this;
    }

    public Builder setTarget(BNNode target) {
      this.target = target;

      return this;
    }
  }
}
