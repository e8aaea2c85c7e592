package com.quavivex.app.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivex.app.consumer.activity.LoginActivity;
import com.quavivex.app.consumer.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 start and routing, J2 login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Till till;

    @BeforeClass
    public static void plugIn() throws Exception {
        Till.plugIn();
    }

    @After
    public void close() {
        if (till != null) {
            till.close();
        }
    }

    @Test
    public void withoutTokenTheStartOpensLogin() {
        till = Till.start();
        assertTrue(till.activity instanceof LoginActivity);
    }

    @Test
    public void loginOpensTheTillWithTheShopsProducts() {
        till = Till.loggedIn();
        assertTrue(till.activity instanceof MainActivity);
        till.keys("6901234567890");
        assertEquals("合计：6.50元", till.<android.widget.TextView>view(R.id.tv_total).getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheReason() {
        till = Till.start();
        till.type(R.id.et_account, "admin");
        till.type(R.id.et_password, "wrong");
        till.click(R.id.btn_login);
        assertTrue(till.activity instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
