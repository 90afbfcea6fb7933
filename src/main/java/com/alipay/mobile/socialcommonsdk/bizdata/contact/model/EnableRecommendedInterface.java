/*
 * Items in a recommendation list report one of the five type codes 0 to 4 through
 * getRecommendedType, separating friend requests, recommendations, their titles and a show-more
 * row.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.android.hackbyte.ClassVerifier;

public interface EnableRecommendedInterface {

    int RECOMMENDED_TYPE_FRIEND_REQUEST = 0;
    int RECOMMENDED_TYPE_RECOMMENDED = 1;
    int RECOMMENDED_TYPE_FRIEND_REQUEST_TITLE = 2;
    int RECOMMENDED_TYPE_RECOMMENDED_TITLE = 3;
    int RECOMMENDED_TYPE_FRIEND_REQUEST_SHOW_MORE = 4;
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
    int getRecommendedType();
}
