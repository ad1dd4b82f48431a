/*
 * Robolectric tests of app start-up. The launcher intent must resolve to the login screen, which
 * stays open with its login button shown. After a login set up by the test, the login screen
 * finishes and starts the main screen, whose three tab containers are switched by tapping the
 * bottom entries.
 */
package com.syrodex.yijijia;

import android.content.Intent;
import android.view.View;

import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.login.LoginActivity;
import com.syrodex.yijijia.fragment.InformationFragment;
import com.syrodex.yijijia.fragment.MainFragment;
import com.syrodex.yijijia.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher target is read from the resolved intent's component, so the manifest must
        // mark LoginActivity as the launcher.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.bt_login).isShown());
        // With no login set up, the screen must not finish itself, unlike in the second test.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void storedTokenOpensMainWhoseTabsSwitch() {
        loginAs("13800000001");
        // After loginAs, the login screen finishes at once, and follow picks up the MainActivity
        // it started.
        LoginActivity login = open(LoginActivity.class);
        assertTrue(login.isFinishing());
        MainActivity main = follow(MainActivity.class);
        // Fragments are attached after start-up, so the test polls until the container holds the
        // expected fragment before it checks visibility.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.l_fragment1) instanceof MainFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_fragment1).getVisibility());

        click(main, R.id.l_imf);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.l_fragment2) instanceof InformationFragment);
        // Selecting the second tab sets the first container to GONE rather than leaving it visible
        // underneath.
        assertEquals(View.GONE, main.findViewById(R.id.l_fragment1).getVisibility());

        click(main, R.id.l_personal);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.l_fragment3) instanceof PersonalFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_fragment3).getVisibility());
    }
}
