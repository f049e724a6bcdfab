/*
 * Counts down on a button by rewriting its text each tick with the stored label and the seconds
 * left. When time runs out, it finishes the activity held by the click listener.
 */
package com.dalrevio.skycards;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ButtonCountdownTimer extends CountDownTimer {

    final Button button;
    final CharSequence label;
    final CountdownClickListener countdownClickListener;

    ButtonCountdownTimer(CountdownClickListener countdownClickListener,
                         long millisInFuture, long countDownInterval,
                         Button button, CharSequence label) {

        super(millisInFuture, countDownInterval);
        this.countdownClickListener = countdownClickListener;
        this.button = button;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncated seconds plus one shows 2999 ms as 3, so the number shown is at least 1 while
        // ticking.
        button.setText(String.format(Locale.getDefault(), CountdownActivity.formatPattern(1677), label, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
    }

    @Override
    public void onFinish() {
        // On finish the whole activity closes and the button text is not reset.
        countdownClickListener.activity.finish();
    }
}
