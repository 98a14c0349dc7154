/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * A download record: its key, state (IEntity), total size and downloaded bytes. The download thread updates
 * these while the main thread reads them, hence volatile.
 */
package com.arialyy.aria.core.inf;

public abstract class AbsEntity implements IEntity {
    protected volatile int state = STATE_WAIT;
    protected volatile long fileSize;
    protected volatile long currentProgress;

    public abstract String getKey();

    public int getState() {
        return state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }
}
