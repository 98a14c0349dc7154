/*
 * Base class for settings screens. It loads the default SharedPreferences into defaultPreferences
 * before the superclass onCreate runs, so subclasses can read them in the preference setup that
 * happens during that call.
 */
package com.project.gugu.music.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

/**
 * 设置页 Fragment 基类
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    protected SharedPreferences defaultPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        super.onCreate(savedInstanceState);
    }
}
