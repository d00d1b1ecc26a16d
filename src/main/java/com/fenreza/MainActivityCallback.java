/*
 * One ResultCallback class serves two MainActivity results, picked by kind. Kind 0 casts the value
 * to ActivityResult for onMapPickerResult, and any other kind casts it to a Map for
 * onPermissionsResult. A value of the wrong type throws ClassCastException.
 */
package com.fenreza;

import activityresult.ActivityResult;
import activityresult.ResultCallback;

import java.util.Map;

public final class MainActivityCallback implements ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0:
                MainActivity.onMapPickerResult(this.activity, (ActivityResult) obj);
                break;
            default:
                MainActivity.onPermissionsResult(this.activity, (Map) obj);
                break;
        }
    }
}
