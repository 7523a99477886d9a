/*
 * Lets the user tick their own lexicons to delete them, or add a new one by name. A row click
 * toggles its checkbox and records the lexicon id with that box in checkedmap; the delete button
 * sends those ids to Service, unticks the boxes, clears the adapter's ticks and reloads the list
 * in place. The add dialog keeps itself open until a new, non-empty name is saved.
 */
package com.example.acer.polearn.activtiy.lexicon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的词库管理设置
 */
public class MySetActivity extends AppCompatActivity {
    private Service service;
    private MySetAdapter mySetAdapter;
    private ListView listView;
    private ArrayList<Lexicon> myLexList;
    /**
     * Maps each ticked lexicon id, read from the row's hidden id text, to the CheckBox view that
     * showed it at tick time.
     */
    private Map<Integer, CheckBox> checkedmap = new HashMap<>();
    /**
     * Kept in a field so the show listener can reach the dialog's buttons and dismiss it.
     */
    private AlertDialog inputDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        service=new Service(this);
        // This list object is shared with MySetAdapter, created below.
        myLexList= (ArrayList<Lexicon>) service.getUserLexicon();
        Button exitBtn=(Button) this.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySetActivity.this.finish();
            }
        });
        listView=(ListView) findViewById(R.id.mysetListView);
        mySetAdapter=new MySetAdapter(this,myLexList);
        listView.setAdapter(mySetAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("触发Item点击事件");
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.set_item_myck);

                TextView textView = (TextView) view.findViewById(R.id.set_item_id);
                // The box is toggled by the row click here, and checkedmap is changed to match.
                if (checkBox.isChecked()){
                    checkBox.setChecked(false);
                    checkedmap.remove(Integer.parseInt(textView.getText().toString()));
                }else{
                    checkBox.setChecked(true);
                    checkedmap.put(Integer.parseInt( textView.getText().toString()),checkBox);
                }
            }
        });

        Button delBtn=(Button) this.findViewById(R.id.delMyBth);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked the delete button does nothing, not even a toast.
                if(!checkedmap.isEmpty()){
                    service.delLexicon( checkedmap.keySet());
                    for(int id :checkedmap.keySet()){
                        CheckBox checkBox=checkedmap.get(id);
                        checkBox.setChecked(false);
                    }
                    // A box recycled for another row no longer stands for its own, so the
                    // adapter's ticks are cleared in full before the reload.
                    mySetAdapter.clearSelect();
                    // Refilled in place because the adapter holds this list object.
                    myLexList.clear();
                    myLexList.addAll(service.getUserLexicon());
                    checkedmap.clear();
                    mySetAdapter.notifyDataSetChanged();
                    Toast.makeText(MySetActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button addBtn=(Button) this.findViewById(R.id.addMyBth);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
    }
    public void showInputDialog() {
        final EditText inputEdit = new EditText(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("添加词库").setIcon(R.mipmap.dialogicon).setView(inputEdit);

        // Null listeners at build time, replaced in onShow: a builder button closes the dialog
        // after any click, while a listener set on the button view leaves closing to the code, so
        // an empty or duplicate name keeps it open. The buttons only exist once the dialog is
        // shown.
        builder.setPositiveButton("确定", null)
                .setNegativeButton("取消", null);
        inputDialog = builder.create();
        // A touch outside does not close it.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button posBtn = inputDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negBtn = inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                posBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str=inputEdit.getText().toString();
                        // Empty input does nothing and leaves the dialog open.
                        if(str!=null&& !str.equals("")){
                            Lexicon lex=new Lexicon();
                            lex.setName(str);
                            lex.setSum(0);
                            // The duplicate test uses Lexicon's equals against the loaded list, on
                            // a new object holding only a name and a zero sum.
                            if(myLexList.contains(lex)){
                                Toast.makeText(MySetActivity.this,"同名词库已存在",Toast.LENGTH_LONG).show();
                            }else{
                                // The id returned by addLexicon is set on the object so the new
                                // row carries an id like the loaded ones.
                                int id=service.addLexicon(lex);
                                lex.setId(id);
                                myLexList.add(lex);
                                mySetAdapter.notifyDataSetChanged();
                                Toast.makeText(MySetActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                                inputDialog.dismiss();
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
}
