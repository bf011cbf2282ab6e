/*
 * Application class that sets up crash reporting for the process: onCreate registers Crashlytics
 * with Fabric, and the ACRA annotation holds the report endpoint, basic-auth fields, HTTP PUT
 * method and JSON report type.
 */
package de.rennelix.studentenwerk.hd;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
        formKey =  "",
        formUri = "https://crash-reports.example/acra-app/_design/acra-storage/_update/report",
        formUriBasicAuthLogin = "YOUR_ACRA_LOGIN",
        formUriBasicAuthPassword = "YOUR_ACRA_PASSWORD",
        httpMethod = HttpSender.Method.PUT,
        reportType = HttpSender.Type.JSON

)

public class StudentenwerkHD extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
