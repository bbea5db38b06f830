/*
 * Closed Android Path built once from point lists, with each segment either a straight line or a
 * cubic Bezier, and every coordinate multiplied by the static scale at construction time. The
 * colour integer is split into its alpha byte and its RGB part, and applyAlpha scales the stored
 * alpha by a frame alpha and rebuilds an ARGB colour.
 */
package cn.zg.graph.particle;

import android.graphics.Path;

public final class PathShape {
    private int color;
    public int alpha;
    public int baseAlpha;
    private float[] xs;
    private float[] ys;
    private boolean[] isLine;
    private float[][] ctrlX;
    private float[][] ctrlY;
    private Path path = new Path();
    public static float scale = 1.0F;
    public boolean dashed = false;

    public PathShape(float[] xs, float[] ys, boolean[] isLine, float[][] ctrlX, float[][] ctrlY, int color) {
        this.xs = xs;
        this.ys = ys;
        this.isLine = isLine;
        this.ctrlX = ctrlX;
        this.ctrlY = ctrlY;
        this.alpha = 255;
        if (color == 1331766)
            dashed = true;
        this.baseAlpha = color >> 24 & 0xFF;
        this.color = color & 0xFFFFFF;
        buildPath();
    }

    private void buildPath() {
        path = new Path();
        for (int i = 0; i < xs.length; i++) {
            // The first point starts the path and, when its flag marks a line, also adds a
            // zero-length segment back to itself.
            if (i == 0)
                path.moveTo(xs[i] * scale, ys[i] * scale);
            // For a curve segment the control arrays are read in reverse: indices 2 and 1 are the
            // control points and index 0 is the end point, so xs and ys of that segment are not
            // read.
            if (isLine[i]) {
                path.lineTo(xs[i] * scale, ys[i] * scale);
            } else {
                path.cubicTo(ctrlX[i][2] * scale, ctrlY[i][2] * scale, ctrlX[i][1] * scale, ctrlY[i][1] * scale, ctrlX[i][0] * scale, ctrlY[i][0] * scale);
            }
        }
        path.close();
    }

    public final int applyAlpha(int a) {
        // Example: baseAlpha 200 and a = 128 give 200*128/255 = 100 after integer division.
        this.alpha = this.baseAlpha * a / 255;
        return (this.alpha << 24) | color;
    }

    public final Path getPath() {
        return this.path;
    }
}
