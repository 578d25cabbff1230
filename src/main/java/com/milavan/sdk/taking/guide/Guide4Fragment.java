/*
 * Shows the final guide screen, which fetches a reward tip through GuideDonePresenter and lets the
 * user close the guide. onCreate reads the arguments and builds the presenter, and onCreateView
 * finds the views. onViewCreated then starts the request, and its result arrives in onTipReceived.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.R;

public class Guide4Fragment extends GuideBaseFragment implements GuideDoneContract.View {

    public static final String ARG_REWARD_TIP = "arg_reward_tip";
    private String mRewardTip;
    private TextView mRewardTipView;

    GuideDoneContract.Presenter mPresenter;

    @Override
    public void setPresenter(GuideDoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Delegates with an empty tip so the arguments bundle is always set.
     */
    public static Guide4Fragment newInstance() {
        return newInstance("");
    }

    public static Guide4Fragment newInstance(String rewardAmount) {
        Guide4Fragment fragment = new Guide4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_REWARD_TIP, rewardAmount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects arguments set through newInstance; getString returns null when the key is absent.
     */
    private void parseArguments() {
        Bundle args = getArguments();
        mRewardTip = args.getString(ARG_REWARD_TIP);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseArguments();

        String userId = CourierSDK.instance().accountService().session().getCnUserID();
        String sessionId = CourierSDK.instance().accountService().session().getSession();
        // Building the presenter also calls setPresenter(this) on this fragment, so mPresenter
        // ends up holding the same object either way.
        mPresenter = new GuideDonePresenter(userId, sessionId, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fragment_guide_4, container, false);

        View nextButton = rootView.findViewById(R.id.target);
        mRewardTipView = (TextView) rootView.findViewById(R.id.tip_reward);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved after finish() is requested. apply() updates the preference in
                // memory at once and writes it to disk asynchronously.
                getActivity().finish();
                CourierSDK.instance().preferences().edit().putBoolean("has_shown_guide", true).apply();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so mRewardTipView exists before any response reaches
        // onTipReceived; every new view sends a fresh request.
        mPresenter.start();
    }

    /**
     * Called by the presenter with the data text from a successful response.
     */
    @Override
    public void onTipReceived(String tip) {
        // set reward tip
        mRewardTipView.setText(tip);
    }

}
