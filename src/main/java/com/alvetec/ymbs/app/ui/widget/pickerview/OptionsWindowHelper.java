/*
 * Adapts a list of LocationInfo items to CharacterPickerWindow: their names fill the wheel, the
 * item whose code matches positionStatus becomes the starting row, and the confirmed index is
 * mapped back to its item.
 */
package com.alvetec.ymbs.app.ui.widget.pickerview;

import android.content.Context;

import com.alvetec.ymbs.app.entity.LocationInfo;

import java.util.ArrayList;

/**
 * 生成条件选择的滚轮弹窗，这里只有一级(类型选择)，后两级回调为null
 */
public class OptionsWindowHelper {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(LocationInfo options1, LocationInfo options2, LocationInfo options3);
    }

    /**
     * @param positionStatus 当前选中项的code，为空表示还未选择(停在第一项)
     * @param typeFlag       选择的种类，目前只有"type_change"
     */
    public static CharacterPickerWindow builder(Context context, String positionStatus, String typeFlag,
                                                final ArrayList<LocationInfo> items,
                                                final OnOptionsSelectListener listener) {
        String[] names = new String[items.size()];
        // Defaults to the first row. With codes A, B, C and positionStatus "B" the loop sets 1,
        // and a duplicated code leaves the last match.
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getLocationName();
            if (positionStatus != null && positionStatus.length() > 0
                    && positionStatus.equals(items.get(i).getLocationCode())) {
                selected = i;
            }
        }
        return new CharacterPickerWindow(context, names, selected, new CharacterPickerWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int position) {
                // Called without a null check, so listener must be non-null; the second and third
                // levels are always null.
                listener.onOptionsSelect(items.get(position), null, null);
            }
        });
    }
}
