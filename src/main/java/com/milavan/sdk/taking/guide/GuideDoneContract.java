package com.milavan.sdk.taking.guide;

/**
 * The last guide page and the presenter that fetches its reward tip.
 */
public interface GuideDoneContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onTipReceived(String tip);
    }

    interface Presenter {
        void start();
    }
}
