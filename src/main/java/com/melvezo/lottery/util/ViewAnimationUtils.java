/*
 * Builds QR code bitmaps and moves or resizes an ImageView to line up with another view, either at
 * once or over time. The movement methods compute a target from the other view's location and
 * size, pushed outward by an offset margin, then set the ImageView's x, y and RelativeLayout size
 * directly or through animators. Timed resizing uses a ValueAnimator whose value is just the
 * linear fraction, and an update listener interpolates position and size between values captured
 * at call time.
 */
package com.melvezo.lottery.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class ViewAnimationUtils {

    /**
     * Encodes str as a QR code of size by size pixels; returns null if encoding throws a
     * WriterException.
     */
    public static Bitmap createQrCode(String str, int size) {
        Bitmap bitmap = null;
        Hashtable<Object, String> hints = new Hashtable<Object, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        try {
            MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
            BitMatrix matrix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // A new int array is all zeros, which is fully transparent in ARGB, so only dark
            // modules need writing.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Row-major index. With width=200, row 3 starts at 600, and the same stride
                // width is passed to setPixels.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    //只绘制黑色点，其余保持透明
                    if (matrix.get(x, y)) {
                        pixels[offset + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Animates only the horizontal position so that who is centred over toWho; e.g. toWho at x 100
     * with width 200 and who with width 50 gives 100 + 100 - 25 = 175. Each width is halved with
     * integer division.
     */
    public static void animateX(ImageView who, View toWho, int duration) {
        //1、获取目标元素在屏幕上的坐标
        int[] positionInWindows = new int[2];
        toWho.getLocationOnScreen(positionInWindows);
        //2、动画
        //计算出 who 与目标view水平居中对齐时的x坐标
        float x = positionInWindows[0] + toWho.getWidth() / 2 - who.getWidth() / 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(who, "x", who.getX(), x);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Places who over toWho with an outward margin of offset pixels: mode 0 moves only, 1 moves
     * and resizes, 2 animates the move, 3 animates move and size together, and any other mode does
     * nothing. E.g. toWho at (300, 400) sized 100 by 60 with offset 10 puts who at (290, 390),
     * sized 120 by 80 in the resizing modes.
     */
    public static void moveToView(ImageView who, View toWho, int mode, int duration, int offset) {
        int[] positionInWindows = new int[2];
        toWho.getLocationInWindow(positionInWindows);

        switch (mode) {
            case 0://直接移动
                who.setX(positionInWindows[0] - offset);
                who.setY(positionInWindows[1] - offset);
                break;
            case 1://变长+移动
                who.setX(positionInWindows[0] - offset);
                who.setY(positionInWindows[1] - offset);

                // who's layout parameters must be RelativeLayout.LayoutParams, so who must sit in
                // a RelativeLayout; modes 3 and animateToPoint repeat this cast every frame.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) who.getLayoutParams();
                params.width = toWho.getWidth() + offset * 2;
                params.height = toWho.getHeight() + offset * 2;
                who.setLayoutParams(params);
                break;
            case 2: {//缓慢移动到指定的地方
                // One AnimatorSet starts both axes together with a shared duration; the size stays
                // as it is.
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(who, "x", who.getX(), positionInWindows[0] - offset);
                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(who, "y", who.getY(), positionInWindows[1] - offset);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(xAnimator, yAnimator);
                animatorSet.setDuration(duration);
                animatorSet.start();
            }
            break;
            case 3: {//缓慢移动到指定的地方，并且长高变大
                // Start and end values are captured once here, so changes to toWho during the
                // animation are not followed.
                float x0 = who.getX();
                float y0 = who.getY();
                int width0 = who.getWidth();
                int height0 = who.getHeight();
                float x1 = positionInWindows[0] - offset;
                float y1 = positionInWindows[1] - offset;
                int width1 = toWho.getWidth() + offset * 2;
                int height1 = toWho.getHeight() + offset * 2;

                ValueAnimator valueAnimator = new ValueAnimator();
                valueAnimator.setDuration(duration);
                valueAnimator.setObjectValues(new PointF(0, 0));
                valueAnimator.setInterpolator(new LinearInterpolator());
                // The evaluator ignores both endpoints and returns the fraction itself. With the
                // linear interpolator, it runs from 0 to 1 and drives the interpolation below.
                valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
                    @Override
                    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                        PointF point = new PointF();
                        point.x = fraction;
                        point.y = fraction;
                        return point;
                    }
                });
                valueAnimator.start();
                // Each frame sets x, y and a new layout size; setLayoutParams requests a fresh
                // layout pass every frame.
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        PointF point = (PointF) animation.getAnimatedValue();
                        float fraction = point.x;
                        // At fraction=0.5, who sits halfway between start and target on both axes,
                        // and halfway between the two sizes.
                        who.setX(x0 + (x1 - x0) * fraction);
                        who.setY(y0 + (y1 - y0) * fraction);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) who.getLayoutParams();
                        // The cast truncates: width0 50 to width1 120 at fraction 0.25 gives 67.5,
                        // stored as 67.
                        params.width = (int) (width0 + (width1 - width0) * fraction);
                        params.height = (int) (height0 + (height1 - height0) * fraction);
                        who.setLayoutParams(params);
                    }
                });
            }
            break;
        }
    }

    /**
     * Works like mode 3 of moveToView, but the end position is the given point, used as who's x
     * and y with no offset subtracted. toWho supplies only the end size, its width and height plus
     * twice offset.
     */
    public static void animateToPoint(ImageView who, View toWho, int mode, int duration, int offset, PointF point) {
        float x0 = who.getX();
        float y0 = who.getY();
        int width0 = who.getWidth();
        int height0 = who.getHeight();
        int width1 = toWho.getWidth() + offset * 2;
        int height1 = toWho.getHeight() + offset * 2;

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(duration);
        valueAnimator.setObjectValues(new PointF(0, 0));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // This local PointF is new on every frame and hides the point parameter only
                // inside evaluate; the update listener below reads the parameter.
                PointF point = new PointF();
                point.x = fraction;
                point.y = fraction;
                return point;
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF value = (PointF) animation.getAnimatedValue();
                float fraction = value.x;
                // point's fields are read on every frame, so changing them while the animation
                // runs moves the destination.
                who.setX(x0 + (point.x - x0) * fraction);
                who.setY(y0 + (point.y - y0) * fraction);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) who.getLayoutParams();
                params.width = (int) (width0 + (width1 - width0) * fraction);
                params.height = (int) (height0 + (height1 - height0) * fraction);
                who.setLayoutParams(params);
            }
        });
    }

}
