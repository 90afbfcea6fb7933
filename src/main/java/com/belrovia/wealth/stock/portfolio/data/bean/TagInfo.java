/*
 * Holds one tag's color and text content.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;

public class TagInfo implements Serializable {
    public String color;
    public String content;
}
