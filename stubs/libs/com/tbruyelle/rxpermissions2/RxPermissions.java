/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves. It does the real
 * work: each permission is checked with ContextCompat, the missing ones are asked for through a headless
 * fragment of the activity, and one Permission per name is emitted, in the order given, with the answer.
 * Subscribe on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.SingleSubject;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** For each item upstream, asks for the permissions and emits one Permission per name. */
    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        return new ObservableTransformer<T, Permission>() {
            @Override
            public ObservableSource<Permission> apply(Observable<T> upstream) {
                return upstream.concatMap(new Function<T, ObservableSource<Permission>>() {
                    @Override
                    public ObservableSource<Permission> apply(T item) {
                        return request(permissions);
                    }
                });
            }
        };
    }

    private Observable<Permission> request(final String[] permissions) {
        final List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        Single<Map<String, Boolean>> answers = missing.isEmpty()
                ? Single.just(new HashMap<String, Boolean>())
                : requestFragment().request(missing.toArray(new String[0]));
        return answers.flatMapObservable(new Function<Map<String, Boolean>, ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> apply(Map<String, Boolean> answered) {
                List<Permission> result = new ArrayList<>();
                for (String name : permissions) {
                    boolean granted = !missing.contains(name) || Boolean.TRUE.equals(answered.get(name));
                    result.add(new Permission(name, granted,
                            !granted && activity.shouldShowRequestPermissionRationale(name)));
                }
                return Observable.fromIterable(result);
            }
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that asks the system for permissions and hands back its answer. */
    public static class RequestFragment extends Fragment {
        private final Map<Integer, SingleSubject<Map<String, Boolean>>> pending = new HashMap<>();
        private int nextRequestCode = 1;

        Single<Map<String, Boolean>> request(String[] permissions) {
            SingleSubject<Map<String, Boolean>> answer = SingleSubject.create();
            // Each call sends the system its own request under a fresh request code. The
            // RxPermissions library instead reuses the subject already pending for a permission,
            // so overlapping asks for the same name share one answer there but both reach the
            // system here.
            int requestCode = nextRequestCode++ & 0xffff;
            pending.put(requestCode, answer);
            requestPermissions(permissions, requestCode);
            return answer;
        }

        /** An empty answer (the request was interrupted) counts as refused. */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            SingleSubject<Map<String, Boolean>> answer = pending.remove(requestCode);
            if (answer == null) {
                return;
            }
            Map<String, Boolean> answered = new HashMap<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                answered.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            answer.onSuccess(answered);
        }
    }
}
