/*
 * Bottom part of the settings screen: it shows a contact line with the address underlined and
 * opens an email request when the line is tapped. Butter Knife fills the text view and resource
 * strings. The fragment creates its presenter in onCreate. In onCreateView it passes the strings
 * to the presenter, which calls back showUnderlinedContract and bindContractClick. A tap goes
 * through ContractClickListener to sendContractEmail, which starts the email destination for a
 * result.
 */
package com.mirivo.skyoverlay.editor.ui.setting.bottom;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.core.ContractExtra;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;

public class BottomMenuFragment extends BaseFragment implements BottomMenuMvpView {

    @BindView(R.id.setting_bottom_contract)
    public TextView contract;

    /**
     * Address that is shown and used as the recipient; its length decides how much of the line is
     * underlined.
     */
    @BindString(R.string.help_contract)
    public String email;

    @BindString(R.string.contract)
    public String contractHeader;

    @BindString(R.string.contract_title)
    public String descTitle;

    @BindString(R.string.contract_app_version)
    public String descAppVersion;

    @BindString(R.string.contract_android_version)
    public String descAndroidVersion;

    @BindString(R.string.contract_manufacturer)
    public String descManufacturer;

    @BindString(R.string.contract_device_model)
    public String descDeviceModel;

    private static final String TAG = "BottomMenuFragment";

    /**
     * Created in onCreate; the lifecycle methods forward to it, so none of them may run before
     * onCreate.
     */
    private BottomMenuPresenter presenter;

    //////////// Static ////////////
    public static BottomMenuFragment newInstance() {
        BottomMenuFragment fragment = new BottomMenuFragment();

        Bundle args = new Bundle();
        // The arguments bundle is empty; nothing in this class reads from it.
        fragment.setArguments(args);

        return fragment;
    }

    //////////// Lifecycle ////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new BottomMenuPresenter();
        // The view is attached here, before onCreateView, where the presenter first calls back
        // into it.
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // contract must already be bound by super.onCreateView, because the presenter writes its
        // text and click listener right away.
        presenter.showContractInfo(contractHeader, email,
            descTitle, descAppVersion, descAndroidVersion, descManufacturer, descDeviceModel);
        return view;
    }

    //////////// Implements ////////////
    // BottomMenuMvpView //
    @Override
    public void showUnderlinedContract(String email, int emailLen) {
        // The underline covers the last emailLen characters. For example, with a 7-character
        // header and a 12-character address the text is 7 + 3 + 12 = 22 long, so the span runs
        // from 10 to 22 and covers only the address.
        SpannableString underlinedContract = new SpannableString(email);
        underlinedContract.setSpan(new UnderlineSpan(),
            email.length() - emailLen, email.length(), 0);
        contract.setText(underlinedContract);
    }

    @Override
    public void bindContractClick(final String subject, final String body, final String email) {
        // Replaces any earlier listener; the new listener keeps a reference to this fragment.
        contract.setOnClickListener(new ContractClickListener(this, body, email, subject));
    }

    //////////// Methods ////////////
    public final void sendContractEmail(String body, String email, String subject, View view) {
        ContractExtra extra = new ContractExtra(body, email, subject);
        IntentWrapper.Companion.startFragmentForResultWithExtra(this, IntentRequests.EmailDestination.INSTANCE, extra);
    }

    @Override
    public int setLayout() {
        // Layout that must contain setting_bottom_contract, or binding fails.
        return R.layout.setting_menu_bottom;
    }
}
