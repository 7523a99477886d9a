/*
 * Backs a Spinner with the caller's Lexicon list and reads it on each call. Each row is the
 * platform dropdown text view showing the name and the poem count, and item ids are positions.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.acer.polearn.entry.Lexicon;

import java.util.ArrayList;

/**
 * Spinner of the user's lexicons; each row shows the name and the current count.
 */
public class SelectSpinnerAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<Lexicon> dataList;

    public SelectSpinnerAdapter(Context mcontext, ArrayList<Lexicon> data) {
        this.mcontext = mcontext;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_spinner_dropdown_item is itself a TextView, which is why the cast
            // below is on the row view.
            convertView = LayoutInflater.from(mcontext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        Lexicon lex = dataList.get(position);
        ((TextView) convertView).setText(lex.getName() + " （" + lex.getSum() + "）");
        return convertView;
    }
}
