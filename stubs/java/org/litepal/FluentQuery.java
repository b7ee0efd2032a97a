// Stand-in for LitePal 2.x's FluentQuery (org.litepal): a query being built by LitePal.where(...),
// run against the stand-in SQLite storage by find, findFirst, findLast or findAsync.
package org.litepal;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {

    String[] conditions;
    String orderBy;

    FluentQuery() {
    }

    /** Orders the result, as an SQL order by clause ("time desc"). */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /** All matching rows as model objects. */
    public <T> List<T> find(Class<T> modelClass) {
        return Storage.find(modelClass, conditions, orderBy, null);
    }

    /** The first matching row (in the given order, else by id), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Storage.find(modelClass, conditions, orderBy == null ? "id asc" : orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last matching row (in the given order, else by id), or null. */
    public <T> T findLast(Class<T> modelClass) {
        if (orderBy == null) {
            List<T> list = Storage.find(modelClass, conditions, "id desc", "1");
            return list.isEmpty() ? null : list.get(0);
        }
        List<T> list = Storage.find(modelClass, conditions, orderBy, null);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** find(modelClass) on a background thread; the callback given to listen gets the rows on the main thread. */
    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        final String[] conditions = this.conditions;
        final String orderBy = this.orderBy;
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return Storage.find(modelClass, conditions, orderBy, null);
            }
        });
    }
}
