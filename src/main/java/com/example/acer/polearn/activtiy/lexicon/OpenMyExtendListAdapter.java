/*
 * Feeds an ExpandableListView with exactly one group row whose children are the entries of
 * myLexList, in list order. Every count and every child is read from the list when a row is bound,
 * so a caller that refills the same list in place and then calls notifyDataSetChanged sees the new
 * rows and the new total. Group and child ids are plain positions. MyExtendListAdapter extends
 * this class, keeps the group row and the list, and replaces only the child row with a ticked
 * layout.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;

import java.util.ArrayList;

// 我的词库：一个分组，其下为用户自建词库

public class OpenMyExtendListAdapter extends BaseExpandableListAdapter {

    /**
     * Caches the group row's two text views in the row's tag, so a recycled group row skips the
     * findViewById lookups.
     */
    class GroupViewHolder{
        private TextView g_titleTv ;
        private TextView g_sumTv ;
    }

    /**
     * Each subclass inflates its own child layout and tags it with its own holder class, so a
     * row's tag is only ever cast to the holder of the adapter that made it.
     */
    class ChildViewHolder{
        private TextView c_titleTv ;
        private TextView c_sumTv ;
        private TextView c_idTv ;
    }

    /**
     * The caller's own list, which it refills in place, so notifyDataSetChanged shows the change.
     */
    protected ArrayList<Lexicon> myLexList ;

    /**
     * The Context is not kept. Both view methods inflate from parent.getContext() instead.
     */
    public OpenMyExtendListAdapter(Context mcontext, ArrayList<Lexicon> myLexList) {
        this.myLexList = myLexList ;
    }

    @Override
    public int getGroupCount() {
        // There is only ever group 0, so the child methods below ignore groupPosition.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read on each call, so an empty list gives a group that expands to nothing.
        return myLexList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group's item is the whole list rather than a label.
        return myLexList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return myLexList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // With one group, id and position coincide. Child n has id n.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder ;
        if(convertView ==null){
            // Passing the parent but not attaching lets the layout's size params apply, while the
            // list view adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylib_item, parent, false);
            groupViewHolder = new GroupViewHolder() ;
            groupViewHolder.g_titleTv = (TextView) convertView.findViewById(R.id.item_mylextitle);
            groupViewHolder.g_sumTv = (TextView) convertView.findViewById(R.id.item_mylexdetail) ;
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.g_titleTv.setText("我的词库");
        // Concatenation with an empty string turns the int into text, e.g. three lexicons show
        // "3".
        groupViewHolder.g_sumTv.setText(""+myLexList.size());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder ;
        if(convertView ==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_mylib_child_item, parent, false);
            childViewHolder = new ChildViewHolder() ;
            childViewHolder.c_titleTv = (TextView) convertView.findViewById(R.id.item_open_mywordtitle);
            childViewHolder.c_sumTv = (TextView) convertView.findViewById(R.id.item_open_mywordsum);
            childViewHolder.c_idTv = (TextView) convertView.findViewById(R.id.wordid) ;
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // childPosition indexes the list directly, which holds because there is a single group.
        Lexicon lex = myLexList.get(childPosition) ;
        childViewHolder.c_titleTv.setText(lex.getName());
        childViewHolder.c_sumTv.setText(""+lex.getSum());
        // LexiconFragment reads the lexicon id back from this text.
        childViewHolder.c_idTv.setText(""+lex.getId()) ;
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
