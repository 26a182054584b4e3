package ixmebex.cn.dsns_znjj;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import stubs.StandIns;

/**
 * The README's start: starts the Java stand-ins (stubs.StandIns: the HTTP API and FTP hosts), then
 * runs the home app in Robolectric from its launcher, twice (the second
 * launch keeps the preferences of the first), printing each screen and writing its PNG under
 * target/screens/. -Dstart.taps=id,id,... are the views tapped, in order, where a screen waits
 * for the user.
 */
public class AppStart {
    public static void main(String[] args) {
        RunNotifier notifier = new RunNotifier();
        final int[] failures = {0};
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failures[0]++;
                System.out.println("FAILED: " + failure.getTrace());
            }
        });
        try {
            new RobolectricTestRunner(Launch.class).run(notifier);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.exit(failures[0] == 0 ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", application = Smart360Application.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String taps = System.getProperty("start.taps", "");
            Phone phone = new Phone(new File("target/screens"));
            StandIns.start();
            try {
                phone.launch(SplashActivity.class, new ArrayDeque<>(taps.isEmpty() ? Arrays.asList() : Arrays.asList(taps.split(","))), 3000);
                System.out.println("-- launched again --");
                phone.launch(SplashActivity.class, new ArrayDeque<>(), 3000);
            } finally {
                StandIns.stop();
            }
        }
    }
}
