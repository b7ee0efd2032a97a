// Stand-in for LitePal 2.x's FindMultiCallback (org.litepal.crud.callback): receives the rows of an
// asynchronous find, on the main thread.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
