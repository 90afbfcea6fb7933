/*
 * Reads, writes and expires link-card records in the "link2card" table through an ORMLite Dao
 * taken from the Link2CardOrmliteHelper singleton. The class has only a no-argument constructor,
 * so UserIndependentCache builds it through its fallback path. Every operation first checks that
 * the Dao exists and returns false or null when it does not. Database exceptions are logged and
 * reported through the return value instead of being thrown.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.Link2CardOrmliteHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

public class Link2CardDaoOp implements DaoOpBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; the constructor and checkIsGood both guard against that.
     */
    private Link2CardOrmliteHelper dbHelper = Link2CardOrmliteHelper.getInstance();
    private final String tableName = "link2card";
    private Dao<Link2CardInfo, String> dao;

    public Link2CardDaoOp() {
        if (dbHelper != null) {
            // The Dao stays null when the helper is missing, and checkIsGood then reports false.
            dao = dbHelper.getDbDao(Link2CardInfo.class, tableName);
        }
        SocialLogger.info("cm", "Link2CardDaoOp");
    }

    @Override
    public boolean checkIsGood() {
        return dao != null && dbHelper != null;
    }

    public boolean deleteBefore24HData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteBefore24HData()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (dao == null) {
            SocialLogger.error("cm", "deleteBefore24HData 删除失败,库未初始化");
            return false;
        }
        try {
            // 24 × 60 × 60 × 1000 = 86,400,000 fits in an int, so the product does not overflow
            // before widening to long.
            long ONE_DAY = 24 * 60 * 60 * 1000;
            long delayMills = SocialConfigManager.getInstance().getLong("LINK2CARD_CONFIG", "link2CardDBDataOutTime", ONE_DAY);
            // A zero or negative configured age falls back to one day, so a bad setting cannot
            // push the cutoff to now or into the future.
            if (delayMills <= 0) {
                delayMills = ONE_DAY;
            }
            // With the one-day default and a current time of 1,000,000,000,000, the cutoff is
            // 999,913,600,000; rows whose time is at or below it are deleted.
            long deleteMills = System.currentTimeMillis() - delayMills;
            SocialLogger.info("cm", "删除时间戳小于" + deleteMills + "的数据");
            DeleteBuilder<Link2CardInfo, String> delDB = dao.deleteBuilder();
            delDB.where().le("time", deleteMills);
            delDB.delete();
            SocialLogger.info("cm", "删除时间超过" + delayMills + "的数据");
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return false;
    }

    public Link2CardInfo queryLink(String uuid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, "queryLink(java.lang.String)", new Class[]{String.class}, Link2CardInfo.class);
        if (proxy.isSupported) {
            return (Link2CardInfo) proxy.result;
        }
        if (dao == null) {
            SocialLogger.error("cm", "queryLink 查询失败,库未初始化");
            return null;
        }
        Link2CardInfo info = null;
        try {
            // ORMLite returns null when no row has this id, and a query error also leaves null, so
            // callers cannot tell the two apart.
            info = dao.queryForId(uuid);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return info;
    }

    public boolean save(Link2CardInfo db2CardInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{db2CardInfo}, this, changeQuickRedirect, false, "save(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (dao == null) {
            SocialLogger.error("cm", "Link2CardDaoOp 存储失败,库未初始化");
            return false;
        }
        try {
            // Inserts the record, or updates the row when one with the same id already exists.
            dao.createOrUpdate(db2CardInfo);
            SocialLogger.info("cm", "存储链接card信息成功");
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return false;
    }
}
