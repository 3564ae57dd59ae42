/*
 * Starts a local ApiServer stub for each test and points the app at it through a system property,
 * then checks that the latest-notice call counts only the notices published after the stored
 * last-check time.
 */
package com.mirivo.skyoverlay.editor.service;

import static org.junit.Assert.assertEquals;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.model.Config;
import com.mirivo.skyoverlay.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeRepositoryTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The property is set before any repository call, so the request goes to the stub's URL.
        System.setProperty(ApiServer.API_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test picks up the URL of a
        // stopped server.
        System.clearProperty(ApiServer.API_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void onlyNoticesSinceTheLastCheckAreCounted() {
        long lastCheck = 1_700_000_000_000L;
        // One notice a minute before the check time and two at one and two minutes after; only the
        // later two count, giving 2.
        server.addNotice(lastCheck - 60_000);
        server.addNotice(lastCheck + 60_000);
        server.addNotice(lastCheck + 120_000);
        Config config = MiriVoApp.getConfig();
        config.setLastNoticeCheckDate(lastCheck);

        assertEquals(2, Repository.getInstance().getLatestNotice(RuntimeEnvironment.getApplication()).blockingGet().getCount());
    }
}
