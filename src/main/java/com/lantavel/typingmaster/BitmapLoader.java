/*
 * Builds the 28 label strings for one level's key images: a letter picked from the level and
 * numbered 1 to 26, then the same letter with 0, then a fixed "iconful" label.
 */
package com.lantavel.typingmaster;

public class BitmapLoader {

    public static String[] buildKeyLabels(int level) {
        String[] keys = new String[28];
        // Levels 1 to 10 map to 'a' to 'j' and level 28 maps to 'x'; any other level keeps the
        // space. For example, level 3 gives "c1" to "c26", then "c0".
        char s = ' ';
        switch (level) {
            case 1:
                s = 'a';
                break;
            case 2:
                s = 'b';
                break;
            case 3:
                s = 'c';
                break;
            case 4:
                s = 'd';
                break;
            case 5:
                s = 'e';
                break;
            case 6:
                s = 'f';
                break;
            case 7:
                s = 'g';
                break;
            case 8:
                s = 'h';
                break;
            case 9:
                s = 'i';
                break;
            case 10:
                s = 'j';
                break;
            case 28:
                s = 'x';
                break;
        }
        for (int i = 0; i < 26; i++) {
            keys[i] = "" + s + (i + 1);
        }
        keys[26] = "" + s + (0);
        keys[27] = "iconful";
        return keys;
    }


}
