package com.milavan.sdk.taking.guide;

import android.support.v4.app.Fragment;

/**
 * Base of the taking guide's pages.
 */
public class GuideBaseFragment extends Fragment {
}
