/*
 * Shows each Notebook in the adapter's list with its title and sum, plus a review control that
 * starts QuestActivity for that notebook. Rows are inflated from the layout id given to the
 * constructor, and their views are looked up again on every bind.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.activtiy.quest.QuestActivity;
import com.example.acer.polearn.entry.Notebook;

import java.util.List;

public class NotebookAdapter extends ArrayAdapter {
    private Context context;
    private int resourceId;
    /**
     * The list passed in becomes the ArrayAdapter's data; the layout id is kept for inflating
     * rows.
     */
    public NotebookAdapter(Context context, int textViewResourceId, List<Notebook> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final Notebook notebook = (Notebook)getItem(position);
        View view;
        if(convertView==null){
            view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
        }else{
            view = convertView;
        }
        TextView titleTextView = (TextView) view.findViewById(R.id.item_booktitle);
        TextView detailTextView = (TextView) view.findViewById(R.id.item_bookdetail);
        titleTextView.setText(notebook.getTitle());
        detailTextView.setText("总量："+notebook.getSum());
        TextView reviewBtn = (TextView)view.findViewById(R.id.reviewBtnTextView);
        // The listener is replaced on each bind, so a recycled row's control always acts on the
        // notebook it currently shows.
        reviewBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only a notebook with a sum above zero starts a review; a sum of 0 shows a toast
                // instead.
                if(notebook!=null && notebook.getSum()>0){
                    int noteId = notebook.getId();
                    Intent intent = new Intent(context, QuestActivity.class);
                    // The id is sent as a one-element array under "idArray", and the screen title
                    // is the notebook's title with a suffix appended.
                    intent.putExtra("idArray",new int[]{noteId});
                    intent.putExtra("toolTile",notebook.getTitle()+"复习");
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context,"当前生词本中无诗词",Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }


}
