/*
 * Shows a single vertical list whose adapter the owner supplies. setAdapter must be called before
 * the view is created, because onCreateView reads the adapter only once. An adapter set later does
 * not reach a list that already exists.
 */
package com.dorridex.lock.me.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.lock.R;

/**
 * 只有一个列表的页面, 列表的适配器由 setAdapter 设置
 */
public class RecyclerFragment extends Fragment {

    private RecyclerView.Adapter adapter;

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_recycler must itself be a RecyclerView, or the cast throws.
        // attachToRoot is false because the fragment manager adds the returned view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recycler, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
