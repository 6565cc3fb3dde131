package com.renvilia.darling.ui;

import com.renvilia.darling.test.App;

/** The account jobs of AccountJobsTest in the parent client. */
@App("darling-parent")
public class AccountJobsParentTest extends AccountJobsTest {
    @Override
    String phone() {
        return "13800000001";
    }

    @Override
    String role() {
        return "family";
    }

    @Override
    String name() {
        return "王丽";
    }
}
