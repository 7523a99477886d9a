/*
 * Shows one button. Each tap builds a Service on the attached activity, calls delSinglePoetry and
 * then shows a confirming toast.
 */
package com.example.acer.polearn.activtiy.set;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.service.Service;

/**
 * 设置：删除孤立诗词（不属于任何生词本和词库的诗词及其赏析）
 */
public class SetFragment extends Fragment {

    /**
     * Stores param1 in the fragment's arguments under the key "agrs1". Arguments are kept when the
     * framework recreates the fragment.
     */
    public static SetFragment newInstance(String param1) {
        SetFragment fragment = new SetFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        Button delSingleBtn = (Button) view.findViewById(R.id.delSingleBtn);
        delSingleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast follows directly, so it appears whether or not any poem was removed.
                new Service(getActivity()).delSinglePoetry();
                Toast.makeText(getActivity(), "已删除孤立诗词", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
