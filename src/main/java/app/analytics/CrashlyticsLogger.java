package app.analytics;

import e.b.b.c_2;
import e.b.b.g.d_2;
import e.b.b.g.e.b.c;
import e.b.b.g.e.k.m_2;
import e.b.b.g.e.k.t;

import app.report.ErrorHandler;

import java.util.Date;

public class CrashlyticsLogger implements ErrorHandler {
    @Override
    public void handle(Throwable e, boolean nonfatal) {
        // The nonfatal flag is never read. Every non-null throwable is recorded with the current
        // thread and time.
        c_2 app = c_2.f();
        app.a();
        d_2 crashlytics = app.d_5.a(d_2.class);
        // Throws instead of skipping the report when the component is absent.
        if ( crashlytics == null ) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        if ( e == null ) {
            c.c("Crashlytics is ignoring a request to log a null exception.");
        }
        else {
            t controller = crashlytics.a.g;
            Thread thread = Thread.currentThread();
            Date date = new Date();
            controller.f.a(new m_2(controller, date, e, thread));
        }
    }
}
