package com.selmevel.wesmart.retrofit;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a progress dialog while the request runs when asked and the context is an Activity, and
 * hands every reply, whatever its status, to response().
 */
public abstract class RetrofitCallBack<T> implements Callback<T> {
    private SweetAlertDialog progress;

    public RetrofitCallBack(Context context, boolean showProgress) {
        // A dialog needs an Activity window, so any other context gets no progress dialog.
        if (showProgress && context instanceof Activity) {
            progress = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            progress.setTitleText("Loading");
            // Not cancelable, so only the end of the request closes it.
            progress.setCancelable(false);
            progress.show();
        }
    }

    public abstract void response(Call<T> call, Response<T> response);

    public abstract void failure(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Closed before response() runs, so it goes away even if response() throws.
        dismiss();
        response(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dismiss();
        failure(call, t);
    }

    private void dismiss() {
        // The null check covers callbacks built without a dialog; the isShowing check avoids
        // dismissing twice.
        if (progress != null && progress.isShowing()) progress.dismiss();
    }
}
