/*
 * Maps one chat message skin to an OrmLite table row. id is the primary key, skinCode is indexed,
 * and the other columns hold image and colour strings plus a line flag. toString lists the field
 * values by reflection.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.MsgSkinDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Field;

@DatabaseTable(daoClass = MsgSkinDaoImpl.class)
public class MsgSkinObj implements Serializable{

    @DatabaseField(id = true)
    public String id;
    @DatabaseField(index = true)
    public String skinCode;
    @DatabaseField
    public String skinImageLeft;
    @DatabaseField
    public String skinImageRight;
    @DatabaseField
    public String titleColor;
    @DatabaseField
    public String descColor;
    @DatabaseField
    public String mColor;
    @DatabaseField
    public String cardBgColor;
    @DatabaseField
    public boolean mWithoutLine;
    @DatabaseField
    public String templateCode;
    @DatabaseField
    public String tag1BgColor;
    @DatabaseField
    public String tag1Color;
    @DatabaseField
    public String tag2BgColor;
    @DatabaseField
    public String tag2Color;
    @DatabaseField
    public String midTitleColor;

    public MsgSkinObj() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
   
    @Override
    public String toString(){
        String str ="";
        // getFields returns every public field, which here is every column, in no order the JVM
        // guarantees.
        Field[] fields = MsgSkinObj.class.getFields();
        for (Field field : fields) {
            try{
                // Pairs are joined without a separator, e.g. id=a1skinCode=b2, and a null field
                // prints as null; a field that fails to read is logged and skipped.
                str = str.concat(field.getName()+"="+field.get(this));
            }catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
        return str;
    }
}
