/*
 * A RelativeLayout that inflates a text field and a clear button from a layout resource, and shows
 * the button only while the field has focus and holds text. Every constructor runs initView, which
 * hooks three listener objects back to this instance. The text watcher and the focus listener call
 * refreshClearButton. The click listener empties the field through getEditText, and that edit
 * fires the watcher, which hides the button. The other public methods pass text access, password
 * input and long-press disabling through to the inner field.
 */
package com.garrinix.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.garrinix.melvivan.R;
import device.DeviceUtils;

public class EditTextWithClear extends RelativeLayout {

    private EditText editText;
    private Button clearButton;

    public EditTextWithClear(Context context) {
        super(context);
        initView();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children are added into this layout, so the
        // findViewById lookups below search them.
        inflater.inflate(R.layout.edit_text_with_clear, this, true);

        editText = (EditText) findViewById(R.id.clear_text_field);
        editText.setHint(R.string.field_hint);
        // OR-ing keeps any existing IME options while stopping the full-screen extracted editor in
        // landscape.
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        clearButton = (Button) findViewById(R.id.clear_text_button);
        clearButton.setVisibility(INVISIBLE);
        clearButton.setOnClickListener(new ClearOnClickListener(this));

        // Syncs the button before any listeners exist; the field has no focus yet, so the button
        // stays invisible.
        updateClearButton();

        editText.addTextChangedListener(new ClearTextWatcher(this));

        editText.setOnFocusChangeListener(new ClearFocusListener(this));
    }

    private void updateClearButton() {
        // Losing focus hides the button even when text remains; with focus, it shows only for
        // non-empty text.
        if (editText.hasFocus()) {
            String text = editText.getText().toString();
            if (text != null && !text.isEmpty()) {
                clearButton.setVisibility(VISIBLE);
            } else {
                clearButton.setVisibility(INVISIBLE);
            }
        } else {
            clearButton.setVisibility(INVISIBLE);
        }
    }

    public final void setPasswordMode() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Update height specifically for password type.
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        // With an xdpi of 320 and DENSITY_DEFAULT of 160, the height works out to 320 / 160 * 40 =
        // 80 pixels; xdpi is a float, so fractions survive until the rounding.
        Context context = getContext();
        int deviceFlags = DeviceUtils.deviceFlags;
        // 40 units scaled by the screen's horizontal dpi
        params.height = Math.round(context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * 40);
    }

    /**
     * These package-level bridges let the listener classes reach the private field and the private
     * update method.
     */
    static EditText getEditText(EditTextWithClear owner) {
        return owner.editText;
    }

    static void refreshClearButton(EditTextWithClear owner) {
        owner.updateClearButton();
    }

    public final Editable getText() {
        return editText.getText();
    }

    public final void setText(String text) {
        editText.setText(text);
    }

    public final void disableLongClick() {
        editText.setLongClickable(false);
    }
}
