package com.alipay.mobile.contactsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.controller.IKeyBoardController;
import com.alipay.mobile.commonui.widget.controller.KeyBoardModel;
import com.alipay.mobile.contactsapp.R;

/**
 * The number keyboard of the face-to-face group page: rows 1-3, 4-6, 7-9 and a last row of an
 * empty cell, 0 and delete. A digit is appended to inputBuilder, delete removes the last one; after
 * each tap the controller gets the key and the whole input. The page clears inputBuilder when a
 * code is refused.
 */
public class APKeyBoardView2 extends LinearLayout {

    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "del"}};

    public StringBuilder inputBuilder = new StringBuilder();

    private IKeyBoardController keyBoardController;

    public APKeyBoardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(HORIZONTAL);
            for (String key : row) {
                rowView.addView(createKey(context, key), new LinearLayout.LayoutParams(0,
                        getResources().getDimensionPixelSize(R.dimen.dimen_150px_xxhdpi), 1));
            }
            addView(rowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View createKey(Context context, final String key) {
        TextView keyView = new TextView(context);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(getResources().getColor(R.color.table_keyboard_key));
        if (key.length() == 0) {
            keyView.setBackgroundResource(R.drawable.table_keyboard_normal);
            return keyView;
        }
        final boolean delete = "del".equals(key);
        if (delete) {
            keyView.setBackgroundResource(R.drawable.table_deleted_key_selector);
        } else {
            keyView.setText(key);
            keyView.setBackgroundResource(R.drawable.key_selector);
        }
        keyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardModel model;
                if (delete) {
                    if (inputBuilder.length() > 0) {
                        inputBuilder.deleteCharAt(inputBuilder.length() - 1);
                    }
                    model = new KeyBoardModel(KeyBoardModel.TYPE_DELETE, null);
                } else {
                    inputBuilder.append(key);
                    model = new KeyBoardModel(KeyBoardModel.TYPE_NUMBER, key);
                }
                if (keyBoardController != null) {
                    keyBoardController.onKeyClicked(model, inputBuilder);
                }
            }
        });
        return keyView;
    }

    public void setKeyBoardController(IKeyBoardController keyBoardController) {
        this.keyBoardController = keyBoardController;
    }
}
