// Stand-in for the RichEditor library: an EditText-based rich text editor (bold, centring, images) that reads and writes HTML
// through android.text.Html; not the real WebView-based library.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditor extends EditText {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setText(html == null ? null : Html.fromHtml(html));
    }

    /** The content as HTML; null while the editor is empty, as in the real editor before any input. Text outside ASCII stays
     *  as characters (Html.toHtml writes it as numeric entities), as in the real editor's HTML. */
    public String getHtml() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return null;
        }
        Matcher m = Pattern.compile("&#(\\d+);").matcher(Html.toHtml(text));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int c = Integer.parseInt(m.group(1));
            m.appendReplacement(out, c < 128 ? m.group() : Matcher.quoteReplacement(new String(Character.toChars(c))));
        }
        return m.appendTail(out).toString();
    }

    /** Inserts an image at the cursor. */
    public void insertImage(String url, String alt) {
        Spanned image = Html.fromHtml("<img src=\"" + url + "\" alt=\"" + alt + "\">");
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, image);
    }

    /** Makes the selected text bold; with no selection, text typed next is bold. */
    public void setBold() {
        // This only adds bold, unlike the real editor, where a second setBold on the same text
        // removes it again.
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        int flags = start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        getText().setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
    }

    /** Centres the paragraph the cursor is in. */
    public void setAlignCenter() {
        Editable text = getText();
        int cursor = Math.max(0, getSelectionStart());
        int start = cursor;
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        int end = cursor;
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        if (end < text.length()) {
            end++;
        }
        text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end,
                Spanned.SPAN_PARAGRAPH);
    }

    public void setEditorFontSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setEditorHeight(int px) {
        setMinHeight(px);
    }

    public void focusEditor() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    /** An EditText holds nothing to release. */
    public void destroy() {
    }
}
