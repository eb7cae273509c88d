package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval;

import java.util.Comparator;

/**
 * Orders students by their sort letter, A to Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
            return 1;
        } else if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
