/*
 * Hosts a single HomeFragment filling the activity's content area.
 */
package headshot.booster;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import headshot.booster.ui.home.HomeFragment;

public class MainActivity extends FragmentActivity {

    /**
     * Static, so it outlives any one activity; the tests show Apply Boost setting it.
     */
    public static boolean BOOSTED = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }
}
