package app.lanleno

import cn.soldalia.bean.GoodNoteBean
import com.google.gson.reflect.TypeToken

/**
 * 列表数据
 */
class NoteListType : TypeToken<List<GoodNoteBean>>()
