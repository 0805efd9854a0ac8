package app.core;

public interface PathBuilder {

    void moveTo(float coordX, float coordY);
    /**
     * cubicTo takes six coordinates (two control points and the end), quadTo four.
     */
    void cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y);
    void quadTo(float c1x, float c1y, float x, float y);

}
