/*
 * Eases animation progress with an elastic overshoot: the output passes 1 and oscillates back,
 * with a swing that shrinks as 2^(-10t), shaped by amplitude and period.
 */
package com.cyberia.ls80.widget;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {


    private float amplitude = 1;
    private float period = (float) .3;

    public ElasticInterpolator()
    {}

    public ElasticInterpolator(float amplitude , float period)
    {
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float t)
    {
        return out(t,amplitude, period);
    }

    private float out(float t,float a, float p)
    {
        if (t == 0) {
            return 0;
        }
        if (t >= 1) {
            return 1;
        }
        if (p == 0) {
            p = (float) .3;
        }
        float s;
        // Amplitudes below 1 become 1, and s shifts the sine so the curve starts at 0; with the
        // defaults, t=0.5 gives s=0.075 and 0.03125*sin(8.90)+1 ≈ 1.016.
        if (a == 0 || a < 1) {
            s = p / 4;
            a = 1;
        } else {
            s = (float) (Math.asin(1 / a) * (p / (2 * Math.PI)));
        }
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) + 1);
    }
}
