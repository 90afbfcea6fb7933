/*
 * Describes one picture by url, with width and height held as strings.
 */
package com.alipay.kbcontentprod.common.service.rpc.request;

import java.io.Serializable;

public class NewCoverPicsModel implements Serializable {
    public String url;
    public String width;
    public String height;

}
