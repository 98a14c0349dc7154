package com.project.gugu.music.mvvm.player;

import com.project.gugu.music.ui.service.WindowPlayerService;

/**
 * The player service for tests: ending the process would end the test run, so it is only
 * counted.
 */
public class TestPlayerService extends WindowPlayerService {
    public int processEnded = 0;

    @Override
    protected void endProcess() {
        processEnded++;
    }
}
