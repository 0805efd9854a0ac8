package app.core;

public interface PathBuilder {

    void moveTo(float coordX, float coordY);
    /**
     * cubicTo takes three values, unlike the four coordinates of quadTo.
     */
    void cubicTo(float value1, float value2, float value3);
    void quadTo(float c1x, float c1y, float x, float y);

}
