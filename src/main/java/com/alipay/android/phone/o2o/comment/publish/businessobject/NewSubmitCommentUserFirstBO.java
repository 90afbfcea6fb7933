/*
 * Builds the first customer-side page, showing an animated smile for a chosen grade together with
 * its title text. setData picks the title from a string-array resource and the animation from a
 * fixed list of four asset files, both by the same index.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.multimedia.widget.APMGifView;

public class NewSubmitCommentUserFirstBO {
    /**
     * 新反馈界面的顾客评价第一屏
     * @param context context
     * @param parent rootview parent
     */
    public NewSubmitCommentUserFirstBO(Context context, ViewGroup parent) {
        mSmileTitles = context.getResources().getStringArray(R.array.comment_smile_title);
        // 初始化视图
        mRootView = LayoutInflater.from(context).inflate(R.layout.new_submit_comment_user_first, parent, false);

        // Pivot at the top-right corner, the mirror of the merchant pages' top-left pivot.
        mRootView.setPivotX(CommonUtils.getScreenWidth());
        mRootView.setPivotY(0);

        gif_icon_bg = (APMGifView) mRootView.findViewById(R.id.gif_icon_bg);
        mCommentSmileDesc = (TextView) mRootView.findViewById(R.id.tag_desc);
    }

    private String[] mSmileTitles;
    private View mRootView;
    protected TextView mCommentSmileDesc; // 微笑的描述
    protected APMGifView gif_icon_bg;
    /**
     * Indexed in parallel with the smile titles, from bad at index 0 up to recommend at index 3.
     */
    private String[] gifNames = new String[]{
            "bad_light.gif",
            "common_light.gif",
            "satisfy_light.gif",
            "recommend_light.gif",
    };

    /**
     * get rootview
     *
     * @return view
     */
    public View getView() {
        return mRootView;
    }

    /**
     * 设置微笑界面的gif内容
     *
     * @param index 微笑等级, 只有4种
     */
    public void setData(int index) {
        // index must lie within 0 to 3 and within the title array, or these array reads throw
        // ArrayIndexOutOfBoundsException.
        if (mCommentSmileDesc != null) {
            mCommentSmileDesc.setText(mSmileTitles[index]);
        }

        if (gif_icon_bg != null) {
            final APMGifView.Options gifOptions = new APMGifView.Options();
            // Each call reinitialises the animation from the asset path and plays it with a loop
            // count of 2.
            gifOptions.loopCount = 2;
            gif_icon_bg.init("file:///[asset]/" + gifNames[index], gifOptions);
            gif_icon_bg.startAnimation();
        }
    }
}
