/*
 * Puts an Android NumberPicker inside a Dialog pinned to the bottom of the screen. Build it in
 * this order: create it, call setPicker to fill the wheel, optionally set the title, the wrapping
 * and the listener, then call show(). Both buttons close the dialog. Only the confirm button, and
 * only when the wheel has options, sends the index to the listener.
 */
package com.pelroria.app_library.ui.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelroria.app_library.R;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.List;

/**
 * Bottom dialog with a title and one wheel of options; 确定 reports the chosen index as options1
 * (options2 and options3 are always 0: there is one wheel).
 */
public class OptionsPickerView<T> implements View.OnClickListener {
    /**
     * Created once in the constructor and reused on every show.
     */
    private Dialog dialog;
    private TextView titleView;
    private NumberPicker optionsView;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        View contentView = LayoutUtils.inflate(context, R.layout.view_options_picker);
        titleView = contentView.findViewById(R.id.picker_title_view);
        optionsView = contentView.findViewById(R.id.picker_options_view);
        // Stops the NumberPicker's inner text field from taking focus, so the wheel cannot be
        // typed into and no keyboard opens.
        optionsView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        contentView.findViewById(R.id.picker_cancel_view).setOnClickListener(this);
        contentView.findViewById(R.id.picker_confirm_view).setOnClickListener(this);
        dialog = new Dialog(context, R.style.dialog_bg_style);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // The window spans the full width and only the height of its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public OptionsPickerView<T> setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public OptionsPickerView<T> setPicker(List<T> options) {
        // Each option shows its getPickerViewText() if it implements IPickerViewData; otherwise it
        // shows String.valueOf, which gives "null" for a null option.
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T option = options.get(i);
            texts[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        // The shown values must be replaced before the range shrinks, and the range set after.
        optionsView.setDisplayedValues(null);
        optionsView.setMinValue(0);
        // Example: 3 options give a range of 0 to 2. An empty list gives a range of 0 to 0 with no
        // displayed values, so the wheel shows a bare 0.
        optionsView.setMaxValue(Math.max(texts.length - 1, 0));
        optionsView.setDisplayedValues(texts.length == 0 ? null : texts);
        // Each call to setPicker moves the selection back to the first option.
        optionsView.setValue(0);
        return this;
    }

    public OptionsPickerView<T> setOptionSelectListener(OnOptionsSelectListener onOptionsSelectListener) {
        this.onOptionsSelectListener = onOptionsSelectListener;
        return this;
    }

    /**
     * Whether the wheel wraps from the last option to the first.
     */
    public OptionsPickerView<T> setCyclic(boolean cyclic) {
        optionsView.setWrapSelectorWheel(cyclic);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // With an empty list getDisplayedValues() is null, so confirming does not notify the
        // listener; cancel always just dismisses.
        if (v.getId() == R.id.picker_confirm_view && onOptionsSelectListener != null
                && optionsView.getDisplayedValues() != null) {
            // Because the minimum is 0, the value is the index into the list given to setPicker.
            onOptionsSelectListener.onOptionsSelect(optionsView.getValue(), 0, 0);
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}
