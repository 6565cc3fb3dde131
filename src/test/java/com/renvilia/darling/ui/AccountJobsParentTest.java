package com.renvilia.darling.ui;

import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import stubserver.StubServer;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in in the parent client: its own branch of AccountJobsTest's path, the family and then its children's schools. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class AccountJobsParentTest {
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
    public void logInFetchesTheFamilyAndItsChildrensSchools() {
        MainActivity main = DarlingStartTest.startThroughGuide();
        MineJobsTest.logIn(main, "13800000001");
        assertTrue(shows(main, "王丽"));
        ArrayList<StudentSchoolBean> children = ClientPrefrences.getStudentSchoolList(main);
        assertEquals(1, children.size());
        assertEquals("王小宝 阳光幼儿园", children.get(0).getName() + " " + children.get(0).getSchoolName());
    }
}
