/*
 * Base activity whose public hooks, from photo and video state to the RPC and preview error
 * handlers, all have empty bodies here, so a subclass overrides only the ones it needs. Its only
 * behavior is a centered short toast and hideProgressDialog, which forwards to the inherited
 * dismissProgressDialog.
 */
package com.alipay.android.phone.falcon.manager;

import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ui.BaseActivity;

public class FalconActivityBase extends BaseActivity {

  public void PhotoState() {
  }

  public void VideoState() {
  }

  public void setConfigParameters() {
  }

  public void setScreenMode() {
  }


  public void addListenerOnButton() {
  }

  public void Quit() {
  }

  /**
   * Messages handed here are dropped unless a subclass overrides this.
   */
  public void processDistribute(Message message) {
  }

  protected void toast(String msg) {
    Toast mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    mToast.setGravity(Gravity.CENTER, 0, 0);
    mToast.show();
  }

  /**
   * Ignores imageData here; only an override acts on it.
   */
  public void PostProcessRecog(final byte[] imageData) {
  }


  public void updateImageLocation() {
  }

  public void startNextTurnNow() {
  }

  public void handleRPC_Success() {
  }

  public void handleRPC_Service_Null() {
  }

  public void handleRPC_BizOverTime() {
  }

  public void handleRPC_Response_Fail() {
  }

  public void handleRPC_Fail_Catch() {
  }

  public void handleRPC_NotBegin() {
  }

  public void handlephotoCBErr() {
  }

  public void handlePrieviewCBErr() {
  }

  public void handlePitureDataNull() {
  }

  public void handlePreiviewDataNull() {
  }

  public void handleJustPreFail() {
  }

  public void handleJustPictureFail() {
  }

  public void onKeyDown() {
  }

  /** Closes the progress dialog that showProgressDialog opened. */
  public void hideProgressDialog() {
    dismissProgressDialog();
  }
}
