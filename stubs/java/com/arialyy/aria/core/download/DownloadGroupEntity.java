/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * A group download record; the app only tells it apart by its hash. This stand-in makes no group downloads.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

public class DownloadGroupEntity extends AbsEntity {
    private final String groupHash;

    public DownloadGroupEntity(String groupHash) {
        this.groupHash = groupHash;
    }

    @Override
    public String getKey() {
        return groupHash;
    }

    public String getGroupHash() {
        return groupHash;
    }
}
