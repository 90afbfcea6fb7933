/*
 * Download callback for the large word image: if loading fails it falls back to drawing the word
 * from its unicode value via showUnicodeWord, while progress and success are ignored.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;

final class ImageDownloadCallback
  implements APImageDownLoadCallback
{
  final RenderDetailRunnable parent;
  /**
   * Kept so the error path knows which word's unicode value to show.
   */
  final WordDetailVO wordDetail;

  ImageDownloadCallback(RenderDetailRunnable paramRenderDetailRunnable, WordDetailVO paramWordDetailVO)
  {
    this.parent = paramRenderDetailRunnable;
    this.wordDetail = paramWordDetailVO;
  }

  public final void onError(APImageDownloadRsp paramAPImageDownloadRsp, Exception paramException)
  {
    this.parent.activity.showUnicodeWord(this.wordDetail.unicode);
  }

  public final void onProcess(String paramString, int paramInt)
  {
  }

  public final void onSucc(APImageDownloadRsp paramAPImageDownloadRsp)
  {
  }
}
