package com.mellarel.mellarel.activities.Winner;

import android.view.animation.Interpolator;

/**
 * A bounce that dies down with the amplitude and settles at 1.
 */
public class MyBounceInterpolator implements Interpolator {

    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
