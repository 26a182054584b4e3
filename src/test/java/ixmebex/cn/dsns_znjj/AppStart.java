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

import android.app.Activity;
import android.widget.TextView;

import com.ws.up.ui.activity.LaunchActivity;
import com.ws.up.ui.activity.MainActivity;

import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import stubs.StandIns;
import stubs.light.LightDevice;

/**
 * The README's start: starts the Java stand-ins (stubs.StandIns: the HTTP API and FTP hosts), then
 * runs the home app in Robolectric from its launcher, twice (the second
 * launch keeps the preferences of the first), printing each screen and writing its PNG under
 * target/screens/. -Dstart.taps=id,id,... are the views tapped, in order, where a screen waits
 * for the user. With -Dstart.app=lighting it starts the bulb stand-in (stubs.light.LightDevice) and
 * runs the lighting program from its launcher (LaunchActivity) instead: the welcome pages and the
 * main screen, where the taps find and connect the bulb; the main screen is shown again once it
 * counts the bulb connected.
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
            if ("lighting".equals(System.getProperty("start.app"))) {
                lighting(phone, taps);
                return;
            }
            StandIns.start();
            try {
                phone.launch(SplashActivity.class, new ArrayDeque<>(taps.isEmpty() ? Arrays.asList() : Arrays.asList(taps.split(","))), 3000);
                System.out.println("-- launched again --");
                phone.launch(SplashActivity.class, new ArrayDeque<>(), 3000);
            } finally {
                StandIns.stop();
            }
        }

        private void lighting(Phone phone, String taps) throws Exception {
            StandIns.start();
            LightDevice.start();
            try {
                phone.launch(LaunchActivity.class, new ArrayDeque<>(taps.isEmpty() ? Arrays.asList() : Arrays.asList(taps.split(","))), 2500);
                for (Activity screen : phone.screens) {
                    if (screen instanceof MainActivity && !screen.isFinishing()) {
                        TextView count = screen.findViewById(com.ws.up.R.id.tvConnedNum);
                        TestTools.waitFor(() -> "1".contentEquals(count.getText()), 15000);
                        phone.show(screen);
                    }
                }
            } finally {
                LightDevice.stop();
                StandIns.stop();
            }
        }
    }
}
