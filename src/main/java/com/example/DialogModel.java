/*
 * Holds what a designed dialog shows (layout and image resource ids, a text and a varargs array of
 * buttons) and flattens it into a Parcel so it can travel in a Bundle or Intent. Each DialogButton
 * writes its text, action id and extras, and its CREATOR reads them back in that same order. The
 * model writes its three fields and then the buttons as a typed array, which is rebuilt with
 * DialogButton.CREATOR. Buttons are found by position, so a getter past the array's end returns
 * null instead of throwing.
 */
package com.example;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** What a designed dialog (BaseDesignAppDialog) shows: its layout, picture, text and up to three buttons. */
public class DialogModel implements Parcelable {

    /** Gets the action of a dialog's active button. */
    public interface ActionListener {
        void onAction(DialogButton.Action action);
    }

    /** A button: its text and the action it sends (none when actionId is -1). */
    public static class DialogButton implements Parcelable {
        public final String text;
        public final int actionId;
        public final Bundle extras;

        public DialogButton(String text, int actionId, Bundle extras) {
            this.text = text;
            this.actionId = actionId;
            this.extras = extras;
        }

        /**
         * ActionListener.onAction receives this: a button's id and extras without its text.
         */
        public static class Action {
            public final int actionId;
            public final Bundle extras;

            public Action(int actionId, Bundle extras) {
                this.actionId = actionId;
                this.extras = extras;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The writes must stay in the order createFromParcel reads them (string, int, bundle),
            // or every later field is read from the wrong bytes.
            dest.writeString(text);
            dest.writeInt(actionId);
            dest.writeBundle(extras);
        }

        public static final Creator<DialogButton> CREATOR = new Creator<DialogButton>() {
            @Override
            public DialogButton createFromParcel(Parcel in) {
                // The Bundle is read with this class's class loader so that Parcelable values
                // inside the extras can be rebuilt.
                return new DialogButton(in.readString(), in.readInt(), in.readBundle(DialogButton.class.getClassLoader()));
            }

            @Override
            public DialogButton[] newArray(int size) {
                return new DialogButton[size];
            }
        };
    }

    private final int layoutRes;
    private final int imageRes;
    private final String text;
    private final DialogButton[] buttons;

    /**
     * The buttons are varargs, so a call with none gives an empty array, and all three button
     * getters then return null.
     */
    public DialogModel(int layoutRes, int imageRes, String text, DialogButton... buttons) {
        this.layoutRes = layoutRes;
        this.imageRes = imageRes;
        this.text = text;
        this.buttons = buttons;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }

    public DialogButton getFirstButton() {
        return button(0);
    }

    public DialogButton getSecondButton() {
        return button(1);
    }

    public DialogButton getThirdButton() {
        return button(2);
    }

    /**
     * For example, with two buttons getThirdButton calls button(2), the check 2 < 2 fails, and
     * null comes back.
     */
    private DialogButton button(int index) {
        return index < buttons.length ? buttons[index] : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints are read back by position, so writing them in another order would swap the
        // layout and the image without any error.
        dest.writeInt(layoutRes);
        dest.writeInt(imageRes);
        dest.writeString(text);
        // writeTypedArray keeps the array's length, so createTypedArray rebuilds the same number
        // of buttons, each through its own writeToParcel and CREATOR.
        dest.writeTypedArray(buttons, flags);
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the same order as the
            // writes in writeToParcel.
            return new DialogModel(in.readInt(), in.readInt(), in.readString(), in.createTypedArray(DialogButton.CREATOR));
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };
}
