/*
 * Contract for presenters that fill a given RecyclerView with their list data.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.support.v7.widget.RecyclerView;

public interface AttationUsPresenter {
    void initToData(RecyclerView view);
}
