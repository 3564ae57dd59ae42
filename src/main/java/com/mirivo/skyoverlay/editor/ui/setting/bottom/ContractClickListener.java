/*
 * Click handler for the settings contact line. It holds the subject, body and address captured
 * when the click was bound, and on a tap forwards them with the clicked view to the fragment's
 * sendContractEmail. It keeps a strong reference to the fragment for as long as the view holds the
 * listener.
 */
package com.mirivo.skyoverlay.editor.ui.setting.bottom;

import android.view.View;

final class ContractClickListener implements View.OnClickListener {

    private final BottomMenuFragment fragment;
    private final String body;
    private final String email;
    private final String subject;

    ContractClickListener(BottomMenuFragment fragment, String body, String email, String subject) {
        this.fragment = fragment;
        this.body    = body;
        this.email   = email;
        this.subject = subject;
    }

    @Override
    public final void onClick(View v) {
        fragment.sendContractEmail(this.body, this.email, this.subject, v);
    }
}
