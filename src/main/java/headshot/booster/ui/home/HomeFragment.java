/*
 * Runs a four-panel home screen whose panels are shown one at a time: a landing choice, a timed
 * progress display, an apply screen with device details, and a final success screen. Boost Now
 * starts a worker thread that posts a block every 300 ms through a main-looper handler; those
 * blocks animate the waiting dots, step through the progress labels and then switch to the apply
 * panel. Apply Boost sets the shared MainActivity.BOOSTED flag, which later decides which panel
 * onCreateView shows first. The success panel's button opens a dialog that either launches an
 * installed game package or opens its store page. CPU details shown on the apply panel come from
 * key/value pairs parsed out of /proc/cpuinfo.
 */
package headshot.booster.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.penfeizhou.animation.webp.WebPDrawable;

import headshot.booster.MainActivity;
import headshot.booster.R;
import headshot.booster.databinding.FragmentHomeBinding;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid while the fragment has
     * a view.
     */
    private FragmentHomeBinding binding;
    private HomeViewModel homeViewModel;

    /**
     * Only one of these panels is visible at a time, moving in the order Landing, Working,
     * BoostApplying, Boosted.
     */
    private ConstraintLayout Landing, Working, BoostApplying, Boosted ;
    private RadioButton rbt_Mobile, rbt_Emulator, rbt_PC;
    private Button BoostNow, ApplyBoost, OpenGame;

    private Dialog OpenDialog;

    private Thread working_thread;
    private ImageView LandingAnim, WorkingAnim, ApplyAnim, BoostedAnim;
    private Drawable LandingDraw, WorkingDraw, ApplyDraw, BoostedDraw;


    private TextView txtProgress, txtWait;


    private TextView txtInfo_1, txtInfo_2, txt_success, txt_waitApply;

    /**
     * Bound to the main looper, so blocks posted from the worker thread run on the UI thread,
     * where the views may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds the worker sleeps between posts; three posts make one label step.
     */
    private int waited = 300;
    private int counter = 0;
    /**
     * Index into ProgressData while the labels advance; once the apply panel appears it becomes
     * ProgressData.length (10) and stays there, which marks the info-rotation phase.
     */
    private int progress = 0;

    /**
     * Ten labels; Boost Now shows index 0 and each 900 ms step shows the next one.
     */
    private String[] ProgressData = {"Analyzing Device",  "Reading Device Info", "Getting Core Access", "Getting Kernel Access",
            "Bypassing Root Protection", "Getting Sensitivity", "Recording Pixel Tracking", "Analyzing Compatibility",
            "Accessing Motion Path", "Finalizing"};

    private boolean Mobile = true, Emulator = false, PC = false;

    List<String> CpuInfo = new ArrayList<>();
    /**
     * Offset of the next key/value pair shown in txtInfo_2; it starts at 2 because the pair at 0
     * and 1 is shown when the apply panel first appears.
     */
    int index = 2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        Landing = binding.landing;
        Working = binding.working;
        BoostApplying = binding.boostApply;
        Boosted = binding.boosted;
        rbt_Mobile = binding.rbtnMobile;
        rbt_Emulator = binding.rbtnEmulator;
        rbt_PC = binding.rbtnPc;
        BoostNow = binding.btnBoostNow;
        ApplyBoost = binding.btnBoostApply;
        txtProgress = binding.txtProgress;
        txtWait = binding.txtWait;
        txtInfo_1 = binding.info1;
        txtInfo_2 = binding.info2;
        txt_waitApply = binding.txtWaitToApply;
        txt_success = binding.txtApplied;
        OpenGame = binding.btnOpenGame;

        // The flag lives in MainActivity and outlives this view, so a recreated view goes straight
        // to the success state without the three-second wait.
        if(MainActivity.BOOSTED) {
            Landing.setVisibility(View.GONE);
            Working.setVisibility(View.GONE);
            BoostApplying.setVisibility(View.GONE);
            Boosted.setVisibility(View.VISIBLE);
            txt_waitApply.setVisibility(View.GONE);
            txt_success.setVisibility(View.VISIBLE);
            OpenGame.setVisibility(View.VISIBLE);
        }
        else {
            Landing.setVisibility(View.VISIBLE);
            Working.setVisibility(View.GONE);
            BoostApplying.setVisibility(View.GONE);
            Boosted.setVisibility(View.GONE);
        }

        //Drawables

        LandingAnim = binding.landingAnim;
        WorkingAnim = binding.workinganim;
        ApplyAnim = binding.applyanim;
        BoostedAnim = binding.boostedAnim;

        // All four animations are loaded and attached whether or not their panel is visible, so
        // switching panels only changes visibility.
        LandingDraw = WebPDrawable.fromResource(getContext(), R.drawable.home_final);
        WorkingDraw = WebPDrawable.fromResource(getContext(), R.drawable.head_rotate_final);
        ApplyDraw = WebPDrawable.fromResource(getContext(), R.drawable.gun_final);
        BoostedDraw = WebPDrawable.fromResource(getContext(), R.drawable.headshot_trick);

        LandingAnim.setImageDrawable(LandingDraw);
        WorkingAnim.setImageDrawable(WorkingDraw);
        ApplyAnim.setImageDrawable(ApplyDraw);
        BoostedAnim.setImageDrawable(BoostedDraw);

        // Each of the three radio listeners sets its own flag and check mark and clears the other
        // two, so exactly one flag is true after any tap.
        rbt_Mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobile = true;
                Emulator = false;
                PC = false;
                rbt_Mobile.setChecked(true);
                rbt_Emulator.setChecked(false);
                rbt_PC.setChecked(false);
            }
        });

        rbt_Emulator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobile = false;
                Emulator = true;
                PC = false;
                rbt_Mobile.setChecked(false);
                rbt_Emulator.setChecked(true);
                rbt_PC.setChecked(false);
            }
        });

        rbt_PC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobile = false;
                Emulator = false;
                PC = true;
                rbt_Mobile.setChecked(false);
                rbt_Emulator.setChecked(false);
                rbt_PC.setChecked(true);
            }
        });

        BoostNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Landing.setVisibility(View.GONE);
                Working.setVisibility(View.VISIBLE);
                BoostApplying.setVisibility(View.GONE);
                Boosted.setVisibility(View.GONE);
                // Resetting counter and progress makes a repeated run start again from the first
                // label and the first dot.
                counter = 0;
                progress = 0;
                txtProgress.setText(ProgressData[0]);
                setProgress();
            }
        });

        ApplyBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the delay, so if the view is recreated during the three
                // seconds, onCreateView shows the finished state.
                MainActivity.BOOSTED = true;
                Landing.setVisibility(View.GONE);
                Working.setVisibility(View.GONE);
                BoostApplying.setVisibility(View.GONE);
                Boosted.setVisibility(View.VISIBLE);
                txt_waitApply.setVisibility(View.VISIBLE);
                txt_success.setVisibility(View.GONE);
                OpenGame.setVisibility(View.GONE);

                // After 3000 ms on the main thread, the waiting text is swapped for the success
                // text and the Open Game button is revealed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    txt_waitApply.setVisibility(View.GONE);
                    txt_success.setVisibility(View.VISIBLE);
                    OpenGame.setVisibility(View.VISIBLE);
                    }
                }, 3000);
            }
        });

        OpenGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowOpenDialog();

            }
        });


        return root;
    }

    /**
     * Builds a new dialog on each call. Its four buttons all follow the same pattern: launch the
     * installed package, otherwise open its store page.
     */
    private void ShowOpenDialog() {
        OpenDialog = new Dialog(getContext());
        OpenDialog.setContentView(R.layout.dialog_open);

        Button btnPubg = OpenDialog.findViewById(R.id.btnPUBG);
        Button btnFF = OpenDialog.findViewById(R.id.btnFF);
        Button btnCOD = OpenDialog.findViewById(R.id.btnCOD);
        Button btnCD = OpenDialog.findViewById(R.id.btnCD);

        btnPubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getContext().getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry; this button alone tries a second package id before falling
                // back to the store.
                Intent i = manager.getLaunchIntentForPackage("com.tencent.ig");
                if(i==null){
                    i = manager.getLaunchIntentForPackage("com.tencent.iglite");
                }
                if (i != null) {
                    startActivity(i);
                    OpenDialog.dismiss();
                    // After the game starts, the dialog is dismissed and the host activity is
                    // finished, which closes this app's screen.
                    getActivity().finish();
                } else {
                    try {
                        // The market: scheme needs a store app; if none handles it,
                        // ActivityNotFoundException sends the same id to the https store page
                        // instead. In both cases the activity stays open and a toast is shown.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.ig")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tencent.ig")));
                    }
                    Toast.makeText(getContext(), "Go Open Your Game Now!", Toast.LENGTH_SHORT).show();
                    OpenDialog.dismiss();
                }
            }
        });

        btnFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getContext().getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.dts.freefireth");
                if (i != null) {
                    startActivity(i);
                    OpenDialog.dismiss();
                    getActivity().finish();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dts.freefireth")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dts.freefireth")));
                    }
                    Toast.makeText(getContext(), "Go Open Your Game Now!", Toast.LENGTH_SHORT).show();
                    OpenDialog.dismiss();
                }
            }
        });

        btnCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getContext().getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.activision.callofduty.shooter");
                if (i != null) {
                    startActivity(i);
                    OpenDialog.dismiss();
                    getActivity().finish();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.activision.callofduty.shooter")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.activision.callofduty.shooter")));
                    }
                    Toast.makeText(getContext(), "Go Open Your Game Now!", Toast.LENGTH_SHORT).show();
                    OpenDialog.dismiss();
                }
            }
        });

        btnCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager manager = getContext().getPackageManager();
                Intent i = manager.getLaunchIntentForPackage("com.titan.cd.gb");
                if (i != null) {
                    startActivity(i);
                    OpenDialog.dismiss();
                    getActivity().finish();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.titan.cd.gb")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.titan.cd.gb")));
                    }
                    Toast.makeText(getContext(), "Go Open Your Game Now!", Toast.LENGTH_SHORT).show();
                    OpenDialog.dismiss();
                }
            }
        });

        // A transparent window background lets the dialog layout's own background show without the
        // default frame; cancelable lets back or an outside tap dismiss it.
        OpenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        OpenDialog.setCancelable(true);
        OpenDialog.show();
    }

    /**
     * This starts a new worker thread on each call. Each worker loops until it is interrupted (when
     * the view is destroyed) and posts its UI updates to the main-looper handler.
     */
    public void setProgress() {
        working_thread = new Thread() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    try {
                        // On an IOException CpuInfo keeps its previous value, which at first is
                        // the empty list from the field initializer.
                        CpuInfo = getCPUInfo();
                    }
                    catch (IOException ignored) {}
                    // Each pass posts a block and sleeps for waited ms (300). The posted block
                    // bumps counter, so it cycles 1, 2, 3. The step label advances only on 3,
                    // giving about 900 ms per step. The ten labels move from index 0 to 9 in about
                    // 8.1 s. counter is only read and written on the main thread.
                    while (true) {
                        handler.post(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {
                                counter++;
                                if (counter == 1) {
                                    txtWait.setText("Please Wait.");
                                }
                                else if(counter == 2) {
                                    txtWait.setText("Please Wait..");
                                }
                                else if(counter == 3) {
                                    txtWait.setText("Please Wait...");
                                    counter = 0;
                                    // Worked case: when progress goes from 8 to 9 here, the check
                                    // below is true on the same tick, so "Finalizing" and the
                                    // apply panel appear together.
                                    if(progress < ProgressData.length-1) {
                                        progress+=1;
                                        txtProgress.setText(ProgressData[progress]);
                                    }

                                    // Needs CpuInfo to hold at least one key/value pair, since
                                    // entries 0 and 1 are read here.
                                    if(progress == ProgressData.length-1) {
                                        progress+=1;
                                        Landing.setVisibility(View.GONE);
                                        Working.setVisibility(View.GONE);
                                        BoostApplying.setVisibility(View.VISIBLE);
                                        Boosted.setVisibility(View.GONE);
                                        String Model = Build.MODEL;
                                        String SysVer = Build.VERSION.RELEASE;
                                        // Device model, Android release and both ABI fields are
                                        // joined into one comma-separated line.
                                        String CPUVer = Build.CPU_ABI+", "+Build.CPU_ABI2;
                                        txtInfo_1.setText(Model +", "+ "Android "+SysVer +", "+ CPUVer);

                                        txtInfo_2.setText(CpuInfo.get(0) + ": "+ CpuInfo.get(1));
                                    }

                                    else if(progress >= ProgressData.length) {
                                        txtInfo_2.setText(CpuInfo.get(index) + ": "+ CpuInfo.get(index+1));
                                        index+=2;
                                        // getCPUInfo always adds entries in pairs, so the size is
                                        // even and index stays even; any index that passes this
                                        // check leaves index+1 inside the list.
                                        if(index > CpuInfo.size()-1) {
                                            index = 0;
                                        }
                                    }
                                }
                            }
                        });
                        sleep(waited);

                    }
                } catch (InterruptedException ignored) {
                }
            }
        };

        working_thread.start();
    }

    public List<String> getCPUInfo() throws IOException {
        // Reads the kernel's /proc/cpuinfo text, whose lines have the form "key : value".
        BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
        List<String> items = new ArrayList<String>();
        String line;
        while((line = reader.readLine()) != null) {
            // For "processor\t: 0" the parts are "processor\t" and " 0", whitespace kept. A line
            // with further colons keeps only the text up to the second colon. Blank lines, and
            // lines like "key:" whose trailing empty string split drops, give one part and are
            // skipped, so the list is always key, value, key, value.
            String[] parts = line.split(":");

            if (parts.length > 1) {
                items.add(parts[0]);
                items.add(parts[1]);
            }
        }
        reader.close();

        return items;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Boost Now worker posts to this view, so it is interrupted along with it.
        if (working_thread != null) {
            working_thread.interrupt();
        }
        // Dropping the binding releases the view tree; it must not be used again until the next
        // onCreateView.
        binding = null;
    }
}
