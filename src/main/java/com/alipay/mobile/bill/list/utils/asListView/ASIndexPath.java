/*
 * Pairs a section with a row to locate a list position; row -1 alone marks a section header, and
 * section and row both -1 mark no position.
 */
package com.alipay.mobile.bill.list.utils.asListView;

/**
 * indexpath
 * 
 */
public class ASIndexPath {
    public int section;
    public int row;
    
    public ASIndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }
    
    public static boolean isInvalid(ASIndexPath indexPath) {
        return indexPath == null || (indexPath.row == -1 && indexPath.section == -1);
    }
}
