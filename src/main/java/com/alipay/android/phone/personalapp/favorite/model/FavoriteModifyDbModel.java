/*
 * Background job that flags one item as modified in the local DB through markModified. A false
 * result becomes MyInvokeException(1), which is rethrown unchecked via sneakyThrow along with any
 * error the helper throws.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

public class FavoriteModifyDbModel implements BaseBackExecutorModel {
    private FavoriteDbWrapHelper dbHelper;
    private MyCollectionVO item;

    public FavoriteModifyDbModel(MyCollectionVO item) {
        this.item = item;
        this.dbHelper = new FavoriteDbWrapHelper();
    }

    @Override
    public final void execute() {
        try {
            if (!this.dbHelper.markModified(this.item)) {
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
