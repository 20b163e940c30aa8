package com.pelsaria.galaxynote21wallpapers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class Constants {
    // Dark enough for the toast's white text.
    private static final int[] COLORS = {
            Color.rgb(0x37, 0x47, 0x4F), Color.rgb(0x4A, 0x14, 0x8C), Color.rgb(0x1A, 0x23, 0x7E),
            Color.rgb(0x00, 0x4D, 0x40), Color.rgb(0xBF, 0x36, 0x0C), Color.rgb(0x88, 0x0E, 0x4F)};
    private static final Random random = new Random();

    /** A placeholder of a colour picked at random, shown while a wallpaper loads. */
    public static Drawable getRandomDrawbleColor() {
        return new ColorDrawable(getRandomColors());
    }

    public static int getRandomColors() {
        return COLORS[random.nextInt(COLORS.length)];
    }
}
