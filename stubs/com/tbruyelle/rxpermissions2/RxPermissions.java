/*
 * Asks for the permissions as soon as request is called, unlike the library, which waits for a
 * subscriber; a second call before the answer replaces result, so the first Observable never
 * emits.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (not served). request(...) emits true when the activity holds every
 * permission; otherwise a headless fragment asks for the missing ones (the support library passes
 * this on to ActivityCompat.requestPermissions) and emits whether all were granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return Observable.just(true);
        FragmentManager fm = activity.getSupportFragmentManager();
        AskFragment ask = (AskFragment) fm.findFragmentByTag(TAG);
        if (ask == null) {
            ask = new AskFragment();
            fm.beginTransaction().add(ask, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        ask.result = result;
        ask.requestPermissions(missing.toArray(new String[0]), 42);
        return result;
    }

    public static class AskFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            if (result != null) {
                result.onNext(granted);
                result.onComplete();
                result = null;
            }
        }
    }
}
