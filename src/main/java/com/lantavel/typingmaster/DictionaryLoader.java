package com.lantavel.typingmaster;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * @brief load vocabularies for WordSprites.
 */
public class DictionaryLoader {

    /**
     * load words from the raw dict resource.
     *
     * @param context   used to open the resource.
     * @param minLength min. length of a word.
     * @param maxLength max. length of a word.
     * @param letters   make sure each word must have at least one of the given chars.
     * @return the matching words, or null if reading failed.
     */
    public static ArrayList loadWords(Context context, int minLength, int maxLength, char[] letters) {
        Resources res = context.getResources();
        InputStream rawDictionary = res.openRawResource(R.raw.dict);

        ArrayList srcWords = new ArrayList();
        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(rawDictionary));

            // One word per line. A word is kept when its length is within [minLength, maxLength]
            // inclusive and it contains at least one of the letters. Empty letters keep nothing,
            // and the break adds each word only once.
            String line = in.readLine();
            while (line != null) {
                // Word length check
                if (line.length() >= minLength && line.length() <= maxLength) {
                    for (int i = 0; i < letters.length; i++) {
                        if (line.contains("" + letters[i])) {
                            srcWords.add(line);
                            break;
                        }
                    }
                }
                line = in.readLine();
            }
            // keep at most 1000 words, dropping random ones.
            while (srcWords.size() > 1000) {
                int ri = (int) (Math.random() * srcWords.size());
                srcWords.remove(ri);
            }
        } catch (Exception e) {
            // Any read failure returns null rather than a partial list.
            return null;
        } finally {
            try {
                // Close errors are ignored. This block also runs after the null return.
                in.close();
            } catch (Exception e) {
            }

        }
        return srcWords;
    }

}
