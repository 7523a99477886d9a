/*
 * Settings screen listing all notebooks through NoteSetAdapter, where the user can tick rows and
 * delete them, or leave. A row tap toggles that row's CheckBox and records the notebook id in
 * delMap together with the box, so the box can be unticked later. The delete button removes the
 * recorded ids through Service, unticks the boxes, clears both selections and reloads noteList in
 * place. Because the adapter holds noteList, notifying it then redraws the rows left after the
 * delete.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotebookSetActivity extends AppCompatActivity {
    private Service service;
    private ArrayList<Notebook> noteList;
    private ListView noteListView;
    private NoteSetAdapter noteSetAdapter;
    /**
     * Notebook id mapped to the CheckBox ticked for it; the keys are the ids sent to Service for
     * deletion.
     */
    private Map<Integer,CheckBox> delMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook_set);

        service = new Service(this);
        // The same list is handed to the adapter below, so it must later be refilled in place
        // rather than replaced.
        noteList = (ArrayList<Notebook>) service.getAllNotes();

        Button btn = (Button)findViewById(R.id.exitBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noteListView = (ListView)findViewById(R.id.notesetListView);
        noteSetAdapter = new NoteSetAdapter(this,noteList);
        noteListView.setAdapter(noteSetAdapter);
        noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("触发Item点击事件");
                Notebook notebook = noteList.get(position);

                CheckBox checkBox = (CheckBox)view.findViewById(R.id.set_item_ck);
                System.out.println("在复选框点击中我选择了"+notebook.getTitle()+",ta的checkBox是"+checkBox);
                // Toggles the box by hand; setChecked also fires the adapter's listener, so the
                // adapter's position map follows the same tick.
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                    delMap.remove(notebook.getId());
                }else{
                    checkBox.setChecked(true);
                    delMap.put(notebook.getId(),checkBox);
                }
            }
        });

        Button delBtn = (Button)findViewById(R.id.delBookBth);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, the button does nothing.
                if(!delMap.isEmpty()){
                    service.delNote(delMap.keySet());
                    // The ticked boxes are unticked and the adapter's selection is cleared, since
                    // a box recycled for another row no longer stands for its own. Ticks then do
                    // not carry over to rows that shift after the reload.
                    for (int id : delMap.keySet()) {
                        CheckBox checkBox = delMap.get(id);
                        checkBox.setChecked(false);
                    }
                    noteSetAdapter.clearSelect();
                    delMap.clear();
                    // Cleared and refilled rather than reassigned, because the adapter keeps a
                    // reference to this list.
                    noteList.clear();
                    noteList.addAll(service.getAllNotes());
                    noteSetAdapter.notifyDataSetChanged();
                    System.out.print("删除成功后 ");
                    Toast.makeText(NotebookSetActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
