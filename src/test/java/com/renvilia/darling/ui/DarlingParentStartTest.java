package com.renvilia.darling.ui;

import com.renvilia.darling.test.App;
import com.renvilia.darling.test.AppRunner;
import com.renvilia.darling.test.StubServerRule;
import com.renvilia.darling.ui.activity.MainActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.fragment.MainStudentFragment;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import static com.renvilia.darling.test.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parent client (package com.renvilia.darling.parent) from its launcher: what differs from the teacher client's start and login. */
@RunWith(AppRunner.class)
@App("darling-parent")
public class DarlingParentStartTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void parentClientReachesTheFiveTabsWithItsOwnMinePage() {
        // @App("darling-parent") selects the parent client, so the flag must be set.
        assertTrue(DarlingApplication.isParentClient);
        assertTrue(DarlingStartTest.mineTab(DarlingStartTest.startThroughGuide()) instanceof MainStudentFragment);
    }

    /** Log in: the parent client's own branch of AccountJobsTest's path, the family and then its children's schools. */
    @Test
    public void logInFetchesTheFamilyAndItsChildrensSchools() {
        MainActivity main = DarlingStartTest.startThroughGuide();
        // The parent's number; once logged in, the mine page names the family.
        MineJobsTest.logIn(main, "13800000001");
        assertTrue(shows(main, "王丽"));
        // Login stores the children's schools in preferences; the stub data has a single child.
        ArrayList<StudentSchoolBean> children = ClientPrefrences.getStudentSchoolList(main);
        assertEquals(1, children.size());
        assertEquals("王小宝 阳光幼儿园", children.get(0).getName() + " " + children.get(0).getSchoolName());
    }
}
