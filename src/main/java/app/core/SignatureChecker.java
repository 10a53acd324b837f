/*
 * Compares the hashCode of the app's first signing signature with a fixed value. When the hash is
 * non-zero and differs, it ends its own process after a delay. If there are no signatures or the
 * lookup throws, no action is taken.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

/**
 * 签名校验
 */
public final class SignatureChecker implements Runnable{

    public final Context context;

    public SignatureChecker(Context context) {

        this.context = context;
    }

    @Override
    public void run() {
        int hashCode = 0;
        Signature[] signatures;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures =  packageInfo.signatures;
            if(signatures == null){
                return;
            }
            // Only the first signature is checked; an exception leaves hashCode at 0, which skips
            // the kill below.
            hashCode = signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 签名不符时延迟结束进程
        if (hashCode != 0 && -1391858331 != hashCode) {
            // The delay is uptime modulo 10000, so 0 to 9999 ms; for example, 123456 ms of uptime
            // gives 3456 ms. It is posted to the main looper, so run may be called from any
            // thread.
            final long delayTime = (SystemClock.elapsedRealtime() % 10000);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, delayTime);
        }
    }

}
