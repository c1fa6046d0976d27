package com.braneza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the tabs that Index shows.
 */
public class BaseFragment extends Fragment {

}
