/*
 * Builds the contact line and the email subject and body for the settings bottom menu from app and
 * device details, then pushes both to the view. A view must be attached first, because getMvpView
 * is called twice.
 */
package com.mirivo.skyoverlay.editor.ui.setting.bottom;

import android.os.Build;

import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.ui.base.BasePresenter;

public class BottomMenuPresenter extends BasePresenter<BottomMenuMvpView> {

    public void showContractInfo(
        String contractHeader, final String email, String descTitle,
        String descAppVersion, String descAndroidVersion, String descManufacturer, String descDeviceModel)
    {
        // The subject is the upper-cased app name in square brackets, then a space and the title.
        String subject = '['+MiriVoApp.getAppName().toUpperCase()+"] " + descTitle;

        // The body starts with two blank lines, then one labelled line each for app version, OS
        // release, manufacturer and model.
        String body = "\n\n" +
            descAppVersion + " " + MiriVoApp.getShortVersion(false) + "\n" +
            descAndroidVersion + " " + Build.VERSION.RELEASE + "\n" +
            descManufacturer + " " + Build.MANUFACTURER + "\n" +
            descDeviceModel + " " + Build.MODEL
        ;

        // Show Info
        getMvpView().showUnderlinedContract(contractHeader + " : " + email, email.length());

        // Bind OnClick Event
        getMvpView().bindContractClick(subject, body, email);
    }
}
