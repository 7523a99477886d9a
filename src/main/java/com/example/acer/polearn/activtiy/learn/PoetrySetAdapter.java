/*
 * Binds a list of poems to checkbox rows and remembers which row positions are ticked. getView
 * reuses a recycled row through the holder kept in its tag, fills the title and a detail line,
 * then re-attaches a check listener and restores the tick from selectMap, which is the only record
 * of selection kept across scrolling.
 */
package com.example.acer.polearn.activtiy.learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Poetry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诗词列表的适配器
 */

public class PoetrySetAdapter extends BaseAdapter {

    private Context context;
    private List<Poetry> poetrybookList;
    /**
     * Holds only ticked positions, each mapped to true; unticking removes the key, so containsKey
     * is the whole test. Keys are row positions, not poem ids, so they match the right poems only
     * while the list order stays the same.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();
    private View view;

    public PoetrySetAdapter(Context context, List<Poetry> poetrybookList){
        this.context=context;
        this.poetrybookList=poetrybookList;
    }

    @Override
    public int getCount() {
        return poetrybookList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        this.view =convertView;
        PoetrySetAdapter.MyHolderView holderView;

        // A fresh row is inflated only when no recycled view comes in; its holder is stored in the
        // tag so later reuse skips the findViewById lookups.
        if(view==null){
            LayoutInflater layoutInflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=layoutInflater.inflate(R.layout.poetry_set_item,parent,false);

            holderView =new PoetrySetAdapter.MyHolderView();
            holderView.checkBox=(CheckBox)view.findViewById(R.id.set_item_ck);
            holderView.titleTextView=(TextView) view.findViewById(R.id.set_item_poetytitle);
            holderView.detailTextView=(TextView) view.findViewById(R.id.set_item_poetydetail);
            view.setTag(holderView);
        }else{
            holderView=(PoetrySetAdapter.MyHolderView)view.getTag();
        }

        Poetry poetry = poetrybookList.get(position);
        holderView.titleTextView.setText(poetry.getTitle());
        // With author X, dynasty Y and no group this reads "X [Y] "; a null group becomes an empty
        // string instead of "null".
        holderView.detailTextView.setText(poetry.getAuthor()+" ["+poetry.getDynasty()+"] "+(poetry.getGroup()==null?"":poetry.getGroup()));
        // The listener is replaced before setChecked below, so the restore call is recorded under
        // this row's position, not under the position the recycled box last showed.
        holderView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectMap.put(position,true);
                }else{
                    selectMap.remove(position);
                }
            }
        });
        //----让checkBox不随着ListView滚动而改变状态
        if(selectMap!=null && selectMap.containsKey(position)){
            holderView.checkBox.setChecked(true);
        }else{
            holderView.checkBox.setChecked(false);
        }
        return view;
    }

    class MyHolderView{
        private CheckBox checkBox;
        private TextView titleTextView;
        private TextView detailTextView;
    }
}
