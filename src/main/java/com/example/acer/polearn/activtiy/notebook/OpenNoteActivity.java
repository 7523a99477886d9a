/*
 * Shows the poems of one notebook. The notebook arrives as a serializable "notebook" extra, and
 * its poems are fetched through Service by notebook id into poetryList, which a PoetryAdapter
 * renders. Tapping a row opens ShowPoetryActivity with the poem, the notebook id and model
 * "notebook". The settings button opens PoetrySetActivity in the same model. Both of those screens
 * can delete poems, so onResume refetches into the existing list and refreshes the adapter.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;

public class OpenNoteActivity extends AppCompatActivity {

    private Service service;
    private Notebook notebook;
    private ArrayList<Poetry> poetryList;
    private String title;
    private PoetryAdapter poetryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_note);

        service = new Service(this);

        // If the "notebook" extra is absent, notebook is null and the getTitle call below fails,
        // so callers must always pass it.
        notebook = (Notebook) getIntent().getSerializableExtra("notebook");

        //显示工具栏
        TextView toolTitle = (TextView) findViewById(R.id.open_toolTitleView);
        toolTitle.setText(notebook.getTitle());

        // The adapter is given this exact list object. Later refreshes therefore clear and refill
        // it rather than assigning a new list, or the adapter would keep showing the old one.
        poetryList = (ArrayList<Poetry>) service.getNoteContent(notebook.getId());
        //设置退出
        Button backBtn = (Button) findViewById(R.id.exitBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //创建列表适配器并注册
        poetryAdapter = new PoetryAdapter(this,R.layout.poetry_item, poetryList);
        ListView listView = (ListView) findViewById(R.id.notebookListView);
        listView.setAdapter(poetryAdapter);
        //设置子项的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击列表项后跳转到展示界面
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes poetryList directly, which matches the rows because the adapter
                // renders this same list.
                Poetry poetry = poetryList.get(position);
                Intent intent = new Intent(OpenNoteActivity.this,ShowPoetryActivity.class);
                intent.putExtra("poetry",poetry);
                intent.putExtra("noteId", notebook.getId());
                intent.putExtra("model","notebook");
                startActivity(intent);
            }
        });

        //设置设置按钮
        Button setBtn = (Button) findViewById(R.id.open_setBtn);
        //注册点击事件
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenNoteActivity.this, PoetrySetActivity.class);
                intent.putExtra("notebook",notebook);
                intent.putExtra("model","notebook");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate on first start, so the notebook is queried twice
        // then. On return from ShowPoetryActivity or PoetrySetActivity it picks up any deletions
        // made there.
        poetryList.clear();
        poetryList.addAll(service.getNoteContent(notebook.getId()));
        poetryAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
