/*
 * Sorts notes newest first by comparing the second note's date against the first's.
 */
package app.ui;

import cn.soldalia.bean.GoodNoteBean;

import java.util.Comparator;

public final class NoteDateComparator implements Comparator<GoodNoteBean> {
    @Override
    public final int compare(GoodNoteBean first, GoodNoteBean second) {
        return Long.compare(second.getDate(), first.getDate());
    }
}
