/*
 * A modal loading dialog with a text label and either a spinning progress view or a status image.
 * The constructor inflates the layout and looks up the three child views. setDrawableType picks
 * which visual shows, and setShowText sets or hides the label. Call both before show().
 */
package com.belrovia.wealth.uiwidget.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.wealth.stockcommon.R;

/**
 *         功能：自定义带图片以及文字说明的dialog
 *         使用方法：
 *            //创建
 *            AFLoadingDialog dialog = new AFLoadingDialog(mContext);
 *            //设置说明文字
 *            dialog.setShowText(text);
 *            //设置文字所对应的图片（LOADING_NETWORK_UNAVAILABLE为网络异常的显示图片）
 *            dialog.setDrawableType(type);
 *            //显示
 *            dialog.show();
 *            //隐藏
 *            dialog.dismiss();
 */
public  class AFLoadingDialog extends Dialog{
    private TextView loadingTextView;
    private AFRotateLoadingView progressBar;
    private ImageView loadingImage;
    //LOADING_SYSTEM_ERROR：系统错误 LOADING_NETWORK_UNAVAILABLE：网络异常  LOADING_NETWORK_WEAK：网络卡   LOADING_FAIL：操作失败    LOADING_SUCCESS：操作成功     LOADING_ALERT： 警告   LOADING_PROGRESS：显示加载中
    public static final int LOADING_SYSTEM_ERROR = 1;
    public static final int LOADING_NETWORK_UNAVAILABLE = 2;
    public static final int LOADING_NETWORK_WEAK = 3;
    public static final int LOADING_FAIL = 5;
    /**
     * SUCCESS is 4 and FAIL is 5, so the constants are not in declaration order; setDrawableType
     * matches only on these values.
     */
    public static final int LOADING_SUCCESS = 4;
    public static final int LOADING_ALERT = 6;
    public static final int LOADING_PROGRESS = 7;
   public AFLoadingDialog(Context context){
        // The dialog takes its window theme from loading_dialog_style at construction, so the
        // window exists before getWindow() is used on the next line.
        super(context, R.style.loading_dialog_style);
       getWindow().setGravity(Gravity.CENTER);
       setContentView(R.layout.af_loading_dialog);
       loadingTextView=(TextView)findViewById(R.id.af_loading_new_text);
       progressBar=((AFRotateLoadingView)findViewById(R.id.af_loading_new_progressbar));
       progressBar.toggleToNight();
       loadingImage=(ImageView)findViewById(R.id.af_loading_new_img);
       // Touches outside do not close the dialog, but cancelable stays at the Dialog default, so
       // the back key can still cancel it.
       setCanceledOnTouchOutside(false);
    }
    /**
     * 设置显示类型
     */
    public void setDrawableType(int drawableType){
        // The progress view and the image are never both visible: PROGRESS shows the spinner, and
        // every other value shows the image.
        if(drawableType==LOADING_PROGRESS){
            progressBar.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);

            // NETWORK_UNAVAILABLE, NETWORK_WEAK and SYSTEM_ERROR share one drawable. An unknown
            // value still shows the image but leaves its background as it was, whether from the
            // layout or an earlier call.
            switch(drawableType){
                case LOADING_ALERT:
                    loadingImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.af_loading_alert));
                    break;
                case LOADING_FAIL:
                    loadingImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.af_loading_error));
                    break;
                case LOADING_NETWORK_UNAVAILABLE:
                case LOADING_NETWORK_WEAK:
                case LOADING_SYSTEM_ERROR:
                    loadingImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.af_loading_cry));
                    break;
                case LOADING_SUCCESS:
                    loadingImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.af_loading_ok));
                    break;
                default:

            }
        }
    }

    /**
     * 设置显示文案，文案为空时隐藏
     */
   public void setShowText(String text){
       // Null or empty text only hides the label. The old text stays set and reappears with the
       // next non-empty call.
       if(TextUtils.isEmpty(text)){
           loadingTextView.setVisibility(View.GONE);
           return;
       }
       loadingTextView.setVisibility(View.VISIBLE);
       loadingTextView.setText(text);
   }
}
