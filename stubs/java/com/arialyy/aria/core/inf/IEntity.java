/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * The states of a download record, as the app's lists and adapters read them.
 */
package com.arialyy.aria.core.inf;

public interface IEntity {
    int STATE_FAIL = 0;
    int STATE_COMPLETE = 1;
    int STATE_STOP = 2;
    int STATE_WAIT = 3;
    int STATE_RUNNING = 4;
    int STATE_PRE = 5;
    int STATE_CANCEL = 7;
}
