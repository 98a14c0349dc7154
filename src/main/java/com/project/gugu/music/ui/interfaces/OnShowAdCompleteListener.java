/*
 * One-method callback, so it can be implemented as a lambda.
 */
package com.project.gugu.music.ui.interfaces;

/**
 * 广告展示结束 (或没有广告可展示)
 */
public interface OnShowAdCompleteListener {
    void onShowAdComplete();
}
