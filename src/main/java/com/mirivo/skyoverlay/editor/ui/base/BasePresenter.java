/*
 * Base presenter that holds an MvpView between attachView and detachView and is registered on the
 * event bus for that span. Retrofit calls tracked in a list are cancelled on detach. Each
 * presenter gets a unique id from a static counter, and the lifecycle methods are empty hooks for
 * subclasses.
 */
package com.mirivo.skyoverlay.editor.ui.base;

import com.mirivo.skyoverlay.editor.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

@SuppressWarnings("unused")
public class BasePresenter<T extends MvpView> {
    private static AtomicInteger idCounter = new AtomicInteger();

    private T view;
    private List<Call> calls;
    private int id = idCounter.incrementAndGet();

    public T getView() {
        return view;
    }

    public T getMvpView() {
        return view;
    }

    public void attachView(T view) {
        BusProvider.getInstance().register(this);
        this.view = view;
        // The call list is created fresh on each attach, so detachView needs a prior attachView
        // before cancelCalls can iterate it.
        calls = new ArrayList<>();
        onAttach();
    }

    public void detachView() {
        // Pending calls are cancelled before the view is cleared.
        cancelCalls();
        BusProvider.getInstance().unregister(this);
        view = null;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public int getId() {
        return id;
    }

    private void cancelCalls() {
        for (Call call : calls)
            call.cancel();
    }
}
