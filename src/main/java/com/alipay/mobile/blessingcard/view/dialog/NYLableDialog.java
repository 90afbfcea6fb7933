/*
 * Shows a card dialog built from a ForestMarkModelVoPB carried in the fragment arguments. onCreate
 * Base64-decodes the "cardJson" argument, parses it with Wire into a PrizeModelVoPB and keeps its
 * forestMarkModelVo, finishing the host activity when no model results. onViewCreated then fills
 * the header background, header word image and content image from that model and wires the receive
 * button, close icon and back key. Receive sets receiveClicked and hands the dialog to
 * dialogListener; close and back clear receiveClicked, dismiss the dialog and finish the activity.
 * Each method first offers its call to PatchProxy and skips its own body when the proxy reports
 * the call as supported.
 */
package com.alipay.mobile.blessingcard.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.giftprod.common.service.facade.wufu.vo.ForestMarkModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.PrizeModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.squareup.wire.Wire;

/**
 * 新年标签页
 */
public class NYLableDialog extends BaseExternalDialog implements View.OnClickListener {
    /**
     * Passed to PatchProxy.proxy at the top of each method; when the proxy reports a call as
     * supported, its result replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in onCreate from the decoded arguments; while it is null, onViewCreated binds
     * no views and sets no listeners.
     */
    private ForestMarkModelVoPB forestMarkModel;
    private APImageView titleBgImage;
    private APImageView titleTextImage;
    private APImageView contentTextImage;
    private APButton receiveButton;
    private APImageView closeImage;

    /**
     * Holds only the most recent dialog made by newInstance; onDestroy of any instance sets it
     * back to null.
     */
    private static NYLableDialog instance;

    /**
     * The bundle must carry a non-empty Base64 string under "cardJson" that parses to a prize with
     * a forestMarkModelVo, or onCreate finishes the host activity.
     */
    public static NYLableDialog newInstance(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true,
                "newInstance(android.os.Bundle)", new Class[]{Bundle.class}, NYLableDialog.class);
        if (proxyResult.isSupported) {
            return (NYLableDialog) proxyResult.result;
        } else {
            instance = new NYLableDialog();
            instance.setArguments(bundle);
            instance.setStyle(1, R.style.thumbs_dialog_not_fullscreen);
            return instance;
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Only the receive button uses this listener; the close icon has its own listener set in
        // onViewCreated. With no dialogListener the tap does nothing and receiveClicked keeps its
        // value.
        if (view == this.receiveButton) {
            if (this.dialogListener != null) {
                // The flag is set before onReceive, so the listener already sees it as true.
                receiveClicked = true;
                this.dialogListener.onReceive(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // With no activity there is nothing to finish, so the method only logs and forestMarkModel
        // stays null.
        if (this.getActivity() == null) {
            LogCatUtil.error("BlessingCard", "NYLableDialog dialog getactivity is null");
            return;
        }
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle == null) {
            // No arguments means no card to show, so the host activity is closed.
            this.getActivity().finish();
        } else {
            try {
                String cardJson = argumentsBundle.getString("cardJson");
                if (!TextUtils.isEmpty(cardJson)) {
                    // A malformed Base64 string makes decode throw IllegalArgumentException and
                    // bad bytes make Wire throw; both reach the catch below with forestMarkModel
                    // still null.
                    PrizeModelVoPB prizeModelVo = new Wire().parseFrom(Base64.decode(cardJson, Base64.DEFAULT), PrizeModelVoPB.class);
                    if (prizeModelVo != null) {
                        this.forestMarkModel = prizeModelVo.forestMarkModelVo;
                    }
                }
            } catch (Throwable throwable) {
                // Catching Throwable turns any decode or parse failure into the null-model check
                // that follows.
                LogCatUtil.warn("BlessingCard", throwable);
            }

            // Covers an empty cardJson, a failed parse and a prize without forestMarkModelVo
            // alike.
            if (forestMarkModel == null) {
                this.getActivity().finish();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)",
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else {
            // attachToRoot is false because the dialog places the returned view itself.
            return inflater.inflate(R.layout.fragment_nylable_card_receive, container, false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the static reference so it no longer points at this destroyed dialog.
        instance = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // onCreate may already have called finish without a model; returning here avoids reading
        // its fields and leaves the views unfilled and without click or key listeners.
        if (this.forestMarkModel == null) {
            return;
        }
        this.titleBgImage = (APImageView) view.findViewById(R.id.title_bg);
        this.titleTextImage = (APImageView) view.findViewById(R.id.titletext_iv);
        this.contentTextImage = (APImageView) view.findViewById(R.id.ny_lable_card_text);
        this.receiveButton = (APButton) view.findViewById(R.id.ny_lable_card_button_receive);
        this.closeImage = (APImageView) view.findViewById(R.id.ny_lable_close);
        ((APImageView) view.findViewById(R.id.ny_lable_card_text_bg)).setAlpha(0.6F);

        // The header background comes from local drawables picked by headType, while the two text
        // images are loaded from URLs in the model.
        loadHeadBg(titleBgImage, forestMarkModel.headType);
        loadHeadWordImage(titleTextImage, forestMarkModel.headWordPicUrl);
        loadContentTextImage(contentTextImage, forestMarkModel.contentTextPicUrl);
        receiveButton.setOnClickListener(this);

        closeImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // receiveClicked is forced to false before dismissing, so a close after an earlier
                // receive tap still leaves it false.
                receiveClicked = false;
                // dismissAllowingStateLoss still dismisses after the activity has saved its state,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss();
                getActivity().finish();
            }
        });

        // Handling back on the dialog itself makes it run the same steps as the close icon instead
        // of only cancelling the dialog.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect,
                        false, "onKey(android.content.DialogInterface,int,android.view.KeyEvent)",
                        new Class[]{DialogInterface.class, int.class, KeyEvent.class}, boolean.class);
                if (proxyResult.isSupported) {
                    return ((Boolean) (proxyResult.result)).booleanValue();
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    receiveClicked = false;
                    dismissAllowingStateLoss();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Compares headType case-sensitively with eight fixed keys, e.g. "hulu" loads
     * fc_19_ny_title_bg_hulu; null or any other value loads nothing.
     */
    private void loadHeadBg(APImageView apImageView, String headType) {
        if (PatchProxy.proxy(new Object[]{apImageView, headType}, this, changeQuickRedirect, false,
                "loadHeadBg(com.alipay.mobile.commonui.widget.APImageView,java.lang.String)",
                new Class[]{APImageView.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.equals(headType, "yuanbao")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_yuanbao);
        } else if (TextUtils.equals(headType, "hulu")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_hulu);
        } else if (TextUtils.equals(headType, "fudai")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_fudai);
        } else if (TextUtils.equals(headType, "taohua")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_taohua);
        } else if (TextUtils.equals(headType, "pingguo")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_pingguo);
        } else if (TextUtils.equals(headType, "shanzi")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_shanzi);
        } else if (TextUtils.equals(headType, "zhongguojie")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_zhongguojie);
        } else if (TextUtils.equals(headType, "shizi")) {
            ImageLoadHelper.loadLocalIcon2(apImageView, R.drawable.fc_19_ny_title_bg_shizi);
        }
    }

    /**
     * A null or empty URL skips the load, so the view is left as it was.
     */
    private void loadHeadWordImage(APImageView apImageView, String headWordPicUrl) {
        if (PatchProxy.proxy(new Object[]{apImageView, headWordPicUrl}, this, changeQuickRedirect, false,
                "loadHeadWordImage(com.alipay.mobile.commonui.widget.APImageView,java.lang.String)",
                new Class[]{APImageView.class, String.class}, void.class).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(headWordPicUrl)) {
            ImageLoadHelper.loadIcon2(apImageView, headWordPicUrl, null);
        }
    }

    /**
     * Unlike loadHeadWordImage there is no empty check; the URL goes straight to
     * loadIconFromResource together with fc_19_ny_lable_card_text_bg.
     */
    private void loadContentTextImage( APImageView contentTextImage, String url) {
        if (PatchProxy.proxy(new Object[]{contentTextImage, url}, this, changeQuickRedirect, false,
                "loadContentTextImage(com.alipay.mobile.commonui.widget.APImageView,java.lang.String)",
                new Class[]{APImageView.class, String.class}, void.class).isSupported) {
            return;
        }
        ImageLoadHelper.loadIconFromResource(contentTextImage, url, R.drawable.fc_19_ny_lable_card_text_bg);
    }

}
