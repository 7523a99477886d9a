/*
 * Binds each poem in a shared list to a row showing its title, a detail line and a CheckBox, and
 * records ticked row positions in selectMap. Rows are recycled through a holder stored as the
 * view's tag. On each bind the box gets a new listener for the current position and is then set
 * from selectMap, so a recycled box shows its new row's state rather than its old one. The owning
 * activity changes the list, calls notifyDataSetChanged, and calls clearSelect after a delete.
 */
package com.example.acer.polearn.activtiy.notebook;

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

public class PoetrySetAdapter extends BaseAdapter {
    class MyHolderView{
        private TextView titleTextView;
        private TextView detailTextView;
        private CheckBox checkBox;
    }
    /**
     * Keys are row positions, not poem ids. After the list changes they describe whatever rows now
     * sit at those positions.
     */
    private Map<Integer,Boolean> selectMap = new HashMap<Integer,Boolean>();
    /**
     * Holds the most recently bound row view and is returned by getView.
     */
    private View view;
    private List<Poetry> poetrybookList;
    private Context context;
    /*
    * Constructor function 构造函数，用来创造对象
    * */
    public PoetrySetAdapter(Context context, List<Poetry> poetrybookList){
        this.context = context;
        this.poetrybookList = poetrybookList;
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
    /*
    * 这个适配器适配的一项是诗词的主要内容并且有复选框对其进行选择
    *
    * */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder caches the three child views, so findViewById runs only when a row is first
        // inflated.
        MyHolderView mHolderView = null;
        view = convertView;
        if (view ==null){
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.poetry_set_item,parent,false);
            mHolderView = new MyHolderView();
            mHolderView.checkBox = (CheckBox) view.findViewById(R.id.set_item_ck);
            mHolderView.titleTextView =(TextView)view.findViewById(R.id.set_item_poetytitle);
            mHolderView.detailTextView = (TextView)view.findViewById(R.id.set_item_poetydetail);
            view.setTag(mHolderView);
        }
        else {
            mHolderView = (MyHolderView) view.getTag();
        }

        final Poetry poetry = poetrybookList.get(position);
        mHolderView.titleTextView.setText(poetry.getTitle());
        // For example, author "A", dynasty "D" and a null group give "A [D] "; a null group adds
        // nothing after the bracket.
        mHolderView.detailTextView.setText(poetry.getAuthor()+" [" +
                poetry.getDynasty()+"] "+
                (poetry.getGroup()==null ? "" : poetry.getGroup()));
        // The listener is replaced before setChecked runs below. That way the change made while
        // binding updates this position, never the position the recycled box showed before.
        mHolderView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录选中的元素位置
                if (isChecked){
                    selectMap.put(position,true);
                }
                else{
                    selectMap.remove(position);
                }
            }
        });
        /*此段代码不可少，这是考虑到复选的下一次打开开启是选中状态*/
        if (selectMap != null && selectMap.containsKey(position)){
            mHolderView.checkBox.setChecked(true);
        }
        else {
            mHolderView.checkBox.setChecked(false);
        }


        return view;

    }

    /**
     * Forgets every tick. A list that reloads after a delete calls this, because the boxes it
     * unticks may by then show other rows.
     */
    public void clearSelect() {
        selectMap.clear();
    }
}
