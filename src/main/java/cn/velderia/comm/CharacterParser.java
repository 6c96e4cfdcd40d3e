/*
 * Converts Chinese text to Latin letters through one lazily created ICU transliterator: Han goes
 * to Latin, then accents are stripped to ASCII. All callers share it through the synchronized
 * getInstance.
 */
package cn.velderia.comm;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（城市列表按首字母排序用）
 */
public class CharacterParser {

    private static CharacterParser characterParser;
    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 返回文字的拼音，非汉字原样返回
     */
    public String getSelling(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return chinese;
        }
        String selling = transliterator.transliterate(chinese).trim();
        // Returns the input when transliteration yields only whitespace. Null or empty input is
        // returned unchanged.
        return selling.length() > 0 ? selling : chinese;
    }
}
