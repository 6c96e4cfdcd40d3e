/*
 * Strips emoji and other symbol characters from an EditText as the user types, and shows a toast
 * when anything was removed.
 */
package cn.velderia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入框过滤表情符号
 */
public class CustomTextWatcher implements TextWatcher {

    private Context context;
    private EditText editText;
    private boolean filtering;

    public CustomTextWatcher(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting from s inside afterTextChanged fires this watcher again. The filtering flag
        // makes that nested call return at once.
        if (filtering) {
            return;
        }
        boolean removed = false;
        filtering = true;
        // Scanning from the end keeps the lower indexes valid after each delete. Both halves of a
        // surrogate pair are SURROGATE, so a supplementary emoji is removed whole. OTHER_SYMBOL
        // catches symbols in the basic plane.
        for (int i = s.length() - 1; i >= 0; i--) {
            int type = Character.getType(s.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                s.delete(i, i + 1);
                removed = true;
            }
        }
        filtering = false;
        if (removed) {
            Toast.makeText(context, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
        }
    }
}
