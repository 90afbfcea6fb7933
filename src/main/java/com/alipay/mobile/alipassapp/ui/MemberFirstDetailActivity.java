/*
 * Shows a membership pass detail screen built from an AlipassInfo.More object passed in the intent
 * extra "more". onCreate binds the views, then fills the header (icon, label, value), the list of
 * detail groups, and, when the first operation has a supported format, a text code or a generated
 * barcode or QR image. Barcode and QR bitmaps are encoded on a new background thread and handed
 * back through the static Handler, which sets them on the views. initView must run before the init
 * methods, since they all use the view fields it assigns.
 */
package com.alipay.mobile.alipassapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.wallet.minizxing.WriterException;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.BitmapGenerator;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.ui.common.ImageBiggerClick;
import com.alipay.mobile.alipassapp.ui.widget.AutoScaleTextView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MemberFirstDetailActivity extends O2oBaseActivity {

    private static final String TAG = MemberFirstDetailActivity.class.getSimpleName();
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first loads this
     * class, and every posted Runnable runs on that thread.
     */
    private static Handler mHandler = new Handler();

    private APTitleBar      titlebar;
    private AULinearLayout  layoutFirst;
    private AULinearLayout  layoutSecond;
    private AULinearLayout  layoutAltText;
    private AURelativeLayout  layoutOpt;
    private AUImageView     firstIcon;
    private AUTextView      firstLable;
    private AUTextView      firstValue;
    private AutoScaleTextView altText;
    private AURelativeLayout optCode;
    private AUTextView remarkText;
    
    /**
     * Assigned in onCreate and read later inside posted Runnables to build ImageBiggerClick
     * listeners.
     */
    private Context mContext;
    
    /**
     * 初始化条形码
     * 
     * @param content
     * @param contents
     */
    private void initBarCode(String content, final String contents) {

        // The image view is inflated and added to optCode before the blank check, so a blank
        // content still leaves an empty image view in the code area.
        final AUImageView barcodeView = (AUImageView)LayoutInflater.from(this).inflate(
            R.layout.member_image_barcode, null);
        optCode.addView(barcodeView);
        if (StringUtils.isNotBlank(content)) {

            // Encoding runs off the calling thread, and the bitmap reaches the view only through
            // mHandler.post. An OutOfMemoryError or WriterException is just logged, and the view
            // keeps no image.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        LoggerFactory.getTraceLogger().debug(TAG, "create barcode bitmap");
                        final Bitmap bitmap = BitmapGenerator.createBarcode(content);
                        if (optCode == null) {
                            LoggerFactory.getTraceLogger().debug(TAG, "barcodeView is null");
                        } else {
                            LoggerFactory.getTraceLogger().debug(TAG, "post message for barcode");
                            mHandler.post(new Runnable() {
                                public void run() {
                                    LoggerFactory.getTraceLogger().debug(TAG,
                                        "barcodeView.setImageBitmap");
                                    barcodeView.setImageBitmap(bitmap);
                                    // Only the barcode path passes the alt text label to
                                    // ImageBiggerClick; the QR path passes the context alone.
                                    barcodeView.setOnClickListener(new ImageBiggerClick(mContext,contents));
                                }
                            });
                        }
                    } catch (OutOfMemoryError e) {
                        LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
                    } catch (WriterException e) {
                        LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化首部信息
     * 
     * @param more
     */
    private void initFirst(AlipassInfo.More more) {
        // The header is hidden only when First is null or its label, value and icon are all blank.
        // Otherwise each non-blank field is filled and shown, and blank ones keep the visibility
        // set by the layout.
        AlipassInfo.First arr = more.getFirst();
        if (arr == null) {
            layoutFirst.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isBlank(arr.getLabel()) && StringUtils.isBlank(arr.getValue())
            && StringUtils.isBlank(arr.getIcon())) {
            layoutFirst.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isNotBlank(arr.getLabel())) {
            firstLable.setText(arr.getLabel());
            firstLable.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(arr.getValue())) {
            firstValue.setText(arr.getValue());
            firstValue.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(arr.getIcon())) {
            AlipassHelper.loadImage3(this, firstIcon, arr.getIcon(), 0, 0);
            firstIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图片或者文本
     */
    private void initImage(AlipassInfo.Operation.OperationString arr) {
        
        // The format picks one of three branches, and any other value does nothing here. onCreate
        // calls this method only after isSupport has accepted the format.
        final String format  = arr.getFormat();
        final String message = arr.getMessage();
        final String altTextLabel = arr.getAltText();
        final String messageEncoding = arr.getMessageEncoding();

        if (StringUtils.equals(format, "text")) {
            // The text format draws no image: it only restyles the alt text area, whose text
            // onCreate has already set.
            layoutAltText.setBackgroundColor(getResources().getColor(R.color.membercard_layout_first_alttext));
            altText.setBackgroundResource(R.drawable.detail_textcode_repeat);
        } else if (StringUtils.equals(format, "barcode")) {

            initBarCode(message,altTextLabel);

        } else if (StringUtils.equals(format, "qrcode")) {
            initQrCode(message,messageEncoding);
        }
    }

    /** 
     * 初始化二维码
     * @param content
     * @param messageEncoding 编码为空时使用 utf-8
     */
    private void initQrCode(String content,final String messageEncoding) {
    	final AUImageView   qrView = (AUImageView)LayoutInflater.from(this).inflate(  
    			R.layout.member_image_qrcode, null);
    	optCode.addView(qrView);
    	// The charset falls back to "utf-8" when messageEncoding is null or blank. For example, ""
    	// gives utf-8, while "gbk" is passed through unchanged. An unknown charset name raises an
    	// UnsupportedEncodingException in createQrBitmap, which is caught and logged.
    	final String charset ;
    	if(StringUtils.isBlank(messageEncoding)){
    		charset = "utf-8";
    	}else {
    		charset = messageEncoding;
    	}
    	
    	if (StringUtils.isNotBlank(content)) {  
    		
    		new Thread(new Runnable() {
    			public void run() {
    				try {
    					LoggerFactory.getTraceLogger().debug(TAG, "create qrcode bitmap");
    					final Bitmap bitmap = BitmapGenerator.createQrBitmap(content,charset);
    					if (optCode != null) {
    						LoggerFactory.getTraceLogger().debug(TAG, "post message for qrcode");
    						mHandler.post(new Runnable() {
    							public void run() {
    								LoggerFactory.getTraceLogger().debug(TAG,
    										"qrcodeView.setImageBitmap");

    								// Unlike the barcode view, the QR view is made visible
    								// explicitly before its bitmap is set.
    								qrView.setVisibility(View.VISIBLE);
    								qrView.setImageBitmap(bitmap);
    								qrView.setOnClickListener(new ImageBiggerClick(mContext));
    							}
    						});
    					}
    				} catch (OutOfMemoryError e) {
    					LoggerFactory.getTraceLogger().error("StackTrace", e);
    				}catch (UnsupportedEncodingException e) {
    					LoggerFactory.getTraceLogger().error("StackTrace", e);
    				} catch (WriterException e) {
    					LoggerFactory.getTraceLogger().error("StackTrace", e);
    				}
    			}

    		}).start();
    	}  
    }

    /**
     * 初始化明细列表
     * 
     * @param more
     */
    private void initSecond(AlipassInfo.More more) {
        List<AlipassInfo.Second> second = more.getSecond();
        // A null or empty detail list hides both the detail section and the remark text.
        if (second == null || second.size() <= 0) {
            layoutSecond.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
            return;
        } else {
            // Each Second entry gets its own inflated item layout, filled in place and appended to
            // layoutSecond in list order.
            for (AlipassInfo.Second s : second) {

                View root = LayoutInflater.from(this).inflate(R.layout.member_first_detail_item,
                    null);

                AUTextView label = (AUTextView) root.findViewById(R.id.member_first_second_lable);
                // A blank group label leaves the label view with whatever text the layout gives
                // it.
                if (StringUtils.isNotBlank(s.getLabel())) {
                    label.setText(s.getLabel());
                }

                List<String> list = s.getList();
                if (list != null && list.size() > 0) {

                    final AULinearLayout layoutItemSecond = (AULinearLayout) root
                        .findViewById(R.id.layout_first_second_list);
                    // Blank entries are skipped because initTextListItem returns null for them.
                    // For example, the list ["a", " ", "b"] adds two rows.
                    for (String x : list) {
                        View item = initTextListItem(x);
                        if (item != null) {
                            layoutItemSecond.addView(item);
                        }
                    }

                }

                AUImageView img = (AUImageView) root.findViewById(R.id.member_first_second_divide);
                
                // 明细项只有一个时，不显示
                if(second.size()==1){
                    img.setVisibility(View.GONE);
                }
                
                layoutSecond.addView(root);
            }
        }
    }

    /**
     * 初始化文本列表
     * 
     * @param txt
     * @return
     */
    private View initTextListItem(String txt) {
        View item = null;
        // A null, empty or whitespace-only string yields null instead of a view, and the caller
        // skips it.
        if (StringUtils.isBlank(txt)) {
            return item;
        }
        item = LayoutInflater.from(this).inflate(R.layout.member_first_detail_text_list_item, null);
        AUTextView label = (AUTextView) item.findViewById(R.id.member_second_text);
        label.setText(txt);
        return item;
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // This must follow setContentView, because findViewById searches the inflated content
        // view. Every later init method reads these fields.
        titlebar = (APTitleBar) findViewById(R.id.tb_member_first_titlebar);
        layoutFirst = (AULinearLayout) findViewById(R.id.layout_member_first_first);
        layoutSecond = (AULinearLayout) findViewById(R.id.layout_member_first_second);
        layoutOpt = (AURelativeLayout) findViewById(R.id.layout_member_first_opt);
        layoutAltText = (AULinearLayout) findViewById(R.id.layout_member_first_altText);
        firstIcon = (AUImageView) findViewById(R.id.iv_member_first_icon);
        firstLable = (AUTextView) findViewById(R.id.tv_member_first_lable);
        firstValue = (AUTextView) findViewById(R.id.tv_member_first_value);
        optCode = (AURelativeLayout) findViewById(R.id.layout_member_first_code);
        altText = (AutoScaleTextView) findViewById(R.id.tv_member_first_altText);
        remarkText = (AUTextView) findViewById(R.id.tx_member_first_remark);
    }

    /**
     * 是否支持该 Operation 格式（条形码、二维码、文本）
     */
    private boolean isSupport(String type) {
        // Matching is exact and case-sensitive. For example, "qrcode" is accepted, while "QRCode"
        // or null returns false.
        String[] arr = { "barcode", "qrcode", "text" };
        for (String x : arr) {
            if (StringUtils.equals(x, type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_first_detail);
        mContext = this;
        initView();

        AlipassInfo.More more = null;
        // The read and cast sit inside a try, so a failure such as a ClassCastException from a
        // wrong extra type shows a toast and stops setup. The activity then stays open with the
        // unfilled layout.
        try {
            more = (AlipassInfo.More) getIntent().getSerializableExtra("more");
        } catch (Exception e) {
            toast(getResources().getString(R.string.no_essential_param),Toast.LENGTH_SHORT);
            return;
        }
        if (more == null) {
            toast(getResources().getString(R.string.no_essential_param),Toast.LENGTH_SHORT);
            return;
        }
        // The title comes straight from more.getTitle().
        titlebar.setTitleText(more.getTitle());

        // The header is filled first and the detail list second. The operation branch below may
        // override the header's visibility or background.
        initFirst(more);

        initSecond(more);

        // Only the first operation is considered; it is cast to OperationString, and its format
        // must pass isSupport. With an empty list, or a first format such as "pdf", the else
        // branch runs instead.
        if (more.getOperation() != null && more.getOperation().size() > 0
            && isSupport(((AlipassInfo.Operation.OperationString) more.getOperation().get(0)).getFormat())) {
            // The header is forced visible here, even if initFirst hid it because all its fields
            // were blank.
            layoutFirst.setVisibility(View.VISIBLE);
            AlipassInfo.Operation.OperationString arr = (AlipassInfo.Operation.OperationString) more.getOperation().get(0);
            // A blank alt text hides the alt text view. For the text format, that leaves the
            // styled area with no text.
            if (StringUtils.isBlank(arr.getAltText())) {
                altText.setVisibility(View.GONE);
            } else {
                altText.setText(arr.getAltText());

            }
            initImage(arr);
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "more.getOperation() is null");
            // Without a usable operation, the whole code area is hidden and the header switches to
            // its plain background colour.
            layoutOpt.setVisibility(View.GONE);
            layoutFirst.setBackgroundColor(getResources().getColor(R.color.membercard_layout_first));
        }

    }

    @Override
    public String getPageSpmId() {
        // The page id is the simple class name, "MemberFirstDetailActivity".
        return MemberFirstDetailActivity.class.getSimpleName();
    }

}
