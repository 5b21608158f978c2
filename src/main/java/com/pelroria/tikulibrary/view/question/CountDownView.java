/*
 * Countdown display for a timed exam. startCountDown runs a one-second CountDownTimer that writes
 * the remaining time as hours, minutes and seconds and reports each tick to an
 * OnQuestionBankListener. examStatus moves to EXAM_ING on a tick, to EXAM_PAUSE on pause, and to
 * FINISHED on stop or when time runs out. Pausing keeps the last whole seconds, and
 * continueCountDown restarts from them.
 */
package com.pelroria.tikulibrary.view.question;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.ExamStatus;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.utils.LayoutUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CountDownView extends LinearLayout implements View.OnClickListener{
    private CountDownTimer timer;

    private TextView countDownShowView;

    private ExamStatus examStatus = ExamStatus.NOT_STARTED;

    /**
     * Whole seconds left at the last tick, or at the start until the first tick. It is null until
     * the countdown starts.
     */
    private Integer currentTime;

    private OnQuestionBankListener onQuestionBankListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayout();
        initView();
    }

    private void setLayout() {
        LayoutUtils.inflate(getContext(), R.layout.layout_count_down, this);
    }

    private void initView(){
        countDownShowView = findViewById(R.id.count_down_show_view);
        setOnClickListener(this);
    }

    public void startCountDown(Integer timeSeconds){
        // Cancelling first keeps a restart from leaving an old timer still ticking.
        cancelCountDown();
        currentTime = timeSeconds;

        // timeSeconds must not be null. The product timeSeconds * 1000 is computed in int before
        // widening to long, so it stays correct only up to 2147483 seconds.
        timer = new CountDownTimer(timeSeconds * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 59,999 ms remaining stores 59.
                currentTime = Math.toIntExact(millisUntilFinished / 1000L);
                // Subtracting the zone's raw offset before formatting in the default zone turns
                // the remaining milliseconds into a time of day, so 5,400,000 ms shows 01时30分00秒.
                // HH wraps at 24, so 24 hours or more won't show the full hours.
                String countDownTime = new SimpleDateFormat("HH时mm分ss秒").format(millisUntilFinished - TimeZone.getDefault().getRawOffset());
                countDownShowView.setText(countDownTime);

                // onStartCountDown fires only while examStatus is still NOT_STARTED; once a pause
                // or stop has changed it, later starts don't fire it again.
                if (examStatus == ExamStatus.NOT_STARTED) {
                    if (null != onQuestionBankListener) {
                        onQuestionBankListener.onStartCountDown();
                    }
                }

                examStatus = ExamStatus.EXAM_ING;

                if (null != onQuestionBankListener) {
                    onQuestionBankListener.onCountDowning(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };

        timer.start();
    }

    public void pauseCountDown(){
        cancelCountDown();

        examStatus = ExamStatus.EXAM_PAUSE;
        countDownShowView.setText("模考已暂停");

        if (null != onQuestionBankListener) {
            // Before the first tick this is the time the countdown started from.
            onQuestionBankListener.onPauseCountDown(currentTime);
        }
    }

    public void continueCountDown(){
        // Restarts from whole seconds, dropping the sub-second remainder. It needs an earlier start
        // so currentTime is non-null.
        startCountDown(currentTime);
    }

    public void stopCountDown(){
        cancelCountDown();

        examStatus = ExamStatus.FINISHED;
        countDownShowView.setText("模考结束");

        if (null != onQuestionBankListener) {
            onQuestionBankListener.onStopCountDown();
        }
    }

    private void cancelCountDown(){
        if (null != timer){
            timer.cancel();
            timer = null;
        }
    }

    public long getCurrentTime() {
        // Unboxing requires an earlier start, or it throws.
        return currentTime;
    }

    public void setOnQuestionBankListener(OnQuestionBankListener onQuestionBankListener) {
        this.onQuestionBankListener = onQuestionBankListener;
    }

    @Override
    public void onClick(View v) {
        // Clicking pauses in any state, including before a start or after the exam has ended.
        pauseCountDown();
    }
}
