// Stand-in for the Agricultural Bank of China app caller (vendor jar, not served). The bank's app is a payment service
// that can't be had here: it is looked up among the installed packages (so it is absent), and a call to pay answers as
// the bank app's return would with the failure status "9999", i.e. unpaid. Only a test may set returnStatus to another
// value to reach the app's other branches.
package com.example.caller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class BankABCCaller {

    /** Package of the bank's app, which the real caller starts. */
    public static final String BANK_APP_PACKAGE = "com.android.bankabc";
    /** STT the return carries: "9999" is the failure answer. */
    public static String returnStatus = "9999";

    private BankABCCaller() {
    }

    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Returns to the caller's activity with the result the bank app would hand back, as "key=value" pairs. */
    public static void startBankABC(Context context, String callbackPackage, String callbackActivity, String method, String tokenId) {
        Intent back = new Intent()
                .setClassName(callbackPackage, callbackActivity)
                .putExtra("from_bankabc_param", "STT=" + returnStatus + "&Method=" + method + "&TokenID=" + tokenId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(back);
    }
}
