package ru.tordalia.lanrano.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import ru.tordalia.lanrano.dialogs.OneButtonDialogListener;
import ru.tordalia.lanrano.dialogs.TwoButtonDialogListener;

/**
 * Static helpers that build dialogs in R.style.AlertDialogStyle, recolour their buttons and show
 * them. Every variant starts from getAlertDialog, so the title, the message and the positive
 * button always come from the model.
 */
public class AlertDialogManager {

    /**
     * Функция отображения нотификации с одной кнопкой
     *
     * @param _context  Контекст
     * @param _model    Модель для отображения
     * @param _listener Слушатель
     */
    public static void showAlertDialog(Context _context, AlertDialogModel _model, final OneButtonDialogListener _listener) {
        AlertDialog.Builder alertDialog = getAlertDialog(_context, _model, _listener);
        // false because there is no text input, so the window focus and keyboard flags are left as
        // they are.
        showDialog(alertDialog, _context, false);
    }

    /**
     * Функция отображения пользовательской нотификации с одной кнопкой
     *
     * @param _context  Контекст
     * @param _model    Модель для отображения
     * @param _view     Отображение
     * @param _listener Слушатель
     */
    public static void showCustomTitleAlertDialog(Context _context, AlertDialogModel _model, View _view, OneButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setCustomTitle(_view);

        showDialog(dialog, _context, false);
    }

    /**
     * Функция отображения пользовательской нотификации с двумя кнопками
     *
     * @param _context Контекст
     * @param _model   Модель
     * @param _view    Отображение
     */
    public static void showCustomTitleAlertDialog(Context _context, AlertDialogModel _model, View _view,
                                                  final TwoButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setCustomTitle(_view);

        // The two-button listener also serves as the OneButtonDialogListener for the positive
        // button; here it also receives the negative button.
        dialog.setNegativeButton(_model.getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _listener.secondButtonClick(dialog);
            }
        });

        showDialog(dialog, _context, false);
    }

    /**
     * Функция отображения пользовательской нотификации с одной кнопкой
     *
     * @param _context Контекст
     * @param _model   Модель
     * @param _view    Отображение
     */
    public static void showCustomTitleAndTextAlertDialog(Context _context, AlertDialogModel _model, View _view,
                                                         View _textView, OneButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setCustomTitle(_view);
        dialog.setView(_textView);

        showDialog(dialog, _context, false);
    }

    /**
     * Функция отображения нотификации с двумя кнопками
     *
     * @param _context  Контекст
     * @param _model    Модель для отображения
     * @param _listener Слушатель
     */
    public static void showAlertDialog(Context _context, AlertDialogModel _model,
                                       final TwoButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setNegativeButton(_model.getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _listener.secondButtonClick(dialog);
            }
        });

        showDialog(dialog, _context, false);
    }

    /**
     * Функция отображения нотификации с двумя кнопками, с полем для ввода текста
     *
     * @param _context  Контекст
     * @param _model    Модель для отображения
     * @param _view     Отображение
     * @param _listener Слушатель
     */

    public static void showAlertDialog(Context _context, AlertDialogModel _model, FrameLayout _view,
                                       final TwoButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setView(_view);

        dialog.setNegativeButton(_model.getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _listener.secondButtonClick(dialog);
            }
        });

        // true because the custom view is meant to hold a text field, so the window must accept
        // focus and open the keyboard.
        showDialog(dialog, _context, true);
    }

    /**
     * Функция отображения нотификации с двумя кнопками, с полем для ввода текста
     *
     * @param _context  Контекст
     * @param _model    Модель для отображения
     * @param _view     Отображение
     * @param _listener Слушатель
     */
    public static void showAlertDialog(Context _context, AlertDialogModel _model, EditText _view,
                                       final TwoButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Side margins of 10 dp; at 480 dpi that is 10 * 480 / 160 = 30 px. They become 0 if
        // dpToPx cannot reach the application.
        linearLayout.setMargins(DpToPxConverter.dpToPx(10), 0, DpToPxConverter.dpToPx(10), 0);

        // These params replace any layout params the caller set on the EditText.
        _view.setLayoutParams(linearLayout);

        dialog.setView(_view);

        dialog.setNegativeButton(_model.getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _listener.secondButtonClick(dialog);
            }
        });

        showDialog(dialog, _context, true);
    }

    /**
     * Функция отображения листа найденвых данных
     *
     * @param _context          Контекст
     * @param _model            Модель для отображения
     * @param _listAdapter      Лист данных
     * @param _buttonClickEvent Событие выбора
     * @param _listener         Слушатель
     */
    public static void showListAlertDialog(Context _context, AlertDialogModel _model, ListAdapter _listAdapter,
                                           DialogInterface.OnClickListener _buttonClickEvent, final OneButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setMessage(null);
        dialog.setAdapter(_listAdapter, _buttonClickEvent);

        showDialog(dialog, _context, false);
    }

    /**
     * Функция отображения нотификации с двумя кнопками
     *
     * @param _context  Контекст
     * @param _model    Модель для отображения
     * @param _listener Слушатель
     */
    public static void showAlertDialog(Context _context, AlertDialogModel _model,
                                       LinearLayout _View, final TwoButtonDialogListener _listener) {
        AlertDialog.Builder dialog = getAlertDialog(_context, _model, _listener);

        dialog.setView(_View);

        dialog.setNegativeButton(_model.getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _listener.secondButtonClick(dialog);
            }
        });

        showDialog(dialog, _context, true);
    }

    /**
     * Public so callers can add to the builder before showing it. The positive button always
     * reports through oneButtonClick.
     */
    public static AlertDialog.Builder getAlertDialog(Context _context, AlertDialogModel _model, final OneButtonDialogListener _listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_context, R.style.AlertDialogStyle);

        dialog.setTitle(_model.getTitle());
        dialog.setMessage(_model.getMessage());

        dialog.setPositiveButton(_model.getPositiveText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _listener.oneButtonClick(dialog);
            }
        });

        return dialog;
    }

    private static void showDialog(AlertDialog.Builder _dialog, Context _context, boolean _isEditText) {
        // create() comes before show() so the show listener and window flags are in place before
        // the dialog appears.
        AlertDialog alert = _dialog.create();

        // The listener must be attached before show(), because the buttons only exist once the
        // dialog is shown.
        setButtonBackgroundColor(_context, alert);

        if (_isEditText) {
            // Clearing these flags lets the dialog window take focus so the soft keyboard can
            // appear for the input view.
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Opens the keyboard as soon as the dialog is shown.
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        alert.show();
    }

    /**
     * Установка цвета на кнопки
     *
     * @param _dialog диалоговое окно
     */
    public static void setButtonBackgroundColor(final Context _context, final AlertDialog _dialog) {
        // Recolouring waits for onShow because getButton only returns buttons after the dialog is
        // shown. This replaces any OnShowListener set earlier.
        _dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Assumes a positive button exists, as getAlertDialog always sets one; only the
                // negative button is null-checked.
                Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                button.setBackgroundColor(getColor(_context, android.R.color.transparent));

                button.setTextColor(getColor(_context, android.R.color.black));

                // Установка кнопке нового цвета
                button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);

                // Null for one-button dialogs, which never set a negative button.
                if (button != null) {
                    button.setBackgroundColor(getColor(_context, android.R.color.transparent));

                    button.setTextColor(getColor(_context, android.R.color.black));
                }
            }
        });
    }

    private static ColorStateList getColorStateList(Context _context, int _colorId) {
        return ContextCompat.getColorStateList(_context, _colorId);
    }

    private static int getColor(Context _context, int _colorId) {
        return ContextCompat.getColor(_context, _colorId);
    }
}
