/*
 * ArrayAdapter over Poetry that inflates the layout id given at construction and fills a title
 * line and a detail line per row. SearchActivity and TempShowActivity both use it with
 * poetry_item.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Poetry;

import java.util.List;

/**
 * Shows each poem's title and "author [dynasty] group".
 */
public class PoetryAdapter extends ArrayAdapter {
    private int resourceId;
    public PoetryAdapter(Context context, int textViewResourceId, List<Poetry> objects) {
        super(context, textViewResourceId, objects);
        // Kept so getView inflates the same layout the caller named.
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        Poetry poetry = (Poetry)getItem(position);
        View view;
        if(convertView==null){
            view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
        }else{
            view = convertView;
        }
        TextView titleTextView = (TextView) view.findViewById(R.id.item_poetytitle);
        TextView detailTextView = (TextView) view.findViewById(R.id.item_poetydetail);
        titleTextView.setText(poetry.getTitle());
        // A null group becomes an empty string. E.g. author 李白, dynasty 唐 and no group give "李白
        // [唐] " with a trailing space. A null author or dynasty would print as "null".
        detailTextView.setText(poetry.getAuthor()+" ["+poetry.getDynasty()+"] "+(poetry.getGroup()==null?"":poetry.getGroup()));
        return view;
    }
}
