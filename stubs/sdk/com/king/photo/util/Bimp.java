// Stand-in for com.king.photo.util.Bimp of the photo-picker library the app was built with (not served
// by any registry): the list of selected pictures shared between screens, and its count.
package com.king.photo.util;

import java.util.ArrayList;

public class Bimp {
    public static int max = 0;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
