package com.alipay.mobilesecurity.core.model.gestureclose;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * Gesture-close result. The primitive fields default to false and 0, so an unset response cannot
 * be told apart from an explicit false or a closeDay of zero.
 */
public class GesturecloseRes extends MobileSecurityResult implements Serializable {

    /**
     * The url of h5 page
     * <p>
     * <pre>
     * parameters : product url
     * </pre>
     */
    public String  url;

    /**
     * If the user is share user
     * <p>
     * <pre>
     * parameters :
     *  true : share user user
     *  false : not share user user
     * </pre>
     */
    public boolean shutdown;

    /**
     * If the user is bought member
     * <p>
     * <pre>
     * parameters :
     *  true : bought member user
     *  false : not bought member user
     * </pre>
     */
    public boolean bought;

    /**
     * The day of product use end
     * <p>
     * <pre>
     * parameters : day
     * </pre>
     */
    public int     closeDay;

    /**
     * The msg of share user
     * <p>
     * <pre>
     * parameters : String
     * </pre>
     */
    public String  msg;

    /**
     * If we give user
     * <p>
     * <pre>
     * parameters :
     *  true : give user
     *  false : not give user
     *
     * </pre>
     */
    public boolean give;
}
