/*
 * Lets the user tick poems of a notebook or a lexicon, delete them in one batch, and jump to a
 * poem by title or author. The "model" extra picks the source: "notebook" uses the serialized
 * notebook's id, and "lexicon" uses an int "lexId" extra. Load, delete and reload each check model
 * again. A row tap toggles that row's CheckBox and records it in delMap by poem id, while
 * PoetrySetAdapter tracks the same ticks by position. Delete sends delMap's ids to Service,
 * unticks the boxes, clears both maps, refills poetryList in place and refreshes the adapter.
 */
package com.example.acer.polearn.activtiy.notebook;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.example.acer.polearn.R;
import com.example.acer.polearn.entry.Notebook;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PoetrySetActivity extends AppCompatActivity {

    private Notebook notebook;
    private Service service;
    private PoetrySetAdapter poetrySetAdapter;
    private ArrayList<Poetry> poetryList;
    /**
     * Maps poem id to the CheckBox view ticked for it. The ids feed the Service delete, and the
     * views are unticked afterwards. Ticking the same id again just replaces its entry.
     */
    private Map<Integer, CheckBox> delMap = new HashMap<Integer,CheckBox>();
    /**
     * Only "notebook" and "lexicon" are handled; every model check in this class compares against
     * exactly these two strings.
     */
    private String model = "";
    private int lexId;
    private ListView poetryListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notebook = (Notebook) getIntent().getSerializableExtra("notebook");
        service = new Service(this);
        model = getIntent().getStringExtra("model");

        //根据来源（笔记本或诗词库）加载不同的内容
        if ("notebook".equals(model)){
            poetryList = (ArrayList<Poetry>) service.getNoteContent(notebook.getId());
        }
        else if ("lexicon".equals(model)){
            // Falls back to -1 when the caller passes no "lexId".
            lexId = getIntent().getIntExtra("lexId",-1);
            poetryList = (ArrayList<Poetry>) service.getLexiconContent(lexId);
        }

        setContentView(R.layout.activity_poetry_set);

        poetryListView = (ListView) findViewById(R.id.poetrySetListView);
        poetrySetAdapter = new PoetrySetAdapter(this,poetryList);
        poetryListView.setAdapter(poetrySetAdapter);
        //设置唯一触发选框的方法是点击list中的item
        poetryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Poetry poetry = poetryList.get(position);
                // The box is found inside the tapped row's view, so it is the same CheckBox the
                // adapter bound. Toggling it here also fires the adapter's listener, which updates
                // selectMap for this position.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.set_item_ck);
                System.out.println("在复选框点击中我选择了" + poetry.getTitle()+",ta的checkBox是"+checkBox);
                //如果复选框已经处于选中状态的话
                if (checkBox.isChecked()){
                    //使复选框回到未选中状态
                    checkBox.setChecked(false);
                    //同时将该唯一标识码从存放打钩checkbox的map中移除
                    delMap.remove(poetry.getId());
                }
                else {
                    checkBox.setChecked(true);
                    delMap.put(poetry.getId(),checkBox);
                }

            }

        });

        Button delBtn = (Button) findViewById(R.id.delBookBth);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, a tap does nothing: no Service call, no reload and no
                // toast.
                if (!delMap.isEmpty()) {
                    //注意这里是删除选定的中的
                    if ("notebook".equals(model)){
                        service.delPoetryFromNote(delMap.keySet(),notebook.getId());
                    }
                    else if ("lexicon".equals(model)){
                        service.delPoetryFromLex(delMap.keySet(),lexId);
                    }
                    // The ticked boxes are unticked, and the adapter's selectMap is cleared as
                    // well: a box whose view was recycled for another row no longer drops its own
                    // position, and rows that shift into those positions after the reload would
                    // come back ticked.
                    for (int id:delMap.keySet()){
                        CheckBox checkBox1 = delMap.get(id);
                        checkBox1.setChecked(false);
                    }
                    poetrySetAdapter.clearSelect();
                    delMap.clear();

                    //在这里设置点击删除后列表的反应
                    if ("notebook".equals(model)){
                        // poetryList is refilled in place because the adapter holds this same list
                        // instance.
                        poetryList.clear();
                        poetryList.addAll(service.getNoteContent(notebook.getId()));
                    }
                    else if ("lexicon".equals(model)){
                        poetryList.clear();
                        poetryList.addAll(service.getLexiconContent(lexId));
                    }

                    poetrySetAdapter.notifyDataSetChanged();
                    Toast.makeText(PoetrySetActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //设置退出按钮
        Button exitBtn = (Button) findViewById(R.id.exitBtn);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SearchView poetrySetSV = (SearchView) findViewById(R.id.poetrySearch);
        poetrySetSV.setSubmitButtonEnabled(true);
        //在这里监听搜索框文本的提交
        poetrySetSV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Start index for the search scan below.
            private int i = 0;

            @Override
            public boolean onQueryTextSubmit(String query) {
                    //软键盘自动关闭
                    View view = getWindow().peekDecorView();
                    // The keyboard is hidden through the decor view's window token before the
                    // query is checked, so it closes for empty queries too.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    if (!query.equals("")) {
                        //寻找query的
                        int j;
                        boolean find = false;

                        // Finds the first row from i whose title or author equals the query
                        // exactly. For example, with rows (title "T1", author "A") and (title
                        // "T2", author "B") and query "B", the loop breaks at j = 1 and the list
                        // scrolls to row 1. With no match, j ends at poetryList.size() and find
                        // stays false.
                        for (j = i; j <poetryList.size() ; j++) {
                            if (poetryList.get(j).getTitle().equals(query)||poetryList.get(j).getAuthor().equals(query))  {
                                find  = true;
                                break;
                            }
                        }
                        if (find){
                            poetryListView.setSelection(j);
                            poetrySetAdapter.notifyDataSetInvalidated();
                        }
                        else { //没找到
                            Toast.makeText(PoetrySetActivity.this, "no find", Toast.LENGTH_SHORT).show();
                        }
                        // Returning true tells SearchView the submit was handled here.
                        return true;

                } else {
                        // An empty query scrolls the list to position 1.
                        poetryListView.setSelection(1);
                        poetrySetAdapter.notifyDataSetInvalidated();
                        return true;

                }

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView's default handling, so typing
                // alone never triggers a search.
                return false;
            }

        });

    }

}
