package com.renvilia.darling.ui;

import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.fragment.MainStudentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The parent client (package com.renvilia.darling.parent) from its launcher: what differs from the teacher client's start. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class DarlingParentStartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start("127.0.0.1", 8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void parentClientReachesTheFiveTabsWithItsOwnMinePage() {
        assertTrue(DarlingApplication.isParentClient);
        assertTrue(DarlingStartTest.mineTab(DarlingStartTest.startThroughGuide()) instanceof MainStudentFragment);
    }
}
