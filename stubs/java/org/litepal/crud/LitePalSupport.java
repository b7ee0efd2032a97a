// Stand-in for LitePal 2.x's LitePalSupport (org.litepal.crud): the base of the app's database models.
// A model is stored as a row of its class's table (see org.litepal.Storage): save() inserts it (or
// updates its row once saved), saveOrUpdate(conditions...) updates the rows matching LitePal-style
// conditions ("userId=?", "12") or inserts it when none match, delete() removes its row.
package org.litepal.crud;

import android.util.Log;

import org.litepal.Storage;

public class LitePalSupport {

    /** The id of this object's row, 0 while it is not saved. */
    private long baseObjId;

    /** Inserts this object, or updates its row when already saved; false when the database refused. */
    public boolean save() {
        try {
            if (isSaved()) {
                if (Storage.update(this, baseObjId) > 0) {
                    return true;
                }
                baseObjId = 0;
            }
            Storage.insert(this);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /**
     * Updates the rows matching the conditions (a where clause with ? marks, then its arguments) with
     * this object's fields, or inserts it when none match. Without conditions this is save().
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            Storage.saveOrUpdate(this, conditions);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "saveOrUpdate failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** Deletes this object's row; answers the number of rows deleted (0 when it was not saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Storage.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Whether this object has a row in the database. */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** The id of this object's row, 0 while it is not saved. */
    public long getBaseObjId() {
        return baseObjId;
    }
}
