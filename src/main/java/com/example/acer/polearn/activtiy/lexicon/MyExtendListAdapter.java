package com.example.acer.polearn.activtiy.lexicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's lexicons as one group of ticked rows, for ShowLexicon. The group row is the one the
 * 词库 tab shows.
 */
public class MyExtendListAdapter extends OpenMyExtendListAdapter {
    /**
     * Tick state by child position, because the recycled CheckBox views cannot hold it.
     */
    private Map<Integer,Boolean> selectMap = new HashMap<Integer, Boolean>();

    public MyExtendListAdapter(Context context, ArrayList<Lexicon> myLexList) {
        super(context, myLexList);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mylib_child_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.c_titleTv = (TextView) convertView.findViewById(R.id.item_mywordtitle);
            childViewHolder.c_sumTv = (TextView) convertView.findViewById(R.id.item_mywordsum);
            childViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.mychild_item_ck);
            childViewHolder.c_idTv = (TextView) convertView.findViewById(R.id.wordid);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        Lexicon lex = myLexList.get(childPosition);
        childViewHolder.c_titleTv.setText(lex.getName());
        childViewHolder.c_sumTv.setText(""+lex.getSum());
        // ShowLexicon reads the lexicon id back from this text.
        childViewHolder.c_idTv.setText(""+lex.getId());

        // Set before setChecked below, so the restored state is recorded for this row only.
        childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectMap.put(childPosition,true);
                }else{
                    selectMap.remove(childPosition);
                }
            }
        });
        childViewHolder.checkBox.setChecked(selectMap.containsKey(childPosition));
        return convertView;
    }

    class ChildViewHolder {
        private TextView c_titleTv;
        private TextView c_sumTv;
        private TextView c_idTv;
        public CheckBox checkBox;
    }
}
