// Stand-in for RxPermissions for RxJava 2 (com.tbruyelle.rxpermissions2): asks Android for runtime
// permissions and emits the answers. Permissions already held (ContextCompat.checkSelfPermission) are
// answered at once; the others are asked for through a small headless fragment added to the activity
// (its onRequestPermissionsResult carries the user's answer). When no request can be made (API < 23,
// activity finishing, fragment not attachable) the current grant state is the answer.
// Everything runs and emits on the main thread, when the returned Observable is subscribed.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Whether the app holds the permission now. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions (those not held yet); emits once: true when all are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** Asks for the permissions (those not held yet); emits one Permission per distinct name, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        ask(permissions, emitter);
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ask.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(ask);
                }
            }
        });
    }

    private void ask(String[] permissions, final ObservableEmitter<Permission> emitter) {
        final Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null) {
                    names.add(permission);
                }
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!isGranted(name)) {
                missing.add(name);
            }
        }
        PermissionsFragment fragment = null;
        if (!missing.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            fragment = attachFragment();
        }
        if (fragment == null) {
            emitAnswers(names, new HashMap<String, Boolean>(), emitter);
            return;
        }
        fragment.request(missing.toArray(new String[0]), new PermissionsFragment.Answer() {
            @Override
            public void onAnswer(String[] asked, int[] results) {
                Map<String, Boolean> answered = new HashMap<>();
                for (int i = 0; i < asked.length && i < results.length; i++) {
                    answered.put(asked[i], results[i] == PackageManager.PERMISSION_GRANTED);
                }
                emitAnswers(names, answered, emitter);
            }
        });
    }

    private void emitAnswers(Set<String> names, Map<String, Boolean> answered,
                             ObservableEmitter<Permission> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        for (String name : names) {
            Boolean answer = answered.get(name);
            boolean granted = answer != null ? answer : isGranted(name);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name);
            emitter.onNext(new Permission(name, granted, rationale));
        }
        emitter.onComplete();
    }

    /** The headless fragment of this activity, added if needed; null when it cannot be attached. */
    private PermissionsFragment attachFragment() {
        if (mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return null;
        }
        try {
            FragmentManager manager = mActivity.getFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            return fragment.isAdded() ? fragment : null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** Headless fragment that makes the permission request and receives Android's answer. */
    public static class PermissionsFragment extends Fragment {

        interface Answer {
            void onAnswer(String[] permissions, int[] results);
        }

        private final SparseArray<Answer> mPending = new SparseArray<>();
        private int mNextCode = 1;

        public PermissionsFragment() {
        }

        void request(String[] permissions, Answer answer) {
            int code = mNextCode;
            mNextCode = mNextCode >= 255 ? 1 : mNextCode + 1;
            mPending.put(code, answer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Answer answer = mPending.get(requestCode);
            mPending.remove(requestCode);
            if (answer != null) {
                answer.onAnswer(permissions, grantResults);
            }
        }
    }
}
