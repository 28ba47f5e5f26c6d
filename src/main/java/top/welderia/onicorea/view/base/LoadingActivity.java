/*
 * Base activity that builds and shows a modal loading dialog entirely in code. The dialog holds a
 * circular indeterminate spinner with the app logo centred inside it and a label below, all on a
 * rounded dark background. It ignores back and escape and is not cancelable. The created dialog is
 * kept in loadingDialog, so a later call does not stack a second one while it shows.
 */
package top.welderia.onicorea.view.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.onimod.vm.R;

public abstract class LoadingActivity extends BaseActivity {

    /**
     * Last dialog shown by showLoadingDialog; null until the first call.
     */
    public Dialog loadingDialog;

    public final void showLoadingDialog() {
        // Only a dialog that is currently showing blocks a new one, and a dismissed dialog is
        // replaced by a fresh one.
        if (loadingDialog != null && loadingDialog.isShowing()) return;

        // Scale factor for turning dp into pixels. Each (int) cast truncates, so at density 2.625
        // the 66 dp spinner becomes 173 px and the 3 dp track becomes 7 px.
        float density = getResources().getDisplayMetrics().density;

        // Indeterminate circular spinner in the primary color on a subtle track.
        CircularProgressIndicator indicator = new CircularProgressIndicator(this);
        indicator.setIndeterminate(true);
        indicator.setIndicatorColor(ContextCompat.getColor(this, R.color.oni_primary));
        indicator.setTrackColor(Color.parseColor("#332030"));
        // Matches the 66 dp box that spinnerLp gives the indicator below.
        indicator.setIndicatorSize((int) (66 * density));
        indicator.setTrackThickness((int) (3 * density));

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.oni_logo);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        FrameLayout spinnerStack = new FrameLayout(this);
        FrameLayout.LayoutParams spinnerLp = new FrameLayout.LayoutParams(
                (int) (66 * density), (int) (66 * density), Gravity.CENTER);
        spinnerStack.addView(indicator, spinnerLp);

        int logoSize = (int) (40 * density);
        // The 40 dp logo, centred in the same 66 dp frame, sits inside the spinner ring.
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(
                logoSize, logoSize, Gravity.CENTER);
        spinnerStack.addView(logo, logoLp);

        TextView title = new TextView(this);
        title.setText(getString(R.string.loading_label));
        title.setTextColor(Color.parseColor("#B7AEC9"));
        float bodySmallTextSp = 12.5f;
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySmallTextSp);
        title.setLetterSpacing(0.06f);
        title.setGravity(Gravity.CENTER);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int pad = (int) (28 * density);
        container.setPadding(pad, pad, pad, pad);

        container.addView(spinnerStack, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = (int) (14 * density);
        container.addView(title, titleLp);

        Dialog dialog = new Dialog(this);
        dialog.setContentView(container);
        // Back and touches outside cannot cancel the dialog, and the key listener below also
        // consumes escape.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // getWindow can return null, so the styling is skipped rather than failing.
        if (window != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#1A1016"));
            bg.setCornerRadius(22 * density);
            window.setBackgroundDrawable(bg);
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.6f);
        }

        dialog.setOnKeyListener(new BackKeyListener(1));

        dialog.show();
        // Stored only after show() returns, so a show that throws leaves the old reference in
        // place.
        loadingDialog = dialog;
    }
}
