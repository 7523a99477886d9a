/*
 * Backs a list view of Lexicon entries, one row each with name, total, id, a rename button and a
 * tick box. Rows are recycled through a HolderView kept in the view tag, so getView rebinds every
 * text and listener on each call. Ticks live in selectMap keyed by list position, not by lexicon
 * id, and are restored from it whenever a row is bound. The rename dialog writes the new name
 * through Service, patches the matching entry in dataList in place, then redraws.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MySetAdapter extends BaseAdapter {

    private Context mcontext ;
    /**
     * Holds the ticked positions only: a key is present while its box is ticked and removed when
     * unticked, so containsKey is the test and the stored value is always true.
     */
    private Map<Integer,Boolean>  selectMap = new HashMap<>();
    /**
     * The constructor replaces this empty list with the caller's list object, so renames below
     * change entries the caller also holds.
     */
    private ArrayList<Lexicon> dataList = new ArrayList<>() ;
    private Service service ;

    public MySetAdapter(Context mcontext,ArrayList<Lexicon> data){
        this.mcontext = mcontext;
        this.dataList = data ;
        service = new Service(mcontext) ;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every rebind.
     */
    class HolderView{
        private TextView titleTextView ;
        private TextView detailTextView ;
        private TextView idTextView ;
        private TextView renameBtn ;
        private CheckBox checkBox ;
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
        // The id is the position, not the lexicon id; the lexicon id is shown in idTextView
        // instead.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView  ;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myset_item, parent, false);
            holderView = new HolderView();
            holderView.checkBox = (CheckBox) convertView.findViewById(R.id.set_item_myck) ;
            holderView.titleTextView = (TextView) convertView.findViewById(R.id.set_item_mytitle);
            holderView.detailTextView = (TextView) convertView.findViewById(R.id.set_item_mydetail);
            holderView.idTextView = (TextView) convertView.findViewById(R.id.set_item_id);
            holderView.renameBtn = (TextView) convertView.findViewById(R.id.reBtnTextView) ;
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag() ;
        }
        Lexicon lex = dataList.get(position);
        holderView.titleTextView.setText(lex.getName());
        holderView.detailTextView.setText("总量："+lex.getSum());
        System.out.println(lex.getId());
        // Concatenating with "" turns the int into text; passing the bare int would make setText
        // look it up as a string resource id.
        holderView.idTextView.setText(""+lex.getId());
        // Copied into a final local so the click handler keeps this row's id even after the view
        // is recycled for another row.
        final int lexId = lex.getId() ;
        holderView.renameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(lexId);
            }
        });
        final int pos = position ;
        // The new listener must be attached before setChecked below, because setChecked fires
        // whichever listener is attached. On a recycled row the old one would add or remove the
        // previous row's position; with this one in place the call only rewrites this position's
        // own entry.
        holderView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectMap.put(pos,true) ;
                }else{
                    selectMap.remove(pos);
                }
            }
        });

        // The explicit setChecked(false) matters because a recycled box may still show a tick from
        // the row it displayed before.
        if(selectMap!=null && selectMap.containsKey(position)){
            holderView.checkBox.setChecked(true);
        }else{
            holderView.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * Shows a rename dialog for the lexicon with the given id; the typed name goes to Service and
     * into dataList.
     */
    public void showInputDialog(final int id){
        final EditText inputEdit = new EditText(mcontext) ;
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext) ;
        builder.setTitle("重命名").setIcon(R.mipmap.dialogicon).setView(inputEdit) ;
        builder.setPositiveButton("确定",null).setNegativeButton("取消",null) ;
        final AlertDialog inputDialog = builder.create() ;
        inputDialog.setCanceledOnTouchOutside(false);
        // The buttons exist only once the dialog is showing, so their listeners are set here.
        // Replacing the positive button's listener this way stops the dialog's automatic dismiss,
        // so it stays open on empty or duplicate input.
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button posBtn = inputDialog.getButton(AlertDialog.BUTTON_POSITIVE) ;
                Button negBtn = inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE) ;
                posBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newName = inputEdit.getText().toString();
                        // getText().toString() gives a non-null string, so empty text is the case
                        // that matters: it does nothing and leaves the dialog open.
                        if(newName!=null && !newName.equals("")){
                            Lexicon lexicon = new Lexicon() ;
                            lexicon.setName(newName);
                            // The duplicate check goes through dataList.contains, so it depends on
                            // how Lexicon defines equality for an object that has only its name
                            // set.
                            if(!dataList.contains(lexicon)){
                               service.renameLexicon(id,newName) ;
                                // Updates only the first entry with this id in the local list, so
                                // the row redraws without reloading from Service.
                                for(int i=0;i<dataList.size();i++){
                                    Lexicon lex = dataList.get(i) ;
                                    if(lex.getId()==id){
                                        lex.setName(newName);
                                        break;
                                    }
                                }
                                Toast.makeText(mcontext,"修改成功",Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                                inputDialog.dismiss();
                            }else{
                                Toast.makeText(mcontext,"词库已存在",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                negBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });

            }
        });
        inputDialog.show();
    }

    /**
     * Forgets every tick. A list that reloads after a delete calls this, because the boxes it
     * unticks may by then show other rows.
     */
    public void clearSelect() {
        selectMap.clear();
    }
}
