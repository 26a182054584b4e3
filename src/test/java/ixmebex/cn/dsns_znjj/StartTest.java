/*
 * Launches the home app from its launcher through Phone. On a first launch, guide taps lead from
 * the splash through the guide to login. A second launch in the same test goes from the splash
 * straight to login.
 */
package ixmebex.cn.dsns_znjj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import ixmebex.cn.dsns_znjj.activity.GuideActivity;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home app's start, from its launcher, on a first launch and on the next one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static List<Class<?>> classes(List<Activity> screens) {
        List<Class<?>> out = new ArrayList<>();
        for (Activity a : screens) out.add(a.getClass());
        return out;
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() throws Exception {
        Phone phone = new Phone(null);
        // Taps are popped only while a screen starts nothing within 1 s.
        phone.launch(SplashActivity.class, new ArrayDeque<>(Arrays.asList("guide_next", "guide_next", "guide_next")), 1000);
        assertEquals(Arrays.asList(SplashActivity.class, GuideActivity.class, LoginActivity.class), classes(phone.screens));
    }

    @Test
    public void nextLaunchGoesStraightToLogin() throws Exception {
        Phone phone = new Phone(null);
        phone.launch(SplashActivity.class, new ArrayDeque<>(Arrays.asList("guide_next", "guide_next", "guide_next")), 1000);
        // A second Phone in the same test keeps the first launch's preferences, so the guide is
        // skipped.
        Phone again = new Phone(null);
        again.launch(SplashActivity.class, new ArrayDeque<>(), 1000);
        assertEquals(Arrays.asList(SplashActivity.class, LoginActivity.class), classes(again.screens));
    }
}
