/*
 * Lets the user tick poems from a list of already-learned poems and add the ticked ones to one
 * notebook chosen from a dialog. Poem ids arrive in the intent extra learnedIdArr and are loaded
 * through Service. Notebook titles are mapped to ids in noteMap, which feeds both the dialog items
 * and the id stored in chooseNoteId. The add button needs both a non-empty selection in checkedMap
 * and a chosen notebook before it calls Service.addPoetryToNote.
 */
package com.example.acer.polearn.activtiy.learn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AddPNActivity extends AppCompatActivity {
    private PoetrySetAdapter poetrySetAdapter;
    private ListView poetryListView;
    private ArrayList<Poetry> learnedPoetryList;
    /**
     * Keyed by poem id, so its key set is exactly the ids passed to addPoetryToNote; the CheckBox
     * values are not read again in this class.
     */
    private Map<Integer,CheckBox> checkedMap = new HashMap<>();//记录选中复选框的Map
    private Service service;
    private int noteId;

    private ArrayList<Notebook> notebooks;
    /**
     * Maps title to id. Notebooks that share a title collapse to one entry, with the later one in
     * the list winning, so only one of them can be picked.
     */
    private Map<String,Integer> noteMap = new HashMap<>();
    private AlertDialog chooseBookDialog;//选择生词本的dialog
    /**
     * -1 means no notebook is chosen; the add button refuses to add while it holds that value.
     */
    private int chooseNoteId=-1;
    private String noteTitle;
    private TextView showNoteTv;//显示选择生词本的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pn);
        Button exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        service = new Service(AddPNActivity.this);
        showNoteTv = (TextView) findViewById(R.id.showNoteTv);

        // Notebooks are loaded once in onCreate, so the dialog lists the ones that existed when
        // the screen opened.
        notebooks=(ArrayList<Notebook>) service.getAllNotes();//获取全部生词本
        System.out.println(notebooks);
        for (Notebook note : notebooks) {
            noteMap.put(note.getTitle(), note.getId());
        }

        // The caller must put this extra, as LearnActivity does; the loop below iterates it
        // directly. The HashSet drops duplicate ids.
        int[] learnedIdArr = getIntent().getIntArrayExtra("learnedIdArr");//获取已学诗词的id

        Set<Integer> idSet = new HashSet<>();
        for (int id:learnedIdArr) {
            idSet.add(id);
        }

        learnedPoetryList = (ArrayList<Poetry>) service.getPoetry(idSet);//全部已学诗词
        poetrySetAdapter = new PoetrySetAdapter(AddPNActivity.this,learnedPoetryList);
        poetryListView = (ListView) findViewById(R.id.poetrySetListView);
        poetryListView.setAdapter(poetrySetAdapter);
        poetryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//为listview设置点击监听事件并用一个checkedMap记录被选中的项目
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes learnedPoetryList, the same list handed to the adapter.
                Poetry poetry = learnedPoetryList.get(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.set_item_ck);
                System.out.println("在复选框点击中我选择了" + poetry.getTitle() + ",ta的checkBox是" + checkBox);
                if (checkBox.isChecked()) {//若选中则取消选中，并从checkedMap中将该checkBox的记录去除
                    checkBox.setChecked(false);
                    checkedMap.remove(poetry.getId());
                } else {//若未选中则选中该复选框，并记录到checkedMap中
                    checkBox.setChecked(true);
                    checkedMap.put(poetry.getId(), checkBox);
                }
            }
        });
        Button chooseNote = (Button) findViewById(R.id.chooseNoteBtn);
        chooseNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleAlertDialog(noteMap.keySet());//展示单选的AlertDialog
            }
        });
        Button addBtn = (Button) findViewById(R.id.addPNBth );
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkedMap.isEmpty()) {
                    if (chooseNoteId!=-1){
                        // The toast names the notebook from showNoteTv, which the dialog's confirm
                        // button set together with chooseNoteId.
                        service.addPoetryToNote(checkedMap.keySet(), chooseNoteId);
                        Toast.makeText(AddPNActivity.this, "添加至" + showNoteTv.getText().toString() + "成功", Toast.LENGTH_SHORT).show();
                    }
                    else Toast.makeText(AddPNActivity.this, "未选择生词本", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(AddPNActivity.this, "未选中诗词", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void showSingleAlertDialog(Set<String> noteSet) {//构造生词本选择的Dialog，选中对话框内项目后，点击确定后就将chooseNoteId的值对应生词本的id其中也考虑了目前不存在生词本的情况
        // Items follow the HashMap's key order, not the order of notebooks from the service. Item
        // 0 is shown preselected, but chooseNoteId is only set when an item is tapped.
        final String[] items = noteSet.toArray(new String[0]);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("选择生词本");
        alertBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Tapping only records the choice; showNoteTv is updated when confirm is pressed.
                chooseNoteId = noteMap.get(items[i]);//将选中的生词本的id记录至chooseNoteId中
                noteTitle= items[i];
                Toast.makeText(AddPNActivity.this, items[i], Toast.LENGTH_SHORT).show();
            }
        });
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirm without tapping leaves chooseNoteId at -1, so the first key of noteMap
                // is taken. The items came from the same key set, so this is the preselected item
                // 0.
                if (chooseNoteId==-1&&noteMap.size()>0) {
                    for (String key : noteMap.keySet()) {
                        noteTitle = key;
                        chooseNoteId = noteMap.get(key);
                        break;
                    }
                    showNoteTv.setText(noteTitle);
                }
                else if (chooseNoteId==-1&&noteMap.size()<=0){
                    Toast.makeText(AddPNActivity.this, "当前不存在生词本", Toast.LENGTH_SHORT).show();
                }
                else showNoteTv.setText(noteTitle);
                chooseBookDialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel drops any earlier choice, so a notebook must be picked again before
                // adding.
                chooseNoteId=-1;
                chooseBookDialog.dismiss();
            }
        });
        chooseBookDialog = alertBuilder.create();
        // Touches outside do not close the dialog, so it is left through its buttons.
        chooseBookDialog.setCanceledOnTouchOutside(false);
        chooseBookDialog.show();
    }
}
