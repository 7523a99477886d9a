/*
 * Feeds an expandable list in which each group is a name from groupStringList and its children are
 * the Lexicon entries that dataMap holds under that name. Group rows show the name and how many
 * entries it has. Child rows show a Lexicon's name, sum and id beside a CheckBox. Each CheckBox's
 * tick is kept in selectMap by position, so it survives view recycling. Row views are reused
 * through holder objects stored as each view's tag. Every name in groupStringList must be a key of
 * dataMap, because counting and binding both look the name up there.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SysExtendListAdapter extends BaseExpandableListAdapter {
    private Context mcontext;

    /**
     * Group names in display order: entry i is the name of group i and the key for that group's
     * entries in dataMap.
     */
    public ArrayList<String> groupStringList = new ArrayList<>();
    public String[] groupStringArray;
    public String[][] childStringArray;

    /**
     * Tick state of child rows, kept here because the recycled CheckBox views cannot hold it. The
     * key is the group position and the child position as text with a comma between, e.g. group
     * 2, child 5 gives "2,5", so group 1, child 11 and group 11, child 1 keep apart.
     */
    private Map<String,Boolean> selectMap = new HashMap<String, Boolean>();
    /**
     * Lexicon entries per group name; a child position indexes the list stored under its group's
     * name.
     */
    public Map<String,ArrayList<Lexicon>> dataMap;

    /**
     * Keeps references to the caller's list and map rather than copies, so every later call reads
     * them as they are at that moment.
     */
    public SysExtendListAdapter(Context context, ArrayList<String> groupStringList, Map<String,ArrayList<Lexicon>> dataMap) {
        mcontext = context;
        this.dataMap = dataMap;
        this.groupStringList = groupStringList;
    }

    @Override
    public int getGroupCount() {
        return this.groupStringList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group's name by position, then that name's list in dataMap, and returns the
        // list's size.
        return this.dataMap.get(groupStringList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupStringArray[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childStringArray[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        GroupViewHolder groupViewHolder;
        // A new row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wordlib_item, parent,false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.g_titleTv = (TextView) convertView.findViewById(R.id.item_lextitle);
            groupViewHolder.g_sumTv = (TextView) convertView.findViewById(R.id.item_lexdetail);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.g_titleTv.setText(groupStringList.get(groupPosition));
        // Prefixing an empty string turns the count into text, since setText with an int would be
        // taken as a resource id.
        groupViewHolder.g_sumTv.setText(""+dataMap.get(groupStringList.get(groupPosition)).size());
        return convertView;
    }

    class GroupViewHolder {
        private TextView g_titleTv;
        private TextView g_sumTv;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wordlib_child_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.c_titleTv = (TextView) convertView.findViewById(R.id.item_wordtitle);
            childViewHolder.c_sumTv = (TextView) convertView.findViewById(R.id.item_wordsum);
            childViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.child_item_ck);
            childViewHolder.c_idTv = (TextView) convertView.findViewById(R.id.wordid);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final Lexicon lex = dataMap.get(groupStringList.get(groupPosition)).get(childPosition);
        System.out.println(">>>>>>>>"+lex.getName()+":"+lex.getId());
        childViewHolder.c_titleTv.setText(lex.getName());
        // A negative sum shows a fixed label in place of a number; zero and above print the sum
        // itself.
        if(lex.getSum()<0){
            childViewHolder.c_sumTv.setText("数据库读取");
        }else{
            childViewHolder.c_sumTv.setText(""+lex.getSum());
        }

        childViewHolder.c_idTv.setText(""+lex.getId());


        final int gid = groupPosition;
        final int cid = childPosition;
        System.out.println(gid+","+cid);
        // The listener is replaced before setChecked below. The restore therefore fires this row's
        // listener and not the one left by the row that last used this view, which would otherwise
        // add or remove that other row's key.
        childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectMap.put(""+gid+","+cid,true);
                }else{
                    selectMap.remove(""+gid+","+cid);
                }
            }
        });

        // Restores the tick from the map. For group 2, child 5 the box is ticked only if "2,5" is
        // present; setChecked then re-puts or re-removes the same key through the listener,
        // leaving the map unchanged.
        if(selectMap != null && selectMap.containsKey(""+gid+","+cid)){
            childViewHolder.checkBox.setChecked(true);
        }else{
            childViewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    class ChildViewHolder {
        private TextView c_titleTv;
        private TextView c_sumTv;
        private TextView c_idTv;
        public CheckBox checkBox;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
