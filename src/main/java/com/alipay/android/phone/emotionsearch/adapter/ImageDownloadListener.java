/*
 * Callback that receives an emotion item once its file is downloaded, along with the saved path
 * and the item's position in the list.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;

public  interface ImageDownloadListener {

    public void onImageDownloaded(EmotionItem item, String path, int position);
}
