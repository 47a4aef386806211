/*
 * Binds a MyKeyboardView to one EditText. It loads the keyboard from R.xml.keyboard_idcard, turns
 * off key previews and sends every key through input, which edits the field's text at the cursor
 * or selection. Showing and hiding only change the keyboard view's visibility; this code never
 * touches the system soft keyboard.
 */
package com.zenvenex.zhongben.baseframe.costomView.customKeyBord;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.zenvenex.zhongben.R;

/**
 * 身份证号键盘：数字、X 与删除，按键写入绑定的输入框光标处
 */
public class CustomKeyboard {
    private MyKeyboardView keyboardView;
    private EditText editText;

    public CustomKeyboard(Context context, MyKeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_idcard));
        keyboardView.setPreviewEnabled(false);
        // Only onKey does any work; presses, releases, text and swipe events are ignored.
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                input(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private void input(int primaryCode) {
        Editable editable = editText.getText();
        // Selection positions are -1 when the field has no cursor. Clamping them to 0 makes input
        // go to the start of the text instead of using an invalid index.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Start and end can come in either order, so min and max build a valid range. Example:
            // a selection from 5 back to 2 deletes characters 2 to 4.
            if (start != end) {
                editable.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else {
            // Every other code is taken as a character code and replaces the selection, or is
            // inserted at the cursor when nothing is selected. The key codes in the XML must
            // therefore be the codes of the characters to insert.
            editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }

    public boolean isShowKeyboard() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }
}
