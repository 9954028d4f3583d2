// View binding of res/layout/fragment_home.xml, in the shape that the Android Gradle plugin
// generates; written by hand since this build has no such plugin.
package headshot.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import headshot.booster.R;

/**
 * Holds direct references to the home layout's views, looked up once so callers need no repeated
 * findViewById.
 */
public final class FragmentHomeBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four screen containers; the tests tell which screen is active by which of these is
   * visible.
   */
  @NonNull
  public final ConstraintLayout landing, working, boostApply, boosted;

  @NonNull
  public final RadioButton rbtnMobile, rbtnEmulator, rbtnPc;

  @NonNull
  public final Button btnBoostNow, btnBoostApply, btnOpenGame;

  @NonNull
  public final TextView txtProgress, txtWait, info1, info2, txtWaitToApply, txtApplied;

  @NonNull
  public final ImageView landingAnim, workinganim, applyanim, boostedAnim;

  private FragmentHomeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    landing = rootView.findViewById(R.id.landing);
    working = rootView.findViewById(R.id.working);
    boostApply = rootView.findViewById(R.id.boost_apply);
    boosted = rootView.findViewById(R.id.boosted);
    rbtnMobile = rootView.findViewById(R.id.rbtn_mobile);
    rbtnEmulator = rootView.findViewById(R.id.rbtn_emulator);
    rbtnPc = rootView.findViewById(R.id.rbtn_pc);
    btnBoostNow = rootView.findViewById(R.id.btn_boost_now);
    btnBoostApply = rootView.findViewById(R.id.btn_boost_apply);
    btnOpenGame = rootView.findViewById(R.id.btn_open_game);
    txtProgress = rootView.findViewById(R.id.txt_progress);
    txtWait = rootView.findViewById(R.id.txt_wait);
    info1 = rootView.findViewById(R.id.info_1);
    info2 = rootView.findViewById(R.id.info_2);
    txtWaitToApply = rootView.findViewById(R.id.txt_wait_to_apply);
    txtApplied = rootView.findViewById(R.id.txt_applied);
    landingAnim = rootView.findViewById(R.id.landing_anim);
    workinganim = rootView.findViewById(R.id.workinganim);
    applyanim = rootView.findViewById(R.id.applyanim);
    boostedAnim = rootView.findViewById(R.id.boosted_anim);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root itself rather than the parent,
    // which the FrameLayout cast below depends on; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException unless fragment_home's root element is a FrameLayout.
    return new FragmentHomeBinding((FrameLayout) root);
  }
}
