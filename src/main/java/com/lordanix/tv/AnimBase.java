/*
 * Base activity that runs a fixed schedule of onUpdate calls from a Handler tick chain. onResume
 * posts a Runnable that converts tickCount into a timer counted in thousands of ticks and picks a
 * line number and phase from that timer. It then calls onUpdate and posts the next Runnable with a
 * 1 ms delay. onPause removes any pending posts, and subclasses supply onUpdate.
 */
package com.lordanix.tv;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Drives a timed sequence by posting itself on a Handler and calling onUpdate on each tick. The
 * sequence runs while the activity is resumed.
 */
public abstract class AnimBase extends AppCompatActivity {


    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, which
     * is the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Seeded from the clock once and shared by every instance and subclass.
     */
    protected static final Random RANDOM = new Random(System.currentTimeMillis());

    private boolean resumed;
    /**
     * Starts at 1, so timer stays 0 and no onUpdate call happens for the first 999 ticks.
     */
    private int tickCount = 1;
    private String line_n = "1";

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each resume starts a new chain; onPause has already removed any earlier one.
        handler.postDelayed(createRunnable(), 0);
    }
    private Runnable createRunnable() {
        return new Runnable() {
            @Override
            public void run() {

                // Integer division, so timer counts whole thousands of ticks. For example, tick
                // 17999 gives 17 and tick 18000 gives 18.
                int timer = tickCount / 1000;


                Log.i("LOG_RN", Integer.toString(timer));

                if(timer >= 1 && timer <= 17){
                    onUpdate("1", true, false);
                }
                else if(timer >= 49 && timer <= 65){
                    onUpdate("2", true, false);
                }
                else if(timer >= 97 && timer <= 113){
                    onUpdate("3", true, false);
                }
                else if(timer >= 145 && timer <= 161){
                    onUpdate("4", true, false);
                }
                else if(timer >= 193 && timer <= 209){
                    onUpdate("5", true, false);
                }
                else if(timer >= 241 && timer <= 257){
                    onUpdate("6", true, false);
                }
                


                if(timer >= 18 && timer <= 48){

                    if(timer == 18){
                        onUpdate("1", false, true);
                    } else {
                        onUpdate("1", false, false);
                    }

                }
                else if(timer >= 66 && timer <= 96){

                    if(timer == 66){
                        onUpdate("2", false, true);
                    } else {
                        onUpdate("2", false, false);
                    }

                }
                else if(timer >= 114 && timer <= 144){

                    if(timer == 114){
                        onUpdate("3", false, true);
                    } else {
                        onUpdate("3", false, false);
                    }

                }
                else if(timer >= 162 && timer <= 192){

                    if(timer == 162){
                        onUpdate("4", false, true);
                    } else {
                        onUpdate("4", false, false);
                    }

                }
                else if(timer >= 210 && timer <= 240){

                    if(timer == 210){
                        onUpdate("5", false, true);
                    } else {
                        onUpdate("5", false, false);
                    }

                }
                else if(timer >= 258 && timer <= 298){

                    if(timer == 258){
                        onUpdate("6", false, true);
                    } else {
                        onUpdate("6", false, false);
                    }

                }
                


                // From timer 299, that is tick 299000, no next Runnable is posted, so the chain
                // ends after this call.
                if(timer >= 299){
                    onUpdate("7", false, false);
                }
                else{
                    // Each tick waits at least 1 ms, so the full schedule takes at least about 299
                    // seconds.
                    handler.postDelayed(createRunnable(), 1);
                }
                tickCount++;
            }

        };
    }

    @Override
    protected void onPause() {
        resumed = false;
        // Stops the tick chain; onResume starts one again from the same tickCount.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    protected String getRandomNumber(int digits) {
        // Example: digits 3 gives bound 1000 and a result from 0 to 999 without leading zeros, so
        // "7" is possible. digits 0 always gives "0", and a negative count makes the bound 0,
        // which makes nextInt throw IllegalArgumentException.
        int bound = (int) Math.pow(10, digits);
        return Integer.toString(new Random().nextInt(bound));
    }

    /**
     * line is "1" to "6" during the windows and "7" once at the end. isChange is true only in
     * change windows. Always called on the main thread.
     */
    protected abstract void onUpdate(String line, boolean isChange, boolean is_first);

}
