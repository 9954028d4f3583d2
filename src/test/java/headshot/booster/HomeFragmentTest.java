/*
 * Robolectric tests that drive MainActivity and its HomeFragment through the home screen: landing,
 * platform choice, the Boost Now progress run, Apply Boost and the open-game dialog. Each test
 * builds a fresh activity with start(), clicks views, then checks which screen containers are
 * visible. The Boost Now worker runs on a real thread, so that test mixes real sleeps with idling
 * the main looper, while the timed step after Apply is advanced with idleFor on the looper's
 * clock.
 */
package headshot.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.penfeizhou.animation.webp.WebPDrawable;

import headshot.booster.ui.home.HomeFragment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;

    /**
     * BOOSTED is static, so without this reset a test that sets it would start later tests on the
     * boosted screen.
     */
    @After
    public void resetBoosted() {
        MainActivity.BOOSTED = false;
    }

    private void start() {
        // setup() drives create, start and resume, so the HomeFragment added in onCreate is
        // attached and its views are reachable through activity.findViewById.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The return type is inferred from the caller; a mismatched type fails with ClassCastException
     * at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Lets the Boost Now worker run for a moment, then runs what it posted to the main looper. */
    private static void tick() throws InterruptedException {
        // 20 ms is only a short slice, so callers loop on tick until a condition holds rather than
        // counting ticks.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeFragment fragment() {
        // Index 0 is the HomeFragment that MainActivity adds when there is no saved state.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void startShowsLandingScreen() {
        start();
        assertTrue(shown(R.id.landing));
        assertFalse(shown(R.id.working) || shown(R.id.boost_apply) || shown(R.id.boosted));
        for (int id : new int[] {R.id.landing_anim, R.id.workinganim, R.id.applyanim, R.id.boosted_anim}) {
            // Every animation view must hold a WebPDrawable, that is, its animation is decoded
            // from WebP by the penfeizhou library.
            assertTrue(((ImageView) view(id)).getDrawable() instanceof WebPDrawable);
        }
    }

    @Test
    public void choosingPlatformChecksOnlyThatOne() {
        start();
        int[] buttons = {R.id.rbtn_mobile, R.id.rbtn_emulator, R.id.rbtn_pc};
        // Every click must uncheck whichever button was checked before, so all three buttons are
        // compared after each click.
        for (int clicked : new int[] {R.id.rbtn_emulator, R.id.rbtn_pc, R.id.rbtn_mobile}) {
            view(clicked).performClick();
            for (int id : buttons) {
                assertEquals(id == clicked, ((RadioButton) view(id)).isChecked());
            }
        }
    }

    @Test
    public void boostNowStepsThroughLabelsThenShowsDeviceInfo() throws Exception {
        start();
        view(R.id.btn_boost_now).performClick();
        assertTrue(shown(R.id.working));
        assertFalse(shown(R.id.landing));
        // Seeded with the label shown right after the click, so the first step is caught before
        // the worker replaces it.
        List<String> labels = new ArrayList<>(List.of(text(R.id.txt_progress)));
        Set<String> waits = new TreeSet<>();
        // The main thread is busy while the worker ticks more than three times; the steps go on after.
        Thread.sleep(1300);
        // Fails after 20 s; each pass records the label only when it differs from the last one, so
        // repeats collapse and the list holds each step once, in order.
        for (long end = System.currentTimeMillis() + 20000; !shown(R.id.boost_apply); ) {
            assertTrue("apply screen not reached", System.currentTimeMillis() < end);
            tick();
            if (!labels.get(labels.size() - 1).equals(text(R.id.txt_progress))) {
                labels.add(text(R.id.txt_progress));
            }
            // A TreeSet keeps each distinct wait text once, so the check below sees which dot
            // counts appeared, not how often.
            waits.add(text(R.id.txt_wait));
        }
        assertEquals(Arrays.asList("Analyzing Device", "Reading Device Info", "Getting Core Access",
                "Getting Kernel Access", "Bypassing Root Protection", "Getting Sensitivity",
                "Recording Pixel Tracking", "Analyzing Compatibility", "Accessing Motion Path",
                "Finalizing"), labels);
        assertEquals(Set.of("Please Wait.", "Please Wait..", "Please Wait..."), waits);
        assertFalse(shown(R.id.working));
        // The expected text joins Build.MODEL, the release, and both ABIs with ", ".
        assertEquals(Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + Build.CPU_ABI + ", "
                + Build.CPU_ABI2, text(R.id.info_1));
        // getCPUInfo returns alternating keys and values, so pair n is at indices 2n and 2n+1;
        // info_2 first shows pair 0, then pair 1.
        List<String> cpu = fragment().getCPUInfo();
        String firstPair = cpu.get(0) + ": " + cpu.get(1);
        assertEquals(firstPair, text(R.id.info_2));
        // Polls until info_2 changes, failing if it still shows the first pair after 3000 ms.
        for (long end = System.currentTimeMillis() + 3000; text(R.id.info_2).equals(firstPair); ) {
            assertTrue("info_2 did not rotate", System.currentTimeMillis() < end);
            tick();
        }
        assertEquals(cpu.get(2) + ": " + cpu.get(3), text(R.id.info_2));

        // Destroying the view ends the worker.
        Field worker = HomeFragment.class.getDeclaredField("working_thread");
        worker.setAccessible(true);
        Thread thread = (Thread) worker.get(fragment());
        // commitNow removes the fragment synchronously, so its view is destroyed before the join
        // below starts waiting.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment()).commitNow();
        // Waits at most 2 s; the thread no longer being alive shows that destroying the view
        // stopped it.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void applyBoostWaitsThenShowsSuccessAndStaysBoosted() {
        start();
        view(R.id.btn_boost_apply).performClick();
        assertTrue(MainActivity.BOOSTED);
        assertTrue(shown(R.id.boosted) && shown(R.id.txt_wait_to_apply));
        assertFalse(shown(R.id.boost_apply) || shown(R.id.txt_applied) || shown(R.id.btn_open_game));
        // Advances the paused main looper's clock by 3000 ms, running whatever the click scheduled
        // within that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(shown(R.id.txt_applied) && shown(R.id.btn_open_game));
        assertFalse(shown(R.id.txt_wait_to_apply));

        // A second activity with BOOSTED still true must open straight on the boosted screen with
        // the applied text.
        start();
        assertTrue(shown(R.id.boosted) && shown(R.id.txt_applied) && shown(R.id.btn_open_game));
        assertFalse(shown(R.id.landing) || shown(R.id.txt_wait_to_apply));
    }

    private Dialog openGameDialog() {
        view(R.id.btn_open_game).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void openGameLaunchesInstalledGame() {
        MainActivity.BOOSTED = true;
        start();
        ComponentName game = new ComponentName("com.tencent.iglite", "com.tencent.iglite.Main");
        // The shadow package manager starts empty; registering a MAIN/LAUNCHER activity lets a
        // lookup for com.tencent.iglite resolve to this component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        Dialog dialog = openGameDialog();
        // Back only dismisses the dialog; a fresh one is opened for the launch check.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        dialog = openGameDialog();
        dialog.findViewById(R.id.btnPUBG).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(game, started.getComponent());
        assertFalse(dialog.isShowing());
        // Launching an installed game also finishes this activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openGameWithoutGameOpensStorePage() {
        MainActivity.BOOSTED = true;
        start();
        Dialog dialog = openGameDialog();
        // With no game registered, the button opens the market: page for its package, shows a
        // toast and leaves the activity running.
        dialog.findViewById(R.id.btnFF).performClick();
        assertEquals(Uri.parse("market://details?id=com.dts.freefireth"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("Go Open Your Game Now!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // With nothing to handle market:, the web page of the store is opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity resolves an intent, so
        // only this registered https intent can start.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.titan.cd.gb"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        openGameDialog().findViewById(R.id.btnCD).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void getCpuInfoPairsKeysWithValues() throws Exception {
        start();
        List<String> cpu = fragment().getCPUInfo();
        // An even, non-zero length shows the list holds whole key/value pairs.
        assertTrue(!cpu.isEmpty() && cpu.size() % 2 == 0);
        String first;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            // Skips lines without a colon, such as blank lines, to reach the first key line.
            do {
                first = reader.readLine();
            } while (!first.contains(":"));
        }
        // The key is cut at the first colon without trimming, so getCPUInfo's key must keep any
        // whitespace before the colon.
        assertEquals(first.substring(0, first.indexOf(':')), cpu.get(0));
    }
}
