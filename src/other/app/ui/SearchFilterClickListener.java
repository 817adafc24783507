/*
 * The search runs over CalendarRepository.notes and writes back into the activity's GoodAdapter:
 * the key goes to searchWords, the matches replace items, and every row is redrawn. An empty
 * result is followed by a call with the orange heart drawable and the no_result string. The other
 * action only needs the binding's search input.
 */
package app.ui;

import android.view.View;

import app.databinding.GoodSearchBinding;
import app.lanleno.CalendarRepository;
import app.notes.adapter.GoodAdapter;
import cn.soldalia.activity.GoodSearchActivity;
import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.notes.R;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.ArrayList;

/**
 * Action 0 runs the search over all notes; any other action hides the soft keyboard from the
 * search input.
 */
public final class SearchFilterClickListener implements View.OnClickListener {
    public final int action;
    public final GoodSearchActivity activity;

    public SearchFilterClickListener(GoodSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        GoodSearchActivity activity = this.activity;
        int index = 0;
        switch (action) {
            case 0:
                m6.i_2.f("this$0", activity);
                GoodSearchBinding binding = activity.binding;
                if (binding == null) {
                    m6.i_2.n("binding");
                    throw null;
                }
                String string = binding.searchEditText.getText().toString();
                GoodAdapter adapter = activity.adapter;
                // getClass() throws a NullPointerException here if adapter is null, before any
                // adapter state changes.
                adapter.getClass();
                m6.i_2.f("searchKey", string);
                // searchWords is set before the loop because the loop reads the key back from the
                // adapter.
                adapter.searchWords = string;
                // Keep only the notes whose content contains the search key
                ArrayList arrayList = CalendarRepository.notes;
                ArrayList arrayList2 = new ArrayList();
                // The size is read once; the loop walks by index and advances index before the
                // match test.
                int size = arrayList.size();
                while (index < size) {
                    Object obj = arrayList.get(index);
                    index++;
                    if (t6.m_2.T1(((GoodNoteBean) obj).getContent(), adapter.searchWords, false)) {
                        arrayList2.add(obj);
                    }
                }
                // The matches pass through b6.i_2.f2 and its result becomes items;
                // notifyDataSetChanged then redraws every row, since no finer change is reported.
                adapter.items = b6.i_2.f2(arrayList2);
                adapter.notifyDataSetChanged();
                if (adapter.items.isEmpty()) {
                    kotlinx.coroutines.internal.m_2.L(R.drawable.ic_orange_heart, a6.i_2.e1(R.string.no_result));
                    return;
                }
                return;
            default:
                m6.i_2.f("this$0", activity);
                GoodSearchBinding inputBinding = activity.binding;
                if (inputBinding != null) {
                    KeyboardUtils.hideSoftInput(inputBinding.searchEditText);
                    return;
                } else {
                    m6.i_2.n("binding");
                    throw null;
                }
        }
    }
}
