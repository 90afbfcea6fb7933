package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import com.alipay.mobile.alipassapp.R;

/**
 * Detail controller of a movie ticket (pass type "eventTicket2"): the pass's fields on the movie
 * front view, bound as the base controller binds them.
 */
public class MovieViewControl extends BasePassDetailController {

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_movie_frontview;
    }
}
