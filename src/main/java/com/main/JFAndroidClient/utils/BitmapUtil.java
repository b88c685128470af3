/*
 * Renders a text string into a transparent ARGB bitmap sized to the text plus padding on each
 * side, converting 15 sp text and 4 dp padding to pixels for the current display.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * 位图工具类
 */
public class BitmapUtil {

    private static final float TEXT_SIZE_SP = 15;
    private static final float PADDING_DP = 4;

    /**
     * 把文字画成一张位图(透明底, 指定颜色的文字), 用作标题栏菜单图标
     */
    public static Bitmap drawableTextOnWhiteBg(Context ctx, String text, int color) {
        if (text == null) text = "";
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                ctx.getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                ctx.getResources().getDisplayMetrics());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Falls back to the text size if the font metrics give no height.
        if (textHeight <= 0) textHeight = textSize;
        // Math.max(1, ...) keeps both sizes positive, since createBitmap rejects zero; for null or
        // empty text the width is twice the padding.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)) + padding * 2);
        int height = Math.max(1, (int) Math.ceil(textHeight) + padding * 2);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 基线: 让文字在位图中垂直居中
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, padding, baseline, paint);
        return bitmap;
    }
}
