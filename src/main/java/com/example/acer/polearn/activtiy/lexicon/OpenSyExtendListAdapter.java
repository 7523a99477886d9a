/*
 * Feeds an ExpandableListView with one group per name in groupStringList, in that list's order,
 * and that group's children from dataMap under the same name. Group rows show the name and its
 * child count; child rows show a lexicon's name, total and id. Both row kinds reuse views through
 * holder objects stored in the view tag.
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
import java.util.Map;

// 按目录分组显示词库的可展开列表

public class OpenSyExtendListAdapter extends BaseExpandableListAdapter {

    class GroupViewHolder{
        private TextView g_titleTv ;
        private TextView g_sumTv ;
    }

    class ChildViewHolder{
        private TextView c_titleTv ;
        private TextView c_sumTv ;
        private TextView c_idTv ;
    }

    private Context mcontext ;
    /**
     * Sets group order; the constructor replaces this empty list with the caller's list.
     */
    public ArrayList<String> groupStringList = new ArrayList<>() ;
    public String[] groupStringArray ;
    public String[][] childStringArray ;
    /**
     * Must hold a key for every name in groupStringList; for a missing name, get(...).size() in
     * the count and view methods throws NullPointerException.
     */
    public Map<String,ArrayList<Lexicon>> dataMap ;
    public OpenSyExtendListAdapter( Context mcontext,ArrayList<String> groupStringList,Map<String,ArrayList<Lexicon>> dataMap) {
        this.mcontext = mcontext ;
        this.dataMap = dataMap ;
        this.groupStringList = groupStringList ;
    }
    @Override
    public int getGroupCount() {
        return groupStringList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, with groups ["A","B"] and three lexicons under "A", getChildrenCount(0)
        // looks up "A" and returns 3.
        return dataMap.get(groupStringList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupStringArray[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childStringArray[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are child positions, so they are unique only within one group.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_lib_item, parent, false);
            groupViewHolder = new GroupViewHolder() ;
            groupViewHolder.g_titleTv = (TextView) convertView.findViewById(R.id.item_open_lextitle);
            groupViewHolder.g_sumTv = (TextView) convertView.findViewById(R.id.item_open_lexdetail) ;
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.g_titleTv.setText(groupStringList.get(groupPosition));
        // The count is turned into text with ""+ so setText does not read the int as a string
        // resource id.
        groupViewHolder.g_sumTv.setText(""+dataMap.get(groupStringList.get(groupPosition)).size());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder ;
        if(convertView ==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_lib_child_item, parent, false);
            childViewHolder = new ChildViewHolder() ;
            childViewHolder.c_titleTv = (TextView) convertView.findViewById(R.id.item_open_wordtitle);
            childViewHolder.c_sumTv = (TextView) convertView.findViewById(R.id.item_open_wordsum);
            childViewHolder.c_idTv = (TextView) convertView.findViewById(R.id.wordid) ;
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Group position picks the name, the name picks the list, and childPosition indexes it, so
        // dataMap lists must stay aligned with what the list view was last told.
        Lexicon lex = dataMap.get(groupStringList.get(groupPosition)).get(childPosition) ;
        childViewHolder.c_titleTv.setText(lex.getName());
        // A negative sum is shown as a fixed label instead of a number; zero and above are printed
        // as they are.
        if(lex.getSum()<0){
            childViewHolder.c_sumTv.setText("数据库读取");
        }else{
            childViewHolder.c_sumTv.setText(""+lex.getSum());
        }
        // The id is written as row text so a click handler can read it back from the child view.
        childViewHolder.c_idTv.setText(""+lex.getId()) ;
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's OnChildClickListener.
        return true;
    }
}
