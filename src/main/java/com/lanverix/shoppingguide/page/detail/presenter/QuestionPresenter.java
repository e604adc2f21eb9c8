/*
 * Asks the server for the share help text and hands it to the attached QuestionView. The request
 * is built as a signed parameter map, run on the io scheduler and answered on the main thread,
 * where the view may already be gone.
 */
package com.lanverix.shoppingguide.page.detail.presenter;

import android.content.Context;

import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.page.detail.contract.QuestionContract;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QuestionPresenter extends BasePresenter<QuestionContract.QuestionView> {

    /** Fetches the share help text; a failed request leaves the page as it is. */
    public void requestContent(Context context) {
        Map<String, String> map = new HashMap<>();
        // The "r" entry names the server route and is signed together with any other parameters.
        map.put("r", "detail/share-question");
        addDisposable(ApiClient.getService(ApiClient.BASE_URL).getShareQuestion(ParamsSigner.signParams(map, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only status 0 with a view attached reaches loadContent; status 0 with no
                    // view falls to the else branch and logs the server message.
                    if (response.getStatus() == 0 && getView() != null) {
                        getView().loadContent(response.getData());
                    } else {
                        LogUtil.error("share question: " + response.getMsg());
                    }
                }, t -> LogUtil.error("share question: " + t)));
    }
}
