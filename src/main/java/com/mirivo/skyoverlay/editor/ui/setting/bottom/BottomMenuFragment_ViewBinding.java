/*
 * Butter Knife binding for the settings bottom fragment. The constructor looks up the required
 * contact text view and copies seven strings from resources into the fragment's fields. unbind
 * clears the view reference and the binding's target. The strings stay set after unbind; only the
 * view, which belongs to the old layout, is dropped.
 */
package com.mirivo.skyoverlay.editor.ui.setting.bottom;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

public class BottomMenuFragment_ViewBinding extends BaseFragment_ViewBinding {

    private BottomMenuFragment target;

    @UiThread
    public BottomMenuFragment_ViewBinding(BottomMenuFragment target, View source) {
        super(target, source.getContext());
        this.target = target;

        // Throws if the layout has no setting_bottom_contract view, and names the field in the
        // message.
        target.contract = Utils.findRequiredViewAsType(source, R.id.setting_bottom_contract, "field 'contract'", TextView.class);

        Resources resources = source.getContext().getResources();
        target.contractHeader       = resources.getString(R.string.contract);
        target.descAndroidVersion = resources.getString(R.string.contract_android_version);
        target.descAppVersion       = resources.getString(R.string.contract_app_version);
        target.descDeviceModel   = resources.getString(R.string.contract_device_model);
        target.descManufacturer   = resources.getString(R.string.contract_manufacturer);
        target.descTitle        = resources.getString(R.string.contract_title);
        target.email      = resources.getString(R.string.help_contract);
    }

    @Override
    public void unbind() {
        BottomMenuFragment target = this.target;
        if (target == null) {
            // Calling unbind a second time is an error, not a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contract = null;
        super.unbind();
    }
}
