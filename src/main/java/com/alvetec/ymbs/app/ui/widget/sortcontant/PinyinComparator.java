package com.alvetec.ymbs.app.ui.widget.sortcontant;

import com.alvetec.ymbs.app.entity.ContantsBean;

import java.util.Comparator;

/**
 * 这个类用于对我们ListView中里的数据根据ABCDEFG...来排序
 */
public class PinyinComparator implements Comparator<ContantsBean> {

	@Override
	public int compare(ContantsBean o1, ContantsBean o2) {
		// "@" always sorts first and "#" always last; any other pair falls back to plain string
		// order of the sort letters. Equal letters (two "@" or two "#" too) compare as equal.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
