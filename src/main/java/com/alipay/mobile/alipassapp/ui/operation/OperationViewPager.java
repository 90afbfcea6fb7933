package com.alipay.mobile.alipassapp.ui.operation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation;
import com.alipay.mobile.alipassapp.biz.service.dynamiccode.CreateDynamicCodeServiceImpl;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a pass's operations: one page per operation, with a dot for each in the
 * indicator container. A dynamic code's page is tagged with its code's tag, so the dynamic code
 * handler finds the page to draw on; a fixed code is drawn here in the background.
 */
public class OperationViewPager extends ViewPager {

    public ViewGroup indicatorContainer;

    private final List<View> operationViews = new ArrayList<View>();

    public OperationViewPager(Context context) {
        super(context);
    }

    public OperationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<View> getOperationViews() {
        return operationViews;
    }

    public void setOperations(List<Operation> operations) {
        operationViews.clear();
        OperationViewFactory factory = new OperationViewFactory(getContext());
        if (operations != null) {
            for (Operation operation : operations) {
                if (OperationApi.isValidOperation(operation)) {
                    operationViews.add(createView(factory, operation));
                }
            }
        }
        if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();
            for (int i = 0; operationViews.size() > 1 && i < operationViews.size(); i++) {
                View dot = new View(getContext());
                dot.setBackgroundColor(i == 0 ? 0xFFFFFFFF : 0x80FFFFFF);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(12, 12);
                params.leftMargin = 6;
                params.rightMargin = 6;
                indicatorContainer.addView(dot, params);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return operationViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = operationViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View createView(OperationViewFactory factory, Operation operation) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String format = operation.getFormat();
        String passId = OperationRegistry.viewModel == null ? null : OperationRegistry.viewModel.passId;
        if ("dbarcode".equalsIgnoreCase(format) || "barcode".equalsIgnoreCase(format)) {
            View view = inflater.inflate(R.layout.item_view_pass_bar_code, this, false);
            if ("dbarcode".equalsIgnoreCase(format)) {
                view.setTag(CreateDynamicCodeServiceImpl.tagOf(format, passId));
            } else {
                String code = ((Operation.OperationString) operation).getMessage();
                bindAltText((TextView) view.findViewById(R.id.tv_barcode_altText), operation.getAltText());
                OperationViewFactory.executeRpcTask(new BarcodeImageRunnable(factory, code,
                        (AUImageView) view.findViewById(R.id.iv_barcode)));
            }
            return view;
        }
        if ("dqrcode".equalsIgnoreCase(format) || "passdqrcode".equalsIgnoreCase(format)
                || "qrcode".equalsIgnoreCase(format)) {
            View view = inflater.inflate(R.layout.item_view_pass_qr_code, this, false);
            if (!"qrcode".equalsIgnoreCase(format)) {
                view.setTag(CreateDynamicCodeServiceImpl.tagOf(format, passId));
            } else {
                String code = ((Operation.OperationString) operation).getMessage();
                bindAltText((TextView) view.findViewById(R.id.tv_qrcode_altText), operation.getAltText());
                OperationViewFactory.executeRpcTask(new QrImageRunnable(factory, code,
                        operation.getMessageEncoding(), (AUImageView) view.findViewById(R.id.iv_qrcode)));
            }
            return view;
        }
        View view = inflater.inflate(R.layout.item_view_pass_text, this, false);
        TextView value = (TextView) view.findViewById(R.id.tv_value);
        if (operation instanceof Operation.OperationText) {
            StringBuilder text = new StringBuilder();
            for (Operation.OperationText.MessageText messageText : ((Operation.OperationText) operation).getMessage()) {
                if (messageText == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(StringUtils.isEmpty(messageText.getLabel()) ? "" : messageText.getLabel() + " ")
                        .append(StringUtils.isEmpty(messageText.getValue()) ? "" : messageText.getValue());
            }
            value.setText(text.toString());
        } else if (operation instanceof Operation.OperationImg) {
            Operation.OperationImg operationImg = (Operation.OperationImg) operation;
            value.setText(operationImg.getAltText());
            if (operationImg.getMessage() != null && StringUtils.isNotEmpty(operationImg.getMessage().getImg())) {
                ImageView image = (ImageView) view.findViewById(R.id.iv_image);
                image.setVisibility(View.VISIBLE);
                new LoadImageRunnable(factory, (AUImageView) image, operationImg.getMessage().getImg()).run();
            }
        } else if (operation instanceof Operation.OperationApp) {
            value.setText(operation.getAltText());
            view.setOnClickListener(factory.new OperationAppClickListener((Operation.OperationApp) operation));
        } else {
            value.setText(operation instanceof Operation.OperationString
                    && StringUtils.isEmpty(operation.getAltText())
                    ? ((Operation.OperationString) operation).getMessage() : operation.getAltText());
        }
        return view;
    }

    private static void bindAltText(TextView textView, String altText) {
        if (StringUtils.isEmpty(altText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(altText);
            OperationViewFactory.bindLongClickCopy(textView);
        }
    }
}
