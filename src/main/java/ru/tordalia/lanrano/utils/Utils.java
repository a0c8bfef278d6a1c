/*
 * Static helpers for an Android app. Most of them read or write values in one private
 * SharedPreferences file, which getPrefs opens: flags, two counters, a stars state, cookies and
 * arbitrary string keys. The rest build dialogs, compose a support email, hide the keyboard and
 * convert small values. Because every preference helper shares that one file, clearSP resets all
 * of them at once. The two inflated dialogs report clicks through the nested PurchaiseListener and
 * BuyCarListener interfaces.
 */
package ru.tordalia.lanrano.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import ru.tordalia.lanrano.CheckAutoApp;
import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.dialogs.AlertDialogModel;
import ru.tordalia.lanrano.dialogs.TwoButtonDialogListener;
import ru.tordalia.lanrano.listeners.RatingListener;

public class Utils {
    /**
     * Writes the string under the given key; commit writes synchronously, so a later
     * loadFromSharedPreferences with the same key returns it.
     */
    public static void saveToSharedPreferences(String key, String string, Context context) {
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, string);
        edit.commit();
    }

    /**
     * Reads false until setPhoneMessageShowed has run, because the default for a missing key is
     * false.
     */
    public static boolean isPhoneMessageShowed(Context context) {
        return getPrefs(context).getBoolean("IS_PHONE_MESSAGE_SHOWED", false);
    }

    public static boolean isGoingToMarket(Context context) {
        return getPrefs(context).getBoolean("IS_GOING", false);
    }

    /**
     * This is a one-way flag: no helper here sets it back to false except clearSP, which wipes the
     * whole file.
     */
    public static void setPhoneMessageShowed(Context context) {
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IS_PHONE_MESSAGE_SHOWED", true);
        edit.commit();
    }

    public static void setGoingToMarket(Context context) {
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IS_GOING", true);
        edit.commit();
    }

    /**
     * Returns 0 when the counter was never incremented or after clearSP.
     */
    public static int getSuccessCount(Context context) {
        return getPrefs(context).getInt("SUCCESS_COUNT_TAG" , 0);
    }

    public static int getGeneralCount(Context context) {
        return getPrefs(context).getInt("GENERAL_COUNT_TAG", 0 );
    }

    /**
     * Reads the current count through getSuccessCount and stores that value plus one, so a stored
     * 4 becomes 5 and a missing key becomes 1.
     */
    public static void incSuccess(Context context) {
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("SUCCESS_COUNT_TAG" , getSuccessCount(context) + 1);
        edit.commit();
    }

    /**
     * Uses the same read-and-store-plus-one scheme as incSuccess, applied to the general counter
     * key.
     */
    public static void incGeneral(Context context) {
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("GENERAL_COUNT_TAG" , getGeneralCount(context) + 1);
        edit.commit();
    }

    /**
     * Composes a support email that carries the app version, device model and OS release, then
     * lets the user pick a mail app to send it.
     */
    public static void sendMail(Context context) {
        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package so the message can include versionName and
            // versionCode.
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String deviceName = Build.MODEL;
        String deviceOS = Build.VERSION.RELEASE;
        Resources resources = context.getResources();
        // Layout example: versionName "1.2" with versionCode 7 gives the version label followed by
        // "1.2.7", then one line each for the device model and the OS release, a blank line, and
        // the closing text.
        String message = String.format(Locale.getDefault(), "%s%s.%d\n%s%s\n%s%s\n\n%s",
                resources.getString(R.string.email_message_version_app), pInfo.versionName,
                pInfo.versionCode, resources.getString(R.string.email_message_device_name),
                deviceName, resources.getString(R.string.email_message_device_os),
                deviceOS, resources.getString(R.string.email_message_last_words));
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that accept the mailto
        // scheme; the subject and body travel as extras.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.tech_supp_subject));
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setData(Uri.parse("mailto:" + context.getString(R.string.lanrano_mail)));
        try {

            // If no app can handle the intent, the ActivityNotFoundException is caught and a short
            // toast is shown instead of crashing.
            context.startActivity(Intent.createChooser(i, context.getString(R.string.choose_mail_client)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.mail_client_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both buttons first call resetRating when a listener is given; one button then only
     * dismisses, while the other also opens the mail composer through sendMail before dismissing.
     */
    public static void showTechDialog(final Context context, final RatingListener listener) {

        AlertDialogManager.showAlertDialog(context, new AlertDialogModel.Builder()
                .setMessage(context.getString(R.string.write_to_tech))
                    .setNegativeText("Отмена")
                    .setPositiveText("Написать")
                    .build(), new TwoButtonDialogListener() {
                @Override
                public void secondButtonClick(DialogInterface dialog) {
                    if (listener != null) {
                        listener.resetRating();
                    }
                    dialog.dismiss();
                }

                @Override
                public void oneButtonClick(DialogInterface dialog) {
                    if (listener != null) {
                        listener.resetRating();
                    }
                    sendMail(context);
                    dialog.dismiss();
                }
            }
        );
    }

    /**
     * Shows a cancelable dialog with a single OK button whose only action is to dismiss it.
     */
    public static void showDialog(String message, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps a 0-based month index to a fixed Russian month-name string, so 0 gives the first case
     * and 11 the last; any other value, for example 12 or -1, returns "".
     */
    public static String getMonthName(int i) {
        String s;
        switch (i) {
            case 0:
                s = "января";
                break;
            case 1:
                s = "февраля";
                break;
            case 2:
                s = "марта";
                break;
            case 3:
                s = "апреля";
                break;
            case 4:
                s = "мая";
                break;
            case 5:
                s = "июня";
                break;
            case 6:
                s = "июля";
                break;
            case 7:
                s = "августа";
                break;
            case 8:
                s = "сентября";
                break;
            case 9:
                s = "октября";
                break;
            case 10:
                s = "ноября";
                break;
            case 11:
                s = "декабря";
                break;
            default:
                s = "";
        }
        return s;
    }

    /**
     * Returns "" when the key was never saved, so callers cannot tell a missing key from a saved
     * empty string.
     */
    public static String loadFromSharedPreferences(String key, Context context) {
        SharedPreferences pref = getPrefs(context);
        return pref.getString(key, "");
    }

    /**
     * Reads the "cook" key from the shared file and returns "" when it is absent.
     */
    public static String loadCookies(Context context) {
        return getPrefs(context).getString("cook", "");
    }

    /**
     * Every preference helper in this class goes through this single file name, opened in
     * MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, so counters read 0, flags read false and strings read ""
     * afterwards.
     */
    public static void clearSP(Context context) {
        getPrefs(context).edit().clear().commit();
    }

    /**
     * Stored under "stars"; isStarsPressed reads the same key back.
     */
    public static void saveStarsState(Context context, boolean b) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("stars", b);
        editor.commit();
    }

    /**
     * Returns false for null, for blank or whitespace-only text, and for two exact placeholder
     * strings; the placeholder check uses the untrimmed string, so a placeholder with surrounding
     * spaces counts as not empty.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && !s.trim().equals("") && !s.equals("значение не определено") && !s.equals("данные отсутствуют");
    }

    public static boolean isStarsPressed(Context context) {
        return getPrefs(context).getBoolean("stars", false);
    }

    /**
     * The keyboard is hidden through the window token of whichever view currently has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // Nothing focused means there is no keyboard to hide
        if (currentFocus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocus.getWindowToken(), 0);
    }

    /**
     * Walks the view tree recursively, so calling it once on a root view covers every descendant.
     * Each non-EditText view, ViewGroups included, gets a touch listener that hides the keyboard
     * and clears that view's focus. Returning false lets the touch continue to the view's own
     * handling. EditTexts get no listener, so tapping one still brings up the keyboard.
     */
    public static void setupEditText(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    view.clearFocus();
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupEditText(innerView, activity);
            }
        }
    }

    public static Bitmap base64ToBitmap(String strBase64) {
        // Strips only the JPEG and GIF data-URI prefixes before decoding, so any other prefix
        // stays in the input. BitmapFactory returns null when the bytes are not a decodable image.
        byte[] decodedString = Base64.decode(strBase64.replace("data:image/jpeg;base64,", "").replace("data:image/gif;base64,", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Pads to two digits for clock or date display: 7 gives "07", while 12 stays "12".
     */
    public static String int2String(int i) {
        if (i < 10) return ("0" + String.valueOf(i));
        else return String.valueOf(i);
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Inflates the given layout through the application context and looks up the skip and buy
     * views by id, so the layout must contain both ids. Neither click handler dismisses the dialog
     * itself; the listener receives the dialog and decides whether to close it.
     */
    static public void getVersionProDialog(final Context context,final int resource,final PurchaiseListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View myView = LayoutInflater.from(CheckAutoApp.getApplication()).inflate(resource, null);

        TextView tvSkip = myView.findViewById(R.id.tvSkip_DVP);
        TextView tvBuyVersionPro = myView.findViewById(R.id.tvBuyVersionPro_DVP);

        builder.setView(myView);
        AlertDialog dialog = builder.create();

        tvSkip.setOnClickListener(v -> {
            listener.onDismiss(dialog);
        });
        tvBuyVersionPro.setOnClickListener(v -> {
            listener.onClickOk(dialog);
        });
        dialog.show();
    }

    /**
     * The layout needs one clickable view with the car-value id; a click calls onClickOk first and
     * then dismisses the dialog.
     */
    static public void getBuyCarDialog(final Context context,final int resource,final BuyCarListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View myView = LayoutInflater.from(CheckAutoApp.getApplication()).inflate(resource, null);

        TextView tvValueCar = myView.findViewById(R.id.tvValueCar_FDE);

        builder.setView(myView);
        AlertDialog dialog = builder.create();

        tvValueCar.setOnClickListener(v -> {
            listener.onClickOk();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Callbacks for getVersionProDialog: onDismiss fires from the skip view and onClickOk from the
     * buy view, and each receives the shown dialog.
     */
    public interface PurchaiseListener{
        void onDismiss(Dialog dialog);
        void onClickOk(Dialog dialog);
    }

    /**
     * Callback for getBuyCarDialog; it takes no dialog because getBuyCarDialog dismisses the
     * dialog itself after calling it.
     */
    public interface BuyCarListener{
        void onClickOk();
    }

}
