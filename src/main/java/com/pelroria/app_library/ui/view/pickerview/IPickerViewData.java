package com.pelroria.app_library.ui.view.pickerview;

/**
 * An item of an OptionsPickerView that names its own text; other items show toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
