/*
 * Interpolates between two matrices for animators by blending each of the nine matrix entries
 * linearly by the fraction.
 */
package app.core;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    /**
     * Reused on every evaluate call, so a returned matrix is overwritten by the next evaluation.
     * Copy it if it must be kept.
     */
    public final Matrix resultMatrix = new Matrix();


    @Override
    public @NonNull Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
        startValue.getValues(startValues);
        endValue.getValues(endValues);
        for (int i = 0; i < endValues.length; i++) {
            // Writes the result back into endValues. For example, start 2, end 6 and fraction 0.25
            // give 2 + (6 - 2) * 0.25 = 3.
            endValues[i] = startValues[i] + (endValues[i] - startValues[i]) * fraction;
        }
        resultMatrix.setValues(endValues);
        return resultMatrix;
    }

}
