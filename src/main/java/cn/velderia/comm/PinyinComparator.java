/*
 * Orders SelectModel items by sort letters, with "#" after every other value, so "A" < "B" < "#".
 * Equal letters compare as 0. The first item's letters must not be null.
 */
package cn.velderia.comm;

import cn.velderia.model.SelectModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SelectModel> {

    @Override
    public int compare(SelectModel o1, SelectModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        } else if ("#".equals(l1)) {
            return 1;
        } else if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
