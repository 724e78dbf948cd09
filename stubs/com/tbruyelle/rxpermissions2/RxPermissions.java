// Stand-in for RxPermissions: asks the system for the permissions not yet granted
// and emits true when all are granted. The activity hands the system's answer on to
// onRequestPermissionsResult (XActivity does).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private static final SparseArray<PublishSubject<Boolean>> PENDING = new SparseArray<>();
    private static int nextRequestCode = 1;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        PublishSubject<Boolean> answer = PublishSubject.create();
        int requestCode = nextRequestCode++;
        PENDING.put(requestCode, answer);
        // Asks the system as soon as request runs, whereas RxPermissions asks on subscription; the
        // PublishSubject passes on only an answer that comes after someone subscribes.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return answer;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PublishSubject<Boolean> answer = PENDING.get(requestCode);
        if (answer == null) {
            return;
        }
        PENDING.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(granted);
        answer.onComplete();
    }
}
