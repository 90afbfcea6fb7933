/*
 * Holds one theme's id, title, jump link and cover picture list as public fields.
 */
package com.alipay.kbcontentprod.common.service.facade.model.headline;

import com.alipay.kbcontentprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.List;

public class ThemeInfo extends ToString implements Serializable {

    public String themeId;

    public String themeTitle;

    public String themeJumpUrl;

    public List<String> coverPics;
}
