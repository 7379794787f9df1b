/*
 * Draws a whiteboard as an Android view. setShapes stores a sorted copy of the shapes.
 * setBackgroundUrl fetches the image on its own thread and posts it back to the view's thread.
 * onDraw fills the view with white and scales the canvas to fit the image, or without one, the
 * shapes' extent. It then moves the origin to each shape and lets drawShape pick a routine by the
 * shape's kind. All routines share one Paint, and each resets it before drawing, either directly
 * or through pen or brush.
 */
package applications.centraApplet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import logging.Log2;

import tools.whiteboard.IWBShapeConstants;
import tools.whiteboard.QFont;
import tools.whiteboard.clientNext.WBMetaShape;

/**
 * Shows a whiteboard: its background image (fetched from its url) and its shapes in their z order,
 * each at its position in the board's coordinates. The board is scaled so that its background
 * image fits the view, or without one, so that all its shapes do.
 */
public class CentraWhiteboardView extends View {

    /** Size of a star, cross, check, smiley or pointer mark. */
    private static final int MARK_SIZE = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<WBMetaShape> shapes = new ArrayList<>();
    private String backgroundUrl;
    private Bitmap background;

    public CentraWhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The shapes to draw; null draws none. */
    public void setShapes(ArrayList shapes) {
        // A fresh list replaces the field instead of changing the current one in place, so a list
        // that onDraw is iterating is never modified; the shapes' natural order sets the drawing
        // order.
        ArrayList<WBMetaShape> sorted = new ArrayList<>();
        if (shapes != null) {
            sorted.addAll(shapes);
            Collections.sort(sorted);
        }
        this.shapes = sorted;
    }

    /**
     * The board's background image: fetched from the url in the background, then shown. Something
     * that is not a url (such as a whiteboard item's id) leaves the board plain.
     */
    public void setBackgroundUrl(String url) {
        // Repeating the current url keeps the loaded image and starts no download; any other
        // value, including null, first clears the image.
        if (url != null && url.equals(backgroundUrl)) {
            return;
        }
        backgroundUrl = url;
        background = null;
        final URL location;
        try {
            // A string that does not parse as a URL leaves the board without background and starts
            // no thread.
            location = new URL(url);
        } catch (MalformedURLException e) {
            return;
        }
        new Thread("whiteboard-background") {
            @Override
            public void run() {
                try (InputStream in = location.openStream()) {
                    final Bitmap image = BitmapFactory.decodeStream(in);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The image is applied on the view's thread and only if its url is
                            // still the current one, so an older download that finishes late
                            // cannot replace a newer choice; a stream that does not decode gives a
                            // null image and a plain board.
                            if (location.toString().equals(backgroundUrl)) {
                                background = image;
                                invalidate();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log2.warn(CentraWhiteboardView.this, "background " + location + " not loaded: " + e);
                }
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.save();
        if (background != null && background.getWidth() > 0 && background.getHeight() > 0) {
            // Fits the image while keeping its aspect ratio: an 800 by 600 view with a 1600 by 900
            // image gives min(0.5, 0.67) = 0.5, and the shapes are drawn under the same scale.
            float scale = Math.min((float) getWidth() / background.getWidth(),
                    (float) getHeight() / background.getHeight());
            canvas.scale(scale, scale);
            canvas.drawBitmap(background, 0, 0, null);
        } else {
            float scale = shapesScale();
            canvas.scale(scale, scale);
        }
        // Each shape is drawn with its origin at its own x and y, and the restore undoes that move
        // before the next shape.
        for (WBMetaShape shape : shapes) {
            canvas.save();
            canvas.translate((float) shape.getX(), (float) shape.getY());
            drawShape(canvas, shape);
            canvas.restore();
        }
        canvas.restore();
    }

    /** A board without background is made smaller, if need be, so that all its shapes show. */
    private float shapesScale() {
        // Starting at 1 keeps the divisions below finite for an empty board.
        float right = 1;
        float bottom = 1;
        for (WBMetaShape shape : shapes) {
            // Marks and pointers may report no size, so each shape counts as at least MARK_SIZE
            // wide and high; its points, which are relative to the shape's origin, can widen that.
            float width = Math.max(shape.getWidth(), MARK_SIZE);
            float height = Math.max(shape.getHeight(), MARK_SIZE);
            ArrayList<Point> points = new ArrayList<>();
            if (shape.getPoints() != null) {
                points.addAll(shape.getPoints());
            }
            for (Point end : new Point[] {shape.getStartPoint(), shape.getEndPoint()}) {
                if (end != null) {
                    points.add(end);
                }
            }
            for (Point point : points) {
                width = Math.max(width, point.x);
                height = Math.max(height, point.y);
            }
            right = Math.max(right, (float) shape.getX() + width);
            bottom = Math.max(bottom, (float) shape.getY() + height);
        }
        // The scale never goes above 1, so small boards are not enlarged: a 500-pixel-wide view
        // and a shape reaching x = 1000 give 0.5.
        return Math.min(1, Math.min(getWidth() / right, getHeight() / bottom));
    }

    /** The shapes' colours are 0xRRGGBB00. */
    private static int color(int rgb0) {
        // The unsigned shift drops the low zero byte without sign-extending, and full alpha is
        // added: 0x12345600 becomes 0xFF123456.
        return 0xFF000000 | (rgb0 >>> 8);
    }

    private void pen(WBMetaShape shape) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color(shape.getPenColor()));
        if (shape.isHighLight()) {
            // This comes after setColor, which replaces the alpha, so highlighter strokes stay
            // half transparent.
            paint.setAlpha(0x80);
        }
        // Pen widths below 1 are drawn 1 pixel wide; cap codes 32 and 16 pick round and square,
        // join codes 128 and 64 pick round and bevel, and any other code gives butt and miter.
        paint.setStrokeWidth(Math.max(1, shape.getPenWidth()));
        paint.setStrokeCap(shape.getPenCapStyle() == 32 ? Paint.Cap.ROUND
                : shape.getPenCapStyle() == 16 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
        paint.setStrokeJoin(shape.getPenJoinStyle() == 128 ? Paint.Join.ROUND
                : shape.getPenJoinStyle() == 64 ? Paint.Join.BEVEL : Paint.Join.MITER);
        // Pen style 2 draws 12-on, 6-off dashes and style 3 draws 2-on, 4-off dots; other styles
        // stay solid.
        if (shape.getPenStyle() == 2) {
            paint.setPathEffect(new DashPathEffect(new float[] {12, 6}, 0));
        } else if (shape.getPenStyle() == 3) {
            paint.setPathEffect(new DashPathEffect(new float[] {2, 4}, 0));
        }
    }

    /** Fills unless the shape is transparent or its brush is empty (style 0). */
    private boolean brush(WBMetaShape shape) {
        // Returns false without touching the paint, so callers draw no fill and still have to set
        // up the pen themselves.
        if (shape.isTransparent() || shape.getFillStyle() == 0) {
            return false;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(shape.getFillColor()));
        return true;
    }

    private void drawShape(Canvas canvas, WBMetaShape shape) {
        // The bounds start at 0,0 because onDraw has already moved the origin to the shape.
        RectF bounds = new RectF(0, 0, shape.getWidth(), shape.getHeight());
        switch (shape.getRTTI()) {
            case WBShapeRectangle:
                // The fill is drawn before the outline so the outline stays on top; pen style 0
                // means no outline is drawn.
                if (brush(shape)) {
                    canvas.drawRect(bounds, paint);
                }
                pen(shape);
                if (shape.getPenStyle() != 0) {
                    canvas.drawRect(bounds, paint);
                }
                break;
            case WBShapeEllipse:
                if (brush(shape)) {
                    canvas.drawOval(bounds, paint);
                }
                pen(shape);
                if (shape.getPenStyle() != 0) {
                    canvas.drawOval(bounds, paint);
                }
                break;
            case WBShapeLine:
                drawLine(canvas, shape);
                break;
            case WBShapeScribble:
                drawScribble(canvas, shape);
                break;
            case WBShapeText:
                drawText(canvas, shape);
                break;
            case WBShapeStar:
            case WBShapeOldStar:
            case WBShapeCross:
            case WBShapeCheck:
            case WBShapeOldCheck:
            case WBShapeSmiley:
                drawMark(canvas, shape);
                break;
            case WBShapeLaserPointer:
            case WBShapeArrowPointer:
            case WBShapeZoomPtr:
                drawPointer(canvas, shape);
                break;
            default:
                break;
        }
    }

    private void drawLine(Canvas canvas, WBMetaShape shape) {
        Point start = shape.getStartPoint();
        Point end = shape.getEndPoint();
        if (start == null || end == null) {
            return;
        }
        pen(shape);
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        if (shape.isArrow()) {
            double angle = Math.atan2(end.y - start.y, end.x - start.x);
            double spread = Math.PI * IWBShapeConstants.ARROWANGLE;
            // The two head strokes start at the end point and point back along the line, turned by
            // ARROWANGLE times pi to either side: a line pointing right (angle 0) gets strokes
            // toward the back-left and back-right, each ARROWLEN long.
            for (double side : new double[] {angle + Math.PI - spread, angle + Math.PI + spread}) {
                canvas.drawLine(end.x, end.y, (float) (end.x + IWBShapeConstants.ARROWLEN * Math.cos(side)),
                        (float) (end.y + IWBShapeConstants.ARROWLEN * Math.sin(side)), paint);
            }
        }
    }

    private void drawScribble(Canvas canvas, WBMetaShape shape) {
        Vector<Point> points = shape.getPoints();
        if (points == null || points.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        pen(shape);
        canvas.drawPath(path, paint);
    }

    private void drawText(Canvas canvas, WBMetaShape shape) {
        String text = shape.getText();
        if (text == null) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        QFont font = shape.getTextFont();
        int style = Typeface.NORMAL;
        if (font != null) {
            // The font's point size is multiplied by the screen density; without a font, the paint
            // keeps its default size and a plain default typeface is used.
            paint.setTextSize(font.getPointSize() * getResources().getDisplayMetrics().density);
            style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
            paint.setUnderlineText(font.isUnderLine());
            paint.setStrikeThruText(font.isStrikeOut());
        }
        paint.setTypeface(Typeface.create(font == null ? null : font.getFamily(), style));
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height: an ascent of -20
        // and a descent of 5 give 25.
        float lineHeight = metrics.descent - metrics.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The text settings are copied before brush resets the shared paint for the background
        // fill.
        Paint textPaint = new Paint(paint);
        if (brush(shape)) {
            // Old text shapes fill their stored size; other text shapes fill the measured block,
            // which is the widest line wide and the line count times the line height tall.
            canvas.drawRect(0, 0, shape.isOldTextShape() ? shape.getWidth() : width,
                    shape.isOldTextShape() ? shape.getHeight() : lineHeight * lines.length, paint);
        }
        textPaint.setColor(color(shape.getTextColor()));
        for (int i = 0; i < lines.length; i++) {
            // The baseline of line i is i times the line height minus the ascent, giving 20, 45
            // and 70 for the example above, so the block's top sits at the shape's origin.
            canvas.drawText(lines[i], 0, i * lineHeight - metrics.ascent, textPaint);
        }
    }

    private void drawMark(Canvas canvas, WBMetaShape shape) {
        pen(shape);
        float s = MARK_SIZE;
        Path path = new Path();
        switch (shape.getRTTI()) {
            case WBShapeStar:
            case WBShapeOldStar:
                // Ten vertices 36 degrees apart, starting straight up, alternate between an outer
                // radius of s/2 (12) and an inner radius of s/5 (4.8) around the centre of the s
                // by s box.
                for (int i = 0; i < 10; i++) {
                    double angle = -Math.PI / 2 + i * Math.PI / 5;
                    float radius = i % 2 == 0 ? s / 2 : s / 5;
                    float x = s / 2 + (float) (radius * Math.cos(angle));
                    float y = s / 2 + (float) (radius * Math.sin(angle));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            case WBShapeCross:
                path.moveTo(0, 0);
                path.lineTo(s, s);
                path.moveTo(s, 0);
                path.lineTo(0, s);
                break;
            case WBShapeCheck:
            case WBShapeOldCheck:
                path.moveTo(0, s / 2);
                path.lineTo(s / 3, s);
                path.lineTo(s, 0);
                break;
            default:
                // Of drawShape's cases, only smileys reach this branch. It draws an outlined face
                // and two eyes of radius 1. It adds an arc from 30 to 150 degrees, which with y
                // growing downward is the lower half: the mouth.
                path.addCircle(s / 2, s / 2, s / 2, Path.Direction.CW);
                path.addCircle(s / 3, s * 0.4f, 1, Path.Direction.CW);
                path.addCircle(s * 2 / 3, s * 0.4f, 1, Path.Direction.CW);
                path.addArc(new RectF(s / 4, s / 3, s * 3 / 4, s * 3 / 4), 30, 120);
                break;
        }
        canvas.drawPath(path, paint);
    }

    /** A laser pointer is a red dot; an arrow pointer an arrow with its owner's name. */
    private void drawPointer(Canvas canvas, WBMetaShape shape) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The laser dot is centred on the shape's origin with a radius of 6.
        if (shape.getRTTI() == IWBShapeConstants.WBRTTI.WBShapeLaserPointer) {
            paint.setColor(Color.RED);
            canvas.drawCircle(0, 0, MARK_SIZE / 4f, paint);
            return;
        }
        // Any other pointer kind, the zoom pointer included, is drawn as this arrow with its tip
        // at the origin; any text goes below it, starting at x 12 with its baseline at y 36.
        paint.setColor(Color.BLUE);
        Path arrow = new Path();
        arrow.moveTo(0, 0);
        arrow.lineTo(MARK_SIZE / 2f, MARK_SIZE);
        arrow.lineTo(MARK_SIZE / 4f, MARK_SIZE * 0.75f);
        arrow.lineTo(0, MARK_SIZE);
        arrow.close();
        canvas.drawPath(arrow, paint);
        if (shape.getText() != null) {
            paint.setTextSize(MARK_SIZE / 2f);
            canvas.drawText(shape.getText(), MARK_SIZE / 2f, MARK_SIZE * 1.5f, paint);
        }
    }
}
