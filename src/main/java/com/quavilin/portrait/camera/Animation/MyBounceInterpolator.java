/*
 * Maps animation progress v to 1 − e^(−v/amplitude)·cos(frequency·v): a damped cosine that starts
 * at 0 when v is 0 and swings around 1, with the swings shrinking as v grows.
 */
package com.quavilin.portrait.camera.Animation;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1.0;
    double mFrequency = 10;

    public MyBounceInterpolator(double dAmplitude, double dFrequency) {
        mAmplitude = dAmplitude;
        mFrequency = dFrequency;
    }

    @Override
    public float getInterpolation(float v) {
        return (float) (-1 * Math.pow(Math.E, -v / mAmplitude) * Math.cos(mFrequency * v) + 1);
    }
}
