package app.ui;

import cn.soldalia.bean.GoodNoteBean;

import java.util.Comparator;

import util.AppUtils;

public final class NoteDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // second is compared against first, reversing compareValues' order.
        return AppUtils.compareValues(((GoodNoteBean) second).getDate(), ((GoodNoteBean) first).getDate());
    }
}
