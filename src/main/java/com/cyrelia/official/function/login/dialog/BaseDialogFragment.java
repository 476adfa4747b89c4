/*
 * Base for dialog fragments whose window has no title and a transparent background, so only the
 * inflated layout is drawn; subclasses that override onViewCreated must call super to keep the
 * transparency.
 */
package com.cyrelia.official.function.login.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    /**
     * The feature is requested before DialogFragment puts the view into the dialog, which it does
     * before onViewCreated.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point getDialog returns the dialog made in onCreateDialog, so its window can be
        // styled; the transparent drawable replaces the window's default background.
        initWindow();
    }

    private void initWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

}
