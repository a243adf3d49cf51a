/*
 * Small static helpers for connectivity checks, Firebase snapshot checks, string checks and
 * version-string handling. The snapshot checks and checkNullOrEmpty share one rule: a value counts
 * only when it is non-null, not blank, and not the literal text "null" in any letter case.
 */
package com.evbelor.ads.library.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;

public class Utils {

   public static Boolean isNetworkAvailable(Context contxt) {
        ConnectivityManager conMgr = (ConnectivityManager) contxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means no active network, so the result is false.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        } else {
            return true;
        }
    }


    public static boolean firebasekeyvalueValidation(DataSnapshot dataSnapshot) {

      if (dataSnapshot.getKey() != null && dataSnapshot.getValue() != null &&
        dataSnapshot.getValue().toString().trim().length() > 0 &&
        !dataSnapshot.getValue().toString().equalsIgnoreCase("null")) {
        return true;
      }
      return false;
    }

    public static boolean checkNullOrEmpty(String value){
        if(value != null &&
          value.trim().length() > 0 &&
          !value.equalsIgnoreCase("null")){
          return true;
        }
        return false;
    }

    public static void print(String message) {
    }
    public static void printWithTag(String tag, String message) {
    }


    public static Integer removeVersionDots(String version){
      print("removeVersionDots "+version);
      // The dots are removed before parsing, so "3.2" becomes "32" and then 32; an empty or
      // non-numeric version makes parseInt throw NumberFormatException.
      if(version.contains(".")) {
        print("removeVersionDots2 "+version);
        version = version.replaceAll("\\.","");
        print("removeVersionDots3 "+version);
      }
      return Integer.parseInt(version);
    }

    public static boolean validation(DataSnapshot dataSnapshot, String key){
      // Same rule as firebasekeyvalueValidation, but the snapshot key must also match key,
      // ignoring case.
      if(dataSnapshot.getKey() != null &&
        dataSnapshot.getKey().equalsIgnoreCase(key) &&
        dataSnapshot.getValue() != null &&
        dataSnapshot.getValue().toString().trim().length() > 0 &&
        !dataSnapshot.getValue().toString().equalsIgnoreCase("null")){
        return true;
      }
      return false;
    }

    public static String checkAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        // An empty string is returned when there is no PackageManager or the package lookup fails.
        String version = "";
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return version;
    }
}
