/*
 * Lists notebooks for a settings screen, with a tick box and a rename control on each row. getView
 * binds a Notebook, records ticks in selectMap by row position, and hooks the rename control to
 * showInputDialog. That dialog asks for a new title and rejects a blank or duplicate one.
 * Otherwise it renames through Service, updates the matching Notebook in place and refreshes the
 * list. The last view returned by getView is kept in the view field and supplies the context for
 * the dialog and its toasts, so getView must have run before showInputDialog.
 */
package com.example.acer.polearn.activtiy.notebook;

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
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.service.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteSetAdapter extends BaseAdapter {
    private Context context;
    private List<Notebook> notebookList;
    /**
     * Last row view that getView returned; showInputDialog and its toasts take their context from
     * it.
     */
    private View view;
    /**
     * Ticked rows keyed by row position; a key present means ticked, and unticking removes it.
     */
    private Map<Integer,Boolean> selectMap = new HashMap<>();
    private Service service;


    public NoteSetAdapter(Context context, List<Notebook> notebookList) {
        service = new Service(context);
        this.context = context;
        this.notebookList = notebookList;
    }

    @Override
    public int getCount() {
        return notebookList.size();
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
        this.view = convertView;
        MyHolderView holderView;
        // Inflates and builds the holder only when no recycled view is offered; otherwise the
        // holder comes from the tag.
        if(view==null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.note_set_item,parent,false);
            holderView = new MyHolderView();
            holderView.checkBox = (CheckBox)view.findViewById(R.id.set_item_ck);
            holderView.titleTextView = (TextView) view.findViewById(R.id.set_item_notetitle);
            holderView.detailTextView = (TextView) view.findViewById(R.id.set_item_notedetail);

            holderView.renameBtn = (TextView)view.findViewById(R.id.reBtnTextView);
            view.setTag(holderView);
        }else{
            holderView = (MyHolderView)view.getTag();
        }
        final Notebook notebook = notebookList.get(position);

        holderView.titleTextView.setText(notebook.getTitle());
        holderView.detailTextView.setText("总量："+notebook.getSum());


        // Set again on every bind so that a recycled control renames this row's notebook, not the
        // one it showed before.
        holderView.renameBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showInputDialog(notebook.getId());
            }
        });

        // Replaced before the restore below, so setChecked there updates this position's key and
        // not the key of the row that last used this box.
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

        // A position found in the map is ticked, any other is unticked, so a recycled box never
        // shows a stale tick.
        if(selectMap!=null && selectMap.containsKey(position)){
            holderView.checkBox.setChecked(true);
        }else{
            holderView.checkBox.setChecked(false);
        }
        return view;
    }

    class MyHolderView{
        private TextView titleTextView;
        private TextView detailTextView;
        private CheckBox checkBox;

        private TextView renameBtn;
    }

    /**
     * Opens a rename dialog for the notebook with the given id.
     */
    public void showInputDialog(final int noteId) {
        /**
         * @usage 我们一般使用它来设定对话框的显示内容
         */
        final EditText inputEdit = new EditText(view.getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("重命名").setIcon(R.mipmap.dialogicon).setView(inputEdit);
        builder.setPositiveButton("确定", null).setNegativeButton("取消", null);
        final AlertDialog inputDialog = builder.create();
        inputDialog.setCanceledOnTouchOutside(false);
        // Button handlers are attached in onShow because the dialog's buttons exist only once it
        // is set up. Replacing their click listeners keeps the dialog open on blank or duplicate
        // input; it closes only through the explicit dismiss calls.
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
//               点击之后不会立即关闭
                Button posBtn =  inputDialog.getButton(AlertDialog.BUTTON_POSITIVE);//取得确定的Button
                Button negBtn = inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE);//取得取消的Button

                /**
                 * @usage 确定按钮的事件
                 */
                posBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newName = inputEdit.getText().toString();

                        // Blank input does nothing and leaves the dialog open.
                        if(newName == null || newName.equals("")){
                        }else{
                            // Probe holding only the new title; contains below compares it with
                            // each listed notebook through Notebook's equals.
                            Notebook notebook = new Notebook();
                            notebook.setTitle(newName);
                            if(!notebookList.contains(notebook)){
                                // Saves the rename through Service, then updates the listed
                                // Notebook with the same id so the row shows the new title without
                                // a reload. The loop stops at the first match.
                                service.renameNote(noteId,newName);
                                System.out.print("修改成功后 ");
                                for (Notebook note:notebookList) {
                                    if(note.getId()==noteId){
                                        note.setTitle(newName);
                                        break;
                                    }
                                }
                                Toast.makeText(view.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                NoteSetAdapter.this.notifyDataSetChanged();
                                inputDialog.dismiss();
                            }else{
                                // An existing title shows a toast and keeps the dialog open for
                                // another try.
                                Toast.makeText(view.getContext(), "生词本已存在", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                /**
                 * @usage 取消按钮的事件
                 */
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
