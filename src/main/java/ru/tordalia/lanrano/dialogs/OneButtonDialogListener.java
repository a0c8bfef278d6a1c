package ru.tordalia.lanrano.dialogs;

import android.content.DialogInterface;

/** The positive button of an AlertDialogManager dialog. */
public interface OneButtonDialogListener {
    void oneButtonClick(DialogInterface dialog);
}
