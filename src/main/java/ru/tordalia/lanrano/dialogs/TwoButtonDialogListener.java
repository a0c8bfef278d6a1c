package ru.tordalia.lanrano.dialogs;

import android.content.DialogInterface;

/** Both buttons of an AlertDialogManager dialog: the positive one, and the negative one as the second. */
public interface TwoButtonDialogListener extends OneButtonDialogListener {
    void secondButtonClick(DialogInterface dialog);
}
