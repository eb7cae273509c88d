/*
 * Draws a picture captcha: a random code of the chosen length from digits, letters or both,
 * written in random dark colors on an opaque background and crossed by random lines. One shared
 * instance holds both the settings and the last code, so a setter called anywhere stays in effect
 * for every later caller. getCode() matches the picture only after into() has run.
 */
package com.eldelia.jiaxiaohulian.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.security.SecureRandom;
import java.util.Random;

/**
 * The login screen's picture captcha. build() hands back the one captcha the app keeps: setters
 * shape it, into() draws a new code into an ImageView, getCode() is the code last drawn.
 */
public class RxCaptcha {
    public enum TYPE {
        NUMBER, LETTER, CHARS
    }

    private static final String NUMBERS = "0123456789";
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final RxCaptcha INSTANCE = new RxCaptcha();

    /**
     * Every character, text height, line end and color is drawn from this SecureRandom.
     */
    private final Random random = new SecureRandom();
    /**
     * Only the low 24 bits count, because createBitmap forces full alpha; the default 0xffffff
     * therefore paints white.
     */
    private int backColor = 0xffffff;
    private int codeLength = 4;
    private int fontSize = 60;
    private int lineNumber = 2;
    private int width = 200;
    private int height = 70;
    private TYPE type = TYPE.NUMBER;
    private String code = "";

    public static RxCaptcha build() {
        return INSTANCE;
    }

    public RxCaptcha backColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public RxCaptcha codeLength(int codeLength) {
        this.codeLength = codeLength;
        return this;
    }

    public RxCaptcha fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public RxCaptcha lineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
        return this;
    }

    public RxCaptcha size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RxCaptcha type(TYPE type) {
        this.type = type;
        return this;
    }

    /** Makes a new code and shows its picture. */
    public Bitmap into(ImageView imageView) {
        Bitmap bitmap = createBitmap();
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private Bitmap createBitmap() {
        // LETTERS has 48 characters, so CHARS draws from 58; any type other than NUMBER or LETTER
        // uses both sets.
        String chars = type == TYPE.NUMBER ? NUMBERS : type == TYPE.LETTER ? LETTERS : NUMBERS + LETTERS;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        // The code is stored before anything is drawn, so getCode() already returns the new value
        // while the bitmap is built.
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xff000000 | backColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        // Each character gets a slot of this width, centred at step * i + step / 2: with width 200
        // and four characters, step is 40 and the x positions are 20, 60, 100 and 140.
        int step = width / (codeLength + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomDarkColor());
            // Baseline jitters around the middle: with height 70 and fontSize 60 it is 35 + 20 - 7
            // + nextInt(15), so from 48 to 62.
            float y = height / 2f + fontSize / 3f + random.nextInt(height / 5 + 1) - height / 10f;
            canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2f, y, paint);
        }
        paint.setStrokeWidth(3);
        // Line ends are anywhere inside the bitmap, drawn over the text with the same 3 px stroke.
        for (int i = 0; i < lineNumber; i++) {
            paint.setColor(randomDarkColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
                    random.nextInt(height), paint);
        }
        return bitmap;
    }

    private int randomDarkColor() {
        // Each channel is 0 to 149 out of 255, which keeps text and lines darker than a light
        // background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
