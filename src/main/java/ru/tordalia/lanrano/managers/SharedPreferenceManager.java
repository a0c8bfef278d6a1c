/*
 * Wraps one private SharedPreferences file, "ChackAuto", behind a lazily created singleton.
 * initSharedPreference must run before getInstance, which otherwise returns null; it builds the
 * instance from CheckAutoApp.getApplication(). A single Editor, made when the file is bound,
 * serves every write, and each setter commits synchronously before returning. Each getter supplies
 * its own default when the key is missing.
 */
package ru.tordalia.lanrano.managers;

import android.content.Context;
import android.content.SharedPreferences;

import ru.tordalia.lanrano.CheckAutoApp;

public class SharedPreferenceManager {

    private static volatile SharedPreferenceManager instance;
    private SharedPreferences SharedPref;
    private SharedPreferences.Editor SPEditor;

    public static SharedPreferenceManager initSharedPreference() {
        if(instance == null) {
            instance = new SharedPreferenceManager(CheckAutoApp.getApplication());
        }
        return instance;
    }

    private SharedPreferenceManager(Context _context) {
        setSharedPreferences(_context);
    }

    /**
     * Calling this again rebinds both the preferences and the editor to the given context's file.
     */
    public void setSharedPreferences(Context _context){
        SharedPref = _context.getSharedPreferences("ChackAuto", Context.MODE_PRIVATE);
        SPEditor = SharedPref.edit();
    }

    public static SharedPreferenceManager getInstance(){
        return instance;
    }

    public void setFirstAppRun(boolean isFirstRun){
        SPEditor.putBoolean("isFirstRun", isFirstRun);
        SPEditor.commit();
    }

    public void setRatingDialogCounter(int count){
        SPEditor.putInt("count", count);
        SPEditor.commit();
    }

    public void setToken(String token){
        SPEditor.putString("token", token);
        SPEditor.commit();
    }

    public void putServerType(boolean type){
        SPEditor.putBoolean("server", type);
        SPEditor.commit();
    }

    /**
     * Defaults to true when putServerType was never called.
     */
    public boolean getServerType(){
        return SharedPref.getBoolean("server", true);
    }

    public int getCounter(){
        return SharedPref.getInt("count", 0);
    }

    public String getToken(){
        return SharedPref.getString("token", "");
    }

    public boolean isFirstAppRun(){
        return SharedPref.getBoolean("isFirstRun", true);
    }

}
