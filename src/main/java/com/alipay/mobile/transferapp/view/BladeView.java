package com.alipay.mobile.transferapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.personalbase.view.CustomBladeView;

/**
 * The bank picker's letter column: the contacts' letter column with the popular banks' section
 * ("\u70ed") on top, so a touch gives "\u70ed" or a letter A to Z.
 */
public class BladeView extends CustomBladeView {

    public BladeView(Context context) {
        super(context);
        insertLetter("\u70ed", 0);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        insertLetter("\u70ed", 0);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        insertLetter("\u70ed", 0);
    }

    /** Told the section ("\u70ed" or a letter) the user touched. */
    public interface OnItemClickListener {
        void onItemClick(String section);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new CustomBladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                listener.onItemClick(letter);
            }

            @Override
            public void onClickUp() {
            }
        });
    }
}
