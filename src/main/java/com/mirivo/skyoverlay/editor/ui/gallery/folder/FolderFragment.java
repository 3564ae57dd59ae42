/*
 * Hosts the folder list and forwards its lifecycle to a FolderPresenter. The presenter is created
 * and attached in onCreate, receives the adapter in onViewCreated, starts in onResume, stops in
 * onPause and detaches in onDestroy. Row taps travel from the adapter through
 * FragmentFolderListener into selectFolder.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;

public class FolderFragment extends BaseFragment implements FolderMvpView {

    private static final String TAG = "FolderFragment";

    @BindView(R.id.gallery_folder_recycler) public RecyclerView recyclerView;

    private FolderPresenter presenter;
    
    private FolderAdapter adapter;


    public static FolderFragment newInstance(){
        FolderFragment fragment = new FolderFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_folder;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FolderPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter outlives view recreation, keeping its list, and is set on each new
        // RecyclerView.
        if(adapter == null){
            adapter = new FolderAdapter(Glide.with(getActivity()), new FragmentFolderListener(this));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Until this runs, the presenter's cancelCalls does nothing, because it needs the adapter
        // contract.
        presenter.setAdapterContract(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public void refresh(){
        // Through the presenter's cancelCalls, this re-reads the repository folders into the
        // adapter and posts refresh events.
        this.presenter.cancelCalls();
    }

    public void selectFolder(MediaFolder folder) {
        presenter.selectFolder(folder);
    }

}
