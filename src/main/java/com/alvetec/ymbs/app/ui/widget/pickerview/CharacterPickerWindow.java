/*
 * Bottom popup wrapping a single NumberPicker whose entries are the given names. Cancel only
 * dismisses. Confirm dismisses and then passes the picker's current index to the listener, a step
 * skipped when there are no names.
 */
package com.alvetec.ymbs.app.ui.widget.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alvetec.ymbs.app.R;

/**
 * 底部滚轮选择弹窗，确定时把选中的位置交给监听
 */
public class CharacterPickerWindow extends PopupWindow {

    public interface OnConfirmListener {
        void onConfirm(int position);
    }

    private NumberPicker optionsPicker;

    public CharacterPickerWindow(Context context, String[] names, int selected, final OnConfirmListener listener) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_character_picker, null);
        optionsPicker = (NumberPicker) menuView.findViewById(R.id.picker_options_np);
        // Stops the picker's inner text field from taking focus, so no keyboard opens and entries
        // cannot be typed.
        optionsPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        optionsPicker.setMinValue(0);
        // With no names the range and displayed values stay unset, and confirm later reports
        // nothing.
        if (names.length > 0) {
            optionsPicker.setDisplayedValues(names);
            optionsPicker.setMaxValue(names.length - 1);
            optionsPicker.setValue(selected);
        }
        // Set after the range, since setting min or max recomputes wrapping; the wheel stops at
        // the first and last name.
        optionsPicker.setWrapSelectorWheel(false);

        menuView.findViewById(R.id.picker_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Captured for the confirm listener so that an empty list never reports position 0.
        final int count = names.length;
        menuView.findViewById(R.id.picker_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (count > 0 && listener != null) {
                    listener.onConfirm(optionsPicker.getValue());
                }
            }
        });

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
