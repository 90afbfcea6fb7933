/*
 * Background job that inserts items into the local favorites DB through
 * FavoriteDbWrapHelper.addItems. A false result from the helper becomes MyInvokeException(1). Any
 * error is rethrown unchecked via sneakyThrow, because execute does not declare the exception.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAddDbModel implements BaseBackExecutorModel {
    private FavoriteDbWrapHelper dbHelper;
    private List<MyCollectionVO> items;

    /**
     * Wraps the single item in a new one-element list so execute handles both constructors alike.
     */
    public FavoriteAddDbModel(MyCollectionVO item) {
        this.items = new ArrayList();
        this.items.add(item);
        this.dbHelper = new FavoriteDbWrapHelper();
    }

    public FavoriteAddDbModel(List<MyCollectionVO> items) {
        this.items = items;
        this.dbHelper = new FavoriteDbWrapHelper();
    }

    @Override
    public final void execute() {
        try {
            // A false return is turned into code 1. Errors thrown by the helper itself pass
            // through unchanged.
            if (!this.dbHelper.addItems(this.items)) {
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
