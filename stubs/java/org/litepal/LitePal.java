// Stand-in for LitePal 2.x's static entry point (org.litepal.LitePal): a small working ORM over Android's
// SQLite. Each model class (a LitePalSupport subclass) gets a table named after the class, with an
// auto "id" column and one column per non-static field of type String, int, long, short, boolean,
// double or float. Conditions are LitePal's: a where clause with ? marks followed by its arguments,
// e.g. where("type=?", "5").
package org.litepal;

public class LitePal {

    private LitePal() {
    }

    /** Starts a query on the rows matching the conditions (clause first, then its ? arguments). */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    /** Deletes the rows of modelClass's table matching the conditions (all rows when none); answers the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Storage.deleteAll(modelClass, conditions);
    }
}
