/*
 * Shows the user's lexicons and the system lexicons, the latter grouped under parent directories,
 * in two expandable lists. Data is loaded from Service in onCreate and handed to two adapters in
 * onCreateView; a child click reads the lexicon id and name from the row's text views and opens
 * OpenLexItemActivity, with "can" true for user lexicons and false for system ones. onResume
 * reloads the user list in place so edits made in MySetActivity or AddPoetryActivity show on
 * return.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 词库管理
 */
public class LexiconFragment extends Fragment {
    private Service service;
    private OpenSyExtendListAdapter openSyExtendListAdapter;
    private OpenMyExtendListAdapter openMyExtendListAdapter;
    private ExpandableListView myexpandableListView,expandableListView;
    /**
     * Empty until onCreate fills it; the user adapter is built on whatever object this field holds
     * when onCreateView runs.
     */
    private ArrayList<Lexicon> myLexList = new ArrayList<>();
    /**
     * Map from Service.getDirMap, passed together with dirList to the system adapter.
     */
    private Map<String, ArrayList<Lexicon>> listData=new HashMap<>();
    private ArrayList<String> dirList = new ArrayList<>();

    /**
     * The argument is stored under the key "agrs1", the same spelling onCreateView reads back.
     */
    public static LexiconFragment newInstance(String param1) {
        LexiconFragment fragment = new LexiconFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        service = new Service(getActivity());
        // Each load runs only while its target is empty, so a call on an instance that already
        // holds data keeps that data.
        if(myLexList.size()==0){
            myLexList= (ArrayList<Lexicon>) service.getUserLexicon();
        }

        if(dirList.size()==0){
            ArrayList<Pair<Integer,String>> pairDirList = service.getParentDirList();
            for(Pair<Integer,String> pair : pairDirList){
                // Only the name of each pair is kept; the integer is dropped and the names keep
                // the service's order.
                dirList.add(pair.second);
            }
        }
        if(listData.size()==0){
            listData = service.getDirMap();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lexicon, container, false);
        getArguments().getString("agrs1");
        //扩展列表
        myexpandableListView=(ExpandableListView) view.findViewById(R.id.open_expend_list_my);
        openMyExtendListAdapter = new OpenMyExtendListAdapter(getActivity(), myLexList);
        myexpandableListView.setAdapter(openMyExtendListAdapter);
        myexpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The hidden wordid view carries the lexicon id as text, so Integer.parseInt needs
                // it to hold digits.
                TextView textView = (TextView) v.findViewById(R.id.wordid);
                TextView textView1 = (TextView) v.findViewById(R.id.item_open_mywordtitle);
                String str = textView1.getText().toString();
                Intent intent = new Intent();
                int i = Integer.parseInt(textView.getText().toString());
                intent.putExtra("lexId",i);
                // "can" is true here for user lexicons and false in the system list below.
                intent.putExtra("can",true);
                intent.putExtra("lexName",str);
                intent.setClass(getActivity(), OpenLexItemActivity.class);
                startActivity(intent);
                return true;
            }
        });

        myexpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ImageView imageView=(ImageView)v.findViewById(R.id.setMyBtn);
                // The icon listener is set only inside a group click, so the settings icon opens
                // MySetActivity once its group row has been tapped; returning false keeps the
                // normal expand and collapse.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MySetActivity.class);
                        startActivity(intent);
                    }
                });
                return false;
            }
        });

        //扩展列表
        expandableListView=(ExpandableListView) view.findViewById(R.id.open_expend_list);
        openSyExtendListAdapter=new OpenSyExtendListAdapter(getActivity(), dirList,listData);
        expandableListView.setAdapter(openSyExtendListAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning false leaves expanding and collapsing to the list itself.
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TextView textView = (TextView) v.findViewById(R.id.item_open_wordtitle);
                String str = textView.getText().toString();
                TextView textView1 =(TextView) v.findViewById(R.id.wordid);
                Intent intent = new Intent();
                int i = Integer.parseInt(textView1.getText().toString());
                intent.putExtra("lexId",i);
                intent.putExtra("lexName",str);
                intent.putExtra("can",false);
                intent.setClass(getActivity(), OpenLexItemActivity.class);
                startActivity(intent);
                return true;
            }
        });
        Button addMyLexBtn=(Button)view.findViewById(R.id.addMyLexBtn);
        addMyLexBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddPoetryActivity changes lexicon sums, which onResume picks up when this screen
                // comes back.
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddPoetryActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Refilled in place, since a new list object would not reach the adapter that holds this
        // one, then redrawn.
        myLexList.clear();
        myLexList.addAll(service.getUserLexicon());
        openMyExtendListAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
