/*
 * A base for dialog fragments that open without a title bar and are sized by their subclasses.
 * onCreateDialog strips the title, and onStart applies the subclass width and height. show skips a
 * tag that the manager already holds.
 */
package com.evbelor.ads.library.core;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract String getDialogName();

    protected abstract int getWidthToBeSet();
    protected abstract int getHeightToBeSet();


    protected void dismissDialog(Dialog dialog){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized after super.onStart, once the dialog exists, and this runs again on
        // every start.
        initializeSize();
    }
    public void initializeSize(){
        int width = getWidthToBeSet();
        int height = getHeightToBeSet();
        if(getDialog()!=null)
            getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public Dialog onCreateDialog(Bundle instance) {
        Dialog dialog = super.onCreateDialog(instance);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null) {
            Fragment dialog = manager.findFragmentByTag(tag);
            // A fragment already registered under this tag blocks a second copy; an
            // IllegalStateException, for example after state is saved, is logged instead of
            // thrown.
            if (dialog == null) {
                try {
                    super.show(manager, tag);
                } catch (IllegalStateException e) {
                    Log.d(tag,"IllegalStateException while showing DialogFragment - " + e.getMessage());
                }
            }
        }
    }
}
