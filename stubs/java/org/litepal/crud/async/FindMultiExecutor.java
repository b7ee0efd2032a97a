// Stand-in for LitePal 2.x's FindMultiExecutor (org.litepal.crud.async): what findAsync returns.
// listen(callback) runs the query on LitePal's background thread and hands the rows to the callback
// on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FindMultiExecutor<T> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "litepal-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    /** Runs the query; the callback (if any) gets the rows on the main thread. */
    public void listen(final FindMultiCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final List<T> rows;
                try {
                    rows = query.call();
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // LitePal lets a failed query throw on its worker thread; this stub
                            // rethrows it on the main thread.
                            throw new RuntimeException("LitePal: asynchronous find failed", e);
                        }
                    });
                    return;
                }
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(rows);
                        }
                    });
                }
            }
        });
    }
}
