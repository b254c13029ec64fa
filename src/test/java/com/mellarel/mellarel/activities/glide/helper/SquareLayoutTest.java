/*
 * Robolectric measure checks of two square views: SquareLayout from this package and
 * SquareFrameLayout from question_view.utils.
 */
package com.mellarel.mellarel.activities.glide.helper;

import android.view.View;

import com.mellarel.mellarel.activities.question_view.utils.SquareFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SquareLayoutTest {

    @Test
    public void squareLayoutTakesItsHeightFromTheWidth() {
        View layout = new SquareLayout(RuntimeEnvironment.getApplication());
        // The height is exactly 500, yet the measured height comes out as the 300 width, so the
        // height spec is overridden.
        layout.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(500, EXACTLY));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(300, layout.getMeasuredHeight());
    }

    @Test
    public void squareFrameLayoutTakesTheSmallerSide() {
        View frame = new SquareFrameLayout(RuntimeEnvironment.getApplication());
        // Width up to 400 and height exactly 200 give 200 by 200; the second measure swaps which
        // side is exact and gives 150 by 150. The smaller bound decides, whichever mode carries
        // it.
        frame.measure(makeMeasureSpec(400, AT_MOST), makeMeasureSpec(200, EXACTLY));
        assertEquals(200, frame.getMeasuredWidth());
        assertEquals(200, frame.getMeasuredHeight());
        frame.measure(makeMeasureSpec(150, EXACTLY), makeMeasureSpec(600, AT_MOST));
        assertEquals(150, frame.getMeasuredWidth());
        assertEquals(150, frame.getMeasuredHeight());
    }
}
