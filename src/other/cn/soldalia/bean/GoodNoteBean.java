/*
 * Persisted note record stored through LitePal and serialized with Gson, holding dates, trash
 * state, text and picture paths; save stamps update_date before writing. The Companion turns a
 * note into an ordered list of ContentElements: one date header, one element per laid-out text
 * line and one block for all pictures. Each element carries a precomputed render height.
 */
package cn.soldalia.bean;

import app.ui.AppHelpers;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import app.content.LunarFormat;

import cn.soldalia.SoldaLiaApplication;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlinx.coroutines.internal.m_2;

import org.litepal.crud.LitePalSupport;

public final class GoodNoteBean extends LitePalSupport implements Serializable {
    public static final Companion Companion = new Companion();
    /**
     * The note's own time in epoch milliseconds, used by isToday and the date element; update_date
     * instead tracks the last save.
     */
    @Expose
    private long date;
    @Expose
    private String noteId = "";
    @Expose
    private int trash;
    @Expose
    private String content = "";
    @Expose
    private long delete_date;
    @Expose
    private long update_date;

    /**
     * Null by default, in which case breakUpGoodNote adds no image element.
     */
    @Expose private List<String> pictures;

    /**
     * Delegates to the Companion so callers can use a plain static call.
     */
    public static final Calendar getCalendarFromTs(long ts) {
        return Companion.getCalendarFromTs(ts);
    }

    public List<String> getPictures() {
        return this.pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public long getUpdate_date() {
        return this.update_date;
    }

    public void setUpdate_date(long update_date) {
        this.update_date = update_date;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getNoteId() {
        return this.noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public int getTrash() {
        return this.trash;
    }

    public void setTrash(int trash) {
        this.trash = trash;
    }

    public long getDelete_date() {
        return this.delete_date;
    }

    public void setDelete_date(long delete_date) {
        this.delete_date = delete_date;
    }

    /**
     * Returns the row id LitePal assigns once the note has been saved.
     */
    public long getObjectId() {
        return getBaseObjId();
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean save() {
        // Stamping before super.save means every saved row carries the time of its latest save.
        this.update_date = System.currentTimeMillis();
        return super.save();
    }

    public boolean isToday() {
        Calendar calendar = Companion.getCalendarFromTs(this.date);
        return LunarFormat.isToday(calendar);
    }

    public static final class Companion {

        public final Calendar getCalendarFromTs(long ts) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ts);
            return calendar;
        }

        /**
         * width is passed to every StaticLayout as the line width in pixels, so it must match the
         * width the elements are drawn at, or the line breaks will differ.
         */
        public final List<ContentElement> breakUpGoodNote(GoodNoteBean goodNoteBean, int width) {
            List<ContentElement> elements = new ArrayList<>();
            ContentElement dateElement = new ContentElement.DateElement(goodNoteBean.getDate());
            TextPaint textPaint = new TextPaint();
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(m_2.m(19.0f));
            // A fixed sample date string is laid out instead of the note's real date, so every
            // date element gets the same height whatever its date.
            StaticLayout create = new StaticLayout("2023年7月24日 星期一", textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
            
            // The height is that sample layout's height plus twice m_2.m(10f).
            dateElement.setRenderHeight((m_2.m(10.0f) * 2) + create.getHeight());
            elements.add(dateElement);
            String content = goodNoteBean.getContent();
            boolean isEmpty = true;
            // Null or empty content adds no text elements, leaving only the date and any image
            // element.
            if (content != null) {
                if (content.length() > 0) {
                    isEmpty = false;
                }
                if (!isEmpty) {
                    TextPaint textPaint1 = new TextPaint();
                    textPaint1.setTypeface(Typeface.DEFAULT);
                    textPaint1.setTextSize(m_2.m(14.0f));
                    Paint.FontMetrics fontMetrics = textPaint1.getFontMetrics();
                    // Every text line gets this same height, the font's ascent-to-descent span
                    // plus m_2.m(10f), rather than the StaticLayout's own line height.
                    float height = (fontMetrics.descent - fontMetrics.ascent) + m_2.m(10.0f);
                    // This layout is used only to find where lines break; its spacing values do
                    // not affect the stored heights.
                    StaticLayout staticLayout = new StaticLayout(goodNoteBean.getContent(), textPaint1, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    for (int line = 0; line < staticLayout.getLineCount(); line++) {
                        int lineStart = staticLayout.getLineStart(line);
                        int lineEnd = staticLayout.getLineEnd(line);
                        // Each line runs from its start offset to its end offset and includes the
                        // line break that ended it, which is why the trim below is needed.
                        String substring = goodNoteBean.getContent().substring(lineStart, lineEnd);
                        // Strip trailing line breaks from the line
                        char[] trimChars = new char[]{'\n', '\r'};
                        int end = substring.length();
                        while (end > 0) {
                            char last = substring.charAt(end - 1);
                            boolean isTrimChar = false;
                            for (char trimChar : trimChars) {
                                if (last == trimChar) {
                                    isTrimChar = true;
                                    break;
                                }
                            }
                            if (!isTrimChar) {
                                break;
                            }
                            end--;
                        }
                        String trimmed = substring.substring(0, end);
                        // Lines that held only line breaks are dropped: content "a\n\nb" lays out
                        // as "a\n", "\n" and "b", trims to "a", "" and "b", and yields two text
                        // elements.
                        if (trimmed.length() > 0) {
                            ContentElement textElement = new ContentElement.TextElement(trimmed);
                            textElement.setRenderHeight(height);
                            elements.add(textElement);
                        }
                    }
                }
            }

            List<String> pictures = goodNoteBean.getPictures();
            if(pictures != null && !pictures.isEmpty()) {
                // All pictures share one image element whose height is 10dp twice plus 180dp,
                // converted through AppHelpers.dpToPx, however many pictures there are.
                ContentElement.ImageElement imageElement = new ContentElement.ImageElement(goodNoteBean.getPictures());
                Context context = SoldaLiaApplication.appContext;
                imageElement.setRenderHeight((int) AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 10.0f) * 2 + (int) AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 180.0f));
                elements.add(imageElement);
            }

            return elements;
        }

        private Companion() {
        }
    }
}
