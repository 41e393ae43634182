/*
 * Runs a two-drawing pattern entry. LockPatternView reports each finished drawing through
 * mPatternViewListener to doCreatePattern, which keeps the first valid drawing in firstPattern. It
 * enables the continue button only when a later drawing gives the same digit string. The button
 * writes firstPattern in LockPatternUtils string form to default preferences, runs onPatternSaved,
 * returns RESULT_OK and closes. Subclasses change only onPatternSaved, as ChangePatternActivity
 * does.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * Pattern entry: a pattern of at least 4 dots is drawn, drawn again to confirm, and the continue
 * button stores it under "city" and turns the locker on.
 */
public class InsertPatternActivity extends AppCompatActivity {

    /**
     * Package-visible so that tests can draw on the view and press the button directly.
     */
    LockPatternView lockPatternView;
    TextView lockTextInfo;
    Button confirmButton;
    /** The first drawing, waiting to be confirmed; null until one is drawn. */
    List<LockPatternView.Cell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_active);

        lockTextInfo = (TextView) findViewById(R.id.lock_text_info);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        confirmButton = (Button) findViewById(R.id.insert_pattern_continue);

        lockTextInfo.setText(R.string.draw_pattern_and_press_continue);
        // The button is enabled only right after a matching confirmation and is disabled again at
        // the start of each drawing, so the click handler finds firstPattern set.
        confirmButton.setEnabled(false);
        // The listener field is filled by its initializer when the activity object is built,
        // before onCreate runs, so it is set here.
        lockPatternView.setOnPatternListener(mPatternViewListener);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("city", LockPatternUtils.patternToString(firstPattern));
                // commit writes before the hook runs and the activity finishes, so the caller that
                // receives RESULT_OK can read the new pattern at once.
                editor.commit();
                onPatternSaved();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Turns the locker on once the pattern is stored.
     */
    protected void onPatternSaved() {
        SharedPreferences.Editor editor = getSharedPreferences("SettingPreference", MODE_PRIVATE).edit();
        editor.putBoolean("LockScreen", true);
        editor.putInt("finishActivity", 2);
        editor.commit();
    }

    /**
     * Called once per finished drawing, with a copy of the view's cells. Under 4 cells is marked
     * wrong and leaves firstPattern as it is, so a short drawing during confirmation does not drop
     * the first one. Otherwise the first valid drawing is kept, a drawing with the same digit
     * string enables the button, and a different one starts over.
     */
    private void doCreatePattern(List<LockPatternView.Cell> pattern) {
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockTextInfo.setText(R.string.connect_4dots_message);
            return;
        }

        if (firstPattern == null) {
            firstPattern = pattern;
            lockTextInfo.setText(R.string.redraw_pattern_to_confirm_message);
        } else if (LockPatternUtils.patternToString(firstPattern).equals(LockPatternUtils.patternToString(pattern))) {
            lockTextInfo.setText(R.string.your_new_unlock_pattern_message);
            confirmButton.setEnabled(true);
        } else {
            // The confirmation differs, so the entry starts again from the first drawing.
            firstPattern = null;
            lockTextInfo.setText(R.string.draw_pattern_and_press_continue);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }
    }

    private final LockPatternView.OnPatternListener mPatternViewListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Each new drawing clears the Wrong color left by the last one and disables the
            // button, so continuing needs the latest drawing to match firstPattern.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            lockTextInfo.setText(R.string.release_finger_when_done_message);
            confirmButton.setEnabled(false);
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            doCreatePattern(pattern);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern, MotionEvent motionEvent) {
        }
    };
}
