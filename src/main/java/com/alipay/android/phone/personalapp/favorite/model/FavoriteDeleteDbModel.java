/*
 * Background job that deletes items from the local favorites DB with deleteItems(items, true). A
 * false result becomes MyInvokeException(1), rethrown unchecked. H5FavoritesPlugin runs it on a
 * one-item list before starting the server delete.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDeleteDbModel implements BaseBackExecutorModel {
    private FavoriteDbWrapHelper dbHelper;
    private List<MyCollectionVO> items;

    /**
     * Wraps the single item in a new one-element list so execute handles both constructors alike.
     */
    public FavoriteDeleteDbModel(MyCollectionVO item) {
        this.items = new ArrayList();
        this.items.add(item);
        this.dbHelper = new FavoriteDbWrapHelper();
    }

    public FavoriteDeleteDbModel(List<MyCollectionVO> items) {
        this.items = items;
        this.dbHelper = new FavoriteDbWrapHelper();
    }

    @Override
    public final void execute() {
        try {
            // FavoriteDeleteRpcModel calls the same helper with false after the server confirms a
            // delete; this model passes true.
            if (!this.dbHelper.deleteItems(this.items, true)) {
                throw new MyInvokeException(1);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
