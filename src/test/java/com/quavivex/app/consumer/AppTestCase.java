/*
 * Base for the Robolectric tests: Till.plugIn runs once per test class before its first test, and
 * each test's till is closed after that test.
 */
package com.quavivex.app.consumer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app's tests share: Robolectric, the card reader's port named before the app starts, the screens closed after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Till till;

    @BeforeClass
    public static void plugIn() throws Exception {
        Till.plugIn();
    }

    @After
    public void close() {
        // till stays null in tests that open no screen.
        if (till != null) {
            till.close();
        }
    }
}
